package com.drabetro.cloud.base;

/**
 * Emoji in comment text: building one from its code point, and finding them in text (for comment
 * services that do not take emoji).
 */
public class EmojiUtils {

    /**
     * The emoji of a Unicode code point, e.g. 0x1F600.
     */
    public static String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Whether the text holds an emoji or another pictograph (symbols, dingbats, the supplementary
     * pictograph planes, variation selectors and keycap joiners).
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // pictographs, emoticons, transport, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // miscellaneous symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF) // technical symbols (watch, hourglass)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // arrows and stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // variation selectors
                || codePoint == 0x200D || codePoint == 0x20E3   // joiner, keycap
                || codePoint == 0x00A9 || codePoint == 0x00AE   // copyright, registered
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
