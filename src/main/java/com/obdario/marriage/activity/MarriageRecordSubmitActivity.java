/*
 * Sends a reply to one listing. The texts, the length limits and an optional tips popup come from
 * the MarriageCheckDataBean in the intent. submit trims the text and checks the minimum and
 * maximum lengths. Depending on the popup settings and a stored preference, it either sends at
 * once or lets the popup's button call send. send passes the listing id, the text and the login
 * token to republish. A success shows the server message and closes the page, while an error only
 * shows a toast.
 */
package com.obdario.marriage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.marriage.bean.MarriageCheckDataBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.marriage.dialog.MarriageRecordDialog;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

/**
 * 回复一条征婚：bean 为发布前检查（MarriageCheckTask）给的设置（标题、字数限制、按钮文字、提示弹窗），
 * 提交后关闭页面。
 */
public class MarriageRecordSubmitActivity extends BaseObdaRioActivity implements MarriageContract.RecordSubmitView {

    private MarriageContract.Presenter presenter;
    /**
     * Empty when the intent has no marriage_id; send still passes it on.
     */
    private String marriageId;
    private MarriageCheckDataBean bean;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_record_submit);
        marriageId = StringUtils2.nullToEmpty(getIntent().getStringExtra("marriage_id"));
        Object extra = getIntent().getSerializableExtra("bean");
        // Without a usable bean an empty one is used, so the texts shown are empty and both limits
        // fall back to 0 through parseInt.
        bean = extra instanceof MarriageCheckDataBean ? (MarriageCheckDataBean) extra : new MarriageCheckDataBean();
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(bean.getTitle()));
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        TextView goldView = findViewById(R.id.gold_desc_tv);
        goldView.setText(StringUtils2.nullToEmpty(bean.getGold_desc()));
        contentEdit = findViewById(R.id.content_et);
        contentEdit.setHint(StringUtils2.nullToEmpty(bean.getEmpty_text()));
        TextView submitView = findViewById(R.id.submit_tv);
        submitView.setText(StringUtils2.nullToEmpty(bean.getButton_text()));
        submitView.setOnClickListener(v -> submit());
        new MarriagePresenter(this);
    }

    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // The minimum falls back to 0 when it is missing or not a number, and then even empty
        // content passes. For example, min "10" rejects 9 characters after trimming.
        if (content.length() < StringUtil.parseInt(bean.getMin_text_num(), 0)) {
            ToastUtil.show(bean.getMin_text_num_toast());
            return;
        }
        int max = StringUtil.parseInt(bean.getMax_text_num(), 0);
        // A maximum of 0 or less means no upper limit. For example, max "200" rejects 201
        // characters.
        if (max > 0 && content.length() > max) {
            ToastUtil.show(bean.getMax_text_num_toast());
            return;
        }
        // 提示弹窗：每次都弹，或还没有点过它的按钮时弹；右边的按钮提交，左边的按钮打开它的链接
        if (bean.getTips_popup() != null && ("1".equals(bean.getTips_popup().getEvery_time_show_popup())
                || !"1".equals(PreferenceStore.getInstance().getStringValue("marriage_KEY_RECORD_POPUP_", "")))) {
            // Only the stored value "1" under marriage_KEY_RECORD_POPUP_ skips the popup, and
            // every_time_show_popup "1" shows it anyway.
            MarriageRecordDialog dialog = new MarriageRecordDialog(this);
            dialog.setTipsBean(bean.getTips_popup());
            dialog.setListener((code, tag) -> {
                // Code 2 sends the content that has already passed the length checks. Any other
                // code opens the tag through ParseJsonData when its text is not empty.
                if (code == 2) {
                    send(content);
                } else if (StringUtils2.isNotEmpty(String.valueOf(tag))) {
                    ParseJsonData.parseTag(String.valueOf(tag), this);
                }
            });
            dialog.show();
            // Returns here so the content is sent only from the dialog, not a second time.
            return;
        }
        send(content);
    }

    private void send(String content) {
        UserLoginInfo login = ApplicationBase.userLoginInfo;
        // The token is empty when no login info is held.
        presenter.republish(marriageId, content, login == null ? "" : login.getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSubmitResult(MarriageRecordSubmitBean detailsBean) {
        // The server message is shown only when present, and the page closes in every case.
        if (detailsBean != null && StringUtils2.isNotEmpty(detailsBean.getContent())) {
            ToastUtil.show(detailsBean.getContent());
        }
        finish();
    }

    @Override
    public void showSubmitError(ApiError apiError) {
        // The page stays open, so the typed text can be sent again.
        ToastUtil.show(apiError.getMessage());
    }
}
