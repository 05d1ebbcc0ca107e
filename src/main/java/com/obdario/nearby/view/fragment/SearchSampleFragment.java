/*
 * Drives the simple-mode search page: filter controls for sex, same city, avatar, age, area,
 * height, education and income, plus a text box that looks up a user by the typed text. When the
 * view is first built, each filter's state is read from per-user preferences, and config flags
 * from ApplicationBase.getAfterBean() decide which sections are visible. Most choices are written
 * back to preferences, reported to the host NearBySearchActivity through setResult, and end by
 * finishing that activity. Age, height, education and income use a wheel picker whose columns come
 * from in-memory option lists; area uses a second picker fed by the province and city lists the
 * presenter hands to showOptions. The typed lookup runs UserInfoTask2 with this fragment as its
 * callback, so results come back through doAfterAscTaskSuccess or doAfterAscTaskError.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ChatUiStrings;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.nearby.asynctask.UserInfoTask2;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.picker.OptionPickerView;
import com.obdario.nearby.search.NearBySearchPresenter;
import com.obdario.nearby.search.SearchContract;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <pre>
 * SearchSampleFragment -- 简单模式
 * </pre>
 */
@EventRegister
public class SearchSampleFragment extends BaseLazyFragment implements AsyncTaskCallback<UserInfo>, View.OnClickListener, SearchContract.ConditionView {

    /**
     * Log tag passed to Logger2 by the lazy-load and event callbacks.
     */
    public static final String TAG = "SearchSampleFragment";

    /**
     * Bundle keys used by newInstance to store the two arguments and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bounds of the height range built by initHeightOptions. The pair "150"/"200" also serves as
     * the stored form of a no-limit height choice; onClick turns it back into "不限" before opening
     * the picker.
     */
    public static final String MIN_HEIGHT = "150";
    public static final String MAX_HEIGHT = "200";


    /**
     * Created anew for each network lookup in the search-button branch. It stays null until the
     * first lookup, which is why every dismiss site checks it for null first.
     */
    private CustomizecLoadingProgress               loadingProgress;
    /**
     * Assigned in initViews; the click listeners and picker callbacks dereference it, so they
     * depend on initViews having run first.
     */
    SharePreferenceHelp                             preferenceHelper    = null;
    /**
     * Host activity, set by the cast in onAttach and cleared in onDetach. setResult and
     * closeActivity use it without a null check, so they must only run while the fragment is
     * attached.
     */
    private NearBySearchActivity                    nearBySearchActivity;
    /**
     * Assigned only through setPresenter. onCreate calls start() and onViewCreated calls reset()
     * on it, so it must be set by the time those lines run.
     */
    private SearchContract.SearchPresenter          presenter;
    /**
     * Read from the "userid" preference in initViews and used only as the suffix of the "sex"
     * preference key. The age, area, height, education and income keys use UserSession's user id
     * instead.
     */
    public                 String                   userId              = "";
    private                String                   paramValue1;
    private                String                   paramValue2;
    private                RelativeLayout           cityButtonBox;                                          //同城筛选容器
    private                RelativeLayout           photoButtonBox;                                         //头像筛选容器
    private                RelativeLayout           searchButtonBox;                                        //搜索按钮容器
    private                RelativeLayout           relAge;                                                 //年龄筛选容器
    private                RelativeLayout           relCity;                                                 //城市筛选容器
    private                LinearLayout             llAvatarVerify;                                         //认证筛选框
    private                LinearLayout             llAge;                                                  //年龄筛选框
    private                LinearLayout             llHeight;                                               //身高筛选框
    private                LinearLayout             llEducation;                                            //学历筛选框
    private                LinearLayout             llMoney;                                                //收入筛选框
    private                TextView                 tvProvince;                                             //省
    private                TextView                 tvCity;                                                 //市
    private                TextView                 tvAuthAge;                                              //认证筛选文本
    private                TextView                 tvAgeMin;                                               //最小年龄
    private                TextView                 tvAgeMax;                                               //最大年龄
    private                TextView                 tvHeightMin;                                            //最低身高
    private                TextView                 tvHeightMax;                                            //最高身高
    private                TextView                 tvEducationValue;                                       //学历
    private                TextView                 tvMoneyValue;                                           //收入
    private                EditText                 searchEdit;                                             //搜索编辑框
    private                LinearLayout             cityTitle;                                              //同城标题
    private                TextView                 cityTitleBelowLine;
    private                TextView                 sexBoyButton;
    private                TextView                 sexGirlButton;
    private                TextView                 sexNoLimitButton;
    private                TextView                 photoButton;
    private                TextView                 photoButtonAll;
    private                TextView                 cityButton;
    private                TextView                 cityButtonNoLimit;
    private                TextView                 searchButton;
    /**
     * Chosen once in initViews from preferences. The same-city buttons map it to the "sex" extra:
     * 1 becomes 2, 2 becomes 1, and any other value becomes 3.
     */
    private                int                      sexFilter           = 0;                                // 1：男 2：女 其他：不限
    /**
     * Loaded in initViews from "avatarstatus" or "avatarstatus_near", depending on isNear. A value
     * of 0 highlights the "all" photo button; any other value highlights the photo button.
     */
    private                int                      avatarStatusFilter  = 0;                                // 头像筛选值  1:有 0：不限
    /**
     * Replaced in initViews by the activity's "isNear" intent extra, so it is null when the extra
     * is missing. Every check is "0".equals(isNear), so null takes the non-"0" branches.
     */
    private                String                   isNear              = "0";                              // 是否是附近
    /**
     * Numeric strings such as "18" or "80", without the unit. They are set by initFilters from the
     * saved "min|max" pair and by the age picker, and are read when the picker reopens to find the
     * initial wheel positions.
     */
    private                String                   minAge;                                                 //最小年龄
    private                String                   maxAge;                                                 //最大年龄
    /**
     * Numeric strings, or "不限" when no stored height exists or when onClick has replaced the
     * no-limit pair. maxHeight is still null if initFilters found nothing stored.
     */
    private                String                   minHeight;                                              //最小身高
    private                String                   maxHeight;                                              //最大身高
    /**
     * Filled once in onCreate by initAgeOptions. Index 0 is the "不限" entry and indexes 1..63 are
     * 18岁..80岁, so index = age − 17.
     */
    private                List<SearchParameterEntity.OptionsEntity> ageOptions    = new ArrayList<>();    //年龄数据源
    /**
     * Filled once in onCreate by initHeightOptions. Index 0 is "不限" with an empty value, and
     * 150cm..200cm sit at indexes 1..51.
     */
    private                List<SearchParameterEntity.OptionsEntity> heightOptions = new ArrayList<>();    //身高数据源
    /**
     * Parallel lists set only by showOptions: entry i of cityOptionsList holds the cities shown
     * under province i of cityList in the area picker.
     */
    List<String>           cityList;                                                                 //省数据源
    List<List<String>>     cityOptionsList;                                                          //市数据源

    public static final int              REQUEST_CODE        = 1;

    /**
     * Stores both parameters in the arguments Bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment; onCreate reads them back.
     */
    public static SearchSampleFragment newInstance(String param1, String param2) {
        SearchSampleFragment fragment = new SearchSampleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets doAfterAscTaskSuccess tell that the fragment has gone before
        // it opens a profile or shows a dialog.
        nearBySearchActivity = null;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any picker opens so it does not cover the picker
        // attached to the decor view.
        SoftInputUtils.hideSoftInput(ApplicationBase.instance, searchEdit);
        switch (v.getId()){
            case R.id.tv_age_min: //最小年龄
            case R.id.tv_age_max://最大年龄
                // A per-user flag that the age picker writes as "1" after a "不限" choice and as "0"
                // otherwise; when the flag is absent, the default "0" is used.
                String selectNoLimitAge = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_select_no_limit_" + UserSession.getInstance().getUserId(), "0");
                // With "不限" as the minimum, no option value matches in showPicker, so the wheel
                // opens on index 0, the "不限" row, whatever maxAge holds.
                if ("1".equals(selectNoLimitAge)) {
                    showPicker("不限", maxAge, "5");
                } else {
                    // When the flag is not "1", the picker only opens if both bounds are known;
                    // otherwise a tap on either age field does nothing.
                    if (!TextUtils.isEmpty(minAge) && !TextUtils.isEmpty(maxAge)) {
                        showPicker(minAge, maxAge, "5");
                    }
                }
                break;
            case R.id.tv_city://城市
            case R.id.tv_province:
                // The area picker ignores its first two arguments; its start position is left to
                // the picker itself.
                showPicker("", "", "4");
                break;
            case R.id.tv_height_min://最低身高
            case R.id.tv_height_max://最高身高
                // The picker's no-limit choice stores exactly 150/200, so that pair is mapped back
                // to "不限". The initial search then finds no matching value and opens on the "不限"
                // row. These fields keep "不限" until the picker writes new values.
                if(MIN_HEIGHT.equals(minHeight) && MAX_HEIGHT.equals(maxHeight)){
                    minHeight = "不限";
                    maxHeight = "不限";
                }
                showHeightPicker(minHeight, maxHeight);
                break;
            case R.id.tv_education_value://学历
                // Both branches read the option list from getSearch_conf(), so a missing config
                // leaves the tap without effect. The field's current text is passed along so the
                // picker can start on that entry.
                if(ApplicationBase.getAfterBean().getSearch_conf() != null){
                    showEducationIncomePicker(1,ApplicationBase.getAfterBean().getSearch_conf().getSearch_education_style(),tvEducationValue.getText().toString());
                }
                break;
            case R.id.tv_money_value://收入
                if(ApplicationBase.getAfterBean().getSearch_conf() != null){
                    showEducationIncomePicker(2,ApplicationBase.getAfterBean().getSearch_conf().getSearch_income_style(),tvMoneyValue.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private void setResult(int resultCode, Intent data){
        // Forwards to the host activity. Each caller follows it with closeActivity, so the result
        // is delivered when the activity finishes.
        nearBySearchActivity.setResult(resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment works only inside NearBySearchActivity; any other host makes this cast
        // throw ClassCastException.
        nearBySearchActivity = (NearBySearchActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramValue1 = getArguments().getString(ARG_PARAM1);
            paramValue2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter is created with this view; the field is filled through setPresenter, which
        // start() on the next line relies on.
        new NearBySearchPresenter(this);
        presenter.start();
        // The option lists are built here, before any view exists, because the pickers read them.
        // initAgeOptions and initHeightOptions append rather than replace, so a second call would
        // duplicate every entry.
        initAgeOptions();
        initHeightOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(adView == null){
            // initViews and initFilters run only on the first inflation, so preference-driven
            // state is loaded once per cached view, not on every onCreateView.
            adView = inflater.inflate(R.layout.ms_fragment_search_sample, container, false);
            initViews();
            initFilters();
        }else{
            // A reused view may still be attached to the container from the last pass, and a view
            // that already has a parent cannot be added again. It is detached before being
            // returned.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if(parent!=null){
                parent.removeView(adView);
            }
        }
        return adView;
    }

    @Override
    public void onLazyLoadVisible() {
        Logger2.debug(TAG, "onLazyLoadVisible");
    }

    @Override
    public void onLazyLoadInvisible() {
        Logger2.debug(TAG, "onLazyLoadInvisible");
        // When the page becomes hidden, the keyboard is dismissed and focus is cleared, so the
        // search box does not keep input focus behind another page.
        ApplicationUtils.hideSoftInput(getActivity(), searchEdit);
        searchEdit.clearFocus();
    }

    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // The base class handles the event first; this key is only logged here.
        if ("EVENT_CODE_0007".equals(event.getKey())) {
            Logger2.debug(TAG, "收");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, including when onCreateView returns the cached view,
        // so the presenter is reset each time the view is created.
        presenter.reset();
    }

    @Override
    public void doAfterAscTaskSuccess(UserInfo result) {
        // Given the declared parameter type, this check is false only for a null result, so a null
        // result skips every branch.
        if (result instanceof  UserInfo) {
            // In all three branches the loading indicator is dismissed before the attachment
            // check, so it is closed even if the activity has already detached.
            if (result.getErrno() == 0){
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if(nearBySearchActivity == null){
                    return;
                }
                // errno 0 means the typed lookup found someone; their id from the result opens the
                // profile screen.
                UserProfileNavigator.openUserProfile(nearBySearchActivity, result.getUserid());
            } else if (result.getErrno() == 404) {
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if(nearBySearchActivity == null){
                    return;
                }
                CustomObdarioDialogs mDialog = new CustomObdarioDialogs(nearBySearchActivity);
                mDialog.setTitle("温馨提示");
                mDialog.setMessage(TextUtils.isEmpty(result.getContent()) ? "" : result.getContent());
                mDialog.setDialogType(DialogEnum.DialogType.ok);
                mDialog.setButtonText("知道了","","");
                mDialog.show();
            } else {
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                if(nearBySearchActivity == null){
                    return;
                }
                CustomObdarioDialogs mDialog = new CustomObdarioDialogs(nearBySearchActivity);
                mDialog.setTitle("温馨提示");
                mDialog.setMessage(ChatUiStrings.NotExistSuffix);
                mDialog.setDialogType(DialogEnum.DialogType.ok);
                mDialog.setButtonText("知道了","","");
                mDialog.show();
            }
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        // On a task error only the loading indicator is closed; no message is shown and the search
        // page stays open.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void dobeforeAscTask(){
        
    }

    /**
     * 展示选择器
     * @param minPosition 初始最小值
     * @param maxPosition 初始最大值
     * @param type 选择器类型（5：年龄，4：地区）
     */
    private void showPicker (String minPosition, String maxPosition, String type){
        // Type "5" builds the two-column age picker from ageOptions; type "4" builds the area
        // picker from cityList and cityOptionsList. Any other type shows nothing.
        if ("5".equals(type)) {

            // With no options, no picker is shown.
            if (EmptyUtils.isNotEmpty(ageOptions)) {
                // Column two depends on column one: row i holds every option from i to the end, so
                // a maximum can never be below the chosen minimum. For example, the row for 25岁
                // starts at 25岁 and runs to 80岁.
                List<List<SearchParameterEntity.OptionsEntity>> options2Items = new ArrayList<>();

                //年龄
                for (int i = 0; i < ageOptions.size(); i++) {
                    // A real age at index i yields the suffix ageOptions[i..end]. Index 1 (18岁)
                    // gets all 63 ages, and index 63 (80岁) gets only itself.
                    if (!"不限".equals(ageOptions.get(i).getName())) {
                        List<SearchParameterEntity.OptionsEntity> entities = new ArrayList<>();
                        for (int j = i; j < ageOptions.size(); j++) {
                            entities.add(ageOptions.get(j));
                        }
                        options2Items.add(entities);
                    } else {
                        // The "不限" row pairs with a single "不限" entry, so the second column offers
                        // only that choice.
                        List<SearchParameterEntity.OptionsEntity> entities = new ArrayList<>();
                        SearchParameterEntity.OptionsEntity noLimit = new SearchParameterEntity.OptionsEntity();
                        noLimit.setName("不限");
                        noLimit.setValue("" + 18);
                        entities.add(noLimit);
                        options2Items.add(entities);
                    }
                }
                OptionPickerView.HourPickerView hourPickerView = new OptionPickerView.HourPickerView(getActivity(), new OptionPickerView.HourPickerListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Bounds check on the first column index before it is used to read
                        // ageOptions.
                        if (ageOptions.size() > options1) {
                            // The "不限" row stores the full range 18..80 and sets the per-user
                            // no-limit flag that onClick reads next time.
                            if ("不限".equals(ageOptions.get(options1).getName())) {
                                minAge = "" + 18;
                                maxAge = "" + 80;
                                setAgeText(tvAgeMin, minAge);
                                setAgeText(tvAgeMax, maxAge);

                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_select_no_limit_" + UserSession.getInstance().getUserId(), "1");

                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_select_no_limit_" + UserSession.getInstance().getUserId(), "0");
                                // The minimum comes from column one; the maximum comes from the
                                // suffix list of that same row. Example: options1 = 8 (25岁) and
                                // option2 = 5 give the suffix 25,26,…,30, so maxAge = "30".
                                minAge =  StringUtils2.nullToEmpty(ageOptions.get(options1).getValue());
                                setAgeText(tvAgeMin, minAge);

                                // Bounds checks on the row and column indexes; if either fails,
                                // maxAge keeps its previous value.
                                if (options2Items.size() > options1) {
                                    List<SearchParameterEntity.OptionsEntity> options_2 = options2Items.get(options1);
                                    if (options_2 != null && options_2.size() > option2) {
                                        maxAge = StringUtils2.nullToEmpty(options_2.get(option2).getValue());
                                        setAgeText(tvAgeMax, maxAge);
                                    }
                                }
                            }
                        }

                        // The "min|max" string is both persisted, where initFilters splits it on
                        // "|" and expects two parts, and returned to the activity as the "age"
                        // extra, for example "25|30".
                        String key_search_age_selected = StringUtils2.nullToEmpty(minAge) + "|" + StringUtils2.nullToEmpty(maxAge);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), key_search_age_selected);
                        Intent intent = new Intent();
                        // The stored "sex" preference for userId is mapped to the extra: "1" gives
                        // 2, and anything else, including an absent value, gives 1.
                        intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                        intent.putExtra("age", key_search_age_selected);
                        setResult(Activity.RESULT_OK, intent);
                        closeActivity();
                    }
                });

                // 选择器样式
                styleOptionsPicker(hourPickerView);

                //初始选择
                int options_1 = 0, options_2 = 0;
                // Finds the initial wheel position from the current bounds. The first non-"不限"
                // option whose value equals minPosition gives column one, and the matching value
                // inside that row's suffix list gives column two. Example: "25"/"30" gives (8, 5).
                // When nothing matches, both stay 0.
                for (int i = 0; i < ageOptions.size(); i++) {
                    SearchParameterEntity.OptionsEntity optionsEntity = ageOptions.get(i);
                    // The "不限" row carries value "18", so excluding it by name makes a minimum of
                    // "18" select the 18岁 row at index 1, not index 0.
                    if (StringUtils2.nullToEmpty(optionsEntity.getValue()).equals(minPosition)
                            && !"不限".equals(optionsEntity.getName())) {
                        options_1 = i;
                        if (options2Items.size() > i) {
                            List<SearchParameterEntity.OptionsEntity> options_2Items = options2Items.get(i);
                            for (int j = 0; j < options_2Items.size(); j++) {
                                SearchParameterEntity.OptionsEntity optionsEntity_2 = options_2Items.get(j);
                                if (optionsEntity_2 != null && StringUtils2.nullToEmpty(optionsEntity_2.getValue()).equals(maxPosition)) {
                                    if (!"不限".equals(optionsEntity_2.getName())) {
                                        options_2 = j;
                                        break;
                                    }
                                }
                            }
                        }
                        // The search stops at the first matching minimum whether or not a maximum
                        // was found; an unmatched maximum leaves column two at 0, the minimum
                        // itself.
                        break;
                    }
                }

                // The initial selection is set on the builder before build(), so the built picker
                // opens on those positions.
                hourPickerView.setSelectOptions(options_1, options_2, 0);
                // ageOptions feeds the first column and options2Items the dependent second column;
                // each row of options2Items lines up with the ageOptions entry at the same index.
                OptionPickerView picker = hourPickerView.build();
                //数据显示
                picker.setPicker(ageOptions, options2Items);
                picker.show();
            }
        } else if ("4".equals(type)) {
            // In the picker callback, the two leading indexes are used as the province position in
            // cityList and the city position within that province's list.
            com.bigkoo.pickerview.b.a cityBuilder = new com.bigkoo.pickerview.b.a(getActivity(), new com.bigkoo.pickerview.b.b_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    // Both lookups are bounds-checked and fall back to empty strings, so a stale
                    // index yields blank text, not an exception.
                    String province = "";
                    if (cityList.size() > options1) {
                        province = cityList.get(options1);
                    }
                    String city = "";
                    if (cityOptionsList.size() > options1) {
                        List<String> cityOptions = cityOptionsList.get(options1);
                        if (EmptyUtils.isNotEmpty(cityOptions) && cityOptions.size() > options2) {
                            city = cityOptions.get(options2);
                        }
                    }
                    tvCity.setText(StringUtils2.nullToEmpty(city));
                    tvProvince.setText(StringUtils2.nullToEmpty(province));
                    // Saved as "province|city". When the city is empty, the string ends in "|" and
                    // String.split drops the trailing empty part. initFilters then sees only one
                    // element and leaves the area fields unrestored.
                    String searchArea = StringUtils2.nullToEmpty(province) + "|" + StringUtils2.nullToEmpty(city);
                    // Per-user area key read back by initFilters; the same string goes to the
                    // activity as the "area" extra.
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_" + UserSession.getInstance().getUserId(), searchArea);

                    Intent intent = new Intent();
                    intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                    intent.putExtra("area", searchArea);
                    setResult(Activity.RESULT_OK, intent);
                    closeActivity();
                }
            });

            // 省份 城市选择器
            styleCityPicker(cityBuilder);

            // The picker is built from the styled builder, loaded with the parallel province and
            // city lists, and then shown.
            com.bigkoo.pickerview.b cityPickerView = cityBuilder.a();
            cityPickerView.a(cityList, cityOptionsList);
            cityPickerView.k();
        }
    }

    /**
     * 配置选择器样式
     */
    private void styleOptionsPicker(OptionPickerView.HourPickerView hourPickerView) {
        // Shared styling for every wheel picker: confirm text "确定", an empty cancel text, 14-point
        // title and content text, fixed colours, non-cyclic wheels and outside-tap cancel. The
        // picker is attached to the activity's decor view and not shown as a dialog.
        hourPickerView.setSubmitText("确定")
                .setCancelText("")
                .setTitleSize(14)
                .setTitleColor(-16777216)
                .setSubmitColor(-6993409)
                .setCancelColor(-16777216)
                .setTitleBgColor(-789517)
                .setBgColor(-1)
                .setContentTextSize(14)
                .setCenterLabel(false)
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView())
                .setDialog(false);
    }

    /**
     * 配置省市区样式
     * @param builder
     */
    private void styleCityPicker(com.bigkoo.pickerview.b.a builder){
        // Passes the same argument values, in the same order, as styleOptionsPicker, so the area
        // picker takes the same look as the others.
        builder.b("确定")
                .a("")
                .g(14)
                .l(-16777216)
                .h(-6993409)
                .c(-16777216)
                .k(-789517)
                .b(-1)
                .d(14)
                .a(false)
                .a(false, false, false)
                .d(true)
                .a((ViewGroup) getActivity().getWindow().getDecorView())
                .b(false);
    }

    /**
     * 初始化年龄范围
     */
    private void initAgeOptions(){
        // The range is encoded as "min|max|unit" and split below, so changing the age span only
        // means editing this string.
        String search_age_config = "18|80|岁";

        if (StringUtils2.isNotEmpty(search_age_config)) {
            SearchParameterEntity.OptionsEntity noLimit = new SearchParameterEntity.OptionsEntity();
            noLimit.setName("不限");
            // The "不限" entry carries value "18", the lower bound, so code reading getValue without
            // checking the name still gets a usable age.
            noLimit.setValue("" + 18);
            ageOptions.add(noLimit);

            // The split must give exactly three parts; otherwise only the "不限" entry is added. For
            // "18|80|岁" the loop adds 63 entries, from 18岁 to 80岁, with values "18" to "80".
            String[] ages = search_age_config.split("\\|");
            if(EmptyUtils.isNotEmpty(ages) && ages.length == 3){
                int min = Integer.parseInt(ages[0]);
                int max = Integer.parseInt(ages[1]);
                String tail = ages[2];
                // Inclusive on both ends, so max − min + 1 entries follow the "不限" entry.
                for (int i = min; i <= max; i++) {
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(i + tail);
                    optionsEntity.setValue("" + i);
                    ageOptions.add(optionsEntity);
                }
            }
        }
    }

    /**
     * 初始化身高范围
     */
    private void initHeightOptions(){
        // Built from MIN_HEIGHT and MAX_HEIGHT, giving "150|200|cm" and 51 entries from 150cm to
        // 200cm after the "不限" entry.
        String search_age_config =  MIN_HEIGHT + "|" + MAX_HEIGHT + "|" + "cm";

        if (StringUtils2.isNotEmpty(search_age_config)) {
            SearchParameterEntity.OptionsEntity noLimit = new SearchParameterEntity.OptionsEntity();
            noLimit.setName("不限");
            // Unlike the age list, the height "不限" entry has an empty value; the picker's no-limit
            // branch sets the bounds from MIN_HEIGHT and MAX_HEIGHT instead.
            noLimit.setValue("");
            heightOptions.add(noLimit);

            String[] ages = search_age_config.split("\\|");
            if(EmptyUtils.isNotEmpty(ages) && ages.length == 3){
                int min = Integer.parseInt(ages[0]);
                int max = Integer.parseInt(ages[1]);
                String tail = ages[2];
                for (int i = min; i <= max; i++) {
                    SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(i + tail);
                    optionsEntity.setValue("" + i);
                    heightOptions.add(optionsEntity);
                }
            }
        }

    }

    /**
     * 初始化筛选
     */
    private void initFilters(){
        /**
         * 认证
         */
        if("1".equals(ApplicationBase.getAfterBean().getSearch_verify_style())){
            // Each section below is shown only when its style flag from getAfterBean() equals "1",
            // and is hidden with GONE otherwise. Stored values are restored only for visible
            // sections.
            llAvatarVerify.setVisibility(View.VISIBLE);
        }else{
            llAvatarVerify.setVisibility(View.GONE);
        }

        /**
         * 年龄
         */
       if("1".equals(ApplicationBase.getAfterBean().getSearch_age_style())){
           llAge.setVisibility(View.VISIBLE);
           // Defaults to "18|80", so a user with no saved choice sees the full range.
           String key_search_age_selected = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
           if (!TextUtils.isEmpty(key_search_age_selected)) {
               // Only a two-part value is applied; anything else leaves minAge and maxAge null.
               // onClick then opens no picker unless the no-limit flag is "1".
               String[]  ages = key_search_age_selected.split("\\|");
               if(EmptyUtils.isNotEmpty(ages) && ages.length == 2){
                   minAge = StringUtils2.nullToEmpty(ages[0]);
                   setAgeText(tvAgeMin, minAge);
                   maxAge = StringUtils2.nullToEmpty(ages[1]);
                   setAgeText(tvAgeMax, maxAge);
               }
           }

       }else{
           llAge.setVisibility(View.GONE);
       }

        /**
         * 城市
         */
        if("1".equals(ApplicationBase.getAfterBean().getSearch_city_style())){
            relCity.setVisibility(View.VISIBLE);
            // A saved area is preferred. When none exists, the shared "common_key_search_position"
            // JSON is parsed into SearchPositionBean and its province and city are shown instead.
            String key_search_area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), "");
            if (!StringUtils2.isEmptyValue(key_search_area)) {
                // At least two parts are needed, so a value such as "X|" is not applied, because
                // split drops the trailing empty string.
                String [] areas = key_search_area.split("\\|");
                if(EmptyUtils.isNotEmpty(areas) && areas.length >= 2){
                    String province = areas[0];
                    String city = areas[1];
                    tvProvince.setText(StringUtils2.nullToEmpty(province));
                    tvCity.setText(StringUtils2.nullToEmpty(city));
                }
            } else {
                String common_key_search_position = PreferenceStore.getInstance().getStringValue("common_key_search_position","");
                if (!StringUtils2.isEmptyValue(common_key_search_position)) {
                    GsonParser gsonLocation = new GsonParser();
                    // A null parse result leaves both text views as they were inflated.
                    SearchPositionBean searchPositionBean = gsonLocation.fromJson(common_key_search_position,SearchPositionBean.class);
                    if (searchPositionBean != null) {
                        tvProvince.setText(StringUtils2.nullToEmpty(searchPositionBean.getProvince()));
                        tvCity.setText(StringUtils2.nullToEmpty(searchPositionBean.getCity()));
                    }
                }
            }
        }else{
            relCity.setVisibility(View.GONE);
        }

        /**
         * 身高
         */
        if("1".equals(ApplicationBase.getAfterBean().getSearch_height_style())){
            llHeight.setVisibility(View.VISIBLE);
            // The stored form is "min|max" without units, as written by the height picker; the
            // text views add "cm" and the fields keep the bare numbers.
            String key_search_height_selected = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId());
            if (StringUtils2.isNotEmpty(key_search_height_selected)) {
                String[] split = key_search_height_selected.split("\\|");
                if (split.length == 2) {
                    tvHeightMin.setText(split[0] + "cm");
                    tvHeightMax.setText(split[1] + "cm");
                    minHeight = split[0];
                    maxHeight = split[1];
                }
            } else {
                // With nothing stored, minHeight becomes "不限", so showHeightPicker opens on the
                // "不限" row.
                minHeight = "不限";
            }
        }else{
            llHeight.setVisibility(View.GONE);
        }


        /**
         * 学历
         */
        if("1".equals(ApplicationBase.getAfterBean().getSearch_education_style())){
            llEducation.setVisibility(View.VISIBLE);
            // The shown name defaults to "不限"; the matching value key written by the picker is not
            // read here.
            String key_search_education_selected_name = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
            tvEducationValue.setText(key_search_education_selected_name);
        }else{
            llEducation.setVisibility(View.GONE);
        }

        /**
         * 收入
         */
        if("1".equals(ApplicationBase.getAfterBean().getSearch_income_style())){
            llMoney.setVisibility(View.VISIBLE);
            // Restores the income name the same way as education, with "不限" as the default.
            String key_search_income_selected_name = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
            tvMoneyValue.setText(key_search_income_selected_name);
        }else{
            llMoney.setVisibility(View.GONE);
        }
    }


    /**
     * 展示学历、收入选择器
     * @param type 筛选类型（1：学历，2：收入）
     * @param optionsEntityList 可选项
     * @param value 当前选中的名称
     */
    private void showEducationIncomePicker(final int type, List<SearchParameterEntity.OptionsEntity> optionsEntityList, String value){

        // A single-column picker shared by education (type 1) and income (type 2); an empty or
        // null-checked-empty list shows nothing.
        if (EmptyUtils.isNotEmpty(optionsEntityList)) {
            OptionPickerView.HourPickerView hourPickerView = new OptionPickerView.HourPickerView(getActivity(), new OptionPickerView.HourPickerListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Bounds check before reading the chosen entry.
                    if (optionsEntityList.size() > options1) {
                        SearchParameterEntity.OptionsEntity optionsEntity = optionsEntityList.get(options1);
                        String key = "";
                        String name = "";
                        // A "不限" entry stores "不限" as both key and name, whatever its own value;
                        // other entries store their value as key and their name for display.
                        if ("不限".equals(optionsEntity.getName())) {
                            key = "不限";
                            name = "不限";
                        } else {
                            key = optionsEntity.getValue();
                            name = optionsEntity.getName();
                        }

                        // Each type writes its own pair of per-user keys: the key for the search
                        // value and the name, which initFilters reads back to restore the label.
                        if (type == 1) {
                            tvEducationValue.setText(name);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), key);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), name);
                        } else if (type == 2) {
                            tvMoneyValue.setText(name);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), key);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), name);
                        }

                        // Unlike the age and area pickers, the result carries only the "sex"
                        // extra; the chosen value travels through preferences.
                        Intent intent = new Intent();
                        intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                        setResult(Activity.RESULT_OK, intent);
                        closeActivity();
                    }
                }
            });

            // 选择器样式
            styleOptionsPicker(hourPickerView);

            //初始选择
            int options_1 = 0;
            // The initial row is the first entry whose name equals the current label, skipping
            // "不限", so a "不限" label opens on row 0.
            for (int i = 0; i < optionsEntityList.size(); i++) {
                SearchParameterEntity.OptionsEntity optionsEntity = optionsEntityList.get(i);
                String name = optionsEntity.getName();
                if (StringUtils2.nullToEmpty(name).equals(value) && !"不限".equals(name)) {
                    options_1 = i;
                    break;
                }
            }

            hourPickerView.setSelectOptions(options_1, 0, 0);
            // Only the first column is filled; the null second and third lists give a single
            // wheel.
            OptionPickerView picker = hourPickerView.build();
            //数据显示
            picker.setPicker(optionsEntityList, null, null);
            picker.show();
        }

    }


    /**
     * 设置地区值
     */
    @Override
    public void showOptions(List<String> options, List<List<String>> cityOptionsList) {
        // The lists are kept by reference, so the removals below also change the lists the caller
        // passed in.
        this.cityList = options;
        this.cityOptionsList = cityOptionsList;
        if(EmptyUtils.isNotEmpty(options)){
            // List.remove(Object) removes only the first occurrence of each label from the
            // province column.
            options.remove("不限");
            options.remove("海外");
        }

        //去掉不限、海外
        if(EmptyUtils.isNotEmpty(cityOptionsList)){
            // Removes the first city sublist that contains "不限" and the first that contains "海外".
            // The break right after each remove stops the for-each before it touches the modified
            // list, which would otherwise throw ConcurrentModificationException.
            for(List<String> list : cityOptionsList){
                if(list.contains("不限")){
                    cityOptionsList.remove(list);
                    break;
                }
            }

            for(List<String> list : cityOptionsList){
                if(list.contains("海外")){
                    cityOptionsList.remove(list);
                    break;
                }
            }
        }
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        // Assigned while onCreate runs, before start() is called on the presenter.
        this.presenter = presenter;
    }

    @Override
    public void onApiError(ApiError apiError) {
    }

    @Override
    public void showDialog(DialogButton button, List<SearchParameterEntity> timeInfos, String contentText, String cancelText, SearchItemListBean.SearchConfig search_conf) {
        
    }

    @Override
    public void dismissDialog() {
        
    }

    private void closeActivity(){
        // Requires an attached fragment, since nearBySearchActivity is null after onDetach.
        nearBySearchActivity.finish();
    }
    private void initViews() {
        preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        // The "sex" preference key is built from this value, so it must be loaded before the sex
        // filter and listeners use it.
        userId = preferenceHelper.getStringValue("userid");
        // Read before the filters below, which pick different preference keys for the near and
        // non-near cases.
        isNear = nearBySearchActivity.getIntent().getStringExtra("isNear");
        relCity = findView(R.id.rel_city);
        searchButtonBox = findView(R.id.search_button_box);
        tvProvince = findView(R.id.tv_province);
        tvProvince.setOnClickListener(this);
        tvCity = findView(R.id.tv_city);
        tvCity.setOnClickListener(this);
        llAvatarVerify = findView(R.id.ll_avatar_verify);
        llAge = findView(R.id.ll_age);
        tvAuthAge = findView(R.id.tv_auth_age);
        photoButtonBox = findView(R.id.photo_button_box);
        relAge = findView(R.id.rel_age);
        tvAgeMin = findView(R.id.tv_age_min);
        tvAgeMin.setOnClickListener(this);
        tvAgeMax = findView(R.id.tv_age_max);
        tvAgeMax.setOnClickListener(this);
        cityTitle = findView(R.id.city_title);
        cityButtonBox = findView(R.id.city_button_box);
        cityTitleBelowLine = findView(R.id.city_title_below_line);
        photoButton = findView(R.id.photo_button);
        photoButtonAll = findView(R.id.photo_button_all);
        // Sex, photo, city and search buttons go to optionClickListener, which records the choice
        // and finishes the activity. Pickers and the text fields use this fragment's onClick.
        photoButton.setOnClickListener(optionClickListener);
        photoButtonAll.setOnClickListener(optionClickListener);
        sexGirlButton = findView(R.id.sex_button_girl);
        sexGirlButton.setOnClickListener(optionClickListener);
        sexBoyButton = findView(R.id.sex_button_boy);
        sexBoyButton.setOnClickListener(optionClickListener);
        sexNoLimitButton = findView(R.id.sex_button_nolimit);
        sexNoLimitButton.setOnClickListener(optionClickListener);
        sexNoLimitButton.setOnClickListener(optionClickListener);

        llHeight = findView(R.id.llHeight);
        llEducation = findView(R.id.llEducation);
        llMoney = findView(R.id.llMoney);
        tvEducationValue = findView(R.id.tv_education_value);
        tvMoneyValue = findView(R.id.tv_money_value);
        tvEducationValue.setOnClickListener(this);
        tvMoneyValue.setOnClickListener(this);

        tvHeightMin = findView(R.id.tv_height_min);
        tvHeightMax = findView(R.id.tv_height_max);
        tvHeightMin.setOnClickListener(this);
        tvHeightMax.setOnClickListener(this);
        searchButton = findView(R.id.search_button);
        searchButton.setOnClickListener(optionClickListener);
        cityButton = findView(R.id.city_button);
        cityButton.setOnClickListener(optionClickListener);
        cityButtonNoLimit = findView(R.id.city_button_nolimit);
        cityButtonNoLimit.setOnClickListener(optionClickListener);
        searchEdit = findView(R.id.search_edit);
        // The search button is enabled only while the typed length lies within an allowed range.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lower bound is CommonDialogHelper's getType() and the upper bound is 9, both
                // inclusive. With a lower bound n, lengths n through 9 enable the button, and any
                // other length disables it and swaps its background.
                if (searchEdit.getText().toString().length() >= CommonDialogHelper.getInstance().getType() && searchEdit.getText().toString().length() <= 9) {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
                    searchButton.setEnabled(false);
                }
            }
        });

        // For isNear "0" the sex comes from the per-user "sex" string, where blank means 2 and
        // anything else is parsed with parseIntSafe. Otherwise "selectSex_near" is read as an int
        // with default 0.
        if ("0".equals(isNear)) {
            String sex = preferenceHelper.getStringValue("sex" + userId);
            if (com.obdario.control.util.StringUtils2.isBlankOrNull(sex)) {
                sexFilter = 2;
            } else {
                sexFilter =  com.obdario.control.util.StringUtils2.parseIntSafe(sex);
            }
        } else {
            sexFilter = preferenceHelper.getIntValue("selectSex_near" + userId, 0);
        }
        // 1 highlights the boy button and 2 the girl button; any other value, including 0,
        // highlights no limit.
        if (sexFilter == 1) {
            setSelectedStyle(sexBoyButton);
        } else if (sexFilter == 2) {
            setSelectedStyle(sexGirlButton);
        } else {
            setSelectedStyle(sexNoLimitButton);
        }
        // The same-city choice is a single shared "onecity" int, not per user; 1 highlights the
        // same-city button.
        if (preferenceHelper.getIntValue("onecity") == 1) {
            setSelectedStyle(cityButton);
        } else {
            setSelectedStyle(cityButtonNoLimit);
        }
        if ("0".equals(isNear)) {
            avatarStatusFilter = preferenceHelper.getIntValue("avatarstatus", 0);
        } else {
            avatarStatusFilter = preferenceHelper.getIntValue("avatarstatus_near", 0);
        }
        if (avatarStatusFilter == 0) {
            setSelectedStyle(photoButtonAll);
        } else {
            setSelectedStyle(photoButton);
        }
        // A stored JSON list of NearTitleEntity decides whether the same-city section is shown. A
        // missing value, a null parse or a list of at most one entry leaves it visible.
        String listValues = PrefsStore.getString("nearlist_1114", "");
        if (!com.obdario.control.util.StringUtils2.isBlankOrNull(listValues)) {
            Gson gson = new Gson();
            // The TypeToken's anonymous subclass keeps the generic element type, so Gson builds
            // NearTitleEntity objects, not untyped maps.
            ArrayList<NearTitleEntity> list = gson.fromJson(listValues, new TypeToken<ArrayList<NearTitleEntity>>() {
            }.getType());
            if (list == null || list.size() <= 1) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                NearTitleEntity entity = list.get(i);
                // If any entry is named "city", the same-city title, divider and button box are
                // hidden. The return stops the search, since this is the last step of initViews.
                if (entity != null && "city".equals(entity.getName())) {
                    cityTitle.setVisibility(View.GONE);
                    cityTitleBelowLine.setVisibility(View.GONE);
                    cityButtonBox.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    private <T extends View> T findView(int id) {
        // Generic lookup on the inflated view, so callers can assign the result to any View
        // subtype without a cast; it needs adView to be inflated first.
        return adView.findViewById(id);
    }

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch updates the highlighted buttons, stores the choice where it has one,
            // puts it in the result Intent and finishes the activity.
            if (v.getId() == R.id.sex_button_girl) {
                setSelectedStyle(sexGirlButton);
                setUnselectedStyle(sexBoyButton);
                setUnselectedStyle(sexNoLimitButton);
				// The girl button stores "2" and sends "sex" 1; the boy button stores "1" and
				// sends 2. The stored value and the extra differ, as in the other branches'
				// mapping.
				preferenceHelper.setStringValue("sex" + userId,"2");
                Intent intent = new Intent();
                intent.putExtra("sex", 1);
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.sex_button_boy) {
				preferenceHelper.setStringValue("sex"+userId, "1");
                setSelectedStyle(sexBoyButton);
                setUnselectedStyle(sexGirlButton);
                setUnselectedStyle(sexNoLimitButton);
                Intent intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.sex_button_nolimit) {
                setSelectedStyle(sexNoLimitButton);
                setUnselectedStyle(sexBoyButton);
                setUnselectedStyle(sexGirlButton);
                Intent intent = new Intent();
                // No limit sends 3 and stores nothing, so the saved "sex" preference keeps its
                // earlier value.
                intent.putExtra("sex", 3);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.leftButton) {
                closeActivity();
            } else if (v.getId() == R.id.search_button) {
                // Network availability is checked first. Without it, a fixed dialog is shown and
                // no task runs.
                if (NetworkUtils.isNetworkAvailable()) {
                    // A fresh indicator is created per lookup and dismissed by the callbacks
                    // below.
                    loadingProgress = new CustomizecLoadingProgress(nearBySearchActivity);
                    loadingProgress.showCompact();
                    loadingProgress.restartAndShow();
                    // The fragment is the task's callback, so the outcome arrives in
                    // doAfterAscTaskSuccess or doAfterAscTaskError; the typed text is the task's
                    // only parameter.
                    UserInfoTask2 task = new UserInfoTask2(SearchSampleFragment.this);
                    task.execute(new String[]{searchEdit.getText().toString()});
                } else {
                    CustomObdarioDialogs mDialog = new CustomObdarioDialogs(nearBySearchActivity);
                    mDialog.setTitle("温馨提示");
                    mDialog.setMessage("网络异常，请检查网络");
                    mDialog.setDialogType(DialogEnum.DialogType.ok);
                    mDialog.setButtonText("知道了","","");
                    mDialog.show();
                }
            } else if (v.getId() == R.id.city_button) {
                AnalyticsHelper.trackEventById(73);
                // Writes 1 under "onecity" together with "selected_onecity"; initViews reads
                // "onecity" to restore the highlight.
                preferenceHelper.setIntValue("onecity", 1,"selected_onecity", 1);
                setSelectedStyle(cityButton);
                setUnselectedStyle(cityButtonNoLimit);
                Intent intent = new Intent();
                // The "sex" extra comes from the sexFilter read in initViews, mapped 1→2, 2→1 and
                // any other value→3, in the same way as the no-limit city branch.
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                }else{
                    intent.putExtra("sex", 3);
                }
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.city_button_nolimit) {
                preferenceHelper.setIntValue("onecity", 0,"selected_onecity", 1);
                setSelectedStyle(cityButtonNoLimit);
                setUnselectedStyle(cityButton);
                Intent intent = new Intent();
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                }else {
                    intent.putExtra("sex", 3);
                }
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.photo_button_all) {
                CommonUtils.markAuthClicked();
                // Both photo buttons write the shared "avatarstatus" key, even in near mode where
                // initViews reads "avatarstatus_near".
                preferenceHelper.setIntValue("avatarstatus", 0);
                setSelectedStyle(photoButtonAll);
                setUnselectedStyle(photoButton);
                Intent intent = new Intent();
                // Same mapping as the pickers: a stored "sex" of "1" sends 2, and anything else
                // sends 1.
                intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId
                )) ? 2 : 1);
                intent.putExtra("avatarstatus", 0);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            } else if (v.getId() == R.id.photo_button) {
                CommonUtils.markAuthClicked();
                preferenceHelper.setIntValue("avatarstatus", 1);
                setSelectedStyle(photoButton);
                setUnselectedStyle(photoButtonAll);
                Intent intent = new Intent();
                intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId
                )) ? 2 : 1);
                intent.putExtra("avatarstatus", 1);
                setResult(Activity.RESULT_OK, intent);
                closeActivity();
            }
        }
    };

    private void setAgeText(TextView textView, String value) {
        // Fields hold bare numbers; the unit is added only for display.
        textView.setText(value + "岁");
    }

    private void setHeightText(TextView textView, String value) {
        // The height text views show the unit too; the minHeight and maxHeight fields stay
        // unitless.
        textView.setText(value + "cm");
    }

    private void setUnselectedStyle(TextView btn) {
        btn.setTextColor(Color.parseColor("#343434"));
        btn.setSelected(false);
    }

    private void setSelectedStyle(TextView btn) {
        // The text colour shows the choice, and setSelected also switches the button's selected
        // state.
        btn.setTextColor(Color.parseColor("#8b4cf6"));
        btn.setSelected(true);
    }


    /**
     * 展示身高选择器
     *
     * @param minPosition 初始最低身高
     * @param maxPosition 初始最高身高
     */
    private void showHeightPicker (String minPosition, String maxPosition){
        // Same two-column scheme as the age picker: row i of the second column holds
        // heightOptions[i..end], and the "不限" row pairs with a single "不限" entry that has an empty
        // value.
        if (EmptyUtils.isNotEmpty(heightOptions)) {
            List<List<SearchParameterEntity.OptionsEntity>> options2Items = new ArrayList<>();

            //身高
            for (int i = 0; i < heightOptions.size(); i++) {
                // Example: the 160cm row (index 11) gets the 40 heights from 160cm to 200cm.
                if (!"不限".equals(heightOptions.get(i).getName())) {
                    List<SearchParameterEntity.OptionsEntity> entities = new ArrayList<>();
                    for (int j = i; j < heightOptions.size(); j++) {
                        entities.add(heightOptions.get(j));
                    }
                    options2Items.add(entities);
                } else {
                    // The "不限" row gets its own single entry, so its second column offers only
                    // that choice.
                    List<SearchParameterEntity.OptionsEntity> entities = new ArrayList<>();
                    SearchParameterEntity.OptionsEntity noLimit = new SearchParameterEntity.OptionsEntity();
                    noLimit.setName("不限");
                    noLimit.setValue("");
                    entities.add(noLimit);
                    options2Items.add(entities);
                }
            }
            OptionPickerView.HourPickerView hourPickerView = new OptionPickerView.HourPickerView(getActivity(), new OptionPickerView.HourPickerListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (heightOptions.size() > options1) {
                        // The "不限" choice stores the full bounds 150/200 and sets the per-user
                        // height no-limit flag. onClick later turns that pair back into "不限"
                        // before reopening.
                        if ("不限".equals(heightOptions.get(options1).getName())) {
                            // These constants are what onClick compares against, so changing them
                            // changes both the range and the no-limit pair.
                            minHeight = MIN_HEIGHT;
                            maxHeight = MAX_HEIGHT;
                            setHeightText(tvHeightMin, minHeight);
                            setHeightText(tvHeightMax, maxHeight);

                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_select_no_limit_" + UserSession.getInstance().getUserId(), "1");

                        } else {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_select_no_limit_" + UserSession.getInstance().getUserId(), "0");
                            // The minimum comes from column one and the maximum from the same
                            // row's suffix list at option2. Example: (11, 4) gives 160 and 164.
                            minHeight = StringUtils2.nullToEmpty(heightOptions.get(options1).getValue());
                            setHeightText(tvHeightMin, minHeight);

                            if (options2Items.size() > options1) {
                                List<SearchParameterEntity.OptionsEntity> options_2 = options2Items.get(options1);
                                if (options_2 != null && options_2.size() > option2) {
                                    maxHeight = StringUtils2.nullToEmpty(options_2.get(option2).getValue());
                                    setHeightText(tvHeightMax, maxHeight);
                                }
                            }
                        }
                    }

                    // Stored as "min|max" without units, such as "160|164", which initFilters
                    // splits into exactly two parts.
                    String key_search_height_selected = StringUtils2.nullToEmpty(minHeight) + "|" + StringUtils2.nullToEmpty(maxHeight);
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), key_search_height_selected);
                    Intent intent = new Intent();
                    // Only the "sex" extra is returned; the chosen range travels through
                    // preferences.
                    intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                    setResult(Activity.RESULT_OK, intent);
                    closeActivity();
                }
            });

            // 选择器样式
            styleOptionsPicker(hourPickerView);

            //初始选择
            int options_1 = 0, options_2 = 0;
            // The initial position is searched the same way as for age. Because the "不限" entry is
            // skipped by name and its value is empty, a minPosition of "不限" or null matches
            // nothing and leaves (0, 0).
            for (int i = 0; i < heightOptions.size(); i++) {
                SearchParameterEntity.OptionsEntity optionsEntity = heightOptions.get(i);
                if (StringUtils2.nullToEmpty(optionsEntity.getValue()).equals(minPosition)
                        && !"不限".equals(optionsEntity.getName())) {
                    options_1 = i;
                    if (options2Items.size() > i) {
                        List<SearchParameterEntity.OptionsEntity> options_2Items = options2Items.get(i);
                        for (int j = 0; j < options_2Items.size(); j++) {
                            SearchParameterEntity.OptionsEntity optionsEntity_2 = options_2Items.get(j);
                            if (optionsEntity_2 != null && StringUtils2.nullToEmpty(optionsEntity_2.getValue()).equals(maxPosition)) {
                                if (!"不限".equals(optionsEntity_2.getName())) {
                                    options_2 = j;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }

            hourPickerView.setSelectOptions(options_1, options_2, 0);
            // The initial selection is applied before build(); the picker then shows heightOptions
            // with the dependent second column.
            OptionPickerView picker = hourPickerView.build();
            //数据显示
            picker.setPicker(heightOptions, options2Items);
            picker.show();
        }
    }
}
