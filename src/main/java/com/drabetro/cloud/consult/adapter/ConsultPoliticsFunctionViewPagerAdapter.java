/*
 * Pages through a list of views built by the caller, adding each view to the container when it is
 * shown and removing it when it is released.
 */
package com.drabetro.cloud.consult.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ConsultPoliticsFunctionViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<View> views;

    public ConsultPoliticsFunctionViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * The view itself is the page key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
