/*
 * Binds one page of keyboard styles to item_key_style views. On the last page the final position
 * becomes an add slot whose icon colour depends on the scene method. Other positions show the
 * style title, a fixed image and a status badge picked from UserUtil.getDisplayValue. Clicks go to
 * the registered listener with the page number, the position, the Style and a flag that marks the
 * add slot.
 */
package com.solrera.keyapp;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomKeyboardItemAdapter extends RecyclerView.Adapter<CustomKeyboardItemAdapter.ViewHolder> {

    private List<Style> itemList;
    private OnItemClickListener onItemClickListener;
    private Context context;
    private int pageNumber;
    private boolean isLastPage;

    public CustomKeyboardItemAdapter(Context context, List<Style> itemList,int pageNumber,boolean isLastPage) {
        this.context = context;
        this.itemList = itemList;
        this.pageNumber = pageNumber;
        this.isLastPage = isLastPage;
    }
    /**
     * The margin is given in dp and converted with the screen density, then truncated. For
     * example, 4 at density 3.0 gives 12 px. Views whose layout params have no margins are left
     * unchanged.
     */
    private void setLeftMargin(View view,int margin){
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            float density = view.getResources().getDisplayMetrics().density;
            params.leftMargin = (int) (margin * density);
            view.requestLayout();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CustomKeyboardItemAdapter.ViewHolder holder, int position) {
        // Holders are recycled, so the add overlay is hidden first. Otherwise a holder that last
        // showed the add slot would keep it on a normal item.
        holder.lastAddIconImageBG.setVisibility(View.GONE);
        // The add slot still passes the list's last Style to the listener, so that item stands for
        // the add button and is not shown.
        Style model = itemList.get(position);
        // 判断是否为最后一页并且当前Item位于最后一格
        if (isLastPage && position == itemList.size() - 1) {
            // 当前为最后一页并且位于最后一格，显示加号图片
            int scene = new KeyboardDataBradgeManager(this.context).getSceneMethod();
            // Scene 1 gives the purple icon, and every other value gives the blue one. The scene
            // is read again on each bind.
            if (scene == 1) {
                holder.lastAddIconImage.setImageResource(R.drawable.key_board_last_item_add_icon_purple);
            }
            else {
                holder.lastAddIconImage.setImageResource(R.drawable.key_board_last_item_add_icon_blue);
            }

            holder.lastAddIconImageBG.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The listener is read at click time, so one set after binding still receives
                // clicks. A null listener makes the click do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pageNumber,v,position,model,true);
                }
            });
        }else {
            holder.lastAddIconImageBG.setVisibility(View.GONE);
            holder.title.setMaxLines(1);
            holder.title.setText(model.getTitle());
            holder.title.setTextSize(14);
            // From API 26 the text shrinks in steps of 1 between 1 and 14 in dp. Older versions
            // keep a fixed 14 sp on one line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                holder.title.setAutoSizeTextTypeUniformWithConfiguration(1,14,1,TypedValue.COMPLEX_UNIT_DIP);
            }
            holder.title.setText(model.getTitle());
            holder.image.setImageResource(R.drawable.key_board_item_image);
            // Value 1 shows the fire badge, 2 the new badge with a 4 dp left margin, 3 the lock
            // badge, and any other value hides the badge. Every branch sets the margin, so a
            // recycled holder does not keep the 4 dp from an earlier "new" item.
            int value = UserUtil.getDisplayValue(UserUtil.getUserModel(context), model);
            switch (value){
                default:
                    holder.leftStatusIcon.setVisibility(View.GONE);
                    setLeftMargin(holder.leftStatusIcon,0);
                    break;
                case 1:
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_fire);
                    setLeftMargin(holder.leftStatusIcon,0);
                    break;
                case 2:
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_new);
                    setLeftMargin(holder.leftStatusIcon,4);
                    break;
                case 3:
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setImageResource(R.drawable.keyboard_icon_lock);
                    setLeftMargin(holder.leftStatusIcon,0);
                    break;
            }
            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pageNumber,v,position,model,false);
                }
            });
        }
    }

    @NonNull
    @Override
    public CustomKeyboardItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the inflated view gets matching layout params, and attachToRoot
        // is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_style, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the child views once for each inflated item so that binding does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public ImageView leftStatusIcon;
        public FrameLayout lastAddIconImageBG;
        public ImageView lastAddIconImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.key_style_text);
            image = itemView.findViewById(R.id.key_style_image);
            leftStatusIcon = itemView.findViewById(R.id.keyboard_status_image);
            lastAddIconImageBG = itemView.findViewById(R.id.key_board_last_item_add_icon);
            lastAddIconImage = itemView.findViewById(R.id.key_board_last_item_add_icon_image);
        }
    }

    public interface OnItemClickListener {
        /**
         * isLastIcon is true only for the add slot on the last page.
         */
        void onItemClick(int pageNumber, View itemView, int position, Style model, boolean isLastIcon);
    }

    /**
     * Replaces any earlier listener, and passing null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }
}
