/*
 * Shows a small dialog offering two image sources, camera or gallery. Each choice forwards to the
 * listener supplied by the hosting Activity and then closes the dialog. Asking for the matching
 * permission is left entirely to that listener.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alsavia.myadmin.R;

public class ImageSelectionDialog extends Dialog {
    /**
     * Set once in the constructor; both click handlers call it without a null check, so the caller
     * must pass a non-null listener.
     */
    ImageSelectorChoiceListener listener;
    private LinearLayout takePhoto, chooseFrom;

    public ImageSelectionDialog(Activity activity, ImageSelectorChoiceListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selection);

        // The views exist only after setContentView, so the lookups and click wiring must follow
        // it inside onCreate.
        takePhoto = (LinearLayout) findViewById(R.id.takePhoto);
        chooseFrom = (LinearLayout) findViewById(R.id.chooseFrom);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing; the dialog closes whatever the listener does.
                listener.askCameraPermission();
                dismiss();
            }
        });

        chooseFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.askGalleryPermission();
                dismiss();
            }

        });

    }

    public interface ImageSelectorChoiceListener {
        void askGalleryPermission();

        void askCameraPermission();

    }


}
