package com.obdario.dynamic.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.task.BlogPublishTask;
import com.obdario.user.model.UserPhotos;
import com.rensavio.android.sdk.status.ToastUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 发布动态：输入文字后发表；从相册、拍摄页带来的图片（userPhotos）或视频（videPath）在页面上列出
 */
@Route(path = "/app/Dynamic_PublicActivity")
public class Dynamic_PublicActivity extends BaseActivity implements ResultListener2 {

    /** 发布结果的请求码 */
    public static final int REQUEST_PUBLISH = 1;

    private EditText contentEdit;
    private Button publishButton;
    private boolean publishing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText("发布动态");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        root.addView(titleView);

        contentEdit = new EditText(this);
        contentEdit.setHint("说点什么吧…");
        contentEdit.setMinLines(4);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mediaView = new TextView(this);
        mediaView.setText(describeMedia());
        root.addView(mediaView);

        publishButton = new Button(this);
        publishButton.setText("发表");
        publishButton.setOnClickListener(v -> publish());
        root.addView(publishButton);

        setContentView(root);
    }

    /** 页面带来的图片或视频 */
    private String describeMedia() {
        UserPhotos userPhotos = (UserPhotos) getIntent().getSerializableExtra("userPhotos");
        if (userPhotos != null && userPhotos.getAlbumInfos() != null && !userPhotos.getAlbumInfos().isEmpty()) {
            return "已选图片 " + userPhotos.getAlbumInfos().size() + " 张";
        }
        if (StringUtils2.isNotEmpty(getIntent().getStringExtra("videPath"))) {
            return "已选视频：" + getIntent().getStringExtra("videPath");
        }
        return "";
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入动态内容");
            return;
        }
        if (publishing) {
            return;
        }
        publishing = true;
        publishButton.setEnabled(false);
        new BlogPublishTask(this, REQUEST_PUBLISH, "0", "0", content, "", content, 0, "", "", "", "").execute();
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        if (requestCode != REQUEST_PUBLISH) {
            return;
        }
        publishing = false;
        publishButton.setEnabled(true);
        String resultStr = map == null ? null : (String) map.get("resultStr");
        JSONObject json = StringUtils2.isNotEmptyValue(resultStr) ? JsonUtils.parseJsonObject(resultStr, false) : null;
        if (json != null && "0".equals(json.optString("errno"))) {
            ToastUtil.show("发布成功");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(json != null && StringUtils2.isNotEmpty(json.optString("content")) ? json.optString("content") : "发布失败，请稍后重试");
        }
    }
}
