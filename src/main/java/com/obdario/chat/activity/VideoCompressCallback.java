/*
 * When compression of the video waiting to be sent reports back, this reads the helper's
 * pendingVideo at that moment. On success it swaps in the compressed file and uploads; on failure
 * it sets state 4. A null pendingVideo turns both outcomes into no-ops, and progress and start are
 * ignored.
 */
package com.obdario.chat.activity;

/**
 * 待发视频压缩完成后：换成压缩后的文件再上传；压缩失败的消息标为发送失败。
 */
public class VideoCompressCallback implements NewChatMessageHelper.UploadCallback {

    private final NewChatMessageHelper helper;

    public VideoCompressCallback(NewChatMessageHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String compressPath) {
        if (helper.pendingVideo != null) {
            helper.pendingVideo.setLocalFileName(compressPath);
            helper.uploadMessage(helper.pendingVideo);
        }
    }

    @Override
    public void onProgress(float percent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFail() {
        if (helper.pendingVideo != null) {
            helper.pendingVideo.setState(4);
        }
    }
}
