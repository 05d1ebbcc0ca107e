/*
 * Shows two live video areas for a PK session, a main anchor picture and a vice anchor picture,
 * each of which can be drawn either as a TextureView or as a RelativeLayout container, all
 * inflated from one layout in the constructor. setupPkLayout gives both areas the same height and
 * top offset, stores pkId and viceAnchorFlag, and shows a waiting tip. refreshViceAnchor later
 * hides the tip and picks which vice surface to show from those stored values, so it should be
 * called after setupPkLayout. resetAnchorFullHeight and showAnchorOnly return to a single anchor
 * picture.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.stream.mode.BeautifyMode;

public class LivePkLayout extends LinearLayout {

    /**
     * The TextureView and its container are two ways of showing the main picture. setupPkLayout
     * decides which one is visible from BeautifyMode and viceAnchorFlag.
     */
    private TextureView                  anchorView;
    private RelativeLayout               anchorContainer;
    private TextureView                  viceAnchorView;
    private RelativeLayout               viceAnchorContainer;
    private RelativeLayout               viceAnchorLayout;
    private TextView                     viceAnchorTips;
    private Context                      context;
    /**
     * Written only by setupPkLayout and read by the delayed runnable in refreshViceAnchor. Until
     * setupPkLayout runs, pkId is null and the flag is false.
     */
    private       String    pkId;
    private       boolean   viceAnchorFlag;            // pk相关


    public LivePkLayout(@NonNull Context context) {
        this(context, null);
    }

    public LivePkLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the children directly. The ids are looked up once
        // here, and every other method assumes the lookups succeeded.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_pk, this);
        anchorView = view.findViewById(R.id.pk_anchor_view);
        anchorContainer = view.findViewById(R.id.pk_anchor_view_contain);
        viceAnchorView = view.findViewById(R.id.pk_vice_anchor_view);
        viceAnchorContainer = view.findViewById(R.id.pk_vice_anchor_view_contain);
        viceAnchorTips = view.findViewById(R.id.tv_vice_anchor_tips);
        viceAnchorLayout = view.findViewById(R.id.rl_vice_anchor);
    }


    /**
     * 延迟刷新副播画面的显示状态
     */
    public void refreshViceAnchor() {
        // Runs on the UI thread after 200 ms. pkId and viceAnchorFlag are read when it runs, not
        // when it is posted.
        postDelayed(() -> {
            viceAnchorLayout.setVisibility(VISIBLE);
            viceAnchorTips.setVisibility(GONE);
            // Advanced mode with the flag set shows the container and makes the TextureView
            // INVISIBLE, so it keeps its layout space. In every other case the TextureView shows
            // and the container is hidden.
            if (BeautifyMode.isAdvanced(pkId) && viceAnchorFlag) {
                viceAnchorView.setVisibility(INVISIBLE);
                viceAnchorContainer.setVisibility(VISIBLE);
            } else {
                viceAnchorView.setVisibility(VISIBLE);
                viceAnchorContainer.setVisibility(INVISIBLE);
            }
        }, 200);
    }

    /**
     * 主播画面重置为全屏高度，并隐藏副播区域
     */
    public void resetAnchorFullHeight() {
        anchorView.setVisibility(VISIBLE);
        viceAnchorLayout.setVisibility(GONE);
        // The cast needs LinearLayout params. MATCH_PARENT and a zero top margin undo the sizing
        // done by setupPkLayout or applyLayoutSize.
        LinearLayout.LayoutParams params1 = (LayoutParams) anchorView.getLayoutParams();
        params1.height = LayoutParams.MATCH_PARENT;
        params1.topMargin = 0;
        anchorView.setLayoutParams(params1);
    }

    public TextureView getPkAnchorView() {
        return anchorView;
    }

    public RelativeLayout getPkAnchorViewContain() {
        return anchorContainer;
    }

    public TextureView getPkViceAnchorView() {
        return viceAnchorView;
    }

    public RelativeLayout getPkViceAnchorViewContain() {
        return viceAnchorContainer;
    }

    public void applyLayoutSize(boolean isAnchor) {
        // Top offset is 116dp plus the status bar. For example, at density 3 with a 72px status
        // bar: 348 + 72 = 420px.
        int top = DensityUtils.dpToPx(context, 116) + DeviceInfoUtils.getStatusBarHeight();
        // Half the screen width times 1.6, for example 1080px wide gives 540 * 1.6 = 864px. The
        // vice area is always resized and the anchor picture only when isAnchor is true; unlike
        // setupPkLayout, the anchor container and stored state are left untouched.
        int height = (int) (ApplicationBase.screenWidth / 2 * 1.6);
        LinearLayout.LayoutParams params2 = (LayoutParams) viceAnchorLayout.getLayoutParams();
        params2.height = height;
        params2.topMargin = top;
        viceAnchorLayout.setLayoutParams(params2);
        if (isAnchor) {
            LinearLayout.LayoutParams params1 = (LayoutParams) anchorView.getLayoutParams();
            params1.height = height;
            params1.topMargin = top;
            anchorView.setLayoutParams(params1);
        }
    }

    /**
     * Changes visibility only; sizes set earlier stay as they were.
     */
    public void showAnchorOnly() {
        anchorView.setVisibility(VISIBLE);
        viceAnchorLayout.setVisibility(GONE);
    }


    public void setupPkLayout(boolean isAnchor, boolean viceAnchorFlag, String pkId) {
        this.pkId = pkId;
        this.viceAnchorFlag = viceAnchorFlag;
        int top = DensityUtils.dpToPx(context, 116) + DeviceInfoUtils.getStatusBarHeight();
        // Same top offset as applyLayoutSize, but the height comes from the real screen width and
        // LiveActivityRouter.SCREEN_RATIO.
        int height = (int) (CommonUtils.getRealScreenWidth() / 2 * LiveActivityRouter.SCREEN_RATIO);
        LinearLayout.LayoutParams params2 = (LayoutParams) viceAnchorLayout.getLayoutParams();
        params2.height = height;
        params2.topMargin = top;
        viceAnchorLayout.setLayoutParams(params2);
        // Only the anchor side resizes its own picture and its container.
        if (isAnchor) {
            LinearLayout.LayoutParams params1 = (LayoutParams) anchorView.getLayoutParams();
            params1.height = height;
            params1.topMargin = top;
            anchorView.setLayoutParams(params1);

            LinearLayout.LayoutParams params0 = (LayoutParams) anchorContainer.getLayoutParams();
            params0.height = height;
            params0.topMargin = top;
            anchorContainer.setLayoutParams(params0);
        }
        // Both vice surfaces start INVISIBLE behind the tip until refreshViceAnchor swaps them in.
        viceAnchorLayout.setVisibility(VISIBLE);
        viceAnchorTips.setVisibility(VISIBLE);

        viceAnchorView.setVisibility(INVISIBLE);
        viceAnchorContainer.setVisibility(INVISIBLE);
        // The tip names the side being connected: the vice anchor when the flag is true, the main
        // anchor otherwise.
        viceAnchorTips.setText(viceAnchorFlag ? "正在与副播建立PK画面..." : "正在与主播建立PK画面...");
        // In advanced mode without the flag, the main picture moves to the container and the
        // TextureView is GONE. In other cases the anchor's visibility is left as it was.
        if (BeautifyMode.isAdvanced(pkId) && !viceAnchorFlag) {
            anchorContainer.setVisibility(VISIBLE);
            anchorView.setVisibility(GONE);
        }
    }



}
