/*
 * Builds and sends the final story submission from data that the earlier share steps put into
 * intent extras, all read in onCreate. When an original story arrives under
 * LOVE_HISTORY_KEY_LOVE_LIST_DATA, the page runs in edit mode: it pre-fills the text, takes over
 * the progress code and sends an update body through commitStoryUpData. Otherwise it builds a
 * new-story body from the local photos or video and calls commitStory. After submitting, it goes
 * back to the story list and sends a close broadcast, which finishes this page and the other step
 * pages registered with LoveHistoryManager.
 */
package com.rensavio.obdario.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.history.R;
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody;
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData;
import com.rensavio.obdario.history.manager.LoveHistoryManager;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.rensavio.obdario.history.presenter.LoveHistoryContract;
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布脱单故事：选好的图片或视频、感情进度和脱单对象，加上描述后发布（或修改已发布的故事）
 */
@Route(path = "/love/LoveHistoryPublishActivity")
public class LoveHistoryPublishActivity extends BaseLoveHistoryActivity implements View.OnClickListener, LoveHistoryContract.ViewPublish {

    /**
     * The presenter constructor sets this through setPresenter, and it stays null until that runs.
     */
    private LoveHistoryContract.Presenter mPresenter;
    /**
     * Starts as the intent config and is replaced whenever onInitLoaded runs.
     */
    private LoveHistoryInitEntity loveHistoryInitEntity;
    /** 脱单对象 */
    private MsUserInfoBean beLoveUser;
    /** 感情进度 1约会了 2恋爱了 3订婚了 4结婚了 */
    private String storyStatus;
    /**
     * Null when no photo list extra was passed. Each item's local path is used both for the
     * thumbnail and for the upload list.
     */
    private ArrayList<PhotoBean> photoList;
    private String videoPath;
    /**
     * Passed unchanged into whichever commit body is built.
     */
    private String comeFrom;
    /** 修改时的原故事 */
    private LoveHistoryPosterEntity loveListData;

    private TextView tv_title;
    private EditText et_content;

    /** 发布后关闭当前界面 */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_activity_love_history_publish);
        // 构造时通过 setPresenter 回传给当前界面
        new LoveHistoryPresenter(this);
        Intent intent = getIntent();
        // A value of another type under any of these keys makes its cast throw a
        // ClassCastException, so every caller must use the same key and type pairs.
        loveHistoryInitEntity = (LoveHistoryInitEntity) intent.getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG");
        beLoveUser = (MsUserInfoBean) intent.getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER");
        storyStatus = intent.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS");
        photoList = (ArrayList<PhotoBean>) intent.getSerializableExtra("KEY_PHOTO_LIST_PATH_LOCAL");
        videoPath = intent.getStringExtra("KEY_VIDEO_PATH_LOCAL");
        comeFrom = intent.getStringExtra("LOVE_HISTORY_KEY_COME_FROM_INTIMACY");
        loveListData = (LoveHistoryPosterEntity) intent.getSerializableExtra("LOVE_HISTORY_KEY_LOVE_LIST_DATA");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        // Called once with the intent config so the title is set even if no reload follows.
        onInitLoaded(loveHistoryInitEntity);
        findViewById(R.id.iv_left).setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        TextView tv_select_man = findViewById(R.id.tv_select_man);
        // Without a chosen partner, the label keeps its layout text.
        if (beLoveUser != null) {
            tv_select_man.setText(beLoveUser.getNickname());
        }
        LinearLayout ll_photos = findViewById(R.id.ll_photos);
        if (photoList != null) {
            // Thumbnail side of 80dp in pixels. For example, at density 3.0 that is 240px, with a
            // 24px right margin from size / 10.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            for (PhotoBean photo : photoList) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageURI(Uri.fromFile(new File(photo.getLocalPath())));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 10;
                ll_photos.addView(imageView, params);
            }
        }
        if (loveListData != null) {
            et_content.setText(loveListData.getDescription());
            // In edit mode the original's progress replaces the intent value, so the original's
            // progress is what gets sent.
            storyStatus = loveListData.getStory_status();
            // 修改时重新取发布配置
            if (intent.getBooleanExtra("LOVE_HISTORY_KEY_LOVE_GET_INIT", false)) {
                // onInitLoaded is the view callback that stores the reloaded config and sets the
                // title again.
                mPresenter.loadInitData();
            }
        }
        findViewById(R.id.tv_publish).setOnClickListener(this);
        // Paired with the unregister call in onDestroy. The receiver also catches the broadcast
        // this page sends after publishing, which finishes it.
        LoveHistoryManager.INSTANCE.registerCloseReceiver(this, closeReceiver);
    }

    @Override
    protected void onDestroy() {
        LoveHistoryManager.INSTANCE.unregisterCloseReceiver(this, closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onInitLoaded(LoveHistoryInitEntity entity) {
        loveHistoryInitEntity = entity;
        // The title comes from LoveHistoryManager, not from the entity, so a null entity still
        // gets a title.
        tv_title.setText(LoveHistoryManager.INSTANCE.getStoryKey() + "投稿");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.tv_publish) {
            publish();
        }
    }

    /**
     * Collects the local paths, asks the presenter for the first photo's size, builds one of two
     * bodies, then navigates away and broadcasts close without waiting for the upload. For
     * example, two photos give a urlList of two local paths, with the width and height taken from
     * the first photo.
     */
    private void publish() {
        List<String> urlList = new ArrayList<>();
        int width = 0;
        int height = 0;
        if (photoList != null && !photoList.isEmpty()) {
            for (PhotoBean photo : photoList) {
                urlList.add(photo.getLocalPath());
            }
            // 首图的宽高
            PhotoBean size = mPresenter.findPhoto(photoList.get(0).getLocalPath());
            // The findPhoto result is used directly, so it must return a size for the first
            // selected path.
            width = size.getWidth();
            height = size.getHeight();
        }
        // A new post with no chosen partner sends a null to_userid.
        String toUserId = beLoveUser == null ? null : beLoveUser.getUserid();
        // 发布中，发布任务结束时复位；列表页据此拦住重复发布
        UserSession.getInstance().setLoggedIn(true);
        if (loveListData != null) {
            // 修改时沿用原故事已上传的图片
            if (urlList.isEmpty() && loveListData.getPictures() != null) {
                for (PhotoBean picture : loveListData.getPictures()) {
                    urlList.add(picture.getLarge());
                }
            }
            // Id, video, size and receiver come from the original story, and onCreate already
            // copied its progress. So only the text, the images and comeFrom can differ from it.
            LoveHistoryCommitBodyUpData body = new LoveHistoryCommitBodyUpData();
            body.setId(loveListData.getId());
            body.setVideo_url(loveListData.getVideo_url());
            body.setWidth(loveListData.getWidth());
            body.setHeight(loveListData.getHeight());
            body.setUrlList(urlList);
            body.setStory_status(storyStatus);
            body.setDescription(et_content.getText().toString());
            body.setTo_userid(loveListData.getTo_userid());
            body.setComeFrom(comeFrom);
            mPresenter.commitStoryUpData(body);
        } else {
            // A new post sends the local video path and photo paths, and sends a size of 0x0 when
            // no photos were picked.
            LoveHistoryCommitBody body = new LoveHistoryCommitBody();
            body.setVideo_url(videoPath);
            body.setWidth(width);
            body.setHeight(height);
            body.setUrlList(urlList);
            body.setStory_status(storyStatus);
            body.setDescription(et_content.getText().toString());
            body.setTo_userid(toUserId);
            body.setComeFrom(comeFrom);
            mPresenter.commitStory(body);
        }
        // 回到故事列表的“最新”页，关闭分享幸福的各步
        ARouter.getInstance().build("/love/LoveHistoryListActivity")
                .withString("KEY_AROUTER_PATH", "/love/LoveHistoryPublishActivity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
        // Comes after the navigation call. It finishes this page through its own receiver along
        // with the other registered step pages.
        LoveHistoryManager.INSTANCE.sendCloseBroadcast(this);
    }

    @Override
    public void setPresenter(LoveHistoryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
