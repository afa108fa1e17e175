/*
 * Lists the signed-in member's contributions for one tab, fifteen per page, and keeps the loading,
 * empty and failure views in step with each reply. reload, onRefresh and onLoadMore all lead to
 * loadList, whose callback shares the page counter and hasNextPage with them. A first-page reply
 * replaces the rows, a later one appends, and only a non-empty reply moves page on. finishRefresh
 * stops the pull indicators and saves a per-tab refresh time that afterViewInit shows. A swipe
 * delete removes the row once the server agrees and reports it to the listener, and a tap opens
 * only drafts and returned items in the editor.
 */
package com.drabetro.cloud.contribute;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ContributeEntity;
import com.drabetro.cloud.entities.ContributeListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.drabetro.jnxw.R;
import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;
import com.drabetro.swipelistview.pulltorefresh.interfaces.XListViewListener;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's contributions under one tab (argument "contributionID", the tab id), paged, with
 * pull-down refresh. Swiping a row to the left offers to delete it; a deletion is reported to the
 * {@link OnContributionChangeListener} so the tab counts follow. Drafts and returned
 * contributions open in the editor.
 */
public class ContributionSwipeFragment extends BaseFragment implements XListViewListener {
    /**
     * Server state numbers, the same ones ContributeTabObject.getStatus sends as strings: tab 4
     * asks for "0", so it lists drafts, and tab 2 asks for "3", the returned items.
     */
    private static final int STATUS_DRAFT = 0;
    private static final int STATUS_AUDIT = 1;
    private static final int STATUS_PUBLISHED = 2;
    private static final int STATUS_RETURNED = 3;

    /**
     * Read from the "contributionID" argument, and 0 (the "all" tab, whose state is the empty
     * string) when there are no arguments; it picks the state of each list request and the key of
     * the saved refresh time.
     */
    private int tabId;
    private LoadingView loadingView;
    private PullToRefreshSwipeMenuListView listView;
    private ContributionAdapter adapter;
    private OnContributionChangeListener contributionChangeListener;
    /**
     * The next page to ask for. reload and onRefresh reset it to 1, and only a non-empty reply
     * advances it, so a failed or empty load-more asks for the same page again.
     */
    private int page = 1;
    private final int pageSize = 15;
    /**
     * Starts false and is set from each non-empty reply; while it is false, onLoadMore sends no
     * request.
     */
    private boolean hasNextPage;
    /**
     * The list request in flight, kept so that a new load and onDestroy can hand it to
     * cancelApiRequest.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contribution_swipe;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            tabId = getArguments().getInt("contributionID", 0);
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        // The retry on the failure screen starts again from page 1 with the loading view shown.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                reload();
            }
        });
        listView = findView(R.id.contribution_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets this single delete button, so the menu index passed to the click
                // listener is not read.
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // Converts 90 dp to pixels for the screen, so at a density of 3.0 the button is
                // 270 px wide.
                deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                        getResources().getDisplayMetrics()));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                deleteContribution(adapter.getItem(position));
            }
        });
        adapter = new ContributionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's position counts its header views. Subtracting them gives the adapter
                // index, and the range check drops taps that fall outside the rows.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < adapter.getCount()) {
                    openContribution(adapter.getItem(index));
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // The last successful load of this tab is stored in seconds (0 before the first one) and
        // is multiplied back to milliseconds for the header text.
        long lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey(), 0L);
        listView.setRefreshTime(TimerUtils.formatFreshDateTime(lastRefreshTime * 1000));
        reload();
    }

    public void setContributionChangeListener(OnContributionChangeListener listener) {
        this.contributionChangeListener = listener;
    }

    /**
     * Loads the tab again from its first page.
     */
    public void reload() {
        // Unlike onRefresh, this shows the full-screen loading view, which stays until a reply
        // hides it or swaps it for the empty or failure layout.
        page = 1;
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onRefresh() {
        // The pull-down header already shows its own indicator, so the loading view is left alone.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore() {
        // hasNextPage comes from the last reply; when no page is left, the footer closes at once
        // without a request.
        if (hasNextPage) {
            loadList();
        } else {
            listView.stopLoadMore();
            listView.setHasMoreData(false);
        }
    }

    private void loadList() {
        // The earlier list request goes to cancelApiRequest before a new one starts, because every
        // callback reads the shared page counter that the newer call may already have reset.
        cancelApiRequest(listRequest);
        listRequest = CTMediaCloudRequest.getInstance().requestContributionList(AccountUtils.getMemberId(currentActivity),
                ContributeTabObject.getStatus(tabId), page, pageSize, ContributeListEntity.class,
                new CmsSubscriber<ContributeListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ContributeListEntity result) {
                        // Both pull indicators stop on any reply, even an empty one, and the
                        // refresh time is saved.
                        finishRefresh(true);
                        List<ContributeEntity> items = result == null ? null : result.getLists();
                        // A null result, a null list and an empty list are handled alike.
                        if (items == null || items.isEmpty()) {
                            // Only an empty first page clears the rows and shows the
                            // no-contribution layout; an empty later page keeps the listed rows
                            // and just closes load more.
                            if (page == 1) {
                                adapter.setData(null);
                                loadingView.setNoDataLayout(R.string.no_contribution);
                            }
                            listView.setHasMoreData(false);
                            return;
                        }
                        loadingView.hide();
                        if (page == 1) {
                            // The first page replaces the rows with a copy of its list, and later
                            // pages are appended.
                            adapter.setData(new ArrayList<>(items));
                        } else {
                            adapter.addData(items);
                        }
                        hasNextPage = result.isNextpage();
                        listView.setHasMoreData(hasNextPage);
                        // After the first page, page becomes 2, which the next load-more sends.
                        page++;
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh(false);
                        // A failed first page shows the failure screen, whose retry calls reload.
                        // A failed later page keeps the rows and shows only the message.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        } else {
                            ToastUtils.show(currentActivity, message);
                        }
                    }
                });
    }

    private void finishRefresh(boolean success) {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (success) {
            long now = System.currentTimeMillis();
            // now / 1000 drops the milliseconds, so 12,345 ms is stored as 12.
            XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey(), now / 1000);
            listView.setRefreshTime(TimerUtils.formatFreshDateTime(now));
        }
    }

    private String refreshTimeKey() {
        // There is one key per tab, so each tab keeps its own refresh time; tab 3 uses
        // CONTRIBUTION_REFRESH_TIME_3.
        return "CONTRIBUTION_REFRESH_TIME_" + tabId;
    }

    private void deleteContribution(final ContributeEntity item) {
        CTMediaCloudRequest.getInstance().requestContributionDelete(item.getContributeid(),
                AccountUtils.getMemberId(currentActivity), ResultEntity.class, new CmsSubscriber<ResultEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ResultEntity result) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
                        // The row goes only after the server confirms the delete, and if the list
                        // is then empty the no-contribution layout is shown.
                        adapter.remove(item);
                        if (adapter.getCount() == 0) {
                            loadingView.setNoDataLayout(R.string.no_contribution);
                        }
                        if (contributionChangeListener != null) {
                            // Sends the item's state as a string. A returned item (3) deleted on
                            // the "all" tab gives (true, "3", 0), and
                            // ContributeTabObject.getTabId("3") maps that state to tab 2.
                            contributionChangeListener.updateTabCount(tabId == 0, String.valueOf(item.getStatus()), tabId);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(currentActivity, message);
                    }
                });
    }

    /**
     * Drafts and returned contributions can be worked on again; the editor comes back to this
     * tab's list screen.
     */
    private void openContribution(ContributeEntity item) {
        // Tapping an item in review (1), a published item (2) or an item in any other state does
        // nothing.
        if (item.getStatus() != STATUS_DRAFT && item.getStatus() != STATUS_RETURNED) {
            return;
        }
        Intent intent = new Intent(currentActivity, ContributeEditActivity.class);
        // The editor gets the contribution id and this tab id, under the same "contributionID" key
        // this fragment reads its tab from.
        intent.putExtra("contributeid", item.getContributeid());
        intent.putExtra("contributionID", tabId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending list request is handed to cancelApiRequest as the fragment goes away.
        cancelApiRequest(listRequest);
    }

    /**
     * Hears that a contribution was deleted: isAll when it was deleted from the "all" tab, status
     * its state, type the tab it was deleted from.
     */
    public interface OnContributionChangeListener {
        void updateTabCount(boolean isAll, String status, int type);
    }

    /**
     * Rows of contributions: title, state, date, and for a returned one the reason.
     */
    private class ContributionAdapter extends BaseListAdapter<ContributeEntity> {

        /**
         * Removes the first entry equal to the item from the adapter's list, then redraws; it is
         * called after a confirmed delete.
         */
        void remove(ContributeEntity item) {
            list.remove(item);
            notifyDataSetChanged();
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are reused and only a missing view is inflated, so every field below must be
            // set for each position.
            if (convertView == null) {
                convertView = View.inflate(currentActivity, R.layout.adapter_contribution_item, null);
            }
            ContributeEntity item = list.get(position);
            ((TextView) convertView.findViewById(R.id.adapter_contribution_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.adapter_contribution_created)).setText(item.getCreated());
            TextView statusView = (TextView) convertView.findViewById(R.id.adapter_contribution_status);
            statusView.setText(statusName(item.getStatus()));
            // Returned items show their state in red-orange and all others in blue.
            statusView.setTextColor(item.getStatus() == STATUS_RETURNED ? 0xFFE84827 : 0xFF0A78CD);
            TextView reasonView = (TextView) convertView.findViewById(R.id.adapter_contribution_reason);
            // The reason shows only for a returned item with a non-empty reason; the else branch
            // hides it again on a reused row that showed one.
            if (item.getStatus() == STATUS_RETURNED && item.getReason() != null && item.getReason().length() > 0) {
                reasonView.setVisibility(View.VISIBLE);
                reasonView.setText(String.format(getString(R.string.contribution_return_reason), item.getReason()));
            } else {
                reasonView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Maps a state to its label, and 0 or any state not listed reads as a draft.
         */
        private int statusName(int status) {
            switch (status) {
                case STATUS_AUDIT:
                    return R.string.contribution_audit;
                case STATUS_PUBLISHED:
                    return R.string.contribution_sended;
                case STATUS_RETURNED:
                    return R.string.contribution_return;
                default:
                    return R.string.contribution_draft;
            }
        }
    }
}
