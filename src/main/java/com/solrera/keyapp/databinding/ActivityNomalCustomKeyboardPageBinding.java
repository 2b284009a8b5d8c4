/*
 * Gives typed access to the activity_nomal_custom_keyboard_page layout: a FrameLayout root with
 * two Buttons and a RecyclerView. inflate builds the view tree and hands its root to bind, which
 * looks up each child by ID and throws if any is absent. The private constructor only stores
 * references, so every field of a returned binding is non-null.
 */
package com.solrera.keyapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrera.keyapp.R;

public final class ActivityNomalCustomKeyboardPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final RecyclerView nomalRecyclerView;

  @NonNull
  public final Button sendButton;

  private ActivityNomalCustomKeyboardPageBinding(@NonNull FrameLayout rootView,
      @NonNull Button clearButton, @NonNull RecyclerView nomalRecyclerView,
      @NonNull Button sendButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.nomalRecyclerView = nomalRecyclerView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNomalCustomKeyboardPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNomalCustomKeyboardPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached. attachToParent true requires a non-null parent, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_nomal_custom_keyboard_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNomalCustomKeyboardPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run as clear_button, then nomal_recycler_view, then send_button. id holds the last
    // ID tried, so the first missing view is the one named in the exception below.
    missingId: {
      id = R.id.clear_button;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.nomal_recycler_view;
      RecyclerView nomalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (nomalRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout causes a ClassCastException here after all three lookups
      // have succeeded.
      return new ActivityNomalCustomKeyboardPageBinding((FrameLayout) rootView, clearButton,
          nomalRecyclerView, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
