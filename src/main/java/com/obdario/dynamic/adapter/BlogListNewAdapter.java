/*
 * Binds feed posts into list rows of three layouts, picked in convert by each BlogEntity's item
 * type; types 1 and 3 are filled here. For a full post, bindBlog reads the entity and fills the
 * avatar, badges, text, pictures or video cover, voice clip, counters, upload state and accost
 * control. It registers child clicks with the base adapter and sends picture and accost taps to
 * the EventCallback given at construction, as numeric event codes. Partial refreshes arrive as
 * string payload keys in convertPayloads, which redraws only the matching group of views. The
 * hosting page sets the list type and accost container, and a holder list is walked to show video
 * icons when playback stops.
 */
package com.obdario.dynamic.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.RealNameIconHelper;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.AppTool;

import org.jetbrains.annotations.NotNull;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Acts as the accost listener for every bound row. Both accost callbacks find the row's holder
 * through the tag that bindBlog puts on the accost view.
 */
public class BlogListNewAdapter extends BaseMultiItemQuickAdapter<BlogEntity, BlogListNewAdapter.BlogViewHolder> implements View.OnClickListener, AccostAnimViewNew.AccostClickListener, ParticleAccostAnimView.AccostClickListener {

    private static final int GUIDE_ANIM_TYPE_FLAG = 2;

    /**
     * These keys are passed as partial-refresh payloads, and convertPayloads switches on them.
     * GUIDE_ANIM_KEY and REFRESH_ADD_COMMENT_KEY change no views there.
     */
    public static final String GUIDE_ANIM_KEY = "GUIDE_ANIM";
    public static final String REFRESH_DESC_EXPAND_KEY = "REFRESH_DESC_EXPAND";
    public static final String REFRESH_AUDIO_PLAY_KEY = "REFRESH_AUDIO_PLAY";
    public static final String REFRESH_COMMENT_SHARE_LIKE_ACCOST_KEY = "REFRESH_COMMENT_SHARE_LIKE_ACCOST";
    public static final String REFRESH_ADD_COMMENT_KEY = "REFRESH_ADD_COMMENT";
    public static final String REFRESH_ACCOST_KEY = "REFRESH_ACCOST";

    /**
     * Reread from preferences on each bind of a row whose listMode is not 2, with "1" as the
     * default.
     */
    private String accostShowType;
    /**
     * Handed to each row's accost view during bindBlog. It must be set through
     * setRelAccostContainer before rows bind, or they receive null.
     */
    private RelativeLayout relAccostContainer;
    public int defaultHeight = 1280;
    /**
     * Replaced in the constructor by 50dp converted to pixels minus the status bar height, so the
     * value 150 is only the field initialiser.
     */
    private int descCollapseHeight = 150;
    public int displayMode = 0;
    public boolean pendingRefresh = false;
    /**
     * Set back to 0 by reset().
     */
    private int lastPosition = 0;
    /**
     * Cleared by stopVideoPlayback.
     */
    private BlogViewHolder currentHolder = null;
    /**
     * When true, post images load through ImageLoader with imageOptions and the video play icon
     * stays hidden. When false, they load through ImageLoadHelper and the play icon is shown.
     */
    private boolean audioAutoPlay = true;
    /**
     * Read once in the constructor, so a later change to the new-user config is not seen by this
     * adapter.
     */
    private NewPeopleConfBean newPeopleConf;
    EventCallback itemClickListener; // 列表项点击回调接口
    /**
     * Mode 2 hides the accost controls and is the only mode in which the more/delete button can
     * appear.
     */
    private int listMode;
    private int cornerRadius;
    /**
     * Walked by stopVideoPlayback and showVideoIcons. clearViewHolders empties it, and
     * releaseViewHolders sets it to null.
     */
    private List<BlogViewHolder> viewHolderList; // 列表项 ViewHolder 引用集合
    private DisplayImageOptions imageOptions; // 图片加载配置参数
    private String listType; // 列表类型字符串标识
    /**
     * Membership is by object identity, not equals(). Each BlogImageEntity instance has its thumb
     * decoded once, even when it is rebound many times. Two equal but distinct instances are each
     * decoded once.
     */
    private final Set<BlogImageEntity> decodedThumbs = Collections.newSetFromMap(new IdentityHashMap<BlogImageEntity, Boolean>()); // 已解码首图的图片实体

    /**
     * Each item type is mapped to a layout here, and the base adapter inflates the layout matching
     * getItemType(). A type not registered here has no layout.
     */
    public BlogListNewAdapter(@Nullable List<BlogEntity> data, EventCallback itemClickListener, int listMode, String showAutoplayFlag) {
        super(data);
        addItemType(1, R.layout.layout_dynamic_item);
        addItemType(2, R.layout.layout_item_dynamic_mini_program);
        addItemType(3, R.layout.layout_item_dynamic_invite);
        this.newPeopleConf = CommonUtils.getNewPeopleConfig();
        this.itemClickListener = itemClickListener;
        this.listMode = listMode;
        this.cornerRadius = DensityUtils.dp2px(GlobalConfig.appContext, 5);
        viewHolderList = new ArrayList<>();
        // The collapse height is derived from density and the status bar, so it differs between
        // devices.
        this.descCollapseHeight = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50.0f) - DeviceInfoUtils.getStatusBarHeight();
        // The same default drawable is shown for an empty URI, while loading, and on failure. A
        // recycled cover never keeps the previous post's image during a reload.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_def_image_default)
                .showImageOnLoading(R.drawable.common_def_image_default)
                .showImageOnFail(R.drawable.common_def_image_default)
                .build();
        // Only the exact string "1" turns autoplay on. A null or any other value leaves it off.
        audioAutoPlay = "1".equals(showAutoplayFlag);
    }

    @Override
    protected void convert(@NotNull BlogViewHolder helper, BlogEntity item) {

        // Item types other than 1, 2 and 3 fall out of the switch and bind nothing.
        switch (item.getItemType()) {
            case 1:
                bindBlog(helper, item);
                break;
            case 2:
                bindMiniProgram(helper, item);
                break;
            case 3:
                bindInvite(helper, item);
                break;
        }
    }


    private void bindInvite(BlogViewHolder helper, BlogEntity item) {
        // The entity and layout position are stored on the holder so handlers can read them later
        // without a list lookup.
        helper.entity = item;
        helper.position = helper.getLayoutPosition();
        ImageView iconIv = helper.getView(com.zq.ms.R.id.iv_icon);
        TextView tvNoBlog = helper.getView(R.id.tv_no_blog);
        TextView tvBlogInvite = helper.getView(R.id.tv_blog_invite);
        // A resource id of 0 means the entity carries no icon, so the default personal image is
        // used.
        if (item.getResId() != 0) {
            iconIv.setImageResource(item.getResId());
        } else {
            iconIv.setImageResource(R.drawable.personal_img);
        }
        tvNoBlog.setText(StringUtils2.nullToEmpty(item.getNoBlogDesc()));
        tvBlogInvite.setText(StringUtils2.nullToEmpty(item.getNoBlogDesc2()));
        // Each invite text is shown only when its flag is exactly "1". Any other value, including
        // null, hides it.
        if ("1".equals(item.getIs_show_invite_after())) {
            tvBlogInvite.setVisibility(View.VISIBLE);
        } else {
            tvBlogInvite.setVisibility(View.GONE);
        }
        if ("1".equals(item.getIs_show_invite_before())) {
            tvNoBlog.setVisibility(View.VISIBLE);
        } else {
            tvNoBlog.setVisibility(View.GONE);
        }
        //添加事件
        helper.addOnClickListener(R.id.tv_blog_invite);
        // These child clicks reach the base adapter's child-click listener, not this class's
        // onClick.
        helper.addOnClickListener(com.zq.ms.R.id.iv_icon);
    }

    private void bindMiniProgram(BlogViewHolder helper, BlogEntity item) {

    }

    private void bindBlog(BlogViewHolder helper, BlogEntity item) {

        // The accost handlers rely on these two fields, because they recover this holder from the
        // accost view's tag and read the entity and position from it.
        helper.entity = item;
        helper.position = helper.getLayoutPosition();
        final BlogEntity blog = item;

        MultiImageView multiImagView = helper.getView(R.id.dynamic_multiImagView);
        RoundAngleFrameLayout rfNewPeople = helper.getView(R.id.rf_new_people);
        RelativeLayout giftLayout = helper.getView(R.id.layout_blog_send_gift);
        // Holders are recycled, so the new-user badge is hidden first and shown again further down
        // only when this post meets the new-user rule.
        rfNewPeople.setVisibility(View.GONE);
        final AvatarFrameLoadView myPhoto = helper.getView(R.id.iv_icon_image);
        helper.addOnClickListener(R.id.iv_icon_image);
        TextView userName = helper.getView(R.id.user_name);
        helper.addOnClickListener(R.id.user_name);
        TextView description = helper.getView(R.id.tv_dynamic_des);
        final ImageView imgVerify = helper.getView(R.id.yourself_photo_point);
        ImageView moreImg = helper.getView(R.id.imageMore);
        helper.addOnClickListener(R.id.imageMore);
        ImageView nobleImg = helper.getView(R.id.user_noble);
        ImageView medalImg = helper.getView(R.id.user_medal);
        final LinearLayout userSexLayout = helper.getView(com.zq.ms.R.id.ll_user_sex);
        final ImageView sexImageView = helper.getView(com.zq.ms.R.id.sex_iv);
        TextView userAge = helper.getView(com.zq.ms.R.id.tv_user_age);
        TextView tvPubDate = helper.getView(R.id.tv_publictime);
        RelativeLayout userSoundLy = helper.getView(R.id.rl_user_signsound);
        final ImageView userSoundImgAnim = helper.getView(R.id.iv_user_signsound_anim);

        ImageView ivMessage = helper.getView(R.id.iv_message);
        helper.addOnClickListener(R.id.iv_message);
        ParticleAccostAnimView accostAnimView = helper.getView(R.id.accostAnimView);
        View placeHolderView = helper.getView(R.id.place_holder);
        // The layout params are edited in place with no setLayoutParams call. The negative 7dp top
        // padding pulls the accost view's content upward.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
        params.topMargin = 0;
        accostAnimView.getRlRoot().setPadding(0, AppTool.dip2px(ApplicationBase.instance, -7.0f), 0, 0);
        accostAnimView.setRel_accost_container(relAccostContainer);
        // onParticleAccostClick casts this tag back to BlogViewHolder. Without it, taps on the
        // accost view are dropped.
        accostAnimView.setTag(helper);
        accostAnimView.setUserId(blog.getUserid());
        accostAnimView.setAccostComeFrom("blog");
        accostAnimView.setOnAccostClickListener(this);
        // This records the adapter position at bind time, so it can go stale if items are inserted
        // or removed before the next bind.
        accostAnimView.setCurPosition(helper.getAdapterPosition());

        FrameLayout videoLayout = helper.getView(com.zq.ms.R.id.fl_video);
        final ImageView videoImageView = helper.getView(R.id.iv_dynamic_vidoe); // 原播放器视图
        final ImageView videoPlayIcon = helper.getView(R.id.iv_dynamic_video_aliyun); // 阿里云播放图标
        videoPlayIcon.setVisibility(View.GONE);
        final ImageView ivVisitor = helper.getView(R.id.iv_visitor);
        final ImageView userSoundImg = helper.getView(R.id.iv_user_signsound);
        final TextView userSoundTime = helper.getView(R.id.tv_soundTime);
        final TextView tvComments = helper.getView(R.id.tv_comments);
        final LikeAnimationView likeAnimationView = helper.getView(R.id.like_animation);
        TextView delete = helper.getView(R.id.tv_delete);
        // The inline delete label is hidden on every bind. Its click is still registered in case
        // it is shown elsewhere.
        delete.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.tv_delete);
        final TextView blog_try = helper.getView(R.id.img_blog_try);
        final TextView praises = helper.getView(R.id.tv_blog_gift);
        final ImageView love_icon = helper.getView(R.id.tv_blog_love);
        // Tags chain the views together: the gift layout holds the like icon, and the like icon
        // holds the like animation view. A click handler given only the gift layout can reach
        // both.
        love_icon.setTag(likeAnimationView);
        giftLayout.setTag(love_icon);
        final ImageView tvComments0 = helper.getView(R.id.tv_comments0);
        final TextView tvShares = helper.getView(R.id.tv_shares);
        final ImageView imgVerify0 = helper.getView(R.id.yourself_photo_point_sp);
        RelativeLayout signOutLayout = helper.getView(R.id.rl_sign);
        ImageView signIcon = helper.getView(R.id.iv_sign_label);
        TextView signContent = helper.getView(R.id.tv_sign_message);
        TextView signtime = helper.getView(R.id.tv_sign_time);
        RelativeLayout shareLayout = helper.getView(R.id.layout_blog_share);

        RelativeLayout layoutDynamicDes = helper.getView(R.id.rl_dynamic_des);

        // The comment icon is made non-interactive so that taps fall through to the
        // layout_blog_comment parent, which has the registered click.
        tvComments0.setEnabled(false);
        tvComments0.setFocusable(false);
        tvComments0.setClickable(false);
        final ImageView imageDown = helper.getView(R.id.imageDown);
        final ImageView imageDes = helper.getView(R.id.imageDescMore);
        helper.addOnClickListener(R.id.imageDown);
        helper.addOnClickListener(R.id.layout_blog_send_gift);
        helper.addOnClickListener(R.id.layout_blog_share);
        helper.addOnClickListener(R.id.layout_blog_comment);
        final ImageView videoCoverImg = helper.getView(R.id.iv_video_dynamic_cover);
        final RelativeLayout videoCoverLayout = helper.getView(R.id.layout_video_dynamic_cover);
        final ImageView videoPlay = helper.getView(R.id.iv_dynamic_play);
        helper.addOnClickListener(com.zq.ms.R.id.fl_video);

        // The avatar, message icon and chat state are reset before the async load and the recency
        // check. A recycled row does not briefly show the previous post's user.
        myPhoto.getAvatarView().setImageBitmap(null);
        ivMessage.setImageResource(R.drawable.accosted_icon_00039);
        accostAnimView.applyChatState(false);
        // A non-empty video URL marks the post as a video post. This decides whether the video
        // frame shows and whether picture taps send event 108 or 109.
        final boolean blogType = StringUtils2.isNotEmptyValue(blog.getVideo_url()); // 带视频标识
        final List<BlogImageEntity> pic_list = blog.getPictures();
        if (blogType) {
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        // 实名认证标识
        if ("1".equals(blog.getTruenameverify())) {
            // The verify badge icon depends on the gender value passed to RealNameIconHelper.
            imgVerify0.setVisibility(View.VISIBLE);
            imgVerify0.setBackgroundResource(RealNameIconHelper.getVerifyIconRes(blog.getGender()));
        } else {
            imgVerify0.setVisibility(View.GONE);
        }

        // 新人标识
        NewPeopleConfBean peopleConf = this.newPeopleConf;
        // The badge needs three things: a loaded config, blog_list exactly "1", and
        // CommonUtils.isWithinDays to accept the parsed register time against the configured day
        // count.
        if (peopleConf != null && "1".equals(peopleConf.getBlog_list())
                && CommonUtils.isWithinDays(StringUtils2.parseLong(blog.getRegistertime()), StringUtils2.parseInt(this.newPeopleConf.getRegister_day()))) {
            rfNewPeople.setVisibility(View.VISIBLE);
        }

        // 动态类型判断（视频/图片）
        if (pic_list != null && pic_list.size() > 0) {
            // Type 0 and the publish time are set before the pictures, for image and video posts
            // alike.
            multiImagView.setType(0);
            multiImagView.setPublicTime(item.getPublictime());
            // 单图处理
            if (pic_list.size() == 1) {
                // A zero width or height is replaced on the entity itself with a square of screen
                // width minus 300. For example, a 1080px screen gives "780" for both sides. Later
                // binds see the stored value and skip this step.
                if ("0".equals(item.getPicture_size().getHeight()) || "0".equals(item.getPicture_size().getWidth())) {
                    int newWidth = CommonUtils.getRealScreenWidth() - 300;
                    item.getPicture_size().setWidth(newWidth + "");
                    item.getPicture_size().setHeight(newWidth + "");
                }
                // 视频封面处理
                if (blogType) {
                    StringUtils2.parseInt(item.getPicture_size().getWidth());
                    StringUtils2.parseInt(item.getPicture_size().getHeight());
                    // 获取封面图（索引 0）
                    final BlogImageEntity picture = pic_list.get(0);
                    // The visitor image gets the raw thumb string, while the video cover gets the
                    // result of decodeImageUrl.
                    if (audioAutoPlay) {
                        ImageLoader.getInstance().displayImage(picture.getThumb(), ivVisitor);
                        ImageLoader.getInstance().displayImage(decodeImageUrl(picture.getThumb()), videoCoverImg, imageOptions);
                    } else {
                        ImageLoadHelper.getInstance().display(mContext, (Object) picture.getThumb(), ivVisitor);
                        ImageLoadHelper.getInstance().display(mContext, (Object) decodeImageUrl(picture.getThumb()), videoCoverImg);
                    }
                    // The frame size comes from PicSizeUtils.adjustSize. Integer.parseInt throws
                    // NumberFormatException if either returned side is not a plain integer string.
                    Pic_Size picSize = PicSizeUtils.adjustSize(item.getPicture_size());

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                    params2.height = Integer.parseInt(picSize.getHeight());
                    params2.width = Integer.parseInt(picSize.getWidth());
                    videoLayout.setLayoutParams(params2);

                }
                // The size is passed to the grid only for single pictures. Multi-picture posts
                // pass null at the else branch so the grid uses its own sizing.
                multiImagView.setPicSize(item.getPicture_size());
            } else {
                // With several pictures, the visitor image takes the first thumb as stored,
                // without going through decodeImageUrl.
                String iconUrl = pic_list.get(0).getThumb();
                ImageLoader.getInstance().displayImage(iconUrl, ivVisitor);

                multiImagView.setPicSize(null);
            }

            // A video post hides the picture grid even when it has pictures, since the first
            // picture serves only as the cover.
            if (blogType) {
                multiImagView.setList(null);
                multiImagView.setVisibility(View.GONE); // 隐藏多图视图

                // 阿里云视频
                if (audioAutoPlay) {
                    videoPlayIcon.setVisibility(View.GONE);
                } else {
                    videoPlayIcon.setVisibility(View.VISIBLE);
                }
            } else {
                List<BlogImageEntity> list = pic_list;
                // This writes the decoded thumb back into the entity's first picture, so the list
                // holds the decoded URL from then on. Later binds keep the stored value as it is.
                if (decodedThumbs.add(list.get(0))) {
                    list.get(0).setThumb(decodeImageUrl(list.get(0).getThumb()));
                }
                multiImagView.setList(list);
                multiImagView.setVisibility(View.VISIBLE); // 显示视图
                videoPlayIcon.setVisibility(View.GONE);
            }

            // The listener captures blog and blogType from this bind. Events carry the entity, the
            // tapped picture index and 0: code 109 for video posts and 108 for picture posts.
            multiImagView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final BlogEntity entity = blog;

                    if (itemClickListener != null) {
                        // Upload status 1 blocks the open and shows a toast instead. Statuses 0
                        // and 2 both send the event.
                        if (entity.getIsUploadSuccess() != 1) {
                            if (blogType) {
                                itemClickListener.onEventWithArgs(109, entity, position, 0);
                            } else {
                                itemClickListener.onEventWithArgs(108, entity, position, 0);
                            }
                        } else {
                            ToastUtil2.showToast("上传中，请稍候");
                        }
                    }
                }
            });
        } else {
            // With no pictures, the grid and play icon are hidden, but the video frame keeps the
            // visibility set from blogType above.
            multiImagView.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
        }

        // Both branches hide ivMessage. Only mode 2 also hides the accost view and its
        // placeholder.
        if (listMode == 2) {
            ivMessage.setVisibility(View.GONE);
            accostAnimView.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
        } else {
            ivMessage.setVisibility(View.GONE);
            accostAnimView.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
            accostShowType = PrefsStore.getString("accost_show_type", "1");
        }

        /*删除*/
        if (listMode == 2 && item.getIsUploadSuccess() != 1 && item.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            // The more button is offered only in mode 2, for the logged-in user's own posts whose
            // status is not 1. show_delete "0" hides it even then; any other value shows it.
            if ("0".equals(item.getShow_delete())) {
                moreImg.setVisibility(View.GONE);
            } else {
                moreImg.setVisibility(View.VISIBLE);
            }
        } else {
            moreImg.setVisibility(View.GONE);
        }

        // 动态描述
        if (!StringUtils2.isEmptyValue(item.getDescription())) {
            // Max lines are lifted to 1000 before measuring so the line count reflects the whole
            // text. The count is read in a posted Runnable because lines are known only after
            // layout.
            String desc = item.getDescription();
            description.setText(desc);
            layoutDynamicDes.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            description.setMaxLines(1000);
            final TextView descriptionLocal = description;
            final String descriptionSnapshot = item.getDescription();
            final ImageView imageDownLocal = imageDown;
            final ImageView imageDesLocal = imageDes;
            final BlogEntity blogEntity = blog;
            description.post(new Runnable() {
                @Override
                public void run() {
                    // 布局完成后再取行数
                    if (descriptionLocal.getText().toString().equals(descriptionSnapshot)) {
                        // The text comparison skips stale runs after the TextView was recycled to
                        // another post. For example, 7 lines on an unexpanded post clamp the text
                        // to 5 and show both arrows, while 5 lines or fewer hide them.
                        int lineCount = descriptionLocal.getLineCount();
                        Logger2.debug(TAG, "LINElineCount :" + lineCount);
                        // The expand flag is read when the Runnable runs, not at bind time, so a
                        // toggle made in between is honoured.
                        if (lineCount > 5 && !blogEntity.isDescTextExpand()) {
                            imageDownLocal.setVisibility(View.VISIBLE);
                            imageDesLocal.setVisibility(View.VISIBLE);
                            descriptionLocal.setMaxLines(5);
                        } else {
                            imageDownLocal.setVisibility(View.GONE);
                            imageDesLocal.setVisibility(View.GONE);
                            descriptionLocal.setMaxLines(1000);
                        }
                    }
                }
            });
        } else {
            description.setVisibility(View.GONE);
            imageDown.setVisibility(View.GONE);
            imageDes.setVisibility(View.GONE);
            layoutDynamicDes.setVisibility(View.GONE);
        }

        // A null avatar becomes an empty string, so the empty-URI image of
        // ROUNDED_SQUARE_EMPTY_URI_OPTIONS is shown.
        ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(item.getAvatar()), myPhoto.getAvatarView(), AppConstants.ROUNDED_SQUARE_EMPTY_URI_OPTIONS);
        final int adapterPosition = helper.getAdapterPosition();
        final AvatarFrameLoadView frameUrl = myPhoto;
        // The frame view is tagged with the adapter position, and then AvatarFrameManager is given
        // the static and animated frame images for this post.
        frameUrl.setTag(adapterPosition);
        /*头像框*/
        AvatarFrameManager.getInstance().showAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), frameUrl, "list_dynamic");

        final int position = helper.getAdapterPosition();

        // Each bind creates and starts a new looping AnimationDrawable while the voice clip plays.
        // Otherwise the background is cleared, so no recycled row keeps animating.
        if (item.isAudioPlay()) {
            userSoundImg.setVisibility(View.GONE);
            userSoundImgAnim.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
            drawable.setOneShot(false);
            userSoundImgAnim.setBackgroundDrawable(drawable);
            drawable.start();
        } else {
            userSoundImg.setVisibility(View.VISIBLE);
            userSoundImgAnim.setBackgroundDrawable(null);
            userSoundImgAnim.setVisibility(View.GONE);
        }

        // The noble image ends up hidden in both branches. userName's final colour is decided by
        // the red-name check further down, which sets it in both branches.
        if (!StringUtils2.isEmptyValue(blog.getNobility_level()) && !"0".equals(blog.getNobility_level())) {
            nobleImg.setVisibility(View.VISIBLE);
            CommonUtils.loadImageFromUrl(mContext, nobleImg, blog.getNobility_level());
            CommonUtils.setTextColorIfNonZero("#000000", userName, blog.getNobility_level());
            nobleImg.setVisibility(View.GONE);
        } else {
            nobleImg.setVisibility(View.GONE);
            userName.setTextColor(Color.parseColor("#000000"));
        }
        // Each counter shows its number, or a label when the value is empty or "0". The same rule
        // is repeated in convertPayloads under REFRESH_COMMENT_SHARE_LIKE_ACCOST_KEY.
        if (!StringUtils2.isEmptyValue(blog.getComments()) && !"0".equals(blog.getComments()))
            tvComments.setText(blog.getComments());
        else
            tvComments.setText("评论");
        if (!StringUtils2.isEmptyValue(blog.getPraises()) && !"0".equals(blog.getPraises()))
            praises.setText(blog.getPraises());
        else
            praises.setText("赞");
        if (!StringUtils2.isEmptyValue(blog.getShares()) && !"0".equals(blog.getShares()))
            tvShares.setText(blog.getShares());
        else
            tvShares.setText("转发");
        // A liked post gets the filled icon and purple count. Anything other than "1" gets the
        // plain icon and grey count.
        if ("1".equals(item.getIs_praise())) {
            love_icon.setImageResource(R.drawable.dynamic_zan_icon_h);
            praises.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            love_icon.setImageResource(R.drawable.dynamic_zan_icon_n);
            praises.setTextColor(Color.parseColor("#838383"));
        }
        int levelVerify = 0;
        // Avatar_verify "1" shows the certificate badge and sets levelVerify to 1. Otherwise it
        // stays 0, which selects the 10-ems width below.
        if ("1".equals(blog.getAvatar_verify())) {
            imgVerify.setVisibility(View.VISIBLE);
            imgVerify.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            levelVerify = 1;
        } else
            imgVerify.setVisibility(View.GONE);

        if ("1".equals(blog.getIs_red_name()))
            userName.setTextColor(Color.RED);
        else
            userName.setTextColor(Color.parseColor("#333333"));
        // The shown text is getRemarkAndNickname(), though emptiness is checked on the nickname
        // alone.
        if (!StringUtils2.isEmptyValue(blog.getNickname())) {
            if (levelVerify == 4) {
                userName.setMaxEms(8);
            } else if (levelVerify > 4) {
                userName.setMaxEms(7);
            } else {
                userName.setMaxEms(10);
            }
            userName.setText(blog.getRemarkAndNickname());
        } else {
            userName.setText("");
        }
        // The medal is hidden and its bitmap cleared on every bind.
        medalImg.setVisibility(View.GONE);
        medalImg.setImageBitmap(null);
        // Gender "1" gets the male background and icon, and "2" gets the female ones. An empty
        // value or "3" hides the block.
        if (StringUtils2.isNotEmpty(blog.getGender()) && !blog.getGender().equals("3")) {
            userSexLayout.setVisibility(View.VISIBLE);
            if (blog.getGender().equals("1")) {
                userSexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                sexImageView.setBackgroundResource(R.drawable.gender_male_icon);
            } else if (blog.getGender().equals("2")) {
                userSexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                sexImageView.setBackgroundResource(R.drawable.gender_female_icon);
            }
        } else {
            userSexLayout.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmptyValue(blog.getAge())) {
            userAge.setText(blog.getAge());
        } else {
            userAge.setText("");
        }
        // Upload status 2 replaces the date with a failure label. An empty dateline hides the date
        // view.
        if (!StringUtils2.isEmptyValue(blog.getDateline())) {
            if (2 == item.getIsUploadSuccess()) {
                tvPubDate.setText("上传失败");
            } else {
                tvPubDate.setText(blog.getDateline());
            }
        } else {
            tvPubDate.setVisibility(View.GONE);
        }
        // Seconds are turned into minutes and seconds. For example, "75" gives min 1 and 75 % 60 =
        // 15, shown as 1'15''. "45" gives min 0 and shows 45''. A non-numeric value throws
        // NumberFormatException.
        if (!StringUtils2.isEmptyValue(blog.getSoundtime())) {
            String soundTime = blog.getSoundtime();
            userSoundTime.setVisibility(View.VISIBLE);
            int min = Integer.parseInt(soundTime) / 60;
            if (min == 0) {
                userSoundTime.setText(soundTime + "''");
            } else {
                int spacing = Integer.parseInt(soundTime) % 60;
                userSoundTime.setText(min + "'" + spacing + "''");
            }

        } else {
            userSoundTime.setVisibility(View.GONE);
        }
        // The voice row shows for a remote sound URL. Without one, it shows only for a local sound
        // path while the upload status is not 0.
        if (StringUtils2.isNotEmptyValue(blog.getSound())) {
            userSoundLy.setVisibility(View.VISIBLE);
        } else {
            if (blog.getIsUploadSuccess() != 0 && StringUtils2.isNotEmptyValue(blog.getSoundPath())) {
                userSoundLy.setVisibility(View.VISIBLE);
            } else {
                userSoundLy.setVisibility(View.GONE);
            }
        }

        helper.addOnClickListener(R.id.rl_user_signsound);
        // Status 0 hides the retry label, status 1 shows a non-clickable uploading label, and any
        // other status shows a clickable resend label in red.
        if (blog.getIsUploadSuccess() == 0) {
            blog_try.setVisibility(View.GONE);
        } else if (blog.getIsUploadSuccess() == 1) {
            blog_try.setTextColor(mContext.getResources().getColor(R.color.black));
            blog_try.setText("上传中");
            blog_try.setClickable(false);
            blog_try.setVisibility(View.VISIBLE);
        } else {
            blog_try.setVisibility(View.VISIBLE);
            blog_try.setTextColor(mContext.getResources().getColor(R.color.red4));
            blog_try.setText("重发");
            blog_try.setClickable(true);
            // The adapter position is stored under the view's own id as tag key, so a resend click
            // can find the row.
            blog_try.setTag(R.id.img_blog_try, position);
        }

        // The chat state is on only when callTimes is non-zero and isAccostRecent says it falls
        // within the expiry window.
        if (blog.getCallTimes() != 0 && isAccostRecent(blog.getCallTimes())) {
            ivMessage.setImageResource(R.drawable.accosted_icon_00086);
            accostAnimView.applyChatState(true);
        } else {
            ivMessage.setImageResource(R.drawable.accosted_icon_00039);
            accostAnimView.applyChatState(false);
        }
        // A blog_type "1" post is drawn as a signature card. The description, pictures and share
        // button give way to the sign layout, which shows the description and push time.
        if ("1".equals(blog.getBlog_type())) {
            signOutLayout.setVisibility(View.VISIBLE);
            signContent.setText(item.getDescription());
            description.setVisibility(View.GONE);
            layoutDynamicDes.setVisibility(View.GONE);
            // INVISIBLE, not GONE, keeps the share button's space so the action row does not
            // shift.
            shareLayout.setVisibility(View.INVISIBLE);
            signtime.setText(item.getPush_time());
            multiImagView.setVisibility(View.GONE);

            // Gender "2" gets the female style, and any other value, including "1", gets the male
            // style.
            if ("1".equals(item.getGender())) {
                signIcon.setImageResource(R.drawable.dynamic_autograph_man);
                signOutLayout.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                signtime.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            } else if ("2".equals(item.getGender())) {
                signIcon.setImageResource(R.drawable.dynamic_autograph_woman);
                signOutLayout.setBackgroundResource(R.drawable.bg_dynamic_sign_female);
                signtime.setTextColor(mContext.getResources().getColor(R.color.blog_sign_female));
            } else {
                signIcon.setImageResource(R.drawable.dynamic_autograph_man);
                signOutLayout.setBackgroundResource(R.drawable.bg_dynamic_sign_male);
                signtime.setTextColor(mContext.getResources().getColor(R.color.blog_sign_male));
            }
        } else {
            signOutLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void onClick(View v) {

    }

    /**
     * An accosted user opens NewChatActivity with their userid and reports the tab event.
     * Otherwise event 110 is sent with the entity, the holder's stored position and the accost
     * info. A null listener or null info sends nothing.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew accostAnimView, AccostInfo accostInfo) {
        if (accostAnimView == null || accostAnimView.getTag() == null) {
            return;
        }
        BlogViewHolder tag = (BlogViewHolder) accostAnimView.getTag();
        if (tag == null) return;
        BlogEntity myBlogEntity = tag.entity;
        if (myBlogEntity != null) {
            if (accostAnimView.isAccosted()) {
                Intent intent = new Intent(accostAnimView.getContext(), NewChatActivity.class);
                intent.putExtra("userid", myBlogEntity.getUserid());
                accostAnimView.getContext().startActivity(intent);
                reportTabEvent();
            } else {
                if (itemClickListener != null) {
                    if (accostInfo == null) return;
                    itemClickListener.onEventWithArgs(110, myBlogEntity, tag.position, accostInfo);
                }
            }
        }
    }

    /**
     * This works like onAccostClick, but the chat state comes from isChatting(), the flag bindBlog
     * sets through applyChatState.
     */
    @Override
    public void onParticleAccostClick(ParticleAccostAnimView particleAccostView, AccostInfo accostInfo) {
        if (particleAccostView == null || particleAccostView.getTag() == null) {
            return;
        }
        BlogViewHolder tag = (BlogViewHolder) particleAccostView.getTag();
        if (tag == null) return;
        BlogEntity myBlogEntity = tag.entity;
        if (myBlogEntity != null) {
            if (particleAccostView.isChatting()) {
                Intent intent = new Intent(particleAccostView.getContext(), NewChatActivity.class);
                intent.putExtra("userid", myBlogEntity.getUserid());
                particleAccostView.getContext().startActivity(intent);
                reportTabEvent();
            } else {
                if (itemClickListener != null) {
                    if (accostInfo == null) return;
                    itemClickListener.onEventWithArgs(110, myBlogEntity, tag.position, accostInfo);
                }
            }
        }
    }

    /**
     * Must be called before rows bind, since bindBlog copies the current value into each accost
     * view.
     */
    public void setRelAccostContainer(RelativeLayout rel_accost_container) {
        this.relAccostContainer = rel_accost_container;
    }

    /**
     * Gives the video base holder its cover, container and play-icon views, plus the post bound
     * last. The views are looked up once per holder.
     */
    public static class BlogViewHolder extends BaseVideoHolder {
        // 视频封面图像视图
        public ImageView coverView;
        // 视频容器视图
        private ViewGroup containerView;
        // 视频播放图标视图
        private ImageView playIconView;
        // 关联的动态数据实体
        public BlogEntity entity;
        /**
         * This is the layout position captured at the last bind, and it is passed as the position
         * argument of event 110.
         */
        public int position;

        /**
         * findViewById returns null for ids missing from the inflated layout, so rows of other
         * layouts can hold null views here.
         */
        public BlogViewHolder(View view) {
            super(view);
            this.coverView = (ImageView) view.findViewById(R.id.iv_video_dynamic_cover);
            this.containerView = (ViewGroup) view.findViewById(com.zq.ms.R.id.fl_video);
            this.playIconView = (ImageView) view.findViewById(R.id.iv_dynamic_video_aliyun);
        }

        @Override
        public ImageView getCoverView() {
            return coverView;
        }

        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIconView;
        }

        @Override
        public BlogEntity getBlogEntity() {
            return entity;
        }
    }

    /**
     * 判断搭讪时间是否仍在有效期内
     *
     * @return 如果距搭讪时间未超过有效期，则返回true；否则返回false
     */
    public boolean isAccostRecent(long lastModifiedTime) {
        // The window comes from preferences and defaults to 43200000 ms, which is 12 hours. A call
        // made 3600000 ms ago (one hour) gives a gap of 3600000 < 43200000, so it returns true.
        long accost_expired = PrefsStore.getLong("blog_accost_expired", 43200000L); // 默认12小时，单位毫秒
        return System.currentTimeMillis() - lastModifiedTime < accost_expired;
    }

    /**
     * 根据列表类型上报事件
     * 此方法根据当前列表的类型（同城、全部、关注），上报相应的事件
     */
    private void reportTabEvent() {
        // 当前列表为同城动态，上报同城动态事件
        if ("tongcheng".equals(listType))
            AnalyticsHelper.onEvent(AnalyticsHelper.dttcSx);
            // 当前列表为全部动态，上报全部动态事件
        else if ("all".equals(listType))
            AnalyticsHelper.onEvent(AnalyticsHelper.dtqbSx);
            // 当前列表为关注的人动态，上报关注的人动态事件
        else if ("follow".equals(listType)) AnalyticsHelper.onEvent(AnalyticsHelper.dtgzSx);
    }

    /**
     * The base implementation runs first. Each payload is then cast to String, so a payload of any
     * other type throws ClassCastException. Keys without a case are ignored.
     */
    @Override
    protected void convertPayloads(@NonNull BlogViewHolder helper, BlogEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Logger2.debug(TAG, "列表刷新调试", "局部更新 convertPayloads");
        Logger2.debug(TAG, "阿里播放器", "局部更新 convertPayloads");
        for (Object payload : payloads) {
            String payloadType = (String) payload;
            Logger2.debug(TAG, "列表刷新调试", "局部更新 key:" + payloadType);
            switch (payloadType) {
                case GUIDE_ANIM_KEY:
                    break;
                case REFRESH_AUDIO_PLAY_KEY: // 刷新音频播放图标
                    ImageView userSoundImg = helper.getView(R.id.iv_user_signsound);
                    ImageView userSoundImgAnim = helper.getView(R.id.iv_user_signsound_anim);
                    Logger2.debug(TAG, "列表刷新调试", "是否播放:" + item.isAudioPlay() + "，position:");
                    if (item.isAudioPlay()) {
                        userSoundImg.setVisibility(View.GONE);
                        userSoundImgAnim.setVisibility(View.VISIBLE);
                        AnimationDrawable drawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                        drawable.setOneShot(false);
                        userSoundImgAnim.setBackgroundDrawable(drawable);
                        drawable.start();
                    } else {
                        userSoundImg.setVisibility(View.VISIBLE);
                        userSoundImgAnim.setBackgroundDrawable(null);
                        userSoundImgAnim.setVisibility(View.GONE);
                    }
                    break;
                // This reapplies the same counter and like rules as bindBlog, without a full
                // rebind.
                case REFRESH_COMMENT_SHARE_LIKE_ACCOST_KEY:
                    TextView tvComments = helper.getView(R.id.tv_comments);
                    TextView praises = helper.getView(R.id.tv_blog_gift);
                    TextView tvShares = helper.getView(R.id.tv_shares);
                    ImageView love_icon = helper.getView(R.id.tv_blog_love);
                    //重新绑定互动功能
                    if (!StringUtils2.isEmptyValue(item.getComments()) && !"0".equals(item.getComments())) {
                        tvComments.setText(item.getComments());
                    } else {
                        tvComments.setText("评论");
                    }
                    Logger2.debug(TAG, "点赞数:" + item.getPraises());
                    if (!StringUtils2.isEmptyValue(item.getPraises()) && !"0".equals(item.getPraises())) {
                        praises.setText(item.getPraises());
                    } else {
                        praises.setText("赞");
                    }
                    if (!StringUtils2.isEmptyValue(item.getShares()) && !"0".equals(item.getShares())) {
                        tvShares.setText(item.getShares());
                    } else {
                        tvShares.setText("转发");
                    }
                    if ("1".equals(item.getIs_praise())) {
                        love_icon.setImageResource(R.drawable.dynamic_zan_icon_h);
                        praises.setTextColor(Color.parseColor("#bb8aff"));
                    } else {
                        love_icon.setImageResource(R.drawable.dynamic_zan_icon_n);
                        praises.setTextColor(Color.parseColor("#838383"));
                    }
                    break;
                // The concrete class of the accost view decides which state setter is used. While
                // an animation runs, continue skips this key and moves to the next payload, so the
                // running animation is not reset.
                case REFRESH_ACCOST_KEY:
                    ImageView ivMessage = helper.getView(R.id.iv_message);
                    View accostAnimViewNew = helper.getView(R.id.accostAnimView);
                    if (accostAnimViewNew instanceof AccostAnimViewNew) {
                        AccostAnimViewNew animView = (AccostAnimViewNew) helper.getView(R.id.accostAnimView);
                        if (item.isAnimationRunning()) {
                            continue;
                        } else {
                            item.setAnimationRunning(false);
                            if (item.getCallTimes() != 0 && isAccostRecent(item.getCallTimes())) {
                                ivMessage.setImageResource(R.drawable.accosted_icon_00086);
                                animView.setAccosted(true);
                            } else {
                                ivMessage.setImageResource(R.drawable.accosted_icon_00039);
                                animView.setAccosted(false);
                            }
                        }
                    } else {
                        View accostAnimViewNew2 = helper.getView(R.id.accostAnimView);
                        if (accostAnimViewNew2 instanceof ParticleAccostAnimView) {
                            ParticleAccostAnimView animView = (ParticleAccostAnimView) helper.getView(R.id.accostAnimView);
                            if (item.isAnimationRunning()) {
                                continue;
                            } else {
                                item.setAnimationRunning(false);
                                if (item.getCallTimes() != 0 && isAccostRecent(item.getCallTimes())) {
                                    ivMessage.setImageResource(R.drawable.accosted_icon_00086);
                                    animView.applyChatState(true);
                                } else {
                                    ivMessage.setImageResource(R.drawable.accosted_icon_00039);
                                    animView.applyChatState(false);
                                }
                            }
                        }
                    }

                    break;
                // Unlike bindBlog, this captures the expand flag when posting. The Runnable
                // therefore uses the value at refresh time, and max lines are not lifted before
                // measuring.
                case REFRESH_DESC_EXPAND_KEY:
                    ImageView imageDown = helper.getView(R.id.imageDown);
                    ImageView imageDes = helper.getView(R.id.imageDescMore);
                    TextView description = helper.getView(R.id.tv_dynamic_des);
                    if (!StringUtils2.isEmptyValue(item.getDescription())) {
                        String desc = item.getDescription();
                        description.setText(desc);
                        description.setVisibility(View.VISIBLE);
                        final TextView descriptionLocal = description;
                        final ImageView imageDownLocal = imageDown;
                        final ImageView imageDesLocal = imageDes;
                        final String descriptionSnapshot = item.getDescription();
                        final boolean descExpanded = item.isDescTextExpand();

                        description.post(new Runnable() {
                            @Override
                            public void run() {
                                // 布局完成后再取行数
                                if (descriptionLocal.getText().toString().equals(descriptionSnapshot)) {
                                    int lineCount = descriptionLocal.getLineCount();
                                    Logger2.debug(TAG, "LINElineCount :" + lineCount);
                                    if (lineCount > 5 && !descExpanded) {
                                        imageDownLocal.setVisibility(View.VISIBLE);
                                        imageDesLocal.setVisibility(View.VISIBLE);
                                        descriptionLocal.setMaxLines(5);
                                    } else {
                                        imageDownLocal.setVisibility(View.GONE);
                                        imageDesLocal.setVisibility(View.GONE);
                                        descriptionLocal.setMaxLines(1000);
                                    }
                                }
                            }
                        });
                    } else {
                        description.setVisibility(View.GONE);
                        imageDown.setVisibility(View.GONE);
                        imageDes.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    }

    /**
     * reportTabEvent matches "tongcheng", "all" and "follow". Any other value, including null,
     * reports nothing.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }

    @Override
    public void onViewAttachedToWindow(BlogViewHolder holder) {

        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BlogViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * When the input contains '&', the part after the first '&' is taken, everything up to its
     * first '=' is dropped, and the rest is URL-decoded. For example, "a&b=c%20d" gives "c d".
     * Input without '&' is returned unchanged. A null input throws NullPointerException.
     */
    private String decodeImageUrl(String base64String) {

        String[] params;
        if (base64String.contains("&")) {
            params = base64String.split("&");
            base64String = params[1].substring(params[1].indexOf("=") + 1);
            return URLDecoder.decode(base64String);
        } else {
            return base64String;
        }
    }
    /**
     * Playback is stopped before the list is emptied so the icon loop still sees the holders. The
     * list object is kept.
     */
    public void clearViewHolders() {
        stopVideoPlayback();
        // 清空持有的 ViewHolder 引用
        if (ObjectUtils.isNotEmpty(viewHolderList)) {
            viewHolderList.clear();
        }
    }

    /**
     * For each held holder whose post has a video and where autoplay is allowed, the original
     * player icon is shown again. A null or empty list returns at once.
     */
    public void stopVideoPlayback() {
        if (ObjectUtils.isEmpty(viewHolderList)) {
            return;
        }

        for (BlogViewHolder holder : viewHolderList) {
            if (StringUtils2.isNotEmpty(holder.entity.getVideo_url())) {
                if (CommonUtils.isVideoAutoPlayAllowed()) {
                    ImageView videoIcon = holder.getView(R.id.iv_dynamic_vidoe);
                    videoIcon.setVisibility(View.VISIBLE);
                    Logger2.debug(TAG, "播放器", "mViewHolderList stopPlayback()");
                }
            }
        }
        // Cleared even when no holder was changed.
        currentHolder = null;
    }

    public void onItemFocus(int position) {
        if (!audioAutoPlay) {
        }
    }

    /**
     * This drops the list reference. clearViewHolders, by contrast, keeps it and only empties it.
     */
    public void releaseViewHolders() {
        viewHolderList = null;
    }

    /**
     * 显示包含视频内容的列表项视频图标
     * 遍历 ViewHolder 列表，显示包含视频内容的列表项视频图标
     */
    public void showVideoIcons() {
        // 遍历 ViewHolder 列表
        for (BlogViewHolder holder : viewHolderList) {
            // 检查列表项是否包含视频内容
            if (StringUtils2.isNotEmpty(holder.entity.getVideo_url()) && CommonUtils.isVideoAutoPlayAllowed()) {
                // 查找列表项视图中的视频图标
                ImageView videoIcon = holder.getView(R.id.iv_dynamic_vidoe);
                // 显示视频图标
                videoIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 列表是否对用户可见（由页面设置） */
    public boolean isVisible = false;
    /** 列表可见高度，0 表示尚未测量（由页面设置） */
    public int visibleHeight = 0;
    /** 已加载的条数（由页面设置） */
    public int offset = 0;

    /** 同 setRelAccostContainer */
    public void setAccostContainer(RelativeLayout container) {
        // Only forwards to setRelAccostContainer, so it must also be called before rows bind.
        setRelAccostContainer(container);
    }

    /** 同 setListType */
    public void setTypeName(String typeName) {
        setListType(typeName);
    }

    /** 同 clearViewHolders */
    public void destroy() {
        // Stops playback and then empties the holder list.
        clearViewHolders();
    }

    /** 同 releaseViewHolders */
    public void release() {
        releaseViewHolders();
    }

    /** 同 stopVideoPlayback */
    public void pausePlay() {
        stopVideoPlayback();
    }

    /** 同 onItemFocus */
    public void autoPlayGif(int position) {
        onItemFocus(position);
    }

    /** 列表整页替换时：停止播放，回到第一项 */
    public void reset() {
        // Playback stops before lastPosition goes back to 0, so the whole-page replacement starts
        // with no row playing.
        stopVideoPlayback();
        lastPosition = 0;
    }

    /** 同 isAccostRecent */
    public boolean isAccostValid(long callTime) {
        // The same expiry rule, with the preference default of 12 hours.
        return isAccostRecent(callTime);
    }
}
