/*
 * Stand-in for ShareSDK's PlatformDb (MobTech), which no registry serves: the account a platform
 * has stored after signing in. Sign-in never succeeds here, so it stays empty.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String mUserId;
    private String mUserName;
    private String mUserIcon;
    private String mUserGender;
    private String mToken;
    private long mExpiresTime;

    PlatformDb() {
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    /**
     * "m" or "f", or null when unknown.
     */
    public String getUserGender() {
        return mUserGender;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * When the token expires, in milliseconds since the epoch; 0 with no token.
     */
    public long getExpiresTime() {
        return mExpiresTime;
    }

    void clear() {
        mUserId = null;
        mUserName = null;
        mUserIcon = null;
        mUserGender = null;
        mToken = null;
        mExpiresTime = 0;
    }
}
