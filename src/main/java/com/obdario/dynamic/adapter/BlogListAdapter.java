/*
 * Binds a list of blog entries to rows of a list view, one inflated row per entry, with a
 * ViewHolder stored as each row's tag so recycled rows skip the view lookups. getView clears the
 * row's images first, then fills the avatar, a square-cropped main picture, up to three member
 * avatars, counters, gender, age, date and sound length from the entry. The main picture comes
 * from the first picture's thumbnail URL when isUploadSuccess is 0, and otherwise from its large
 * path, which may be a local file. Taps on the avatar, gift, share, comment, delete and retry
 * areas go to the EventCallback as codes 106, 101, 102, 103, 104 and 105, each with the entry and
 * its position. Taps on member avatars open that member's profile through openUserInfo. The list
 * given to the constructor is used directly, so updateItem and the caller read and change the same
 * entries.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ActivityLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.ServerInfoParser;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class BlogListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the launch context for opening user profiles.
     */
    private Context                                           context;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * getItem reflect the caller's later changes to it.
     */
    private List<BlogEntity>                                  blogs          = new ArrayList<BlogEntity>();
    /**
     * Receives every row action as an event code plus the entry and its position; a null listener
     * throws only when a row is tapped.
     */
    EventCallback listener;
    /**
     * Filled once from ServerInfoParser in the constructor.
     */
    private Map<String, VipImage>                             vipImages      = null;
    /**
     * Built once per adapter and shared by every row, so the image cache settings are the same
     * across all bindings.
     */
    private DisplayImageOptions avatarOptions, pictureOptions, roundedOptions, headerOptions;
    private boolean isSelfPage = false;

    public BlogListAdapter(Context context, List<BlogEntity> blogs, EventCallback listener, boolean isSelfPage) {
        this.blogs = blogs;
        this.context = context;
        this.listener = listener;
        this.isSelfPage = isSelfPage;
        ServerInfoParser infoParser = new ServerInfoParser();
        vipImages = infoParser.getVipImages();

        // Square default header drawable is shown while loading and on failure, and images are
        // scaled exactly to the target view.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        // No placeholder, because this option set is only used with loadImage callbacks that set
        // the bitmap themselves.
        pictureOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        // Member avatars are drawn as circles and fall back to the default header drawable while
        // loading or on failure.
        headerOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

        // The Builder keeps only the last displayer it is given, so this set draws rounded corners
        // with a 7dp radius converted to pixels.
        roundedOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 7.0F))).build();
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public Object getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID is not stable once entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only a fresh row is inflated and has its children looked up; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied against the list.
            view = inflater.inflate(R.layout.layout_blog_item, null);
            holder.ivAvatar = (ImageView) view.findViewById(R.id.iv_icon_image);
            holder.tvUserName = (TextView) view.findViewById(R.id.user_name);
            holder.ivAvatarVerified = (ImageView) view.findViewById(R.id.yourself_photo_point);
            holder.ivUserVip = (ImageView) view.findViewById(R.id.user_vip);
            holder.layoutUserSex = (RelativeLayout) view.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.tvUserAge = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.tvLastLoginTime = (TextView) view.findViewById(R.id.tv_last_logintime);
            holder.ivBlogHead = (ImageView) view.findViewById(R.id.img_blog_head);
            holder.tvBlogHot = (TextView) view.findViewById(R.id.tv_blog_hot);// 热度
            holder.tvSoundTime = (TextView) view.findViewById(R.id.tv_soundTime);// 语音时间
            holder.tvPhotoNum = (TextView) view.findViewById(R.id.tv_photo_num);// 相册数目
            holder.tvComments = (TextView) view.findViewById(R.id.tv_comments);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);// 删除按钮
            holder.tvRetry = (TextView) view.findViewById(R.id.img_blog_try);// 点击重试按钮
            holder.tvBlogGift = (TextView) view.findViewById(R.id.tv_blog_gift);// 礼物
            holder.ivVipUser1 = (ImageView) view.findViewById(R.id.img_vip_user1);
            holder.ivVipUser2 = (ImageView) view.findViewById(R.id.img_vip_user2);
            holder.ivVipUser3 = (ImageView) view.findViewById(R.id.img_vip_user3);
            holder.layoutBlogHot = (LinearLayout) view.findViewById(R.id.layout_blog_hot);
            holder.layoutSendGift = (RelativeLayout) view.findViewById(R.id.layout_blog_send_gift);
            holder.layoutShare = (RelativeLayout) view.findViewById(R.id.layout_blog_share);
            holder.layoutComment = (RelativeLayout) view.findViewById(R.id.layout_blog_comment);
            holder.layoutVip1Bg = (FrameLayout) view.findViewById(R.id.layout_vip1_bg);
            holder.layoutVip2Bg = (RelativeLayout) view.findViewById(R.id.layout_vip2_bg);
            holder.layoutVip3Bg = (RelativeLayout) view.findViewById(R.id.layout_vip3_bg);
            holder.layoutRetry = (RelativeLayout) view.findViewById(R.id.layout_blog_try);//点击重试按钮布局
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A recycled row may still hold the previous entry's bitmaps, so they are cleared before
        // any new load starts.
        holder.ivAvatar.setImageBitmap(null);
        holder.ivBlogHead.setImageBitmap(null);
        // Clearing the tag means a thumbnail callback still pending for the previous entry fails
        // its URL check and leaves this row alone.
        holder.ivBlogHead.setTag(null);
        holder.ivVipUser1.setImageBitmap(null);
        holder.ivVipUser2.setImageBitmap(null);
        holder.ivVipUser3.setImageBitmap(null);

        final BlogEntity item = (BlogEntity) getItem(position);
        // A null entry returns the row with only its images cleared; texts and visibilities keep
        // whatever the recycled row last showed.
        if (item == null) {
            return view;
        }

        //删除按钮显示逻辑
        if (item.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }

        //动态发表失败，显示动态发表失败的点击重试按钮，并为其添加监听事件
        if (item.isUploadSuccess == 0 || item.isUploadSuccess == 1) {
            holder.layoutRetry.setVisibility(View.GONE);
        } else {
            holder.layoutRetry.setVisibility(View.VISIBLE);
        }


        //头像
        if (!StringUtils2.isEmptyValue(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), holder.ivAvatar, roundedOptions);
        } else {
            holder.ivAvatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
        }

        //主显示图片
        if (item.isUploadSuccess == 0) {
            String imgUrl = "";
            // Each link is checked so that a missing list, an empty list, a null first picture or
            // a null thumbnail all leave imgUrl empty.
            if (item.getPictures() != null && !item.getPictures().isEmpty() && item.getPictures().get(0) != null && item.getPictures().get(0).getThumb() != null) {
                imgUrl = item.getPictures().get(0).getThumb();
            }
            if (!StringUtils2.isEmptyValue(imgUrl)) {
                final ViewHolder finalHolder = holder;
                final String thumbUrl = imgUrl;
                finalHolder.ivBlogHead.setTag(thumbUrl);
                // loadImage is used instead of displayImage so the callback can crop the bitmap to
                // a square before showing it; the view is tagged with the URL so a recycled row
                // ignores a bitmap meant for an earlier position.
                ImageLoader.getInstance().loadImage(item.getPictures().get(0).getThumb(), pictureOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap is dropped when the row has since been rebound, which shows
                        // up as a different tag.
                        if (bitmap != null && thumbUrl.equals(finalHolder.ivBlogHead.getTag())) {
                            int bitmapHeight = bitmap.getHeight();
                            int bitmapWidth = bitmap.getWidth();
                            Bitmap bmp = null;
                            // Landscape images keep a centred square: for 800x600 the crop starts
                            // at x = 400 - 300 = 100 and is 600x600; portrait images keep the top
                            // square, so 600x900 gives 600x600 from y = 0.
                            if (bitmapWidth >= bitmapHeight) {
                                bmp = Bitmap.createBitmap(bitmap, bitmapWidth / 2 - bitmapHeight / 2, 0, bitmapHeight, bitmapHeight);
                            } else {
                                bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapWidth);
                            }

                            finalHolder.ivBlogHead.setImageBitmap(bmp);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } else {
                // Without a thumbnail URL the row shows the default drawable as the background of
                // the main picture.
                AppLogs.logError("============图片空了============");
                holder.ivBlogHead.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }
        } else {
            // This branch reads the first picture without a check, so an entry in any state other
            // than 0 must carry at least one picture.
            String url = item.getPictures().get(0).getLarge();
            // Paths that do not start with http are turned into file URIs so ImageLoader reads
            // them from local storage; a null path stays null.
            url = (null != url && !url.startsWith("http")) ? "file:///" + url : url;
            final ViewHolder finalHolder = holder;
            // This callback sets the bitmap on the holder without comparing a tag.
            ImageLoader.getInstance().loadImage(url, pictureOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        int bitmapHeight = bitmap.getHeight();
                        int bitmapWidth = bitmap.getWidth();
                        Bitmap bmp = null;
                        // The same crop as the thumbnail path applies: landscape keeps the centred
                        // square and portrait keeps the top square.
                        if (bitmapWidth >= bitmapHeight) {
                            bmp = Bitmap.createBitmap(bitmap, bitmapWidth / 2 - bitmapHeight / 2, 0, bitmapHeight, bitmapHeight);
                        } else {
                            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapWidth);
                        }
                        // Every cropped square is resized to 640x640, so a 300x300 crop is
                        // enlarged and a 1000x1000 crop is reduced.
                        bmp = Bitmap.createScaledBitmap(bmp, 640, 640, true);

                        finalHolder.ivBlogHead.setImageBitmap(bmp);
                        finalHolder.ivBlogHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

        // One, two or three members show that many avatar slots; a list of four or more matches no
        // branch, so the slots keep the visibility the row had from its last binding.
        if (item.getMember_list() != null && item.getMember_list().size() > 0) {
            if (item.getMember_list().size() <= 1) {
                ImageLoader.getInstance().displayImage(item.getMember_list().get(0).getAvatar(), holder.ivVipUser1, headerOptions);
                holder.layoutVip1Bg.setVisibility(View.VISIBLE);
                holder.layoutVip2Bg.setVisibility(View.GONE);
                holder.layoutVip3Bg.setVisibility(View.GONE);
            } else if (item.getMember_list().size() <= 2) {
                ImageLoader.getInstance().displayImage(item.getMember_list().get(0).getAvatar(), holder.ivVipUser1, headerOptions);
                ImageLoader.getInstance().displayImage(item.getMember_list().get(1).getAvatar(), holder.ivVipUser2, headerOptions);
                holder.layoutVip1Bg.setVisibility(View.VISIBLE);
                holder.layoutVip2Bg.setVisibility(View.VISIBLE);
                holder.layoutVip3Bg.setVisibility(View.GONE);
            } else if (item.getMember_list().size() <= 3) {
                ImageLoader.getInstance().displayImage(item.getMember_list().get(0).getAvatar(), holder.ivVipUser1, headerOptions);
                ImageLoader.getInstance().displayImage(item.getMember_list().get(1).getAvatar(), holder.ivVipUser2, headerOptions);
                ImageLoader.getInstance().displayImage(item.getMember_list().get(2).getAvatar(), holder.ivVipUser3, headerOptions);
                holder.layoutVip1Bg.setVisibility(View.VISIBLE);
                holder.layoutVip2Bg.setVisibility(View.VISIBLE);
                holder.layoutVip3Bg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivVipUser1.setImageBitmap(null);
            holder.ivVipUser2.setImageBitmap(null);
            holder.ivVipUser3.setImageBitmap(null);

            holder.layoutVip1Bg.setVisibility(View.GONE);
            holder.layoutVip2Bg.setVisibility(View.GONE);
            holder.layoutVip3Bg.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmptyValue(item.getNickname())) {
            holder.tvUserName.setText(item.getNickname());
        } else {
            holder.tvUserName.setText("");
        }

        // A missing or "0" comment count shows a fixed label instead of the number.
        if (!StringUtils2.isEmptyValue(item.getComments()) && !item.getComments().equals("0")) {
            holder.tvComments.setText(item.getComments());
        } else {
            holder.tvComments.setText("评论");
        }

        // Gift counts follow the same rule as comments: an empty or "0" count shows a fixed label.
        if (!StringUtils2.isEmptyValue(item.getGifts()) && !item.getGifts().equals("0")) {
            holder.tvBlogGift.setText(item.getGifts());
        } else {
            holder.tvBlogGift.setText("送礼");
        }

        // The hot layout appears only for a non-empty count other than "0".
        if (!StringUtils2.isEmptyValue(item.getHot()) && !item.getHot().equals("0")) {
            holder.layoutBlogHot.setVisibility(View.VISIBLE);
            holder.tvBlogHot.setText(item.getHot());
        } else {
            holder.layoutBlogHot.setVisibility(View.GONE);
        }

        // Assumes getPictures() is not null; for 3 pictures the text is 共3张.
        if (item.getPictures().size() > 0) {
            holder.tvPhotoNum.setText("共" + item.getPictures().size() + "张");
        } else {
            holder.tvPhotoNum.setText("");
        }

        // Only "1" shows the verified badge; "0" and any other value hide it, and a null value
        // throws.
        if (item.getAvatar_verify().equals("0")) {
            holder.ivAvatarVerified.setVisibility(View.GONE);
        } else if (item.getAvatar_verify().equals("1")) {
            holder.ivAvatarVerified.setVisibility(View.VISIBLE);
            holder.ivAvatarVerified.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
        } else {
            holder.ivAvatarVerified.setVisibility(View.GONE);
        }

        // The VIP icon and name colour are reset on every binding so a recycled row does not keep
        // them.
        holder.ivUserVip.setImageBitmap(null);
        holder.ivUserVip.setVisibility(View.GONE);
        holder.tvUserName.setTextColor(android.graphics.Color.BLACK);
        // Values "1" and "2" pick the male and female icons, and "3" or an empty value removes the
        // background; any other value leaves the recycled row's background as it was.
        if (!StringUtils2.isEmptyValue(item.getGender())) {
            if (item.getGender().equals("3")) {
                holder.layoutUserSex.setBackgroundDrawable(null);
            } else if (item.getGender().equals("1")) {
                holder.layoutUserSex.setBackgroundResource(R.drawable.ms_male_icon_small);
            } else if (item.getGender().equals("2")) {
                holder.layoutUserSex.setBackgroundResource(R.drawable.ms_female_icon_small);
            }
        } else {
            holder.layoutUserSex.setBackgroundDrawable(null);
        }

        if (!StringUtils2.isEmptyValue(item.getAge())) {
            holder.tvUserAge.setText(item.getAge());
        } else {
            holder.tvUserAge.setText("");
        }

        if (!StringUtils2.isEmptyValue(item.getDateline())) {
            holder.tvLastLoginTime.setText(item.getDateline());
        } else {
            holder.tvLastLoginTime.setText("");
        }

        // The sound time must be numeric, since Integer.parseInt throws otherwise; for 45, seconds
        // is 0 and the text is 45'', and for 75, seconds is 1 and mins is 15, giving 1'15''.
        if (!StringUtils2.isEmptyValue(item.getSoundtime())) {
            holder.tvSoundTime.setVisibility(View.VISIBLE);
            String timeStr = item.getSoundtime();
            int totalSondtime = Integer.parseInt(timeStr);
            int seconds = totalSondtime / 60;
            if (seconds == 0) {
                holder.tvSoundTime.setText(timeStr + "''");
            } else {
                int mins = Integer.parseInt(timeStr) % 60;
                holder.tvSoundTime.setText(seconds + "'" + mins + "''");
            }
        } else {
            // The sound time view is hidden when there is no sound time.
            holder.tvSoundTime.setVisibility(View.GONE);
        }

        // Listeners are set again on every binding so that each one captures this entry and
        // position rather than the entry from the row's last binding.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(106, item, position, 0);
            }
        });

        holder.layoutSendGift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(101, item, position, 0);
            }
        });

        holder.layoutShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(102, item, position, 0);
            }
        });

        holder.layoutComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(103, item, position, 0);
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(104, item, position, 0);
            }
        });

        holder.ivVipUser1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the member list when tapped, so the list must still hold at least one
                // member at that time; slots 2 and 3 below need two and three members.
                openUserInfo(item.getMember_list().get(0).getUserid(), item.getMember_list().get(0).getAvatar(), "");
            }
        });

        holder.ivVipUser2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openUserInfo(item.getMember_list().get(1).getUserid(), item.getMember_list().get(1).getAvatar(), "");
            }
        });

        holder.ivVipUser3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openUserInfo(item.getMember_list().get(2).getUserid(), item.getMember_list().get(2).getAvatar(), "");
            }
        });

        // Retry reports code 105 so the callback can resend this entry's upload.
        holder.tvRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onEventWithArgs(105, item, position, 0);
            }
        });


        return view;
    }

    /**
     * Holds each row's child views after the first lookup; it is kept as the row view's tag and
     * read back when the row is recycled.
     */
    public class ViewHolder {

        public ImageView      ivAvatar;
        public TextView       tvUserName;
        public TextView       tvDelete;
        public TextView       tvRetry;
        public ImageView      ivAvatarVerified;
        public ImageView      ivUserVip;
        public RelativeLayout layoutUserSex;
        public TextView       tvUserAge;
        public TextView       tvLastLoginTime;
        public ImageView      ivBlogHead;
        public TextView       tvBlogHot;
        public TextView       tvSoundTime;
        public ImageView      ivVipUser1;
        public ImageView      ivVipUser2;
        public ImageView      ivVipUser3;
        public TextView       tvPhotoNum;
        public TextView       tvComments;
        public TextView       tvBlogGift;
        public RelativeLayout layoutSendGift;
        public RelativeLayout layoutShare;
        public RelativeLayout layoutComment;
        public FrameLayout    layoutVip1Bg;
        public RelativeLayout layoutVip2Bg;
        public RelativeLayout layoutVip3Bg;
        public RelativeLayout layoutRetry;
        public LinearLayout   layoutBlogHot;

    }

    /**
     * Replaces the entry in the shared list, so position must be in range and the caller's list
     * must support set; rows show the new entry the next time they are bound.
     */
    public void updateItem(int position, BlogEntity entity) {
        blogs.set(position, entity);
    }


    /**
     * Wraps the id, avatar and nickname in a UserBaseInfo for the profile screen; the member
     * avatar taps pass an empty nickname.
     */
    private void openUserInfo(String user_id, String avatar, String nickname) {
        UserBaseInfo userBaseInfo = new UserBaseInfo();
        userBaseInfo.setUserid(user_id);
        userBaseInfo.setAvatar(avatar);
        userBaseInfo.setNickname(nickname);
        ActivityLauncher.openUserProfile(context, user_id, userBaseInfo);
    }

}
