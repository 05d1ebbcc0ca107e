/*
 * Runs a configurable network diagnostic in the background. It pings hosts, fetches URLs, probes
 * CDN image URLs with a fallback host, records the network type and public IP, and checks IM login
 * state. checkNet runs these stages in a fixed order, stores each stage's outcome in one map under
 * a prefixed key, and serializes that map to JSON. After each stage, advanceProgress reports
 * percent progress or ends the run early. Failures are appended to a shared text log, and
 * deliverResult passes the JSON, the log and any recorded CDN host pair to the callback.
 */
package com.obdario.common.asynctask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.UploadFileBean;
import com.obdario.common.interfaces.NetworkCheckCallback;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class CheckNetworkTask extends com.rensavio.obdario.commonlibrary.asynctask.AsyncTask {

    private GsonParser gson = new GsonParser();
    private NetworkCheckCallback listener;
    /**
     * Count of finished stages; together with total it gives the percent passed to onProgress.
     */
    private float progress = 0;
    private CheckNetworkConfig config;
    /**
     * Filled once at the start of checkNet, before any stage runs; a zero value makes
     * advanceProgress stop the run.
     */
    private float total = 0;//进行的任务数
    private boolean cancelled;

    /**
     * Short failure notes appended by every stage; deliverResult sends them as the result message.
     */
    private StringBuffer log = new StringBuffer();

    /**
     * Holds the first error/success CDN host pair from recordErrorHost; deliverResult adds the
     * JSON and the log.
     */
    private CheckNetworkResult result = new CheckNetworkResult();


    public CheckNetworkTask(NetworkCheckCallback callback,CheckNetworkConfig config) {
        listener = callback;
        this.config = config;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // The params array is cast to Void[]; checkNet never reads its arguments.
        return checkNet((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // doInBackground only returns the String from checkNet, so this cast holds.
        String result = (String) o;
        deliverResult(result);
    }

    protected String checkNet(Void... params) throws JSONException {
        // Without a config there is nothing to check, but the empty string still goes through
        // deliverResult to the listener.
        if(config==null) {
            return "";
        }
        // Collects each stage's outcome under a prefix plus the host or URL, e.g. "ping-" + host;
        // this map becomes the JSON result.
        Map<String, Object> oaf = new HashMap<>();
        // One client is shared by the curl, CDN and local-network stages.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        //进行多少 阶段
        if(ObjectChecks.isNotEmpty(config.getPing_host_list())) {
            total += config.getPing_host_list().size();
        }
        if(ObjectChecks.isNotEmpty(config.getCurl_host_list())) {
            total += config.getCurl_host_list().size();
        }
        if(ObjectChecks.isNotEmpty(config.getCurl_cdn_list())) {
            total += config.getCurl_cdn_list().size();
        }
        // Two fixed stages are added: local network and IM. Example: 2 ping hosts, 1 curl host and
        // no CDN URLs give total 5, so each finished stage adds 20 percent.
        total += 2;//im  network

        if(ObjectChecks.isNotEmpty(config.getPing_host_list())) {//ping检测
            for (String s : config.getPing_host_list()) {
                // After each stage, advanceProgress either reports progress or signals a cancel,
                // and a cancel returns the partial map at once.
                oaf.put("ping-" + s, pingHost(s));
                if(advanceProgress()) {
                    return gson.toJson(oaf);
                }
            }
        }

        if(ObjectChecks.isNotEmpty(config.getCurl_host_list())) {//curl检测
            for (String s : config.getCurl_host_list()) {
                oaf.put("curl-" + s, curlHost(client, s));
                if(advanceProgress()) {
                    return gson.toJson(oaf);
                }
            }
        }

        if(ObjectChecks.isNotEmpty(config.getCurl_cdn_list())) {//cdn检测
            for (String s : config.getCurl_cdn_list()) {
                oaf.put("cdn-" + s, checkCdn(client, s, StringUtils2.nullToEmpty(config.getCdn_host_check())));
                if(advanceProgress()) {
                    return gson.toJson(oaf);
                }
            }
        }

        // Runs even when dns_url is empty; in that case only the network type is recorded.
        oaf.put("local-net", checkLocalNetwork(client, config.getDns_url()));
        if(advanceProgress()) {
            return gson.toJson(oaf);
        }

        // The IM stage runs only when refreshYxState returns true. If it is skipped there is no
        // "im" key, and the last progress report is (total-1)*100/total, e.g. 80 for total 5.
        if(IMManager.getInstance().refreshYxState()) {
            oaf.put("im", imStatus());
            if(advanceProgress()) {
                return gson.toJson(oaf);
            }
        }

        return gson.toJson(oaf);

    }


    /**
     * The flag is checked only between stages and in deliverResult, so a ping or request that has
     * already started runs to its end.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns true to stop the run when total is zero or the task was cancelled. Otherwise it
     * counts one stage and reports progress*100/total truncated to int; for example, 3 of 4 stages
     * gives 75.
     */
    private boolean advanceProgress() {
        if(total==0) {
            return true;
        }
        if(cancelled) {
            return true;
        }
        progress++;
        if(listener!=null) {
            listener.onProgress((int)(progress*100/total));
        }
        return false;
    }

    private String pingHost(String host) {
        String output = "";
        Process process = null;
        BufferedReader successReader = null;
        InputStreamReader inputStream = null;
        try {
            // Starts the system ping command with the "-c 3" argument and the host. Stdout is read
            // line by line until it closes, and then waitFor waits for the process to exit.
            process = new ProcessBuilder("ping", "-c 3", host).start();
            inputStream = new InputStreamReader(process.getInputStream());
            successReader = new BufferedReader(
                    inputStream);

            StringBuilder rst = new StringBuilder();
            String text;
            while ((text = successReader.readLine()) != null)
                rst.append(text).append("\n");
            process.waitFor();
            output = rst.toString();
            // Empty output is logged as a failure but is still returned as the stage value.
            if(StringUtils2.isBlank(output)) {
                log.append(" ping-").append(host).append("失败 ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            log.append(" ping-").append(host).append("异常失败 ");
            // On an exception, the stage value holds the error message instead of ping output.
            output = "ping error : " + ex.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (Exception e) {
                }
            }
        }
        return output;
    }

    private Map<String, Object> curlHost(OkHttpClient httpClient,String host) {
        Request request;
        Map<String, Object> map = new HashMap<>();
        try {
            request = new Request.Builder()
                    .url(host)
                    .build();
            // Records the status code, protocol, message and every response header.
            Response response = httpClient.newCall(request).execute();
            map.put("code", response.code()+"");
            map.put("protocol", response.protocol()+"");
            map.put("message", response.message()+"");
            map.put("header", response.headers().toMultimap());
        } catch (Exception ex) {
            // Any failure, including an invalid URL rejected by Request.Builder, leaves only the
            // error message in the map.
            map.put("error",ex.getMessage());
            log.append(" curl-").append(host).append("异常失败 ");
        }
        return map;
    }

    private Map<String, String> checkLocalNetwork(OkHttpClient client,String ipApi) {
        Map<String, String> map = new HashMap<>();
        // Reads the active network through the application context. With no active network the
        // type is reported as mobile, because only TYPE_WIFI sets the flag.
        ConnectivityManager cm = (ConnectivityManager) ApplicationBase.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean wifi = false;
        if (null != networkInfo && networkInfo.getType() == cm.TYPE_WIFI) {
            wifi = true;
        }
        map.put("network-type", wifi?"wifi":"移动网络");//wifi还是移动网络

        // The IP lookup runs only when a lookup URL is configured.
        if(StringUtils2.isNotEmpty(ipApi)) {
            map.put("net-ip", fetchDns(client,ipApi));//ip
        }
        return map;
    }

    private Map<String,String> imStatus() {
        Map<String,String> map = new HashMap<>();
        // When IM is offline, the SDK log is uploaded and the returned string is encrypted by
        // DeviceInfoUtils and stored under "log". An "error : " string from uploadNimLog is not
        // empty, so it is encrypted and stored the same way.
        if(IMManager.getInstance().checkImReady()) {
            map.put("online","true");
        }else {
            map.put("online","false");
            log.append(" im不在线 ");
            String rst = uploadNimLog();
            if(StringUtils2.isNotEmpty(rst)) {
                String nos = DeviceInfoUtils.encryptString(rst);
                map.put("log", nos);
            }
        }
        return map;
    }

    /**
     * Copies the IM SDK log from the cache directory to a file named after the current user id,
     * uploads it, and returns the uploaded URL. It returns empty when the directory or log is
     * missing, the copy fails, or the reply is not a 200 with a URL. An exception yields "error :
     * " plus its message.
     */
    private String uploadNimLog() {
        try {
            File dirFile = ApplicationBase.instance.getCacheDir();
            if (dirFile == null || !dirFile.exists()) return "";

            String srcFile = dirFile.getAbsolutePath() + "/nim" + "/log/nim_sdk.log";
            File dest_file = new File(srcFile);
            if(!dest_file.exists()) {
                return "";
            }
            String newName = dirFile.getAbsolutePath() + "/" + UserSession.getInstance().getUserId()+"_nim_upload"+"."+"log";

            File newFile = new File(newName);
            if(FileStorageUtils.copyFile(dest_file, newFile)){

                HttpClient.ApiResponse apiResponse = ApiRequests.uploadMessageMedia(newName, "txt", "", "");
                if (!apiResponse.success || apiResponse.code != HttpURLConnection.HTTP_OK) {
                    return "";
                }
                String result_resp = apiResponse.body;

                if(StringUtils2.isNotEmpty(result_resp)) {
                    UploadFileBean uploadFileBean = gson.fromJson(result_resp,UploadFileBean.class);
                    if (uploadFileBean != null && StringUtils2.isNotEmpty(uploadFileBean.getUrl()) ) {
                        return uploadFileBean.getUrl();
                    }
                }
            }
            return "";
        } catch (Exception ex) {
            return "error : " + ex.getMessage();
        }
    }

    /**
     * Fetches a CDN URL and checks that it answers with an image; the value "avatar" is first
     * replaced by the current user's avatar URL. If the check fails and a fallback host is set,
     * the same path is retried on that host, and the retry result is stored under "cdn-check". A
     * retry that returns an image records the host pair in result.
     */
    private Map<String,Object> checkCdn(OkHttpClient httpClient,String url,String host) {
        Map<String, Object> map = new HashMap<>();
        Response response = null;
        boolean correct = false;
        try {
            if("avatar".equals(url)) {
                url = ApplicationBase.getUserInfo().getAvatar();
            }
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = httpClient.newCall(request).execute();
            map.put("code", response.code()+"");
            map.put("protocol", response.protocol()+"");
            map.put("message", response.message()+"");
            map.put("header", response.headers().toMultimap());
            // correct stays false when the request throws, so an exception also leads to the
            // fallback retry.
            correct = isValidImage(response);
        } catch (Exception e) {
            map.put("error",e.getMessage());
        }
        if(!correct) {
            log.append(" cdn-").append(url).append("失败 ");
            String curl = "";
            try {
                if(StringUtils2.isNotEmpty(host)) {
                    curl = replaceHost(url, host);
                    // The retry is skipped when swapping the host changes nothing, for example
                    // when the URL has no http(s) host part or already uses the fallback host.
                    if(!StringUtils2.nullToEmpty(url).equals(StringUtils2.nullToEmpty(curl))) {
                        Request request = new Request.Builder()
                                .url(curl)
                                .build();
                        response = httpClient.newCall(request).execute();
                        Map<String, Object> m1 = new HashMap<>();
                        m1.put("code", response.code()+"");
                        m1.put("protocol", response.protocol()+"");
                        m1.put("message", response.message()+"");
                        m1.put("header", response.headers().toMultimap());
                        map.put("cdn-check", m1);
                        if(isValidImage(response)) {
                            // Only a working fallback marks the original host as the failing one.
                            recordErrorHost(url, host);
                        }else {
                            log.append(" cdn备用-").append(curl).append("失败 ");
                        }
                    }
                }
            } catch (Exception e) {
                log.append(" cdn备用-").append(curl).append("异常失败 ");
                map.put("error-check",e.getMessage());
            }
        }
        return map;
    }

    /**
     * Keeps the first recorded pair, so later CDN failures do not overwrite an error host that is
     * already set.
     */
    private void recordErrorHost(String url,String host) {
        if(StringUtils2.isBlank(result.getErrorHost())) {
            //记录错误地址
            result.setErrorHost(extractHost(url));
            result.setSuccessHost(host);
        }
    }

    private String replaceHost(String url,String host) {
        String pattern = "(https?://)([^/]+)(/.*)?";
        final Matcher m = Pattern.compile(pattern).matcher(url);
        if (m.find()) {
            String prefix = m.group(1);
            String suffix = m.group(3);
            return prefix + host + (suffix != null ? suffix : "");
        }
        return url;
    }

    /**
     * Returns group 2, the text between the scheme and the first slash, port included. It returns
     * empty when there is no match or matching throws, e.g. on a null url.
     */
    private String extractHost(String url) {
        try {
            String pattern = "(https?://)([^/]+)(/.*)?";
            final Matcher m = Pattern.compile(pattern).matcher(url);
            if (m.find()) {
                return StringUtils2.nullToEmpty(m.group(2));
            }
        }catch (Exception e) {}
        return "";
    }

    // 请求成功且返回的是图片
    private boolean isValidImage(Response r) {
        if(r==null) return false;
        if(!r.isSuccessful()) return false;
        String contentType = r.headers().get("Content-Type");
        if(StringUtils2.isBlank(contentType)) return false;
        // This is a case-insensitive substring test, so any Content-Type containing "image", such
        // as image/png, passes.
        return contentType.toLowerCase().contains("image");
    }
    /**
     * Fetches IP or DNS information text from url. For the one special-cased URL, it follows the
     * first https iframe src in the HTML, strips a fixed prefix from that reply, and logs a note
     * when a fixed phrase is missing. Any other URL's body is returned as is. It returns empty
     * when a body or the iframe is missing, and an exception yields "error : " plus its message.
     */
    private String fetchDns(OkHttpClient httpClient, String url) {
        try {
            if("https://nstool.netease.com".equals(url)) {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response r1 = httpClient.newCall(request).execute();
                if (r1.body() != null) {
                    String spec = r1.body().string();
                    // Non-greedy capture of the single-quoted src of the first iframe tag.
                    String pattern = "<iframe\\s+src='(.*?)'";
                    final Matcher m = Pattern.compile(pattern).matcher(spec);
                    if(m.find()) {
                        String url1 = m.group(1);
                        if(url1!=null&&url1.startsWith("https://")) {
                            Request request2 = new Request.Builder()
                                    .url(url1)
                                    .build();
                            Response r2 = httpClient.newCall(request2).execute();
                            if (r2.body() != null) {
                                String spec2 = r2.body().string();
                                String r = spec2.replace("您好，尊敬的网易用户<br>","");
                                if(!r.contains("DNS设置正确")) {
                                    log.append(" dns-").append(url).append("-异常 ");
                                }
                                return r;
                            }
                        }
                    }
                }
            }else {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response r1 = httpClient.newCall(request).execute();
                if (r1.body() != null) {
                    return r1.body().string();
                }
            }
        } catch (Exception exception) {
            log.append(" dns-").append(url).append("-异常失败 ");
            return "error : " + exception.getMessage();
        }
        return "";
    }



    /**
     * Runs on completion with the JSON from checkNet. After the base handler runs, a cancelled
     * task delivers nothing. Otherwise the JSON and the accumulated log are set on result, which
     * may already hold a CDN host pair, and result is passed to onResult.
     */
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if(cancelled) {
            return;
        }

        if(listener!=null) {
            String logStr = log!=null?log.toString():"";
            this.result.setResult(result);
            this.result.setMessage(logStr);
            listener.onResult(this.result);
        }
    }




}
