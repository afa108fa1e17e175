/*
 * Shows one bus line's stations on a Baidu map. initData reads the line code, the direction
 * (default 2) and a serialized station detail from the intent, configures the map and starts a
 * location client whose callback stores the latest fix. initView needs baiduMap and stationDetail
 * from initData; it clears the map, draws a marker and a bitmap name label per station plus a
 * polyline, and fits the camera to the stations. A zoom listener shows the labels only above zoom
 * 15, and the lifecycle methods forward resume, pause and destroy to the MapView.
 */
package com.drabetro.cloud.citybus.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityBusStationDetail;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class CityBusLineMapActivity extends BaseActivity {
	@BindView(R.id.mv_bus_line_map_view)
	MapView mvBusLineMapView;
	@BindView(R.id.iv_back)
	ImageView ivBack;

	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private BDLocation location;
	private CityBusStationDetail stationDetail;
	private String lineCode;
	private int updown;
	private PoiSearch poiSearch = null;
	private BusLineSearch busLineSearch = null;
	private List<String> busUids = new ArrayList<>();
	private int busIndex = 0;
	/**
	 * Holds only the station-name label overlays returned by addOverlays, not the icons or the
	 * polyline. It is null until addStationOverlays runs, which is why the zoom listener checks
	 * it.
	 */
	private List<Overlay> overlays;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			poiSearch.searchInCity((new PoiCitySearchOption()).city("济宁").keyword(lineCode));
		}
	};

	@Override
	protected void initData(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		lineCode = getIntent().getStringExtra("line_code");
		updown = getIntent().getIntExtra("updown", 2);
		stationDetail = (CityBusStationDetail) getIntent().getSerializableExtra("cityBusDetail");

		baiduMap = mvBusLineMapView.getMap();
		baiduMap.setCompassEnable(false);//不显示指南针
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setIsNeedAddress(true); //打开之后 返回地址描述
		// bd09ll asks for fixes in Baidu's own latitude/longitude system, the same one the map
		// uses.
		locationClientOption.setCoorType("bd09ll");
		locationClient.setLocOption(locationClientOption);
		CityBusLineMapActivity.LocationReceiver locationReceiver = new CityBusLineMapActivity.LocationReceiver();
		locationClient.registerLocationListener(locationReceiver);
		locationClient.start();
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				Log.d("BusLineMap", "mapStatus.zoom===" + mapStatus.zoom);
				if (overlays == null || overlays.isEmpty()) {
					return;
				}
				// 站名只在缩放级别大于 15 时显示
				boolean showNames = mapStatus.zoom > 15.0f;
				// All labels are toggled together, so the first label's visibility stands for the
				// whole set, and the loop is skipped when it already matches. Example: zoom moves
				// from 15.2 to 14.8, showNames becomes false, the first label is still visible, so
				// every label is hidden. A later move to 14.0 then returns here.
				if (overlays.get(0).isVisible() == showNames) {
					return;
				}
				for (int i = 0; i < overlays.size(); i++) {
					overlays.get(i).setVisible(showNames);
				}
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

			}
		});
	}

	@Override
	protected void initView() {
		baiduMap.clear();
		addStationOverlays();
	}

	private void addStationOverlays() {
		List<LatLng> points = new ArrayList<>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_station_start);
		BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_station_end);
		BitmapDescriptor stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_station);
		List<OverlayOptions> overlayOptionsList = new ArrayList<>();
		// The first station gets the start icon, the last gets the end icon, and the rest get the
		// plain icon. With a single station, index 0 is both first and last, and the start icon
		// wins.
		for (int i = 0; i < stationDetail.station.size(); i++) {
			LatLng point = new LatLng(stationDetail.station.get(i).stat_latitude, stationDetail.station.get(i).stat_longitude);
			BitmapDescriptor icon = i == 0 ? startIcon : (i == stationDetail.station.size() - 1 ? endIcon : stationIcon);
			// zIndex 2 keeps station icons above the route polyline, which is drawn at zIndex 1.
			// Anchor 0.5,0.5 centers the icon on the station.
			OverlayOptions iconOverlayOption = new MarkerOptions()
					.position(point)
					.icon(icon)
					.zIndex(2).anchor(0.5f, 0.5f);


			LatLng latlng = new LatLng(stationDetail.station.get(i).stat_latitude, stationDetail.station.get(i).stat_longitude);
			TextView view = new TextView(this);//title的view
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			view.setTextColor(getResources().getColor(R.color.color_333333));
			view.setText(stationDetail.station.get(i).station_name);
			view.setPadding(0, 20, 0, 0);
			view.setTypeface(Typeface.DEFAULT_BOLD);
			view.setLineSpacing(0, 2);
			view.destroyDrawingCache();
			// Each name is drawn by an off-screen TextView. Measuring with UNSPECIFIED gives the
			// text its natural size, and layout must follow so the view has non-zero bounds before
			// its drawing cache is captured as the marker bitmap.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.setDrawingCacheEnabled(true);
			Bitmap viewBmp = view.getDrawingCache(true);
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(viewBmp);
			// Anchor 0.5,0.0 pins the label's top center to the station, so the text hangs below
			// the icon, pushed further down by the 20-pixel top padding.
			OverlayOptions overlayOptions = new MarkerOptions().icon(bitmap).position(latlng).anchor(0.5f, 0.0f);

			overlayOptionsList.add(overlayOptions);

			// 在地图上添加Marker，并显示
			baiduMap.addOverlay(iconOverlayOption);
			points.add(point);
			builder.include(point);
		}
		// Labels go in as one batch so their Overlay handles come back together for the zoom
		// listener. The icons were added one at a time and are not kept.
		overlays = baiduMap.addOverlays(overlayOptionsList);
		// A polyline needs at least two points, so a one-station line shows only its marker.
		if (points.size() >= 2) {
			OverlayOptions polylineOverlayOption = new PolylineOptions()
					.width(5)
					.color(0xFFFF0200)
					.zIndex(1)
					.points(points);
			baiduMap.addOverlay(polylineOverlayOption);
		}
		LatLngBounds bounds = builder.build();
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
		baiduMap.setMapStatus(statusUpdate);
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_city_bus_line_map;
	}

	@Override
	public void onClick(View v) {

	}

	@OnClick({R.id.iv_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finishActi(activity, 1);
				break;
		}
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Fixes that arrive null, or after the map view reference is gone, are ignored.
			if (bdLocation == null || mvBusLineMapView == null) {
				return;
			}
			location = bdLocation;
		}
	}

	/**
	 * Searches the bus line whose uid sits at busIndex, then advances the index. Example: with
	 * three uids and busIndex 3, the index resets to 0, uid 0 is searched and busIndex becomes 1.
	 * With no uids, nothing is searched.
	 */
	public void searchNextBusline(View v) {
		if (busIndex >= busUids.size()) {
			busIndex = 0;
		}

		if (busIndex >= 0 && busIndex < busUids.size()) {
			busLineSearch.searchBusLine((new BusLineSearchOption())
					.city("济宁").uid(busUids.get(busIndex)));
			busIndex++;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView has its own resume and pause calls, so the activity's lifecycle is forwarded
		// to it here.
		mvBusLineMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mvBusLineMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Overlays are cleared and the location layer disabled while the map is still alive, then
		// the location client is stopped so no more fixes arrive, and the MapView is destroyed
		// last.
		baiduMap.clear();
		baiduMap.setMyLocationEnabled(false);
		locationClient.stop();
		mvBusLineMapView.onDestroy();
	}

}
