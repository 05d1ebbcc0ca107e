/*
 * Shows a dialog explaining CP level upgrades: a header image, a vertical list of text lines, a
 * reward grid, a tips line and a dismiss button, all filled from a CpLevelUpgradeDataBean. Data
 * must be set with setUpgradeData or setData before bindData or showDialog, which bind the views
 * and then call show(). Views are inflated and looked up in the constructor and attached in
 * onCreate, sized from the ApplicationBase screen dimensions.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeContentAdapter;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelRewardListBean;
import com.obdario.cp.bean.CpLevelUpgradeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * CP升级说明
 */
public class CpLevelUpgradeDialog extends BaseDialog{

    private View dialogView;
    private RecyclerView contentRecycler;
    private ImageView topImage;
    private RecyclerView giftRecycler;
    private TextView sureButton;
    private TextView tipsText;

    /**
     * Null until setUpgradeData or setData is called; while null, bindData shows the dialog with
     * the bare layout.
     */
    private CpLevelUpgradeDataBean upgradeData;
    /**
     * Backing lists for the two adapters; they are cleared and refilled on each bind rather than
     * replaced.
     */
    private List<String> contentList = new ArrayList<>();
    private List<CpLevelRewardListBean> rewardList = new ArrayList<>();


    /**
     * The layout is inflated with a null parent, hence the lint suppression; it is attached to the
     * dialog only in onCreate.
     */
    @SuppressLint("InflateParams")
    public CpLevelUpgradeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level_upgrade,null);

        initViews();
    }

    /**
     * Rebuilds the text list on every call, so a null content list gives an empty list rather than
     * stale lines. The reward grid uses one column per reward, so four rewards give span count 4
     * on a single row; an empty reward list leaves the grid as it was.
     */
    private void bindContent() {
        if (upgradeData == null) {
            return;
        }
        contentList.clear();
        // Adds getContent() only when a content list is present.
        if (upgradeData.getContent() != null) {
            contentList.addAll(upgradeData.getContent());
        }
        CpLevelUpgradeContentAdapter adapter = new CpLevelUpgradeContentAdapter(contentList);
        contentRecycler.setAdapter(adapter);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        if (ObjectChecks.isNotEmpty(upgradeData.getReward_list())){
            rewardList.clear();
            rewardList.addAll(upgradeData.getReward_list());
            CpLevelUpgradeGiftAdapter adapter1 = new CpLevelUpgradeGiftAdapter(rewardList);
            giftRecycler.setAdapter(adapter1);
            giftRecycler.setLayoutManager(new GridLayoutManager(getContext(), upgradeData.getReward_list().size()));
        }
    }

    private void initViews() {

        topImage = dialogView.findViewById(R.id.top_image);
        contentRecycler = dialogView.findViewById(R.id.rv_content);
        giftRecycler = dialogView.findViewById(R.id.rv_gift);
        sureButton = dialogView.findViewById(R.id.tv_sure);
        tipsText = dialogView.findViewById(com.zq.ms.R.id.tv_tips);

        // A click listener that does nothing still makes this view consume taps, so they are not
        // passed to the views beneath it.
        dialogView.findViewById(R.id.rl_item).setOnClickListener(v -> {

        });

        sureButton.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Binds the header image, the button text (only when a button object is present, otherwise the
     * layout text stays) and the tips text with null turned into an empty string, then both lists;
     * show() runs even when no data is set.
     */
    public void bindData() {
        if (upgradeData != null) {
            ImageLoadHelper.getInstance().display(topImage.getContext(), upgradeData.getTitle_bg(), topImage, 0);
            if (upgradeData.getButton() != null) {
                sureButton.setText(upgradeData.getButton().getText());
            }
            tipsText.setText(StringUtils2.nullToEmpty(upgradeData.getBottom_desc()));

            bindContent();
        }
        show();
    }

    /**
     * Attaches the view inflated in the constructor, sized with adaptWidth and adaptHeight of the
     * screen dimensions held by ApplicationBase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
    }

    /**
     * Only stores the data; views change on the next bindData or showDialog.
     */
    public void setUpgradeData(CpLevelUpgradeDataBean upgradeData) {
        this.upgradeData = upgradeData;
    }

    /** The same as setUpgradeData, under the name the cp links use. */
    public void setData(CpLevelUpgradeDataBean upgradeData) {
        setUpgradeData(upgradeData);
    }

    /** Binds the data set and shows the dialog. */
    public void showDialog() {
        bindData();
    }
}
