/*
 * Gives typed access to the views of the activity_custom_keyboard_page layout: a LinearLayout root
 * and ten required child views. Both inflate methods build the view tree from that layout and pass
 * its root to bind. bind looks up each child by ID and either returns a binding with every field
 * filled or throws. The constructor is private, so instances come only from bind, and every public
 * field is non-null in any instance that exists.
 */
package com.solrera.keyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.solrera.keyapp.R;

public final class ActivityCustomKeyboardPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView animatedBtn;

  @NonNull
  public final ImageView backspace;

  @NonNull
  public final TextView clear;

  @NonNull
  public final LinearLayout customAnimatedBtnLayout;

  @NonNull
  public final LinearLayout customAnimatedBtnWidget;

  @NonNull
  public final ViewPager innerViewPager;

  @NonNull
  public final TextView pasteFucationBtn;

  @NonNull
  public final TextView pastedTextView;

  @NonNull
  public final TextView send;

  private ActivityCustomKeyboardPageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIcon, @NonNull TextView animatedBtn, @NonNull ImageView backspace,
      @NonNull TextView clear, @NonNull LinearLayout customAnimatedBtnLayout,
      @NonNull LinearLayout customAnimatedBtnWidget, @NonNull ViewPager innerViewPager,
      @NonNull TextView pasteFucationBtn, @NonNull TextView pastedTextView, @NonNull TextView send) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.animatedBtn = animatedBtn;
    this.backspace = backspace;
    this.clear = clear;
    this.customAnimatedBtnLayout = customAnimatedBtnLayout;
    this.customAnimatedBtnWidget = customAnimatedBtnWidget;
    this.innerViewPager = innerViewPager;
    this.pasteFucationBtn = pasteFucationBtn;
    this.pastedTextView = pastedTextView;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomKeyboardPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout root is inflated without LayoutParams from a parent, so its
    // own layout_* attributes are not applied until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomKeyboardPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching is done by hand below. As a precondition,
    // attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_custom_keyboard_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child still throws even though the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCustomKeyboardPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes the ID into id before the search, so a break leaves id naming the view that
    // was missing, and the code after the block reports it. Lookups go in a fixed order and stop
    // at the first miss: if backspace is absent, the error names backspace even when later views
    // are missing too.
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.animated_btn;
      TextView animatedBtn = ViewBindings.findChildViewById(rootView, id);
      if (animatedBtn == null) {
        break missingId;
      }

      id = R.id.backspace;
      ImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.custom_animated_btn_layout;
      LinearLayout customAnimatedBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (customAnimatedBtnLayout == null) {
        break missingId;
      }

      id = R.id.custom_animated_btn_widget;
      LinearLayout customAnimatedBtnWidget = ViewBindings.findChildViewById(rootView, id);
      if (customAnimatedBtnWidget == null) {
        break missingId;
      }

      id = R.id.inner_view_pager;
      ViewPager innerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (innerViewPager == null) {
        break missingId;
      }

      id = R.id.paste_fucation_btn;
      TextView pasteFucationBtn = ViewBindings.findChildViewById(rootView, id);
      if (pasteFucationBtn == null) {
        break missingId;
      }

      id = R.id.pasted_text_view;
      TextView pastedTextView = ViewBindings.findChildViewById(rootView, id);
      if (pastedTextView == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when all
      // ten children were found.
      return new ActivityCustomKeyboardPageBinding((LinearLayout) rootView, addIcon, animatedBtn,
          backspace, clear, customAnimatedBtnLayout, customAnimatedBtnWidget, innerViewPager,
          pasteFucationBtn, pastedTextView, send);
    }
    // getResourceName gives a name of the form package:id/entry, for example ending in id/send
    // when the send view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
