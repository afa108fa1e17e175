/*
 * Lets the user choose which services show on the personal page: a top list of selected services,
 * with recommended ones followed by shown ones, and a grid of hidden services that can be added.
 * initData reads the PersonalEntity from the intent and derives maxCount and totalCount;
 * afterViewInit fills both lists from the entity. Tapping a hidden service moves it to the top, or
 * swaps it with the last top item when the top is full; removals reported by the top adapter go
 * back to the grid. The complete button writes both lists back into the entity, posts it on the
 * EventBus and finishes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.MoreServiceAdapter;
import com.drabetro.cloud.adapters.RecommendServiceAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.listener.ServiceChangeListener;
import com.drabetro.cloud.views.PersonalMoreGridView;
import com.drabetro.cloud.views.PersonalServiceView;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscrberServiceActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener, ServiceChangeListener {

    private List<PersonalServiceItemEntity> recommends;
    private List<PersonalServiceItemEntity> showServices;
    /**
     * The initial empty list is what the grid adapter gets in initView; loadServices then replaces
     * this field with the entity's hidden list and passes that to the adapter.
     */
    private List<PersonalServiceItemEntity> hiddenServices = new ArrayList<>();
    /**
     * Kept as the same list object; loadServices clears and refills it, and saveServices treats
     * its first recommends.size() entries as the recommended ones.
     */
    private List<PersonalServiceItemEntity> selectedServices = new ArrayList<>();

    private PersonalMoreGridView gridView;
    private RecommendServiceAdapter serviceAdapter;
    private MoreServiceAdapter moreAdapter;
    private PersonalEntity personalEntity;

    /**
     * Configured number times 8, e.g. 2 gives 16; stays 0 when services are missing.
     */
    private int maxCount;
    /**
     * Recommended count plus the size of the service list, each part skipped when null.
     */
    private int totalCount;
    private int recommendSize;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right) {
            saveServices();
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subservice;
    }

    @Override
    protected void initData(Bundle bundle) {
        personalEntity = (PersonalEntity) getIntent().getSerializableExtra(
                "entity");
        // With no services object nothing is computed, so maxCount, totalCount and recommendSize
        // all stay 0.
        if (isServicesMissing(personalEntity)) return;

        if (!isRecommendsMissing(personalEntity)) {
            recommendSize = personalEntity.getMenu().getService().getServices()
                    .getRecommends().size();
            totalCount += recommendSize;
        }

        if (!isServicesMissing(personalEntity))
            maxCount = personalEntity.getMenu().getService().getNumber() * 8;

        if (!isServiceListMissing(personalEntity))
            totalCount += personalEntity.getMenu().getService().getServices().getService().size();
    }

    /**
     * Null-safe walks along the entity chain; each returns true at the first null link.
     */
    private boolean isServiceListMissing(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices()
                == null || entity.getMenu().getService().getServices().getService() == null;
    }

    private boolean isServicesMissing(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null;
    }


    private boolean isRecommendsMissing(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null || entity.getMenu().getService() == null || entity.getMenu().getService().getServices() == null || entity.getMenu().getService().getServices()
                .getRecommends() == null;
    }

    @Override
    protected void initView() {
        TextView rightText = (TextView) findViewById(R.id.title_right);
        rightText.setText(R.string.complete);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        findViewById(R.id.LL_view).setBackgroundColor(ActivityUtils.getThemeColor(this));
        findViewById(R.id.LL_j).setBackgroundColor(ActivityUtils.getThemeColor(this));

        PersonalServiceView serviceView = (PersonalServiceView) findViewById(R.id.indi_seclect);
        // The top view is told how many leading items are recommended.
        serviceView.setRecommendSize(recommendSize);
        serviceView.setOnItemClickListener(this);
        serviceAdapter = new RecommendServiceAdapter(this, selectedServices);
        serviceView.setAdapter(serviceAdapter);
        serviceAdapter.setServiceChangeListener(this);


        gridView = (PersonalMoreGridView) findView(R.id.gv_add);
        moreAdapter = new MoreServiceAdapter(this, hiddenServices);
        gridView.setAdapter(moreAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int location, long id) {
                // 点击加号添加到顶部，点击模块样式相同代替顶部最后一个
                int count = serviceAdapter.getCount();
                // 如果加号后显示的总数大于顶部的设置的最大模块数
                if (maxCount <= totalCount) {
                    // Example: maxCount 8 and totalCount 10. With 6 selected (6 < 7) the tapped
                    // service is appended; with 7 or more the last top item is swapped out, so the
                    // top holds at most 7 here. When totalCount is below maxCount the limit is
                    // maxCount itself.
                    if (count < maxCount - 1) {
                        selectedServices.add(hiddenServices.get(location));
                        hiddenServices.remove(hiddenServices.get(location));
                        serviceAdapter.notifyDataSetChanged();
                        moreAdapter.notifyDataSetChanged();
                    } else {
                        // The displaced item is appended to the end of hiddenServices first, so
                        // location still points at the tapped item when it is read next.
                        hiddenServices.add(selectedServices.get(count - 1));
                        selectedServices.remove(count - 1);
                        selectedServices.add(count - 1, hiddenServices.get(location));
                        hiddenServices.remove(hiddenServices.get(location));
                        serviceAdapter.notifyDataSetChanged();
                        moreAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (count < maxCount) {
                        selectedServices.add(hiddenServices.get(location));
                        hiddenServices.remove(hiddenServices.get(location));
                        serviceAdapter.notifyDataSetChanged();
                        moreAdapter.notifyDataSetChanged();
                    } else {
                        hiddenServices.add(selectedServices.get(count - 1));
                        selectedServices.remove(count - 1);
                        selectedServices.add(count - 1, hiddenServices.get(location));
                        hiddenServices.remove(hiddenServices.get(location));
                        serviceAdapter.notifyDataSetChanged();
                        moreAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadServices();
    }

    @Override
    public void onServiceRemoved(PersonalServiceItemEntity part) {
        // Puts a service removed from the top back at the end of the hidden grid.
        hiddenServices.add(part);
        moreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The top list is built as recommended first, then shown services; saveServices relies on this
     * order to split them apart again.
     */
    private void loadServices() {
        if (isServicesMissing(personalEntity)) return;
        showServices = personalEntity.getMenu().getService().getServices()
                .getNotRecommendShowServices();
        recommends = personalEntity.getMenu().getService().getServices()
                .getRecommends();
        hiddenServices = personalEntity.getMenu().getService().getServices()
                .getNotRecommendHideServices();
        selectedServices.clear();
        if (recommends != null)
            selectedServices.addAll(recommends);
        if (showServices != null)
            selectedServices.addAll(showServices);
        serviceAdapter.setData(selectedServices);
        moreAdapter.setData(hiddenServices);


    }

    private void saveServices() {
        if (isServicesMissing(personalEntity)) return;
        if (showServices == null)
            showServices = new ArrayList<PersonalServiceItemEntity>();
        showServices.clear();
        // Skips the leading recommended entries; example: 3 recommends and 7 selected give
        // showServices made of entries 3 to 6.
        for (int i = recommends == null ? 0 : recommends.size(); i < selectedServices.size(); i++) {
            showServices.add(selectedServices.get(i));
        }
        personalEntity.getMenu()
                .getService().getServices().setNotRecommendShowServices(showServices);
        personalEntity.getMenu()
                .getService().getServices().setNotRecommendHideServices(hiddenServices);
        // Subscribers receive the updated entity; onClick finishes the activity right after this.
        EventBus.getDefault().post(personalEntity);
    }

    @Override
    public void onServiceStateChanged(boolean b) {

    }
}
