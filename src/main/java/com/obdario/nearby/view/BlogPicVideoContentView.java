/*
 * Shows a post's media as either a video cover or a picture grid, chosen by whether the post has a
 * video URL. setData sizes the video container, or passes picture sizes to the grid, then wires
 * click listeners that report through the shared fastCallBack. Event 109 means a video click and
 * 108 a picture click; each is sent with the post entity, a position and 0. Thumbnail URLs that
 * carry parameters are decoded before they are displayed or passed to the grid.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;

import java.net.URLDecoder;
import java.util.List;

/**
 * 图片或视频内容区域 View
 */
public class BlogPicVideoContentView extends FrameLayout {

    private MultiImageView multiImageView;
    private FrameLayout videoGroup;
    private ImageView videoCover,playIv;

    /**
     * Receives the 108/109 click events; it can be set at any time, since listeners read the field
     * when clicked.
     */
    private EventCallback fastCallBack;
    private int smallThumbWidth;
    private int largeThumbWidth;
    private int largeThumbHeight;
    private int smallThumbHeight;
    private int columnCount;
    private int itemPosition;

    private BlogEntity blogEntity;

    public BlogPicVideoContentView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Give callers the video container, cover and play icon views.
     */
    public ImageView getPlayIv() {
        return playIv;
    }

    public ImageView getVideoCover() {
        return videoCover;
    }

    public ViewGroup getVideoGroup() {
        return videoGroup;
    }

    public void setFastCallBack(EventCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    public BlogPicVideoContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        multiImageView = findViewById(R.id.dynamic_multiImagView);
        videoGroup = findViewById(com.zq.ms.R.id.fl_video);
        videoCover = findViewById(R.id.iv_video_dynamic_cover);
        playIv = findViewById(R.id.iv_dynamic_vidoe);
    }

    public BlogPicVideoContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_blog_pic_video_content, this);

        // Fixed dp sizes are converted to pixels for the current screen density at construction.
        columnCount = 5;
        smallThumbWidth = DensityUtils.dp2px(context, 152);
        largeThumbWidth = DensityUtils.dp2px(context, 203);
        largeThumbHeight = DensityUtils.dp2px(context, 203);
        smallThumbHeight = DensityUtils.dp2px(context, 130);

        initViews();
    }

    public void setData(BlogEntity blogEntity, int itemPosition) {
        this.blogEntity = blogEntity;
        this.itemPosition = itemPosition;
        // A non-empty video URL makes the post a video even when it also has pictures; its first
        // picture then serves as the cover.
        boolean isVideo = StringUtils2.isNotEmptyValue(blogEntity.getVideo_url());
        List<BlogImageEntity> filePaths = blogEntity.getPictures();
        if (isVideo) {
            multiImageView.setList(null);
            multiImageView.setVisibility(GONE);
            videoGroup.setVisibility(VISIBLE);
            if (filePaths != null && filePaths.size() > 0) {
                //缩略图
                BlogImageEntity thumbEntity = filePaths.get(0);
                ImageLoadHelper.getInstance().display(getContext(),(Object) decodeThumbUrl(thumbEntity.getThumb()),videoCover);

                Pic_Size pic_size = PicSizeUtils.adjustSize(blogEntity.getPicture_size());
                // The cast requires the video container to sit in a RelativeLayout; the adjusted
                // size strings are parsed as integers and set as pixel width and height.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoGroup.getLayoutParams() ;
                int width = Integer.parseInt(pic_size.getWidth());
                layoutParams.height = Integer.parseInt(pic_size.getHeight());
                layoutParams.width = width;
                videoGroup.setLayoutParams(layoutParams);
            }

        } else {
            videoGroup.setVisibility(GONE);
            if (filePaths != null && filePaths.size() > 0) {
                multiImageView.setVisibility(VISIBLE);
                multiImageView.setType(0);
                multiImageView.setPublicTime(blogEntity.getPublictime());
                if (filePaths.size() == 1) {
                    // A single picture whose stored width or height is "0" gets a square size of
                    // screen width minus 300 px: on a 1080 px wide screen, 780 by 780. The
                    // entity's size object is changed in place.
                    if ("0".equals(blogEntity.getPicture_size().getHeight()) || "0".equals(blogEntity.getPicture_size().getWidth())) {
                        int imgSize = (CommonUtils.getRealScreenWidth() - 300);
                        blogEntity.getPicture_size().setWidth(imgSize+"");
                        blogEntity.getPicture_size().setHeight(imgSize+"");
                    }
                    multiImageView.setPicSize(blogEntity.getPicture_size());
                } else {
                    // With several pictures no size is given, so the grid uses its own layout.
                    multiImageView.setPicSize(null);
                }
                // Only the first picture's thumb is decoded, and it is written back into the
                // entity.
                filePaths.get(0).setThumb(decodeThumbUrl(filePaths.get(0).getThumb()));
                multiImageView.setList(filePaths);
            } else {
                multiImageView.setVisibility(GONE);
            }
        }
        //点击图片时回调
        multiImageView.setOnItemClickListener((view, position) -> {
            if (fastCallBack != null) {
                // Click events are sent only when getIsUploadSuccess() is not 1; a value of 1
                // shows the "上传中，请稍候" (uploading, please wait) toast instead.
                if (this.blogEntity.getIsUploadSuccess() != 1) {
                    if (isVideo) {
                        fastCallBack.onEventWithArgs(109,this.blogEntity,position,0);
                    } else {
                        fastCallBack.onEventWithArgs(108,this.blogEntity,position,0);
                    }
                } else {
                    ToastUtil2.showToast("上传中，请稍候");
                }
            }
        });

        // A tap on the video container sends the item's list position rather than a picture index.
        videoGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fastCallBack.onEventWithArgs(109,BlogPicVideoContentView.this.blogEntity,BlogPicVideoContentView.this.itemPosition,0);
            }
        });
    }


    private String decodeThumbUrl(String thumb) {
        String thumbUrl = thumb;
        if (thumb.contains("&")) {
            String[] split = thumb.split("&");
            thumbUrl = URLDecoder.decode(split[1].substring(split[1].indexOf("=") + 1));
        }
        return thumbUrl;
    }
}
