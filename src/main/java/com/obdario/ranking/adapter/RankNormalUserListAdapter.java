/*
 * Binds ranked users into list rows, filling the rank number, avatar, signature, description,
 * name, age, gender badge, nobility and medal icons, an optional animated ring image and a
 * voice-signature control. convert does the full bind of a row. convertPayloads handles the
 * REFRESH_AUDIO_PLAY payload by toggling only the play and playing icons. Both compare the row's
 * adapter position with playingPosition, which the host sets through setPlayingPosition; -1
 * matches no row. Tapping the ring image opens RingInfoActivity, and taps on the voice layout
 * reach the host as adapter child clicks.
 */
package com.obdario.ranking.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.TextUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.user.model.UserInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RankNormalUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {

    /**
     * Payload key for a partial rebind: convertPayloads only updates the voice play icons and
     * animation, and leaves the rest of the row untouched.
     */
    public static final String REFRESH_AUDIO_PLAY = "REFRESH_AUDIO_PLAY";

    /**
     * Maps a medal id to its image URL; filled once in the constructor and read for every row, so
     * medal changes after construction are not seen.
     */
    private Map<String, String> medalImageMap = null;
    /**
     * 正在播放语音位置
     */
    private int playingPosition = -1;

    public RankNormalUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
        // Built here, before any row binds, so convert can look up medal images without parsing
        // server info per row.
        medalImageMap = new ServerInfoParser().getMedalIcons();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final RankingUser item) {
        // Adapter position, not the data index; it is used for the rank text, the corner
        // background and the playing check.
        final int position = helper.getAdapterPosition();
        // The rank shown is the adapter position plus three, e.g. adapter position 1 shows "4" and
        // position 5 shows "8".
        helper.setText(R.id.textNumber, String.valueOf(position + 3));
        helper.setText(R.id.textViewDesc, item.getSigntext());
        helper.setText(R.id.textViewPoint, item.getDescription());
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageMedal = helper.getView(R.id.medal_img);
        ImageView imageLeft = helper.getView(R.id.imageIconLeft);
        ImageView imageRight = helper.getView(R.id.imageIconRight);
        ImageLoadHelper.getInstance().load2(item.getAvatar(), imageView);
        RelativeLayout rootView = helper.getView(R.id.rootView);


        // Only adapter position 1 gets the top-rounded background; every other position gets the
        // normal one, which also resets recycled views.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        } else {
            rootView.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }


        //svga头像生成
        RensaVioSVGAImageView rensaVioSVGAImageView = helper.getView(R.id.svgaImage);
        // Hidden first so a recycled view that showed a ring does not keep it when this row has
        // none.
        rensaVioSVGAImageView.setVisibility(View.GONE);


        // The ring image is shown only when the user has a ring, and its dynamic image is handed
        // to SvgaManager to play in this view.
        if (item != null && item.getRing() != null) {
            rensaVioSVGAImageView.setVisibility(View.VISIBLE);
            rensaVioSVGAImageView.setInterceptDetachedFromWindow(true);
            SvgaManager.getInstance().showSvgaImage(rensaVioSVGAImageView.getContext(), item.getRing().getImage_dynamic(), rensaVioSVGAImageView);
        } else {
            rensaVioSVGAImageView.setVisibility(View.GONE);
        }

        // The listener is set for every row, but it does nothing unless the row's user has a ring.
        rensaVioSVGAImageView.setOnClickListener(v -> {
            if (item != null && item.getRing() != null) {
                String userId = StringUtils2.nullToEmpty(item.getUserid());
                String nickName = StringUtils2.nullToEmpty(item.getNickname());
                String sex = StringUtils2.nullToEmpty(item.getGender());
                MsUserInfoBean userInfo = ApplicationBase.userInfo;

                // Another user's ring, or no logged-in user or a blank id, opens the ring page
                // with this row's nickname, user id and gender.
                if (userInfo == null || StringUtils2.isBlank(userInfo.getUserid()) || !ApplicationBase.userInfo.getUserid().equals(userId)) {
                    //跳转
                    RingBuilderBean ringBuilderBean = new RingBuilderBean("1", item.getRing().getRid(), item.getRing().getOid(), "", "", true, "9",
                            nickName, userId, sex);
                    RingInfoActivity.startFromBuilder(v.getContext(), ringBuilderBean);
                } else {
                    // The logged-in user's own ring opens with an empty nickname and sex "0"; only
                    // the user id is passed.
                    RingBuilderBean ringBuilderBean = new RingBuilderBean("1", item.getRing().getRid(), item.getRing().getOid(), "", "", true, "9",
                            "", userId, "0");
                    RingInfoActivity.startFromBuilder(v.getContext(), ringBuilderBean);
                }
            }

        });

        TextView nickName_Tv = helper.getView(R.id.textViewName);
        TextView age = helper.getView(com.zq.ms.R.id.tv_user_age);
        nickName_Tv.setText(item.getNickname());
        age.setText(item.getAge());


        // The certificate badge shows only when avatar_verify is exactly "1"; null or any other
        // value hides it.
        if ("1".equals(item.getAvatar_verify())) {
            imageMedal.setVisibility(View.VISIBLE);
            imageMedal.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
        } else {
            imageMedal.setVisibility(View.GONE);
        }

        // Only a gender equal to UserInfo.MAN gets the male styling; null, empty or any other
        // value gets the female background and icon.
        boolean isOne = UserInfo.MAN.equals(item.getGender());
        LinearLayout ll_user_sex = helper.getView(com.zq.ms.R.id.ll_user_sex);
        //性别
        ImageView sex_iv = helper.getView(com.zq.ms.R.id.sex_iv);
        ll_user_sex.setBackgroundResource(isOne ? R.drawable.userinfo_man_bg : R.drawable.userinfo_women_bg);
        sex_iv.setBackgroundResource(isOne ? R.drawable.gender_male_icon : R.drawable.gender_female_icon);


        /***************贵族等级***********************************/
        String resName = CommonUtils.resolveLocationName(item.getNobility_level());
        // The nobility icon shows only when the level resolves to a non-empty name, which is then
        // loaded like an image URL.
        if (StringUtils2.isNotEmpty(resName)) {
            imageRight.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().load2(resName, imageRight);
        } else {
            imageRight.setVisibility(View.GONE);
        }

        /***************勋章***********************************/
        if (ObjectChecks.isNotEmpty(medalImageMap) && ObjectChecks.isNotEmpty(item.getMedal_id())) {
            // Only the first medal id is shown; an id missing from the map gives a null URL to the
            // loader.
            String medalUrl = medalImageMap.get(item.getMedal_id().get(0));
            imageLeft.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().load2(medalUrl, imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
            // Clearing the bitmap stops a recycled view from showing the previous user's medal.
            imageLeft.setImageBitmap(null);
        }

        /********************语音签名******************************************************************************/
        RelativeLayout layout = helper.getView(R.id.audioSignLayout);
        String duration = item.getDuration();
        // Duration must be an integer string; null or empty counts as 0. For example "15" shows
        // the voice layout and "0" hides it.
        boolean isVisible = Integer.parseInt(TextUtil.isEmpty(duration) ? "0" : duration) != 0;
        layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(isVisible ? v -> {  } : null);
        TextUtil.isEmpty(item.getDuration());
        // The duration is put into the formatted voice text even when the layout is hidden.
        helper.setText(R.id.audioSignTextView, mContext.getString(R.string.format_audio_sign_text, item.getDuration()));
        ImageView playingImage = helper.getView(R.id.playingImageView);
        ImageView playImage = helper.getView(R.id.playImageView);
        // A row plays only when its adapter position equals playingPosition, so the default -1
        // shows every row as stopped.
        boolean play = playingPosition == position;
        playingImage.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
        // The playing view's background must be an animation drawable; it runs only on the playing
        // row and is stopped on the others.
        AnimationDrawable animationDrawable = (AnimationDrawable) playingImage.getBackground();
        if (play) {
            animationDrawable.start();
            playImage.setVisibility(View.INVISIBLE);
        } else {
            animationDrawable.stop();
            playImage.setVisibility(View.VISIBLE);
        }

        // Registers the voice layout for adapter child clicks, so the host gets the tap and
        // decides which position plays.
        helper.addOnClickListener(R.id.audioSignLayout);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, RankingUser item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Each payload is read as a String; keys other than REFRESH_AUDIO_PLAY are ignored.
        Iterator it = payloads.iterator();
        while (it.hasNext()) {
            String payload = (String) it.next();
            switch (payload) {
                case REFRESH_AUDIO_PLAY:
                    Logger2.log(TAG, "语音播放", "getAdapterPosition:" + helper.getAdapterPosition());
                    // Same rule as in convert: the playing icon and animation show only when this
                    // adapter position equals playingPosition.
                    boolean play = playingPosition == helper.getAdapterPosition();
                    ImageView playingImage = helper.getView(R.id.playingImageView);
                    ImageView playImage = helper.getView(R.id.playImageView);
                    playingImage.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
                    playImage.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingImage.getBackground();
                    Logger2.log(TAG, "语音播放", "mPlayingPosition:" + playingPosition + ",play:" + play);
                    if (play) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                    break;
            }
        }
    }

    private boolean isNonZeroValue(String value) {
        if (StringUtils2.isBlank(value)) {
            return false;
        }
        return !"0".equals(value);
    }


    /**
     * Only stores the value; rows change after they are rebound, e.g. through notifyItemChanged
     * with REFRESH_AUDIO_PLAY for the old and new positions.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * 获取语音当前播放位置
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
}
