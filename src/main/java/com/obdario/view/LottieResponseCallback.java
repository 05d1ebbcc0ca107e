/*
 * OkHttp callback that parses the downloaded body as JSON and builds a Lottie composition from it.
 * It stores the JSON in PreferenceStore under the URL, where the next
 * LottieImageView.loadAnimation will find it. If a composition was built, it posts an
 * ApplyCompositionRunnable to the main looper after delayMillis. That runnable reads this object's
 * view and autoPlay fields.
 */
package com.obdario.view;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LottieResponseCallback implements Callback {
    final LottieImageView imageView;
    final String url;
    final boolean autoPlay;
    final int delayMillis;

    LottieResponseCallback(LottieImageView imageView, String url, boolean autoPlay, int delayMillis) {
        this.imageView = imageView;
        this.url = url;
        this.autoPlay = autoPlay;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Parsing into a JSONObject first means a body that isn't a JSON object throws
            // JSONException, so nothing is cached or applied.
            JSONObject json = new JSONObject(response.body().string());
            Logger2.log("LottieImageView","下载完成:"+json.toString());
            LottieResult<LottieComposition> lottieResult = LottieCompositionFactory.fromJsonStringSync(json.toString(), url);

            // The JSON is stored before the null check below, so it is cached even when Lottie
            // builds no composition from it.
            PreferenceStore.getInstance().putStringAsync(
                    url,
                    json.toString());
            Logger2.log("LottieImageView", "加载完成lottieResult:" + lottieResult.getValue());
            if (lottieResult.getValue() != null) {
                Runnable runnable = new ApplyCompositionRunnable(this, lottieResult);
                // OkHttp runs this callback off the UI thread, so the view update is posted to the
                // main looper; a delayMillis of 0 runs it on the next loop pass.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(runnable, delayMillis);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
