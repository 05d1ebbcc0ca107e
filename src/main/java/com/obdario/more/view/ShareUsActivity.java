/*
 * Shows the body of a passed share entity with one button that hands a plain-text message to the
 * system share chooser. The entity is read once in onCreate and kept in a field; share builds the
 * message from its title, body and link, and with no entity it sends empty text.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;

/**
 * 分享给好友（免费赚金币、等级页的“分享”，以及分享到微博时）：extras 里的 shareEntity 为要分享的内容，
 * 用系统的分享面板发出（标题、正文和链接）。
 */
public class ShareUsActivity extends BaseActivity {

    /**
     * Null when the intent carries no shareEntity extra; both onCreate and share check for it.
     */
    private ShareEntity shareEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("分享给好友");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding values are raw pixels, not dp.
        content.setPadding(36, 48, 36, 48);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        TextView textView = new TextView(this);
        // A missing entity or body shows an empty text.
        textView.setText(shareEntity == null ? "" : StringUtils2.nullToEmpty(shareEntity.getBody()));
        content.addView(textView);
        Button shareButton = new Button(this);
        shareButton.setText("分享");
        shareButton.setOnClickListener(v -> share());
        content.addView(shareButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void share() {
        StringBuilder text = new StringBuilder();
        if (shareEntity != null) {
            text.append(StringUtils2.nullToEmpty(shareEntity.getTitle()));
            // Body and link are added only when non-empty, each on its own line.
            if (StringUtils2.isNotEmpty(shareEntity.getBody())) {
                text.append('\n').append(shareEntity.getBody());
            }
            if (StringUtils2.isNotEmpty(shareEntity.getUrl())) {
                text.append('\n').append(shareEntity.getUrl());
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Trim drops the leading newline an empty title leaves: title "", body "B", link "U" give
        // "B\nU".
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        // The chooser lets the user pick the target app each time, with "分享到" as its heading.
        startActivity(Intent.createChooser(send, "分享到"));
    }
}
