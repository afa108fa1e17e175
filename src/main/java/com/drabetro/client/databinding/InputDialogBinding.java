/*
 * Binds R.layout.input_dialog: a LinearLayout root holding cancel and ok text views, a title and
 * an EditText for user input. inflate creates the layout, optionally attaches it to parent, and
 * calls bind. bind returns a binding only if every required child is found, and otherwise throws
 * naming the first missing id. The root is exposed both through getRoot and through the layoutRoot
 * field, and both refer to the same view.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * The same LinearLayout as the root, not a child found by lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText userInput;

  /**
   * Private, so instances come only from bind after every view has been checked.
   */
  private InputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout layoutRoot, @NonNull TextView ok, @NonNull TextView title,
      @NonNull EditText userInput) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.layoutRoot = layoutRoot;
    this.ok = ok;
    this.title = title;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout's LinearLayout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Example: if ok is absent, id is R.id.ok when the break happens, and title and user_input are
    // never looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // layoutRoot is the root itself, so it is cast rather than looked up, because
      // findChildViewById skips the root. A root of another class throws ClassCastException here,
      // before any later lookup.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_input;
      // The lookup is cast on assignment, so a view with id user_input that is not an EditText
      // throws ClassCastException instead of breaking out.
      EditText userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      // rootView and layoutRoot are the same object passed in two positions.
      return new InputDialogBinding((LinearLayout) rootView, cancel, layoutRoot, ok, title,
          userInput);
    }
    // Resolves the last attempted id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
