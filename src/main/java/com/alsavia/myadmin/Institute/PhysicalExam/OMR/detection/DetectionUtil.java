/*
 * Reads a photographed sheet in stages. detectOMRSheetCorners finds the frame corners, and
 * findROIofOMR warps that area to the sheet size. getStudentAnswers and getStudentId then
 * threshold an image and test each bubble box that OMRSheetUtil computes from the sheet's layout.
 * A box counts as filled when its dark pixels reach the sheet's required count, and the second
 * getStudentId turns the ID grid into text.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.detection;

import android.text.TextUtils;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.OMRSheetConstants;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.exceptions.UnsupportedCameraResolutionException;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheetCorners;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils.OMRSheetUtil;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils.PrereqChecks;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the sheet by the inner edge of its dark frame, warps that area to the sheet's width and
 * height, and reads the bubbles as 1 (filled) or 0. Images are RGBA, as Utils.bitmapToMat makes them.
 */
public class DetectionUtil {

    /**
     * Ten rows in the ID grid, one per digit 0 to 9; the row index equals the digit read.
     */
    private static final int ID_DIGITS = 10;
    // The frame's inside must cover at least this share of the photo.
    private static final double MIN_SHEET_AREA = 0.2;

    private final OMRSheet omrSheet;
    private final PrereqChecks prereqChecks = new PrereqChecks();

    public DetectionUtil(OMRSheet omrSheet) {
        this.omrSheet = omrSheet;
    }

    /**
     * The frame's inside is a hole in the dark pixels. The smallest large convex four-cornered hole
     * is taken, so a page lying on a dark table yields its frame, not its paper edge.
     */
    public OMRSheetCorners detectOMRSheetCorners(Mat matOMR) {
        Mat binary = getGray(matOMR);
        Imgproc.GaussianBlur(binary, binary, new Size(5, 5), 0);
        // Otsu picks the threshold, so the 0 passed is ignored; the INV flag makes dark pixels
        // 255, so the frame and ink are the foreground and the paper inside the frame becomes a
        // hole.
        Imgproc.threshold(binary, binary, 0, 255, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_CCOMP gives a two-level hierarchy: outer boundaries of dark regions, and the holes
        // inside them, whose parent index (element 3) is set.
        Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_CCOMP, Imgproc.CHAIN_APPROX_SIMPLE);

        Point[] sheet = null;
        double sheetArea = 0;
        for (int i = 0; i < contours.size(); i++) {
            // Skips contours without a parent, keeping only hole boundaries such as the frame's
            // inside.
            if (hierarchy.get(0, i)[3] < 0) continue;
            MatOfPoint2f contour = new MatOfPoint2f(contours.get(i).toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // A tolerance of 2% of the perimeter merges the small wobbles of a photographed edge,
            // so a straight-sided frame reduces to four points.
            Imgproc.approxPolyDP(contour, approx, 0.02 * Imgproc.arcLength(contour, true), true);
            double area = Imgproc.contourArea(approx);
            // Example: in a 1000 x 800 photo (800000 pixels) a hole must cover at least 160000
            // pixels; among the four-cornered convex holes that qualify, the smallest wins.
            if (approx.total() == 4 && area >= MIN_SHEET_AREA * matOMR.total() && (sheet == null || area < sheetArea)
                    && Imgproc.isContourConvex(new MatOfPoint(approx.toArray()))) {
                sheet = approx.toArray();
                sheetArea = area;
            }
        }
        if (sheet == null) return null;

        // Example: corners (10,10), (110,12), (108,210), (8,205) have x + y of 20, 122, 318, 213,
        // giving top-left (10,10) and bottom-right (108,210); y - x of 0, -98, 102, 197 gives
        // top-right (110,12) and bottom-left (8,205).
        Point topLeft = sheet[0], topRight = sheet[0], bottomRight = sheet[0], bottomLeft = sheet[0];
        for (Point p : sheet) {
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
            if (p.y - p.x < topRight.y - topRight.x) topRight = p;
            if (p.y - p.x > bottomLeft.y - bottomLeft.x) bottomLeft = p;
        }
        return new OMRSheetCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    /**
     * Warps the framed area of the sheet's image to the sheet's width and height, the size its
     * layout was computed for.
     */
    public Mat findROIofOMR(OMRSheet omrSheet) {
        OMRSheetCorners corners = omrSheet.getOmrSheetCorners();
        int width = omrSheet.getWidth();
        int height = omrSheet.getHeight();
        // Source corners are listed in the same order as the destinations (0,0), (width-1,0),
        // (width-1,height-1), (0,height-1); swapping a pair would mirror or twist the result.
        Mat transform = Imgproc.getPerspectiveTransform(
                new MatOfPoint2f(corners.getTopLeft(), corners.getTopRight(), corners.getBottomRight(), corners.getBottomLeft()),
                new MatOfPoint2f(new Point(0, 0), new Point(width - 1, 0), new Point(width - 1, height - 1), new Point(0, height - 1)));
        Mat roi = new Mat();
        // Uses the image and corners of the sheet passed in, not of the field set in the
        // constructor.
        Imgproc.warpPerspective(omrSheet.getMatOMRSheet(), roi, transform, new Size(width, height));
        return roi;
    }

    /**
     * Indexed [question][option].
     */
    public byte[][] getStudentAnswers(Mat matOMR) throws UnsupportedCameraResolutionException {
        Mat binary = getInk(matOMR);
        OMRSheetUtil sheetUtil = new OMRSheetUtil(omrSheet);
        int questionsPerBlock = omrSheet.getQuestionsPerBlock();
        byte[][] answers = new byte[omrSheet.getNumberOfQuestions()][omrSheet.getOptionsPerQuestions()];
        for (int question = 0; question < answers.length; question++) {
            for (int option = 0; option < answers[question].length; option++) {
                // questionsPerBlock must be above zero; example: with 25 per block, question 37 is
                // block 1, row 12.
                answers[question][option] = isFilled(binary, sheetUtil.getRectangleCoordinates(question / questionsPerBlock,
                        question % questionsPerBlock, option), omrSheet.getRequiredBlackPixelsInBoundingSquare());
            }
        }
        return answers;
    }

    /**
     * Indexed [digit][column].
     */
    public byte[][] getStudentId(Mat matOMR) throws UnsupportedCameraResolutionException {
        Mat binary = getInk(matOMR);
        OMRSheetUtil sheetUtil = new OMRSheetUtil(omrSheet);
        // Columns follow getStudentIdCount, so id[d][c] is 1 when digit d is marked in column c.
        byte[][] id = new byte[ID_DIGITS][omrSheet.getStudentIdCount()];
        for (int digit = 0; digit < ID_DIGITS; digit++) {
            for (int column = 0; column < id[digit].length; column++) {
                id[digit][column] = isFilled(binary, sheetUtil.getIDRectangleCoordinates(digit, column),
                        omrSheet.getRequiredBlackPixelsInIdBoundingSquare());
            }
        }
        return id;
    }

    /**
     * One entry per column, comma-separated: the marked digit, or "_" when none or several are marked.
     */
    public String getStudentId(byte[][] studentId) {
        // Every row must have as many columns as row 0, since its length sets the column count.
        String[] digits = new String[studentId[0].length];
        for (int column = 0; column < digits.length; column++) {
            int marked = -1;
            int marks = 0;
            for (int digit = 0; digit < studentId.length; digit++) {
                if (studentId[digit][column] == OMRSheetConstants.CIRCLE_FILLED_FULL) {
                    marked = digit;
                    marks++;
                }
            }
            // Example: a column with only row 3 marked gives "3"; none, or rows 3 and 5 both
            // marked, give "_", so three columns might read "0,3,_".
            digits[column] = marks == 1 ? String.valueOf(marked) : "_";
        }
        return TextUtils.join(",", digits);
    }

    private byte isFilled(Mat binary, Point[] box, int requiredBlackPixels) throws UnsupportedCameraResolutionException {
        prereqChecks.checkBoxInImage(box, binary);
        // The Rect spans box[0] to box[1], and countNonZero counts ink pixels, which getInk made
        // 255; checkBoxInImage runs first, so submat never gets a box outside the image.
        return (byte) (Core.countNonZero(binary.submat(new Rect(box[0], box[1]))) >= requiredBlackPixels
                ? OMRSheetConstants.CIRCLE_FILLED_FULL : OMRSheetConstants.CIRCLE_FILLED_NOT);
    }

    private Mat getInk(Mat matOMR) {
        Mat binary = getGray(matOMR);
        Imgproc.threshold(binary, binary, 0, 255, Imgproc.THRESH_BINARY_INV | Imgproc.THRESH_OTSU);
        return binary;
    }

    private Mat getGray(Mat rgba) {
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        return gray;
    }
}
