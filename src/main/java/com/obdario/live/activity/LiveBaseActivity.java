/*
 * Base for live-room screens that lets a vertical swipe switch to the previous or next room in a
 * shared live list. onCreate reads the list from the "liveListGson" extra and stores it in
 * LiveListCache, or falls back to the cached list. It then plays the entry animation chosen by
 * enterType. Once the live has started, dispatchTouchEvent drops the current room from the list.
 * It then measures each short swipe, and when the swipe passes a tenth of the screen height it
 * calls releaseResources, finishes, and starts the play activity from LiveActivityRouter for a
 * neighbouring room, wrapping at both ends.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.state.LiveListCache;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.Iterator;
import java.util.List;

/**
 * Swipe switching stays off until a subclass sets roomId, because dispatchTouchEvent checks it.
 */
public abstract class LiveBaseActivity extends FragmentActivity {

    /**
     * When cleared through setScrollEnabled, every touch passes through without switching rooms.
     */
    private boolean scrollEnabled = true;
    public boolean isDragLocked;//为 true 时不响应上下滑动切换
    /**
     * When it equals "private", touches pass through without switching rooms.
     */
    public String roomType = "";
    /**
     * 1 and 2 pick the vertical slide animations. applyTransitionAnimation resets it to 0, and the
     * open methods set it again for the next room's intent.
     */
    protected int enterType;
    protected String roomId;
    /**
     * Once true, the next touch removes the current room from liveList.
     */
    protected boolean liveStarted = false;
    /**
     * Its order defines which rooms count as previous and next.
     */
    protected List<LiveListEntity> liveList;
    private Gson gson;
    private boolean currentRemoved = false;//当前直播间数据是否被移除

    /**
     * 存储点击动作时间
     */
    private long touchDownTime;
    private long touchUpTime;

    /**
     * 分别对应着手指按下去时候的Y坐标,和抬起之前的Y坐标
     */
    private float downY = 0;
    private float upY = 0;

    public boolean isLiveStarted() {
        return liveStarted;
    }

    /**
     * If it is a ContentFragment that reports muted, a touch only turns secret mode off and is not
     * treated as a swipe.
     */
    private Fragment contentFragment;

    public void setContentFragment(Fragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityUtils2.prepareActivity(this);
        super.onCreate(savedInstanceState);
        enterType = getIntent().getIntExtra("enterType", 0);
        gson = new Gson();
        // A list parsed from the extra replaces the cached one. The open methods put no list in
        // their intent, so a room reached by swiping reads LiveListCache instead.
        String liveListGson = getIntent().getStringExtra("liveListGson");
        if (StringUtils2.isNotEmpty(liveListGson)) {
            liveList = gson.fromJson(liveListGson, new TypeToken<List<LiveListEntity>>() {}.getType());
            if (liveList != null) {
                LiveListCache.getInstance().setLiveList(liveList);
            }
        }
        if (liveList == null) {
            liveList = LiveListCache.getInstance().getLiveList();
        }
        // Runs in onCreate so the animation matches how this room was entered.
        applyTransitionAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every entry with the current roomid is removed, at most once per activity, so neighbours
        // are found among the other rooms.
        if (liveList != null && liveList.size() > 0 && StringUtils2.isNotEmpty(roomId) && liveStarted) {
            if (!currentRemoved) {
                Iterator<LiveListEntity> iterator = liveList.iterator();
                while (iterator.hasNext()) {
                    LiveListEntity next = iterator.next();
                    if (roomId.equals(next.getRoomid())) {
                        iterator.remove();
                    }
                }
                currentRemoved = true;
            }

        }
        // Switching needs at least two rooms, a roomId and scrolling enabled. Private rooms, and a
        // LivePlayActivity with isMicMode or isPkMode set, pass the touch on unchanged.
        if (liveList != null && liveList.size() > 1 && roomId != null && scrollEnabled) {
            if (!StringUtils2.isEmptyValue(roomType) && roomType.equals("private")) {
                return super.dispatchTouchEvent(ev);
            }
            if (this instanceof LivePlayActivity) {
                LivePlayActivity livePlayActivity = (LivePlayActivity) this;
                if (livePlayActivity.isMicMode || livePlayActivity.isPkMode) {
                    return super.dispatchTouchEvent(ev);
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Start position and time are recorded on each down, even when a later check lets
                // the gesture through.
                downY = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
            }
            if (contentFragment != null && contentFragment instanceof ContentFragment && ((ContentFragment) contentFragment).isMuted()) {
                ((ContentFragment) contentFragment).setSecretMode(false);
                return super.dispatchTouchEvent(ev);
            }
            // Touches held longer than 1000 ms count as presses, not swipes.
            if (MotionEvent.ACTION_UP == ev.getAction()) {
                // isDragLocked is checked only on up, so a locked gesture still records its down
                // position.
                if (isDragLocked) {
                    return super.dispatchTouchEvent(ev);
                }
                upY = ev.getRawY();
                touchUpTime = System.currentTimeMillis();
                if (touchUpTime - touchDownTime > 1000) {
                    return super.dispatchTouchEvent(ev);
                }
                // A downward swipe of at least a tenth of the screen height opens the previous
                // room. With screenHeight 1920 that is 192 px, using integer division. From index
                // 0 of 5 rooms, the index wraps to 4.
                if (upY - downY >= ApplicationBase.screenHeight / 10) {
                    for (int i = 0; i < liveList.size(); i++) {
                        LiveListEntity liveListEntity = liveList.get(i);
                        if (roomId.equals(liveListEntity.getRoomid())) {
                            int previousIndex = i - 1;
                            if (previousIndex < 0) {
                                previousIndex = liveList.size() - 1;
                            }
                            if (previousIndex >= 0 && previousIndex < liveList.size()) {
                                finish();
                                openPreviousLive(liveList.get(previousIndex));
                            }
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                    // After the removal above, the current room is no longer in the list, so this
                    // path opens entry 0 instead.
                    LiveListEntity liveListEntity = liveList.get(0);
                    if (liveListEntity != null) {
                        finish();
                        openPreviousLive(liveListEntity);
                    }
                } else if (upY - downY <= -ApplicationBase.screenHeight / 10) {
                    for (int i = 0; i < liveList.size(); i++) {
                        LiveListEntity liveListEntity = liveList.get(i);
                        if (roomId.equals(liveListEntity.getRoomid())) {
                            int nextIndex = i + 1;
                            if (nextIndex > liveList.size() - 1) {
                                nextIndex = 0;
                            }
                            finish();
                            openNextLive(liveList.get(nextIndex));
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                    if (liveList.size() > 0) {
                        finish();
                        openNextLive(liveList.get(0));
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 是否禁止旋转屏幕
     *
     * @param requestedOrientation 屏幕方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 切换直播间前调用
     */
    protected abstract void releaseResources();

    public void setLiveStarted(boolean liveStarted) {
        this.liveStarted = liveStarted;
    }

    /**
     * 应用转场动画
     */
    private void applyTransitionAnimation() {
        // enterType 1, set by openPreviousLive, slides in from the top. 2, set by openNextLive,
        // slides in from the bottom. Any other value uses the horizontal animation.
        if (1 == enterType) {
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);// 切换动画
        } else if (2 == enterType) {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);// 切换动画
        } else {
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        enterType = 0;
    }

    /**
     * 跳转到下一个直播间
     */
    private void openNextLive(LiveListEntity liveListEntity) {
        // The subclass releases its resources before the next play activity starts.
        releaseResources();
        // The target class comes from LiveActivityRouter. The intent copies the room fields from
        // the list entry.
        Intent mPublishIntent = new Intent(this, LiveActivityRouter.getInstance().getPlayActivity());
        mPublishIntent.putExtra("videoPath", liveListEntity.getPlayurl());
        mPublishIntent.putExtra("roomName", liveListEntity.getRoomname());
        mPublishIntent.putExtra("liveRoomId", liveListEntity.getRoomid());
        mPublishIntent.putExtra("liveBgPic", liveListEntity.getBgpic());
        mPublishIntent.putExtra("liveAnchorId", liveListEntity.getUserid());
        mPublishIntent.putExtra("extCapture", false);
        mPublishIntent.putExtra("orientation", false);
        mPublishIntent.putExtra("live_model", liveListEntity.getLive_model());
        mPublishIntent.putExtra("pull_method", liveListEntity.getPull_method());
        mPublishIntent.putExtra("fettle", liveListEntity.getFettle());
        // enterType 2 makes the new screen slide in from the bottom.
        enterType = 2;
        mPublishIntent.putExtra("enterType", enterType);
        startActivity(mPublishIntent);
    }

    /**
     * 跳转到上一个直播间
     */
    private void openPreviousLive(LiveListEntity liveListEntity) {
        releaseResources();
        Intent mPublishIntent = new Intent(this, LiveActivityRouter.getInstance().getPlayActivity());
        mPublishIntent.putExtra("videoPath", liveListEntity.getPlayurl());
        mPublishIntent.putExtra("roomName", liveListEntity.getRoomname());
        mPublishIntent.putExtra("liveRoomId", liveListEntity.getRoomid());
        AppLogs.debug("Morgan", "entity.roomid--" + liveListEntity.getRoomid());
        mPublishIntent.putExtra("liveBgPic", liveListEntity.getBgpic());
        mPublishIntent.putExtra("liveAnchorId", liveListEntity.getUserid());
        mPublishIntent.putExtra("extCapture", false);
        mPublishIntent.putExtra("orientation", false);
        mPublishIntent.putExtra("live_model", liveListEntity.getLive_model());
        mPublishIntent.putExtra("pull_method", liveListEntity.getPull_method());
        mPublishIntent.putExtra("fettle", liveListEntity.getFettle());
        // enterType 1 makes the new screen slide in from the top.
        enterType = 1;
        mPublishIntent.putExtra("enterType", enterType);
        startActivity(mPublishIntent);
    }
}
