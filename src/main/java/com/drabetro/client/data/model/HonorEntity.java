/*
 * Serializable record filled by createHonorFromJson, which copies each JSON key into the field of
 * the same name.
 */
package com.drabetro.client.data.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class HonorEntity implements Serializable {

    public int id;
    public String honor_name;
    public String cert_img;
    // 更新时间
    public String updated_at;
    // 是否是记者
    public boolean is_reporter;
    // 学校信息
    public String school;
    public String guide;
    public String reporter;
    // 二维码
    public String qrcode;

    /**
     * Absent keys give null strings, id 0 and is_reporter false. No exception is caught here, so a
     * null argument or a parse failure reaches the caller.
     */
    public static HonorEntity createHonorFromJson(JSONObject jsonObject) {
        HonorEntity entity = new HonorEntity();
        entity.id = jsonObject.getIntValue("id");
        entity.honor_name = jsonObject.getString("honor_name");
        entity.cert_img = jsonObject.getString("cert_img");
        entity.updated_at = jsonObject.getString("updated_at");
        entity.is_reporter = jsonObject.getBooleanValue("is_reporter");
        entity.school = jsonObject.getString("school");
        entity.guide = jsonObject.getString("guide");
        entity.reporter = jsonObject.getString("reporter");
        entity.qrcode = jsonObject.getString("qrcode");
        return entity;
    }

}
