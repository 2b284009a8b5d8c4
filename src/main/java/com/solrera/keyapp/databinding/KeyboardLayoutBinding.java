/*
 * Binds the keyboard_layout root FrameLayout to nineteen required child views: buttons, icons,
 * pages, segment controls, a tab container, a view pager, a circle indicator and a RecyclerView.
 * inflate builds the layout from resources and routes it through bind, which is the only caller of
 * the private constructor. bind looks up every child in a fixed order and, on the first null,
 * throws a NullPointerException naming that id. Once built, every field is final, so callers read
 * the views directly without further lookups.
 */
package com.solrera.keyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrera.keyapp.CustomCircleIndicator;
import com.solrera.keyapp.NonSwipeableViewPager;
import com.solrera.keyapp.R;
import com.solrera.keyapp.SegmentView;

/**
 * Holds view references only and sets no listeners or state on them.
 */
public final class KeyboardLayoutBinding implements ViewBinding {
  /**
   * The root is private and is exposed through getRoot, so the ViewBinding contract returns the
   * FrameLayout itself.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout changeConfigPage;

  @NonNull
  public final LinearLayout changeConfigPageBg;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView emojiBtn;

  @NonNull
  public final CustomCircleIndicator indicator;

  @NonNull
  public final LinearLayout keyBoardBackgroundGradientView;

  @NonNull
  public final ImageView keyBoardQinmiduIcon;

  @NonNull
  public final ImageView keyBoardSwitchIcon;

  @NonNull
  public final FrameLayout keyboardPage;

  @NonNull
  public final Button openMianAppVipButton;

  @NonNull
  public final FrameLayout openVipGridePage;

  @NonNull
  public final Button saveChangeSenceButton;

  @NonNull
  public final SegmentView segmentviewGender;

  @NonNull
  public final SegmentView segmentviewScene;

  @NonNull
  public final Button settingOpenIntimacyButton;

  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  @NonNull
  public final RecyclerView vipRecyclerView;

  /**
   * Receives every view already resolved and non-null; bind is its sole caller, so no instance can
   * exist with a missing field.
   */
  private KeyboardLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton,
      @NonNull FrameLayout changeConfigPage, @NonNull LinearLayout changeConfigPageBg,
      @NonNull ImageView closeButton, @NonNull ImageView emojiBtn,
      @NonNull CustomCircleIndicator indicator,
      @NonNull LinearLayout keyBoardBackgroundGradientView,
      @NonNull ImageView keyBoardQinmiduIcon, @NonNull ImageView keyBoardSwitchIcon,
      @NonNull FrameLayout keyboardPage, @NonNull Button openMianAppVipButton,
      @NonNull FrameLayout openVipGridePage, @NonNull Button saveChangeSenceButton,
      @NonNull SegmentView segmentviewGender, @NonNull SegmentView segmentviewScene,
      @NonNull Button settingOpenIntimacyButton, @NonNull LinearLayout tabsContainer,
      @NonNull NonSwipeableViewPager viewPager, @NonNull RecyclerView vipRecyclerView) {
    // These are plain reference assignments, so the binding and the view tree share the same view
    // objects.
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeConfigPage = changeConfigPage;
    this.changeConfigPageBg = changeConfigPageBg;
    this.closeButton = closeButton;
    this.emojiBtn = emojiBtn;
    this.indicator = indicator;
    this.keyBoardBackgroundGradientView = keyBoardBackgroundGradientView;
    this.keyBoardQinmiduIcon = keyBoardQinmiduIcon;
    this.keyBoardSwitchIcon = keyBoardSwitchIcon;
    this.keyboardPage = keyboardPage;
    this.openMianAppVipButton = openMianAppVipButton;
    this.openVipGridePage = openVipGridePage;
    this.saveChangeSenceButton = saveChangeSenceButton;
    this.segmentviewGender = segmentviewGender;
    this.segmentviewScene = segmentviewScene;
    this.settingOpenIntimacyButton = settingOpenIntimacyButton;
    this.tabsContainer = tabsContainer;
    this.viewPager = viewPager;
    this.vipRecyclerView = vipRecyclerView;
  }

  /**
   * Returns the same FrameLayout that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns the layout root, not parent; attaching happens
    // below only when requested.
    View root = inflater.inflate(R.layout.keyboard_layout, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose root is a FrameLayout holding all nineteen ids, such as one inflated
   * elsewhere; it does not inflate anything itself.
   */
  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets each failed lookup break out to the shared error path below, with id
    // still naming the missing view. Only a full pass through every lookup reaches the return
    // inside.
    missingId: {
      // Lookups run in field order, so the first absent id is the one reported, even if later ones
      // are missing too.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.change_config_page;
      FrameLayout changeConfigPage = ViewBindings.findChildViewById(rootView, id);
      if (changeConfigPage == null) {
        break missingId;
      }

      id = R.id.change_config_page_bg;
      LinearLayout changeConfigPageBg = ViewBindings.findChildViewById(rootView, id);
      if (changeConfigPageBg == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Example: if only emoji_btn is absent, the four lookups before it succeed and this one
      // returns null. The exception then names emoji_btn, and the remaining fourteen ids are never
      // searched.
      id = R.id.emoji_btn;
      ImageView emojiBtn = ViewBindings.findChildViewById(rootView, id);
      if (emojiBtn == null) {
        break missingId;
      }

      id = R.id.indicator;
      // A view that has this id but is of another class fails the implicit cast on assignment with
      // ClassCastException, rather than taking the missing-view path.
      CustomCircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.key_board_background_gradient_view;
      LinearLayout keyBoardBackgroundGradientView = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardBackgroundGradientView == null) {
        break missingId;
      }

      id = R.id.key_board_qinmidu_icon;
      ImageView keyBoardQinmiduIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardQinmiduIcon == null) {
        break missingId;
      }

      id = R.id.key_board_switch_icon;
      ImageView keyBoardSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardSwitchIcon == null) {
        break missingId;
      }

      id = R.id.keyboard_page;
      FrameLayout keyboardPage = ViewBindings.findChildViewById(rootView, id);
      if (keyboardPage == null) {
        break missingId;
      }

      id = R.id.open_mian_app_vip_button;
      Button openMianAppVipButton = ViewBindings.findChildViewById(rootView, id);
      if (openMianAppVipButton == null) {
        break missingId;
      }

      id = R.id.open_vip_gride_page;
      FrameLayout openVipGridePage = ViewBindings.findChildViewById(rootView, id);
      if (openVipGridePage == null) {
        break missingId;
      }

      id = R.id.save_change_sence_button;
      Button saveChangeSenceButton = ViewBindings.findChildViewById(rootView, id);
      if (saveChangeSenceButton == null) {
        break missingId;
      }

      id = R.id.segmentview_gender;
      SegmentView segmentviewGender = ViewBindings.findChildViewById(rootView, id);
      if (segmentviewGender == null) {
        break missingId;
      }

      id = R.id.segmentview_scene;
      SegmentView segmentviewScene = ViewBindings.findChildViewById(rootView, id);
      if (segmentviewScene == null) {
        break missingId;
      }

      id = R.id.setting_open_intimacy_button;
      Button settingOpenIntimacyButton = ViewBindings.findChildViewById(rootView, id);
      if (settingOpenIntimacyButton == null) {
        break missingId;
      }

      id = R.id.tabs_container;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vip_recycler_view;
      RecyclerView vipRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipRecyclerView == null) {
        break missingId;
      }

      // The root cast requires the top element of keyboard_layout to be a FrameLayout; any other
      // type throws ClassCastException.
      return new KeyboardLayoutBinding((FrameLayout) rootView, backButton, changeConfigPage,
          changeConfigPageBg, closeButton, emojiBtn, indicator,
          keyBoardBackgroundGradientView, keyBoardQinmiduIcon, keyBoardSwitchIcon, keyboardPage,
          openMianAppVipButton, openVipGridePage, saveChangeSenceButton, segmentviewGender,
          segmentviewScene, settingOpenIntimacyButton, tabsContainer, viewPager, vipRecyclerView);
    }
    // getResourceName resolves id to a full name ending in id/ plus the entry, for example
    // id/emoji_btn, so the message points to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any binding object exists, so a failed bind leaves no partial
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
