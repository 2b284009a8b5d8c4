/*
 * RecyclerView adapter that lists VIP plan items and keeps one of them selected.
 * selectedItemPosition starts at -1, and the first bound item whose is_default is 1 becomes
 * selected and is reported to the listener once, guarded by isDefaultSelected. A tap rebinds the
 * old and new positions so only the selected row gets the select background, then passes the item
 * to the listener. The listener must be set before that default item is bound, or the default
 * choice is never reported.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.VipItemViewHolder> {

    private List<VipSegmentModel.Data> vipItems;
    /**
     * -1 means nothing is selected; onBindViewHolder compares each position against it to pick the
     * background.
     */
    private int selectedItemPosition = -1; // 跟踪选中的位置
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Stops the default item from taking the selection and calling the listener again each time it
     * is rebound, such as after scrolling.
     */
    private boolean isDefaultSelected = false;

    public interface OnItemClickListener {
        void onItemClick(VipSegmentModel.Data vipItem);
    }

    public VipItemAdapter(Context context, List<VipSegmentModel.Data> vipItems) {
        this.context = context;
        this.vipItems = vipItems;
    }

    @NonNull
    @Override
    public VipItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item, parent, false);
        return new VipItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipItemViewHolder holder, int position) {
        VipSegmentModel.Data item = vipItems.get(position);
        holder.tvLabel.setText(item.getIntro());
        holder.tvTitle.setText(item.getTitle());
        holder.tvPrice.setText(item.getMoney());
        holder.tvOriginalPrice.setText(item.getMoney_per());
        // Bitwise OR keeps the existing paint flags and adds the strike-through line.
        holder.tvOriginalPrice.setPaintFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Fires only on the first bind of a default item; later default items still show tips_view
        // but do not take the selection.
        if (item.getIs_default() == 1 && !isDefaultSelected) {
            selectedItemPosition = position;
            isDefaultSelected = true;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        }

        // 根据是否选中来设置背景
        holder.itemView.setBackgroundResource(
                position == selectedItemPosition ? R.drawable.item_background_select : R.drawable.item_background_selected);

        holder.itemView.setOnClickListener(v -> {
            int previousSelectedItem = selectedItemPosition;
            // Rebinding the old position clears its highlight; this is skipped while nothing is
            // selected.
            if (previousSelectedItem != -1) {
                notifyItemChanged(previousSelectedItem);
            }
            // Read from the holder at click time, since the item may have moved since it was
            // bound.
            selectedItemPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedItemPosition);

            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });

        if (item.getIs_default() == 1) {
            holder.tips_view.setVisibility(View.VISIBLE);
        } else {
            holder.tips_view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return vipItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class VipItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel, tvTitle, tvPrice, tvOriginalPrice;
        public ImageView labelBackground;
        public RelativeLayout tips_view;

        public VipItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            labelBackground = itemView.findViewById(R.id.label_background);
            tips_view = itemView.findViewById(R.id.tips_view);
        }
    }
}
