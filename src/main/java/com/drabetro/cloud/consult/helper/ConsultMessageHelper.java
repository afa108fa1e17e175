package com.drabetro.cloud.consult.helper;

import android.content.Context;
import android.os.Handler;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * The start data of the "ask the government" module (its settings, areas and menus), shared by
 * its screens and kept in a local file between starts. It reaches a screen as message 1024 on
 * the screen's handler, with the ConsultStartDataEntity as obj (null when none could be had).
 */
public class ConsultMessageHelper {
    private static final int MSG_START_DATA = 1024;
    private static final String FILE_KEY = "consult_start_data";

    /**
     * Sends the kept start data at once, and fetches the current one for the next time. Without a
     * kept copy the current one is fetched and sent.
     */
    public static void requestStartData(final Context context, final Handler handler) {
        final ConsultStartDataEntity kept = (ConsultStartDataEntity) AppUtil.loadDataFromLocate(context, FILE_KEY);
        if (kept != null) {
            handler.obtainMessage(MSG_START_DATA, kept).sendToTarget();
        }
        CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class,
                new CmsBackgroundSubscriber<ConsultStartDataEntity>(context) {
                    @Override
                    public void onSuccess(ConsultStartDataEntity result) {
                        if (result != null) {
                            saveStartData(context, result);
                        }
                        if (kept == null) {
                            handler.obtainMessage(MSG_START_DATA, result).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (kept == null) {
                            handler.obtainMessage(MSG_START_DATA, null).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Keeps the start data a screen loaded itself.
     */
    public static void saveStartData(Context context, ConsultStartDataEntity entity) {
        AppUtil.saveDataToLocate(context, FILE_KEY, entity);
    }
}
