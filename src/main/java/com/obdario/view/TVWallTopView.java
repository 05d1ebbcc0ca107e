/*
 * Shows one TV-wall entry: two user avatars and names, a gift description, a gift animation and
 * background images, over looping decoration animations. The constructor inflates the layout,
 * looks up the child views and starts the decorations. Data appears only after a caller sets a
 * bean, and optionally a FaceGifHelper, and then calls refresh, which runs bindBean. Taps on an
 * avatar or name navigate by that side's tag, and taps on the animation area navigate by the
 * bean's middle URL tag. setTypeInfo fills the two type labels independently of the bean.
 */
package com.obdario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.utils.DebouncedLinkMovementMethod;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.TVWallBean;

public class TVWallTopView extends RelativeLayout implements View.OnClickListener {

    private RensaVioSVGAImageView topSvga;
    private RensaVioSVGAImageView leftSvga;
    private RensaVioSVGAImageView rightSvga;
    private RensaVioSVGAImageView lightSvga;
    private RensaVioSVGAImageView headerSvga;
    private RensaVioSVGAImageView giftSvga;

    private TextView leftName;
    private TextView rightName;
    private RensaVioEmojiTextView giftInfo;

    private CircleBorderImageView leftHeader;
    private ImageView leftHeadMask;
    private ImageView rightHeadMask;
    private CircleBorderImageView rightHeader;

    private TextView typeName;
    private TextView typeTime;

    private TVWallBean.TVWallDetailsBean bean;
    private FaceGifHelper faceGifHelper;
    private ImageView giftBg;
    private ImageView bgIcon;

    private View svgaClick;
    /**
     * Computed once per view from the application instance, at 66 dp.
     */
    private int avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 66f);

    public TVWallTopView(Context context) {
        this(context,null);
    }

    public TVWallTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVWallTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root so bindViews can find the children. bindViews must run
        // before initAdImages, which uses the SVGA fields it sets.
        LayoutInflater.from(context).inflate(R.layout.layout_tv_wall_top, this);
        bindViews();
        initAdImages();
    }

    private void loadHeadAvatar(ImageView imageView, ImageView maskView, String url, int width, boolean isHide) {
        // A hidden user gets the mask view shown with the mysterious icon; otherwise the mask is
        // set to GONE.
        if (isHide) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setImageResource(R.drawable.noble_mysterious_icon);
        } else {
            maskView.setVisibility(View.GONE);
        }

        if (isHide) {
            // Hidden users load through displayNoCallback with an extra argument of 70, and shown
            // users through the plain display call.
            ImageLoadHelper.getInstance().displayNoCallback(imageView.getContext(), url, imageView, 70);
        } else {
            ImageLoadHelper.getInstance().display(imageView.getContext(), url, imageView);
        }
    }


    /**
     * 显示图片
     */
    private void initAdImages() {
        // Five decoration views get fixed previews by name; the left and right views share one
        // asset.
        SvgaManager.getInstance().loadSvgaPreview(getContext(),"ad_tv_top_title",topSvga,null);
        SvgaManager.getInstance().loadSvgaPreview(getContext(),"ad_tv_top_star",leftSvga,null);
        SvgaManager.getInstance().loadSvgaPreview(getContext(),"ad_tv_top_star",rightSvga,null);
        SvgaManager.getInstance().loadSvgaPreview(getContext(),"ad_tv_top_curve",lightSvga,null);
        SvgaManager.getInstance().loadSvgaPreview(getContext(),"ad_tv_top_heart",headerSvga,null);

        // All six animation views get the same flag, including giftSvga, whose content bindBean
        // sets later.
        topSvga.setInterceptDetachedFromWindow(true);
        leftSvga.setInterceptDetachedFromWindow(true);
        rightSvga.setInterceptDetachedFromWindow(true);
        lightSvga.setInterceptDetachedFromWindow(true);
        headerSvga.setInterceptDetachedFromWindow(true);
        giftSvga.setInterceptDetachedFromWindow(true);
    }


    /**
     * 绑定数据
     */
    private void bindBean() {
        // Nothing changes while no bean is set, so a refresh before setBean leaves the layout's
        // defaults.
        if (bean == null) return;

        if (faceGifHelper != null) {
            // With a helper, the description is rendered with GIF faces and with emoji converted
            // from tags; without one it is set as plain text.
            faceGifHelper.loadAndDisplayGif(bean.getDesc(),giftInfo,EmojiCategoryUtils.convertTagsToEmoji(bean.getDesc()),null,null,true);
        } else {
            giftInfo.setRensaVioText(bean.getDesc());
        }

        SvgaManager.getInstance().showSvgaImage(getContext(),bean.getMiddle_url(),giftSvga);

        ImageLoadHelper.getInstance().displayWithPlaceholder(giftBg.getContext(),bean.getText_bg(),giftBg,0);
        ImageLoadHelper.getInstance().displayWithPlaceholder(bgIcon.getContext(),bean.getTop_bg(),bgIcon,0);

        // Nicknames pass through CommonUtils.ellipsize with a limit of 6.
        leftName.setText(CommonUtils.ellipsize(bean.getFrom_nickname(),6));
        rightName.setText(CommonUtils.ellipsize(bean.getTo_nickname(),6));

        // Listeners are attached on every bind, replacing the previous ones. The SVGA click area
        // was already wired in bindViews.
        leftHeader.setOnClickListener(this);
        rightHeader.setOnClickListener(this);
        leftName.setOnClickListener(this);
        rightName.setOnClickListener(this);

        // A user counts as hidden only when the status is exactly the string "1"; null or any
        // other value shows the avatar.
        loadHeadAvatar(leftHeader,leftHeadMask,bean.getFrom_avatar(),avatarSize,"1".equals(bean.getFrom_hide_status()));
        loadHeadAvatar(rightHeader,rightHeadMask,bean.getTo_avatar(),avatarSize,"1".equals(bean.getTo_hide_status()));
        giftInfo.setMovementMethod(DebouncedLinkMovementMethod.getInstance());
    }

    private void bindViews() {
        topSvga = findViewById(R.id.top_svga);
        lightSvga = findViewById(R.id.light_svga);
        leftSvga = findViewById(R.id.left_svga);
        rightSvga = findViewById(R.id.right_svga);

        leftHeader = findViewById(R.id.left_header);
        leftName = findViewById(R.id.left_name);

        rightHeader = findViewById(R.id.right_header);
        rightName = findViewById(R.id.right_name);

        headerSvga = findViewById(R.id.header_svga);
        giftSvga = findViewById(R.id.svga_gift);

        giftInfo = findViewById(R.id.gift_info);

        typeName = findViewById(R.id.type_name);
        typeTime = findViewById(R.id.type_time);

        giftBg = findViewById(R.id.iv_gift_bg);
        bgIcon = findViewById(R.id.iv_bg_icon);
        leftHeadMask = findViewById(R.id.img_head_mask_left);
        rightHeadMask = findViewById(R.id.img_head_mask_right);

        svgaClick = findViewById(R.id.svga_click);
        // Wired here, before any bean exists, which is why onClick checks bean for null.
        svgaClick.setOnClickListener(this);
    }

    public TVWallBean.TVWallDetailsBean getBean() {
        return bean;
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    @Override
    public void onClick(View v) {
        // A header and its name label share one target, so either view on a side navigates the
        // same way.
        if (v.getId() == R.id.left_header || v.getId() == R.id.left_name) {
            if (bean != null) {
                NavigationHelper.handleUri(bean.getFrom_tag(), bean.getFrom_avatar(), v.getContext());
            }
        } else if (v.getId() == R.id.right_header || v.getId() == R.id.right_name) {
            if (bean != null) {
                NavigationHelper.handleUri(bean.getTo_tag(), bean.getTo_avatar(), v.getContext());
            }
        } else if (v.getId() == R.id.svga_click) {
            // The animation tap navigates only when the middle URL tag is non-empty.
            if (bean != null && StringUtils2.isNotEmpty(bean.getMiddle_url_tag())) {
                NavigationHelper.handleUrl(bean.getMiddle_url_tag(),v.getContext());
            }
        }

    }

    public void setBean(TVWallBean.TVWallDetailsBean bean) {
        // Only stores the bean; the view redraws only when refresh is called.
        this.bean = bean;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setTypeInfo(String name, String time) {
        // Null texts become empty strings.
        typeName.setText(StringUtils2.nullToEmpty(name));
        typeTime.setText(StringUtils2.nullToEmpty(time));
    }

    public void refresh() {
        bindBean();
    }
}
