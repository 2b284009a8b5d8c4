/*
 * Builds the keyboard's three outer pages: positions before the last entry of pageItemList get a
 * paste strip over an inner ViewPager of 3-column item grids, and the rest get one 3-column grid.
 * Button taps go out through OnButtonClickListener, and item taps go to handleItemClick when the
 * context is a LoveKeyInputService. Pasted text is kept in aleadyPastString and pushed into every
 * tracked paste view. updateData and upDatePastStatue reset state and call notifyDataSetChanged,
 * and because getItemPosition returns POSITION_NONE every page is then rebuilt. One circle
 * indicator follows one inner pager at a time: it is bound when the first paste page is set up and
 * moved later by updateIndicator.
 */
package com.solrera.keyapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CustomKeyboardPageAdapter extends PagerAdapter {

    /**
     * Shared by all paste pages, but bound to only one inner pager at a time.
     */
    private CustomCircleIndicator indicator;
    private Context context;
    /**
     * Outer pager, searched by the "page" + position tags in updateIndicator.
     */
    private ViewPager viewPager;
    /**
     * One item list per outer page; a paste page splits its list further into inner pages, while a
     * normal page shows its list whole.
     */
    private List<List<Style>> pageItemList ;
    /**
     * Guards registering the indicator's observer, so only the first inner adapter bound after a
     * reset gets it.
     */
    private boolean isIndicatorSetup = false;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Empty means nothing has been pasted yet, so new pages show the hint and add icon; otherwise
     * they show this text instead.
     */
    private String aleadyPastString = "" ;
    /**
     * Filled as paste pages are built and thinned as they are destroyed. Emptied by updateData and
     * upDatePastStatue, just before all pages are rebuilt.
     */
    private List<TextView> pastedTextViews =  new ArrayList<>();
    public CustomKeyboardPageAdapter(Context context, List<List<Style>>  pageItemList , CustomCircleIndicator indicator, ViewPager viewPager, OnButtonClickListener onButtonClickListener) {
        this.context = context;
        this.aleadyPastString="";
        this.pageItemList  = pageItemList;
        this.indicator = indicator;
        this.viewPager = viewPager;
        this.onButtonClickListener = onButtonClickListener;
    }
    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        View view ;
        // Positions below the last index of pageItemList get the paste layout; e.g. with three
        // lists, positions 0 and 1 are paste pages and position 2 is the normal grid.
        if(position < pageItemList.size() -1) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_custom_keyboard_page, container, false);
            setupCustomKeyboardPage( view , position);
            // The tag lets updateIndicator find this page from the outer pager's current item.
            view.setTag("page" + position);
            // 将页面视图添加到容器中

            container.addView(view);

            // 设置事件监听器或其他操作
            ImageView backspace = view.findViewById(R.id.backspace);
            TextView clear = view.findViewById(R.id.clear);
            TextView send = view.findViewById(R.id.send);
            TextView fucation_btn = view.findViewById(R.id.paste_fucation_btn);
            TextView editText = view.findViewById(R.id.pasted_text_view);
            TextView animated_btn = view.findViewById(R.id.animated_btn);
            ImageView addIcon = view.findViewById(R.id.add_icon);
            LinearLayout animatedBtnLayout = view.findViewById(R.id.custom_animated_btn_layout);
            KeyboardDataBradgeManager key_manager = new KeyboardDataBradgeManager(this.context);
            // Scene type 1 selects the purple theme; any other value selects the blue one.
            int type = key_manager.getSceneMethod();
            // Tracked so that a paste on any page also updates this page; destroyItem drops it
            // again.
            this.pastedTextViews.add(editText);

            int btnId ;
            int textId;
            int drawableId;
            String textColor ;
            String textColor2 ;
            String information="";

            if(type == 1){
                btnId = R.drawable.past_btn_purple_corners; // 替换为默认的按钮背景 drawable id
                textId = R.drawable.past_you_text_white_corners;
                drawableId = R.drawable.purple_add_icon;
                textColor = "#844BFF";
                textColor2 = "#FFFFFF";
            }else {
                btnId = R.drawable.past_btn_corners;
                textId = R.drawable.past_you_text_white_corners;
                drawableId = R.drawable.blue_add_icon;
                textColor = "#5D75F9";
                textColor2 = "#FFFFFF";
            }
            // Position 1 is themed yellow whatever the scene type is, and positions 0 and 1 each
            // get their own hint text; other positions keep an empty hint.
            if(position  == 1 ){
                drawableId = R.drawable.yellow_add_icon;
                btnId = R.drawable.past_btn_yellow_corners;
                textId = R.drawable.past_you_text_light_yellow_corners;
                textColor = "#FFBB00";
                textColor2 = "#383248";
                information = "请粘贴你想和TA说的话";
            }else if(position == 0){
                information = "请粘贴TA的话";
            }

            if(fucation_btn != null) {
                fucation_btn.setBackgroundResource(btnId); // 设置文本的背景为默认的 drawable id
                fucation_btn.setTextColor(Color.parseColor(textColor2));
            }
            if(animatedBtnLayout != null) {
                animatedBtnLayout.setBackgroundResource(textId);
            }
            if(addIcon != null) {
                addIcon.setImageResource(drawableId);

                // 在需要的地方加载动画
                if (addIcon.getAnimation() == null) {
                    Animation blinkAnimation = AnimationUtils.loadAnimation(this.context, R.anim.blink);
                    addIcon.startAnimation(blinkAnimation);
                }
            }

            if(animated_btn != null) {
                animated_btn.setTextColor(Color.parseColor(textColor));
                animated_btn.setText(information);
            }

            // A page rebuilt after a paste shows the stored text in place of the hint and icon.
            if(!this.aleadyPastString.isEmpty()) {
                if(animated_btn != null) {
                    animated_btn.setVisibility(View.GONE);
                }
                if(editText != null) {
                    editText.setText(this.aleadyPastString);
                    editText.setVisibility(View.VISIBLE);
                    editText.setMaxLines(1);
                }
                if(addIcon != null) {
                    addIcon.setVisibility(View.GONE);

                }
            }

            // 设置按钮点击事件
            if(backspace != null) {
                // Each listener reads the onButtonClickListener field at tap time, so a later
                // setOnItemClickListener also applies to pages that are already built.
                backspace.setOnClickListener(v -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onBackspaceClick();
                    }
                });
                // A long press triggers the clear action rather than a single backspace.
                backspace.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // 在这里处理长按事件
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onClearClick();
                        }
                        // 返回 true 表示事件已被处理，不再触发onClick事件
                        // 如果你想继续触发onClick事件，可以返回 false
                        return true;
                    }
                });
            }

            if(send != null) {
                send.setOnClickListener(v -> {
                    if (onButtonClickListener != null) {
                        // Reports which outer page the send came from.
                        onButtonClickListener.onSendClick(position);
                    }
                });
            }

            if(clear != null) {
                clear.setOnClickListener(v -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onClearClick();
                    }
                });
            }

            if(fucation_btn != null) {
                fucation_btn.setOnClickListener(v -> {
                    // Both paste triggers need the hint view and the icon; if either is missing,
                    // the tap does nothing.
                    if (animated_btn != null && addIcon != null) {
                        this.clickPastAction(editText, animated_btn, addIcon);
                    }
                });
            }

            if(animatedBtnLayout != null) {
                animatedBtnLayout.setOnClickListener(v -> {
                    if (animated_btn != null && addIcon != null) {
                        this.clickPastAction(editText, animated_btn, addIcon);
                    }
                });
            }
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.activity_nomal_custom_keyboard_page, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.nomal_recycler_view); // 找到 RecyclerView
            view.setTag("page" + position);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3)); // 设置 LayoutManager
            // Leftover width is split into four gaps around three columns; e.g. if the conversions
            // returned 38 and 230, spacing = (230 - 114) / 4 = 29.
            int addWidth = Constants.convertPxToDp(38,context);
            int spaceWidth = Constants.convertPxToDp(230,context);
            int spacing = (spaceWidth - (addWidth*3))/4;
            recyclerView.addItemDecoration(new GridNomalSpacingItemDecoration(3,
                    spacing, Constants.convertDpToPixel(45, context)));
            CustomNomalKeyBoardItemAdapter adapter = new CustomNomalKeyBoardItemAdapter(context,pageItemList.get(position));
            // Taps on the normal page go to handleItemClick with type 2 and the flags true, false;
            // under any other context they are ignored.
            adapter.setOnItemClickListener((view1, position1, item) -> {
                if (context instanceof LoveKeyInputService) {
                    ((LoveKeyInputService) context).handleItemClick(2,view1,position1,item,true,false);
                }
            });
            recyclerView.setAdapter(adapter); // 设置 RecyclerView 的 Adapter
            container.addView(view);
        }
        return view;
    }

    /**
     * Null or empty clears the stored paste. Clearing the tracked views before
     * notifyDataSetChanged drops the views of pages that are about to be rebuilt. Resetting
     * isIndicatorSetup lets the first rebuilt paste page bind the indicator again.
     */
    public void upDatePastStatue(String pastStr){
        this.isIndicatorSetup = false;
        if(pastStr == null || pastStr.isEmpty()){
            this.aleadyPastString = "";
        }else {
            this.aleadyPastString = pastStr;
        }
        this.pastedTextViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads only the first clip item's text. No clip, no item, empty or
     * non-text content shows a toast. On success the text fills the tapped page and every tracked
     * page, then the listener and the paste event are notified.
     */
    private void clickPastAction(  TextView editText  , TextView animated_btn  ,ImageView addIcon ) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            ClipData.Item item = clip.getItemAt(0);
            CharSequence clipText = item.getText();
            if (clipText != null && clipText.length() > 0) {
                this.aleadyPastString = clipText.toString();
                if(animated_btn != null) {
                    animated_btn.setVisibility(View.GONE); // 隐藏按钮
                }
                editText.setText(this.aleadyPastString);
                editText.setVisibility(View.VISIBLE);
                editText.setMaxLines(1);
                addIcon.setVisibility(View.GONE);
                // Also sets the text on other pages that are already built, but their hint and
                // icon stay as they were until those pages are rebuilt.
                for (TextView currentEditText  : this.pastedTextViews) {
                    currentEditText.setText(this.aleadyPastString);
                    currentEditText.setVisibility(View.VISIBLE);
                }
                if (this.onButtonClickListener != null) {
                    this.onButtonClickListener.onPasteClick(clipText.toString());
                }
                KeyboardManager.keyboardDataEvent(context, KeyboardManager.KeyboardDataEventType.PASTE_HAVE_PERMISSION, null);
            } else {
                Toast.makeText(context,"请先复制",Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context,"请先复制",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Splits allItems into chunks of itemsPerPage, which must be above zero since i advances by
     * it, then appends a blank Style to a copy of the last chunk. The copy is needed because
     * subList is a view over allItems, so adding to it would insert into the source list. E.g. 20
     * items at 9 per page give chunks of 9, 9 and 2, and the last becomes 3 with the blank; an
     * empty list gives no pages and no blank.
     */
    private List<List<Style>> paginateData(List<Style> allItems, int itemsPerPage) {
        List<List<Style>> pages = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i += itemsPerPage) {
            int endIndex = Math.min(i + itemsPerPage, allItems.size());
            pages.add(allItems.subList(i, endIndex));
        }
        if (!pages.isEmpty()) {
            List<Style> lastPage = new ArrayList<>(pages.get(pages.size() - 1));
            lastPage.add(new Style());
            pages.set(pages.size() - 1, lastPage);
        }
        return pages;
    }

    /**
     * Gives this page an inner pager over its own item list. Only the first page set up since the
     * last reset gets the indicator; updateIndicator later moves it to the page in view.
     */
    private void setupCustomKeyboardPage(View view, int pageNum) {
        ViewPager viewPager = view.findViewById(R.id.inner_view_pager);

        List<Style> data = pageItemList.get(pageNum);
        List<List<Style>> pages = paginateData(data, Constants.pageCount); // 9 items per page (3x3 grid)
        PagerAdapter pagerAdapter = new InnerPagerAdapter(context, pages, pageNum);
        viewPager.setAdapter(pagerAdapter);

        if (!isIndicatorSetup && indicator != null) {
            indicator.setViewPager(viewPager);
            pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
            // 标记 indicator 已经设置过
            isIndicatorSetup = true;
        }
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Fixed at three pages regardless of the size of pageItemList.
        return 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is how
        // new data and paste state reach the views.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keeps pastedTextViews limited to the pages that are still attached.
        this.pastedTextViews.remove(((View) object).findViewById(R.id.pasted_text_view));
    }

    /**
     * Pages one paste page's items into 3-column grids; pageNum is the outer page they belong to.
     */
    public class InnerPagerAdapter extends PagerAdapter {

        private List<List<Style>> pages;
        private Context context;
        private int pageNum;

        public InnerPagerAdapter(Context context, List<List<Style>> pages , int pageNum) {
            this.context = context;
            this.pages = pages;
            this.pageNum = pageNum;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.page_custom_keyboard, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view); // 找到 RecyclerView
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3)); // 设置 LayoutManager
            int spacing = Constants.convertDpToPixel(3, context); // 计算对齐
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                    spacing)); // 设置 Item 之间的间距..

            // The last flag marks the page that holds the blank Style appended by paginateData.
            CustomKeyboardItemAdapter adapter = new CustomKeyboardItemAdapter(context,pages.get(position) , this.pageNum,position == pages.size() - 1);
            // Forwards taps with false as the fifth argument, whereas the normal page passes true.
            adapter.setOnItemClickListener((type, view1, position1, item, showBlanket) -> {
                if (this.context instanceof LoveKeyInputService) {
                    ((LoveKeyInputService) this.context).handleItemClick(type,view1,position1,item,false,showBlanket);
                }
            });
            recyclerView.setAdapter(adapter); // 设置 RecyclerView 的 Adapter
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }
    /**
     * Callbacks for the paste pages' buttons; onPasteClick receives the clipboard text that was
     * just stored.
     */
    public interface OnButtonClickListener {
        void onSendClick(int position);
        void onBackspaceClick();
        void onClearClick();
        void onPasteClick(String clipped);

    }
    // 设置事件监听器
    public void setOnItemClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }
    /**
     * Swaps in new per-page lists but keeps the pasted text, then forces every page to be rebuilt.
     */
    public void updateData(List<List<Style>> newPageitemList) {
        this.isIndicatorSetup = false;
        this.pageItemList  = newPageitemList;
        this.pastedTextViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Moves the indicator to the inner pager of the outer page at currentItem, found through its
     * tag, and does nothing if that page is not built. The indicator is rebound on every call, but
     * the observer is registered only while isIndicatorSetup is false.
     */
    public void updateIndicator(int currentItem){
        View customKeyboardPageView = viewPager.findViewWithTag("page" + currentItem);
        if (customKeyboardPageView != null) {
            ViewPager pageViewPager = customKeyboardPageView.findViewById(R.id.inner_view_pager);
            if (indicator != null ) {
                this.indicator.setViewPager(pageViewPager);
                InnerPagerAdapter adapter = (InnerPagerAdapter) pageViewPager.getAdapter();
                if( adapter != null && !isIndicatorSetup ){
                    adapter.registerDataSetObserver(indicator.getDataSetObserver());
                    isIndicatorSetup = true;
                }
            }
        }
    }
}
