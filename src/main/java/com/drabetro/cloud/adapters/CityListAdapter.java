package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.CityModel;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Cities in A-Z order (by their sort letter): the first city of each letter shows the letter above
 * its name, and a letter can be turned into the position of its first city.
 */
public class CityListAdapter extends BaseListAdapter<CityModel> {

    public CityListAdapter(Context context, List<CityModel> cities) {
        init(context, cities);
    }

    private static char letterOf(CityModel city) {
        String letters = city.getSortLetters();
        return TextUtils.isEmpty(letters) ? '#' : Character.toUpperCase(letters.charAt(0));
    }

    /**
     * Position of the first city whose sort letter is section; -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (letterOf(list.get(i)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_list_item, parent, false);
        }
        CityModel city = list.get(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.adapter_city_letter);
        char letter = letterOf(city);
        // The cities are grouped by letter, so a city starts its letter when the one above has
        // another letter.
        if (position == 0 || letterOf(list.get(position - 1)) != letter) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(String.valueOf(letter));
        } else {
            letterView.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.adapter_city_name)).setText(city.getName());
        return convertView;
    }
}
