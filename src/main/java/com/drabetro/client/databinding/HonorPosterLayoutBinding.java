/*
 * Binds R.layout.honor_poster_layout, whose ConstraintLayout root holds a RelativeLayout
 * background, two images and a title. inflate creates the layout, optionally attaches it, then
 * calls bind. bind looks up the required children in order and throws with the first missing id.
 * The root is stored twice: as the private rootView and as the public rl field. Both refer to the
 * same object.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;

public final class HonorPosterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout honorBg;

  @NonNull
  public final ImageView ivHonor;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * The same ConstraintLayout instance that getRoot returns, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout rl;

  @NonNull
  public final TextView tvHonorTitle;

  /**
   * Private, so bind is the only way to create a binding.
   */
  private HonorPosterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout honorBg, @NonNull ImageView ivHonor, @NonNull ImageView ivQrcode,
      @NonNull ConstraintLayout rl, @NonNull TextView tvHonorTitle) {
    this.rootView = rootView;
    this.honorBg = honorBg;
    this.ivHonor = ivHonor;
    this.ivQrcode = ivQrcode;
    this.rl = rl;
    this.tvHonorTitle = tvHonorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorPosterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorPosterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.honor_poster_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorPosterLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: if ivQrcode is absent, id is R.id.ivQrcode at the break, and tvHonorTitle is never
    // looked up.
    missingId: {
      id = R.id.honorBg;
      RelativeLayout honorBg = ViewBindings.findChildViewById(rootView, id);
      if (honorBg == null) {
        break missingId;
      }

      id = R.id.ivHonor;
      ImageView ivHonor = ViewBindings.findChildViewById(rootView, id);
      if (ivHonor == null) {
        break missingId;
      }

      id = R.id.ivQrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      // rl is taken directly from rootView instead of being searched for, because
      // findChildViewById only searches descendants and would not find the root. This step cannot
      // fail, so it changes neither id nor the flow.
      ConstraintLayout rl = (ConstraintLayout) rootView;

      id = R.id.tvHonorTitle;
      TextView tvHonorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHonorTitle == null) {
        break missingId;
      }

      // rootView and rl are passed as the same object. A root that is not a ConstraintLayout would
      // already have thrown at the cast for rl.
      return new HonorPosterLayoutBinding((ConstraintLayout) rootView, honorBg, ivHonor, ivQrcode,
          rl, tvHonorTitle);
    }
    // Turns the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
