/*
 * Binds notification rows for blog activity: avatar, picture, name, time, a like marker and the
 * notice text. The text is rendered through FaceGifHelper so that emoji, GIF faces and an @-reply
 * link appear inline. Clicks on the avatar and the picture are registered as child clicks of the
 * base adapter, while taps and long presses on the text go to the EventCallback. The constructor
 * starts the helper's thread and release stops it. Both face getters are created once and reused
 * for every row.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

/**
 * 动态通知列表适配器
 */
public class NoticeListAdapter extends BaseQuickAdapter<BlogNoticeEntity, BaseViewHolder> {

    /**
     * Receives event 1 with the notice for a text tap, and event 3 with the row layout for a long
     * press.
     */
    private EventCallback clickListener;
    /**
     * Passed to the avatar display call. The constructor replaces the default of 10 with 5 dp
     * converted to pixels.
     */
    private int avatarSize = 10;

    /**
     * Created lazily and shared by all rows; each bind sets the face type again before use.
     */
    private FaceUtil.FaceImageGetter face;
    private FaceUtil.FaceImageGetter gifFace;
    private FaceGifHelper faceGifHelper;     //文字、表情显示帮助类

    /**
     * @param layoutResId   item布局的资源ID
     * @param data          适配器数据
     * @param clickListener 点击事件监听
     */
    public NoticeListAdapter(Context context, int layoutResId, @Nullable List<BlogNoticeEntity> data, EventCallback clickListener) {
        super(layoutResId, data);
        avatarSize = DensityUtils.dpToPx(ApplicationBase.instance, 5);
        this.clickListener = clickListener;
        faceGifHelper = new FaceGifHelper(context);
        // GIF faces are shown only when the chat module is enabled.
        faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setTagMode(R.color.common_app_color);
        // The helper's thread keeps running until release is called.
        faceGifHelper.startThread();
    }

    /**
     * Reuses one getter and sets the type again on each call. The 27x27 size is applied only for
     * the default GIF face; other types keep whatever size was set before.
     */
    private FaceUtil.FaceImageGetter getGifFace(FaceUtil.FaceType faceType) {
        if (gifFace == null) {
            gifFace = new FaceUtil.FaceImageGetter(false);
        }
        gifFace.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFace.setFaceSize(27, 27);
        }
        return gifFace;
    }


    @Override
    protected void convert(BaseViewHolder helper, BlogNoticeEntity item) {

        ImageView userAvatar = helper.getView(R.id.image_left);
        ImageView userPhotoItem = helper.getView(R.id.image_right);
        ImageView imageLike = helper.getView(R.id.image_like);
        ImageView imageAuth = helper.getView(R.id.comments_auth);

        final TextView contentTextView = helper.getView(R.id.text_context);
        TextView line = helper.getView(R.id.line);
        helper.addOnClickListener(R.id.image_left);
        helper.addOnClickListener(R.id.image_right);

        // The divider is hidden only when the adapter position equals the data count. Every other
        // row sets it visible again, which matters because rows are recycled.
        if (helper.getAdapterPosition() == mData.size()) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        ImageLoadHelper.getInstance().display(GlobalConfig.appContext, item.getAvatar(), userAvatar, avatarSize);
        ImageLoadHelper.getInstance().displayWithPlaceholderAndListener(GlobalConfig.appContext, item.getPicture(), userPhotoItem, R.drawable.common_def_image_default, null);

        // Only type 1 shows the like icon. Visibility is set both ways because rows are recycled.
        if (1 == item.type) {
            imageLike.setVisibility(View.VISIBLE);
        } else {
            imageLike.setVisibility(View.GONE);
        }

        helper.setText(R.id.text_name, item.getRemarkAndNickName());
        helper.setText(R.id.text_time, item.dateline);
        String contentStr;
        if (StringUtils2.isNotEmptyValue(item.replyto_userid) && StringUtils2.isNotEmptyValue(item.replyto_nickname)) {
            contentStr = "回复<tag url=\"obdario://userinfo?userid=" + item.replyto_userid + "\">@" +
                    item.getReplyToRemarkAndNickName() + "</tag>:" + StringUtils2.nullToEmpty(item.content);

            contentTextView.setVisibility(View.VISIBLE);
        } else {
            contentStr = StringUtils2.nullToEmpty(item.content);
            // Without a reply, the view is hidden only when getContent is empty. The plain setText
            // is followed by loadAndDisplayGif on the same view.
            if (com.obdario.common.util.StringUtils2.isNotEmpty(item.getContent())) {
                contentTextView.setText(item.content);
                contentTextView.setVisibility(View.VISIBLE);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }

        // A tap counts as a click only when no text is selected, meaning both selection ends are
        // -1.
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "Textview Click listener ");
                // 如果是文本选择模式，不做其他处理
                if (contentTextView.getSelectionStart() == -1 && contentTextView.getSelectionEnd() == -1) {
                    if (item != null) {
                        clickListener.onEvent(1, item);
                    }
                }
            }
        });

        final View itemLayout = helper.getView(R.id.item_layout);
        // The row layout carries its notice as a tag, so the long-press receiver can read the
        // notice from the view it is given.
        itemLayout.setTag(item);
        contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onEvent(3, itemLayout);
                }
                // Returning true consumes the long press, so the tap handler does not fire as
                // well.
                return true;
            }
        });

        // Passes the notice id, the built text and the two shared face getters, each freshly set
        // to its default face type.
        faceGifHelper.loadAndDisplayGif(item.getId(), contentTextView, StringUtils2.nullToEmpty(contentStr),
                getFace(FaceUtil.FaceType.DefaultFace), getGifFace(FaceUtil.FaceType.DefaultGifFace),
                true);
    }

    /**
     * Same reuse as getGifFace, but the default face is sized to 10 sp, converted to pixels, in
     * both width and height.
     */
    private FaceUtil.FaceImageGetter getFace(FaceUtil.FaceType faceType) {
        if (face == null) {
            face = new FaceUtil.FaceImageGetter(false, true);
        }
        face.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            face.setFaceSize(DeviceInfoUtils.spToPx(GlobalConfig.appContext, 10),
                    DeviceInfoUtils.spToPx(GlobalConfig.appContext, 10));
        }
        return face;
    }

    /**
     * Stops all face loading and then wakes the helper's thread. Call it when the list is torn
     * down.
     */
    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }
}
