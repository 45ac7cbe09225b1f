/*
 * Holds one scanned OMR sheet as a ViewModel: its bitmap, its OpenCV Mat, its corners and the
 * layout geometry derived from its width and height. setWidth and setHeight must be called before
 * setOmrSheetBlock and the bounding-square getters, because those compute their results from the
 * current dimensions on every call. The layout is fixed at 100 questions, 4 options each and 25
 * per block, which gives 4 blocks, plus an 8-digit ID grid.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.object;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import org.opencv.core.Mat;

public class OMRSheet extends ViewModel {

    private Bitmap bmpOMRSheet;
    private OMRSheetCorners omrSheetCorners;
    private OMRSheetBlock omrSheetBlock;
    private Mat matOMRSheet;
    private int widthOfBoundingSquareForCircle;
    private int totalPixelsInBoundingSquare;
    private int requiredBlackPixelsInBoundingSquare;

    private int numberOfQuestions = 100;
    private int[] correctAnswers;
    private int optionsPerQuestions = 4;
    private int questionsPerBlock   = 25;
    private static String TAG = "OMRSheet";
    private int width;
    private int height;
    private int studentIdCount = 8;

    public int getWidth() {
        return width;
    }



    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }





    public Bitmap getBmpOMRSheet() {
        return bmpOMRSheet;
    }

    public void setBmpOMRSheet(Bitmap bmpOMRSheet) {
        this.bmpOMRSheet = bmpOMRSheet;
    }

    public OMRSheetCorners getOmrSheetCorners() {
        return omrSheetCorners;
    }

    public void setOmrSheetCorners(OMRSheetCorners omrSheetCorners) {
        this.omrSheetCorners = omrSheetCorners;
    }

    public OMRSheetBlock getOmrSheetBlock() {
        return omrSheetBlock;
    }

    public int getStudentIdCount() {
        return studentIdCount;
    }

    /**
     * Builds a new block from the current width and height each time it is called. For example, a
     * width of 1000 gives a block width of 185, a first x offset of 89 and 50 pixels between
     * circles, and a height of 1400 gives 27 pixels between circle rows.
     */
    public void setOmrSheetBlock() {

        int width = getWidth();
        int height = getHeight();
        // Layout proportions of the sheet, relative to its width and height
        this.omrSheetBlock = new OMRSheetBlock();
        this.omrSheetBlock.setBlockWidth((int) (width / 5.38));
        this.omrSheetBlock.setBlockHeight((int) (height / 1.895));
        this.omrSheetBlock.setxFirstBlockOffset((int) (width / 11.2));
        this.omrSheetBlock.setyFirstBlockOffset((int) (height / 2.31));
        this.omrSheetBlock.setxDistanceBetweenBlock((int) (width / 18.8));
        // These two spacings are fixed pixel values and do not scale with the image.
        this.omrSheetBlock.setyDistanceBetweenBlock(0);
        this.omrSheetBlock.setyDistanceBetweenRows(2);
        this.omrSheetBlock.setxDistanceBetweenCircles((int) (width / 20.0));
        this.omrSheetBlock.setyDistanceBetweenCircles((int) (height / 50.7));

        // The ID grid starts about two thirds of the way across the width.
        this.omrSheetBlock.setxIdFirstBlockOffset((int) (width / 1.51));
        this.omrSheetBlock.setyIdFirstBlockOffset((int) (height / 5.9));
        this.omrSheetBlock.setxDistanceBetweenIdCircles((int) (width / 23.5));
        this.omrSheetBlock.setyDistanceBetweenIdCircles((int) (height / 41.0));
    }

    public Mat getMatOMRSheet() {
        return matOMRSheet;
    }

    public void setMatOMRSheet(Mat matOMRSheet) {
        this.matOMRSheet = matOMRSheet;
    }

    public int getNumberOfBlocks(){
        return (numberOfQuestions / questionsPerBlock);
    }


    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = 100;
    }

    public int getOptionsPerQuestions() {
        return optionsPerQuestions;
    }


    /**
     * Uses width / 28.8 rounded up to an even number; a width of 1080 gives 37.5, which truncates
     * to 37 and is bumped to 38.
     */
    public int getWidthOfBoundingSquareForCircle() {

        widthOfBoundingSquareForCircle = (int) (getWidth() / 28.8);

        if ((widthOfBoundingSquareForCircle % 2) != 0){
            widthOfBoundingSquareForCircle += 1;
        }

        return widthOfBoundingSquareForCircle;
    }

    public int getQuestionsPerBlock() {
        return questionsPerBlock;
    }

    public int getTotalPixelsInBoundingSquare() {
        // The square's area divided by 1.78; a side of 38 gives 1444 / 1.78, which truncates to
        // 811.
        totalPixelsInBoundingSquare = (int) (getWidthOfBoundingSquareForCircle() * getWidthOfBoundingSquareForCircle() / 1.78);
        return totalPixelsInBoundingSquare;
    }

    public int getRequiredBlackPixelsInBoundingSquare() {
        //50 percent
        requiredBlackPixelsInBoundingSquare = (int) (getTotalPixelsInBoundingSquare() * 0.5);
        return requiredBlackPixelsInBoundingSquare;
    }

    public int getRequiredBlackPixelsInIdBoundingSquare() {
        //40 percent
        requiredBlackPixelsInBoundingSquare = (int) (getTotalPixelsInBoundingSquare() * 0.4);
        return requiredBlackPixelsInBoundingSquare;
    }

    public int[] getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int[] correctAnswers) {
        this.correctAnswers = correctAnswers;
    }
}
