package com.drabetro.cloud.base;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Row styles of the news lists of the Five template.
 */
public class FiveNewsItemUtils {
    /**
     * Three pictures side by side.
     */
    private static final int STYLE_THREE_PICTURES = 0;
    /**
     * One picture (small beside the title, or big when thumb_ratio is 2).
     */
    private static final int STYLE_ONE_PICTURE = 1;

    /**
     * Items with three or more pictures show three, unless the item asks for its big picture
     * (thumb_ratio 2); every other item shows one.
     */
    public static int getNewsItemStyle(NewItem item) {
        List<String> thumbs = item.getThumbs();
        if (thumbs != null && thumbs.size() >= 3 && item.getThumb_ratio() != 2) {
            return STYLE_THREE_PICTURES;
        }
        return STYLE_ONE_PICTURE;
    }
}
