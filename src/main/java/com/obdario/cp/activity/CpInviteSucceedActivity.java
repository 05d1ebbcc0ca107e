/*
 * Builds the success screen entirely in code. It reads the serialized invite result from the
 * intent and stacks centered text rows and tappable rows into one vertical layout inside the
 * inherited container. Each tappable row opens its tag link, if it has one, and then closes the
 * screen.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.utils.CpIntentKeys;

/**
 * CP 组成成功页：CpManager 在邀请被接受后打开，数据为 CpIntentKeys.INVITE_SUCCEED_DATA。
 * 显示邀请说明、获得的礼物，右侧按钮与底部说明按各自的 tag 跳转。
 */
public class CpInviteSucceedActivity extends CpFragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("组CP成功");
        CpInviteSucceedResult result = (CpInviteSucceedResult) getIntent().getSerializableExtra(CpIntentKeys.INVITE_SUCCEED_DATA);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // The layout is added before the data check, so a missing or empty result still leaves an
        // empty page under the title.
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (result == null || result.getData() == null) {
            return;
        }
        CpInviteSucceedResult.DataBean data = result.getData();
        addText(content, data.getInvite_desc());
        addText(content, data.getInvite_desc_2());
        if (data.getGift_info() != null) {
            // Joins the gift description and the count: desc "Rose" and gift_num "3" give "Rose
            // x3", and a null count gives "Rose x".
            addText(content, StringUtils2.nullToEmpty(data.getGift_info().getDesc()) + " x" + StringUtils2.nullToEmpty(result.getGift_num()));
        }
        addButton(content, data.getRight_button());
        addButton(content, data.getBottom_desc());
    }

    private void addText(LinearLayout content, String text) {
        // Empty or null text adds no row, so absent fields leave no blank gap.
        if (StringUtils2.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 0);
        content.addView(view);
    }

    private void addButton(LinearLayout content, CpInviteSucceedResult.ButtonBean button) {
        if (button == null || StringUtils2.isEmpty(button.getText())) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(button.getText());
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 36, 24, 36);
        // The screen finishes on every tap, and navigates first only when the tag is non-empty.
        view.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(button.getTag())) {
                NavigationHelper.handleUrl(button.getTag(), this);
            }
            finish();
        });
        content.addView(view);
    }
}
