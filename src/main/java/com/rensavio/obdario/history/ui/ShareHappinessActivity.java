/*
 * Shows the avatar and name of the user returned by the presenter, together with the config
 * slogan, and forwards the same config to the second step. The presenter is created first so that
 * mPresenter is set before getUserInfo runs. The user data is read synchronously and handed to
 * onUserInfo. The page registers for the shared close broadcast, so publishing from a later step
 * finishes it too.
 */
package com.rensavio.obdario.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.history.R;
import com.rensavio.obdario.history.manager.LoveHistoryManager;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;
import com.rensavio.obdario.history.presenter.LoveHistoryContract;
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter;

/**
 * 分享幸福-第一步：当前用户，下一步选择脱单对象和感情进度
 */
@Route(path = "/love/ShareHappinessActivity")
public class ShareHappinessActivity extends BaseLoveHistoryActivity implements View.OnClickListener, LoveHistoryContract.ViewShareHappiness {

    private LoveHistoryContract.Presenter mPresenter;
    /**
     * May be null. In that case the tips text is cleared and null is forwarded to the next step.
     */
    private LoveHistoryInitEntity loveHistoryInitEntity;
    private ImageView iv_header;
    private TextView tv_nickname;

    /** 发布完成后关闭当前界面 */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_activity_share_happiness);
        // 构造时通过 setPresenter 回传给当前界面
        new LoveHistoryPresenter(this);
        loveHistoryInitEntity = (LoveHistoryInitEntity) getIntent().getSerializableExtra("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG");
        TextView tv_title = findViewById(R.id.tv_title);
        // The title is built from the manager's story key, not from this entity.
        tv_title.setText(LoveHistoryManager.INSTANCE.getStoryKey() + "投稿");
        tv_title.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        iv_header = findViewById(R.id.iv_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        TextView tv_tips = findViewById(R.id.tv_tips);
        // A null config clears the tips line instead of keeping the layout text.
        tv_tips.setText(loveHistoryInitEntity == null ? null : loveHistoryInitEntity.getSlogan());
        findViewById(R.id.next_step).setOnClickListener(this);
        // Works only because setPresenter ran inside the presenter constructor above; before that,
        // mPresenter is null.
        onUserInfo(mPresenter.getUserInfo());
        LoveHistoryManager.INSTANCE.registerCloseReceiver(this, closeReceiver);
    }

    @Override
    protected void onDestroy() {
        // Must match the register call in onCreate so the receiver does not outlive the page.
        LoveHistoryManager.INSTANCE.unregisterCloseReceiver(this, closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.next_step) {
            // Each tap opens another step-two page and passes the config as a Serializable extra.
            ARouter.getInstance().build("/love/ShareHappinessStep2Activity")
                    .withSerializable("LOVE_HISTORY_KEY_NYAMIC_INIT_CFG", loveHistoryInitEntity)
                    .navigation();
        }
    }

    @Override
    public void onUserInfo(MsUserInfoBean data) {
        // A null user leaves the layout's default avatar and name in place.
        if (data != null) {
            ImageLoadHelper.getInstance().loadUrlWithPlaceholder(this, data.getAvatar(), iv_header, 0);
            tv_nickname.setText(data.getNickname());
        }
    }

    @Override
    public void setPresenter(LoveHistoryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
