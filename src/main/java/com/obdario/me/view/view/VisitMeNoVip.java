/*
 * Visitor-page panel for users without membership. It shows a horizontal row of visitor avatars
 * ending in a "+total" count item, a highlighted description of the total, and a button that opens
 * PrivilegeActivity. setData stores the bean, rebuilds the visitor list shared with the adapter
 * and builds both coloured texts. The button reads the stored bean at click time for an optional
 * target level.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.TextUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.view.adapter.binder.VisitorMeBinder;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 访客页对非会员提示的view
 */
public class VisitMeNoVip extends FrameLayout implements View.OnClickListener {
    /**
     * Only its length, 4, is used: it sets the end of the coloured range in the second tips line.
     */
    private static final String NOBILITY_LABEL = "「贵族」";
    private RelativeLayout button;
    private TextView descText;
    private TextView tipsText;
    RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The same list object is handed to the MultiTypeAdapter, so setData changes it in place and
     * then notifies. Assigning a new list here would disconnect the adapter.
     */
    private List visitors = new ArrayList();
    private GetVisitorListAsynacTaskNew.GetVisitorListBean bean;
    public VisitMeNoVip(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_vip, this);

        initViews();
    }

    private void initViews() {
        button = findViewById(R.id.rel_button);
        button.setOnClickListener(this);

        descText = findViewById(com.zq.ms.R.id.tv_desc);
        tipsText = findViewById(com.zq.ms.R.id.tv_tips);
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 最后一项（访客人数）向左叠加
                if (parent.getChildAdapterPosition(view) == visitors.size() - 1) {
                    // Compared against the list size at layout time, so after each setData the
                    // offset follows whichever item is now last, the synthetic count entry.
                    outRect.left = DeviceInfoUtils.dpToPx(ApplicationBase.instance, -6.0F);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiTypeAdapter(visitors);
        adapter.register(VisitorEntity.class, new VisitorMeBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_button:
                Intent intent = new Intent(getContext(), PrivilegeActivity.class);
                // The "toLevel" extra is added only when a bean has been set and its default
                // nobility level is not empty; otherwise the activity starts without it.
                if (bean != null && !TextUtil.isEmptyValue(bean.getNobility_default_level())) {
                    intent.putExtra("toLevel", bean.getNobility_default_level());
                }
                getContext().startActivity(intent);
                break;
        }
    }

    public void setData(GetVisitorListAsynacTaskNew.GetVisitorListBean bean) {
        this.bean = bean;

        // The bean is stored before this check, so the button still uses it when its data list is
        // null, while the row and texts keep their previous content.
        if (bean == null || bean.getData() == null) {
            return;
        }

        visitors.clear();
        visitors.addAll(bean.getData());
        // A synthetic entity carrying only the "+" total text is appended after the real visitors
        // and is the item the decoration shifts left.
        VisitorEntity visitorEntity = new VisitorEntity();
        visitorEntity.setVisitorUserCountDesc("+" + bean.getTotal());
        visitors.add(visitorEntity);
        adapter.notifyDataSetChanged();

        String total = StringUtils2.nullToEmpty(bean.getTotal());
        String tipsDesc = "哇，有" + total + "人默默关注我，对我感兴趣！";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsDesc);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ed6e34));
        // indexOf finds the first occurrence. The prefix "哇，有" is 3 chars, so a non-empty total
        // starts at index 3. An empty total yields index 0 and an empty span.
        int i = tipsDesc.indexOf(total);
        spannableStringBuilder.setSpan(redSpan, i, i + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(spannableStringBuilder);

        String tips2Text = "开通「贵族」查看所有访客信息";
        SpannableStringBuilder ss = new SpannableStringBuilder(tips2Text);
        ForegroundColorSpan purplespan = new ForegroundColorSpan(getResources().getColor(R.color.color_9558FA));
        // In "开通「贵族」查看所有访客信息" the label follows the first 2 chars, so the purple span covers
        // indices 2 to 6.
        int start = 2;
        int end = start + NOBILITY_LABEL.length();
        ss.setSpan(purplespan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(ss);
    }
}
