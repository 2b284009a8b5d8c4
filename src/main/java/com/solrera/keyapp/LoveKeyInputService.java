/*
 * Turns the system keyboard into a panel of reply styles instead of letter keys: the user pastes
 * the other party's message, taps a style, and the text a server returns is committed into the
 * focused field. onCreateInputView inflates the layout, wires the settings, VIP and emoji
 * overlays, builds three tabs from the stored scene value and requests the style list and the VIP
 * offers. onStartInputView repeats both requests unless the view last closed because of this
 * keyboard's own send action. Network replies arrive through NetworkUtil callbacks and are applied
 * by posting to one main-looper handler, where updateUI builds or refreshes the pager and 500 ms
 * delayed posts line up the tab highlight, current page, theme and send button. A static reference
 * to the running service lets the static loading and toast helpers draw overlays into the
 * keyboard_page frame, so they need onCreate to have run.
 */
package com.solrera.keyapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrera.keyapp.emoji.KeyboardEmojiCateItemDecoration;
import com.solrera.keyapp.emoji.KeyboardEmojiView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input method service for this keyboard. It answers VipPageHandler through showVipLayout, and
 * answers the page adapter's button listener through onBackspaceClick, onSendClick, onClearClick
 * and onPasteClick; the adapter receives this instance as its listener in setupViewPager.
 */
public class LoveKeyInputService extends InputMethodService implements VipPageHandler, CustomKeyboardPageAdapter.OnButtonClickListener {
    private static final String TAG = "LoveKeyInputService";
    /**
     * Assigned in onCreate and read by getInputService, getCurrentPackageName and the static
     * loading and toast helpers, so those calls need the service to exist first.
     */
    private static LoveKeyInputService inputService;

    private View inputView;
    private View loadingView;
    private View toastView;
    private ViewPager viewPager;
    private CustomCircleIndicator indicator;
    private LinearLayout tabsContainer;
    /**
     * Bound to the main looper in onCreate. Network results, delayed tab selection, toasts and
     * toast dismissal are all posted here so that view changes run on the UI thread.
     */
    private Handler handler;
    /**
     * Made in setupViewPager; updateUI keeps it and only swaps its data while the pager still
     * holds this very adapter.
     */
    public CustomKeyboardPageAdapter adapter;
    /**
     * Pending dismissal for the current toast overlay. showToast cancels it before putting up a
     * new toast, so an older timer cannot remove the newer message.
     */
    private Runnable toastRunnable;
    private FrameLayout changeConfigPage;
    private FrameLayout openVipGridPage;
    public SegmentView segmentViewGender;
    public SegmentView segmentViewScene;
    private Button saveChangeSenceButton;
    private Button openMainAppVipButton;
    /**
     * Last index passed to changeButtonBackground, stored even when that page was not found, so
     * the save button can re-theme the same page after the scene changes.
     */
    private int pageViewChangeIndex = 0;
    /**
     * Tab that updateUI reselects after refreshing existing pages. autoJumpKeyboardCategory sets
     * it to 2 and onFinishInputView puts it back to 0.
     */
    private int autoJumpIndex = 0;
    /**
     * Busy flag for a style request. handleItemClick sets it before sending and ignores further
     * taps until either network callback clears it on the main thread.
     */
    private boolean isGetNetResponse = false;
    /**
     * Three tab titles; the third title depends on the stored scene and is chosen again in
     * onCreateInputView and when settings are saved.
     */
    private List<String> tabs = Arrays.asList("\u5e2e\u4f60\u56de", "\u8d85\u4f1a\u8bf4", "\u82b1\u5f0f\u5f00\u573a");
    private RecyclerView vipRecyclerView;
    private VipItemAdapter vipItemAdapter;
    private List<VipSegmentModel.Data> vipItems = new ArrayList<>();
    /**
     * Text handed over by onPasteClick. Reply pages refuse to send without it, and it is cleared
     * when input or the input view finishes and when settings are saved.
     */
    private String pastedString = "";
    /**
     * Set by sendTextAction just before the send editor action, so the next onStartInputView skips
     * one round of refetching and clears it there.
     */
    private Boolean isClickSendBtn = false;
    /**
     * Stops showLoading from adding the same loading view twice; it is set only once the view is
     * actually attached and is cleared by dismissLoading.
     */
    private boolean isLoading = false;
    private KeyboardEmojiView emojiView;
    private int segmentGenderValue;
    /**
     * Offer chosen in the VIP list. It stays null until an item is tapped, and the open button
     * refuses to continue while it is null.
     */
    private VipSegmentModel.Data vipSelectData;
    /**
     * Reloaded from UserUtil on every onStartInputView.
     */
    private UserModel currentUserModel;

    /**
     * Returns null until onCreate has run.
     */
    public static LoveKeyInputService getInputService() {
        return inputService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inputService = this;
        // Looper.getMainLooper makes every posted task run on the UI thread, whichever thread
        // posts it.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads, through the static instance, the package name of the editor currently bound to the
     * service, and logs it before returning it.
     */
    public static String getCurrentPackageName() {
        EditorInfo attribute = inputService.getCurrentInputEditorInfo();
        String packageName = attribute.packageName;
        Log.d(TAG, "packageName: " + packageName);
        return packageName;
    }

    @Override
    public View onCreateInputView() {
        // The field must hold the new view before the next calls, because configVipViews,
        // configSenceViews and setupTabs read inputView rather than a parameter. setupViews runs
        // first since it binds the pager and indicator that the tabs and pages rely on.
        inputView = LayoutInflater.from(this).inflate(R.layout.keyboard_layout, null);
        setupViews(inputView);
        configVipViews();
        configSenceViews();
        // Only a stored value of 1 picks the first title set; any other value, 0 included, picks
        // the second set.
        int sceneType = new KeyboardDataBradgeManager(this).getSceneMethod();
        if (sceneType == 1) {
            tabs = Arrays.asList("\u5e2e\u4f60\u56de", "\u8d85\u4f1a\u8bf4", "\u82b1\u5f0f\u5f00\u573a");
        } else {
            tabs = Arrays.asList("\u5e2e\u4f60\u56de", "\u8d85\u4f1a\u8bf4", "\u65e5\u5e38\u8bdd\u672f");
        }
        setupTabs(tabs);
        // Exceptions thrown while the two requests are being issued are dropped, so the inflated
        // view is still returned to the system.
        try {
            getMyKeyBoardListData();
            getVipSetmentData();
        } catch (Exception e) {

        }
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        currentUserModel = UserUtil.getUserModel(this);
        // When the view last closed because sendTextAction fired the send action, this start skips
        // the refetch and only clears the flag, so one send costs no extra requests. Any other
        // start refreshes styles and offers and passes 1 to KeyboardDataBradgeManager's
        // keyboard-active notice.
        if (!isClickSendBtn) {
            getMyKeyBoardListData();
            getVipSetmentData();
            new KeyboardDataBradgeManager(this).notifyFlutterForKeyboardActive(1);
        } else {
            isClickSendBtn = false;
        }
    }


    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // Clears the pasted text, so the next editor starts with none and reply pages ask for a
        // new paste.
        pastedString = "";
        if (viewPager != null && adapter != null) {
            // After 500 ms the adapter's paste state is also reset to empty, matching the cleared
            // field.
            handler.postDelayed(()->{
                adapter.upDatePastStatue("");
            }, 500);
        }
        // Any open settings or VIP overlay is slid away so the next opening shows the keyboard
        // pages.
        if (changeConfigPage != null && changeConfigPage.getVisibility() == View.VISIBLE) {
            hideConfigLayout();
        }
        if (openVipGridPage != null && openVipGridPage.getVisibility() == View.VISIBLE) {
            hideVipLayout();
        }
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // Only logs; the data refresh happens in onStartInputView.
        Log.d(TAG, "onStartInput called with attribute: " + attribute);
    }

    /**
     * Builds the style-list request from stored settings, treating a stored 0 as 1 for both
     * values. Only the scene goes into the body, as category; the sex value only shapes the file
     * name passed as the fourth argument. Example: scene 0 and sex 2 give category 1 and the name
     * data_cache_post_sence1_sex2.json. The sex choice is applied later, in updateUI, when the
     * lists are picked.
     */
    private void getMyKeyBoardListData() {
        Map<String, Object> params = new HashMap<>();
        int sceneType = new KeyboardDataBradgeManager(this).getSceneMethod();
        if (sceneType == 0) {
            sceneType = 1;
        }
        int sexType = new KeyboardDataBradgeManager(this).getSexMethod();
        if (sexType == 0) {
            sexType = 1;
        }
        params.put("category", sceneType);
        NetworkUtil.postRequest(this, "api/keyboard/myKeyboard", params, String.format("data_cache_post_sence%d_sex%d.json", sceneType, sexType) ,
                handler, new NetworkUtil.NetworkCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Code 10000 is the only value treated as success; the model is then handed to
                    // updateUI through the handler.
                    MyKeyboardListModel model = new Gson().fromJson(response, MyKeyboardListModel.class);
                    if (model != null && model.getCode() == 10000) {
                        handler.post(() -> {
                            updateUI(model);
                        });
                    } else {
                        // A parsed reply with any other code, or no model at all, shows a fixed
                        // message; the context is the inflated view when there is one, else the
                        // service.
                        showToastOnMainThread(inputView != null ? inputView.getContext() : LoveKeyInputService.this, "No data available");
                    }
                } catch (JsonSyntaxException e) {
                    showToastOnMainThread(inputView != null ? inputView.getContext() : LoveKeyInputService.this, "Error parsing JSON response");
                }
            }

            // Failures have no effect, so the pages keep whatever data they already showed.
            @Override
            public void onFailure(Exception e) {

            }
        }, this);
    }

    /**
     * Loads the VIP offers with a GET carrying the fixed values channel 3 and pop_type 1, and
     * fills the horizontal offer list in the VIP overlay.
     */
    private void getVipSetmentData() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", 3);
        params.put("pop_type", 1);
        NetworkUtil.getRequest(this, "api/vipSetMeal", params, "data_cache_vip.json", handler, new NetworkUtil.NetworkCallback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(String response) {
                try {
                    VipSegmentModel model = new Gson().fromJson(response, VipSegmentModel.class);
                    if (model != null && model.getCode() == 10000) {
                        handler.post(() -> {
                            // Update UI with the new data
                            vipItems.clear();
                            // The list is cleared and refilled, not replaced, so it stays the same
                            // object configVipViews handed to VipItemAdapter before
                            // notifyDataSetChanged is called.
                            vipItems.addAll(model.getData());
                            if (vipItemAdapter != null) {
                                vipItemAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Shows the server's own message when a model was parsed, else a fixed
                        // text.
                        showToastOnMainThread(inputView != null ? inputView.getContext() : LoveKeyInputService.this, model != null ? model.getMessage() : "No data available");
                    }
                } catch (JsonSyntaxException e) {
                    showToastOnMainThread(inputView != null ? inputView.getContext() : LoveKeyInputService.this, "Error parsing JSON response");
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, this);
    }


    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        pastedString = "";
        autoJumpIndex = 0;
        if (viewPager != null && adapter != null) {
            handler.postDelayed(()->{
                adapter.upDatePastStatue("");
                clickTabbarForChangeKeyboardCategory(0, adapter);
                viewPager.setCurrentItem(0);
                changeButtonBackground(0);
            }, 500);

        }
    }

    /**
     * Turns a style-list reply into the data for three pages. It returns early without touching
     * the pager when data or keyboard styles are missing.
     */
    private void updateUI(MyKeyboardListModel model) {
        if (model.getData() == null) {
            return;
        }
        if (model.getData().getKeyboardStyle() == null) {
            return;
        }
        // The female style list must be present and non-empty even when the stored sex selects the
        // male lists.
        if (model.getData().getKeyboardStyle().getFemale() == null || model.getData().getKeyboardStyle().getFemale().size() == 0) {
            return;
        }
        int sexMethod = new KeyboardDataBradgeManager(this).getSexMethod();
        List<Style> replyStyle = null;
        List<Style> talkStyle = null;
        List<Style> openingStyle = null;
        // A stored sex of 1 takes the male lists; any other value, 0 included, takes the female
        // ones. Pages 0 and 1 both receive the same keyboard style list, while page 2 receives the
        // greeting list.
        if (sexMethod == 1) {
            replyStyle = model.getData().getKeyboardStyle().getMale();
            talkStyle = model.getData().getKeyboardStyle().getMale();
            openingStyle = model.getData().getSayHi().getMale();
        } else {
            replyStyle = model.getData().getKeyboardStyle().getFemale();
            talkStyle = model.getData().getKeyboardStyle().getFemale();
            openingStyle = model.getData().getSayHi().getFemale();
        }
        // The order matters: it matches the tab order and the index 2 checks in
        // changeButtonBackground, clickTabbarForChangeKeyboardCategory and handleItemClick.
        List<List<Style>> pageData = new ArrayList<>();
        pageData.add(replyStyle);
        pageData.add(talkStyle);
        pageData.add(openingStyle);
        // A pager made again with the input view has no adapter yet and gets its own below.
        if (viewPager != null && adapter != null && viewPager.getAdapter() == adapter) {
            adapter.updateData(pageData);
            adapter.upDatePastStatue("");
            // The tab and page selection waits 500 ms so the pager's pages exist by then.
            // changeButtonBackground finds a page by the tag "page" + index, and if the page is
            // not attached it only logs. A tab that a stored orientation opened stays until the
            // input view finishes.
            handler.postDelayed(()->{
                clickTabbarForChangeKeyboardCategory(autoJumpIndex, adapter);
                viewPager.setCurrentItem(autoJumpIndex);
                changeButtonBackground(autoJumpIndex);

            }, 500);

        } else {
            // First data for this pager: builds the adapter and page listener, then selects the
            // first tab after 500 ms.
            setupViewPager(pageData);

            handler.postDelayed(()->{
                clickTabbarForChangeKeyboardCategory(0, adapter);
                viewPager.setCurrentItem(0);
                changeButtonBackground(0);
            }, 500);

        }
        // Repeats the keyboard-active notice with 1 once the pages are filled.
        new KeyboardDataBradgeManager(this).notifyFlutterForKeyboardActive(1);
        // Runs after the selection posts above are queued, so its own 500 ms post for tab 2
        // reaches the same handler later, and its choice wins over tab 0 or the refreshed
        // autoJumpIndex.
        autoJumpKeyboardCategory();
    }

    /**
     * Acts once on a tab location stored elsewhere: it reads the value and at once writes 0 back,
     * so a later call does nothing. A value of 2 opens the third tab after 500 ms and records it
     * in autoJumpIndex, so a later refresh in updateUI keeps that tab. A value of 3 slides in the
     * emoji panel after 300 ms, and other values change nothing.
     */
    public void autoJumpKeyboardCategory() {
        int keyboardCategoryJumpIndex = new KeyboardDataBradgeManager(this).getKeyboardLocationMethod();
        new KeyboardDataBradgeManager(this).updateKeyboardLocationMethod(0);
        if (keyboardCategoryJumpIndex == 2) {
            autoJumpIndex = 2;
            if (adapter != null && viewPager != null) {
                handler.postDelayed(()->{
                    clickTabbarForChangeKeyboardCategory(keyboardCategoryJumpIndex, adapter);
                    viewPager.setCurrentItem(2);
                }, 500);
            }
        }
        if (keyboardCategoryJumpIndex == 3) {
            handler.postDelayed(()->{
                showEmojiLayout();
            }, 300);

        }
    }

    /**
     * Single place that styles the tabs and the page indicator. The tab at index gets a rounded
     * background in the color resource kept in its tag, and every other tab goes back to the
     * selector drawable. changeButtonBackground(index) is called once per tab with the same index.
     * Index 2 hides the indicator; 0 and 1 show it and let the adapter move it.
     */
    public void clickTabbarForChangeKeyboardCategory(int index, CustomKeyboardPageAdapter adapter) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (i == index) {
                // Every tab must carry an integer tag; createTabView sets one only for indexes 0
                // to 2, so this works for tab lists of up to three titles.
                int colorResId = (int) tab.getTag();
                GradientDrawable selectedDrawable = new GradientDrawable();
                selectedDrawable.setColor(ContextCompat.getColor(LoveKeyInputService.this, colorResId));
                selectedDrawable.setCornerRadius(27);
                tab.setBackground(selectedDrawable);
                tab.setSelected(true);
            } else {
                tab.setBackground(ContextCompat.getDrawable(LoveKeyInputService.this, R.drawable.tab_background_selector));
                tab.setSelected(false);
            }

            changeButtonBackground(index);

        }
        // The greeting page has no indicator, so it is hidden there instead of being updated.
        if (index == 2) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.updateIndicator(index);
            }
        }
    }

    /**
     * Old tabs are removed first because the save button calls this again with new titles. The
     * first tab's highlight is applied in a post, so it runs after the new children are attached.
     */
    private void setupTabs(List<String> tabTitles) {
        tabsContainer = inputView.findViewById(R.id.tabs_container);
        if (tabsContainer.getChildCount() > 0) {
            tabsContainer.removeAllViews();
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tab = createTabView(tabTitles.get(i), i);
            tabsContainer.addView(tab);
        }

        // Ensure first tab is selected initially
        tabsContainer.post(() -> {
            TextView firstTab = (TextView) tabsContainer.getChildAt(0);
            if (firstTab != null) {
                int colorResId = (int) firstTab.getTag();
                GradientDrawable selectedDrawable = new GradientDrawable();
                selectedDrawable.setColor(ContextCompat.getColor(LoveKeyInputService.this, colorResId));
                selectedDrawable.setCornerRadius(27);
                firstTab.setBackground(selectedDrawable);
                firstTab.setSelected(true);
            }
        });
    }


    /**
     * Builds one tab with fixed pixel padding, 13 sp bold text and the selector background. Its
     * tag stores the color resource that clickTabbarForChangeKeyboardCategory and setupTabs use
     * for the highlight.
     */
    private TextView createTabView(String title, int index) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setPadding(18, 8, 18, 8);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(13);
        tab.setTextColor(Color.parseColor("#383248"));
        tab.setTypeface(null, Typeface.BOLD);
        tab.setBackground(ContextCompat.getDrawable(LoveKeyInputService.this, R.drawable.tab_background_selector));
        if (index == 0) {
            tab.setTag(R.color.keyboard_type_select_color_1);
        } else if (index == 1) {
            tab.setTag(R.color.keyboard_type_select_color_2);
        } else if (index == 2) {
            tab.setTag(R.color.keyboard_type_select_color_3);
        }
        tab.setSelected(index == 0);

        // A tap only changes the pager page; the tab highlight then follows from the pager's
        // onPageSelected listener set in setupViewPager.
        tab.setOnClickListener(v -> {
            viewPager.setCurrentItem(index);
        });

        return tab;
    }

    /**
     * Applies the scene theme and the send button state for one page. The page is looked up by the
     * tag "page" plus index; when it is missing the method only logs, though the index is still
     * stored. Scene 1 gets the love gradient and purple icons, and any other scene gets the work
     * gradient and blue icons.
     */
    private void changeButtonBackground(int index) {
        View pageView = viewPager.findViewWithTag("page" + index);
        pageViewChangeIndex = index;
        if (pageView != null) {
            if (new KeyboardDataBradgeManager(this).getSceneMethod() == 1) {
                // Set the background of the key_board_background_gradient_view
                if (inputView != null) {
                    LinearLayout keyboardBackground = inputView.findViewById(R.id.key_board_background_gradient_view);
                    if (keyboardBackground != null) {
                        keyboardBackground.setBackgroundResource(R.drawable.gradient_love_background);
                    }
                }
                if (inputView != null) {
                    ImageView kPEmojiBtn = inputView.findViewById(R.id.emoji_btn);
                    if (kPEmojiBtn != null) {
                        kPEmojiBtn.setImageResource(R.drawable.emoji_icon01);
                    }
                    ImageView kPSwitchKeyboardBtn = inputView.findViewById(R.id.key_board_switch_icon);
                    if (kPSwitchKeyboardBtn != null) {
                        kPSwitchKeyboardBtn.setImageResource(R.drawable.switch_keyboard_btn_icon_purple);
                    }
                    ImageView kPSetKeyboardBtn = inputView.findViewById(R.id.key_board_qinmidu_icon);
                    if (kPSetKeyboardBtn != null) {
                        kPSetKeyboardBtn.setImageResource(R.drawable.open_setting_page_icon_purple);
                    }
                }
            } else {
                // Set the background of the key_board_background_gradient_view
                if (inputView != null) {
                    LinearLayout keyboardBackground = inputView.findViewById(R.id.key_board_background_gradient_view);
                    if (keyboardBackground != null) {
                        keyboardBackground.setBackgroundResource(R.drawable.gradient_work_background);
                    }
                }
                if (inputView != null) {
                    ImageView kPEmojiBtn = inputView.findViewById(R.id.emoji_btn);
                    if (kPEmojiBtn != null) {
                        kPEmojiBtn.setImageResource(R.drawable.emoji_icon02);
                    }
                    ImageView kPSwitchKeyboardBtn = inputView.findViewById(R.id.key_board_switch_icon);
                    if (kPSwitchKeyboardBtn != null) {
                        kPSwitchKeyboardBtn.setImageResource(R.drawable.switch_keyboard_icon_blue);
                    }
                    ImageView kPSetKeyboardBtn = inputView.findViewById(R.id.key_board_qinmidu_icon);
                    if (kPSetKeyboardBtn != null) {
                        kPSetKeyboardBtn.setImageResource(R.drawable.open_setting_page_icon_blue);
                    }
                }
            }
            // Pages 0 and 1 always disable send. Page 2 enables it only when the focused field
            // holds text. Example: with "hi" in the field the length is 2 and the clear button
            // slides in; with an empty field it slides out.
            if (index == 0) {
                disableSendButton(viewPager);
            } else if (index == 1) {
                disableSendButton(viewPager);
            } else if (index == 2) {
                // Without an input connection there is no field to read, so send is disabled as
                // for an empty field.
                InputConnection inputConnection = getCurrentInputConnection();
                if (inputConnection != null) {
                    // The extracted text is the whole field, not just the part before the cursor. An
                    // editor that gives none counts as empty.
                    ExtractedText extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                    CharSequence allText = extractedText != null ? extractedText.text : null;
                    if (allText != null && allText.length() > 0) {
                        enableSendButton(viewPager);
                    } else {
                        disableSendButton(viewPager);
                    }
                } else {
                    disableSendButton(viewPager);
                }
            }
        } else {
            Log.d(TAG, "Page view is null for position: " + index);
        }
    }


    /**
     * Creates the adapter with the indicator, the pager and this service as button listener. The
     * page listener routes every selected page, whether from a swipe or a tab tap, into
     * clickTabbarForChangeKeyboardCategory.
     */
    private void setupViewPager(List<List<Style>> stringList) {
        adapter = new CustomKeyboardPageAdapter(this, stringList, indicator, viewPager, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // No-op
            }

            @Override
            public void onPageSelected(int position) {
                clickTabbarForChangeKeyboardCategory(position, adapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // No-op
            }
        });
    }

    /**
     * Binds the overlay pages, pager and indicator and wires the toolbar buttons. Each button is
     * optional and only gets a listener when it is found. The indicator receives its two drawables
     * here, before any page data arrives.
     */
    private void setupViews(View inputView) {
        changeConfigPage = inputView.findViewById(R.id.change_config_page);
        openVipGridPage = inputView.findViewById(R.id.open_vip_gride_page);
        viewPager = inputView.findViewById(R.id.view_pager);
        indicator = inputView.findViewById(R.id.indicator);

        Drawable unselectedDrawable = ContextCompat.getDrawable(this, R.drawable.indicator_unselected);
        Drawable selectedDrawable = ContextCompat.getDrawable(this, R.drawable.indicator_selected);
        indicator.setIndicatorDrawables(unselectedDrawable, selectedDrawable);

        ImageView kPEmojiBtn = inputView.findViewById(R.id.emoji_btn);
        ImageView kPSwitchKeyboardBtn = inputView.findViewById(R.id.key_board_switch_icon);
        ImageView kPSetKeyboardBtn = inputView.findViewById(R.id.key_board_qinmidu_icon);
        ImageView kPClossBackBtn = inputView.findViewById(R.id.back_button);
        ImageView kPClossSetVipBtn = inputView.findViewById(R.id.close_button);
        Button kpOpenIntimacySetPageBtn = inputView.findViewById(R.id.setting_open_intimacy_button);

        if (kPEmojiBtn != null) {
            kPEmojiBtn.setOnClickListener(v -> {
                showEmojiLayout();
            });
        }
        if (kPSetKeyboardBtn != null) {
            kPSetKeyboardBtn.setOnClickListener(v -> {
                showConfigLayout();
            });
        }

        if (kPSwitchKeyboardBtn != null) {
            kPSwitchKeyboardBtn.setOnClickListener(v -> {
                showInputMethodPicker();
            });
        }
        if (kPClossBackBtn != null) {
            kPClossBackBtn.setOnClickListener(v -> {
                hideConfigLayout();
            });
        }
        if (kPClossSetVipBtn != null) {
            kPClossSetVipBtn.setOnClickListener(v -> {
                hideVipLayout();
            });
        }
        // Closes the settings page before broadcasting intimacy_page=1 through
        // openMainIntimacyApp.
        if (kpOpenIntimacySetPageBtn != null) {
            kpOpenIntimacySetPageBtn.setOnClickListener(v -> {
                hideConfigLayout();
                openMainIntimacyApp("intimacy_page=1");
            });
        }
    }

    /**
     * Shows the emoji panel over the keyboard pages. One panel is created lazily and reused; it is
     * first removed from any earlier parent, such as the frame of a previous input view, so it can
     * be added to the current keyboard_page frame. Nothing is shown unless the inflated root is a
     * FrameLayout holding keyboard_page. The panel reloads its page data and slides up from its
     * own height to 0 over 100 ms.
     */
    private void showEmojiLayout() {
        if (emojiView == null) {
            emojiView = new KeyboardEmojiView(getApplicationContext());
        }
        ViewGroup emojiParent = (ViewGroup) emojiView.getParent();
        if (emojiParent != null) {
            emojiParent.removeView(emojiView);
        }
        if (inputView instanceof FrameLayout && inputView.findViewById(R.id.keyboard_page) != null) {
            FrameLayout frameLayout = inputView.findViewById(R.id.keyboard_page);
            if (emojiView.getParent() == null) {
                frameLayout.addView(emojiView);
                emojiView.setTranslationY(emojiView.getHeight());
                emojiView.updatePageData();
                ObjectAnimator animator = ObjectAnimator.ofFloat(emojiView, "translationY", emojiView.getHeight(), 0f);
                animator.setDuration(100);
                animator.start();
            }
        }
    }

    /**
     * Opens the system dialog for choosing another input method.
     */
    private void showInputMethodPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
        }
    }

    /**
     * Fills the gender and scene segment controls from stored values. The segment index is the
     * stored value minus 1, clamped at 0, so stored 0 or 1 gives index 0 and stored 2 gives index
     * 1.
     */
    private void configSenceViews() {
        segmentViewGender = inputView.findViewById(R.id.segmentview_gender);
        if (segmentViewGender != null) {
            segmentViewGender.setSegmentText("\u7537\u751f", 0);
            segmentViewGender.setSegmentText("\u5973\u751f", 1);
            int sexGenderValue = new KeyboardDataBradgeManager(this).getSexMethod();
            segmentViewGender.setSelect(Math.max(sexGenderValue - 1,0));
        }
        segmentViewScene = inputView.findViewById(R.id.segmentview_scene);
        if (segmentViewScene != null) {
            segmentViewScene.setSegmentText("\u604b\u7231", 0);
            segmentViewScene.setSegmentText("\u804c\u573a", 1);
            int senceValue = new KeyboardDataBradgeManager(this).getSceneMethod();
            segmentViewScene.setSelect(Math.max(senceValue - 1,0));
        }

        saveChangeSenceButton = inputView.findViewById(R.id.save_change_sence_button);
        if (saveChangeSenceButton != null) {
            saveChangeSenceButton.setOnClickListener(v -> {
                // The segment index plus 1 becomes the stored value: index 0 is saved as 1 and
                // index 1 as 2.
                int sexValue = segmentViewGender.getSelect() + 1;
                int senceValue = segmentViewScene.getSelect() + 1;
                new KeyboardDataBradgeManager(this).updateSexMethod(sexValue);
                new KeyboardDataBradgeManager(this).updateSceneMethod(senceValue);
                Map<String, Object> params = new HashMap<>();
                params.put("sex", sexValue);
                params.put("scene", senceValue);
                // Stores both values locally first, then hands the same pair to
                // KeyboardDataBradgeManager under the keys sex and scene.
                new KeyboardDataBradgeManager(this).notifyFlutterToSaveGenderAndSexValue(params);
                Context context = this;
                if (inputView != null) {
                    context = inputView.getContext();
                }
                showToastOnMainThread(context,"\u8bbe\u7f6e\u6210\u529f");
                // Re-themes the page last shown, since the stored scene just changed and
                // changeButtonBackground reads it.
                changeButtonBackground(pageViewChangeIndex);
                if (senceValue == 1) {
                    tabs = Arrays.asList("\u5e2e\u4f60\u56de", "\u8d85\u4f1a\u8bf4", "\u82b1\u5f0f\u5f00\u573a");
                } else {
                    tabs = Arrays.asList("\u5e2e\u4f60\u56de", "\u8d85\u4f1a\u8bf4", "\u65e5\u5e38\u8bdd\u672f");
                }
                setupTabs(tabs);
                // Refetches with the new scene as category; the pager picks up the result in
                // updateUI.
                getMyKeyBoardListData();
                // Drops the pasted text, so reply pages ask for a new paste after a settings
                // change.
                pastedString = "";
                // Highlight the first tab if the container has children
                if (tabsContainer != null && tabsContainer.getChildCount() > 0) {
                    TextView firstTab = (TextView) tabsContainer.getChildAt(0);
                    if (firstTab != null) {
                        int colorResId = (int) firstTab.getTag();
                        GradientDrawable selectedDrawable = new GradientDrawable();
                        selectedDrawable.setColor(ContextCompat.getColor(LoveKeyInputService.this, colorResId));
                        selectedDrawable.setCornerRadius(27);
                        firstTab.setBackground(selectedDrawable);
                        firstTab.setSelected(true);
                    }
                }
                hideConfigLayout();
            });
        }

    }

    /**
     * Sets up the horizontal offer list with an item spacing decoration of 11 and a fresh list
     * shared with VipItemAdapter; getVipSetmentData later refills that same list. Tapping an item
     * only records it, and the open button then needs a recorded item.
     */
    private void configVipViews() {
        vipRecyclerView = inputView.findViewById(R.id.vip_recycler_view);
        openMainAppVipButton = inputView.findViewById(R.id.open_mian_app_vip_button);
        vipRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vipRecyclerView.addItemDecoration(new KeyboardEmojiCateItemDecoration(11));

        vipItems = new ArrayList<>();

        vipItemAdapter = new VipItemAdapter(this, vipItems);
        vipRecyclerView.setAdapter(vipItemAdapter);

        // Set click listener
        vipItemAdapter.setOnItemClickListener(data -> handleVipItemSelected(data));

        // Without a chosen offer the button shows a prompt and stops. With one, it passes the
        // offer id as a decimal string to openMainVipPage.
        if (openMainAppVipButton != null) {
            openMainAppVipButton.setOnClickListener((view) -> {
                if (vipSelectData == null) {
                    Context context = this;
                    if (inputView != null) {
                        context = inputView.getContext();
                    }
                    showToastOnMainThread(context,"\u8bf7\u9009\u62e9\u60a8\u8981\u89e3\u9501\u7684\u5957\u9910");
                    return;
                }
                Log.d(TAG, String.format("configVipViews: %d", vipSelectData.getId()));

                openMainVipPage(String.format("%d", this.vipSelectData.getId()));
            });
        }
    }


    /**
     * Disables send, slides the clear button right by the two buttons' widths minus 20 dp as
     * converted by Constants.convertDpToPixel, then hides it. Example: widths 80 and 120 px with
     * 20 dp converting to 40 px give 200 − 40 = 160 px. Both buttons are looked up in the pager
     * and must exist.
     */
    private void disableSendButton(ViewPager view) {
        Button sendButton = view.findViewById(R.id.send_button);
        Button clearButton = view.findViewById(R.id.clear_button);
        sendButton.setEnabled(false);

        // Slide the clear button out
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, clearButton.getWidth() + sendButton.getWidth() - Constants.convertDpToPixel(20, this),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        translateAnimation.setDuration(500);
        // Fill-after keeps the moved position once the 500 ms slide ends. The listener sets the
        // button GONE 100 ms after the start as well as at the end, so it leaves the layout before
        // the slide finishes.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                clearButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Hide the button shortly after the animation starts
                handler.postDelayed(() -> {
                    clearButton.setVisibility(View.GONE);
                }, 100);
            }
        });

        clearButton.startAnimation(translateAnimation);
    }




    /**
     * Enables send and brings the clear button back. It sets the click listeners each time, with
     * send going to sendTextAction and clear going to clearInputText, makes the clear button
     * visible, and slides it from the sum of the two widths back to 0 over 500 ms. Example: widths
     * 80 and 120 px start it 200 px to the right.
     */
    private void enableSendButton(ViewPager view) {
        Button sendButton = view.findViewById(R.id.send_button);
        Button clearButton = view.findViewById(R.id.clear_button);

        if (sendButton != null) {
            sendButton.setOnClickListener(v -> sendTextAction(true));
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> clearInputText());
        }
        sendButton.setBackgroundResource(R.drawable.send_button_background);
        sendButton.setEnabled(true);
        clearButton.setVisibility(View.VISIBLE);
        // Slide the clear button back in
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, clearButton.getWidth() + sendButton.getWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0
        );
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        clearButton.startAnimation(translateAnimation);
    }






    /**
     * Handles a tap on a style tile; the add tile instead broadcasts a request for the market
     * page. For a style, a display value of 3 from UserUtil opens the VIP overlay instead of
     * sending, and while a request is in flight further taps are ignored. The permission event is
     * recorded only after a request has started.
     */
    public void handleItemClick(int pageIndex, View itemView, int position, Style style, boolean isOpenerPage, boolean isAddClick) {
        if (isAddClick) {
            openMainAppForAddKeyboardStyle();
        } else {
            int displayType = UserUtil.getDisplayValue(UserUtil.getUserModel(this), style);
            if (displayType == 3) {
                showVipLayout("");
                return;
            }

            if (isGetNetResponse) {
                return;
            }

            ImageView imageView = itemView.findViewById(R.id.key_style_image);
            TextView descTextView = itemView.findViewById(R.id.key_style_text);

            // A heartbeat animation plays on the tile's image while its text is hidden; both
            // network callbacks restore them.
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.heartbeat);

            // The greeting page needs its page view to be present but needs no pasted text.
            if (isOpenerPage) {
                View pageView = viewPager.findViewWithTag("page2");
                if (pageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(animation);
                    descTextView.setVisibility(View.GONE);
                    isGetNetResponse = true;
                    getNetSayHiResponsData(pastedString, style, itemView, imageView, descTextView);
                } else {
                    Log.d(TAG, "Page view is null for position: " + position);
                    return;
                }
            } else {
                // The other pages need pasted text and send it with type 1 for page 0 and 2
                // otherwise, so a paste of "hello" on page 1 goes out as type 2.
                if (pastedString.isEmpty()) {
                    Context context = this;
                    if (inputView != null) {
                        context = inputView.getContext();
                    }
                    showToastOnMainThread(context, "\u8bf7\u7c98\u8d34TA\u7684\u5bf9\u8bdd");
                    return;
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(animation);
                    descTextView.setVisibility(View.GONE);
                    isGetNetResponse = true;
                    getNetRespetData(pastedString, pageIndex == 0 ? 1 : 2, style, itemView, imageView, descTextView);
                }
            }

            KeyboardManager.keyboardDataEvent(this, KeyboardManager.KeyboardDataEventType.KEY_TAG_HAVE_PERMISSION, handler);
        }
    }

    /**
     * Before the settings page slides in, the segments are reset to the stored values, which drops
     * any choice made without saving, and the background follows the stored scene. The page slides
     * from its own width to 0 over 300 ms.
     */
    private void showConfigLayout() {
        if (segmentViewGender != null) {
            int sexGenderValue = new KeyboardDataBradgeManager(this).getSexMethod();
            segmentViewGender.setSelect(Math.max(sexGenderValue - 1,0));
        }
        if (segmentViewScene != null) {
            int senceValue = new KeyboardDataBradgeManager(this).getSceneMethod();
            segmentViewScene.setSelect(Math.max(senceValue - 1, 0));
        }

        if (changeConfigPage != null) {
            View changeBackGroundView = changeConfigPage.findViewById(R.id.change_config_page_bg);
            int sceneType = new KeyboardDataBradgeManager(this).getSceneMethod();
            if (sceneType == 1) {
                if (changeBackGroundView != null) {
                    changeBackGroundView.setBackgroundResource(R.drawable.gradient_love_background);
                }
            } else {
                if (changeBackGroundView != null) {
                    changeBackGroundView.setBackgroundResource(R.drawable.gradient_work_background);
                }
            }
            changeConfigPage.setVisibility(View.VISIBLE);
            // Slide in from the right
            ObjectAnimator animator = ObjectAnimator.ofFloat(changeConfigPage, "translationX", changeConfigPage.getWidth(), 0f);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    changeConfigPage.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Slides the settings page out to its own width over 300 ms and sets it GONE when the
     * animation ends.
     */
    private void hideConfigLayout() {
        // Slide out to the right and hide
        ObjectAnimator animator = ObjectAnimator.ofFloat(changeConfigPage, "translationX", 0f, changeConfigPage.getWidth());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeConfigPage.setVisibility(View.GONE);
                // Reset the offset so the next slide-in starts off screen
                changeConfigPage.setTranslationX(changeConfigPage.getWidth());
            }
        });
        animator.start();
    }

    /**
     * Slides the VIP overlay down by its own height over 300 ms and sets it GONE when the
     * animation ends.
     */
    private void hideVipLayout() {
        // Slide down and hide
        ObjectAnimator animator = ObjectAnimator.ofFloat(openVipGridPage, "translationY", 0f, openVipGridPage.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openVipGridPage.setVisibility(View.GONE);
                // Reset the offset so the next slide-in starts off screen
                openVipGridPage.setTranslationY(openVipGridPage.getHeight());
            }
        });
        animator.start();
    }

    /**
     * Entry point for the VIP overlay. An empty message slides it up at once from its own height
     * over 300 ms. Any other message is first shown as a toast, and the slide starts 2000 ms
     * later. The message must not be null.
     */
    @Override
    public void showVipLayout(String message) {
        if (message.isEmpty()) {
            // Show the VIP layout right away
            openVipGridPage.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(openVipGridPage, "translationY", openVipGridPage.getHeight(), 0f);
            animator.setDuration(300);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    openVipGridPage.setVisibility(View.VISIBLE);
                }
            });

            animator.start();
        } else {
            Context context = this;
            if (inputView != null) {
                context = inputView.getContext();
            }

            showToastOnMainThread(context, message);

            // Show the VIP layout after the message has been displayed for 2 seconds
            new Handler().postDelayed(() -> {
                openVipGridPage.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(openVipGridPage, "translationY", openVipGridPage.getHeight(), 0f);
                animator.setDuration(300);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        openVipGridPage.setVisibility(View.VISIBLE);
                    }
                });

                animator.start();
            }, 2000);
        }
    }



    /**
     * Broadcasts the action ACTION_OPEN_MAIN_SETTINGS with params open_market_page=1, for
     * whichever receiver is registered for that action.
     */
    private void openMainAppForAddKeyboardStyle() {
        Intent intent = new Intent("ACTION_OPEN_MAIN_SETTINGS");
        intent.putExtra("params", "open_market_page=1");
        sendBroadcast(intent);
    }


    /**
     * Builds params as open_vip_page= followed by a JSON object, so id 12 becomes
     * open_vip_page={"keyboardPayID":"12"}. After broadcasting, it closes the VIP overlay and
     * records the pay click event.
     */
    private void openMainVipPage(String vipPayID) {
        Map<String, String> map = new HashMap<>();
        map.put("keyboardPayID", vipPayID);
        String params = "open_vip_page=" + new Gson().toJson(map);
        Intent intent = new Intent("ACTION_OPEN_MAIN_SETTINGS");
        intent.putExtra("params", params);
        sendBroadcast(intent);
        hideVipLayout();
        KeyboardManager.keyboardDataEvent(this, KeyboardManager.KeyboardDataEventType.KEY_PAY_BTN_CLICK, handler);

    }

    /**
     * Broadcasts the given key string as params under the same action as the other main-app
     * requests.
     */
    private void openMainIntimacyApp(String keyString) {
        Intent intent = new Intent("ACTION_OPEN_MAIN_SETTINGS");
        intent.putExtra("params", keyString);
        sendBroadcast(intent);
    }


    /**
     * Only records the tapped offer; nothing is sent until the open button is pressed.
     */
    private void handleVipItemSelected(VipSegmentModel.Data data) {
        Log.d(TAG, "Selected VIP Item: " + data.getTitle());
        vipSelectData = data;

    }


    /**
     * Removes one character before the cursor in the focused field; does nothing when there is no
     * input connection.
     */
    private void deleteLastCharacter() {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.deleteSurroundingText(1, 0);
        }
    }



    /**
     * Sends the pasted text together with a style to get a generated reply. The intimacy value
     * depends on the scene: scene 1 reads the ordinary setting and any other scene reads the
     * workplace one, and the value is sent as a string. type carries 1 or 2 from handleItemClick,
     * and is_dialogue is fixed at 0.
     */
    private void getNetRespetData(String input, int chatPersonType, @NonNull Style style, View pageView,  ImageView loadView, TextView activityTextView) {
        int sceneMethod = new KeyboardDataBradgeManager(this).getSceneMethod();
        int intimacyMethod = 0;
        if (sceneMethod == 1) {
            intimacyMethod = new KeyboardDataBradgeManager(this).getIntimacyMethod();
        } else {
            intimacyMethod = new KeyboardDataBradgeManager(this).getIntimacyWorkPlaceMethod();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyboard_style_id", style.getKeyboardStyleId());
        params.put("question", input);
        params.put("type", chatPersonType);
        params.put("intimacy", String.valueOf(intimacyMethod));
        params.put("is_dialogue", 0);


        NetworkUtil.postRequest(this, "api/keyboard/sendSubmit", params, "",
                handler, new NetworkUtil.NetworkCallback() {
            @Override
            public void onResponse(String response) {
                SubmitNetRespondModel model;
                try {
                    // A reply that is not valid JSON goes through onFailure, so the loading state
                    // and the busy flag are still reset.
                    model = new Gson().fromJson(response, SubmitNetRespondModel.class);
                } catch (JsonSyntaxException e) {
                    onFailure(e);
                    return;
                }
                // Results are applied through handler so that view changes and the busy flag stay
                // on the main thread, whichever thread delivers the callback. The loading state
                // ends on every answer.
                handler.post(() -> {
                    loadView.clearAnimation();
                    loadView.setVisibility(View.GONE);
                    activityTextView.setVisibility(View.VISIBLE);
                    // On code 10000 the generated content is committed into the field; any other
                    // answer shows the server message or a fixed text.
                    if (model != null && model.getCode() == 10000) {
                        SendTextToInputText(model.getData().getContent());
                    } else {
                        showToastOnMainThread(LoveKeyInputService.this, model != null ? model.getMessage() : "No data available");
                    }
                    isGetNetResponse = false;
                });
            }

            @Override
            public void onFailure(Exception e) {
                handler.post(() -> {
                    loadView.clearAnimation();
                    loadView.setVisibility(View.GONE);
                    activityTextView.setVisibility(View.VISIBLE);
                    isGetNetResponse = false;
                });
            }
        }, this);
    }

    /**
     * Requests a greeting for the opener page. It sends style.getId() as say_hi_id, rather than
     * the keyboard style id that getNetRespetData uses, and sends the scene-dependent intimacy
     * value as the string intimacy_id.
     */
    private void getNetSayHiResponsData(String input, @NonNull Style style, View pageView,  ImageView loadView, TextView activityTextView) {
        int sceneMethod = new KeyboardDataBradgeManager(this).getSceneMethod();
        int intimacyMethod = 0;
        if (sceneMethod == 1) {
            intimacyMethod = new KeyboardDataBradgeManager(this).getIntimacyMethod();
        } else {
            intimacyMethod = new KeyboardDataBradgeManager(this).getIntimacyWorkPlaceMethod();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("say_hi_id", style.getId());
        params.put("intimacy_id", String.valueOf(intimacyMethod));


        NetworkUtil.postRequest(this, "api/sayHi/send", params, "",
                handler, new NetworkUtil.NetworkCallback() {
                    @Override
                    public void onResponse(String response) {
                        SubmitNetSayHiRespondModel model;
                        try {
                            model = new Gson().fromJson(response, SubmitNetSayHiRespondModel.class);
                        } catch (JsonSyntaxException e) {
                            onFailure(e);
                            return;
                        }
                        handler.post(() -> {
                            loadView.clearAnimation();
                            loadView.setVisibility(View.GONE);
                            activityTextView.setVisibility(View.VISIBLE);
                            if (model != null && model.getCode() == 10000) {
                                String content = model.getData().getAnswer();
                                SendTextToInputText(content);
                                // The field now holds text, so send and clear are turned on
                                // directly instead of waiting for a page change.
                                enableSendButton(viewPager);
                            } else {
                                showToastOnMainThread(LoveKeyInputService.this, model != null ? model.getMessage() : "No data available");
                            }
                            isGetNetResponse = false;
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        handler.post(() -> {
                            loadView.clearAnimation();
                            loadView.setVisibility(View.GONE);
                            activityTextView.setVisibility(View.VISIBLE);
                            isGetNetResponse = false;
                        });
                    }
                }, this);
    }


    /**
     * Commits text at the cursor; a newCursorPosition of 1 leaves the cursor just after the
     * inserted text.
     */
    private void SendTextToInputText(String text) {
        InputConnection inputConnection = this.getCurrentInputConnection();
        if (inputConnection != null) {
            inputConnection.commitText(text, 1);
        }
    }

    /**
     * Posts the toast to the main-looper handler, so callers on any thread can use it, and passes
     * the given context to Constants.showToast.
     */
    private void showToastOnMainThread(Context context, String message) {
        handler.post(() -> Constants.showToast(context, message));
    }


    /**
     * Fires the editor's send action only when the field holds text. Before that, it slides the
     * clear button away and sets isClickSendBtn so the next onStartInputView skips refetching. Any
     * exception is caught and logged.
     */
    private void sendTextAction(boolean isClickPage) {
        try {
            InputConnection inputConnection = this.getCurrentInputConnection();
            if (inputConnection != null) {
                CharSequence allText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                if (allText != null && allText.length() > 0) {
                    if (viewPager != null) {
                        disableSendButton(viewPager);
                    }
                    isClickSendBtn = true;
                    inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error sending text: " + e.getMessage());
        }
    }

    /**
     * Empties the focused field when it has text; with no connection or an empty field nothing
     * happens.
     */
    private void clearInputText() {
        InputConnection inputConnection = this.getCurrentInputConnection();
        if (inputConnection != null) {
            ExtractedText extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
            CharSequence allText = extractedText != null ? extractedText.text : null;
            if (allText != null && allText.length() > 0) {
                // Deletes that many characters on both sides of the cursor, so the field empties
                // wherever the cursor is.
                inputConnection.deleteSurroundingText(allText.length(), allText.length());
            }
        }
    }

    /**
     * Shows a full-size loading overlay in the keyboard_page frame. The view is inflated once and
     * reused. isLoading prevents a second add, and it is set only when the frame exists and the
     * view was added.
     */
    public static void showLoading() {
        if (inputService.loadingView == null) {
            inputService.loadingView = LayoutInflater.from(inputService).inflate(R.layout.loading_view, null);
        }
        if (!inputService.isLoading) {
            if (inputService.inputView instanceof FrameLayout && inputService.inputView.findViewById(R.id.keyboard_page) != null) {
                FrameLayout frameLayout = inputService.inputView.findViewById(R.id.keyboard_page);
                frameLayout.addView(inputService.loadingView,new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                // Swallow touches while loading
                inputService.loadingView.setOnTouchListener((v, event) -> {
                    return true;
                });
                inputService.isLoading = true;
            }
        }
    }


    /**
     * Removes the loading overlay and clears isLoading only while the overlay is attached; a
     * second call finds no parent and does nothing.
     */
    public static void dismissLoading() {
        if (inputService.loadingView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) inputService.loadingView.getParent();
        if (parent != null) {
            inputService.isLoading = false;
            parent.removeView(inputService.loadingView);
        }
    }


    /**
     * Shows a full-size toast overlay in keyboard_page for 2000 ms. A toast already in place has
     * its pending dismissal cancelled and is removed first, so only the latest message shows. A
     * new view is inflated each time; without the keyboard_page frame it is stored but never
     * attached, and no dismissal is scheduled.
     */
    public static void showToast(String message) {
        if (inputService.toastView != null) {
            if (inputService.toastRunnable != null) {
                inputService.handler.removeCallbacks(inputService.toastRunnable);
                inputService.toastRunnable = null;
            }
            dismissToast();
        }
        inputService.toastView = LayoutInflater.from(inputService).inflate(R.layout.toast_view, null);
        if (inputService.inputView instanceof FrameLayout && inputService.inputView.findViewById(R.id.keyboard_page) != null) {
            TextView textView = inputService.toastView.findViewById(R.id.toast_text);
            textView.setText(message);
            FrameLayout frameLayout = inputService.inputView.findViewById(R.id.keyboard_page);
            frameLayout.addView(inputService.toastView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            inputService.toastRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissToast();
                }
            };
            inputService.handler.postDelayed(inputService.toastRunnable, 2000);
        }

    }

    /**
     * Detaches the current toast view when it is attached; the field keeps the view until
     * showToast replaces it.
     */
    public static void dismissToast() {
        if (inputService.toastView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) inputService.toastView.getParent();
        if (parent != null) {
            parent.removeView(inputService.toastView);
        }
    }


    /**
     * Sets the content top inset to the visible top inset, so the editor's app is laid out against
     * the full visible keyboard height, and limits touches to the content area.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        outInsets.contentTopInsets = outInsets.visibleTopInsets;
        outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_CONTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each backspace removes one character before the cursor.
     */
    @Override
    public void onBackspaceClick() {
        deleteLastCharacter();
    }

    /**
     * Both positions call sendTextAction(false), so the page index does not change how sending
     * works.
     */
    @Override
    public void onSendClick(int position) {
        if (position == 0) {
            sendTextAction(false);
        } else {
            sendTextAction(false);
        }
    }

    @Override
    public void onClearClick() {
        clearInputText();
    }

    /**
     * Stores the pasted text for the next reply-page request; handleItemClick checks that it is
     * non-empty before sending.
     */
    @Override
    public void onPasteClick(String str) {
        pastedString = str;
    }
}
