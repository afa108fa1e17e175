/*
 * Sends a question to a government account through the official accounts' ask screen, replacing
 * only its post step.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.officialaccount.activity.PlatformQaEditActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Asks a government account (int extra "accountid") a question; otherwise as the official
 * accounts' ask screen.
 */
public class POAQaEditActivity extends PlatformQaEditActivity {

    @Override
    protected OpenCmsClient post(String question, CmsSubscriber<PlatformCommon> subscriber) {
        // The account id comes from the int extra "accountid", 0 when absent; the returned client
        // goes back to the base screen.
        return CTMediaCloudRequest.getInstance().postPOAFaq(AccountUtils.getMemberId(this),
                getIntent().getIntExtra("accountid", 0), question, null, PlatformCommon.class, subscriber);
    }
}
