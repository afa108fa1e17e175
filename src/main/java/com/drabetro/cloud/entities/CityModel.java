package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A city of the local city list with the letter it is sorted under ("#" for none).
 */
public class CityModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Orders cities by their letter, with "#" after every letter.
     */
    public static class PinyinComparator implements Comparator<CityModel> {
        @Override
        public int compare(CityModel left, CityModel right) {
            String a = left.getSortLetters();
            String b = right.getSortLetters();
            if ("#".equals(a)) {
                return "#".equals(b) ? 0 : 1;
            }
            if ("#".equals(b)) {
                return -1;
            }
            return a.compareTo(b);
        }
    }
}
