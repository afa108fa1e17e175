/*
 * Lets the user search bus lines by keyword and page through the results. Typing, the keyboard
 * search action and pull-to-refresh all reset to page 1 and reload, while load-more increments
 * page and fetches the next one. A page-1 reply replaces the lines list, which the adapter shares,
 * and later pages are appended to it. A sequence number drops replies to superseded requests, and
 * tapping a row opens the line-detail screen with that row's line code and direction.
 */
package com.drabetro.cloud.citybus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.CityBusLineAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityBusLineEntity;
import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CityBusSearchActivity extends BaseActivity {
	@BindView(R.id.tv_back)
	TextView tvBack;
	@BindView(R.id.tv_search_icon)
	TextView tvSearchIcon;
	@BindView(R.id.et_search)
	EditText etSearch;
	@BindView(R.id.tv_search_clean)
	TextView tvSearchClean;
	@BindView(R.id.recycler_line)
	EmptyRecyclerView recyclerLine;
	@BindView(R.id.smart_refresh_layout)
	SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.ll_empty)
	LinearLayout llEmpty;

	private CityBusLineAdapter adapter;
	private final int firstPage = 1;
	private int page = firstPage;
	/**
	 * Set once a page comes back empty; after that, loads show a toast instead of requesting until
	 * resetAndLoad clears the flag.
	 */
	private boolean loadedAll = false;
	private String keyword = "";
	private List<CityBusLineEntity> lines = new ArrayList<>();
	/**
	 * Incremented for every request sent. A reply is handled only if its captured number still
	 * equals this value, meaning no newer request has started.
	 */
	private int requestSeq = 0;

	@Override
	protected void initData(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
		BgTool.setTextColorAndIcon(this, tvBack, R.string.text_icon_back, R.color.color_000000, true);
		BgTool.setTextColorAndIcon(this, tvSearchIcon, R.string.text_icon_search, com.zt.player.R.color.color_999999, true);
		BgTool.setTextColorAndIcon(this, tvSearchClean, R.string.text_icon_clear, R.color.color_19000000, true);
	}

	@Override
	protected void initView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerLine.addItemDecoration(new DividerItemDecoration(this, 1));
		recyclerLine.setLayoutManager(linearLayoutManager);
		// The adapter is built over the same lines list that the request callbacks clear and
		// append to.
		adapter = new CityBusLineAdapter(this, lines, true);
		recyclerLine.setAdapter(adapter);

		smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshLayout) {
				// Refresh and load-more both wait one second before acting. Load-more finishes its
				// indicator right after sending, while the refresh indicator is finished by the
				// reply.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetAndLoad();
						refreshLayout.setNoMoreData(false);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						page++;
						loadBusLines();
						refreshLayout.finishLoadMore();
					}
				}, 1000);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit, including the clear button's setText, so each keystroke
				// restarts from page 1 with the trimmed text. An empty keyword is sent as is.
				keyword = etSearch.getText().toString().trim();
				resetAndLoad();
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A blank query shows a prompt and returns false, so the keyboard action is
					// not consumed.
					if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
						showToast(R.string.input_search_content);
						return false;
					}
					keyword = etSearch.getText().toString().trim();
					closeKeyboard();
					resetAndLoad();

					return true;
				}
				return false;
			}
		});
		adapter.setOnItemClickListener(new CityBusLineAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(CityBusSearchActivity.this, CityBusLineDetailActivity.class);
				intent.putExtra("line_code", lines.get(position).line_code);
				intent.putExtra("updown", lines.get(position).updown);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void afterViewInit() {
		resetAndLoad();
	}

	public void resetAndLoad() {
		page = firstPage;
		loadedAll = false;
		loadBusLines();
	}

	public void finishRefreshing() {
		smartRefreshLayout.finishLoadMore();
		smartRefreshLayout.finishRefresh();
	}

	private void loadBusLines() {
		if (loadedAll) {
			ToastUtils.show(this, R.string.load_all_date);
			return;
		}

		// seq and page are captured per request, so the callback acts for its own request even
		// after later calls change requestSeq or page. Example: page-1 requests go out for "a"
		// (seq 4) and then "ab" (seq 5). If the "a" reply arrives after seq 5 was sent, 4 != 5 and
		// it is dropped.
		final int seq = ++requestSeq;
		final int reqPage = page;
		CTMediaCloudRequest.getInstance().requestBusLine(keyword, page, CityBusLineEntity.class,
				new CmsSubscriber(this) {
					@Override
					public void onSuccess(Object o) {
						if (seq != requestSeq) {
							return;
						}
						List<CityBusLineEntity> redLines = (List<CityBusLineEntity>) o;
						handleLines(redLines);
					}

					public void handleLines(List<CityBusLineEntity> redLines) {
						// Page 1 replaces the list and later pages append to it. An empty or null
						// page marks everything as loaded.
						if (reqPage == firstPage) {
							lines.clear();
						}
						if (redLines != null && !redLines.isEmpty()) {
							lines.addAll(redLines);
						} else {
							loadedAll = true;
						}
						adapter.setLines(lines);
						recyclerLine.setEmptyView(llEmpty);
						finishRefreshing();
					}

					@Override
					public void onFailure(String errorCode) {
						if (seq != requestSeq) {
							return;
						}
						if (reqPage == firstPage) {
							lines.clear();
						} else {
							// A failed later page rolls page back so the next load-more asks for
							// it again. Example: page 3 fails, page becomes 2, and the next
							// load-more requests 3 again.
							page = reqPage - 1;
						}
						adapter.notifyDataSetChanged();
						recyclerLine.setEmptyView(llEmpty);
						showToast(errorCode);
						finishRefreshing();
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_city_bus_search;
	}

	@Override
	public void onClick(View v) {

	}

	@OnClick({R.id.tv_back, R.id.tv_search_clean})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				finishActi(activity, 1);
				break;
			case R.id.tv_search_clean:
				// Clearing the text triggers afterTextChanged, which reloads page 1 with an empty
				// keyword.
				etSearch.setText("");
				break;
		}
	}
}
