/*
 * Lists the encoders that accept a MIME type by scanning the regular codec list on the calling
 * thread, then passes the matches to a callback.
 */
package com.obdario.live.streaming.view.record;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询设备上支持某种 MIME 类型的编码器
 */
public class CodecQuery {

    public interface CodecInfoCallback {
        void onResult(MediaCodecInfo[] infos);
    }

    /**
     * 在当前线程查出全部支持 mimeType 的编码器，交给 callback
     */
    public static void query(String mimeType, CodecInfoCallback callback) {
        List<MediaCodecInfo> found = new ArrayList<>();
        // REGULAR_CODECS leaves out codecs that are only usable in tunneled or secure modes.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : codecList.getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The type match ignores case, and break stops a codec that lists several matching
                // types from being added twice.
                if (type.equalsIgnoreCase(mimeType)) {
                    found.add(info);
                    break;
                }
            }
        }
        // Without a callback the scan still runs and the result is discarded; with no matches the
        // callback gets an empty array, not null.
        if (callback != null) {
            callback.onResult(found.toArray(new MediaCodecInfo[0]));
        }
    }
}
