/*
 * Shows a member's contributions split into five status tabs. Each tab is backed by its own
 * ContributionSwipeFragment, kept in the fragment manager under its tab id as the tag.
 * afterViewInit styles the header and starts loadStatistics. A successful response builds the tabs
 * with their counts and selects the tab given by the incoming "contributionID" extra, or tab 0 for
 * any other value. Tab taps and the initial selection both go through switchTab, which keeps
 * contributionId and currentFragment matching the visible tab, while a failed load shows the
 * loading view's failed state and onRetry sends the request again.
 */
package com.drabetro.cloud.contribute;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ContributeStatisticsEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

public class MyContributionActivity extends BaseFragmentActivity implements ContributeTab.OnItemSelectListener,
        ContributionSwipeFragment.OnContributionChangeListener, LoadingView.OnRetryListener {

    private RelativeLayout headerLayout;
    private TextView backButton;
    private TextView titleView;
    private TextView rightButton;
    private LoadingView loadingView;
    private ContributeTab tabs;
    private FragmentManager fragmentManager;
    /**
     * Fragment shown last; it stays null until the first switchTab, which is how switchTab knows
     * it must hide fragments restored by the fragment manager.
     */
    private BaseFragment currentFragment;
    /**
     * Id of the selected tab: it starts from the intent extra and is then overwritten by
     * switchTab, and onClick passes it on to ContributeEditActivity.
     */
    private int contributionId = -1;
    /**
     * Handle of the statistics request, cancelled in onDestroy; each retry replaces it with the
     * new request.
     */
    private OpenCmsClient apiClient;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves -1, which selectInitialTab sends to its default branch, so tab 0
        // is shown.
        contributionId = getIntent().getIntExtra("contributionID", -1);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Loading stays visible until the statistics arrive; registering this activity as the
        // failed listener routes retries to onRetry.
        loadingView.showLoading();
        loadingView.setFailedClickListener(this);
        headerLayout = (RelativeLayout) findView(R.id.contribute_header);
        backButton = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        rightButton = (TextView) findView(R.id.tv_right);
        tabs = (ContributeTab) findView(R.id.contribute_tab);
    }

    @Override
    protected void afterViewInit() {
        headerLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));
        // Both header buttons share onClick and are told apart by view id.
        backButton.setOnClickListener(this);
        titleView.setText(getString(R.string.my_contribution));
        rightButton.setText(getString(R.string.contribution_label));
        rightButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_contribution_back, R.color.color_ffffff, true);
        tabs.setOnItemSelectListener(this);
        // Template 5 overrides the theme color set above with a white header, white status bar and
        // dark text.
        if (TemplateManager.getTemplates(this) == 5) {
            StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
            headerLayout.setBackgroundColor(Color.WHITE);
            int color = getResources().getColor(R.color.color_333333);
            backButton.setTextColor(color);
            titleView.setTextColor(color);
            rightButton.setTextColor(color);
        }
        loadStatistics();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_contribution;
    }

    /**
     * Reuses the fragment found under the tab id's tag, or creates one with the id in its
     * arguments, then hides the old fragment and shows the target. For example, the first tap on
     * tab 2 while tab 0 is shown creates a fragment tagged "2", adds it, hides fragment "0" and
     * shows "2"; a later tap on tab 2 finds that fragment and reloads it.
     */
    private void switchTab(ContributeTabObject tab) {
        int id = tab.getTabId();
        contributionId = id;
        ContributionSwipeFragment targetFragment =
                (ContributionSwipeFragment) fragmentManager.findFragmentByTag(id + "");
        // Arguments are built only for a newly created fragment; a found fragment keeps its own.
        Bundle b = null;
        if (targetFragment == null) {
            targetFragment = new ContributionSwipeFragment();
            // The listener is set on new and found fragments alike, so count changes from any tab
            // reach updateTabCount.
            targetFragment.setContributionChangeListener(this);
            b = new Bundle();
            b.putInt("contributionID", id);

        } else {
            targetFragment.setContributionChangeListener(this);
            // A fragment found again refreshes its list each time its tab is selected.
            targetFragment.reload();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!targetFragment.isAdded()) {
            targetFragment.setArguments(b);
            // The tag is the tab id as a string, which is what findFragmentByTag above and the
            // restore loop below look up.
            transaction.add(R.id.contribute_container, targetFragment, id + "");
        }
        // On the first switch no current fragment is known, so any restored tab fragments are hidden.
        if (currentFragment == null) {
            // Tags 0 to 4 are the five tab ids that bindTabs creates.
            for (int i = 0; i <= 4; i++) {
                Fragment restored = fragmentManager.findFragmentByTag(i + "");
                if (restored != null && restored != targetFragment) {
                    transaction.hide(restored);
                }
            }
            transaction.show(targetFragment);
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    private void loadStatistics() {
        // The member id from AccountUtils selects whose statistics are counted; the reply arrives
        // in the subscriber below.
        apiClient = CTMediaCloudRequest.getInstance().requestContributionStatistics(AccountUtils.getMemberId(this), ContributeStatisticsEntity.class, new CmsSubscriber<ContributeStatisticsEntity>(this) {
            @Override
            public void onSuccess(ContributeStatisticsEntity data) {
                handleStatistics(data);
            }

            private void handleStatistics(ContributeStatisticsEntity entity) {
                // On a null response or null data the loading view is marked failed so a retry is
                // offered.
                if (entity == null || entity.getData() == null) {
                    loadingView.showLoadFailed();
                    return;
                }
                ContributeStatisticsEntity.ContributeCountEntity countEntity = entity.getData();
                // Tabs are bound before the loading view is hidden, so the first fragment is
                // already being shown when the content appears.
                bindTabs(countEntity);
                loadingView.hide();
            }

            @Override
            public void onFailure(String msg) {
                // A request failure ends in the same failed state as empty data, so onRetry covers
                // both.
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * Adds the five tabs with ids 0 to 4 and their counts: all takes the total, sent takes item_2,
     * returned takes item_3, audit takes item_1, and draft takes item_0. It then selects the
     * starting tab. Tabs are only added after a successful response.
     */
    private void bindTabs(ContributeStatisticsEntity.ContributeCountEntity entity) {
        tabs.setOnItemSelectListener(this);
        tabs.addTab(new ContributeTabObject(0, R.string.text_icon_contribution_all,
                R.string.text_icon_contribution_all_select, getString(R.string.all_contribution), entity.getTotal()));
        tabs.addTab(new ContributeTabObject(1, R.string.text_icon_contribution_sended,
                R.string.text_icon_contribution_sended_select, getString(R.string.contribution_sended), entity.getItem_2()));
        tabs.addTab(new ContributeTabObject(2, R.string.text_icon_contribution_return,
                R.string.text_icon_contribution_return_select, getString(R.string.contribution_return), entity.getItem_3()));
        tabs.addTab(new ContributeTabObject(3, R.string.text_icon_contribution_audit,
                R.string.text_icon_contribution_audit_select, getString(R.string.contribution_audit), entity.getItem_1()));
        tabs.addTab(new ContributeTabObject(4, R.string.text_icon_contribution_draft,
                R.string.text_icon_contribution_draft_select, getString(R.string.contribution_draft), entity.getItem_0()));
        selectInitialTab(entity);
    }

    /**
     * Marks the tab in ContributeTab and builds a ContributeTabObject with the same values
     * bindTabs used for that id, for switchTab. For example, contributionId 3 opens the audit tab
     * with the item_1 count, while -1 or any id outside 1 to 4 opens tab 0 with the total.
     */
    private void selectInitialTab(ContributeStatisticsEntity.ContributeCountEntity entity) {
        tabs.selectTab(contributionId);
        switch (contributionId) {
            case 1:
                switchTab(new ContributeTabObject(1, R.string.text_icon_contribution_sended,
                        R.string.text_icon_contribution_sended_select, getString(R.string.contribution_sended), entity.getItem_2()));
                break;
            case 2:
                switchTab(new ContributeTabObject(2, R.string.text_icon_contribution_return,
                        R.string.text_icon_contribution_return_select, getString(R.string.contribution_return), entity.getItem_3()));
                break;
            case 3:
                switchTab(new ContributeTabObject(3, R.string.text_icon_contribution_audit,
                        R.string.text_icon_contribution_audit_select, getString(R.string.contribution_audit), entity.getItem_1()));
                break;
            case 4:
                switchTab(new ContributeTabObject(4, R.string.text_icon_contribution_draft,
                        R.string.text_icon_contribution_draft_select, getString(R.string.contribution_draft), entity.getItem_0()));
                break;
            default:
                switchTab(new ContributeTabObject(0, R.string.text_icon_contribution_all,
                        R.string.text_icon_contribution_all_select, getString(R.string.all_contribution), entity.getTotal()));
                break;
        }
    }


    /**
     * The right button opens ContributeEditActivity with the currently shown tab id under the same
     * "contributionID" key this activity reads.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finishActi(this, 1);
                break;
            case R.id.tv_right:
                Intent intent = new Intent(MyContributionActivity.this,
                        ContributeEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("contributionID", contributionId);
                intent.putExtras(bundle);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
        }
    }

    /**
     * Only the tab object is needed; switchTab takes its id for the fragment tag.
     */
    @Override
    public void onItemSelected(LinearLayout selected, int position, ContributeTabObject tab) {
        switchTab(tab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending statistics request is cancelled so its callbacks do not touch views of a
        // destroyed activity.
        cancelApiRequest(apiClient);
    }

    /**
     * Called by the tab fragments through OnContributionChangeListener; it passes the values on to
     * ContributeTab, which takes type before entity.
     */
    @Override
    public void updateTabCount(boolean isAll, String entity, int type) {
        tabs.updateTabCount(isAll, type, entity);
    }

    @Override
    public void onRetry() {
        loadingView.showLoading();
        loadStatistics();
    }
}
