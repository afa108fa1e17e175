/*
 * Top bar with a search box and a scan button, configured from TemplateManager's kit menu list.
 * initViews inflates the layout that getLayoutId returns, and applyKitConfiguration styles
 * whichever entries are present: menu id 1 styles the search box and id 2 styles the scan icon.
 * With no entries the search box is hidden, and with only the scan entry a standalone scan button
 * replaces it. A search box that stays visible requests hot search words and shows one at random.
 * Clicks open either the scanner or SearchNewsActivity.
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
import com.zbar.lib.CaptureActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.HotWordEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.List;

public class TopSearchViewFive extends RelativeLayout implements View.OnClickListener {

    private TextView searchIcon;
    private TextView searchText;
    private TextView scanIcon;
    private View searchLayout;

    public TopSearchViewFive(Context context) {
        super(context);
        initViews();
    }

    public TopSearchViewFive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopSearchViewFive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, before any subclass field initializers, so overrides of
     * getLayoutId or applyKitConfiguration cannot rely on subclass fields.
     */
    protected void initViews() {
        inflate(getContext(), getLayoutId(), TopSearchViewFive.this);
        searchIcon = (TextView) findViewById(R.id.tv_search_icon);
        searchText = (TextView) findViewById(R.id.tv_search);
        scanIcon = (TextView) findViewById(R.id.tv_scan_icon);
        scanIcon.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        applyKitConfiguration();
    }

    protected void applyKitConfiguration() {
        List<MenuEntity> menuList = TemplateManager.getKitConfiguration(getContext());
        // An empty list hides the search box and skips the hot-word request, and the scan icon
        // stays as inflated.
        if (menuList.size() == 0) {
            searchLayout.setVisibility(GONE);
            return;
        }
        for (MenuEntity entity : menuList) {
            switch (entity.getMenuid()) {
                case 1:
                    BgTool.setTextColorAndIcon(getContext(), searchIcon, R.string.text_icon_search, R.color.color_888888, true);
                    searchText.setHint(R.string.search_text);
                    break;
                case 2:
                    BgTool.setTextColorAndIcon(getContext(), scanIcon, R.string.text_icon_scan, R.color.color_979797, true);
                    break;
            }
        }
        // Only a list made of the single id-2 entry gets the standalone scan button; for example,
        // [2, 1] keeps the search box.
        if (menuList.size() == 1 && menuList.get(0).getMenuid() == 2) {
            searchLayout.setVisibility(GONE);
            TextView scanText = (TextView) findViewById(R.id.single_scan);
            BgTool.setTextColorAndIcon(getContext(), scanText, R.string.text_icon_scan, R.color.color_222222, true);
            scanText.setVisibility(VISIBLE);
            scanText.setOnClickListener(this);
        }
        // Hot words are requested only while the search box is visible.
        if (searchLayout.getVisibility() == VISIBLE) {
            loadHotWords();
        }
    }

    private void loadHotWords() {
        CTMediaCloudRequest.getInstance().requestHotSearchWords(HotWordEntity.class, new CmsBackgroundSubscriber<HotWordEntity>(getContext()) {
            @Override
            public void onSuccess(HotWordEntity hotWordEntity) {
                showHotWords(hotWordEntity);
            }

            @Override
            public void onFailure(String message) {

            }

            public void showHotWords(HotWordEntity data) {
                // Failure, null or an empty list leaves the hint from applyKitConfiguration in
                // place.
                if (data == null || data.data == null || data.data.size() == 0) {
                    return;
                }
                // Math.random() * size truncates to an index from 0 to size − 1; for example, size
                // 5 and 0.73 give index 3.
                searchText.setText(data.data.get((int) (Math.random() * data.data.size())));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The context must be an Activity, or the cast throws.
        Activity activity = (Activity) getContext();
        switch (v.getId()) {
            case R.id.tv_scan_icon:
            case R.id.single_scan:
                openScanner();
                break;
            case R.id.search_layout:
                activity.startActivity(new Intent(activity, SearchNewsActivity.class));
                break;
        }
    }

    private void openScanner() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // These extras enable scanning from a picture and set a 200dp-square scan frame placed
        // 180dp from the top.
        intent.putExtra("is_enable_scan_from_pic", true);
        intent.putExtra("scan_frame_top_padding", getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
        intent.putExtra("scan_frame_width", getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        intent.putExtra("scan_frame_height", getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        getContext().startActivity(intent);
    }

    protected int getLayoutId() {
        return R.layout.search_view_five;
    }


}
