/*
 * Holds one menu or channel entry. A few fields are stored as columns of the "menuchilds" table
 * through the Db annotations, and the rest carry display data such as icons, URLs, nested news
 * lists and the Slider and Conten references. The constructors fill different subsets: the eight-
 * and nine-argument forms set the stored menu fields, while the five- and six-argument forms build
 * second-level entries with type forced to "list". Two getters derive their result instead of
 * returning the field: getType falls back to "list", and getContentId prefers the nested Conten
 * id. Child entries hang off the lists field, so entries can form a tree.
 */
package com.drabetro.cloud.entities;

import android.text.TextUtils;

import com.drabetro.ctmediacloud.base.ResultEntity;
import com.cmstopcloud.librarys.annotation.DbColumn;
import com.cmstopcloud.librarys.annotation.DbUnique;
import com.cmstopcloud.librarys.annotation.DbPrimaryKey;
import com.cmstopcloud.librarys.annotation.DbTable;

import java.io.Serializable;
import java.util.List;

//栏目导航数据类
@DbTable(name = "menuchilds")
public class MenuChildEntity extends ResultEntity {

    private static final long serialVersionUID = 1L;
    private String channelId;
    /**
     * Starts as "list", but the eight- and nine-argument constructors overwrite it with whatever
     * is passed, including null, which getType then reports as "list".
     */
    @DbColumn
    private String type = "list";
    private int list_type;
    private int areaid;
    private Slider slider;
    private Conten content;
    private List<NewsDetailEntity> images;
    private List<NewsDetailEntity> list;
    private long created;
    @DbColumn
    @DbPrimaryKey(assigned = false)
    private int menuchildsid;
    @DbColumn
    @DbUnique
    private int menuid;
    @DbColumn
    private int sort;
    @DbColumn
    private int listid;
    /**
     * categoryid and isuse start at -1 rather than 0, so an entry whose value was never set reads
     * back as -1.
     */
    @DbColumn
    private int categoryid = -1;
    @DbColumn
    private int parentid;
    private String icon;
    private String iconcolor;
    private String url;
    private String wapurl;
    private String title;
    private int appid;
    private String name;
    private int position;
    private int isuse = -1;
    private int channelBanner;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * This boolean is separate from the int recommend field below. Because setRecommend is
     * overloaded by parameter type, setRecommend(true) writes this field and setRecommend(1)
     * writes the int.
     */
    private boolean isRecommend = false;
    private String videourl;
    private int id;
    private int siteid;
    private String description;
    private int recommend;
    private int state;
    private String desc;
    private int cohereType;
    private int contentId;//与id不同

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public List<NewsDetailEntity> getImages() {
        return images;
    }

    public void setImages(List<NewsDetailEntity> images) {
        this.images = images;
    }

    public List<NewsDetailEntity> getList() {
        return list;
    }

    public void setList(List<NewsDetailEntity> list) {
        this.list = list;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public Slider getSlider() {
        return slider;
    }

    public void setSlider(Slider slider) {
        this.slider = slider;
    }

    public Conten getContent() {
        return content;
    }

    public void setContent(Conten content) {
        this.content = content;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMenuchildsid() {
        return menuchildsid;
    }

    public void setMenuchildsid(int menuchildsid) {
        this.menuchildsid = menuchildsid;
    }

    public List<MenuChildEntity> getLists() {
        return lists;
    }

    public void setLists(List<MenuChildEntity> lists) {
        this.lists = lists;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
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

    /**
     * Returns "list" when the field is null or empty, as TextUtils.isEmpty judges it. For example,
     * after the eight-argument constructor is called with a null type, the field is null but this
     * still returns "list"; toString prints the raw field instead.
     */
    public String getType() {
        if (TextUtils.isEmpty(type)) {
            return "list";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    /**
     * Child entries of this menu. This field is package-private and is set only through setLists
     * or the six-argument constructor; toString prints it, which calls toString on each child in
     * turn.
     */
    List<MenuChildEntity> lists;

    public MenuChildEntity() {

    }

    /**
     * Sets only parentid; every other field keeps its initializer, so type stays "list".
     */
    public MenuChildEntity(int parentid) {

        this.parentid = parentid;
    }

    /**
     * Sets the stored menuid, sort, listid and type along with name, icon, iconcolor and appid.
     * type is taken as passed, so a null here is later read as "list" by getType.
     */
    public MenuChildEntity(int menuid, int sort, int listid, String type,
                           String name, String icon, String iconcolor, int appid) {
        this.menuid = menuid;
        this.sort = sort;
        this.listid = listid;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.iconcolor = iconcolor;
        this.appid = appid;

    }

    /**
     * Does the same as the eight-argument form and also sets channelId, which carries no Db
     * annotation.
     */
    public MenuChildEntity(int menuid, int sort, int listid, String type,
                           String name, String icon, String iconcolor, int appid, String channelId) {
        this.menuid = menuid;
        this.sort = sort;
        this.listid = listid;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.iconcolor = iconcolor;
        this.appid = appid;
        this.channelId = channelId;


    }

    //二级菜单
    public MenuChildEntity(int parentId, int menuid, String name, String title, int listid) {
        // Assigns type, menuid, name, title, parentid and listid.
        this.type = "list";
        this.parentid = parentId;
        this.listid = listid;
        this.menuid = menuid;
        this.name = name;
        this.title = title;


    }

    /**
     * lists is kept as the given reference, so later changes to the caller's list show through
     * getLists and toString.
     */
    public MenuChildEntity(int parentId, int menuid, String name, String title, int listid, List<MenuChildEntity> lists) {
        // Same assignments as the five-argument form, plus lists.
        this.type = "list";
        this.parentid = parentId;
        this.listid = listid;
        this.menuid = menuid;
        this.name = name;
        this.title = title;
        this.lists = lists;


    }

    /**
     * Prints most fields but leaves out channelId, list_type, areaid, created, images, list,
     * wapurl, videourl, cohereType, contentId and channelBanner. type is printed as the raw field,
     * not through getType.
     */
    @Override
    public String toString() {
        return "MenuChildEntity [menuchildsid=" + menuchildsid + ", menuid="
                + menuid + ", type=" + type + ", sort=" + sort + ", listid="
                + listid + ", parentid=" + parentid + ", categoryid="
                + categoryid + ", icon=" + icon + ", iconcolor=" + iconcolor
                + ", isuse=" + isuse + ", title=" + title + ", url=" + url
                + ", appid=" + appid + ", name=" + name + ", position="
                + position + ", id=" + id + ", siteid=" + siteid
                + ", description=" + description + ", recommend=" + recommend
                + ", state=" + state + ", desc=" + desc + ", isRecommend="
                + isRecommend + ", slider=" + slider + ", content=" + content
                + ", lists=" + lists + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * MenuChildEntity and needs one to be created.
     */
    public class Slider implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The nested Conten wins when present: with content.id 42 and contentId 7 this returns 42, and
     * with content null it returns 7. While content is non-null, setContentId has no visible
     * effect on this getter.
     */
    public int getContentId() {

        if (content != null)
            return this.content.id;

        return contentId;

    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Has the same shape as Slider and is also a non-static inner class. getContentId reads its id
     * field directly.
     */
    public class Conten implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

}
