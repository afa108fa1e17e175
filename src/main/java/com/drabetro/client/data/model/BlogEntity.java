/*
 * Holds an account profile read from a fastjson object. createBlogInfoFromJson fills the fields
 * from both "mp_"-prefixed and plain keys, and a plain "name" or "avatar" overrides the "mp_"
 * value when present. It also turns the nested "posts" array into BlogWorksEntity items. Two
 * entities count as equal, and hash alike, by id alone.
 */
package com.drabetro.client.data.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlogEntity implements Serializable {
    public int type;
    /**
     * 账号昵称
     */
    public String name;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 账号id
     */
    public String id;
    public String mark;
    public String introduce;
    public String alias;
    public int works;
    public int contentCount;
    public int fans;
    public String sign;
    public String uuid;//用户号
    public String desc;//用户描述
    /*头衔名称*/
    public String level;
    /*头衔图片*/
    public String levelIcon;
    public String integral;
    public boolean isFollow;
    public boolean followed;
    public int followNum;
    public int contentNum;
    public boolean canFocus;
    public boolean canSkipReporter;
    public List<BlogWorksEntity> blogWorks;

    /**
     * jsonObject must be non-null, because a null argument throws NullPointerException, which is
     * not caught. A missing key leaves a String field null, an int field 0 and a boolean field
     * false. If a JSONException is thrown partway, it is printed and the partly filled entity is
     * still returned, with the later fields at their defaults.
     */
    public static BlogEntity createBlogInfoFromJson(JSONObject jsonObject) {
        BlogEntity blogEntity = new BlogEntity();
        try {
            blogEntity.id = jsonObject.getString("mp_user_id");
            blogEntity.name = jsonObject.getString("mp_name");
            blogEntity.avatar = jsonObject.getString("mp_logo");
            blogEntity.mark = jsonObject.getString("mp_remark");
            blogEntity.introduce = jsonObject.getString("mp_introduce");
            blogEntity.alias = jsonObject.getString("alias");
            blogEntity.works = jsonObject.getIntValue("works");
            blogEntity.contentCount = jsonObject.getIntValue("content_count");
            blogEntity.fans = jsonObject.getIntValue("fans");
            blogEntity.type = jsonObject.getIntValue("mp_type");
            blogEntity.isFollow = jsonObject.getBooleanValue("is_follow");
            blogEntity.canFocus = jsonObject.getBooleanValue("can_focus");
            blogEntity.canSkipReporter = jsonObject.getBooleanValue("can_skip_reporter");
            blogEntity.integral = jsonObject.getString("integral");
            JSONArray jsonArray = jsonObject.getJSONArray("posts");
            // Without a "posts" key, blogWorks stays null, while an empty array gives an empty
            // list, so callers must handle both cases.
            if (jsonArray != null) {
                List<BlogWorksEntity> list = new ArrayList<BlogWorksEntity>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    list.add(BlogWorksEntity.createBlogWorksEntityFromJson(object));
                }
                blogEntity.blogWorks = list;
            }
            // Plain keys win over the "mp_" ones: {"mp_name":"A","name":"B"} yields name "B", and
            // when "name" is absent "A" is kept.
            if (jsonObject.getString("name") != null) {
                blogEntity.name = jsonObject.getString("name");
            }
            if (jsonObject.getString("avatar") != null) {
                blogEntity.avatar = jsonObject.getString("avatar");
            }

            blogEntity.uuid = jsonObject.getString("uuid");
            blogEntity.desc = jsonObject.getString("desc");
            blogEntity.level = jsonObject.getString("level");
            blogEntity.levelIcon = jsonObject.getString("level_icon");
            blogEntity.followed = jsonObject.getBooleanValue("followed");
            blogEntity.followNum = jsonObject.getIntValue("follow_num");
            blogEntity.contentNum = jsonObject.getIntValue("content_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return blogEntity;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, so two entities with the same id but different names or counts are
        // equal, and two with null ids are equal too.
        if (obj == null || !(obj instanceof BlogEntity)) {
            return false;
        }

        BlogEntity e = (BlogEntity) obj;
        return id == null ? e.id == null : id.equals(e.id);
    }

    @Override
    public int hashCode() {
        // Matches equals: entities with equal ids hash alike, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
