package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.redenvelopes.activity.IntegralActivity;
import com.drabetro.cloud.redenvelopes.bean.CreditBean;
import com.drabetro.cloud.redenvelopes.bean.TaskCreditBean;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * What follows from a member reading a news item: reading is one of the red-envelope tasks, so
 * the read is reported for the signed-in member, and when it completes the task the credit it
 * earned is shown (IntegralActivity).
 */
public class NewsDetailHelper {
    private static final String TASK_READ = "READ";

    public static void onDetailLoaded(final Activity activity) {
        if (!AccountUtils.isLogin(activity)) {
            return;
        }
        // The answer is read here: its "performtask" block is none the request layer parses.
        CTMediaCloudRequest.getInstance().requestExecuteTask(AccountUtils.getMemberId(activity), TASK_READ,
                String.class, new CmsBackgroundSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String json) {
                        CreditBean credit = creditOf(json);
                        if (credit == null || !credit.getJust_finished() || activity.isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(activity, IntegralActivity.class);
                        intent.putExtra("creditBean", credit);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private static CreditBean creditOf(String json) {
        try {
            JSONObject answer = JSON.parseObject(json);
            JSONObject data = answer.getBooleanValue("state") ? answer.getJSONObject("data") : null;
            TaskCreditBean task = data == null ? null : data.getObject("performtask", TaskCreditBean.class);
            return task == null ? null : task.getTask();
        } catch (Exception e) {
            return null;
        }
    }
}
