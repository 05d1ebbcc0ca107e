/*
 * Sizes and loads an image message bubble. It starts from a fixed 77 by 135 dp box and rescales it
 * to the picture's aspect ratio when the user ext carries non-zero dimensions. It then loads the
 * picture with rounded corners, from the body or the local file name if either begins with "http".
 * Otherwise it loads from a URL built from the local file or the body. A click is passed to the
 * presenter as event 1.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ImageData;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表 图片 Item 类型
 */
public class ImageItemViewHolder extends BaseChatItemViewHolder {

    /**
     * Cap in pixels for the longer side, computed once per holder from 135 dp; the image_data
     * dimensions are compared against it as they are, with no density conversion.
     */
    private int maxImageSize = DensityUtils.dp2px(ApplicationBase.instance,135);

    private int cornerRadius = DensityUtils.dp2px(ApplicationBase.instance, 5);

    public ImageItemViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @Override
    protected void bindContentView(ChatMessage item) {
        ImageView iv_image = getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();

        int height = DensityUtils.dp2px(ApplicationBase.instance, 135);
        int width = DensityUtils.dp2px(ApplicationBase.instance, 77);
        // 优先使用 userExt.image_data 中的宽高进行等比缩放
        if (item.getUserExt() != null && item.getUserExt().getImage_data() != null) {
            ImageData imageData = item.getUserExt().getImage_data();
            // A zero in either dimension keeps the default box, which also keeps the ratios below
            // from dividing by zero.
            if (imageData.image_height != 0 && imageData.image_width != 0) {
                // Example at 3x density, where the cap is 405 px: 400 wide by 1000 high gives
                // height min(1000, 405) = 405 and width (int)(405 × 0.4) = 162. A square image
                // takes the width branch.
                if (imageData.image_height > imageData.image_width) {
                    // 高度大于宽度，按高度缩放
                    height = Math.min(imageData.image_height, maxImageSize);
                    // The float cast keeps the ratio fractional; with integer division, width /
                    // height would be 0 for every portrait image and the width would collapse to
                    // 0.
                    width = (int) (height * ((float) imageData.image_width / imageData.image_height));
                } else {
                    // 宽度不小于高度，按宽度缩放
                    width = Math.min(imageData.image_width, maxImageSize);
                    height = (int) (width * ((float) imageData.image_height / imageData.image_width));
                }
            }
        }
        // Width and height are written on every bind, the default case included, so no size from
        // an earlier message shown in this view remains.
        layoutParams.width = width;
        layoutParams.height = height;
        iv_image.setLayoutParams(layoutParams);

        String imgUrl = "";
        // When both fields start with "http", the body is preferred; a value without that prefix
        // is never treated as remote.
        if(StringUtils2.isNotEmpty(item.getBody())&&item.getBody().startsWith("http")){
            imgUrl = item.getBody();
        }else if(StringUtils2.isNotEmpty(item.getLocalFileName())&&item.getLocalFileName().startsWith("http")){
            imgUrl = item.getLocalFileName();
        }
        if(StringUtils2.isNotEmpty(imgUrl)){
            ImageLoadHelper.getInstance().display(iv_image.getContext(), imgUrl, iv_image, cornerRadius);
        }else{
            // Neither field is a remote URL here. With no local file name, the body goes to
            // ApiRequests.getUrl. Otherwise the local path is prefixed with "file:/" and passed to
            // CommonUtils.resolveFileUrl together with the body.
            String imageUrl = item.getLocalFileName();
            String fileUrl  = item.getBody();
            if (StringUtils2.isBlank(imageUrl)) {
                imageUrl = ApiRequests.getUrl(fileUrl, "1");
            } else {
                imageUrl = CommonUtils.resolveFileUrl("file:/" + Uri.parse(imageUrl).toString(), fileUrl, "1");
            }

            ImageLoadHelper.getInstance().display(iv_image.getContext(), imageUrl, iv_image, cornerRadius);
        }
    }

    @Override
    protected void onItemClick(ChatMessage item) {
        super.onItemClick(item);
        Map<String,Object> temp = new HashMap<>();
        temp.put("item", item);
        presenter.dispatchItemEvent(1,temp);
    }
}
