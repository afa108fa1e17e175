/*
 * Shows one department's detail: a header image, the department's name, satisfaction, completion
 * and question count, followed by its answered items in a list. The groupid extra from the
 * launching intent selects the department. initData builds the adapter and reads the screen width,
 * initView finds the views, and afterViewInit sizes the image and then starts the single detail
 * request. The response fills the header and replaces the list contents. Tapping a list item marks
 * it read and opens a detail screen when the network is available.
 */
package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ConsultListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.ConsultTwoDepartmentDetailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ListViewForScrollView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政引报部门
 */

public class ConsultTwoDepartmentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private TextView leftIconView;
    private ImageView departmentImageView;
    private TextView questionNumView;
    private TextView groupNameView;
    private TextView reversionRateView;
    private TextView satisfactionView;
    private ListViewForScrollView answerListView;
    private ConsultListAdapter adapter;
    /**
     * Backing list given to the adapter's constructor.
     */
    private List<NewBrokeItem> answers = new ArrayList<>();
    /**
     * Department id sent with the detail request; it is null when the intent has no groupid extra.
     */
    private String groupId;
    /**
     * Measured once in initData, then used in afterViewInit to size the header image.
     */
    private int imageWidth;
    private TextView recommendTitleView;
    private View themeLineView;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_two_department_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_indicatorright) {
            finishActi(activity, 1);

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupid");
        adapter = new ConsultListAdapter(this, answers, true);
        adapter.setData(this, new ArrayList<NewBrokeItem>());
        // Read here so that it is ready before afterViewInit sizes the header image.
        imageWidth = ScreenUtils.getScreenWidth(this);


    }

    @Override
    protected void initView() {
        leftIconView = (TextView) findView(R.id.tx_indicatorright);
        leftIconView.setOnClickListener(this);
        BgTool.setTextBgIcon(this, leftIconView, R.string.txicon_top_back_48,
                ActivityUtils.getThemeColor(activity), true);
        departmentImageView = (ImageView) findView(R.id.consult_department_iv);
        groupNameView = (TextView) findView(R.id.group_name);
        satisfactionView = (TextView) findView(R.id.satisficing_tv_progress);
        reversionRateView = (TextView) findView(R.id.reversion_rate_tv);
        questionNumView = (TextView) findView(R.id.num_question_tv);
        themeLineView = findView(R.id.line_theme);
        themeLineView.setBackgroundColor(ActivityUtils.getThemeColor(this));
        answerListView = (ListViewForScrollView) findView(R.id.government_detail_consult_lv);
        answerListView.setFocusable(false);
        recommendTitleView = (TextView) findView(R.id.title_recommend);
    }

    @Override
    protected void afterViewInit() {
        recommendTitleView.setText(R.string.reply_question);
        answerListView.setOnItemClickListener(this);
        // A BitmapDrawable without a bitmap draws nothing, so rows show no selection highlight.
        answerListView.setSelector(new BitmapDrawable());
        answerListView.setAdapter(adapter);
        // image fills the screen width at a 16:9 ratio
        ViewGroup.LayoutParams layoutParams = departmentImageView.getLayoutParams();
        layoutParams.width = imageWidth;
        // Integer division truncates: a width of 1080 gives a height of 1080 * 9 / 16 = 607, not
        // 607.5.
        layoutParams.height = imageWidth * 9 / 16;
        departmentImageView.setLayoutParams(layoutParams);

        // Started last, so the views, adapter and image size are all set before the response
        // arrives.
        loadDepartmentDetail();
    }

    private void loadDepartmentDetail() {
        CTMediaCloudRequest.getInstance().requestConsultGovernmentDetail(groupId,
                ConsultTwoDepartmentDetailEntity.class, new CmsSubscriber<ConsultTwoDepartmentDetailEntity>(this) {
                    @Override
                    public void onSuccess(ConsultTwoDepartmentDetailEntity detailEntity) {
                        handleDetail(detailEntity);

                    }

                    public void handleDetail(ConsultTwoDepartmentDetailEntity detailEntity) {
                        // A null response leaves the header and list as the layout defines them.
                        if (detailEntity == null) {
                            return;
                        }
                        // The list is cleared before adding, so a repeated response replaces the
                        // items instead of duplicating them.
                        adapter.clear();
                        groupNameView.setText(detailEntity.getName());
                        satisfactionView.setText(detailEntity.getSatisfaction());
                        reversionRateView.setText(detailEntity.getFinish());
                        // Concatenating with an empty string passes setText a String, not a number
                        // that setText(int) would read as a resource id.
                        questionNumView.setText(detailEntity.getTotal() + "");
                        // With no thumb URL, a bundled image is set as the view's background
                        // instead of loading one.
                        if (StringUtils.isEmpty(detailEntity.getThumb())) {
                            departmentImageView.setBackgroundResource(R.drawable.consult_department_detail);
                        } else {
                            AppImageUtils.setNewsItemImage(activity, detailEntity.getThumb(),
                                    departmentImageView, ImageOptionsUtils.getListOptions(0),
                                    R.drawable.loadfail_big_default_bg);
                        }
                        List<NewBrokeItem> answers = detailEntity.getAnswer();
                        adapter.addAll(answers);

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index.
        NewBrokeItem newsItem = adapter.getItem(position);
        if (AppUtil.isNetworkAvailable(this)) {
            NewItem item = new NewItem();
            item.setContentid(newsItem.getReportid());
            ReadedItemDao.markRead(this, view, item);
            Intent intent = new Intent(this, ConsultTwoDetailActivity.class);
            // The extra key here is contentId, unlike the contentid key used when the search
            // screen opens its detail screen.
            intent.putExtra("contentId", newsItem.getCid());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(this, 0);
        } else {
            ToastUtils.show(this, getString(R.string.nonet));
        }
    }

}
