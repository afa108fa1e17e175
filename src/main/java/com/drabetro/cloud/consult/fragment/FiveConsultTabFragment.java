/*
 * The consult home page. afterViewInit shows loading and asks ConsultMessageHelper for cached
 * start data; if a cache is found the page is built at once, and then fresh start data is
 * requested anyway. A successful reply is saved, titles the tab view, and calls onStartDataLoaded
 * again. onStartDataLoaded chooses between the area container at index 0 and a link page at index
 * 1 depending on which tab is selected. Child fragments are found by tag, created on first use,
 * and shown while the current one is hidden.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.consult.ConsultTitleHelper;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.FillingTitleView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 政务咨询标签页
 */
public class FiveConsultTabFragment extends ConsultTwoTabFragment implements FiveConsultTabView.OnChangeTabListener
{

    protected TextView myConsultView;
    protected TextView consultNotesView;
    protected FiveConsultTabView tabView;

    @Override
    protected void initView(View view)
    {
        titleView = (FillingTitleView) findView(R.id.filling_title_view);
        tabView = (FiveConsultTabView) findView(R.id.consult_tab_five);
        tabView.setOnChangeTabListener(this);
        titleBgLayout = (RelativeLayout) findView(R.id.rl_government_title_bg);
        myConsultView = (TextView) findView(R.id.government_my_consult);
        consultNotesView = (TextView) findView(R.id.government_consult_notes);

        BgTool.setTextColorAndIcon(currentActivity, consultNotesView, R.string.text_icon_search, R.color.color_333333, true);
        BgTool.setTextColorAndIcon(currentActivity, myConsultView, R.string.text_icon_five_mine, R.color.color_333333, true);
        myConsultView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        consultNotesView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        myConsultView.setOnClickListener(this);
        consultNotesView.setOnClickListener(this);
        firstView = findView(R.id.first_view);
        firstView.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retry reruns the full start sequence, cache read included.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener()
        {
            @Override
            public void onRetry()
            {
                afterViewInit();
            }
        });
        closeText = (TextView) findView(R.id.close_text);
        closeText.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        closeText.setOnClickListener(this);
        // On the home activity there is nothing to close, so the close text is hidden.
        if (ActivityUtils.isHomeActivity(currentActivity))
        {
            closeText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewInit()
    {
        // Prevents a second start sequence while one is already showing loading, for example after
        // a repeated retry tap.
        if (loadingView.isLoading())
        {
            return;
        }
        loadingView.showLoading();
        titleBgLayout.setVisibility(View.VISIBLE);
        ConsultMessageHelper.requestStartData(currentActivity, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // Only a message with what 1024 carries cached data. loadStartData runs whatever
                // the message is, so cached content is always followed by a network refresh.
                if (msg.what == 1024)
                {
                    startDataEntity = (ConsultStartDataEntity) msg.obj;
                    if (startDataEntity != null)
                    {
                        onStartDataLoaded(true);
                    }
                }
                loadStartData();
            }
        });

    }

    @Override
    protected void loadStartData()
    {
        startDataRequest = CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class,
                new CmsSubscriber<ConsultStartDataEntity>(currentActivity)
                {
                    @Override
                    public void onSuccess(ConsultStartDataEntity result)
                    {
                        // A null reply shows the no-data state even if cached content was on
                        // screen.
                        if (result == null)
                        {
                            loadingView.showNoData();
                            return;
                        }

                        startDataEntity = result;
                        startDataEntity.setPageSource(pageSource);
                        loadingView.hide();
                        ConsultMessageHelper.saveStartData(currentActivity, result);
                        tabView.setVisibility(View.VISIBLE);
                        tabView.setTabTitle(ConsultTitleHelper.getConsultTitle(FiveConsultTabFragment.this),resolveTabType(result));
                        onStartDataLoaded(true);
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // The failure view appears only when neither the cache nor an earlier
                        // reply supplied data; otherwise the existing content stays.
                        if (startDataEntity == null)
                        {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * If is_column is 0 the type is 2; otherwise it is 1 when column_first is 1 and 0 in every
     * other case. Example: is_column 1 with column_first 3 gives 0.
     */
    protected int resolveTabType(ConsultStartDataEntity result)
    {
        return result.getIs_column() == 0
                ? 2
                : result.getColumn_first() == 1
                ? 1
                : 0;
    }


    @Override
    protected void showContainerFragment()
    {
        // The class name is the tag, so later calls reuse the same container.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(FiveConsultContainers.class.getName());
        if (fragment == null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("title", ConsultTitleHelper.getConsultTitle(this));
            fragment = new FiveConsultContainers();
            fragment.setArguments(bundle);
            ((FiveConsultContainers) fragment).setData(areaItems, startDataEntity);
        }
        // A pending page is applied once to the fragment and then reset to 0. This path returns
        // before any transaction.
        if (pendingPage != 0)
        {
            ((FiveConsultContainers) fragment).setCurrentPage(pendingPage);
            fragment.onTabResumeFragment();
            pendingPage = 0;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded())
        {
            transaction.add(R.id.brokentab_content, fragment, FiveConsultContainers.class.getName());
        }
        if (currentFragment == null)
        {
            transaction.show(fragment);
        }
        else
        {
            transaction.hide(currentFragment).show(fragment);
        }
        // commitAllowingStateLoss lets this commit run from an asynchronous callback after state
        // was saved, at the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        currentFragment.onTabResumeFragment();
    }

    @Override
    protected void showTabFragment(int index, int result)
    {
        // The tag is the index as text, "0" or "1", so each index keeps one fragment. This tag
        // differs from the class-name tag used by showContainerFragment.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(index + "");
        if (fragment == null)
        {
            Bundle bundle = new Bundle();
            if (index == 0)
            {
                fragment = new FiveConsultContainers();
                ((FiveConsultContainers) fragment).setData(areaItems, startDataEntity);
                bundle.putString("title", ConsultTitleHelper.getConsultTitle(this));
                bundle.putInt("result", result);
                fragment.setArguments(bundle);
            }
            else
            {
                fragment = new LinkFragment();
                // Without start data the link page gets an empty url.
                bundle.putString("url", startDataEntity != null ? startDataEntity.getColumn_url() : "");
                fragment.setArguments(bundle);
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded())
        {
            transaction.add(R.id.brokentab_content, fragment, index + "");
        }
        if (currentFragment == null)
        {
            transaction.show(fragment);
        }
        else
        {
            transaction.hide(currentFragment).show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        // Unlike showContainerFragment, this path calls reloadData each time the fragment is
        // shown.
        currentFragment.reloadData();
    }

    @Override
    protected void enterLoading()
    {
        // enterLoading and exitLoading both hide the two header buttons; setLoadingState then
        // decides whether they reappear.
        myConsultView.setVisibility(View.INVISIBLE);
        consultNotesView.setVisibility(View.INVISIBLE);
        setLoadingState(true);
    }

    @Override
    protected void exitLoading()
    {
        myConsultView.setVisibility(View.INVISIBLE);
        consultNotesView.setVisibility(View.INVISIBLE);
        setLoadingState(false);
    }


    @Override
    protected void setLoadingState(boolean isLoading)
    {
        // True when the selection matches the state: left selected while loading, or right
        // selected while not loading. Example: left selected with true shows the loading view and
        // buttons; left selected with false cancels loadingRequest and shows fragment 0.
        if (isLeftSelected() && isLoading || !isLeftSelected() && !isLoading)
        {
            if (!loadingView.isLoading())
            {
                loadingView.showLoading();
            }
            loadingView.setVisibility(View.VISIBLE);
            myConsultView.setVisibility(View.VISIBLE);
            consultNotesView.setVisibility(View.VISIBLE);
            showCurrentTab();

        }
        else
        {
            cancelApiRequest(loadingRequest);
            loadingView.setVisibility(View.GONE);
            titleBgLayout.setVisibility(View.VISIBLE);
            // Index 1 when the right tab is selected, otherwise 0.
            showTabFragment(!isLeftSelected() ? 1 : 0, 0);
        }
    }

    @Override
    public void onStartDataLoaded(boolean successful)
    {
        // Success opens index 1 for the right tab and 0 for the left. Failure reverses this and
        // opens index 1 when the left tab is selected.
        if(successful) {
            enterLoading();
            showTabFragment(!isLeftSelected() ? 1 : 0, 0);
        } else {
            exitLoading();
            showTabFragment(isLeftSelected() ? 1 : 0, 0);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_consult_five;
    }
}
