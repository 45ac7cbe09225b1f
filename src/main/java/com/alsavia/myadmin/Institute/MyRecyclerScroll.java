/*
 * Calls the abstract hide once a RecyclerView has scrolled more than 25 pixels down while shown,
 * and show after more than 25 pixels up while hidden; subclasses decide what hide and show do.
 */
package com.alsavia.myadmin.Institute;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MyRecyclerScroll extends RecyclerView.OnScrollListener {

    static final float MINIMUM = 25;

    int scrollDist = 0;
    boolean isVisible = true;

    public MyRecyclerScroll(){
        super();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (isVisible && scrollDist > MINIMUM) {
            hide();
            scrollDist = 0;
            isVisible = false;
        }
        else if (!isVisible && scrollDist < -MINIMUM) {
            show();
            scrollDist = 0;
            isVisible = true;
        }

        // Only movement toward the next switch is added, and it is tested on the next callback:
        // three downward scrolls of 10 reach 30, so the fourth call hides.
        if ((isVisible && dy>0) || (!isVisible && dy<0)) {
            scrollDist += dy;
        }
    }

    public abstract void hide();
    public abstract void show();

}
