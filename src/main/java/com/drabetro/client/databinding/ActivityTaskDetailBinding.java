/*
 * Holds typed references to the views of the task detail layout, so callers do not have to look
 * them up one at a time. A caller either uses inflate, which builds R.layout.activity_task_detail
 * and hands the new root to bind, or calls bind directly on a view that is already inflated. bind
 * looks up each required child by id in a fixed order. It then either returns a binding holding
 * all twelve children plus the RelativeLayout root, or throws an exception naming the first id it
 * could not find. Every field is final and set once by the private constructor, so a binding never
 * changes after it is created.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.client.R;
import com.drabetro.client.view.loading.LoadingView;
import com.drabetro.client.view.magicindicator.TabMagicIndicator;
import com.drabetro.client.view.title.TitleView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityTaskDetailBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot. It is typed RelativeLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTaskDetailTop;

  @NonNull
  public final ShapeableImageView ivTaskThumb;

  @NonNull
  public final LinearLayout llPublish;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TabMagicIndicator tabIndicator;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvBrief;

  @NonNull
  public final TextView tvParticipantNumber;

  @NonNull
  public final TextView tvPhotographerWorks;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvWorksViews;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityTaskDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTaskDetailTop, @NonNull ShapeableImageView ivTaskThumb,
      @NonNull LinearLayout llPublish, @NonNull LoadingView loadingView,
      @NonNull TabMagicIndicator tabIndicator, @NonNull TitleView titleView,
      @NonNull TextView tvBrief, @NonNull TextView tvParticipantNumber,
      @NonNull TextView tvPhotographerWorks, @NonNull TextView tvTaskName,
      @NonNull TextView tvWorksViews, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivTaskDetailTop = ivTaskDetailTop;
    this.ivTaskThumb = ivTaskThumb;
    this.llPublish = llPublish;
    this.loadingView = loadingView;
    this.tabIndicator = tabIndicator;
    this.titleView = titleView;
    this.tvBrief = tvBrief;
    this.tvParticipantNumber = tvParticipantNumber;
    this.tvPhotographerWorks = tvPhotographerWorks;
    this.tvTaskName = tvTaskName;
    this.tvWorksViews = tvWorksViews;
    this.viewPager = viewPager;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower RelativeLayout type, so callers get the
   * layout root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is left to the explicit addView
    // below. As a result, the view returned here is always the layout's own root and never the
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is absent the exception comes after the root
    // is already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: if both tvBrief and viewPager are absent, the checks stop at tvBrief, so the
    // exception names tvBrief and viewPager is never looked up.
    missingId: {
      id = R.id.ivTaskDetailTop;
      // findChildViewById searches only beneath rootView and skips rootView itself, so each id
      // looked up here must belong to a descendant.
      ImageView ivTaskDetailTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskDetailTop == null) {
        break missingId;
      }

      id = R.id.ivTaskThumb;
      ShapeableImageView ivTaskThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivTaskThumb == null) {
        break missingId;
      }

      id = R.id.llPublish;
      LinearLayout llPublish = ViewBindings.findChildViewById(rootView, id);
      if (llPublish == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      TabMagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBrief;
      TextView tvBrief = ViewBindings.findChildViewById(rootView, id);
      if (tvBrief == null) {
        break missingId;
      }

      id = R.id.tvParticipantNumber;
      TextView tvParticipantNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvParticipantNumber == null) {
        break missingId;
      }

      id = R.id.tvPhotographerWorks;
      TextView tvPhotographerWorks = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotographerWorks == null) {
        break missingId;
      }

      id = R.id.tvTaskName;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tvWorksViews;
      TextView tvWorksViews = ViewBindings.findChildViewById(rootView, id);
      if (tvWorksViews == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityTaskDetailBinding((RelativeLayout) rootView, ivTaskDetailTop, ivTaskThumb,
          llPublish, loadingView, tabIndicator, titleView, tvBrief, tvParticipantNumber,
          tvPhotographerWorks, tvTaskName, tvWorksViews, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
