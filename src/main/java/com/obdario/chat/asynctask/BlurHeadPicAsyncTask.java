/*
 * Blurs a head picture, saves the blurred copy as an image file, remembers its path in preferences
 * for the user pair, and hands the bitmap to the chat screen. The public static currentHeadKey is
 * shared by all instances. It holds userId+targetUserId while doInBackground runs and is reset to
 * empty at the end of onPostExecute.
 */
package com.obdario.chat.asynctask;

import android.graphics.Bitmap;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 模糊头像处理
 */
public class BlurHeadPicAsyncTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    private WeakReference<ResultListener2> listenerRef;
    public static String currentHeadKey="";
    private String userId,targetUserId;

    public BlurHeadPicAsyncTask(ResultListener2 listener,String userId,String targetUserId) {
        listenerRef = new WeakReference<>(listener);
        this.userId = userId;
        this.targetUserId = targetUserId;
    }


    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        currentHeadKey=userId+targetUserId;
        // Only the first bitmap passed to execute is used, and the blur strength is fixed.
        final Bitmap newbitmap = ImageUtils.blurBitmap(ApplicationBase.instance, params[0], 6);
        String name = "fastbluedHeadpic" + System.currentTimeMillis() ;

        ImageUtils.saveBitmapToFile(newbitmap, FileManager.imagesDir, name);

        AppLogs.logWarningWithTag("lintao","写入缓存模糊头像 key:"+"bluedUserHead_"+userId+"_"+targetUserId +" value:"+FileManager.imagesDir+"/"+name+".jpg");
        // For user a and target b, the key is bluedUserHead_a_b and the value is
        // imagesDir/fastbluedHeadpic<millis>.jpg. The stored path adds .jpg to the bare name
        // passed to saveBitmapToFile.
        PrefsStore.commitString("bluedUserHead_"+userId+"_"+targetUserId, FileManager.imagesDir+"/"+name+".jpg");
        return newbitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        Map<String, Object> map = new HashMap();
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            // Code 1888, with the bitmap under key "bitmap", reaches only a live NewChatActivity;
            // other listener types get nothing.
            if (listener != null && listener instanceof NewChatActivity) {
                map.put("bitmap", bitmap);
                listener.onSuccess3(1888, map);
            }
        }
        currentHeadKey="";
    }
}
