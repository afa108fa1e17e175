/*
 * Stand-in for ShareSDK's Platform (MobTech), which no registry serves. The sign-in service behind
 * a platform cannot be reached here, so a platform is never authorised: showUser and share report an
 * error to the listener on the main thread, and removeAccount clears the (empty) stored account.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    /** Action code passed to the listener for a user-info (sign-in) request. */
    private static final int ACTION_USER_INFO = 8;
    /** Action code passed to the listener for a share request. */
    private static final int ACTION_SHARE = 9;
    /** Share type: a web page with title, text, link and picture. */
    public static final int SHARE_WEBPAGE = 4;

    /** What to share: the values a share request carries to the platform. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private boolean mSsoDisabled;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * True only while a signed-in account with an unexpired token is stored, which never happens
     * here.
     */
    public boolean isAuthValid() {
        return mDb.getToken() != null && mDb.getExpiresTime() > System.currentTimeMillis();
    }

    /**
     * Forgets the stored account. The flag (also drop the saved cookies in the real SDK) has no
     * further effect here.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * With true, sign-in would skip the platform's own app and use a web page. Neither is
     * available here.
     */
    public void SSOSetting(boolean disabled) {
        mSsoDisabled = disabled;
    }

    /**
     * Asks for the signed-in user's profile, signing in first. The service is not reachable, so the
     * listener gets onError on the main thread with the reason.
     */
    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFO, "Sign-in with " + mName
                + (mSsoDisabled ? " (web page)" : " (app)") + " is not available on this device");
    }

    /**
     * Shares through the platform. The platform cannot be reached, so the listener gets onError on
     * the main thread.
     */
    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE, "Sharing to " + mName + " is not available on this device");
    }

    private void reportUnavailable(final int action, String reason) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Throwable error = new IllegalStateException(reason);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action, error);
            }
        });
    }
}
