/*
 * Shows a tip card whose title and content come from a FreeConfig parsed from JSON. Its close
 * button hides the card and clears the free config string on the current call data.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.R;
import com.obdario.chat.model.bean.FreeConfig;

/**
 * 显示免费服务tips的View
 */
public class FreeConfigTipsView extends RelativeLayout {

    private TextView titleText;

    private TextView contentText;


    public FreeConfigTipsView(Context context) {
        this(context, null);
    }

    public FreeConfigTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeConfigTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_free_config_tips, this);
        // The title view is looked up by the tv_time id, and the content view by an id from
        // com.zq.ms.R.
        titleText = (TextView) findViewById(R.id.tv_time);
        contentText = (TextView) findViewById(com.zq.ms.R.id.tv_tips);
        // Clearing free_config to an empty string happens before hiding; when there is no current
        // call, the button only hides the card.
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            ObdarioAVCData obdarioAVCData = AVChatManager.getInstance().getCurrentCallData();
            if (obdarioAVCData != null) {
                obdarioAVCData.setFree_config("");
            }
            setVisibility(View.GONE);
        });
    }
    /**
     * Blank input hides the card. If parsing returns null, the visibility stays as it was; a
     * missing title or content becomes empty text rather than null.
     */
    public void setData(String json){
        if(StringUtils2.isBlank(json)){
            setVisibility(View.GONE);
            return;
        }
        GsonParser gsonParser = new GsonParser();
        FreeConfig freeConfig = gsonParser.fromJson(json, FreeConfig.class);
        if (freeConfig != null) {
            titleText.setText(StringUtils2.nullToEmpty(freeConfig.getTitle()));
            contentText.setText(StringUtils2.nullToEmpty(freeConfig.getContent()));
            setVisibility(View.VISIBLE);
        }
    }
}
