package com.alsavia.myadmin.Institute.PhysicalExam.OMR.exceptions;

/**
 * Exception to just alert that the mobile camera has insufficient resolution
 */
public class UnsupportedCameraResolutionException extends Exception{

}
