/*
 * Sends an accost request and routes the outcome to whichever caller started it. doInBackground
 * reads four or five positional params into fields and parses the response. An errno of 0 gives an
 * AccostInfo built from the "data" member, and any other errno is kept in a field; except for 619,
 * the whole body is also parsed into a CommonTagBean. onPostExecute packs the result, errno and
 * optional tag bean into a map and, when enabled, updates AccostManager. It then calls onSuccess3
 * on accostView with a code chosen by the view's concrete class, and finally hands the result to
 * resultCallback.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AccostAnimView;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.HeHunAccostAnimViewNew;
import com.obdario.common.view.NearListRecommendedNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.dynamic.adapter.MyBlogListAdapter;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView3;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 打招呼AsyncTask
 */
public class AccostTask extends AsyncTask<String, Integer, AccostInfo> {

    private String         targetUserId;

    /**
     * The field stays 0 when the request fails or the body has no "errno" key, so a 0 together
     * with a null result means no answer, not success.
     */
    private int                        errno                     = 0;

    /**
     * Set only for error codes other than 0 and 619; forwarded under the "commonTagBean" key.
     */
    private CommonTagBean              commonTagBean;

    /**
     * Forwarded only to NearByUserFragment, under the "info" key.
     */
    private UserBaseInfo               userBaseInfo;             // 附近首页需要使用到

    /**
     * Forwarded under the "userInfo" key to MyBlogListAdapter and Dynamic_Details_Activity.
     */
    private UserInfo                   userInfo;                 // 动态使用的用户信息

    private String                     accostSource;             // 打招呼来源
    /**
     * The receiver of onSuccess3; its concrete class decides which code it gets. Only the view
     * constructors set it.
     */
    private ResultListener2            accostView;

    /**
     * Only the callback constructor sets this, and that constructor leaves accostView null, so
     * such a task reports only through this callback.
     */
    private AsyncTaskCallback<AccostInfo> resultCallback;       // 异步task结果回调

    public AccostTask(ResultListener2 accostView) {
        super();
        this.accostView = accostView;
    }

    public AccostTask(ResultListener2 accostView, UserBaseInfo userBaseInfo) {
        super();
        this.accostView = accostView;
        this.userBaseInfo = userBaseInfo;
    }

    public AccostTask(ResultListener2 accostView, UserInfo userInfo) {
        super();
        this.accostView = accostView;
        this.userInfo = userInfo;
    }

    /**
     * 带回调接口的构造函数
     * 
     * @param asyncTaskCallback 异步回调函数
     */
    public AccostTask(AsyncTaskCallback<AccostInfo> asyncTaskCallback) {
        super();
        this.resultCallback = asyncTaskCallback;
    }

    /**
     * False unless a fifth param equal to "1" is given; while false, onPostExecute leaves
     * AccostManager untouched.
     */
    private boolean changeStatusEnabled;

    @Override
    protected AccostInfo doInBackground(String... params) {
        AccostInfo info = null;
        // params must hold at least four entries: target id, own user id, token and source. Fewer
        // throws ArrayIndexOutOfBoundsException before any request is sent.
        targetUserId = params[0];
        String userId = params[1];
        String token = params[2];
        accostSource = params[3];
        // For example, {"t","u","k","near","1"} enables state updates, while a four-element array
        // leaves them off.
        if (params.length > 4) {
            changeStatusEnabled = "1".equals(params[4]);
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.accostUser(targetUserId, userId, token, accostSource);
        if (apiResponse.success && apiResponse.code == 200) {
            String responseBody = apiResponse.body;
            // An empty body returns null with errno still 0.
            if (StringUtils2.isEmptyValue(responseBody)) {
                return null;
            }
            JSONObject jb = JsonUtils.parseJsonObject(responseBody, false);
            if (jb != null && jb.has("errno")) {
                try {
                    // This local errno shadows the field, which is why the assignments below write
                    // this.errno.
                    int errno = jb.optInt("errno");
                    if (errno == 0) {
                        // Only the "data" member becomes AccostInfo; errno stays 0.
                        info = new GsonParser().fromJson(jb.optString("data"), AccostInfo.class);
                    } else if (errno == 619) {
                        // 619 records the code without building a CommonTagBean.
                        this.errno = 619;
                    } else {
                        this.errno = errno;
                        // Here the whole body is parsed, not its "data" member.
                        commonTagBean = new GsonParser().fromJson(responseBody, CommonTagBean.class);
                    }
                } catch (Exception e) {
                }
            }
        }
        return info;
    }

    @Override
    protected void onPostExecute(AccostInfo result) {
        // The "accostInfo" and "mErrno" keys are always present; the value under "accostInfo" may
        // be null.
        Map<String, Object> callResult = new HashMap<String, Object>();
        callResult.put("accostInfo", result);
        callResult.put("mErrno", errno);

        if (commonTagBean != null) {
            callResult.put("commonTagBean", commonTagBean);
        }
        if (changeStatusEnabled) {
            if (result != null && targetUserId != null) {
                // isRecommend is true only when the source was exactly "recommend", and becomes
                // updateAccostState's second argument.
                boolean isRecommend = "recommend".equals(accostSource);
                if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status()))
                    AccostManager.getInstance().updateAccostState(targetUserId, isRecommend);
            } else {
                // A null result or a missing target id marks the target pending, again only under
                // the "1" status switch.
                if ("1".equals(ApplicationBase.getAfterBean().getAccost_change_status()))
                    AccostManager.getInstance().markPending(targetUserId);
            }
        }
        // Each check stands alone, and instanceof is false for a null view. The codes are 1 for
        // the live room, animation and recommendation views, 15 for the user-info bottom views and
        // the blog list and detail, 111 for photos, big-image and nearby, and 1999 for chat.
        if (accostView != null && accostView instanceof SVideoRoomView) {
            accostView.onSuccess3(1, callResult);
        }
        if (accostView != null && accostView instanceof UserinfoBottomView) {
            accostView.onSuccess3(15, callResult);
        }
        if (accostView != null && accostView instanceof UserinfoBottomView2) {
            accostView.onSuccess3(15, callResult);
        }
        if (accostView != null && accostView instanceof UserinfoBottomView3) {
            accostView.onSuccess3(15, callResult);
        }
        if(accostView != null && accostView instanceof NewChatActivity) {
            accostView.onSuccess3(1999, callResult);
        }
        if(accostView != null && accostView instanceof PhotosActivity) {
            accostView.onSuccess3(111, callResult);
        }
        if(accostView != null && accostView instanceof Multipic_LookBigImage) {
            accostView.onSuccess3(111, callResult);
        }
        // 附近首页需要使用
        if(accostView != null && accostView instanceof NearByUserFragment) {
            // The extra entry is added to the shared map before the call, so any later matching
            // block would also see it.
            callResult.put("info", userBaseInfo);
            accostView.onSuccess3(111, callResult);
        }
        // 动态列表使用
        if(accostView != null && accostView instanceof MyBlogListAdapter) {
            callResult.put("userInfo", userInfo);
            accostView.onSuccess3(15, callResult);
        }
        // 动态详情使用
        if(accostView != null && accostView instanceof Dynamic_Details_Activity) {
            callResult.put("userInfo", userInfo);
            accostView.onSuccess3(15, callResult);
        }

        if (accostView != null && accostView instanceof AccostAnimView) {
            accostView.onSuccess3(1, callResult);
        }

        if (accostView != null && accostView instanceof AccostAnimViewNew) {
            accostView.onSuccess3(1, callResult);
        }

        if (accostView != null && accostView instanceof ParticleAccostAnimView) {
            accostView.onSuccess3(1, callResult);
        }

        if (accostView != null && accostView instanceof HeHunAccostAnimViewNew) {
            accostView.onSuccess3(1, callResult);
        }
        if (accostView != null && accostView instanceof NearListRecommendedNew) {
            accostView.onSuccess3(1, callResult);
        }

        // Runs after the view dispatch whether or not the accost succeeded, so the callback may
        // receive null.
        if (this.resultCallback != null) {
            this.resultCallback.doAfterAscTaskSuccess(result);
        }
    }

}
