/*
 * Binds chat messages to square cells in a grid of media thumbnails. Each cell is first sized from
 * the screen width. A video (commType 10) then gets a thumbnail and an optional duration label,
 * and a picture (commType 1) takes its image from the first usable source in a fixed order. Any
 * other commType value gets only the sizing, and no image is loaded for it.
 */
package com.obdario.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;

import java.io.File;
import java.util.List;

public class HistoryVideoPicChildAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {
    public HistoryVideoPicChildAdapter(int layoutResId, @Nullable List<ChatMessage> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatMessage item) {
        ImageView picImg = baseViewHolder.getView(R.id.pic_iv);
        // Four cells share the screen width less 8dp. For example, a 1080px screen at 3px per dp
        // gives (1080 - 24) / 4 = 264px, which is used for both width and height.
        int width = (CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(mContext, 8)) / 4;
        ViewGroup.LayoutParams layoutParams = picImg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        picImg.setLayoutParams(layoutParams);
        RelativeLayout video_tips_layout = baseViewHolder.getView(R.id.video_tips_layout);
        ViewGroup.LayoutParams video_tips_layoutParams = video_tips_layout.getLayoutParams();
        // The tips layout gets the same width, so it spans the whole thumbnail.
        video_tips_layoutParams.width = width;
        video_tips_layout.setLayoutParams(video_tips_layoutParams);
        if(item.getCommType() == 10) {

            String localFileName = null;
            // The cached local thumbnail, a file named after the message id in the video cache
            // dir, is tried only when the message has a local file name and only if that file
            // exists. Otherwise localFileName stays null and the cover URL derived from the body
            // is used.
            if (!com.obdario.common.util.StringUtils2.isEmptyValue(item.getLocalFileName())) {
                String fileName = FileManager.videoCacheDir + "/" + item.getMsgID() + "localSmallVideo.bmp";
                Uri path = Uri.parse(fileName);
                if (new File(path.toString()).exists()) {
                    localFileName = path.toString();
                }
            }
            if(StringUtil.isBlank(localFileName)){
                localFileName = ApiRequests.getCoverUrl(item.getBody());
            }
            ImageLoadHelper.getInstance().display(mContext, localFileName, picImg);
            // The duration label is filled only when video_time is present and parses to a
            // non-zero long. Zero or unparsable values leave the label untouched.
            if(item.getUserExt()!=null && item.getUserExt().getVideo_info()!=null && StringUtil.isNotEmpty(item.getUserExt().getVideo_info().getVideo_time())
                    && com.obdario.common.util.StringUtils2.parseLongOrZero(item.getUserExt().getVideo_info().getVideo_time())!=0) {
                baseViewHolder.setGone(R.id.video_tips_layout, true);
                baseViewHolder.setText(R.id.tv_duration, DateUtils.timeParse(com.obdario.common.util.StringUtils2.parseLongOrZero(item.getUserExt().getVideo_info().getVideo_time())));
            }
        }else if(item.getCommType() == 1){//图片
            baseViewHolder.setGone(R.id.video_tips_layout,false);
            // Sources are tried in this order: a body that is already an http(s) URL, then a local
            // file name that is an http(s) URL, then a local path resolved together with the body,
            // and last a URL built from the body. When there is neither a body nor a local name,
            // nothing is loaded.
            if (!TextUtils.isEmpty(item.getBody()) && (item.getBody().startsWith("http://") || item.getBody().startsWith("https://"))) {
                com.rensavio.android.sdk.image.ImageLoadHelper.getInstance().display(mContext, item.getBody(), picImg);
            } else {
                if (!com.obdario.common.util.StringUtils2.isEmptyValue(item.getLocalFileName())) {
                    if (item.getLocalFileName().startsWith("http://") || item.getLocalFileName().startsWith("https://")) {
                        ImageLoadHelper.getInstance().display(mContext, item.getLocalFileName(), picImg);
                    }else{
                        // The local path gets a "file:/" prefix and is passed, together with the
                        // body, to CommonUtils.resolveFileUrl.
                        String url = CommonUtils.resolveFileUrl("file:/" +Uri.parse(item.getLocalFileName()).toString(), item.getBody(), "1");
                        ImageLoadHelper.getInstance().display(mContext, url, picImg);
                    }
                } else {
                    if(StringUtil.isNotEmpty(item.getBody())) {
                        String url = ApiRequests.getUrl(item.getBody(), "1");
                        ImageLoadHelper.getInstance().display(mContext, url, picImg);
                    }
                }
            }
        }
    }


}
