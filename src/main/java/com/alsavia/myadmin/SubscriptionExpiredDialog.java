/*
 * Shows a fixed layout and wires two buttons. Exit finishes the host activity and those below it
 * in its task; logout also wipes the stored login and opens Login first.
 */
package com.alsavia.myadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Blocks the institute dashboard once the subscription has expired: it cannot be cancelled, and
 * its only ways out are closing the app and logging out.
 */
public class SubscriptionExpiredDialog extends Dialog {
    Activity activity;

    public SubscriptionExpiredDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Without this, the back key or a touch outside would dismiss the dialog and leave the
        // dashboard usable.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_expired_dialog);

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                activity.finishAffinity();
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Clearing user_details removes the stored role, so the next Splash routes to
                // Login instead of a dashboard.
                activity.getSharedPreferences("user_details", Activity.MODE_PRIVATE).edit().clear().apply();
                activity.startActivity(new Intent(activity, Login.class));
                activity.finishAffinity();
            }
        });
    }
}
