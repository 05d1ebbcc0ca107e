/*
 * Holds two AvatarFrameLoadViews from its inflated layout and sends each load call to one of them,
 * chosen by the method name. Frames always load at normal priority. setFrameSize gives both views
 * the same dp size, while setFrameMargin moves only the user view.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;

public class CpAvatarFrameView extends FrameLayout {
    private AvatarFrameLoadView userAvatarView;
    private AvatarFrameLoadView meAvatarView;

    public CpAvatarFrameView(@NonNull Context context) {
        this(context, null);
    }

    public CpAvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpAvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_cp_avatar_frame, this);
        findViews();
    }

    /**
     * Runs after inflation; if either id is missing from view_cp_avatar_frame, the matching load
     * methods fail with NullPointerException.
     */
    private void findViews() {
        userAvatarView = findViewById(R.id.cp_user_avatar_iv);
        meAvatarView = findViewById(R.id.cp_me_avatar_iv);
    }

    public void loadUserAvatar(String avatar) {
        this.userAvatarView.loadAvatar(avatar);
    }

    public void loadMeAvatar(String avatar) {
        this.meAvatarView.loadAvatar(avatar);
    }


    /**
     * Uses the two-argument loadFrame, so frames in this view never use the high-priority loader.
     */
    public void loadUserFrame(String imgUrl, String svgaUrl) {
        this.userAvatarView.loadFrame(imgUrl, svgaUrl);
    }

    public void loadMeFrame(String imgUrl, String svgaUrl) {
        this.meAvatarView.loadFrame(imgUrl, svgaUrl);
    }


    /**
     * margin is in dp and becomes a start margin, which flips side in right-to-left layouts. The
     * cast requires the user view's parent to be a RelativeLayout; any other parent throws
     * ClassCastException.
     */
    public void setFrameMargin(int margin) {
        int marginInt = DensityUtils.dpToPx(getContext(), margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userAvatarView.getLayoutParams();
        layoutParams.setMarginStart(marginInt);
        userAvatarView.setLayoutParams(layoutParams);
    }

    /**
     * Both views get the same dp square and an avatar 16 dp smaller; for example, 50 gives 50 dp
     * views with avatars of dpToPx(34) pixels.
     */
    public void setFrameSize(int frameSize) {
        int width = DensityUtils.dpToPx(getContext(), frameSize);
        ViewGroup.LayoutParams layoutParams = meAvatarView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        meAvatarView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = userAvatarView.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = width;
        userAvatarView.setLayoutParams(layoutParams2);
        int avatarSize = DensityUtils.dpToPx(getContext(), frameSize - 16);
        meAvatarView.setAvatarSize(avatarSize);
        userAvatarView.setAvatarSize(avatarSize);
    }


    /**
     * Each child is checked and released on its own, so a missing one does not stop the other.
     */
    public void release() {
        if (userAvatarView != null) {
            userAvatarView.release();
        }
        if (meAvatarView != null) {
            meAvatarView.release();
        }
    }
}
