/*
 * Lets the user pick a location from a tree, one level per screen instance. The first instance,
 * flagged isFirst, fetches the top-level list from the server. Each deeper instance is launched
 * with a parent entity and shows that entity's children without a request. Tapping an entry with
 * children opens another instance, and tapping a leaf posts that entity on the default EventBus.
 * Every live instance is registered for that event in afterLocationChanged and finishes, so the
 * whole stack of pickers closes at once.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LocationListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.PoliticianLocationListDataEntity;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoliticianLocationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleView titleView;
    private ListView listView;
    private LocationListAdapter adapter;
    private List<PoliticianLocationListEntity> locationList;
    private boolean isFirst;
    private LoadingView loadingView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Unregistering first keeps a repeated call from registering this instance twice. This
        // register overload names the handler method and the event type it receives.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "afterLocationChanged", PoliticianLocationListEntity.class);

        if (getIntent() != null) {
            // Without isFirst set to true, no request is ever made and the list shows only the
            // children passed in.
            isFirst = getIntent().getBooleanExtra("isFirst", false);
            PoliticianLocationListEntity listEntity = (PoliticianLocationListEntity) getIntent().getSerializableExtra("PoliticianLocationListEntity");
            if (listEntity != null) {
                // locationList stays null when no parent entity was passed, until a load fills it.
                locationList = listEntity.getChild();
            }
        }
    }

    /**
     * Runs for any posted location entity, including one posted by this same instance. The entity
     * is not read; the event only closes the screen.
     */
    public void afterLocationChanged(PoliticianLocationListEntity listEntity) {
        finish();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        listView = (ListView) findView(R.id.listView);
        loadingView = (LoadingView) findView(R.id.loading_view);

        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadLocationList();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle(R.string.politician_local);
        // The adapter may start with a null list; setData replaces it after a load.
        adapter = new LocationListAdapter(activity, locationList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        if (isFirst) {
            loadLocationList();
        }
    }

    private void loadLocationList() {
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestPoliticianLocationList(PoliticianLocationListDataEntity.class, new CmsSubscriber<PoliticianLocationListDataEntity>(activity) {
            @Override
            public void onSuccess(PoliticianLocationListDataEntity data) {
                showLocations(data);
            }

            @Override
            public void onFailure(String message) {
                loadingView.showLoadFailed();
                ToastUtils.show(activity, message);
            }

            private void showLocations(PoliticianLocationListDataEntity data) {
                // A null response, a null list and an empty list all count as no data.
                if (data == null || data.getData() == null || data.getData().size() == 0) {
                    loadingView.showNoData();
                    return;
                }

                loadingView.hide();
                // The field is replaced along with the adapter data, so onItemClick indexes the
                // same list the adapter shows.
                locationList = data.getData();
                adapter.setData(activity, locationList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An entry with a null or empty child list is a leaf. For example, an entry whose
        // getChild() returns an empty list is posted, while one with two children opens a new
        // picker listing those two.
        if (locationList == null || locationList.get(position) == null || locationList.get(position).getChild() == null || locationList.get(position).getChild().size() <= 0) {
            EventBus.getDefault().post(locationList.get(position));
        } else {
            Intent intent = new Intent(this, PoliticianLocationListActivity.class);
            // The next instance gets no isFirst extra, so it defaults to false and shows these
            // children without a request.
            intent.putExtra("PoliticianLocationListEntity", locationList.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call a destroyed picker no longer receives the selection event.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_politician_location_list;
    }
}
