/*
 * Banner at the top of the message list asking the user to enable notifications. The constructor
 * inflates the layout, wires clicks, and picks title and body text once from the app config,
 * falling back to built-in strings. A close tap logs an analytics event and forwards 2 to the
 * optional EventCallback; a body tap calls DeviceInfoUtils.initHelper and logs a different event.
 * No method changes the texts after construction.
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
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;

/**
 * 消息列表顶部通知
 */
public class NotificationView extends FrameLayout implements View.OnClickListener {


    private RelativeLayout notificationLayout;
    private FrameLayout closeLayout;
    private TextView titleView;
    private TextView bodyView;
    private EventCallback fastCallBack;

    public NotificationView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with this as parent returns this view, so the hardware layer covers the whole
        // banner.
        View root = LayoutInflater.from(context).inflate(R.layout.notification_view,this);
        root.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        initViews();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        notificationLayout = findViewById(R.id.rel_notification);
        notificationLayout.setOnClickListener(this);
        titleView = findViewById(R.id.top_message_title);
        bodyView = findViewById(R.id.top_message_body);
        // Title and body fall back independently: a missing config or a blank value for one field
        // uses its built-in string without affecting the other.
        if(ApplicationBase.getAfterBean()!= null && !StringUtils2.isBlank(ApplicationBase.getAfterBean().getOpen_notice_title())){
            titleView.setText(ApplicationBase.getAfterBean().getOpen_notice_title());
        }else{
            titleView.setText("打开通知，软件退后台也能收消息");
        }
        if(ApplicationBase.getAfterBean()!= null && !StringUtils2.isBlank(ApplicationBase.getAfterBean().getOpen_notice_subtitle())){
            bodyView.setText(ApplicationBase.getAfterBean().getOpen_notice_subtitle());
        }else{
            bodyView.setText("交友成功率提高10倍");
        }
    }

    public EventCallback getFastCallBack() {
        return fastCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                // The event is logged before the callback check, so a close tap is counted even
                // when no callback is set.
                AnalyticsHelper.onEvent(AnalyticsHelper.messagesClose);
                if (fastCallBack != null) {
                    // Passes 2, where the floating variant passes 1, so one callback can tell the
                    // two banners apart.
                    fastCallBack.onEvent(2, null);
                }
                break;
            case R.id.rel_notification:
                // The body tap uses the tapped view's context and, unlike close, does not notify
                // the callback.
                DeviceInfoUtils.initHelper(v.getContext());
                AnalyticsHelper.onEvent(AnalyticsHelper.messagesOpen);
                break;
            default:
                break;
        }
    }

    public void setFastCallBack(EventCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
