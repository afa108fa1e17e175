/*
 * Binds the three views of R.layout.blog_release_progress_view under a FrameLayout root: a rounded
 * cover image, a round progress bar and a progress label. inflate creates the layout, adds it to
 * parent only when asked, and passes it to bind. bind looks up the three children in order,
 * returning a binding or throwing with the first missing id.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;
import com.drabetro.client.view.banner.RoundProgressBar;
import com.william.widget.RoundImageView;

public final class BlogReleaseProgressViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final TextView tvProgress;

  /**
   * The constructor is private. bind guarantees that every argument is non-null.
   */
  private BlogReleaseProgressViewBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView ivCover, @NonNull RoundProgressBar roundProgressBar,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.roundProgressBar = roundProgressBar;
    this.tvProgress = tvProgress;
  }

  /**
   * Returns the FrameLayout root itself, typed narrowly so no cast is needed.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogReleaseProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static BlogReleaseProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the layout's own root is returned. It is then attached
    // manually below if requested.
    View root = inflater.inflate(R.layout.blog_release_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogReleaseProgressViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: if roundProgressBar is absent, ivCover is found first, then the break leaves id at
    // R.id.roundProgressBar, and tvProgress is never looked up.
    missingId: {
      id = R.id.ivCover;
      // Only descendants of rootView are searched. The root itself is skipped.
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.roundProgressBar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout root of another class throws
      // ClassCastException here.
      return new BlogReleaseProgressViewBinding((FrameLayout) rootView, ivCover, roundProgressBar,
          tvProgress);
    }
    // The message carries the resolved resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
