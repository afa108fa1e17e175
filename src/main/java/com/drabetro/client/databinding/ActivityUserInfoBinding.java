/*
 * Gives typed access to the views of the user info screen: a ConstraintLayout root with sixteen
 * required children. The children are a circular head portrait, four RelativeLayout rows, a title
 * view, and the text and image views inside those rows. inflate builds
 * R.layout.activity_user_info, can optionally attach it to a parent, and always finishes by
 * calling bind. bind is the only path to the private constructor. It checks each child in
 * declaration order and returns a complete binding, or throws a NullPointerException naming the
 * first missing id. Because all fields are final and none are optional, a binding that exists
 * always has every view present.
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
import com.drabetro.client.view.title.TitleView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed ConstraintLayout because bind casts the root view to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivHeadPortrait;

  @NonNull
  public final RelativeLayout rlAutograph;

  @NonNull
  public final RelativeLayout rlBindBankCard;

  @NonNull
  public final RelativeLayout rlHeadPortrait;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvAutograph;

  @NonNull
  public final TextView tvAutographLabel;

  @NonNull
  public final ImageView tvAutographRight;

  @NonNull
  public final TextView tvBindBankCardLabel;

  @NonNull
  public final TextView tvBindBankCardRight;

  @NonNull
  public final TextView tvHeadPortraitLabel;

  @NonNull
  public final ImageView tvHeadPortraitRight;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameLabel;

  @NonNull
  public final ImageView tvNicknameRight;

  /**
   * Takes the root and the sixteen children in the same order that bind finds them. It is private,
   * so only bind can create instances.
   */
  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivHeadPortrait, @NonNull RelativeLayout rlAutograph,
      @NonNull RelativeLayout rlBindBankCard, @NonNull RelativeLayout rlHeadPortrait,
      @NonNull RelativeLayout rlNickname, @NonNull TitleView titleView,
      @NonNull TextView tvAutograph, @NonNull TextView tvAutographLabel,
      @NonNull ImageView tvAutographRight, @NonNull TextView tvBindBankCardLabel,
      @NonNull TextView tvBindBankCardRight, @NonNull TextView tvHeadPortraitLabel,
      @NonNull ImageView tvHeadPortraitRight, @NonNull TextView tvNickname,
      @NonNull TextView tvNicknameLabel, @NonNull ImageView tvNicknameRight) {
    this.rootView = rootView;
    this.ivHeadPortrait = ivHeadPortrait;
    this.rlAutograph = rlAutograph;
    this.rlBindBankCard = rlBindBankCard;
    this.rlHeadPortrait = rlHeadPortrait;
    this.rlNickname = rlNickname;
    this.titleView = titleView;
    this.tvAutograph = tvAutograph;
    this.tvAutographLabel = tvAutographLabel;
    this.tvAutographRight = tvAutographRight;
    this.tvBindBankCardLabel = tvBindBankCardLabel;
    this.tvBindBankCardRight = tvBindBankCardRight;
    this.tvHeadPortraitLabel = tvHeadPortraitLabel;
    this.tvHeadPortraitRight = tvHeadPortraitRight;
    this.tvNickname = tvNickname;
    this.tvNicknameLabel = tvNicknameLabel;
    this.tvNicknameRight = tvNicknameRight;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent with attachToParent false, so the result is detached from
   * any hierarchy.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. This keeps the returned view as the layout's root, which bind
    // then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view throws only after the optional addView has already run.
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: if rlNickname is absent, id holds R.id.rlNickname at the break, and titleView and
    // every later view are never looked up.
    missingId: {
      id = R.id.ivHeadPortrait;
      // The lookup is generic and the cast happens on assignment. A view with this id but of
      // another class therefore throws ClassCastException instead of breaking out.
      CircleImageView ivHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPortrait == null) {
        break missingId;
      }

      id = R.id.rlAutograph;
      // The four rows rlAutograph, rlBindBankCard, rlHeadPortrait and rlNickname are each
      // required. Missing any one of them aborts the whole binding.
      RelativeLayout rlAutograph = ViewBindings.findChildViewById(rootView, id);
      if (rlAutograph == null) {
        break missingId;
      }

      id = R.id.rlBindBankCard;
      RelativeLayout rlBindBankCard = ViewBindings.findChildViewById(rootView, id);
      if (rlBindBankCard == null) {
        break missingId;
      }

      id = R.id.rlHeadPortrait;
      RelativeLayout rlHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (rlHeadPortrait == null) {
        break missingId;
      }

      id = R.id.rlNickname;
      RelativeLayout rlNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvAutograph;
      TextView tvAutograph = ViewBindings.findChildViewById(rootView, id);
      if (tvAutograph == null) {
        break missingId;
      }

      id = R.id.tvAutographLabel;
      TextView tvAutographLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAutographLabel == null) {
        break missingId;
      }

      id = R.id.tvAutographRight;
      ImageView tvAutographRight = ViewBindings.findChildViewById(rootView, id);
      if (tvAutographRight == null) {
        break missingId;
      }

      id = R.id.tvBindBankCardLabel;
      TextView tvBindBankCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBindBankCardLabel == null) {
        break missingId;
      }

      id = R.id.tvBindBankCardRight;
      TextView tvBindBankCardRight = ViewBindings.findChildViewById(rootView, id);
      if (tvBindBankCardRight == null) {
        break missingId;
      }

      id = R.id.tvHeadPortraitLabel;
      TextView tvHeadPortraitLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadPortraitLabel == null) {
        break missingId;
      }

      id = R.id.tvHeadPortraitRight;
      ImageView tvHeadPortraitRight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadPortraitRight == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvNicknameLabel;
      TextView tvNicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameLabel == null) {
        break missingId;
      }

      id = R.id.tvNicknameRight;
      ImageView tvNicknameRight = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameRight == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups found their views. The root is cast here, not
      // checked, so a root of another class throws ClassCastException.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, ivHeadPortrait, rlAutograph,
          rlBindBankCard, rlHeadPortrait, rlNickname, titleView, tvAutograph, tvAutographLabel,
          tvAutographRight, tvBindBankCardLabel, tvBindBankCardRight, tvHeadPortraitLabel,
          tvHeadPortraitRight, tvNickname, tvNicknameLabel, tvNicknameRight);
    }
    // Uses the id left from the failed step to build a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
