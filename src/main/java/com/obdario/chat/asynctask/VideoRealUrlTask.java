/*
 * Resolves the final address of a video URL by following HTTP redirects by hand. It returns the
 * original URL, the resolved one and the caller's list position together, so the caller can match
 * the result to its item.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.data.bean.VideoRealUrlResult;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class VideoRealUrlTask extends BaseAsyncTask<String, String, VideoRealUrlResult> {

    private OkHttpClient httpClient;
    private String url;
    private int position;

    public VideoRealUrlTask(AsyncTaskCallback<VideoRealUrlResult> callback, String url, int position) {
        super(callback);
        this.url = url;
        this.position = position;
        // Automatic redirects are turned off so that each 3xx response reaches the loop in
        // doInBackground.
        httpClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .build();
    }

    @Override
    protected VideoRealUrlResult doInBackground(String... voids) throws JSONException {
        Request request = new Request.Builder()
                .url(url).build();

        try {
            Response response = httpClient.newCall(request).execute();

            int statusCode = response.code();
            while (statusCode >= 300 && statusCode <= 399) {
                String newUrl = response.header("Location");
                response.close();

                request = new Request.Builder()
                        .url(request.url().resolve(newUrl))
                        .build();
                response = httpClient.newCall(request).execute();
                statusCode = response.code();
            }

            // If the first response is not 3xx, the original URL is the result; any exception
            // during the hops gives null.
            String realUrl = response.request().url().toString();
            response.close();

            VideoRealUrlResult videoRealUrlResult = new VideoRealUrlResult();
            videoRealUrlResult.setPosition(position);
            videoRealUrlResult.setRealUrl(realUrl);
            videoRealUrlResult.setUrl(this.url);
            return videoRealUrlResult;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
