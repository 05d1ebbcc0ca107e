package com.obdario.live.stream.beauty;

import android.content.Context;

import com.obdario.live.beauty.BeautyManager;

public interface BeautyProcessor {
    
    /**
     * 释放资源
     */
    void release();
    
    /**
     * 初始化
     *
     * @param context
     * @param manager
     */
    void init(Context context, BeautyManager manager);
    
    /**
     * 设置美颜开关
     * @param enable enable beautify
     */
    void setEnabled(boolean enable);
    
    /**
     * 处理单帧纹理,返回经过处理之后的纹理Id
     *
     * @param inputTextureId
     * @param width
     * @param height
     * @return 加工过后的纹理Id
     */
    int processFrame(int inputTextureId, int width, int height);
}
