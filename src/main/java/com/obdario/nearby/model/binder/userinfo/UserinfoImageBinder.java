/*
 * Shows square thumbnails on the user-detail page for album photos (UserAlbumInfo) or blog entries
 * (BlogBaseEntity), and opens the matching screen when one is tapped. onBindViewHolder tags each
 * tile with its adapter position and its item, and records the context. onClick reads those tags
 * and that context back. For album photos, onClick either opens photo management (own profile,
 * first tile) or builds a list with the avatar first and opens a photo viewer at the mapped index.
 * For blog entries it opens a scrolling view when the entry has a picture, and a dynamic list when
 * it has none.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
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
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     desc   : 个人信息页图集
 * </pre>
 */
public class UserinfoImageBinder extends ItemViewBinder<Object, UserinfoImageBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Computed once per binder from the screen width minus 118 dp, divided by 3.8. For example, a
     * 1080 px screen at density 3 gives (1080 − 354) / 3.8 ≈ 191.05; each holder truncates that to
     * 191 px.
     */
    private float itemSize = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 118.0F)) / 3.8F;

    /**
     * Overwritten on every bind; onClick uses whichever context was bound last.
     */
    private Context context;

    @Override
    protected void onBindViewHolder(ViewHolder holder, Object item) {
        context = holder.itemView.getContext();
        // Clears a recycled holder's image before the new one loads. An item of neither known type
        // is left with no image.
        holder.imageView.setImageResource(0);
        // The position is the plain tag, and the item is stored under key R.id.rel_image. onClick
        // needs both and ignores the tap if either is missing.
        holder.imageContainer.setTag(getPosition(holder));
        holder.imageContainer.setTag(R.id.rel_image, item);

        if (item instanceof UserAlbumInfo) {
            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) item;
            // An album entry with no thumbnail URL shows the add-picture drawable instead.
            if (!TextUtils.isEmpty(userAlbumInfo.m_icoNetWorkUrl)){
                ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(userAlbumInfo.m_icoNetWorkUrl), holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.add_picture_bg);
            }
        } else if (item instanceof BlogBaseEntity) {
            BlogBaseEntity blogBaseEntity = (BlogBaseEntity) item;
            if (!TextUtils.isEmpty(blogBaseEntity.getPicture())){
                ImageLoadHelper.getInstance().display(holder.itemView.getContext(), (Object) StringUtils2.nullToEmpty(blogBaseEntity.getPicture()), holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.add_picture_bg);
            }
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // Both tags must be present and the plain tag must be an Integer, or the tap is ignored.
        if (view.getId() == R.id.rel_image && view.getTag() != null && view.getTag() instanceof Integer && view.getTag(R.id.rel_image) != null) {
            Integer position = (Integer) view.getTag();
            Object tag = view.getTag(R.id.rel_image);
            // Requires the last bound context to be a UserInfoDetailActivity holding a user with a
            // non-empty id.
            if (context == null || !(context instanceof UserInfoDetailActivity)) {
                return;
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                return;
            }

            if (tag instanceof UserAlbumInfo) {
                // On one's own profile, the first tile dispatches View_UserPhoto with request code
                // 1002 and stops there.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && position == 0) {
                    ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto,
                            IntentFactory.createUserIntent(activity.userInfo.getUserid(), false, activity.userInfo.getNickname()), activity, 1002);
                    return;
                }
                // The position must index a non-null entry of the activity's album list; otherwise
                // the tap does nothing.
                if (ObjectUtils.isNotEmpty(activity.albumBlogBean.getUserinfoImageBeans()) && position < activity.albumBlogBean.getUserinfoImageBeans().size() && activity.albumBlogBean.getUserinfoImageBeans().get(position) != null) {
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && position == 0) {
                        ViewEventDispatcher.dispatch(ViewEventTag.View_UserPhoto,
                                IntentFactory.createUserIntent(activity.userInfo.getUserid(), true, activity.userInfo.getNickname()), activity, 1002);
                    } else {
                        // The viewer list begins with the avatar entry, so album photos follow it.
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> mAlbumInfoList = new ArrayList<>();
                        addProfileAlbumInfo(mAlbumInfoList, activity.userInfo);
                        for (int i = 0; i < activity.albumBlogBean.getUserinfoImageBeans().size(); i++) {
                            // On one's own profile, source index 0 is skipped, since that tile
                            // opens photo management instead of the viewer.
                            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid()) && i == 0) {
                                continue;
                            }
                            DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                            // Every element of the album list is cast to UserAlbumInfo, so any
                            // other type here would throw ClassCastException.
                            UserAlbumInfo albumInfo = (UserAlbumInfo) activity.albumBlogBean.getUserinfoImageBeans().get(i);
                            dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                            dragUserAlbumInfo.m_icoNetWorkUrl = albumInfo.m_icoNetWorkUrl;
                            dragUserAlbumInfo.m_id = albumInfo.m_id;
                            dragUserAlbumInfo.m_imageNetWorkUrl = albumInfo.m_imageNetWorkUrl;
                            dragUserAlbumInfo.m_myPraiseCount = albumInfo.m_myPraiseCount;
                            dragUserAlbumInfo.m_myTreadCount = albumInfo.m_myTreadCount;
                            dragUserAlbumInfo.m_ord = albumInfo.m_ord;
                            dragUserAlbumInfo.m_praiseCount = albumInfo.m_praiseCount;
                            dragUserAlbumInfo.status = albumInfo.status;
                            dragUserAlbumInfo.price = albumInfo.price;
                            dragUserAlbumInfo.share = albumInfo.share;
                            dragUserAlbumInfo.is_praise = albumInfo.is_praise;
                            dragUserAlbumInfo.unlock_times = albumInfo.unlock_times;
                            mAlbumInfoList.add(dragUserAlbumInfo);
                        }
                        userPhotos.setAlbumInfos(mAlbumInfoList);
                        if (StringUtils2.isNotNullOrEmpty(activity.userInfo.getUserid())) {
                            // Maps the tapped position to an index in the viewer list. For another
                            // user with 5 photos, the list holds 6 entries, so tapping position 2
                            // becomes index 3, skipping the avatar at index 0. On one's own
                            // profile the +1 and −1 cancel out: the avatar replaces the skipped
                            // index 0, so position 2 stays index 2.
                            if (position + 1 < mAlbumInfoList.size()) {
                                position += 1;
                                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                                    position -= 1;
                                }
                            }
                            // The mapped index is bounds-checked before the viewer is opened.
                            if (position >= 0 && mAlbumInfoList.size() > position) {
                                PhotoLauncher.openPhotos(userPhotos, position, activity.userInfo.getNickname(), 2);
                            }
                        }
                    }
                }
            } else if (tag instanceof BlogBaseEntity) {
                BlogBaseEntity blogBaseEntity = (BlogBaseEntity) tag;
                // A non-blank picture opens DynamicScrollActivity at that blog. A blank picture
                // opens the user's DynamicListActivity instead.
                if ( !StringUtils2.isBlank((blogBaseEntity.getPicture()))) {
                    Intent intent = new Intent(context, DynamicScrollActivity.class);
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("picture", blogBaseEntity.getPicture());
                    intent.putExtra("blogId", blogBaseEntity.getId());
                    intent.putExtra("from", "UserInfoDetailActivity");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DynamicListActivity.class);
                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("userName", activity.userInfo.getNickname());
                    intent.putExtra("isFromDetail", true);

                    // This compares against the session user id directly. Own profile sends
                    // indexFrom 2; any other user sends indexFrom 1 together with the follow
                    // state.
                    if (UserSession.getInstance().getUserId().equals(activity.userInfo.getUserid()))
                        intent.putExtra( "indexFrom", 2 );
                    else {
                        intent.putExtra("isfollowed", activity.userInfo.getIsfollowed());
                        intent.putExtra( "indexFrom", 1 );
                    }

                    intent.putExtra("userid", activity.userInfo.getUserid());
                    intent.putExtra("userName", activity.userInfo.getNickname());
                    intent.putExtra("userRemarkName", activity.userInfo.getRemark());
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Inner class, so it can read itemSize and register the enclosing binder as the click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView;
        RelativeLayout imageContainer;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            // The cast requires iv_image's parent in the layout to be a RelativeLayout. Width and
            // height are both set to the truncated itemSize, which makes the thumbnail square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = (int) itemSize;
            params.height = (int) itemSize;
            imageView.setLayoutParams(params);
            imageContainer = itemView.findViewById(R.id.rel_image);
            imageContainer.setOnClickListener(UserinfoImageBinder.this);
        }

    }

    /**
     * 把用户头像加入相册列表
     */
    private void addProfileAlbumInfo(ArrayList<DragUserAlbumInfo> userAlbumInfoList, UserInfo user_info) {
        // Builds the avatar entry that leads the viewer list, using the small and large avatar
        // URLs from the user.
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.userid = user_info.getUserid();
        dragUserAlbumInfo.m_icoNetWorkUrl = user_info.getAvatar();
        dragUserAlbumInfo.m_imageNetWorkUrl = user_info.getAvatar_large();
        try {
            // getPictrues() is parsed as a long. An empty value gives 0, and a non-numeric value
            // is caught and also gives 0.
            dragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(user_info.getPictrues()) ? "0" : user_info.getPictrues());
        } catch (NumberFormatException e) {
            dragUserAlbumInfo.m_praiseCount = 0;
        }
        // Fixed values mark this entry apart from real album rows, which take their id and order
        // from the server data.
        dragUserAlbumInfo.m_id = -1;
        dragUserAlbumInfo.m_myTreadCount = 0;
        dragUserAlbumInfo.m_ord = -1;
        dragUserAlbumInfo.m_myPraiseCount = 0;
        dragUserAlbumInfo.status = "1";
        dragUserAlbumInfo.is_praise = "0";
        userAlbumInfoList.add(dragUserAlbumInfo);
    }

}
