/*
 * Renders a flat list of search-page items as two kinds of row: an item with a non-null contents
 * list is a keyword block, and any other item is a title. onBindViewHolder first collapses hidden
 * rows to height 0. For visible rows it sets a fixed 44 dp height for titles or wrap_content for
 * keyword blocks, then binds them. Keyword blocks are rebuilt on every bind, packed into
 * horizontal lines of three. Taps are only forwarded to the listeners, and the data is never
 * changed here.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.SearchHistoryHotItem;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search page: section titles (with an action button when the title has an action)
 * and the keywords of a section, three to a line. Rows marked invisible take no space. Taps on a
 * title's action and on a keyword go to their listeners.
 */
public class SearchHistoryHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_KEYWORDS = 1;
    /**
     * Number of keywords per line, and also the cell count the last line is padded up to.
     */
    private static final int KEYWORDS_PER_LINE = 3;

    private final Context context;
    /**
     * The caller's list, kept by reference; getData returns this same object, so edits made
     * through it appear after notifyDataSetChanged.
     */
    private List<SearchHistoryHotItem> data = new ArrayList<SearchHistoryHotItem>();
    private OnActionClickListener onActionClickListener;
    private OnKeywordClickListener onKeywordClickListener;

    public SearchHistoryHotAdapter(Context context) {
        this.context = context;
    }

    /**
     * Told when a section title's action is tapped.
     */
    public interface OnActionClickListener {
        void onActionClick(SearchHistoryHotItem item);
    }

    /**
     * Told the keyword that was tapped.
     */
    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.onActionClickListener = listener;
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.onKeywordClickListener = listener;
    }

    /**
     * Replaces the rows with data, kept as given, and redraws.
     */
    public void setData(List<SearchHistoryHotItem> data) {
        this.data = data == null ? new ArrayList<SearchHistoryHotItem>() : data;
        notifyDataSetChanged();
    }

    public List<SearchHistoryHotItem> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only whether contents is null decides the type; an empty contents list still gives a
        // keyword block, one with no lines.
        return data.get(position).contents != null ? TYPE_KEYWORDS : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_search_history_hot_item, parent, false);
        } else {
            // The keyword container is built in code as a vertical stack of lines with 10 dp of
            // side padding, converted by display density (at density 3 that is 30 px).
            LinearLayout lines = new LinearLayout(context);
            lines.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            lines.setPadding(padding, 0, padding, 0);
            lines.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            view = lines;
        }
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchHistoryHotItem item = data.get(position);
        View itemView = holder.itemView;
        // The cast needs RecyclerView.LayoutParams: keyword blocks get them explicitly, and title
        // rows get them from being inflated against the RecyclerView parent.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A hidden row needs both GONE and height 0 to take no space. Because holders are reused,
        // the visible branch below must restore both the visibility and the height.
        if (!item.isVisible) {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            itemView.setLayoutParams(params);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        if (holder.getItemViewType() == TYPE_TITLE) {
            // A fixed 44 dp title height, such as 132 px at density 3.
            params.height = (int) (44 * context.getResources().getDisplayMetrics().density);
            itemView.setLayoutParams(params);
            bindTitle(itemView, item);
        } else {
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            bindKeywords((LinearLayout) itemView, item.contents);
        }
    }

    private void bindTitle(View itemView, final SearchHistoryHotItem item) {
        ((TextView) itemView.findViewById(R.id.adapter_search_title)).setText(item.title);
        TextView actionText = (TextView) itemView.findViewById(R.id.adapter_search_action_text);
        View actionIcon = itemView.findViewById(R.id.adapter_search_action_icon);
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionClickListener != null) {
                    onActionClickListener.onActionClick(item);
                }
            }
        };
        // An action exists when actionId is non-zero. It shows as text when actionText is
        // non-empty and as an icon otherwise. Both views share one listener, so whichever is
        // visible reports the item.
        boolean hasAction = item.actionId != 0;
        boolean hasText = !TextUtils.isEmpty(item.actionText);
        actionText.setVisibility(hasAction && hasText ? View.VISIBLE : View.GONE);
        actionText.setText(item.actionText);
        actionText.setOnClickListener(actionListener);
        actionIcon.setVisibility(hasAction && !hasText ? View.VISIBLE : View.GONE);
        actionIcon.setOnClickListener(actionListener);
    }

    private void bindKeywords(LinearLayout lines, List<String> keywords) {
        // A reused holder still holds the previous item's lines, so they are cleared first.
        lines.removeAllViews();
        LinearLayout line = null;
        for (int i = 0; i < keywords.size(); i++) {
            // A new line starts at indexes 0, 3, 6 and so on, so line is never null when a keyword
            // is added.
            if (i % KEYWORDS_PER_LINE == 0) {
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                lines.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            final String keyword = keywords.get(i);
            // Inflated against line to get its layout params, but not attached there; it is added
            // once its text and click handler are set.
            TextView keywordView = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_search_keyword_item, line, false);
            keywordView.setText(keyword);
            keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onKeywordClickListener != null) {
                        onKeywordClickListener.onKeywordClick(keyword);
                    }
                }
            });
            line.addView(keywordView);
        }
        // Empty cells keep the last line's keywords as wide as the others.
        while (line != null && line.getChildCount() < KEYWORDS_PER_LINE) {
            // Each spacer has weight 1 and no height. With 5 keywords the second line holds 2, so
            // one spacer is added; with no keywords line stays null and nothing is added.
            View spacer = new View(context);
            line.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1));
        }
    }
}
