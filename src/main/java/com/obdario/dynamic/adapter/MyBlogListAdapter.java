/*
 * Binds a list of BlogEntity posts into recycled list rows and turns taps on those rows into
 * numbered events for an EventCallback supplied by the hosting screen. getView fills a ViewHolder
 * for each row and writes the row position into view tags keyed by each view's own id.
 * itemClickListener reads those tags back to find the tapped post. A single-picture video post may
 * get an expanded video frame, but only while lastVideoY is negative; notifyDataSetChanged sets it
 * back to -1. The greeting icon starts a chain of background tasks: fetch the user if not already
 * known, run AccostTask, then in onSuccess3 check the coin balance, start the gift service and
 * send the greeting request.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.utils.PicSizeUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the click listener for each row's greeting icon and the result listener for
 * both the user-profile task (AscTaskCallback) and the greeting task (ResultListener2). All these
 * callbacks therefore reach this one instance and share its pendingViews map.
 */
@Deprecated
public class MyBlogListAdapter extends BaseAdapter implements View.OnClickListener, ResultListener2, AscTaskCallback {

    private static final String LOG_TAG = "BlogMyListAdapter";

    /**
     * 动态数据列表对象
     */
    private List<BlogEntity> blogs = new ArrayList<>();
    /**
     * Receives row events through onEventWithArgs. When it is null, itemClickListener returns
     * early and picture taps do nothing. The greeting icon still works, because this class's own
     * onClick handles it.
     */
    private EventCallback listener;

    private Map<String, VipImage> vipImageMap = null; //会员标识图标map
    private Map<String, Map<String, VipImage>> nestedVipImageMap = null; //嵌套的会员标识图标map
    private Map<String, String> configMap = null;
    private DisplayImageOptions squareImageOptions = null;
    private DisplayImageOptions plainImageOptions = null;
    private DisplayImageOptions headerImageOptions = null; //头像控制
    private DisplayImageOptions vehicleImageOptions = null;

    private Context context;

    /**
     * Starts at 0, and callers update it through setScrollState. getView expands a video frame
     * only while this value is 0.
     */
    private int scrollState = 0;

    /**
     * Set by the caller. 0 picks the list-selector nickname colour. 1 allows the delete button on
     * the signed-in user's own posts.
     */
    private int mode = 0;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void initContext(Context context) {

    }

    /**
     * Keeps the caller's list object, not a copy. Changes the caller makes to that list show after
     * notifyDataSetChanged, and replaceItem and removeByLocalId change the caller's list too.
     * soundPlaying is set to false here so the Boolean is non-null the first time getView unboxes
     * it.
     */
    public MyBlogListAdapter(Context context, List<BlogEntity> blogsData, EventCallback listener, int mode) {
        this.blogs = blogsData;
        this.context = context;
        this.listener = listener;
        this.mode = mode;
        playingPosition = -1;
        lastClickPosition = -1;
        pendingCount = 0;
        lastSoundPosition = -1;
        soundPlaying = false;
        userAccostHelper = new FriendDataManager();

        ServerInfoParser serverInfoParser = new ServerInfoParser();
        this.vipImageMap = serverInfoParser.getVipImages();
        this.nestedVipImageMap = serverInfoParser.getPrivImages();
        this.configMap = serverInfoParser.getMedalIcons();

        squareImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_square_rightangle)
                .showImageOnFail(R.drawable.ms_common_def_square_rightangle)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        plainImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // Used for avatars in getView. Of the two displayer calls, the later one replaces the
        // earlier, so avatars are drawn with corners rounded by 5 dp converted to pixels. The
        // default square header image shows while loading and on failure.
        headerImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DensityUtils.dipToPx(ApplicationBase.instance, 5)))
                .build();
        vehicleImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.color.fulltransparent)
                .showImageOnFail(R.drawable.ms_vehicle_icon)
                .build();
        // Each new adapter overwrites this static reference, so it points at the most recently
        // constructed adapter unless it is reassigned elsewhere. That keeps the adapter and its
        // Context reachable.
        sInstance = this;

        initContext(context);
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public BlogEntity getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through a ViewHolder stored as its tag. Any view that some branch changes
     * must be set again on every bind, or a recycled row shows the previous post's state. The
     * resets at the top (video thumb hidden, avatar bitmap cleared) and the badge resets further
     * down serve that purpose. A null item returns the row without binding anything.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_myblog_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.picturesView = (MultiImageView) convertView.findViewById(R.id.dynamic_multiImagView);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_icon_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.user_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_dynamic_des);
            holder.photoPoint = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip);
            holder.goldPrivilegeIcon = (ImageView) convertView.findViewById(R.id.user_privilege_gold);
            holder.purplePrivilegeIcon = (ImageView) convertView.findViewById(R.id.user_privilege_purple);
            holder.redPrivilegeIcon = (ImageView) convertView.findViewById(R.id.user_privilege_red);
            holder.nobleIcon = (ImageView) convertView.findViewById(R.id.user_noble);
            holder.medalIcon = (ImageView) convertView.findViewById(R.id.user_medal);
            holder.sexLayout = (RelativeLayout) convertView.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.ageText = (TextView) convertView.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.publicTimeText = (TextView) convertView.findViewById(R.id.tv_publictime);
            holder.soundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);
            holder.soundAnimIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
            holder.followButton = (RelativeLayout) convertView.findViewById(R.id.follow_btn);
            holder.messageIcon = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.messageIcon.setOnClickListener(this);
            holder.videoContainer = (FrameLayout) convertView.findViewById(com.zq.ms.R.id.fl_video);
            holder.videoThumb = (ImageView) convertView.findViewById(R.id.iv_dynamic_vidoe);
            holder.visitorIcon = (ImageView) convertView.findViewById(R.id.iv_visitor);
            holder.videoProgress = (CircleTextProgressbar) convertView.findViewById(R.id.layout_video_down_process);

            holder.soundIcon = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
            holder.soundTimeText = (TextView) convertView.findViewById(R.id.tv_soundTime);
            holder.commentsText = (TextView) convertView.findViewById(R.id.tv_comments);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.retryButton = (TextView) convertView.findViewById(R.id.img_blog_try);
            holder.praisesText = (TextView) convertView.findViewById(R.id.tv_blog_gift);
            holder.loveIcon = (ImageView) convertView.findViewById(R.id.tv_blog_love);
            holder.sharesText = (TextView) convertView.findViewById(R.id.tv_shares);
            holder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_send_gift);
            holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_share);
            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_blog_comment);
            holder.zanHeart = (ImageView) convertView.findViewById(R.id.zan_heart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.videoThumb.setVisibility(View.GONE);

        holder.avatar.setImageBitmap(null);
        final BlogEntity blog = getItem(position);
        if (blog != null) {
            holder.messageIcon.setTag(blog);
            // The message icon carries the post itself as its plain tag, and onClick reads it back
            // to find whose greeting to send. The image is set on every bind so a recycled row
            // does not keep an earlier post's icon.
            holder.messageIcon.setImageResource(R.drawable.accosted_icon_00039);

            // A post counts as a video post when its video URL is non-empty. The video layout
            // below applies only when exactly one picture is attached, so a video post with
            // several pictures is shown as a picture grid.
            final boolean hasVideo = StringUtils2.isNotEmptyValue(blog.getVideo_url());
            //图片
            final List<BlogImageEntity> pictures = blog.getPictures();
            if (pictures != null && pictures.size() > 0) {
                holder.picturesView.setType(0);
                holder.picturesView.setVisibility(View.VISIBLE);
                holder.picturesView.setPublicTime(blog.getPublictime());
                if (pictures.size() == 1) {
                    // A missing size ("0" width or height) becomes a square of screen width minus
                    // 300 px, written back into the post's own Pic_Size so later binds of the same
                    // post skip this step. On a 1080 px wide screen the size becomes 780 by 780.
                    if ("0".equals(blog.getPicture_size().getHeight()) || "0".equals(blog.getPicture_size().getWidth())) {
                        int mImageW = CommonUtils.getRealScreenWidth() - 300;
                        int mImageH = mImageW;
                        blog.getPicture_size().setWidth("" + mImageW);
                        blog.getPicture_size().setHeight("" + mImageH);
                    }

                    if (hasVideo) {
                        if (CommonUtils.isVideoAutoPlayAllowed()) {
                            // Records which post this video frame belongs to, for callers of
                            // getViewPositions. Views are recycled, so a frame's entry is
                            // overwritten when the row is bound again.
                            viewPositions.put(holder.videoContainer, position);
                        }

                        int w = StringUtils2.parseInt(blog.getPicture_size().getWidth());
                        int h = StringUtils2.parseInt(blog.getPicture_size().getHeight());
                        // getLocationOnScreen fills X then Y. A negative Y means the frame's top
                        // lies above the top edge of the screen.
                        int[] location = new int[2];
                        holder.videoContainer.getLocationOnScreen(location);
                        final int LOCATION_Y = location[1];
                        AppLogs.logWarningWithTag(LOG_TAG, "LOCATION_Y===" + lastVideoY);
                        boolean hasNextVideo = false;
                        // When this row is partly scrolled off the top and the next post also has
                        // a video, this row does not expand. lastVideoY stays negative, so the
                        // next row's bind can still expand its frame.
                        if (LOCATION_Y < 0 && blogs.size() > position + 1) {
                            hasNextVideo = StringUtils2.isNotEmptyValue(blogs.get(position + 1).getVideo_url());
                        }
                        boolean isOpenAuto = CommonUtils.isVideoAutoPlayAllowed();
                        // 仅在列表静止时展开第一个视频
                        if (scrollState == 0 && lastVideoY < 0
                                && !hasNextVideo && isOpenAuto) {
                            // Storing a non-negative Y here stops every later bind from expanding
                            // another frame until notifyDataSetChanged sets lastVideoY back to -1.
                            // A negative Y leaves that condition still met.
                            lastVideoY = LOCATION_Y;
                            holder.videoContainer.setVisibility(View.VISIBLE);

                            // The frame is sized to the width and height that
                            // PicSizeUtils.adjustSize derives from the post's picture size,
                            // replacing whatever size a previous post gave this recycled frame.
                            RelativeLayout.LayoutParams cl = (RelativeLayout.LayoutParams) holder.videoContainer.getLayoutParams();
                            Pic_Size pic_size = PicSizeUtils.adjustSize(blog.getPicture_size());
                            cl.height = Integer.parseInt(pic_size.getHeight());
                            cl.width = Integer.parseInt(pic_size.getWidth());
                            Logger2.debug(LOG_TAG, "wImg=" + w + ",hImg=" + h + ",width:" + cl.width + ",height:" + cl.height);
                            holder.videoContainer.setLayoutParams(cl);

                            clearPlayback();
                            // loadVideoCover draws the first picture's large URL into the visitor
                            // icon inside the frame. The small video thumb is hidden because the
                            // expanded frame takes its place.
                            loadVideoCover(holder, blog);
                            holder.videoThumb.setVisibility(View.GONE);
                        } else {
                            // A video post that does not expand, because the list is moving, a
                            // frame is already expanded, the next post takes priority or auto-play
                            // is off, shows the small video thumb instead.
                            hideVideo(holder);
                            holder.videoThumb.setVisibility(View.VISIBLE);
                        }

                    } else {
                        hideVideo(holder);
                        holder.videoThumb.setVisibility(View.GONE);
                    }

                    // The single picture's size, possibly defaulted above, goes to the grid. Posts
                    // with several pictures pass null instead.
                    holder.picturesView.setPicSize(blog.getPicture_size());
                } else {
                    hideVideo(holder);
                    holder.picturesView.setPicSize(null);
                }
                holder.picturesView.setList(pictures);
                // The listener is replaced on every bind and captures this bind's blog and
                // hasVideo, so a tap refers to the post currently in the row. The inner position
                // is the one MultiImageView reports for the tapped item, not the list position.
                holder.picturesView.setOnItemClickListener(new MultiImageView.ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (null != listener) {
                            // Upload state 1 blocks opening the pictures and shows a toast meaning
                            // "uploading, please wait". Otherwise a video post sends event 109 and
                            // a picture post sends event 108.
                            if (blog.getIsUploadSuccess() == 1) {
                                ToastUtil2.showToast("上传中，请稍候");
                            } else {
                                if (hasVideo) {
                                    listener.onEventWithArgs(109, blog, position, 0);
                                } else {
                                    listener.onEventWithArgs(108, blog, position, 0);
                                }
                            }
                        }
                    }
                });
            } else {
                holder.picturesView.setVisibility(View.GONE);
                holder.videoThumb.setVisibility(View.GONE);
            }

            // The delete button appears only in mode 1, when the post is not mid-upload (state 1)
            // and its owner id equals the signed-in user's id. The post's getUserid() must be
            // non-null here.
            if (mode == 1 && blog.getIsUploadSuccess() != 1 && blog.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            //描述
            if (!StringUtils2.isEmptyValue(blog.getDescription())) {
                holder.description.setText(blog.getDescription());
                holder.description.setVisibility(View.VISIBLE);
            } else {
                holder.description.setVisibility(View.GONE);
            }
            //用户缩略图
            if (!StringUtils2.isEmptyValue(blog.getAvatar())) {
                // Avatars load with the header options. A post with no avatar URL gets the default
                // header as its background; the image bitmap was already cleared at the top of
                // getView.
                ImageLoader.getInstance().displayImage(blog.getAvatar(), holder.avatar, headerImageOptions);
            } else {
                holder.avatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }

            // Only the row at playingPosition, with soundPlaying true, shows the looping animated
            // sound icon. Every other row, including all rows when playingPosition is -1, shows
            // the static icon and drops any animation drawable, so a recycled row stops animating.
            if (playingPosition != -1) {
                if (playingPosition == position) {
                    if (soundPlaying) {
                        holder.soundIcon.setVisibility(View.GONE);
                        holder.soundAnimIcon.setVisibility(View.VISIBLE);

                        // The animation drawable is fetched from resources on each bind, set to
                        // loop, and started right away.
                        AnimationDrawable ad = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.list_dynamic_sound_play2);
                        ad.setOneShot(false);
                        holder.soundAnimIcon.setBackgroundDrawable(ad);
                        ad.start();
                        loadVideoCover(holder, blog);
                    } else {
                        holder.soundIcon.setVisibility(View.VISIBLE);

                        holder.soundAnimIcon.setBackgroundDrawable(null);
                        holder.soundAnimIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.soundIcon.setVisibility(View.VISIBLE);

                    holder.soundAnimIcon.setBackgroundDrawable(null);
                    holder.soundAnimIcon.setVisibility(View.GONE);
                }
            } else {
                holder.soundIcon.setVisibility(View.VISIBLE);

                holder.soundAnimIcon.setBackgroundDrawable(null);
                holder.soundAnimIcon.setVisibility(View.GONE);
            }

            holder.nickname.setTextColor(this.mode == 0 ? ApplicationUtils.getFormat(R.color.name_main_list_selector) : ApplicationUtils.getFormat(R.color.color_7273b7));

            if (!StringUtils2.isEmptyValue(blog.getNobility_level()) && !blog.getNobility_level().equals("0")) {
                holder.nobleIcon.setVisibility(View.VISIBLE);
                CommonUtils.loadImageFromUrl(context, holder.nobleIcon, blog.getNobility_level());
                CommonUtils.setTextColorIfNonZero("#000000", holder.nickname, blog.getNobility_level());
                holder.nobleIcon.setVisibility(View.GONE);
            } else {
                holder.nobleIcon.setVisibility(View.GONE);
                holder.nickname.setTextColor(Color.parseColor("#000000"));
            }

            // Comment, like and share counts fall back to text labels when empty or "0": "评论"
            // (comment), "赞" (like) and "转发" (repost). Any other value is shown as it is.
            if (!StringUtils2.isEmptyValue(blog.getComments()) && !blog.getComments().equals("0")) {
                holder.commentsText.setText(blog.getComments());
            } else {
                holder.commentsText.setText("评论");
            }

            if (!StringUtils2.isEmptyValue(blog.getPraises()) && !blog.getPraises().equals("0")) {
                holder.praisesText.setText(blog.getPraises());
            } else {
                holder.praisesText.setText("赞");
            }

            if (!StringUtils2.isEmptyValue(blog.getShares()) && !blog.getShares().equals("0")) {
                holder.sharesText.setText(blog.getShares());
            } else {
                holder.sharesText.setText("转发");
            }

            // getIs_praise() must be non-null. "1" shows the pressed like icon; any other value
            // shows the normal one.
            if (blog.getIs_praise().equals("1")) {
                holder.loveIcon.setBackgroundResource(R.drawable.ms_dynamic_like_icon__pressed);
            } else {
                holder.loveIcon.setBackgroundResource(R.drawable.ms_dynamic_like_icon_n);
            }

            // getAvatar_verify() must be non-null. "1" shows the verified mark beside the avatar
            // and sets mAvatarVerifyValue to 1, which feeds the nickname width choice below.
            int mAvatarVerifyValue = 0;
            if (blog.getAvatar_verify().equals("1")) {
                holder.photoPoint.setVisibility(View.VISIBLE);
                holder.photoPoint.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                mAvatarVerifyValue = 1;
            } else {
                holder.photoPoint.setVisibility(View.GONE);
            }
            // The VIP icon and the three privilege icons are cleared and hidden on every bind, so
            // a recycled row does not show another post's badges.
            holder.vipIcon.setImageBitmap(null);
            holder.vipIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(ApplicationUtils.getFormat(R.color.comment_special_color));

            holder.goldPrivilegeIcon.setImageBitmap(null);
            holder.goldPrivilegeIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(ApplicationUtils.getFormat(R.color.comment_special_color));

            holder.purplePrivilegeIcon.setImageBitmap(null);
            holder.purplePrivilegeIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(ApplicationUtils.getFormat(R.color.comment_special_color));

            holder.redPrivilegeIcon.setImageBitmap(null);
            holder.redPrivilegeIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(ApplicationUtils.getFormat(R.color.comment_special_color));
            if (!StringUtils2.isEmptyValue(blog.getNickname())) {
                if (mAvatarVerifyValue == 4) {
                    holder.nickname.setMaxEms(8);
                } else if (mAvatarVerifyValue > 4) {
                    holder.nickname.setMaxEms(7);
                } else {
                    holder.nickname.setMaxEms(10);
                }
                holder.nickname.setText(blog.getNickname());
            } else {
                holder.nickname.setText("");
            }
            holder.medalIcon.setVisibility(View.GONE);
            holder.medalIcon.setImageBitmap(null);

            // Gender "1" and "2" set the two small sex icons as the background. "3" or an empty
            // value clears it.
            if (!StringUtils2.isEmptyValue(blog.getGender())) {
                if (blog.getGender().equals("3")) {
                    holder.sexLayout.setBackgroundDrawable(null);
                } else if (blog.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (blog.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.sexLayout.setBackgroundDrawable(null);
            }
            if (!StringUtils2.isEmptyValue(blog.getAge())) {
                holder.ageText.setText(blog.getAge());
            } else {
                holder.ageText.setText("");
            }
            // Upload state 2 replaces the date with a label meaning "upload failed". Other states
            // show the dateline text.
            if (!StringUtils2.isEmptyValue(blog.getDateline())) {
                if (2 == blog.getIsUploadSuccess()) {
                    holder.publicTimeText.setText("上传失败");
                } else {
                    holder.publicTimeText.setText(blog.getDateline());
                }
            } else {
                // Hidden views here are never made visible again in this method, so a recycled row
                // keeps them hidden.
                holder.publicTimeText.setVisibility(View.GONE);
            }
            // Sound time is a count of whole seconds. Under a minute it shows as seconds followed
            // by two quotes, otherwise as minutes and seconds. "45" shows 45'', and "75" shows
            // 1'15'' (75 / 60 = 1, 75 % 60 = 15).
            if (!StringUtils2.isEmptyValue(blog.getSoundtime())) {
                holder.soundTimeText.setVisibility(View.VISIBLE);
                int mMinute = 0;
                mMinute = (Integer.parseInt(blog.getSoundtime())) / 60;
                if (mMinute == 0) {
                    holder.soundTimeText.setText(blog.getSoundtime() + "''");
                } else {
                    int mSecond = Integer.parseInt(blog.getSoundtime()) % 60;
                    holder.soundTimeText.setText(mMinute + "'" + mSecond + "''");
                }
            } else {
                holder.soundTimeText.setVisibility(View.GONE);
            }
            // The sound row shows for posts with a remote sound. It also shows for posts whose
            // upload state is not 0 and that hold a local sound path. Taps go to itemClickListener
            // with the position tagged.
            if (StringUtils2.isNotEmptyValue(blog.getSound())) {
                holder.soundLayout.setTag(R.id.rl_user_signsound, position);
                holder.soundLayout.setOnClickListener(itemClickListener);
                holder.soundLayout.setVisibility(View.VISIBLE);
            } else if (blog.getIsUploadSuccess() != 0 && StringUtils2.isNotEmptyValue(blog.getSoundPath())) {
                holder.soundLayout.setTag(R.id.rl_user_signsound, position);
                holder.soundLayout.setOnClickListener(itemClickListener);
                holder.soundLayout.setVisibility(View.VISIBLE);
            } else {
                holder.soundLayout.setVisibility(View.GONE);
            }
            // Each clickable view stores the row position under a tag key equal to its own view
            // id, because itemClickListener switches on the view id and reads the tag with that
            // same key. If one side changes without the other, the listener reads a null tag and
            // its unboxing to int throws.
            holder.itemLayout.setTag(R.id.item_layout, position);
            holder.itemLayout.setOnClickListener(itemClickListener);
            holder.nickname.setTag(R.id.user_name, position);
            holder.nickname.setOnClickListener(itemClickListener);
            holder.avatar.setTag(R.id.iv_icon_image, position);
            holder.avatar.setOnClickListener(itemClickListener);

            // The three like targets (gift layout, like icon, praise count) each keep the like
            // icon as their plain tag and the heart view under the zan_heart key. Whichever one is
            // tapped, the listener can pass the like icon on with event 101. The heart is hidden
            // on every bind.
            holder.giftLayout.setTag(R.id.layout_blog_send_gift, position);
            holder.giftLayout.setTag(holder.loveIcon);
            holder.zanHeart.setVisibility(View.GONE);
            holder.giftLayout.setTag(R.id.zan_heart, holder.zanHeart);
            holder.giftLayout.setOnClickListener(itemClickListener);

            holder.loveIcon.setTag(R.id.tv_blog_love, position);
            holder.loveIcon.setTag(holder.loveIcon);
            holder.loveIcon.setTag(R.id.zan_heart, holder.zanHeart);
            holder.loveIcon.setOnClickListener(itemClickListener);

            holder.praisesText.setTag(R.id.tv_blog_gift, position);
            holder.praisesText.setTag(holder.loveIcon);
            holder.praisesText.setTag(R.id.zan_heart, holder.zanHeart);
            holder.praisesText.setOnClickListener(itemClickListener);

            holder.shareLayout.setTag(R.id.layout_blog_share, position);
            holder.shareLayout.setOnClickListener(itemClickListener);

            holder.commentLayout.setTag(R.id.layout_blog_comment, position);
            holder.commentLayout.setOnClickListener(itemClickListener);

            holder.deleteButton.setTag(R.id.tv_delete, position);
            holder.deleteButton.setOnClickListener(itemClickListener);

            // Upload state 0 hides the retry button. State 1 shows a black, non-clickable label
            // meaning "uploading". Any other value shows a red, clickable label meaning "resend",
            // wired to event 105.
            if (blog.getIsUploadSuccess() == 0) {
                holder.retryButton.setVisibility(View.GONE);
            } else if (blog.getIsUploadSuccess() == 1) {
                holder.retryButton.setTextColor(context.getResources().getColor(R.color.black));
                holder.retryButton.setText("上传中");
                holder.retryButton.setClickable(false);
                holder.retryButton.setVisibility(View.VISIBLE);
            } else {
                holder.retryButton.setVisibility(View.VISIBLE);
                holder.retryButton.setTextColor(context.getResources().getColor(R.color.red4));
                holder.retryButton.setText("重发");
                holder.retryButton.setClickable(true);
                holder.retryButton.setTag(R.id.img_blog_try, position);
                holder.retryButton.setOnClickListener(itemClickListener);
            }
            // The greeting-icon outcome depends on which screen is open, found through static
            // current-instance fields: a user detail screen first, else a chat screen, else
            // neither. Either screen asks for the visible case only when the viewed user is
            // someone else and their isfollowed value is "0" or "3".
            UserInfoDetailActivity detailActivity = UserInfoDetailActivity.currentInstance;
            if (null != detailActivity) {
                UserInfo userInfo = detailActivity.userInfo;
                if (null != userInfo && !TextUtils.isEmpty(userInfo.getUserid()) && !userInfo.getUserid().equals(ApplicationBase.getUserInfo().getUserid()) && ("0".equals(userInfo.getIsfollowed()) || "3".equals(userInfo.getIsfollowed()))) {
                    setFollowVisibility(holder, View.VISIBLE, blog);
                    // A tap broadcasts parseTagFocusUser with the post owner's id as the "userid"
                    // extra.
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BroadcastActions.parseTagFocusUser);
                            intent.putExtra("userid", blog.getUserid());
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    });
                } else {
                    setFollowVisibility(holder, View.GONE, blog);
                }
            } else {
                NewChatActivity chatActivity = NewChatBaseActivity.currentChat;
                if (null != chatActivity) {
                    UserInfo userInfo = chatActivity.getUserInfo();
                    // In this branch getUserid() and getIsfollowed() of the chat user must be
                    // non-null.
                    if (null != userInfo && !userInfo.getUserid().equals(ApplicationBase.getUserInfo().getUserid()) && (userInfo.getIsfollowed().equals("0") || userInfo.getIsfollowed().equals("3"))) {
                        setFollowVisibility(holder, View.VISIBLE, blog);
                        holder.followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BroadcastActions.parseTagFocusUser);
                                intent.putExtra("userid", blog.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        });
                    } else {
                        setFollowVisibility(holder, View.GONE, blog);
                    }
                } else {
                    setFollowVisibility(holder, View.GONE, blog);
                }
            }
        }
        return convertView;
    }

    /**
     * The follow button is always hidden, and the result depends only on the post. The message
     * (greeting) icon shows unless the post has a non-empty owner id equal to the signed-in user's
     * id, so posts without an owner id still show it.
     */
    private void setFollowVisibility(ViewHolder holder, final int visibility, final BlogEntity blog) {
        // 关注按钮始终隐藏，仅在他人动态上显示打招呼图标
        holder.followButton.setVisibility(View.GONE);
        if (!(null != blog && !TextUtils.isEmpty(blog.getUserid())
                && (blog.getUserid().equals(ApplicationBase.getUserInfo().getUserid())))) {
            holder.messageIcon.setVisibility(View.VISIBLE);
        } else {
            holder.messageIcon.setVisibility(View.GONE);
        }
    }

    private void cacheUserBaseInfo(String userId, String avatar, String nickname) {
        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.setUserid(userId);
        userInfo.setAvatar(avatar);
        userInfo.setNickname(nickname);

        ActivityLauncher.openUserProfile(context, userId, userInfo);
    }

    private void styleProgressBar(CircleTextProgressbar progressBar) {
        progressBar.setVisiableType(1);
        progressBar.setProgressLineWidth(7);
        progressBar.setOutLineWidth(7);
        progressBar.setOutLineColor(ApplicationUtils.getColorDefault(R.color.black_background_30));
        progressBar.setProgressColor(ApplicationUtils.getColorDefault(R.color.app_default_color));
    }

    /**
     * Clears per-bind bookkeeping before the list redraws. Pending greeting icons are forgotten: a
     * user fetch that finishes later then skips the animation but still starts the greeting task.
     * Frame positions are emptied, and lastVideoY returns to -1 so the coming binds may expand a
     * video frame again.
     */
    @Override
    public void notifyDataSetChanged() {
        pendingViews.clear();
        viewPositions.clear();
        clearPlayback();
        lastVideoY = -1;
        super.notifyDataSetChanged();
    }

    public void resetSoundIcon(ImageView soundIconView) {

    }

    @Override
    public void onStart2(int taskType, Map<String, Object> objs) {

    }

    @Override
    public void onProgress2(int taskType, Map<String, Object> objs) {

    }

    /**
     * Handles only ACCOST_CODE results. It reads the AccostInfo stored under "accostInfo" and the
     * UserInfo under "userInfo". A missing AccostInfo ends the flow without any message.
     */
    @Override
    public void onSuccess3(int taskType, Map<String, Object> objs) {
        switch (taskType) {
            case ACCOST_CODE:

                AccostInfo info = (AccostInfo) objs.get("accostInfo");
                final UserInfo user = (UserInfo) objs.get("userInfo");
                if (info != null) {
                    handleAccost(info, user);
                }
                break;
        }
    }

    @Override
    public void onError3(int taskType, Map<String, Object> objs) {

    }

    /**
     * Second half of the greeting path started in onClick for a user not yet known. The fetched
     * user is saved in userAccostHelper, the same helper onClick queries. The icon parked in
     * pendingViews plays the greeting animation and is removed from the map when the animation
     * ends. Then the greeting task starts.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof UserInfo) {
            final UserInfo user = (UserInfo) result;
            userAccostHelper.saveUser(user);
            if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                if (pendingViews.get(user.getUserid()) != null) {
                    FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, (ImageView) pendingViews.get(user.getUserid()), null, new Runnable() {

                        @Override
                        public void run() {
                            if (pendingViews.get(user.getUserid()) != null) {
                                ((ImageView) pendingViews.get(user.getUserid())).clearAnimation();
                                pendingViews.remove(user.getUserid());
                            }
                        }
                    });
                }
                // The arguments are the user id, two empty strings and the source "blog". The
                // result returns through onSuccess3, because this adapter is passed as the
                // listener.
                new AccostTask(this, user).execute(new String[]{user.getUserid(), "", "", "blog"});

            }
        }
    }


    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Does the same clearing as notifyDataSetChanged but leaves lastVideoY and the rows as they
     * are.
     */
    public void clearCaches() {
        clearPlayback();
        pendingViews.clear();
        viewPositions.clear();
    }

    /**
     * Handles only the greeting icon, whose tag is the post. If userAccostHelper already has the
     * owner, the animation and AccostTask start at once. Otherwise the icon is parked in
     * pendingViews under the owner id, the profile is fetched, and doAfterAscTask continues from
     * there. A second tap during the fetch replaces the parked icon and starts another fetch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_message:
                BlogEntity blog = (BlogEntity) v.getTag();
                if (blog != null && !TextUtils.isEmpty(blog.getUserid())) {
                    UserInfo user = userAccostHelper.getUserInfo(blog.getUserid());
                    if (user != null) {
                        //打招呼
                        FrameAnimationLoader.playXmlAnimation(R.drawable.list_accosted, (ImageView) v, null, new Runnable() {

                            @Override
                            public void run() {
                                ImageView icon = ((ImageView) v);
                                icon.clearAnimation();
                            }
                        });
                        new AccostTask(this, user).execute(new String[]{blog.getUserid(), "", "", "blog"});
                    } else {
                        pendingViews.put(blog.getUserid(), v);
                        loadUserInfo(blog.getUserid());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放中的动态位置
     */
    public int playingPosition;

    /**
     * 点击的动态位置
     */
    public int lastClickPosition;

    public int pendingCount;

    /**
     * 存储引用
     */
    public static MyBlogListAdapter sInstance;

    /**
     * The task type onSuccess3 matches to recognise greeting results.
     */
    public static final int ACCOST_CODE = 15;

    private static final String TYPE_BLOG = "blog";

    public int lastSoundPosition;

    /**
     * 动态声音是否正在播放
     */
    public Boolean soundPlaying;

    /**
     * Created for each adapter in the constructor. It stores users fetched through loadUserInfo
     * and answers onClick's lookups.
     */
    private FriendDataManager userAccostHelper;

    /**
     * 待处理的图标
     */
    private HashMap<String, View> pendingViews = new HashMap<String, View>();

    /**
     * Keyed by recycled view objects, so each video frame view has at most one entry, mapped to
     * the last position bound into it.
     */
    private HashMap<View, Integer> viewPositions = new HashMap<View, Integer>();
    /**
     * -1 means no frame has been expanded since the last notifyDataSetChanged; getView expands a
     * frame only while this value is negative.
     */
    private int lastVideoY = -1;

    /**
     * Returns the live map, not a copy, so callers see later changes and their edits reach the
     * adapter.
     */
    public HashMap<View, Integer> getViewPositions() {
        return viewPositions;
    }

    /**
     * Sends the user id and entries 0 and 1 of ApplicationBase.getLocation() as strings; the
     * result arrives in doAfterAscTask. The location array needs at least two elements, and a null
     * element becomes the text "null".
     */
    public void loadUserInfo(String userId) {
        Double[] point = ApplicationBase.getLocation();
        String longitude1 = String.valueOf(point[0]);
        String latitude1 = String.valueOf(point[1]);
        new UserProfileSyncTask(this).execute(new String[]{userId, longitude1, latitude1,});

    }

    /**
     * Returns the same list instance the adapter draws from.
     */
    public List<BlogEntity> getBlogs() {
        return blogs;
    }

    /**
     * Runs after a greeting result. It reads the gift and message ids, then offers a top-up when
     * the stored coin balance is below the gift price. Otherwise it starts the gift service and
     * sends the greeting request. A null user, or one with an empty id, does nothing.
     */
    public void handleAccost(AccostInfo info, UserInfo user) {
        if (user != null && !TextUtils.isEmpty(user.getUserid())) {
            String acc_giftId = info.getGift_info().getId(); //礼物id
            String acc_msId = info.getMsg_info().getId(); //留言id

            // The balance comes from the "goldcoin" preference and defaults to "0" when missing.
            // With a balance of "120" and a gift price of "150", 120 < 150, so the charge dialog
            // opens (only when context is a FragmentActivity) and nothing is sent.
            int goldConis = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"));

            if (goldConis < StringUtils2.parseInt(info.getGift_info().getPrice()) * 1) {
                if (context instanceof FragmentActivity) {
                    CommonUtils.showChargeDialog((FragmentActivity) context, "");
                }
                return;
            }

            // Only the greeting request below depends on the self check; this service call does
            // not.
            sendGiftService(info.getMsg_info().getContent(), info.getGift_info(), user, info.getMessage_tips());

            //发送打招呼请求
            if (!ApplicationBase.getUserInfo().getUserid().equals(user.getUserid())) { // 不能打招呼给自己
                sendAccostRequest(user, acc_giftId, acc_msId);
            }

        }

    }

    /**
     * Runs AccostResultTask for the user with the gift id, message id and source "blog". The
     * callback ignores both success and error, so the outcome does not affect the list.
     */
    private void sendAccostRequest(UserInfo user, String acc_giftId, String acc_msId) {
        AccostResultTask accostResultTask = new AccostResultTask(user.getUserid(), acc_giftId, acc_msId, "blog", new AsyncTaskCallback<AccostResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AccostResult accostResult) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        });
        accostResultTask.execute();
    }

    /**
     * Starts SendGiftIntentService with one unit of the gift, the target id, a blog id of 0, and
     * the greeting text and tips.
     */
    public void sendGiftService(String accostText, Gift gift, UserInfo user, UserInfo.MessageTips accostMessageTips) {
        // The service is started through an Activity, so any other context, or a null user,
        // returns without sending.
        if (!(context instanceof Activity) || user == null) {
            return;
        }
        Intent intent = new Intent((Activity) context, SendGiftIntentService.class);
        intent.putExtra("gift", gift);
        intent.putExtra("userId", user.getUserid());
        intent.putExtra("mBlog_id", 0);
        intent.putExtra("accostText", accostText);
        intent.putExtra("accostMessageTips", accostMessageTips);
        intent.putExtra("gift_number", "1");
        ((Activity) context).startService(intent);

    }

    /**
     * 通过id查找blog
     *
     * @param id
     * @return
     */
    public BlogEntity findById(String id) {
        // Linear scan that returns the first post whose id equals the argument, or null when none
        // matches or the list is empty. Each post scanned must have a non-null id.
        if (blogs != null && blogs.size() > 0) {
            for (BlogEntity blog : blogs) {
                if (blog.getId().equals(id)) {
                    return blog;
                }
            }
        }
        return null;
    }

    /**
     * 通过local ID查找blog
     *
     * @param local_id
     * @return
     */
    public BlogEntity findByLocalId(String local_id) {
        // Same scan by local id. Each post scanned must have a non-null local id.
        if (blogs != null && blogs.size() > 0) {
            for (BlogEntity blog : blogs) {
                if (blog.getLocalid().equals(local_id)) {
                    return blog;
                }
            }
        }
        return null;
    }

    /**
     * 更新指定位置上的Blogentity对象信息
     *
     * @param position
     * @param blog
     */
    public void replaceItem(int position, BlogEntity blog) {
        // Replaces the entry in the shared list without redrawing; callers call
        // notifyDataSetChanged afterwards. A position outside the list throws
        // IndexOutOfBoundsException.
        blogs.set(position, blog);
    }

    /**
     * 根据local ID删除blog;
     */
    public void removeByLocalId(String local_id) {
        // Removes only the first post with that local id; an unknown id leaves the list unchanged.
        // Nothing is redrawn until the caller calls notifyDataSetChanged.
        int position = -1;
        for (int i = 0; i < blogs.size(); i++) {
            if (blogs.get(i).getLocalid().equals(local_id)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            blogs.remove(position);
        }
    }

    /**
     * 加载指定位置的视频封面
     *
     * @param blog
     */
    private void loadVideoCover(ViewHolder holder, BlogEntity blog) {
        // Does nothing when the post has no pictures or its first picture is null.
        List<BlogImageEntity> images = blog.getPictures();
        if (images != null && images.size() > 0 && images.get(0) != null) {
            String coverUrl = images.get(0).getLarge();
            // A null or empty large URL reaches ImageLoader as an empty string.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(coverUrl) ? "" : coverUrl, holder.visitorIcon, AppConstants.VIDEO_THUMB_OPTIONS);
        }
    }

    private void hideVideo(ViewHolder holder) {
        holder.videoContainer.setVisibility(View.GONE);
    }

    /**
     * Sends the post id (as a long), the owner id and a type string through
     * ApiRequests.praisePhotoByType, and returns the reply's "share" value as text. It returns an
     * empty string when the id or owner is empty, when the request fails or is not HTTP 200, when
     * errno is not 0, or when the body is not valid JSON.
     */
    public static class ShareCountTask extends CallbackAsyncTask3<String, Void, String> {
        private String shareResult = "";

        @Override
        protected String doInBackground(String... params) {
            // Expects three parameters; params[2] is passed on as it is.
            if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
                return "";
            }

            // Long.parseLong requires params[0] to be a decimal number.
            HttpClient.ApiResponse result = ApiRequests.praisePhotoByType(Long.valueOf(Long.parseLong(params[0])), params[1], params[2]);
            if (result.success && result.code == 200) {
                try {
                    JSONObject json = new JSONObject(result.body);
                    // The casts require "errno" to be an integer and "share" to be a string in the
                    // reply.
                    if ((Integer) json.get("errno") == 0) {
                        shareResult = (String) json.get("share");
                    }
                } catch (JSONException e) {
                    // 解析失败时保留原分享数
                }
            }

            return shareResult;
        }
    }


    /**
     * Holds the row's child views, found once when the row is inflated and reused on every later
     * bind of that row.
     */
    public class ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView avatar;
        public TextView nickname;
        public TextView description;
        public ImageView photoPoint;
        public ImageView vipIcon;
        public ImageView goldPrivilegeIcon;
        public ImageView purplePrivilegeIcon;
        public ImageView redPrivilegeIcon;
        public ImageView medalIcon;
        public ImageView nobleIcon;
        public RelativeLayout sexLayout;
        public TextView ageText;
        public MultiImageView picturesView;
        public TextView publicTimeText;
        private RelativeLayout soundLayout;
        public ImageView soundIcon;
        public ImageView soundAnimIcon;
        public TextView soundTimeText;
        public ImageView messageIcon;
        public FrameLayout videoContainer;
        public ImageView videoThumb;
        public ImageView visitorIcon;
        private CircleTextProgressbar videoProgress = null;

        public TextView commentsText;
        public TextView praisesText;
        public TextView sharesText;
        public TextView deleteButton;
        public TextView retryButton;
        public RelativeLayout followButton;
        public RelativeLayout giftLayout;
        public ImageView loveIcon;
        public RelativeLayout shareLayout;
        public RelativeLayout commentLayout;
        public ImageView zanHeart;
    }

    /**
     * 0 lets getView expand a video frame; any other value keeps frames collapsed for new binds.
     */
    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * 当前页码
     */
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Shared by every row. It reads the position tag keyed by the tapped view's id and forwards
     * the post and position as event codes: 99 row, 100 nickname or avatar, 101 any of the three
     * like targets (with the like icon), 102 share, 103 comment, 104 delete, 105 retry, 106 sound.
     * Positions come from the last bind, so a list changed without notifyDataSetChanged can yield
     * another post or an invalid index.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a listener every tap here is ignored, though getView still tags the views.
            if (null == listener) {
                return;
            }

            switch (v.getId()) {
                case R.id.item_layout: {
                    int position = (Integer) v.getTag(R.id.item_layout);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(99, blog, position, 0);
                }
                break;

                case R.id.tv_blog_love: // 点赞
                {
                    int position = (Integer) v.getTag(R.id.tv_blog_love);
                    BlogEntity blog = getItem(position);
                    // The plain tag holds the like icon set in getView, passed as the fourth
                    // argument in place of the 0 other events send.
                    ImageView loveIcon = (ImageView) v.getTag();
                    listener.onEventWithArgs(101, blog, position, loveIcon);
                    resetSoundIcon((ImageView) v.getTag(R.id.zan_heart));
                }
                break;

                case R.id.tv_blog_gift: // 赞
                {
                    int position = (Integer) v.getTag(R.id.tv_blog_gift);
                    BlogEntity blog = getItem(position);
                    ImageView loveIcon = (ImageView) v.getTag();
                    listener.onEventWithArgs(101, blog, position, loveIcon);
                    resetSoundIcon((ImageView) v.getTag(R.id.zan_heart));
                }
                break;

                case R.id.layout_blog_send_gift: // 礼物
                {
                    int position = (Integer) v.getTag(R.id.layout_blog_send_gift);
                    BlogEntity blog = getItem(position);
                    ImageView loveIcon = (ImageView) v.getTag();
                    listener.onEventWithArgs(101, blog, position, loveIcon);
                    resetSoundIcon((ImageView) v.getTag(R.id.zan_heart));
                }
                break;

                // The share event goes to the listener first, then ShareCountTask runs in the
                // background. A non-blank result is written into the post's share count and
                // notifyDataSetChanged redraws the list. That redraw also clears pending greeting
                // icons and sets lastVideoY back to -1.
                case R.id.layout_blog_share: {
                    int position = (Integer) v.getTag(R.id.layout_blog_share);
                    final BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(102, blog, position, 0);
                    ShareCountTask task = new ShareCountTask();
                    task.setCallback(new CallbackAsyncTask3.TaskCallback<Void, String>() {
                        @Override
                        protected void onSuccess(String result) {
                            super.onSuccess(result);
                            if (!com.obdario.control.util.StringUtils2.isBlankOrNull(result)) {
                                blog.setShares(result);
                                MyBlogListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });

                    // Arguments are the post id as text, the owner id and the type "2", matching
                    // ShareCountTask's three parameters.
                    task.execute("" + blog.getId(), blog.getUserid(), "2");
                }
                break;
                case R.id.layout_blog_comment: {
                    int position = (Integer) v.getTag(R.id.layout_blog_comment);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(103, blog, position, 0);
                }
                break;

                case R.id.tv_delete: // 删除
                {
                    int position = (Integer) v.getTag(R.id.tv_delete);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(104, blog, position, 0);
                }
                break;

                case R.id.img_blog_try: // 重试
                {
                    int position = (Integer) v.getTag(R.id.img_blog_try);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(105, blog, position, 0);
                }
                break;

                case R.id.user_name: // 用户信息
                {
                    int position = (Integer) v.getTag(R.id.user_name);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(100, blog, position, 0);
                }
                break;

                case R.id.iv_icon_image: // 用户头像
                {
                    int position = (Integer) v.getTag(R.id.iv_icon_image);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(100, blog, position, 0);
                }
                break;

                // Sound taps only forward event 106. playingPosition and soundPlaying are not
                // changed here; getView reads them on the next bind.
                case R.id.rl_user_signsound: // 用户语音
                {
                    int position = (Integer) v.getTag(R.id.rl_user_signsound);
                    BlogEntity blog = getItem(position);
                    listener.onEventWithArgs(106, blog, position, 0);
                }
                break;

                default:
                    break;
            }
        }
    };

    public void clearPlayback() {

    }
}
