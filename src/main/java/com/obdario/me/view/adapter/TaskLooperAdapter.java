/*
 * Feeds an endless ticker. The item count is reported as Integer.MAX_VALUE whenever data exists,
 * and each position maps back onto the list by modulo. Every row renders its content through one
 * FaceGifHelper, which is configured and started in the constructor. Rendering uses two cached
 * face getters that are reused on every bind, plus an optional icon shared by all rows. release
 * calls stopAll and then wakeUp on that helper, and it is the only teardown step here.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.TaskListBean;

import java.util.List;

/**
 * 任务中心循环条
 */

public class TaskLooperAdapter extends RecyclerView.Adapter<TaskLooperAdapter.LoopViewHolder> {
    private Context context;
    private List<TaskListBean.DataBean.TopListStringBean> dataList;
    private LayoutInflater inflater;

    //用于显示表情控件
    private FaceGifHelper faceGifHelper;
    /**
     * Both getters are created lazily and reconfigured on every bind, so each row receives the
     * same two instances.
     */
    private FaceUtil.FaceImageGetter defaultFaceConfig;
    private FaceUtil.FaceImageGetter gifFaceConfig;

    //用于显示头像
    private String iconUrl = "";

    public TaskLooperAdapter(Context context, List<TaskListBean.DataBean.TopListStringBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);

        // All helper settings are applied before startThread is called: tag mode set to the ticker
        // color, links hidden and GIFs enabled.
        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setTagMode(R.color.task_top_looper);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** 缓存加载带GIF表情的图片 */
    FaceUtil.FaceImageGetter buildGifFace(FaceUtil.FaceType type){
        // The getter is created once and then reset on each call, so every bind shares and
        // reconfigures the same object.
        if(gifFaceConfig == null){
            gifFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        gifFaceConfig.setFaceType(type, true);
        //覆写表情的大小
        if(type == FaceUtil.FaceType.DefaultGifFace){
            // Default GIF faces are sized 27x27, compared with 25x25 for plain default faces in
            // buildFace.
            gifFaceConfig.setFaceSize(27,27);
        }
        return gifFaceConfig;
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        // Returning Integer.MAX_VALUE makes the list effectively endless. Null or empty data
        // returns 0, so onBindViewHolder never takes a modulo by zero.
        return Integer.MAX_VALUE;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @NonNull
    @Override
    public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LoopViewHolder(inflater.inflate(R.layout.item_task_loop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoopViewHolder loopViewHolder, int position) {
        // The position wraps onto the real list. For example, with 3 items, position 7 binds index
        // 7 % 3 = 1.
        TaskListBean.DataBean.TopListStringBean bean = dataList.get(position % dataList.size());
        // The content is set through the face helper with the plain getter first and then the GIF
        // getter, rather than by a direct setText.
        faceGifHelper.setFaceText(bean.getContent(), loopViewHolder.loopText, bean.getContent(), buildFace(FaceUtil.FaceType.DefaultFace), buildGifFace(FaceUtil.FaceType.DefaultGifFace), true);

        //循环条中的图像
        if (!StringUtils2.isBlank(iconUrl)) {
            // The same icon is shown on every row. With a blank URL no load is issued, so a
            // recycled row keeps whatever image it showed before.
            ImageLoadHelper.getInstance().displayWithPlaceholder(loopViewHolder.iconView.getContext(), iconUrl, loopViewHolder.iconView, -1);
        }

    }


    /** 缓存加载普通表情的图片 */
    FaceUtil.FaceImageGetter buildFace(FaceUtil.FaceType type){
        if(defaultFaceConfig == null){
            defaultFaceConfig = new FaceUtil.FaceImageGetter(false);
        }
        defaultFaceConfig.setFaceType(type, true);
        //设置普通表情的大小
        if(type == FaceUtil.FaceType.DefaultFace){
            defaultFaceConfig.setFaceSize(25,25);
        }
        return defaultFaceConfig;
    }

    public void release(){
        if (faceGifHelper != null){
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    /**
     * Looks up the text and icon views once for each inflated row.
     */
    static class LoopViewHolder extends RecyclerView.ViewHolder {

        private RensaVioEmojiTextView loopText;
        private ImageView iconView;

        LoopViewHolder(@NonNull View itemView) {
            super(itemView);
            loopText = itemView.findViewById(R.id.loopText);
            iconView = itemView.findViewById(R.id.iconLoop);
        }
    }
}
