/*
 * Decides which file becomes the fragment's videoPath once compression ends: the compressed output
 * when compression is disabled or the output passes the validity check, otherwise the raw
 * recording. That file is uploaded if the fragment has a request pending, and a successful
 * compression also saves the video to the album.
 */
package com.obdario.live.Fragment;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.video.videocompress.VideoCompressor;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;

//视频压缩接口
class ScreenShareCompressListener implements VideoCompressor.CompressListener {
    final LiveScreenShareFragment fragment;

    ScreenShareCompressListener(LiveScreenShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        Logger2.log("=========", "stop");
        // With compression disabled the output path is used without checking it. A failed check
        // falls back to the raw recording and deletes the unusable output.
        if (!CommonUtils.isVideoCompressEnabled() || CommonUtils.checkVideoValid(fragment.recordView.outputPath)) {
            fragment.videoPath = fragment.recordView.outputPath;
            Logger2.log(fragment.TAG, "压缩成功");
            fragment.deleteVideoFile();
        } else {
            fragment.videoPath = fragment.recordView.recordPath;
            Logger2.log(fragment.TAG, "压缩失败");

            try {
                FileManager.getInstance().deleteFile(fragment.recordView.outputPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment.requesting) {
            fragment.uploadFile(fragment.videoPath);
        }
        fragment.saveVideoToAlbum();
    }

    @Override
    public void onFail() {
        fragment.videoPath = fragment.recordView.recordPath;
        if (fragment.requesting) {
            fragment.uploadFile(fragment.videoPath);
        }
    }

    @Override
    public void onProgress2(float percent) {
        Logger2.log("=========", percent + "");
    }

}
