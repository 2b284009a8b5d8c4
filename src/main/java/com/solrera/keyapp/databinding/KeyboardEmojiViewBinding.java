/*
 * Binds the keyboard_emoji_view layout to a close button and two RecyclerViews, one for emoji
 * categories and one for the emoji list. Callers reach it either through inflate, which may attach
 * the inflated root to a parent, or through bind on an existing view. Either way, bind resolves
 * all three children in a fixed order and throws on the first one that is absent.
 */
package com.solrera.keyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrera.keyapp.R;

public final class KeyboardEmojiViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView emojiCategoryRecyclerView;

  @NonNull
  public final RecyclerView emojiListRecyclerView;

  private KeyboardEmojiViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull RecyclerView emojiCategoryRecyclerView,
      @NonNull RecyclerView emojiListRecyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emojiCategoryRecyclerView = emojiCategoryRecyclerView;
    this.emojiListRecyclerView = emojiListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmojiViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmojiViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout root rather than parent, and bind needs
    // that root so it can cast it to LinearLayout.
    View root = inflater.inflate(R.layout.keyboard_emoji_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmojiViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order close_button, emoji_category_recycler_view,
    // emoji_list_recycler_view. If, for example, the category list is missing, id still holds its
    // value when the break jumps to the reporting code.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.emoji_category_recycler_view;
      RecyclerView emojiCategoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emojiCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.emoji_list_recycler_view;
      RecyclerView emojiListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emojiListRecyclerView == null) {
        break missingId;
      }

      return new KeyboardEmojiViewBinding((LinearLayout) rootView, closeButton,
          emojiCategoryRecyclerView, emojiListRecyclerView);
    }
    // getResourceName turns the int id into its full resource name for the message; an id unknown
    // to the resources would throw from here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
