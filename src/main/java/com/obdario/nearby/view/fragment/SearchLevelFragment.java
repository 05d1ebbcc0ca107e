/*
 * Shows the nearby-search conditions as a list and lets the user edit each row, then hands the
 * rows on. The presenter fills the rows through showDialog and the number-wheel data through
 * showOptions. A row click picks the editor from the row's level, key and type: the presenter's
 * button dialog, the occupation screen, a one- or two-column wheel, a text input dialog or the
 * number wheel. Every editor writes into mSelectedEntity and refreshes mSelectedPosition. Complete
 * passes all rows to the presenter and opens the result list with the non-default rows; an
 * EVENT_CODE_0005 event only does the first half.
 */
package com.obdario.nearby.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.picker.OptionPickerView;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.search.NearBySearchPresenter;
import com.obdario.nearby.search.SearchContract;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.NearBySearchListActivity;
import com.obdario.view.activity.OccupationActivity;
import com.zq.ms.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 条件
 */
@EventRegister
public class SearchLevelFragment extends BaseLazyFragment implements SearchContract.ConditionView {
    public static final String TAG = "SearchLevelFragment";
    /**
     * Read from the fragment arguments in onCreate; newInstance is where those arguments are
     * written.
     */
    private String mParam1;
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private RecyclerView mRecyclerView;
    private TextView mResetView;
    private TextView mCompleteView;

    private SearchContract.SearchPresenter mPresenter;
    private NearBySearchParameterAdapter mAdapter;

    /**
     * The list object given to the adapter in initView; showDialog refills it with clear/addAll
     * instead of reassigning, so the reference the adapter was given stays the one being edited.
     */
    private List<SearchParameterEntity> mParameters = new ArrayList<>();
    /**
     * The row being edited; the wheel picker, input dialog and occupation result all write name
     * and value into it and then refresh mSelectedPosition.
     */
    private SearchParameterEntity mSelectedEntity;
    /**
     * Updated only after the level-1 and shape checks in the click handler, so a click rejected
     * there leaves the previous position in place.
     */
    private int mSelectedPosition = 0;
    /**
     * Set by showDialog; when it carries a button, level-1 rows open this dialog instead of an
     * editor.
     */
    private DialogButton mDialogButton;
    private NearBySearchActivity mActivity;
    /**
     * mOptions is the current row's option list, set before each type 1 or 2 picker; mChildOptions
     * is rebuilt from it for every type 2 picker.
     */
    List<SearchParameterEntity.OptionsEntity> mOptions;
    List<List<SearchParameterEntity.OptionsEntity>> mChildOptions;

    /**
     * Supplied by the presenter through showOptions and used only by the type 4 picker: mNames is
     * the first column, mChildNames holds one second column per entry of mNames.
     */
    List<String> mNames;
    List<List<String>> mChildNames;

    /**
     * True when there is no dialog button or its button data is empty, so false means level-1 rows
     * are locked behind the dialog.
     */
    private boolean isButtonInvalid() {
        return mDialogButton == null || !EmptyUtils.isNotEmpty(mDialogButton.getButton());
    }
    LiveTipsFragmentDialog mInputDialog = null;
    /**
     * 是否是同性
     */
    private boolean isSameGender() {
        // Returns true when the gender row's value equals the user's own gender or the gender row
        // shows "不限"; a blank user gender always gives false, and so does a list with no gender
        // row. The shape row is blocked while this holds.
        String gender = ApplicationBase.getUserInfo().getGender();
        Logger2.debug(TAG, "用户自己性别:" + gender);
        if (StringUtils2.isBlank(gender)) {
            return false;
        }

        boolean isSameGender = false;
        // Stops at the first gender row that matches; a gender row that doesn't match leaves the
        // result false.
        for (SearchParameterEntity entity : mParameters) {
            if ("gender".equals(entity.getKey())) {
                if (entity.getValue().equals(gender) || "不限".equals(entity.getName())) {
                    isSameGender = true;
                    Logger2.debug(TAG, "目前选择的性别是是:" + entity.getValue());
                    break;
                }
            }
        }
        Logger2.debug(TAG, "目前选择是同性吗:" + isSameGender);
        return isSameGender;
    }

    /**
     * 当前默认值等于当前选择值=不限 则不显示到界面上
     */
    private List<SearchParameterEntity> getFilteredParameters() {
        // Drops a row only when its name is "不限" and also equals its default name. A row the user
        // switched to "不限" from another default is kept, and so is a row still on a default other
        // than "不限".
        List<SearchParameterEntity> filterParameterEntities = new ArrayList<>();
        for (SearchParameterEntity entity : mParameters) {

            if ("不限".equals(entity.getName()) && entity.getName().equals(entity.getNameDefault())) {
                continue;
            } else {
                filterParameterEntities.add(entity);
            }
        }
        return filterParameterEntities;
    }

    /**
     * Text editor for type "3" rows: the title and hint come from the selected row and input is
     * capped at 10 characters.
     */
    private void showInputDialog() {
        mInputDialog = new LiveTipsFragmentDialog();
        mInputDialog.setTitle("请输入您要搜索的" + mSelectedEntity.getTitle());
        mInputDialog.setMode("INPUT");
        mInputDialog.setCancelText("取消");
        mInputDialog.setOkText("确定");
        mInputDialog.setTextColor(Color.parseColor("#000000"));
        mInputDialog.setMaxLength(10);
        mInputDialog.setHint(mSelectedEntity.getHintString());
        mInputDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String challengeInfo) {
                // Non-empty input becomes both the shown name and the value; empty input resets
                // the row to name "不限" with an empty value.
                if (!StringUtil.isEmptyValue(challengeInfo)) {
                    mSelectedEntity.setName(challengeInfo);
                    mSelectedEntity.setValue(challengeInfo);
                    mAdapter.notifyItemChanged(mSelectedPosition);
                } else {
                    mSelectedEntity.setName("不限");
                    mSelectedEntity.setValue("");
                    mAdapter.notifyItemChanged(mSelectedPosition);
                }
                // Moves focus to the Complete button once the dialog is confirmed.
                mCompleteView.setFocusable(true);
                mCompleteView.setFocusableInTouchMode(true);
                mCompleteView.requestFocus();
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog is built first but shown only while the fragment is attached to an activity.
        if (getActivity() == null) {
            return;
        }
        mInputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    private void initView() {
        // Called only on the first inflation in onCreateView, so the listeners and adapter are
        // created once per cached adView.
        mRecyclerView = (RecyclerView) adView.findViewById(R.id.recyclerView);
        mResetView = (TextView) adView.findViewById(com.obdario.R.id.textViewReset);
        mCompleteView = (TextView) adView.findViewById(com.obdario.R.id.textViewComplete);

        mAdapter = new NearBySearchParameterAdapter(mParameters);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset copies each row's default name and value back and redraws the whole list.
                for (SearchParameterEntity entity : mParameters) {
                    entity.setName(entity.getNameDefault());
                    entity.setValue(entity.getValueDefault());
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets every row, while the result screen gets only the filtered
                // rows. ArrayList is Serializable, so the cast holds, but the entities inside must
                // be serializable too when the intent is written.
                mPresenter.showSearchParams(mParameters);

                List<SearchParameterEntity> resultParameterEntities = getFilteredParameters();
                Intent intent = new Intent(getActivity(), NearBySearchListActivity.class);
                intent.putExtra("KEY_DATA", (Serializable) resultParameterEntities);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, final int position) {
                // The entity is taken from the adapter's data at the clicked position.
                mSelectedEntity = (SearchParameterEntity) adapter.getData().get(position);

                // A level-1 row opens the presenter's button dialog instead of an editor whenever
                // that dialog has a button.
                if (!isButtonInvalid() && 1 == mSelectedEntity.getLevel()) {
                    showDialogButton();
                    return;
                }

                // The shape row can't be edited while isSameGender is true; the user gets a toast
                // instead.
                if ("shape".equals(mSelectedEntity.getKey())) {
                    Logger2.debug(TAG, "选择的" + mSelectedEntity.getName());
                    if (isSameGender()) {
                        ToastUtil2.showToast("选择异性方可使用该选项");
                        return;
                    }
                }
                mSelectedPosition = position;
                // The job row opens the occupation screen. onActivityResult applies the reply only
                // when the result code is 18004.
                if ("job".equals(mSelectedEntity.getKey())) {
                    Intent intent = new Intent(getActivity(), OccupationActivity.class);
                    intent.putExtra("edit_text", "");
                    intent.putExtra("KEY_SHOWCUSTOM", 0);
                    startActivityForResult(intent, 18004);
                    return;
                }

                String name = mSelectedEntity.getName();


                String type = mSelectedEntity.getType();
                // Type "1" is a single wheel, "2" a linked range wheel, "3" free text, "4" a
                // linked number wheel from mNames/mChildNames; any other type does nothing.
                switch (type) {
                    case "1":
                        // A row without options opens no picker. Exceptions from building or
                        // showing the picker are swallowed, so a bad row simply shows nothing.
                        if(EmptyUtils.isEmpty(mSelectedEntity.getOptions())){
                            return;
                        }
                        setOptions(mSelectedEntity.getOptions());
                        try {
                            showWheelPicker(0, name, "1");//单级列表选择
                        }catch (Exception e) {}
                        break;
                    case "2":
                        if(EmptyUtils.isEmpty(mSelectedEntity.getOptions())){
                            return;
                        }
                        setOptions(mSelectedEntity.getOptions());
                        try {
                            showWheelPicker(0, name, "2");//二级联动选择
                        }catch (Exception e){}
                        break;
                    case "3":
                        //输入框
                        showInputDialog();
                        break;
                    case "4":
                        // Type "4" starts from the value, such as "A|B", not from the name,
                        // because showWheelPicker splits it on "|" to find both columns.
                        String value = mSelectedEntity.getValue();
                        try {
                            showWheelPicker(0, value, "4");//滚轮数字选择
                        }catch (Exception e){}
                        break;

                }
            }
        });
    }

    /**
     * Serialises the stored DialogButton to a JSON string with Gson and passes that to
     * CommonUtils.showDialog.
     */
    private void showDialogButton() {
        Gson gson = new Gson();
        CommonUtils.showDialog(getActivity(), gson.toJson(mDialogButton));
    }

    /**
     * Sends every row to the presenter without filtering or opening the result screen; the
     * EVENT_CODE_0005 handler calls this.
     */
    public void submitParameters(){
        mPresenter.showSearchParams(mParameters);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means nothing was chosen, so the row keeps its value.
        if (data == null) {
            return;
        }
        if (resultCode == 18004) {
            String selectJob = data.getStringExtra("job");
            // An empty job string is ignored. A non-empty one becomes both name and value of the
            // row recorded when the job row was clicked.
            if (!TextUtils.isEmpty(selectJob)) {
                mSelectedEntity.setName(selectJob);
                mSelectedEntity.setValue(selectJob);
                mAdapter.notifyItemChanged(mSelectedPosition);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NearBySearchActivity; any other host throws ClassCastException here.
        mActivity = (NearBySearchActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // start() is called through mPresenter on the next line, and mPresenter is assigned only
        // in setPresenter, so the presenter's constructor is relied on to call it.
        new NearBySearchPresenter(this);
        mPresenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // adView outlives the fragment's view. On later calls it is detached from its old parent
        // before being returned, since Android refuses to add a view that already has a parent.
        if (adView == null) {
            adView = inflater.inflate(com.obdario.R.layout.ms_fragment_search_level, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        }
        return adView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference and detaches the presenter so neither is used after the
        // fragment leaves.
        mActivity = null;
        if (null != mPresenter) {
            mPresenter.detach();
        }
    }


    @Override
    public void onLazyLoadVisible() {
        // On becoming visible, clears the preference flag, asks the activity to remove its gift
        // views and broadcasts EVENT_CODE_0006 with a null value.
        PreferenceStore.getInstance().putBooleanCommit("common_key_search_new_first_point", false);
        if (null != mActivity) {
            mActivity.removeGiftViews();
        }
        KeyedValue keyedValue = new KeyedValue<>("EVENT_CODE_0006", null);
        EventBusManager.getInstance().sendEvent(keyedValue);
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe
    public void onMessageEvent(final KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // EVENT_CODE_0005 submits the current rows to the presenter; every other key is left to
        // the base class.
        if ("EVENT_CODE_0005".equals(keyedValue.getKey())) {
            submitParameters();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mAdapter, which showDialog notifies, already exists when the
        // presenter resets with keyword "2".
        mPresenter.setSearchKeyword("2");
        mPresenter.reset();
    }

    private void setOptions(List<SearchParameterEntity.OptionsEntity> options) {
        // Stores the row's option list itself, not a copy, so findOptionIndex and the pickers read
        // that row's options.
        mOptions = options;
    }

    public static SearchLevelFragment newInstance(String param1, String param2) {
        // The two strings travel in the argument bundle and are read back in onCreate.
        SearchLevelFragment fragment = new SearchLevelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 名称匹配Option
     */
    @Deprecated
    private SearchParameterEntity.OptionsEntity findMatchingOption(List<String> arrList, List<SearchParameterEntity.OptionsEntity> targetOptions) {
        // Returns the option matching the first name in arrList that matches any option. Once a
        // match is found, the next loop pass returns it. The result is null for empty inputs or
        // when nothing matches.
        if (!EmptyUtils.isNotEmpty(arrList) || !EmptyUtils.isNotEmpty(targetOptions)) {
            return null;
        }
        SearchParameterEntity.OptionsEntity optionsEntity = null;
        boolean isFind = true;
        for (String name : arrList) {
            if (!isFind) {
                return optionsEntity;
            }
            for (SearchParameterEntity.OptionsEntity entity : targetOptions) {
                if (name.equals(entity.getName())) {
                    isFind = false;
                    optionsEntity = entity;
                    break;
                }
            }
        }

        return optionsEntity;
    }

    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onLoadError(ApiError error) {
        handleErrorAction(error);
    }

    @Override
    public void showDialog(DialogButton dialogButton, List<SearchParameterEntity> parameters, String suggest, String tip, SearchItemListBean.SearchConfig fee) {
        Logger2.debug(TAG, "===");
        // Replaces all rows with the presenter's list and redraws the whole list.
        mDialogButton = dialogButton;
        mParameters.clear();
        mParameters.addAll(parameters);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOptions(List<String> list, List<List<String>> options) {
        // Stores references to both lists; the type 4 picker reads them when it opens.
        mNames = list;
        mChildNames = options;
    }

    @Override
    public void dismissDialog() {
    }

    /**
     * Builds the wheel, picks the starting column indexes from the row's current content, then
     * attaches data by picker type. Types "1" and "2" read mOptions, type "4" reads mNames and
     * mChildNames. The listener writes the choice back into mSelectedEntity.
     */
    private void showWheelPicker(final int position, String indexContent, final String pickerType) {
        OptionPickerView.HourPickerView bpwHour = new OptionPickerView.HourPickerView(getActivity(), new OptionPickerView.HourPickerListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger2.debug(TAG, "options1：" + options1);
                if ("1".equals(pickerType)) {
                    // Type "1": the chosen option's name and value are copied into the row.
                    SearchParameterEntity.OptionsEntity entity = mSelectedEntity.getOptions().get(options1);
                    mSelectedEntity.setName(entity.getName());
                    mSelectedEntity.setValue(entity.getValue());
                    mAdapter.notifyItemChanged(mSelectedPosition);

                    // When gender becomes the user's own or "不限", the shape row is reset to its
                    // first option, so shape can't keep a value the click handler would block.
                    if ("gender".equals(mSelectedEntity.getKey())) {
                        Logger2.debug(TAG, "name:" + mSelectedEntity.getName());
                        if (isSameGender() || "不限".equals(mSelectedEntity.getName())) {
                            for (int a = 0; a < mParameters.size(); a++) {
                                if ("shape".equals(mParameters.get(a).getKey())) {
                                    mParameters.get(a).setValue(mParameters.get(a).getOptions().get(0).getValue());
                                    mParameters.get(a).setName(mParameters.get(a).getOptions().get(0).getName());
                                    mAdapter.notifyItemChanged(a);
                                    break;
                                }
                            }
                        }
                    }
                } else if ("2".equals(pickerType)) {
                    // Type "2" has three cases. The last child under the first column gives "不限"
                    // for name and value. Equal names on both sides give a single name with value
                    // "v|v". Otherwise the unit is stripped from the left name. Example: unit "岁",
                    // left "20岁", right "30岁" gives name "20-30岁" and value left value "|" right
                    // value.
                    SearchParameterEntity.OptionsEntity entity0 = mSelectedEntity.getOptions().get(options1);

                    SearchParameterEntity.OptionsEntity entity1 = mChildOptions.get(options1).get(option2);
                    if (mChildOptions.get(options1).size() - 1 == option2 && options1 == 0) {
                        mSelectedEntity.setName("不限");
                        mSelectedEntity.setValue("不限");
                    } else if (entity0.getName().equals(entity1.getName())) {
                        mSelectedEntity.setName(entity0.getName());
                        mSelectedEntity.setValue(entity0.getValue() + "|" + entity0.getValue());
                    } else {
                        String name0 = entity0.getName();
                        if (StringUtils2.isNotEmpty(name0) && StringUtils2.isNotEmpty(mSelectedEntity.getUnit())) {
                            if (name0.contains(mSelectedEntity.getUnit())) {
                                name0 = name0.substring(0, name0.indexOf(mSelectedEntity.getUnit()));
                            }
                        }
                        mSelectedEntity.setName(name0 + "-" + entity1.getName());
                        mSelectedEntity.setValue(entity0.getValue() + "|" + entity1.getValue());
                    }
                    mAdapter.notifyItemChanged(mSelectedPosition);
                } else if ("4".equals(pickerType)) {

                    // Type "4": a right-hand "不限" takes the left text, and the right-hand text
                    // becomes the name. Example: "A" with "不限" gives name "A" and value "A|不限";
                    // "A" with "B" gives name "B" and value "A|B".
                    String options1Str = mNames.get(options1);
                    String options2Str = mChildNames.get(options1).get(option2);
                    if ("不限".equals(options2Str)) {
                        options2Str = options1Str;
                    }

                    mSelectedEntity.setName(options2Str);
                    if (options1Str.equals(options2Str)) {
                        mSelectedEntity.setValue(options1Str+"|不限");
                    } else {
                        mSelectedEntity.setValue(options1Str+"|"+options2Str);
                    }
                    mAdapter.notifyItemChanged(mSelectedPosition);
                }
            }
        });
        // Non-cyclic columns, and a tap outside does not cancel the picker.
        bpwHour.setSubmitText("确定").setTitleText("").setTitleSize(14).setTitleColor(Color.BLACK).setSubmitColor(0xff9549ff).setCancelColor(Color.BLACK).setTitleBgColor(0xfff3f3f3).setBgColor(Color.WHITE).setContentTextSize(14).setOutsideCancelable(false).setCyclic(false, false, false)
                .setCenterLabel(true).setDecorView((ViewGroup) getActivity().getWindow().getDecorView()).setDialogMode(false);

        // The start index used for type "1"; types "2" and "4" compute their own below.
        int strIndex = findOptionIndex(position, indexContent, bpwHour);
        int strItemIndex = 0;
        if("2".equals(pickerType)){
            // Each left index gets its own right column: the "不限" option alone, or every option
            // from i to the end. Example: [不限, 20岁, 25岁, 30岁] gives [不限], [20岁, 25岁, 30岁], [25岁,
            // 30岁] and [30岁], so the right value is never below the left.
            mChildOptions = new ArrayList<>();
            for (int i = 0; i < mOptions.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> items = new ArrayList<>();
                //判断是第几级 能获取该级的所有数据
                if("不限".equals(mOptions.get(i).getName())){
                    items.add(mOptions.get(i));
                }else{
                    for (int j = i; j < mOptions.size(); j++) {
                        items.add(mOptions.get(j));
                    }
                }
                mChildOptions.add(items);
            }

            // Splits a name like "20-30岁" into "20" and "30岁" and adds the unit back to the left,
            // making "20岁" so it matches an option name. Without "-", the whole name is the left
            // side and the right side stays empty, which selects child 0.
            String unitRight = "";
            String unitLeft = indexContent;
            if (indexContent.contains("-")) {
                String[] a = indexContent.split("-");
                unitLeft = a[0];
                unitRight = a[1];
                Logger2.debug(TAG, "LeftName:" + unitLeft + ",rightName:" + unitRight+" 单位:"+mSelectedEntity.getUnit());
                if(!unitLeft.contains(mSelectedEntity.getUnit())){
                    unitLeft = unitLeft+mSelectedEntity.getUnit();
                }
            }
            strIndex = findOptionIndex(position, unitLeft, bpwHour);
            Logger2.debug(TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger2.debug(TAG, "listWheelChild size:" + mChildOptions.size());
            Logger2.debug(TAG, "listWheel size:" + mOptions.size());
            for (int k = 0; k < mChildOptions.get(strIndex).size(); k++) {
                if (unitRight.equals(mChildOptions.get(strIndex).get(k).getName())) {
                    strItemIndex = k;
                    break;
                }
            }
        }else if ("4".equals(pickerType)){

            // Only two columns are used for type "4". The value is split with the regex "\\|"
            // because a bare "|" means alternation in a regex.
            bpwHour.setThirdLevelVisible(false);

            String leftContent = indexContent;
            String rightContent = "";

            if (indexContent.contains("|")) {
                String[] a = indexContent.split("\\|");
                leftContent = a[0];
                rightContent = a[1];
                Logger2.debug(TAG, "LeftName:" + leftContent + ",rightName:" + rightContent+" 单位:"+mSelectedEntity.getUnit());
            }
            // indexOf returns -1 when the left part is not in mNames. The picker then starts at
            // the first entry.
            strIndex = mNames.indexOf(leftContent);
            if (strIndex < 0) {
                strIndex = 0;
            }
            Logger2.debug(TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger2.debug(TAG, "listWheelChild size:" + mNames.size());
            Logger2.debug(TAG, "listWheel size:" + mChildNames.size());
            // When the right-hand text is not found in the chosen child list, strItemIndex stays
            // 0.
            for (int k = 0; k < mChildNames.get(strIndex).size(); k++) {
                if (rightContent.equals(mChildNames.get(strIndex).get(k))) {
                    strItemIndex = k;
                    break;
                }
            }
        }

        // Both picker columns start at the computed indexes; the hidden third column starts at 0.
        bpwHour.setSelectOptions(strIndex, strItemIndex, 0);

        OptionPickerView optionsIncome = bpwHour.build();
        // Each branch returns before show when its data is empty, so no empty picker appears.
        if ("1".equals(pickerType)) {
            Logger2.debug(TAG, "strIndex:" + findOptionIndex(position, indexContent, bpwHour) + ",indexContent:" + indexContent);
            if (EmptyUtils.isEmpty(mOptions)) {
                Logger2.debug(TAG, "==== NULL");
                return;
            }
            optionsIncome.setPicker(mOptions, null, null);
        }else if("2".equals(pickerType)){
            if (EmptyUtils.isEmpty(mOptions)) {
                Logger2.debug(TAG, "==== NULL");
                return;
            }
            //二级联动
            optionsIncome.setLinkedPicker(mOptions,mChildOptions,null);
        }else if ("4".equals(pickerType)){

            if(EmptyUtils.isEmpty(mNames)||EmptyUtils.isEmpty(mChildNames)){
                return;
            }
            optionsIncome.setLinkedPicker(mNames,mChildNames,null);
        }
        optionsIncome.show();
    }

    private int findOptionIndex(int position, String indexContent,OptionPickerView.HourPickerView bpwHour) {
        // Returns -1 only when mOptions is empty. Otherwise it returns the first exact name match,
        // or for position 5 or 6 a third of the option count (10 options give 3), or 0.
        if(EmptyUtils.isEmpty(mOptions)){
            return -1;
        }
        int strIndex = -1;
        if (!TextUtils.isEmpty(indexContent)) {
            Logger2.debug(TAG, "indexContent:"+indexContent);
            for (int i = 0; i < mOptions.size(); i++) {
                Logger2.debug(TAG, "NAME:" + mOptions.get(i).getName());
                if (indexContent.equals(mOptions.get(i).getName())) {
                    strIndex = i;
                    break;
                }
            }
            if (strIndex >= 0) {
                return strIndex;
            }
        }

        if (strIndex < 0) {
            switch (position) {
                case 5:
                    strIndex = mOptions.size() / 3;
                    break;
                case 6:
                    strIndex = mOptions.size() / 3;
                    break;
            }
        }

        if (strIndex < 0) {
            strIndex = 0;
        }
        return strIndex;
    }

    /**
     * 获取选项名字
     */
    @Deprecated
    private List<String> getOptionNames(List<SearchParameterEntity.OptionsEntity> options) {
        // Returns the option names in order, or null for a null or empty list.
        if (EmptyUtils.isNotEmpty(options)) {
            List<String> optionNames = new ArrayList<>();
            for (SearchParameterEntity.OptionsEntity entity : options) {
                optionNames.add(entity.getName());
            }
            return optionNames;
        }
        return null;
    }
}
