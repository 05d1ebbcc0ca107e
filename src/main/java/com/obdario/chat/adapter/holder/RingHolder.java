/*
 * Caches a ring chat item's views: sender name, ring name and info text, a resend text, and the
 * container. The ring picture is held both as a plain image view and as an SVGA animation view.
 * Each view is found by id once, after the base setup.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;

public class RingHolder extends BaseChatViewHolder {

    public TextView sendUserNameTv;
    public ImageView ringImageIv;
    public TextView ringNameTv;
    public LinearLayout allLayout;
    public TextView ringInfoTv;
    public TextView reSendTv;
    public RensaVioSVGAImageView ringImageSvga;

    public RingHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        sendUserNameTv =  view.findViewById(R.id.sendUserName);
        ringImageIv = view.findViewById(R.id.ringImage);
        ringNameTv = view.findViewById(R.id.ringName);
        allLayout = view.findViewById(R.id.all_layout);
        ringInfoTv = view.findViewById(R.id.ringInfo);
        reSendTv = view.findViewById(R.id.reSend);
        ringImageSvga = view.findViewById(R.id.ringImageSVGA);
    }
}
