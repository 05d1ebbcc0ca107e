/*
 * Shows a dialog with a vertical list of strings over a background image and a title image, both
 * loaded from URLs. The constructor inflates the layout once into rootView, so show() can load
 * images into it even before the first onCreate. onCreate, which Android runs on the first show,
 * attaches the view, wires the clicks, gives the adapter the current items list and makes the
 * dialog cancelable. Callers therefore set items and image URLs before the first show; the images
 * are loaded again on every show.
 */
package com.obdario.threestone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.threestone.adapter.binder.ThreeStoneDialogBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ThreeStoneDialog extends BaseDialog {
    /**
     * Registered for String only in setupRecyclerView, so every list item must be a String, each
     * bound by ThreeStoneDialogBinder.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<String>     items   = new ArrayList<>();
    private String bgImageUrl;
    private String titleImageUrl;
    private View             rootView;

    public ThreeStoneDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        //修正弹窗背景，使透明
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        // Inflated without a parent, so the root's own layout parameters are dropped; onCreate
        // passes a width and height explicitly instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_three_stone, null);

    }

    /** 设置点击后对话框的响应情况 */
    private void configureCancel() {
        setCanceledOnTouchOutside(true);// 点击后撤消对话框
        setCancelable(true);

    }


    private void initViews() {
        RecyclerView view = rootView.findViewById(com.zq.ms.R.id.recycler_view);

        rootView.findViewById(R.id.close_iv).setOnClickListener((v) -> dismiss());
        // The empty listener makes the title image clickable, so a tap on it is consumed there
        // instead of reaching the views beneath it that dismiss.
        rootView.findViewById(R.id.title_iv).setOnClickListener((v) -> {
        });

        rootView.findViewById(R.id.bg_iv).setOnClickListener((v) -> dismiss());
        rootView.findViewById(R.id.rl_parent).setOnClickListener((v) -> dismiss());

        setupRecyclerView(view);

    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public List<String> getItems() {
        return items;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        configureCancel();
        // Runs after setupRecyclerView has handed the adapter its items, so the first layout shows
        // the current list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // Each URL is loaded only when it is non-empty, so an unset URL leaves the image from the
        // layout in place.
        if (StringUtils2.isNotEmpty(bgImageUrl))
            ImageLoadHelper.getInstance().displayWithPlaceholder(rootView.getContext(), (Object) bgImageUrl, (ImageView) rootView.findViewById(R.id.bg_iv), -1);
        if (StringUtils2.isNotEmpty(titleImageUrl))
            ImageLoadHelper.getInstance().displayWithPlaceholder(rootView.getContext(), (Object) titleImageUrl, (ImageView) rootView.findViewById(R.id.title_iv), -1);
        super.show();
    }

    public void setItems(List<String> items) {
        // Replaces the reference only; the adapter keeps the list it received in onCreate, so
        // replacing the list after the first show leaves the old one on screen.
        this.items = items;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter.register(String.class, new ThreeStoneDialogBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }
}
