/*
 * Search screen that pairs a text box with a list of recent keywords and hot search words.
 * Construction inflates the layout, wires the listeners and starts loading: saved history is read
 * on an io thread, then hot words are requested, and the combined list goes to the adapter only
 * after that request succeeds or fails. The shared historyItems list holds the recent section as
 * its first two entries (a categoryId 1 title, then a keyword list) and the hot section after it,
 * and each change to it is made while holding a lock on that list. Searches from the keyboard or
 * from a tapped keyword add the keyword, save the list on a background thread and notify the
 * SearchHistoryListener.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.SearchHistoryHotAdapter;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.HotWordEntity;
import com.drabetro.cloud.entities.SearchHistoryHotItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Acts as its own text watcher, click, editor-action and adapter listener, so every callback below
 * runs through this one view.
 */
public class SearchHistoryHotView extends RelativeLayout implements TextWatcher, View.OnClickListener,TextView.OnEditorActionListener, SearchHistoryHotAdapter.OnActionClickListener,SearchHistoryHotAdapter.OnKeywordClickListener
{

    protected Context context;
    protected RecyclerView historyRecyclerView;
    protected SearchHistoryHotAdapter historyAdapter;
    protected LinearLayout searchLayout;
    protected TextView searchIcon;
    protected EditText searchEditText;
    protected TextView cleanButton;
    protected TextView cancelButton;
    protected SearchHistoryListener searchListener;
    /**
     * Shown only when setListData is called with true, which also hides the recent-history rows.
     */
    private View noDataLayout;

    /**
     * Adapter data and persisted content in one list: entries 0 and 1 hold the recent section when
     * present, and later entries hold the hot section. Code synchronizes on this list because
     * saveHistory reads it on a worker thread.
     */
    private List<SearchHistoryHotItem> historyItems = new ArrayList<SearchHistoryHotItem>();

    public SearchHistoryHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHistoryHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Delegates to the two-argument constructor, so initView runs once.
     */
    public SearchHistoryHotView(Context context) {
        this(context, null);
    }

    /**
     * Inflates into this view and then sets up each child; loadHistoryItems has to come last
     * because its callbacks use historyAdapter.
     */
    protected void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.five_search_history_hot_layout, this);

        searchLayout = findViewById(R.id.ll_search);
        searchIcon = findViewById(R.id.tv_search_icon);
        BgTool.setTextColorAndIcon(this.context, searchIcon, R.string.text_icon_search, com.zt.player.R.color.color_999999,
                true);
        cleanButton = findViewById(R.id.search_clean);
        cleanButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this.context, cleanButton, R.string.text_icon_clear, R.color.color_19000000,
                true);
        cancelButton = findViewById(R.id.search_cancel);
        cancelButton.setOnClickListener(this);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        historyRecyclerView = findViewById(R.id.search_history_hot_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(manager);
        noDataLayout = findViewById(R.id.no_data_layout);
        historyAdapter = new SearchHistoryHotAdapter(this.context);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnActionClickListener(this);
        historyAdapter.setOnKeywordClickListener(this);
        loadHistoryItems();
    }

    /**
     * Reads the saved list off the main thread and delivers it on the main thread; onNext always
     * goes on to requestHotWords, even when nothing was saved.
     */
    private void loadHistoryItems() {
        Observable.create(new Observable.OnSubscribe<List<SearchHistoryHotItem>>() {
            @Override
            public void call(Subscriber<? super List<SearchHistoryHotItem>> subscriber) {
                List<SearchHistoryHotItem> items = (List<SearchHistoryHotItem>) AppUtil
                        .loadDataFromLocate(context, "SEARCH_HISTORY_HOT_FILE");
                subscriber.onNext(items);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<List<SearchHistoryHotItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SearchHistoryHotItem> items) {
                        // A saved list is restored only if it has at least two entries and begins
                        // with a categoryId 1 title, and only its first two entries are kept. Any
                        // saved hot section is dropped, so hot words come from the fresh request.
                        // Example: a saved [recent title, keywords, hot title, hot words] is
                        // restored as [recent title, keywords].
                        if (items != null && items.size() > 1 && items.get(0).categoryId == 1) {
                            synchronized (historyItems) {
                                historyItems.add(items.get(0));//recentTitle
                                historyItems.add(items.get(1));//list
                            }
                        }
                        requestHotWords();
                    }

                });
    }

    /**
     * Appends the hot section after any restored history and then gives the list to the adapter;
     * onFailure also gives the list to the adapter, so saved history still shows when the request
     * fails.
     */
    private void requestHotWords() {
        CTMediaCloudRequest.getInstance().requestHotSearchWords(HotWordEntity.class,new CmsBackgroundSubscriber<HotWordEntity>(getContext()) {
            @Override
            public void onSuccess(HotWordEntity entity) {
                // A missing or empty data list adds no hot title, so no header appears with
                // nothing under it.
                if(entity != null && entity.data != null && entity.data.size() > 0){
                    synchronized (historyItems) {
                        historyItems.add(new SearchHistoryHotItem(2,context.getString(R.string.hot_search)));
                        historyItems.add(new SearchHistoryHotItem(entity.data));
                    }
                }
                historyAdapter.setData(historyItems);
            }

            @Override
            public void onFailure(String error) {
                historyAdapter.setData(historyItems);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the keyboard and passes true to the listener; clear keeps the user typing,
        // so it reopens the keyboard and passes false.
        switch (v.getId()) {
            case R.id.search_cancel:
                hideKeyboard();
                resetSearch(true);
                break;
            case R.id.search_clean:
                showKeyboard();
                resetSearch(false);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the first two adapter entries, the recent title and its keyword list. Both removals
     * are notified at position 0 because the second entry has shifted there after the first
     * removal. Reached only from the confirm button of the clear dialog.
     */
    private void clearHistory(){
        List<SearchHistoryHotItem> items = historyAdapter.getData();
        synchronized (historyItems) {
            items.remove(0);
            historyAdapter.notifyItemRemoved(0);
            items.remove(0);
            historyAdapter.notifyItemRemoved(0);
        }
        // Persists the list without the recent section.
        saveHistory();
        if (searchListener != null) {
            searchListener.onHistoryCleared();
        }
    }

    /**
     * Setting empty text triggers onTextChanged, which hides the clean button. setListData(false)
     * then marks the history rows visible again and hides the no-data layout before the full
     * refresh.
     */
    protected void resetSearch(boolean isCancel) {
        searchEditText.setText("");
        if(searchListener != null)
        searchListener.onSearchToggled(isCancel);
        setListData(false);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims first, so whitespace-only input such as "   " counts as empty and keeps the clean
        // button hidden.
        if(TextUtils.isEmpty(searchEditText.getText().toString().trim())){
            cleanButton.setVisibility(GONE);
        }else{
            cleanButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's search action. Returning false for empty input or for other
        // actions leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(TextUtils.isEmpty(searchEditText.getText().toString().trim())){
                ToastUtils.show(context,context.getResources().getString(R.string.input_search_content));
                return false;
            }
            hideKeyboard();
            performSearch(searchEditText.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * Returns the trimmed text, or null only when the field or its text is missing.
     */
    public String getSearchKeyWord(){
        if(searchEditText != null && searchEditText.getText() != null){
            return searchEditText.getText().toString().trim();
        }
        return null;
    }

    /**
     * Records the keyword first, then notifies the listener and closes the keyboard. Both the
     * keyboard search action and keyword taps use this method.
     */
    protected void performSearch(String key) {
        addHistoryKeyword(key);
        if (searchListener != null) {
            searchListener.onSearch(key);
        }
        hideKeyboard();
    }

    private void addHistoryKeyword(String key) {
        synchronized (historyItems) {
            // Creates the recent section at positions 0 and 1 when the list is empty or starts
            // with another category, for example when only hot words were loaded. After this,
            // index 1 is always the keyword list read below.
            if (historyItems.size() == 0 || historyItems.get(0).categoryId != 1){
                historyItems.add(0,new SearchHistoryHotItem(1,getResources().getString(R.string.recent_search), 5,null));
                historyItems.add(1,new SearchHistoryHotItem(new ArrayList<String>()));
            }
            List<String> list = historyItems.get(1).contents;
            // Duplicates are skipped rather than moved, and new keywords go to the end, so
            // searching "a", "b", "a" leaves ["a", "b"].
            if (!list.contains(key)) {
                list.add(key);
            }
        }

        historyAdapter.setData(historyItems);
        saveHistory();
    }

    /**
     * First marks the history rows visible on the main thread. It then starts a new HandlerThread
     * for each save and posts one message to it; that message writes the whole list under the lock
     * and quits the thread, so the file write stays off the main thread. The hot section is
     * written too, although loading keeps only the first two entries.
     */
    private void saveHistory() {
        setListData(false);
        final HandlerThread thread = new HandlerThread(getClass().getName());
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (historyItems) {
                    AppUtil.saveDataToLocate(context, "SEARCH_HISTORY_HOT_FILE", historyItems);
                }
                thread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }
    protected void hideKeyboard() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchEditText.getWindowToken(), 0);
    }

    @Override
    public void onActionClick(SearchHistoryHotItem item) {
        // Only an action id of 5 opens the clear confirmation; other action clicks do nothing.
        if (item.actionId == 5) {
            showClearConfirmDialog();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so only its two buttons close it; confirm
     * dismisses the dialog before clearing the history.
     */
    private void showClearConfirmDialog(){
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.history_clear_confirm_dialog, null);
        contentView.setBackground(ShapeUtils
                .createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP),
                        Color.WHITE));
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearHistory();
            }
        });
        // The transparent window background lets the rounded white drawable set above show its
        // corners, and the width is fixed to the 270dp dimension.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.DIMEN_270DP);
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * enableSearch and disableSearch switch both the list and the input; enableInput below
     * re-enables the input without changing the list's visibility.
     */
    public void enableSearch() {
        historyRecyclerView.setVisibility(View.VISIBLE);
        searchEditText.setEnabled(true);
        cleanButton.setEnabled(true);
    }

    public void enableInput() {
        searchEditText.setEnabled(true);
        cleanButton.setEnabled(true);
    }

    public void disableSearch() {
        historyRecyclerView.setVisibility(View.GONE);
        searchEditText.setEnabled(false);
        cleanButton.setEnabled(false);
    }

    /**
     * Puts the tapped keyword in the box so the text matches the search that runs next; setText
     * also triggers onTextChanged, which shows the clean button.
     */
    @Override
    public void onKeywordClick(String keyword) {
        searchEditText.setText(keyword);
        performSearch(keyword);
    }

    public void setSearchViewListener(SearchHistoryListener searchViewListener) {
        this.searchListener = searchViewListener;
    }

    /**
     * Passes true to setListData, which shows the no-data layout and hides every row before the
     * hot section.
     */
    public void refreshHistoryList() {
        setListData(true);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Sets isVisible = !hasMore on each item before the first categoryId 2 entry, which is the
     * recent section; hot items keep their flag. Example: with [recent title, keywords, hot title,
     * hot words] and true, the first two rows are hidden. Callers that need the rows redrawn
     * notify the adapter afterwards, as resetSearch and refreshHistoryList do.
     */
    public void setListData(boolean hasMore){
        noDataLayout.setVisibility(hasMore ? VISIBLE : GONE);
        List<SearchHistoryHotItem> list = historyAdapter.getData();
        for (int i = 0; list != null && i < list.size(); i++) {
            SearchHistoryHotItem item = list.get(i);
            if(item.categoryId == 2)
                break;
            item.isVisible = !hasMore;
        }
    }

    /**
     * Makes the field focusable and gives it focus before asking for the keyboard, because
     * showSoftInput acts on the focused view.
     */
    public void showKeyboard(){
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Callbacks to the hosting screen; onSearchToggled receives true from the cancel button and
     * false from the clean button.
     */
    public interface SearchHistoryListener {

        void onSearch(String currentQuery);

        void onSearchToggled(boolean hasFocus);

        void onHistoryCleared();
    }
}
