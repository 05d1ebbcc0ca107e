/*
 * A banner that shows a one-line tip chosen by a type code and, when tapped, opens a settings
 * screen. setType stores the code and sets the text at once, while the click listener reads the
 * stored code only at tap time, so the same code drives both the wording and the destination. A
 * tap on code "1" opens SystemSettingsActivity with the user's UserSet. Any other code opens a
 * call setting route or a web page, chosen by the user's charge_type, unless
 * CommonUtils.isLocationRequestDue() returns true. Every constructor chains to the three-argument
 * one, which inflates the layout.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.WebDomainUtil;
import com.obdario.R;
import com.obdario.cache.UserSettingsDao;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;
import com.obdario.view.activity.SystemSettingsActivity;

/**
 * 语音呼叫显示消息通知提示
 */
public class AudioCallTipView extends RelativeLayout {

    /**
     * Null until setType is called; a tap while it is null takes the non-"1" branch.
     */
    private String type;
    private Context context;
    private View rootView;
    private RelativeLayout settingLayout;
    private TextView contentText;
    public AudioCallTipView(@NonNull Context context) {
        this(context,null);
    }

    private void setContentView(String type) {
        // "1" gets the notification prompt; "2", "3" and "4" say that voice calls, video calls or
        // both are switched off; any other value, including null, falls back to the voice-off
        // text.
        if (!StringUtils2.isBlank(type) && "1".equals(type)) {
            if (contentText != null) {
                contentText.setText("点我打开消息通知，不错过任何消息");
            }
        }else if ("2".equals(type)){
            contentText.setText("接受语音呼叫已关闭，将不会收到呼叫来电");
        }else if ("3".equals(type)){
            contentText.setText("接受视频呼叫已关闭，将不会收到呼叫来电");
        }else if("4".equals(type)){
            contentText.setText("接受语音和视频呼叫已关闭，无法收到呼叫来电");
        }else {
            if (contentText != null) {
                contentText.setText("接受语音呼叫已关闭，将不会收到呼叫来电");
            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        setContentView(type);
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView(){
        // With this view as the root, the layout is attached as its children and the call returns
        // this view, so rootView is the banner itself.
        rootView = View.inflate(context, R.layout.nearby_set_notdisturb_headview,this);
        settingLayout = rootView.findViewById(R.id.rl_set_nodisturb);
        contentText = rootView.findViewById(R.id.content_tv);
        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils2.isBlank(type) && "1".equals(type)) {
                    // If no UserSet is stored for the logged-in user, a fresh default one is used,
                    // so the settings screen always receives the extra.
                    UserSet userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserLoginInfo().getUserid());
                    if (userSet == null) {
                        userSet = new UserSet();
                    }
                    Intent intent = new Intent(getContext(), SystemSettingsActivity.class);
                    intent.putExtra("userSet",userSet);
                    getContext().startActivity(intent);
                }else{
                    //语音呼叫提示
                    if(!CommonUtils.isLocationRequestDue()){
                        UserSet userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserLoginInfo().getUserid());
                        if(userSet==null) {
                            userSet = new UserSet();
                        }
                        // Prefixing with "" turns charge_type into text, so it is compared with
                        // "1" whatever its declared type.
                        if ("1".equals(""+userSet.charge_type)) {
                            NavigationHelper.handleUrl("obdario://call_msg_setting", getContext());
                        } else {
                            NavigationHelper.handleUrl("webview://https://m."+ WebDomainUtil.getWebsiteUrl()+"/callcharge/index.php", getContext());
                        }
                    }
                }
            }
        });
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before initView, because inflation there reads this field.
        this.context = context;
        initView();
    }
}
