/*
 * Describes one home-screen menu entry: identity (menuid, name, title, type), where it leads (url,
 * appid, listid, channelId), how it looks (icon, iconcolor, sort), and its child channels in
 * submenu with the haschild flag. The no-argument constructor leaves every field at its default
 * for setter-based filling, while the three-argument one sets only menuid, name and type.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A menu of the app's home: a tab, grid cell or side menu entry, and the channels under it.
 */
public class MenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int menuid;
    private String name;
    private String title;
    private String type;
    private String url;
    private int appid;
    private String icon;
    private String iconcolor;
    /**
     * Ordering key stored as given; this class does no sorting with it.
     */
    private int sort;
    private int listid;
    /**
     * A string, unlike the int listid and appid, so compare it with equals rather than ==.
     */
    private String channelId;
    private int cohereType;
    private int channelBanner;
    /**
     * Plain int stored as given; nothing in this class compares versions.
     */
    private int version;
    /**
     * Kept separately from submenu, so haschild can be true while submenu is null or empty; check
     * both.
     */
    private boolean haschild;
    private List<MenuChildEntity> submenu;
    private String pageSource;
    private int tabID;

    /**
     * Lets code build the object empty and then fill it through the setters.
     */
    public MenuEntity() {
    }

    /**
     * Sets only the three given fields; every other int is 0, every boolean false and every
     * reference null. For example, new MenuEntity(3, "News", "list") has sort 0 and submenu null.
     */
    public MenuEntity(int menuid, String name, String type) {
        this.menuid = menuid;
        this.name = name;
        this.type = type;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public int getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Write-only: there is no matching getter, so the stored value can be read only inside this
     * class.
     */
    public void setTabID(int tabID) {
        this.tabID = tabID;
    }
}
