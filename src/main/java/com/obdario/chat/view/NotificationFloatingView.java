/*
 * Banner that prompts the user to turn on off-site notifications. The constructor inflates its
 * layout into this view and wires the close button and the banner body to onClick. A close tap is
 * forwarded to the optional EventCallback with 1, and a body tap opens the overlay permission
 * settings. refreshTitle swaps the built-in title for configured text, and startShowAnimation
 * slides the banner down from above its own height.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.superbadge.TaskPermissionHelper;

/**
 * 消息列表顶部通知
 */
public class NotificationFloatingView extends FrameLayout implements View.OnClickListener {


    private RelativeLayout notificationLayout;
    private FrameLayout closeLayout;
    private TextView titleView;
    private EventCallback fastCallBack;

    public NotificationFloatingView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with this as parent attaches the layout and returns this view, so the layer type
        // below applies to the whole banner.
        View root = LayoutInflater.from(context).inflate(R.layout.notification_view_new,this);
        // A hardware layer lets the alpha and translation animation in startShowAnimation redraw
        // from a cached layer.
        root.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        initViews();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        notificationLayout = findViewById(R.id.rel_notification);
        notificationLayout.setOnClickListener(this);
        titleView = findViewById(R.id.top_message_title);
        // Built-in title shown until refreshTitle finds configured text.
        titleView.setText("开启站外通知，不漏掉任何消息");
    }

    /** Slides the tip in from above while fading it in. */
    public void startShowAnimation() {
        setAlpha(0f);
        // getHeight() is 0 before layout, so calling this before the view is measured gives only
        // the fade without the slide.
        setTranslationY(-getHeight());
        animate().alpha(1f).translationY(0f).setDuration(300).start();
    }

    public void refreshTitle(){
        // Expects getAfterBean() to be non-null; with no off-site config the current title is
        // kept, and a null text becomes an empty title.
        if (ApplicationBase.getAfterBean().getOff_site_conf()!=null){
            titleView.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_text()));
        }
    }

    public EventCallback getFastCallBack() {
        return fastCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                if (fastCallBack != null) {
                    // The callback is optional; with none set, a close tap does nothing inside
                    // this view, so the owner must hide it.
                    fastCallBack.onEvent(1, null);
                }
                break;
            case R.id.rel_notification:
                TaskPermissionHelper.getInstance().openOverlayPermissionSettings(getContext());
                break;
            default:
                break;
        }
    }

    public void setFastCallBack(EventCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
