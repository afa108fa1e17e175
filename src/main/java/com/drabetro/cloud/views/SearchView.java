/*
 * Search bar that shows a search field and a scan icon according to the kit menu configuration,
 * and opens the news search screen or the barcode scanner when tapped. initView inflates the
 * layout given by getLayoutId, which subclasses can override, looks up the children and then
 * applies the configuration.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.SearchNewsActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zbar.lib.CaptureActivity;

import java.util.List;

public class SearchView extends RelativeLayout implements View.OnClickListener
{
    protected TextView searchIcon;
    protected TextView searchText;
    protected TextView scanIcon;
    protected RelativeLayout searchLayout;
    protected Context context;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Each id looked up here must exist in the layout from getLayoutId, because applyMenuConfig
     * uses these views at once.
     */
    protected void initView() {
        inflate(getContext(), getLayoutId(), this);
        searchLayout =  findViewById(R.id.rl_search);
        searchIcon =  findViewById(R.id.tv_search_icon);
        searchText =  findViewById(R.id.tv_search);
        scanIcon = findViewById(R.id.tv_scan_icon);
        applyMenuConfig();
    }

    /**
     * An empty configuration hides both the search field and the scan icon. Otherwise, menu id 1
     * styles the search field and makes it clickable, and id 2 does the same for the scan icon.
     * Other ids are ignored, and a control whose id is absent stays visible but gets no click
     * listener.
     */
    protected void applyMenuConfig() {
        List<MenuEntity> list = TemplateManager.getKitConfiguration(context);
        if (list.size() == 0) {
            searchLayout.setVisibility(GONE);
            scanIcon.setVisibility(GONE);
        } else {
            for (MenuEntity info : list) {
                switch (info.getMenuid()) {
                    case 1:
                        BgTool.setTextColorAndIcon(getContext(), searchIcon, R.string.text_icon_search,
                                R.color.color_aaaaaa, true);
                        searchText.setHint(R.string.search_text);
                        searchLayout.setOnClickListener(this);
                        break;
                    case 2:
                        scanIcon.setOnClickListener(this);
                        BgTool.setTextColorAndIcon(getContext(), scanIcon, R.string.text_icon_scan,
                                R.color.color_aaaaaa, true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Launching needs an Activity context, so taps on a view built with any other context do
     * nothing. The view id picks the target: the search layout opens SearchNewsActivity and the
     * scan icon opens CaptureActivity.
     */
    @Override
    public void onClick(View v) {
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            switch (v.getId()) {
                case R.id.rl_search:
                    activity.startActivity(new Intent(activity, SearchNewsActivity.class));
                    break;
                case R.id.tv_scan_icon:
                    activity.startActivity(new Intent(activity, CaptureActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclasses override this to inflate a different layout that keeps the same child ids.
     */
    protected int getLayoutId(){
        return R.layout.search_view;
    }
}
