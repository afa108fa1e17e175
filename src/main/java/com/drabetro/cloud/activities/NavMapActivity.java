/*
 * Shows one destination, passed in the launching intent as an address plus coordinates, as a
 * marker on a Tencent map, and offers to hand navigation off to an external map app. initData
 * reads the extras and initView binds the map view and nav button. afterViewInit then centres the
 * map and drops the marker, so it depends on both earlier steps having run. The nav button opens a
 * two-option dialog, and the choice launches the Baidu or Gaode app through an intent URI once
 * that app's package is found installed. Each activity lifecycle callback shown is forwarded to
 * the map view.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseMapActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.Logger;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.net.URISyntaxException;

public class NavMapActivity extends BaseMapActivity {
    /**
     * Destination name; it is the marker title and the destination or poi name in both navigation
     * URIs.
     */
    private String address;
    private double longitude;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navmap_nav:
                navigate();
                break;
        }
    }

    private double latitude;
    private MapView mapView;
    private MapController mapController;
    private TextView navButton;
    private Marker marker;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_navmap;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        // Both coordinates default to 0 when the extra is absent, which puts the marker at
        // latitude 0, longitude 0.
        longitude = intent.getDoubleExtra("longitude", 0);
        latitude = intent.getDoubleExtra("latitude", 0);
    }

    @Override
    protected void onDestroy() {
        // The map view releases its resources before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.location);
        mapView = findView(R.id.navmap_mapview);
        navButton = findView(R.id.navmap_nav);
        navButton.setOnClickListener(this);

    }

    @Override
    protected void afterViewInit() {
        mapView.getController().setZoom(15);
        mapController = mapView.getController();
        // GeoPoint takes integer microdegrees, so degrees are scaled by a million and truncated;
        // for example latitude 36.651 becomes 36651000.
        GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mapController.setCenter(geoPoint);
        mapView.invalidate();
        mapController.animateTo(geoPoint);
        // The marker takes LatLng in plain degrees, unlike the GeoPoint above, and its info window
        // is opened at once so the address shows without a tap.
        marker = mapView.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(address)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true));
        marker.showInfoWindow();
    }

    private void navigate() {
        // The switch below maps option index 0 to the Baidu app and index 1 to the Gaode app; any
        // other index does nothing.
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_nav_baidu)
                , getString(R.string.open_nav_gaode),
                true,
                new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        switch (index) {
                            case 0:
                                openBaiduMap();
                                break;
                            case 1:
                                openGaodeMap();
                                break;
                        }
                    }
                });
    }

    /**
     * 打开百度地图
     */
    private void openBaiduMap() {
        // Baidu routing needs an origin, which is built from the location held by LocationUtils;
        // with no location the user gets a failure toast and nothing is launched.
        if (isAppInstalled("com.baidu.BaiduMap")) {
            TencentLocation tencentLocation = LocationUtils.getInstance().getLocation();
            if (tencentLocation == null) {
                showToast(R.string.location_fail);
                return;
            }
            // The origin is a name made by joining the location's address parts from nation down
            // to street number, and the destination is the address text only, without coordinates;
            // the trailing #Intent section lets Intent.getIntent build an intent for the bdapp
            // scheme in the Baidu package.
            String uri = "intent://map/direction?" +
                    "origin=name:" + tencentLocation.getNation() + tencentLocation.getProvince() + tencentLocation.getCity()
                    + tencentLocation.getDistrict() + tencentLocation.getTown() + tencentLocation.getVillage() + tencentLocation.getStreet()
                    + tencentLocation.getStreetNo() +
                    "&destination=name:" + address + "&mode=driving&" +
                    "src=" + getString(R.string.app_name) + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            Logger.i(uri);
            try {
                Intent intent = Intent.getIntent(uri);
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only printed and the user sees no feedback.
                e.printStackTrace();
            }
        } else {
            showToast(R.string.no_baidu_app);
        }
    }

    /**
     * 打开高德地图
     */
    private void openGaodeMap() {
        // Unlike the Baidu route, this URI carries the destination coordinates as lat and lon
        // besides the address as poiname; it is built and logged even when the app is missing.
        String uri = "androidamap://navi?sourceApplication=" + getString(R.string.app_name) + "&poiname=" + address + "&lat=" + latitude + "&lon=" + longitude + "&dev=1&style=2";
        Logger.i(uri);
        if (isAppInstalled("com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Setting the package makes only the Gaode app receive the VIEW intent instead of
            // letting the system pick a handler.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            showToast(R.string.no_gaode_app);
        }
    }

    /**
     * 判断应用是否已安装
     */
    private boolean isAppInstalled(String packageName) {
        // A package counts as installed when the package manager knows it; otherwise this returns
        // false.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
