/*
 * Shows the random-match waiting panel with a running wait time. show fills it from the optional
 * LiveRandPkBean, zeroes the counter and registers the view with LiveTickManager, whose ticks call
 * isFinished to advance and redraw the time. The cancel button sends a RandomPkStartTask; on
 * success the panel toasts the server message and hides, which unregisters it, and on error it
 * only toasts and keeps counting.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.R;
import com.obdario.live.asynctask.RandomPkStartTask;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.StartRandomPkResult;
import com.obdario.live.state.LiveTickManager;

/**
 * 随机匹配等待视图
 * 显示用户开始随机匹配后的等待时长，点击"取消"按钮取消匹配并隐藏
 */
public class PkRandomView extends FrameLayout implements LiveTickManager.LiveTickListener, View.OnClickListener {

    private ImageView avatarIv;
    private TextView waitTimeTv;
    private TextView cancelTv;
    private TextView titleTv;
    private ImageView bgIv;
    private long waitSeconds = 0;    // 等待计时，每秒加1

    /**
     * Supplies background, title, icon and button text; set it before show, otherwise the layout's
     * defaults stay.
     */
    private LiveRandPkBean pkBean;

    public PkRandomView(@NonNull Context context) {
        this(context, null);
    }

    public PkRandomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PkRandomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_pk_random, this);
        initViews();
    }

    /**
     * 取消随机匹配
     */
    private void cancelRandomPk() {
        new RandomPkStartTask(new AsyncTaskCallback<StartRandomPkResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(final StartRandomPkResult result) {
                // The reply may arrive after the page is gone or the panel was already hidden, so
                // both are checked before touching the UI.
                if (CommonUtils.isContextDestroyed(getContext())) return;

                if (getVisibility() != VISIBLE) return;

                if (StringUtils2.isNotEmpty(result.getContent())) {
                    ToastUtil.show(result.getContent());
                }
                hide();
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (CommonUtils.isContextDestroyed(getContext())) return;

                if (getVisibility() != VISIBLE) return;

                // On error the panel stays visible and the wait time keeps counting.
                if (apiError == null) return;

                if (StringUtils2.isNotEmpty(apiError.getErrorMsg())) {
                    ToastUtil.show(apiError.getErrorMsg());
                }
            }
        }).startTask();
    }

    private void initViews() {
        titleTv = findViewById(R.id.random_title_tv);
        avatarIv = findViewById(R.id.avatar_iv);
        waitTimeTv = findViewById(R.id.wait_time_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        bgIv = findViewById(R.id.bg_iv);
        cancelTv.setOnClickListener(this);
    }

    public void hide() {
        LiveTickManager.getInstance().removeListener(this);
        setVisibility(GONE);
    }

    /**
     * Runs on each tick: adds one second and, past 59, formats minutes and seconds, e.g. 125 gives
     * 2分5秒, 120 gives 2分, 59 gives 59秒. It always returns false, so the view stays registered
     * until hide removes it.
     */
    @Override
    public boolean isFinished() {
        waitSeconds++;
        String waitText;
        if (waitSeconds > 59) {
            int minutes = (int) (waitSeconds / 60);
            int seconds = (int) (waitSeconds % 60);
            if (seconds > 0) {
                waitText = minutes + "分" + seconds + "秒";
            } else {
                waitText = minutes + "分";
            }
        } else {
            waitText = waitSeconds + "秒";
        }
        waitTimeTv.setText("已等待" + waitText);
        return false;
    }

    public void show() {
        // Each show measures a fresh wait from zero.
        waitSeconds = 0;
        waitTimeTv.setText("已等待0秒");
        if (pkBean != null) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) pkBean.getBg(), bgIv, 0);
            titleTv.setText(pkBean.getTitle());
            ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) pkBean.getIcon(), avatarIv, 0);
            cancelTv.setText(pkBean.getButton_text());
        }
        LiveTickManager.getInstance().register(this);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_tv) {
            cancelRandomPk();
        }
    }

    public void setPkBean(LiveRandPkBean pkBean) {
        this.pkBean = pkBean;
    }
}
