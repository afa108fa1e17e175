/*
 * Builds a title and a tag group, then starts the request for words in the constructor, so no call
 * order is needed. The words list is shared by the request callback, which fills it, and the tag
 * click handler, which maps a tag index back to its word. Visibility combines the screen's last
 * request with whether words exist.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.HotWordEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * "Hot searches" panel of the search screen: the server's recommended words (search/recommendwords)
 * as tags; tapping one searches it. The panel stays hidden while there are no words.
 */
public class HotWordsView extends LinearLayout {

    private final MultipleTextViewGroup wordsGroup;
    private final List<String> words = new ArrayList<>();
    private OnSearchItemClickListener listener;
    /**
     * The visibility the screen asked for; the panel shows only with it and words.
     */
    private int requestedVisibility = VISIBLE;

    public HotWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = ActivityUtils.getDimensionPixelSize(getContext(), 15);
        setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("热门搜索");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF999999);
        addView(title);

        wordsGroup = new MultipleTextViewGroup(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        addView(wordsGroup, params);
        wordsGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View textView, int index) {
                // The index is checked against words, which is filled apart from the tag group.
                if (listener != null && index < words.size()) {
                    listener.onSearchItemClick(words.get(index));
                }
            }
        });
        // Hidden from the start; loadWords shows it only if words arrive.
        setVisibility(GONE);
        loadWords();
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows (View.VISIBLE) or hides the panel; it shows only once words have arrived.
     */
    public void setHotWordsViewVisible(int visibility) {
        requestedVisibility = visibility;
        // Asking for VISIBLE with no words gives GONE; INVISIBLE or GONE pass through unchanged.
        setVisibility(visibility == VISIBLE && words.isEmpty() ? GONE : visibility);
    }

    private void loadWords() {
        CTMediaCloudRequest.getInstance().requestHotSearchWords(HotWordEntity.class,
                new CmsBackgroundSubscriber<HotWordEntity>(getContext()) {
                    @Override
                    public void onSuccess(HotWordEntity entity) {
                        // Old words go first, so an empty or null response leaves no words and
                        // keeps the panel hidden.
                        words.clear();
                        if (entity != null && entity.data != null) {
                            for (Object word : entity.data) {
                                if (word != null) {
                                    // Null elements are skipped; the others become text through
                                    // String.valueOf.
                                    words.add(String.valueOf(word));
                                }
                            }
                        }
                        wordsGroup.setTextViews(words);
                        // Applies the screen's last request again now that the word count is
                        // known.
                        setHotWordsViewVisible(requestedVisibility);
                    }

                    @Override
                    public void onFailure(String error) {
                        // No words: the panel stays hidden.
                    }
                });
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(String key);
    }
}
