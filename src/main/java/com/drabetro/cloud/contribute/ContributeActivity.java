/*
 * Shows the signed-in member's contribution counts by state, with a button to write a new
 * contribution. initView builds one row per TAB_NAMES entry and keeps each row's count view. Every
 * onResume asks the server for the counts and writes them into those views by index. A row opens
 * MyContributionActivity on the tab whose id is the row's index. The new button opens
 * ContributeEditActivity without a tab, so that screen just closes after saving. Any request in
 * flight is cancelled before a new one and on destroy.
 */
package com.drabetro.cloud.contribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.ContributeStatisticsEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * The signed-in member's contribution corner: a button to write a new contribution, and the
 * member's contributions by state (all, published, returned, in review, drafts) with their
 * counts; a state opens the contribution list on that tab. The counts are read again whenever the
 * screen comes back.
 */
public class ContributeActivity extends BaseActivity {
    /**
     * Names of the list screen's tabs; a row's index is the id of the tab it opens.
     */
    private static final int[] TAB_NAMES = {R.string.all_contribution, R.string.contribution_sended,
            R.string.contribution_return, R.string.contribution_audit, R.string.contribution_draft};

    /**
     * One count view per row, in TAB_NAMES order; loadStatistics fills them by the same index.
     */
    private final TextView[] countViews = new TextView[TAB_NAMES.length];
    /**
     * The statistics request in flight, kept so it can be cancelled.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_contribute;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_contribution);
        TextView newButton = findView(R.id.contribute_new);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        // The new button is a rounded rectangle in the theme colour, with a 2dp corner radius.
        newButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, ActivityUtils.getThemeColor(this)));
        newButton.setOnClickListener(this);
        LinearLayout rows = findView(R.id.contribute_rows);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // A final copy of the index for the listener; each row opens its own tab.
            final int tabId = i;
            View row = View.inflate(this, R.layout.adapter_contribute_state_item, null);
            ((TextView) row.findViewById(R.id.contribute_state_name)).setText(TAB_NAMES[i]);
            countViews[i] = (TextView) row.findViewById(R.id.contribute_state_count);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openList(tabId);
                }
            });
            rows.addView(row);
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched on every return, so deletions or sends made on the list or edit
        // screens show here.
        loadStatistics();
    }

    private void loadStatistics() {
        // A quick resume after resume leaves only the newest request to write the counts.
        cancelApiRequest(request);
        request = CTMediaCloudRequest.getInstance().requestContributionStatistics(AccountUtils.getMemberId(this),
                ContributeStatisticsEntity.class, new CmsSubscriber<ContributeStatisticsEntity>(this) {
                    @Override
                    public void onSuccess(ContributeStatisticsEntity result) {
                        // An empty answer leaves the previous counts on screen.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        ContributeStatisticsEntity.ContributeCountEntity counts = result.getData();
                        // The same counts per tab as on the list screen.
                        int[] values = {counts.getTotal(), counts.getItem_2(), counts.getItem_3(),
                                counts.getItem_1(), counts.getItem_0()};
                        for (int i = 0; i < countViews.length; i++) {
                            countViews[i].setText(String.valueOf(values[i]));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the counts keep their old text.
                        showToast(message);
                    }
                });
    }

    private void openList(int tabId) {
        Intent intent = new Intent(this, MyContributionActivity.class);
        // The row index is the tab id that the list screen selects.
        intent.putExtra("contributionID", tabId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contribute_new) {
            // No "contributionID" is passed, so the edit screen sees -1 and only finishes after
            // saving.
            startActivity(new Intent(this, ContributeEditActivity.class));
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending count request once the screen is gone.
        cancelApiRequest(request);
    }
}
