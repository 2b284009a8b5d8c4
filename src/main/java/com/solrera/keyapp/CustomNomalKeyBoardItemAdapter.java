/*
 * Binds each Style to an item view that shows its title on one line, a fixed image and a status
 * badge chosen from the current user and the style. Titles start at size 14 and, on Android O and
 * later, shrink automatically down to 1 dip to fit. A tap reports the view, its bound position and
 * its Style to the listener set through setOnItemClickListener. While no listener is set, taps are
 * ignored.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomNomalKeyBoardItemAdapter extends RecyclerView.Adapter<CustomNomalKeyBoardItemAdapter.ViewHolder> {

    private Context context;
    private List<Style> itemList ;


    public CustomNomalKeyBoardItemAdapter(Context context, List<Style> items) {
        this.context = context;
        this.itemList = items ;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Style style = itemList.get(position);
        holder.title.setMaxLines(1);
        holder.title.setText(style.getTitle());
        holder.title.setTextSize(14);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Auto-size runs from 1 to 14 dip in 1 dip steps; older versions keep the fixed size
            // of 14.
            holder.title.setAutoSizeTextTypeUniformWithConfiguration(1, 14, 1,
                    TypedValue.COMPLEX_UNIT_DIP);
        }
        holder.title.setText(style.getTitle());
        holder.image.setImageResource(R.drawable.key_board_item_image);
        UserModel user = UserUtil.getUserModel(this.context);
        int status = UserUtil.getDisplayValue(user,style);
        // Status 1 shows the keyboard_icon_fire badge and 3 the keyboard_icon_lock badge, both
        // flush left; 2 shows keyboard_icon_new 4 dp in. Any other status hides the badge and
        // resets its margin, so a recycled row never keeps an old badge.
        switch(status) {
            case 1:
                holder.leftStatusIcon.setVisibility(View.VISIBLE);
                holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_fire);
                this.setLeftMargin(holder.leftStatusIcon,0);
                break;
            case 2:
                holder.leftStatusIcon.setVisibility(View.VISIBLE);
                holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_new);
                this.setLeftMargin(holder.leftStatusIcon,4);
                break;
            case 3:
                holder.leftStatusIcon.setVisibility(View.VISIBLE);
                holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_lock);
                this.setLeftMargin(holder.leftStatusIcon,0);
                break;
            default:
                holder.leftStatusIcon.setVisibility(View.GONE);
                this.setLeftMargin(holder.leftStatusIcon,0);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Uses the position captured when this row was bound.
                    onItemClickListener.onItemClick(view, position,style );
                }
            }
        });
    }
    /**
     * Converts dp to pixels with the display density and truncates; e.g. 4 dp at density 2.75
     * gives 11 px. Views without margin layout params are left unchanged.
     */
    private void setLeftMargin(View view, int leftPaddingDp) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            float scale = view.getResources().getDisplayMetrics().density;
            params.leftMargin = (int) (leftPaddingDp * scale); // 设置左间距
            view.requestLayout(); // 请求重新布局视图
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 在这里创建 ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_style, parent, false);
        return new ViewHolder(view);
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position, Style item );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image ;
        public ImageView leftStatusIcon ;
        public ViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.key_style_text);
            image = view.findViewById(R.id.key_style_image);
            leftStatusIcon = view.findViewById(R.id.keyboard_status_image);
        }
    }
    @Override
    public int getItemCount() {
        // 返回数据集的项数
        return itemList.size();
    }

    // 设置事件监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    private OnItemClickListener onItemClickListener;
}
