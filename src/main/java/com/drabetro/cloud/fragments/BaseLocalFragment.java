/*
 * Shows a location-based news list. It gets the device position from the Tencent location
 * listener, or a city chosen in ChangeLocalCityActivity, and passes city name, longitude and
 * latitude to NewsDetailLoader for each page. refreshIfStale is the gate. While no position or
 * city is known, it only starts location updates, and only if the fine-location permission check
 * passes. A later fix or city choice forces the refresh. Each response also fills the header with
 * area name, weather text, degrees and a thumbnail. Rows live in a NewsListAdapter, and
 * ItemReadEvent posts from EventBus mark rows as read.
 */
package com.drabetro.cloud.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.LocationEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.jnxw.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseLocalFragment<T extends View> extends BaseNewsItemFragment<T> implements TencentLocationListener {
    /**
     * Each prefix is joined with the menu id in BaseNewsDataFragment.initData to form the stored
     * refresh-time key and the cache file key, so every local menu keeps its own time and cached
     * page.
     */
    public static String refreshKeyPrefix = "lbs_list_refresh_";
    public static String fileKeyPrefix = "lbs_list_file_";
    /**
     * Every item accessor below, and redrawItems, reads or writes through this adapter.
     */
    protected NewsListAdapter adapter;

    private RelativeLayout locationLayout;
    private TextView cityButton;
    private ImageView weatherImage;
    private TextView degreesText;
    private TextView weatherIcon;

    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;

    /**
     * longitude and latitude stay null until the first successful location fix. cityName is set
     * only from the city picker result. refreshIfStale treats all three being unset as "no
     * location yet".
     */
    private String longitude;
    private String latitude;
    private String cityName;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to decide whether to
     * show or hide the location bar.
     */
    private float touchDownX;
    private float touchDownY;

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Pairs with the unregister in onDestroy; ItemReadEvent reaches onEventMainThread only
        // between the two.
        EventBus.getDefault().register(this);
        setPermissionCallback(permissionCallback);
    }



    @Override
    public String getRefreshKeyPrefix() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getFileKeyPrefix() {
        return fileKeyPrefix;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request code 100 is the one onActivityResult matches. The current coordinates go along
        // to the picker.
        if (v.getId() == R.id.city_switch_layout) {
            Intent intent = new Intent(currentActivity, ChangeLocalCityActivity.class);
            intent.putExtra("strCatID", this.menuId);
            intent.putExtra("longitue", this.longitude);
            intent.putExtra("latitude", this.latitude);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        locationLayout = (RelativeLayout) findView(R.id.location_layout);
        weatherImage = (ImageView) findView(R.id.weather_image);
        degreesText = (TextView) findView(R.id.degrees);
        weatherIcon = (TextView) findView(R.id.weather_icon);
        cityButton = (TextView) findView(R.id.btn_city);
        findView(R.id.city_switch_layout).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float distanceX = event.getRawX() - touchDownX;
                float distanceY = event.getRawY() - touchDownY;
                // Only mostly vertical gestures count. Down at (100,500) and up at (120,300) gives
                // dy -200 and dx 20, so the bar is hidden; the same drag downward shows it. A
                // horizontal swipe leaves it as it is.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    locationLayout.setVisibility(distanceY > 0 ? View.VISIBLE : View.GONE);
                }
                break;
            }
        }
        // The event still goes to the base handler, so the list's own touch handling keeps
        // working.
        return super.onTouch(v, event);
    }

    @Override
    protected void refreshIfStale(boolean forcedRefresh) {
        // No network refresh happens on this branch. When the permission check returns false
        // nothing is started here. Otherwise the refresh comes later from onLocationChanged.
        if (longitude == null && latitude == null && TextUtils.isEmpty(cityName)) {
            if (checkPerms(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                requestLocation();
            }
        } else {
            super.refreshIfStale(forcedRefresh);
        }
    }

    private void requestLocation() {
        locationManager = TencentLocationManager.getInstance(currentActivity);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // Updates arrive every 5000 ms at admin-area level, with cached fixes allowed. They
        // continue until onLocationChanged removes them after a usable fix, or until onDestroy.
        locationManager.requestLocationUpdates(TencentLocationRequest.create().setAllowCache(true).setInterval(5000).setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // locationManager stays null when location was never requested, for example once a city
        // was picked first.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * event.position indexes getItems() directly, so it is a list position without the slide
     * offset. An id already in the stored read strings is skipped, so repeated events for one item
     * insert no duplicates.
     */
    public void onEventMainThread(ItemReadEvent event) {
        NewItem item = getItems().get(event.position);
        String newsId = item.getContentid();
        if (!ReadedItemUtils.getInstance().getAllReadStrings(currentActivity).contains(newsId)) {
            NewReadedItem readedItem = new NewReadedItem(newsId, 1);
            ReadedItemDao.insertReadedItem(currentActivity, readedItem);
            item.setIsReaded(1);
            redrawItems();
        }
    }

    /** Redraws the rows, for example after one was marked read. */
    protected void redrawItems() {
        adapter.notifyDataSetChanged();
    }

    private BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> deniedPermissionList) {
            // An empty denied list means every permission was granted, so a pull refresh starts
            // after 500 ms. Any denial leaves the no-data view.
            if (deniedPermissionList.size() == 0) {
                pullRefreshView.doPullRefreshing(true, 500);
            } else {
                loadingView.showNoData();
            }
        }
    };

    @Override
    protected void requestFirstPage(NewsDetailLoader.DataCallback callback) {
        // The first and next page use the same call; only page differs. loadFirstPage sets it to 1
        // and onLoadFinished advances it.
        NewsDetailLoader.getInstance().requestLocalNewsList(currentActivity, menuEntity, page, pageSize, cityName, longitude, latitude, callback);
    }

    @Override
    protected void handleMenuEntity(MenuListEntity entity) {
        // super replaces the rows and saves the entity to the cache before the header is updated
        // here.
        super.handleMenuEntity(entity);
        LocationEntity locationEntity = entity.getLocation();
        // The area name changes only when one is supplied, so the previous city label otherwise
        // stays. Weather and degrees below are always overwritten, with blank text when missing.
        if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getAreaname())) {
            cityButton.setText(locationEntity.getAreaname());
        }

        weatherIcon.setText(locationEntity != null && !TextUtils.isEmpty(locationEntity.getWeather()) ? locationEntity.getWeather() : "");
        degreesText.setText(locationEntity != null && !TextUtils.isEmpty(locationEntity.getDegrees()) ? locationEntity.getDegrees() : "");
        // With no thumbnail the previous weather image is kept.
        if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getThumb())) {
            imageLoader.displayImage(locationEntity.getThumb(), weatherImage, ImageOptionsUtils.getListOptions(9));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local;
    }

    @Override
    protected NewItem getItem(int index) {
        return adapter.getItem(index);
    }


    @Override
    protected void addItems(List<NewItem> entities) {
        adapter.addItems(entities);
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getItems();
    }

    @Override
    protected void clearItems() {
        adapter.clear();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    @Override
    protected void requestNextPage(NewsDetailLoader.DataCallback callback) {
        NewsDetailLoader.getInstance().requestLocalNewsList(currentActivity, menuEntity, page, pageSize, cityName, longitude, latitude, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 100 overwrites cityName even when it comes back empty. Only a
        // non-empty name triggers the refresh.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            cityName = data.getStringExtra("cityName");
            if (!TextUtils.isEmpty(cityName)) {
                // Forced so that the five-minute staleness window cannot block it. With cityName
                // now set, refreshIfStale passes through to the base version.
                refreshIfStale(true);
            }
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        // Fixes with any other error code are ignored, and updates keep arriving at the set
        // interval.
        if (error == TencentLocation.ERROR_OK) {
            longitude = Double.toString(tencentLocation.getLongitude());
            latitude = Double.toString(tencentLocation.getLatitude());
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                loadingView.hide();
                // Updates stop after the first usable fix so that later fixes do not start further
                // refreshes. The forced refresh that follows now passes the location gate because
                // longitude is set.
                this.locationManager.removeUpdates(this);
                refreshIfStale(true);
            } else {
                TencentLocationRequest.copy(locationRequest, locationRequest);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
