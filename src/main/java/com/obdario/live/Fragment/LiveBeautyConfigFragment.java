/*
 * Builds a bottom panel for tuning beauty and filter effects: two tabs switch between a horizontal
 * list of beauty items and a list of filters, and one shared SeekBar sets the strength of
 * whichever item is selected. Selection lives in each item's isSelected flag ("1" or "0").
 * getSelectedItemInfo reads that flag from whichever RecyclerView is visible, so list visibility
 * decides whether a change is handled as beauty or as filter. Strengths are saved per item under
 * key + "_" in PrefsStore and the chosen filter key under "bsn_filter_type_". When a listener is
 * set, changes are forwarded to it with codes 9114, 9115 or 9116, and static helpers read and set
 * the current beauty level on LiveListFragment.beautyConfig.
 */
package com.obdario.live.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.adapter.BeautyConfigAdapter;
import com.obdario.live.adapter.BeautyFilterConfigAdapter;
import com.obdario.live.entity.BeautyConfigData;
import com.obdario.live.entity.BeautyFilterConfigData;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.view.dialog.MsCommonConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveBeautyConfigFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "LiveBeautyConfigFragment";
    public static final String YUANTU_TYPE = "YUANTU";

    /**
     * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
     * instance.
     */
    private View rootView;
    private EventCallback listener;
    private FragmentManager fragmentManager;

    /** 美颜调节布局 */
    private LinearLayout beautySetLayout;
    /** 底下设置布局 */
    private LinearLayout beautySetDownLayout;
    /** 重置按钮 */
    private TextView resetLevelText;
    /**
     * Shared by both tabs; its meaning depends on which list is visible when it moves.
     */
    private SeekBar filterSeekBar;

    private TabLayout tabLayout;
    private TextView seekNameText;
    private TextView seekProgressText;
    private ImageView resetOriImage;

    private RecyclerView beautyRecyclerView;
    private BeautyConfigAdapter beautyAdapter;
    /**
     * Holds only the manager's beauty items whose show flag is "1"; the adapter is given this same
     * list instance, so it is refilled in place rather than replaced.
     */
    private List<BeautyConfigData> beautyConfigList = new ArrayList<>();

    /**
     * 滤镜 布局
     */
    private View filterSetLayout;
    /**
     * 滤镜 内容布局
     */
    private View filterSettingInner;

    private RecyclerView filterRecyclerView;
    private BeautyFilterConfigAdapter filterAdapter;
    /**
     * Position 0 is always the reset entry added by loadFilterData, followed by the manager's
     * filters in their given order.
     */
    private List<BeautyFilterConfigData> filterConfigList = new ArrayList<>();



    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        seekNameText = view.findViewById(R.id.tv_seek_name);
        seekProgressText = view.findViewById(R.id.tv_seek_progress);
        resetOriImage = view.findViewById(R.id.iv_reset_ori);
        filterSetLayout = view.findViewById(R.id.ll_filter_set);
        filterSettingInner = view.findViewById(R.id.ll_filter_setting_inner);

        filterRecyclerView = view.findViewById(com.zq.ms.R.id.recyclerView);
        // The strength controls stay hidden until an item is picked, because nothing is selected
        // yet.
        filterSettingInner.setVisibility(View.INVISIBLE);
        // Must run before the adapters are created: they receive these list instances, and later
        // notifyDataSetChanged calls rely on the adapters seeing the same lists.
        loadFilterData();
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(filterRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new BeautyFilterConfigAdapter(filterConfigList);
        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                String levelOption = "";
                // Clears every flag first so at most one filter is selected after the click.
                for (BeautyFilterConfigData configData : filterConfigList) {
                    configData.setIsSelected("0");
                }
                // Position 0 is the reset entry placed first by loadFilterData; it hides the
                // controls and records "origin" as the filter type instead of selecting anything.
                if (position == 0) {
                    // 点击的是 重置
                    filterSettingInner.setVisibility(View.INVISIBLE);
                    resetFilter();
                } else {
                    filterConfigList.get(position).setIsSelected("1");
                    levelOption = filterConfigList.get(position).getDefault_value();
                    filterSettingInner.setVisibility(View.VISIBLE);
                }

                // Update UI to show selected state
                filterAdapter.notifyDataSetChanged();
                applyFilterValue(levelOption);
            }
        });

        beautyRecyclerView = view.findViewById(R.id.recyclerView_beauty);
        beautyRecyclerView.setLayoutManager(new LinearLayoutManager(filterRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        beautyAdapter = new BeautyConfigAdapter(beautyConfigList);
        beautyRecyclerView.setAdapter(beautyAdapter);
        beautyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Same single-selection rule as the filter list: clear all flags, then mark the
                // clicked item.
                for (BeautyConfigData configData : beautyConfigList) {
                    configData.setIsSelected("0");
                }
                beautyConfigList.get(position).setIsSelected("1");
                String levelOption = beautyConfigList.get(position).getDefault_value();
                beautyAdapter.notifyDataSetChanged();
                // Beauty items have no reset entry, so any click reveals the strength controls.
                filterSettingInner.setVisibility(View.VISIBLE);
                // Loads the item's saved strength, or its default when none is saved, into the
                // SeekBar, then stores it and sends it out.
                applyFilterValue(levelOption);
            }
        });

        beautySetLayout = (LinearLayout) view.findViewById(R.id.live_beauty_set);
        beautySetDownLayout = (LinearLayout) view.findViewById(R.id.layout_beauty_set_down);
        resetLevelText = (TextView) view.findViewById(R.id.tv_set_beauty_level_reset);
        // 美颜与滤镜共用的强度SeekBar
        filterSeekBar = (SeekBar) view.findViewById(R.id.live_filter_seekbar);

        beautySetLayout.setOnClickListener(this);
        beautySetDownLayout.setOnClickListener(this);
        resetLevelText.setOnClickListener(this);
        filterSeekBar.setOnClickListener(this);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; setProgress in applyFilterValue also triggers this
                // callback, but with fromUser false, so values are not saved twice.
                if (fromUser) {
                    String[] iteminfo = getSelectedItemInfo();
                    String typeKey = iteminfo[0];
                    // A visible beauty list means a beauty item is being tuned (code 9114 via
                    // applyLevel); otherwise the filter type and strength are saved and sent with
                    // code 9115.
                    if (beautyRecyclerView.getVisibility() == View.VISIBLE) {
                        applyLevel(typeKey, progress);
                    } else {
                        if (com.obdario.common.util.StringUtils2.isBlank(typeKey)) {
                            return;
                        }
                        PrefsStore.saveStringAsync("bsn_filter_type_", typeKey);
                        PrefsStore.saveIntAsync(typeKey + "_", progress);
                        if (null != listener) {
                            listener.onEventWithArgs(9115, typeKey, progress, null);
                        }
                    }
                    String selectedFragmentName = iteminfo[1];
                    if (StringUtils2.isNotEmpty(selectedFragmentName)) {
                        seekNameText.setText(selectedFragmentName);
                        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)seekProgressText.getLayoutParams();
                        // Places the value label over the thumb, proportionally across the track
                        // minus 32dp, offset by 8dp. Example: width 1000 px, with dp2px(32) giving
                        // 64 and dp2px(8) giving 16, progress 50 gives 50 * 936 / 100 = 468, plus
                        // 16, so leftMargin is 484.
                        mp.leftMargin = (int) ((float) (progress * (seekBar.getWidth() - DensityUtils.dp2px(ApplicationBase.instance, 32))) / 100F) + DensityUtils.dp2px(ApplicationBase.instance, 8);
                        seekProgressText.setLayoutParams(mp);
                        seekProgressText.setText(String.valueOf(progress));
                        seekNameText.setVisibility(View.VISIBLE);
                        seekProgressText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The name and value labels are shown only while the user is dragging.
                seekNameText.setVisibility(View.INVISIBLE);
                seekProgressText.setVisibility(View.INVISIBLE);
            }
        });

        // Needs both RecyclerViews assigned first, because it sets their initial visibility.
        setupTabs();

        resetOriImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-and-hold preview: pressing turns the beauty effect off in the host
                // activity and releasing turns it back on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Toast第一次点击
                        if (!PreferenceStore.getInstance().getBoolean4("me_BEAUTY_SETTING_ORI_TOAST",false)){
                            ToastUtil.show("");
                            PreferenceStore.getInstance().putBooleanAsync("me_BEAUTY_SETTING_ORI_TOAST",true);
                        }
                        setOriginalPreview(false);
                        // Returning true for ACTION_DOWN consumes the gesture, which is what makes
                        // the matching ACTION_UP arrive here.
                        return true;
                    case MotionEvent.ACTION_UP:

                        setOriginalPreview(true);
                        return true;
                }
                return false;
            }
        });
        // Runs last because it calls filterAdapter.notifyDataSetChanged, which needs the adapter
        // built above.
        restoreFilterSelection();
    }

    private void setupTabs() {
        // Builds two tabs; tab 0 starts styled as selected (white text and line) and tab 1 as
        // unselected (60% white, no line).
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_tab_beauty);
            TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
            if (i == 0) {
                tabText.setText("");
                tabText.setTextColor(getResources().getColor(R.color.white));
                View tabLine = tab.getCustomView().findViewById(R.id.view_line);
                tabLine.setBackgroundResource(R.color.white);
            } else {
                tabText.setText("");
                tabText.setTextColor(getResources().getColor(R.color.white_60));
                View tabLine = tab.getCustomView().findViewById(R.id.view_line);
                tabLine.setBackgroundResource(0);
            }
            tabLayout.addTab(tab);

        }
        // Matches the initial state to tab 0: the beauty list is shown and the filter list is
        // hidden.
        beautyRecyclerView.setVisibility(View.VISIBLE);
        filterRecyclerView.setVisibility(View.GONE);


        // 添加选项卡选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 当选项卡被选中时调用
                if(tab.getCustomView()==null) return;
                TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
                tabText.setTextColor(getResources().getColor(R.color.white));
                // The selected tab gets bold text; onTabUnselected restores the default typeface.
                tabText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                View tabLine = tab.getCustomView().findViewById(R.id.view_line);
                tabLine.setBackgroundResource(R.color.white);

                if ("".equals(tabText.getText().toString())) {
                    beautyRecyclerView.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.GONE);
                } else {
                    beautyRecyclerView.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 当选项卡被取消选中时调用
                if(tab.getCustomView()==null) return;
                TextView tabText = tab.getCustomView().findViewById(R.id.tv_tab);
                tabText.setTextColor(getResources().getColor(R.color.white_60));
                tabText.getPaint().setTypeface(Typeface.DEFAULT);
                View tabLine = tab.getCustomView().findViewById(R.id.view_line);
                tabLine.setBackgroundResource(0);
                if ("".equals(tabText.getText().toString())) {
                    beautyRecyclerView.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.GONE);
                } else {
                    beautyRecyclerView.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 当选项卡被再次选中时调用
            }
        });
    }

    private void loadViews() {
        initViews(rootView);
    }

    /**
     * 恢复上次选中的滤镜
     */
    private void restoreFilterSelection() {
        // "origin" is both the default and what the resets store, and means no filter is marked.
        String filterType = PrefsStore.getString("bsn_filter_type_", "origin");
        if ("origin".equals(filterType)) {
            return;
        }
        // Marks each entry whose key equals the saved type; the saved strength is not applied to
        // the SeekBar here.
        for (BeautyFilterConfigData configData : filterConfigList) {
            if (filterType.equals(configData.getKey())) {
                configData.setIsSelected("1");
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_beauty_set_down:
                break;
            case R.id.live_beauty_set:
                break;
            // The first tap on reset asks for confirmation and later taps reset straight away.
            case R.id.tv_set_beauty_level_reset:
                String resetBeauty = PreferenceStore.getInstance().getString4("me_BEAUTY_SETTING_RESET");
                if ("1".equals(resetBeauty)) {
                    resetAllBeauty();
                }else{
                    // The flag is saved before the dialog opens, so even a dismissed dialog makes
                    // later taps reset without asking.
                    PreferenceStore.getInstance().putStringAsync("me_BEAUTY_SETTING_RESET","1");
                    @SuppressWarnings("deprecation")
                    final MsCommonConfirmDialog msCommonConfirmDialog = new MsCommonConfirmDialog(v.getContext());
                    msCommonConfirmDialog.setMessage("");
                    msCommonConfirmDialog.setButtonText("","");
                    msCommonConfirmDialog.setCallback(new BaseDialog.DialogCallback() {
                        @Override public void onSelected(int index) {

                        }

                        @Override public void onSelected(int index, Object obj) {
                            // Only index 0 resets; any other index leaves the settings untouched.
                            if (index == 0) {
                                resetAllBeauty();
                            }
                        }
                    });
                    msCommonConfirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to an earlier container; it must be detached before
        // being returned, because a View can have only one parent.
        if(null!=rootView){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }else{
            rootView =  inflater.inflate(R.layout.view_live_beauty_set_layout, container, false);
            // initViews runs only on the first inflation, so listeners and list contents are set
            // once.
            loadViews();
        }
        return rootView;
    }

    /**
     * 按名称查找美颜等级
     */
    private static BeautyLevel findBeautyLevel(int beautyInfo) {
        // Matches by comparing the decimal text of beautyInfo with each level's name: 3 matches a
        // level named "3". Returns null when the config or its level list is missing, or when no
        // name matches.
        BeautyConfig beautyConfig = LiveListFragment.beautyConfig;
        if (null != beautyConfig && ObjectChecks.isNotEmpty(beautyConfig.getBeauty())) {
            for (BeautyLevel level : LiveListFragment.beautyConfig.getBeauty()) {
                if (String.valueOf(beautyInfo).equals(level.getName())) {
                    return level;
                }
            }
        }
        return null;
    }

    private void setOriginalPreview(boolean showBeauty) {
        // Does nothing unless the host activity is a BeautySettingActivity.
        if (getActivity() instanceof BeautySettingActivity) {
            ((BeautySettingActivity) getActivity()).setBeautyEnabled(showBeauty);
        }
    }

    /**
     * 将当前选中项的已保存值（无则用默认值）应用到SeekBar和效果上
     */
    private void applyFilterValue(String defaultValue) {
        // The key comes from the visible list, so the same call serves beauty and filter items.
        String typeKey = getSelectedItemInfo()[0];
        if (StringUtils2.isBlank(typeKey)) {
            return;
        }
        // -1 means no saved strength for this key, and then the item's default is used.
        int level = PrefsStore.getInt(typeKey + "_", -1);
        if (level == -1) {
            // The default is parsed as a float and truncated, so "35.7" becomes 35.
            level = (int) StringUtil.parseFloat(defaultValue);
        }
        // Clamps to the SeekBar range 0 to 100: 120 becomes 100 and -5 becomes 0.
        if (level > 100) {
            level = 100;
        } else if (level < 0) {
            level = 0;
        }
        // This programmatic change reaches onProgressChanged with fromUser false, so the save and
        // send below happen only here.
        filterSeekBar.setProgress(level);
        if (beautyRecyclerView.getVisibility() == View.VISIBLE) {
            applyLevel(typeKey, level);
        } else {
            if (StringUtils2.isBlank(typeKey)) {
                return;
            }
            PrefsStore.saveStringAsync("bsn_filter_type_", typeKey);
            PrefsStore.saveIntAsync(typeKey + "_", level);
            if (null != listener) {
                listener.onEventWithArgs(9115, typeKey, level, null);
            }
        }
    }

    private void loadFilterData() {
        filterConfigList.clear();
        // The reset entry goes first so it always sits at position 0, shifting each manager filter
        // up by one position.
        BeautyFilterConfigData resetData = new BeautyFilterConfigData();
        resetData.setKey("reset");
        resetData.setName("");
        filterConfigList.add(resetData);
        List<BeautyFilterConfigData> filterList = BeautyConfigManager.getInstance().getFilterConfigList();
        if (ObjectChecks.isNotEmpty(filterList)) {
            for (BeautyFilterConfigData configData : filterList) {
                filterConfigList.add(configData);
            }
        }
        beautyConfigList.clear();
        List<BeautyConfigData> beautyList = BeautyConfigManager.getInstance().getBeautyConfigList();
        if (ObjectChecks.isNotEmpty(beautyList)) {
            for (BeautyConfigData configData : beautyList) {
                // Items whose show value is anything other than "1" are left out of the panel.
                if ("1".equals(configData.getShow())) {
                    beautyConfigList.add(configData);
                }
            }
        }
    }

    /**
     * 设置选中美颜等级s
     *
     * @return 选中的美颜等级
     */
    public static BeautyLevel setCurrentBeautyLevel(int beautyInfo) {
        // Returns the level whose name matches beautyInfo, or null, and also stores that result as
        // the config's current level.
        BeautyLevel beautyLevelScore = null;
        try{
            if ((null != LiveListFragment.beautyConfig && null != LiveListFragment.beautyConfig.getBeauty())) {
                beautyLevelScore = findBeautyLevel(beautyInfo);
            }
            // When LiveListFragment.beautyConfig is null this call throws, the catch absorbs it,
            // and null is returned.
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevelScore);
        }catch (Exception e){

        }

        return beautyLevelScore;
    }


    /**
     * 获取上次美颜等级
     *
     * @return 美颜等级
     */
    public static int getCurrentBeautyLevel() {
        // Prefers the last level saved under "beauty_current_level_click__"; only if none is saved
        // (-1) does it fall back to the config's default_level, and otherwise -1 is returned.
        int lastBeautyLevel = PrefsStore.getInt("beauty_current_level_click__", -1);
        if (lastBeautyLevel == -1 && (null != LiveListFragment.beautyConfig
                && StringUtil.isNotEmptyValue(LiveListFragment.beautyConfig.getDefault_level()))){
            lastBeautyLevel = StringUtil.parseInt(LiveListFragment.beautyConfig.getDefault_level());
        }
        return lastBeautyLevel;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void resetAllBeauty() {
        String selectedBeautyType = "";
        // Notes the selected beauty item's default value (the last selected entry wins) and marks
        // every beauty item's saved strength as -1 so defaults apply again.
        for (BeautyConfigData configData : beautyConfigList) {
            if ("1".equals(configData.getIsSelected())) {
                selectedBeautyType = configData.getDefault_value();
            }
            PrefsStore.saveIntAsync(configData.getKey() + "_", -1);
        }
        // The filter type goes back to "origin", the value restoreFilterSelection treats as no
        // filter.
        PrefsStore.saveStringAsync("bsn_filter_type_", "origin");

        // Filters are deselected and their strengths cleared; beauty selections stay as they were.
        for (BeautyFilterConfigData configData : filterConfigList) {
            configData.setIsSelected("0");
            PrefsStore.saveIntAsync(configData.getKey() + "_", -1);
        }
        beautyAdapter.notifyDataSetChanged();

        filterAdapter.notifyDataSetChanged();
        // With the filter list showing, nothing is selected any more, so the controls are hidden;
        // otherwise the selected beauty item's default is applied again.
        if (filterRecyclerView.getVisibility() == View.VISIBLE) {
            filterSettingInner.setVisibility(View.INVISIBLE);
        } else {
            if (StringUtils2.isNotEmpty(selectedBeautyType)) {
                applyFilterValue(selectedBeautyType);
            }
        }
        if (null != listener) {
            // Sent after every per-key value and flag has been reset.
            listener.onEventWithArgs(9116, "", 0, null);
        }
    }

    private void resetFilter() {
        // Only the type is reset here; per-filter strengths saved earlier remain stored.
        PrefsStore.saveStringAsync("bsn_filter_type_", "origin");
        if (null != listener) {
            listener.onEventWithArgs(9115, "origin", 1, null);
        }
    }

    /**
     * Returns {key, name} of the first selected item in the visible list. With no selection, the
     * filter list yields "origin" and the beauty list yields an empty key, which callers treat as
     * nothing to apply.
     */
    private String[] getSelectedItemInfo() {
        String[] itemInfo = new String[2];
        if (filterRecyclerView.getVisibility() == View.VISIBLE) {
            // 滤镜 list
            for (BeautyFilterConfigData configData : filterConfigList) {
                if ("1".equals(configData.getIsSelected())) {
                    itemInfo[0] = configData.getKey();
                    itemInfo[1] = configData.getName();
                    return itemInfo;
                }
            }
            itemInfo[0] = "origin";
            itemInfo[1] = "";
        }else{
            // 美颜 list
            for (BeautyConfigData configData : beautyConfigList) {
                if ("1".equals(configData.getIsSelected())) {
                    itemInfo[0] = configData.getKey();
                    itemInfo[1] = configData.getName();
                    return itemInfo;
                }
            }
            itemInfo[0] = "";
            itemInfo[1] = "";
        }

        return itemInfo;
    }

    private void applyLevel(String typeKey, int progressValue) {
        // A blank key means no beauty item is selected, so nothing is saved or sent.
        if (com.obdario.common.util.StringUtils2.isBlank(typeKey)) {
            return;
        }
        PrefsStore.saveIntAsync(typeKey + "_", progressValue);
        if (null != listener) {
            listener.onEventWithArgs(9114, typeKey, progressValue, null);
        }
    }

    /**
     * Same as setListener.
     */
    public void setEventCallback(EventCallback eventCallback) {
        setListener(eventCallback);
    }
}
