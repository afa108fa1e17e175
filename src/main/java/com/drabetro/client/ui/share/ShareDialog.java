/*
 * Integer codes for report kinds and statistics content kinds; both families reuse the values 1
 * and 2, so a code means nothing unless you know which family it belongs to.
 */
package com.drabetro.client.ui.share;

public class ShareDialog {

    public final static int REPORT_TYPE_VIDEO = 1;
    public final static int REPORT_TYPE_COMMENT = 2;
    //文章
    public final static int STATISTICS_TYPE_ARTICLE = 1;
    //视频
    public final static int STATISTICS_TYPE_VIDEO = 2;
    //短视频
    public final static int STATISTICS_TYPE_SHORT_VIDEO = 5;
    //记者号
    public final static int REPORTER_HONOR  = 8;
    //荣誉卡
    public final static int HONOR  = 9;
    //微博 用户
    public final static int STATISTICS_TYPE_BLOG = 7;

}
