/*
 * FrameLayout that calls performClick on ACTION_UP once it has seen an ACTION_DOWN, then passes
 * every event on to normal dispatch.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyCustomFrameLayout extends FrameLayout {

    /**
     * Once set it stays true, so every later ACTION_UP triggers a click.
     */
    private boolean actionDownReceived = false;

    public MyCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                actionDownReceived = true;
                break;
            case MotionEvent.ACTION_UP:
                if (actionDownReceived) {
                    performClick();
                }
                break;
        }

        // The event is dispatched normally whether or not a click was performed.
        return super.dispatchTouchEvent(ev);
    }
}
