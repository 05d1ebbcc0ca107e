/*
 * Keeps one process-wide list of recent chat senders, newest at index 0, and works out which
 * sender avatar the message tab shows. Incoming chat messages enter through handleMessage or
 * handleUserMessage, which turn them into RecentMessage objects and either add or remove them.
 * addMessage filters them, resolves an avatar and deduplicates by user id. The tab_message_header
 * setting gates almost every method: a blank or negative value disables the feature, and a
 * positive value is the rotation period in seconds. A Timer then advances cursor on its own
 * thread, and the view reads getCurrentText or getPreviousText after each "nearby_EVENT_CODE_025"
 * refresh event.
 */
package com.obdario.view.custom;

import android.content.Intent;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.live.entity.UserExt;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecentMessageManager {
    private boolean enabled;//是否开启自动轮播
    /**
     * Set by addMessage so the next timer tick is skipped, which keeps a newly added avatar on
     * screen for a full period before rotation moves past it.
     */
    private boolean suppressNextTick;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Compared by string equality in onHeaderChanged; the initial value and the value restored by
     * reset make the next call see a change and rebuild the timer.
     */
    private String lastHeader;//上一次的tab_message_header配置
    private boolean showEmpty;//显示空框
    private String lastText;//最后一次内容头像地址
    private ArrayList<String> userIds;//用户ID
    private boolean paused;//消息暂停
    private ArrayList<RecentMessage> recentMessages;//最近消息列表
    /**
     * Grows by one on each timer tick and is reduced modulo getDisplayCount when read; addMessage
     * sets it to 0, or to -1 when refreshes are being throttled.
     */
    private int cursor;//用来做第一泡泡和第二泡泡循环切换
    private FriendDataManager userInfoLoader;
    /**
     * addMessage drops any message whose create time is earlier than this; 0 admits all
     * non-negative times.
     */
    public long minCreateTime;

    public boolean visible;//是否显示

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RecentMessageManager instance;
    /**
     * Time of the last refresh event posted by addMessage, used to post at most one such event per
     * 1000 ms.
     */
    private long lastSendTime;
    // 获取单例
    public static RecentMessageManager getInstance() {
        if (instance == null) {
            synchronized (RecentMessageManager.class) {
                if (instance == null) {
                    instance = new RecentMessageManager();
                }
            }
        }
        return instance;
    }

    private RecentMessageManager() {
        enabled = true;
        suppressNextTick =false;
        lastHeader = "-1000";
        showEmpty = true;
        lastText = "";
        userIds = new ArrayList<>();
        paused =false;
        recentMessages = new ArrayList<>();
        cursor = 0;
        minCreateTime = 0;
        visible = true;
        lastSendTime =0;
    }

    private void startTimer(){
        //先停止，再启动
        stopTimer();

        // The header value is read as seconds; it drives both whether the timer runs and its
        // period.
        double tabMessageHeader =  com.obdario.common.util.StringUtil.parseDouble(ApplicationBase.getAfterBean().getTab_message_header());
        // Zero means the feature is on but the avatar does not rotate, so the view is refreshed
        // once and no timer is created; any other value not above zero also leaves the timer
        // stopped.
        if(tabMessageHeader==0){
            //通知更新一次头像秀
            EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
            return;
        } else if(!(tabMessageHeader > 0)){
            return;
        }
        timer = new Timer();
        // Runs on the Timer's background thread and re-checks each gate on every tick, because the
        // header, pause, enable and visibility states can change after scheduling.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //配置无效不轮播
                if(!isHeaderValid())return;

                if(isPaused()){
                    return;
                }
                if(enabled!=true){
                    return;
                }

                if(isVisible()==false){
                    return;
                }

                if(suppressNextTick){//刚添加了消息，如果直接执行就漏了第一个消息
                    suppressNextTick=false;
                    return;
                }
                // A single avatar has nothing to rotate to, so the cursor and view are left alone
                // until there are at least two messages.
                if(recentMessages.size() > 1){
                    cursor++;
                    //通知更新一次头像秀
                    EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
                }
            }
        };
        // First delay and period are equal; for example, a header of 2.5 gives a tick every 2500
        // ms, and fractions of a millisecond are dropped by the cast.
        timer.schedule(timerTask, ((long)(tabMessageHeader*1000)), ((long)(tabMessageHeader*1000)));
    }

    /**
     * Both references are cleared because a cancelled Timer cannot schedule again, so startTimer
     * always builds fresh ones.
     */
    private void stopTimer(){
        if(timer!=null){
            timer.cancel();
            timer =null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask =null;
        }
    }

    /**
     * Always reads the newest entry and stores it in lastText, which getPreviousText and
     * removeByUserId use as the avatar last shown.
     */
    public String getLatestText(){
        if(!isHeaderValid()) return "";
        if(ObjectUtils.isEmpty(recentMessages)){
            return "";
        }
        RecentMessage recentMessage = recentMessages.get(0);
        lastText = getAvatarUrl(recentMessage);
        return getAvatarUrl(recentMessage);
    }

    /**
     * Rotation covers at most the ten newest messages; with 14 entries this returns 10, so indexes
     * 10 to 13 are never shown.
     */
    public int getDisplayCount(){
        if(ObjectUtils.isEmpty(recentMessages)){
            return 0;
        }
        if(recentMessages.size() >= 10){
            return 10;
        }
        return recentMessages.size();
    }

    public ArrayList<RecentMessage> getRecentMessages() {
        return recentMessages;
    }

    public String getCurrentText(){
        if(!isHeaderValid()) return "";
        if(ObjectUtils.isEmpty(recentMessages)){
            return "";
        }
        // Clamps the -1 that addMessage can set, so the newest message is shown.
        if(cursor <=0 ){
            cursor =0;
        }
        // For example, cursor 6 with 4 messages reads index 2; the list is non-empty here, so the
        // divisor is never zero.
        RecentMessage recentMessage = recentMessages.get(cursor % getDisplayCount());
        lastText = getAvatarUrl(recentMessage);
        return getAvatarUrl(recentMessage);
    }

    /**
     * Returns the avatar one rotation step back, falling back to lastText when there is no list,
     * no earlier step, or a blank URL; with cursor 5 and 4 messages it reads index 0.
     */
    public String getPreviousText(){
        if(!isHeaderValid()) return "";
        if(ObjectUtils.isEmpty(recentMessages)){
            return lastText;
        }

        if(cursor -1 < 0){
            return lastText;
        }
        String avatarUrl = getAvatarUrl(recentMessages.get((cursor - 1) % getDisplayCount()));
        if(StringUtils2.isBlank(avatarUrl)){
            return lastText;
        }
        return avatarUrl;
    }

    public List<String> getUserIds(){
        if(userIds==null){
            userIds = new ArrayList<>();
        }
        return userIds;
    }

    /**
     * Clears user ids and flags but keeps the message list and any running timer; restoring
     * lastHeader makes the next onHeaderChanged restart the timer.
     */
    public void reset(){
        visible = true;
        paused=false;
        suppressNextTick =false;
        showEmpty = true;
        lastHeader = "-1000";
        getUserIds().clear();
        minCreateTime = 0;
    }

    /**
     * Does nothing if the header string is unchanged. Otherwise it stops the timer, then either
     * empties the list when the new value is invalid, or requests a chat count refresh and
     * restarts the timer.
     */
    public void onHeaderChanged(){
        if( lastHeader.equals(ApplicationBase.getAfterBean().getTab_message_header())){
            return;
        }
        lastHeader = ApplicationBase.getAfterBean().getTab_message_header();
        stopTimer();
        if(!isHeaderValid()){
            cursor=0;
            if(recentMessages!=null){
                recentMessages.clear();
            }
            //通知更新一次头像秀
            EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
            return;
        }
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
        startTimer();
        //通知更新一次头像秀
        EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isShowEmpty() {
        return showEmpty;
    }

    public boolean isPaused() {
        return paused;
    }

    /* The floating avatar list under the names the message tab uses. */

    /** The list is paused (hidden) while a chat or call screen covers it. */
    public boolean isHidden() {
        return isPaused();
    }

    public void showMessage(RecentMessage recentMessage) {
        addMessage(recentMessage);
    }

    public void removeMessage(String userid, boolean hasSubsequentOptions) {
        removeByUserId(userid, hasSubsequentOptions);
    }

    public void refresh() {
        notifyRefresh();
    }

    public void notifyRefresh() {
        if(!isHeaderValid()) return;
        //通知更新一次头像秀
        EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
    }

    /**
     * Unlike clearMessages, this skips the header check and posts no refresh event, and it also
     * drops the user-info loader so a new one is created on next use.
     */
    public void clearAll() {
        if(recentMessages!=null){
            recentMessages.clear();
        }
        minCreateTime = 0;
        stopTimer();

        if(userInfoLoader!=null){
            userInfoLoader = null;
        }
        showEmpty = true;
        getUserIds().clear();
    }

    /**
     * The chat event is posted only when RecentMsgManager holds no fragment, or its reference has
     * been cleared.
     */
    public void sendEvent(ChatMessage chatMessage){
        if(!isHeaderValid()) return;

        //引用不存在时才发送聊天事件
        if(RecentMsgManager.getInstance().getFragmentRef()==null||
                RecentMsgManager.getInstance().getFragmentRef().get()==null){

            EventBusManager.getInstance().sendEvent(new KeyedValue<ChatMessage>("chat_EVENT_CODE_038", chatMessage));
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public long getMinCreateTime() {
        return minCreateTime;
    }

    public void setMinCreateTime(long minCreateTime) {
        this.minCreateTime = minCreateTime;
    }

    //清空泡泡秀
    public void clearMessages() {
        if(!isHeaderValid()) return;
        // Records an analytics click only when there were avatars to clear, then empties the list
        // and refreshes the view.
        showEmpty = true;
        if(recentMessages!=null){

            if(recentMessages.size() >0){
                //统计
                AnalyticsHelper.onEvent(AnalyticsHelper.messageAvatarClick);
            }

            recentMessages.clear();
        }
        //通知更新一次头像秀
        EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
    }

    /**
     * Applies the same fragment-reference test as sendEvent, but also returns false when the
     * header is invalid.
     */
    public boolean isChatAvailable(){
        if(!isHeaderValid()){
            return false;
        }
        if(RecentMsgManager.getInstance().getFragmentRef()==null||
                RecentMsgManager.getInstance().getFragmentRef().get()==null){
                return true;
        }
        return false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Stores the given list itself, so later adds and removes change the caller's list.
     */
    public void setRecentMessages(ArrayList<RecentMessage> recentMessages) {
        this.recentMessages = recentMessages;
    }

    /**
     * Returns true to reject a message: null, no resolvable avatar, an avatar URL containing any
     * configured default-avatar key, or a face_num of "0" in either the UserExt or the UserInfo.
     */
    private boolean isFiltered(RecentMessage recentMessage) {
        //头像过滤
        if(recentMessage == null){
            return true;
        }
        String avatarUrl = getAvatarUrl(recentMessage);
        if (StringUtils2.isBlank(avatarUrl)) {
            return true;
        }
        List<String> default_avatar_key = ApplicationBase.getAfterBean().getDefault_avatar_key();
        if (ObjectUtils.isNotEmpty(default_avatar_key)) {
            for (String key : default_avatar_key) {
                if (avatarUrl.contains(key)) {
                    return true;
                }
            }
        }
        UserExt userExt = recentMessage.getUserExt();
        if (userExt != null && "0".equals(userExt.getFace_num())) {
            return true;
        }
        if (recentMessage.getUserInfo() != null && "0".equals(recentMessage.getUserInfo().getFace_num())) {
            return true;
        }
        return false;
    }

    /**
     * The flag is always stored, but the timer is started or stopped only while the header is
     * valid; startTimer still declines to schedule when the period is not positive.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(isHeaderValid()){
            if(this.enabled){
                startTimer();
            }else {
                stopTimer();
            }
        }
    }

    /**
     * Looks for an avatar first in the message's UserInfo, then its UserExt, then in the user info
     * FriendDataManager returns for the user id; the loader is created lazily and reused.
     */
    private String getAvatarUrl(RecentMessage recentMessage){
        if(recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())){
            return recentMessage.getUserInfo().getAvatar();
        }else if(recentMessage.getUserExt() != null && StringUtils2.isNotEmpty(recentMessage.getUserExt().avatar)){
            return recentMessage.getUserExt().avatar;
        }else if(recentMessage.getUserInfo() != null && !StringUtils2.isBlank(recentMessage.getUserInfo().getAvatar())){
            return "";
        }

        if(userInfoLoader == null){
            userInfoLoader = new FriendDataManager();
        }

        MsUserInfoBean userInfo = userInfoLoader.getUserInfo(recentMessage.getUserid());
        if(userInfo != null && !StringUtils2.isBlank(userInfo.getAvatar())){
            return userInfo.getAvatar();
        }
        return "";
    }

    /**
     * A blank header is invalid and zero is valid; for example "3" and "0" pass, while "-1" fails.
     */
    public boolean isHeaderValid(){
        String header = ApplicationBase.getAfterBean().getTab_message_header();
        double parseDouble = com.obdario.common.util.StringUtil.parseDouble(header);
        return !StringUtils2.isBlank(header) && !(parseDouble < 0);
    }

    public void addMessage(RecentMessage recentMessage){
        if(!isHeaderValid()) return;

        if(recentMessage==null) return;

        // Users with disturb_status "1" are never added.
        if(recentMessage.getUserInfo()!=null&&"1".equals(recentMessage.getUserInfo().getDisturb_status())){
            return;
        }

        //暂停收消息
        if(isPaused()){
            return;
        }

        // Messages whose user id fails CommonUtils.isAboveTenThousand are dropped.
        if (!CommonUtils.isAboveTenThousand(recentMessage.getUserid())) {
            return;
        }

        if(minCreateTime > recentMessage.getCreateTime()){
            //过滤时间
            return;
        }

        if(!isPaused()){
            setVisible(true);
        }

        UserInfo info = recentMessage.getUserInfo();
        //消息中没有头像时，先从列表中查找，再从本地用户信息中查找
        if (info == null || StringUtils2.isBlank(info.getAvatar())) {
            info = null;
            for (RecentMessage message : recentMessages) {
                if (message != null
                        && StringUtils2.isNotEmpty(message.getUserid())
                        && message.getUserid().equals(recentMessage.getUserid())) {
                    info = message.getUserInfo();
                    break;
                }
            }

            if (info == null || StringUtils2.isBlank(info.getAvatar())) {
                if(userInfoLoader == null){
                    userInfoLoader = new FriendDataManager();
                }
                info = userInfoLoader.getUserInfo(recentMessage.getUserid());
            }
            // If no avatar is found, the message is kept only when its UserExt has one; a found
            // UserInfo with face_num "0" rejects the message, and any other found UserInfo is
            // attached.
            if (info == null || StringUtils2.isBlank(info.getAvatar())) {//再出错就过滤
                if (recentMessage.getUserExt() == null || StringUtils2.isBlank(recentMessage.getUserExt().avatar)) {
                    return;
                }
            } else {
                //face_num为0的过滤
                if("0".equals(info.getFace_num())){
                    return;
                }
                recentMessage.setUserInfo(info);
            }
        }

        if (isFiltered(recentMessage)) {
            return;
        }

        if (ObjectUtils.isEmpty(recentMessages)) {// 第一个头像显示
            AnalyticsHelper.onEvent(AnalyticsHelper.messageAvatarShow);
        }
        // Passing true removes any older entry for this user without posting a refresh, so each
        // user appears once and the newest is placed at index 0.
        removeByUserId(recentMessage.getUserid(), true);
        recentMessages.add(0,recentMessage);

        // Refreshes are throttled: a message more than 1000 ms after the last refresh resets the
        // cursor and posts one. Otherwise the cursor is set to -1 with no event. For example, a
        // message 400 ms after another is added silently, and reads clamp the cursor to show it.
        if(System.currentTimeMillis() - lastSendTime > 1000 ){
            cursor=0;
            suppressNextTick =true;
            //通知更新一次头像秀
            EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
            lastSendTime = System.currentTimeMillis();
        }else{
            cursor=-1;
        }

    }

    /**
     * Removes every entry for the user id. With hasSubsequentOptions true it returns right after
     * removal, leaving the caller to refresh the view. Otherwise, when something was removed, it
     * updates the empty flag or the shown avatar, then posts a refresh.
     */
    public void removeByUserId(String userid, boolean hasSubsequentOptions){
        if(!isHeaderValid()) return;

        if(StringUtils2.isBlank(userid)){
            return;
        }

        RecentMessage removedMessage=null;
        boolean hasModified=false;
        if(ObjectUtils.isNotEmpty(recentMessages)){
            Iterator<RecentMessage> iterator = recentMessages.iterator();
            while (iterator.hasNext()){
                RecentMessage message = iterator.next();
                //谁的时移除谁
                if(userid.equals(message.getUserid())){
                    iterator.remove();
                    hasModified=true;
                    removedMessage = message;
                }
            }
        }

        if(hasSubsequentOptions){
            return;
        }

        if(hasModified==false){
            return;
        }

        if(ObjectUtils.isEmpty(recentMessages)){
            //全部移除了，就显示空框
            showEmpty = true;
        }else{
            if(removedMessage!=null){
                //如果展示的是自己，就去下一条信息
                if(lastText.equals(getAvatarUrl(removedMessage))){
                    getCurrentText();
                }
            }
        }
        //通知更新一次头像秀
        EventBusManager.getInstance().sendEvent(new KeyedValue<String>("nearby_EVENT_CODE_025", ""));
    }

    //处理带用户信息的消息
    public void handleUserMessage(UserInfo userInfo, ChatMessage chatMessage){
        if(!isHeaderValid()) return;

        if(userInfo==null){
            return;
        }
        if(chatMessage==null){
            return;
        }
        // A non-zero retract flag converts the chat message; it is added when it has unread
        // messages, and otherwise that user's entry is removed with a refresh.
        if(CommonUtils.getRetractFlag(chatMessage)!=0){
            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, true);
            recentMessage.setUserInfo(userInfo);

            //有新消息就添加，否则移除
            if(recentMessage.getNewNum() >0){
                addMessage(recentMessage);
            }else {
                //移除
                removeByUserId(userInfo.getUserid(), false);
            }
        }else{
            // With a zero flag, a bare entry is built from the given user info and the message's
            // UserExt, and it is then filtered by addMessage like any other.
            RecentMessage recentMessage = new RecentMessage();
            recentMessage.setUserid(userInfo.getUserid());
            recentMessage.setUserInfo(userInfo);
            recentMessage.setUserExt(chatMessage.getUserExt());
            RecentMessageManager.getInstance().addMessage(recentMessage);
        }
    }

    //处理消息（不设置userInfo）
    public void handleMessage(ChatMessage chatMessage ){
        if(!isHeaderValid()) return;

        if(chatMessage==null){
            return;
        }

        // Same branching as handleUserMessage but without supplied user info; removal is keyed by
        // the sender id.
        if(CommonUtils.getRetractFlag(chatMessage)!=0){
            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, true);

            //有新消息就添加，否则移除
            if(recentMessage.getNewNum() >0){
                addMessage(recentMessage);
            }else {
                //移除
                removeByUserId(chatMessage.getFromUserid(), false);
            }
        }else{
            RecentMessage recentMessage = new RecentMessage();
            // Without a UserInfo, addMessage must find the avatar in the list, in the loader or in
            // this UserExt, or else it drops the entry.
            recentMessage.setUserid(CommonUtils.getChatPeerUserid(chatMessage));
            recentMessage.setUserExt(chatMessage.getUserExt());
            RecentMessageManager.getInstance().addMessage(recentMessage);
        }
    }
}
