/*
 * Builds a two-part toggle in code: the constructor makes two equal-width text segments whose taps
 * all go through setSelect, which records the index and marks only the matching segment selected,
 * so the selector background shows on that one.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two segments side by side. A tap on a segment selects it, and only the selected segment shows
 * the selected background. Indexes are 0 and 1.
 */
public class SegmentView extends LinearLayout {

    private final TextView[] segments = new TextView[2];
    private int select = 0;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < segments.length; i++) {
            // Copy of the loop variable, because the click lambda needs an effectively final
            // index.
            int index = i;
            TextView segment = new TextView(context);
            segment.setGravity(Gravity.CENTER);
            segment.setTextColor(Color.parseColor("#383248"));
            segment.setBackgroundResource(R.drawable.tab_background_selector);
            segment.setOnClickListener(v -> setSelect(index));
            // Zero width with weight 1 gives each segment half of the row.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            segments[i] = segment;
        }
        // Segment 0 starts marked, so one segment is selected before the first tap.
        setSelect(0);
    }

    public void setSegmentText(String text, int index) {
        segments[index].setText(text);
    }

    /**
     * There is no range check: the index is stored as given, and one outside 0 and 1 leaves
     * neither segment marked.
     */
    public void setSelect(int index) {
        select = index;
        for (int i = 0; i < segments.length; i++) {
            segments[i].setSelected(i == index);
        }
    }

    public int getSelect() {
        return select;
    }
}
