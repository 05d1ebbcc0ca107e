/*
 * Shows six interest categories as title rows, each followed by a row of tappable labels, and lets
 * the user toggle labels within each category's selection limit. onCreate reads the intent extras,
 * then builds the adapter and click handling, then fills the list. That order matters because
 * initData notifies the adapter that initView creates. Within a category, the title bean and every
 * label item share one list of selected values, so a toggle changes both the count the title shows
 * and the JSON that finish() hands back to the caller.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.view.BaseActivity;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class HobbyLabelActivity extends BaseActivity {

    private MultiTypeAdapter adapter;

    /**
     * Raw list behind the adapter: a LabelTitleBean followed by its HobbyLabelBean, one pair for
     * each category whose config has entries.
     */
    List items = new ArrayList<>();

    private CommonTitleView titleView;
    private RecyclerView    recyclerView;
    private List<BaseInfoLabelBean>   labelList;
    /**
     * Title beans in category order; finish() serializes exactly this list, so each category's
     * picks travel inside its title bean.
     */
    private List<LabelTitleBinder.LabelTitleBean> selectedTitles = new ArrayList<>();

    /**
     * Comes from the "type" extra and is -1 when absent; only values 1 to 6 cause the list to be
     * filled.
     */
    private int type;
    private UserExtConfBean.UserExtConfData extConfData;

    public static final int RESULT_CODE = 1000;

    private void removeAddedGiftViews() {
        // When this extra is empty, labelList stays null, and every category starts with no
        // earlier picks.
        String selectedStr = (String) getIntent().getSerializableExtra("KEY_SELECTEDLABELS");
        if(!StringUtils2.isEmptyValue(selectedStr)){
            labelList = new GsonParser().fromJson(selectedStr,new TypeToken<List<BaseInfoLabelBean>>(){}.getType());
        }
        extConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type",-1);
    }

    private void initData() {

        // Any type from 1 to 6 fills all six categories in the same fixed order, so the screen
        // looks the same whichever of them opened it; every other value, including -1, leaves the
        // list empty.
        switch (type){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                addLabelGroup(1, extConfData.getExt_sport());
                addLabelGroup(2, extConfData.getExt_music());
                addLabelGroup(3, extConfData.getExt_food());
                addLabelGroup(4, extConfData.getExt_movie());
                addLabelGroup(5, extConfData.getExt_book());
                addLabelGroup(6, extConfData.getExt_tour());
                // One full refresh after all groups are added, since items was changed directly.
                adapter.notifyDataSetChanged();
                break;
                default:
                    break;
        }
    }

    /**
     * Returns the first entry whose type matches, or null; a null labelList also yields null.
     */
    private BaseInfoLabelBean findLabelByType(int type) {
        for(int i = 0 ; labelList != null && i < labelList.size() ; ++i) {
            BaseInfoLabelBean labelBean = labelList.get(i);
            if(type == labelBean.getType()) {
                return labelBean;
            }
        }
        return null;
    }

    /**
     * 添加LabelGroup
     */
    private void addLabelGroup(int type, UserExtConfBean.UserExtConfData.ConfData confData) {
        // Created once for each call and shared by the title bean and every item of this group, so
        // all of them see the same picks.
        ArrayList<String> selects = new ArrayList<>();
        // A category whose config list is null or empty adds nothing. For example, with no food
        // entries the screen holds five pairs and selectedTitles holds five beans.
        if(confData != null && confData.getList() != null && confData.getList().size() > 0) {
            BaseInfoLabelBean baseInfoLabelBean = findLabelByType(type);
            // A title row is added for every category with config entries, so its picks enter the
            // returned JSON.
            LabelTitleBinder.LabelTitleBean labelTitleBean = new LabelTitleBinder.LabelTitleBean(type,(baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null) ? baseInfoLabelBean.getLabels().size() : 0,confData.getMax_select_count());
            labelTitleBean.setItemDatas(selects);
            items.add(labelTitleBean);//标题
            selectedTitles.add(labelTitleBean);
            //已选Label
            HobbyLabelBinder.HobbyLabelBean labelBean = new HobbyLabelBinder.HobbyLabelBean(new ArrayList<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>());
            // Earlier picks go first and are marked selected and copied into selects, so they lead
            // the row and count toward the limit from the start, even when they are not in the
            // config list.
            if(baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                for(int i = 0 ; i < baseInfoLabelBean.getLabels().size() ; ++i) {
                    String selectValue = (String) baseInfoLabelBean.getLabels().get(i);
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(type);
                    confItemData.setItemDatas(selects);
                    confItemData.setMax_select_count(confData.getMax_select_count());
                    confItemData.setValue(selectValue);
                    confItemData.setIsSelected(1);
                    selects.add(selectValue);
                    labelBean.getDatas().add(confItemData);
                }
            }
            //填充非已选Label
            for(int i = 0 ; i < confData.getList().size() ; ++i) {
                String value = confData.getList().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setType(type);
                confItemData.setItemDatas(selects);
                confItemData.setMax_select_count(confData.getMax_select_count());
                confItemData.setValue(value);
                //若非已选中的Label则添加
                boolean isContains = false;
                if(baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                    for(int j = 0 ; j < baseInfoLabelBean.getLabels().size() ; ++j) {
                        isContains = value.equals(baseInfoLabelBean.getLabels().get(j));
                        if(isContains) {
                            break;
                        }
                    }
                }
                if(!isContains) {
                    labelBean.getDatas().add(confItemData);
                }
            }
            // The label row goes right after its title, so each title sits directly above its
            // labels.
            items.add(labelBean);
        }

    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("兴趣爱好");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish(), so the back arrow returns the same result
                // as the back key.
                finish();
            }
        });
    }

    private void initView() {
        initTitle();
        recyclerView =  findViewById(R.id.recyclerView);
        // The adapter wraps items itself, so later additions to items appear after a notify call.
        adapter = new MultiTypeAdapter(items);
        LabelTitleBinder titleBinder = new LabelTitleBinder();
        adapter.register(LabelTitleBinder.LabelTitleBean.class, titleBinder);
        BaseBinder binder = new HobbyLabelBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>() {
            @Override
            public void OnItemClick(View v, UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
                if(null != data){
                    // The binder stores the row's view holder as a tag under rel_user_ext_conf;
                    // the styling below works on that holder directly.
                    UserExtConfBinder.ViewHolder viewHolder = (UserExtConfBinder.ViewHolder) v.getTag(com.obdario.R.id.rel_user_ext_conf);
                    if(data.getIsSelected() == 0){
                        // The limit is checked against the shared list of this category. For
                        // example, with max 3 and three picks, a fourth tap only shows the toast.
                        // Deselecting is never blocked.
                        if (data.getItemDatas().size() >= data.getMax_select_count()){
                            //数量达到上限
                            ToastUtil2.showToast("每个分类最多选择" + data.getMax_select_count() + "项");
                            return;
                        }
                        data.setIsSelected(1);
                        // Gold is the fallback for types outside 1 to 6; each category from 1 to 6
                        // gets its own text and background pair.
                        int textColor = com.obdario.R.color.common_c_bd9335;
                        int background = com.obdario.R.drawable.shape_label_bg_f8f0ca;
                        switch (data.getType()){
                            case 1:
                                textColor = com.obdario.R.color.common_c_7baa8f;
                                background = com.obdario.R.drawable.shape_label_bg_d9f3db;
                                break;
                            case 2:
                                textColor = com.obdario.R.color.common_c_80a1de;
                                background = com.obdario.R.drawable.shape_label_bg_e0f1ff;
                                break;
                            case 3:
                                textColor = com.obdario.R.color.common_c_eb8e8e;
                                background = com.obdario.R.drawable.shape_label_bg_fde7ec;
                                break;
                            case 4:
                                textColor = com.obdario.R.color.common_c_9074cc;
                                background = com.obdario.R.drawable.shape_label_bg_ded6ff;
                                break;
                            case 5:
                                textColor = com.obdario.R.color.common_c_e6954f;
                                background = com.obdario.R.drawable.shape_label_bg_ffefdb;
                                break;
                            case 6:
                                textColor = com.obdario.R.color.common_c_43b0d3;
                                background = com.obdario.R.drawable.shape_label_bg_d9f3f7;
                                break;
                        }
                        viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(textColor));
                        viewHolder.tv_value.setBackgroundResource(background);
                        // Adding to the shared list is what makes the pick visible to the title
                        // count and to the JSON returned by finish().
                        data.getItemDatas().add(data.getValue());

                    } else {
                        viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(com.obdario.R.color.common_c_7e7d80));
                        data.setIsSelected(0);
                        viewHolder.tv_value.setBackgroundResource(com.obdario.R.drawable.shape_label_bg_f7f5fa);
                        // remove(Object) takes out the first equal string from the shared list.
                        data.getItemDatas().remove(data.getValue());

                    }
                    // Called after both select and deselect, so the title never shows a stale
                    // count.
                    updateTitleCount(data);

                }
            }
        });
        adapter.register(HobbyLabelBinder.HobbyLabelBean.class,binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the first title row of the same type, copies the limit and the current size of the
     * shared list into it, and refreshes only that row with the payload true.
     */
    private void updateTitleCount(UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
        if(data.getItemDatas() != null) {
            for(int i = 0 ; i < items.size() ; ++i) {
                Object item = items.get(i);
                if(item instanceof LabelTitleBinder.LabelTitleBean) {
                    LabelTitleBinder.LabelTitleBean labelBean = (LabelTitleBinder.LabelTitleBean) item;
                    if(data.getType() == labelBean.getType()) {
                        labelBean.setCount(data.getMax_select_count());
                        labelBean.setSize(data.getItemDatas().size());
                        adapter.notifyItemChanged(i,true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_hobby_label);
        // Extras must be read before the view is built, and the adapter must exist before initData
        // adds items and notifies it.
        removeAddedGiftViews();
        initView();
        initData();
    }

    @Override
    public void finish() {
        // Every exit sends the JSON of all title beans under "KEY_SELECTEDLABELS" with
        // RESULT_CODE, even when nothing changed.
        Intent intent = new Intent();
        String json = new GsonParser().toJson(selectedTitles);
        intent.putExtra("KEY_SELECTEDLABELS",json);
        setResult(RESULT_CODE,intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finish() so the result is set before the activity closes.
        finish();
    }
}
