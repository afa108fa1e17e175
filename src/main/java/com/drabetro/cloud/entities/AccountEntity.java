/*
 * Holds one member's profile as plain fields with getters and setters and no logic: contact
 * details, the year, month and day fields, address, real-name identity, and the certification
 * state with its reason text. It is Serializable, so the whole object can be written and read back
 * as one.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The signed-in member's account, as the server returns it and as it is kept in the preferences.
 */
public class AccountEntity implements Serializable {
    /**
     * A fixed id lets a serialized copy written by one build be read by another as long as the
     * fields still match; changing it makes stored copies fail to read back.
     */
    private static final long serialVersionUID = 1L;
    private String memberid;
    private String nickname;
    private String thumb;
    private String mobile;
    private String email;
    private String gender;
    /**
     * year, month and day are three separate strings, not one date, and nothing here checks them.
     */
    private String year;
    private String month;
    private String day;
    private String province;
    private String city;
    private String area;
    private String address;
    private String truename;
    /**
     * The underscore names stand as they are and carry into the accessors, such as
     * getId_card_number, so renaming a field means renaming its getter and setter too.
     */
    private String id_card_number;
    /** 1 verified, other values not verified yet or refused. */
    private int cert_state;
    private String cert_html;
    private String member_reject_reason;
    private String encodeInfo;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    /**
     * An account whose cert_state was never set reads 0, which counts as not verified under the
     * rule on the field.
     */
    public int getCert_state() {
        return cert_state;
    }

    public void setCert_state(int cert_state) {
        this.cert_state = cert_state;
    }

    public String getCert_html() {
        return cert_html;
    }

    public void setCert_html(String cert_html) {
        this.cert_html = cert_html;
    }

    public String getMember_reject_reason() {
        return member_reject_reason;
    }

    public void setMember_reject_reason(String member_reject_reason) {
        this.member_reject_reason = member_reject_reason;
    }

    public String getEncodeInfo() {
        return encodeInfo;
    }

    public void setEncodeInfo(String encodeInfo) {
        this.encodeInfo = encodeInfo;
    }
}
