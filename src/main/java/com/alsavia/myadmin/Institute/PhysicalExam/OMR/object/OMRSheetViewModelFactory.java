/*
 * Hands a ViewModelProvider an OMRSheet preset with the question count and the width and height
 * the layout and warp use.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR.object;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class OMRSheetViewModelFactory implements ViewModelProvider.Factory {

    private final int numberOfQuestions;
    private final int width;
    private final int height;

    public OMRSheetViewModelFactory(int numberOfQuestions, int width, int height) {
        this.numberOfQuestions = numberOfQuestions;
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        OMRSheet omrSheet = new OMRSheet();
        omrSheet.setNumberOfQuestions(numberOfQuestions);
        omrSheet.setWidth(width);
        omrSheet.setHeight(height);
        // modelClass must be OMRSheet or a supertype of it, or Class.cast throws
        // ClassCastException.
        return modelClass.cast(omrSheet);
    }
}
