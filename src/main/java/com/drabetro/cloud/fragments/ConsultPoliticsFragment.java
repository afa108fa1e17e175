/*
 * Landing screen of the consultation section. It shows a header with a personal entry, fixed
 * shortcut buttons, a slide banner and a two-column menu grid. afterViewInit starts two
 * independent requests: start data through ConsultMessageHelper and the main list through
 * CTMediaCloudRequest. The main-list response fills the banner and the menu adapter. Taps on
 * shortcuts, menu cells and banner items open the matching activities, and the screens for writing
 * a consultation and for one's own consultations are gated by checkLogin. The loading view shows
 * progress and also blocks overlapping loads.
 */
package com.drabetro.cloud.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.ConsultListActivity;
import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.activities.ConsultPoliticsPublicActivity;
import com.drabetro.cloud.activities.DepartmentListActivity;
import com.drabetro.cloud.activities.HotConsultPoliticsActivity;
import com.drabetro.cloud.consult.adapter.ConsultMenuAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.consult.activity.MyConsultTwoActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultSlideNewItem;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询问政列表frag
 */
public class ConsultPoliticsFragment extends BaseFragment
        implements ConsultMenuAdapter.OnMenuClickListener, SingleTouchListener {
    /**
     * Read from the fragment arguments and copied onto a tapped banner item before its detail page
     * opens.
     */
    private String pageSource;
    private LoadingView loadingView;
    private FiveSlideNewsView slideNews;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ConsultMenuAdapter menuAdapter;
    /**
     * Original banner items from the last load that delivered flash data. Their order matches the
     * NewItem list given to the slide view, so a touch position indexes both lists.
     */
    private List<ConsultSlideNewItem> slideItems;
    /**
     * Set later by the start-data handler and null until then; the header button passes it to
     * MyConsultTwoActivity as it stands at tap time.
     */
    private ConsultStartDataEntity startData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_politics;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments Bundle.
        pageSource = getArguments().getString("pageSource");
    }

    @Override
    protected void initView(View rootView) {
        View viewStatusBar = findView(R.id.view_status_bar);
        // Sizes the placeholder to the status bar height. It is made visible only on API levels 19
        // and 20; on other levels its visibility stays as the layout sets it.
        LinearLayout.LayoutParams parmater = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parmater.height = ActivityUtils.getStatusBarHeight(currentActivity);
        viewStatusBar.setLayoutParams(parmater);
        if(Build.VERSION.SDK_INT>= 19&&Build.VERSION.SDK_INT<21)
        {
            viewStatusBar.setVisibility(View.VISIBLE);
        }
        /***************************************   header *******************************************/
        View hometab_header = findView(R.id.hometab_header);
        TextView header_right = (TextView) findView(R.id.header_right);
        header_right.setVisibility(View.VISIBLE);
        hometab_header.setBackgroundColor(0xffffffff);
        BgTool.setTextColorAndIcon(currentActivity,header_right, R.string.text_icon_five_mine, R.color.color_000000,true);
        // The header button shares onClick with the shortcut buttons; its case opens the user's
        // own consultations after a login check.
        header_right.setOnClickListener(this);
        TextView header_title = (TextView) hometab_header.findViewById(R.id.header_title);
        header_title.setText(getResources().getString(R.string.consult_politics_title));
        header_title.setTextColor(0xff000000);
        header_title.setTextSize(17);
        hometab_header.findViewById(R.id.header_left_home).setVisibility(View.GONE);// 隐藏返回键
        RelativeLayout rl = (RelativeLayout) findView(R.id.rl);
        /***************************************   menu *******************************************/
        findView(R.id.ll_my_consult).setOnClickListener(this);//我要咨询
        findView(R.id.ll_hot_consult_politics).setOnClickListener(this);//热点问政
        findView(R.id.ll_department_list).setOnClickListener(this);//部门列表
        findView(R.id.ll_consult_list).setOnClickListener(this);//咨询列表
        findView(R.id.ll_return_rankings).setOnClickListener(this);//回访排行
        findView(R.id.ll_handling_ranking).setOnClickListener(this);//办理排行
        findView(R.id.ll_weekly).setOnClickListener(this);//周榜
        findView(R.id.ll_help).setOnClickListener(this);//1对1帮扶
        /***************************************   loadingView *******************************************/
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retry calls loadMainList again; that method's isLoading guard keeps a retry from
        // overlapping a request still in flight.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadMainList();
            }
        });
        /***************************************   slideNews *******************************************/
        slideNews = new FiveSlideNewsView(currentActivity);
        // Banner taps come back through onSingleTouch with an index into slideItems.
        slideNews.setSingleTouchListener(this);
        rl.addView(slideNews);
        /***************************************   recyclerView *******************************************/
        recyclerView = (RecyclerView) findView(R.id.rvLayout);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartLayout);

        menuAdapter = new ConsultMenuAdapter(currentActivity);
        menuAdapter.setOnMenuClickListener(this);
        /***************************************   recyclerView - LayoutManager *******************************************/
        GridLayoutManager layoutManager = new GridLayoutManager(currentActivity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    protected void afterViewInit() {
        // The Handler is bound to the calling thread's Looper and ignores any message whose what
        // is not 1024. It only stores the entity and updates no views.
        ConsultMessageHelper.requestStartData(currentActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 1024) return;
                startData = (ConsultStartDataEntity) msg.obj;
            }
        });
        // The list load does not wait for the start-data request, so either response may arrive
        // first.
        loadMainList();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // One Intent per tap. Several target screens are reused with different extras:
        // HotConsultPoliticsActivity with type 0, 1 or 2 and ConsultPoliticsPublicActivity with
        // type 0 or 1, each with a title string.
        switch (v.getId()) {
            case R.id.ll_my_consult://我要咨询
                if (checkLogin()) {
                    intent.setClass(currentActivity, ConsultPoliticsEditActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_hot_consult_politics://热点问政
                intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
                intent.putExtra("title", getString(R.string.hot_consult_politics));
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_department_list://部门列表
                intent.setClass(currentActivity, DepartmentListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_consult_list://咨询列表
                intent.setClass(currentActivity, ConsultListActivity.class);
                intent.putExtra("title", getString(R.string.consult_list));
                startActivity(intent);
                break;
            case R.id.ll_return_rankings://回访排行
                intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                intent.putExtra("title", getString(R.string.return_rankings));
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_handling_ranking://办理排行
                intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                intent.putExtra("title", getString(R.string.handling_ranking));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_weekly://周榜
                intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
                intent.putExtra("title", getString(R.string.weekly));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_help://1对1帮扶
                intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
                intent.putExtra("title", getString(R.string.help));
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.header_right:
                if (checkLogin()) {
                    intent.setClass(currentActivity, MyConsultTwoActivity.class);
                    intent.putExtra("startData", startData);
                    startActivity(intent);
                    // The transition animation is applied only after startActivity has been called
                    // for this case.
                    AnimationUtil.setActivityAnimation(currentActivity, 0);
                }
                break;
        }
    }

    /**
     * 检测用户是否登录
     */
    protected boolean checkLogin() {
        // A user counts as logged in when an account entity exists and its member id is not empty.
        // Otherwise a dialog is shown and false is returned at once, before the user chooses; the
        // positive button opens the login screen with LoginType.MYCONSULT. Callers therefore just
        // skip their navigation.
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity != null && !StringUtils.isEmpty(entity.getMemberid())) {
            return true;
        }

        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                ActivityUtils.startLoginActivity(currentActivity,LoginType.MYCONSULT);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();

        return false;
    }

    @Override
    public void onSingleTouch(int position) {
        // The touched index is looked up in slideItems, which showMainList fills in the same order
        // as the banner.
        ConsultSlideNewItem newItem = slideItems.get(position);

        // Without network only a toast is shown. With network the item becomes the only entry of a
        // NewsItemEntity at position 0, stored in the Bundle under "entity"; pageSource is set
        // before the detail activity is started.
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            NewsItemEntity entity = new NewsItemEntity();
            List<NewItem> lists = new ArrayList<NewItem>();
            lists.add(newItem);
            entity.setPosition(0);
            entity.setLists(lists);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", entity);
            newItem.setPageSource(pageSource);
            ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, newItem, true);
        } else {
            ToastUtils.show(currentActivity, getResources().getString(R.string.nonet));
        }
    }

    @Override
    public void onMenuClick(View view, int position, int listid, String title) {
        Intent intent = new Intent();
        // A positive listid sends any cell to HotConsultPoliticsActivity with type 2 and that
        // listid. Only cells with listid 0 or less use the position mapping below, and positions
        // other than 1, 3, 4, 5 and 6 do nothing. Example: listid 12 at any position opens the
        // list screen; listid 0 at position 4 opens the department list.
        if (listid > 0) {
            intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("type", 2);
            intent.putExtra("listid", listid);
            startActivity(intent);
        } else {
            switch (position) {
                case 1://我要咨询
                    if (checkLogin()) {
                        intent.setClass(currentActivity, ConsultPoliticsEditActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 3://咨询列表
                    intent.setClass(currentActivity, ConsultListActivity.class);
                    intent.putExtra("title", getString(R.string.consult_list));
                    startActivity(intent);
                    break;
                case 4://部门列表
                    intent.setClass(currentActivity, DepartmentListActivity.class);
                    startActivity(intent);
                    break;
                case 5://回访排行
                    intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                    intent.putExtra("title", getString(R.string.return_rankings));
                    intent.putExtra("type", 0);
                    startActivity(intent);
                    break;
                case 6://办理排行
                    intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                    intent.putExtra("title", getString(R.string.handling_ranking));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
            }
        }

    }

    private void loadMainList() {
        // Drops the call while a request is pending, so repeated retries start no second request.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        // Fixed arguments 15, 1 and 1 are sent, and the response is parsed as NewsBrokeItemEntity.
        CTMediaCloudRequest.getInstance().requestConsultMainList(15, 1, 1, NewsBrokeItemEntity.class, new CmsSubscriber(currentActivity) {
            @Override
            public void onSuccess( Object data) {
                showMainList(( NewsBrokeItemEntity) data);
            }

            public void showMainList(NewsBrokeItemEntity data) {
                //滑屏
                if (data.getFlash() != null) {
                    List<NewItem> lists = new ArrayList<>();
                    for (ConsultSlideNewItem item : data.getFlash()) {
                        NewItem newItem = new NewItem();
                        newItem.setTitle(item.getTitle());
                        newItem.setSiteid(item.getSiteid());
                        newItem.setThumb(item.getIcon());
                        lists.add(newItem);
                    }
                    SlideNewsEntity slideEntity = new SlideNewsEntity();
                    slideEntity.setLists(lists);
                    slideNews.setSlideEntity(slideEntity);
                    slideItems = data.getFlash();
                }
                //menu
                if(data.getMenu() != null) {
                    menuAdapter.setMenuList(data.getMenu());
                }
                loadingView.hide();
            }

            @Override
            public void onFailure(String message) {
                // The failed state offers the retry button wired in initView.
                loadingView.showLoadFailed();
            }

        });
    }
}
