/*
 * Builds a small white card with a city line and a weather block, then loads the weather for the
 * saved city code. loadWeather, updateWeather and the request callbacks share three fields.
 * requestId numbers each change of city or weather. loading and loadingCode mark the request in
 * flight. A response whose number is no longer current is dropped, so the newest source always
 * wins.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.activities.ChangeCityActivity;
import com.drabetro.cloud.activities.WeatherActivity;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * Drop-down of the home header's right button: today's weather of the chosen city. Tapping the
 * weather opens {@link WeatherActivity} (request 600), tapping the city opens
 * {@link ChangeCityActivity} (request 502); the home activity hands their results back through
 * {@link #updateWeather} and {@link #addCity}.
 */
public class HeaderMenuPopup extends PopupWindow {

    private static final int REQUEST_CHANGE_CITY = 502;
    private static final int REQUEST_WEATHER = 600;

    private final Activity activity;
    private final TextView cityView;
    private final TextView temperatureView;
    private final TextView stateView;
    private WeatherEntity weather;
    private boolean loading;
    /**
     * Used with loading to skip a repeat request for the code already being fetched.
     */
    private String loadingCode;
    /**
     * Raised by every new load and by updateWeather; a callback whose captured id differs from it
     * does nothing.
     */
    private int requestId;

    public HeaderMenuPopup(final Activity activity) {
        super(activity);
        this.activity = activity;
        int padding = dp(12);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        background.setStroke(1, 0xFFE5E5E5);
        content.setBackground(background);

        cityView = text(16, 0xFF333333);
        cityView.setText("选择城市");
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity, so the result comes to the activity, which hands it
                // back through addCity.
                activity.startActivityForResult(new Intent(activity, ChangeCityActivity.class), REQUEST_CHANGE_CITY);
            }
        });
        content.addView(cityView);

        LinearLayout weatherRow = new LinearLayout(activity);
        weatherRow.setOrientation(LinearLayout.VERTICAL);
        weatherRow.setPadding(0, dp(8), 0, 0);
        temperatureView = text(22, 0xFF0A78CD);
        stateView = text(13, 0xFF666666);
        weatherRow.addView(temperatureView);
        weatherRow.addView(stateView);
        weatherRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WeatherActivity.class);
                // Before any weather has loaded, WeatherActivity opens without the extra.
                if (weather != null) {
                    intent.putExtra("WeatherEntity", weather);
                }
                activity.startActivityForResult(intent, REQUEST_WEATHER);
            }
        });
        content.addView(weatherRow);

        setContentView(content);
        setWidth(dp(180));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));

        // An empty saved code falls back to the default city in loadWeather.
        loadWeather(XmlUtils.getInstance(activity).getKeyStringValue(AppConfig.CITYCODE, ""));
    }

    /**
     * Drops down under the anchor, right-aligned with it.
     */
    public void show(View anchor) {
        // Gravity.END lines the popup's end edge up with the anchor's.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /**
     * The city picked in ChangeCityActivity: it is saved as the weather city and its weather
     * loaded.
     */
    public void addCity(CityEntity.CityGroup.City city) {
        cityView.setText(city.getName());
        // Saved before loading, so the next popup built loads this city too.
        XmlUtils.getInstance(activity).saveKey(AppConfig.CITYCODE, city.getWeatherid());
        loadWeather(city.getWeatherid());
    }

    /**
     * The weather WeatherActivity showed last, for the given city name.
     */
    public void updateWeather(WeatherEntity weatherEntity, String cityName) {
        // A load still on its way must not overwrite this city.
        requestId++;
        // Clearing loading lets a later loadWeather for the same code run rather than be skipped.
        loading = false;
        weather = weatherEntity;
        showWeather();
        if (!TextUtils.isEmpty(cityName)) {
            cityView.setText(cityName);
        }
    }

    private void loadWeather(String cityCode) {
        final String code = TextUtils.isEmpty(cityCode) ? AppConfig.DEFAULT_CITY_CODE : cityCode;
        // Only a repeat of the code in flight is skipped. A different code takes a new id: load A
        // gets id 1, then load B gets id 2, and A's late response is ignored.
        if (loading && code.equals(loadingCode)) {
            return;
        }
        loading = true;
        loadingCode = code;
        final int id = ++requestId;
        CTMediaCloudRequest.getInstance().requestWeather(code,
                null, WeatherEntity.class, new CmsSubscriber<WeatherEntity>(activity) {
                    @Override
                    public void onSuccess(WeatherEntity result) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        // A null result clears loading but keeps whatever weather was shown.
                        if (result != null) {
                            weather = result;
                            showWeather();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (id != requestId) {
                            return;
                        }
                        loading = false;
                        // The failure message takes the state line; the city and temperature stay
                        // as they were.
                        stateView.setText(message);
                    }
                });
    }

    private void showWeather() {
        // Nothing changes until a weather with today's data is present.
        WeatherEntity.Weather today = weather == null ? null : weather.getWeather();
        if (today == null) {
            return;
        }
        // The weather's own city name replaces the label; in updateWeather a non-empty cityName,
        // set afterwards, wins over it.
        cityView.setText(today.getCity());
        temperatureView.setText(today.getTemp1());
        // Weather and wind, two spaces apart.
        stateView.setText(today.getWeather1() + "  " + today.getWind1());
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
