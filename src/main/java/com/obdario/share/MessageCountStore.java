package com.obdario.share;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class MessageCountStore {

    SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    Gson gson = new Gson();

    public int sumCounts(Map<String, Integer> messageMap){
        int count = 0;
        for(Map.Entry<String, Integer> entry : messageMap.entrySet()){
            count += entry.getValue();
        }
        return count;
    }

    public void clearMessageMap(){
        prefs.setStringValue("newMessageMap", "");
    }

    public Map<String, Integer> incrementMessageCount(String userId){
        Map<String, Integer> messageMap = new HashMap<>();
        String oldStringMessageMap = getStoredJson();
        if(!StringUtil.isEmptyValue(oldStringMessageMap)){
            messageMap = gson.fromJson(oldStringMessageMap, new TypeToken<Map<String, Integer>>() {}.getType());
            if(messageMap != null && messageMap.size() > 0){
                if(messageMap.containsKey(userId)){
                    int oldCount = messageMap.get(userId);
                    messageMap.put(userId, oldCount+1);
                }else{
                    messageMap.put(userId, 1);
                }
            }else{
                messageMap.put(userId, 1);
            }
        }else{
            messageMap.put(userId, 1);
        }
        if(messageMap != null && messageMap.size() > 0){
            prefs.setStringValue("newMessageMap", gson.toJson(messageMap));
        }
        return messageMap;
    }

    public String getStoredJson(){
        return prefs.getStringValue("newMessageMap");
    }
}
