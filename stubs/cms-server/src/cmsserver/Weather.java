/*
 * Part of the content-server stand-in (see CmsServer): the weather. The cities, grouped by the
 * first letter of their names, and each city's forecast lie in data/weather.json; the weather is
 * looked up by the city's weatherid, or for the city nearest a position ("lat:lng").
 */
package cmsserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

class Weather {
    private static final String WEEKDAYS = "一二三四五六日";
    private final CmsServer server;

    Weather(CmsServer server) {
        this.server = server;
        server.module("weathercity/common", this::cities);
        server.module("weather/common", this::weather);
    }

    /** The city groups, each city with its name and weatherid. */
    private Object cities(Map<String, String> params) {
        JSONArray groups = new JSONArray();
        for (Object each : server.data("weather").getJSONArray("groups")) {
            JSONArray cities = new JSONArray();
            for (Object city : ((JSONObject) each).getJSONArray("citys")) {
                cities.add(new JSONObject(true).fluentPut("name", ((JSONObject) city).getString("name"))
                        .fluentPut("weatherid", ((JSONObject) city).getString("weatherid")));
            }
            groups.add(new JSONObject(true).fluentPut("name", ((JSONObject) each).getString("name")).fluentPut("citys", cities));
        }
        return new JSONObject(true).fluentPut("list", groups);
    }

    /**
     * Today's weather and the next three days of the city, the days named from today; nothing
     * for a city whose forecast is not known.
     */
    private Object weather(Map<String, String> params) throws CmsServer.Failure {
        JSONObject city = params.containsKey("location") ? nearest(params.get("location")) : byId(params.get("weatherid"));
        JSONArray days = city.getJSONArray("days");
        JSONObject answer = new JSONObject(true);
        if (days == null) {
            return answer;
        }
        LocalDate today = LocalDate.now();
        JSONObject weather = new JSONObject(true);
        weather.put("city", city.getString("name"));
        weather.put("date", today.getMonthValue() + "月" + today.getDayOfMonth() + "日");
        weather.put("date_nl", "");
        weather.put("pm25", city.getString("pm25"));
        for (int i = 0; i < days.size() && i < 4; i++) {
            JSONObject day = days.getJSONObject(i);
            int weekday = today.plusDays(i).getDayOfWeek().getValue();
            weather.put("week" + (i + 1), "星期" + WEEKDAYS.charAt(weekday - 1));
            for (String key : new String[]{"weather", "temp", "wind", "code"}) {
                weather.put(key + (i + 1), day.get(key));
            }
        }
        return answer.fluentPut("weather", weather);
    }

    private JSONObject byId(String weatherId) throws CmsServer.Failure {
        for (Object group : server.data("weather").getJSONArray("groups")) {
            for (Object city : ((JSONObject) group).getJSONArray("citys")) {
                if (((JSONObject) city).getString("weatherid").equals(weatherId)) {
                    return (JSONObject) city;
                }
            }
        }
        throw new CmsServer.Failure("城市不存在");
    }

    private JSONObject nearest(String location) throws CmsServer.Failure {
        String[] position = location.split(":");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        try {
            double lat = Double.parseDouble(position[0]);
            double lng = Double.parseDouble(position[1]);
            for (Object group : server.data("weather").getJSONArray("groups")) {
                for (Object each : ((JSONObject) group).getJSONArray("citys")) {
                    JSONObject city = (JSONObject) each;
                    double distance = Math.hypot(city.getDoubleValue("lat") - lat, city.getDoubleValue("lng") - lng);
                    if (distance < best) {
                        best = distance;
                        nearest = city;
                    }
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new CmsServer.Failure("无法获取位置");
        }
        if (nearest == null) {
            throw new CmsServer.Failure("城市不存在");
        }
        return nearest;
    }
}
