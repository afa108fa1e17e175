/*
 * Shows today's weather and a three-day forecast for one city, taken from the "WeatherEntity"
 * intent extra or fetched through CTMediaCloudRequest. The city code comes from the "citycode"
 * value in XmlUtils; when it is empty the request sends the device location instead, or a fixed
 * default code when there is no location. Tapping the city name or icon opens ChangeCityActivity,
 * and a returned city triggers a reload that saves the new code once it succeeds. On exit the
 * shown weather and city name go back to the caller, unless a city pick has not yet loaded.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ForecastAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WeatherActivity extends BaseActivity {

    private TextView backButton;
    private TextView cityNameView;
    private TextView weatherIconView;
    private TextView locationIcon;
    private RelativeLayout weatherLayout;
    private TextView temperatureView;
    private TextView dateView;
    private TextView pmView;
    private TextView stateView;
    private TextView windView;
    private GridView forecastGrid;
    private ImageView backgroundImage;
    /**
     * Replaced in afterViewInit and refilled by each showWeather call; the adapter reads this
     * list.
     */
    private ArrayList<ForecastItem> forecasts = new ArrayList<>();
    private WeatherEntity weather;
    private LoadingView loadingView;
    private String cityCode;
    private ForecastAdapter forecastAdapter;
    private String locationText;
    /**
     * True while a request is running; it blocks a retry and opening the city picker.
     */
    private boolean loading = false;
    private Context activityContext;
    /**
     * Set when a city is picked and cleared by the next successful load, which then saves the
     * code; while it is set, finishWithResult returns no data.
     */
    private boolean cityChanged;

    @Override
    protected void initData(Bundle savedInstanceState) {
        activityContext = this;
        // An empty default here is what turns on the location fallback in loadWeather.
        cityCode = XmlUtils.getInstance(this).getKeyStringValue("citycode", "");
        weather = (WeatherEntity) getIntent().getSerializableExtra("WeatherEntity");
    }

    @Override
    protected void initView() {
        backButton = (TextView) findView(R.id.tx_indicatorright);
        backButton.setOnClickListener(this);
        cityNameView = (TextView) findView(R.id.title_location_city);
        locationIcon = (TextView) findView(R.id.title_location_icon);
        BgTool.setTextColorAndIcon(this, backButton, R.string.txicon_top_back_48);
        BgTool.setTextColorAndIcon(this, locationIcon, R.string.txicon_location);
        weatherLayout = (RelativeLayout) findView(R.id.weather_layout);
        cityNameView.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading) {
                    loadWeather();
                }
            }
        });
        temperatureView = (TextView) findView(R.id.weather_temperature_difference);
        dateView = (TextView) findView(R.id.weather_date);
        pmView = (TextView) findView(R.id.weather_pm);
        stateView = (TextView) findView(R.id.weather_state);
        windView = (TextView) findView(R.id.weather_wind);
        weatherIconView = (TextView) findView(R.id.weather_icon);
        forecastGrid = (GridView) findView(R.id.weather_gridview);
        backgroundImage = (ImageView) findView(R.id.weather_bg);
        loadBackground(this, backgroundImage);
    }

    @Override
    protected void afterViewInit() {
        forecasts = new ArrayList<>();
        forecastAdapter = new ForecastAdapter(); // 声明适配器
        forecastAdapter.setData(this, forecasts);
        forecastGrid.setAdapter(forecastAdapter); // 为GridView设置适配器
        // Weather passed in by the caller is shown without a request.
        if (weather == null) {
            loadWeather();
        } else {
            showWeather();
        }
    }

    private void loadWeather() {
        loading = true;
        weatherLayout.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        // Cleared on each call so a location is only sent when no city code is known.
        locationText = null;
        // With no code, the location is sent as "latitude:longitude", e.g. 36.6 and 117.0 give
        // "36.6:117.0"; with no location either, the fixed code is stored in cityCode and used
        // from then on.
        if (StringUtils.isEmpty(cityCode)) {
            if (LocationUtils.getInstance().getLocation() == null) {
                cityCode = "CHBJ000000";
            } else {
                locationText = LocationUtils.getInstance().getLocation().getLatitude() + ":" + LocationUtils.getInstance().getLocation().getLongitude();
            }
        }
        CTMediaCloudRequest.getInstance().requestWeather(cityCode, locationText, WeatherEntity.class, new CmsSubscriber(activityContext) {
            @Override
            public void onSuccess(Object returnData) {
                WeatherEntity weatherEntity = (WeatherEntity) returnData;
                handleWeather(weatherEntity);
            }

            // A null payload shows the failed view, whose retry calls loadWeather again.
            public void handleWeather(WeatherEntity returnData) {
                loading = false;
                if (returnData != null) {
                    weather = returnData;
                    // The picked city is saved only after its weather arrives, so a failed load
                    // keeps the old saved code.
                    if (cityChanged) {
                        cityChanged = false;
                        XmlUtils.getInstance(activityContext).saveKey("citycode", cityCode);
                    }
                    showWeather();
                } else {
                    loadingView.showLoadFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Clearing the flag lets the retry and the city picker work again after a failure.
                loading = false;
                ToastUtils.show(WeatherActivity.this, getString(R.string.dataisfail));
                showToast(R.string.dataisfail);
                weatherLayout.setVisibility(View.INVISIBLE);
                loadingView.showLoadFailed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 502 is the request code used when launching ChangeCityActivity in onClick.
            if (requestCode == 502) {
                CityEntity.CityGroup.City city = (CityEntity.CityGroup.City) data.getSerializableExtra("City");
                if (city != null) {
                    cityChanged = true;
                    cityCode = city.getWeatherid();
                    loadWeather();
                }
            }
        }
    }

    /**
     * 设置背景
     */
    private void loadBackground(Context mContext, ImageView bgImageView) {
        // Uses the configured weather background URL only when every link of the chain is non-null
        // and the URL is non-empty; otherwise the bundled drawable is shown.
        SplashStartEntity startEntity = AppData.getInstance().getSplashStartEntity(this);
        if (startEntity != null && startEntity.getDisplay() != null && startEntity.getDisplay().getStyle() != null && startEntity.getDisplay().getStyle().getWeather() != null && !StringUtils.isEmpty(startEntity.getDisplay().getStyle().getWeather().getBgimage())) {
            ImageLoader.getInstance().displayImage(startEntity.getDisplay().getStyle().getWeather().getBgimage(), bgImageView);
        } else {
            bgImageView.setImageResource(R.drawable.left_menu_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is not consumed, so super still handles back after the result has been set.
            finishWithResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishWithResult(int anim) {
        // Returns data only when weather is present and no city change is pending.
        if (weather != null && !cityChanged) {
            Intent data = new Intent();
            data.putExtra("cityName", cityNameView.getText().toString());
            data.putExtra("WeatherEntity", weather);
            setResult(RESULT_OK, data);
        }
        finishActi(this, anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_indicatorright:
                finishWithResult(1);
                break;
            case R.id.title_location_city:
            case R.id.title_location_icon:
                if (!loading) {
                    startActivityForResult(new Intent(this, ChangeCityActivity.class), 502);
                    AnimationUtil.setActivityAnimation(this, 0);
                }
                break;
        }
    }

    /**
     * Needs a non-null weather entity, which both callers ensure. Slot 1 of the data fills the
     * main view, and slots 2 to 4 become the forecast items, in that order.
     */
    private void showWeather() {
        WeatherEntity.Weather data = weather.getWeather();
        if (data != null) {
            cityNameView.setText(data.getCity());
            weatherLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
            dateView.setText(data.getDate() + " " + data.getWeek1() + " " + data.getDate_nl());
            temperatureView.setText(data.getTemp1());
            stateView.setText(data.getWeather1());
            windView.setText(data.getWind1());
            pmView.setText("PM2.5  " + data.getPm25());
            BgTool.setWeatherIcon(this, weatherIconView, R.color.color_ffffff, data.getCode1());
            forecasts.clear();
            forecasts.add(new ForecastItem(data.getCode2(), data.getWeather2(), data.getWind2(), data.getTemp2(), data.getWeek2()));
            forecasts.add(new ForecastItem(data.getCode3(), data.getWeather3(), data.getWind3(), data.getTemp3(), data.getWeek3()));
            forecasts.add(new ForecastItem(data.getCode4(), data.getWeather4(), data.getWind4(), data.getTemp4(), data.getWeek4()));
            forecastAdapter.setData(this, forecasts);
        } else {
            weatherLayout.setVisibility(View.INVISIBLE);
            loadingView.showNoData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_weather;
    }

    /**
     * One forecast day in the grid; getWeather2 returns this item's weather text.
     */
    public class ForecastItem {
        private int code;
        private String weather;
        private String wind;
        private String temp;
        private String week;

        public ForecastItem(int code, String weather, String wind, String temp, String week) {
            this.code = code;
            this.weather = weather;
            this.wind = wind;
            this.temp = temp;
            this.week = week;
        }

        public String getWeek() {
            return week;
        }

        public int getCode() {
            return code;
        }

        public String getWeather2() {
            return weather;
        }

        public String getWind() {
            return wind;
        }

        public String getTemp() {
            return temp;
        }
    }
}
