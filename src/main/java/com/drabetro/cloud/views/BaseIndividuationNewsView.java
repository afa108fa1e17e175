/*
 * Base for personalized news blocks: a subclass names its layout through getLayoutId, which
 * initView inflates during construction before finding the theme-colored line and the name text in
 * it. bindEntity sets the title and hands the entity to renderItems, while the stored context and
 * click listener are left for subclasses to use.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.jnxw.R;

public abstract class BaseIndividuationNewsView extends LinearLayout {

    protected Context context;
    private View lineView;
    private TextView nameText;
    /**
     * Stays null until setOnNewsItemClickListener is called.
     */
    protected OnNewsItemClickListener itemClickListener;

    public BaseIndividuationNewsView(Context context) {
        super(context);
        initView(context);
    }

    public BaseIndividuationNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseIndividuationNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        // Runs from the superclass constructor, so a subclass's getLayoutId cannot rely on its own
        // instance fields, which are not yet assigned; the layout must contain both ids looked up
        // below.
        inflate(context, getLayoutId(), this);
        lineView = findViewById(R.id.individuation_news_view_line);
        nameText = (TextView) findViewById(R.id.individuation_news_view_tv_name);
        lineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
    }

    public void bindEntity(IndividuationListEntity entity) {
        // A null entity or null list hides the view. A later valid bind makes it visible
        // again.
        if (entity == null || entity.getLists() == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            nameText.setText(entity.getTitle());
            // renderItems only sees a non-null entity with a non-null list, though that list may
            // be empty.
            renderItems(entity);
        }
    }

    public void setOnNewsItemClickListener(OnNewsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected abstract void renderItems(IndividuationListEntity entity);

    protected abstract int getLayoutId();

    public interface OnNewsItemClickListener {
        void onItemClick(View view, int position);
    }
}
