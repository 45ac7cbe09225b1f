/*
 * Shows a dialog whose text view displays the message given to the constructor; the context and
 * activity are only stored. Touching outside does not dismiss it, though the back key still can.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.alsavia.myadmin.R;

public class SaveSuccessfulDialog extends Dialog {
    Context context;
    Activity activity;
    String msg;

    public SaveSuccessfulDialog(Context context, Activity activity, String msg) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_successful_dialog);
        TextView msgTV = findViewById(R.id.msgTV);
        msgTV.setText(msg);
        setCanceledOnTouchOutside(false);
    }

}
