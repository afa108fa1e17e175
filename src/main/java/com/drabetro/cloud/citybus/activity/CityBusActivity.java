/*
 * Hosts two tabs, nearby lines and all bus lines, in a ViewPager driven by a sliding tab strip,
 * and starts location updates for them. `initData` binds views, styles the title bar and registers
 * a listener that posts a `RefreshDataEventBus` event on every location change, for the fragments
 * or other subscribers to react to. If fine-location permission is already granted, locating
 * starts at once. Otherwise a no-location panel is shown, and a permission callback starts
 * locating and hides the panel. `initView` builds the fragments and the adapter, and `onDestroy`
 * stops the location updates.
 */
package com.drabetro.cloud.citybus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.citybus.fragment.CityBusAllLineFragment;
import com.drabetro.cloud.citybus.fragment.CityBusNearlyLineFragment;
import com.drabetro.cloud.entities.RefreshDataEventBus;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.map.geolocation.TencentLocation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityBusActivity extends BaseActivity {

    @BindView(R.id.tx_indicatorright)
    TextView txIndicatorright;
    @BindView(R.id.tx_indicatorcentra)
    TextView tvTitle;
    @BindView(R.id.tv_search_icon)
    TextView tvSearchIcon;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_no_location)
    LinearLayout llNoLocation;
    @BindView(R.id.tv_open_location_permission)
    TextView tvOpenLocationPermission;

    /**
     * Tab titles line up by index with the fragments added in `initView`: 0 is nearby lines and 1
     * is all lines. `getCount` uses this array's length while `getItem` indexes the fragment list,
     * so both must keep the same size and order.
     */
    private String[] tabTitles = {"附近线路", "公交线路"};
    private FragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.aty_city_bus;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);

        tvTitle.setText(R.string.text_city_bus);
        tvTitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(this, txIndicatorright, R.string.text_icon_back, R.color.color_000000, true);
        BgTool.setTextColorAndIcon(this, tvSearchIcon, R.string.text_icon_search, com.zt.player.R.color.color_999999, true);

        // The listener is registered before `location(this)` is called, so even the first fix
        // posts a refresh event.
        LocationUtils.getInstance().setOnLocationChangedListener(new LocationUtils.LocationChangedListener() {
            @Override
            public void locationChanged(TencentLocation location) {
                EventBus.getDefault().post(new RefreshDataEventBus());
            }
        });

        if (hasLocationPermission()) {
            LocationUtils.getInstance().location(this);
        } else {
            llNoLocation.setVisibility(View.VISIBLE);
            // When the base class invokes this callback's `noPermission`, locating is started and
            // the no-location panel is hidden.
            setPermissionCallback(new BaseFragmentActivity.PermissionCallback() {
                @Override
                public void noPermission(List<String> deniedList) {
                    LocationUtils.getInstance().location(CityBusActivity.this);
                    llNoLocation.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void initView() {
        fragments.add(new CityBusNearlyLineFragment());
        fragments.add(new CityBusAllLineFragment());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        // The limit equals the fragment count (2), so both tab fragments stay alive and are not
        // rebuilt when swiping between tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The permission set requested by the "open location" button, using request code 100.
     */
    String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    public boolean hasLocationPermission() {
        // Only `ACCESS_FINE_LOCATION` is checked; a grant of coarse location alone still counts as
        // no permission here.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * These click targets are wired by the generated view binding, which forwards each debounced
     * click here.
     */
    @OnClick({R.id.tx_indicatorright, R.id.ll_search, R.id.tv_open_location_permission})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tx_indicatorright:
                finishActi(this.activity, 1);
                break;
            case R.id.ll_search:
                startActi(CityBusSearchActivity.class);
                break;
            case R.id.tv_open_location_permission:
                // No result handling for request code 100 appears in this class; the panel is only
                // hidden through the permission callback set in `initData`.
                ActivityCompat.requestPermissions(this, locationPermissions, 100);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `LocationUtils` is reached through a shared instance that keeps running after this
        // screen, so the updates started in `initData` are stopped here.
        LocationUtils.getInstance().removeUpdates();
    }
}
