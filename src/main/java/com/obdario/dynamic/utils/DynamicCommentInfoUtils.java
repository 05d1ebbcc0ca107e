/*
 * Binds one comment row of a list adapter: the avatar, praise count and state, name, time, and
 * comment text. The text may contain emoji faces and a link to the user being replied to. A
 * FaceGifHelper, configured and started in the constructor, renders the text, and release stops
 * it. The two face getters are created on first use and reused for every row.
 */
package com.obdario.dynamic.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.CommentsInfo;

public class DynamicCommentInfoUtils implements View.OnClickListener, View.OnTouchListener{

    private Context context;
    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceImageGetter faceConfig;
    private FaceUtil.FaceImageGetter gifFaceConfig;

    public DynamicCommentInfoUtils(Context context) {
        this.context = context;
        // The helper is configured before its thread starts. Links are turned off, and GIF faces
        // follow the chat module's enabled switch.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.setTagMode(R.color.c_345950);
        faceGifHelper.startThread();
    }

    /**
     * A single getter is shared by all rows and reconfigured on each call. The default GIF face is
     * sized 27 by 27.
     */
    private FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }
        return gifFaceConfig;
    }

    public void bindComment(BaseViewHolder baseViewHolder, CommentsInfo dataBean) {
        ImageView comments_head = baseViewHolder.getView(R.id.comments_head);
        //用户头像
        if (!StringUtils2.isEmptyValue(dataBean.getAvatar())) {
            ImageLoadHelper.getInstance().display(context, (Object) dataBean.getAvatar(), comments_head);
        } else {
            // Clears any image left from a recycled row before showing the default header
            // background.
            comments_head.setImageDrawable(null);
            comments_head.setBackgroundResource(R.drawable.ms_common_def_header_square);
        }
        // An empty value or "0" shows no number. The text is always set, so a recycled row loses
        // its old count.
        if (StringUtils2.isNotEmptyValue(dataBean.getPraises()) && !"0".equals(dataBean.getPraises())) {
            baseViewHolder.setText(R.id.tv_blog_gift, dataBean.getPraises());
        }else{
            baseViewHolder.setText(R.id.tv_blog_gift, "");
        }
        // Only "1" gives the filled icon and the app colour. Any other value, including null,
        // gives the outline icon and grey.
        if ("1".equals(dataBean.getIs_praises())) {
            baseViewHolder.setImageResource(R.id.tv_blog_love, R.drawable.friend_icon_like2_select);
            baseViewHolder.setTextColor(R.id.tv_blog_gift, ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.common_app_color));
        } else {
            baseViewHolder.setImageResource(R.id.tv_blog_love, R.drawable.friend_icon_like2);
            baseViewHolder.setTextColor(R.id.tv_blog_gift, Color.parseColor("#898B8C"));
        }
        baseViewHolder.setText(R.id.comments_name, dataBean.getRemarkAndNickName())
                .setText(R.id.comments_time, StringUtils2.nullToEmpty(dataBean.getDateline()));
        String content = StringUtils2.nullToEmpty(dataBean.content);
        // When both the reply target's id and nickname are present, the text gets a reply prefix
        // with a tag element. The tag's url carries the target id (id 42 puts userid=42 in it) and
        // is followed by the display name and a colon before the content.
        if (StringUtils2.isNotEmptyValue(dataBean.replyto_userid) && StringUtils2.isNotEmptyValue(dataBean.replyto_nickname)) {
            content = "回复<tag url=\"obdario://userinfo?userid=" + dataBean.replyto_userid + "\">@"
                    + dataBean.getReplyToRemarkAndNickName()+ "</tag>:"
                    + StringUtils2.nullToEmpty(dataBean.content);
        }
        TextView tvDesc = baseViewHolder.getView(R.id.comments_content);
        // The comment id is passed along with the text, and the two getters render the static and
        // GIF faces in it.
        faceGifHelper.loadAndDisplayGif(dataBean.getId(), tvDesc, StringUtils2.nullToEmpty(content),
                getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
        // Lets the tag link in the reply prefix react to taps.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());


        // Registers these child ids so the adapter's child click and long-click listeners fire for
        // them. The praise list uses this path for avatar taps.
        baseViewHolder.addOnClickListener(R.id.comments_content);
        baseViewHolder.addOnLongClickListener(R.id.comments_content);
        baseViewHolder.addOnClickListener(R.id.comments_head);
        baseViewHolder.addOnClickListener(R.id.praise_layout);
    }

    /**
     * Shared like the GIF getter. For the default face, the size is 10sp converted to pixels on
     * each call.
     */
    private FaceUtil.FaceImageGetter getFaceConfig(FaceUtil.FaceType faceType) {
        if (faceConfig == null) {
            faceConfig = new FaceUtil.FaceImageGetter(false, true);
        }
        faceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            faceConfig.setFaceSize(DeviceInfoUtils.spToPx(context, 10.0F), DeviceInfoUtils.spToPx(context, 10.0F));
        }
        return faceConfig;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    public void release() {
        // Stops everything the helper was started to do in the constructor, then calls wakeUp on
        // it. The field itself stays set.
        if(faceGifHelper!=null){
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }
}
