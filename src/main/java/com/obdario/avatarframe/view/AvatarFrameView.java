/*
 * Wraps a single AvatarFrameLoadView found in its inflated layout and forwards avatar, frame and
 * release calls to it unchanged. The lookup needs the layout in place, so the constructor runs
 * findViews only after inflation. setFrameSize holds the only logic of its own: it sizes the child
 * in dp and makes the avatar inside it 16 dp smaller.
 */
package com.obdario.avatarframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;

public class AvatarFrameView extends FrameLayout {
    AvatarFrameLoadView avatarLoadView;

    public AvatarFrameView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_avatar_frame, this);
        findViews();
    }

    private void findViews() {
        avatarLoadView = findViewById(R.id.user_avatar_iv);
    }

    public void loadAvatar(String avatarUrl) {
        this.avatarLoadView.loadAvatar(avatarUrl);
    }

    public void loadFrame(String imgUrl, String svgaUrl, boolean highPriority) {
        this.avatarLoadView.loadFrame(imgUrl, svgaUrl, highPriority);
    }

    public void loadFrame(String imgUrl, String svgaUrl) {
        this.avatarLoadView.loadFrame(imgUrl, svgaUrl);
    }

    /**
     * frameSize is in dp. For example, 60 makes the child 60 dp square and passes dpToPx(44) to
     * setAvatarSize, which applies it as pixels and leaves 16 dp of the width for the frame.
     */
    public void setFrameSize(int frameSize) {
        int width = DensityUtils.dpToPx(getContext(), frameSize);
        ViewGroup.LayoutParams layoutParams = avatarLoadView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        avatarLoadView.setLayoutParams(layoutParams);
        int avatarSize = DensityUtils.dpToPx(getContext(), frameSize - 16);
        avatarLoadView.setAvatarSize(avatarSize);
    }

    /**
     * avatarLoadView is null only if the layout lacks that id; the check stops release from
     * throwing in that case.
     */
    public void release() {
        if (avatarLoadView != null) {
            avatarLoadView.release();
        }
    }
}
