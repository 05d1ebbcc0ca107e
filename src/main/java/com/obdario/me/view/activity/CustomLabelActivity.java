/*
 * Builds its whole layout in code: a title bar, a single-line input and a save button. The
 * optional CustomLabel extra supplies the title and a length cap. save returns the trimmed text
 * under the customLabel extra with RESULT_OK, and finishes whether or not it returned anything.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.view.BaseActivity;

/**
 * 添加自定义标签（标签页打开，extras：customLabel 为 CustomLabel，限定最大长度）：输入后以
 * "customLabel" 带回文字；空输入不带回。
 */
public class CustomLabelActivity extends BaseActivity {

    private EditText labelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. Each use below checks for that and falls back to a
        // default.
        CustomLabel customLabel = (CustomLabel) getIntent().getSerializableExtra("customLabel");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // A missing or empty title falls back to the default heading.
        titleView.getTv_title().setText(customLabel != null && !TextUtils.isEmpty(customLabel.getTitle()) ? customLabel.getTitle() : "自定义标签");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        labelEdit = new EditText(this);
        labelEdit.setSingleLine(true);
        // A cap of 0 or less leaves the input unlimited, and a cap of 8 limits it to 8 characters.
        if (customLabel != null && customLabel.getMax_custom_length() > 0) {
            labelEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(customLabel.getMax_custom_length())});
        }
        root.addView(labelEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(v -> save());
        root.addView(saveButton);
        setContentView(root);
    }

    private void save() {
        String label = labelEdit.getText().toString().trim();
        // Whitespace-only input trims to empty, so no result is set here before finishing.
        if (!TextUtils.isEmpty(label)) {
            Intent data = new Intent();
            data.putExtra("customLabel", label);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
