/*
 * Immutable after construction; detectOMRSheetCorners builds it from the frame's hole and
 * findROIofOMR reads it back.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.object;

import org.opencv.core.Point;

/**
 * The four inner corners of the sheet's dark frame in the photo.
 */
public class OMRSheetCorners {

    private final Point topLeft;
    private final Point topRight;
    private final Point bottomRight;
    private final Point bottomLeft;

    /**
     * Arguments run clockwise from top-left, the order findROIofOMR maps onto the sheet's corners.
     */
    public OMRSheetCorners(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }
}
