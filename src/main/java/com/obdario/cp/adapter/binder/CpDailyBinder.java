/*
 * Binds one daily-post row: avatar, date and weekday, a pair of like hearts, a description folded
 * to five lines, and either an image grid or a single video cover. Clicks are not handled here but
 * forwarded to the EventCallback as numeric event codes with the bean, a position and the holder.
 * A type of "my" swaps the hearts for a delete button. Partial rebinds use two payload keys:
 * LIKE_TYPE plays the heart swap and marks the bean liked, and REFRESH_DESC_EXPAND re-runs only
 * the description folding after the expand arrow set the bean's flag. The holder keeps the bound
 * bean so the shared video-play holder can read its URL.
 */
package com.obdario.cp.adapter.binder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class CpDailyBinder extends BaseBinder<CpDailyListBean, CpDailyBinder.ViewHolder> {

    public int maxImageSize = 1280;
    public boolean isEditMode = false;

    /**
     * The click lambdas read this field when a click happens, so a listener set after binding
     * still takes effect.
     */
    public EventCallback listener;
    /**
     * Compared with "my" on each bind; rows already bound keep their look until they are bound
     * again.
     */
    public String type;
    /** 列表页是否可见：不可见时不自动播放 */
    public boolean fragmentVisible = true;
    /** 列表的可见高度，用来判断视频是否完整露出 */
    public int listVisibleHeight;

    /**
     * Payload key handled in the partial onBindViewHolder to animate a like without a full rebind.
     */
    public static final String LIKE_TYPE_KEY = "LIKE_TYPE";
    /**
     * Payload key the expand arrow sends for its own row.
     */
    public static final String REFRESH_DESC_EXPAND_KEY = "REFRESH_DESC_EXPAND";

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public EventCallback getListener() {
        return listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_cp_daily_binder, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Lays out the TextView's text off-screen with the view's own paint, spacing, padding, break
     * strategy and hyphenation, so the line count matches what the view would draw at that width.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout buildStaticLayout(TextView view, int hintWidth) {

        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(view.getText(), 0, view.getText().length(), view.getPaint(), hintWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setMaxLines(view.getMaxLines() == -1 ? Integer.MAX_VALUE : view.getMaxLines());

        // Justification mode is only available from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(view.getJustificationMode());
        }

        // Ellipsizing is copied only for views without a key listener. The ellipsized width equals
        // the layout width.
        if (view.getEllipsize() != null && view.getKeyListener() == null) {
            builder = builder.setEllipsize(view.getEllipsize())
                    .setEllipsizedWidth(hintWidth);
        }

        return builder.build();
    }

    /**
     * Pre-M path using the old constructor, which takes the spacing multiplier before the extra
     * spacing and has no max-lines setting.
     */
    private static StaticLayout createStaticLayout(TextView view, int hintWidth) {
        return new StaticLayout(view.getText(), 0, view.getText().length(),
                view.getPaint(), hintWidth, Layout.Alignment.ALIGN_NORMAL, view.getLineSpacingMultiplier(),
                view.getLineSpacingExtra(), view.getIncludeFontPadding(), view.getEllipsize(), hintWidth);
    }

    /**
     * 计算给定宽度的TextView,经过格式化后的真实行数
     *
     * @param hintWidth 指定的宽度
     */
    public static int measureLineCount(TextView textView, int hintWidth) {
        int line = 0;
        int maxLines = 0;
        StaticLayout staticLayout;
        // Compound paddings are removed so the layout gets only the text area. For example, a hint
        // of 810 with 20 on each side leaves 770.
        int w = hintWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                staticLayout = buildStaticLayout(textView, w);
            } else {
                staticLayout = createStaticLayout(textView, w);
            }
            line = staticLayout.getLineCount();
            maxLines = textView.getMaxLines();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the smaller of the laid-out lines and the view's max lines: 8 lines with a max
        // of 5 gives 5, and with MAX_VALUE gives 8.
        return maxLines > line ? line : maxLines;
    }

    /**
     * Alias of setListener.
     */
    public void setEventCallback(EventCallback listener) {
        setListener(listener);
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, final @NonNull CpDailyListBean bean) {
        // Bean is stored for getPlayUrl and getBean; position is taken at bind time and not
        // refreshed afterward.
        holder.bean = bean;
        holder.position = getPosition(holder);
        // Holders are recycled, so the placeholder, video frame and play icon are hidden first and
        // shown again below only when this bean needs them.
        holder.holderView.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);

        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.avatarView.getContext(), bean.getAvatar(), holder.avatarView, 0);

        if (StringUtils2.isNotEmpty(bean.getTitle_date())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(bean.getTitle_date());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(bean.getTitle_week())) {
            holder.dayView.setVisibility(View.VISIBLE);
            holder.dayView.setText(bean.getTitle_week());
        } else {
            holder.dayView.setVisibility(View.GONE);
        }

        // Scales are reset on every bind because playLikeAnimation leaves the lit heart at 1 and
        // the unlit heart at 0, which a recycled holder would otherwise keep. The liked check
        // comes first, so it wins over the "my" branch.
        if ("1".equals(bean.getIs_like())) {
            holder.notLightHeartView.setVisibility(View.GONE);
            holder.lightHeartView.setVisibility(View.VISIBLE);
            holder.lightHeartView.setScaleX(1);
            holder.lightHeartView.setScaleY(1);
            holder.notLightHeartView.setScaleX(0);
            holder.notLightHeartView.setScaleY(0);
        } else if ("my".equals(type)) {
            holder.notLightHeartView.setVisibility(View.GONE);
            holder.lightHeartView.setVisibility(View.GONE);
        } else {
            // Not liked: both views stay visible but the lit heart sits at scale 0, so the like
            // animation can grow it without changing visibility.
            holder.notLightHeartView.setVisibility(View.VISIBLE);
            holder.lightHeartView.setVisibility(View.VISIBLE);
            holder.lightHeartView.setScaleX(0);
            holder.lightHeartView.setScaleY(0);
            holder.notLightHeartView.setScaleX(1);
            holder.notLightHeartView.setScaleY(1);
        }

        // With no listener set, these clicks do nothing.
        holder.notLightHeartView.setOnClickListener(v -> {
            if (listener != null) listener.onEventWithArgs(107, bean, 0, holder);
        });
        holder.lightHeartView.setOnClickListener(v -> {
            if (listener != null) listener.onEventWithArgs(106, bean, 0, holder);
        });

        // Marks the bean expanded and rebinds only the description through the payload, leaving
        // images and video untouched.
        holder.expandDownView.setOnClickListener(view -> {
            bean.setDescTextExpand(true);
            getAdapter().notifyItemChanged(getPosition(holder), REFRESH_DESC_EXPAND_KEY);
        });
        // True only when a description is shown; it later decides whether the placeholder above
        // the pictures appears.
        boolean isBindSuccess = false;
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(bean.getDescription())) {
            holder.descContainer.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.VISIBLE);
            // Max lines is lifted before measuring; otherwise measureLineCount would cap the count
            // at a limit of 5 left from an earlier bind.
            holder.descView.setMaxLines(Integer.MAX_VALUE);
            holder.descView.setText(bean.getDescription());
            final String text = bean.getDescription();
            // The measuring width is the screen width less dp2px of 90. For example, 1080 px at a
            // density of 3 gives 1080 − 270 = 810.
            int lineCount = measureLineCount(holder.descView, CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(holder.descView.getContext(), 45 * 2));
            if (holder.descView.getText().toString().equals(text)) {
                // Text longer than 5 lines that is not yet expanded is cut to 5 with both expand
                // icons shown. A 7-line text shows 5 lines until the arrow is tapped.
                if (lineCount > 5 && !bean.isDescTextExpand()) {
                    holder.descView.setMaxLines(5);
                    holder.expandDownView.setVisibility(View.VISIBLE);
                    holder.expandMoreView.setVisibility(View.VISIBLE);
                } else {
                    holder.expandDownView.setVisibility(View.GONE);
                    holder.expandMoreView.setVisibility(View.GONE);
                    holder.descView.setMaxLines(Integer.MAX_VALUE);
                }
            }
            isBindSuccess = true;
        } else {
            holder.descView.setVisibility(View.GONE);
            holder.expandDownView.setVisibility(View.GONE);
            holder.expandMoreView.setVisibility(View.GONE);
            holder.descContainer.setVisibility(View.GONE);
        }

        // A non-empty video URL shows the video frame; further down it turns the first picture
        // into the cover and hides the grid.
        boolean hasVideo = StringUtils2.isNotEmpty(bean.getVideo_url());
        if (hasVideo) {
            holder.videoContainer.setVisibility(View.VISIBLE);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }
        if (EmptyUtils.isNotEmpty(bean.getPictures())) {
            if (isBindSuccess) {
                holder.holderView.setVisibility(View.VISIBLE);
            }
            holder.multiImageView.setType(2);
            if (bean.getPictures().size() == 1) {
                // A size of "0" in either dimension is replaced by a square of screen width minus
                // 300, so 1080 gives 780×780. The bean itself is changed, so later binds see the
                // new size.
                if ("0".equals(bean.getHeight()) || "0".equals(bean.getWidth())) {
                    int imageSize = CommonUtils.getRealScreenWidth() - 300;
                    bean.setWidth(imageSize + "");
                    bean.setHeight(imageSize + "");
                }
                // With a video, the cover comes from the decoded first picture URL, and the frame
                // is sized from the display size PicSizeUtils computes for the bean's dimensions.
                if (hasVideo) {
                    String url = bean.getPictures().get(0);
                    Pic_Size picSize = PicSizeUtils.computeDisplaySize(new Pic_Size(bean.getWidth(), bean.getHeight()));
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.coverView.getContext(), decodeVideoUrl(url), holder.coverView, 0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoContainer.getLayoutParams();
                    // The computed size is held as strings and parsed to pixel ints here.
                    layoutParams.height = com.obdario.common.util.StringUtils2.parseInt(picSize.getHeight());
                    layoutParams.width = com.obdario.common.util.StringUtils2.parseInt(picSize.getWidth());
                    holder.videoContainer.setLayoutParams(layoutParams);
                }
                holder.multiImageView.setPicSize(new Pic_Size(bean.getWidth(), bean.getHeight()));
            }
            // Video rows clear the grid list and show the play icon instead.
            if (hasVideo) {
                holder.multiImageView.setList(null);
                holder.multiImageView.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                // Each URL serves as both the large and the thumb image.
                List<BlogImageEntity> blogImageEntityList = new ArrayList<>();
                for (String url : bean.getPictures()) {
                    BlogImageEntity blogImageEntity = new BlogImageEntity();
                    blogImageEntity.setLarge(url);
                    blogImageEntity.setThumb(url);
                    blogImageEntityList.add(blogImageEntity);
                }
                holder.multiImageView.setList(blogImageEntityList);
                holder.multiImageView.setVisibility(View.VISIBLE);
                holder.multiImageView.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
            }
            // Grid taps send 109 when the bean has a video URL and 108 otherwise, with the tapped
            // index as the position.
            holder.multiImageView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        if (StringUtils2.isNotEmpty(bean.getVideo_url())) {
                            listener.onEventWithArgs(109, bean, position, holder);
                        } else {
                            listener.onEventWithArgs(108, bean, position, holder);
                        }
                    }

                }
            });
        } else {
            // With no pictures, the grid and play icon are hidden, and the video frame keeps the
            // visibility set above.
            holder.multiImageView.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        }

        // 视频点击事件
        holder.videoContainer.setOnClickListener(view -> {
            listener.onEventWithArgs(109, bean, 0, holder);
        });

        // The delete view is shown only for type "my"; its click sends 110.
        if ("my".equals(type)) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        holder.deleteView.setOnClickListener(view -> listener.onEventWithArgs(110, bean, 0, holder));

    }

    /**
     * For a URL containing '&', returns the URL-decoded text after the first '=' of the second
     * '&'-separated part; other URLs come back unchanged. For example, "x?a=1&u=h%2Fv.jpg" gives
     * "h/v.jpg".
     */
    private String decodeVideoUrl(String url) {
        if (url.contains("&")) {
            String[] split = url.split("&");
            return URLDecoder.decode(split[1].substring(split[1].indexOf("=") + 1));
        } else {
            return url;
        }
    }

    /**
     * startIv dips to 0.7, pops to 1.2 and shrinks to 0 over 200 + 200 + 160 = 560 ms. endIv waits
     * 480 ms, then grows from 0 to 1.2 and settles through 0.8 and 1.1 to 1 over 680 ms, ending at
     * 1160 ms. During the 80 ms overlap both hearts are visible, and each ends at the scale a
     * liked bind sets.
     */
    private void playLikeAnimation(ImageView startIv, ImageView endIv) {

        AnimatorSet endAnimSet = new AnimatorSet();
        endAnimSet.playTogether(
                ObjectAnimator.ofFloat(startIv, "scaleX", 1, 0.7f)
                , ObjectAnimator.ofFloat(startIv, "scaleY", 1, 0.7f)
        );
        endAnimSet.setDuration(200);

        AnimatorSet startAnimSet = new AnimatorSet();
        startAnimSet.playTogether(
                ObjectAnimator.ofFloat(startIv, "scaleX", 0.7f, 1.2f)
                , ObjectAnimator.ofFloat(startIv, "scaleY", 0.7f, 1.2f)
        );
        startAnimSet.setDuration(200);

        AnimatorSet startAnimSet_ = new AnimatorSet();
        startAnimSet_.playTogether(
                ObjectAnimator.ofFloat(startIv, "scaleX", 1.2f, 0f)
                , ObjectAnimator.ofFloat(startIv, "scaleY", 1.2f, 0f)
        );
        startAnimSet_.setDuration(160);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(
                endAnimSet
                , startAnimSet
                , startAnimSet_
        );
        animatorSet.start();

        AnimatorSet startAnimSet2 = new AnimatorSet();
        startAnimSet2.playTogether(
                ObjectAnimator.ofFloat(endIv, "scaleX", 0f, 1.2f)
                , ObjectAnimator.ofFloat(endIv, "scaleY", 0f, 1.2f)
        );
        startAnimSet2.setDuration(200);

        AnimatorSet endAnimSet2 = new AnimatorSet();
        endAnimSet2.playTogether(
                ObjectAnimator.ofFloat(endIv, "scaleX", 1.2f, 0.8f)
                , ObjectAnimator.ofFloat(endIv, "scaleY", 1.2f, 0.8f)
        );
        endAnimSet2.setDuration(200);

        AnimatorSet endAnimSet2_ = new AnimatorSet();
        endAnimSet2_.playTogether(
                ObjectAnimator.ofFloat(endIv, "scaleX", 0.8f, 1.1f)
                , ObjectAnimator.ofFloat(endIv, "scaleY", 0.8f, 1.1f)
        );
        endAnimSet2_.setDuration(160);

        AnimatorSet endAnimSet2__ = new AnimatorSet();
        endAnimSet2__.playTogether(
                ObjectAnimator.ofFloat(endIv, "scaleX", 1.1f, 1f)
                , ObjectAnimator.ofFloat(endIv, "scaleY", 1.1f, 1f)
        );
        endAnimSet2__.setDuration(120);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(
                startAnimSet2
                , endAnimSet2
                , endAnimSet2_
                , endAnimSet2__
        );
        animatorSet2.setStartDelay(480);
        animatorSet2.start();
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpDailyListBean item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        for (String object : (List<String>) (List) payloads) {
            if (LIKE_TYPE_KEY.equals(object)) {
                playLikeAnimation(holder.notLightHeartView, holder.lightHeartView);
                // Marks the bean liked so a later full bind shows the lit heart without animating
                // again.
                item.setIs_like("1");
            } else if (REFRESH_DESC_EXPAND_KEY.equals(object)) {
                if (!com.obdario.common.util.StringUtils2.isEmptyValue(item.getDescription())) {
                    holder.descView.setVisibility(View.VISIBLE);
                    final String text = item.getDescription();
                    int lineCount = measureLineCount(holder.descView, CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(holder.descView.getContext(), 45 * 2));
                    if (holder.descView.getText().toString().equals(text)) {
                        if (lineCount > 5 && !item.isDescTextExpand()) {
                            holder.descView.setMaxLines(5);
                            holder.expandDownView.setVisibility(View.VISIBLE);
                            holder.expandMoreView.setVisibility(View.VISIBLE);
                        } else {
                            holder.expandDownView.setVisibility(View.GONE);
                            holder.expandMoreView.setVisibility(View.GONE);
                            holder.descView.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                } else {
                    holder.descView.setVisibility(View.GONE);
                    holder.expandDownView.setVisibility(View.GONE);
                    holder.expandMoreView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds the row's views for the shared video-play holder, which reads the frame, cover, play
     * icon and URL through the overrides below.
     */
    public static class ViewHolder extends BaseVideoPlayHolder {

        /**
         * Adapter position recorded at the last bind.
         */
        public int position;
        public ImageView coverView;
        private ViewGroup videoContainer;
        private ImageView playIcon;
        private MultiImageView multiImageView;
        private ImageView avatarView;
        private TextView timeView;
        private TextView dayView;
        private ImageView lightHeartView;
        private ImageView notLightHeartView;
        private View deleteView;
        private TextView descView;
        private RelativeLayout descContainer;
        private ImageView expandDownView;
        private ImageView expandMoreView;
        private ImageView holderView;
        private CpDailyListBean bean;

        public ViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_video_dynamic_cover);
            videoContainer = view.findViewById(com.zq.ms.R.id.fl_video);
            playIcon = view.findViewById(R.id.iv_dynamic_video_aliyun);
            multiImageView = view.findViewById(R.id.dynamic_multiImagView);
            avatarView = view.findViewById(R.id.iv_header);
            timeView = view.findViewById(R.id.tv_time);
            dayView = view.findViewById(R.id.tv_day);
            lightHeartView = view.findViewById(R.id.iv_light_heart);
            notLightHeartView = view.findViewById(R.id.iv_not_light_heart);
            deleteView = view.findViewById(R.id.tv_delete);
            descView = view.findViewById(R.id.tv_dynamic_des);
            descContainer = view.findViewById(R.id.rl_dynamic_des);
            expandDownView = view.findViewById(R.id.imageDown);
            expandMoreView = view.findViewById(R.id.imageDescMore);
            holderView = view.findViewById(R.id.iv_holder);

        }


        @Override
        public ViewGroup getContainerView() {
            return videoContainer;
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIcon;
        }

        /**
         * Needs a prior bind, which is where bean is stored.
         */
        @Override
        public String getPlayUrl() {
            return bean.getVideo_url();
        }

        public CpDailyListBean getBean() {
            return bean;
        }

        /**
         * Returns the same bean as getBean.
         */
        public CpDailyListBean getItem() {
            return bean;
        }
    }
}
