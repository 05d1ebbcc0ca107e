/*
 * Header view that shows an image and a tip text in the pull-down area and grows with the drag.
 * The drag callback sets the view's height to minHeight plus the offset. When a listener is set,
 * it maps the height between minHeight and maxHeight onto a 0 to 1 progress that drives both the
 * view's alpha and the listener. The state callback sets the tip text, shows or hides the view,
 * and starts or stops the listener. Several of the remaining interface methods have empty bodies
 * or return constants.
 */
package com.obdario.starwish.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.callback.PlaybackCallback;
import com.scwang.smartrefresh.layout.b.g_2;
import com.scwang.smartrefresh.layout.b.i;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.b;

public class FullImageView extends RelativeLayout implements g_2 {

    private ImageView imageView;
    private TextView tipsText;
    private PlaybackCallback listener;

    /**
     * Converted from dp once per instance through ApplicationBase.instance, so that must already
     * be set. Progress is measured across the 200 to 250 dp band.
     */
    private int minHeight = DensityUtils.dp2px(ApplicationBase.instance, 200);
    private int maxHeight = DensityUtils.dp2px(ApplicationBase.instance, 250);

    public FullImageView(Context context) {
        super(context);
        initView(context);
    }

    public FullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_full_image,this);
        imageView = findViewById(R.id.iv_image);
        tipsText = findViewById(com.zq.ms.R.id.tv_tips);
    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        // CommonFullRefresh.moveHeaderTo moves headers only for b.b and b.c, so for b.f it leaves
        // this view in place, and the height comes from the drag callback instead.
        return b.f;
    }

    public void setOnFullListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    @Override
    public void a(@NonNull i kernel, int height, int maxDragHeight) {
        // Hidden on attach; the PullDownToRefresh state makes it visible again.
        setVisibility(View.GONE);
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        // Example at density 3: minHeight 600 and maxHeight 750 px, so offset 30 gives height 630
        // and progress 30 / 150 = 0.2. Alpha becomes 0.2 and the listener gets 0.8. A negative
        // offset gives a negative progress.
        lp.height = minHeight + offset;
        this.setLayoutParams(lp);

        if(listener != null){
            float progress;
            if(lp.height < maxHeight){
                progress = (lp.height-minHeight) / (float)(maxHeight - minHeight);
            }else{
                progress = 1;
            }
            // The listener gets the inverse: 1 at minHeight and 0 from maxHeight up. Alpha only
            // changes when a listener is set.
            listener.onProgress(1 - progress);
            this.setAlpha(progress);
        }
    }

    @Override
    public void a(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState){
            case ReleaseToRefresh:
                tipsText.setText("继续下拉有惊喜");
                break;
            case ReleaseToTwoLevel:
                tipsText.setText("松手得惊喜");
                break;
            case PullDownToRefresh:
                tipsText.setText("下拉更新");
                setVisibility(View.VISIBLE);
                break;
            case Refreshing:
                tipsText.setText("更新中");
                break;
            case TwoLevelReleased:
                tipsText.setText("");
                // The listener is checked when the 500 ms delay ends, not when the callback is
                // posted.
                postDelayed(() -> {
                    if (listener != null) {
                        listener.onStart();
                    }
                }, 500);
                break;
            case None:
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onStop();
                }
                break;
        }
    }

    public void loadImage(String url, int height){
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The image takes the real screen width and the caller's height before the URL is handed
        // to ImageLoadHelper.
        lp.width = CommonUtils.getRealScreenWidth();
        lp.height = height;
        imageView.setLayoutParams(lp);
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(),(Object) url,imageView,0);
    }

    @Override
    public int a(@NonNull j refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public void b(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull j refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean a() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
