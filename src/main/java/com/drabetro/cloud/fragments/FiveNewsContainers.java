/*
 * Adapts the generic news container: a white drag bar with a small-add icon, its own layout, and a
 * FiveNewsPageAdapter over the menu children.
 */
package com.drabetro.cloud.fragments;

import android.graphics.Color;
import android.widget.TextView;

import com.drabetro.cloud.adapters.FiveNewsPageAdapter;
import com.drabetro.cloud.adapters.NewsPageAdapter;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class FiveNewsContainers extends NewsContainers {

    @Override
    protected void setupDragIcon() {
        dragViewLayout.setBackgroundColor(Color.WHITE);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) dragView, R.string.text_icon_small_add);
    }

    @Override
    protected NewsPageAdapter createAdapter() {
        // The page name is pageSource when it is non-null, otherwise the menu name, otherwise "".
        // For example, a null pageSource with a menu named "Local" gives "Local".
        String pageName = pageSource != null ? pageSource : menuEntity == null ? "" : menuEntity.getName();
        return new FiveNewsPageAdapter(getChildFragmentManager(), menuChildren, pageName, changeViewByLink);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_five;
    }
}
