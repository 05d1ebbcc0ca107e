/*
 * Shows a red-packet badge whose progress bar fills toward the packet's end-time value, adding 0.2
 * every 200 ms so the bar tracks seconds, and tells a CountDownListener when it finishes or is
 * tapped. setData drives everything: it hides the view when the user's privacy list turns packets
 * off, otherwise it shows the view, schedules completeRunnable after the packet's refresh seconds
 * and restarts the timer. The counting flag links the two paths, so the delayed runnable only
 * reports completion while the interval timer is not running. After destroy, setData and the
 * delayed runnable do nothing.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.ProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.user.model.Privacy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RedShowCountDownView extends FrameLayout implements View.OnClickListener {
    /**
     * Set true on each timer tick and false by cancelTimer; completeRunnable checks it so it does
     * not report completion during a running countdown.
     */
    private boolean counting = false;
    private boolean destroyed;
    private CountDownListener listener;
    private Context context;
    private float currentProgress;
    private Handler handler = new Handler();
    Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            // All three checks must pass: no active countdown, a listener present, and the view
            // not destroyed.
            if (!RedShowCountDownView.this.counting && RedShowCountDownView.this.listener != null && !RedShowCountDownView.this.destroyed) {
                AppLogs.logWarningWithTag("Ryan", "setData_countDownComplete");
                RedShowCountDownView.this.listener.onCountDownFinished();
            }
        }
    };
    private float maxProgress;
    private GetRedPacketBean packetBean;
    private ProgressView progressView;
    /**
     * Delay in seconds before completeRunnable fires; zero or less schedules nothing.
     */
    private int refreshSeconds;
    private Disposable timerDisposable;

    public interface CountDownListener {
        void onCountDownFinished();

        void onClick(String url);
    }

    public RedShowCountDownView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View.inflate(this.context, R.layout.red_show_countdown_view, this);
        this.progressView = (ProgressView) findViewById(R.id.progressView);
        setVisibility(View.GONE);
        setOnClickListener(this);
    }

    /**
     * Disposes only a live subscription, but clears counting in every case so completeRunnable can
     * report again.
     */
    private void cancelTimer() {
        Disposable disposable = this.timerDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.timerDisposable.dispose();
            this.timerDisposable = null;
        }
        this.counting = false;
    }

    private void setRefreshTime(GetRedPacketBean getRedPacketBean) {
        this.refreshSeconds = StringUtils2.parseInt(getRedPacketBean.getData().getRefresh());
        int i = this.refreshSeconds;
        if (i > 0) {
            // Removing first keeps a single pending runnable when setData is called again; a
            // refresh of 0 or less leaves any earlier one scheduled.
            this.handler.removeCallbacks(this.completeRunnable);
            this.handler.postDelayed(this.completeRunnable, (long) (i * 1000));
        }
    }

    private void startCountDown() {
        // Observable.interval emits on RxJava's computation scheduler, so observeOn moves each
        // tick to the main thread before it touches the view.
        Observable.interval(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The disposable is kept so cancelTimer and destroy can stop this timer.
                RedShowCountDownView.this.timerDisposable = disposable;
            }

            @Override
            public void onNext(@NonNull Long l) {
                AppLogs.logWarningWithTag("Ryan", "currentCount==" + RedShowCountDownView.this.currentProgress);
                RedShowCountDownView.this.counting = true;
                RedShowCountDownView.this.currentProgress += 0.2f;
                RedShowCountDownView.this.progressView.setCurrentCount(RedShowCountDownView.this.currentProgress);
                // Example: an end time of 10 gives maxProgress 10, reached after about 50 ticks of
                // 0.2, roughly 10 seconds; the timer is cancelled before the listener is told.
                if (RedShowCountDownView.this.currentProgress >= RedShowCountDownView.this.maxProgress) {
                    RedShowCountDownView.this.cancelTimer();
                    if (RedShowCountDownView.this.listener != null) {
                        RedShowCountDownView.this.listener.onCountDownFinished();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable th) {
                // An error ends the countdown without telling the listener.
                RedShowCountDownView.this.cancelTimer();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void destroy() {
        AppLogs.logWarningWithTag("Ryan", "setData_destroy");
        cancelTimer();
        this.handler.removeCallbacks(this.completeRunnable);
        // Set after the cleanup, so later setData calls and any runnable still queued are ignored.
        this.destroyed = true;
    }

    @Override
    public void onClick(View view) {
        GetRedPacketBean getRedPacketBean = this.packetBean;
        // Taps do nothing until data with a non-empty act_url and a listener are present.
        if (getRedPacketBean != null && !TextUtils.isEmpty(getRedPacketBean.getData().getAct_url()) && this.listener != null) {
            this.listener.onClick(this.packetBean.getData().getAct_url());
        }
    }

    public void setData(GetRedPacketBean getRedPacketBean) {
        if (!this.destroyed) {
            // The bean is stored before the privacy check, so taps still see it even when the view
            // is hidden.
            this.packetBean = getRedPacketBean;
            int i = 0;
            if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getInvisible_list() != null && ApplicationBase.getUserInfo().getInvisible_list().size() > 0) {
                while (true) {
                    if (i >= ApplicationBase.getUserInfo().getInvisible_list().size()) {
                        break;
                    }
                    Privacy privacy = ApplicationBase.getUserInfo().getInvisible_list().get(i);
                    // A "watchlive_packets_invisible" entry with status "0" hides the view and
                    // returns without touching timers or progress.
                    if ("watchlive_packets_invisible".equals(privacy.getId()) && "0".equals(privacy.getStatus())) {
                        setVisibility(View.GONE);
                        return;
                    }
                    i++;
                }
            }
            if (getRedPacketBean != null) {
                setVisibility(View.VISIBLE);
                setRefreshTime(getRedPacketBean);
                AppLogs.logWarningWithTag("Ryan", "setData");
                int parseInt = StringUtils2.parseInt(getRedPacketBean.getData().getAct_endtime());
                // A positive end time starts a fresh countdown from 0; the old timer is cancelled
                // first so only one interval runs.
                if (parseInt > 0) {
                    this.maxProgress = (float) parseInt;
                    this.currentProgress = 0.0f;
                    this.progressView.setMaxCount(this.maxProgress);
                    this.progressView.setCurrentCount(this.currentProgress);
                    cancelTimer();
                    startCountDown();
                    return;
                }
                // Without an end time the bar resets to 0 of 100 and no timer runs, though the
                // refresh runnable may still report completion.
                this.maxProgress = 100.0f;
                this.currentProgress = 0.0f;
                this.progressView.setMaxCount(this.maxProgress);
                this.progressView.setCurrentCount(this.currentProgress);
                cancelTimer();
                return;
            }
            // A null bean hides the view but leaves any scheduled runnable and timer as they are.
            setVisibility(View.GONE);
        }
    }

    public void setRedShowCountDownListener(CountDownListener countDownListener) {
        this.listener = countDownListener;
    }

    public RedShowCountDownView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RedShowCountDownView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initView();
    }
}
