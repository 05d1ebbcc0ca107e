/*
 * Presenter shared by the marriage screens (square list, search conditions, publish, my records,
 * edit, details, record submit and record list). Each constructor binds one view, and each request
 * method starts one async task whose success or error callback goes only to the views this
 * instance holds. Because views can be detached before a task finishes, every callback checks its
 * view for null first. The search-condition flow shows cached or built-in conditions at once, then
 * refreshes them from the server. applySearchDefaults merges those conditions with per-user
 * preference values and expands numeric ranges into options, and clearDraft loads a province/city
 * list from a bundled asset.
 */
package com.obdario.marriage.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.ListInitBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.OptionsEntity;
import com.obdario.marriage.bean.SearchParameterEntity;
import com.obdario.marriage.bean.SearchResult;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.task.ActionTask;
import com.obdario.marriage.task.CheckActionTask;
import com.obdario.marriage.task.MarriageDetailsTask;
import com.obdario.marriage.task.MarriageRecordListTask;
import com.obdario.marriage.task.MarriageRecordSubmitTask;
import com.obdario.marriage.task.MarriageSquareListTask;
import com.obdario.marriage.task.MarriageTask;
import com.obdario.marriage.task.MyMarriageListTask;
import com.obdario.marriage.task.SearchTask;
import com.obdario.marriage.task.SubmitMarriageTask;
import com.obdario.model.entity.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 婚恋相关页面的 Presenter
 */
public class MarriagePresenter implements MarriageContract.Presenter {

    public static final String  ACTION_PUSH         = "push";
    public static final String  ACTION_CHECK        = "check";
    public static final String ACTION_AGAIN="again";
    /**
     * One parser instance serves both the cached search JSON in cancelPublish and the bundled
     * university list read in applySearchDefaults.
     */
    private GsonParser                  jsonParser  = new GsonParser();
    /**
     * Each view field is assigned by exactly one constructor, so an instance normally holds one
     * non-null view and callbacks aimed at the others do nothing; detach sets them all back to
     * null.
     */
    private MarriageContract.DetailsView       detailsView;
    private MarriageContract.RecordListView    recordListView;
    private MarriageContract.EditView          profileView;
    private MarriageContract.SquareView        squareView;
    private MarriageContract.ConditionView     searchView;
    private MarriageContract.MyMarriageView    myMarriageView;
    private MarriageContract.PublishView       submitView;
    private MarriageContract.RecordSubmitView recordSubmitView;

    /**
     * Every constructor stores its view and then calls setPresenter(this) on it, so the view
     * receives this presenter as soon as it is built and can call back into it right away.
     */
    public MarriagePresenter(MarriageContract.SquareView view) {
        squareView = view;
        squareView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.ConditionView view) {
        searchView = view;
        searchView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.PublishView view) {
        submitView = view;
        submitView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.MyMarriageView view) {
        myMarriageView = view;
        myMarriageView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.EditView view) {
        profileView = view;
        profileView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.DetailsView view) {
        detailsView = view;
        detailsView.setPresenter(this);
    }

    public MarriagePresenter(MarriageContract.RecordSubmitView view) {
        recordSubmitView = view;
        recordSubmitView.setPresenter(this);
    }


    public MarriagePresenter(MarriageContract.RecordListView view) {
        recordListView = view;
        recordListView.setPresenter(this);
    }

    /**
     * Builds the per-user preference key for a condition's display name, for example key "gender"
     * gives "KEY_MARRIAGE_gender_NAME"; the matching value key comes from valueKey.
     */
    private String nameKey(String name) {
        return "KEY_MARRIAGE_" + name + "_NAME";
    }

    /**
     * Companion to nameKey for the stored value, for example "age" gives "KEY_MARRIAGE_age_VALUE";
     * both keys are also scoped by currentUserId when read or written.
     */
    private String valueKey(String value) {
        return "KEY_MARRIAGE_" + value + "_VALUE";
    }

    /**
     * Read from the session on every call rather than cached, so preference keys always follow
     * whichever user is signed in at that moment.
     */
    private String currentUserId() {
        return UserSession.getInstance().getUserId();
    }

    /**
     * Nothing is loaded on start; each screen asks for its data through the explicit request
     * methods below.
     */
    @Override
    public void start() {

    }

    /**
     * Loads one page of the square list; on success the view gets the result together with the
     * page number taken from the same request object.
     */
    @Override
    public void requestMarriageList(MarriageListRequest request) {
        new MarriageSquareListTask(new AsyncTaskCallback<MarriageSquareListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageSquareListBean squareListBean) {
                // The view can be detached while the task is running, so the callback checks for
                // null instead of assuming the screen is still alive.
                if (squareView != null) {
                    squareView.showSquareList(squareListBean, request.getPage());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (squareView != null) {
                    squareView.showSquareError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, request).execute();
    }

    /**
     * Persists the user's chosen name and value for every condition under that user's keys, and
     * these are the values applySearchDefaults later reads back as the saved selection. An empty
     * list writes nothing.
     */
    @Override
    public void saveSearchParams(List<SearchParameterEntity> array) {
        for (SearchParameterEntity model : array) {
            PreferenceStore.getInstance().saveUserString(currentUserId(), nameKey(model.getKey()), model.getName());
            PreferenceStore.getInstance().saveUserString(currentUserId(), valueKey(model.getKey()), model.getValue());
        }
    }

    /**
     * Starts an ActionTask with the session key, picture, text and the two visibility flags. The
     * result and any error are delivered only to myMarriageView, and the error goes to
     * showCancelError.
     */
    @Override
    public void publishMarriage(String session_key, String user_info_pic, String user_info_text, String is_birth_visible, String is_contact_visible) {
        new ActionTask(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean actionBean) {
                if (myMarriageView != null) {
                    myMarriageView.showAction(actionBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Errors from this task reach the my-marriage screen through its cancel-error
                // handler.
                if (myMarriageView != null) {
                    myMarriageView.showCancelError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, session_key, user_info_pic, user_info_text, is_birth_visible, is_contact_visible).execute();
    }

    /**
     * Submits the full profile through SubmitMarriageTask. On success, every original argument is
     * handed back with the server result, so the publish screen or the my-marriage screen,
     * whichever is attached, can act on exactly what was sent.
     */
    @Override
    public void submitMarriage(HashMap<String, String> params, List<MarriagePicBean> picUrlList, String hobby, String lovelyGirl, String love_view, String checked, String society, List<DartConditionBean> list, boolean time) {
        new SubmitMarriageTask(new AsyncTaskCallback<SubmitActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(SubmitActionBean actionBean) {
                if (submitView != null) {
                    submitView.showPublishResult(actionBean, params, picUrlList, hobby, lovelyGirl, love_view, checked, society, list, time);
                }
                if (myMarriageView != null) {
                    myMarriageView.showSubmitSuccess(actionBean, params, picUrlList, hobby, lovelyGirl, love_view, checked, society, list, time);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Each attached view gets its own error handler: the publish screen uses
                // showPublishError and the my-marriage screen uses showNetError.
                if (submitView != null) {
                    submitView.showPublishError(apiError);
                }
                if (myMarriageView != null) {
                    myMarriageView.showNetError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, params, picUrlList, hobby, lovelyGirl, love_view, checked, society, list, time).execute();
    }

    /**
     * Drops every view reference so that task callbacks arriving after the screen is gone find
     * null and return without touching it. Call this when the bound view is destroyed.
     */
    @Override
    public void detach() {
        if (this.profileView != null) {
            this.profileView = null;
        }
        if (this.squareView != null) {
            this.squareView = null;
        }
        if (this.searchView != null) {
            this.searchView = null;
        }
        if (this.myMarriageView != null) {
            this.myMarriageView = null;
        }
        if (this.submitView != null) {
            this.submitView = null;
        }
        if (this.detailsView != null) {
            this.detailsView = null;
        }
        if (this.recordSubmitView != null) {
            this.recordSubmitView = null;
        }
        if (this.recordListView != null) {
            this.recordListView = null;
        }
    }

    /**
     * Despite its parameter, this drives the search-condition dialog in two phases. First it shows
     * cached conditions, or the built-in set if the cache is blank. Then it fetches fresh
     * conditions for userID and shows them again. This ordering lets the dialog open without
     * waiting for the network.
     */
    @Override
    public void cancelPublish(String userID) {
        // Same cache key that the success callback below writes, so each successful fetch becomes
        // the starting data for the next call.
        String storedSearchData = CacheManager.getInstance().getString("KEY_MARRIAGE_SEARCH");
        if (StringUtils2.isBlank(storedSearchData)) {
            //缓存为空时使用内置的默认搜索条件
            storedSearchData = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"condition\":[{\"key\":\"gender\",\"type\":\"1\",\"style\":\"2\",\"title\":\"性别\",\"default_desc\":\"男\",\"default_value\":\"1\",\"options\":[{\"name\":\"男\",\"value\":\"1\"},{\"name\":\"女\",\"value\":\"2\"}]},{\"key\":\"age\",\"type\":\"2\",\"style\":\"2\",\"title\":\"年龄\",\"section\":\"18|80|岁\",\"default_desc\":\"不限\",\"default_value\":\"18|80\",\"options\":[]},{\"key\":\"height\",\"type\":\"2\",\"style\":\"2\",\"title\":\"身高\",\"section\":\"150|200|cm\",\"default_desc\":\"不限\",\"default_value\":\"150|200\",\"options\":[]},{\"key\":\"location\",\"type\":\"4\",\"style\":\"2\",\"title\":\"地区\",\"default_desc\":\"不限\",\"default_value\":\"广东|深圳\",\"options\":[]},{\"key\":\"education\",\"type\":\"1\",\"style\":\"2\",\"title\":\"学历\",\"default_desc\":\"不限\",\"default_value\":\"0\",\"options\":[{\"name\":\"不限\",\"value\":\"0\"},{\"name\":\"初中及以上\",\"value\":\"1\"},{\"name\":\"中专及以上\",\"value\":\"2\"},{\"name\":\"高中及以上\",\"value\":\"3\"},{\"name\":\"大专及以上\",\"value\":\"4\"},{\"name\":\"本科及以上\",\"value\":\"5\"},{\"name\":\"双学士及以上\",\"value\":\"6\"},{\"name\":\"硕士及以上\",\"value\":\"7\"},{\"name\":\"博士\",\"value\":\"8\"}]}],\"icon\":\"http:\\/\\/img1.example\\/marriage\\/marriage_search.png\"}}";
        }
        if (StringUtils2.isNotEmpty(storedSearchData)) {
            // Parsing and applying with finish=false only reads saved preferences into the models
            // and writes no server defaults, because this data may be stale.
            SearchResult result = jsonParser.fromJson(storedSearchData, SearchResult.class);
            applySearchDefaults(result.data.condition, false);
            if (searchView != null) {
                // applySearchDefaults must run before this call, since it fills in the names,
                // values and range options the dialog displays.
                searchView.showSearchDialog(result.data.dialog, result.data.condition, result.data.icon, "");
            }
        }
        // Network refresh. On success the defaults are applied with finish=true, so
        // server-provided default values are written to preferences before the dialog is shown
        // again.
        new SearchTask(new AsyncTaskCallback<SearchResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchResult result) {
                if (result != null) {
                    applySearchDefaults(result.data.condition, true);
                    if (searchView != null) {
                        searchView.showSearchDialog(result.data.dialog, result.data.condition, result.data.icon, "");
                    }
                    // Caches the raw JSON kept on the result, not a re-serialised object, so the
                    // next call can parse it exactly as the server sent it.
                    CacheManager.getInstance().putString("KEY_MARRIAGE_SEARCH", result.jsonData);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // On failure the dialog already shown from the cache stays as it is, and the view
                // only receives the error.
                if (searchView != null) {
                    searchView.showSearchError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userID).execute();
    }


    /**
     * 把服务端下发的默认条件写入本地偏好，并为每个条件补全默认名称、默认值和可选项
     */
    private void applySearchDefaults(List<SearchParameterEntity> condition, boolean finish) {
        // A null list is ignored. Otherwise every condition model is modified in place and nothing
        // is returned.
        if (condition == null) {
            return;
        }

        for (SearchParameterEntity model : condition) {
            String defaultValue = model.getDefault_value();
            // Only the server-fresh pass (finish=true) writes defaults to preferences. The cached
            // pass skips this block and only reads what is already stored.
            if (finish) {
                // Looks up the option whose value equals default_value and stores that option's
                // name and the value under the user's name and value keys. If no option matches,
                // the name stays empty and nothing is stored.
                if (StringUtils2.isNotEmpty(defaultValue) && ObjectUtils.isNotEmpty(model.getOptions())) {
                    String name = "";
                    for (OptionsEntity opt : model.getOptions()) {
                        if (defaultValue.equals(opt.getValue())) {
                            name = opt.getName();
                            break;
                        }
                    }

                    if (StringUtils2.isNotEmpty(name)) {
                        PreferenceStore.getInstance().putUserString(currentUserId(), nameKey(model.getKey()), name);
                        PreferenceStore.getInstance().putUserString(currentUserId(), valueKey(model.getKey()), defaultValue);
                    }
                }
                // Besides the generic keys, each known condition key also writes its default to
                // its own dedicated preference key. Most fall back to a fixed value such as "不限"
                // or a full range like "18|80" when the server default is empty. Unknown keys skip
                // this step.
                switch (com.obdario.common.util.StringUtils2.safeString(model.getKey())) {
                    case "gender"://性别
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            // The gender default is stored per user, and when it is empty the
                            // value from CommonUtils.getDefaultGender() is used instead, with null
                            // turned into an empty string.
                            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getDefaultGender()));
                        }
                        break;
                    case "age"://年龄
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
                        }
                        break;
                    case "height"://身高
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
                        }
                        break;
                    case "hometown"://家乡
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "");
                        }
                        break;
                    case "location"://地区
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            // A location default equal to CommonUtils.getDefaultArea() is stored
                            // as null rather than as the area string, and an empty default stores
                            // that default area instead.
                            if (!defaultValue.equals(CommonUtils.getDefaultArea())) {
                                PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), defaultValue);
                            } else {
                                PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), null);
                            }
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getDefaultArea()));
                        }
                        break;
                    case "avatar_verify"://头像认证
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            // This key has no user-id suffix, so the avatar-verify status is
                            // shared by all users on the device. The default string is converted
                            // with parseInt before being stored.
                            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS", com.obdario.common.util.StringUtils2.parseInt(defaultValue));
                        } else {
                            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS", CommonUtils.getAvatarStatus());
                        }
                        break;
                    case "school"://学校
                        defaultValue = model.getDefault_value();
                        // Both "0" and an empty default reset the school selection (id and name)
                        // to "不限". Any other value is treated as a university id.
                        if (StringUtils2.isNotEmpty(defaultValue) && !"0".equals(defaultValue)) {
                            // If the stored id already equals the default, the case is left early
                            // and the asset file is never read.
                            String universityID = PreferenceStore.getInstance().getString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
                            if (defaultValue.equals(universityID)) {
                                break;
                            }
                            // The university list is read from the edu.json asset. An empty read
                            // leaves the stored selection unchanged.
                            String defaultDatajson = com.rensavio.obdario.commonlibrary.utils.CommonUtils.readAssetFile("edu.json");
                            if (EmptyUtils.isEmpty(defaultDatajson)) {
                                break;
                            }
                            List<UniversityBean> array = jsonParser.fromJson(defaultDatajson, new TypeToken<List<UniversityBean>>() {
                            }.getType());
                            // The first university whose id equals the default supplies both the
                            // stored id and the stored name. If none matches, nothing is written.
                            for (UniversityBean bean : array) {
                                if (defaultValue.equals(bean.getId())) {
                                    PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), bean.getId());
                                    PreferenceStore.getInstance().putString("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), bean.getName());
                                    break;
                                }
                            }
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
                            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                        }
                        break;
                    case "education"://教育
                        defaultValue = model.getDefault_value();
                        // Education and income store the value first and then, when options exist,
                        // the name of the first option with that value. If no option matches, the
                        // stored name keeps whatever it held before.
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), defaultValue);
                            if (EmptyUtils.isNotEmpty(model.getOptions())) {
                                for (OptionsEntity opt : model.getOptions()) {
                                    if (opt.getValue().equals(defaultValue)) {
                                        PreferenceStore.getInstance().putString("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), com.obdario.common.util.StringUtils2.safeString(opt.getName()));
                                        break;
                                    }
                                }
                            }
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
                            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                        }
                        break;
                    case "income"://收入
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), defaultValue);
                            if (EmptyUtils.isNotEmpty(model.getOptions())) {
                                for (OptionsEntity opt : model.getOptions()) {
                                    if (opt.getValue().equals(defaultValue)) {
                                        PreferenceStore.getInstance().putString("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), com.obdario.common.util.StringUtils2.safeString(opt.getName()));
                                        break;
                                    }
                                }
                            }
                        } else {
                            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
                            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                        }
                        break;
                    case "job"://工作
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            // Job and constellation store only a value, with "不限" as the fallback,
                            // and no separate name key.
                            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
                        }
                        break;
                    case "constellation"://星座
                        defaultValue = model.getDefault_value();
                        if (StringUtils2.isNotEmpty(defaultValue)) {
                            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), defaultValue);
                        } else {
                            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
                        }
                        break;
                }
            }
            // For conditions that have options, the first option becomes the default. The saved
            // name and value are read back with that first option as the fallback, so a user with
            // nothing saved sees the first option selected.
            if (EmptyUtils.isNotEmpty(model.getOptions())) {
                String name = model.getOptions().get(0).getName();
                String value = model.getOptions().get(0).getValue();
                model.setNameDefault(name);
                model.setValueDefault(value);
                String savedName = PreferenceStore.getInstance().getUserString(currentUserId(), nameKey(model.getKey()), name);
                String savedValue = PreferenceStore.getInstance().getUserString(currentUserId(), valueKey(model.getKey()), value);
                // name1 is read with an empty fallback only to tell whether the user has ever
                // saved a gender choice. The read above cannot show this, because it falls back to
                // the first option's name.
                if ("gender".equals(model.getKey())) {
                    String name1 = PreferenceStore.getInstance().getUserString(currentUserId(), nameKey(model.getKey()), "");
                    String defaultGender = ApplicationBase.getUserInfo().getGender();
                    // 默认选中与自己性别不同的选项
                    for (OptionsEntity entity : model.getOptions()) {
                        // Takes the first option that differs from the current user's gender and
                        // is not "不限". It becomes the default in every case, and also the
                        // selection when nothing was saved, so a male user with options 男/女 gets
                        // 女.
                        if (!entity.getValue().equals(defaultGender) && !"不限".equals(entity.getName())) {
                            if (StringUtils2.isBlank(name1)) {
                                savedName = entity.getName();
                                savedValue = entity.getValue();
                            }
                            name = entity.getName();
                            value = entity.getValue();
                            break;
                        }
                    }
                } else if ("avatar_verify".equals(model.getKey())) {
                    // For avatar_verify, the default becomes the option whose value equals the
                    // current avatar status as text, for example status 1 matches value "1". If no
                    // option matches, the first option stays the default.
                    int avatarStatus = CommonUtils.getAvatarStatus();
                    for (OptionsEntity entity : model.getOptions()) {
                        if (StringUtils2.nullToEmpty(entity.getValue()).equals(avatarStatus + "")) {
                            name = entity.getName();
                            value = entity.getValue();
                            break;
                        }
                    }
                }

                // Defaults are set again here because the gender and avatar branches may have
                // changed name and value after the first assignment above.
                model.setNameDefault(name);
                model.setValueDefault(value);
                model.setName(savedName);
                model.setValue(savedValue);
            } else {
                // Conditions without options, including range conditions whose options list is
                // still empty at this point, fall back to "不限" for both the saved selection and
                // the default.
                String name = PreferenceStore.getInstance().getUserString(currentUserId(), nameKey(model.getKey()), "不限");
                String value = PreferenceStore.getInstance().getUserString(currentUserId(), valueKey(model.getKey()), "不限");
                model.setNameDefault("不限");
                model.setValueDefault("不限");
                model.setName(name);
                model.setValue(value);
                // The age default comes from a separately stored age limit. If that limit differs
                // from the full "18|80" range, it becomes the default value and a formatted label,
                // for example "20|30" becomes "20岁-30岁".
                if ("age".equals(model.getKey())) {
                    String defaultAge = PreferenceStore.getInstance().getString("marriage_key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
                    if (!defaultAge.equals("18|80")) {
                        model.setValueDefault(defaultAge);
                        String age_unit = "岁";
                        if (StringUtils2.isNotEmpty(model.getSection())) {
                            // The unit is taken from the third part of the "start|end|unit"
                            // section, and "岁" is kept unless the section has exactly three parts.
                            String[] ages = model.getSection().split("\\|");
                            if (EmptyUtils.isNotEmpty(ages) && ages.length == 3) {
                                age_unit = ages[2];
                            }
                        }
                        model.setNameDefault(formatAgeRange(defaultAge, age_unit));
                    }
                }
            }

            // A "start|end|unit" section replaces the condition's options with one option per
            // integer in the range. This runs last, so it overwrites any options used earlier in
            // this pass.
            if (StringUtils2.isNotEmpty(model.getSection())) {
                List<OptionsEntity> options = new ArrayList<>();
                // Only age and height get a leading "不限" option. For example, "18|80|岁" yields
                // "不限" followed by "18岁" through "80岁": 1 + 63 = 64 options, with values "18" to
                // "80".
                if ("age".equals(model.getKey()) || "height".equals(model.getKey())) {
                    options.add(createUnlimitedOption());
                }

                String[] ages = model.getSection().split("\\|");
                if (EmptyUtils.isNotEmpty(ages) && ages.length == 3) {
                    // Non-numeric bounds make parseInt throw NumberFormatException. If start is
                    // greater than end, no numbered options are added, and a section that does not
                    // have exactly three parts leaves only the "不限" entry, if any.
                    int startAge = Integer.parseInt(ages[0]);
                    int endAge = Integer.parseInt(ages[1]);
                    String unit = ages[2];
                    model.setUnit(unit);
                    for (int i = startAge; i <= endAge; i++) {
                        OptionsEntity entity = new OptionsEntity();
                        entity.setName(i + unit);
                        entity.setValue(String.valueOf(i));
                        options.add(entity);
                    }
                }
                model.setOptions(options);
            }
        }
    }


    /**
     * Turns a "begin|end" range into a label. For example ("20|30", "岁") gives "20岁-30岁" and
     * ("25|25", "岁") gives "25岁". A null or empty string, a string without exactly two parts, a
     * "不限" begin, or the full 18 to 80 range gives "不限".
     */
    private String formatAgeRange(String ageRange, String age_unit) {
        if (!com.obdario.common.util.StringUtils2.isNullOrEmpty(ageRange)) {
            String[] ages = ageRange.split("\\|");
            if (EmptyUtils.isNotEmpty(ages) && ages.length == 2) {
                String begin = ages[0];
                begin = com.obdario.common.util.StringUtils2.safeString(begin);
                String end = ages[1];
                end = com.obdario.common.util.StringUtils2.safeString(end);
                if ("不限".equals(begin)) {
                    return "不限";
                }
                if ("18".equals(begin) && "80".equals(end)) { // 没有选择
                    return "不限";
                }
                // Equal ends collapse to a single value, so the label does not read like
                // "25岁-25岁".
                if (begin.equals(end)) {
                    return begin + age_unit;
                }
                return begin + age_unit + "-" + end + age_unit;
            }
        }
        return "不限";
    }

    /**
     * Returns a new "不限" option on each call, used as the no-limit entry at the head of range
     * lists; both its name and value are "不限".
     */
    private OptionsEntity createUnlimitedOption() {
        OptionsEntity entity = new OptionsEntity();
        entity.setName("不限");
        entity.setValue("不限");
        return entity;
    }


    /**
     * Resubmits a record through MarriageRecordSubmitTask, and only recordSubmitView receives the
     * result or the error.
     */
    @Override
    public void republish(String session_key, String user_info_pic, String user_info_text) {
        new MarriageRecordSubmitTask(new AsyncTaskCallback<MarriageRecordSubmitBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageRecordSubmitBean marriageRecordSubmitBean) {
                if (recordSubmitView != null) {
                    recordSubmitView.showSubmitResult(marriageRecordSubmitBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (recordSubmitView != null) {
                    recordSubmitView.showSubmitError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, session_key, user_info_pic, user_info_text).execute();

    }

    /**
     * Loads the profile for userId through MarriageTask into the edit view. Its errors go to
     * showEditError.
     */
    @Override
    public void loadDetail(String userId) {
        new MarriageTask(new AsyncTaskCallback<MarriageBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageBean bean) {
                if (profileView != null) {
                    profileView.showMarriage(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (profileView != null) {
                    profileView.showEditError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId).execute();
    }

    /**
     * Runs MarriageDetailsTask with the given arguments. One result feeds both the details screen
     * and the publish screen's edit form, whichever is attached, and errors go to both in the same
     * way.
     */
    @Override
    public void delayPublish(String params, String user_info_pic, String user_info_text) {
        new MarriageDetailsTask(new AsyncTaskCallback<MarriageDetailsBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageDetailsBean marriageDetailsBean) {
                if (detailsView != null) {
                    detailsView.showDetails(marriageDetailsBean);
                }
                if (submitView != null) {
                    submitView.showEditDetails(marriageDetailsBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (detailsView != null) {
                    detailsView.showDetailsError(apiError);
                }
                if (submitView != null) {
                    submitView.showLoadError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, params, user_info_pic, user_info_text).execute();
    }

    /**
     * Runs CheckActionTask. On success the four inputs are passed back with the check result, so
     * the my-marriage screen can continue with what it submitted. Errors go to showMyListError.
     */
    @Override
    public void checkPublish(String user_info_pic, String user_info_text, String user_info_photo, String user_info_video) {
        new CheckActionTask(new AsyncTaskCallback<CheckActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckActionBean actionBean) {
                if (myMarriageView != null) {
                    myMarriageView.showCheckResult(actionBean, user_info_pic, user_info_text, user_info_photo, user_info_video);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (myMarriageView != null) {
                    myMarriageView.showMyListError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, user_info_pic, user_info_text, user_info_photo, user_info_video).execute();
    }

    /**
     * Runs MyMarriageListTask with the session key, page and who. The list that comes back is
     * shown for that page, and errors reach showDeleteError.
     */
    @Override
    public void deleteRecord(String session_key, final int page, String who) {
        new MyMarriageListTask(new AsyncTaskCallback<MyMarriageListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MyMarriageListBean marriageRecordListBean) {
                if (myMarriageView != null) {
                    myMarriageView.showMyList(marriageRecordListBean, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (myMarriageView != null) {
                    myMarriageView.showDeleteError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, session_key, page, who).execute();
    }

    /**
     * The task receives id, page and session_key in that order, which differs from this method's
     * parameter order. The page is also passed back with the result.
     */
    @Override
    public void loadMarriageList(int page, String session_key, String id) {
        new MarriageRecordListTask(new AsyncTaskCallback<MarriageRecordListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageRecordListBean recordListBean) {
                if (recordListView != null) {
                    recordListView.showRecordList(recordListBean, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (recordListView != null) {
                    recordListView.showRecordError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, id, page, session_key).execute();
    }

    /**
     * Expands each bean's "start|end|unit" section into numbered options in the same way as
     * applySearchDefaults. A null or empty list returns at once, and beans without a section are
     * left alone.
     */
    public void initListOptions(List<ListInitBean> listInitBeans) {
        if (listInitBeans == null || listInitBeans.size() == 0) {
            return;
        }
        for (ListInitBean bean : listInitBeans) {
            if (StringUtils2.isNotEmpty(bean.getSection())) {
                List<OptionsEntity> options = new ArrayList<>();
                // Here only height gets a leading "不限" option, not age. For example "150|200|cm"
                // gives "不限" plus "150cm" through "200cm", 52 options in all.
                if ("height".equals(bean.getKey())) {
                    options.add(createUnlimitedOption());
                }
                String[] ages = bean.getSection().split("\\|");
                if (EmptyUtils.isNotEmpty(ages) && ages.length == 3) {
                    int startAge = Integer.parseInt(ages[0]);
                    int endAge = Integer.parseInt(ages[1]);
                    String unit = ages[2];
                    bean.setUnit(unit);
                    for (int i = startAge; i <= endAge; i++) {
                        OptionsEntity entity = new OptionsEntity();
                        entity.setName(i + unit);
                        entity.setValue(String.valueOf(i));
                        options.add(entity);
                    }
                }
                bean.setOptions(options);
            }
        }
    }

    /**
     * Reads the bundled city.json into province and city lists for the search and publish screens.
     * doInBackground parses the file, and onPostExecute builds the lists and hands them to the
     * views.
     */
    @Override
    public void clearDraft() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... aVoid) throws JSONException {
                // An empty asset read returns null, and onPostExecute then does nothing.
                String cityjson = com.rensavio.obdario.commonlibrary.utils.CommonUtils.readAssetFile("city.json");
                if (EmptyUtils.isEmpty(cityjson)) {
                    return null;
                }
                return new Gson().fromJson(cityjson, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData assetJsonData) {
                super.onPostExecute(assetJsonData);
                if (assetJsonData != null) {
                    try {
                        List<Province> provinceArray = assetJsonData.DATA;
                        if (EmptyUtils.isNotEmpty(provinceArray)) {
                            // provinces and cities are parallel lists: index i of cities holds the
                            // cities of provinces[i], so both must always be appended together.
                            List<String> provinces = new ArrayList<>();
                            ArrayList<List<String>> cities = new ArrayList<>();
                            // A placeholder province fills index 0 of both lists with "不限", giving
                            // the pickers a no-limit choice ahead of the real provinces.
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> cityss = new ArrayList<>();
                            cityss.add("不限");
                            province.setCityArray(cityss);
                            provinces.add(province.getProvince());
                            cities.add(province.getCityArray());
                            if (EmptyUtils.isNotEmpty(provinceArray)) {
                                for (Province bean : provinceArray) {
                                    provinces.add(bean.state);
                                    cities.add(bean.cities);
                                }
                            }
                            // The same lists go to whichever of the search and publish views is
                            // attached; the others receive nothing.
                            if (searchView != null) {
                                searchView.showSearchOptions(provinces, cities);
                            }
                            if (submitView != null) {
                                submitView.showPublishOptions(provinces, cities);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building the lists is printed and swallowed, so no
                        // view gets options and no error is reported to the user.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }





}
