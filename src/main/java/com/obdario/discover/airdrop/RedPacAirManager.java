/*
 * Holds in-memory airdrop red-packet state in a lazily created singleton: a list of RedPacAirBean
 * entries, the room list, the current room and packet ids, and the icon URL. Lists arrive through
 * updateAirdropList and mergeRoomList, which carry a known packet's start time across
 * replacements. refreshAirdropTime, resetAirdropTime and setAirdropIconForRoom change matching
 * entries and broadcast a refresh through EventBusManager and RxBus2. The has* queries read the
 * same list, so their answers depend on which of these calls ran last.
 */
package com.obdario.discover.airdrop;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils2;
import com.obdario.discover.model.bean.RedPacAirBean;
import com.obdario.discover.view.fragment.DiscoverFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 空投红包状态管理
 */
public class RedPacAirManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RedPacAirManager instance;

    private RedPacAirManager() {
    }

    public static RedPacAirManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (RedPacAirManager.class) {
                if (instance == null) {
                    instance = new RedPacAirManager();
                }
            }
        }
        return instance;
    }
    /**
     * 红包礼物动画
     */
    private String airIconUrl;
    //房间信息
    private List<ChatSquareListBean.RoomListBean> roomList;
    /**
     * 当前房间的红包ID
     */
    private String currentPacketsId;
    /**
     * 当前进入的房间ID
     */
    private String currentRoomId;

    public String getAirIconUrl() {
        // Blank includes null, so the stored preference is read on first use and again whenever
        // the value was set blank; a non-blank value then stays cached.
        if (StringUtil.isBlank(airIconUrl)) {
            airIconUrl = PreferenceStore.getInstance().getString4("common_KEY_SVGA_AIR_ICON");
        }
        return airIconUrl;
    }

    /**
     * 获取当前进入的房间ID
     */
    public String getCurrentRoomId() {
        return currentRoomId;
    }

    public void setAirIconUrl(String airIconUrl) {
        this.airIconUrl = airIconUrl;
    }

    /**
     * 保存当前进入的房间ID
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    /**
     * 红包
     */
    private List<RedPacAirBean> airdropList;

    /**
     * 获取当前抢的红包ID
     */
    public String getCurrentPacketsId() {
        return currentPacketsId;
    }

    /**
     * 当前是否显示红包图标
     */
    public boolean hasAirdropIcon() {
        if (ObjectUtils.isEmpty(airdropList)) {
            return false;
        }

        boolean redPacAirBean = false;

        for (RedPacAirBean bean : airdropList) {
            // Compared as the string "1"; null or any other value counts as hidden.
            if ("1".equals(bean.getShow_airdrop_icon())) {
                redPacAirBean = true;
                break;
            }
        }

        return redPacAirBean;
    }

    /**
     * 发红包后的倒计时
     */
    public boolean hasActiveAirdrop() {
        if (ObjectUtils.isEmpty(airdropList)) {
            return false;
        }

        boolean redPacAirBean = false;

        for (RedPacAirBean bean : airdropList) {
            String time = bean.getTime();
            String show_time = bean.getShow_time();
            // time is a start in epoch seconds and show_time a duration in seconds; a show_time of
            // zero or less disables the check. Example: time 1000, show_time 60, now 1030 gives 30
            // < 60, so the countdown is active; at now 1060 the difference is 60, which is not
            // less, so it has expired.
            if (StringUtils2.parseLongOrZero(show_time)  > 0
                    && System.currentTimeMillis() / 1000 - StringUtils2.parseLongOrZero(time) < StringUtils2.parseLongOrZero(show_time)) {
                redPacAirBean = true;
                break;
            }
        }

        return redPacAirBean;
    }

    /**
     * 保存房间红包信息
     */
    public void updateAirdropList(List<RedPacAirBean> airdropList) {
        //将修改的packets_ID保存
        try {
            // Runs only when both the old and new lists have entries. A new entry with the same
            // non-empty room id and packet id as an old one takes the old start time, so replacing
            // the list keeps a countdown that is already running.
            if (ObjectUtils.isNotEmpty(this.airdropList) && ObjectUtils.isNotEmpty(airdropList)) {
                for (RedPacAirBean data1 : airdropList) {
                    for (RedPacAirBean data2 : this.airdropList) {
                        if (StringUtil.isNotEmpty(data1.getRoom_id()) && data1.getRoom_id().equals(data2.getRoom_id())) {
                            // Compares from the old entry's packet id, which is checked first, so a
                            // null packet id on the new entry simply does not match.
                            if (StringUtil.isNotEmpty(data2.getPackets_id()) && data2.getPackets_id().equals(data1.getPackets_id())) {
                                data1.setTime(data2.getTime());
                            }
                        }
                    }
                }
            }
            // The caller's list itself is stored, so later edits made here change that same list.
            this.airdropList = airdropList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取空投红包列表
     */
    public List<RedPacAirBean> getAirdropList() {
        if (ObjectUtils.isEmpty(airdropList)) {
            // A fresh empty list is returned when none is stored, so callers never get null, but
            // adding to that list does not change the manager.
            return new ArrayList<>();
        }
        return airdropList;
    }

    public List<ChatSquareListBean.RoomListBean> getRoomList() {
        return roomList;
    }

    public void setCurrentPacketsId(String curPackID) {
        this.currentPacketsId = curPackID;
    }

    /**
     * 合并房间列表
     */
    public void mergeRoomList(List<ChatSquareListBean.RoomListBean> roomList) {
        if (roomList != null) {
            try {
                // Creating an empty list makes both loops no-ops, so a first merge adds no
                // entries; entries only ever come from updateAirdropList.
                if (airdropList == null) airdropList = new ArrayList<>();
                //将修改的packets_ID保存
                for (RedPacAirBean data1 : airdropList) {
                    for (ChatSquareListBean.RoomListBean data2 : roomList) {
                        if (StringUtil.isNotEmpty(data2.getRoom_id()) && data2.getRoom_id().equals(data1.getRoom_id())) {
                            if (StringUtil.isNotEmpty(data1.getPackets_id()) && data1.getPackets_id().equals(data2.getPackets_id())){
                                data2.setTime(data1.getTime());
                            }
                        }
                    }
                }

                // Second pass overwrites each stored entry from its matching room. After the first
                // pass, an unchanged packet keeps its own time, while a new packet id brings the
                // room's time.
                for (RedPacAirBean airdrop : airdropList) {
                    for (ChatSquareListBean.RoomListBean data : roomList) {
                        if (!StringUtil.isBlank(airdrop.getRoom_id()) && airdrop.getRoom_id().equals(data.getRoom_id())) {
                            airdrop.setTime(data.getTime());
                            airdrop.setShow_time(data.getShow_time());
                            // Concatenation turns the room's icon value into a string for the "1"
                            // comparisons.
                            airdrop.setShow_airdrop_icon("" + data.getShow_airdrop_icon());
                            airdrop.setRoom_id(data.getRoom_id());
                            airdrop.setPackets_id(data.getPackets_id());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置空投红包倒计时时间时间
     */
    public void refreshAirdropTime(String room_id, String packets_id) {
        try {
            if (ObjectUtils.isEmpty(airdropList)) return;
            for (RedPacAirBean airdrop : airdropList) {
                // A null or empty room id matches nothing. Otherwise every entry for that room
                // restarts its countdown from now, in epoch seconds, and takes the new packet id.
                if (StringUtil.isNotEmpty(room_id)) {
                    if (room_id.equals(airdrop.getRoom_id())) {
                        airdrop.setTime("" + System.currentTimeMillis() / 1000);
                        airdrop.setPackets_id(packets_id);
                        // Events fire once per matching entry, so duplicate rooms in the list post
                        // duplicate refreshes.
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0158", ""));
                        //刷新所有引用广场的页面
                        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(6, null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置空投红包倒计时时间时间为0（这个只针对单个房间设置）
     */
    public void resetAirdropTime(String room_id, String packets_id) {
        if (ObjectUtils.isEmpty(airdropList)) return;
        for (RedPacAirBean airdrop : airdropList) {
            // Both ids must match. Setting time to "0" makes the elapsed time equal to the current
            // epoch seconds, which ends the countdown unless show_time is larger than that.
            if (StringUtil.isNotEmpty(room_id) && room_id.equals(airdrop.getRoom_id()) &&
                    StringUtil.isNotEmpty(packets_id) && packets_id.equals(airdrop.getPackets_id())) {
                airdrop.setTime("0");
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0158", ""));
                //刷新所有引用广场的页面
                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(6, null));
            }
        }
    }

    /**
     * 设置全局房间列表
     */
    public void setRoomList(List<ChatSquareListBean.RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * 房间是否有空投红包（倒数计时的那个）
     */
    public boolean hasValidAirdrop(String room_id) {
        if (ObjectUtils.isEmpty(airdropList)) {
            return false;
        }
        boolean redPacAirBean = false;
        for (RedPacAirBean bean : airdropList) {
            // Same countdown test as hasActiveAirdrop, limited to entries for one room.
            if (StringUtil.isNotEmpty(room_id) && room_id.equals(bean.getRoom_id())) {
                String time = bean.getTime();
                String show_time = bean.getShow_time();
                if (StringUtils2.parseLongOrZero(show_time)  > 0
                        && System.currentTimeMillis() / 1000 - StringUtils2.parseLongOrZero(time) < StringUtils2.parseLongOrZero(show_time)) {
                    redPacAirBean = true;
                    break;
                }
            }
        }
        return redPacAirBean;
    }

    /**
     * 设置某个房间的空投红包图标状态
     */
    public void setAirdropIconForRoom(String room_id, String show_airdrop_icon) {
        if (ObjectUtils.isEmpty(airdropList)) return;
        for (RedPacAirBean airdrop : airdropList) {
            if (StringUtil.isNotEmpty(room_id) && room_id.equals(airdrop.getRoom_id())) {
                // The value is stored as given; only "1" reads as shown in the icon queries.
                airdrop.setShow_airdrop_icon(show_airdrop_icon);
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0158", ""));
                //刷新所有引用广场的页面
                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(6, null));
            }
        }
    }

    /**
     * 是否有空投红包图标
     */
    public boolean hasAirdropIconInRoom(String room_id) {
        if (ObjectUtils.isEmpty(airdropList)) {
            return false;
        }
        boolean redPacAirBean = false;
        for (RedPacAirBean bean : airdropList) {
            if (StringUtil.isNotEmpty(room_id) && room_id.equals(bean.getRoom_id()) && "1".equals(bean.getShow_airdrop_icon())) {
                redPacAirBean = true;
                break;
            }
        }
        return redPacAirBean;
    }

    /** 房间里的空投红包已领取：结束该红包的倒计时，同 resetAirdropTime */
    public void markPacketReceived(String room_id, String packets_id) {
        // Delegates so that a received packet ends its countdown exactly as a reset does.
        resetAirdropTime(room_id, packets_id);
    }
}
