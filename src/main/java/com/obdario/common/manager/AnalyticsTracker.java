/*
 * Counts tracked event ids per day in preferences and uploads all stored counts from time to time.
 * Public calls first check the "agreement_dialog_show" flag and the config, then post a message to
 * a handler on one background thread. There, handleEvent updates the list for that id in file
 * "e_t_e" and, once the twice_delay interval has passed since the stored "u_event" time, calls
 * reportEvent. reportEvent merges every stored list into one JSON array and hands it to
 * CommonTagTask2 with a label ("init", "cmd" or "auto"). The config is loaded lazily from file
 * "e_t_c" or filled with defaults, and updateConfig replaces it.
 */
package com.obdario.common.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.CommonTagTask2;
import com.obdario.common.model.bean.EventTrackConfig;
import com.obdario.common.model.bean.EventTrackInfo;
import com.obdario.common.util.DateUtil;
import com.obdario.control.init.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Message codes read by the handler's handleMessage: 1 updates a count, 2 uploads the stored
     * counts.
     */
    private static final int MSG_TRACK_EVENT = 1;
    private static final int MSG_REPORT = 2;
    private HandlerThread handlerThread;
    private Handler handler;
    private GsonParser gson = new GsonParser();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AnalyticsTracker instance;
    /**
     * Volatile because callers write it through updateConfig while the handler thread reads it.
     */
    private volatile EventTrackConfig config;

    private AnalyticsTracker() {

    }

    /**
     * Runs its body only while config is null, so the stored JSON is read at most once until
     * updateConfig sets a new value. Defaults: tracking on ("1"), first report after 5 s,
     * automatic reports at most every 3600 s.
     */
    private void loadConfig(){
        if(config == null){
            String json = PreferenceStore.getInstance().getStringInFile("e_t_c", "config", "");
            if(StringUtils2.isNotEmpty(json)){
                EventTrackConfig cfg = gson.fromJson(json, EventTrackConfig.class);
                if(cfg != null){
                    config = cfg;
                }
            }
            // Reached when nothing is stored or the stored JSON parsed to null.
            if(config == null){
                config = new EventTrackConfig();
                config.setOpen_track("1");
                config.setInit_delay("5");
                config.setTwice_delay("3600");
            }
        }
    }
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

   /**
    * Called only from the handler thread, so the read, change and write of an id's list are never
    * interleaved. Any exception is swallowed and the event is lost.
    */
   private void handleEvent(Message msg){
       if(msg == null) return;
       try{
           if(msg.obj instanceof EventTrackInfo){
               EventTrackInfo info = (EventTrackInfo) msg.obj;
               if (StringUtils2.isBlank(info.id)) return;
               boolean matched = false;
               // The day string is the bucket, and entries from earlier days stay in the list, so
               // it grows by one entry per day and common_key.
               String today = DateUtil.getCurrentDateString("yyyy-MM-dd");
               String json = PreferenceStore.getInstance().getStringInFile("e_t_e", "event_" + info.id, "");
               List<EventTrackInfo> sourcInfos = null;
               if(StringUtils2.isNotEmpty(json)){
                   sourcInfos = gson.fromJson(json, new TypeToken<List<EventTrackInfo>>(){}.getType());
               }
               if(sourcInfos == null){
                   sourcInfos = new ArrayList<>();
               }
               // An entry matches when it is from today and either has the same common_key, or
               // both keys are blank. Example: trackEvent("a","x") twice on one day leaves a
               // single entry with click_num "2". The loop does not stop at a match, so each
               // matching entry is incremented.
               for (EventTrackInfo sourcInfo : sourcInfos) {
                   if(today.equals(sourcInfo.timestamp)){
                       if (StringUtils2.isNotEmpty(info.common_key)) {
                           if (info.common_key.equals(sourcInfo.common_key)) {
                               sourcInfo.click_num = (com.obdario.common.util.StringUtils2.parseInt(sourcInfo.click_num) + 1) + "";
                               matched = true;
                           }
                       }else if(StringUtils2.isBlank(sourcInfo.common_key)){
                           sourcInfo.click_num = (com.obdario.common.util.StringUtils2.parseInt(sourcInfo.click_num) + 1) + "";
                           matched = true;
                       }
                   }
               }
               // The incoming info object itself is stored as the first entry, with count "1" and
               // today's date.
               if(!matched){
                   info.click_num = "1";
                   info.timestamp = today;
                   sourcInfos.add(info);
               }
               PreferenceStore.getInstance().putStringInFileAsync("e_t_e", "event_" + info.id, gson.toJson(sourcInfos));
               loadConfig();
               // Interval in seconds. A value of 0 or less turns off automatic upload, but the
               // count has already been saved.
               int inter = com.obdario.common.util.StringUtils2.parseInt(config.getTwice_delay());
               if(inter <= 0) return;
               long lastReportTime = PreferenceStore.getInstance().getLongInFile("e_t_c", "u_event", 0L);
               long now = System.currentTimeMillis();
               // With the default 3600 this fires once more than 3,600,000 ms have passed. With no
               // stored time (0), the first event triggers an upload.
               if(now - lastReportTime > inter * 1000){
                   reportEvent("auto");
                   // The time is saved as soon as the upload task is created, whatever its
                   // outcome.
                   PreferenceStore.getInstance().putValue("e_t_c", "u_event", now, true);
               }
           }
       }catch (Exception e){}
    }

    /**
     * Reads every value in file "e_t_e", skips values that are not strings, parses each one as a
     * generic list and joins them. Nothing is sent when the file is empty. Stored counts are left
     * in place after sending.
     */
    private void reportEvent(String media){
        Map<String, ?> all = PreferenceStore.getInstance().getAll2("e_t_e");
        if(ObjectChecks.isNotEmpty(all)){
            List<Object> list = new ArrayList<>();
            for(Object obj : all.values()){
                if(obj instanceof String){
                  List<Object> sourcList = gson.fromJson((String) obj,  new TypeToken<List<Object>>(){}.getType());
                  if(sourcList != null) {
                      list.addAll(sourcList);
                  }
                }
            }
            String eventsJson = gson.toJson(list);
            new CommonTagTask2(null, eventsJson,media).executeTask();
        }
    }
    /**
     * Creates the thread and handler on first use, so tracking works even if start was never
     * called.
     */
    private void sendTrackEvent(EventTrackInfo info){
        try{
            if(handlerThread == null || handler == null){
                initHandler();
            }
            Message msg = Message.obtain();
            msg.what = MSG_TRACK_EVENT;
            msg.obj = info;
            handler.sendMessage(msg);
        }catch (Exception e){}
    }

    /** 启动上报：建好上报线程，并按配置延时发出首次上报 */
    public void start(){
        // The handler must exist before the delayed report posts to it. sendReportMessage would
        // also create it.
        initHandler();
        scheduleInitialReport();
    }

    /**
     * Idempotent: the "e_track" thread and its handler are each created at most once. The handler
     * runs on that thread's looper, so all counting and uploads happen off the caller's thread.
     */
    public void initHandler(){
       try{
           if(handlerThread == null){
               handlerThread = new HandlerThread("e_track");
               handlerThread.start();
           }
           if(handler == null){
               handler = new Handler(handlerThread.getLooper()){
                   @Override
                   public void handleMessage(@org.jetbrains.annotations.NotNull Message msg) {
                       if(msg.what == MSG_TRACK_EVENT){
                           handleEvent(msg);
                       }else if(msg.what == MSG_REPORT){
                           // A report message without a string label is sent as "init".
                           String media = "init";
                           if(msg.obj instanceof String){
                               media = (String) msg.obj;
                           }
                           reportEvent(media);
                       }
                   }
               };
           }
       }catch (Exception e){}
    }

    /**
     * Returns without scheduling when consent is missing, tracking is not "1", or init_delay is 0
     * or less. The delay runs on the main looper, then the report itself moves to the background
     * thread. The default "5" gives 5000 ms.
     */
    public void scheduleInitialReport(){
        if(!PrefsStore.getBoolean("agreement_dialog_show", false)) return;
        loadConfig();
        if(!"1".equals(config.getOpen_track())) return;
        int time = com.obdario.common.util.StringUtils2.parseInt(config.getInit_delay());
        if(time <= 0) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            sendReportMessage("init");
        }, time * 1000);
    }

    /**
     * Counted with a blank common_key, so it only merges with other keyless entries for the same
     * id.
     */
    public void trackEvent(String id){
        if(!isTrackingEnabled(id)) return;
        EventTrackInfo info = new EventTrackInfo();
        info.id = id;
        sendTrackEvent(info);
    }

    public void setConfig(String json){
        updateConfig(json);
    }

    /**
     * Non-empty JSON is parsed and also saved. If parsing yields null, the in-memory config stays
     * but the raw text is still saved. Empty input clears the saved config but leaves the
     * in-memory one until restart.
     */
    public void updateConfig(String json){
       if(StringUtils2.isNotEmpty(json)){
           EventTrackConfig cfg = gson.fromJson(json, EventTrackConfig.class);
           if(cfg != null){
               config = cfg;
           }
           PreferenceStore.getInstance().putStringInFileAsync("e_t_c", "config", json);
       }else {
           PreferenceStore.getInstance().putStringInFileAsync("e_t_c", "config", "");
       }
    }
    public void trackEvent(String id, String common_key){
        if(!isTrackingEnabled(id)) return;
        EventTrackInfo info = new EventTrackInfo();
        info.id = id;
        info.common_key = common_key;
        sendTrackEvent(info);
    }

    /**
     * The enable list wins: when it is non-empty, only listed ids pass and the disable list is
     * ignored. Example: enable ["a"], disable ["b"] lets "a" pass and blocks "c". With both lists
     * empty, every id passes.
     */
    private boolean isTrackingEnabled(String key){
        if(!PrefsStore.getBoolean("agreement_dialog_show", false)) return false;
        loadConfig();
        if(!"1".equals(config.getOpen_track())) return false;
        if(ObjectChecks.isNotEmpty(config.getEnable_list())){
           return config.getEnable_list().contains(key);
        }else if(ObjectChecks.isNotEmpty(config.getDisable_list())){
            return !config.getDisable_list().contains(key);
        }
        return true;
    }
    /**
     * Same lazy setup as sendTrackEvent. The label travels as msg.obj to reportEvent.
     */
    private void sendReportMessage(String medial){
        try{
            if(handlerThread == null || handler == null){
                initHandler();
            }
            Message msg = Message.obtain();
            msg.what = MSG_REPORT;
            msg.obj = medial;
            handler.sendMessage(msg);
        }catch (Exception e){}
    }

    /**
     * Same gates as scheduleInitialReport but no delay: queues an upload labelled "cmd" right
     * away.
     */
    public void requestReport(){
        if(!PrefsStore.getBoolean("agreement_dialog_show", false)) return;
        loadConfig();
        if(!"1".equals(config.getOpen_track())) return;
        sendReportMessage("cmd");
    }
}
