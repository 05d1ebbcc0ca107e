/*
 * Shows chat background thumbnails in a grid and marks the one in use. A default item loads from
 * the local cache if it can; otherwise it fires event 1001 to request a download and loads the
 * thumbnail remotely. Other items check whether their full image is already in the chat background
 * directory. Payload refreshes update only the download progress or state, without a full rebind.
 */
package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatBgImageResult;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.CircleProgress;

import java.io.File;
import java.util.List;

public class ChatBackgroundAdapter extends BaseQuickAdapter<ChatBgImageResult.ChatBgImageBean, BaseViewHolder> {

    /**
     * Pass these as the first payload of notifyItemChanged so that convertPayloads updates only
     * that part of the item.
     */
    public static final String PAYLOAD_DOWN_PROGRESS = "refresh_down_progress";
    public static final String PAYLOAD_DOWN_STATE = "refresh_down_state";

    private String bgDirPath;
    /**
     * Holds only the file name of the current background. It is empty when that file does not
     * exist, and then the default item is shown as current.
     */
    private String currentBgName;
    private EventCallback downloadListener;

    public void setDownloadListener(EventCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setBgDirPath(String bgDirPath) {
        this.bgDirPath = bgDirPath;
    }

    public void setCurrentBgPath(String currentBgPath) {
        File file = new File(currentBgPath);
        if (file.exists()){
            currentBgName = file.getName();
        } else {
            currentBgName = "";
        }
    }

    public ChatBackgroundAdapter(int layoutResId, @Nullable List<ChatBgImageResult.ChatBgImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, ChatBgImageResult.ChatBgImageBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Only the first payload is looked at, and only when it is a string.
        if (ObjectUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            switch (StringUtil.nullToEmpty((String) payloads.get(0))) {
                case PAYLOAD_DOWN_PROGRESS:
                    CircleProgress cpb = helper.getView(R.id.circleProgress);
                    cpb.setValue(item.getDownProgress());
                    // When progress reaches 100, the item's data is marked as downloaded without
                    // rebinding the row.
                    if (item.getDownProgress() >= 100) {
                        item.setStartDown(false);
                        item.setDown(true);
                    }
                    break;
                case PAYLOAD_DOWN_STATE:
                    // With this library's setGone, false hides the view and true shows it, so this
                    // state hides the progress ring and shows the download icon.
                    helper.setGone(R.id.circleProgress, false);
                    helper.setGone(R.id.down_iv, true);
                    break;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatBgImageResult.ChatBgImageBean item) {
        RoundImageView ivBg = helper.getView(R.id.bg_iv);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        // The height is a third of the screen width minus 42dp, scaled by 159/106 in integer
        // steps. For example, a 1080 px screen at density 3 gives (1080 − 126) / 3 = 318, and 318
        // × 159 / 106 = 477.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 42)) / 3 * 159 / 106;
        ivBg.setLayoutParams(layoutParams);

        // All overlays are hidden first because holders are recycled; each branch below shows only
        // what it needs.
        helper.setGone(R.id.border_iv, false);
        helper.setGone(R.id.down_iv, false);
        helper.setGone(R.id.user_tips_tv, false);
        helper.setGone(R.id.default_tips_tv, false);
        helper.setGone(R.id.shadow, false);

        if ("1".equals(item.getIs_default())) {
            Bitmap result = loadLocalBitmap(bgDirPath, item.getS_bg());
            if (result != null) {
                ivBg.setImageBitmap(result);
            } else {
                if (downloadListener != null) {
                    downloadListener.onEventWithArgs(1001, item.getS_bg(), 0, 0);
                }
                ImageLoadHelper.getInstance().displayNoCallback(mContext, item.getS_bg(), ivBg, 19);
            }
            helper.setGone(R.id.shadow, true);
            // With no current background, the default item gets the border and the user tip.
            // Otherwise it shows the default tip.
            if (StringUtil.isEmptyValue(currentBgName)){
                helper.setGone(R.id.user_tips_tv, true);
                helper.setGone(R.id.border_iv, true);
            } else {
                helper.setGone(R.id.default_tips_tv, true);
            }
        } else {
            ImageLoadHelper.getInstance().display(mContext, (Object) item.getS_bg(), (ImageView) ivBg);
            // The file name of the full-size image decides both whether it is downloaded and
            // whether it is the current one.
            String bgFileName = StringUtil.lastPathSegment(item.getB_bg());
            if (new File(FileManager.chatBgDir + bgFileName).exists()){
                item.setDown(true);
                if (StringUtils2.nullToEmpty(currentBgName).equals(bgFileName)){
                    helper.setGone(R.id.user_tips_tv, true);
                    helper.setGone(R.id.border_iv, true);
                }
            } else {
                // When the image is missing from disk, the download icon is shown and the flag is
                // cleared, so it also resets stale state.
                helper.setGone(R.id.down_iv, true);
                item.setDown(false);
            }
        }

        CircleProgress cpb = helper.getView(R.id.circleProgress);
        cpb.setCompleteGone(true);
    }

    public Bitmap loadLocalBitmap(String bgDirPath, String bgUrl) {
        // Returns null when no cached file path exists for the URL.
        String filePath = ImageUtils.loadCachedHeadUrl(bgDirPath, bgUrl);
        Bitmap result = null;
        if (StringUtil.isEmptyValue(filePath)) {
            return null;
        } else {
            result = ImageUtils.decodeSampled(filePath);
        }
        return result;
    }
}
