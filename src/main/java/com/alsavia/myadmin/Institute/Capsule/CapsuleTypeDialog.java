/*
 * Lets the user pick a capsule type from two text options. Each tap dismisses the dialog and
 * reports 1 for the image option or 2 for the description option, together with the tapped label,
 * to the listener. Touches outside the dialog do not close it.
 */
package com.alsavia.myadmin.Institute.Capsule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsavia.myadmin.R;

public class CapsuleTypeDialog extends Dialog {
    TextView image,description;
    Context context;
    CapsuleTypeDialogInterface listener;
    public CapsuleTypeDialog(@NonNull Context context, CapsuleTypeDialogInterface listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capsule_type_dialog);
        setCanceledOnTouchOutside(false);

        image = findViewById(R.id.image);
        description = findViewById(R.id.description);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed before the callback, so the listener runs with it
                // already closed. The label text is passed along with the code.
                listener.onReturn(1, image.getText().toString());
            }
        });

        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // 2 marks the description choice. The listener receives the label text as shown in
                // the layout.
                listener.onReturn(2, description.getText().toString());
            }
        });
    }
    public interface CapsuleTypeDialogInterface {
        /**
         * id carries 1 or 2 from the two taps, and s carries the label of the option chosen.
         */
        void onReturn(int id,String s);
    }
}
