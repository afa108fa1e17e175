/*
 * Stand-in for the NetEase Youliao news-feed SDK, which no registry serves: the news info that a
 * feed item carries (only the fields the app reads).
 */
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFNewsInfo implements Serializable {
    public String infoId;
    public String infoType;
    public String producer;
}
