/*
 * Part of the content-server stand-in (see CmsServer): the weather. data/weather.json holds the
 * cities by initial letter and the forecast of each city by its weather id; a forecast is asked
 * for by that id or by the city's name (location).
 */
package cmsserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class Weather {
    private final CmsServer server;

    Weather(CmsServer server) {
        this.server = server;
        server.module("weathercity/common", p -> new JSONObject(true).fluentPut("list", server.data("weather").getJSONArray("groups")));
        server.module("weather/common", this::forecast);
    }

    private Object forecast(Map<String, String> params) throws CmsServer.Failure {
        JSONObject forecasts = server.data("weather").getJSONObject("weather");
        JSONObject forecast = forecasts.getJSONObject(params.getOrDefault("weatherid", ""));
        String location = params.get("location");
        for (String id : forecasts.keySet()) {
            if (location != null && location.startsWith(forecasts.getJSONObject(id).getString("city"))) {
                forecast = forecasts.getJSONObject(id);
            }
        }
        if (forecast == null) {
            throw new CmsServer.Failure("没有该城市的天气");
        }
        return new JSONObject(true).fluentPut("weather", forecast);
    }
}
