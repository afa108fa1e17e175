package com.drabetro.cloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.ConsultPublicEntity;
import com.drabetro.cloud.entities.DepartmentCategory;
import com.drabetro.cloud.entities.GroupTypeEntity;
import com.drabetro.cloud.entities.HotConsultPoliticsEntity;
import com.drabetro.cloud.entities.HotDepartmentEntity;
import com.drabetro.cloud.entities.ProblemTypeEntity;
import com.drabetro.cloud.entities.QuestionEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.entities.WZDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.R;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.FastJsonTools;

/**
 * The requests of the "ask the government" screens (question form, department lists, rankings,
 * hot questions, a question's detail, the phone check), to the content server's app/politics
 * controller through the request layer. Their answers are the whole envelope
 * ({"state":..,"error":..,"data":{"<module>":..}}), parsed into the entity, which reads its module
 * under getData().
 */
public class ConsultApi2 {
    private static ConsultApi2 instance;

    public static synchronized ConsultApi2 getInstance() {
        if (instance == null) {
            instance = new ConsultApi2();
        }
        return instance;
    }

    /**
     * A question of the member (cid), to fill the form when it is edited.
     */
    public void requestQuestion(Context context, int cid, String memberId, ConsultApi.QuestionCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultQuestion(cid, memberId, String.class,
                envelope(context, QuestionEntity.class, callback));
    }

    /**
     * The kinds of problem a question can be filed under.
     */
    public void requestProblemTypes(Context context, ConsultApi.ProblemTypeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultProblemTypes(String.class,
                envelope(context, ProblemTypeEntity.class, callback));
    }

    /**
     * The categories of the units of one type (government, departments...).
     */
    public void requestGroupTypes(Context context, int groupType, ConsultApi.GroupTypeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultGroupTypes(groupType, String.class,
                envelope(context, GroupTypeEntity.class, callback));
    }

    /**
     * The units of a category, of one unit type, in an area (0 for every area).
     */
    public void requestDepartmentCategory(Context context, int categoryId, int groupType, int areaId,
                                          ConsultApi.CategoryCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultDepartmentCategory(categoryId, groupType, areaId, String.class,
                envelope(context, DepartmentCategory.class, callback));
    }

    /**
     * The units most asked, and every unit by group.
     */
    public void requestHotDepartments(Context context, ConsultApi.HotListCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultHotDepartments(String.class,
                envelope(context, HotDepartmentEntity.class, callback));
    }

    /**
     * A page of a ranking of the units: type 0 by replies, 1 by finished cases; timeRange 0 this
     * month, 1 this year.
     */
    public void requestConsultPublicList(Context context, int type, int timeRange, int page, int pageSize,
                                         ConsultApi.PublicListCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultPublicList(type, timeRange, page, pageSize, String.class,
                envelope(context, ConsultPublicEntity.class, callback));
    }

    /**
     * A page of hot questions: type 0 hot, 1 of the week, 2 asking for help; listId narrows to
     * one list (0 for all).
     */
    public void requestHotConsultPolitics(Context context, int page, int pageSize, int type, int listId,
                                          ConsultApi.HotConsultCallback callback) {
        CTMediaCloudRequest.getInstance().requestHotConsultPolitics(type, listId, page, pageSize, String.class,
                envelope(context, HotConsultPoliticsEntity.class, callback));
    }

    /**
     * A question with its replies, as the member (may be empty) sees it.
     */
    public void requestConsultDetail(Context context, String contentId, String memberId,
                                     ConsultApi.DetailCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultDetailData(contentId, memberId, String.class,
                envelope(context, WZDetailEntity.class, callback));
    }

    /**
     * Sends a check code by SMS to the phone the question is filed with.
     */
    public void requestVerificationCode(final Context context, String phone,
                                        final ConsultApi.VerificationCodeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultVerificationCode(phone, "", String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject answer = JSON.parseObject(json);
                            if (!answer.getBooleanValue("state")) {
                                callback.onFailure(answer.getString("error"));
                                return;
                            }
                            JSONObject data = answer.getJSONObject("data");
                            callback.onSuccess(data == null ? null
                                    : data.getObject("mobileverify", VerificationCodeEntity.class));
                        } catch (Exception e) {
                            callback.onFailure(context.getString(R.string.parsefail));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }

    /**
     * Checks the code the member received on the phone.
     */
    public void checkVerificationCode(Context context, String phone, String code,
                                      ConsultApi.CheckCodeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConfirmMobileverify(phone, code,
                envelope(context, BaseResultEntity.class, callback));
    }

    /**
     * A subscriber for a raw answer that parses the envelope into the entity; a refusal
     * (state false) gives the server's error.
     */
    private <T> CmsSubscriber<String> envelope(final Context context, final Class<T> entityClass,
                                               final ConsultApi.Callback<T> answer) {
        return new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String json) {
                deliver(context, json, entityClass, answer);
            }

            @Override
            public void onFailure(String message) {
                answer.onFailure(message);
            }
        };
    }

    private static <T> void deliver(Context context, String json, Class<T> entityClass,
                                    ConsultApi.Callback<T> answer) {
        T entity;
        String error;
        try {
            JSONObject envelope = JSON.parseObject(json);
            if (!envelope.getBooleanValue("state")) {
                error = envelope.getString("error");
                answer.onFailure(TextUtils.isEmpty(error) ? context.getString(R.string.requestfail) : error);
                return;
            }
            entity = FastJsonTools.createJsonBean(json, entityClass);
        } catch (Exception e) {
            answer.onFailure(context.getString(R.string.parsefail));
            return;
        }
        answer.onSuccess(entity);
    }
}
