/*
 * Fills one forecast row per WeatherActivity.ForecastItem with the weekday, an icon BgTool draws
 * from the weather code, the weather text, the temperature and the wind.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.activities.WeatherActivity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * Forecast days of the weather screen: weekday, weather icon, weather, temperature and wind.
 */
public class ForecastAdapter extends BaseListAdapter<WeatherActivity.ForecastItem> {

    /**
     * Sets nothing; the context and list that getItemView reads come from the base class.
     */
    public ForecastAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row has every field rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_forecast_item, parent, false);
        }
        WeatherActivity.ForecastItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_forecast_week)).setText(item.getWeek());
        // BgTool picks the icon from the item's code and draws it in color_ffffff.
        BgTool.setWeatherIcon(context, (TextView) convertView.findViewById(R.id.adapter_forecast_icon),
                R.color.color_ffffff, item.getCode());
        ((TextView) convertView.findViewById(R.id.adapter_forecast_weather)).setText(item.getWeather2());
        ((TextView) convertView.findViewById(R.id.adapter_forecast_temp)).setText(item.getTemp());
        ((TextView) convertView.findViewById(R.id.adapter_forecast_wind)).setText(item.getWind());
        return convertView;
    }
}
