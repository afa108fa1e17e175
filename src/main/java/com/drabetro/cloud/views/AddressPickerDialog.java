/*
 * Builds three linked wheels from the parsed area list and keeps them consistent: each wheel's
 * entries are read from the current position of the wheel above it, so a change on a higher wheel
 * refills every wheel below it, starting at the first entry. The index of the current province and
 * city is the only state the lookups share. A missing or broken asset leaves an empty list, and
 * each wheel then shows a single blank entry.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with three wheels (province, city, county) and cancel/confirm; it shows as soon as
 * it is made. The places come from the app's asset {@value #AREA_ASSET}:
 * {@code [{"name": province, "city": [{"name": city, "area": [county, ...]}, ...]}, ...]}.
 * Confirm gives the listener the names and the wheel positions; the listener closes the sheet with
 * dismissDialog.
 */
public class AddressPickerDialog extends BottomPickerDialog {

    static final String AREA_ASSET = "area.json";

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker countyPicker;
    private final JSONArray provinces;
    private OnAddressSelectedListener listener;

    public AddressPickerDialog(Activity activity) {
        super(activity);
        JSONArray parsed = null;
        try {
            parsed = JSON.parseArray(AppUtil.getFromAssets(activity, AREA_ASSET));
        } catch (Exception e) {
            // Unreadable list: the wheels stay empty.
        }
        // From here on provinces is never null, so the lookups below only have to handle empty
        // arrays.
        provinces = parsed == null ? new JSONArray() : parsed;

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provincePicker = wheel(activity, wheels);
        cityPicker = wheel(activity, wheels);
        countyPicker = wheel(activity, wheels);
        root.addView(wheels);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province refills the cities at their first entry, and fillCities also
                // refills the counties.
                fillCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(0);
            }
        });
        // Provinces must be on their wheel before fillCities, because cities() reads the province
        // wheel's current value.
        fill(provincePicker, names(provinces), 0);
        fillCities(0);

        attachRoot();
        // The sheet is not shown for an activity that is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheels to the given places; names not found leave the wheel at its first entry.
     */
    public void setAddress(String province, String city, String county) {
        // Setting a value in code does not fire the change listeners, so each lower wheel is
        // refilled here, in order. The province is set first because cities() reads it, and the
        // cities are filled before counties() reads the city wheel.
        int p = indexOf(names(provinces), province);
        provincePicker.setValue(p);
        fillCities(indexOf(names(cities()), city));
        countyPicker.setValue(indexOf(counties(), county));
    }

    public WindowManager.LayoutParams getWindowAttributes() {
        return dialog.getWindow().getAttributes();
    }

    public void setWindowAttributes(WindowManager.LayoutParams params) {
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void confirm() {
        List<String> provinceNames = names(provinces);
        // Without any provinces, provinceNames.get(p) below would fail.
        if (listener == null || provinceNames.isEmpty()) {
            return;
        }
        int p = provincePicker.getValue();
        List<String> cityNames = names(cities());
        List<String> countyNames = counties();
        int c = cityPicker.getValue();
        int k = countyPicker.getValue();
        // An empty city or county list shows one blank entry at 0. For example, a province with no
        // cities gives c = 0 while cityNames is empty, so the city name is "".
        String cityName = c < cityNames.size() ? cityNames.get(c) : "";
        String countyName = k < countyNames.size() ? countyNames.get(k) : "";
        // The listener gets the indexes before the names.
        listener.onAddressIndexSelected(dialog, p, c, k);
        listener.onAddressSelected(dialog, provinceNames.get(p), cityName, countyName);
    }

    private JSONArray cities() {
        if (provinces.isEmpty()) {
            return new JSONArray();
        }
        // A null item in the list gives an empty city array rather than an exception.
        JSONObject province = provinces.getJSONObject(provincePicker.getValue());
        JSONArray cities = province == null ? null : province.getJSONArray("city");
        return cities == null ? new JSONArray() : cities;
    }

    private List<String> counties() {
        JSONArray cities = cities();
        List<String> counties = new ArrayList<>();
        if (cities.isEmpty()) {
            return counties;
        }
        // The city index is capped at the last city. For a province with 3 cities and a city wheel
        // at 5, city 2 is used.
        JSONObject city = cities.getJSONObject(Math.min(cityPicker.getValue(), cities.size() - 1));
        JSONArray areas = city == null ? null : city.getJSONArray("area");
        if (areas != null) {
            for (int i = 0; i < areas.size(); i++) {
                counties.add(areas.getString(i));
            }
        }
        return counties;
    }

    private void fillCities(int selected) {
        fill(cityPicker, names(cities()), selected);
        fillCounties(0);
    }

    private void fillCounties(int selected) {
        fill(countyPicker, counties(), selected);
    }

    private static List<String> names(JSONArray array) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A null entry becomes "" so the positions still line up with the wheel.
            names.add(item == null ? "" : item.getString("name"));
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        // A null or unknown name gives 0, the first entry, never -1.
        int index = name == null ? -1 : names.indexOf(name);
        return Math.max(index, 0);
    }

    /**
     * Puts the names on the wheel; an empty list shows one blank entry.
     */
    private static void fill(NumberPicker picker, List<String> names, int selected) {
        // A NumberPicker needs at least one value, so an empty list becomes a single blank entry.
        String[] values = names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
        // The old values must go before the range shrinks, or NumberPicker rejects the range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The selection is kept within the range. Selecting 5 on three names gives 2, and -1 gives
        // 0.
        picker.setValue(Math.min(Math.max(selected, 0), values.length - 1));
        // Wrapping stays off so that the last entry does not lead back to the first.
        picker.setWrapSelectorWheel(false);
    }

    private static NumberPicker wheel(Activity activity, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocking the descendants' focus keeps the picker's inner text field from taking focus
        // and opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A width of 0 with weight 1 gives each of the three wheels an equal third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(Dialog dialog, String provinceName, String cityName, String countyName);

        void onAddressIndexSelected(Dialog dialog, int provinceIndex, int cityIndex, int countyIndex);
    }
}
