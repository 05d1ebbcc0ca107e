/*
 * Profile section that shows a titled group of tags for one of three categories. setData picks the
 * title and list from UserInfo by a type code. It then either fills a flow-layout list, diffing
 * against the items shown, or shows placeholder text when editable, or hides the whole view. After
 * each call a one-shot layout listener moves the divider to the header's bottom edge. Tapping the
 * header calls the hosting UserInfoDetailActivity with the section title, choosing between its
 * edit and view entry points by isEditable.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.binder.LabelBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 标签
 */
public class LabelsView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout tagsLayout;
    private View dividerView;
    private TextView labelTagText;
    private ImageView nextIcon;
    private TextView labelText;
    private NestedBaseRecyclerView recyclerView;
    /**
     * The flow layout manager wraps tags onto new lines; setShowLines passes a line limit to it.
     */
    FlowLayoutManager layoutManager = new FlowLayoutManager();
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    /**
     * One binder instance serves every String item; setData updates its clazz tag or type before
     * new items are dispatched.
     */
    LabelBinder labelBinder;
    private boolean isEditable;
    private UserInfo userInfo;
    /**
     * The constructor's context; onClick uses it only when it is a UserInfoDetailActivity.
     */
    private Context context;

    public LabelsView(@NonNull Context context) {
        this(context, null);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tags_view, this);
        tagsLayout = findViewById(R.id.rel_tags);
        tagsLayout.setOnClickListener(this);
        dividerView = findViewById(R.id.view_divider);
        labelTagText = findViewById(R.id.tv_label_tag);
        nextIcon = findViewById(R.id.iv_next);
        labelText = findViewById(R.id.tv_label);
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dp2px(ApplicationBase.instance, 10.0F)));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, 0, DeviceInfoUtils.dp2px(ApplicationBase.instance, 9.0F)));

        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter(items);
        labelBinder = new LabelBinder();
        // Only String is registered, so items must hold strings; ClazzTagBean lists are turned
        // into their names before they reach the adapter.
        adapter.register(String.class, labelBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Waits until the header has a positive height, then removes itself so it runs once. It sets
     * the divider's top margin to height minus 1, which puts the divider on the header's last
     * pixel row; a 120px header gives a margin of 119. Each setData call registers a new listener,
     * and a listener stays registered until some layout pass gives a positive height.
     */
    private void getLayoutHeight() {
        tagsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tagsLayout.getHeight() > 0) {
                    tagsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
                    layoutParams.topMargin = tagsLayout.getHeight() - 1;
                    dividerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Type codes 0, 7 and 8 select ext_tags, baseinfo and ext_hobbys, and any other code gives no
     * list. userInfo is stored before the null check, so a null argument clears it and hides the
     * view, while isEditable keeps its earlier value.
     */
    public void setData(UserInfo userInfo, int type, boolean isEditable) {
        this.userInfo = userInfo;
        if (null == userInfo) {
            setVisibility(GONE);
            return;
        }
        this.isEditable = isEditable;
        // A raw List is used because the three getters give different element types; the first
        // element decides how the list is read.
        List list;
        switch (type) {
            case 0://我的标签
                labelTagText.setText("我的标签");
                tagsLayout.setTag("我的标签");
                list = userInfo.getExt_tags();
                break;
            case 7://基本资料
                labelTagText.setText("基本资料");
                tagsLayout.setTag("基本资料");
                list = userInfo.getBaseinfo();
                break;
            case 8://爱好
                labelTagText.setText("兴趣爱好");
                tagsLayout.setTag("兴趣爱好");
                list = userInfo.getExt_hobbys();
                break;
            default:
                list = null;
                break;
        }

        if (null != list && list.size() > 0) {
            setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            labelText.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelTagText.getLayoutParams();
            // When tags are present, the title moves from vertical centre to the top of the list
            // plus 3dp, so it lines up with the first row of tags.
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, com.zq.ms.R.id.recyclerView);
            layoutParams.topMargin = DeviceInfoUtils.dp2px(ApplicationBase.instance, 3.0F);
            labelTagText.setLayoutParams(layoutParams);
            Items temp = new Items();
            // The binder's clazz tag is set once per element, so after the loop it holds the last
            // bean. setType is called only in the String branch. If the first element is neither
            // type, temp stays empty and the list is emptied.
            if (list.get(0) instanceof ClazzTagBean) {
                for (int i = 0; i < list.size(); i++) {
                    ClazzTagBean bean = (ClazzTagBean) list.get(i);
                    labelBinder.setClazzTag(bean);
                    temp.add(bean.getName());
                }
            }else if (list.get(0) instanceof String){
                temp.addAll(list);
                labelBinder.setType(type);
            }
            // The diff from the current items to temp goes to the adapter first; then the same
            // Items object the adapter was built with is refilled in place.
            DiffCallback.dispatchDiff(items,temp,adapter);
            items.clear();
            items.addAll(temp);
            getLayoutHeight();
        } else {
            // With no tags, an editable profile shows the placeholder text and hides the list;
            // otherwise the whole section is hidden.
            if (isEditable) {
                setVisibility(VISIBLE);
                labelText.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelTagText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                labelTagText.setLayoutParams(layoutParams);
                recyclerView.setVisibility(GONE);
            } else {
                setVisibility(GONE);
            }
            getLayoutHeight();
        }


    }

    @Override
    public void onClick(View v) {
        // Only the header row has this view as its listener. Its title comes from the tag set in
        // setData, which is null if setData never handled one of the three type codes.
        switch (v.getId()) {
            case R.id.rel_tags:
                String title = (String) tagsLayout.getTag();
                Intent iIntent = new Intent(context, UserBaseInfoActivity.class);
                if (isEditable) {
                    // Editable sections go to the activity's rightBtnClick, read-only ones to
                    // openUserBaseInfo, both given the section title; any other host context does
                    // nothing.
                    if (null != context && context instanceof UserInfoDetailActivity) {
                        ((UserInfoDetailActivity) context).rightBtnClick(title);
                    }
                } else {
                    if (null != context && context instanceof UserInfoDetailActivity) {
                        ((UserInfoDetailActivity) context).openUserBaseInfo(title);
                    }
                }
                break;
        }
    }

    /**
     * Passes the line limit to the flow layout manager; a new limit shows at the next layout pass.
     */
    public void setShowLines(int lines) {
        this.layoutManager.setShowLines(lines);
    }


}
