/*
 * Binds the activity_publicusesecond layout, whose root must be a LinearLayout, and exposes its
 * single required child, a FrameLayout, as the framelayout field. inflate creates the tree and
 * passes its root to bind, which throws if the child is missing.
 */
package com.drabetro.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabetro.client.R;

public final class ActivityPublicusesecondBinding implements ViewBinding {
    public final FrameLayout framelayout;
    private final LinearLayout rootView;

    private ActivityPublicusesecondBinding(LinearLayout rootView, FrameLayout framelayout) {
        this.rootView = rootView;
        this.framelayout = framelayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPublicusesecondBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches afterwards, so bind always receives the new
     * root rather than parent. parent must be non-null if attachToParent is true.
     */
    public static ActivityPublicusesecondBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_publicusesecond, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPublicusesecondBinding bind(View rootView) {
        int id = R.id.framelayout;
        FrameLayout framelayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.framelayout);
        if (framelayout != null) {
            // Casting rootView throws ClassCastException when the layout's root is not a
            // LinearLayout.
            return new ActivityPublicusesecondBinding((LinearLayout) rootView, framelayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
