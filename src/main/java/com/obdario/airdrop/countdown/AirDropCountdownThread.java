/*
 * Runs a once-per-second countdown for the first air drop in a list and sends formatted time text
 * and one-shot play and ready events to an AirDropViewCallback. setListener and setEntities feed
 * the loop. run sorts the list once, then loops until stopCountdown clears the running flag. The
 * entity's played, clickable and status fields are changed here so each event fires only once.
 */
package com.obdario.airdrop.countdown;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.airdrop.listener.AirDropViewCallback;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 空投倒计时
 */
public class AirDropCountdownThread extends Thread {

    private ArrayList<AirDropEntity> entities = new ArrayList<>();
    private final int warnSeconds = 5;
    private AirDropViewCallback listener;
    private boolean running = true;

    public void setListener(AirDropViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        try{
            // The sort runs only once, when the thread starts, so a list passed to setEntities
            // later is read in the order given. If sorting fails, the failure is reported and the
            // loop still runs.
            Collections.sort(entities);
        }catch (Exception e){
            BuglyHelper.reportHint("空投","空投异常");
        }

        
        // This offset in seconds is added to the device clock before comparing with open_time. It
        // is read once, so a later change to the stored value is not seen by this thread.
        long time_d_value = PrefsStore.getLong("time_d_value", 0L);
        while (running) {
            if (entities.size() > 0) {
                AirDropEntity fastEntity = null;
                try {
                    fastEntity = entities.get(0);
                }catch (Exception e){

                }

                if (fastEntity != null) {
                    // The listener is read into a local once per tick, so the null checks and
                    // calls below use one reference even if stopCountdown clears the field
                    // meanwhile.
                    AirDropViewCallback listener = this.listener;
                    long openTime = StringUtils2.parseLongOrZero(fastEntity.getOpen_time());
                    long delay = StringUtils2.parseLongOrZero(fastEntity.getDelay_time());

                    long nowTime = System.currentTimeMillis() / 1000;

                    // Example: open_time 1000, device time 990 and offset 3 give 1000 - 993 = 7
                    // seconds left.
                    long countdown = openTime - (nowTime + time_d_value);

                    if (countdown > 0 && "1".equals(fastEntity.getStatus())) {
                        fastEntity.setClickable(false);

                        // 最后几秒
                        if (countdown < warnSeconds) {
                            // played stops onEntityPlay from repeating on each tick inside the
                            // last warnSeconds. It is cleared whenever the countdown is back at
                            // warnSeconds or above.
                            if (listener != null && !fastEntity.isPlayed() && ("1".equals(fastEntity.getStatus()) || "2".equals(fastEntity.getStatus()))) {
                                listener.onEntityPlay(fastEntity);
                                fastEntity.setPlayed(true);
                            }
                        } else {
                            fastEntity.setPlayed(false);
                        }

                        if (listener != null) {
                            // The shown time never exceeds delay_time: a countdown of 125 with a
                            // delay of 90 shows 90, formatted as 01:30.
                            if (countdown > delay) {
                                countdown = delay;
                            }
                            listener.onCountdownTick(formatCountdown(countdown));
                        }

                    } else {
                        if (listener != null) {
                            listener.onCountdownTick("抢空投");

                            // 首次
                            if (!fastEntity.isClickable() && ("1".equals(fastEntity.getStatus()) || "2".equals(fastEntity.getStatus()))) {
                                listener.onEntityReady(fastEntity);
                                fastEntity.setPlayed(true);
                                fastEntity.setClickable(true);
                                fastEntity.setStatus("2");
                            }

                        }
                    }

                }
            }

            // An interrupt only cuts the sleep short. The loop ends only once running is false,
            // which can be up to one second after stopCountdown.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives 02 and 05, so 02:05. Minutes
     * above 99 print in full.
     */
    private String formatCountdown(long time) {
        long min = time / 60;
        long sec = time % 60;

        String minStr = min < 10 ? "0" + min : "" + min;
        String secStr = sec < 10 ? "0" + sec : "" + sec;
        return minStr + ":" + secStr;
    }

    public void setEntities(ArrayList<AirDropEntity> entities) {
        this.entities = entities;
        // onListEmpty is sent only if a listener is already set, so setListener must come first
        // for an empty list to be reported.
        if (entities.size() ==0 && listener!=null){
            listener.onListEmpty();
        }
    }

    public void stopCountdown() {
        running = false;
        listener = null;
    }
}
