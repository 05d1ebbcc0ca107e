/*
 * Runs the marriage search-condition screen. The presenter delivers SearchParameterEntity rows
 * through showSearchDialog, which fills them from per-user preferences via a fresh SearchDraft and
 * shows them in a RecyclerView. Taps route through itemClick to wheel pickers, a text dialog or
 * child activities, and the results flow through onOptionPicked or onActivityResult into both the
 * tapped row and the draft. On complete, SearchState reads the old preferences before SearchDraft
 * writes the new ones, so hasChanged can compare them. Reset writes defaults instead, and both
 * buttons return flags to the caller with setResult before finishing.
 */
package com.obdario.marriage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.marriage.adapter.SearchItemAdapter;
import com.obdario.marriage.bean.OptionsEntity;
import com.obdario.marriage.bean.SearchDefaultBean;
import com.obdario.marriage.bean.SearchParameterEntity;
import com.obdario.marriage.constant.MarriageSearchUtil;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.picker.OptionPickerView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's ConditionView, a View.OnClickListener and an AsyncTaskCallback; the
 * async success path opens a user profile and the error path shows an alert.
 */
@EventRegister
public class MarriageSearchActivity extends BaseObdaRioActivity implements MarriageContract.ConditionView , View.OnClickListener , AsyncTaskCallback {
    private RecyclerView recyclerView;
    private TextView completeView;
    private TextView resetView;
    /**
     * Assigned only through setPresenter; onCreate calls it right after constructing
     * MarriagePresenter, so the presenter must hand itself back during construction.
     */
    private MarriageContract.Presenter presenter;
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Rows exactly as the presenter supplied them. displayEntities holds the same objects, so
     * edits made through currentEntity also change these rows, and saveSearch and the param maps
     * see them.
     */
    private List<SearchParameterEntity> entities = new ArrayList<SearchParameterEntity>(); //搜索项目列表
    /**
     * Backing list of the adapter: an optional header row of view type 1 followed by entities. It
     * is rebuilt only in refreshDisplayList and is emptied there when it would hold fewer than two
     * rows.
     */
    private List<SearchParameterEntity> displayEntities = new ArrayList<SearchParameterEntity>();
    private DialogButton dialogButton;
    private SearchItemAdapter adapter;
    /**
     * Set by itemClick and read by every picker, text dialog and activity-result path that
     * follows, so those paths expect a row to have been tapped first.
     */
    private SearchParameterEntity currentEntity;        //当前点击的选项
    /**
     * Same list object as the tapped row's options; findOptionIndex searches its labels and the
     * type "2" picker derives currentOptionGroups from it.
     */
    List<OptionsEntity> currentOptions;                 //选项的值
    /**
     * One second-column list per entry of currentOptions, rebuilt every time a type "2" picker
     * opens and indexed by the first column's choice in onOptionPicked.
     */
    List<List<OptionsEntity>> currentOptionGroups;      //选项分组
    /**
     * Area names and their city lists handed over by showSearchOptions; the type "4" and "6"
     * pickers insert and remove entries in these same lists, so their shape carries over between
     * openings.
     */
    List<String> currentNames;                          //选项的名称
    List<List<String>> currentNameGroups;      //选项分组
    /**
     * Index of the tapped row in the adapter's list, header included, used for notifyItemChanged
     * after an edit.
     */
    private int position;       //当前点击的选项的位置

    /**
     * Working copy of the user's selections. Each field is read from preferences when the object
     * is built, and showSearchDialog replaces it with a new instance whenever rows arrive.
     */
    public SearchDraft draft = new SearchDraft();
    /**
     * Filled only when a button closes the screen; it holds the previous stored values and the two
     * row maps that hasChanged compares.
     */
    public SearchState state = new SearchState();
    /**
     * Given to the adapter as the top icon URL; a non-empty value also puts a header row in front
     * of the list.
     */
    private String headerText = "";
    private String footerText = "";

    private static final String LABEL_CONSTANT = "海外";

    /**
     * Mutable holder for the chosen conditions, stored in PreferenceStore. Getters and setters
     * touch memory only; nothing reaches storage until saveToPreferences or resetToDefaults runs.
     */
    public static class SearchDraft {
        /**
         * Each initializer reads its preference when the draft is constructed. Ranges are
         * "min|max" strings defaulting to "18|80" and "150|200", and option fields default to
         * "不限"; most keys end in the current user id.
         */
        String gender = PreferenceStore.getInstance().getStringValue("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
        /**
         * This key carries no user id, so the avatar-verify choice is shared by every account on
         * the device; its default comes from CommonUtils.
         */
        int avatarVerify = PreferenceStore.getInstance().getIntValue("marriage_KEY_AVATARSTATUS", CommonUtils.getNearbyAvatarVerifyDefault());
        String ageSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        String heightSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
        /**
         * With nothing stored, area falls back to the default position label. saveToPreferences
         * clears the key whenever the area equals that label, so later reads land on this same
         * fallback.
         */
        String area = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
        String hometown = PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        /**
         * Education, income and school each keep a value and a display name under separate keys,
         * so a row can be labelled without looking up the option again. Constellation and job keep
         * a value only.
         */
        String education = PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
        String educationName = PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String income = PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
        String incomeName = PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String constellationSelected = PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
        String jobSelected = PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
        String schoolName = PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String schoolSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }

        public void setAvatarVerify(int avatarVerify) {
            this.avatarVerify = avatarVerify;
        }

        public int getAvatarVerify() {
            return avatarVerify;
        }

        public void setAgeSelected(String ageSelected) {
            this.ageSelected = ageSelected;
        }

        public String getAgeSelected() {
            return ageSelected;
        }

        public void setHeightSelected(String heightSelected) {
            this.heightSelected = heightSelected;
        }

        public String getHeightSelected() {
            return heightSelected;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getHometown() {
            return hometown;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getEducation() {
            return education;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public String getEducationName() {
            return educationName;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getIncome() {
            return income;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public String getIncomeName() {
            return incomeName;
        }

        public void setConstellationSelected(String constellationSelected) {
            this.constellationSelected = constellationSelected;
        }

        public String getConstellationSelected() {
            return constellationSelected;
        }

        public void setJob(String jobSelected) {
            this.jobSelected = jobSelected;
        }

        /**
         * setSchool fills schoolSelected, which onActivityResult sets to the university id; the
         * label lives separately in schoolName.
         */
        public void setSchool(String schoolSelected) {
            this.schoolSelected = schoolSelected;
        }

        public String getJob() {
            return jobSelected;
        }

        public String getSchool() {
            return schoolSelected;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolName() {
            return schoolName;
        }


        /**
         * Writes a default into each field and into its preference, so memory and storage agree
         * afterwards. If MarriageSearchUtil.applyInitialDefaults() returns true, the method
         * returns at once and neither the draft nor storage is changed here.
         */
        public void resetToDefaults() {
            if (MarriageSearchUtil.applyInitialDefaults()) {
                return;
            }

            // The age reset reads a separate per-user limit key, defaulting to "18|80", so the
            // reset range can differ from the hard default. Height goes straight back to
            // "150|200".
            ageSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), ageSelected);

            heightSelected = "150|200";
            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), heightSelected);

            // The in-memory area becomes the default position label while the stored key is
            // cleared to null. A later read then falls back to that same label, so both sides
            // match.
            area = CommonUtils.getSearchPositionLabel();
            PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), null);

            hometown = "";
            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), hometown);

            // Avatar verify and gender take their defaults from CommonUtils rather than literals;
            // the avatar key is again the shared one without a user id.
            avatarVerify = CommonUtils.getNearbyAvatarVerifyDefault();
            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS", avatarVerify);

            gender = CommonUtils.getSearchGenderPreference();
            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), gender);

            // Option-backed fields reset value and display name together to "不限", so
            // restoreSearchConditions and showSearchDialog can match them against option values
            // later.
            income = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), income);
            incomeName = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), incomeName);

            education = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), education);
            educationName = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), educationName);

            constellationSelected = "不限";
            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), constellationSelected);

            jobSelected = "不限";
            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), jobSelected);

            schoolSelected = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), schoolSelected);
            schoolName = "不限";
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), schoolName);
        }

        /**
         * Writes every field and turns nulls into empty strings, so after the call each key holds
         * exactly what the draft holds. The complete handler calls this only after SearchState has
         * read the previous values.
         */
        public void saveToPreferences() {
            PreferenceStore.getInstance().putString("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(gender));
            PreferenceStore.getInstance().putInt("marriage_KEY_AVATARSTATUS", avatarVerify);
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(income));
            PreferenceStore.getInstance().putString("marriage_key_search_income_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(incomeName));
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(education));
            PreferenceStore.getInstance().putString("marriage_key_search_education_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(educationName));
            PreferenceStore.getInstance().putString("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(constellationSelected));
            PreferenceStore.getInstance().putString("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(ageSelected));
            PreferenceStore.getInstance().putString("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(heightSelected));
            PreferenceStore.getInstance().putString("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(jobSelected));
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(schoolSelected));
            PreferenceStore.getInstance().putString("marriage_key_search_university_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(schoolName));

            // Examples: an area equal to the default position label clears the key, while "P|C" is
            // stored as it is. Clearing keeps the fallback in effect for SearchDraft, SearchState
            // and the complete handler's location check.
            String area = StringUtils2.nullToEmpty(this.area);
            if (area.equals(CommonUtils.getSearchPositionLabel())) {
                PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), null);
            } else {
                PreferenceStore.getInstance().putString("marriage_key_search_area_" + UserSession.getInstance().getUserId(), area);
            }

            PreferenceStore.getInstance().putString("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(hometown));
        }
    }


    /**
     * Snapshot for the close-time change check. Its scalar fields hold the values stored before
     * this screen writes anything, and its two maps hold row key-to-value pairs taken when the
     * rows arrived and when a button was pressed. Every field stays null or 0 until it is set.
     */
    public static class SearchState {
        String genderSelected;
        int avatarVerify;
        String ageSelected;
        String heightSelected;
        String areaSelected;
        String hometownSelected;
        String incomeSelected;
        String educationSelected;
        String constellationSelected;
        String jobSelected;
        String schoolSelected;
        /**
         * Row values at the moment reset or complete was pressed; later rows with a duplicate key
         * overwrite earlier ones in the map.
         */
        HashMap<String, String> currentParams;
        HashMap<String, String> expectedParams;

        public void setGenderSelected(String genderSelected) {
            this.genderSelected = genderSelected;
        }

        public String getGenderSelected() {
            return genderSelected;
        }

        public void setAvatarVerify(int avatarVerify) {
            this.avatarVerify = avatarVerify;
        }

        public int getAvatarVerify() {
            return avatarVerify;
        }

        public void setAgeSelected(String ageSelected) {
            this.ageSelected = ageSelected;
        }

        public String getAgeSelected() {
            return ageSelected;
        }

        public void setHeightSelected(String heightSelected) {
            this.heightSelected = heightSelected;
        }

        public String getHeightSelected() {
            return heightSelected;
        }

        public void setAreaSelected(String areaSelected) {
            this.areaSelected = areaSelected;
        }

        public String getAreaSelected() {
            return areaSelected;
        }

        public void setHometownSelected(String hometownSelected) {
            this.hometownSelected = hometownSelected;
        }

        public String getHometownSelected() {
            return hometownSelected;
        }

        public void setIncomeSelected(String incomeSelected) {
            this.incomeSelected = incomeSelected;
        }

        public String getIncomeSelected() {
            return incomeSelected;
        }

        public void setEducationSelected(String educationSelected) {
            this.educationSelected = educationSelected;
        }

        public String getEducationSelected() {
            return educationSelected;
        }

        public void setConstellationSelected(String constellationSelected) {
            this.constellationSelected = constellationSelected;
        }

        public String getConstellationSelected() {
            return constellationSelected;
        }

        public void setJobSelected(String jobSelected) {
            this.jobSelected = jobSelected;
        }

        public void setSchoolSelected(String schoolSelected) {
            this.schoolSelected = schoolSelected;
        }

        public String getJobSelected() {
            return jobSelected;
        }

        public String getSchoolSelected() {
            return schoolSelected;
        }

        public void setCurrentParams(HashMap<String, String> currentParams) {
            this.currentParams = currentParams;
        }

        /**
         * Uses the same keys and defaults as SearchDraft's initializers. Read before
         * draft.saveToPreferences, it captures the values as they stood before this screen's
         * edits.
         */
        public void loadFromPreferences() {
            ageSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            heightSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
            jobSelected = PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
            schoolSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
            constellationSelected = PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
            incomeSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
            educationSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
            genderSelected = PreferenceStore.getInstance().getStringValue("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
            avatarVerify = PreferenceStore.getInstance().getIntValue("marriage_KEY_AVATARSTATUS", CommonUtils.getNearbyAvatarVerifyDefault());
            areaSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
            hometownSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        }

        public void setExpectedParams(HashMap<String, String> expectedParams) {
            this.expectedParams = expectedParams;
        }

        public HashMap<String, String> getCurrentParams() {
            return currentParams;
        }

        public HashMap<String, String> getExpectedParams() {
            return expectedParams;
        }

        /**
         * Compares each snapshot field with what preferences hold now. Because complete calls this
         * after draft.saveToPreferences, any key whose stored value moved makes the result true.
         * The checks stop at the first difference, null string fields are skipped, and
         * avatarVerify is compared without a null guard.
         */
        public boolean hasChanged() {
            boolean hasChanged = false;

            if (this.ageSelected != null && !this.ageSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.heightSelected != null && !this.heightSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.jobSelected != null && !this.jobSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_KEY_JOB" + UserSession.getInstance().getUserId(), "不限"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.schoolSelected != null && !this.schoolSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.constellationSelected != null && !this.constellationSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.incomeSelected != null && !this.incomeSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.educationSelected != null && !this.educationSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                hasChanged = true;
            }
            if (!hasChanged && this.genderSelected != null && !this.genderSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_KEY_SEX" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference())))) {
                hasChanged = true;
            }
            if (!hasChanged && avatarVerify != PreferenceStore.getInstance().getIntValue("marriage_KEY_AVATARSTATUS", CommonUtils.getNearbyAvatarVerifyDefault())) {
                hasChanged = true;
            }
            if (!hasChanged && this.areaSelected != null && !this.areaSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel())))) {
                hasChanged = true;
            }
            if (!hasChanged && this.hometownSelected != null && !this.hometownSelected.equals(PreferenceStore.getInstance().getStringValue("marriage_key_search_hometown_" + UserSession.getInstance().getUserId(), ""))) {
                hasChanged = true;
            }
            // The row maps are compared only when no stored field differed, and only the keys of
            // expectedParams are visited. For example, "25|30" at open against "18|80" at close
            // counts as a change, while "不限" against "" does not.
            if (hasChanged == false && EmptyUtils.isNotEmpty(expectedParams) && EmptyUtils.isNotEmpty(currentParams)) {
                Iterator iterator = expectedParams.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String init = (String) entry.getValue();
                    String val = currentParams.get(key);
                    // 只比较非空值，排除空值的差异
                    if (StringUtils2.isNotEmpty(init) && StringUtils2.isNotEmpty(val) && !init.equals(val)) {
                        hasChanged = true;
                        break;
                    }
                }

            }

            return hasChanged;
        }
    }

    /**
     * 判断用户自己的性别是否选择了是无限制，还是选择了同性
     * @return true，选择了是无限制，或者是同性，此时选择该选项，体型为异性体型
     */
    private boolean isSameGenderSelected() {
        // A blank own gender returns false, so the shape block in itemClick and the shape reset in
        // onOptionPicked do not apply.
        String currentUserGender = ApplicationBase.getUserInfo().getGender();
        Logger2.info(TAG, "用户自己性别:" + currentUserGender);
        if (StringUtils2.isBlank(currentUserGender)) {
            return false;
        }

        boolean genderSelected = false;  //需要选择的性别是否 ===是 同性
        // Any gender row whose value equals the user's own gender, or whose label is "不限", makes
        // the result true. With no gender row at all the result is false.
        for (SearchParameterEntity entity : entities) {
            if ("gender".equals(entity.getKey())) {
                if (entity.getValue().equals(currentUserGender) || "不限".equals(entity.getName())) {
                    Logger2.info(TAG, "目前选择的性别是是:" + entity.getValue());
                    genderSelected = true;
                    break;
                }
            }
        }
        Logger2.info(TAG, "目前选择是同性吗:" + genderSelected);
        return genderSelected;
    }

    /**
     * Used by the reset button. It sets each row from the stored default search condition, or,
     * when MarriageSearchUtil has none, from the row's own defaults with location forced to "不限".
     * Only the shared row objects change; preferences are written later by draft.resetToDefaults.
     */
    private void applySavedDefaults() {
        SearchDefaultBean entity = MarriageSearchUtil.getDefaultSearchCondition();
        if (entity == null) {
            // 没有默认搜索条件时重置为各项默认值
            for (SearchParameterEntity item : entities) {
                if ("location".equals(item.getKey())) {
                    item.setName("不限");
                    item.setValue("不限");
                } else {
                    item.setName(item.getNameDefault());
                    item.setValue(item.getValueDefault());
                }
            }
        } else {
            for (SearchParameterEntity item : entities) {
                // Per key: "province|city" strings show the city, or the province when the city is
                // "不限"; range strings show "min<unit>-max<unit>"; option-backed keys take the
                // option whose value matches the stored one.
                switch (StringUtils2.nullToEmpty(item.getKey())) {
                    // Example: "P|不限" is shown as "P" with value "P|不限". A string with fewer than
                    // two parts leaves the row as it was, while a value that
                    // StringUtils2.isEmptyValue accepts sets both label and value to "不限".
                    case "hometown": {
                        String area = entity.getHometown();
                        if (!StringUtils2.isEmptyValue(area)) {
                            String[] areaArr = area.split("\\|");
                            if (EmptyUtils.isNotEmpty(areaArr) && areaArr.length >= 2) {
                                String province = areaArr[0];
                                String city = areaArr[1];
                                if ("不限".equals(city)) {
                                    city = province;
                                }
                                item.setName(city);
                                item.setValue(area);
                            }
                        } else {
                            item.setName("不限");
                            item.setValue("不限");
                        }
                    }
                    break;
                    // Only the label is set here; the row value stays as it was. "18|80" or a "不限"
                    // lower bound gives "不限", "25|25" gives "25" plus the unit, "25|30" gives
                    // "25<unit>-30<unit>". Strings that do not split into exactly two parts leave
                    // the row unchanged.
                    case "age": {
                        String ageSelected = entity.getAge();
                        if (!StringUtils2.isNullOrEmpty(ageSelected)) {
                            String[] ageArr = ageSelected.split("\\|");
                            if (EmptyUtils.isNotEmpty(ageArr) && ageArr.length == 2) {
                                String minAge = StringUtils2.nullToEmpty(ageArr[0]);
                                String maxAge = StringUtils2.nullToEmpty(ageArr[1]);
                                if ("不限".equals(minAge) || ("18".equals(minAge) && "80".equals(maxAge))) {
                                    item.setName("不限");
                                } else {
                                    if (minAge.equals(maxAge)) {
                                        item.setName(minAge + item.getUnit());
                                    } else {
                                        item.setName(minAge + item.getUnit() + "-" + maxAge + item.getUnit());
                                    }
                                }
                            }
                        }
                    }
                    break;
                    // Same as age with "150|200" as the full range; a height of "160|170" becomes
                    // "160<unit>-170<unit>".
                    case "height": {
                        String height = entity.getHeight();
                        if (StringUtils2.isNotEmpty(height)) {
                            String[] arr = height.split("\\|");
                            if (arr.length == 2) {
                                String minHeight = StringUtils2.nullToEmpty(arr[0]);
                                String maxHeight = StringUtils2.nullToEmpty(arr[1]);
                                if ("不限".equals(minHeight) || ("150".equals(minHeight) && "200".equals(maxHeight))) {
                                    item.setName("不限");
                                } else {
                                    if (minHeight.equals(maxHeight)) {
                                        item.setName(minHeight + item.getUnit());
                                    } else {
                                        item.setName(minHeight + item.getUnit() + "-" + maxHeight + item.getUnit());
                                    }
                                }
                            }
                        }
                    }
                    break;
                    // Same parsing as hometown, applied to the stored location.
                    case "location": {
                        String area = entity.getLocation();
                        if (!StringUtils2.isEmptyValue(area)) {
                            String[] areaArr = area.split("\\|");
                            if (EmptyUtils.isNotEmpty(areaArr) && areaArr.length >= 2) {
                                String province = areaArr[0];
                                String city = areaArr[1];
                                if ("不限".equals(city)) {
                                    city = province;
                                }
                                item.setName(city);
                                item.setValue(area);
                            }
                        } else {
                            item.setName("不限");
                            item.setValue("不限");
                        }
                    }
                    break;
                    // With no matching option, or no options at all, the row stays unchanged.
                    // Unlike income and the keys after it, there is no fallback to the row
                    // defaults.
                    case "gender": {
                        String gender = entity.getGender();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(gender).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    // The stored string is parsed with CommonUtils' avatar default as the fallback
                    // and then compared with each option value parsed as an int.
                    case "avatar_verify": {
                        int avatarVerify = StringUtils2.parseIntOrDefault(entity.getAvatar_verify(), CommonUtils.getNearbyAvatarVerifyDefault());
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (avatarVerify == StringUtils2.parseInt(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    // A matching option wins. With no options the row takes its own defaults, but
                    // with options and no match it keeps its current label and value. Education,
                    // constellation, job and school follow the same pattern.
                    case "income": {
                        String income = entity.getIncome();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(income).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        } else {
                            item.setName(item.getNameDefault());
                            item.setValue(item.getValueDefault());
                        }
                    }
                    break;
                    case "education": {
                        String education = entity.getEducation();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(education).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        } else {
                            item.setName(item.getNameDefault());
                            item.setValue(item.getValueDefault());
                        }
                    }
                    break;
                    case "constellation": {
                        String constellation = entity.getConstellation();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(constellation).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        } else {
                            item.setName(item.getNameDefault());
                            item.setValue(item.getValueDefault());
                        }
                    }
                    break;
                    case "job": {
                        String job = entity.getJob();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(job).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        } else {
                            item.setName(item.getNameDefault());
                            item.setValue(item.getValueDefault());
                        }
                    }
                    break;
                    // Matched against the university value of the stored condition.
                    case "school": {
                        String school = entity.getUniversity();
                        if (EmptyUtils.isNotEmpty(item.getOptions())) {
                            for (OptionsEntity option : item.getOptions()) {
                                if (StringUtils2.nullToEmpty(school).equals(option.getValue())) {
                                    item.setName(option.getName());
                                    item.setValue(option.getValue());
                                    break;
                                }
                            }
                        } else {
                            item.setName(item.getNameDefault());
                            item.setValue(item.getValueDefault());
                        }
                    }
                    break;
                    // Keys without a case, shape for example, go back to the row's own defaults.
                    default: {
                        item.setName(item.getNameDefault());
                        item.setValue(item.getValueDefault());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Recreated on every call to showInputDialog; kept in a field so it outlives the method.
     */
    LiveTipsFragmentDialog inputDialog = null;
    /**
     * Prompts with the row's title and caps input at 10 characters. The result goes into
     * currentEntity only, not the draft, so a text row reaches only saveSearch and the row maps
     * checked by hasChanged.
     */
    private void showInputDialog() {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setSwitchText("请输入您要搜索的" + currentEntity.getTitle());
        inputDialog.setMode("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setOkText("确定");
        inputDialog.setTextColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // Non-empty text becomes both label and value. Empty text labels the row "不限" with
                // an empty value, a difference that hasChanged's map comparison skips.
                if (!StringUtils2.isEmptyValue(content)) {
                    currentEntity.setName(content);
                    currentEntity.setValue(content);
                    adapter.notifyItemChanged(position);
                } else {
                    currentEntity.setName("不限");
                    currentEntity.setValue("");
                    adapter.notifyItemChanged(position);
                }

                completeView.setFocusable(true);
                completeView.setFocusableInTouchMode(true);
                completeView.requestFocus();
            }

            @Override
            public void cancel() {
            }
        });
        inputDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Returns the labels in order, or null rather than an empty list when the input is null or
     * empty.
     */
    @Deprecated
    private List<String> optionNames(List<OptionsEntity> localEntities) {
        if (EmptyUtils.isNotEmpty(localEntities)) {
            List<String> names = new ArrayList<String>();
            for (OptionsEntity option : localEntities) {
                names.add(option.getName());
            }
            return names;
        }
        return null;
    }

    /**
     * Walks the names in order and returns the first option whose label equals the current name,
     * checking every option for each name. It returns null when either list is empty or nothing
     * matches; for example, names ["b","a"] against options labelled a and b give option b.
     */
    @Deprecated
    private OptionsEntity findOptionByName(List<String> options, List<OptionsEntity> localEntities) {
        OptionsEntity option2 = null;
        boolean found = false;
        if (EmptyUtils.isNotEmpty(options) && EmptyUtils.isNotEmpty(localEntities)) {
            for (String name : options) {
                if (found) break;
                for (OptionsEntity currentOption : localEntities) {
                    if (name.equals(currentOption.getName())) {
                        found = true;
                        option2 = currentOption;
                        break;
                    }
                }
            }
        }
        return option2;
    }

    /**
     * Binds the views, attaches the adapter to displayEntities and installs the reset, complete
     * and row handlers. refreshDisplayList null-checks recyclerView and adapter in case it runs
     * before this.
     */
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        resetView = findViewById(com.obdario.R.id.textViewReset);
        completeView = findViewById(com.obdario.R.id.textViewComplete);

        // Tapping the outer layout closes the screen without calling setResult.
        findViewById(com.obdario.R.id.layout).setOnClickListener(v -> {
            finish();
        });

        // An empty listener makes the content area clickable, so taps inside it are consumed there
        // instead of reaching the outer layout that finishes the screen.
        findViewById(com.obdario.R.id.content_ll).setOnClickListener(v -> {
            ;
        });

        adapter = new SearchItemAdapter(displayEntities);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // On API 21 and above the divider drawable is replaced with a transparent one, so no line
        // is drawn between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decoration.setDrawable(getResources().getDrawable(com.obdario.R.drawable.transparent));
        }
        recyclerView.addItemDecoration(decoration);

        // Reset order: mark the search flag, rewrite the rows from defaults, take the state
        // snapshot, send the rows to the presenter, then write the defaults to storage through the
        // draft. The result always reports a change and a reset with a location not picked by the
        // user, without consulting hasChanged.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-user search flag is set to 1 when it holds anything else; the complete
                // button does the same.
                int currentIsSort = PreferenceStore.getInstance().getInt2("marriage_key_is_search_" + UserSession.getInstance().getUserId());
                if (1 != currentIsSort) {
                    PreferenceStore.getInstance().putInt("marriage_key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                applySavedDefaults();
                HashMap<String, String> params = new HashMap<String, String>();
                for (SearchParameterEntity entity : entities) {
                    params.put(entity.getKey(), entity.getValue());
                }
                state.setCurrentParams(params);
                state.loadFromPreferences();

                saveSearch();

                // Storage is written here. applySavedDefaults above changed only the in-memory
                // rows.
                draft.resetToDefaults();

                refreshDisplayList();

                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", true);
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
        // Order matters here. The location check and loadFromPreferences must read storage before
        // draft.saveToPreferences overwrites it; otherwise hasChanged would compare the new values
        // with themselves and report no change.
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentIsSort = PreferenceStore.getInstance().getInt2("marriage_key_is_search_" + UserSession.getInstance().getUserId());
                if (1 != currentIsSort) {
                    PreferenceStore.getInstance().putInt("marriage_key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                // The draft area is compared with the stored one, using the default position label
                // for a cleared key. With a cleared key and a draft equal to that label the result
                // is false, while a draft area of "P|C" gives true.
                String cachedLct = StringUtils2.nullToEmpty(draft.getArea());
                String cachedLctDefualt = StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel());
                String cacheLocation = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), cachedLctDefualt);
                boolean isLocationUserPick = !cachedLct.equals(cacheLocation);

                // currentParams is built from entities, not displayEntities, so the header row
                // never enters the map.
                HashMap<String, String> params = new HashMap<String, String>();
                for (SearchParameterEntity entity : entities) {
                    params.put(entity.getKey(), entity.getValue());
                }
                state.setCurrentParams(params);
                state.loadFromPreferences();

                saveSearch();

                draft.saveToPreferences();

                // Compares the snapshot taken just above with the values saved on the previous
                // line.
                boolean changed = state.hasChanged();
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", changed);
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", isLocationUserPick);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The position passed here is the adapter position, which counts the header row when one
        // is shown.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(adapter, position);
            }
        });
    }

    /**
     * Handles a tapped row. It blocks shape while isSameGenderSelected is true, reapplies style
     * "1" rows, launches screens for job and school, and otherwise chooses an editor by type.
     * position is updated only after the shape check, so a blocked tap keeps the previous
     * position.
     */
    private void itemClick(BaseQuickAdapter adapter, int pos) {
        // The entity comes from the adapter's data, which is displayEntities, so it is the same
        // object held in entities.
        currentEntity = (SearchParameterEntity) adapter.getData().get(pos);
        if (currentEntity == null) {
            return;
        }
        // A blank type is normalised to "" so the switch below and onOptionPicked get a non-null
        // string.
        if (StringUtils2.isBlank(currentEntity.getType())) {
            currentEntity.setType("");
        }

        // Shape cannot be changed while the selected gender matches the user's own or is "不限"; a
        // toast is shown and nothing else happens.
        if ("shape".equals(currentEntity.getKey())) {
            Logger2.info(TAG, "选择的" + currentEntity.getName());
            boolean sameGenderSelected = isSameGenderSelected();
            if (sameGenderSelected) {
                ToastUtil2.showToast("选择异性方可使用该选项");
                return;
            }
        }

        this.position = pos;


        // Style "1" rows open no picker. Each option whose label equals the current label is
        // passed to onOptionPicked at its index with the row's own type, reapplying the current
        // choice, and the method then returns.
        if (!StringUtils2.isBlank(currentEntity.getStyle())) {
            if ("1".equals(currentEntity.getStyle())) {
                for (int j = 0; j < currentEntity.getOptions().size(); j++) {
                    if (currentEntity.getName().equals(currentEntity.getOptions().get(j).getName())) {
                        onOptionPicked(j, 0, currentEntity.getType());
                    }
                }
                return;
            }
        }

        // Job and school open separate screens, and onActivityResult applies the answer to the
        // currentEntity and position set above.
        if ("job".equals(currentEntity.getKey())) {
            Intent intentJob = new Intent(this, OccupationActivity.class);
            intentJob.putExtra("edit_text", "");
            intentJob.putExtra("KEY_SHOWCUSTOM", 0);
            startActivityForResult(intentJob, 0x00004654);
            return;
        } else if ("school".equals(currentEntity.getKey())) {
            Intent intentUni = new Intent(this, UniversitySelectActivity.class);
            // The current school label is passed on unless it is "不限".
            if (!"不限".equals(currentEntity.getName())){
                intentUni.putExtra("KEY_UNIVERSITY2", currentEntity.getName());
            }
            intentUni.putExtra("KEY_UNIVERSITY_SCENE", "2");
            startActivityForResult(intentUni, 0x00004655);
            return;
        }

        // Types: "1" is a single-column option list, "2" a two-column range, "3" free text, "4" an
        // area picker that keeps an "海外" entry and "6" one without it. Types 4 and 6 pass the
        // stored "province|city" value to preselect both columns; any other type does nothing.
        String currentName = currentEntity.getName();
        switch (StringUtils2.nullToEmpty(currentEntity.getType())) {
            case "1": {
                if (EmptyUtils.isEmpty(currentEntity.getOptions())) {
                    return;
                }
                setCurrentOptions(currentEntity.getOptions());
                // Exceptions thrown while building the picker are caught and dropped, so the row
                // stays unchanged.
                try {
                    showOptionPicker(0, currentName, "1");
                } catch (Exception e) {
                }
            }
            break;
            case "2": {
                if (EmptyUtils.isEmpty(currentEntity.getOptions())) {
                    return;
                }
                setCurrentOptions(currentEntity.getOptions());
                try {
                    showOptionPicker(0, currentName, "2");
                } catch (Exception e) {
                }
            }
            break;
            case "3": {
                showInputDialog();
            }
            break;
            case "4": {
                String cellId = currentEntity.getValue();
                try {
                    showOptionPicker(0, cellId, "4");
                } catch (Exception e) {
                }
            }
            break;
            case "6": {
                String pcLabel = currentEntity.getValue();
                try {
                    showOptionPicker(0, pcLabel, "6");
                } catch (Exception e) {
                }
            }
            break;
            default:
            break;
        }

    }

    /**
     * 设置当前选项的值
     */
    private void setCurrentOptions(List<OptionsEntity> localEntityList) {
        currentOptions = localEntityList;
    }

    /**
     * Called at the end of onOptionPicked and from onActivityResult. When a displayed row shares
     * currentEntity's key, the row at position is redrawn; with no currentEntity nothing happens.
     */
    public void applyAgreementSettings() {
        if (currentEntity != null) {
            if (entities != null) {
                for (SearchParameterEntity entity : entities) {
                    if (currentEntity.getKey() != null && entity.getKey() != null) {
                        entity.getKey().equals(currentEntity.getKey());
                    }
                }
            }

            if (displayEntities != null) {
                for (SearchParameterEntity entity : displayEntities) {
                    // The notification uses the stored position, not the matched index. Both point
                    // at the tapped row, because currentEntity was read from that index.
                    if (currentEntity.getKey() != null && entity.getKey() != null && entity.getKey().equals(currentEntity.getKey())) {
                        if (adapter != null) adapter.notifyItemChanged(position);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds displayEntities from entities, putting a header entity of view type 1 first when
     * headerText is set, then redraws the list.
     */
    public void refreshDisplayList() {
        displayEntities.clear();
        if (StringUtils2.isNotEmpty(headerText)) {
            // 顶部图标条目
            SearchParameterEntity headerEntity = new SearchParameterEntity();
            headerEntity.setViewType(1);
            displayEntities.add(headerEntity);
        }
        displayEntities.addAll(entities);
        // Fewer than two rows hide the list: a header with no rows and a single row without a
        // header both leave it empty and GONE.
        if (displayEntities.size() == 0 || displayEntities.size() == 1) {
            displayEntities.clear();
            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        } else {
            if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // The header's icon is set only when there is a header; the list is notified either way.
            if (StringUtils2.isNotEmpty(headerText)) {
                adapter.setTopIconUrl(headerText);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends entities rather than displayEntities, so the header row is never passed to the
     * presenter.
     */
    public void saveSearch() {
        presenter.saveSearchParams(entities);
    }

    /**
     * The base-class flags initFullStatusBar and fitsSystemWindows are switched off before the
     * layout is set; the status bar is then made transparent and statusBarTintView is sized with
     * StatusBarUtils.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        fitsSystemWindows = false;

        setContentView(com.obdario.R.layout.activity_marriage_search_layout);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setStatusBarColor(this, com.obdario.R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        initView();

        // The presenter must be in place after this constructor returns, because the next two
        // calls go through the field.
        new MarriagePresenter(this);
        presenter.cancelPublish("");
        presenter.clearDraft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter when the screen is destroyed, guarded for the case where none was
        // set.
        if (presenter != null) presenter.detach();
    }

    @Subscribe
    @Override
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        "EVENT_CODE_0005".equals(keyedValue.getKey());
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError apiError) {
        // API errors from the presenter go to the base class's handleErrorAction.
        handleErrorAction(apiError);
    }

    @Override
    public void showSearchDialog(DialogButton dialogbutton, List<SearchParameterEntity> dataList, String headerText, String footerText) {
        draft = new SearchDraft();
        this.headerText = headerText;
        this.footerText = footerText;

        // The hometown is cleared in the draft and restored only when a hometown row exists, so
        // without such a row the complete button saves an empty hometown.
        String currentHometown = draft.getHometown();
        draft.setHometown("");
        for (SearchParameterEntity item : dataList) {
            switch (StringUtils2.nullToEmpty(item.getKey())) {
                case "hometown": {
                    draft.setHometown(currentHometown);
                    if (!StringUtils2.isEmptyValue(currentHometown)) {
                        String[] areaArr = currentHometown.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaArr) && areaArr.length >= 2) {
                            String province = areaArr[0];
                            String city = areaArr[1];
                            if ("不限".equals(city)) {
                                city = province;
                            }
                            item.setName(city);
                            item.setValue(currentHometown);
                        }
                    } else {
                        item.setName("不限");
                        item.setValue("不限");
                    }
                }
                break;
                // Unlike hometown, an empty area or one with fewer than two parts leaves the
                // location row as delivered.
                case "location": {
                    String area = draft.getArea();
                    if (!StringUtils2.isEmptyValue(area)) {
                        String[] areaArr = area.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaArr) && areaArr.length >= 2) {
                            String province = areaArr[0];
                            String city = areaArr[1];
                            if ("不限".equals(city)) {
                                city = province;
                            }
                            item.setName(city);
                            item.setValue(area);
                        }
                    }
                }
                break;
                // Only the label changes. A stored "30|35" gives "30<unit>-35<unit>", and "18|80"
                // or a "不限" lower bound gives "不限".
                case "age": {
                    String ageSelected = draft.getAgeSelected();
                    if (!StringUtils2.isNullOrEmpty(ageSelected)) {
                        String[] ageArr = ageSelected.split("\\|");
                        if (EmptyUtils.isNotEmpty(ageArr) && ageArr.length == 2) {
                            String minAge = StringUtils2.nullToEmpty(ageArr[0]);
                            String maxAge = StringUtils2.nullToEmpty(ageArr[1]);
                            if (!"不限".equals(minAge) && !("18".equals(minAge) && "80".equals(maxAge))) {
                                if (minAge.equals(maxAge)) {
                                    item.setName(minAge + item.getUnit());
                                } else {
                                    item.setName(minAge + item.getUnit() + "-" + maxAge + item.getUnit());
                                }
                            } else {
                                item.setName("不限");
                            }
                        }
                    }
                }
                break;
                case "height": {
                    String height = draft.getHeightSelected();
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] arr = height.split("\\|");
                        if (arr.length == 2) {
                            String minHeight = StringUtils2.nullToEmpty(arr[0]);
                            String maxHeight = StringUtils2.nullToEmpty(arr[1]);
                            if (!"不限".equals(minHeight) && !("150".equals(minHeight) && "200".equals(maxHeight))) {
                                if (minHeight.equals(maxHeight)) {
                                    item.setName(minHeight + item.getUnit());
                                } else {
                                    item.setName(minHeight + item.getUnit() + "-" + maxHeight + item.getUnit());
                                }
                            } else {
                                item.setName("不限");
                            }
                        }
                    }
                }
                break;
                // Income, education, constellation and gender take the option whose value equals
                // the stored one; with no match the row keeps the label and value it arrived with.
                case "income": {
                    String income = draft.getIncome();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(income).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
                case "education": {
                    String education = draft.getEducation();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(education).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
                case "constellation": {
                    String constellation = draft.getConstellationSelected();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(constellation).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
                // Job label and value both take the stored job string, with null turned into
                // empty.
                case "job": {
                    String jobSelected = draft.getJob();
                    item.setName(StringUtils2.nullToEmpty(jobSelected));
                    item.setValue(StringUtils2.nullToEmpty(jobSelected));
                }
                break;
                // The label comes from the stored school name and the value from the stored
                // schoolSelected field.
                case "school": {
                    String schoolName = draft.getSchoolName();
                    String schoolSelected = draft.getSchool();
                    item.setName(StringUtils2.nullToEmpty(schoolName));
                    item.setValue(StringUtils2.nullToEmpty(schoolSelected));
                }
                break;
                case "gender": {
                    String gender = draft.getGender();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(gender).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
                // The stored int is compared with each option value parsed as an int.
                case "avatar_verify": {
                    int avatarVerify = draft.getAvatarVerify();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (avatarVerify == StringUtils2.parseInt(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
        this.dialogButton = dialogbutton;
        this.entities.clear();
        this.entities.addAll(dataList);
        refreshDisplayList();
        // Snapshot of every row value as shown when the screen opened; hasChanged compares it with
        // the values present on complete.
        HashMap<String, String> expectedParams = new HashMap<String, String>();
        for (SearchParameterEntity entity : dataList) {
            expectedParams.put(entity.getKey(), entity.getValue());
        }
        this.state.setExpectedParams(expectedParams);
    }

    @Override
    public void showSearchOptions(List<String> options, List<List<String>> subOptions) {
        if (EmptyUtils.isNotEmpty(options)) {
            options.remove(0);
        }
        if (EmptyUtils.isNotEmpty(subOptions)) {
            subOptions.remove(0);
        }

        this.currentNames = options;
        this.currentNameGroups = subOptions;
    }

    /**
     * 显示选项滚轮，选中后回调 onOptionPicked
     */
    private void showOptionPicker(int selectedType, String content, final String type) {
        String leftContent = content;
        if (this.getWindow() == null) {
            return;
        }

        // The listener forwards the first two column indexes; a third column is never used.
        OptionPickerView.HourPickerView pv = OptionPickerView.HourPickerView.create(this,
                new OptionPickerView.HourPickerListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        Logger2.info(TAG, "options1：" + options1);
                        Logger2.info(TAG, "options2：" + options2);
                        onOptionPicked(options1, options2, type);
                    }
                }, this.getWindow());

        // 获取选中项的下标
        int indexFirst = findOptionIndex(selectedType, content, pv);
        int indexSecond = 0;

        // Each group lists the options from its own index to the end, so the upper bound can never
        // come before the lower one; a "不限" entry gets a group of just itself. Options [不限, 20,
        // 21, 22] give [[不限], [20, 21, 22], [21, 22], [22]].
        if ("2".equals(type)) {
            currentOptionGroups = new ArrayList<List<OptionsEntity>>();
            for (int j = 0; j < currentOptions.size(); j++) {
                List<OptionsEntity> optionChild = new ArrayList<OptionsEntity>();
                if ("不限".equals(currentOptions.get(j).getName())) {
                    optionChild.add(currentOptions.get(j));
                } else {
                    for (int k = j; k < currentOptions.size(); k++) {
                        optionChild.add(currentOptions.get(k));
                    }
                }
                currentOptionGroups.add(optionChild);
            }
            String rightContent = "";
            // A label such as "20<unit>-30<unit>" splits into its two halves, and the unit is
            // appended to the left half only when missing. Without a "-" the right half stays
            // empty and the second column starts at index 0.
            if (content.contains("-")) {
                String[] array = content.split("-");
                leftContent = array[0];
                rightContent = array[1];
                Logger2.info(TAG, "LeftName:" + leftContent + ",rightName:" + rightContent + " 单位:" + currentEntity.getUnit());
                if (!leftContent.contains(currentEntity.getUnit())) {
                    leftContent = leftContent + currentEntity.getUnit();
                }
            }
            indexFirst = findOptionIndex(selectedType, leftContent, pv);
            Logger2.info(TAG, "二级联动 第一项 最终Index:" + indexFirst);
            Logger2.info(TAG, "listWheelChild size:" + currentOptionGroups.size());
            Logger2.info(TAG, "listWheel size:" + currentOptions.size());
            // indexSecond is the position of the right label inside the chosen group; a label not
            // found there leaves it at 0.
            for (int l = 0; l < currentOptionGroups.get(indexFirst).size(); l++) {
                if (rightContent.equals(currentOptionGroups.get(indexFirst).get(l).getName())) {
                    indexSecond = l;
                    break;
                }
            }
        } else if ("4".equals(type)) {
            // A stored "P|C" preselects P and C. "不限" is added at the front and "海外" at the end,
            // each with a one-entry city list and only when missing, so repeated openings add
            // nothing twice. An unknown province falls back to index 0.
            if (currentNames != null && currentNameGroups != null) {
                pv.setCyclic(false);
                String rightContent = "";
                if (content.contains("|")) {
                    String[] array = content.split("\\|");
                    leftContent = array[0];
                    rightContent = array[1];
                    Logger2.info(TAG, "LeftName:" + leftContent + ",rightName:" + rightContent + " 单位:" + currentEntity.getUnit());
                }
                // 首项补充“不限”，末项补充“海外”
                if (!currentNames.contains("不限")) {
                    currentNames.add(0, "不限");
                    List<String> unlimited = new ArrayList<String>();
                    unlimited.add("不限");
                    currentNameGroups.add(0, unlimited);
                }
                if (!currentNames.contains("海外")) {
                    currentNames.add("海外");
                    List<String> overseas = new ArrayList<String>();
                    overseas.add("海外");
                    currentNameGroups.add(overseas);
                }
                indexFirst = currentNames.indexOf(leftContent);
                if (indexFirst < 0) {
                    indexFirst = 0;
                }
                Logger2.info(TAG, "二级联动 第一项 最终Index:" + indexFirst);
                Logger2.info(TAG, "listWheelChild size:" + currentNames.size());
                Logger2.info(TAG, "listWheel size:" + currentNameGroups.size());
                if (EmptyUtils.isNotEmpty(currentNameGroups)) {
                    for (int l = 0; l < currentNameGroups.get(indexFirst).size(); l++) {
                        if (rightContent.equals(currentNameGroups.get(indexFirst).get(l))) {
                            indexSecond = l;
                            break;
                        }
                    }
                }
            }
        } else if ("6".equals(type)) {
            // Reshapes the same lists for the hometown picker: "不限" is ensured at the front, and
            // "海外" is removed together with its city list when that list starts with "海外". Since
            // types 4 and 6 edit the same lists, each opening leaves them in its own shape for the
            // next.
            if (currentNames != null && currentNameGroups != null) {
                // 首项补充“不限”，并去掉“海外”
                if (!currentNames.contains("不限")) {
                    currentNames.add(0, "不限");
                    List<String> unlimited = new ArrayList<String>();
                    unlimited.add("不限");
                    currentNameGroups.add(0, unlimited);
                }
                if (currentNames.contains("海外")) {
                    int overseasIndex = currentNames.indexOf("海外");
                    currentNames.remove(overseasIndex);
                    if (currentNameGroups.size() > overseasIndex) {
                        List<String> overseas = currentNameGroups.get(overseasIndex);
                        if (EmptyUtils.isNotEmpty(overseas) && "海外".equals(overseas.get(0))) {
                            currentNameGroups.remove(overseasIndex);
                        }
                    }
                }
                pv.setCyclic(false);
                String rightContent = "";
                if (content.contains("|")) {
                    String[] array = content.split("\\|");
                    leftContent = array[0];
                    rightContent = array[1];
                    Logger2.info(TAG, "LeftName:" + leftContent + ",rightName:" + rightContent + " 单位:" + currentEntity.getUnit());
                }
                indexFirst = currentNames.indexOf(leftContent);
                if (indexFirst < 0) {
                    indexFirst = 0;
                }
                Logger2.info(TAG, "二级联动 第一项 最终Index:" + indexFirst);
                Logger2.info(TAG, "listWheelChild size:" + currentNames.size());
                Logger2.info(TAG, "listWheel size:" + currentNameGroups.size());
                if (EmptyUtils.isNotEmpty(currentNameGroups)) {
                    for (int l = 0; l < currentNameGroups.get(indexFirst).size(); l++) {
                        if (rightContent.equals(currentNameGroups.get(indexFirst).get(l))) {
                            indexSecond = l;
                            break;
                        }
                    }
                }
            }
        }

        // The third index is always 0, matching the two-column use above.
        pv.setSelectOptions(indexFirst, indexSecond, 0);

        OptionPickerView option1 = pv.build();
        // strIndex is only logged; the single-column picker is filled straight from
        // currentOptions.
        if ("1".equals(type)) {
            int strIndex = findOptionIndex(selectedType, leftContent, pv);

            Logger2.info(TAG, "strIndex:" + strIndex + ",indexContent:" + leftContent);
            if (EmptyUtils.isEmpty(currentOptions)) {
                Logger2.info(TAG, "==== NULL");
                return;
            }
            option1.setPicker(currentOptions, null, null);
        } else if ("2".equals(type)) {
            if (EmptyUtils.isEmpty(currentOptions)) {
                Logger2.info(TAG, "==== NULL");
                return;
            }
            // Height ranges switch the picker into its height mode before the linked columns are
            // set.
            if ("height".equals(currentEntity.getKey())) {
                option1.setHeightMode(true);
            }
            option1.setLinkedPicker(currentOptions, currentOptionGroups, null);
        } else if ("4".equals(type)) {
            if (EmptyUtils.isEmpty(currentNames) || EmptyUtils.isEmpty(currentNameGroups)) {
                return;
            }
            option1.setLinkedPicker(currentNames, currentNameGroups, null);
        } else if ("6".equals(type)) {
            if (EmptyUtils.isEmpty(currentNames) || EmptyUtils.isEmpty(currentNameGroups)) {
                return;
            }
            option1.setLinkedPicker(currentNames, currentNameGroups, null);
        }
        option1.show();
    }

    /**
     * 获取item在选项中的位置
     *
     * @param selectedType  值为5或6且没有匹配条目时选取三分之一处的条目，否则选取第一条目
     */
    private int findOptionIndex(int selectedType, String indexContent, OptionPickerView.HourPickerView pv) {
        if (EmptyUtils.isEmpty(currentOptions)) {
            return -1;
        }

        int index = -1;
        if (!TextUtils.isEmpty(indexContent)) {
            Logger2.info(TAG, "indexContent:" + indexContent);
            for (int i = 0; i < currentOptions.size(); i++) {
                Logger2.info(TAG, "NAME:" + currentOptions.get(i).getName());
                if (indexContent.equals(currentOptions.get(i).getName())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                return index;
            }
        }

        if (index < 0) {
            switch (selectedType) {
                case 5:
                case 6:
                    index = currentOptions.size() / 3;
                    break;
                default:
                    break;
            }
            if (index < 0) {
                index = 0;
            }
        }

        return index;
    }

    /**
     * @param selectedFirst  第一列的数值
     * @param selectedSecond 第二列（第一联动选择的第二列）的数值
     */
    public void onOptionPicked(int selectedFirst, int selectedSecond, String type) {
        if ("1".equals(type)) {
            OptionsEntity entity = currentEntity.getOptions().get(selectedFirst);
            currentEntity.setName(entity.getName());
            currentEntity.setValue(entity.getValue());

            // When the new gender is the user's own or "不限", the shape row goes back to its first
            // option and the whole list is redrawn, matching the block on shape in itemClick.
            if ("gender".equals(currentEntity.getKey())) {
                draft.setGender(entity.getValue());
                Logger2.info(TAG, "name:" + currentEntity.getName());

                boolean sameGenderSelected = isSameGenderSelected();
                if (sameGenderSelected || "不限".equals(currentEntity.getName())) {
                    //将体型重置为第一个选项
                    for (int i2 = 0; i2 < entities.size(); i2++) {
                        if ("shape".equals(entities.get(i2).getKey())) {
                            entities.get(i2).setValue(entities.get(i2).getOptions().get(0).getValue());
                            entities.get(i2).setName(entities.get(i2).getOptions().get(0).getName());
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if ("avatar_verify".equals(currentEntity.getKey())) {
                // The auth-clicked flag is written under a key without the user id, so it is
                // shared across accounts.
                draft.setAvatarVerify(StringUtils2.parseInt(entity.getValue()));
                PreferenceStore.getInstance().putInt("marriage_common_key_auth_clicked", 1);
            } else if ("income".equals(currentEntity.getKey())) {
                draft.setIncome(entity.getValue());
                draft.setIncomeName(entity.getName());
            } else if ("education".equals(currentEntity.getKey())) {
                draft.setEducation(entity.getValue());
                draft.setEducationName(entity.getName());
            } else if ("constellation".equals(currentEntity.getKey())) {
                draft.setConstellationSelected(entity.getValue());
            }
        } else if ("2".equals(type)) {
            OptionsEntity entity1 = currentEntity.getOptions().get(selectedFirst);
            OptionsEntity entity2 = currentOptionGroups.get(selectedFirst).get(selectedSecond);
            String name;
            String value;
            // Picking the last entry of the first group while the first column is at 0 means "不限".
            // When group 0 holds just "不限", picking (0, 0) hits this case, and the draft range
            // goes back to the full default.
            if (currentOptionGroups.get(selectedFirst).size() - 1 == selectedSecond && selectedFirst == 0) {
                currentEntity.setName("不限");
                currentEntity.setValue("不限");
                if ("age".equals(currentEntity.getKey())) {
                    draft.setAgeSelected("18|80");
                }else if ("height".equals(currentEntity.getKey())) {
                    draft.setHeightSelected("150|200");
                }
            } else if (entity1.getName().equals(entity2.getName())) {
                name = entity1.getName();
                currentEntity.setName(name);

                value = entity1.getValue() + "|" + entity1.getValue();
                currentEntity.setValue(value);
                if ("age".equals(currentEntity.getKey())) {
                    draft.setAgeSelected(value);
                }else if ("height".equals(currentEntity.getKey())) {
                    draft.setHeightSelected(value);
                }
            } else {
                // For age, a "不限" left side or exactly 18 and 80 labels the row "不限"; otherwise
                // the label is "left-right". The draft gets "18|80" for "不限" and the two values
                // otherwise, so 20 and 30 give "20|30". The row value below is the raw pair either
                // way.
                name = entity1.getName();

                if ("age".equals(currentEntity.getKey())) {
                    String leftOptions = entity1.getValue();
                    String rightOptions = entity2.getValue();
                    if ("不限".equals(entity1.getValue())) {
                        currentEntity.setName("不限");
                        leftOptions = "18";
                        rightOptions = "80";
                    } else if ("18".equals(entity1.getValue()) && "80".equals(entity2.getValue())) {
                        currentEntity.setName("不限");
                    } else {
                        currentEntity.setName(name + "-" + entity2.getName());
                    }
                    value = StringUtils2.nullToEmpty(leftOptions) + "|" + StringUtils2.nullToEmpty(rightOptions);
                    draft.setAgeSelected(value);
                }else if ("height".equals(currentEntity.getKey())) {
                    String leftOptions = entity1.getValue();
                    String rightOptions = entity2.getValue();
                    if ("不限".equals(entity1.getValue())) {
                        currentEntity.setName("不限");
                        leftOptions = "150";
                        rightOptions = "200";
                    } else if ("150".equals(entity1.getValue()) && "200".equals(entity2.getValue())) {
                        currentEntity.setName("不限");
                    } else {
                        currentEntity.setName(name + "-" + entity2.getName());
                    }
                    value = StringUtils2.nullToEmpty(leftOptions) + "|" + StringUtils2.nullToEmpty(rightOptions);
                    draft.setHeightSelected(value);
                }else{
                    currentEntity.setName(name + "-" + entity2.getName());
                }
                currentEntity.setValue(entity1.getValue() + "|" + entity2.getValue());
            }
        } else if ("4".equals(type)) {
            String name1 = currentNames.get(selectedFirst);
            String name2 = currentNameGroups.get(selectedFirst).get(selectedSecond);
            if ("不限".equals(name2)) {
                currentEntity.setName(StringUtils2.nullToEmpty(name1));
            } else {
                currentEntity.setName(StringUtils2.nullToEmpty(name2));
            }

            String value = name1 + "|" + name2;
            currentEntity.setValue(value);
            draft.setArea(value);
        } else if ("6".equals(type)) {
            String name1 = currentNames.get(selectedFirst);
            String name2 = currentNameGroups.get(selectedFirst).get(selectedSecond);
            if ("不限".equals(name2)) {
                currentEntity.setName(name1);
            } else {
                currentEntity.setName(name2);
            }

            String value = "";
            if (!"不限".equals(name1) || !"不限".equals(name2)) {
                value = name1 + "|" + name2;
            }
            currentEntity.setValue(value);
            draft.setHometown(value);
        }
        applyAgreementSettings();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obdario.R.id.left_ll) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<String>("EVENT_CODE_0005", null));
            finish();
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTaskError(ApiError e) {
        // Async errors are shown in an alert instead of going to handleErrorAction.
        showAlert(e);
    }


    /**
     * Closes the loading dialog if it is showing, then shows a single-button alert with the error
     * text, or an empty message when the error has none.
     */
    private void showAlert(ApiError e) {
        Dialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }

        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
        customObdarioDialogs.setTitle("温馨提示");
        customObdarioDialogs.setMessage(TextUtils.isEmpty(e.getErrorMessage()) ? "" : e.getErrorMessage());
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok);
        customObdarioDialogs.setButtonText("知道了", "", "");
        customObdarioDialogs.show();
    }

    @Override
    public void doAfterAscTaskSuccess(Object data) {
        if (data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            switch (userInfo.getErrno()) {
                case 0: {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    UserProfileNavigator.openUserProfile(this, userInfo.getUserid());
                }
                break;
                default:
                break;
            }
        }
    }

    @Override
    public void restoreSearchConditions() {
        for (SearchParameterEntity item : entities) {
            switch (StringUtils2.nullToEmpty(item.getKey())) {
                case "location": {
                    // A cleared area key gives the default position label, which updates the row
                    // only if it splits into at least two parts.
                    String area = PreferenceStore.getInstance().getStringValue("marriage_key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
                    if (!StringUtils2.isEmptyValue(area)) {
                        String[] areaArr = area.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaArr) && areaArr.length >= 2) {
                            String province = areaArr[0];
                            String city = areaArr[1];
                            if ("不限".equals(city)) {
                                city = province;
                            }
                            item.setName(city);
                            item.setValue(area);
                        }
                    }
                }
                break;
                case "age": {
                    String ageSelected = PreferenceStore.getInstance().getStringValue("marriage_key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
                    if (!StringUtils2.isNullOrEmpty(ageSelected)) {
                        String[] ageArr = ageSelected.split("\\|");
                        if (EmptyUtils.isNotEmpty(ageArr) && ageArr.length == 2) {
                            String minAge = StringUtils2.nullToEmpty(ageArr[0]);
                            String maxAge = StringUtils2.nullToEmpty(ageArr[1]);
                            if ("不限".equals(minAge) || ("18".equals(minAge) && "80".equals(maxAge))) {
                                item.setName("不限");
                            } else {
                                if (minAge.equals(maxAge)) {
                                    item.setName(minAge + item.getUnit());
                                } else {
                                    item.setName(minAge + item.getUnit() + "-" + maxAge + item.getUnit());
                                }
                            }
                        }
                    }
                }
                break;
                case "height": {
                    String height = PreferenceStore.getInstance().getStringValue("marriage_key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] arr = height.split("\\|");
                        if (arr.length == 2) {
                            String minHeight = StringUtils2.nullToEmpty(arr[0]);
                            String maxHeight = StringUtils2.nullToEmpty(arr[1]);
                            if ("不限".equals(minHeight) || ("150".equals(minHeight) && "200".equals(maxHeight))) {
                                item.setName("不限");
                            } else {
                                if (minHeight.equals(maxHeight)) {
                                    item.setName(minHeight + item.getUnit());
                                } else {
                                    item.setName(minHeight + item.getUnit() + "-" + maxHeight + item.getUnit());
                                }
                            }
                        }
                    }
                }
                break;
                case "education": {
                    String education = draft.getEducation();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(education).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
                case "income": {
                    String income = draft.getIncome();
                    if (EmptyUtils.isNotEmpty(item.getOptions())) {
                        for (OptionsEntity option : item.getOptions()) {
                            if (StringUtils2.nullToEmpty(income).equals(option.getValue())) {
                                item.setName(option.getName());
                                item.setValue(option.getValue());
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 0x00004654:        // 职业选择
                if (data != null) {
                    String job = data.getStringExtra("job");
                    // An empty job string leaves both the row and the draft unchanged.
                    if (!TextUtils.isEmpty(job)) {
                        draft.setJob(job);
                        currentEntity.setName(job);
                        currentEntity.setValue(job);
                        adapter.notifyItemChanged(position);
                        applyAgreementSettings();
                    }
                }
                break;
            case 0x00004655:        // 学校选择
                if (data != null) {
                    // The draft keeps the university name and id apart, while the row gets the
                    // name as both label and value. A null bean or empty name changes nothing, but
                    // a null Intent resets school to "不限".
                    UniversityBean bean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                    if (bean != null && !StringUtils2.isEmptyValue(bean.getName())) {
                        draft.setSchoolName(bean.getName());
                        draft.setSchool(bean.getId());
                        currentEntity.setName(bean.getName());
                        currentEntity.setValue(bean.getName());
                        adapter.notifyItemChanged(position);
                    }
                } else {        // 没有数据时设为不限
                    draft.setSchoolName("不限");
                    draft.setSchool("不限");
                    currentEntity.setName("不限");
                    currentEntity.setValue("不限");
                    adapter.notifyItemChanged(position);
                }
                applyAgreementSettings();
                break;
            default:
                break;
        }
    }
}
