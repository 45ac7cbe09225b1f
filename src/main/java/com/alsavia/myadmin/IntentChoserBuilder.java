package com.alsavia.myadmin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class IntentChoserBuilder {

    /**
     * Copies text to the clipboard under the label title, then opens a chooser for intent when
     * some app can take it. Returns the chooser intent either way.
     */
    public static Intent createChoserIntent(Context context, Intent intent, PackageManager pm, String text, String title) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(title, text));
        Toast.makeText(context, title + " copied", Toast.LENGTH_SHORT).show();

        Intent chooser = Intent.createChooser(intent, title);
        if (intent.resolveActivity(pm) != null) {
            context.startActivity(chooser);
        }
        return chooser;
    }
}
