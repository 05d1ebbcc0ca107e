/*
 * Shows a rules dialog with a title, a header image and a list of rule items. setData only stores
 * the data, and showWithRule pushes it into the adapter, title and image before showing the
 * dialog. Data set after showWithRule therefore stays hidden until showWithRule runs again. Back
 * presses and outside touches cannot cancel the dialog, so the confirm button is the only view
 * here that closes it.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpUnfoldScreenRuleAdapter;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.util.ArrayList;

/**
 * 情侣空间-解锁全屏规则弹窗
 */
public class CpUnfoldScreenRuleDialog extends BaseDialog {

    private CpUnfoldScreenRuleBean bean;
    private CpUnfoldScreenRuleAdapter adapter;
    private TextView titleTv;
    private ImageView bgIv;
    private RecyclerView contentRv;

    public CpUnfoldScreenRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cp_unfold_screen_rule, null);
        initViews();
    }

    private void initViews() {
        contentRv = contentView.findViewById(R.id.content_rv);
        titleTv = contentView.findViewById(R.id.tv_title);
        bgIv = contentView.findViewById(R.id.bg_iv);

        // 防止点击中心区域穿透到遮罩层
        contentView.setOnClickListener(v -> {});

        // 确定按钮
        contentView.findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());

        // The adapter starts empty and is bound to the list here; rows appear only once
        // showWithRule supplies content.
        adapter = new CpUnfoldScreenRuleAdapter(R.layout.adapter_cp_unfokd_screen_rule, new ArrayList<>());
        contentRv.setLayoutManager(new LinearLayoutManager(contentRv.getContext()));
        contentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row after the first gets an 18dp top gap, so the spacing sits only between
                // rows and the first row starts flush.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = DensityUtils.dip2px(contentRv.getContext(), 18);
                } else {
                    outRect.top = 0;
                }
            }
        });
        adapter.bindToRecyclerView(contentRv);
    }

    public void showWithRule() {
        // With no data stored, the dialog still opens, and the list, title and image keep whatever
        // they held before.
        if (bean != null) {
            adapter.setNewData(bean.getContent());
            titleTv.setText(bean.getTitle());
            ImageLoadHelper.getInstance().displayWithPlaceholder(bgIv.getContext(),
                    (Object) bean.getTitle_bg(), bgIv, 0);
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is sized from the screen dimensions through adaptWidth and adaptHeight.
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth),
                        adaptHeight(ApplicationBase.screenHeight)));
    }

    public void setData(CpUnfoldScreenRuleBean bean) {
        // The data is only stored here; nothing is displayed until showWithRule runs.
        this.bean = bean;
    }
}
