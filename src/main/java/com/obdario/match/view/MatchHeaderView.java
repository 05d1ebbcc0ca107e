/*
 * Builds a header row of up to two match cards, audio then video, chosen by a MatchBean's enable
 * flags, with a 9 dp spacer when both show. Tapping a card may first ask to stop the other kind of
 * search already running. It may then show a one-time announcement stored in preferences, and
 * finally either opens a match activity or runs a quit task. The quittingAudio flag records which
 * quit task was started, so that doAfterAscTask, the task callback, knows which static search flag
 * to clear and which activity to open.
 */
package com.obdario.match.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.entity.MatchBean;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.task.VideoMatchQuitTask;

public class MatchHeaderView extends LinearLayout implements View.OnClickListener, AscTaskCallback {

    private Context context;
    private LinearLayout matchLayout;
    /**
     * Holds the enable flags and texts that refreshItems and updateItemTexts read.
     */
    private MatchBean matchBean = new MatchBean();
    private boolean visible;
    /**
     * True when the last quit task started was AudioMatchQuitTask and false for
     * VideoMatchQuitTask; only doAfterAscTask reads it.
     */
    private boolean quittingAudio;

    public MatchHeaderView(Context context) {
        this(context, null);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be stored before initView, which inflates with this context and passes it to each
        // card it creates.
        this.context = context;
        initView();

    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.match_header_view, this);
        matchLayout = findViewById(R.id.ll_match);
        refreshItems();
    }

    /**
     * Only stores the flag on each card; for a standalone audio card, it decides whether the icon
     * loop repeats after the current run ends.
     */
    public void setVisibile(boolean visible) {
        this.visible = visible;
        for (int i = 0; i < matchLayout.getChildCount(); i++) {
            View view = matchLayout.getChildAt(i);
            if (view instanceof MatchItem) {
                ((MatchItem) view).setShow(this.visible);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Each item is matched by the resource id stored in its tag, so the texts follow the item
     * whatever its index in the layout.
     */
    public void updateItemTexts() {
        for (int i = 0; i < matchLayout.getChildCount(); i++) {
            View view = matchLayout.getChildAt(i);
            if (view instanceof MatchItem) {
                MatchItem matchItem = ((MatchItem) view);
                if (Integer.valueOf(MatchItem.RESOURCE_AUDIO).equals(view.getTag())) {
                    // setResource runs before setDesc because setDesc reads the card's resource to
                    // choose between the status text and the number style.
                    matchItem.setResource(MatchItem.RESOURCE_AUDIO);
                    matchItem.setTitle(matchBean.getAudio_match_title());
                    String desc = matchBean.getAudio_match_desc();
                    // An empty description becomes an empty string, and setDesc then leaves the
                    // card's previous text in place.
                    matchItem.setDesc(TextUtils.isEmpty(desc) ? "" : desc, matchBean.getAudio_match_num());
                } else if (Integer.valueOf(MatchItem.RESOURCE_VIDEO).equals(view.getTag())) {
                    matchItem.setResource(MatchItem.RESOURCE_VIDEO);
                    matchItem.setTitle(matchBean.getVideo_match_title());
                    String desc = matchBean.getVideo_match_desc();
                    matchItem.setDesc(TextUtils.isEmpty(desc) ? "" : desc, matchBean.getVideo_match_num());
                }
            }
        }
    }

    public void refreshItems() {
        // Rebuilds from scratch on each call, so repeated calls never stack duplicate cards.
        matchLayout.removeAllViews();
        // With both kinds disabled, the whole row is hidden and no cards remain.
        if (matchBean.getMatch_enable() == 0 && matchBean.getVideo_match_enable() == 0) {
            matchLayout.setVisibility(GONE);
            return;
        }
        if (1 == matchBean.getMatch_enable()) {
            addItem(MatchItem.RESOURCE_AUDIO);
        }
        // Example: with both flags at 1 there are three children: audio card, 9 dp spacer, video
        // card. The spacer is a plain View, so the MatchItem checks elsewhere pass over it.
        if (1 == matchBean.getMatch_enable() && 1 == matchBean.getVideo_match_enable()) {
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 9.0F), LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            matchLayout.addView(view);
        }
        if (1 == matchBean.getVideo_match_enable()) {
            addItem(MatchItem.RESOURCE_VIDEO);
        }
        updateItemTexts();
    }

    public void addItem(int resource) {
        MatchItem matchItem = new MatchItem(context);
        matchItem.setResource(resource);
        // Zero width with weight 1 makes the cards split the row's width evenly after the spacer.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        matchItem.setLayoutParams(layoutParams);
        // The resource is stored as a boxed Integer tag, and onClick and updateItemTexts read it
        // back to tell the cards apart.
        matchItem.setTag(resource);
        matchLayout.addView(matchItem);
        matchItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // Views without an Integer tag are ignored.
        if (object instanceof Integer) {
            onItemClick((int) object);
        }
    }

    public void onItemClick(int resource) {
        // Nothing happens unless the view was built with a FragmentActivity, whose fragment
        // manager shows the dialog.
        if (context != null && context instanceof FragmentActivity){
            // Since && binds tighter than ||, the dialog appears when the audio card is tapped
            // while BoyVideoTalkSearchingActivity.isMatching is set, or when the video card is
            // tapped while BoySearchingActivity.pendingSearch is set.
            if (BoyVideoTalkSearchingActivity.isMatching && resource == 0 || BoySearchingActivity.pendingSearch && resource == 1) {
                LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                dialog.setTitle("温馨提示");
                dialog.setSwitchText(resource == 0 ? "确定停止视频速配，并进入语音速配吗？" : resource == 1 ? "确定停止语音速配，并进入视频速配吗？" : "");
                dialog.setCancelText("取消");
                dialog.setOkText("确定");
                dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String phone) {
                        // Confirming continues exactly as a direct tap would; cancelling starts
                        // nothing.
                        handleOnClick(resource);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
            } else {
                handleOnClick(resource);
            }
        }
    }

    public void handleOnClick(int resource) {
        // Resources other than 0 and 1 do nothing.
        if (resource == 0) {
            showFirstMatchTip();
        } else if (resource == 1) {
            showFirstVideoMatchTip();
        }
    }

    private void showFirstMatchTip() {
        String firstMatch = PrefsStore.getString("first_match", "");
        String firstMatchShow = PrefsStore.getString("first_match_show", "");
        // The announcement shows only while its stored text is non-empty and has not yet been
        // marked as seen.
        if (!TextUtils.isEmpty(firstMatch) && !"1".equals(firstMatchShow)) {
            AnnounceDialog dialog = new AnnounceDialog(getContext());
            dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {

                @Override
                public void onConfirm() {
                    startVideoMatch();
                    // It is marked seen only on confirm, so a cancelled announcement appears again
                    // on the next tap.
                    PrefsStore.commitString("first_match_show", "1");
                }

                @Override
                public void cancel() {

                }
            });
            dialog.showWithContent(firstMatch, 0);
        } else {
            startVideoMatch();
        }
    }

    private void startVideoMatch() {
        // If the other search is still running, it is quit first, and the activity is opened from
        // doAfterAscTask once the quit succeeds.
        if (BoyVideoTalkSearchingActivity.isMatching) {
            // Set before execute so that the callback takes the video-quit branch.
            quittingAudio = false;
            new VideoMatchQuitTask(this).execute(new String[0]);
        } else {
            Intent boyMatchIntent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
            context.startActivity(boyMatchIntent);
        }
    }

    private void showFirstVideoMatchTip() {
        String firstVideoMatch = PrefsStore.getString("first_video_match", "");
        String firstVideoMatchShow = PrefsStore.getString("first_video_match_show", "");
        if (!TextUtils.isEmpty(firstVideoMatch) && !"1".equals(firstVideoMatchShow)) {
            AnnounceDialog dialog = new AnnounceDialog(getContext());
            dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {

                @Override
                public void onConfirm() {
                    startAudioMatch();
                    PrefsStore.commitString("first_video_match_show", "1");
                }

                @Override
                public void cancel() {

                }
            });
            dialog.showWithContent(firstVideoMatch, 1);
        } else {
            startAudioMatch();
        }
    }

    private void startAudioMatch() {
        if (BoySearchingActivity.pendingSearch) {
            // Set before execute so that the callback takes the audio-quit branch.
            quittingAudio = true;
            new AudioMatchQuitTask(this).execute(new String[0]);
        } else {
            Intent boyMatchIntent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
            context.startActivity(boyMatchIntent);
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // A null result matches neither branch, because instanceof is false for null, and is
        // ignored.
        if (baseBean instanceof BaseBean && !quittingAudio) {
            // On errno 0, the search flag is cleared before the activity opens, so the newly
            // opened search is not seen as a running one. Otherwise the result's content is shown
            // as a toast and nothing opens.
            if (baseBean.getErrno() == 0) {
                BoyVideoTalkSearchingActivity.isMatching = false;
                Intent boyMatchIntent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
                context.startActivity(boyMatchIntent);
            } else {
                ToastUtil2.showToast(baseBean.getContent());
            }
        } else if (baseBean instanceof BaseBean && quittingAudio) {
            if (baseBean.getErrno() == 0) {
                BoySearchingActivity.pendingSearch = false;
                Intent boyMatchIntent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
                context.startActivity(boyMatchIntent);
            } else {
                ToastUtil2.showToast(baseBean.getContent());
            }
        }
    }
}
