package com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.exceptions.UnsupportedCameraResolutionException;

import org.opencv.core.Mat;
import org.opencv.core.Point;

public class PrereqChecks {

    /**
     * The layout's fixed 2 px row gap does not scale, so a short image pushes the last rows out of
     * it: such an image cannot be read.
     */
    public void checkBoxInImage(Point[] box, Mat image) throws UnsupportedCameraResolutionException {
        if (box[0].x < 0 || box[0].y < 0 || box[1].x > image.cols() || box[1].y > image.rows()) {
            throw new UnsupportedCameraResolutionException();
        }
    }
}
