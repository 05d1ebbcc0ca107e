/*
 * Turns the ProfileContract requests into tasks and sends each result to the view this instance
 * was built with. Each constructor stores exactly one view in its own field and registers the
 * presenter on it. Callbacks aimed at any other view therefore hit their null checks and do
 * nothing. Network work goes through task classes with an AsyncTaskCallback, while university and
 * city lists are parsed from bundled asset JSON. loadAboutMeData shows cached data first, then
 * refreshes from the network and writes the config and reward info back to the cache. Nulling the
 * view fields in detach turns later callbacks for those views into no-ops.
 */
package com.obdario.me.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.UserExtConfLoadTask;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AuthenticityTask;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.asynctask.RealNameCenterTask;
import com.obdario.me.asynctask.SelfIntroUploadTask;
import com.obdario.me.asynctask.SingsoundConfTask;
import com.obdario.me.asynctask.UserAboutMeTask;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.LoveSelectResult;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.entity.Province;
import com.obdario.model.entity.RealNameCenterResult;
import com.obdario.more.asynctask.CheckNobilityLevelTask;
import com.obdario.more.asynctask.LoveSelectTask;
import com.obdario.view.asynctask.OccupationCheckTask;
import com.obdario.view.model.bean.OccupationCheckBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Also implements UserContract.Presenter, so the same instance can be handed to a view that
 * expects that presenter type.
 */
public class ProfilePresenter implements ProfileContract.Presenter, com.obdario.me.presenter.UserContract.Presenter {

    /**
     * One field per view interface; whichever constructor runs fills one of them and leaves the
     * rest null.
     */
    private ProfileContract.AboutMeView aboutMeView;
    private ProfileContract.NobilityView nobilityView;
    private ProfileContract.UniversityView universityView;
    private ProfileContract.CityOccupationView occupationView;
    private ProfileContract.VerifyInfoView verifyInfoView;
    private ProfileContract.AuthenticityView authenticityView;
    private ProfileContract.SingsoundView singsoundView;
    private ProfileContract.RealNameView realNameView;
    private ProfileContract.LoveSelectView loveSelectView;

    /**
     * Registers on the view right away so the view can call the load methods; every constructor
     * below follows the same pattern.
     */
    public ProfilePresenter(ProfileContract.AboutMeView view) {
        this.aboutMeView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.CityOccupationView view) {
        this.occupationView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.NobilityView view) {
        this.nobilityView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.UniversityView view) {
        universityView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.VerifyInfoView view) {
        this.verifyInfoView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.AuthenticityView view) {
        this.authenticityView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.SingsoundView view) {
        this.singsoundView = view;
        view.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.LoveSelectView view) {
        this.loveSelectView = view;
        loveSelectView.setPresenter(this);
    }

    public ProfilePresenter(ProfileContract.RealNameView view) {
        this.realNameView = view;
        realNameView.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; screens call the load methods themselves.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadSingsoundConf() {
        // Only result.data reaches the view, and a failed request produces no callback at all.
        SingsoundConfTask task = new SingsoundConfTask(new AsyncTaskCallback<SingsoundConfResult>() {
            @Override
            public void doAfterAscTaskSuccess(SingsoundConfResult result) {
                if (null != singsoundView) {
                    singsoundView.showSingsoundConf(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.execute();
    }

    /**
     * 身份认证
     */
    @Override
    public void loadVerifyInfo() {
        GetVerifyinfoAsyncTask getVerifyinfoAsyncTask = new GetVerifyinfoAsyncTask(new AsyncTaskCallback<GetVerifyinfoAsyncTask.GetVerifyInfoBean>() {
            @Override
            public void doAfterAscTaskSuccess(GetVerifyinfoAsyncTask.GetVerifyInfoBean result) {
                if (null != verifyInfoView) {
                    verifyInfoView.showVerifyInfo(result);
                }

            }

            // Errors go to the view's onError, inherited from BaseView.
            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != verifyInfoView) {
                    verifyInfoView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        getVerifyinfoAsyncTask.execute();
    }

    /**
     * 身份认证
     */
    @Override
    public void checkAuthenticity(String name, String cardNo) {
        // name and cardNo are forwarded to the task as given; no checks happen here.
        AuthenticityTask authenticityTask = new AuthenticityTask(name, cardNo, new AsyncTaskCallback<AuthenticityResult>() {
            @Override
            public void doAfterAscTaskSuccess(AuthenticityResult result) {
                if (null != authenticityView) {
                    authenticityView.showAuthenticity(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != authenticityView) {
                    authenticityView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        authenticityTask.execute();
    }

    @Override
    public void loadOccupations() {
        // A failed load is ignored, so the occupation picker just receives nothing.
        OccupationCheckTask occupationCheckTask = new OccupationCheckTask(new AsyncTaskCallback<OccupationCheckBean>() {
            @Override
            public void doAfterAscTaskSuccess(OccupationCheckBean data) {
                if (occupationView != null) {
                    occupationView.showOccupationCheck(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        occupationCheckTask.execute();
    }

    /**
     * 加载关于我数据
     */
    @Override
    public void loadAboutMeData() {
        GsonParser gsonParser = new GsonParser();
        // Cached about-me JSON is parsed and shown before the network request, so the screen fills
        // without waiting for it.
        String cacheAboutMeInfo = CacheManager.getInstance().get("KEY_GET_USER_ABOUT_ME_DATA");
        // Per-user flag recording whether this cache has been read before; the key appends the
        // user id, so user 42 gets "common_KEY_READ_ABOUT_ME_CACHE42".
        boolean isReadAboutCache = PreferenceStore.getInstance().getBoolean(
                "common_KEY_READ_ABOUT_ME_CACHE"
                        + UserSession.getInstance().getUserId(), false);
        UserAboutMeDataBean.DataBean cachedBean = null;
        if (StringUtils2.isNotEmpty(cacheAboutMeInfo)) {
            cachedBean = gsonParser.fromJson(cacheAboutMeInfo, UserAboutMeDataBean.DataBean.class);
            if (cachedBean != null) {
                try {
                    // Entries whose URL is neither empty nor http and whose local file no longer
                    // exists are removed through the iterator, which avoids a
                    // ConcurrentModificationException; null entries, empty URLs and http URLs
                    // stay.
                    if (cachedBean.getPic() != null) {
                        Iterator<UserAboutMeDataBean.DataBean.PicData> it = cachedBean.getPic().iterator();
                        while (it.hasNext()) {
                            UserAboutMeDataBean.DataBean.PicData dataItem = it.next();
                            if (dataItem != null && StringUtils2.isNotEmpty(dataItem.getUrl())
                                    && !dataItem.getUrl().startsWith("http") && !(new File(dataItem.getUrl()).exists())) {
                                it.remove();
                            }
                        }
                    }
                    // Same rule for the video: a missing local file clears both the video URL and
                    // its local path.
                    if (StringUtils2.isNotEmpty(cachedBean.getVideo_url()) && !cachedBean.getVideo_url().startsWith("http")
                            && !(new File(cachedBean.getVideo_url())).exists()) {
                        cachedBean.setVideo_url("");
                        cachedBean.setVideoLocalPath("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On this user's first read the cached pictures are dropped unless a video URL
                // remains; for example, a cache with three photos and no video is shown with an
                // empty picture list.
                if (!isReadAboutCache && StringUtils2.isBlank(cachedBean.getVideo_url())) {
                    cachedBean.setPic(new ArrayList<>());
                }

                if (aboutMeView != null) {
                    aboutMeView.showAboutMeData(cachedBean);
                }
            }
        }
        // The flag is set after the first call whether or not a cache existed, so the picture drop
        // above can happen at most on that first call.
        if (!isReadAboutCache) {
            PreferenceStore.getInstance().putBooleanAsync(
                    "common_KEY_READ_ABOUT_ME_CACHE"
                            + UserSession.getInstance().getUserId(), true);
        }

        // Cached config is shown independently of whether a data cache existed.
        String cacheConfInfo = CacheManager.getInstance().get("KEY_GET_USER_ABOUT_ME_CONFIG");
        if (StringUtils2.isNotEmpty(cacheConfInfo)) {
            UserAboutMeDataBean.ConfBean confBean = gsonParser.fromJson(cacheConfInfo, UserAboutMeDataBean.ConfBean.class);
            if (confBean != null && aboutMeView != null) {
                aboutMeView.showAboutMeConf(confBean);
            }
        }

        // Reward info is kept per user in preferences as a JSON array of strings, written by the
        // success callback below.
        String reward_info = PreferenceStore.getInstance().getString("me_ABOUT_ME_REWARD_INFO_" + UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(reward_info)) {
            List<String> rewardInfoList = (List<String>) (new GsonParser()).fromJson(reward_info, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (aboutMeView != null) {
                aboutMeView.showRewardInfo(rewardInfoList);
            }
        }

        // 只有本地没有缓存数据时才用接口返回的数据刷新界面
        final UserAboutMeDataBean.DataBean cachedData = cachedBean;
        // The callback tests cachedData, a final copy of cachedBean that an anonymous class can
        // capture; a bean emptied by the cleanup above still counts as cached.
        UserAboutMeTask userAboutMeTask = new UserAboutMeTask(
                new AsyncTaskCallback<UserAboutMeDataBean>() {

                    @Override
                    public void doAfterAscTaskSuccess(UserAboutMeDataBean result) {
                        if (cachedData == null && result.getData() != null && aboutMeView != null) {
                            aboutMeView.showAboutMeData(result.getData());
                        }
                        // Unlike the data, the config always refreshes the view when present and
                        // overwrites its cache entry.
                        if (result.getConf() != null) {
                            if (aboutMeView != null) {
                                aboutMeView.showAboutMeConf(result.getConf());
                            }
                            CacheManager.getInstance().put("KEY_GET_USER_ABOUT_ME_CONFIG", gsonParser.toJson(result.getConf()));
                        }

                        // Reward info goes to the view even when null or empty, replacing whatever
                        // the cached list showed.
                        if (aboutMeView != null) {
                            aboutMeView.showRewardInfo(result.getReward_info());
                        }

                        // An empty string is stored when the server sends no rewards, so the next
                        // call's isNotEmpty check shows nothing from preferences.
                        if (EmptyUtils.isNotEmpty(result.getReward_info())) {
                            PreferenceStore.getInstance().putStringAsync("me_ABOUT_ME_REWARD_INFO_" + UserSession.getInstance().getUserId(), gsonParser.toJson(result.getReward_info()));
                        } else {
                            PreferenceStore.getInstance().putStringAsync("me_ABOUT_ME_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError error) {
                        if (null != aboutMeView) {
                            aboutMeView.onError(error);
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {

                    }

                });
        // The empty array supplies no parameters to the task.
        userAboutMeTask.execute(new String[0]);
    }

    /**
     * 异步加载大学列表
     */
    @Override
    public void loadUniversities() {
        // Reads the bundled edu.json in doInBackground and passes the parsed list to
        // onPostExecute.
        AsyncTask<Void, String, List<UniversityBean>> task = new AsyncTask<Void, String, List<UniversityBean>>() {
            @Override
            protected List<UniversityBean> doInBackground(Void... params) throws JSONException {
                String edu = CommonUtils.readAssetFile("edu.json");
                // A missing or empty asset yields null; onPostExecute then skips the view, as it
                // also does for an empty list.
                if (EmptyUtils.isEmpty(edu)) return null;
                return new Gson().fromJson(edu, new TypeToken<List<UniversityBean>>() {
                }.getType());
            }

            @Override
            protected void onPostExecute(List<UniversityBean> data) {
                if (EmptyUtils.isNotEmpty(data) && null != universityView) {
                    universityView.showUniversities(data);
                }
            }
        };
        task.execute();
    }

    @Override
    public void loadCities() {
        // Reads city.json into AssetJsonData, whose DATA field holds the provinces with their
        // state name and city list.
        AsyncTask<Void, String, AssetJsonData> task = new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... params) throws JSONException {
                String edu = CommonUtils.readAssetFile("city.json");
                if (EmptyUtils.isEmpty(edu)) return null;
                return new Gson().fromJson(edu, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {
                super.onPostExecute(data);
                if (data != null) {
                    try {
                        // A "不限" province with the single city "不限" is put at index 0 of both
                        // lists ahead of the real provinces; with two provinces in city.json,
                        // provinces ends with three names and cities with three lists.
                        List<Province> options1Items = data.DATA;
                        if (EmptyUtils.isNotEmpty(options1Items)) {
                            List<String> provinces = new ArrayList<>();
                            List<List<String>> cities = new ArrayList<>();
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> cityArray = new ArrayList<>();
                            cityArray.add("不限");
                            province.setCityArray(cityArray);
                            provinces.add(province.getProvince());
                            cities.add(province.getCityArray());

                            if (EmptyUtils.isNotEmpty(options1Items)) {
                                // Each province adds its state name and its city list at the same
                                // index, keeping the two lists parallel.
                                for (Province info : options1Items) {
                                    provinces.add(info.state);
                                    cities.add(info.cities);
                                }
                            }
                            if (occupationView != null) {
                                occupationView.showCities(provinces, cities);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        task.execute();
    }

    @Override
    public void loadUserExtConf() {
        // Asks for the ext conf under "show_your_photo" with the other two arguments empty; errors
        // are ignored and only authenticityView is notified.
        UserExtConfLoadTask loadTask = new UserExtConfLoadTask(new AsyncTaskCallback<UserExtConfBean>() {
            @Override
            public void doAfterAscTaskSuccess(UserExtConfBean data) {
                if (authenticityView != null) {
                    authenticityView.showUserExtConf(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, "", "", "show_your_photo");
        loadTask.execute();
    }

    /**
     * 真实身份认证中心
     */
    @Override
    public void loadRealNameCenter(String aliPrice) {
        // aliPrice goes straight into RealNameCenterTask; success and failure both go to
        // realNameView.
        RealNameCenterTask task = new RealNameCenterTask(aliPrice, new AsyncTaskCallback<RealNameCenterResult>() {
            @Override
            public void doAfterAscTaskSuccess(RealNameCenterResult result) {
                if (realNameView != null) {
                    realNameView.showRealNameCenter(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != realNameView) {
                    realNameView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        task.execute();
    }

    @Override
    public void loadLoveSelect(int sex, int page) {
        // sex and page are passed to LoveSelectTask unchanged; a failed load gives the view no
        // callback.
        LoveSelectTask task = new LoveSelectTask(new AsyncTaskCallback<LoveSelectResult>() {
            @Override
            public void doAfterAscTaskSuccess(LoveSelectResult result) {
                if (loveSelectView != null) {
                    loveSelectView.showLoveSelect(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, sex, page);
        task.execute();
    }

    @Override
    public void checkNobilityLevel(NoblePriceBean object, String userid, String map_key) {
        CheckNobilityLevelTask checkNobilityLevelTask;
        // object, userid and map_key are passed to the task unchanged; the result or error goes to
        // nobilityView.
        checkNobilityLevelTask = new CheckNobilityLevelTask(new AsyncTaskCallback<CheckNobilityLevelBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckNobilityLevelBean result) {
                if (nobilityView != null) {
                    nobilityView.showNobilityLevel(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (null != nobilityView) {
                    nobilityView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, object, userid, map_key);
        checkNobilityLevelTask.execute();
    }

    @Override
    public void detach() {
        aboutMeView = null;
        universityView = null;
        occupationView = null;
        verifyInfoView = null;
        singsoundView = null;
        loveSelectView = null;
        authenticityView = null;
        realNameView = null;
    }


    @Override
    public void uploadPics(String introduction, ArrayList<UserAboutMeDataBean.DataBean.PicData> picList, String videoPath, String videoCoverPath,
                           int width, int height, int bitrate, int type) {
        // Sends the current user's id with the picture list, introduction, video path, width,
        // height and bitrate; success calls onPicsUploaded and failure onError on aboutMeView.
        SelfIntroUploadTask task = new SelfIntroUploadTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                if (aboutMeView != null) {
                    aboutMeView.onPicsUploaded();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (aboutMeView != null) {
                    aboutMeView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, UserSession.getInstance().getUserId(), picList,
                introduction, videoPath, width, height, 0, bitrate);
        task.execute();
    }


}
