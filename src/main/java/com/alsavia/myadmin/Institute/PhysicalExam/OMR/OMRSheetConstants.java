/*
 * Integer codes for how much of an OMR sheet's answer circle is filled: not at all, fully or
 * partly.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR;

public class OMRSheetConstants {

    // OMR Sheet's block fill constants
    public static final int CIRCLE_FILLED_NOT = 0;
    public static final int CIRCLE_FILLED_FULL = 1;
    public static final int CIRCLE_FILLED_SEMI = 2;

}
