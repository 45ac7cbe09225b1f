/*
 * Scores a scanned answer sheet and marks it up in place. drawRectangle reads a per-question,
 * per-option matrix of detected fill states and compares each marked option's text with the answer
 * from the matching question model. It writes the selection and status into the caller's result
 * list, and outlines each filled bubble on the sheet's bitmap: green when it is the only mark for
 * that question, red when there are several. drawIdRectangle applies the same colouring to the
 * student ID grid without scoring anything. Both get bubble positions from OMRSheetUtil, so the
 * sheet's bitmap and layout must be set before either is called.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.OMRSheetConstants;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils.OMRSheetUtil;
import com.alsavia.myadmin.Models.PhysicalOMRDataModel;
import com.alsavia.myadmin.Models.QuestionBaseModel;
import com.alsavia.myadmin.Models.ResultData_Model;

import java.util.ArrayList;

import org.opencv.core.Point;

public class DrawingUtil {

    OMRSheet omrSheet;

    /**
     * Fixed here rather than read from the sheet, so defaultMatrix must have at least 100 rows,
     * each with at least optionsPerQuestions entries.
     */
    private int numberOfQuestions=  100;
    private int optionsPerQuestions, questionsPerBlock;
    private int[] correctAnswers;
    /**
     * The ID grid is 8 digit columns by 10 rows, one row per digit value.
     */
    private int studentIdCount = 8;
    private int studentIdOptions = 10;
    Paint greenPaint, redPaint;

    public DrawingUtil(OMRSheet omrSheet){
        this.omrSheet = omrSheet;
        this.optionsPerQuestions = omrSheet.getOptionsPerQuestions();
        this.questionsPerBlock = omrSheet.getQuestionsPerBlock();
        this.correctAnswers = omrSheet.getCorrectAnswers();
        greenPaint = getPaint(Color.GREEN);
        redPaint = getPaint(Color.RED);
    }

    /**
     * Stroke-only, so the rectangle outlines the bubble without covering the mark underneath.
     */
    private Paint getPaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }

    /**
     * Entries of resultArrayList are changed in place, and the returned model wraps that same list
     * along with the attended and correct counts.
     */
    public PhysicalOMRDataModel drawRectangle(byte[][] defaultMatrix, ArrayList<ResultData_Model> resultArrayList
            , ArrayList<QuestionBaseModel> asset_questions) {
        PhysicalOMRDataModel physicalOMRDataModel = new PhysicalOMRDataModel(0,0,resultArrayList,"");

        for (int fillQuestionIndex = 0; fillQuestionIndex < numberOfQuestions; fillQuestionIndex++) {
            int numberOfMarkedOption = 0;
            for (int markedIndex = 0; markedIndex < optionsPerQuestions; markedIndex++) {
                // Marks are counted before anything is drawn, because the count decides both the
                // scoring branch and the rectangle colour for every option of this question.
                if (defaultMatrix[fillQuestionIndex][markedIndex] == OMRSheetConstants.CIRCLE_FILLED_FULL) numberOfMarkedOption++;
            }
            Bitmap bmpOMRSheet = omrSheet.getBmpOMRSheet();
            // The canvas draws straight into the sheet's own bitmap, so that bitmap must be
            // mutable.
            Canvas canvas = new Canvas(bmpOMRSheet);

            // Reset the result entry to "not answered" before evaluating the marks
            if(resultArrayList.size() > fillQuestionIndex) {
                // The literal string "null" is what the multi-mark branch below checks for, to
                // recognise the first mark it records.
                resultArrayList.get(fillQuestionIndex).setSelected("null");
                resultArrayList.get(fillQuestionIndex).setQ_status(2);
            }

            for (int drawQuestionIndex = 0; drawQuestionIndex < optionsPerQuestions; drawQuestionIndex++) {
                OMRSheetUtil sheetUtil = new OMRSheetUtil(omrSheet);
                // The question index is split into a block and a row within it; with 25 questions
                // per block, question 57 becomes block 2, row 7.
                Point[] nearestRectangle = sheetUtil.getRectangleCoordinates(fillQuestionIndex / questionsPerBlock,
                        (fillQuestionIndex % questionsPerBlock),
                        drawQuestionIndex);
                Point topLeft = nearestRectangle[0];
                Point bottomRight = nearestRectangle[1];
                String option = "";
                // Questions without a matching question model are neither scored nor drawn.
                if (defaultMatrix[fillQuestionIndex][drawQuestionIndex] == OMRSheetConstants.CIRCLE_FILLED_FULL && asset_questions.size() > fillQuestionIndex) {
                    resultArrayList.get(fillQuestionIndex).setQ_status(2);
                    QuestionBaseModel questionModel = asset_questions.get(fillQuestionIndex);
                    // Only the first four option columns are mapped; any other index leaves option
                    // as an empty string.
                    switch (drawQuestionIndex){
                        case 0: option = questionModel.getOptions().getOption1(); break;
                        case 1: option = questionModel.getOptions().getOption2(); break;
                        case 2: option = questionModel.getOptions().getOption3(); break;
                        case 3: option = questionModel.getOptions().getOption4(); break;
                    }
                    // A single mark counts as attended and is scored: status 1 if its text equals
                    // the answer, otherwise 0.
                    if (numberOfMarkedOption == 1){
                        physicalOMRDataModel.incrementAttendCount();
                        resultArrayList.get(fillQuestionIndex).setSelected(option);
                        if(option.equals(questionModel.getAnswer())){
                            physicalOMRDataModel.incrementCorrectCount();
                            resultArrayList.get(fillQuestionIndex).setQ_status(1);
                        }else{
                            resultArrayList.get(fillQuestionIndex).setQ_status(0);
                        }
                    }
                    else {
                        // With several marks, the question counts as attended only once, on the
                        // first recorded mark. Each later mark is appended with "##@", so marks on
                        // options 1 and 3 give "option1Text##@option3Text", and the status is
                        // always 0.
                        if(resultArrayList.get(fillQuestionIndex).getSelected().isEmpty() || resultArrayList.get(fillQuestionIndex).getSelected().equals("null")) {
                            physicalOMRDataModel.incrementAttendCount();
                            resultArrayList.get(fillQuestionIndex).setSelected(option);
                            resultArrayList.get(fillQuestionIndex).setQ_status(0);
                        }else{
                            String finalStr = resultArrayList.get(fillQuestionIndex).getSelected() + "##@" + option;
                            resultArrayList.get(fillQuestionIndex).setSelected(finalStr);
                            resultArrayList.get(fillQuestionIndex).setQ_status(0);
                        }
                    }
                    canvas.drawRect(new Rect((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y),
                            (numberOfMarkedOption == 1) ? greenPaint : redPaint);
                }
            }
        }
        return physicalOMRDataModel;
    }

    /**
     * The matrix is indexed [digit row][ID column]. Nothing is returned; only the drawing happens.
     */
    public void drawIdRectangle(byte[][] idRectangleMatrix){

        for (int studentDigitIndex = 0; studentDigitIndex < studentIdCount; studentDigitIndex++) {
            int numberOfMarkedId = 0;
            for (int markedIdCircle = 0; markedIdCircle < studentIdOptions; markedIdCircle++){
                // Counts filled rows within one column, so a column with more than one filled
                // digit is drawn red.
                if(idRectangleMatrix[markedIdCircle][studentDigitIndex] == OMRSheetConstants.CIRCLE_FILLED_FULL) numberOfMarkedId++;
            }
            Bitmap bmpOMRSheet = omrSheet.getBmpOMRSheet();
            Canvas canvas = new Canvas(bmpOMRSheet);
            for (int drawIdIndex = 0; drawIdIndex < studentIdOptions; drawIdIndex++){
                OMRSheetUtil sheetUtil = new OMRSheetUtil(omrSheet);
                Point[] nearestIDRectangle = sheetUtil.getIDRectangleCoordinates(drawIdIndex, studentDigitIndex);
                Point topLeft = nearestIDRectangle[0];
                Point bottomRight = nearestIDRectangle[1];
                if (idRectangleMatrix[drawIdIndex][studentDigitIndex] == OMRSheetConstants.CIRCLE_FILLED_FULL){
                    canvas.drawRect(new Rect((int)topLeft.x, (int)topLeft.y, (int)bottomRight.x, (int)bottomRight.y),
                            (numberOfMarkedId == 1) ? greenPaint : redPaint);
                }
            }
        }
    }
}
