package com.drabetro.cloud.helper;

import android.app.Activity;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * What a home screen sets up once it is shown: the signed-in member's account is refreshed
 * from the server, so the "me" tab and the detail screens see its current state.
 */
public class AppInitializer2 {

    public static void init(final Activity activity) {
        if (!AccountUtils.isLogin(activity)) {
            return;
        }
        CTMediaCloudRequest.getInstance().getMember(AccountUtils.getMemberId(activity), SocialLoginEntity.class,
                new CmsBackgroundSubscriber<SocialLoginEntity>(activity) {
                    @Override
                    public void onSuccess(SocialLoginEntity entity) {
                        if (entity != null && entity.getInfo() != null) {
                            AccountUtils.setAccountEntity(activity, entity.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
