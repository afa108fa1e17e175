/*
 * Plays one TV channel from an intent-supplied item in a player sized to the item's aspect ratio,
 * beneath a horizontal date strip linked to a pager of per-day program lists. initData loads the
 * item and subscribes to program-status events. initView sizes the player and builds the date list
 * before the pager that depends on it, and afterViewInit binds the player, share helper and
 * control helper. The strip and pager share selectedDate: arrows and date clicks move the pager,
 * and the pager's page callback moves the highlight. Status events switch the player between the
 * channel URL and a program URL, and back and pause handling account for the tiny floating window.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.TvBroadcastControlHelper;
import com.drabetro.cloud.adapters.TvBProgramViewPagerAdapter;
import com.drabetro.cloud.adapters.DateAdapter;
import com.drabetro.cloud.adapters.BaseItemAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.Rate;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.views.TvBroadcastProgramDialogFragment;
import com.drabetro.cloud.views.TvBroadcastShareHelper;
import com.drabetro.cloud.views.TvPlayerView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;
import com.zt.player.EBFloatVideoEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class TvBroadcastDetailActivity extends BaseFragmentActivity implements BaseIjkVideoView.FullScreenListener {

    private TvBroadcastItemEntity broadcastItem;
    /**
     * Intent "type", default 1; only the value 1 enables rotation, shows the full-screen and
     * tiny-window buttons, and turns on pause and resume with the lifecycle.
     */
    private int sourceType;
    private LinearLayout mainView;
    private TvPlayerView playerView;
    private ViewPager programPager;
    private TvBProgramViewPagerAdapter programPagerAdapter;
    private ArrayList<TvBroadcastDateEntity> dateEntities;
    /**
     * Index into dateEntities shared by the strip and the pager; buildDateList first sets it to
     * today's position.
     */
    private int selectedDate;
    private TextView scrollLeftView, scrollRightView;
    private RecyclerView dateRecyclerView;
    private DateAdapter dateAdapter;
    private TvBroadcastShareHelper shareHelper;
    private TvBroadcastProgramDialogFragment programDialog;
    private boolean wasPlaying = false;
    /**
     * Captured just before the player handles back, so onPause can skip pausing when the video has
     * gone to the tiny window.
     */
    private boolean wasTinyWindow = false;
    private TvBroadcastControlHelper controlHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_tv_broadcast_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            broadcastItem = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
            sourceType = getIntent().getIntExtra("type", 1);
        }
        // finish only schedules the close and does not return from the caller, which is why
        // initView and afterViewInit check the item again.
        if (broadcastItem == null) {
            finish();
            return;
        }
        broadcastItem.setPlayBack(false);
        wasTinyWindow = false;
        EventBus.getDefault().post(new EBFloatVideoEntity(1389));
        // The handler is named by string, so renaming changeProgramStatus or changing its
        // parameter type stops status updates without a compile error; onDestroy unregisters.
        EventBus.getDefault().register(this, "changeProgramStatus", TvLivesDetailEntity.ContentItem.class);

    }

    @Override
    protected void initView() {
        if (broadcastItem == null) return;
        ActivityUtils.setStatusBarTransparent(this);
        mainView = (LinearLayout) findView(R.id.main_view);
        TextView btnClose = (TextView) findView(R.id.title_left);
        BgTool.setTextColorAndIcon(this, btnClose, R.string.text_icon_back);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as onKeyDown: record the tiny-window state, then let the player
                // handle back.
                wasTinyWindow = playerView.isTinyWindow();
                playerView.onBackPressed();
            }
        });
        int playerWidth = CTUtils.getScreenWidth(this);
        // A missing rate or a zero width component falls back to 16:9, which also keeps the
        // divisions below from dividing by zero.
        if (broadcastItem.getRate() == null || broadcastItem.getRate().getX() == 0) {
            broadcastItem.setRate(new Rate(16, 9));
        }
        // Integer arithmetic truncates: a 1080 px wide screen at 16:9 gives 1080*9/16 = 607 px.
        int playerHeight = broadcastItem.getRate().getY() * playerWidth / broadcastItem.getRate().getX();
        View topLayout = findViewById(R.id.top_inner_layout);
        ViewGroup.LayoutParams params = topLayout.getLayoutParams();
        params.width = playerWidth;
        params.height = playerHeight;
        topLayout.setLayoutParams(params);
        // Only an exact 4:3 rate gets the 4:3 backdrop; every other ratio uses the 16:9 one.
        if (broadcastItem.getRate().getX() == 4 && broadcastItem.getRate().getY() == 3) {
            topLayout.setBackgroundResource(R.drawable.tv_bj_4v3);
        } else {
            topLayout.setBackgroundResource(R.drawable.tv_bj_16v9);
        }
        playerView = (TvPlayerView) findView(R.id.video_view);
        // The channel's first video entry is the starting source.
        playerView.setVideoPath(broadcastItem.getVideo().get(0).getUrl());
        playerView.setFullScreenListener(this);
        playerView.setOriginWidth(playerWidth);
        playerView.setOriginHeight(playerHeight);
        playerView.setOwner(getClass().getName());
        playerView.setOrientationEnable(sourceType == 1);
        playerView.getFullScreenBtn().setVisibility(sourceType == 1 ? View.VISIBLE : View.GONE);
        playerView.getTinyWindowBtn().setVisibility(sourceType == 1 ? View.VISIBLE : View.GONE);
        //小窗宽度取 200dp，高度和原始比例一致
        int tinyWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        // If the dimension resolves to 400 px, a 16:9 rate gives 400*9/16 = 225 px.
        int tinyHeight = broadcastItem.getRate().getY() * tinyWidth / broadcastItem.getRate().getX();
        playerView.setTinyVideoWidthHeight(tinyWidth, tinyHeight);
        ViewGroup.LayoutParams playerParams = playerView.getLayoutParams();
        playerParams.width = playerWidth;
        playerParams.height = playerHeight;
        playerView.setLayoutParams(playerParams);
        // Must come before initProgramPager, because it fills dateEntities and selectedDate, which
        // the pager adapter and the first selectDate read.
        initDateList();
        initProgramPager();
    }

    private void initProgramPager() {
        programPager = (ViewPager) findView(R.id.program_viewpager);
        programPagerAdapter = new TvBProgramViewPagerAdapter(getSupportFragmentManager(), dateEntities, broadcastItem);
        programPager.setAdapter(programPagerAdapter);
        programPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change, from a swipe or from selectDate, moves the highlight;
                // selectDate itself does not touch it.
                highlightDate(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Opens the pager on today's page, at the index buildDateList computed.
        selectDate(selectedDate);
    }

    private void initDateList() {
        dateRecyclerView = (RecyclerView) findView(R.id.date_recyclerview);
        scrollLeftView = (TextView) findView(R.id.scroll_left);
        scrollLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows step one day at a time and stop at the first and last entries.
                if (selectedDate > 0) {
                    selectDate(selectedDate - 1);
                }
            }
        });
        BgTool.setTextColorAndIcon(this, scrollLeftView, R.string.text_icon_scroll_left, com.zt.player.R.color.color_999999, true);
        scrollRightView = (TextView) findView(R.id.scroll_right);
        scrollRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDate < dateEntities.size() - 1) {
                    selectDate(selectedDate + 1);
                }
            }
        });
        BgTool.setTextColorAndIcon(this, scrollRightView, R.string.text_icon_scroll_right, com.zt.player.R.color.color_999999, true);
        // Assigned after the arrow listeners are attached; those listeners read the list only when
        // clicked.
        dateEntities = buildDateList(broadcastItem.getShift_day(), broadcastItem.getPlaybill_day());
        dateAdapter = new DateAdapter(this, dateEntities);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(manager);
        dateRecyclerView.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseItemAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(View view, int position) {
                selectDate(position);
            }
        });
    }

    private void highlightDate(int position) {
        selectedDate = position;
        // Leaves exactly one entry selected, then redraws the whole strip and scrolls so the
        // chosen date is visible.
        for (int i = 0; i < dateEntities.size(); i++) {
            dateEntities.get(i).setSelected(i == position);
        }
        dateAdapter.notifyDataSetChanged();
        dateRecyclerView.scrollToPosition(position);
    }

    private void selectDate(int position) {
        selectedDate = position;
        // The highlight follows through onPageSelected.
        programPager.setCurrentItem(position);
    }

    /**
     * Lists shiftDay past days with the oldest first, then today marked selected, then backDay
     * future days. For example, shiftDay 2 and backDay 1 give [today-2, today-1, today, today+1]
     * with selectedDate 2. A count of zero or less adds nothing on its side.
     */
    private ArrayList<TvBroadcastDateEntity> buildDateList(int shiftDay, int backDay) {
        ArrayList<TvBroadcastDateEntity> list = new ArrayList<TvBroadcastDateEntity>();
        Calendar today = Calendar.getInstance();
        //回看天数
        while (shiftDay > 0) {
            today.add(Calendar.DAY_OF_MONTH, -1);
            // Inserting at index 0 while stepping backwards keeps the earliest day at the front.
            list.add(0, new TvBroadcastDateEntity(this, today));
            shiftDay--;
        }
        //当天在列表中的位置
        today = Calendar.getInstance();
        TvBroadcastDateEntity item = new TvBroadcastDateEntity(this, today);
        item.setSelected(true);
        list.add(item);
        // Today's index equals the number of past days added.
        selectedDate = list.size() - 1;
        while (backDay > 0) {
            today.add(Calendar.DAY_OF_MONTH, 1);
            list.add(new TvBroadcastDateEntity(this, today));
            backDay--;
        }
        return list;
    }

    @Override
    protected void afterViewInit() {
        if (broadcastItem == null) return;
        // Both player buttons route to onClick below.
        playerView.setShareBtnOnClickListener(this);
        playerView.setListBtnOnClickListener(this);
        playerView.bindItem(broadcastItem, sourceType);
        initShareHelper();
        // Created after bindItem, and handed to the player only after its init.
        controlHelper = new TvBroadcastControlHelper(this, playerView, broadcastItem);
        controlHelper.init();
        playerView.setTvBroadcastControlHelperNew(controlHelper);
    }


    private void showProgramDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(getClass().getName());
        // Any dialog from an earlier open, found by its class-name tag, is removed before the new
        // one is shown.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        programDialog = new TvBroadcastProgramDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("itemEntity", broadcastItem);
        args.putSerializable("dateEntities", (ArrayList<TvBroadcastDateEntity>) dateAdapter.getDataList());
        // Besides the item, the dialog receives the adapter's date list and the selected index, so
        // it opens on the same day as the pager.
        args.putSerializable("position", selectedDate);
        programDialog.setArguments(args);
        programDialog.show(ft, getClass().getName());
    }

    private void initShareHelper() {
        shareHelper = new TvBroadcastShareHelper(this);
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(broadcastItem.getName());
        entity.setThumb(broadcastItem.getThumb());
        entity.setShare_url(broadcastItem.getShareurl());
        // The thumbnail doubles as the shared image.
        entity.setShare_image(broadcastItem.getThumb());
        shareHelper.setNewsDetail(entity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share id comes from the player library's resources, while the list id comes from
            // the app's.
            case com.zt.player.R.id.share:
                shareHelper.refresh();
                shareHelper.show(mainView);
                break;
            case R.id.list:
                showProgramDialog();
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            wasTinyWindow = playerView.isTinyWindow();
            playerView.onBackPressed();
            // Back is always consumed here, and the rest of back handling is left to
            // playerView.onBackPressed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeExitFullWindow() {
        // The program dialog and share popup can be open during full screen, and both are closed
        // before it exits.
        if (programDialog != null) {
            programDialog.dismiss();
        }
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player that is in the tiny floating window keeps its cached data when this screen is
        // destroyed.
        if (playerView != null && !playerView.isTinyWindow()) {
            playerView.clearCacheData();
        }
        EventBus.getDefault().unregister(this);
    }

    public void changeProgramStatus(TvLivesDetailEntity.ContentItem entity) {
        // EventBus calls this for ContentItem events, and a null event is ignored.
        if (entity == null) {
            return;
        }
        switch (entity.getProgramStatus()) {
            case LIVE_IN:
            case BACK_LIVE:
                // The playback flag is set only for BACK_LIVE; both statuses play the program's
                // first video URL.
                broadcastItem.setPlayBack(entity.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE);
                playerView.changeVideoPath(entity.getVideo().get(0).getUrl());
                break;
            case ENABLE_LOOK_BACK:
                broadcastItem.setPlayBack(false);
                // Look-back being possible again returns playback to the channel's own first URL.
                playerView.changeVideoPath(broadcastItem.getVideo().get(0).getUrl());
                break;
            case DESTROY:
                playerView.onDestroy();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped when back has just sent the video to the tiny window, and for any
        // type other than 1.
        if (playerView != null && !wasTinyWindow && sourceType == 1) {
            // The playing state is recorded so that onResume restarts only a video that was
            // playing.
            wasPlaying = playerView.isPlaying();
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null && wasPlaying && sourceType == 1) {
            playerView.handleStartBtnClick();
        }
    }


    @Override
    public void beforeStartFullWindow() {
    }

    @Override
    public void afterStartFullWindow() {
    }

    @Override
    public void afterExitFullWindow() {
    }
}
