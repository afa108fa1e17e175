/*
 * Shows a paged list of tip-offs narrowed by a row of category tabs, plus two buttons that open
 * other screens. initData picks the title from the arguments. initView wires the title bar and the
 * send button, builds the list helper and seeds menuItems with an "all" entry. afterViewInit loads
 * the helper's settings, starts the category request and loads the first list under "all". When
 * categories arrive they are appended after "all" and the tabs are rebuilt. selectedTab indexes
 * menuItems and tabViews alike, and the helper's page requests read it each time they run.
 */
package com.drabetro.cloud.broken.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.BrokeListHelper;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of the tip-offs (app 210): the published tip-offs, by category when the server names
 * categories, paged as the list scrolls. A tap opens the tip-off; the title bar's button opens the
 * member's own tip-offs, the bottom button the screen to send one.
 */
public class BrokeTabFragment extends BaseFragment {
    /**
     * Stays null when neither argument carries a name; initView then falls back to the default
     * title string.
     */
    private String title;
    private String pageSource;
    private BrokeListHelper listHelper;
    private View tabScroll;
    private LinearLayout tabLayout;
    /**
     * Kept index-aligned with menuItems: tab i shows menuItems[i], and buildTabs rebuilds both
     * orders together.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private List<BrokeMenuEntity.BrokeMenuItem> menuItems = new ArrayList<>();
    /**
     * Starts at 0, the "all" entry, so requestPage has a valid item before any category has
     * loaded.
     */
    private int selectedTab;
    /**
     * Kept so onDestroy can cancel the category request if it is still running.
     */
    private OpenCmsClient menuRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_tab;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // Handed to the list helper and copied onto the chosen menu item before another screen
        // opens.
        pageSource = arguments.getString("pageSource");
        Object menu = arguments.getSerializable("menuEntity");
        if (menu instanceof MenuEntity) {
            title = ((MenuEntity) menu).getName();
        }
        // Read after the menu's name, so a child entry's name wins when both are present.
        Object child = arguments.getSerializable("entity");
        if (child instanceof MenuChildEntity) {
            title = ((MenuChildEntity) child).getName();
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        if (TextUtils.isEmpty(title)) {
            titleView.setTitle(R.string.broke_title);
        } else {
            titleView.setTitle(title);
        }
        titleView.setRightTextViewVisibility(View.VISIBLE);
        TextView mineButton = (TextView) titleView.findViewById(R.id.title_right);
        mineButton.setText(R.string.broke_mine);
        mineButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The fragment is the listener for both buttons; onClick tells them apart by view id.
        mineButton.setOnClickListener(this);
        findView(R.id.broke_send).setOnClickListener(this);
        tabScroll = findView(R.id.broke_tab_scroll);
        tabLayout = (LinearLayout) findView(R.id.broke_tab_layout);
        // requestPage reads menuItems.get(selectedTab) each time the helper asks for a page, so a
        // reload after selectTab fetches the new category. menuItems must hold at least the "all"
        // entry before the first page is asked for; it is added below, before afterViewInit runs.
        listHelper = new BrokeListHelper(currentActivity, (PullToRefreshListView) findView(R.id.broke_listview),
                (LoadingView) findView(R.id.loading_view), pageSource, false) {
            @Override
            protected OpenCmsClient requestPage(int page, int pageSize, CmsSubscriber<BrokeListEntity> subscriber) {
                return CTMediaCloudRequest.getInstance().requestBrokeListData(page, pageSize,
                        menuItems.get(selectedTab).getId(), BrokeListEntity.class, subscriber);
            }
        };
        // The first tab lists every category.
        BrokeMenuEntity.BrokeMenuItem all = new BrokeMenuEntity().new BrokeMenuItem();
        // The "all" tab sends an empty category id with its page requests.
        all.setId("");
        all.setName(getString(R.string.all_contribution));
        menuItems.add(all);
    }

    @Override
    protected void afterViewInit() {
        // Settings are loaded before the first reload. loadMenu answers later, so the first page
        // always belongs to the "all" tab.
        listHelper.loadSetting();
        loadMenu();
        listHelper.reload();
    }

    @Override
    public void onClick(View view) {
        // Only these two buttons act, and only when isLogin returns true.
        if ((view.getId() == R.id.title_right || view.getId() == R.id.broke_send)
                && AccountUtils.isLogin(currentActivity, LoginType.LOGIN)) {
            BrokeMenuEntity.BrokeMenuItem menuItem = menuItems.get(selectedTab);
            // This sets pageSource on the shared item inside menuItems itself, and every tap sets
            // it again.
            menuItem.setPageSource(pageSource);
            Intent intent = new Intent(currentActivity, view.getId() == R.id.broke_send ? BrokeEditActivity.class
                    : BrokeMineActivity.class);
            intent.putExtra("menuItem", menuItem);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    /**
     * The categories become tabs after "all"; without categories no tabs show.
     */
    private void loadMenu() {
        menuRequest = CTMediaCloudRequest.getInstance().requestBrokeBrand(BrokeMenuEntity.class,
                new CmsSubscriber<BrokeMenuEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BrokeMenuEntity data) {
                        // A null or empty answer, like a failure, builds no tabs, so only the
                        // "all" list remains.
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            menuItems.addAll(data.getList());
                            buildTabs();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private void buildTabs() {
        // Old views go first so tabViews stays aligned with menuItems index by index.
        tabLayout.removeAllViews();
        tabViews.clear();
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (int i = 0; i < menuItems.size(); i++) {
            final int index = i;
            TextView tab = new TextView(currentActivity);
            tab.setText(menuItems.get(i).getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab.setGravity(Gravity.CENTER);
            // Side padding is one and a half times DIMEN_10DP in integer math: 20 px gives 30 px,
            // and 21 px gives 31 px.
            tab.setPadding(padding * 3 / 2, 0, padding * 3 / 2, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected does nothing; any other tab recolours the
                    // row and reloads the list for that category.
                    if (index != selectedTab) {
                        selectTab(index);
                        listHelper.reload();
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tabViews.add(tab);
        }
        tabScroll.setVisibility(View.VISIBLE);
        // The tabs are new views, so the current selection, 0 at first, is coloured again.
        selectTab(selectedTab);
    }

    private void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            // The selected tab takes the theme colour and every other tab a fixed grey.
            tabViews.get(i).setTextColor(i == index ? ActivityUtils.getThemeColor(currentActivity)
                    : getResources().getColor(R.color.color_444444));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the category request and the list helper's requests are cancelled. The null check
        // covers a fragment destroyed before initView ran.
        cancelApiRequest(menuRequest);
        if (listHelper != null) {
            listHelper.cancelRequests();
        }
    }
}
