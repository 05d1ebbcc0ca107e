/*
 * Downloads the message list configuration and applies it only as side effects: the raw JSON is
 * cached for the current user, and the parsed MsgListCfg is set app-wide. Four icon flags are
 * written to preferences, an EVENT_CODE_0157 event is sent and the keyword animation config is
 * handed to KeywordManager. The callback always receives null, so success shows only through these
 * stores.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.AppCacheDao;
import com.obdario.chat.message.KeywordManager;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;

import org.json.JSONException;

public class MsgConfigTask extends BaseAsyncTask<Void,Integer,BaseBean> {
    public MsgConfigTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getMessageListConfig();
        if (apiResponse.success && apiResponse.code == 200) {
            // Any exception, from parsing or from the cache, preference and event calls, is
            // swallowed, so a failure part-way can leave some side effects applied and others not.
            try {
                String response = apiResponse.data;
                if (!StringUtils2.isEmptyValue(response)) {
                    MsgListCfg msgListCfg = new GsonParser().fromJson(response, MsgListCfg.class);
                    // A null parse or a non-zero errno skips every side effect, leaving the
                    // previous configuration in place.
                    if (msgListCfg != null && msgListCfg.getErrno() == 0) {
                        AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).setMsgListCfg(response);
                        ApplicationBase.setMsgListCfg(msgListCfg);
                        if (msgListCfg.getShow_icon() != null) {
                            // Any value other than "0" turns a flag on, null included: "0" stores
                            // false, while "1" or a missing field stores true.
                            PrefsStore.commitBoolean("recentmsgico_config_mingren", !"0".equals(msgListCfg.getShow_icon().getMingren()));
                            PrefsStore.commitBoolean("recentmsgico_config_nobility", !"0".equals(msgListCfg.getShow_icon().getNobility()));
                            PrefsStore.commitBoolean("recentmsgico_config_accost", !"0".equals(msgListCfg.getShow_icon().getAccost()));
                            PrefsStore.commitBoolean("recentmsgico_config_nickname_red", !"0".equals(msgListCfg.getShow_icon().getNickname_red()));
                        }
                        // Sent after the cache, the app-wide config and the preferences are
                        // written, so receivers see the new values.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<String>("EVENT_CODE_0157"));
                        KeywordManager.getInstance().setKeywordConfig(msgListCfg.getMsg_anim_config());
                    }
                }
            } catch (Exception e) {
            }

        }
        // Reached on every path, successful or not.
        return null;
    }
}
