/*
 * Adds top and left gaps between grid items, with the gap computed from two fixed sizes converted
 * by Constants.convertPxToDp. Positions 0 to 2 count as the top row, and any position divisible by
 * 3 counts as the start of a row.
 */
package com.solrera.keyapp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; // 一行显示的列数
    private int spacing; // 每个单元格之间的间距

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int allItemCount = state.getItemCount();
        int itemCount = spanCount * 3;
        int partCount = position / itemCount;
        int rowPosition = position % itemCount;
        int row = rowPosition / spanCount;
        int height = Constants.convertPxToDp(38,view.getContext());
        int allHeight = Constants.convertPxToDp(230,view.getContext());
        // Whatever is left of allHeight after three item heights is split into four parts, with
        // integer division; if the two converted values were 230 and 38, the gap would be (230 -
        // 114) / 4 = 29.
        int spacing =(allHeight -height * 3)/4;

        // The top row gets no top gap and the first column no left gap; right and bottom stay 0.
        outRect.top = (position < 3)?0:spacing;
        outRect.left = position % 3 == 0?0 :spacing;
        outRect.bottom = 0;

    }
}
