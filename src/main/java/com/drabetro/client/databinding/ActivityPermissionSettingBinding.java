/*
 * Binds the views of the activity_permission_setting layout to typed fields. inflate builds the
 * view tree from that layout and hands its root to bind, which looks up twelve child views by id
 * and passes them to the private constructor. The constructor is reached only from bind, after
 * every lookup has succeeded, so each public field of a returned binding holds a non-null view. If
 * any id is missing, bind throws instead of returning. The root must be a LinearLayout, because
 * bind casts it to one.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;
import com.drabetro.client.view.title.TitleView;

public final class ActivityPermissionSettingBinding implements ViewBinding {
    public final LinearLayout llSettingCameraPermission;
    public final LinearLayout llSettingFloatWindowPermission;
    public final LinearLayout llSettingLocationPermission;
    public final LinearLayout llSettingMicrophonePermission;
    public final LinearLayout llSettingStoragePermission;
    /**
     * Kept private and exposed only through getRoot, which returns it typed as LinearLayout so
     * callers get the concrete type without a cast.
     */
    private final LinearLayout rootView;
    public final TextView subTitleView;
    public final TitleView titleView;
    public final TextView tvCameraOperator;
    public final TextView tvFloatWindowOperator;
    public final TextView tvLocationOperator;
    public final TextView tvMicrophoneOperator;
    public final TextView tvStorageOperator;

    /**
     * Private so that instances come only from bind, which guarantees that no argument is null;
     * the constructor itself only stores references.
     */
    private ActivityPermissionSettingBinding(LinearLayout rootView, LinearLayout llSettingCameraPermission, LinearLayout llSettingFloatWindowPermission, LinearLayout llSettingLocationPermission, LinearLayout llSettingMicrophonePermission, LinearLayout llSettingStoragePermission, TextView subTitleView, TitleView titleView, TextView tvCameraOperator, TextView tvFloatWindowOperator, TextView tvLocationOperator, TextView tvMicrophoneOperator, TextView tvStorageOperator) {
        this.rootView = rootView;
        this.llSettingCameraPermission = llSettingCameraPermission;
        this.llSettingFloatWindowPermission = llSettingFloatWindowPermission;
        this.llSettingLocationPermission = llSettingLocationPermission;
        this.llSettingMicrophonePermission = llSettingMicrophonePermission;
        this.llSettingStoragePermission = llSettingStoragePermission;
        this.subTitleView = subTitleView;
        this.titleView = titleView;
        this.tvCameraOperator = tvCameraOperator;
        this.tvFloatWindowOperator = tvFloatWindowOperator;
        this.tvLocationOperator = tvLocationOperator;
        this.tvMicrophoneOperator = tvMicrophoneOperator;
        this.tvStorageOperator = tvStorageOperator;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Shortcut that passes a null parent and false, so the root gets no parent layout parameters
     * and is not attached anywhere.
     */
    public static ActivityPermissionSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced for
     * addView; with false, parent may be null and only serves the inflater.
     */
    public static ActivityPermissionSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attaching is wanted: with true, LayoutInflater
        // would return parent rather than the new root, and bind would search and cast the wrong
        // view. Passing parent still lets the inflater build layout parameters suited to it.
        View root = inflater.inflate(R.layout.activity_permission_setting, parent, false);
        if (attachToParent) {
            // Attaching after inflation keeps root, not parent, as the value that bind receives.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose root is a LinearLayout containing all twelve ids.
     * Lookups run in a fixed order and stop at the first absent view.
     */
    public static ActivityPermissionSettingBinding bind(View rootView) {
        // id is updated before each lookup so that on failure it names the missing view. For
        // example, if the camera row is found but the float window row is not, id still holds
        // R.id.llSettingFloatWindowPermission when control falls out of the nested ifs.
        int id = R.id.llSettingCameraPermission;
        LinearLayout llSettingCameraPermission = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSettingCameraPermission);
        if (llSettingCameraPermission != null) {
            id = R.id.llSettingFloatWindowPermission;
            LinearLayout llSettingFloatWindowPermission = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSettingFloatWindowPermission);
            if (llSettingFloatWindowPermission != null) {
                id = R.id.llSettingLocationPermission;
                LinearLayout llSettingLocationPermission = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSettingLocationPermission);
                if (llSettingLocationPermission != null) {
                    id = R.id.llSettingMicrophonePermission;
                    LinearLayout llSettingMicrophonePermission = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSettingMicrophonePermission);
                    if (llSettingMicrophonePermission != null) {
                        id = R.id.llSettingStoragePermission;
                        LinearLayout llSettingStoragePermission = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llSettingStoragePermission);
                        if (llSettingStoragePermission != null) {
                            id = R.id.subTitleView;
                            TextView subTitleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.subTitleView);
                            if (subTitleView != null) {
                                id = R.id.titleView;
                                // The cast requires the view with this id to be a TitleView or a
                                // subclass. Any other type throws ClassCastException here, not the
                                // missing-view exception.
                                TitleView titleView = (TitleView) ViewBindings.findChildViewById(rootView, R.id.titleView);
                                if (titleView != null) {
                                    id = R.id.tvCameraOperator;
                                    TextView tvCameraOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvCameraOperator);
                                    if (tvCameraOperator != null) {
                                        id = R.id.tvFloatWindowOperator;
                                        TextView tvFloatWindowOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFloatWindowOperator);
                                        if (tvFloatWindowOperator != null) {
                                            id = R.id.tvLocationOperator;
                                            TextView tvLocationOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvLocationOperator);
                                            if (tvLocationOperator != null) {
                                                id = R.id.tvMicrophoneOperator;
                                                TextView tvMicrophoneOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvMicrophoneOperator);
                                                if (tvMicrophoneOperator != null) {
                                                    id = R.id.tvStorageOperator;
                                                    TextView tvStorageOperator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvStorageOperator);
                                                    if (tvStorageOperator != null) {
                                                        // Reached only when every lookup returned a view.
                                                        // The cast of rootView throws ClassCastException if
                                                        // the layout's root is not a LinearLayout.
                                                        return new ActivityPermissionSettingBinding((LinearLayout) rootView, llSettingCameraPermission, llSettingFloatWindowPermission, llSettingLocationPermission, llSettingMicrophonePermission, llSettingStoragePermission, subTitleView, titleView, tvCameraOperator, tvFloatWindowOperator, tvLocationOperator, tvMicrophoneOperator, tvStorageOperator);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returned null. getResourceName turns the numeric id into its
        // package-qualified resource name, so the exception message says which view the layout
        // lacked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
