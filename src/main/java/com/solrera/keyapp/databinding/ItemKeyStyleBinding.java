/*
 * Gives typed access to the item_key_style layout: a CardView root with a FrameLayout, three
 * ImageViews and a TextView, all required. inflate builds the tree and passes its root to bind.
 * bind looks up the five children by ID in a fixed order and returns a binding only when all are
 * present; otherwise it throws naming the first missing one. The constructor is private, so every
 * field of an existing instance is non-null.
 */
package com.solrera.keyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrera.keyapp.R;

public final class ItemKeyStyleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This FrameLayout and the ImageView below are separate required views. A lookup only needs a
   * view to be in the tree, so hiding one through visibility never makes bind fail.
   */
  @NonNull
  public final FrameLayout keyBoardLastItemAddIcon;

  @NonNull
  public final ImageView keyBoardLastItemAddIconImage;

  @NonNull
  public final ImageView keyStyleImage;

  @NonNull
  public final TextView keyStyleText;

  @NonNull
  public final ImageView keyboardStatusImage;

  private ItemKeyStyleBinding(@NonNull CardView rootView,
      @NonNull FrameLayout keyBoardLastItemAddIcon,
      @NonNull ImageView keyBoardLastItemAddIconImage, @NonNull ImageView keyStyleImage,
      @NonNull TextView keyStyleText, @NonNull ImageView keyboardStatusImage) {
    this.rootView = rootView;
    this.keyBoardLastItemAddIcon = keyBoardLastItemAddIcon;
    this.keyBoardLastItemAddIconImage = keyBoardLastItemAddIconImage;
    this.keyStyleImage = keyStyleImage;
    this.keyStyleText = keyStyleText;
    this.keyboardStatusImage = keyboardStatusImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_key_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyStyleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order is key_board_last_item_add_icon, its image, key_style_image, key_style_text, then
    // keyboard_status_image. id keeps the last ID tried, so if key_style_text and
    // keyboard_status_image are both missing, the error names key_style_text.
    missingId: {
      id = R.id.key_board_last_item_add_icon;
      FrameLayout keyBoardLastItemAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardLastItemAddIcon == null) {
        break missingId;
      }

      id = R.id.key_board_last_item_add_icon_image;
      ImageView keyBoardLastItemAddIconImage = ViewBindings.findChildViewById(rootView, id);
      if (keyBoardLastItemAddIconImage == null) {
        break missingId;
      }

      id = R.id.key_style_image;
      ImageView keyStyleImage = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleImage == null) {
        break missingId;
      }

      id = R.id.key_style_text;
      TextView keyStyleText = ViewBindings.findChildViewById(rootView, id);
      if (keyStyleText == null) {
        break missingId;
      }

      id = R.id.keyboard_status_image;
      ImageView keyboardStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (keyboardStatusImage == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here even when all five children
      // exist.
      return new ItemKeyStyleBinding((CardView) rootView, keyBoardLastItemAddIcon,
          keyBoardLastItemAddIconImage, keyStyleImage, keyStyleText, keyboardStatusImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
