/*
 * Shows emoji category names in a RecyclerView and tracks one selected position, starting at 0.
 * Binding highlights the selected row with a drawable and clears the others. A row tap first
 * notifies the registered listener, then moves the selection and rebinds every row so the old and
 * new highlights swap. getSelectedPosition and getCurCategoryModel let callers read the selection
 * back.
 */
package com.solrera.keyapp.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrera.keyapp.R;
import com.solrera.keyapp.databinding.KeyEmojiCategoryItemBinding;
import com.solrera.keyapp.emoji.model.KeyboardEmojiCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEmojiCategoryAdapter extends RecyclerView.Adapter<KeyboardEmojiCategoryAdapter.KeyboardEmojiCategoryHolder> {

    private Context context;
    public List<KeyboardEmojiCategoryModel> categoryModels = new ArrayList<>();
    private OnVipItemClickListener itemClickListener;

    private int selectedPosition = 0;

    public KeyboardEmojiCategoryAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        // Clamps a selection left past the end after a shorter list was set; for example, a stored
        // 5 with 3 categories returns 2. On an empty list it yields -1.
        if(selectedPosition >= categoryModels.size()){
            selectedPosition = categoryModels.size() - 1;
        }
        return selectedPosition;
    }

    public void setCategoryModels(List<KeyboardEmojiCategoryModel> listModels) {
        // A null list is ignored; otherwise the caller's list is kept by reference and
        // selectedPosition is not reset.
        if(listModels == null) return;
        categoryModels = listModels;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull KeyboardEmojiCategoryHolder holder, @SuppressLint("RecyclerView") final int position) {
        KeyboardEmojiCategoryModel categoryModel = categoryModels.get(position);

        holder.itemBinding.categoryTitle.setText(categoryModel.getCategory_name());
        if(position == selectedPosition){
            holder.itemBinding.categoryTitle.setBackgroundResource(R.drawable.emoji_category_item_bg);
        } else {
            holder.itemBinding.categoryTitle.setBackgroundResource(R.color.transparent);
        }

        // position is captured at bind time; the notifyDataSetChanged after every click rebinds
        // all rows, so the captured values are refreshed.
        holder.itemView.setOnClickListener(v->{
           // The listener runs before selectedPosition changes, so inside the callback
           // getSelectedPosition still returns the previous selection, for example 0 when row 2
           // was tapped.
           if(itemClickListener != null){
               itemClickListener.onItemClick(categoryModel, position);
           }
           selectedPosition = position;
           notifyDataSetChanged();
        });


    }

    @NonNull
    @Override
    public KeyboardEmojiCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KeyEmojiCategoryItemBinding itemBinding = KeyEmojiCategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new KeyboardEmojiCategoryHolder(itemBinding);
    }

    public KeyboardEmojiCategoryModel getCurCategoryModel() {
        // Reads selectedPosition without the clamp in getSelectedPosition, so the list must be
        // longer than the stored selection or get throws IndexOutOfBoundsException.
        return categoryModels.get(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    public class KeyboardEmojiCategoryHolder extends RecyclerView.ViewHolder {

        public KeyEmojiCategoryItemBinding itemBinding;

        public KeyboardEmojiCategoryHolder(@NonNull KeyEmojiCategoryItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }

    public void setOnItemClickListener(OnVipItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnVipItemClickListener {
        void onItemClick(KeyboardEmojiCategoryModel category, int position);
    }
}
