/*
 * Shows point records as an image with up to five text lines: name, subtitle, status, time and
 * other tips. Each line is GONE when its text is empty and otherwise drawn through a FaceGifHelper
 * owned by this adapter. The constructor starts the helper's thread, and release stops it and
 * drops the helper. After release, convert would dereference a null helper, so rows must not be
 * bound again. The two face configs are created lazily and then reused for every line of every
 * row.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.PointListDetailBean;

import java.util.List;

public class PointListItemImageAdapter extends BaseQuickAdapter<PointListDetailBean.ListBean, BaseViewHolder> {

    private FaceGifHelper faceGifHelper;
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter defaultGifFaceConfig;

    public PointListItemImageAdapter(Context context, @Nullable List<PointListDetailBean.ListBean> data) {
        super(R.layout.item_point_list_image, data);
        // The adapter builds its own helper with links off and GIFs on, then starts its thread, so
        // the owner must call release when the list goes away.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PointListDetailBean.ListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_use = helper.getView(R.id.tv_use);
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_other = helper.getView(R.id.tv_other);
        ImageView imageView = helper.getView(R.id.iv_image);

        ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(),(Object) item.getImage(),imageView,0);

        //文本内容设置
        if (StringUtils2.isNotEmpty(item.getName())) {//第一行文字
            tv_name.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getName(), tv_name, item.getName(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        }else{
            tv_name.setVisibility(View.GONE);
        }

        if(StringUtils2.isNotEmpty(item.getSubtitle())){//第二行文字
            tv_use.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getSubtitle(), tv_use, item.getSubtitle(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        }else{
            tv_use.setVisibility(View.GONE);
        }

        if(StringUtils2.isNotEmpty(item.getStatus())){//第三行文字
            tv_status.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getStatus(), tv_status, item.getStatus(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        }else{
            tv_status.setVisibility(View.GONE);
        }


        if(StringUtils2.isNotEmpty(item.getTime())){//时间文字
            tv_time.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getTime(), tv_time, item.getTime(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        }else{
            tv_time.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(item.getOther_tips())) {//其他文字提示
            tv_other.setVisibility(View.VISIBLE);
            faceGifHelper.loadAndDisplayGif(item.getOther_tips(), tv_other, item.getOther_tips(), buildFaceConfig(FaceUtil.FaceType.DefaultFace), buildGifFaceConfig(FaceUtil.FaceType.DefaultGifFace),true);
        }else{
            tv_other.setVisibility(View.GONE);
        }
    }
    /**
     * Setting the field to null after stopping makes any further call a no-op.
     */
    public void release() {
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
            faceGifHelper = null;
        }
    }

    /**
     * Returns one shared instance, created on first use and then updated on each call. Faces are
     * sized 25 x 25 only for DefaultFace, which is the only type passed in by convert.
     */
    private FaceUtil.FaceImageGetter buildFaceConfig(FaceUtil.FaceType type) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }
        return defaultFaceConfig;
    }

    /**
     * Same pattern as the face config, using a separate shared instance. GIF faces are sized 27 x
     * 27 only for DefaultGifFace.
     */
    private FaceUtil.FaceImageGetter buildGifFaceConfig(FaceUtil.FaceType type) {
        if (defaultGifFaceConfig == null) {
            defaultGifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultGifFaceConfig.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceConfig.setFaceSize(27, 27);
        }
        return defaultGifFaceConfig;
    }
}
