/*
 * Reads the layout through the block fetched once in the constructor, and the box size from the
 * sheet on each call.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheetBlock;

import org.opencv.core.Point;

/**
 * Boxes of the sheet's bubbles as {topLeft, bottomRight}. A box is getWidthOfBoundingSquareForCircle()
 * wide and holds getTotalPixelsInBoundingSquare() pixels, so its height is that total over the width.
 */
public class OMRSheetUtil {

    private final OMRSheet omrSheet;
    private final OMRSheetBlock block;

    public OMRSheetUtil(OMRSheet omrSheet) {
        this.omrSheet = omrSheet;
        this.block = omrSheet.getOmrSheetBlock();
    }

    /**
     * Example: x offset 40, block width 150, block gap 30, circle step 35: block 1, option 2
     * starts at x = 40 + 180 + 70 = 290. With y offset 300, circle step 30 and row gap 2, row 3 of
     * block 0 starts at y = 300 + 96 = 396.
     */
    public Point[] getRectangleCoordinates(int blockIndex, int row, int option) {
        int x = block.getxFirstBlockOffset() + blockIndex * (block.getBlockWidth() + block.getxDistanceBetweenBlock())
                + option * block.getxDistanceBetweenCircles();
        int y = block.getyFirstBlockOffset() + blockIndex * block.getyDistanceBetweenBlock()
                + row * (block.getyDistanceBetweenCircles() + block.getyDistanceBetweenRows());
        return getBox(x, y);
    }

    public Point[] getIDRectangleCoordinates(int digit, int column) {
        return getBox(block.getxIdFirstBlockOffset() + column * block.getxDistanceBetweenIdCircles(),
                block.getyIdFirstBlockOffset() + digit * block.getyDistanceBetweenIdCircles());
    }

    private Point[] getBox(int x, int y) {
        int side = omrSheet.getWidthOfBoundingSquareForCircle();
        // Integer division truncates: 410 pixels at width 20 give a height of 20.
        return new Point[]{new Point(x, y), new Point(x + side, y + omrSheet.getTotalPixelsInBoundingSquare() / side)};
    }
}
