/*
 * Item decoration that pads each RecyclerView item on the left and right by a fixed pixel amount
 * given at construction.
 */
package com.solrera.keyapp.emoji;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class KeyboardEmojiCateItemDecoration extends RecyclerView.ItemDecoration {


    private int space;

    public KeyboardEmojiCateItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Top and bottom stay zero; because both sides get space, two neighbours sit 2 × space
        // apart, for example 8 for space 4.
        outRect.left = outRect.right = space;
    }


}
