package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar over a list. Touching the field starts searching: the list's rows are kept aside and
 * the listener hears onSearchStart. The keyboard's search key sends the keyword to onSearch (the
 * screen loads the results into the same list). Cancel ends searching: the kept rows are put back
 * into the list, and the listener hears onSearchCancel.
 */
public class IOSSearchView extends LinearLayout {

    /**
     * Told when searching starts, when a keyword is searched and when searching is cancelled.
     */
    public interface SearchViewListener {
        void onSearchStart();

        void onSearch(String keyword);

        void onSearchCancel();
    }

    private EditText editText;
    private TextView cancelView;
    private ListView listView;
    private BaseListAdapter adapter;
    private SearchViewListener listener;
    private boolean searching;
    private List preList = new ArrayList();

    public IOSSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_ios_search, this);
        editText = (EditText) findViewById(R.id.search_edit);
        cancelView = (TextView) findViewById(R.id.search_cancel);
        // A touch starts searching (not focus, which the field may get by itself when the screen
        // opens).
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startSearching();
                }
                return false;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearching();
            }
        });
    }

    /**
     * The list whose rows a search replaces, and its adapter (which holds the rows).
     */
    public void bindListView(ListView listView, BaseListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * The rows the list had when searching started (empty before the first search).
     */
    public List getPreList() {
        return preList;
    }

    @SuppressWarnings("unchecked")
    private void startSearching() {
        if (searching) {
            return;
        }
        searching = true;
        cancelView.setVisibility(VISIBLE);
        preList = new ArrayList();
        if (adapter != null) {
            preList.addAll(adapter.getList());
        }
        if (listener != null) {
            listener.onSearchStart();
        }
    }

    private void search() {
        String keyword = editText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        startSearching();
        hideKeyboard();
        if (listener != null) {
            listener.onSearch(keyword);
        }
    }

    @SuppressWarnings("unchecked")
    private void cancelSearching() {
        editText.setText("");
        editText.clearFocus();
        hideKeyboard();
        cancelView.setVisibility(GONE);
        if (!searching) {
            return;
        }
        searching = false;
        if (adapter != null) {
            List rows = adapter.getList();
            rows.clear();
            rows.addAll(preList);
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            listView.setSelection(0);
        }
        if (listener != null) {
            listener.onSearchCancel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
