/*
 * Search-condition screen for a nearby-people search. A presenter feeds a list of filter entries
 * (gender, age, height, location, hometown, income, education and others) into showDialog.
 * showDialog overlays each entry's label and value with the user's stored choices and shows them
 * in a RecyclerView. Tapping an entry opens a wheel picker, an input dialog or a selection
 * activity, and each choice is written onto the entry and into the SearchPreferences working copy.
 * Reset and Complete snapshot the stored values into SearchFilter, pass the list to the presenter,
 * restore defaults or save the working copy, compare old with new, and return flags to the host
 * activity before finishing it. A separate search box looks up a user by the typed text through
 * UserInfoTask2, and the result comes back through the AsyncTaskCallback methods.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.asynctask.UserInfoTask2;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.search.NearBySearchPresenter;
import com.obdario.nearby.search.SearchContract;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.picker.OptionPickerView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索条件页
 */
@EventRegister
public class SearchSampleFragmentNew extends BaseLazyFragment implements SearchContract.ConditionView, View.OnClickListener, AsyncTaskCallback {
    /**
     * Tag passed to every Logger2.debug call in this class, including those inside the static
     * nested SearchPreferences.
     */
    public static final String LOG_TAG = "SearchLevelFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys for the two newInstance arguments; onCreate reads them back into firstParam and
     * secondParam.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Label of the overseas row. The province/city picker (type 4) appends it as a first-level
     * item whose only child is the same label. The hometown picker (type 6) strips it out again.
     */
    private static final String FOREIGN_LABEL = "海外";

    /**
     * Copied from the arguments bundle in onCreate; stays null when the fragment was created
     * without newInstance.
     */
    private String firstParam;
    private String secondParam;

    /**
     * Assigned only through setPresenter. onCreate, onViewCreated, applyParameters and onDetach
     * all call into it.
     */
    private SearchContract.SearchPresenter m_presenter;
    /**
     * Host activity, captured in onAttach and cleared in onDetach. Callbacks that can arrive after
     * detaching check it for null before showing dialogs or navigating.
     */
    private NearBySearchActivity m_oActivity;
    private RecyclerView recyclerView;
    /**
     * Wraps listData itself rather than a copy, so changing an entry and then calling
     * notifyItemChanged or notifyDataSetChanged is what refreshes its row.
     */
    private NearBySearchParameterAdapter adapter;
    private TextView textViewReset;
    private TextView textViewComplete;
    private EditText etSearch;
    private TextView tv_search;
    /**
     * Created anew for each user lookup in onClick. Both async callbacks dismiss it, and only when
     * it is showing.
     */
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Backing list of the adapter. showDialog refills it with the presenter's entries plus one
     * trailing footer entity; every handler edits its entries in place.
     */
    private List<SearchParameterEntity> listData = new ArrayList<>();
    /**
     * Recorded in onItemClick only after the button and shape checks pass. Picker, input-dialog
     * and activity-result paths use it to refresh the edited row.
     */
    private int selectedPosition;//选中的条目position
    /**
     * Set at the start of every item tap. The picker callbacks, the input dialog and
     * onActivityResult write into it, so they rely on a tap having happened first.
     */
    private SearchParameterEntity selectedEntity;//选中的条目实体
    /**
     * Set in showDialog. While it holds buttons, tapping a level-1 entry opens this button's link
     * instead of editing the entry.
     */
    private DialogButton dialogButton;

    /**
     * Working copy of the user's choices. It is read from SharedPreferences when created and
     * replaced by a fresh read in each showDialog. It is written back only by saveToPreferences
     * (Complete) or resetToDefaults (Reset).
     */
    private SearchPreferences preferences = new SearchPreferences();
    /**
     * Holds the before-snapshot and the two custom-field maps used by hasChanged. One instance
     * lives for the whole fragment and is never replaced.
     */
    private SearchFilter filter = new SearchFilter();

    public SearchSampleFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Arguments go into the fragment's Bundle so the system can restore them when it re-creates
     * the fragment through the empty constructor.
     */
    public static SearchSampleFragmentNew newInstance(String param1, String param2) {
        SearchSampleFragmentNew fragment = new SearchSampleFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Error path from the presenter; handleErrorAction inherited from BaseLazyFragment does the
     * handling.
     */
    @Override
    public void onLoadError(ApiError apiError) {
        handleErrorAction(apiError);
    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Result of the UserInfoTask2 lookup started by the search button, and only UserInfo results
     * are acted on. Errno 0 opens that user's profile page; any other errno shows a not-found
     * toast. The loading dialog is dismissed in both cases, and navigation is skipped when the
     * fragment has already detached.
     */
    @Override
    public void doAfterAscTaskSuccess(Object o) {
        if (o instanceof UserInfo) {//个人页
            UserInfo userInfo = (UserInfo) o;
            if (userInfo.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (m_oActivity == null) {
                    return;
                }
                UserProfileNavigator.openUserPage(m_oActivity,userInfo.getUserid());
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil2.showToast("陌生号不存在");
            }
        }
    }

    /**
     * Failure of the lookup. The loading dialog is dismissed first; then, only while still
     * attached, a one-button notice shows the server's message, or an empty message when none came
     * back.
     */
    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (null == m_oActivity) {
            return;
        }
        CustomObdarioDialogs alertDialog = new CustomObdarioDialogs(m_oActivity);
        alertDialog.setTitle("温馨提示");
        alertDialog.setCenteredMessage(TextUtils.isEmpty(apiError.getErrorMessage()) ? "" : apiError.getErrorMessage());
        alertDialog.setDialogType(DialogEnum.DialogType.ok);
        alertDialog.setButtonText("知道了", "", "");
        alertDialog.show();
    }

    @Override
    @Subscribe
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        "EVENT_CODE_0005".equals(keyedValue.getKey());
    }

    /**
     * Re-syncs the age, height, income, location and education entries from the per-user
     * SharedPreferences keys, so their labels match what is stored rather than the working copy.
     * Entries with any other key are left untouched. Label rules match those in showDialog, with
     * the entry's unit string appended to each bound.
     */
    @Override
    public void dismissDialog() {
        for (SearchParameterEntity entity : listData) {
            switch (StringUtils2.nullToEmpty(entity.getKey())) {
                case "age":
                    // Age is stored as 'min|max' with default 18|80. With unit u: 18|80 gives 不限
                    // (no limit), 25|25 gives 25u, and 20|30 gives 20u-30u. A stored string that
                    // does not split into exactly two parts leaves the entry unchanged.
                    String unLimit = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18" + "|" + "80");
                    if (!StringUtils2.isNullOrEmpty(unLimit)) {
                        String[] split = unLimit.split("\\|");
                        if (!EmptyUtils.isNotEmpty(split) || split.length != 2) {
                            break;
                        }
                        String leftName = StringUtils2.nullToEmpty(split[0]);
                        String rightName = StringUtils2.nullToEmpty(split[1]);
                        if ("不限".equals(leftName) || ("18".equals(leftName) && "80".equals(rightName))) {
                            entity.setName("不限");
                        } else if (leftName.equals(rightName)) {
                            entity.setName(leftName + entity.getUnit());
                        } else {
                            entity.setName(leftName + entity.getUnit() + "-" + rightName + entity.getUnit());
                        }
                    }
                    break;
                case "height":
                    // Height uses the same 'min|max' form, with 150|200 as its no-limit range. For
                    // example, 160|170 is shown as 160u-170u.
                    String heightUnLimit = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(heightUnLimit)) {
                        String[] split1 = heightUnLimit.split("\\|");
                        if (split1.length == 2) {
                            String leftName = StringUtils2.nullToEmpty(split1[0]);
                            String rightName = StringUtils2.nullToEmpty(split1[1]);
                            if ("不限".equals(leftName) || ("150".equals(leftName) && "200".equals(rightName))) {
                                entity.setName("不限");
                            } else if (leftName.equals(rightName)) {
                                entity.setName(leftName + entity.getUnit());
                            } else {
                                entity.setName(leftName + entity.getUnit() + "-" + rightName + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "income":
                    // Income and education keep the value and the display name under separate
                    // keys, both defaulting to 不限. The label is therefore copied, not rebuilt from
                    // the value.
                    String incomeValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
                    String incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                    entity.setName(incomeName);
                    entity.setValue(incomeValue);
                    break;
                case "location":
                    // When the area key is missing, the current position label is used instead.
                    // The stored form is 'top|bottom': 'A|不限' shows A, and 'A|B' shows B. The full
                    // string stays as the entry's value.
                    String locationValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
                    if (!StringUtils2.isEmptyValue(locationValue)) {

                        String[] split3 = locationValue.split("\\|");
                        if (!EmptyUtils.isNotEmpty(split3) || split3.length < 2) {
                            break;
                        }
                        String topName = split3[0];
                        String bottomName = split3[1];
                        String currentName = topName;
                        if (!"不限".equals(bottomName)) {
                            currentName = bottomName;
                        }
                        entity.setName(currentName);
                        entity.setValue(locationValue);
                    }
                    break;
                case "education":
                    String eduValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
                    String eduName =SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                    entity.setName(eduName);
                    entity.setValue(eduValue);
                    break;
            }
        }
    }

    /**
     * 去掉名称为默认“不限”的条目
     */
    private List<SearchParameterEntity> getChangedParameters() {
        // Keeps every entry except those whose label is 不限 and equal to their default label. An
        // entry showing 不限 whose default label is something else still counts as changed. The
        // order of listData is preserved.
        List<SearchParameterEntity> list = new ArrayList<>();
        for (SearchParameterEntity entity : listData) {
            if ("不限".equals(entity.getName()) && entity.getName().equals(entity.getNameDefault())) {
                continue;
            }
            list.add(entity);
        }
        return list;
    }

    /**
     * Walks the names in order and returns the first option whose name equals the earliest name
     * that has any match. It returns null when either list is null or empty, or when no name
     * matches any option.
     */
    @Deprecated
    private SearchParameterEntity.OptionsEntity findMatchingOption(List<String> strings, List<SearchParameterEntity.OptionsEntity> optionsEntities) {
        if (!EmptyUtils.isNotEmpty(strings) || !EmptyUtils.isNotEmpty(optionsEntities)) {
            return null;
        }

        boolean isFirst = true;
        for (String name : strings) {
            if (!isFirst) {
                return null;
            }
            for (SearchParameterEntity.OptionsEntity entity : optionsEntities) {
                if (name.equals(entity.getName())) {
                    isFirst = false;
                    return entity; // 找到匹配后，立即退出并返回
                }
            }
        }

        return null;
    }


    /**
     * Entry point from the presenter. A new SearchPreferences re-reads every stored choice, and
     * each incoming entry with a recognised key gets its name and value overwritten from it; other
     * keys keep the presenter's values. The entries then replace listData, a footer row is
     * appended, and the values of is_auto '1' entries are recorded in the filter as the baseline
     * that hasChanged compares against.
     */
    @Override
    public void showDialog(DialogButton dialogButton, List<SearchParameterEntity> listData,
                           String searchEditText, String searchButtonText, SearchItemListBean.SearchConfig searchconfig) {
        // 创建偏好设置对象
        preferences = new SearchPreferences();
        //备份一下老家
        String beforeHometown = preferences.getHometown();
        // Hometown is cleared here and restored only when a hometown entry is present. Without
        // such an entry the working copy keeps an empty hometown, and Complete then stores it as
        // empty.
        preferences.setHometown("");
        // 更新各条目
        for (SearchParameterEntity entity : listData) {
            switch (StringUtils2.nullToEmpty(entity.getKey())) {
                case "gender":
                    // Gender and constellation match the stored value against each option's value.
                    // If no option matches, the entry keeps its incoming label and value.
                    String bGender4 = preferences.getGender4();
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : entity.getOptions()) {
                            if (StringUtils2.nullToEmpty(bGender4).equals(option.getValue())) {
                                entity.setName(option.getName());
                                entity.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "age":
                    // Same 'min|max' label rules as dismissDialog, but read from the freshly
                    // loaded working copy.
                    String agePreference = preferences.getAgeRange();
                    if (!StringUtils2.isNullOrEmpty(agePreference)) {
                        String[] split = agePreference.split("\\|");
                        if (!EmptyUtils.isNotEmpty(split) || split.length != 2) {
                            break;
                        }
                        String leftName = StringUtils2.nullToEmpty(split[0]);
                        String rightName = StringUtils2.nullToEmpty(split[1]);
                        if ("不限".equals(leftName) || ("18".equals(leftName) && "80".equals(rightName))) {
                            entity.setName("不限");
                        } else if (leftName.equals(rightName)) {
                            entity.setName(leftName + entity.getUnit());
                        } else {
                            entity.setName(leftName + entity.getUnit() + "-" + rightName + entity.getUnit());
                        }
                    }
                    break;
                case "height":
                    String heightPreference = preferences.getHeightRange();
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(heightPreference)) {
                        String[] split1 = heightPreference.split("\\|");
                        if (split1.length == 2) {
                            String leftName = StringUtils2.nullToEmpty(split1[0]);
                            String rightName = StringUtils2.nullToEmpty(split1[1]);
                            if ("不限".equals(leftName) || ("150".equals(leftName) && "200".equals(rightName))) {
                                entity.setName("不限");
                            } else if (leftName.equals(rightName)) {
                                entity.setName(leftName + entity.getUnit());
                            } else {
                                entity.setName(leftName + entity.getUnit() + "-" + rightName + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "location":
                    // Location keeps the stored 'top|bottom' string as its value and shows the
                    // bottom part unless that part is 不限. A string with fewer than two parts
                    // leaves the entry as the presenter sent it.
                    String locationPreference = preferences.getArea();
                    if (!StringUtils2.isEmptyValue(locationPreference)) {
                        String[] split3 = locationPreference.split("\\|");
                        if (!EmptyUtils.isNotEmpty(split3) || split3.length < 2) {
                            break;
                        }
                        String topName = split3[0];
                        String bottomName = split3[1];

                        String currentName = topName;
                        if (!"不限".equals(bottomName)) {
                            currentName = bottomName;
                        }
                        entity.setName(currentName);
                        entity.setValue(locationPreference);
                    }
                    break;
                case "school":
                    // The label comes from the stored university name. The value comes from the
                    // stored university field, which onActivityResult fills with the selected
                    // university's id.
                    entity.setName(StringUtils2.nullToEmpty(preferences.getUniversityName()));
                    entity.setValue(StringUtils2.nullToEmpty(preferences.getUniversity()));
                    break;
                case "education":
                    // Education reads the stored keys directly; the working copy was loaded from
                    // the same keys moments earlier.
                    String edValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
                    String eName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                    entity.setName(eName);
                    entity.setValue(edValue);
                    break;
                case "constellation":
                    String constellationPreference = preferences.getConstellation();
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : entity.getOptions()) {
                            if (StringUtils2.nullToEmpty(constellationPreference).equals(option.getValue())) {
                                entity.setName(option.getName());
                                entity.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "income":
                    String incomePreference = preferences.getIncome();
                    entity.setName(preferences.getIncomeName());
                    entity.setValue(incomePreference);
                    break;
                case "job":
                    // Job uses the stored text as both label and value, with null mapped to empty.
                    String JobPreference = preferences.getJob();
                    entity.setName(StringUtils2.nullToEmpty(JobPreference));
                    entity.setValue(StringUtils2.nullToEmpty(JobPreference));
                    break;
                case "avatar_verify":
                    // Avatar verification is stored as an int, and each option value is parsed as
                    // an int for the comparison.
                    int statusPreference = preferences.getAvatarStatus();
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity option : entity.getOptions()) {
                            if (statusPreference == StringUtils2.parseInt(option.getValue())) {
                                entity.setName(option.getName());
                                entity.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "hometown":
                    // Puts the backed-up hometown back into the working copy. A 'parent|child'
                    // value is labelled like location. A value with fewer than two parts leaves
                    // the entry unchanged. When isEmptyValue reports it empty, the entry shows 不限
                    // for both label and value.
                    preferences.setHometown(beforeHometown);
                    //赋值老家条目
                    if (!StringUtils2.isEmptyValue(beforeHometown)) {
                        String[] split3 = beforeHometown.split("\\|");
                        if (!EmptyUtils.isNotEmpty(split3) || split3.length < 2) {
                            break;
                        }
                        String topName = split3[0];
                        String bottomName = split3[1];
                        String currentName = topName;
                        if (!"不限".equals(bottomName)) {
                            currentName = bottomName;
                        }
                        entity.setName(currentName);
                        entity.setValue(beforeHometown);
                    }else {
                        entity.setName("不限");
                        entity.setValue("不限");
                    }
                    break;
            }
        }
        this.dialogButton = dialogButton;
        // 清除旧数据并添加新数据
        this.listData.clear();
        // addAll copies the entry references, so edits made here are shared with the presenter's
        // list. The footer added next exists only in listData.
        this.listData.addAll(listData);
        // 更新列表
        SearchParameterEntity btmEntity = new SearchParameterEntity();
        // View type 3 marks the footer row for the adapter. It is created without a key, so the
        // key-based switches in this class pass over it.
        btmEntity.setViewType(3);
        this.listData.add(btmEntity);
        adapter.notifyDataSetChanged();
        //调用筛选器,记录筛选过滤信息
        HashMap<String, String> autoValues = new HashMap<>();
        // The baseline is built from the presenter's list, which excludes the footer. Only entries
        // flagged is_auto '1' take part, keyed by entry key, so a duplicate key keeps the last
        // value.
        for (SearchParameterEntity entity : listData) {
            if ("1".equals(entity.getIs_auto())) {
                autoValues.put(entity.getKey(), entity.getValue());
            }
        }
        filter.setSavedValues(autoValues);
    }

    /**
     * Receives the province/city names used by the location and hometown pickers. The first
     * element of both lists is dropped so they stay index-aligned. The lists themselves, not
     * copies, become firstLevelNames and secondLevelNames, which showPicker later edits in place.
     */
    @Override
    public void showOptions(List<String> oneLevelName, List<List<String>> twoOptionName) {
        if (EmptyUtils.isNotEmpty(oneLevelName)) {
            oneLevelName.remove(0);
        }
        if (EmptyUtils.isNotEmpty(twoOptionName)) {
            twoOptionName.remove(0);
        }
        firstLevelNames = oneLevelName;
        secondLevelNames = twoOptionName;
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.m_presenter = presenter;
    }

    // 把当前条件交给presenter
    public void applyParameters() {
        // Called by both Reset and Complete after the filter snapshot is taken. At that point
        // listData still includes the footer entity.
        m_presenter.showSearchParams(listData);
    }

    /**
     * Branches on the result code, not the request code. 18004 carries a job string from
     * OccupationActivity, and 18005 a Serializable university from UniversitySelectActivity. Both
     * write into selectedEntity, set by the tap that launched the activity. An 18005 result with
     * no data resets school to 不限, while a job result with no data or empty text changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 18004) {
            if (data != null) {
                String job = data.getStringExtra("job");
                if (!TextUtils.isEmpty(job)) {
                    preferences.setJob(job);
                    selectedEntity.setName(job);
                    selectedEntity.setValue(job);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        } else if (resultCode == 18005) {
            if (data != null) {
                UniversityBean university = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                if (university != null && !StringUtils2.isEmptyValue(university.getName())) {
                    preferences.setUniversityName(university.getName());
                    preferences.setUniversity(university.getId());
                    selectedEntity.setName(university.getName());
                    selectedEntity.setValue(university.getName());
                    adapter.notifyItemChanged(selectedPosition);
                }
            } else {
                preferences.setUniversityName("不限");
                preferences.setUniversity("不限");
                selectedEntity.setName("不限");
                selectedEntity.setValue("不限");
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts the fragment; later uses
        // of m_oActivity depend on this type.
        m_oActivity = (NearBySearchActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
        // start presenter
        new NearBySearchPresenter(this);
        // The presenter above is built with this view but not stored here. m_presenter is filled
        // only by setPresenter, so start() needs that assignment to have happened while the
        // presenter was being built.
        m_presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is re-created. An Android view can
        // have only one parent, so a reused root is first removed from its old container.
        // initViews runs only on the first inflation, so listeners and the adapter are set up
        // once.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.ms_fragment_search_sample_new, container, false);
            initViews();
        } else {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (null != vg) {
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the presenter was started in onCreate and after initViews created the
        // adapter, which showDialog needs once the presenter replies.
        m_presenter.removeParam("1");
        m_presenter.reset();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the activity reference so late async callbacks see null and stop, then detaches
        // the presenter if one was set.
        super.onDetach();
        m_oActivity = null;
        if (m_presenter != null) {
            m_presenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the user-search button is handled. With a network, a loading dialog is shown and
        // UserInfoTask2 runs with the typed text, reporting back to this fragment as its callback.
        // Without a network, a one-button notice is shown instead.
        switch (v.getId()) {
            case R.id.tv_search:
                if (NetworkUtils.isNetworkAvailable()) {
                    loadingDialog = new CustomizecLoadingProgress(m_oActivity);
                    loadingDialog.showCompact();
                    loadingDialog.restartAndShow();
                    UserInfoTask2 userInfoTask = new UserInfoTask2(this);
                    userInfoTask.startTask(new String[]{etSearch.getText().toString()});
                } else {
                    CustomObdarioDialogs alertDialog = new CustomObdarioDialogs(m_oActivity);
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setCenteredMessage("网络异常，请检查网络");
                    alertDialog.setDialogType(DialogEnum.DialogType.ok);
                    alertDialog.setButtonText("知道了", "", "");
                    alertDialog.show();
                }
            default:
                break;
        }
    }

    /**
     * Forwards the result to the host activity only while attached; otherwise the result is
     * dropped.
     */
    private void setResult(int resultCode, Intent intent) {
        Activity activity = m_oActivity;
        if (activity != null) {
            activity.setResult(resultCode, intent);
        }
    }

    /**
     * Finishes the host activity only while attached, so a detached fragment does nothing here.
     */
    private void finishActivity() {
        if (m_oActivity != null) {
            m_oActivity.finish();
        }
    }

    /**
     * Looks up the views inside rootView, attaches the adapter to listData, and installs the text,
     * Reset, Complete and item-tap handlers. It must run before showDialog, which calls
     * adapter.notifyDataSetChanged.
     */
    private void initViews() {
        tv_search = rootView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        etSearch = rootView.findViewById(com.zq.ms.R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only while the text length is at least
                // CommonDialogHelper's getType() value and at most 9. Outside that range it gets
                // the disabled background and cannot be clicked.
                if (etSearch.getText().toString().length() >= CommonDialogHelper.getInstance().getType() && etSearch.getText().toString().length() <= 9) {
                    tv_search.setBackgroundResource(R.drawable.nearby_button_bg5);
                    tv_search.setEnabled(true);
                } else {
                    tv_search.setBackgroundResource(R.drawable.nearby_button_bg4);
                    tv_search.setEnabled(false);
                }
            }
        });
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
        textViewReset = rootView.findViewById(R.id.textViewReset);
        textViewComplete = rootView.findViewById(R.id.textViewComplete);
        adapter = new NearBySearchParameterAdapter(listData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 设置点击監聽
        textViewReset.setOnClickListener(new View.OnClickListener() {
            // Reset runs these steps in order: mark that the user has searched, and put every
            // entry back to its defaults, with location following the position label. Snapshot the
            // is_auto values and the stored choices into the filter, and hand the list to the
            // presenter. Write defaults to storage, and only then ask hasChanged, which compares
            // the snapshot with the freshly stored defaults.
            @Override
            public void onClick(View v) {
                // 设置用户是否有筛选过
                if (1 != PreferenceStore.getInstance().getInt3("key_is_search_" + UserSession.getInstance().getUserId())) {
                    // Per-user flag recording that the filter has been used; it is written only
                    // when not already 1.
                    PreferenceStore.getInstance().putInt("key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                // 重置操作
                for (SearchParameterEntity entity : listData) {
                    // Location is reset to the position label, split like a stored area: 'A|不限'
                    // shows A, and 'A|B' shows B. A label with fewer than two parts leaves the
                    // entry as it was.
                    if ("location".equals(entity.getKey())) {
                        String searchPositionLabel = CommonUtils.getSearchPositionLabel();
                        if (!StringUtils2.isEmptyValue(searchPositionLabel)) {
                            String[] split3 = searchPositionLabel.split("\\|");
                            if (!EmptyUtils.isNotEmpty(split3) || split3.length < 2) {
                                continue;
                            }
                            String topName = split3[0];
                            String bottomName = split3[1];
                            String currentName = topName;
                            if (!"不限".equals(bottomName)) {
                                currentName = bottomName;
                            }
                            entity.setName(currentName);
                            entity.setValue(searchPositionLabel);
                        }
                    } else {
                        entity.setName(entity.getNameDefault());
                        entity.setValue(entity.getValueDefault());
                    }
                }
                //记录搜索筛选条件
                HashMap<String, String> autoVal = new HashMap<>();
                for (SearchParameterEntity entity : listData) {
                    if ("1".equals(entity.getIs_auto())) {
                        autoVal.put(entity.getKey(), entity.getValue());
                    }
                }
                // The snapshot must be taken before resetToDefaults overwrites the stored keys, or
                // hasChanged would compare defaults with defaults. For example, a stored age of
                // 20|30 becomes 18|80 when no age limit is kept, so hasChanged returns true.
                filter.setAutoValues(autoVal);
                //读取配置的值
                filter.loadFromPreferences();
                // 提交当前条件
                applyParameters();
                //清除条件
                preferences.resetToDefaults();
                //判断是否变更
                boolean isChanged = filter.hasChanged();
                //手动刷新一下
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChanged);//对比前后数据是否变更
                intent.putExtra("KEY_SEARCH_IS_RESET", true); //是否是重置
                // A reset always reports the location as not changed by the user.
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // Complete repeats Reset's flag, snapshot and presenter steps, but persists the working
        // copy with saveToPreferences. The location flag is computed before saving: a stored 'A|B'
        // and a chosen 'A|C' give true. When the area key is absent, the stored side falls back to
        // the position label.
        textViewComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置用户是否有筛选过
                if (1 != PreferenceStore.getInstance().getInt3("key_is_search_" + UserSession.getInstance().getUserId())) {
                    PreferenceStore.getInstance().putInt("key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                // 是否修改区域偏好
                boolean isLocationChanged = !com.obdario.common.util.StringUtils2.nullToEmpty(preferences.area).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel())));
                //记录搜索筛选条件
                HashMap<String, String> autoVal = new HashMap<>();
                for (SearchParameterEntity entity : listData) {
                    if ("1".equals(entity.getIs_auto())) {
                        autoVal.put(entity.getKey(), entity.getValue());
                    }
                }
                // The snapshot is taken before saving so hasChanged can see old against new. For
                // example, age stored as 18|80 and chosen as 20|30 yields true.
                filter.setAutoValues(autoVal);
                //读取配置的值
                filter.loadFromPreferences();
                // 提交当前条件
                applyParameters();
                //保存配置值
                preferences.saveToPreferences();
                //判断是否变更
                boolean isChanged = filter.hasChanged();
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChanged);//对比前后数据是否变更
                intent.putExtra("KEY_SEARCH_IS_RESET", false); //是否是重置
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", isLocationChanged);// 区域是否修改
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // Each tap first records the entry, then diverts. Level-1 entries open the button link
        // when dialogButton has buttons, and shape is blocked while isSameGender holds. Job and
        // school open selection activities. All other entries dispatch on their type string to a
        // picker or the input dialog, and any other type does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedEntity = (SearchParameterEntity) adapter.getData().get(position);
                if ((!isButtonEmpty()) && 1 == selectedEntity.getLevel()) {
                    showButtonDialog();
                    return;
                }

                if ("shape".equals(selectedEntity.getKey())) {
                    Logger2.debug(LOG_TAG,"选择的"+ selectedEntity.getName());
                    if (isSameGender()) {
                        ToastUtil2.showToast("选择异性方可使用该选项");
                        return;
                    }
                }
                // The position is recorded only once the tap is going to edit the entry, so a
                // blocked tap keeps the previous position.
                selectedPosition = position;
                // 职业和学校单独特殊处理
                if ("job".equals(selectedEntity.getKey())) {
                    Intent i = new Intent(getActivity(), OccupationActivity.class);
                    i.putExtra("edit_text", "");
                    i.putExtra("KEY_SHOWCUSTOM", 0);
                    startActivityForResult(i, 18004);
                    return;
                }
                if ("school".equals(selectedEntity.getKey())) {
                    Intent i = new Intent(getActivity(), UniversitySelectActivity.class);
                    // The current school label is passed on unless it is 不限, so the selector can
                    // start from that school.
                    if (!"不限".equals(selectedEntity.getName())) {
                        i.putExtra("KEY_UNIVERSITY2", selectedEntity.getName());
                    }
                    i.putExtra("KEY_UNIVERSITY_SCENE", "2");
                    startActivityForResult(i, 18005);
                    return;
                }
                // Types 1 and 2 start the picker from the entry's label. Exceptions thrown while
                // building or showing the picker are swallowed, leaving the entry unchanged.
                String name = selectedEntity.getName();
                switch (selectedEntity.getType()) {
                    // Single-level and range pickers both need options; an entry without options
                    // ignores the tap.
                    case "1":// 单级选项
                        if (EmptyUtils.isEmpty(selectedEntity.getOptions())) {
                            return;
                        }
                        setOptionList(selectedEntity.getOptions());
                        try {
                            showPicker(0, name, "1");
                        } catch (Exception e) {

                        }
                        return;
                    case "2": // 二级联动
                        if (EmptyUtils.isEmpty(selectedEntity.getOptions())) {
                            return;
                        }
                        setOptionList(selectedEntity.getOptions());
                        try {
                            showPicker(0, name, "2");
                        } catch (Exception e) {

                        }
                        return;
                    case "3":
                        showInputDialog();
                        return;
                    // Types 4 and 6 pass the value instead of the label, because showPicker finds
                    // the starting wheels by splitting on '|', and only the value keeps the
                    // 'parent|child' form.
                    case "4":// 加载省市
                        String value = selectedEntity.getValue();
                        try {
                            showPicker(0, value, "4");
                        } catch (Exception e) {

                        }
                        return;
                    case "6": // 籍贯2层
                        String sValue = selectedEntity.getValue();
                        try {
                            showPicker(0, sValue, "6");
                        } catch (Exception e) {
                        }
                        return;
                }
            }
        });
    }

    /**
     * Created anew on every type-3 tap; only the latest instance is referenced.
     */
    LiveTipsFragmentDialog inputDialog = null;

    /**
     * Free-text entry capped at 10 characters, titled and hinted from the tapped entry. A
     * non-empty confirmation becomes both label and value; an empty one shows 不限 with an empty
     * value. Focus then moves to the Complete button. Nothing is shown when the fragment has no
     * activity.
     */
    private void showInputDialog() {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setTitle("请输入您要搜索的" + selectedEntity.getTitle());
        inputDialog.setMode("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setOkText("确定");
        inputDialog.setTextColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setHint(selectedEntity.getHintString());
        inputDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String message) {
                if (!StringUtils2.isEmptyValue(message)) {
                    selectedEntity.setName(message);
                    selectedEntity.setValue(message);
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    selectedEntity.setName("不限");
                    selectedEntity.setValue("");
                    adapter.notifyItemChanged(selectedPosition);
                }
                //主动获取焦点
                textViewComplete.setFocusable(true);
                textViewComplete.setFocusableInTouchMode(true);
                textViewComplete.requestFocus();
            }

            @Override
            public void cancel() {

            }
        });
        if (null == getActivity()) return;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        inputDialog.show(transaction, "LiveTipsFragmentDialog");
    }

    /**
     * Serialises dialogButton to JSON with Gson and hands that string to CommonUtils.openLink
     * together with the current activity.
     */
    private void showButtonDialog() {

        Gson gson = new Gson();
        CommonUtils.openLink(getActivity(), gson.toJson(dialogButton));
    }

    /**
     * Options of the tapped entry, set before each type 1 or 2 picker. findInitialIndex and the
     * type-2 child lists read it.
     */
    List<SearchParameterEntity.OptionsEntity> optionList;//一级条目的数据
    /**
     * Second-wheel lists for type 2. showPicker rebuilds them, and its selection callback reads
     * them using the first-wheel index.
     */
    List<List<SearchParameterEntity.OptionsEntity>> listWheelChild;//二级条目的数据

    private void setOptionList(List<SearchParameterEntity.OptionsEntity> options) {
        this.optionList = options;
    }

    /**
     * 按钮数据是否为空
     */
    private boolean isButtonEmpty() {
        // True when showDialog has not supplied a dialogButton yet, or its button list is empty.
        return null == dialogButton || !EmptyUtils.isNotEmpty(dialogButton.getButton());
    }

    /**
     * 性别限制
     */
    private boolean isSameGender() {
        // 拿到自己的
        String selfGender = ApplicationBase.getUserInfo().getGender();
        Logger2.debug(LOG_TAG,"用户自己性别:"+selfGender);
        // Without a known own gender, the shape restriction never applies.
        if (com.obdario.common.util.StringUtils2.isBlank(selfGender)) {
            return false;
        }
        // 當前選中的條目是否和自己相同
        boolean isSame = false;

        // 从筛选项找到自己的
        for (SearchParameterEntity searchParameterEntity : listData) {
            // True when the gender entry's value equals the user's own gender, or when its label
            // is 不限. With no gender entry in listData, the result is false.
            if ("gender".equals(searchParameterEntity.getKey())) {
                if (searchParameterEntity.getValue().equals(selfGender) || "不限".equals(searchParameterEntity.getName())) {
                    isSame = true;
                    //log 记录一下
                    Logger2.debug(LOG_TAG,"目前选择的性别是是:"+searchParameterEntity.getValue());
                    break;
                }
            }
        }
        Logger2.debug(LOG_TAG,"目前选择是同性吗:"+isSame);
        return isSame;
    }

    /**
     * Returns -1 for an empty optionList; otherwise, the index of the first option whose name
     * equals indexContent. Without a match it falls back to size/3 for types 5 and 6 and to 0
     * otherwise, so 9 options with type 5 give 3. Every showPicker call in this class passes type
     * 0, so unmatched text falls back to index 0.
     */
    private int findInitialIndex(int type, String indexContent, OptionPickerView.HourPickerView mHourPickerView) {
        if (EmptyUtils.isEmpty(optionList)) {
            return -1;
        }
        int strIndex = -1;
        if (!TextUtils.isEmpty(indexContent)) {
            Logger2.debug(LOG_TAG, "indexContent:" + indexContent);
            for (int i = 0; i < optionList.size(); i++) {
                Logger2.debug(LOG_TAG, "NAME:" + optionList.get(i).getName());
                if (indexContent.equals(optionList.get(i).getName())) {
                    strIndex = i;//指定的值的Index
                    break;
                }
            }
            if (strIndex >= 0) {
                return strIndex;
            }
        }
        if (strIndex < 0) {
            if (type == 5) {
                strIndex = optionList.size() / 3;
            } else if (type == 6) {
                strIndex = optionList.size() / 3;
            }
        }
        if (strIndex < 0) {
            strIndex = 0;
        }
        return strIndex;
    }

    /**
     * @param type       默认传0
     * @param name       当前显示的内容
     * @param pickerType 条目类型
     */
    private void showPicker(int type, String name, String pickerType) {
        String indexContent = name;
        // Without an activity window there is nowhere to attach the picker, so nothing is shown.
        if (getActivity() == null || getActivity().getWindow() == null)
            return;
        // The keyboard opened by the search box is hidden first so it does not cover the wheels.
        SoftInputUtils.hideSoftInput(ApplicationBase.instance, etSearch);
        OptionPickerView.HourPickerView mHourPickerView = OptionPickerView.HourPickerView.create(getActivity(), new OptionPickerView.HourPickerListener() {
            @Override
            public void onOptionsSelected(int options1, int option2, int option3, View v) {
                Logger2.debug(LOG_TAG, "options1：" + options1);
                // In single-wheel mode options1 indexes the entry's options. Choosing gender also
                // updates the working copy; when the choice matches the user's own gender or is
                // 不限, the shape entry resets to its first option. Income and education store both
                // value and name in the working copy, avatar status and constellation only the
                // value, and other keys only change the entry.
                if ("1".equals(pickerType)) { // 一级选项
                    SearchParameterEntity.OptionsEntity optionsEntity = selectedEntity.getOptions().get(options1);
                    selectedEntity.setName(optionsEntity.getName());
                    selectedEntity.setValue(optionsEntity.getValue());
                    adapter.notifyItemChanged(selectedPosition);
                    if ("gender".equals(selectedEntity.getKey())) {// 性别选完联动形态
                        preferences.setGender(optionsEntity.getValue());
                        Logger2.debug(LOG_TAG, "name:" + selectedEntity.getName());
                        if (isSameGender() || "不限".equals(selectedEntity.getName())) {
                            for (int i = 0; i < listData.size(); i++) {
                                if ("shape".equals(listData.get(i).getKey())) {
                                    listData.get(i).setValue(listData.get(i).getOptions().get(0).getValue());
                                    listData.get(i).setName(listData.get(i).getOptions().get(0).getName());
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                            return;
                        }
                    } else if ("avatar_verify".equals(selectedEntity.getKey())) {// 头像筛选
                        preferences.setAvatarStatus(StringUtils2.parseInt(optionsEntity.getValue()));
                        CommonUtils.markAuthClicked();
                    } else if ("income".equals(selectedEntity.getKey())) {// 收入
                        preferences.setIncome(optionsEntity.getValue());
                        preferences.setIncomeName(optionsEntity.getName());
                    } else if ("education".equals(selectedEntity.getKey())) {//学历
                        preferences.setEducationValue(optionsEntity.getValue());
                        preferences.setEducationName(optionsEntity.getName());
                    } else if ("constellation".equals(selectedEntity.getKey())) {
                        preferences.setConstellation(optionsEntity.getValue());
                    }
                } else if ("2".equals(pickerType)) {// 二级选项
                    SearchParameterEntity.OptionsEntity optionName1 = selectedEntity.getOptions().get(options1);
                    SearchParameterEntity.OptionsEntity optionName2 = listWheelChild.get(options1).get(option2);
                    // Treated as no limit when the first wheel is at 0 and the second is on the
                    // last item of that child list. When option 0 is named 不限, its child list
                    // holds only itself, so option2 is 0 and both references are the same object.
                    // Age and height go back to 18|80 and 150|200, and the value always ends as 不限
                    // here.
                    if (listWheelChild.get(options1).size() - 1 == option2 && options1 == 0) {// 不限
                        if (option2 == 0 && optionName1 == optionName2 && "1".equals(selectedEntity.getIs_auto())) {
                            selectedEntity.setName(optionName1.getName());
                            selectedEntity.setValue(optionName1.getValue());
                        } else {
                            selectedEntity.setName("不限");
                            selectedEntity.setValue("不限");
                        }
                        selectedEntity.setValue("不限");
                        if ("age".equals(selectedEntity.getKey())) {
                            preferences.setAgeRange("18|80");
                        } else if ("height".equals(selectedEntity.getKey())) {
                            preferences.setHeightRange("150|200");
                        }
                    } else if (optionName1.getName().equals(optionName2.getName())) {
                        selectedEntity.setName(optionName1.getName());
                        selectedEntity.setValue(optionName1.getValue() + "|" + optionName1.getValue());
                        if ("age".equals(selectedEntity.getKey())) {
                            preferences.setAgeRange(optionName1.getValue() + "|" + optionName1.getValue());
                        } else if ("height".equals(selectedEntity.getKey())) {
                            preferences.setHeightRange(optionName1.getValue() + "|" + optionName1.getValue());
                        }
                    } else {
                        // A real range is labelled 'left-right' and stored as 'v1|v2'. For age, a
                        // first value of 不限 is saved as 18|80, and an 18 to 80 choice is labelled
                        // 不限. Height does the same with 150 and 200. Other keys get only the entry
                        // update.
                        String leftName = optionName1.getName();
                        if ("age".equals(selectedEntity.getKey())) {

                            String leftValue = optionName1.getValue();
                            String rightValue = optionName2.getValue();
                            if ("不限".equals(optionName1.getValue())) {
                                selectedEntity.setName("不限");
                                leftValue = "18";
                                rightValue = "80";
                            } else if ("18".equals(optionName1.getValue()) && "80".equals(optionName2.getValue())) {
                                selectedEntity.setName("不限");
                            } else {
                                selectedEntity.setName(leftName + "-" + optionName2.getName());
                            }
                            String value = StringUtils2.nullToEmpty(leftValue) + "|" + StringUtils2.nullToEmpty(rightValue);
                            preferences.setAgeRange(value);
                        } else if ("height".equals(selectedEntity.getKey())) {
                            String leftValue = optionName1.getValue();
                            String rightValue = optionName2.getValue();
                            if ("不限".equals(optionName1.getValue())) {
                                selectedEntity.setName("不限");
                                leftValue = "150";
                                rightValue = "200";
                            } else if ("150".equals(optionName1.getValue()) && "200".equals(optionName2.getValue())) {
                                selectedEntity.setName("不限");
                            } else {
                                selectedEntity.setName(leftName + "-" + optionName2.getName());
                            }
                            String value = StringUtils2.nullToEmpty(leftValue) + "|" + StringUtils2.nullToEmpty(rightValue);
                            preferences.setHeightRange(value);
                        } else {
                            selectedEntity.setName(leftName + "-" + optionName2.getName());
                        }
                        selectedEntity.setValue(optionName1.getValue() + "|" + optionName2.getValue());
                    }
                    adapter.notifyItemChanged(selectedPosition);
                } else if ("4".equals(pickerType)) {
                    String parentContent = firstLevelNames.get(options1);
                    String childContent = secondLevelNames.get(options1).get(option2);
                    if ("不限".equals(childContent)) {
                        selectedEntity.setName(com.obdario.common.util.StringUtils2.nullToEmpty(parentContent));
                    } else {
                        selectedEntity.setName(com.obdario.common.util.StringUtils2.nullToEmpty(childContent));
                    }
                    selectedEntity.setValue(parentContent + "|" + childContent);
                    preferences.setArea(parentContent + "|" + childContent);
                    adapter.notifyItemChanged(selectedPosition);
                } else if ("6".equals(pickerType)) {
                    String parentContent = firstLevelNames.get(options1);
                    String childContent = secondLevelNames.get(options1).get(option2);
                    if ("不限".equals(childContent)) {
                        selectedEntity.setName(parentContent);
                    } else {
                        selectedEntity.setName(childContent);
                    }
                    String value = "";
                    if (!"不限".equals(parentContent) || !"不限".equals(childContent)) {//二者不同时为“不限”
                        value = parentContent + "|" + childContent;
                    }
                    selectedEntity.setValue(value);
                    preferences.setHometown(value);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        }, getActivity().getWindow());

        // First-wheel index derived from the label; the type-specific branches below recompute it
        // from their own data.
        int strIndex = findInitialIndex(type, indexContent, mHourPickerView);

        int strIndex2 = 0;
        if ("2".equals(pickerType)) {
            // Each first-wheel option gets a second-wheel list of itself and every later option,
            // so the upper bound cannot lie before the lower bound in the list. Options [不限, a, b,
            // c] give children [不限], [a, b, c], [b, c] and [c].
            listWheelChild = new ArrayList<>();
            for (int i = 0; i < optionList.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> optionList2 = new ArrayList<>();
                if ("不限".equals(optionList.get(i).getName())) {// 选不限的时候，listWheelChild里面只放一个不限
                    optionList2.add(optionList.get(i));
                } else {
                    for (int j = i; j < optionList.size(); j++) {
                        optionList2.add(optionList.get(j));
                    }
                }
                listWheelChild.add(optionList2);
            }

            String first = indexContent;
            String second = "";
            // A current label 'x-y' is split into both bounds, and the unit is appended to the
            // first part when missing before the name lookup. The second part is then searched
            // within that row's children. Without '-', the second index stays 0.
            if (indexContent.contains("-")) {
                String[] array = indexContent.split("-");
                first = array[0];
                second = array[1];
                Logger2.debug(LOG_TAG, "LeftName:" + first + ",rightName:" + second + " 单位:" + selectedEntity.getUnit());
                if (com.obdario.common.util.StringUtils2.isNotEmpty(selectedEntity.getUnit())) {
                    if (!first.contains(selectedEntity.getUnit())) {
                        first = first + selectedEntity.getUnit();
                    }
                }
            }

            strIndex = findInitialIndex(type, first, mHourPickerView);
            Logger2.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger2.debug(LOG_TAG, "listWheelChild size:" + listWheelChild.size());
            Logger2.debug(LOG_TAG, "listWheel size:" + optionList.size());
            for (int j = 0; j < listWheelChild.get(strIndex).size(); j++) {
                if (second.equals(listWheelChild.get(strIndex).get(j).getName())) {
                    strIndex2 = j;//指定的值的Index
                    break;
                }
            }
        } else if ("4".equals(pickerType)) {
            // Runs only once showOptions has supplied both lists. The shared lists are edited in
            // place: any 不限 row is removed with its children, and an overseas row with itself as
            // its only child is appended if missing. The current value 'parent|child' then sets
            // both wheel positions, each falling back to 0 when not found.
            if (firstLevelNames != null && secondLevelNames != null) {
                mHourPickerView.setLinkage(false);
                String first = indexContent;
                String second = "";
                if (indexContent.contains("|")) {
                    String[] array = indexContent.split("\\|");
                    first = array[0];
                    second = array[1];
                    Logger2.debug(LOG_TAG, "LeftName:" + first + ",rightName:" + second + " 单位:" + selectedEntity.getUnit());
                }
                //去掉不限
                if (firstLevelNames.contains("不限")) {
                    int position = firstLevelNames.indexOf("不限");
                    if (position > -1) {
                        firstLevelNames.remove(position);
                        if (secondLevelNames.size() > position) {
                            secondLevelNames.remove(position);
                        }
                    }
                }
                if (!firstLevelNames.contains(FOREIGN_LABEL)) {
                    firstLevelNames.add(FOREIGN_LABEL);
                    List<String> ofs = new ArrayList<>();
                    ofs.add(FOREIGN_LABEL);
                    secondLevelNames.add(ofs);
                }

                strIndex = firstLevelNames.indexOf(first);
                if (strIndex < 0) {
                    strIndex = 0;
                }
                Logger2.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger2.debug(LOG_TAG, "listWheelChild size:" + firstLevelNames.size());
                Logger2.debug(LOG_TAG, "listWheel size:" + secondLevelNames.size());
                //set第二个
                if (EmptyUtils.isNotEmpty(secondLevelNames)) {
                    for (int j = 0; j < secondLevelNames.get(strIndex).size(); j++) {
                        if (second.equals(secondLevelNames.get(strIndex).get(j))) {
                            strIndex2 = j;//指定的值的Index
                            break;
                        }
                    }
                }
            }
        } else if ("6".equals(pickerType)) {//籍贯两级
            // Mirror of the location setup on the same shared lists: a 不限 row with a single 不限
            // child is inserted at the front. The overseas row is removed, and its child list too
            // when that list starts with the overseas label. Switching between the two pickers
            // therefore reshapes the lists each time.
            if (firstLevelNames != null && secondLevelNames != null) {
                //补上不限，去掉海外
                if (!firstLevelNames.contains("不限")) {
                    firstLevelNames.add(0, "不限");
                    List<String> ms = new ArrayList<>();
                    ms.add("不限");
                    secondLevelNames.add(0, ms);
                }
                if (firstLevelNames.contains(FOREIGN_LABEL)) {
                    int position = firstLevelNames.indexOf(FOREIGN_LABEL);
                    firstLevelNames.remove(position);
                    if (secondLevelNames.size() > position) {
                        List<String> strings = secondLevelNames.get(position);
                        if (EmptyUtils.isNotEmpty(strings)) {
                            if (FOREIGN_LABEL.equals(strings.get(0))) {
                                secondLevelNames.remove(position);
                            }
                        }
                    }
                }
                mHourPickerView.setLinkage(false);
                String first = indexContent;
                String second = "";
                if (indexContent.contains("|")) {
                    String[] array = indexContent.split("\\|");
                    first = array[0];
                    second = array[1];
                    Logger2.debug(LOG_TAG, "LeftName:" + first + ",rightName:" + second + " 单位:" + selectedEntity.getUnit());
                }
                strIndex = firstLevelNames.indexOf(first);
                if (strIndex < 0) {
                    strIndex = 0;
                }
                Logger2.debug(LOG_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger2.debug(LOG_TAG, "listWheelChild size:" + firstLevelNames.size());
                Logger2.debug(LOG_TAG, "listWheel size:" + secondLevelNames.size());
                //set第二个
                if (EmptyUtils.isNotEmpty(secondLevelNames)) {
                    for (int j = 0; j < secondLevelNames.get(strIndex).size(); j++) {
                        if (second.equals(secondLevelNames.get(strIndex).get(j))) {
                            strIndex2 = j;//指定的值的Index
                            break;
                        }
                    }
                }
            }
        }
        //set第一个
        mHourPickerView.setSelectOptions(strIndex, strIndex2, 0);
        // The starting positions were set on the builder just above; the data is attached only to
        // the built picker.
        OptionPickerView mHourPicker = mHourPickerView.build();
        // Each type attaches its own data and returns without showing when that data is empty.
        // Height ranges also switch the picker to its height mode.
        if ("1".equals(pickerType)) {
            Logger2.debug(LOG_TAG, "strIndex:" + findInitialIndex(type, indexContent, mHourPickerView) + ",indexContent:" + indexContent);
            if (EmptyUtils.isEmpty(optionList)) {
                Logger2.debug(LOG_TAG, "==== NULL");
                return;
            }
            mHourPicker.setOptions(optionList, null, null);
        } else if ("2".equals(pickerType)) {
            if (EmptyUtils.isEmpty(optionList)) {
                Logger2.debug(LOG_TAG, "==== NULL");
                return;
            }
            if ("height".equals(selectedEntity.getKey())) {
                mHourPicker.setHeightMode(true);
            }
            mHourPicker.setLinkedOptions(optionList, listWheelChild, null);
        } else if ("4".equals(pickerType)) {
            if (EmptyUtils.isEmpty(firstLevelNames) || EmptyUtils.isEmpty(secondLevelNames))
                return;
            mHourPicker.setLinkedOptions(firstLevelNames, secondLevelNames, null);
        } else if ("6".equals(pickerType)) {
            if (EmptyUtils.isEmpty(firstLevelNames) || EmptyUtils.isEmpty(secondLevelNames))
                return;
            mHourPicker.setLinkedOptions(firstLevelNames, secondLevelNames, null);
        }
        mHourPicker.show();
    }

    /**
     * Returns the option names in their original order, or null for a null or empty list.
     */
    @Deprecated
    private List<String> extractOptionNames(List<SearchParameterEntity.OptionsEntity> options) {
        if (EmptyUtils.isNotEmpty(options)) {
            List<String> strings = new ArrayList<>();
            for (SearchParameterEntity.OptionsEntity entity : options) {
                strings.add(entity.getName());
            }
            return strings;
        }
        return null;
    }

    /**
     * Working copy of the stored choices. Each field initializer reads SharedPreferences under a
     * key suffixed with the current user id, except avatar status, which uses one key for all
     * users. Each new instance therefore reflects what is stored at that moment. Setters change
     * only memory; storage is written only by resetToDefaults and saveToPreferences.
     */
    public static class SearchPreferences {
        // 存储年龄限制
        String ageRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        String heightRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
        String job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
        String university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
        String universityName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
        String incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
        String educationValue = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
        String educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        /**
         * Gender falls back to CommonUtils' search gender preference when nothing is stored for
         * this user.
         */
        String gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
        /**
         * Avatar status uses the unsuffixed key 'avatarstatus', so it is shared across users on
         * the device.
         */
        int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault());

        /**
         * Falls back to the current position label when no area is stored. saveToPreferences keeps
         * that fallback working by removing the key when the area equals the label.
         */
        String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
        /**
         * An empty hometown means no hometown filter; the hometown picker also stores empty when
         * both levels are 不限.
         */
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");

        // 设置年龄范围
        public void setAgeRange(String ageRange) {
            this.ageRange = ageRange;
        }

        public String getAgeRange() {
            return ageRange;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setHeightRange(String heightRange) {
            this.heightRange = heightRange;
        }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        // 设置星座
        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getHeightRange() {
            return heightRange;
        }

        public void setEducationValue(String educationValue) {
            this.educationValue = educationValue;
        }

        // 获取星座
        public String getConstellation() {
            return constellation;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public String getEducationValue() {
            return educationValue;
        }

        // 设置性别
        public void setGender(String gender) {
            // Logs the previous and the new gender before replacing it in memory; nothing is
            // persisted here.
            Logger2.debug(LOG_TAG, "gender---2---" + this.gender);
            Logger2.debug(LOG_TAG, "gender---3---" + gender);
            this.gender = gender;
        }

        public String getEducationName() {
            return educationName;
        }

        // 老家
        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        // 获取性别
        public String getGender4() {
            Logger2.debug(LOG_TAG, "gender---1---" + gender);
            return gender;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getHometown() {
            return hometown;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public String getIncome() {
            return income;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIncomeName() {
            return incomeName;
        }

        // 设置大学
        public void setUniversity(String university) {
            this.university = university;
        }

        // 获取职业
        public String getJob() {
            return job;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;

        }

        // 获取大学
        public String getUniversity() {
            return university;
        }

        public String getUniversityName() {
            return universityName;
        }


        // 重置特定字段的方法
        public void resetToDefaults() {
            // 重置年龄范围

            this.ageRange = PreferenceStore.getInstance().getStringValue("key_search_age_limit_" + UserSession.getInstance().getUserId(),
                    "18|80");
            // Age goes back to the per-user limit kept in PreferenceStore, 18|80 only when that is
            // unset. Each field below is updated in memory and in storage together.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), this.ageRange);
            // 重置身高范围
            this.heightRange = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), this.heightRange);
            // 重置区域
            this.area = CommonUtils.getSearchPositionLabel();
            // The area key is removed rather than written, so later reads fall back to the
            // position label again.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserSession.getInstance().getUserId());
            // 重置老家
            this.hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), this.hometown);
            // 重置状态
            this.avatarStatus = CommonUtils.getNearbyAvatarVerifyDefault();
            // Avatar status returns to CommonUtils' default and is written under the shared key.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", this.avatarStatus);
            // 重置性别
            this.gender = CommonUtils.getSearchGenderPreference();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserSession.getInstance().getUserId(), this.gender);
            // 重置收入
            this.income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), this.income);
            this.incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), this.incomeName);
            // 重置教育
            this.educationValue = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), this.educationValue);
            this.educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), this.educationName);
            // 重置星座
            this.constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), this.constellation);
            // 重置职业
            this.job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), this.job);
            // 重置大学
            this.university = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), this.university);
            this.universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), this.universityName);
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        /**
         * Writes every field, with null turned into an empty string. Area is the exception: it is
         * written only when it differs from the current position label, and otherwise its key is
         * removed.
         */
        public void saveToPreferences() {
            // 保存性别
            Logger2.debug(LOG_TAG, "GENDER__" + this.gender);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.gender));

            // 保存头像状态
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", this.avatarStatus);

            // 保存收入
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.income));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.incomeName));
            // 保存教育状态
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.educationValue));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.educationName));
            // 保存星座
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.constellation));
            // 保存年龄范围
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.ageRange));
            // 保存身高范围
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.heightRange));
            // 保存职业
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.job));
            // 保存大学选项
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.university));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.universityName));
            // 保存区域
            String savedValue = StringUtils2.nullToEmpty(this.area);
            // For example, with a position label 'A|B', choosing 'A|B' removes the key and
            // choosing 'A|C' stores 'A|C'.
            if (savedValue.equals(CommonUtils.getSearchPositionLabel())) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserSession.getInstance().getUserId());
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_" + UserSession.getInstance().getUserId(), savedValue);
            }

            //存储老家
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(this.hometown));
        }

    }

    /**
     * Province-level names from showOptions; the type 4 and type 6 picker setup edits this shared
     * list in place.
     */
    List<String> firstLevelNames;//一级名称
    /**
     * Child names for each first-level row, kept index-aligned with firstLevelNames by every
     * insertion and removal.
     */
    List<List<String>> secondLevelNames;//二级名称

    /**
     * Before-snapshot of the stored choices, used for change detection. Callers fill it with
     * loadFromPreferences before the store is rewritten; hasChanged then compares each field with
     * the store as it is afterwards. setSavedValues and setAutoValues add a second comparison over
     * the is_auto entries.
     */
    public static class SearchFilter {

        /**
         * is_auto entry values as they stand when Reset or Complete is pressed.
         */
        HashMap<String, String> autoValues;
        /**
         * is_auto entry values as they stood when showDialog last ran.
         */
        HashMap<String, String> savedValues;

        /**
         * Stays null until loadFromPreferences runs, and hasChanged skips any field that is still
         * null.
         */
        String ageRange;
        String heightRange;

        public void setAgeRange(String ageRange) {
            this.ageRange = ageRange;
        }

        public String getAgeRange() {
            return ageRange;
        }

        public void setHeightRange(String heightRange) {
            this.heightRange = heightRange;
        }

        String constellation;
        String income;
        String education;
        String gender;
        int avatarStatus;
        String job;
        String university;
        String area;
        String hometown;

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setUniversity(String university) {
            this.university = university;
        }

        public String getHeightRange() {
            return heightRange;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getIncome() {
            return income;
        }

        public String getEducation() {
            return education;
        }

        public String getJob() {
            return job;
        }

        public String getUniversity() {
            return university;
        }

        // 加载数值
        public void loadFromPreferences() {
            //当前选择
            this.ageRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            // Uses the same keys and defaults as SearchPreferences and hasChanged, so a key
            // untouched between snapshot and save compares equal.
            this.heightRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
            this.job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
            this.university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
            this.constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
            this.income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
            this.education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
            this.gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
            this.avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault());
            this.area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
            //老家
            this.hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");

        }

        // 设置自動數值
        public void setAutoValues(HashMap<String, String> autoVal) {
            // Replaced on every button press, not merged.
            this.autoValues = autoVal;
        }

        public HashMap<String, String> getAutoValues() {
            return autoValues;
        }

        //记录初始值
        public void setSavedValues(HashMap<String, String> values) {
            // Replaced by each showDialog, which resets the baseline for custom fields.
            this.savedValues = values;
        }

        public HashMap<String, String> getSavedValues() {
            return savedValues;
        }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        // 获取性别
        public String getGender3() {
            return gender;
        }

        public String getHometown() {
            return hometown;
        }


        /**
         * Checks the fields in a fixed order and stops at the first difference. A snapshot field
         * that is still null is skipped, while avatar status is always compared. For example,
         * snapshot height 150|200 against stored 160|170 gives true without reading the later
         * keys.
         */
        public boolean hasChanged() {
            boolean result = false;
            //age
            if (ageRange != null && !ageRange.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80"))) {
                result = true;
            }
            //height
            if (!result && heightRange != null && !heightRange.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200"))) {
                result = true;
            }
            //job
            if (!result && job != null && !job.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限"))) {
                result = true;
            }
            //university
            if (!result && university != null && !university.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                result = true;
            }
            //constellation
            if (!result && constellation != null && !constellation.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限"))) {
                result = true;
            }
            //income
            if (!result && income != null && !income.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                result = true;
            }
            //education
            if (!result && education != null && !education.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                result = true;
            }
            //gender
            if (!result && gender != null && !gender.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference())))) {
                result = true;
            }
            //status
            if (!result && avatarStatus != SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault())) {
                result = true;
            }
            //location
            if (!result && this.area != null && !area.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel())))) {
                result = true;
            }
            //hometown
            if (!result && this.hometown != null && !hometown.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), ""))) {
                result = true;
            }

            // 比较自定义字段
            if (!result && EmptyUtils.isNotEmpty(this.savedValues) && EmptyUtils.isNotEmpty(this.autoValues)) {
                for (Map.Entry<String, String> entry : savedValues.entrySet()) {
                    String savedValue = entry.getValue();
                    String autoValue = autoValues.get(entry.getKey());
                    if (com.obdario.common.util.StringUtils2.isNotEmpty(savedValue) && com.obdario.common.util.StringUtils2.isNotEmpty(autoValue)) {
                        if (!savedValue.equals(autoValue)) {
                            result = true;
                            break; // 一旦发现变更，就没有必要继续检查
                        }
                    }
                }
            }
            return result;
        }
    }
}
