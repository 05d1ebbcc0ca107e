/*
 * Shows an overlay telling the current user that another user likes them back. It shows both
 * avatars, a line with the other user's nickname highlighted, and a pulsing heart. A caller fills
 * it through bindBaseInfo or bindUserInfo, which store the other user's id on the send-message
 * button, load the avatars, set the text and start a looping scale animation. The animRunning flag
 * is shared by all of these: a heart pass only starts another while it is true. The send-message
 * and close buttons clear it and hide the view, and send-message also opens a chat screen for the
 * stored id.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MatchView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout matchLayout;
    private ImageView likeAnimView;
    private ImageView selfAvatarView;
    private ImageView otherAvatarView;
    private TextView matchTextView;
    private TextView sendMsgView;
    private ImageView closeView;

    /**
     * Controls the heart loop: startLikeAnimation only creates a new pass while this is true, so
     * clearing it lets the current 1800 ms pass finish and then stops.
     */
    private boolean animRunning;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Built once in the constructor and used by both avatar loads; RGB_565 drops the alpha channel
     * to use less bitmap memory, and one placeholder covers both loading and failure.
     */
    private DisplayImageOptions displayOptions = null;// 初始化图片缓存属性

    public MatchView(@NonNull Context context) {
        this(context, null);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.picture_default)// 加载中显示的图片
                .showImageOnFail(R.drawable.picture_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied; every id looked up below must exist in that layout or the listener
        // calls fail.
        View view = inflater.inflate(R.layout.matchview_layout, null);
        addView(view);
        matchLayout = view.findViewById(R.id.rl_match_layout);
        matchLayout.setOnClickListener(this);
        selfAvatarView = view.findViewById(R.id.iv_self);
        otherAvatarView = view.findViewById(R.id.iv_other);
        likeAnimView = view.findViewById(R.id.iv_like_anim);
        matchTextView = view.findViewById(R.id.tv_match);
        sendMsgView = view.findViewById(R.id.tv_send_msg);
        sendMsgView.setOnClickListener(this);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    public void bindBaseInfo(UserBaseInfo userBaseInfo) {
        if (userBaseInfo == null) {
            return;
        }
        // The other user's id is kept as the button's tag so onClick can read it later; a second
        // bind overwrites it.
        this.sendMsgView.setTag(userBaseInfo.getUserid());
        // A blank avatar is replaced by an empty string before loading, so the loader is given a
        // non-null URI.
        ImageLoader.getInstance().displayImage(StringUtil.isBlankOrNull(userBaseInfo.getAvatar()) ? "" : userBaseInfo.getAvatar(), otherAvatarView, displayOptions);
        ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(), selfAvatarView, displayOptions);
        String nickName = userBaseInfo.getNickname();
        // When the nickname is blank the text view keeps whatever it showed before.
        if (!StringUtil.isBlankOrNull(nickName)) {
            String matchStr = "你和 " + nickName + " 互相喜欢";
            SpannableStringBuilder builder = new SpannableStringBuilder(matchStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow));
            // The span starts at 3 because the prefix before the nickname is two characters plus a
            // space; for a four-character nickname it covers indices 3 to 7, exactly the name.
            builder.setSpan(foregroundColorSpan, 3, nickName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchTextView.setText(builder);
        }
        // The flag must be set before starting, otherwise startLikeAnimation returns at once
        // without animating.
        animRunning = true;
        startLikeAnimation();
    }

    /**
     * Same steps as bindBaseInfo, taking the id, avatar and nickname from a UserInfo instead.
     */
    public void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.sendMsgView.setTag(userInfo.getUserid());
        ImageLoader.getInstance().displayImage(StringUtil.isBlankOrNull(userInfo.getAvatar()) ? "" : userInfo.getAvatar(), otherAvatarView, displayOptions);
        ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUser().getAvatar(), selfAvatarView, displayOptions);
        String nickName = userInfo.getNickname();
        if (!StringUtil.isBlankOrNull(nickName)) {
            String matchStr = "你和 " + nickName + " 互相喜欢";
            SpannableStringBuilder builder = new SpannableStringBuilder(matchStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow));
            builder.setSpan(foregroundColorSpan, 3, nickName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchTextView.setText(builder);
        }
        animRunning = true;
        startLikeAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_msg:
                // Clearing the flag stops the heart loop after its current pass, since the view is
                // being hidden.
                animRunning = false;
                setVisibility(GONE);
                // Reads the id stored by the last bind; if no bind has run, the tag is null and
                // the chat screen receives a null userid extra.
                String userId = (String) sendMsgView.getTag();
                Intent intent = new Intent(context, NewChatActivity.class);
                intent.putExtra("userid", userId);
                context.startActivity(intent);
                break;
            case R.id.iv_close:
                animRunning = false;
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Runs one pass that scales the heart from 0.8 up to 1.2 and back to 0.8 over 1800 ms, then
     * calls itself from onAnimationEnd; each pass is a new animator, so the loop ends only when
     * animRunning is false as a pass finishes.
     */
    public void startLikeAnimation() {
        if (animRunning) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 1.2f, 0.8f);
            animator.setDuration(1800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The same animated value drives both axes so the image scales uniformly.
                    likeAnimView.setScaleX((Float) animation.getAnimatedValue());
                    likeAnimView.setScaleY((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startLikeAnimation();
                }
            });
            animator.start();
        }
    }

    /**
     * Lets a caller stop or allow the loop without hiding the view; setting true alone starts
     * nothing, a bind or startLikeAnimation must be called.
     */
    public void setAnimRunning(boolean animRunning) {
        this.animRunning = animRunning;
    }
}
