/*
 * Shows emoji thumbnails in a RecyclerView from a list of emoji models. Each bind sets the row
 * height to a quarter of the screen width less 40. It also loads the model's thumbnail URL through
 * Glide with rounded corners and forwards taps, with the model and its position, to the registered
 * listener. No selection is kept, so taps only notify the listener.
 */
package com.solrera.keyapp.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrera.keyapp.Constants;
import com.solrera.keyapp.databinding.KeyEmojiItemBinding;
import com.solrera.keyapp.emoji.model.KeyboardEmojiModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEmojiListAdapter extends RecyclerView.Adapter<KeyboardEmojiListAdapter.KeyboardEmojiItemHolder> {

    private Context context;
    public List<KeyboardEmojiModel> emojiModels = new ArrayList<>();
    private OnVipItemClickListener itemClickListener;


    public KeyboardEmojiListAdapter(Context context) {
        this.context = context;
    }

    public void setListModels(List<KeyboardEmojiModel> listModels) {
        // A null list is ignored; otherwise the caller's list replaces the current one by
        // reference and every row is rebound.
        if(listModels == null) return;
        emojiModels = listModels;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull KeyboardEmojiItemHolder holder, @SuppressLint("RecyclerView") final int position) {
        KeyboardEmojiModel keyboardEmojiModel = emojiModels.get(position);
        // A quarter of the width left after subtracting 40: an x of 1080 gives (1080 - 40) / 4 =
        // 260, and integer division drops any remainder.
        int itemSize = (Constants.getScreenSize(context).x - 40) / 4;
        // The height goes to the binding's itemView field on every bind, while the tap listener
        // goes on holder.itemView, which is the binding root.
        View itemView = holder.itemBinding.itemView;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = itemSize;
        itemView.setLayoutParams(layoutParams);
        // A new transform with a 12 pixel corner radius is built per bind; into replaces any
        // earlier load on a recycled ImageView, so a reused row does not keep an old thumbnail.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(12));
        ImageView emojiImage = holder.itemBinding.emojiImage;
        Glide.with(context).load(keyboardEmojiModel.getThumb_url()).apply(requestOptions).into(emojiImage);
        holder.itemView.setOnClickListener(v->{
           // The listener is optional; taps are dropped when none is set, and position is the
           // index from the last bind.
           if(itemClickListener != null){
               itemClickListener.onEmojiItemClick(keyboardEmojiModel, position);
           }
        });


    }

    @NonNull
    @Override
    public KeyboardEmojiItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KeyEmojiItemBinding itemBinding = KeyEmojiItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new KeyboardEmojiItemHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        return emojiModels.size();
    }

    public class KeyboardEmojiItemHolder extends RecyclerView.ViewHolder {

        public KeyEmojiItemBinding itemBinding;

        public KeyboardEmojiItemHolder(@NonNull KeyEmojiItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }
    }

    public void setOnItemClickListener(OnVipItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnVipItemClickListener {
        void onEmojiItemClick(KeyboardEmojiModel itemModel, int position);
    }
}
