/*
 * Binds reward rows: an icon loaded with a placeholder argument, and a description rendered
 * through the injected FaceGifHelper. The helper receives two face image getters, one for static
 * faces sized 25 by 25 and one for GIF faces sized 27 by 27. Both getters are created lazily, once
 * per binder, and shared by all rows. Their face type is reapplied on every call.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteTopMiddleBinder extends ItemViewBinder<InviteFriendBean.DataBean.RewardBean, InviteTopMiddleBinder.ViewHolder> {
    private static final String TAG = "InviteTopMiddleBinder";
    private BaseBinder.ItemClickListener listener;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter defaultGifFaceConfig;
    private Context context;
    private FaceGifHelper faceGifHelper;

    public BaseBinder.ItemClickListener getListener() {
        return listener;
    }

    public void setListener(BaseBinder.ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The helper is supplied by the caller and is used on every bind, so it must not be null.
     */
    public InviteTopMiddleBinder(FaceGifHelper helper) {
        faceGifHelper=helper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.invite_top_middle_item_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final InviteFriendBean.DataBean.RewardBean item) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.icon.getContext(),(Object) item.getIcon(), holder.icon,-1);
        // Both getters are fetched on every bind. Because they are fields, every row of this
        // binder receives the same two instances.
        faceGifHelper.loadAndDisplayGif(item.getDesc(),holder.praise,item.getDesc(),faceConfig(FaceUtil.FaceType.DefaultFace),gifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
    }
    /**
     * Creates the getter on first use and reconfigures it on every call. Only DefaultFace sets the
     * size; any other face type keeps whatever size was set before.
     */
    private FaceUtil.FaceImageGetter faceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25,25);
        }
        return defaultFaceConfig;
    }

    /**
     * Mirrors faceConfig for the GIF getter, which has its own instance so that the two sizes do
     * not overwrite each other.
     */
    private FaceUtil.FaceImageGetter gifFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultGifFaceConfig == null) {
            defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultGifFaceConfig.setFaceType(faceType, true);

        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceConfig.setFaceSize(27,27);
        }
        return defaultGifFaceConfig;
    }

    /**
     * Caches the icon and description views for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView praise;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_iv);
            praise = itemView.findViewById(R.id.praise_tv);
        }
    }
}
