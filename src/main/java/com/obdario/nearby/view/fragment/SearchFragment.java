/*
 * Drives the filter panel of the nearby search. Condition entities arrive from a presenter through
 * showDialog and are split into a basic list and an advanced list. Each entity is edited in place
 * through wheel pickers, an input dialog or other activities whose results come back in
 * onActivityResult. SearchSettings holds the pending values, read from per-user SharedPreferences
 * when it is constructed, and every edit writes into both it and the clicked entity. Complete and
 * Reset snapshot the stored values into SearchSelection, write the settings or the defaults, diff
 * the snapshot against the new store, return the change flag to the host activity and finish it. A
 * text field also starts a user lookup task whose success opens a profile.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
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
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.SearchItemAdapter;
import com.obdario.nearby.asynctask.UserInfoTask2;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchItemListBean;
import com.obdario.nearby.view.NearBySearchNewActivity;
import com.obdario.picker.OptionPickerView;
import com.obdario.nearby.search.NearBySearchPresenter;
import com.obdario.nearby.search.SearchContract;
import com.obdario.e0.display.SearchParamCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 附近页面筛选fragment
 */
@EventRegister
public class SearchFragment extends BaseLazyFragment implements SearchContract.ConditionView, View.OnClickListener, AsyncTaskCallback {
    public static final String TAG = "SearchFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity, captured in onAttach and cleared in onDetach. While it is null,
     * finishActivity and setResult do nothing and the lookup callbacks stop before touching it.
     */
    private NearBySearchNewActivity activity;

    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private RecyclerView smartRecyclerView;
    /**
     * adapter is built over hotEntities and smartAdapter over otherEntities. refreshLists refills
     * those same list instances, rather than creating new ones, before it notifies the adapters.
     */
    private SearchItemAdapter adapter, smartAdapter;
    private TextView resetButton;
    private TextView completeButton;
    //所有条件
    private List<SearchParameterEntity> entities = new ArrayList<>();
    //基本条件数据
    private List<SearchParameterEntity> hotEntities = new ArrayList<>();
    //高级条件数据
    private List<SearchParameterEntity> otherEntities = new ArrayList<>();
    /**
     * Pending edits. Its field initializers read preferences, so UserSession and
     * ApplicationBase.instance must be ready when the fragment is created. showDialog replaces it
     * with a fresh instance, so any edit made before the presenter delivers conditions is dropped.
     */
    public SearchSettings settings = new SearchSettings();
    /**
     * Snapshot used to detect changes. It is kept across showDialog calls, which only replace its
     * currentSelections map.
     */
    public SearchSelection selection = new SearchSelection();
    private String param1;
    private String param2;
    /**
     * Strings received in showDialog and handed to both adapters in refreshLists through
     * setBasicIconUrl and setAdvancedIconUrl.
     */
    private String keyword = "";
    private String highlightText = "";
    private SearchContract.SearchPresenter presenter;
    /**
     * Picker state shared by showPicker, findSelectedIndex and onOptionsSelected. options is the
     * clicked entity's option list (set by setOptions), childOptions is the derived second wheel
     * for ranges, and firstLevelNames/secondLevelNames are the region lists from showOptions.
     * These lists persist between openings, so each region picker type reshapes them before use.
     */
    List<SearchParameterEntity.OptionsEntity> options;
    List<List<SearchParameterEntity.OptionsEntity>> childOptions;
    List<String> firstLevelNames;
    List<List<String>> secondLevelNames;

    /**
     * Adapter position of the last clicked row, used for notifyItemChanged after an edit. It
     * indexes whichever adapter was clicked, and in both lists position 0 is the header row.
     */
    private int selectedPosition;

    //当前点击哪个条目
    private SearchParameterEntity currentEntity;

    /**
     * Created anew for each lookup in onClick and dismissed by both task callbacks. It is null
     * until the first lookup.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Set by showDialog. When it carries buttons, clicking a level-1 condition opens the guide
     * dialog instead of an editor.
     */
    private DialogButton dialogButton;

    /**
     * Top-level region name. The type 4 region picker appends it and the type 6 picker removes it.
     */
    private static final String OVERSEAS = "海外";

    /**
     * Packs both strings into the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bus events reach the base class first. This fragment itself posts EVENT_CODE_0005 when the
     * back area is tapped.
     */
    @Subscribe
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0005".equals(event.getCode())) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
        // presenter is assigned only through setPresenter, and the next line dereferences it. The
        // NearBySearchPresenter constructor must therefore call setPresenter with this view before
        // it returns.
        new NearBySearchPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_layout, container, false);
            // initViews runs only on first inflation; the listeners and adapters stay bound to the
            // cached rootView.
            initViews();
        } else {
            // On later calls the cached view is detached from its old parent first. A View that
            // already has a parent cannot be added to another container; doing so throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Binds every widget of the panel: the search field with its length gate, the two recycler
     * views with their adapters, and the Reset and Complete handlers. adapter and smartAdapter
     * stay null until this runs, so refreshLists before it only rebuilds the data lists.
     */
    private void initViews() {
        // cancel_text acts as a second search trigger in onClick, and left_ll acts as back.
        rootView.findViewById(R.id.cancel_text).setOnClickListener(this);
        rootView.findViewById(R.id.left_ll).setOnClickListener(this);

        searchButton = (TextView) rootView.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchEdit = (EditText) rootView.findViewById(com.zq.ms.R.id.et_search);
        // The keyboard shows a search action labelled with fast_seach; onEditorAction handles it.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setImeActionLabel(getString(R.string.fast_seach), EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the search button only while the text is at least as long as the
                // threshold returned by CommonDialogHelper.getInstance().getType(). With a
                // threshold of 5, four characters leave it disabled on the bg4 background and five
                // enable it on bg5.
                if ((searchEdit.getText().toString().length() >= CommonDialogHelper.getInstance().getType())) {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
                    searchButton.setEnabled(false);
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Shows the keyboard whenever the field gains focus.
                    SoftInputUtils.showSoftInput2(ApplicationBase.instance, v);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action so the IME does not run its default handling.
                // Text shorter than the threshold gets the not-found toast instead of a request,
                // matching the button's enabled rule.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if ((searchEdit.getText().toString().length() >= CommonDialogHelper.getInstance().getType())) {
                        searchButton.performClick();
                    } else {
                        ToastUtil.show("陌生号不存在");
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(com.zq.ms.R.id.recyclerView);
        resetButton = (TextView) rootView.findViewById(R.id.textViewReset);
        completeButton = (TextView) rootView.findViewById(R.id.textViewComplete);

        // refreshLists puts a header entity at the front of each list, so adapter positions run
        // one ahead of the conditions.
        adapter = new SearchItemAdapter(hotEntities);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        smartRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_smart);
        // The decoration needs a live activity for its context and drawable. When the activity is
        // gone or finishing, neither list gets a divider.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            // Context.getDrawable(int) exists only from API 21, so older devices keep the default
            // divider drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemDecoration.setDrawable(getActivity().getDrawable(R.drawable.transparent));
            }
            smartRecyclerView.addItemDecoration(itemDecoration);
            // One decoration instance is shared by both lists.
            recyclerView.addItemDecoration(itemDecoration);
        }

        smartAdapter = new SearchItemAdapter(otherEntities);
        LinearLayoutManager smartManager = new LinearLayoutManager(getActivity());
        smartManager.setOrientation(RecyclerView.VERTICAL);
        smartRecyclerView.setLayoutManager(smartManager);
        smartRecyclerView.setAdapter(smartAdapter);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the per-user key_is_search flag to 1, writing only when it is not already
                // 1.
                if (1 != PreferenceStore.getInstance().getInt3("key_is_search_" + UserSession.getInstance().getUserId())) {
                    PreferenceStore.getInstance().putInt("key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                // Resets each entity on screen. location takes the position label in the form
                // 'first|second', where a second part of '不限' falls back to the first: 'P|不限'
                // shows 'P' and stores 'P|不限'. A label that is empty or has no '|' leaves location
                // as it was. Every other entity returns to its nameDefault/valueDefault.
                for (SearchParameterEntity entity : entities) {
                    if ("location".equals(entity.getKey())) {
                        String value = CommonUtils.getSearchPositionLabel();
                        if (!StringUtils2.isEmptyValue(value)) {
                            String[] areaValues = value.split("\\|");
                            if (EmptyUtils.isNotEmpty(areaValues) && areaValues.length >= 2) {
                                String name = areaValues[0];
                                String address = areaValues[1];
                                if ("不限".equals(address)) {
                                    address = name;
                                }
                                entity.setName(address);
                                entity.setValue(value);
                            }
                        }
                    } else {
                        entity.setName(entity.getNameDefault());
                        entity.setValue(entity.getValueDefault());
                    }
                }
                // These are the auto entities' values after the reset. persistChanges compares
                // them, key by key, with the values captured when showDialog loaded the list.
                HashMap<String, String> savedSelections = new HashMap<>();
                for (SearchParameterEntity entity : entities) {
                    if ("1".equals(entity.getIs_auto())) {
                        savedSelections.put(entity.getKey(), entity.getValue());
                    }
                }
                selection.setSavedSelections(savedSelections);
                // Order matters here. selection must read the stored values before resetToDefaults
                // overwrites them. Otherwise persistChanges would compare the new defaults with
                // themselves and report no change.
                selection.loadFromPreferences();
                // Hands the current entities to the presenter through showSearchParams before
                // preferences are rewritten.
                submitEntities();
                settings.resetToDefaults();
                // true clears the cached changed keys instead of saving them. The returned flag
                // still says whether any stored value differed from the snapshot.
                final boolean dataChanged = selection.persistChanges(true);
                // Rebuilds both lists from the reset entities before the activity closes.
                refreshLists();
                // The result tells the caller whether data changed, that this was a reset, and
                // that the location is not user-chosen.
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", dataChanged);
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != PreferenceStore.getInstance().getInt3("key_is_search_" + UserSession.getInstance().getUserId())) {
                    PreferenceStore.getInstance().putInt("key_is_search_" + UserSession.getInstance().getUserId(), 1);
                }
                // Computed before saveToPreferences rewrites the area key. It is true when the
                // pending area differs from the stored one, or from the position label when
                // nothing is stored; a null pending area counts as an empty string.
                boolean locationIsUser = !StringUtils2.nullToEmpty(settings.area).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel())));
                HashMap<String, String> savedSelections = new HashMap<>();
                for (SearchParameterEntity entity : entities) {
                    if ("1".equals(entity.getIs_auto())) {
                        savedSelections.put(entity.getKey(), entity.getValue());
                    }
                }
                selection.setSavedSelections(savedSelections);
                // Takes the snapshot first. saveToPreferences then writes the pending settings,
                // and persistChanges compares the snapshot with what is now stored and collects
                // the changed keys.
                selection.loadFromPreferences();
                submitEntities();
                settings.saveToPreferences();
                // false saves the changed keys to SearchParamCache, but only when at least one
                // differs.
                final boolean dataChanged = selection.persistChanges(false);
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", dataChanged);
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", locationIsUser);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        // Both lists route clicks through itemClick with their own adapter, so the clicked entity
        // is read from that adapter's data.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(adapter, position);
            }
        });
        smartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(adapter, position);
            }
        });
    }

    /**
     * Picks the editor for the clicked condition and records it in currentEntity and
     * selectedPosition, which every later callback writes through. First, level-1 items open the
     * guide dialog when dialogButton has buttons. shape is refused while the same gender or no
     * gender limit is chosen. Style '1' re-applies the current option without a picker. job and
     * school open activities. Any other entity uses its type to choose the input dialog or a
     * picker.
     */
    private void itemClick(BaseQuickAdapter adapter, int position) {
        currentEntity = (SearchParameterEntity) adapter.getData().get(position);
        if (!isButtonEmpty() && 1 == currentEntity.getLevel()) {
            openDialogButton();
        } else {
            if ("shape".equals(currentEntity.getKey())) {
                Logger2.debug(TAG, "选择的" + currentEntity.getName());
                // The toast returns before selectedPosition changes, so a refused click leaves the
                // previous selection state as it was.
                if (isSameGenderSelected()) {
                    ToastUtil2.showToast("选择异性方可使用该选项");
                    return;
                }
            }
            selectedPosition = position;
            // Style '1' skips the picker. Each option whose name equals the displayed name is fed
            // to onOptionsSelected at its index, with the entity's own type, which re-syncs the
            // value and settings from that option.
            if (!StringUtils2.isBlank(currentEntity.getStyle()) && "1".equals(currentEntity.getStyle())) {
                for (int i = 0; i < currentEntity.getOptions().size(); i++) {
                    if (currentEntity.getName().equals(currentEntity.getOptions().get(i).getName())) {
                        onOptionsSelected(i, 0, currentEntity.getType());
                    }
                }
            } else {
                if ("job".equals(currentEntity.getKey())) {
                    Intent intent = new Intent(getActivity(), OccupationActivity.class);
                    intent.putExtra("edit_text", "");
                    intent.putExtra("KEY_SHOWCUSTOM", 0);
                    // The job choice comes back through onActivityResult. An empty edit_text and
                    // KEY_SHOWCUSTOM 0 are passed as extras.
                    startActivityForResult(intent, 18004);
                } else if ("school".equals(currentEntity.getKey())) {
                    Intent intent = new Intent(getActivity(), UniversitySelectActivity.class);
                    // The current school is passed as a preselection only when it is not '不限'.
                    if (!"不限".equals(currentEntity.getName())) {
                        intent.putExtra("KEY_UNIVERSITY2", currentEntity.getName());
                    }
                    intent.putExtra("KEY_UNIVERSITY_SCENE", "2");
                    startActivityForResult(intent, 18005);
                } else {
                    String name = currentEntity.getName();
                    String type = StringUtils2.nullToEmpty(currentEntity.getType());
                    switch (type) {
                        case "3"://数字输入
                            showInputDialog();
                            break;
                        case "1"://单选
                            // Pickers need options; with none the click does nothing.
                            if (EmptyUtils.isEmpty(currentEntity.getOptions())) {
                                return;
                            }
                            setOptions(currentEntity.getOptions());
                            // Any exception from showPicker is caught and ignored, so the click
                            // then shows nothing.
                            try {
                                showPicker(0, name, "1", currentEntity.getTitle());
                            } catch (Exception e) {
                            }
                            break;
                        case "2"://双选
                            if (EmptyUtils.isEmpty(currentEntity.getOptions())) {
                                return;
                            }
                            setOptions(currentEntity.getOptions());
                            try {
                                showPicker(0, name, "2", currentEntity.getTitle());
                            } catch (Exception e) {
                            }
                            break;
                        case "4":       //区县城市
                            // Region pickers preselect both wheels from the stored value
                            // 'first|second', not from the display name.
                            String value = currentEntity.getValue();
                            try {
                                showPicker(0, value, "4", currentEntity.getTitle());
                            } catch (Exception e) {
                            }
                            break;
                        case "6":       //国内-海外城市联动
                            value = currentEntity.getValue();
                            try {
                                showPicker(0, value, "6", currentEntity.getTitle());
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 结束当前页面
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 引导弹框按钮数据是否为空
     */
    private boolean isButtonEmpty() {
        // True when no dialog data was delivered or its button list is empty.
        return dialogButton == null || !EmptyUtils.isNotEmpty(dialogButton.getButton());
    }

    /**
     * 是否是同性交友
     */
    private boolean isSameGenderSelected(){
        // Returns true when the gender condition's value equals the user's own gender, or when its
        // name is '不限'. For example, own gender 'x' and gender value 'x' give true. A blank own
        // gender always gives false, and so does a list with no gender entity.
        String userGender = ApplicationBase.getUserInfo().getGender();
        Logger2.debug(TAG,"用户自己性别:"+ userGender);
        if(StringUtils2.isBlank(userGender)){
            return false;
        }
        boolean sameGender = false;
        for (SearchParameterEntity entity : entities) {
            if("gender".equals(entity.getKey())){
                if((entity.getValue().equals(userGender)) || "不限".equals(entity.getName())){
                    sameGender = true;
                    Logger2.debug(TAG,"目前选择的性别是是:"+ entity.getValue());
                    break;
                }
            }
        }
        Logger2.debug(TAG,"目前选择是同性吗:"+ sameGender);
        return sameGender;
    }

    /**
     * 取出不是默认"不限"的条件
     */
    private List<SearchParameterEntity> getChangedEntities() {
        List<SearchParameterEntity> list = new ArrayList<>();
        for (SearchParameterEntity entity : entities) {
            if ("不限".equals(entity.getName()) && entity.getName().equals(entity.getNameDefault())) {
                continue;
            }
            list.add(entity);
        }
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls run after onCreateView, so the adapters and views already exist when the
        // presenter is asked for conditions.
        presenter.selectCondition("1");
        presenter.reset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a NearBySearchNewActivity; any other host throws
        // ClassCastException here.
        activity=(NearBySearchNewActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, setResult and finishActivity do nothing, and the presenter is told to drop
        // this view.
        activity = null;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(Object result) {
        // Results of the UserInfoTask2 started by the search button arrive here. Any other result
        // type is ignored and leaves the loading dialog showing.
        if (result instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) result;
            // Only a successful lookup opens the profile. On a nonzero errno the loading dialog
            // is dismissed and a message is shown.
            if (userInfo.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The profile opens with the host activity, so a detached fragment stops after
                // dismissing the dialog.
                if (activity == null) {
                    return;
                }
                UserProfileNavigator.openUserProfile(activity, userInfo.getUserid());
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.show("陌生号不存在");
            }
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError e) {
        // The error path always dismisses the loading dialog, then shows the error text in an OK
        // dialog. An empty message gives an empty body.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (activity == null) {
            return;
        }
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
        dialogs.setTitle("温馨提示");
        dialogs.setMessage(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        dialogs.setDialogType(DialogEnum.DialogType.ok);
        dialogs.setButtonText("知道了", "", "");
        dialogs.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_text) {//触发搜索
            // Same length gate as the IME action. Passing it delegates to the search button, so
            // one code path starts the lookup.
            if (searchEdit.getText().toString().length() >= CommonDialogHelper.getInstance().getType()) {
                searchButton.performClick();
            } else {
                ToastUtil.show("陌生号不存在");
            }
        } else if (id == R.id.left_ll) {//返回
            // Posts EVENT_CODE_0005 on the bus and closes the activity without setting a result.
            KeyedValue<Object> event = new KeyedValue<>("EVENT_CODE_0005", null);
            EventBusManager.getInstance().sendEvent(event);
            finishActivity();
        } else if (id == R.id.tv_search) {    //查询
            // When offline, a notice dialog appears and nothing starts. When online, a fresh
            // loading dialog is stored in loadingDialog so the task callbacks can dismiss it, and
            // the entered text is the task's only argument.
            if (NetworkUtils.isNetworkAvailable()) {
                loadingDialog = new CustomizecLoadingProgress(activity);
                loadingDialog.showCompact();
                loadingDialog.restartAndShow();
                new UserInfoTask2(this).executeTask(new String[]{searchEdit.getText().toString()});
            } else {
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                dialogs.setTitle("温馨提示");
                dialogs.setMessage("网络异常，请检查网络");
                dialogs.setDialogType(DialogEnum.DialogType.ok);
                dialogs.setButtonText("知道了", "", "");
                dialogs.show();
            }
        }
    }

    /**
     * Reloads display state from stored preferences for location, age, height, income and
     * education; other entities keep their values. Age and height names come from 'left|right'.
     * The full range ('18|80' or '150|200') and a left part of '不限' both show '不限'. Equal ends
     * show one value with the unit, so '25|25' shows '25' plus unit. Otherwise the name is
     * left+unit-right+unit, e.g. '20|30' gives '20' plus unit, '-', '30' plus unit. Age and height
     * change only the name; location, income and education also set the value.
     */
    @Override
    public void restoreConditions() {
        for (SearchParameterEntity entity : entities) {
            switch (StringUtils2.nullToEmpty(entity.getKey())) {
                case "location":     //地区
                    String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
                    if (!StringUtils2.isEmptyValue(area)) {
                        String[] areaValues = area.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaValues) && areaValues.length >= 2) {
                            String name = areaValues[0];
                            String address = areaValues[1];
                            if ("不限".equals(address)) {
                                address = name;
                            }
                            entity.setName(address);
                            entity.setValue(area);
                        }
                    }
                    break;
                case "age":     //年龄
                    String age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
                    if (!StringUtils2.isNullOrEmpty(age)) {
                        String[] ageValues = age.split("\\|");
                        // A stored age that does not split into exactly two parts leaves the name
                        // unchanged; height follows the same rule.
                        if (EmptyUtils.isNotEmpty(ageValues) && ageValues.length == 2) {
                            String ageLeft = StringUtils2.nullToEmpty(ageValues[0]);
                            String ageRight = StringUtils2.nullToEmpty(ageValues[1]);
                            if ("不限".equals(ageLeft)) {
                                entity.setName("不限");
                            } else if ("18".equals(ageLeft) && "80".equals(ageRight)) {
                                entity.setName("不限");
                            } else if (ageLeft.equals(ageRight)) {
                                entity.setName(ageLeft + entity.getUnit());
                            } else {
                                entity.setName(ageLeft + entity.getUnit() + "-" + ageRight + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "height":      //身高
                    String height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] itemType = height.split("\\|");
                        if (itemType.length == 2) {
                            String left = StringUtils2.nullToEmpty(itemType[0]);
                            String right = StringUtils2.nullToEmpty(itemType[1]);
                            if ("不限".equals(left)) {
                                entity.setName("不限");
                            } else if ("150".equals(left) && "200".equals(right)) {
                                entity.setName("不限");
                            } else if (left.equals(right)) {
                                entity.setName(left + entity.getUnit());
                            } else {
                                entity.setName(left + entity.getUnit() + "-" + right + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "income":      //收入
                    String income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
                    // Income and education store the name and the value under separate keys, both
                    // defaulting to '不限'.
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限"));
                    entity.setValue(income);
                    break;
                case "education":   //学历
                    String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限"));
                    entity.setValue(education);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Snapshot used only for change detection. loadFromPreferences copies the stored values into
     * the fields, and persistChanges compares them with what is stored afterwards. String fields
     * start null and are skipped by the comparison while null. avatarStatus starts at 0 and is
     * always compared.
     */
    public static class SearchSelection {
        /**
         * currentSelections holds the auto-entity values from when showDialog loaded the list.
         * savedSelections holds the auto-entity values from when Reset or Complete was pressed.
         */
        HashMap<String, String> currentSelections;
        HashMap<String, String> savedSelections;

        String age;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        String height;
        String area;
        String sex;
        String job;
        String university;
        String constellation;
        String income;
        String education;
        String hometown;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public HashMap<String, String> getSavedSelections() {
            return savedSelections;
        }

        public HashMap<String, String> getCurrentSelections() {
            return currentSelections;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getHeight() {
            return height;
        }

        int avatarStatus;

        public int getAvatarStatus() {
            return avatarStatus;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getEducation() {
            return education;
        }

        public String getSex() {
            return sex;
        }

        public String getHometown() {
            return hometown;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setCurrentSelections(HashMap<String, String> currentSelections) {
            this.currentSelections = currentSelections;
        }

        public void setSavedSelections(HashMap<String, String> savedSelections) {
            this.savedSelections = savedSelections;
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

        public String getIncome() {
            return income;
        }

        public String getJob() {
            return job;
        }

        public String getUniversity() {
            return university;
        }

        /**
         * Reads the same keys and defaults that SearchSettings reads, so a value never saved
         * compares equal to its default. avatarstatus is the one key here without the user id
         * suffix.
         */
        public void loadFromPreferences() {
            age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
            height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");

            job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
            university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
            constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");
            income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");
            education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
            sex = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
            hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");
        }

        /**
         * 与本地缓存的值对比，并上报有变化的条件
         *
         * @return 条件是否有变化
         */
        public boolean persistChanges(boolean isReset) {
            // Each field that differs from its stored counterpart adds the entity key it belongs
            // to: sex maps to 'gender', avatarStatus to 'avatar_verify' and area to 'location'.
            // For example, a snapshot age of '18|80' against a stored '20|30' after Complete adds
            // 'age'.
            HashSet<String> changedKeys = new HashSet<>();
            boolean isChange = false;
            if (age != null && !age.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80"))) {
                changedKeys.add("age");
                isChange = true;
            }
            if (height != null && !height.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200"))) {
                changedKeys.add("height");
                isChange = true;
            }
            if (job != null && !job.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限"))) {
                changedKeys.add("job");
                isChange = true;
            }
            if (university != null && !university.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                changedKeys.add("university");
                isChange = true;
            }
            if (constellation != null && !constellation.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限"))) {
                changedKeys.add("constellation");
                isChange = true;
            }
            if (income != null && !income.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                changedKeys.add("income");
                isChange = true;
            }
            if (education != null && !education.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限"))) {
                changedKeys.add("education");
                isChange = true;
            }
            if (sex != null && !sex.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference())))) {
                changedKeys.add("gender");
                isChange = true;
            }
            if (avatarStatus != SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault())) {
                changedKeys.add("avatar_verify");
                isChange = true;
            }
            if (area != null && !area.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel())))) {
                changedKeys.add("location");
                isChange = true;
            }
            if (hometown != null && !hometown.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), ""))) {
                changedKeys.add("hometown");
                isChange = true;
            }
            // Auto entities are compared only when both maps are non-empty and both values are
            // non-empty. A key missing from savedSelections, or an empty value on either side,
            // never counts as a change.
            if (EmptyUtils.isNotEmpty(currentSelections) && EmptyUtils.isNotEmpty(savedSelections)) {
                for (Map.Entry<String, String> entry : currentSelections.entrySet()) {
                    String newVal = entry.getValue();
                    String savedVal = savedSelections.get(entry.getKey());
                    if (StringUtils2.isNotEmpty(newVal) && StringUtils2.isNotEmpty(savedVal) && !newVal.equals(savedVal)) {
                        changedKeys.add(entry.getKey());
                        isChange = true;
                    }
                }
            }
            // Reset clears the cache whether or not anything changed. Complete saves keys only
            // when some changed, so an unchanged Complete leaves earlier cached keys in place.
            if (isReset) {
                SearchParamCache.clearChangedData();
            } else {
                if (isChange && EmptyUtils.isNotEmpty(changedKeys)) {
                    SearchParamCache.saveChangedKeys(changedKeys);
                }
            }
            return isChange;
        }
    }

    /**
     * Pending filter values. Every field is initialized from per-user preferences when an instance
     * is created, so a new instance reflects the store at that moment. Setters change only memory;
     * only saveToPreferences and resetToDefaults write back. Income, education and university keep
     * the name and the value apart, so the display name can be restored without the option list.
     */
    public static class SearchSettings {
        String age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), "18|80");
        String height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), "150|200");

        String job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), "不限");
        String university = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), "不限");
        String universityName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), "不限");

        String incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), "不限");

        public String getEducationName() {
            return educationName;
        }

        String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");

        String educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
        String sex = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchGenderPreference()));
        int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getNearbyAvatarVerifyDefault());
        /**
         * Public because the Complete handler reads it directly to compute the location flag.
         */
        public String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(CommonUtils.getSearchPositionLabel()));
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), "");

        public void setAge(String age) {
            this.age = age;
        }

        public String getAge() {
            return age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHeight() {
            return height;
        }

        public String getArea() {
            return area;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setUniversity(String university) {
            this.university = university;
        }

        public String getJob() {
            return job;
        }

        public String getUniversity() {
            return university;
        }

        public String getUniversityName() {
            return universityName;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setSex(String sex) {
            Logger2.debug(TAG, "gender---2---" + this.sex);
            Logger2.debug(TAG, "gender---3---" + sex);
            this.sex = sex;
        }

        public String getEducation() {
            return education;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public String getSex() {
            Logger2.debug(TAG, "gender---1---" + sex);
            return sex;
        }

        public String getHometown() {
            return hometown;
        }

        public String getIncome() {
            return income;
        }

        public String getIncomeName() {
            return incomeName;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;
        }

        /**
         * 重置值
         */
        public void resetToDefaults() {
            // Each field is reset and written at once. Age takes the per-user
            // key_search_age_limit_ value from PreferenceStore, falling back to '18|80', and
            // height becomes '150|200'. The area key is removed rather than written, so later
            // reads fall back to the position label. Hometown becomes empty, gender and photo
            // verification take the CommonUtils defaults, and every other choice becomes '不限'.
            age = PreferenceStore.getInstance().getStringValue("key_search_age_limit_" + UserSession.getInstance().getUserId(), "18|80");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), age);

            height = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), height);

            area = CommonUtils.getSearchPositionLabel();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserSession.getInstance().getUserId());
            hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), hometown);

            avatarStatus = CommonUtils.getNearbyAvatarVerifyDefault();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarStatus);

            sex = CommonUtils.getSearchGenderPreference();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserSession.getInstance().getUserId(), sex);

            income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), income);
            incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), incomeName);

            education = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), education);
            educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), educationName);

            constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), constellation);
            job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), job);
            university = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), university);
            universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), universityName);
        }

        /**
         * 保存值
         */
        public void saveToPreferences() {
            Logger2.debug(TAG, "GENDER__" + sex);
            // Every pending field is written, with null strings stored as empty strings.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(sex));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarStatus);

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(income));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(incomeName));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(education));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(educationName));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(constellation));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(age));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(height));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(job));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(university));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(universityName));

            // An area equal to the position label is removed instead of stored. The key therefore
            // exists only for a user-chosen area, and reads fall back to the current label.
            String value = StringUtils2.nullToEmpty(area);
            if (value.equals(CommonUtils.getSearchPositionLabel())) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + UserSession.getInstance().getUserId());
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_" + UserSession.getInstance().getUserId(), value);
            }
            //保存家乡值
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + UserSession.getInstance().getUserId(), StringUtils2.nullToEmpty(hometown));
        }
    }

    /**
     * 重置或刷新条目值
     */
    public void refreshLists() {
        // Rebuilds both lists from entities. Each list starts with a header entity (view type 1
        // for basic, 4 for advanced). Entities whose hotOrOther is '1' go to basic and those with
        // '2' go to advanced; all others appear in neither.
        hotEntities.clear();
        otherEntities.clear();
        SearchParameterEntity title = new SearchParameterEntity();
        title.setViewType(1);
        hotEntities.add(title);
        SearchParameterEntity title3 = new SearchParameterEntity();
        title3.setViewType(4);
        otherEntities.add(title3);
        for (SearchParameterEntity item : entities) {
            if (!StringUtils2.isBlank(item.getHotOrOther()) && "1".equals(item.getHotOrOther())) {
                hotEntities.add(item);
            }
        }
        // A size of 1 means only the header is present. The list is then emptied and the basic
        // recycler view hidden; the advanced card is handled the same way below.
        if (hotEntities.size() == 0 || hotEntities.size() == 1) {
            hotEntities.clear();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        for (SearchParameterEntity item : entities) {
            if (!StringUtils2.isBlank(item.getHotOrOther()) && "2".equals(item.getHotOrOther())) {
                otherEntities.add(item);
            }
        }
        if (otherEntities.size() == 0 || otherEntities.size() == 1) {
            otherEntities.clear();
            if (rootView != null) {
                rootView.findViewById(R.id.height_cardview).setVisibility(View.GONE);
            }
        } else {
            if (rootView != null) {
                rootView.findViewById(R.id.height_cardview).setVisibility(View.VISIBLE);
            }
        }
        // The adapters are null when this runs before initViews. The keyword and highlight strings
        // go to both adapters.
        if (adapter != null) {
            adapter.setBasicIconUrl(keyword);
            adapter.setAdvancedIconUrl(highlightText);
            adapter.notifyDataSetChanged();
        }
        if (smartAdapter != null) {
            smartAdapter.setBasicIconUrl(keyword);
            smartAdapter.setAdvancedIconUrl(highlightText);
            smartAdapter.notifyDataSetChanged();
        }
    }

    private void setOptions(List<SearchParameterEntity.OptionsEntity> entity) {
        this.options = entity;
    }

    /**
     * Refreshes only the row at selectedPosition, in the first list (basic, then advanced) that
     * holds an entity with currentEntity's key. Nothing happens when currentEntity or its key is
     * null.
     */
    public void notifyCurrentItemChanged() {
        if (currentEntity != null) {
            if (entities != null) {
                for (SearchParameterEntity entity : entities) {
                    if (currentEntity.getKey() != null && entity.getKey() != null) {
                        if (entity.getKey().equals(currentEntity.getKey())) {
                        }
                    }
                }
            }
            if (hotEntities != null) {
                for (SearchParameterEntity entity : hotEntities) {
                    if (currentEntity.getKey() != null && entity.getKey() != null) {
                        if (entity.getKey().equals(currentEntity.getKey())) {
                            if (adapter != null) {
                                adapter.notifyItemChanged(selectedPosition);
                            }
                            return;
                        }
                    }
                }
            }
            if (otherEntities != null) {
                for (SearchParameterEntity entity : otherEntities) {
                    if (currentEntity.getKey() != null && entity.getKey() != null) {
                        if (entity.getKey().equals(currentEntity.getKey())) {
                            if (smartAdapter != null) {
                                smartAdapter.notifyItemChanged(selectedPosition);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the live entity list to the presenter. Both button handlers call it after taking the
     * snapshot and before writing preferences.
     */
    public void submitEntities() {
        presenter.showSearchParams(entities);
    }

    /**
     * The only assignment of presenter; onCreate depends on it being called during presenter
     * construction.
     */
    @Override
    public void setPresenter(SearchContract.SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        handleErrorAction(error);
    }

    /**
     * Presenter callback with the condition list. It replaces settings with a fresh
     * preference-backed instance and fills each entity's name and value from it by key. It then
     * swaps the list into entities, rebuilds the visible lists, and records the auto entities'
     * values as selection.currentSelections. The entities are filled before refreshLists, and
     * currentSelections is read afterwards from the filled values.
     */
    @Override
    public void showDialog(DialogButton dialogButton, List<SearchParameterEntity> list, String keyword, String highlight, SearchItemListBean.SearchConfig firstHead) {
        settings = new SearchSettings();

        this.keyword = keyword;
        this.highlightText = highlight;

        // The stored hometown is set aside and the pending one cleared. It comes back only if the
        // list has a hometown entity, so without one a later Complete saves an empty hometown.
        String hometown = settings.getHometown();
        settings.setHometown("");

        for (SearchParameterEntity entity : list) {
            switch (StringUtils2.nullToEmpty(entity.getKey())) {
                case "location":     //地区
                    String value = settings.getArea();
                    if (!StringUtils2.isEmptyValue(value)) {
                        String[] areaValues = value.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaValues) && areaValues.length >= 2) {
                            String name = areaValues[0];
                            String address = areaValues[1];
                            if ("不限".equals(address)) {
                                address = name;
                            }
                            entity.setName(address);
                            entity.setValue(value);
                        }
                    }
                    break;
                case "age":     //年龄
                    String age = settings.getAge();
                    if (!StringUtils2.isNullOrEmpty(age)) {
                        String[] ageValues = age.split("\\|");
                        if (EmptyUtils.isNotEmpty(ageValues) && ageValues.length == 2) {
                            String ageLeft = StringUtils2.nullToEmpty(ageValues[0]);
                            String ageRight = StringUtils2.nullToEmpty(ageValues[1]);
                            if ("不限".equals(ageLeft)) {
                                entity.setName("不限");
                            } else if ("18".equals(ageLeft) && "80".equals(ageRight)) {
                                entity.setName("不限");
                            } else if (ageLeft.equals(ageRight)) {
                                entity.setName(ageLeft + entity.getUnit());
                            } else {
                                entity.setName(ageLeft + entity.getUnit() + "-" + ageRight + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "height":      //身高
                    String height = settings.getHeight();
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] itemType = height.split("\\|");
                        if (itemType.length == 2) {
                            String left = StringUtils2.nullToEmpty(itemType[0]);
                            String right = StringUtils2.nullToEmpty(itemType[1]);
                            if ("不限".equals(left)) {
                                entity.setName("不限");
                            } else if ("150".equals(left) && "200".equals(right)) {
                                entity.setName("不限");
                            } else if (left.equals(right)) {
                                entity.setName(left + entity.getUnit());
                            } else {
                                entity.setName(left + entity.getUnit() + "-" + right + entity.getUnit());
                            }
                        }
                    }
                    break;
                case "gender":      //性取向
                    String gender = settings.getSex();
                    // Gender, photo verification and constellation take the option whose value
                    // matches the setting and copy its name and value. With no match, the entity
                    // keeps what the presenter sent.
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                            if (StringUtils2.nullToEmpty(gender).equals(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "avatar_verify":   //真实照片
                    int status = settings.getAvatarStatus();
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                            if (status == StringUtils2.parseInt(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "school":      //学校
                    // School and job are copied as they are, with nulls becoming empty strings.
                    // Job uses the same text for name and value.
                    entity.setName(StringUtils2.nullToEmpty(settings.getUniversityName()));
                    entity.setValue(StringUtils2.nullToEmpty(settings.getUniversity()));
                    break;
                case "job":     //职业
                    String job = settings.getJob();
                    entity.setName(StringUtils2.nullToEmpty(job));
                    entity.setValue(StringUtils2.nullToEmpty(job));
                    break;
                case "constellation":   //星座
                    String constellation = settings.getConstellation();
                    if (EmptyUtils.isNotEmpty(entity.getOptions())) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                            if (StringUtils2.nullToEmpty(constellation).equals(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "income":      //收入
                    String income = settings.getIncome();
                    entity.setName(settings.getIncomeName());
                    entity.setValue(income);
                    break;
                case "hometown":      //家乡
                    settings.setHometown(hometown);
                    if (!StringUtils2.isEmptyValue(hometown)) {
                        String[] areaValues = hometown.split("\\|");
                        if (EmptyUtils.isNotEmpty(areaValues) && areaValues.length >= 2) {
                            String name = areaValues[0];
                            String address = areaValues[1];
                            if ("不限".equals(address)) {
                                address = name;
                            }
                            entity.setName(address);
                            entity.setValue(hometown);
                        }
                    } else {
                        // An empty hometown shows '不限', with the value '不限'.
                        entity.setName("不限");
                        entity.setValue("不限");
                    }
                    break;
                case "education":   //学历
                    // Education is read straight from the store rather than from settings. Both
                    // use the same keys, so the result matches a fresh settings instance.
                    String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + UserSession.getInstance().getUserId(), "不限");
                    String educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + UserSession.getInstance().getUserId(), "不限");
                    entity.setName(educationName);
                    entity.setValue(education);
                    break;
                default:
                    break;
            }
        }
        this.dialogButton = dialogButton;
        entities.clear();
        // The delivered objects themselves become the entities, so later edits mutate them.
        entities.addAll(list);
        refreshLists();
        HashMap<String, String> currentSelections = new HashMap<>();
        for (SearchParameterEntity entity : list) {
            if ("1".equals(entity.getIs_auto())) {
                currentSelections.put(entity.getKey(), entity.getValue());
            }
        }
        selection.setCurrentSelections(currentSelections);
    }

    /**
     * Stores the region lists for the type 4 and type 6 pickers after removing the first entry of
     * each. The lists passed in are modified and kept, not copied. showPicker later adds or
     * removes '不限' and the overseas entry in these same lists.
     */
    @Override
    public void showOptions(List<String> firstLevelNames, List<List<String>> secondLevelNames) {
        if (EmptyUtils.isNotEmpty(firstLevelNames)) {
            firstLevelNames.remove(0);
        }
        if (EmptyUtils.isNotEmpty(secondLevelNames)) {
            secondLevelNames.remove(0);
        }
        this.firstLevelNames = firstLevelNames;
        this.secondLevelNames = secondLevelNames;
    }

    /**
     * Builds and shows the wheel picker for the clicked entity, and routes the chosen indices to
     * onOptionsSelected with the same type. Type '1' uses one wheel over options, '2' uses linked
     * range wheels built from options, and '4' and '6' use the region lists. flag affects only the
     * fallback index in findSelectedIndex. The options parameter is the text to preselect and
     * shadows the field, hence this.options for the list.
     */
    private void showPicker(int flag, String options, final String type, String title) {
        //弹出条件筛选框
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // Hides the keyboard before the picker opens.
        SoftInputUtils.hideSoftInput(ApplicationBase.instance, searchEdit);
        final OptionPickerView.HourPickerView timePickerView =
                OptionPickerView.HourPickerView.create(getActivity(), new OptionPickerView.HourPickerListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        Logger2.debug(TAG, "options1：" + options1);
                        Logger2.debug(TAG, "options2：" + options2);
                        SearchFragment.this.onOptionsSelected(options1, options2, type);
                    }
                }, getActivity().getWindow());

        timePickerView.setTitle(title);            //弹窗标题

        String indexContent = options;
        String leftName = indexContent;
        String rightName = "";
        // Sets the initial index by matching the whole text against option names; types 2, 4 and 6
        // recompute it below.
        int strIndex = findSelectedIndex(flag, indexContent, timePickerView);         //获取所在位置

        //二级联动
        if ("2".equals(type)) {
            // The second wheel for option i holds options i to the end, so the upper bound cannot
            // fall below the lower one. An option named '不限' gets only itself. For example,
            // options [不限, 18, 19, 20] give [[不限], [18, 19, 20], [19, 20], [20]].
            childOptions = new ArrayList<>();
            for (int i = 0; i < this.options.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> listWheelChild = new ArrayList<>();
                if("不限".equals(this.options.get(i).getName())){
                    listWheelChild.add(this.options.get(i));
                }else{
                    for (int j = i; j < this.options.size(); j++) {
                        listWheelChild.add(this.options.get(j));
                    }
                }
                childOptions.add(listWheelChild);
            }
            String[] defaultValues;
            // A range name such as '20u-30u' splits into a left part '20u' and a right part '30u',
            // and the unit is appended to the left part when it lacks it. A name without '-' keeps
            // the whole text as left and an empty right, which leaves the second wheel at 0.
            if (indexContent.contains("-")) {
                defaultValues = indexContent.split("-");
                leftName = defaultValues[0];
                rightName = defaultValues[1];
                Logger2.debug(TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + currentEntity.getUnit());
                if (StringUtils2.isNotEmpty(currentEntity.getUnit()) && !leftName.contains(currentEntity.getUnit())) {
                    leftName = leftName + currentEntity.getUnit();
                }
            }
            //获取所在的位置
            strIndex = findSelectedIndex(flag, leftName, timePickerView);
            Logger2.debug(TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger2.debug(TAG, "listWheelChild size:" + childOptions.size());
            Logger2.debug(TAG, "listWheel size:" + this.options.size());

            //设置第二项默认值
            int childIndex = 0;
            // strIndex is at least 0 here, because itemClick returns before calling with an empty
            // option list and findSelectedIndex returns -1 only for an empty list.
            for (int i = 0; i < childOptions.get(strIndex).size(); i++) {
                if (rightName.equals(childOptions.get(strIndex).get(i).getName())) {
                    childIndex = i;
                    break;
                }
            }
            timePickerView.setSelectOptions(strIndex, childIndex, 0);
        } else if ("4".equals(type)) {//区县城市联动
            int childIndex = 0;
            if (firstLevelNames != null && secondLevelNames != null) {
                timePickerView.setCyclic(false);
                String[] defaultValues;
                if (indexContent.contains("|")) {
                    defaultValues = indexContent.split("\\|");
                    leftName = defaultValues[0];
                    rightName = defaultValues[1];
                    Logger2.debug(TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + currentEntity.getUnit());
                }
                // The per-user area-limit flag decides whether '不限' leads the first wheel. When it
                // is set, '不限' is inserted at index 0 with a single-item child list. When it is
                // unset, any existing '不限' row and its child list are removed. The overseas row is
                // then appended if absent.
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue("key_search_area_limit_" + UserSession.getInstance().getUserId(), false)) {
                    if (!firstLevelNames.contains("不限")) {
                        firstLevelNames.add(0, "不限");
                        ArrayList<String> list = new ArrayList<>();
                        list.add("不限");
                        secondLevelNames.add(0, list);
                    }
                } else {
                    if (firstLevelNames.contains("不限")) {
                        int localLocation = firstLevelNames.indexOf("不限");
                        if (localLocation > -1) {
                            firstLevelNames.remove(localLocation);
                            if (secondLevelNames.size() > localLocation) {
                                secondLevelNames.remove(localLocation);
                            }
                        }
                    }
                }

                if (!firstLevelNames.contains(OVERSEAS)) {
                    firstLevelNames.add(OVERSEAS);
                    List<String> list = new ArrayList<>();
                    list.add(OVERSEAS);
                    secondLevelNames.add(list);
                }

                //获取左边选择项所在下标
                strIndex = firstLevelNames.indexOf(leftName);
                if (strIndex < 0) {
                    strIndex = 0;
                }
                Logger2.debug(TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger2.debug(TAG, "listWheelChild size:" + firstLevelNames.size());
                Logger2.debug(TAG, "listWheel size:" + secondLevelNames.size());
                //设置第二项默认的位置
                if (EmptyUtils.isNotEmpty(secondLevelNames)) {
                    // The second wheel defaults to the entry equal to rightName, or index 0 when
                    // none matches.
                    for (int i = 0; i < secondLevelNames.get(strIndex).size(); i++) {
                        if (rightName.equals(secondLevelNames.get(strIndex).get(i))) {
                            childIndex = i;
                            break;
                        }
                    }
                }
            }
            timePickerView.setSelectOptions(strIndex, childIndex, 0);
        } else if ("6".equals(type)) { //国内 -> 海外
            int childIndex = 0;
            if (firstLevelNames != null && secondLevelNames != null) {
                // Type 6 always leads with '不限' and drops the overseas row. Its child list is
                // removed only if that list starts with the overseas entry.
                if (!firstLevelNames.contains("不限")) {
                    firstLevelNames.add(0, "不限");
                    ArrayList<String> list = new ArrayList<>();
                    list.add("不限");
                    secondLevelNames.add(0, list);
                }
                if (firstLevelNames.contains(OVERSEAS)) {
                    int localLocation = firstLevelNames.indexOf(OVERSEAS);
                    firstLevelNames.remove(localLocation);
                    if (secondLevelNames.size() > localLocation) {
                        List<String> list = secondLevelNames.get(localLocation);
                        if (EmptyUtils.isNotEmpty(list) && OVERSEAS.equals(list.get(0))) {
                            secondLevelNames.remove(localLocation);
                        }
                    }
                }
                timePickerView.setCyclic(false);
                String[] defaultValues;
                if (indexContent.contains("|")) {
                    defaultValues = indexContent.split("\\|");
                    leftName = defaultValues[0];
                    rightName = defaultValues[1];
                    Logger2.debug(TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + currentEntity.getUnit());
                }

                //获取左边选择项所在下标
                strIndex = firstLevelNames.indexOf(leftName);
                if (strIndex < 0) {
                    strIndex = 0;
                }
                Logger2.debug(TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger2.debug(TAG, "listWheelChild size:" + firstLevelNames.size());
                Logger2.debug(TAG, "listWheel size:" + secondLevelNames.size());
                //设置第二项默认的位置
                if (EmptyUtils.isNotEmpty(secondLevelNames)) {
                    for (int i = 0; i < secondLevelNames.get(strIndex).size(); i++) {
                        if (rightName.equals(secondLevelNames.get(strIndex).get(i))) {
                            childIndex = i;
                            break;
                        }
                    }
                }
            }
            timePickerView.setSelectOptions(strIndex, childIndex, 0);
        } else {
            // Every other type sets strIndex on the first wheel only. With flag 0 and no name
            // match, that is row 0.
            timePickerView.setSelectOptions(strIndex, 0, 0);
        }
        //条目选择器
        OptionPickerView pickerView = timePickerView.build();

        if ("1".equals(type)) {
            strIndex = findSelectedIndex(flag, indexContent, timePickerView);
            Logger2.debug(TAG, "strIndex:" + strIndex + ",indexContent:" + indexContent);
            if (EmptyUtils.isEmpty(this.options)) {
                Logger2.debug(TAG, "==== NULL");
                return;
            }
            pickerView.setPicker(this.options, null, null);
        } else if ("2".equals(type)) {
            if (EmptyUtils.isEmpty(this.options)) {
                Logger2.debug(TAG, "==== NULL");
                return;
            }
            // Height ranges use the picker's height style.
            if("height".equals(currentEntity.getKey())){
                pickerView.setHeightStyle(true);
            }
            pickerView.setLinkedPicker(this.options, this.childOptions, null);
        } else if ("4".equals(type)) {
            if (EmptyUtils.isEmpty(firstLevelNames) || EmptyUtils.isEmpty(secondLevelNames)) {
                return;
            }
            pickerView.setLinkedPicker(firstLevelNames, secondLevelNames, null);
        } else if ("6".equals(type)) {
            if (EmptyUtils.isEmpty(firstLevelNames) || EmptyUtils.isEmpty(secondLevelNames)) {
                return;
            }
            pickerView.setLinkedPicker(firstLevelNames, secondLevelNames, null);
        }
        pickerView.show();
    }

    /**
     * Applies the picked indices to currentEntity and to the matching settings field, then
     * refreshes that row. options1 indexes the first wheel and options2 the second, both within
     * the same lists showPicker used, so those lists must not change while the picker is open.
     */
    public void onOptionsSelected(int options1, int options2, String type) {
        if ("1".equals(type)) {      //单选
            SearchParameterEntity.OptionsEntity selectedEntity = currentEntity.getOptions().get(options1);
            currentEntity.setName(selectedEntity.getName());
            currentEntity.setValue(selectedEntity.getValue());
            // Choosing the user's own gender, or '不限', resets the shape condition to its first
            // option, matching the refusal rule in itemClick. Both adapters are notified because
            // shape may sit in either list.
            if ("gender".equals(currentEntity.getKey())) {
                settings.setSex(selectedEntity.getValue());
                Logger2.debug(TAG, "name:" + currentEntity.getName());
                if(isSameGenderSelected() || "不限".equals(currentEntity.getName())){
                    for(int i = 0; i < entities.size(); i++){
                        if("shape".equals(entities.get(i).getKey())){
                            entities.get(i).setValue(entities.get(i).getOptions().get(0).getValue());
                            entities.get(i).setName(entities.get(i).getOptions().get(0).getName());
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    smartAdapter.notifyDataSetChanged();
                }
            } else if ("avatar_verify".equals(currentEntity.getKey())) {
                // Photo verification stores the parsed option value and also calls
                // CommonUtils.markAuthClicked.
                settings.setAvatarStatus(StringUtils2.parseInt(selectedEntity.getValue()));
                CommonUtils.markAuthClicked();
            } else if ("income".equals(currentEntity.getKey())) {
                settings.setIncome(selectedEntity.getValue());
                settings.setIncomeName(selectedEntity.getName());
            } else if ("education".equals(currentEntity.getKey())) {
                settings.setEducation(selectedEntity.getValue());
                settings.setEducationName(selectedEntity.getName());
            } else if ("constellation".equals(currentEntity.getKey())) {
                // Keys not listed here, such as shape, change only the entity.
                settings.setConstellation(selectedEntity.getValue());
            }
        } else if ("2".equals(type)) {      //年龄,身高（左边，右边）
            SearchParameterEntity.OptionsEntity selectedEntity = currentEntity.getOptions().get(options1);
            SearchParameterEntity.OptionsEntity selectedChildEntity = childOptions.get(options1).get(options2);

            int num = childOptions.get(options1).size();

            // Picking the last entry of row 0's child list means the full range. For example, with
            // options 18 to 80 and no '不限', row 0's child list holds every option, so picking 18
            // then 80 lands here. When row 0 is '不限', its child list has one item, options2 is 0
            // and both picks are the same object. An auto entity then keeps that option's own name
            // and value, and any other entity gets '不限'. Age and height settings reset to '18|80'
            // and '150|200'.
            if (num - 1 ==  options2 && options1 == 0) {     //不限
                if (options2 == 0 && selectedEntity == selectedChildEntity && "1".equals(currentEntity.getIs_auto())) {
                    currentEntity.setName(selectedEntity.getName());
                    currentEntity.setValue(selectedEntity.getValue());
                }else {
                    currentEntity.setName("不限");
                    currentEntity.setValue("不限");
                }
                if ("age".equals(currentEntity.getKey())) {
                    settings.setAge("18|80");
                } else if ("height".equals(currentEntity.getKey())) {
                    settings.setHeight("150|200");
                }
            } else if (selectedEntity.getName().equals(selectedChildEntity.getName())) {
                currentEntity.setName(selectedEntity.getName());
                String value = selectedEntity.getValue() + "|" + selectedEntity.getValue();
                currentEntity.setValue(value);
                if ("age".equals(currentEntity.getKey())) {
                    settings.setAge(value);
                } else if ("height".equals(currentEntity.getKey())) {
                    settings.setHeight(value);
                }
            } else {
                // A true range. Age and height names become 'left-right', unless the left part is
                // '不限' or the pair is the full range, which both show '不限'. settings gets
                // 'left|right', with a left '不限' replaced by the full range. The entity value is
                // always the raw values of the two options; picking 20 and 30 stores '20|30'.
                String name = selectedEntity.getName();
                if ("age".equals(currentEntity.getKey())) {
                    String leftValue = selectedEntity.getValue();
                    String rightValue = selectedChildEntity.getValue();
                    if ("不限".equals(selectedEntity.getValue())) {      //如果选不限
                        currentEntity.setName("不限");
                        rightValue = "80";
                        leftValue = "18";
                    } else if ("18".equals(selectedEntity.getValue()) && "80".equals(selectedChildEntity.getValue())) {
                        currentEntity.setName("不限");
                    } else {
                        name = name + "-" + selectedChildEntity.getName();
                        currentEntity.setName(name);
                    }
                    String value = StringUtils2.nullToEmpty(leftValue) + "|" + StringUtils2.nullToEmpty(rightValue);
                    settings.setAge(value);
                } else if ("height".equals(currentEntity.getKey())) {
                    String leftValue = selectedEntity.getValue();
                    String rightValue = selectedChildEntity.getValue();
                    if ("不限".equals(selectedEntity.getValue())) {      //如果选不限
                        currentEntity.setName("不限");
                        rightValue = "200";
                        leftValue = "150";
                    } else if ("150".equals(selectedEntity.getValue()) && "200".equals(selectedChildEntity.getValue())) {
                        currentEntity.setName("不限");
                    } else {
                        name = name + "-" + selectedChildEntity.getName();
                        currentEntity.setName(name);
                    }
                    String value = StringUtils2.nullToEmpty(leftValue) + "|" + StringUtils2.nullToEmpty(rightValue);
                    settings.setHeight(value);
                } else {
                    name = name + "-" + selectedChildEntity.getName();
                    currentEntity.setName(name);
                }
                currentEntity.setValue(selectedEntity.getValue() + "|" + selectedChildEntity.getValue());
            }
        } else if ("4".equals(type)) {          //4是联动城市
            // The name shows the second level unless it is '不限', in which case it shows the first.
            // The value and the area become 'first|second', so 'P|不限' shows 'P' and stores 'P|不限'.
            String firstLevelName = firstLevelNames.get(options1);
            String secondLevelName = secondLevelNames.get(options1).get(options2);
            if ("不限".equals(secondLevelName)) {
                currentEntity.setName(StringUtils2.nullToEmpty(firstLevelName));
            } else {
                currentEntity.setName(StringUtils2.nullToEmpty(secondLevelName));
            }
            String tvNameValue = firstLevelName + "|" + secondLevelName;
            currentEntity.setValue(tvNameValue);
            settings.setArea(tvNameValue);
        } else if ("6".equals(type)) {        //国内-海外城市
            String firstLevelName = firstLevelNames.get(options1);
            String secondLevelName = secondLevelNames.get(options1).get(options2);
            if ("不限".equals(secondLevelName)) {
                currentEntity.setName(firstLevelName);
            } else {
                currentEntity.setName(secondLevelName);
            }
            String tvNameValue;
            // When both levels are '不限' the hometown is stored as empty, which showDialog later
            // displays as '不限'.
            if ("不限".equals(firstLevelName) && "不限".equals(secondLevelName)) {        //左右都是不限时值为空
                tvNameValue = "";
            } else {
                tvNameValue = firstLevelName + "|" + secondLevelName;
            }
            currentEntity.setValue(tvNameValue);
            settings.setHometown(tvNameValue);
        }
        notifyCurrentItemChanged();
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Returns the index of the option whose name equals indexContent. With no match, flags 5 and 6
     * fall back to a third of the list (10 options give 3), and any other flag falls back to 0. It
     * returns -1 only when this.options is null or empty.
     */
    private int findSelectedIndex(int flag, String indexContent, OptionPickerView.HourPickerView timePickerView) {
        int strIndex = -1;
        if (EmptyUtils.isEmpty(this.options)) {
            return strIndex;
        }
        if (!TextUtils.isEmpty(indexContent)) {
            Logger2.debug(TAG, "indexContent:" + indexContent);
            for (int i = 0; i < this.options.size(); i++) {
                Logger2.debug(TAG, "NAME:" + this.options.get(i).getName());
                if (indexContent.equals(this.options.get(i).getName())) {
                    strIndex = i;
                    break;
                }
            }
            if (strIndex >= 0) {
                return strIndex;
            }
        }
        if (strIndex < 0) {
            switch (flag) {
                case 5:
                    strIndex = this.options.size() / 3;
                    break;
                case 6:
                    strIndex = this.options.size() / 3;
                    break;
                default:
                    break;
            }
        }
        if (strIndex < 0) {
            strIndex = 0;
        }
        return strIndex;
    }

    /**
     * Maps options to their names in order. It returns null rather than an empty list when given
     * none.
     */
    @Deprecated
    private List<String> toNameList(List<SearchParameterEntity.OptionsEntity> optionsEntities) {
        if (EmptyUtils.isNotEmpty(optionsEntities)) {
            List<String> names = new ArrayList<>();
            for (SearchParameterEntity.OptionsEntity entity : optionsEntities) {
                names.add(entity.getName());
            }
            return names;
        }
        return null;
    }

    /**
     * Walks the names in order and returns the option matching the earliest name that equals any
     * option's name. It returns null when either list is empty or nothing matches.
     */
    @Deprecated
    private SearchParameterEntity.OptionsEntity findMatchingOption(List<String> list, List<SearchParameterEntity.OptionsEntity> optionsEntities) {
        if (EmptyUtils.isNotEmpty(list) && EmptyUtils.isNotEmpty(optionsEntities)) {
            boolean processingNames = true;
            SearchParameterEntity.OptionsEntity optionsEntity = null;
            for (String names : list) {
                if (!processingNames) {
                    break;
                }
                for (SearchParameterEntity.OptionsEntity entity : optionsEntities) {
                    if (names.equals(entity.getName())) {
                        processingNames = false;
                        optionsEntity = entity;
                        break;
                    }
                }
            }
            return optionsEntity;
        }
        return null;
    }

    /**
     * Forwards the result to the host activity; after detach the result is dropped.
     */
    private void setResult(int resultCode, Intent data) {
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    /**
     * Applies results from the school and job screens to settings, currentEntity and its row, so
     * currentEntity must have been set by itemClick. In the school case, missing data resets
     * school to '不限' in both settings and entity, and a bean with an empty name changes nothing.
     * In the job case, an empty job string leaves everything as it was. The row is refreshed
     * through adapter at selectedPosition, and again through notifyCurrentItemChanged in whichever
     * list holds the entity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 18005:
                if (data != null) {
                    UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                    if (universityBean != null && !StringUtils2.isEmptyValue(universityBean.getName())) {
                        settings.setUniversityName(universityBean.getName());
                        settings.setUniversity(universityBean.getId());
                        currentEntity.setName(universityBean.getName());
                        currentEntity.setValue(universityBean.getId());
                        adapter.notifyItemChanged(selectedPosition);
                    }
                } else {
                    settings.setUniversityName("不限");
                    settings.setUniversity("不限");
                    currentEntity.setName("不限");
                    currentEntity.setValue("不限");
                    adapter.notifyItemChanged(selectedPosition);
                }

                notifyCurrentItemChanged();
                break;
            case 18004:
                if (data != null) {
                    String selectJob = data.getStringExtra("job");
                    if (TextUtils.isEmpty(selectJob)) {
                        break;
                    }
                    settings.setJob(selectJob);
                    currentEntity.setName(selectJob);
                    currentEntity.setValue(selectJob);
                    adapter.notifyItemChanged(selectedPosition);

                    notifyCurrentItemChanged();
                }
                break;
        }

    }

    /**
     * Held in a field; each call to showInputDialog creates a new dialog.
     */
    LiveTipsFragmentDialog inputDialog = null;
    /**
     * Asks for free text, at most 10 characters, for type '3' conditions. Confirming text stores
     * it as both name and value; confirming empty text shows '不限' with an empty value. Either way
     * focus then moves to the Complete button, and only adapter is notified at selectedPosition.
     * Without an activity the dialog is built but never shown.
     */
    private void showInputDialog() {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setTitle("请输入您要搜索的" + currentEntity.getTitle());
        inputDialog.setMode("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setOkText("确定");
        inputDialog.setTextColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setHint(currentEntity.getHintString());
        inputDialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                if (!StringUtils2.isEmptyValue(content)) {
                    currentEntity.setName(content);
                    currentEntity.setValue(content);
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    currentEntity.setName("不限");
                    currentEntity.setValue("");
                    adapter.notifyItemChanged(selectedPosition);
                }
                completeButton.setFocusable(true);
                completeButton.setFocusableInTouchMode(true);
                completeButton.requestFocus();
            }

            @Override
            public void cancel() {

            }

        });
        if (getActivity() == null) {
            return;
        }
        inputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 其他弹框
     */
    private void openDialogButton() {
        // Serialises dialogButton with Gson and passes the JSON to
        // CommonUtils.showYouthModelDialog. itemClick calls this only when isButtonEmpty is false.
        Gson gson = new Gson();
        CommonUtils.showYouthModelDialog(getActivity(), gson.toJson(dialogButton));
    }
}
