// Stand-in for the Android Image Cropper library (CropImageView), which no registry serves.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
