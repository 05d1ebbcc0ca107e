/*
 * Drives the nearby-people search screens by loading search-condition settings, turning them into
 * one list of SearchParameterEntity items and handing that list to a condition view, and by
 * fetching banners and user pages for a result view. Each of setSearchKeyword, removeParam and
 * selectCondition first renders the copy held in the per-user AppCache, then renders again from
 * the network. On the network pass, showSearchResult also copies the server's last-used conditions
 * into preferences and saves the raw JSON back to the cache. The cacheEntity field carries the
 * loaded cache row from these loaders into that final save, and userStore must be created by
 * start() before any loader runs. Selected names and values live in per-user preference files,
 * which showSearchParams and saveOptionSelection write and showSearchResult reads.
 */
package com.obdario.nearby.search;

import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache3.AppCache;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.task.DynamicBannerLoadTask;
import com.obdario.model.entity.Province;
import com.obdario.nearby.asynctask.SearchItemTask;
import com.obdario.nearby.asynctask.SearchResultTask;
import com.obdario.nearby.asynctask.SearchUserListTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.nearby.model.bean.SearchParameterListBean;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Each constructor sets only one of the two view fields, so an instance serves either the
 * condition screen or the result screen, and callbacks for the other screen do nothing.
 */
public class NearBySearchPresenter implements SearchContract.SearchPresenter {
    public static final String TAG                          = "NearBySearchPresenter";

    /**
     * Set only by the ConditionView constructor and cleared by detachView. Every asynchronous
     * callback checks it for null because a task can finish after the view has gone.
     */
    private SearchContract.ConditionView searchView;

    /**
     * Set only by the ResultView constructor and cleared by detachView. Banner and user-list
     * callbacks check it for null before use.
     */
    private SearchContract.ResultView    userListView;

    /**
     * Stays null until start() runs. setSearchKeyword, removeParam and selectCondition dereference
     * it without a check, so start() must be called first.
     */
    private AppCache                  userStore;
    /**
     * [搜索参数缓存]
     */
    private AppCacheEntity cacheEntity;

    /**
     * Wires a result-list screen and registers this presenter with it. searchView stays null, so
     * isRefreshing, the config loaders and reset never reach a condition dialog from this
     * instance.
     */
    public NearBySearchPresenter(SearchContract.ResultView view){
        userListView = view;
        userListView.setPresenter(this);
    }

    /**
     * Despite the query-like name, copies the stored marriage-conditions JSON into the
     * SharePreferenceHelp selection keys. It returns true when at least one of age, height,
     * education, income or area was present.
     */
    @Override public boolean hasMoreData() {
        // A non-zero per-user "key_is_search_" flag returns false before any preference is
        // written. A zero or missing flag lets the copy go ahead.
        if(PreferenceStore.getInstance().getInt3("key_is_search_"+ UserSession.getInstance().getUserId())!=0){
            return false;
        }
        // The key carries the user id, so each account reads only its own saved conditions.
        String json = PreferenceStore.getInstance().getString4("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_"+UserSession.getInstance().getUserId());
        if (StringUtils2.isBlank(json)){
            return false;
        }
        // Blank JSON is handled above; a parse that yields null is treated the same way, returning
        // false with nothing written.
        MarriageConditionsNearlist marriageConditionsNearlist = new GsonParser().fromJson(json,MarriageConditionsNearlist.class);
        if (marriageConditionsNearlist == null){
            return false;
        }
        boolean flag = false;
        // The age string is stored verbatim as the selected range, for example "20|30".
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getAge())){
            if(marriageConditionsNearlist.getAge().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(),"18|80");
            }else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(), marriageConditionsNearlist.getAge());
            }
            flag = true;
        }
        // Height is copied verbatim into its selected key and marks the result true.
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getHeight())){
            if(marriageConditionsNearlist.getHeight().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(),"");
            }else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(), marriageConditionsNearlist.getHeight());
            }
            flag = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getEducation())){
            if(marriageConditionsNearlist.getEducation().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),"");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(),"");
            }else {
                // Education is expected as "value|name". For example "4|Degree" stores value "4"
                // and name "Degree". A string without "|", or one that splits into fewer than two
                // parts, writes nothing but still sets flag to true below.
                if(marriageConditionsNearlist.getEducation().contains("|")){
                    String[] args = marriageConditionsNearlist.getEducation().split("\\|");
                    if(EmptyUtils.isNotEmpty(args.length)&&args.length>=2){
                        String value = args[0];
                        String name = args[1];
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),value);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(),name);

                    }
                }
            }
            flag = true;
        }
        // Income follows the same "value|name" rule as education, writing both the value key and
        // the name key.
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getIncome())){
            if(marriageConditionsNearlist.getIncome().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(),"");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(),"");
            }else {
                if(marriageConditionsNearlist.getIncome().contains("|")){
                    String[] args = marriageConditionsNearlist.getIncome().split("\\|");
                    if(EmptyUtils.isNotEmpty(args.length)&&args.length>=2){
                        String value = args[0];
                        String name = args[1];
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(),value);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(),name);
                    }
                }
            }
            flag = true;
        }
        // The area is stored as "province|city" with a missing side turned into empty text. For
        // example province "P" with a null city is stored as "P|".
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_province())||StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_city())){
            String area = StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_province())+"|"+StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_city());
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+UserSession.getInstance().getUserId(),area);
            flag = true;
        }
        return flag;
    }

    /**
     * Performs the same preference copy as hasMoreData but skips the "key_is_search_" guard. When
     * anything was copied, it also shows the notice message as a toast and closes the condition
     * dialog.
     */
    @Override public boolean isRefreshing() {
        String json = PreferenceStore.getInstance().getString4("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_"+UserSession.getInstance().getUserId());
        if (StringUtils2.isBlank(json)){
            return false;
        }
        MarriageConditionsNearlist marriageConditionsNearlist = new GsonParser().fromJson(json,MarriageConditionsNearlist.class);
        if (marriageConditionsNearlist == null){
            return false;
        }
        boolean flag = false;
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getAge())){
            if(marriageConditionsNearlist.getAge().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(),"18|80");
            }else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(), marriageConditionsNearlist.getAge());
            }
            flag = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getHeight())){
            if(marriageConditionsNearlist.getHeight().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(),"");
            }else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(), marriageConditionsNearlist.getHeight());
            }
            flag = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getEducation())){
            if(marriageConditionsNearlist.getEducation().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),"");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(),"");
            }else {
                if(marriageConditionsNearlist.getEducation().contains("|")){
                    String[] args = marriageConditionsNearlist.getEducation().split("\\|");
                    if(EmptyUtils.isNotEmpty(args.length)&&args.length>=2){
                        String value = args[0];
                        String name = args[1];
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(),value);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(),name);

                    }
                }
            }
            flag = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getIncome())){
            if(marriageConditionsNearlist.getIncome().equals("")){
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(),"");
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(),"");
            }else {
                if(marriageConditionsNearlist.getIncome().contains("|")){
                    String[] args = marriageConditionsNearlist.getIncome().split("\\|");
                    if(EmptyUtils.isNotEmpty(args.length)&&args.length>=2){
                        String value = args[0];
                        String name = args[1];
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(),value);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(),name);
                    }
                }
            }
            flag = true;
        }
        if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_province())||StringUtils2.isNotEmpty(marriageConditionsNearlist.getSearch_city())){
            String area = StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_province())+"|"+StringUtils2.nullToEmpty(marriageConditionsNearlist.getSearch_city());
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+UserSession.getInstance().getUserId(),area);
            flag = true;
        }
        // The toast appears only when some condition was copied and the notice text is non-empty.
        if(flag){
            if(StringUtils2.isNotEmpty(marriageConditionsNearlist.getNotice_message())){
                ToastUtil.show(marriageConditionsNearlist.getNotice_message());
            }
        }
        if(flag){
            // searchView is null on result-screen instances, so only a condition-screen presenter
            // closes its dialog here.
            if(this.searchView!=null){
                this.searchView.dismissDialog();
            }
        }
        return flag;
    }

    /**
     * Renders the settings cached under KEY_SEARCH_PARMEAR at once with isCache true, then starts
     * SearchResultTask. Its success renders again with isCache false, which applies condition_info
     * and saves the new JSON.
     */
    @Override public void setSearchKeyword(final String randomRegist) {
        // Kept in the field so the later network render can reuse this row. When nothing is
        // cached, showSearchResult builds a new entity for the save.
        cacheEntity = userStore.loadJsonData("KEY_SEARCH_PARMEAR");
        if (cacheEntity != null) {
            String result = cacheEntity.getJson();
            // A null parse result is passed on as is, and showSearchResult returns early on null
            // or on null data.
            SearchResult searchResult = new GsonParser().fromJson(result,SearchResult.class);
            showSearchResult(randomRegist,cacheEntity,searchResult,true);
            Logger2.log(TAG, ""+cacheEntity.getJson());
        } else {
            Logger2.log(TAG, "");
        }

        Logger2.log(TAG, "");

        new SearchResultTask(new AsyncTaskCallback<SearchResult>() {

            @Override
            public void doAfterAscTaskSuccess(SearchResult model) {
                Logger2.log(TAG, "网络请求成功");
                // Reads the cacheEntity field when the callback runs, not when the task starts.
                // The row saved is whichever one the most recent loader stored there.
                showSearchResult(randomRegist,cacheEntity, model,false);

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                Logger2.log(TAG, "");
                // Load errors go to the condition view only, and only if it is still attached.
                if (searchView != null)
                    searchView.showConfigError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        },randomRegist).execute();
    }

    /**
     * Follows the same cache-then-network flow as setSearchKeyword but reads
     * KEY_SEARCH_SAMPLE_PARMEAR. That is the key showSearchResult writes when randomRegist is "1"
     * and the page style is not "2".
     */
    @Override
    public void removeParam(final String randomRegist) {
        cacheEntity = userStore.loadJsonData("KEY_SEARCH_SAMPLE_PARMEAR");
        if (cacheEntity != null) {
            String result = cacheEntity.getJson();
            SearchResult searchResult = new GsonParser().fromJson(result,SearchResult.class);
            showSearchResult(randomRegist,cacheEntity,searchResult,true);
            Logger2.log(TAG, ""+cacheEntity.getJson());
        } else {
            Logger2.log(TAG, "");
        }

        Logger2.log(TAG, "");

        new SearchResultTask(new AsyncTaskCallback<SearchResult>() {

            @Override
            public void doAfterAscTaskSuccess(SearchResult model) {
                Logger2.log(TAG, "网络请求成功");
                showSearchResult(randomRegist,cacheEntity, model,false);

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                Logger2.log(TAG, "");
                if (searchView != null)
                    searchView.showConfigError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        },randomRegist).execute();
    }

    /**
     * Fetches the dynamic banner for the given position and passes the banner, or the error, to
     * the result view. The position is echoed back so the view can tell which slot it belongs to.
     */
    @Override
    public void loadSearchConfig(String position) {
        new DynamicBannerLoadTask(position, new AsyncTaskCallback<DynamicBannerResult>() {

            @Override
            public void doAfterAscTaskSuccess(DynamicBannerResult model) {
                if (userListView != null)
                    userListView.showBanner(position, model);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (userListView != null)
                    userListView.showError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).execute();
    }

    /**
     * Reads KEY_SEARCH_NEW_PARMEAR, which holds the SearchItemResult layout where ordinary items
     * are split into hot and senior lists. It converts that layout into the flat SearchResult
     * shape that showSearchResult expects, first from cache and then from SearchItemTask.
     */
    @Override
    public void selectCondition(final String randomRegist) {
        cacheEntity = userStore.loadJsonData("KEY_SEARCH_NEW_PARMEAR");
        if (cacheEntity != null) {
            String result = cacheEntity.getJson();
            SearchItemResult searchResult = new GsonParser().fromJson(result,SearchItemResult.class);
            if(searchResult!=null) {
                // Fields are copied one by one, and the item layout's search_conf becomes
                // search_config in the flat bean.
                SearchResult s = new SearchResult();
                s.jsonData = searchResult.jsonData;
                s.data = new SearchParameterListBean();
                if(searchResult.data!=null) {
                    s.data.condition_info = searchResult.data.condition_info;
                    s.data.dialog = searchResult.data.dialog;
                    s.data.option_tips = searchResult.data.option_tips;
                    s.data.show_local_limit = searchResult.data.show_local_limit;
                    s.data.senior = searchResult.data.senior;
                    s.data.search_basie_icon = searchResult.data.search_basie_icon;
                    s.data.search_advanced_icon = searchResult.data.search_advanced_icon;
                    s.data.search_config = searchResult.data.search_conf;
                    if (s.data.ordinary == null) {
                        s.data.ordinary = new ArrayList<>();
                        // On the cached path, every hot entry is tagged "1" and appended, then
                        // every senior entry is tagged "2" and appended after it. For example hot
                        // [gender, age] and senior [job] become [gender, age, job].
                        if(searchResult.data.ordinary.getHot()!=null) {
                            for (SearchParameterEntity searchParameterEntity : searchResult.data.ordinary.getHot()) {
                                searchParameterEntity.setHotOrOther("1");
                            }
                            s.data.ordinary.addAll(searchResult.data.ordinary.getHot());
                        }
                        if(searchResult.data.ordinary.getSenior()!=null) {
                            for (SearchParameterEntity searchParameterEntity : searchResult.data.ordinary.getSenior()) {
                                searchParameterEntity.setHotOrOther("2");
                            }
                            s.data.ordinary.addAll(searchResult.data.ordinary.getSenior());
                        }
                    }
                }
                // The rebuilt result is shown with isCache true, so no condition_info is applied
                // and nothing is saved back.
                showSearchResult(randomRegist,cacheEntity,s,true);
            }
            Logger2.log(TAG, ""+cacheEntity.getJson());
        } else {
            Logger2.log(TAG, "");
        }

        Logger2.log(TAG, "");

        new SearchItemTask(new AsyncTaskCallback<SearchItemResult>() {

            @Override
            public void doAfterAscTaskSuccess(SearchItemResult model) {
                // A null model or null data renders nothing and saves nothing, so whatever the
                // cached pass showed stays on screen.
                if (model == null) {
                    return;
                }
                if (model.data == null) {
                    return;
                }
                Logger2.log(TAG, "网络请求成功");
                SearchResult data = new SearchResult();
                data.jsonData = model.jsonData;
                data.data = new SearchParameterListBean();
                data.data.condition_info = model.data.condition_info;
                data.data.show_local_limit = model.data.show_local_limit;
                data.data.dialog = model.data.dialog;
                data.data.option_tips = model.data.option_tips;
                data.data.senior = model.data.senior;
                data.data.search_basie_icon = model.data.search_basie_icon;
                data.data.search_advanced_icon = model.data.search_advanced_icon;
                data.data.search_config = model.data.search_conf;
                //ordinary数据组装
                if (data.data.ordinary == null) {
                    data.data.ordinary = new ArrayList<>();
                    // On the network path only three hot entries are kept, in a fixed order of
                    // gender, then age, then location, whatever order the server sends. For
                    // example hot [location, age, gender, income] becomes [gender, age, location],
                    // and income is dropped.
                    if(model.data.ordinary.getHot()!=null) {
                        for (SearchParameterEntity searchParameterEntity : model.data.ordinary.getHot()) {
                            searchParameterEntity.setHotOrOther("1");
                        }
                        for (SearchParameterEntity searchParameterEntity : model.data.ordinary.getHot()) {
                            // Each search loop stops at the first entry with that key, so a
                            // duplicated key contributes only once.
                            if ("gender".equals(searchParameterEntity.getKey())) {
                                data.data.ordinary.add(searchParameterEntity);
                                break;
                            }
                        }
                        for (SearchParameterEntity searchParameterEntity : model.data.ordinary.getHot()) {
                            if ("age".equals(searchParameterEntity.getKey())) {
                                data.data.ordinary.add(searchParameterEntity);
                                break;
                            }
                        }
                        for (SearchParameterEntity searchParameterEntity : model.data.ordinary.getHot()) {
                            if ("location".equals(searchParameterEntity.getKey())) {
                                data.data.ordinary.add(searchParameterEntity);
                                break;
                            }
                        }
                    }
                    // Senior entries are only tagged "2" here and are not appended to ordinary.
                    // They reach the dialog only through whatever data.senior holds.
                    if(model.data.ordinary.getSenior()!=null) {
                        for (SearchParameterEntity searchParameterEntity : model.data.ordinary.getSenior()) {
                            searchParameterEntity.setHotOrOther("2");
                        }
                    }
                }
                // The network pass uses isCache false, so the server's jsonData (still in the
                // SearchItemResult layout) is what gets stored. This is why the cached path parses
                // it as SearchItemResult.
                showSearchResult(randomRegist,cacheEntity, data,false);

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                Logger2.log(TAG, "");
                if (searchView != null)
                    searchView.showConfigError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        },randomRegist).execute();
    }

    /**
     * Opens the AppCache for the current user's database name. It must run before any loader, and
     * it must run again after the user changes.
     */
    @Override
    public void start() {
        userStore = new AppCache(UserSession.getInstance().getDbName());
    }

    /**
     * Builds the per-user file key for a parameter's selected value. For example "age" becomes
     * "KEY_NEARBY_age_VALUE", which pairs with the nameKey result.
     */
    private String valueKey(String propertyKey){
        return "KEY_NEARBY_"+propertyKey+"_VALUE";
    }

    /**
     * Gives the generated age and height option lists a first entry whose name and value are both
     * empty, ahead of the numeric range.
     */
    private SearchParameterEntity.OptionsEntity emptyOption() {
        SearchParameterEntity.OptionsEntity emptyOptionsEntity = new SearchParameterEntity.OptionsEntity();
        emptyOptionsEntity.setName("");
        emptyOptionsEntity.setValue("");
        return emptyOptionsEntity;
    }

    /**
     * After this call, every pending task callback sees null views and skips UI work.
     */
    @Override
    public void detachView() {
        searchView = null;
        userListView = null;
    }

    /**
     * Reads and parses the bundled city.json asset in the background, then builds matching
     * province and city lists for the picker on the condition view.
     */
    @Override
    public void reset() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                String cityData = com.rensavio.obdario.commonlibrary.utils.CommonUtils.readAssetFile("city.json");
                if (EmptyUtils.isEmpty(cityData))
                    return null;
                Gson gson = new Gson();
                return gson.fromJson(cityData, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData jsonCityData) {
                super.onPostExecute(jsonCityData);
                try {
                    if (jsonCityData == null) {
                        return;
                    }
                    List<Province> jsondata = jsonCityData.DATA;
                    if (EmptyUtils.isEmpty(jsondata)) {
                        return;
                    }
                    List<String> originProvinces = new ArrayList<>();
                    ArrayList<List<String>> originCities = new ArrayList<>();

                    // Index 0 of both lists is a blank province with a single blank city. Each
                    // real province therefore sits at its source index plus one, and the two lists
                    // stay aligned.
                    Province province = new Province();
                    province.setProvince("");
                    ArrayList<String> cities = new ArrayList<>();
                    cities.add("");
                    province.setCityArray(cities);
                    originProvinces.add(province.getProvince());
                    originCities.add(province.getCityArray());
                    if (EmptyUtils.isNotEmpty(jsondata)) {
                        // Each province adds its name and its city list at the same index, keeping
                        // originProvinces and originCities the same length.
                        for (Province temp : jsondata) {
                            originProvinces.add(temp.state);
                            originCities.add(temp.cities);
                        }
                    }

                    if (searchView != null)
                        searchView.showOptions(originProvinces, originCities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Wires a condition-dialog screen and registers this presenter with it. userListView stays
     * null, so banner and user-list results from this instance are dropped.
     */
    public NearBySearchPresenter(SearchContract.ConditionView view){
        searchView = view;
        searchView.setPresenter(this);
    }

    /**
     * Builds the entity list: ordinary items at level 0, then senior items at level 1. On the
     * network pass it applies condition_info to the stored selections, then fills each entity's
     * shown and default name and value and any generated range options. It then opens the dialog,
     * and on the network pass only, saves jsonData under a key chosen from the page style and
     * randomRegist.
     */
    private void showSearchResult(String randomRegist,AppCacheEntity cacheEntity, SearchResult result, boolean isCache) {
        if (result == null) {
            return;
        }
        if (result.data == null) {
            return;
        }
        List<SearchParameterEntity> entities = new ArrayList<SearchParameterEntity>();

        // The area-limit flag is true only for show_local_limit equal to "1". A null or any other
        // value stores false.
        if (StringUtils2.isNotEmpty(result.data.show_local_limit)&&"1".equals(result.data.show_local_limit)) {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("key_search_area_limit_"+UserSession.getInstance().getUserId(),true);
        }else {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("key_search_area_limit_"+UserSession.getInstance().getUserId(),false);
        }

        //普通搜索
        if (EmptyUtils.isNotEmpty(result.data.ordinary)) {
            // Levels are set on the shared objects, so the result's own lists carry them too.
            // Ordinary items always come before senior items in the combined list.
            for (SearchParameterEntity searchParameterEntity : result.data.ordinary) {
                searchParameterEntity.setLevel(0);
            }
            entities.addAll(result.data.ordinary);
        }

        //高级搜索
        if (EmptyUtils.isNotEmpty(result.data.senior)) {
            if("1".equals(result.data.option_tips)){
                SearchParameterEntity tipsSearchEntity = new SearchParameterEntity();
                tipsSearchEntity.setViewType(1);
            }
            for (SearchParameterEntity searchParameterEntity : result.data.senior) {
                searchParameterEntity.setLevel(1);
            }
            entities.addAll(result.data.senior);
        }

        //使用上次搜索的条件替换
        if(!isCache) {
            // Maps each parameter key to the value the server recorded for the last search. School
            // and location read the differently named entries "university", "search_province" and
            // "search_city".
            HashMap<String, String> map = result.data.condition_info;
            if (map != null) {
                if (ObjectUtils.isNotEmpty(map)) {
                    for (SearchParameterEntity searchParameterEntity : entities) {
                        // Only entities flagged is_auto "1" that have options and a non-empty
                        // mapped value get their selection written to the file store. The display
                        // loop below then picks it up as showName and showValue.
                        if ("1".equals(searchParameterEntity.getIs_auto())) {
                            String key = map.get(searchParameterEntity.getKey());
                            if (StringUtils2.isNotEmpty(key)) {
                                if (ObjectUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                                    saveOptionSelection(searchParameterEntity, key);
                                }
                            }
                        }
                    }
                    // Mirrors the mapped values into the SharePreferenceHelp keys for every
                    // entity, whatever its is_auto flag. switch on a String needs getKey() to be
                    // non-null, or Java throws NullPointerException.
                    for (SearchParameterEntity searchParameterEntity : entities) {
                        switch (searchParameterEntity.getKey()) {
                            case "school":
                                String school = map.get("university");
                                // An empty or "0" school clears both university keys. The same id
                                // as the one already stored uses continue, which moves on to the
                                // next entity without rereading the list.
                                if (StringUtils2.isNotEmpty(school) && !"0".equals(school)) {
                                    String key_search_university_selected = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_"+UserSession.getInstance().getUserId(), "");
                                    if (school.equals(key_search_university_selected)) {
                                        continue;
                                    }
                                    String universityData = com.rensavio.obdario.commonlibrary.utils.CommonUtils.readAssetFile("");
                                    if (EmptyUtils.isEmpty(universityData)) {
                                        continue;
                                    }
                                    Gson gson = new Gson();
                                    List<UniversityBean> universityBeanList = gson.fromJson(universityData, new TypeToken<List<UniversityBean>>(){}.getType());
                                    // Looks the id up in the parsed list and stores its id and
                                    // name together. With no match, both keys keep their previous
                                    // values.
                                    for (UniversityBean universityBean : universityBeanList) {
                                        if(school.equals(universityBean.getId())){
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_"+UserSession.getInstance().getUserId(), universityBean.getId());
                                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_"+UserSession.getInstance().getUserId(), universityBean.getName());
                                            break;
                                        }
                                    }
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_"+UserSession.getInstance().getUserId(), "");
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_"+UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            case "gender":
                                String gender = map.get(searchParameterEntity.getKey());
                                // An empty or "0" gender falls back to
                                // CommonUtils.getSearchGenderPreference(), with null turned into
                                // empty text. The value is stored under a key built from the user
                                // id.
                                if (StringUtils2.isNotEmpty(gender)&&!"0".equals(gender)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("" + UserSession.getInstance().getUserId(), gender);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
                                }
                                break;
                            case "avatar_verify":
                                String avatarStatus = map.get(searchParameterEntity.getKey());
                                if (StringUtils2.isNotEmpty(avatarStatus)) {
                                    // An avatar status present in the map is stored as an int
                                    // through StringUtils2.parseInt. Otherwise the value from
                                    // CommonUtils.getNearbyAvatarVerifyDefault() is stored.
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", StringUtils2.parseInt(avatarStatus));
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault());
                                }
                                break;
                            case "location":
                                String province = map.get("search_province");
                                String city = map.get("search_city");
                                // With a province, a blank city becomes empty. For example "P"
                                // with a blank city gives "P|". If that equals the position label
                                // from CommonUtils, the area key is removed, otherwise the area is
                                // stored. Without a province, the label itself is stored.
                                if (StringUtils2.isNotEmpty(province)) {
                                    if (StringUtils2.isBlank(city)) {
                                        city = "";
                                    }
                                    String area = StringUtils2.nullToEmpty(province)+"|"+city;
                                    if (area.equals(CommonUtils.getSearchPositionLabel())) {
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_"+UserSession.getInstance().getUserId());
                                    } else {
                                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+UserSession.getInstance().getUserId(), area);
                                    }
                                } else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_"+UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
                                }
                                break;
                            case "age":
                                String age = map.get(searchParameterEntity.getKey());
                                // Unlike most keys here, "0" is not treated as empty for age. Only
                                // a missing or empty value falls back to the full "18|80" range.
                                if (StringUtils2.isNotEmpty(age)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(), age);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_"+UserSession.getInstance().getUserId(), "18|80");
                                }
                                break;
                            case "height":
                                String height = map.get(searchParameterEntity.getKey());
                                if (StringUtils2.isNotEmpty(height)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), height);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_"+UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            case "education":
                                String education = map.get(searchParameterEntity.getKey());
                                // The value is stored first, and the name is then taken from the
                                // option with an equal value. If no option matches, the name key
                                // keeps its old content. Option values must be non-null because
                                // equals is called on them.
                                if (StringUtils2.isNotEmpty(education)&&!"0".equals(education)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(), education);
                                    if (EmptyUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                                        for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                                            if (optionsEntity.getValue().equals(education)) {
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(optionsEntity.getName()));
                                                break;
                                            }
                                        }
                                    }
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_"+UserSession.getInstance().getUserId(), "");
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_"+UserSession.getInstance().getUserId(), "");

                                }
                                break;
                            case "income":
                                String income = map.get(searchParameterEntity.getKey());
                                // Income follows the same rule as education: store the value, look
                                // up its option name, and clear both keys on empty or "0".
                                if (StringUtils2.isNotEmpty(income)&&!"0".equals(income)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(), income);
                                    if (EmptyUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                                        for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                                            if (optionsEntity.getValue().equals(income)) {
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(optionsEntity.getName()));
                                                break;
                                            }
                                        }
                                    }
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_"+UserSession.getInstance().getUserId(), "");
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_"+UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            case "job":
                                String job = map.get(searchParameterEntity.getKey());
                                // Job, constellation and hometown each store the mapped value, or
                                // empty text when it is missing or "0".
                                if (StringUtils2.isNotEmpty(job) && !"0".equals(job)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB"+UserSession.getInstance().getUserId(), job);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB"+UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            case "constellation":
                                String constellation = map.get(searchParameterEntity.getKey());
                                if (StringUtils2.isNotEmpty(constellation) && !"0".equals(constellation)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION"+UserSession.getInstance().getUserId(), constellation);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION"+UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            case "hometown":
                                String hometown = map.get(searchParameterEntity.getKey());
                                if (StringUtils2.isNotEmpty(hometown)&&!"0".equals(hometown)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), hometown);
                                }else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }


        // Runs on both passes and sets each entity's shown name and value and its defaults.
        // Entities with options take the first option as the default. Entities without options
        // start empty, and a "min|max|unit" section can generate their options.
        for (SearchParameterEntity searchParameterEntity : entities) {
            Logger2.log(TAG, "for searchParameterEntity:" + searchParameterEntity.getKey());
            if (EmptyUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                String defaultName = searchParameterEntity.getOptions().get(0).getName();
                String defaultValue = searchParameterEntity.getOptions().get(0).getValue();
                searchParameterEntity.setNameDefault(defaultName);
                searchParameterEntity.setValueDefault(defaultValue);
                // The shown selection comes from the per-user file store written by
                // saveOptionSelection or showSearchParams, falling back to the first option.
                String showName = PreferenceStore.getInstance().getStringFromFile(currentUserId(),nameKey(searchParameterEntity.getKey()),defaultName);
                String showValue = PreferenceStore.getInstance().getStringFromFile(currentUserId(),valueKey(searchParameterEntity.getKey()),defaultValue);
                // For gender, the default becomes the first option whose name is non-empty and
                // whose value differs from the user's own gender. For example, with options
                // ("",""), ("A","1"), ("B","2") and user gender "1", the default is B/"2". That
                // option also becomes the shown selection when no name was saved.
                if ("gender".equals(searchParameterEntity.getKey())) {
                    // Read with an empty fallback rather than the first option, so it can tell
                    // whether a gender name was ever saved.
                    String name = PreferenceStore.getInstance().getStringFromFile(currentUserId(),nameKey(searchParameterEntity.getKey()),"");
                    String gender = ApplicationBase.getUserInfo().getGender();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        Logger2.log(TAG, "gender:" + gender + ",option:" + optionsEntity.getName());
                        if (!optionsEntity.getValue().equals(gender) && !"".equals(optionsEntity.getName())){
                            Logger2.log(TAG, "name:" + name);
                            if (StringUtils2.isBlank(name)) {
                                showName = optionsEntity.getName();
                                showValue = optionsEntity.getValue();
                            }
                            defaultName = optionsEntity.getName();
                            defaultValue = optionsEntity.getValue();
                            break;
                        }
                    }
                    Logger2.log(TAG, "" + showName + ",showValue:" + showValue);
                } else if ("avatar_verify".equals(searchParameterEntity.getKey())){
                    // For avatar_verify, the default is the option whose value equals the
                    // configured default as text. For example, default 1 matches value "1". With
                    // no match, the first option stays the default.
                    int key = CommonUtils.getNearbyAvatarVerifyDefault();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        if (StringUtils2.nullToEmpty(optionsEntity.getValue()).equals(key+"")) {
                            defaultName = optionsEntity.getName();
                            defaultValue = optionsEntity.getValue();
                            break;
                        }
                    }
                }
                // Set a second time because the gender or avatar branch may have replaced the
                // defaults set above.
                searchParameterEntity.setNameDefault(defaultName);
                searchParameterEntity.setValueDefault(defaultValue);
                searchParameterEntity.setName(showName);
                searchParameterEntity.setValue(showValue);
            } else {
                // Without options, the shown name and value come only from the file store, and the
                // defaults are empty.
                String showName = PreferenceStore.getInstance().getStringFromFile(currentUserId(),nameKey(searchParameterEntity.getKey()),"");
                String showValue = PreferenceStore.getInstance().getStringFromFile(currentUserId(),valueKey(searchParameterEntity.getKey()),"");
                searchParameterEntity.setNameDefault("");
                searchParameterEntity.setValueDefault("");
                searchParameterEntity.setName(showName);
                searchParameterEntity.setValue(showValue);
                if("age".equals(searchParameterEntity.getKey())){
                    // Reads a separate age limit with "18|80" as its fallback. Any other range
                    // becomes the default value, and its label is built from the section's unit.
                    // For example limit "22|35" with section "18|80|y" gives the label "22y-35y".
                    String age = PreferenceStore.getInstance().getStringValue("key_search_age_limit_"+UserSession.getInstance().getUserId(), "18|80");
                    if(!age.equals("18|80")) {
                        searchParameterEntity.setValueDefault(age);
                        String unit = "";
                        if (StringUtils2.isNotEmpty(searchParameterEntity.getSection())) {
                            String[] strings = searchParameterEntity.getSection().split("\\|");
                            if (EmptyUtils.isNotEmpty(strings) && strings.length == 3) {
                                unit = strings[2];
                            }
                        }
                        searchParameterEntity.setNameDefault(formatAgeRange(age, unit));
                    }
                }
                // A "min|max|unit" section is expanded into one option per integer, inclusive. For
                // example "150|152|cm" gives names "150cm", "151cm", "152cm" with values "150" to
                // "152". Age and height get the empty option first. The bounds must be numeric, or
                // Integer.parseInt throws.
                if (StringUtils2.isNotEmpty(searchParameterEntity.getSection())) {
                    List<SearchParameterEntity.OptionsEntity> options = new ArrayList<>();
                    if ("age".equals(searchParameterEntity.getKey())||"height".equals(searchParameterEntity.getKey())) {
                        options.add(emptyOption());
                    }
                    String[] strings = searchParameterEntity.getSection().split("\\|");
                    if (EmptyUtils.isNotEmpty(strings) && strings.length == 3) {
                        int min = Integer.parseInt(strings[0]);
                        int max = Integer.parseInt(strings[1]);
                        String unit = strings[2];
                        searchParameterEntity.setUnit(unit);
                        for (int i = min; i <= max; ++i) {
                            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                            optionsEntity.setName(i + unit);
                            optionsEntity.setValue(String.valueOf(i));
                            options.add(optionsEntity);
                        }
                    }
                    // The options are replaced even when the section does not split into three
                    // parts. In that case age and height keep only the empty placeholder, and
                    // other keys get an empty list.
                    searchParameterEntity.setOptions(options);
                }
            }
        }
        // The dialog is opened on both the cache pass and the network pass, so one load can show
        // it twice, the second time with server-applied selections.
        if (searchView != null) {
            searchView.showDialog(result.data.dialog, entities, result.data.search_basie_icon, result.data.search_advanced_icon,result.data.search_config);
        }
        // A cache render stops here, so cached JSON is never written back over itself.
        if(isCache){
            return;
        }
        // This refers to the parameter, which shadows the field. A new entity made here is local
        // to this call and does not update the field.
        if(cacheEntity==null){
            cacheEntity =  new AppCacheEntity();
        }
        // The key is chosen in this order. Page style "2" gives KEY_SEARCH_NEW_PARMEAR, read by
        // selectCondition. Otherwise randomRegist "1" gives KEY_SEARCH_SAMPLE_PARMEAR, read by
        // removeParam. Anything else gives KEY_SEARCH_PARMEAR, read by setSearchKeyword.
        if(ApplicationBase.getAfterBean()!=null&& !StringUtils2.isBlank(ApplicationBase.getAfterBean().getSearch_page_style())&&"2".equals(ApplicationBase.getAfterBean().getSearch_page_style())) {
            cacheEntity.setKey("KEY_SEARCH_NEW_PARMEAR");
        }else if("1".equals(randomRegist)){
            cacheEntity.setKey("KEY_SEARCH_SAMPLE_PARMEAR");
        }else {
            cacheEntity.setKey("KEY_SEARCH_PARMEAR");
        }

        // The save happens only for non-empty jsonData, so an empty response leaves the previous
        // cache in place.
        cacheEntity.setJson(result.jsonData);
        if(StringUtils2.isNotEmpty(result.jsonData))
            userStore.saveJsonData(cacheEntity);
    }




    /**
     * Acts only on gender entities with no saved name. It sets the entity's in-memory name and
     * value to the first option with a non-empty name whose value differs from the user's gender,
     * the same pick showSearchResult makes for its default. Writing to storage is left to
     * showSearchParams.
     */
    @Override
    public void saveSearchParams(List<SearchParameterEntity> entities) {
        if (EmptyUtils.isEmpty(entities)) {
            return;
        }

        for (SearchParameterEntity searchParameterEntity : entities) {
            if ("gender".equals(searchParameterEntity.getKey())) {
                String name = PreferenceStore.getInstance().getStringFromFile(currentUserId(),nameKey(searchParameterEntity.getKey()));
                if (StringUtils2.isBlank(name)) {
                    String gender = ApplicationBase.getUserInfo().getGender();
                    // Option values must be non-null because equals is called on them, and
                    // getOptions() must return a list here.
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        Logger2.log(TAG, "gender:" + gender + ",option:" + optionsEntity.getName());
                        if (!optionsEntity.getValue().equals(gender) && !"".equals(optionsEntity.getName())){
                            String defaultName = optionsEntity.getName();
                            String defaultValue = optionsEntity.getValue();
                            searchParameterEntity.setName(defaultName);
                            searchParameterEntity.setValue(defaultValue);
                            break;
                        }
                    }
                }

            }

        }

    }

    /**
     * 获取当前用户ID
     */
    private String currentUserId(){
        return UserSession.getInstance().getUserId();
    }

    /**
     * Resolves the display name for a mapped value and writes the name and the value to the
     * per-user file store. Both keys are written only when a name was found; otherwise the stored
     * selection is left as it was.
     */
    private void saveOptionSelection(SearchParameterEntity searchParameterEntity, String value) {
        if (StringUtils2.isBlank(value)) {
            return;
        }

        String selectedName = "";
        for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
            if (value.equals(optionsEntity.getValue())) {
                selectedName = optionsEntity.getName();
                break;
            }
        }
        // The range fallback applies only when no option matched directly, the entity type is "2",
        // and the value holds a "|". For example "3|5" with option names "N3" and "N5" gives
        // "N3-N5", and "3|3" gives just "N3". If either end is not found, nothing is saved.
        if (StringUtils2.isBlank(selectedName) && "2".equals(searchParameterEntity.getType()) && value.split("\\|").length > 1) {
            String[] values = value.split("\\|");
            String firstValue = values[0];
            String secondValue = values[1];
            String firstName = "";
            String secondName = "";
            for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                if (firstValue.equals(optionsEntity.getValue())) {
                    firstName = optionsEntity.getName();
                    break;
                }
            }

            for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                if (secondValue.equals(optionsEntity.getValue())) {
                    secondName = optionsEntity.getName();
                    break;
                }
            }
            if (StringUtils2.isNotEmpty(firstName) && StringUtils2.isNotEmpty(secondName)) {
                selectedName = firstName.equals(secondName) ? firstName : firstName + "-" + secondName;
            }
        }

        if (StringUtils2.isNotEmpty(selectedName)) {
            // The name and the value are written as a pair, through the commit variant of the file
            // store.
            PreferenceStore.getInstance().putStringInFileCommit(currentUserId(), nameKey(searchParameterEntity.getKey()), selectedName);
            PreferenceStore.getInstance().putStringInFileCommit(currentUserId(), valueKey(searchParameterEntity.getKey()), value);
        }
    }

    /**
     * Passes the filter map, page, page size and randomRegist straight to SearchUserListTask.
     * Results and errors go to the result view if it is still attached.
     */
    @Override public void searchUsers(Map<String, Object> map, int page, int count,
                                      String randomRegist) {
        new SearchUserListTask(new AsyncTaskCallback<SearchUserListResult>() {
            @Override public void doAfterAscTaskSuccess(SearchUserListResult model) {

                if (userListView != null)
                    userListView.showUserList(model);
            }

            @Override public void doAfterAscTaskError(ApiError error) {
                if (userListView != null)
                    userListView.showUserListError(error);
            }

            @Override public void dobeforeAscTask() {

            }
        }, map, page, count,randomRegist).execute();
    }

    /**
     * Builds the per-user file key for a parameter's display name. For example "gender" becomes
     * "KEY_NEARBY_gender_NAME".
     */
    private String nameKey(String propertyKey){
        return "KEY_NEARBY_"+propertyKey+"_NAME";
    }

    /**
     * Persists each entity's current name and value under nameKey and valueKey. The next
     * showSearchResult pass reads these as the shown selection. The list must be non-null, since
     * it is iterated without a check.
     */
    @Override
    public void showSearchParams(List<SearchParameterEntity> entities) {
        for (SearchParameterEntity searchParameterEntity : entities) {
            PreferenceStore.getInstance().putStringInFile(currentUserId(),nameKey(searchParameterEntity.getKey()),searchParameterEntity.getName());
            PreferenceStore.getInstance().putStringInFile(currentUserId(),valueKey(searchParameterEntity.getKey()),searchParameterEntity.getValue());
        }
    }

    /**
     * Turns a "min|max" age string into a label. For example "22|35" with unit "y" gives
     * "22y-35y", and "25|25" gives "25y". Empty input, anything that does not split into exactly
     * two parts, an empty minimum, or the full "18|80" range gives empty text.
     */
    private String formatAgeRange(String priceRange, String unit) {
        //priceRange:18|80
        String age = "";
        if (StringUtils2.isNullOrEmpty(priceRange)) {
            return age;
        }

        String[] ages = priceRange.split("\\|");
        if (EmptyUtils.isEmpty(ages)||ages.length!=2) {
            return age;
        }

        String minAge = StringUtils2.nullToEmpty(ages[0]);
        String maxAge = StringUtils2.nullToEmpty(ages[1]);
        if ("".equals(minAge)) {
            return age;
        }

        if ("18".equals(minAge) && "80".equals(maxAge)) {
            return age;
        }

        if (minAge.equals(maxAge)) {
            return minAge + unit;
        } else {
            return minAge + unit + "-" + maxAge + unit;
        }
    }
}
