package com.drabetro.jnxw;

import static org.junit.Assert.assertNotNull;

import com.drabetro.cloud.activities.ChangeCityActivity;
import com.drabetro.cloud.activities.HomeAppTabActivity;
import com.drabetro.cloud.activities.WeatherActivity;

import org.junit.Test;

/**
 * The weather: the home header's drop-down with today's weather of the chosen city, the weather
 * page with its forecast, and changing the city from either.
 */
public class WeatherTest extends AppTest {

    /** The Tab template's home, whose header has the weather button (the Five one has none). */
    private void enterTabHome() {
        server.data("start").getJSONObject("start").getJSONObject("config").put("template", 2);
        StartTest.enterHome(driver, HomeAppTabActivity.class);
    }

    @Test
    public void headerShowsTheWeatherOfTheCityPicked_weatherPageShowsItsForecast() {
        enterTabHome();
        // No city chosen yet: the default city's weather.
        driver.tapId("header_right").waitForText("3℃~-6℃", 5000).tapText("北京");
        driver.waitForActivity(ChangeCityActivity.class, 3000).waitForText("青山县", 5000).tapText("青山县");
        driver.waitForActivity(HomeAppTabActivity.class, 3000).waitForText("9℃~1℃", 5000).tapText("9℃~1℃");
        driver.waitForActivity(WeatherActivity.class, 3000).waitForText("青山县", 3000).waitForText("PM2.5  22", 3000);
        // The next three days.
        driver.waitForText("11℃~0℃", 3000).waitForText("12℃~1℃", 3000).waitForText("10℃~2℃", 3000);
    }

    @Test
    public void weatherPageChangesTheCity_cityWithoutWeatherShowsNoData() {
        enterTabHome();
        driver.tapId("header_right").waitForText("3℃~-6℃", 5000).tapText("3℃~-6℃");
        driver.waitForActivity(WeatherActivity.class, 3000).tapId("title_location_city");
        driver.waitForActivity(ChangeCityActivity.class, 3000).waitForText("临江市", 5000).tapText("临江市");
        driver.waitForActivity(WeatherActivity.class, 3000).waitForText("12℃~3℃", 5000);
        // Back home, the header shows the city the weather page changed to.
        driver.tapId("tx_indicatorright").waitForActivity(HomeAppTabActivity.class, 3000).waitForText("12℃~3℃", 3000);
        assertNotNull(driver.findByText("临江市"));

        driver.tapText("12℃~3℃").waitForActivity(WeatherActivity.class, 3000).tapId("title_location_city");
        driver.waitForActivity(ChangeCityActivity.class, 3000).waitForText("石桥镇", 5000).tapText("石桥镇");
        driver.waitForActivity(WeatherActivity.class, 3000).waitForText("暂无数据", 5000);
    }
}
