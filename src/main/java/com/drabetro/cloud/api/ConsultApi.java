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

    public interface QuestionCallback {
        void onSuccess(QuestionEntity entity);

        void onFailure(String message);
    }

    public interface ProblemTypeCallback {
        void onSuccess(ProblemTypeEntity entity);

        void onFailure(String message);
    }

    public interface GroupTypeCallback {
        void onSuccess(GroupTypeEntity entity);

        void onFailure(String message);
    }

    public interface CategoryCallback {
        void onSuccess(DepartmentCategory entity);

        void onFailure(String message);
    }

    public interface HotListCallback {
        void onSuccess(HotDepartmentEntity entity);

        void onFailure(String message);
    }

    public interface HotConsultCallback {
        void onSuccess(HotConsultPoliticsEntity entity);

        void onFailure(String message);
    }

    public interface PublicListCallback {
        void onSuccess(ConsultPublicEntity entity);

        void onFailure(String message);
    }

    public interface DetailCallback {
        void onSuccess(WZDetailEntity entity);

        void onFailure(String message);
    }

    public interface VerificationCodeCallback {
        void onSuccess(VerificationCodeEntity entity);

        void onFailure(String message);
    }

    public interface CheckCodeCallback {
        void onSuccess(BaseResultEntity entity);

        void onFailure(String message);
    }
}
