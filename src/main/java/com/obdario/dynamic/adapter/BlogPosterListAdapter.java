/*
 * Binds blog posters into a two-column list card. Each card is sized from the first picture's
 * reported width and height, clamped to a ratio range, and its thumbnail is loaded. The card also
 * shows the avatar, name, like count and description, an audit badge, and a video marker. A
 * partial refresh with PAYLOAD_UPDATE_PRAISE rewrites only the like count, skipping the image
 * sizing and loading of a full bind.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.zq.ms.R;

import java.util.List;

public class BlogPosterListAdapter extends BaseQuickAdapter<BlogPosterEntity, BaseViewHolder> {

    /**
     * Pass as the notifyItemChanged payload to refresh just the like count; convertPayloads
     * matches it by string value.
     */
    public final static String PAYLOAD_UPDATE_PRAISE       = "1";

    /**
     * Card width in pixels, used as the base for every computed card height; it is recomputed in
     * the constructor.
     */
    private float maxImageWidth = 100;
    private float maxAspectRatio = 1.5f;//最大宽高比
    private float minAspectRatio = 1 / 1.5f;//最小宽高比

    public BlogPosterListAdapter(int layoutResId, @Nullable List<BlogPosterEntity> data) {
        super(layoutResId, data);
        // Half of the screen minus a 15dp gap, one value for both columns; e.g. a 1080px screen at
        // density 3 gives (1080 - 45) / 2, roughly 517 pixels.
        maxImageWidth = (DensityUtils.getScreenWidth(ApplicationBase.instance) - DensityUtils.dp2px(ApplicationBase.instance, 15)) / 2;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogPosterEntity item) {
        CardView cardView = helper.getView(R.id.cardView);
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageViewIcon = helper.getView(R.id.imageViewIcon);
        ImageView imageViewPhoto = helper.getView(R.id.imageViewPhoto);
        ImageView mIVIcon = helper.getView(R.id.imageVideo);
        TextView textViewDesc = helper.getView(R.id.textViewDesc);

        // With no pictures, the else branch clears the image and lets the card wrap its content.
        if (ObjectUtils.isNotEmpty(item.getPictures())) {
            BlogImageEntity blogImageEntity = item.getPictures().get(0);
            try {
                String width1 = item.getPicture_size().getWidth();
                StringUtils2.isBlank(width1);
                // A null size object or a non-numeric width or height throws here and lands in the
                // catch below, so the card still gets its thumbnail.
                float width = Float.parseFloat(item.getPicture_size().getWidth());
                float height = Float.parseFloat(item.getPicture_size().getHeight());

                Logger2.debug(TAG, "imageWidth:" + maxImageWidth);
                Logger2.debug(TAG, "width:" + width);
                Logger2.debug(TAG, "height:" + height);
                // A zero height gives Infinity and takes the clamped-wide branch; 0/0 gives NaN,
                // matches no branch and leaves the card square.
                float whAspectRatio = width / height;
                Logger2.debug(TAG, "宽高比:" + whAspectRatio);

                float imageHeight = maxImageWidth;
                // With a width of 517.5: ratio 1.0 gives 517.5 high, ratio 2.0 clamps to 517.5 /
                // 1.5 = 345, and ratio 0.5 clamps to 517.5 * 1.5 = 776.25.
                if (whAspectRatio > minAspectRatio && whAspectRatio < maxAspectRatio) {
                    Logger2.debug(TAG, "宽度比正常");
                    imageHeight = (maxImageWidth / whAspectRatio);
                } else if (whAspectRatio >= maxAspectRatio) {// 超出高度间隔
                    imageHeight = (maxImageWidth / maxAspectRatio);
                    Logger2.debug(TAG, "宽度比大于");
                } else if (whAspectRatio <= minAspectRatio){
                    //小于宽度
                    imageHeight = maxImageWidth / minAspectRatio;
                    Logger2.debug(TAG, "宽度比小于");
                }
                Logger2.debug(TAG, "最后实际宽高:" + maxImageWidth + ":" + imageHeight);

                // The cast requires the card's parent to be a LinearLayout; a ClassCastException
                // is also caught below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                layoutParams.height = (int) imageHeight;
                cardView.setLayoutParams(layoutParams);
                ImageLoadHelper.getInstance().load2(blogImageEntity.getThumb(), imageView);
            } catch (Exception e) {
                // Reports the post id and error message, then loads the thumbnail without touching
                // the height, so a recycled card keeps whatever height an earlier binding set.
                BuglyHelper.reportHint("动态","帖子列表的"+item.getId()+",图片size："+e.getLocalizedMessage());
                ImageLoadHelper.getInstance().load2(blogImageEntity.getThumb(), imageView);
            }

        } else {
            // Cancels any pending load on the recycled view so an older picture can't arrive
            // later, and drops the fixed height a previous binding may have set.
            Glide.with(ApplicationBase.instance).clear(imageView);
            imageView.setImageDrawable(null);
            cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cardView.requestLayout();
        }
        ImageLoadHelper.getInstance().loadUrl(mContext, item.getAvatar(), imageViewPhoto);
        helper.setText(R.id.textViewName, item.getNickname());
        helper.setText(R.id.textViewLikeNumber, item.getPraises());

        if (StringUtils2.isBlank(item.getDescription())) {
            textViewDesc.setVisibility(View.GONE);
        } else {
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setText(item.getDescription());
        }

        // The audit badge shows only when in_audit is exactly "1".
        if ("1".equals(item.getIn_audit())) {
            imageViewIcon.setVisibility(View.VISIBLE);
        } else {
            imageViewIcon.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getVideo_url())) {
            // 视频
            mIVIcon.setVisibility(View.VISIBLE);
        } else {
            // 不是视频
            mIVIcon.setVisibility(View.GONE);
        }

    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, BlogPosterEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        // Each payload is cast to String, so every payload posted to this adapter must be a
        // String; unknown values are ignored.
        for (Object payload : payloads) {
            /*更新赞*/
            switch ((String) payload) {
                case PAYLOAD_UPDATE_PRAISE:
                    helper.setText(R.id.textViewLikeNumber, item.getPraises());
                    break;
                default:
                    break;
            }
        }
    }
}
