/*
 * Shows the detail of one points-exchange goods item, loaded by the "goods_id" extra, and starts
 * an exchange from the confirm button. afterViewInit colors the theme lines, recolors the confirm
 * button and then loads the detail. A successful load stores the result in goodsDetail, fills the
 * views and reveals the content layout. A failed load shows a toast and the loading view's failure
 * state, and its retry repeats the load. Exchange sends a user who is not logged in to login;
 * otherwise it asks the server whether the logged-in member can exchange the item, and on success
 * opens the address page with the item data and the "statement" extra.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class IntegarlGoodDetailActivity extends BaseActivity {

    private ImageView iconView;
    private TextView nameView;
    private TextView inventoryView;
    private TextView priceView;
    private TextView originPriceView;
    private TextView placeView;
    private TextView ruleView;
    private TextView statementView;
    private TextView confirmButton;
    private LinearLayout contentLayout;
    private LoadingView loadingView;
    /**
     * Set only by a successful load, and read later by the exchange path for the goods id and
     * limit flag.
     */
    private GoodsDetailEntityData goodsDetail;
    private OpenCmsClient request;
    private View themeLine1;
    private View themeLine;
    private String goodsId;
    /**
     * Taken from the intent, shown under the detail and passed on unchanged to the address page.
     */
    private String statement;

    @Override
    protected int getLayoutId() {
        return R.layout.goodsdetails_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gooddetail_tv_confirm:
                exchangeGoods();
                break;
            default:
                break;

        }
    }

    private void exchangeGoods() {
        // The login activity is started with LoginType.GOODDETAIL, which marks this page as the
        // place the login came from.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(activity, LoginType.GOODDETAIL);
        } else {
            // The member id and the loaded goods id go to the can-exchange check; a failure shows
            // the server's message as a toast.
            CTMediaCloudRequest.getInstance().integarlGoodsCanExchange(AccountUtils.getMemberId(this), goodsDetail.getGoods_detail().getGoods_id(), ResultEntity.class, new CmsSubscriber<ResultEntity>(activity) {
                @Override
                public void onSuccess(ResultEntity data) {
                    // The success result is not inspected: any success opens the address page.
                    openAddressPage(data);
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(activity, msg);
                }

                private void openAddressPage(ResultEntity data) {
                    // Calls the activity's own three-argument method, passing the member id as
                    // bind_id and the item's islimit flag.
                    IntegarlGoodDetailActivity.this.openAddressPage(AccountUtils.getMemberId(IntegarlGoodDetailActivity.this),
                            goodsDetail.getGoods_detail().getGoods_id(), goodsDetail.getGoods_detail().getIslimit());
                }
            });
        }
    }

    private void openAddressPage(String bindId, String goodId, int limit) {
        Intent intent = new Intent(this, GoodDetailAdressActivity.class);
        intent.putExtra("bind_id", bindId);
        intent.putExtra("good_id", goodId);
        // The limit flag is sent as an int under "islimit", next to the ids and the statement.
        intent.putExtra("islimit", limit);
        intent.putExtra("statement", statement);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle) {
        goodsId = getIntent().getStringExtra("goods_id");
        statement = getIntent().getStringExtra("statement");
    }

    @Override
    protected void initView() {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                loadGoodsDetail();
            }
        });
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.goods_detail_info);
        iconView = findView(com.zt.player.R.id.icon);
        nameView = findView(R.id.tv_name);
        inventoryView = findView(R.id.tv_num_onsold);
        priceView = findView(R.id.tv_price);
        originPriceView = findView(R.id.tv_price_origin);
        placeView = findView(R.id.gooddetail_tv_place);
        ruleView = findView(R.id.gooddetail_tv_rule);
        statementView = findView(R.id.gooddetail_tv);
        confirmButton = findView(R.id.gooddetail_tv_confirm);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int solidColor = getResources().getColor(R.color.color_f6a623);
        // Builds a rounded rectangle of radius DIMEN_2DP filled with color_f6a623, which
        // afterViewInit later recolors.
        confirmButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, solidColor));
        themeLine1 = findView(R.id.line_theme1);
        themeLine = findView(R.id.line_theme);
        contentLayout = findView(R.id.main);
    }

    @Override
    protected void afterViewInit() {
        themeLine.setBackgroundColor(ActivityUtils.getThemeColor(this));
        themeLine1.setBackgroundColor(ActivityUtils.getThemeColor(this));
        ((GradientDrawable) confirmButton.getBackground()).setColor(getResources().getColor(R.color.color_f5a623));
        confirmButton.setOnClickListener(this);
        loadGoodsDetail();
    }

    private void loadGoodsDetail() {
        request = CTMediaCloudRequest.getInstance().requestIntegarlGoodsDetail(goodsId, GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(this) {
            @Override
            public void onSuccess(GoodsDetailEntityData data) {
                showGoodsDetail(data);
            }

            @Override
            public void onFailure(String msg) {
                // The user sees two toasts, the generic load-failed string and then the server
                // message, and the loading view switches to its retry state.
                showErrorMessage(R.string.dataisfail);
                ToastUtils.show(activity, msg);
            }

            private void showGoodsDetail(GoodsDetailEntityData data) {
                if (data != null) {
                    goodsDetail = data;
                    // A response with no goods_detail is treated like an empty response and shows
                    // the no-data state.
                    if (data.getGoods_detail() != null) {
                        AppImageUtils.setNewsItemImage(activity, data.getGoods_detail().getThumb_url(), iconView, ImageOptionsUtils.getListOptions(0), R.drawable.loadfail_default_bg);
                        nameView.setText(data.getGoods_detail().getName());
                        inventoryView.setText(getString(R.string.inventory) + data.getGoods_detail().getInventory());
                        // With islimit 1 the price shows limit_integral, with 0 it shows integral,
                        // and with any other value the price text is left as it was.
                        if (data.getGoods_detail().getIslimit() == 1) {
                            priceView.setText(data.getGoods_detail().getLimit_integral());
                        } else if (data.getGoods_detail().getIslimit() == 0) {
                            priceView.setText(data.getGoods_detail().getIntegral());
                        }
                        // The market price is prefixed with the yuan sign as a plain string.
                        originPriceView.setText("¥" + data.getGoods_detail().getMarket_price());
                        ruleView.setText(data.getGoods_detail().getRules());
                        placeView.setText(data.getGoods_detail().getNote());
                        statementView.setText(statement);
                        // The content layout becomes visible only here, after every field has been
                        // filled.
                        contentLayout.setVisibility(View.VISIBLE);
                        loadingView.hide();
                    } else {
                        loadingView.showNoData();
                    }
                } else {
                    loadingView.showNoData();
                }
            }
        });
    }

    private void showErrorMessage(int resourceId) {
        ToastUtils.show(activity, activity.getString(resourceId));
        // Shows the given string resource as a toast and puts the loading view into its failed
        // state, which offers the retry set in initView.
        loadingView.showLoadFailed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent detail request is kept in request, so that is the one passed to
        // cancelApiRequest.
        cancelApiRequest(request);
    }
}
