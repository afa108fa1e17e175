/*
 * Represents one news entry in a feed, carrying content ids, display text, thumbnails, live, video
 * and audio details, and flags for exposure and read state. Images are kept in two forms, the list
 * thumbs and the "$"-joined string images, and each getter rebuilds its own form from the other
 * when its own is empty. equals and hashCode both depend on the same eight fields: contentid,
 * appid, siteid, title, url, type, poster_id and row_area. As a result, equal items produce the
 * same hash. Data from the feed SDK's NNFNewsInfo is reached through getInfotype, getInfoid and
 * getProducer.
 */
package com.drabetro.cloud.entities;

import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.BaseViewDataEntity;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻类
 **/

public class NewItem extends BaseViewDataEntity {

    private static final long serialVersionUID = 1L;
    private String contentid;
    private String source;
    private String title;
    private String summary;
    private String thumb;
    private int appid;
    private int type;
    private int ontop;
    private int isReaded;
    private int newsid;
    private String commonid;
    private int poster_id;
    private String wapurl;
    private String palytime;
    private String created;
    private String timepoint;
    private int live_stat;
    private String live_starttime;
    /**
     * Starts at -1 until a setter writes it; vote_status below follows the same pattern.
     */
    private int live_is_start = -1;
    private int pv;
    private String video;
    private String url;
    private String audio_url;
    /**
     * This default holds until setSiteid or the twelve-argument constructor replaces it, and that
     * constructor replaces it even with null.
     */
    private String siteid = "10001";

    /**
     * This is the list form of images. getThumbs fills it from images whenever it is null or
     * empty.
     */
    private List<String> thumbs;
    // 图片地址，以$分隔
    private String images;

    private int rootMenuId;

    //缩略图比例
    private int thumb_ratio = 1;
    private boolean has_ident = true;
    private int thumbs_view_count;
    private int comments;
    // 投票视频投票状态
    private int vote_status = -1;
    /**
     * 新闻信息
     */
    private NNFNewsInfo nnfNewsInfo;
    /**
     * 该新闻的点击是否算做是 曝光
     */
    private boolean isExplosured;
    /**
     * 是否是认证用户
     */
    private int is_verify;
    /**
     * 是否已关注
     */
    private int is_subscribed;
    /**
     * 账号类型
     */
    private int account_type;
    /***
     * 是否是热点内容
     */
    private boolean is_hot_content;
    /**
     * 是否显示已阅读标识
     */
    private boolean show_read_label;

    public boolean isShow_read_label() {
        return show_read_label;
    }

    public void setShow_read_label(boolean show_read_label) {
        this.show_read_label = show_read_label;
    }

    /**
     * Reads through nnfNewsInfo and returns null while no SDK info is attached; getInfoid and
     * getProducer behave the same way.
     */
    public String getInfotype() {
        return nnfNewsInfo == null ? null : nnfNewsInfo.infoType;
    }

    // 曝光时间
    private long explosureTime;

    public String getInfoid() {
        return nnfNewsInfo == null ? null : nnfNewsInfo.infoId;
    }

    public String getProducer() {
        return nnfNewsInfo == null ? null : nnfNewsInfo.producer;
    }

    public int getRow_area() {
        return row_area;
    }

    public void setRow_area(int row_area) {
        this.row_area = row_area;
    }

    // 布局区域
    private int row_area;
    /**
     * 新闻搜索
     **/
    public transient String highlightWord;
    /**
     * highlightWord and position are transient, so default Java serialization leaves them out and
     * they come back as null and 0. savedFileName is not transient and is kept.
     */
    public String savedFileName;
    public transient int position;

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getLive_stat() {
        return live_stat;
    }

    public void setLive_stat(int live_stat) {
        this.live_stat = live_stat;
    }

    public String getLive_starttime() {
        return live_starttime;
    }

    public void setLive_starttime(String live_starttime) {
        this.live_starttime = live_starttime;
    }

    public int getLive_is_start() {
        return live_is_start;
    }

    public void setLive_is_start(int live_is_start) {
        this.live_is_start = live_is_start;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getOntop() {
        return ontop;
    }

    public void setOntop(int ontop) {
        this.ontop = ontop;
    }

    public String getTimepoint() {
        return timepoint;
    }

    public void setTimepoint(String timepoint) {
        this.timepoint = timepoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getCommonid() {
        return commonid;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * Reads the menuid field, which is declared further down.
     */
    public int getMenuId() {
        return menuid;
    }

    public void setMenuId(int menuid) {
        this.menuid = menuid;
    }

    /**
     * Builds thumbs from images when thumbs is null or empty, so the first call can replace the
     * field. If images is also empty, the field is left as it was and returned as null or empty.
     */
    public List<String> getThumbs() {
        if (this.thumbs == null || this.thumbs.size() == 0) {
            imagesToThumbs();
        }
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * 栏目id
     **/
    private int menuid;

    public NewItem() {

    }

    public NewItem(String contentid, int appid) {
        this.contentid = contentid;
        this.appid = appid;
    }

    /**
     * Sets images and thumbs independently without checking them against each other. Each getter
     * returns its own field as long as that field is non-empty.
     */
    public NewItem(String contentid, String title, String summary,
                   String thumb, int appid, int comments, int menuid, String images,
                   String url, String palytime, List<String> thumbs, String siteid) {
        this.contentid = contentid;
        this.title = title;
        this.summary = summary;
        this.thumb = thumb;
        this.appid = appid;
        this.comments = comments;
        this.menuid = menuid;
        this.images = images;
        this.url = url;
        this.palytime = palytime;
        this.thumbs = thumbs;
        this.siteid = siteid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPalytime() {
        return palytime;
    }

    public void setPalytime(String palytime) {
        this.palytime = palytime;
    }

    /**
     * Rebuilds images from thumbs when images is null or empty. If thumbs is also empty, the field
     * is returned unchanged.
     */
    public String getImages() {
        if (TextUtils.isEmpty(images)) {
            thumbsToImages();
        }
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getNewsid() {
        return newsid;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public int getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    @Override
    public boolean equals(Object obj) {
        // The argument's contentid and title must be non-null and equal to this item's. url and
        // siteid match when both are null or when they are equal. appid, poster_id, type and
        // row_area must be identical. Other fields, such as summary, thumb or menuid, play no
        // part.
        if (!(obj instanceof NewItem)) {
            return false;
        }
        NewItem newItem = (NewItem) obj;
        return newItem != null
                && newItem.getContentid() != null
                && newItem.getContentid().equals(contentid)

                && ((newItem.getUrl() == null && url == null) || (newItem
                        .getUrl() != null && newItem.getUrl().equals(url)))

                && newItem.getTitle() != null
                && newItem.getTitle().equals(title) && newItem.getAppid() == appid

                && newItem.getPoster_id() == poster_id

                && ((newItem.getSiteid() == null && siteid == null) || (newItem
                .getSiteid() != null && newItem.getSiteid().equals(siteid)))

                && newItem.getType() == type
                && newItem.getRow_area() == row_area;
    }

    @Override
    public int hashCode() {
        // Concatenates the same eight fields that equals compares, and null values append as
        // "null". For example, contentid "12", appid 1, siteid "5", title "T", url null, type 0,
        // poster_id 0 and row_area 0 hash the string "1215Tnull000".
        return new StringBuilder().append(contentid).append(appid)
                .append(siteid).append(title).append(url).append(type)
                .append(poster_id).append(row_area).toString().hashCode();
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public boolean isHas_ident() {
        return has_ident;
    }

    public void setHas_ident(boolean has_ident) {
        this.has_ident = has_ident;
    }

    @Override
    public void setPageSource(String pageSource) {
        // Turns a page source that StringUtils.isEmpty reports as empty into "" before handing it
        // to the superclass.
        super.setPageSource(StringUtils.isEmpty(pageSource) ? "" : pageSource);
    }

    public int getThumbs_view_count() {
        return thumbs_view_count;
    }

    public void setThumbs_view_count(int thumbs_view_count) {
        this.thumbs_view_count = thumbs_view_count;
    }

    public int getVote_status() {
        return vote_status;
    }

    public void setVote_status(int vote_status) {
        this.vote_status = vote_status;
    }

    /**
     * Joins thumbs with "$" between entries and no trailing separator, so ["a.jpg", "b.jpg"]
     * becomes "a.jpg$b.jpg". images is left untouched when thumbs is null or empty.
     */
    public void thumbsToImages() {
        if (thumbs != null && thumbs.size() > 0) {
            StringBuffer imagesSB = new StringBuffer();
            for (int i = 0; i < thumbs.size(); i++) {
                imagesSB.append(thumbs.get(i));

                if (i != thumbs.size() - 1)
                    imagesSB.append("$");

            }
            this.images = imagesSB.toString();
        }
    }

    /**
     * Splits on a literal "$", which is escaped because split takes a regex, and stores the pieces
     * in a new list that replaces thumbs. "a.jpg$b.jpg" yields two entries, but "a.jpg$" yields
     * one, since String.split drops trailing empty strings. Nothing happens when images is null or
     * empty.
     */
    public void imagesToThumbs() {
        if (!TextUtils.isEmpty(images)) {
            thumbs = new ArrayList<String>();
            String[] split = images.split("\\$");
            for (int i = 0; i < split.length; i++) {
                thumbs.add(split[i]);
            }

        }
    }

    public NNFNewsInfo getNnfNewsInfo() {
        return nnfNewsInfo;
    }

    public void setNnfNewsInfo(NNFNewsInfo nnfNewsInfo) {
        this.nnfNewsInfo = nnfNewsInfo;
    }

    public boolean isExplosured() {
        return isExplosured;
    }

    public void setExplosured(boolean explosured) {
        isExplosured = explosured;
    }

    public int is_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public int is_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public boolean is_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    public long getExplosureTime() {
        return explosureTime;
    }

    public void setExplosureTime(long explosureTime) {
        this.explosureTime = explosureTime;
    }

    private String published;

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }
}
