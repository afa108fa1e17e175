/*
 * Collects the receiver's name, phone and address and places the exchange order with the ids read
 * from the intent in initData. The confirm button is the only click handled. placeOrder checks the
 * fields in order and stops at the first one that fails, showing its toast. On success the screen
 * closes; on failure the server's message is shown and the form keeps its text so it can be sent
 * again.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * The last step of exchanging a goods of the credit mall: the member says who receives it, at
 * which phone and address, and the order is placed for "bind_id" and "good_id" ("islimit" 1 at
 * the limited-time price). The mall's "statement" is shown under the form.
 */
public class GoodDetailAdressActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView confirmButton;
    private Dialog progressDialog;
    private String bindId;
    private String goodId;
    /**
     * Defaults to 0 when "islimit" is absent, and is passed to the server unchanged.
     */
    private int isLimit;
    private String statement;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_gooddetail_address;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindId = getIntent().getStringExtra("bind_id");
        goodId = getIntent().getStringExtra("good_id");
        isLimit = getIntent().getIntExtra("islimit", 0);
        statement = getIntent().getStringExtra("statement");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.receiver_address);
        nameEdit = findView(R.id.gooddetail_address_name);
        phoneEdit = findView(R.id.gooddetail_address_phone);
        addressEdit = findView(R.id.gooddetail_address_address);
        confirmButton = findView(R.id.gooddetail_address_confirm);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        // The background is built in code: a shape with 2dp corners filled with the theme colour.
        confirmButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, ActivityUtils.getThemeColor(this)));
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        ((TextView) findView(R.id.gooddetail_address_statement)).setText(statement);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gooddetail_address_confirm) {
            placeOrder();
        }
    }

    private void placeOrder() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // Fields are checked in screen order: name, then phone (empty, then mobile format), then
        // address. Only the first field that fails is reported.
        if (StringUtils.isEmpty(name)) {
            showToast(R.string.input_receiver_name);
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phonenum);
            return;
        }
        if (!StringUtils.isMobileNO(phone)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }
        if (StringUtils.isEmpty(address)) {
            showToast(R.string.input_address);
            return;
        }
        // Shown before the request and dismissed in both callbacks, so it covers the whole round
        // trip.
        progressDialog.show();
        CTMediaCloudRequest.getInstance().requestGetIntegarlGood(bindId, goodId, name, phone, address, isLimit,
                ResultEntity.class, new CmsSubscriber<ResultEntity>(this) {
                    @Override
                    public void onSuccess(ResultEntity result) {
                        progressDialog.dismiss();
                        ToastUtils.show(activity, getString(R.string.exchange_success));
                        // Only a successful order closes the screen.
                        finishActi(GoodDetailAdressActivity.this, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The fields keep their text, so a failed order can be sent again with
                        // another tap.
                        progressDialog.dismiss();
                        ToastUtils.show(activity, message);
                    }
                });
    }
}
