package com.drabetro.cloud.api;

import com.drabetro.cloud.entities.ConsultPublicEntity;
import com.drabetro.cloud.entities.DepartmentCategory;
import com.drabetro.cloud.entities.GroupTypeEntity;
import com.drabetro.cloud.entities.HotConsultPoliticsEntity;
import com.drabetro.cloud.entities.HotDepartmentEntity;
import com.drabetro.cloud.entities.ProblemTypeEntity;
import com.drabetro.cloud.entities.QuestionEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.entities.WZDetailEntity;
import com.drabetro.ctmediacloud.base.BaseResultEntity;

/**
 * The answers of the "ask the government" requests made by {@link ConsultApi2}. Each gets the
 * parsed answer, or the server's or the network's message when the request failed.
 */
public class ConsultApi {

    /**
     * The two outcomes every answer below shares.
     */
    public interface Callback<T> {
        void onSuccess(T entity);

        void onFailure(String message);
    }

    public interface QuestionCallback extends Callback<QuestionEntity> {
    }

    public interface ProblemTypeCallback extends Callback<ProblemTypeEntity> {
    }

    public interface GroupTypeCallback extends Callback<GroupTypeEntity> {
    }

    public interface CategoryCallback extends Callback<DepartmentCategory> {
    }

    public interface HotListCallback extends Callback<HotDepartmentEntity> {
    }

    public interface HotConsultCallback extends Callback<HotConsultPoliticsEntity> {
    }

    public interface PublicListCallback extends Callback<ConsultPublicEntity> {
    }

    public interface DetailCallback extends Callback<WZDetailEntity> {
    }

    public interface VerificationCodeCallback extends Callback<VerificationCodeEntity> {
    }

    public interface CheckCodeCallback extends Callback<BaseResultEntity> {
    }
}
