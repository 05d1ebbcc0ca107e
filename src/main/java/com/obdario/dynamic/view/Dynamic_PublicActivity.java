package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.cache.TaskBlogDb;
import com.obdario.dynamic.cache.TaskUploadDb;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.TaskEntity;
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
        UserPhotos userPhotos = (UserPhotos) getIntent().getSerializableExtra("userPhotos");
        if (userPhotos != null && userPhotos.getAlbumInfos() != null && !userPhotos.getAlbumInfos().isEmpty()) {
            publishWithPhotos(content, userPhotos);
            return;
        }
        publishing = true;
        publishButton.setEnabled(false);
        new BlogPublishTask(this, REQUEST_PUBLISH, "0", "0", content, "", content, 0, "", "", "", "").execute();
    }

    /**
     * 带图的动态存为草稿，每张图一个上传任务；后台服务（IICallReceiver）先把图片传到 OSS 再发表，与动态列表的重新发布相同
     */
    private void publishWithPhotos(String content, UserPhotos userPhotos) {
        String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        String localId = String.valueOf(System.currentTimeMillis());
        BlogEntity blog = new BlogEntity();
        blog.setLocalid(localId);
        blog.setDescription(content);
        blog.setPublictime(System.currentTimeMillis());
        blog.setPic_nums(userPhotos.getAlbumInfos().size());
        blog.setIsUploadSuccess(1);
        // 从话题页（DynamicPosterActivity）来时发在该话题下
        blog.setTopicType(getIntent().getStringExtra("topic_type"));
        TaskBlogDb.getInstance(userid).saveBlog(blog);
        for (int i = 0; i < userPhotos.getAlbumInfos().size(); i++) {
            TaskEntity task = new TaskEntity();
            task.setTaskType(localId);
            task.setLocalPath(userPhotos.getAlbumInfos().get(i).m_saveName);
            task.setIsFirstBlog(i == 0 ? 1 : 0);
            TaskUploadDb.getInstance(userid).saveTask(task);
        }
        Intent intent = new Intent(BroadcastActions.callServiceNoFince);
        intent.putExtra("event_tag", 10);
        intent.putExtra("blogTaskId", localId);
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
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
