/*
 * A Scroller whose startScroll always passes a zero duration, so each requested scroll jumps
 * straight to its end position.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.widget.Scroller;

public class NonAnimScroller extends Scroller {

    public NonAnimScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, 0); // 0 表示无动画
    }

}
