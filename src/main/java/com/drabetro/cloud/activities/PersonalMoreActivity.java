/*
 * Lists the additional services fetched from the server and opens a subscription screen from the
 * title bar. The PersonalEntity read from the launching intent is replaced by any valid one that
 * EventBus delivers to updateState. The subscribe button forwards whichever entity is current to
 * SubscrberServiceActivity. afterViewInit starts the first load, and the loading flag keeps the
 * failure view's retry from starting a second request while one is pending.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.PersonalMoreAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalMoreEntity;
import com.drabetro.cloud.views.ListViewForScrollView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

/**
 * 查看更多订阅列表
 */

public class PersonalMoreActivity extends BaseFragmentActivity {
    private ListViewForScrollView listView;
    private LoadingView loadingView;
    private PersonalEntity personalEntity;
    /**
     * True while a request is outstanding; both callbacks clear it.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers updateState as the handler for PersonalEntity events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this, "updateState", PersonalEntity.class);
        personalEntity = (PersonalEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        TextView rightTextView = (TextView) titleView.findViewById(R.id.title_right);
        rightTextView.setText(R.string.subscribe);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        listView = findView(R.id.personal_more_listview);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry taps are ignored while a load is in flight, so repeated taps start just
                // one request.
                if (!loading) {
                    loadServices();
                    loadingView.showLoading();
                    loading = true;
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loading = true;
        loadServices();
    }

    public void loadServices() {
        CTMediaCloudRequest.getInstance().requestIndividuationMoreService(PersonalMoreEntity.class, new CmsSubscriber<PersonalMoreEntity>(this) {
            @Override
            public void onSuccess(PersonalMoreEntity result) {
                onServicesLoaded(result);
            }

            // Each successful load builds a new adapter from the service types, replacing the
            // previous list.
            public void onServicesLoaded(PersonalMoreEntity entity) {
                loading = false;
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                PersonalMoreAdapter adapter = new PersonalMoreAdapter(PersonalMoreActivity.this, entity.getService_type());
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String error) {
                loading = false;
                loadingView.showLoadFailed();
            }
        });
    }

    public void updateState(PersonalEntity entity) {
        // Events without an entity or menu are dropped and the previous entity stays in use.
        if (entity == null || entity.getMenu() == null) {
            return;
        }
        this.personalEntity = entity;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops the bus from delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(this, SubscrberServiceActivity.class);
                // The entity sent is the one current at tap time, which may have come from
                // updateState rather than the intent.
                intent.putExtra("entity", personalEntity);
                startActivity(intent);
                break;
        }
    }
}
