/*
 * Shows configured tags plus a custom-entry row in a flow layout, keeps the picked count in the
 * title, and on exit either submits the picks or returns them to the caller. onCreate reads the
 * extras, builds the adapter and click handling, then loads tags only when type is 0 and shows any
 * stored reward info. The list is built in customItems and copied into items, the adapter's list,
 * after both are passed to DiffCallback.dispatchDiff. Every tag item and the custom-entry row
 * share selectedItems. Custom labels come back through onActivityResult and are either inserted
 * near the top or merged into an existing equal item.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.CustomUserExtConfBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetExtTagsTask;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LabelActivity extends BaseActivity {

    private MultiTypeAdapter adapter;

    /**
     * Holds the adapter's current contents; it is replaced wholesale by customItems after each
     * rebuild.
     */
    Items items = new Items();

    /**
     * Working list: a CustomUserExtConf entry row at index 0, followed by tag items.
     */
    Items customItems = new Items();

    /**
     * Shared list of picked values that the title count, the click limit and the exit result all
     * read; custom picks are placed at index 0.
     */
    ArrayList<String> selectedItems = new ArrayList<>();

    private CommonTitleView         titleView;

    private RecyclerView            recyclerView;

    private BaseInfoLabelBean       selectedLabel;

    private UserExtConfBean.UserExtConfData extConfData;

    private int type;

    public static final int RESULT_CODE = 1000;
    private RewardInfoTextViewEmoji rewardLayout;
    private FaceGifHelper           faceGifHelper;
    /**
     * Read from "KEY_FROM" with default 0; when it is 1, exiting submits the tags through
     * saveLabels instead of returning them.
     */
    private int from;

    /**
     * Set by loadLabelItems; its max_select_count is reused for custom labels added later.
     */
    UserExtConfBean.UserExtConfData.ConfData confData;

    private void removeAddedGiftViews() {
        selectedLabel = (BaseInfoLabelBean) getIntent().getSerializableExtra("selectedLabel");
        extConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type",-1);
        from = getIntent().getIntExtra("KEY_FROM",0);
    }

    private FaceGifHelper playNextGiftAnimation() {
        // The helper is built and set up once, on the first call, then reused; onDestroy cleans it
        // up only if it was created.
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(this);
            faceGifHelper.setShowGif(true);
            faceGifHelper.setAutoPlay(true);
            faceGifHelper.setLoop(true);
            faceGifHelper.init();
        }
        return faceGifHelper;
    }

    private void updateTitleCount() {
        if (selectedItems != null && extConfData.getExt_tags() != null){
            // With three picks and a limit of 10, the title reads "我的标签(3/10)".
            String title = "我的标签(" + selectedItems.size() + "/" + extConfData.getExt_tags().getMax_select_count() + ")";
            titleView.getTv_title().setText(title);
        }
    }

    private void initData() {

        // Tags load only for type 0; other types leave the list empty, while the reward block
        // below runs for every type.
        if(type == 0){
            loadLabelItems(extConfData.getExt_tags());
            updateTitleCount();
        }

        // The key is per user and holds a JSON list of strings; if the stored string is empty,
        // rewardLayout's visibility is left as the layout set it.
        String rewardInfoStr = PreferenceStore.getInstance().getString4("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId());
        if (StringUtil.isNotEmpty(rewardInfoStr)) {
            List<String> rewardInfos = new GsonParser().fromJson(rewardInfoStr, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (EmptyUtils.isNotEmpty(rewardInfos)) {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardLayout.setFaceGifHelper(playNextGiftAnimation());
                rewardLayout.setValue(rewardInfos);
            } else {
                rewardLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When from is 1 the tags are submitted and no result is set; otherwise the caller
                // receives selectedItems under "selectItems".
                if (from == 1) {
                    saveLabels();//保存提交标签
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("selectItems", selectedItems);
                    setResult(RESULT_CODE, intent);
                }
                finish();
            }
        });
    }

    private void initView() {

        initTitle();
        recyclerView = findViewById(R.id.recyclerView);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        adapter.register(CustomUserExtConf.class,new CustomUserExtConfBinder());
        BaseBinder binder = new UserExtConfBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View v, UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {

                // The binder stores the row's view holder as a tag under rel_user_ext_conf; the
                // styling below works on that holder directly.
                UserExtConfBinder.ViewHolder viewHolder = (UserExtConfBinder.ViewHolder) v.getTag(com.obdario.R.id.rel_user_ext_conf);
                if(data.getIsSelected() == 0){
                    // The shared list is compared with the limit. For example, with max 5 and five
                    // picks, a further tap only shows the toast. Deselecting is never blocked.
                    if (data.getItemDatas().size() >= data.getMax_select_count()){
                        //数量达到上限
                        ToastUtil.showToast("标签最多选择" + data.getMax_select_count() + "项");

                        return;
                    }
                    data.setIsSelected(1);
                    viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.common_c_bd9335));
                    viewHolder.tv_value.setBackgroundResource(com.obdario.R.drawable.shape_label_bg_f8f0ca);
                    // The value joins the shared list, so the title count and the exit result
                    // include it.
                    data.getItemDatas().add(data.getValue());

                } else {
                    viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.common_c_7e7d80));
                    data.setIsSelected(0);
                    viewHolder.tv_value.setBackgroundResource(com.obdario.R.drawable.shape_label_bg_f7f5fa);
                    data.getItemDatas().remove(data.getValue());

                }
                updateTitleCount();
            }
        });
        adapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class,binder);
        recyclerView.setAdapter(adapter);

        // Looked up here so that initData, which runs after initView, can show or hide it.
        rewardLayout = findViewById(R.id.reward_layout);
    }

    /**
     * 保存标签
     */
    private void saveLabels() {
        // Passes the current selectedItems to SetExtTagsTask with a null first argument and an
        // empty argument array.
        new SetExtTagsTask(null, selectedItems).executeTask(new String[0]);
    }


    /**
     * 加载视图 CustomLabel、Label
     */
    private void loadLabelItems(UserExtConfBean.UserExtConfData.ConfData confData) {
        this.confData = confData;
        // With a null or empty config list nothing is built, and items stays empty.
        if(this.confData != null && this.confData.getList() != null && this.confData.getList().size() > 0) {
            // The custom-entry row always comes first and shares selectedItems and the limit,
            // which addCustomLabelFromResult relies on when it inserts at index 1.
            customItems.add(new CustomUserExtConf(new CustomLabel(this.confData.getMax_custom_length(),type),selectedItems,this.confData.getMax_select_count()));
            //添加已选中的标签
            if(selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0) {
                for(int i = 0 ; i < selectedLabel.getLabels().size() ; ++i) {
                    String selectValue = (String) selectedLabel.getLabels().get(i);
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(0);
                    confItemData.setItemDatas(selectedItems);
                    confItemData.setMax_select_count(this.confData.getMax_select_count());
                    confItemData.setValue(selectValue);
                    confItemData.setIsSelected(1);
                    selectedItems.add(selectValue);
                    customItems.add(confItemData);
                }
            }
            //遍历预设标签，判断是否选中
            for(int i = 0 ; i < this.confData.getList().size() ; ++i) {
                String value = this.confData.getList().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setItemDatas(selectedItems);
                confItemData.setMax_select_count(this.confData.getMax_select_count());
                confItemData.setValue(value);
                //若非已选中的Label则添加
                boolean isContains = false;
                if(selectedLabel != null && selectedLabel.getLabels() != null && selectedLabel.getLabels().size() > 0) {
                    for(int j = 0 ; j < selectedLabel.getLabels().size() ; ++j) {
                        isContains = value.equals(selectedLabel.getLabels().get(j));
                        if(isContains) {
                            break;
                        }
                    }
                }
                if(!isContains) {
                    customItems.add(confItemData);
                }
            }
            // items still holds the old contents when it is passed along with customItems; only
            // after that is it replaced.
            DiffCallback.dispatchDiff(items,customItems,adapter);
            items.clear();
            items.addAll(customItems);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_label);
        removeAddedGiftViews();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Only a helper that playNextGiftAnimation created is stopped and woken.
        super.onDestroy();

        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    @Override
    public void onBackPressed() {
        if (from == 1) {
            saveLabels();//保存提交标签
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectItems", selectedItems);
            setResult(RESULT_CODE, intent);
        }
        // The result or submission happens first, because super.onBackPressed closes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored.
        if (data == null) {
            return;
        }
        // Only request code 0 also refreshes the title; codes 1 to 6 only add the label, and other
        // codes do nothing.
        switch (requestCode) {
            case 0:
                addCustomLabelFromResult(data,extConfData.getExt_tags());
                updateTitleCount();
                break;
            case 1:
                addCustomLabelFromResult(data,extConfData.getExt_sport());
                break;
            case 2:
                addCustomLabelFromResult(data,extConfData.getExt_music());
                break;
            case 3:
                addCustomLabelFromResult(data,extConfData.getExt_food());
                break;
            case 4:
                addCustomLabelFromResult(data,extConfData.getExt_movie());
                break;
            case 5:
                addCustomLabelFromResult(data,extConfData.getExt_book());
                break;
            case 6:
                addCustomLabelFromResult(data,extConfData.getExt_tour());
                break;
                default:
                    break;
        }
    }

    private void addCustomLabelFromResult(Intent data, UserExtConfBean.UserExtConfData.ConfData confData){
        // An empty or absent "customLabel" changes nothing; a value equal to an existing item is
        // handled by addCustomLabel.
        String labelCustom = data.getStringExtra("customLabel");
        if (!TextUtils.isEmpty(labelCustom)) {
            //已有自定义标签
            if (addCustomLabel(labelCustom)) return;
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
            confItemData.setItemDatas(selectedItems);
            // The limit comes from the confData field set by loadLabelItems, not from the
            // argument.
            confItemData.setMax_select_count(this.confData.getMax_select_count());
            confItemData.setValue(labelCustom);
            confItemData.setIsSelected(1);
            // The new label is put first among the picks and at index 1 in the list, right after
            // the custom-entry row, which must already sit at index 0.
            selectedItems.add(0,labelCustom);
            customItems.add(1,confItemData);
            DiffCallback.dispatchDiff(items,customItems,adapter);
            items.clear();
            items.addAll(customItems);
        }
    }

    /**
     * Scans customItems for a tag item whose value equals the label (a null label is compared as
     * ""). On a match it marks the item selected, refreshes the whole list and the title, shows a
     * toast and returns true; otherwise it returns false.
     */
    private boolean addCustomLabel(String labelCustom) {
        if (EmptyUtils.isNotEmpty(customItems)){
            for (int i = 0; i < customItems.size(); i++) {
                Object item = customItems.get(i);
                if(item instanceof UserExtConfBean.UserExtConfData.ConfData.ConfItemData) {
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData itemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) item;
                    if (StringUtils2.nullToEmpty(labelCustom).equals(itemData.getValue())){
                        // Adds the value only when it is not already among the picks.
                        if (!selectedItems.contains(labelCustom)) {
                            selectedItems.add(0, labelCustom);
                        }
                        itemData.setIsSelected(1);
                        adapter.notifyDataSetChanged();//更新选中项目
                        updateTitleCount();
                        ToastUtil.showToast("该标签已经存在");
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
