package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * The comments of an item, kept by the content server's comment module: a page of a topic (the
 * item's comments, with its hot comments and its count) and posting a comment or a reply. The
 * answers use the comment SDK's types (TopicLoadResp, SubmitResp, CyanException), which the
 * comment screens are written against. The commenter is the signed-in member.
 */
public class CommentApi {
    /**
     * How many times the reply screen has sent a comment again after a "not signed in" answer.
     */
    public static int retryCount = 0;

    /**
     * One page of the item's comments. The server finds the topic by the item's content id and app
     * id; topicId is the topic already known (0 before the first answer), kept in resp.topic_id
     * when the server names none. With withHots false the hot comments are left out of the
     * answer, for pages after the first. Loaded quietly (no toast without network); failures
     * reach onFailure.
     */
    public static OpenCmsClient loadTopic(Context context, final boolean withHots, final long topicId, String contentId,
                                          int page, int pageSize, int appId, final CommentCallback callback) {
        return CTMediaCloudRequest.getInstance().requestTopicComments(contentId, page, pageSize, appId,
                TopicLoadResp.class, new CmsBackgroundSubscriber<TopicLoadResp>(context) {
                    @Override
                    public void onSuccess(TopicLoadResp result) {
                        if (result != null) {
                            if (result.topic_id == 0) {
                                result.topic_id = topicId;
                            }
                            if (!withHots) {
                                result.hots = null;
                            }
                        }
                        callback.onSuccess(withHots, result);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }

    /**
     * Posts a comment on the item (replyId 0) or a reply to the comment replyId. A comment held
     * for review because of sensitive words succeeds with error_code -1. A refusal reaches the
     * listener as a CyanException with the server's message.
     */
    public static OpenCmsClient postComment(Activity activity, long topicId, String content, long replyId,
                                            String contentId, int appId, String memberId,
                                            final CyanRequestListener<SubmitResp> listener) {
        return CTMediaCloudRequest.getInstance().sendComment(contentId, appId, replyId, memberId, content,
                SubmitResp.class, new CmsSubscriber<SubmitResp>(activity) {
                    @Override
                    public void onSuccess(SubmitResp result) {
                        retryCount = 0;
                        listener.onRequestSucceeded(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onRequestFailed(new CyanException(0, message));
                    }
                });
    }

    /**
     * Signs the member in to the comment service. Comments are the content server's, whose member
     * is the app's signed-in account, so this succeeds exactly when a member is signed in.
     */
    public static void loginCyan(Context context, CallBack callBack) {
        if (AccountUtils.isLogin(context)) {
            callBack.success();
        } else {
            callBack.error(new CyanException(CyanException.CE_NOT_LOGIN,
                    context.getString(R.string.cyan_login_fail)));
        }
    }

    /**
     * The answer to a page request; onSuccess echoes the withHots flag of the request.
     */
    public interface CommentCallback {
        void onSuccess(boolean withHots, TopicLoadResp resp);

        void onFailure(String message);
    }
}
