/*
 * Loads short-video lists and details from several remote sources, and passes like, collect,
 * follow and one-tap login actions to an attached view. getVideoList picks one private loader by
 * the params' dataType. Each loader parses the JSON reply, where a "code" of 0 means success, and
 * reports through getVideoListResult with a status code, a list and a total count. The view sits
 * in one field that attachView sets and detachView clears; every network callback checks it before
 * use and drops the reply when it is null. The recommend path keeps paging state between calls in
 * shared preferences under "last_post_id".
 */
package com.drabetro.client.ui.shotvideo;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.client.data.BlogRequest;
import com.drabetro.client.data.DetailRequest;
import com.drabetro.client.data.LoginRequest;
import com.drabetro.client.data.MainRequest;
import com.drabetro.client.data.SearchRequest;
import com.drabetro.client.data.TaskRequest;
import com.drabetro.client.data.model.BlogMainEntity;
import com.drabetro.client.data.model.BlogWorksEntity;
import com.drabetro.client.data.model.MenuNewsEntity;
import com.drabetro.client.data.model.MyHomePageEntity;
import com.drabetro.client.data.model.SearchEntity;
import com.drabetro.client.data.model.TaskDetailEntity;
import com.drabetro.client.data.model.UserInfo;
import com.drabetro.client.data.model.VideoParams;
import com.drabetro.client.event.LoginEvent;
import com.drabetro.client.manager.OneClickLoginHelper;
import com.drabetro.client.utils.AccountUtils;
import com.drabetro.common.SharedPreferencesHelper;
import com.drabetro.ctmediacloud.CloudBlobRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoPresenter implements ShortVideoContract.IShortViewPresenter {
    private static final String TAG = "ShortVideoPresenter";
    private Context context;
    private ShortVideoContract.IShortVideoView shortVideoView;

    public ShortVideoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void getNewsList(boolean isUpdate,boolean useCache, String menuId, int pageNo, int pageSize) {
        MainRequest.getInstance(context).getNewsList(useCache, menuId, pageNo, pageSize, data -> {
            if (shortVideoView == null) {
                return;
            }
            // Loading is hidden before parsing so it ends on both success and failure.
            shortVideoView.hideLoading();
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getIntValue("code") == 0) {
                    MenuNewsEntity menuNewsEntity = MenuNewsEntity.createMenuNewsEntityFromJson(jsonObject.getJSONObject("data"));
                    shortVideoView.getNewsListResult(menuNewsEntity);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-zero code or any parse exception; the view gets null rather than an
            // empty entity.
            shortVideoView.getNewsListResult(null);
        });
    }

    @Override
    public void getVideoList(VideoParams params) {
        // A null params, or a dataType that matches none of the branches below, sends no request
        // and gives the view no callback.
        if (params == null) {
            return;
        }
        DataType dataType = params.dataType;
        if (dataType == DataType.BLOG) {
            getBlogVideo(params);
        } else if (dataType == DataType.PERSONAL_BLOG) {
            getPersonalBlogVideo(params);
        } else if (dataType == DataType.BLOG_SEARCH) {
            search(params);
        } else if (dataType == DataType.TASK_ALL) {
            getVideo(params);
        } else if (dataType == DataType.RECOMMEND_BLOG || dataType == DataType.NEWS_LIST) {
            //推荐
            params.lastId = SharedPreferencesHelper.getInstance(context).getKeyStringValue("last_post_id", null);
            // lastId was just overwritten from the "last_post_id" preference that getRecommend
            // saves after each successful page. The first request, or any request after that key
            // is cleared, sends null; later ones carry the previous page's last order.
            getRecommend(params);
        }
    }

    @Override
    public void like(boolean isBlog, boolean isLike, boolean useContentType, String id, String trackId) {
        // Only liking is sent. With isLike false the method returns before any request and the
        // view gets no likeResult, so the request always receives true for isLike.
        if (!isLike) {
            return;
        }
        DetailRequest.getInstance(context).like(isBlog, isLike, useContentType, id, trackId, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                int statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    shortVideoView.likeResult(true, null);
                } else {
                    shortVideoView.likeResult(false, null);
                }
            } catch (Exception e) {
                // A parse failure counts as a failed like, so once a reply arrives the view always
                // gets one answer.
                e.printStackTrace();
                shortVideoView.likeResult(false, null);
            }
        });
    }

    @Override
    public void collect(boolean isBlog, boolean isCollect, String id, String trackId) {
        // Unlike like(), both collect and un-collect are sent, since isCollect is forwarded as
        // given. Any non-zero code or parse failure reports false.
        BlogRequest.getInstance(context).collect(isBlog, isCollect, id, trackId, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                int statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    shortVideoView.collectResult(true, null);
                } else {
                    shortVideoView.collectResult(false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                shortVideoView.collectResult(false, null);
            }
        });
    }

    @Override
    public void follow(int position, String userId) {
        BlogRequest.getInstance(context).follow(position, userId, data -> {
            if (shortVideoView == null) {
                return;
            }
            // Declared outside the try so a failure result can still carry the server's message;
            // it stays null when parsing fails before the message is read.
            String message = null;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                message = jsonObject.getString("message");
                int statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    shortVideoView.followResult(position, true, null);
                    return;
                }
                // code 20029 also counts as a successful follow, passing the server message along
                if (20029 == statusCode) {
                    shortVideoView.followResult(position, true, message);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a reply with code 500 and message "x", the view gets followResult(position,
            // false, "x").
            shortVideoView.followResult(position, false, message);
        });
    }

    @Override
    public void login() {
        // Two chained async steps: first obtain a one-click token, then exchange it for a login.
        // The view check repeats in each callback because the view may be detached between them.
        OneClickLoginHelper.getToken(context, token -> {
            if (shortVideoView == null) {
                return;
            }
            // Loading is shown only after a token arrives, and is hidden when the login reply
            // comes back, whatever its outcome.
            shortVideoView.showLoading();
            LoginRequest.getInstance(context).oneKeyLogin(token, data -> {
                if (shortVideoView == null) {
                    return;
                }
                shortVideoView.hideLoading();
                try {
                    JSONObject object = JSON.parseObject(data);
                    // On a non-zero code or a parse failure, nothing happens beyond hiding the
                    // loading: no event is posted and the view gets no result.
                    if (object.getIntValue("code") == 0) {
                        UserInfo userInfo = UserInfo.userFromJSON(object.getJSONObject("data"));
                        // The user is saved and the cloud request token set before
                        // LoginEvent(true) is posted, so anything reacting to the event finds the
                        // new account already stored.
                        AccountUtils.saveUserInfo(context, userInfo);
                        CloudBlobRequest.getInstance().setToken(userInfo.token);
                        EventBus.getDefault().post(new LoginEvent(true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    @Override
    public void getVideoDetail(boolean typeBlog, String video) {
        BlogRequest.getInstance(context).getBlogVideoDetail(typeBlog, video, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            // Starts at 0, here and in the loaders below. A parse failure before the code is read
            // is therefore reported as status 0 with a null list, while a non-zero server code is
            // reported as that code.
            int statusCode = 0;
            try {
                JSONObject object = JSON.parseObject(data);
                statusCode = object.getIntValue("code");
                if (statusCode == 0) {
                    BlogWorksEntity entity = BlogWorksEntity.createBlogWorksEntityFromJson(object.getJSONObject("data"));
                    // A successful reply with no parsable entity is reported like a failure:
                    // status 0, a null list and count 0.
                    if (entity == null) {
                        shortVideoView.getVideoListResult(statusCode, null, 0);
                        return;
                    }
                    // The single detail is wrapped in a one-element list with count 1, so the view
                    // receives it through the same list callback.
                    List<BlogWorksEntity> contents = new ArrayList<>();
                    contents.add(entity);
                    shortVideoView.getVideoListResult(statusCode, contents, 1);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    private void search(VideoParams params) {
        if (params == null) {
            return;
        }
        SearchRequest.getInstance(context).search(true, params.pageNo, params.pageSize, params.contentType, params.keyword, data -> {
            int statusCode = 0;
            try {
                // Here the view check sits inside the try, and exceptions are ignored without
                // logging. A failure still ends in the null result below, with status 0 or the
                // server's code.
                if (shortVideoView == null) {
                    return;
                }
                shortVideoView.hideLoading();
                JSONObject jsonObject = JSON.parseObject(data);
                statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    SearchEntity searchEntity = SearchEntity.createSearchEntityFromJson(jsonObject.getJSONObject("data"));
                    // The search entity's contents and count supply the list and the total.
                    shortVideoView.getVideoListResult(statusCode, searchEntity.contents, searchEntity.count);
                    return;
                }
            } catch (Exception ignored) {
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    private void getPersonalBlogVideo(VideoParams params) {
        if (params == null) {
            return;
        }
        // params.status is forwarded along with the paging values; no blogId is sent, unlike
        // getBlogVideo.
        BlogRequest.getInstance(context).getPersonalBlogMain("-1", params.status, params.pageNo, params.pageSize, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            int statusCode = 0;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    MyHomePageEntity myHomePageEntity = MyHomePageEntity.createMyHomePageEntityFromJson(jsonObject.getJSONObject("data"));
                    shortVideoView.getVideoListResult(statusCode, myHomePageEntity.contents, myHomePageEntity.contentCount);
                    return;
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    private void getBlogVideo(VideoParams params) {
        if (params == null) {
            return;
        }
        String blogId = params.blogId;
        int pageNo = params.pageNo;
        int pageSize = params.pageSize;
        BlogRequest.getInstance(context).getBlogMain("-1", "svideo", blogId, pageNo, pageSize, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            int statusCode = 0;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    BlogMainEntity blogMainEntity = BlogMainEntity.createBlogMainEntityFromJson(jsonObject.getJSONObject("data"));
                    // The total comes from contentCount, not from the size of the returned list.
                    shortVideoView.getVideoListResult(statusCode, blogMainEntity.contents, blogMainEntity.contentCount);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    private void getRecommend(VideoParams params) {
        if (params == null) {
            return;
        }
        int pageNo = params.pageNo;
        int pageSize = params.pageSize;
        int type = params.type;
        String lastId=params.lastId;
        // Sends lastId and params.maxId alongside the paging values, with no taskId and -1 in the
        // place where getVideo sends cType.
        TaskRequest.getInstance(context).getTaskDetailList(pageNo, pageSize, type, null, -1, lastId, params.maxId, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            int statusCode = 0;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    JSONObject object = jsonObject.getJSONObject("data").getJSONObject("contents");
                    TaskDetailEntity entity = TaskDetailEntity.createTaskDetailEntityFromJson(object);
                    // Saves the last item's order as "last_post_id" and the first item's as
                    // "max_post_id" before reporting; for a page whose items have orders A, B, C,
                    // these become C and A. An empty data list makes get(-1) throw, which is
                    // caught, so the view then receives status 0 and null even though the server
                    // reported success.
                    SharedPreferencesHelper.getInstance(context).saveKey("last_post_id", entity.data.get(entity.data.size() - 1).order);
                    SharedPreferencesHelper.getInstance(context).saveKey("max_post_id", entity.data.get(0).order);
                    shortVideoView.getVideoListResult(statusCode, entity.data, entity.count);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    private void getVideo(VideoParams params) {
        if (params == null) {
            return;
        }
        int pageNo = params.pageNo;
        int pageSize = params.pageSize;
        String taskId = params.taskId;
        int type = params.type;
        int cType = params.cType;
        // Task mode: taskId and cType come from params, with an empty lastId and a null maxId, and
        // no paging preference is read or saved here.
        TaskRequest.getInstance(context).getTaskDetailList(pageNo, pageSize, type, taskId, cType, "", null, data -> {
            if (shortVideoView == null) {
                return;
            }
            shortVideoView.hideLoading();
            int statusCode = 0;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                statusCode = jsonObject.getIntValue("code");
                if (statusCode == 0) {
                    JSONObject object = jsonObject.getJSONObject("data").getJSONObject("contents");
                    TaskDetailEntity entity = TaskDetailEntity.createTaskDetailEntityFromJson(object);
                    shortVideoView.getVideoListResult(statusCode, entity.data, entity.count);
                    return;
                }
            } catch (Exception ignored) {
            }
            shortVideoView.getVideoListResult(statusCode, null, 0);
        });
    }

    @Override
    public void attachView(ShortVideoContract.IShortVideoView iShortVideoView) {
        // Replies that arrive while no view is attached are discarded, so attach before making
        // requests whose results should be shown.
        this.shortVideoView = iShortVideoView;
    }

    @Override
    public void detachView(LifecycleOwner owner) {
        // This only clears the reference and does not cancel requests already sent; their replies
        // are then dropped by each callback's null check.
        this.shortVideoView = null;
    }
}
