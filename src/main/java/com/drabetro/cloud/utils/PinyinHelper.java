package com.drabetro.cloud.utils;

import android.os.Build;

import java.text.Collator;
import java.util.Locale;

/**
 * Writes Chinese text in pinyin, lower case and without tone marks or spaces, for sorting and
 * searching city names by their letters ("北京" gives "beijing"). Other characters are kept as
 * they are. Android 10 and later spell every character through ICU's Han-Latin
 * transliteration; older versions, which lack it, give each character's initial letter only.
 */
public class PinyinHelper {
    /**
     * The first character (in Chinese collation order) of each initial letter, for the older
     * versions. Letters that start no syllable (i, u, v) are missing.
     */
    private static final String INITIAL_BOUNDARIES = "阿八嚓哒妸发旮哈讥咔垃痳拏噢妑七呥扨它穵夕丫帀";
    private static final String INITIAL_LETTERS = "abcdefghjklmnopqrstwxyz";

    private static PinyinHelper instance;
    private final Object transliterator;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    private PinyinHelper() {
        Object icu = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            icu = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        transliterator = icu;
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator != null) {
            String latin = ((android.icu.text.Transliterator) transliterator).transliterate(text);
            return latin.replace(" ", "");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(initialOf(text.charAt(i)));
        }
        return builder.toString().toLowerCase(Locale.ROOT);
    }

    private String initialOf(char c) {
        if (c < '\u4e00' || c > '\u9fa5') {
            return String.valueOf(c);
        }
        String character = String.valueOf(c);
        for (int i = INITIAL_BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(character, String.valueOf(INITIAL_BOUNDARIES.charAt(i))) >= 0) {
                return String.valueOf(INITIAL_LETTERS.charAt(i));
            }
        }
        return character;
    }
}
