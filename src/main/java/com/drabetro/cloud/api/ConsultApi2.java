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
    public void requestQuestion(Context context, int cid, String memberId, final ConsultApi.QuestionCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultQuestion(cid, memberId, String.class,
                envelope(context, QuestionEntity.class, new Answer<QuestionEntity>() {
                    @Override
                    public void onSuccess(QuestionEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * The kinds of problem a question can be filed under.
     */
    public void requestProblemTypes(Context context, final ConsultApi.ProblemTypeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultProblemTypes(String.class,
                envelope(context, ProblemTypeEntity.class, new Answer<ProblemTypeEntity>() {
                    @Override
                    public void onSuccess(ProblemTypeEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * The categories of the units of one type (government, departments...).
     */
    public void requestGroupTypes(Context context, int groupType, final ConsultApi.GroupTypeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultGroupTypes(groupType, String.class,
                envelope(context, GroupTypeEntity.class, new Answer<GroupTypeEntity>() {
                    @Override
                    public void onSuccess(GroupTypeEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * The units of a category, of one unit type, in an area (0 for every area).
     */
    public void requestDepartmentCategory(Context context, int categoryId, int groupType, int areaId,
                                          final ConsultApi.CategoryCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultDepartmentCategory(categoryId, groupType, areaId, String.class,
                envelope(context, DepartmentCategory.class, new Answer<DepartmentCategory>() {
                    @Override
                    public void onSuccess(DepartmentCategory entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * The units most asked, and every unit by group.
     */
    public void requestHotDepartments(Context context, final ConsultApi.HotListCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultHotDepartments(String.class,
                envelope(context, HotDepartmentEntity.class, new Answer<HotDepartmentEntity>() {
                    @Override
                    public void onSuccess(HotDepartmentEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * A page of a ranking of the units: type 0 by replies, 1 by finished cases; timeRange 0 this
     * month, 1 this year.
     */
    public void requestConsultPublicList(Context context, int type, int timeRange, int page, int pageSize,
                                         final ConsultApi.PublicListCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultPublicList(type, timeRange, page, pageSize, String.class,
                envelope(context, ConsultPublicEntity.class, new Answer<ConsultPublicEntity>() {
                    @Override
                    public void onSuccess(ConsultPublicEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * A page of hot questions: type 0 hot, 1 of the week, 2 asking for help; listId narrows to
     * one list (0 for all).
     */
    public void requestHotConsultPolitics(Context context, int page, int pageSize, int type, int listId,
                                          final ConsultApi.HotConsultCallback callback) {
        CTMediaCloudRequest.getInstance().requestHotConsultPolitics(type, listId, page, pageSize, String.class,
                envelope(context, HotConsultPoliticsEntity.class, new Answer<HotConsultPoliticsEntity>() {
                    @Override
                    public void onSuccess(HotConsultPoliticsEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * A question with its replies, as the member (may be empty) sees it.
     */
    public void requestConsultDetail(Context context, String contentId, String memberId,
                                     final ConsultApi.DetailCallback callback) {
        CTMediaCloudRequest.getInstance().requestConsultDetailData(contentId, memberId, String.class,
                envelope(context, WZDetailEntity.class, new Answer<WZDetailEntity>() {
                    @Override
                    public void onSuccess(WZDetailEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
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
                                      final ConsultApi.CheckCodeCallback callback) {
        CTMediaCloudRequest.getInstance().requestConfirmMobileverify(phone, code,
                envelope(context, BaseResultEntity.class, new Answer<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                }));
    }

    /**
     * A subscriber for a raw answer that parses the envelope into the entity; a refusal
     * (state false) gives the server's error.
     */
    private <T> CmsSubscriber<String> envelope(final Context context, final Class<T> entityClass,
                                               final Answer<T> answer) {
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

    private static <T> void deliver(Context context, String json, Class<T> entityClass, Answer<T> answer) {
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

    private interface Answer<T> {
        void onSuccess(T entity);

        void onFailure(String message);
    }
}
