/*
 * Shows the people the user has invited, with a header giving the total count, paged 15 at a time
 * from the server. The login state is worked out once in onCreate and then decides the rest. It
 * sets which notice the empty layout shows, whether the list is visible, what the notice button
 * does and whether records are loaded. Pull-down resets to the first page, and scrolling to the
 * end loads the next one. showRecords advances the page counter only while more records remain.
 */
package com.drabetro.cloud.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.InviteCodeEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 邀请记录页面
 */
public class InviteRecordFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    /**
     * Host callback used by the notice button to show the my-invite page; it may be null.
     */
    private InviteCallback recordListener;
    /**
     * 邀请记录为空时，对应的布局
     */
    private View noRecordLayout;
    /**
     * 下拉刷新更多
     */
    private PullToRefreshRecyclerView recordList;
    private InviteRecordAdapter recordAdapter;
    /**
     * 一共邀请了多少个好友
     */
    private TextView sumText;
    /**
     * 后台读取邀请记录的页数
     */
    private int page = 1;
    private AccountEntity account;
    /**
     * 登录状态：2已登录且有手机号，3已登录但没有手机号，4未登录
     */
    private int loginState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is computed only here, so logging in elsewhere is not reflected until the
        // fragment is created again.
        checkLoginState();
    }

    private void checkLoginState() {
        if (AccountUtils.isLogin(currentActivity)) {
            account = AccountUtils.getAccountEntity(currentActivity);
            // Logged in without a mobile number counts as state 3; both null and an empty string
            // count as missing.
            if (TextUtils.isEmpty(account.getMobile())) {
                loginState = 3;
            } else {
                //已登录
                loginState = 2;
            }
        } else {
            //没有登录
            loginState = 4;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_record;
    }

    @Override
    protected void initView(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard open on this view's window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        noRecordLayout = findView(R.id.invite_no_record_layout);
        recordList = (PullToRefreshRecyclerView) findView(R.id.pull_to_recyclerview);
        // Loading more is triggered by scrolling to the end, not by a pull-up gesture; both paths
        // end in loadRecords.
        recordList.setScrollLoadEnabled(true);
        recordList.setPullLoadEnabled(false);
        recordList.setOnRefreshListener(this);
        recordList.setLastUpdatedLabel("");
        RecyclerViewWithHeaderFooter listView = recordList.getRefreshableView();
        //在邀请码条目的上方，加入邀请记录列表的头部
        int themeColor = ActivityUtils.getThemeColor(currentActivity);
        // The total count and the table header are stacked in one vertical layout and added as a
        // single list header, so both scroll with the records.
        LinearLayout headerLayout = new LinearLayout(currentActivity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        View headView = LayoutInflater.from(currentActivity).
                inflate(R.layout.invite_sum_layout, null);
        headerLayout.addView(headView);
        sumText = (TextView) headView.findViewById(R.id.invite_text_sum);
        sumText.setTextColor(themeColor);
        int corner = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        View tableHeaderView = LayoutInflater.from(currentActivity).
                inflate(R.layout.invite_record_table_header, null);
        View header = tableHeaderView.findViewById(R.id.invite_table_item_bg);
        //给头部加入圆角背景
        header.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{corner, corner,
                corner, corner, 0f, 0f, 0f, 0f}, themeColor));
        headerLayout.addView(tableHeaderView);
        listView.addHeaderView(headerLayout);
        recordAdapter = new InviteRecordAdapter(currentActivity);
        listView.setAdapter(recordAdapter);
        int notice;
        int login;
        int loginIcon;
        //如果没有登录，做相应的提示
        switch (loginState) {
            // There is no break here: case 3 hides the list and then falls into case 2 to pick the
            // same icon and texts.
            case 3:
                //没有手机号时也显示无记录的布局，提示文字与已登录相同
                noRecordLayout.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
            case 2:
                loginIcon = R.drawable.invite_no;
                notice = R.string.no_invite;
                login = R.string.gobackinvite;
                break;
            // The default case covers state 4 and any other value: the list is hidden and a login
            // prompt is shown.
            default:
                noRecordLayout.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
                loginIcon = R.drawable.invite_not_login;
                notice = R.string.no_invite_login;
                login = R.string.gobacklogin;
                break;
        }
        TextView noticeText = (TextView) findView(R.id.invite_text);
        noticeText.setText(notice);
        TextView loginText = (TextView) findView(R.id.invite_login);
        loginText.setText(login);
        // The same button either opens login or shows the my-invite page, depending on loginState
        // in onClick.
        loginText.setOnClickListener(this);
        View loginIconView = findView(R.id.invite_image);
        loginIconView.setBackgroundResource(loginIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_login:
                // State 4 replaces the host activity with the login screen; states 2 and 3 ask the
                // host to switch to the my-invite page.
                if (loginState == 4) {
                    Intent loginIntent = new Intent(currentActivity, LoginCloudActivity.class);
                    currentActivity.startActivity(loginIntent);
                    currentActivity.finish();
                } else if (loginState == 2 || loginState == 3) {
                    //跳转到生成邀请码页面
                    if (recordListener != null) {
                        recordListener.showMyInvite();
                    }
                }
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // Only state 2 fetches records; states 3 and 4 keep the empty layout set in initView.
        if (loginState == 2) {
            loadRecords();
        }
    }

    private void loadRecords() {
        // Requests the current page at a size of 15 for the current member; showRecords uses the
        // same 15 to decide whether more pages exist.
        CTMediaCloudRequest.getInstance().requestMyInviteList(AccountUtils.getMemberId(currentActivity), page, 15,
                InviteCodeEntity.class, new CmsSubscriber<InviteCodeEntity>(currentActivity) {
                    @Override
                    public void onSuccess(InviteCodeEntity result) {
                        handleRecordResult(result);
                    }

                    public void handleRecordResult(InviteCodeEntity result) {
                        showRecords(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure loading the first page replaces the list with the empty
                        // layout; a failed load-more keeps the records already shown.
                        if (page == 1) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            recordList.setVisibility(View.GONE);
                        }
                        // Both refresh indicators are stopped, whichever gesture started the load.
                        recordList.onPullDownRefreshComplete();
                        recordList.onPullUpRefreshComplete();
                    }
                });
    }

    private void showRecords(InviteCodeEntity result) {
        recordList.onPullDownRefreshComplete();
        recordList.onPullUpRefreshComplete();
        // getCount is the total across all pages; a null result or a total of 0 shows the empty
        // layout, even during a load-more.
        if (result == null || result.getCount() == 0) {
            //如果没有邀请记录，就显示没有数据的布局
            noRecordLayout.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
        } else {
            recordList.setVisibility(View.VISIBLE);
            // The header shows the server's total, not the number of rows loaded so far.
            sumText.setText(result.getCount() + "");
            // Page 1 replaces the adapter's rows, so a pull-down refresh drops earlier pages;
            // later pages are appended.
            if (page == 1) {
                recordAdapter.setList(result.getList());
            } else {
                recordAdapter.addRecords(result.getList());
            }
            // Example with a total of 40: after page 1, 40 > 15, so page becomes 2; after page 2,
            // 40 > 30, so page becomes 3; after page 3, 40 > 45 is false and no more data is
            // requested.
            if (result.getCount() > page * 15) {
                page++;
                recordList.setHasMoreData(true);
            } else {
                recordList.setHasMoreData(false);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setInviteCallback(InviteCallback listener) {
        this.recordListener = listener;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Resetting to page 1 makes showRecords replace the list instead of appending to it.
        page = 1;
        loadRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Uses the page number already advanced by the previous successful load.
        loadRecords();
    }
}
