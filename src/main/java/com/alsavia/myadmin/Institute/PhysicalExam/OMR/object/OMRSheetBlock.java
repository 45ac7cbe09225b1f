/*
 * Plain holder of pixel distances; OMRSheet fills it and OMRSheetUtil reads it to place every
 * answer and ID bubble box.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.object;

/**
 * Pixel layout of the sheet, set by {@link OMRSheet#setOmrSheetBlock()}. Offsets are the top-left
 * corner of the first bubble box of the answer blocks and of the ID grid.
 */
public class OMRSheetBlock {

    /**
     * Width of one answer block; together with xDistanceBetweenBlock it forms the horizontal step
     * from one block to the next.
     */
    private int blockWidth;
    private int blockHeight;
    private int xFirstBlockOffset;
    private int yFirstBlockOffset;
    /**
     * Gap between blocks, not the distance between their starts: the step is blockWidth plus this.
     */
    private int xDistanceBetweenBlock;
    /**
     * Vertical shift per block index, used alone rather than added to a block height.
     */
    private int yDistanceBetweenBlock;
    /**
     * Extra gap added to yDistanceBetweenCircles for each row, so the row pitch is their sum.
     */
    private int yDistanceBetweenRows;
    /**
     * Horizontal step from one option's box to the next within a row.
     */
    private int xDistanceBetweenCircles;
    private int yDistanceBetweenCircles;
    /**
     * Start of the ID grid, placed apart from the answer blocks.
     */
    private int xIdFirstBlockOffset;
    private int yIdFirstBlockOffset;
    /**
     * Step between ID columns; yDistanceBetweenIdCircles is the step between digit rows.
     */
    private int xDistanceBetweenIdCircles;
    private int yDistanceBetweenIdCircles;

    public int getBlockWidth() {
        return blockWidth;
    }

    public void setBlockWidth(int blockWidth) {
        this.blockWidth = blockWidth;
    }

    public void setBlockHeight(int blockHeight) {
        this.blockHeight = blockHeight;
    }

    public int getxFirstBlockOffset() {
        return xFirstBlockOffset;
    }

    public void setxFirstBlockOffset(int xFirstBlockOffset) {
        this.xFirstBlockOffset = xFirstBlockOffset;
    }

    public int getyFirstBlockOffset() {
        return yFirstBlockOffset;
    }

    public void setyFirstBlockOffset(int yFirstBlockOffset) {
        this.yFirstBlockOffset = yFirstBlockOffset;
    }

    public int getxDistanceBetweenBlock() {
        return xDistanceBetweenBlock;
    }

    public void setxDistanceBetweenBlock(int xDistanceBetweenBlock) {
        this.xDistanceBetweenBlock = xDistanceBetweenBlock;
    }

    public int getyDistanceBetweenBlock() {
        return yDistanceBetweenBlock;
    }

    public void setyDistanceBetweenBlock(int yDistanceBetweenBlock) {
        this.yDistanceBetweenBlock = yDistanceBetweenBlock;
    }

    public int getyDistanceBetweenRows() {
        return yDistanceBetweenRows;
    }

    public void setyDistanceBetweenRows(int yDistanceBetweenRows) {
        this.yDistanceBetweenRows = yDistanceBetweenRows;
    }

    public int getxDistanceBetweenCircles() {
        return xDistanceBetweenCircles;
    }

    public void setxDistanceBetweenCircles(int xDistanceBetweenCircles) {
        this.xDistanceBetweenCircles = xDistanceBetweenCircles;
    }

    public int getyDistanceBetweenCircles() {
        return yDistanceBetweenCircles;
    }

    public void setyDistanceBetweenCircles(int yDistanceBetweenCircles) {
        this.yDistanceBetweenCircles = yDistanceBetweenCircles;
    }

    public int getxIdFirstBlockOffset() {
        return xIdFirstBlockOffset;
    }

    public void setxIdFirstBlockOffset(int xIdFirstBlockOffset) {
        this.xIdFirstBlockOffset = xIdFirstBlockOffset;
    }

    public int getyIdFirstBlockOffset() {
        return yIdFirstBlockOffset;
    }

    public void setyIdFirstBlockOffset(int yIdFirstBlockOffset) {
        this.yIdFirstBlockOffset = yIdFirstBlockOffset;
    }

    public int getxDistanceBetweenIdCircles() {
        return xDistanceBetweenIdCircles;
    }

    public void setxDistanceBetweenIdCircles(int xDistanceBetweenIdCircles) {
        this.xDistanceBetweenIdCircles = xDistanceBetweenIdCircles;
    }

    public int getyDistanceBetweenIdCircles() {
        return yDistanceBetweenIdCircles;
    }

    public void setyDistanceBetweenIdCircles(int yDistanceBetweenIdCircles) {
        this.yDistanceBetweenIdCircles = yDistanceBetweenIdCircles;
    }
}
