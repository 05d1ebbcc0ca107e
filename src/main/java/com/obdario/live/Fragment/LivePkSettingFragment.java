/*
 * Shows the PK settings of a room as a list grouped under header rows and sends every toggle
 * change to the presenter. onCreateView builds the list, then initData creates the presenter and
 * requests the settings for roomId, so setRoomId must come first. onPkSettingLoaded flattens the
 * configured groups, reads hide_list from the raw JSON to learn which items depend on which master
 * switch, hides the dependents of switches that are off and displays the result through
 * groupByType. Toggling a master switch later rebuilds the list in toggleLinkedItems, taking
 * re-shown items from settingItems. updatePkTime and updateInviteSetting write back values chosen
 * outside the list.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.live.adapter.LivePkSettingAdapter;
import com.obdario.live.callback.LivePkContracts;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.entity.LivePkSettingBean;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePkSettingFragment extends BaseFragment implements LivePkContracts.LivePkSettingPresenter, View.OnClickListener {
    private RecyclerView settingRecycler;
    private LivePkSettingAdapter settingAdapter;
    private LivePkParentFragment parentFragment;
    private LivePkContracts.LivePkView2 pkPresenter;
    private String roomId;
    private View contentLayout;
    /**
     * Maps a master switch key to the keys of items hidden while that switch is "0"; it is filled
     * from hide_list and entries are only ever added.
     */
    private HashMap<String, List<String>> hiddenItemsMap = new HashMap<>();
    /**
     * Every item from the last load, before any hiding, in server order; toggleLinkedItems takes
     * re-shown items from here.
     */
    private List<LivePkSettingBean> settingItems = new ArrayList<>();

    private void initData(View root) {
        new LivePkPresenter(this);
        // pkPresenter is assigned only in setPresenter, so this call depends on the presenter
        // constructor having called it; roomId must already be set.
        pkPresenter.onPkStopped(roomId);
    }

    private void initView(View root) {
        if (root == null || getContext() == null)return;

        contentLayout = root.findViewById(R.id.content_layout);
        // The listener makes the content area clickable, so taps on it are consumed; onClick
        // reacts only to title_tv.
        contentLayout.setOnClickListener(this);
        root.findViewById(R.id.title_tv).setOnClickListener(this);

        settingRecycler = root.findViewById(R.id.setting_list_rv);
        settingRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        settingAdapter = new LivePkSettingAdapter(new ArrayList<>());
        settingAdapter.bindToRecyclerView(settingRecycler);
        settingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                if (view.getId() == R.id.checkBox) {
                    final LivePkSettingBean livePkSettingBean = (LivePkSettingBean) baseQuickAdapter.getData().get(position);
                    //提交选中状态值参数
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("roomid", roomId);
                    // A current value of "1" becomes "0", and anything else, including null,
                    // becomes "1".
                    boolean pkSwitchIsOpen = !StringUtils2.nullToEmpty(livePkSettingBean.getValue()).equals("1");
                    String pkSwitchValue = pkSwitchIsOpen ? "1" : "0";
                    // Only roomid and the one changed key are sent, and the bean is updated
                    // locally before any reply arrives.
                    paramsMap.put(livePkSettingBean.getKey(), pkSwitchValue);
                    livePkSettingBean.setValue(pkSwitchValue);
                    pkPresenter.onPkParamsLoaded(paramsMap);

                    // Dependents are shown or hidden only when the toggled key is a master switch
                    // in hiddenItemsMap.
                    if (hiddenItemsMap.size() > 0 && hiddenItemsMap.containsKey(livePkSettingBean.getKey())) {
                        // Posted so the list is rebuilt after the current click callback returns
                        // rather than while the adapter is still dispatching it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                toggleLinkedItems(pkSwitchIsOpen, livePkSettingBean.getKey());
                            }
                        });
                    }
                }
            }
        });
        //只处理 this_live_users_invite 和 pk_time 条目的点击
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Whole-row taps act only for the two keys below; other rows, headers included,
                // ignore them.
                LivePkSettingBean livePkSettingBean = (LivePkSettingBean) baseQuickAdapter.getData().get(position);
                if ("this_live_users_invite".equals(livePkSettingBean.getKey())) {
                    if (parentFragment != null) {
                        parentFragment.showNotAcceptFragment();
                    }
                } else if ("pk_time".equals(livePkSettingBean.getKey())) {//PK时长
                    if (parentFragment != null) {
                        // The dialog receives the option list and the currently selected value of
                        // the pk_time row.
                        parentFragment.showPkTimeDialog(livePkSettingBean.getValue_list(), livePkSettingBean.getValue());
                    }
                }
            }
        });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_tv) {
            if (parentFragment != null) {
                parentFragment.popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_pk_setting, container, false);
        initView(root);
        initData(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pkPresenter != null){
            pkPresenter.detach();
        }

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onPkSettingLoaded(PkSettingConfigResult settingConfigResult) {
        if (settingConfigResult == null || settingConfigResult.getData() == null){
            return;
        }
        PkSettingConfigResult.DataBean data = settingConfigResult.getData();
        List<LivePkSettingBean> settingList = new ArrayList<>();
        // Every item of every group is marked as a content row (type 1) and tagged with its group
        // name, which groupByType later turns into headers.
        if (EmptyUtils.isNotEmpty(data.getConfig_list())) {
            for (PkSettingConfigResult.ConfigListBean configListBean : data.getConfig_list()) {
                String typeKey = configListBean.getName();
                if (EmptyUtils.isNotEmpty(configListBean.getList())) {
                    for (LivePkSettingBean livePkSettingBean : configListBean.getList()) {
                        livePkSettingBean.setItemType(1);
                        livePkSettingBean.setTypeKey(typeKey);
                        settingList.add(livePkSettingBean);
                    }
                }
            }
        }

        // settingItems keeps the full list, while settingList is what gets displayed and may lose
        // hidden items below.
        settingItems.clear();
        settingItems.addAll(settingList);

        //处理隐藏条目
        String json = settingConfigResult.getJson();
        // Hide rules come from the raw response JSON under data.hide_list, an object mapping each
        // master key to an array of dependent keys.
        if (StringUtils2.isNotEmpty(json)) {
            try {
                JSONObject rootObject = new JSONObject(json);
                JSONObject dataObjects = rootObject.optJSONObject("data");
                if (dataObjects != null) {
                    JSONObject hideListObject = dataObjects.optJSONObject("hide_list");
                    if (hideListObject != null) {
                        Iterator<String> keys = hideListObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray hideJsonArray = hideListObject.optJSONArray(key);
                            List<String> mapList = new ArrayList<>();
                            if (hideJsonArray != null){
                                for (int i = 0; i < hideJsonArray.length(); i++) {
                                    mapList.add(hideJsonArray.optString(i));
                                }
                            }

                            // Masters with an empty or missing array are not recorded and hide
                            // nothing.
                            if (mapList.size() > 0){
                                hiddenItemsMap.put(key, mapList);//主开关和需要隐藏条目键值对
                                //查找值为0的主开关, 隐藏其关联条目
                                for (int i = 0; i < settingItems.size(); i++){
                                    LivePkSettingBean livePkSettingBean = settingItems.get(i);
                                    if (StringUtils2.nullToEmpty(key).equals(livePkSettingBean.getKey())) {
                                        // Dependents are removed only when the master's loaded
                                        // value is "0"; example: hide_list {A:[B,C]} with A at "0"
                                        // shows A but neither B nor C.
                                        if ("0".equals(livePkSettingBean.getValue())) {//选中隐藏
                                            Iterator<LivePkSettingBean> settingBeanIterator = settingList.iterator();
                                            while (settingBeanIterator.hasNext()) {
                                                LivePkSettingBean next = settingBeanIterator.next();
                                                if (mapList.contains(StringUtils2.nullToEmpty(next.getKey()))) {
                                                    settingBeanIterator.remove();
                                                }
                                            }

                                            // Stops at the first item carrying this master key.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON skips the remaining hide rules, but the list is still shown below
                // with whatever was hidden so far.
                e.printStackTrace();
            }
        }
        settingAdapter.setNewData(groupByType(settingList));
    }

    @Override
    public void onPkSettingTagChanged(CommonTagBean commonTagBean) {
        //显示提示语
        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtil.showToast(commonTagBean.getContent());
        }
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    public void onError(ApiError apiError) {
        handleErrorAction(apiError);
    }

    @Override
    public void setPresenter(LivePkContracts.LivePkView2 presenter) {
        this.pkPresenter = presenter;
    }

    //按typeKey分组, 每组前插入标题条目
    private List<LivePkSettingBean> groupByType(List<LivePkSettingBean> settingBeans) {
        // Example: items A(g1), B(g1), C(g2) become [header g1, A, B, header g2, C]; a header is
        // added whenever the group name changes, so g1, g2, g1 gives three headers.
        if (EmptyUtils.isEmpty(settingBeans)) {
            return new ArrayList<>();
        }

        List<LivePkSettingBean> mList = new ArrayList<>();
        for (int i = 0; i < settingBeans.size(); i++) {
            LivePkSettingBean livePkSettingBean = settingBeans.get(i);
            if (mList.size() == 0) {
                // A header row has type 0 and carries the group name as its name; its typeKey is
                // not set here.
                LivePkSettingBean itemBean = new LivePkSettingBean();
                itemBean.setName(livePkSettingBean.getTypeKey());
                itemBean.setItemType(0);
                mList.add(itemBean);
            } else if (!StringUtils2.nullToEmpty(mList.get(mList.size() - 1).getTypeKey()).equals(livePkSettingBean.getTypeKey())) {
                LivePkSettingBean itemBean = new LivePkSettingBean();
                itemBean.setName(livePkSettingBean.getTypeKey());
                itemBean.setItemType(0);
                mList.add(itemBean);
            }

            mList.add(livePkSettingBean);
        }

        return mList;
    }

    private List<LivePkSettingBean> stripHeaders(List<LivePkSettingBean> settingBeans) {
        if (EmptyUtils.isEmpty(settingBeans)) {
            return new ArrayList<>();
        }

        List<LivePkSettingBean> mList = new ArrayList<>();
        for (int i = 0; i < settingBeans.size(); i++) {
            LivePkSettingBean livePkSettingBean = settingBeans.get(i);
            // Drops header rows (type 0) so the list can be edited and regrouped.
            if (livePkSettingBean.getItemType() != 0) {
                mList.add(livePkSettingBean);
            }
        }

        return mList;
    }


    public void updatePkTime(String pkTimeId, String pkTime) {
        List<LivePkSettingBean> settingBeans = settingAdapter.getData();
        for (LivePkSettingBean livePkSettingBean : settingBeans) {
            // Only the first pk_time row is updated, with the chosen id and its display text;
            // nothing changes if no such row is shown.
            if ("pk_time".equals(livePkSettingBean.getKey())) {
                livePkSettingBean.setValue(pkTimeId);
                livePkSettingBean.setValue_desc(pkTime);
                settingAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 如果把主开关的值设置为0, 那么列表中需要隐藏的数据 对应的条目就隐藏起来
     */
    private void toggleLinkedItems(boolean pkSwitchIsOpen, String key) {
        // Nothing is rebuilt when the key has no dependents or the list is empty.
        List<String> hiddenItemKeys = hiddenItemsMap.get(key);
        if (EmptyUtils.isEmpty(hiddenItemKeys)){
            return;
        }

        if (EmptyUtils.isEmpty(settingAdapter.getData())) {
            return;
        }

        List<LivePkSettingBean> newList = new ArrayList<>();
        // Works on the displayed items without headers, so the rebuilt list is regrouped at the
        // end.
        List<LivePkSettingBean> oldSettingBeans = stripHeaders(settingAdapter.getData());
        if (pkSwitchIsOpen) {//打开
            //1 把需要显示的条目数据找出来
            List<LivePkSettingBean> showList = new ArrayList<>();
            // Re-shown items are the same bean objects from the last load, taken in load order.
            for (int i = 0; i < settingItems.size(); i++){
                LivePkSettingBean livePkSettingBean = settingItems.get(i);
                if (hiddenItemKeys.contains(livePkSettingBean.getKey())) {
                    showList.add(livePkSettingBean);
                }
            }
            int differAddIndex = 0;
            //2 把要显示的条目追加数据 到新数据里面去(跟着对应的开关条目 追加上去)
            for (int i = 0; i < oldSettingBeans.size(); i++) {
                LivePkSettingBean livePkSettingBean = oldSettingBeans.get(i);
                if (StringUtils2.nullToEmpty(key).equals(livePkSettingBean.getKey())) {
                    // differAddIndex is the master's position; if the master is not found it stays
                    // 0 and the items go after the first row. Example: [M, X] with dependents [B,
                    // C] gives [M, B, C, X].
                    differAddIndex = i;
                    break;
                }
            }
            newList.addAll(oldSettingBeans);
            newList.addAll(differAddIndex + 1, showList);

        } else {//关闭
            //1 在现有的数据集合中找出 不需要隐藏的条目数据
            for (int i = 0; i < oldSettingBeans.size(); i++) {
                LivePkSettingBean livePkSettingBean = oldSettingBeans.get(i);
                // Closing keeps every displayed item whose key is not listed as a dependent of
                // this master.
                if (!hiddenItemKeys.contains(livePkSettingBean.getKey())) {
                    newList.add(livePkSettingBean);
                }
            }
        }

        // Headers are recomputed, so a re-shown item from another group gets its own header where
        // the group name changes.
        settingAdapter.setNewData(groupByType(newList));

    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void updateInviteSetting(String desc) {
        if (settingAdapter != null && EmptyUtils.isNotEmpty(settingAdapter.getData())) {
            for (int i = 0; i < settingAdapter.getData().size(); i++) {
                LivePkSettingBean livePkSettingBean = settingAdapter.getData().get(i);
                // Only the first this_live_users_invite row is updated, and desc is written into
                // its value field.
                if ("this_live_users_invite".equals(livePkSettingBean.getKey())) {
                    livePkSettingBean.setValue(desc);
                    break;
                }
            }

            // The list is redrawn even when no matching row was found.
            settingAdapter.notifyDataSetChanged();
        }
    }

}
