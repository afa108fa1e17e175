/*
 * Shows a paged list of withdrawal or balance records for the current member. The intent extra
 * "listType" picks the title and is passed to both the adapter and the request. Pull-to-refresh
 * resets page to 1, and load-more asks for the page already stored. Each response either replaces
 * or appends the adapter data, then advances page or marks that no more data is left.
 * afterViewInit starts the first load with autoRefresh, and initData must run before initView
 * because initView reads listType.
 */
package com.drabetro.cloud.redenvelopes.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.redenvelopes.adapter.WithdrawListAdapter
import com.drabetro.cloud.redenvelopes.bean.WithdrawItemBean
import com.drabetro.cloud.redenvelopes.bean.WithdrawListBean
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.jnxw.R
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.drabetro.cloud.views.TitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BillDetailsListActivity:BaseFragmentActivity(), RecyclerEvents.OnItemClickListener{
    private val tvBillDetailList by lazy { findView<TitleView>(R.id.tvBillDetailList) }
    private val srlWithdraw by lazy { findView<SmartRefreshLayout>(R.id.srlWithdraw) }
    private val rvBillDetailList by lazy { findView<RecyclerViewWithHeaderFooter>(R.id.rvBillDetailList) }
    override fun getLayoutId(): Int {
        return R.layout.activity_bill_details_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.apply {
            // The !! throws if the intent has no "listType" extra.
            listType = getStringExtra("listType")!!
        }
    }
    private lateinit var listType:String

    override fun initView() {
        // Only the exact value "withdrawlist" gets the withdrawal title; any other value gets the
        // balance-detail title.
        if (listType.equals("withdrawlist"))
            tvBillDetailList.setTitle(R.string.account_withdrawal_detailed)
        else tvBillDetailList.setTitle(R.string.account_balance_detail)
        adapter = WithdrawListAdapter(activity,listType)
        adapter.setOnItemClickListener(this)
        srlWithdraw.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Resetting page to 1 makes applyList replace the list instead of appending to it.
                page = 1
                requestList()
            }
        })
        srlWithdraw.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // page is not changed here, because applyList already moved it on after the
                // previous page loaded.
                requestList()
            }
        })
        rvBillDetailList.layoutManager = LinearLayoutManager(activity)
        rvBillDetailList.adapter = adapter
    }

    override fun afterViewInit() {
        srlWithdraw.autoRefresh()
    }

    /**
     * An item with type 1 opens PrizeDetailedActivity and any other type opens
     * WithdrawDetailedActivity. Either way the bean is passed as "withdrawItemBean".
     */
    override fun onItemClick(i: Int, view: View?) {
        var intent = Intent()
        var bean = adapter.getItem(i) as WithdrawItemBean
        if (bean.type==1){
            intent.setClass(activity,PrizeDetailedActivity::class.java)
        }else{
            intent.setClass(activity,WithdrawDetailedActivity::class.java)
        }
        intent.putExtra("withdrawItemBean",bean)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
    }
    private lateinit var adapter:WithdrawListAdapter
    /**
     * page holds the next page to fetch, and only applyList moves it forward.
     */
    private var page = 1
    private fun requestList(){
        var memberId = AccountUtils.getMemberId(activity)
        // Each request asks for 20 items from the page held in page.
        CTMediaCloudRequest.getInstance().requestWithdrawList(memberId,listType,page,20, WithdrawListBean::class.java,object :CmsSubscriber<WithdrawListBean>(activity){
            override fun onSuccess(data: WithdrawListBean?) {
                handleBean(data)
            }

            // On failure both indicators stop and page stays the same, so the next load-more
            // retries that page.
            override fun onFailure(errStr: String?) {
                srlWithdraw.finishRefresh()
                srlWithdraw.finishLoadMore()
            }
            fun handleBean(bean:WithdrawListBean?){
                srlWithdraw.finishRefresh()
                srlWithdraw.finishLoadMore()
                // A null bean only stops the indicators and leaves the list as it was.
                bean?.apply {
                    applyList(bean)
                }
            }
        })
    }

    private fun applyList(bean:WithdrawListBean){
        var pageBean = bean.paginate
        var items = bean.list
        if (page==1){
            adapter.setList(items)
        }else{
            adapter.appendList(items)
        }
        // Example: with total_page 3, page 1 replaces the list and page becomes 2. Page 3 appends
        // and sets no more data. With total_page 0, the first page sets it straight away.
        if (page>=pageBean.total_page){
            srlWithdraw.setNoMoreData(true)
        }else{
            page++
        }
    }

    companion object
}
