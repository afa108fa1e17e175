/*
 * Lets the user pick a city from area names that come either from a location-based request or,
 * when no coordinates were passed in, from a local cache. Each name becomes a `CityModel` whose
 * sort letter is the uppercased first character of its pinyin, or "#" if that is not A–Z. The
 * models are sorted and shown, and their distinct letters go to the side bar. Typing filters the
 * list live, the side bar jumps to a letter's section, and tapping a row returns its name. A
 * successful network result is written to the cache on a one-shot background thread. A cache read
 * is done on another one-shot thread and posted back through `messageHandler`.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.CityListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityModel;
import com.drabetro.cloud.entities.LocalCityEntity;
import com.drabetro.cloud.utils.PinyinHelper;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SideBar;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeLocalCityActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SideBar.OnTouchingLetterChangedListener {

    private LoadingView loadingView;
    private RelativeLayout contentLayout;

    private TextView cityTextView;
    private ListView listView;
    private CityListAdapter adapter;
    private SideBar sideBar;

    /**
     * Read from the "longitue" and "latitude" extras; if either is missing, the cache path is used
     * instead of the request.
     */
    private String longitude;
    private String latitude;
    private String catId;
    /**
     * Built as "lbs_local_city_" plus the category id; if the "strCatID" extra is absent, Java
     * concatenation makes the key end in "null".
     */
    private String cacheKey;
    private PinyinHelper pinyinHelper;
    private CityModel.PinyinComparator pinyinComparator;
    private EditText searchEdit;
    /**
     * The full sorted list from the last load; `filterCities` always filters from this and never
     * from what is currently shown.
     */
    private List<CityModel> allCities;
    private TextView clearButton;
    private OpenCmsClient request;
    /**
     * Created with the no-argument constructor during field setup, so it runs on the thread that
     * built the activity. `loadCachedCity` uses it to bring the cached entity back from its worker
     * thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The object may be null when nothing was cached; `showLocalCity` handles that case.
            LocalCityEntity entity = (LocalCityEntity) msg.obj;
            showLocalCity(entity);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.chagelocal_city;
    }

    @Override
    protected void initView() {
        contentLayout = (RelativeLayout) findView(R.id.changcity_local);
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new CityModel.PinyinComparator();
        cityTextView = (TextView) findView(R.id.tv_city);
        listView = (ListView) findView(R.id.city_listview);
        listView.setOnItemClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(this);

        //顶部导航栏样式配置
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);

        TextView backView = (TextView) findView(R.id.back);
        BgTool.setTextColorAndIcon(this, backView, R.string.text_icon_back, R.color.color_333333, true);
        backView.setOnClickListener(this);
        searchEdit = (EditText) findView(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        BgTool.setTextColorAndIcon(this, (TextView) findViewById(R.id.tv_search_icon), R.string.text_icon_search, com.zt.player.R.color.color_999999, true);
        clearButton = (TextView) findViewById(R.id.search_clean);
        clearButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, clearButton, R.string.text_icon_clear, R.color.color_19000000, true);
        findView(R.id.search_cancel).setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The failed state is shown only by `loadLocalCity`'s `onFailure`, so retry always
                // repeats the network request.
                if (!loadingView.isLoading()) {
                    loadingView.showLoading();
                    loadLocalCity();
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        Intent intent = getIntent();
        longitude = intent.getStringExtra("longitue");
        latitude = intent.getStringExtra("latitude");
        catId = intent.getStringExtra("strCatID");
        cacheKey = "lbs_local_city_" + catId;
        loadingView.showLoading();
        // Both coordinates must be present; otherwise the user is told location failed and the
        // cached list is shown.
        if (longitude != null && latitude != null) {
            loadLocalCity();
        } else {
            ToastUtils.show(this, getResources().getString(R.string.cannot_location));
            loadCachedCity();
        }

        //列表适配器
        adapter = new CityListAdapter(this, new ArrayList<CityModel>());
        listView.setAdapter(adapter);
    }

    private void loadLocalCity() {
        request = CTMediaCloudRequest.getInstance().requestLocalCityList(longitude, latitude, LocalCityEntity.class, new CmsSubscriber<LocalCityEntity>(this) {

            @Override
            public void onSuccess(LocalCityEntity entity) {
                // Shows the result first and then caches it, so the list appears without waiting
                // for the write.
                handleEntity(entity);
            }

            private void handleEntity(LocalCityEntity entity) {
                showLocalCity(entity);
                saveLocalCity(entity);
            }

            @Override
            public void onFailure(String msg) {
                showToast(R.string.dataisfail);
                loadingView.showLoadFailed();
            }
        });
    }

    private void showLocalCity(LocalCityEntity entity) {
        if (entity == null) {
            // A null entity only clears the loading view's loading flag; the content layout stays
            // hidden and the city label keeps its text.
            loadingView.setIsLoading(false);
            return;
        }
        allCities = buildCityModels(entity.getAreaname());
        adapter.setData(allCities);
        // The side-bar letters are rebuilt from the same sorted list the adapter shows, so the
        // letter order matches the row order.
        updateSideBarLetters(allCities);
        cityTextView.setText(entity.getNowarea());
        loadingView.hide();
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void saveLocalCity(final LocalCityEntity entity) {
        // Each save gets its own thread, and the handler quits that thread after its one message.
        // `handleMessage` ignores the message content, so `sendEmptyMessage(1)` is only a trigger.
        final HandlerThread localHandlerThread = new HandlerThread("save");
        localHandlerThread.start();
        Handler localCityHandle = new Handler(localHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(ChangeLocalCityActivity.this, cacheKey, entity);
                localHandlerThread.quit();
            }
        };
        localCityHandle.sendEmptyMessage(1);
    }

    /**
     * 加载缓存城市
     */
    private void loadCachedCity() {
        final HandlerThread headlocalHandlerThread = new HandlerThread("query");
        headlocalHandlerThread.start();
        Handler headlocalCityHandle = new Handler(headlocalHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LocalCityEntity entity = (LocalCityEntity) AppUtil.loadDataFromLocate(ChangeLocalCityActivity.this, cacheKey);
                // The read happens on the worker thread, and the result is passed to
                // `messageHandler`, which updates views on the main thread.
                messageHandler.obtainMessage(1, entity).sendToTarget();
                headlocalHandlerThread.quit();
            }
        };
        headlocalCityHandle.sendEmptyMessage(1);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finishActi(this, 1);
        } else if (id == R.id.search_clean) {
            // Clearing the text fires `onTextChanged`, which hides the clear button and restores
            // the full list.
            searchEdit.setText("");
        } else if (id == R.id.search_cancel) {
            finishActi(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    private void updateSideBarLetters(List<CityModel> cities) {
        // No cities clears the side bar by passing null rather than an empty array.
        if (cities == null || cities.size() == 0) {
            sideBar.setLetters(null);
            return;
        }
        List<String> sortLetters = new ArrayList<>();

        // Letters are collected in first-seen order from an already sorted list. For example, sort
        // letters A, B, B, # give the side bar ["A", "B", "#"].
        for (int i = 0; cities != null && i < cities.size(); i++) {
            //获取字母 
            String cityPinyin = cities.get(i).getSortLetters();

            if (!containsLetter(sortLetters, cityPinyin)) {
                sortLetters.add(cityPinyin);
            }
        }
        String[] letters = new String[sortLetters.size()];
        sideBar.setLetters(sortLetters.toArray(letters));
    }

    private boolean containsLetter(List<String> sortLetters, String sortLetter) {
        // A null or empty list, or a null letter, counts as "not contained".
        if (sortLetters == null || sortLetters.size() == 0 || sortLetter == null) {
            return false;
        }
        boolean isContain = false;
        for (String letter : sortLetters) {
            if (sortLetter.equals(letter)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public List<CityModel> buildCityModels(String[] cityNames) {
        List<CityModel> cityModels = new ArrayList<>();
        for (int i = 0; i < cityNames.length; i++) {
            CityModel cityModel = new CityModel();
            cityModel.setName(cityNames[i]);
            String pingyin = pinyinHelper.getPinyin(cityNames[i]);
            // Only the first pinyin character matters. A name whose pinyin starts with 'b' gets
            // "B", and one starting with a digit or symbol gets "#".
            String sortString = pingyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                cityModel.setSortLetters(sortString.toUpperCase());
            } else {
                cityModel.setSortLetters("#");
            }

            cityModels.add(cityModel);
        }
        // Sorted with the same comparator used after filtering, so the full and filtered lists
        // share one order.
        Collections.sort(cityModels, pinyinComparator);
        return cityModels;
    }

    private void filterCities(String cityName) {
        // Ignored until a list has loaded, so typing before then changes nothing.
        if (allCities == null || allCities.isEmpty()) {
            return;
        }
        List<CityModel> cities = new ArrayList<>();
        if (TextUtils.isEmpty(cityName)) {
            // An empty query reuses `allCities` itself, so the sort below also sorts the stored
            // list in place.
            cities = allCities;
        } else {
            cities.clear();
            for (CityModel city : allCities) {
                String fiterCityName = city.getName();
                // A city is kept when its name contains the query, or its pinyin starts with the
                // query. The pinyin test is case-sensitive, so "bei" matches a pinyin beginning
                // "bei" but "BEI" does not.
                if (fiterCityName.contains(cityName) || pinyinHelper.getPinyin(fiterCityName).startsWith(cityName)) {
                    cities.add(city);
                }
            }
        }
        Collections.sort(cities, pinyinComparator);
        adapter.setData(cities);
        // The side bar is rebuilt from the filtered rows, so it only offers letters that are still
        // visible.
        updateSideBarLetters(cities);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Filtering runs on every edit with the untrimmed text, while the search key path trims it
        // first.
        filterCities(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is used; -1 means no row has that
        // section, so the list does not move.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityModel city = adapter.getItem(position);
        String name = city.getName();
        Intent intent = new Intent();
        // The result carries only the name under "cityName". This path closes with `finish()`,
        // while back and cancel use `finishActi`.
        intent.putExtra("cityName", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索城市 
            String cityName = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(cityName)) {
                ToastUtils.show(this, getResources().getString(R.string.input_search_content));
                // Returning false for an empty query leaves the editor action unhandled after the
                // toast.
                return false;
            } else {
                closeKeyboard();
                filterCities(cityName);
                return true;
            }
        }
        return false;
    }

}
