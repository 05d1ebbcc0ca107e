/*
 * Shows the avatar row of a profile list. It loads the avatar into a rounded ImageView and, if
 * that load fails, loads the large avatar URL into the same view instead. Each bind stores the
 * bean as the row's tag, so the single shared click handler can pass that bean to the listener
 * inherited from BaseBinder. The corner radius is computed when a holder is created and reused by
 * every later load, including the fallback.
 */
package com.obdario.me.model.binder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.BaseInfoBean;

/**
 * @文件: BaseInfoAvatarBinder.java
 * @说明: 个人信息-头像
 */
public class BaseInfoAvatarBinder extends BaseBinder<BaseInfoBean, BaseInfoAvatarBinder.ViewHolder> implements View.OnClickListener{

    /**
     * Corner radius in pixels, set from 10dp in onCreateViewHolder. A holder is always created
     * before it is bound, so loads never see the initial 0. For example, 10dp at density 3.0 gives
     * 30px.
     */
    private int radius;
    private FaceGifHelper mFaceGifHelper;

    /**
     * A null avatar URL is turned into an empty string before loading, so the loader always
     * receives a string, never null.
     */
    private void loadAvatar(BaseInfoBean item, ImageView iv_avatar) {
        ImageLoadHelper.getInstance().loadRoundImageWithListener(iv_avatar.getContext(), StringUtils2.nullToEmpty(item.getAvatar()), iv_avatar,
                radius, false, new DisplayListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // 小图加载失败时改用大图
                        iv_avatar.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoadHelper.getInstance().loadRoundImageWithType(iv_avatar.getContext(),
                                        StringUtils2.nullToEmpty(item.getAvatar_large()),
                                        iv_avatar, radius, 0);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rel_baseinfo_avatar) {
            // The tag is written in onBindViewHolder, so it holds the bean of the row currently
            // bound to this view. A null tag is ignored.
            BaseInfoBean bean = (BaseInfoBean)v.getTag();
            if(onItemClickListener != null && bean != null){
                onItemClickListener.OnItemClick(v, bean);
            }
        }
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper){
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        holder.rel_baseinfo_avatar.setTag(item);
        loadAvatar(item, holder.iv_avatar);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_baseinfo_avatar, parent, false);

        // This is recomputed for every new holder, but the result is the same for a given screen
        // density, so overwriting the shared field changes nothing.
        radius = DensityUtils.dpToPx(root.getContext(), 10);

        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_baseinfo_avatar;
        ImageView iv_avatar;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo_avatar = itemView.findViewById(R.id.rel_baseinfo_avatar);
            // The binder itself is the one listener shared by every holder. onClick tells rows
            // apart only by view id and tag.
            rel_baseinfo_avatar.setOnClickListener(BaseInfoAvatarBinder.this);
            iv_avatar = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
        }
    }
}
