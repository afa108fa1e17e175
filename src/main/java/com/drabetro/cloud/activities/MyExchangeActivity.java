/*
 * Shows the exchange records fetched for the bind id taken from the intent, with the statement
 * text under the list. initData must run before initView, because initView shows the statement it
 * read. initView must run before loadRecords, because loadRecords drives the loading view that
 * initView finds. afterViewInit starts the first load, and the loading view's retry starts later
 * ones. Each load ends in one of three states: rows in the adapter, a no-data message, or a failed
 * state.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.IntegarlRecordEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The member's exchanges in the credit mall ("bind_id"), with the mall's "statement" below the
 * list.
 */
public class MyExchangeActivity extends BaseActivity {

    private LoadingView loadingView;
    private RecordAdapter recordAdapter;
    private String bindId;
    private String statement;
    /**
     * Holds only the latest request, since each load replaces it; onDestroy cancels this one.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_exchange;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are used as read, with no check: a missing bind id goes into the request as
        // null.
        bindId = getIntent().getStringExtra("bind_id");
        statement = getIntent().getStringExtra("statement");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.my_exchange);
        ListView listView = findView(R.id.my_exchange_list);
        recordAdapter = new RecordAdapter();
        listView.setAdapter(recordAdapter);
        ((TextView) findView(R.id.my_exchange_statement)).setText(statement);
        loadingView = findView(R.id.loading_view);
        // A tap on the failed state runs the same load again.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadRecords();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadRecords();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadRecords() {
        // A load already running makes this a no-op, so repeated taps start no second request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        request = CTMediaCloudRequest.getInstance().requestIntegarlExchangeRecord(bindId, IntegarlRecordEntity.class,
                new CmsSubscriber<IntegarlRecordEntity>(this) {
                    @Override
                    public void onSuccess(IntegarlRecordEntity result) {
                        // A null result, a null list and an empty list all end in the no-data
                        // message, and the adapter keeps whatever rows it had.
                        if (result == null || result.getLists() == null || result.getLists().isEmpty()) {
                            loadingView.setNoDataLayout(R.string.no_exchange_record);
                            return;
                        }
                        loadingView.hide();
                        // Hands over the result's own list, so the adapter shows that list as it
                        // is.
                        recordAdapter.setData(MyExchangeActivity.this, result.getLists());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the request stored last; requests replaced earlier are not touched.
        cancelApiRequest(request);
    }

    /**
     * Rows of the exchanges.
     */
    private class RecordAdapter extends BaseListAdapter<IntegarlRecordEntity.Record> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reused rows keep their views but have no holder, so every bind looks each child
                // view up again.
                convertView = View.inflate(context, R.layout.adapter_integarl_record_item, null);
            }
            IntegarlRecordEntity.Record record = list.get(position);
            // Each bind sets all five fields: picture, name, the integral label followed by the
            // value, created time and status.
            ImageLoader.getInstance().displayImage(record.getThumb_url(),
                    (ImageView) convertView.findViewById(R.id.adapter_integarl_record_image), ImageOptionsUtils.getListOptions(5));
            ((TextView) convertView.findViewById(R.id.adapter_integarl_record_name)).setText(record.getName());
            ((TextView) convertView.findViewById(R.id.adapter_integarl_record_integral)).setText(
                    getString(R.string.integral) + record.getIntegral());
            ((TextView) convertView.findViewById(R.id.adapter_integarl_record_created)).setText(record.getCreated());
            ((TextView) convertView.findViewById(R.id.adapter_integarl_record_status)).setText(record.getStatus());
            return convertView;
        }
    }
}
