/*
 * Process-wide holder of audio playback state for a news list: the current and previous list
 * positions, the playing menu id, a status value and a playback position. setNewItemEntity records
 * the list and index; startNextAblum then scans forward for the next item with app id 5 and either
 * posts an EBAudioConModeEntity when DetailNewsAudioActivity is running or calls requestNextAudio.
 * That method posts a SERVICE_PLAY_NEXT event built from the item's audio URL, or first fetches
 * the content details. reset cancels any pending fetch and returns the status to IDLE.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.activities.DetailNewsAudioActivity;
import com.drabetro.cloud.entities.EBAudioConModeEntity;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Package: com.drabetro.cloud.base
 */
public class AudioHelper {
    /**
     * -1 means no item; prePos keeps the value curPos had before the last setNewItemEntity or
     * startNextAblum.
     */
    private int curPos = -1;
    private int prePos = -1;
    private static AudioHelper instance;
    private NewsItemEntity newsItemEntity;
    private AudioStatus audioStatus = AudioStatus.IDLE;
    private int curMenuId = -1;
    private OpenCmsClient audioClient;
    private int currentPosition;

    public enum AudioStatus {
        IDLE, PREPARING, PLAYING, END, PAUSE, STOP, ERROR
    }

    /**
     * Created lazily on first call.
     */
    public static AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public int getCurPos() {
        return curPos;
    }

    public int getPrePos() {
        return prePos;
    }

    public int getCurMenuId() {
        return curMenuId;
    }

    public void setCurMenuId(int curMenuId) {
        this.curMenuId = curMenuId;
    }

    //设置当前列表需要播放的位置
    public void setNewItemEntity(NewsItemEntity newsItemEntity) {
        this.prePos = this.curPos;
        // A null entity sets the position to -1 but stores an empty NewsItemEntity, so later calls
        // see a non-null entity whose list may be null.
        this.curPos = newsItemEntity == null ? -1 : newsItemEntity.getPosition();
        this.newsItemEntity = newsItemEntity == null ? new NewsItemEntity() : newsItemEntity;

    }

    /**
     * @return 获取列表中下一个开始播放的位置，没有则返回列表长度
     */
    private int getNextAudioIndex() {
        // Returns -1 without a list, list.size() when no later item has app id 5, else the first
        // such index after curPos; e.g. curPos 2 with audio items at 4 and 7 returns 4.
        if (newsItemEntity == null) return -1;
        List<NewItem> list = newsItemEntity.getLists();
        if (list == null) return -1;
        int position = list.size();
        for (int i = curPos + 1; i < list.size(); i++) {
            NewItem topData = list.get(i);
            if (topData.getAppid() == 5) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 重置音频播放列表
     */
    public void reset() {
        // Only curPos is cleared; prePos, the entity and the menu id survive. Cancelling the
        // client stops a pending detail fetch from posting a play event after reset.
        curPos = -1;
        if (audioClient != null) {
            audioClient.cancelRequests();
            audioClient = null;
        }
        resetAudioStatus();
    }

    public void startNextAblum(Context mContext) {
        this.prePos = this.curPos;
        // Both -1 and the list size mean no further audio, and curPos is left at that value.
        this.curPos = getNextAudioIndex();
        if (this.curPos == -1 || newsItemEntity == null ||
                newsItemEntity.getLists() == null || this.curPos == newsItemEntity.getLists().size()) {
            return;
        } else if (ActivityUtils.isActivityRunning(mContext, DetailNewsAudioActivity.class.getName())) {
            newsItemEntity.setPosition(curPos);
            NewItem topData = newsItemEntity.getLists().get(curPos);
            EventBus.getDefault().post(new EBAudioConModeEntity(newsItemEntity, topData));
        } else {
            newsItemEntity.setPosition(curPos);
            requestNextAudio(mContext);
        }
    }

    public void requestNextAudio(final Context mContext) {
        // Requires curPos to index a valid list item, as startNextAblum checks before calling.
        NewItem topData = (newsItemEntity.getLists().get(curPos));
        if (!StringUtils.isEmpty(topData.getAudio_url())) {
            NewsDetailEntity audio = new NewsDetailEntity();
            audio.setAudio(topData.getAudio_url());
            audio.setTitle(topData.getTitle());
            audio.setContentid(topData.getContentid());
            // The item id is the list position as a string, e.g. "4".
            audio.setItemID("" + newsItemEntity.getPosition());
            EventBus.getDefault().post(new EBAudioServiceEntity(
                    AudioPlayerType.SERVICE_PLAY_NEXT, new EBAudioItemEntity(audio, newsItemEntity)));
            AppUtil.saveDataToLocate(mContext.getApplicationContext(), "audiodata", audio);
        } else {

            // Items without an inline audio URL need their details fetched; the client is kept so
            // reset can cancel it. Failures are ignored, so the list simply stops advancing.
            audioClient = CTMediaCloudRequest.getInstance()
                    .requestAudioContentData(topData.getContentid(),
                            topData.getSiteid(), LocationUtils.getInstance().getAreas(),
                            NewsDetailEntity.class,
                            new CmsBackgroundSubscriber<NewsDetailEntity>(mContext) {

                                @Override
                                public void onSuccess(NewsDetailEntity result) {
                                    // Reads the entity when the response arrives, so a
                                    // setNewItemEntity call made before then changes the position
                                    // used.
                                    result.setItemID("" + newsItemEntity.getPosition());
                                    EventBus.getDefault().post(new EBAudioServiceEntity(
                                            AudioPlayerType.SERVICE_PLAY_NEXT, new EBAudioItemEntity(result, newsItemEntity)));
                                    AppUtil.saveDataToLocate(mContext.getApplicationContext(), "audiodata", result);
                                }

                                @Override
                                public void onFailure(String error) {
                                }

                            });


        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setAudioStatus(AudioStatus audioStatus) {
        this.audioStatus = audioStatus;
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    private void resetAudioStatus() {
        this.audioStatus = AudioStatus.IDLE;
    }


    /**
     * PREPARING counts as playing, so a track still loading is treated as active.
     */
    public boolean isPlayStatus() {
        return this.audioStatus == AudioStatus.PREPARING || this.audioStatus == AudioStatus.PLAYING;
    }
}
