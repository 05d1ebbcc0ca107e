/*
 * Shows profile grid cells as square thumbnails, each either an album photo (UserAlbumInfo) or a
 * blog post (BlogBaseEntity), and turns taps on them into navigation. onCreateViewHolder picks one
 * of two layouts, and the ViewHolder sizes the image to the width computed in the constructor;
 * both choices use the same page-style flag. onBindViewHolder stores the adapter position and the
 * item as tags on the tappable layout and records the context. onClick reads those tags back and
 * acts only when that context is a UserInfoDetailActivity with a loaded user id. Album taps open a
 * photo viewer over the avatar plus the album list, and blog taps open a picture screen or a text
 * feed.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One instance is the click listener for every cell it creates, so each tap learns which cell it
 * came from only through view tags and the shared context field.
 */
public class UserinfoImageBinder3 extends ItemViewBinder<Object, UserinfoImageBinder3.ViewHolder>
        implements View.OnClickListener {

    /**
     * Context of the most recently bound holder, which onClick uses instead of the clicked view's
     * context; it stays null until the first bind.
     */
    private Context             context;
    /**
     * Side length in pixels of each square thumbnail, fixed at construction.
     */
    private float               itemWidth;

    public UserinfoImageBinder3() {
        // Reserves 118dp of the screen width and splits the rest into 3 cells for page style "5",
        // or 3.8 cells otherwise. For example, on a 1080px screen where 118dp is 354px, a cell is
        // 726 / 3 = 242px or 726 / 3.8 ≈ 191px.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            itemWidth = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 118.0f)) / 3.0f;
        } else {
            itemWidth = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 118.0f)) / 3.8f;
        }
    }

    @Override
    public void onClick(View v) {
        // Both tags come from onBindViewHolder: the default tag holds the adapter position and the
        // rel_image-keyed tag holds the bound item.
        if (v.getId() == R.id.rel_image && v.getTag() != null && v.getTag() instanceof Integer && v.getTag(R.id.rel_image) != null) {
            Integer position = (Integer) v.getTag();
            Object item = v.getTag(R.id.rel_image);
            // Profile data lives on the activity, so taps hosted anywhere else are ignored.
            if (context == null || !(context instanceof UserInfoDetailActivity)) return;
            UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) return;
            if (item instanceof UserAlbumInfo) {
                // On one's own profile the first cell is not treated as a photo: it opens the user
                // photo screen for a result with request code 1002.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && position == 0) {
                    ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, IntentFactory.createUserIntent(activity.userInfo.getUserid(), false, activity.userInfo.getNickname()), activity, 1002);
                    return;
                }
                // Ignores taps whose position no longer points at a non-null entry of the
                // activity's album list.
                if (!ObjectUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) || position >= activity.albumBlogBean.getUserinfoImageBeans().size() || activity.albumBlogBean.getUserinfoImageBeans().get(position) == null)
                    return;
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && position == 0) {
                    ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto, IntentFactory.createUserIntent(activity.userInfo.getUserid(), true, activity.userInfo.getNickname()), activity, 1002);
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    // The avatar always takes index 0 of the viewer list, ahead of every album
                    // entry.
                    addUserAvatarInfo(albumInfos, activity.userInfo);
                    for (int i = 0; i < activity.albumBlogBean.getUserinfoImageBeans().size(); i++) {
                        // On one's own profile album entry 0 is left out, matching the special
                        // first cell handled above.
                        if (!(CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && i == 0)) {
                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                            // Every entry of the album list must be a UserAlbumInfo, since each
                            // one is cast here.
                            UserAlbumInfo item1 = (UserAlbumInfo) activity.albumBlogBean.getUserinfoImageBeans().get(i);
                            dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                            dragUserAlbumInfo.m_icoNetWorkUrl = item1.m_icoNetWorkUrl;
                            dragUserAlbumInfo.m_id = item1.m_id;
                            dragUserAlbumInfo.m_imageNetWorkUrl = item1.m_imageNetWorkUrl;
                            dragUserAlbumInfo.m_myPraiseCount = item1.m_myPraiseCount;
                            dragUserAlbumInfo.m_myTreadCount = item1.m_myTreadCount;
                            dragUserAlbumInfo.m_ord = item1.m_ord;
                            dragUserAlbumInfo.m_praiseCount = item1.m_praiseCount;
                            dragUserAlbumInfo.status = item1.status;
                            dragUserAlbumInfo.price = item1.price;
                            dragUserAlbumInfo.share = item1.share;
                            dragUserAlbumInfo.is_praise = item1.is_praise;
                            dragUserAlbumInfo.unlock_times = item1.unlock_times;

                            albumInfos.add(dragUserAlbumInfo);
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);
                    if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())) {
                        // Maps the tapped cell to its index in albumInfos. For another user the
                        // avatar shifts every photo up by one: with 3 photos the list has 4
                        // entries, and tapping cell 2 opens index 3. On one's own profile the
                        // avatar takes the place of the skipped entry 0, so the index does not
                        // change: cell 2 becomes 3 and then 2 again. The last cell fails the size
                        // check and keeps its index.
                        if (position + 1 < albumInfos.size()) {
                            position = position + 1;
                            //自己的资料页第0项未加入列表，抵消上面的+1
                            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                                position = position - 1;
                            }
                        }
                        // Opens the viewer only when the final index falls inside the list.
                        if (position >= 0 && albumInfos.size() > position) {
                            PhotoLauncher.openPhotos(userPhotos, position.intValue(), activity.userInfo.getNickname(), 2);
                        }
                    }
                }
            } else if (item instanceof BlogBaseEntity) {
                BlogBaseEntity entity = (BlogBaseEntity) item;
                if (!StringUtil.isBlank(entity.getPicture())) {//有图片的动态
                    Intent intent_img = new Intent(context, DynamicScrollActivity.class);
                    intent_img.putExtra("userid", activity.userInfo.getUserid());
                    intent_img.putExtra("picture", entity.getPicture());
                    intent_img.putExtra("blogId", entity.getId());
                    intent_img.putExtra("from", "UserInfoDetailActivity");
                    activity.startActivity(intent_img);
                } else {//纯文字动态
                    Intent intent_dynamic = new Intent(context, DynamicListActivity.class);
                    intent_dynamic.putExtra("userid", activity.userInfo.getUserid());
                    intent_dynamic.putExtra("userName", activity.userInfo.getNickname());
                    intent_dynamic.putExtra("isFromDetail", true);
                    // Compares the profile with the logged-in session user, so the feed gets
                    // indexFrom 2 for one's own posts or 1 for someone else's; only the second
                    // case passes the follow state.
                    if (UserSession.getInstance().getUserId().equals(activity.userInfo.getUserid())) {
                        intent_dynamic.putExtra("indexFrom", 2);
                    } else {
                        // 是否关注
                        intent_dynamic.putExtra("isfollowed", activity.userInfo.getIsfollowed());
                        intent_dynamic.putExtra("indexFrom", 1);
                    }
                    intent_dynamic.putExtra("userid", activity.userInfo.getUserid());
                    intent_dynamic.putExtra("userName", activity.userInfo.getNickname());
                    intent_dynamic.putExtra("userRemarkName", activity.userInfo.getRemark());
                    activity.startActivity(intent_dynamic);
                }
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        // Kept for onClick, which needs it to be a UserInfoDetailActivity.
        context = holder.itemView.getContext();
        // Clears any image left from the previous item on a recycled holder before the new load or
        // placeholder is applied.
        holder.image.setImageResource(0);
        // Position and item are tagged on the clickable layout so the single shared listener can
        // tell which cell was tapped.
        holder.imageLayout.setTag(getPosition(holder));
        holder.imageLayout.setTag(R.id.rel_image, item);
        // Reset first because a recycled holder may still show it; only blog items with a video
        // URL turn it back on.
        holder.videoIcon.setVisibility(View.GONE);
        if (item instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) item;
            // A missing thumbnail URL falls back to the add-photo drawable, for both item kinds.
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)) {
                ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), holder.image);
            } else {
                holder.image.setImageResource(R.drawable.edit_photo_add_to_icon);
            }
        } else if (item instanceof BlogBaseEntity) {
            BlogBaseEntity entity = (BlogBaseEntity) item;
            if (!TextUtils.isEmpty(entity.getPicture())) {
                ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(entity.getPicture()), holder.image);
            } else {
                holder.image.setImageResource(R.drawable.edit_photo_add_to_icon);
            }
            if (StringUtil.isNotEmpty(entity.getVideo_url())) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root;
        // Uses the same style check as the constructor, so the layout matches the cell divisor
        // chosen there.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            root = inflater.inflate(R.layout.item_userinfoheader_image5, parent, false);
        } else {
            root = inflater.inflate(R.layout.item_userinfoheader_image3, parent, false);
        }
        return new ViewHolder(root);
    }

    /**
     * An inner (non-static) class, so it can read itemWidth and register the enclosing binder as
     * the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        RelativeLayout   imageLayout;
        ImageView        videoIcon;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            // Makes the image a square of itemWidth pixels, with the fraction truncated by the int
            // cast; the cast of the layout params requires iv_image to sit inside a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = (int) itemWidth;
            layoutParams.height = (int) itemWidth;
            image.setLayoutParams(layoutParams);
            imageLayout = itemView.findViewById(R.id.rel_image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            imageLayout.setOnClickListener(UserinfoImageBinder3.this);
        }
    }

    /**
     * 将用户头像作为第一项添加到相册列表
     */
    private void addUserAvatarInfo(ArrayList<DragUserAlbumInfo> albumInfos, UserInfo userInfo) {
        // Builds an album-style entry from the profile avatar: the small avatar becomes the
        // thumbnail URL, the large avatar becomes the full image, and m_id and m_ord are set to
        // -1.
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.userid = userInfo.getUserid();
        dragUserAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        dragUserAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            // The praise count is parsed from getPictrues. Empty text gives 0 and "12" gives 12;
            // any non-numeric text throws NumberFormatException, which is caught below and also
            // gives 0.
            dragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ? "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            dragUserAlbumInfo.m_praiseCount = 0L;
        }
        dragUserAlbumInfo.m_id = -1;
        dragUserAlbumInfo.m_myTreadCount = 0;
        dragUserAlbumInfo.m_ord = -1;
        dragUserAlbumInfo.m_myPraiseCount = 0;
        dragUserAlbumInfo.status = "1";
        dragUserAlbumInfo.is_praise = "0";
        albumInfos.add(dragUserAlbumInfo);
    }
}
