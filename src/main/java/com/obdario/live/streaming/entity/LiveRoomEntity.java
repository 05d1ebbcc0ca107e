/*
 * Room data for starting a broadcast, exposed as public fields that are set and read directly.
 * getJsonPushaddr turns the loosely typed pushaddr into a string-keyed map through a Gson round
 * trip and runs non-empty "id" and "title" entries through DeviceInfoUtils.decryptString. It then
 * returns the map as JSON, and toString embeds that result.
 */
package com.obdario.live.streaming.entity;

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Description:申请房间地址所需
 */

public class LiveRoomEntity implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -90923891730198L;

    public String roomid;
    public String msgroomid;
    public String roomtoken;
    public String private_live_msg;
    public Object pushaddr;
    public String use_origin_pk_logic;
    public String push_method;

    public LiveAgainPkBean again_pk;//再次pk弹窗
    public LiveAgainPkBean restart_pk;//重新pk弹窗
    public DialogButton    close_live_popup;//关闭直播弹框内容
    public String          pk_in_menu; //菜单中是否显示pk
    public String          live_model; //直播模式
    public ArrayList<LiveMenu> liver_menu;//主播设置菜单项

    public String getJsonPushaddr(){
        Gson gson = new Gson();
        // Serialising pushaddr and then parsing it back as a Map turns whatever shape it holds
        // into map entries.
        Map<String, String> gsonMap = gson.fromJson(gson.toJson(pushaddr), Map.class);
        String id = gsonMap.get("id");
        if(!StringUtils2.isNullOrEmpty(id)){
            gsonMap.put("id", DeviceInfoUtils.decryptString(id));
        }
        String title = gsonMap.get("title");
        if(!StringUtils2.isNullOrEmpty(title)){
            gsonMap.put("title", DeviceInfoUtils.decryptString(title));
        }
        return gson.toJson(gsonMap);
    }

    @Override
    public String toString() {
        return "LiveRoomEntity{" +
                "roomid='" + roomid + '\'' +
                ", msgroomid='" + msgroomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", pushaddr='" + getJsonPushaddr() + '\'' +
                '}';
    }
}
