/*
 * A circle indicator that paints its dots with two drawables supplied by the caller.
 * updateIndicator sets every dot to the unselected drawable and then gives the dot at the pager's
 * current item the selected one. The repaint runs when the drawables are set, when a pager is
 * attached, on each page selection and on layout changes. It does nothing until a ViewPager is
 * attached and at least one dot exists.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public class CustomCircleIndicator extends CircleIndicator {

    private Drawable unselectedDrawable;
    private Drawable selectedDrawable;
    private ViewPager viewPager;

    public CustomCircleIndicator(@NonNull Context context) {
        super(context);
    }

    public CustomCircleIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCircleIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All dots are reset first so the dot that was selected before loses its highlight. The bounds
     * check skips the highlight when the current item has no matching dot.
     */
    private void updateIndicator() {
        if (getChildCount() > 0 && viewPager != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View dot = getChildAt(i);
                dot.setBackground(unselectedDrawable);
            }

            int currentPage = viewPager.getCurrentItem();
            if (currentPage < getChildCount()) {
                View currentDot = getChildAt(currentPage);
                currentDot.setBackground(selectedDrawable);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repaints after the superclass has laid out its children, and only when the size or
        // position changed.
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            updateIndicator();
        }
    }
    /**
     * Drawables set before a pager is attached are only stored here and are applied by the
     * updateIndicator call in setViewPager.
     */
    public void setIndicatorDrawables(Drawable unselectedDrawable, Drawable selectedDrawable) {
        this.unselectedDrawable = unselectedDrawable;
        this.selectedDrawable = selectedDrawable;
        updateIndicator();
    }

    @Override
    public void setViewPager(@NonNull ViewPager vpPager) {
        // The superclass handles the pager first, and the repaint at the end then works on the
        // resulting dots. Each call adds another page listener to the pager.
        super.setViewPager(vpPager);
        this.viewPager = vpPager;
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        updateIndicator();
    }
}
