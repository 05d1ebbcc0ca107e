/*
 * A full-screen dialog that shows a tip image and closes on tap. The constructor picks one of two
 * layouts by type and wires the close button to dismiss and the image to open linkUrl and then
 * dismiss. showContentImage stores the link and downloads the image, sizing its view to a third of
 * the bitmap's pixel size taken as dp, shrunk to the content width when wider. The link is read at
 * tap time, so it can be set after the dialog is shown.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;

/**
 * 积分提示弹窗
 */
public class ReplayPointsTipsDialog extends BaseDialog {

    private ImageView contentImage;//内容图片
    private ImageView closeView;//关闭按钮

    private String linkUrl;// 图片跳转链接
    private String type;// 弹窗类型

    public ReplayPointsTipsDialog(@NonNull Context context, String type) {
        super(context, R.style.commonMyDialog2);

        this.type = type;
        // The check skips the window styling when BaseDialog has left window null.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Constant-first equals is null-safe, so a null type gets the type-one layout like any
        // other value.
        if ("2".equals(type)) {//类型为2
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_replay_points_tips_type_two, null);
        } else {//其他类型
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_replay_points_tips_type_one, null);
        }

        closeView = contentView.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentImage = contentView.findViewById(R.id.content_iv);
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed whether or not the link passes the check.
                if (StringUtils2.isNotEmptyValue(linkUrl)) {
                    NavigationHelper.handleUrl(linkUrl, ReplayPointsTipsDialog.this.context);
                }
                dismiss();
            }
        });

        this.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), getScreenHeight()));
    }

    /**
     * 设置图片和链接
     *
     * @param imageUrl 图片
     * @param linkUrl  链接
     */
    public void showContentImage(String imageUrl, String linkUrl) {
        this.linkUrl = linkUrl;
        // The link is stored even when the download is skipped, so a tap on the layout's own image
        // still follows it.
        if (contentImage != null && StringUtils2.isNotEmptyValue(imageUrl)) {
            ImageLoadHelper.getInstance().downloadBitmap(imageUrl, new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // A zero-sized bitmap skips the resizing but is still set on the view.
                    if (0 != width && 0 != height) {
                        // 设置图片的新尺寸
                        int contentWidth = getContentWidth();
                        // Integer division: a bitmap 100 px wide gives 33.
                        width = width / 3;
                        height = height / 3;
                        // The cast requires content_iv to sit directly in a RelativeLayout in both
                        // layouts.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentImage.getLayoutParams();

                        int itemWidth = DensityUtils.dp2px(context, width);
                        int itemHeight = DensityUtils.dp2px(context, height);
                        if (itemWidth > contentWidth) {
                            // Height is scaled by the same factor as width to keep the aspect
                            // ratio: if dp2px gives 1200 by 800 and the content width is 1000, the
                            // view becomes 1000 by 666.
                            itemHeight = (int) (contentWidth * 1.0f / itemWidth * itemHeight);
                            itemWidth = contentWidth;
                        }
                        layoutParams.width = itemWidth;
                        layoutParams.height = itemHeight;

                        contentImage.setLayoutParams(layoutParams);
                    }
                    contentImage.setImageBitmap(bitmap);
                }

                // On failure nothing is changed, and the view keeps what its layout gives it.
                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }
            });
        }
    }
}
