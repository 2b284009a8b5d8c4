/*
 * Splits the horizontal gap of a grid RecyclerView between neighbouring cells by column and gives
 * only the last row a separate bottom gap.
 */
package com.solrera.keyapp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridNomalSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; // 一行显示的列数
    private int spacing; // 每个单元格之间的间距

    private int bottomSpacing; // 底部间距
    public GridNomalSpacingItemDecoration(int spanCount, int spacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // 计算出当前项在一行中的列号

        // 计算每个单元格的左右间距
        outRect.left = spacing * column / spanCount;
        // Example: with spanCount 3 and spacing 30, columns get left/right insets of 0/20, 10/10
        // and 20/0, so neighbouring cells sit 30 apart and each cell loses 20 px.
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // 设置底部间距
        outRect.bottom = spacing;

        // Example: 7 items in 3 columns make 3 rows; position 6 is in row 2, the last, and gets
        // bottomSpacing, while positions 0 to 5 get spacing.
        int totalRows = (int) Math.ceil((double) state.getItemCount() / spanCount);
        // 为非最后一行设置底部间距
        if (position / spanCount < totalRows - 1) {
            outRect.bottom = spacing;
        } else {
            // 为最后一行设置额外的底部间距
            outRect.bottom = bottomSpacing;
        }
    }
}
