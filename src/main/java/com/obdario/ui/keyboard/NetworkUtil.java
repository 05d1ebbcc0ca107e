/*
 * Static helpers for plain HttpURLConnection requests and a connectivity check. Each request
 * method builds a URL, with the live host taken from ApiRequests.getDomain(), and calls
 * httpRequest. httpRequest returns the response body as a String on HTTP 200 and null on any other
 * status, an empty read or an exception.
 */
package com.obdario.ui.keyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdario.api.request.ApiRequests;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class NetworkUtil {

    public static final int DEFAULT_TYPE = 1;
    public static final int SECOND_TYPE = 2;


    public static final String EMPTY_STRING = "";

    public static final boolean DEBUG = false;

    /**
     * Generated once when the class loads, so it stays the same for the rest of the process.
     */
    public static final String randomId = UUID.randomUUID().toString();

    /**
     * http get请求
     *
     * @param requestAddress
     */
    public static String httpGet(String requestAddress) {
        return httpRequest("GET", EMPTY_STRING + requestAddress);
    }

    public static String fetchPushAddress(String url) {
        return requestPushAddress(url);
    }

    public static String createMicroRoom(String url) {
        url = "http://live." + ApiRequests.getDomain() + "/crtmicroom.php?userid=111119&roomid=z1.sampletest.sample2";
        return httpRequest("POST", url);
    }

    /**
     * post http请求Push Address
     */
    private static String requestPushAddress(String serverUrl) {
        String params = "http://live." + ApiRequests.getDomain() + "/getpushaddr.php";
        return httpRequest("POST", params);
    }

    //post http请求拉流url地址
    private static String fetchStreamUrl(String streamId) {
        String url = "http://www.xxx.com/api//stream/url/" + streamId;
        return httpRequest("POST", url);
    }

    //原生http请求
    private static String httpRequest(String method, String requestUrl) {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            // Connect times out after 5 s and reading after 10 s; either timeout ends in the catch
            // and a null result.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // An unknown length (-1) or zero falls back to a 16 KB buffer; otherwise the
                // buffer matches the declared length.
                int len = connection.getContentLength();
                if (len <= 0) {
                    len = 1024 * 16;//16K
                }
                InputStream is = connection.getInputStream();
                byte[] data = new byte[len];
                // One read call is made, and the String holds only the bytes that call returned,
                // decoded with the platform default charset.
                int ret = is.read(data);
                is.close();
                if (ret <= 0) {
                    return null;
                }
                return new String(data, 0, ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 检测是否连接网络
     * @param ctx
     * @return
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // True only when there is an active network that is connected or connecting; a null active
        // network gives false.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
}
