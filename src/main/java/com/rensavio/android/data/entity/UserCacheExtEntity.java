/*
 * Collects extra per-user cache data into one Serializable object: raw JSON strings, display
 * switches, chat background paths, emoji and message ids, gift timing and a voice-signature bean.
 * It has no behaviour beyond plain getters and setters, so the meaning of the values lives in the
 * callers, including which strings hold JSON and what the int states mean. Because the class is
 * Serializable, everything reachable from its fields is written along with it when the object is
 * serialized, including the SignsoundBean and the summon list.
 */
package com.rensavio.android.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCacheExtEntity implements Serializable {

    /**
     * A fixed value, so Java serialization still accepts previously serialized instances after
     * compatible changes to the fields. Changing it makes such older data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6047928297973821875L;

    /**
     * Raw text, stored and returned unchanged. No String field in this class is parsed or
     * validated.
     */
    private String json;
    private String differ;

    private String apply_data_json;//申请好友
    /**
     * A primitive double, so an object that never had it set reads 0.0 rather than null.
     */
    private double addFriendlyValue;
    private String friendly_icon_show_degrees;
    /**
     * Int fields such as this one read 0 until set, and the class puts no range on them.
     */
    private int showFitDegreeHour;
    private int showBestFitDegreeHour;//最佳匹配显示标识
    private String chatBgImagePath;//聊天背景图
    private String chatBgImageId;//聊天背景图

    private String boom_light_data;//聊天炸弹框
    private String showBoomLight;//聊天炸弹是否显示

    private String unReceiveData;
    private boolean isShowAccostTips;
    private boolean showCrystalFlower;

    /**
     * No unit is enforced; the long is stored as given and defaults to 0.
     */
    private long chatKitCtime;

    private String showChatVideoPopup;//是否显示视频弹框
    /**
     * The explicit false matches the default a boolean field gets anyway, so removing the
     * initializer changes nothing. The same holds for the other false initializers.
     */
    private boolean isShowChatVideoButton = false;//是否显示聊天视频按钮
    private boolean isClosedChatVideoButton = false;//是否关闭聊天视频按钮
    private String chatSetting;
    /**
     * Starts as an empty ArrayList, so getSummonList returns a non-null list until setSummonList
     * replaces it; passing null there makes the getter return null.
     */
    private List<String> summonList = new ArrayList<>();//召唤好友列表
    private String infoCardJsonData;//个人信息卡存储
    private String hehunInfo;

    private String showBecomeGuard;//守护引导弹框

    private String chatLastBgImagePath;//上一个聊天背景图
    private String chatLastBgImageId;//上一个聊天背景图ID
    private String spouseMatching;//另一半匹配信息
    private String dynamicEmoji;//动态表情
    private String webpMessageId;
    private String messageKeyMsgId;
    private String bubbleGiftJsonData;//礼物数据存储

    private boolean isRequestNet = false;//是否请求了网络
    /**
     * A long that defaults to 0; the class performs no time arithmetic on it.
     */
    private long bubbleGiftTimestamp;//气泡礼物时间CD
    private String first_chat_message;//聊天首条消息
    /**
     * The explicit 0 equals the int default, and the class attaches no meaning to particular
     * values.
     */
    private int signsoundDownloadState = 0;//语音签名下载状态
    /**
     * Null until set. Since SignsoundBean is Serializable, a bean held here is serialized along
     * with this object.
     */
    private SignsoundBean signsoundBean;//语音

    private String lastDynamicEmojiId;//上一个动态表情Id
    private String lastSingleEmoji;//上一个单键表情Id

    /**
     * The other String fields start as null, but this one starts as the text "0". A freshly built
     * object therefore never returns null here unless a caller sets null.
     */
    private String showTitleAnimation = "0";//显示标题头动画
    private String user_jifen;//用户的积分

    public double getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public String getApply_data_json() {
        return apply_data_json;
    }

    public String getBoom_light_data() {
        return boom_light_data;
    }

    public String getBubbleGiftJsonData() {
        return bubbleGiftJsonData;
    }

    public long getBubbleGiftTimestamp() {
        return bubbleGiftTimestamp;
    }

    public String getChatBgImageId() {
        return chatBgImageId;
    }

    public String getChatBgImagePath() {
        return chatBgImagePath;
    }

    public long getChatKitCtime() {
        return chatKitCtime;
    }

    public String getChatLastBgImageId() {
        return chatLastBgImageId;
    }

    public String getChatLastBgImagePath() {
        return chatLastBgImagePath;
    }

    public String getChatSetting() {
        return chatSetting;
    }

    public String getDiffer() {
        return differ;
    }

    public String getDynamicEmoji() {
        return dynamicEmoji;
    }

    public String getFirst_chat_message() {
        return first_chat_message;
    }

    public String getFriendly_icon_show_degrees() {
        return friendly_icon_show_degrees;
    }

    public String getHehunInfo() {
        return hehunInfo;
    }

    public String getInfoCardJsonData() {
        return infoCardJsonData;
    }

    public String getJson() {
        return json;
    }

    public String getLastDynamicEmojiId() {
        return lastDynamicEmojiId;
    }

    public String getLastSingleEmoji() {
        return lastSingleEmoji;
    }

    public String getMessageKeyMsgId() {
        return messageKeyMsgId;
    }

    public String getShowBecomeGuard() {
        return showBecomeGuard;
    }

    public int getShowBestFitDegreeHour() {
        return showBestFitDegreeHour;
    }

    public String getShowBoomLight() {
        return showBoomLight;
    }

    public String getShowChatVideoPopup() {
        return showChatVideoPopup;
    }

    public int getShowFitDegreeHour() {
        return showFitDegreeHour;
    }

    public String getShowTitleAnimation() {
        return showTitleAnimation;
    }

    /**
     * Returns the same bean instance, not a copy, so changes made to it through its setters show
     * up here too.
     */
    public SignsoundBean getSignsoundBean() {
        return signsoundBean;
    }

    public int getSignsoundDownloadState() {
        return signsoundDownloadState;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    /**
     * Returns the stored list itself. Adding to or removing from it changes this object's state
     * directly, and it is null only if setSummonList was given null.
     */
    public List<String> getSummonList() {
        return summonList;
    }

    public String getUnReceiveData() {
        return unReceiveData;
    }

    public String getUser_jifen() {
        return user_jifen;
    }

    public String getWebpMessageId() {
        return webpMessageId;
    }

    /**
     * Named without the field's is prefix: this getter and setClosedChatVideoButton read and write
     * isClosedChatVideoButton.
     */
    public boolean isClosedChatVideoButton() {
        return isClosedChatVideoButton;
    }

    public boolean isRequestNet() {
        return isRequestNet;
    }

    public boolean isShowAccostTips() {
        return isShowAccostTips;
    }

    public boolean isShowChatVideoButton() {
        return isShowChatVideoButton;
    }

    /**
     * Here the field itself has no is prefix, unlike isShowAccostTips and the other boolean
     * fields, though the getter keeps the usual isX form.
     */
    public boolean isShowCrystalFlower() {
        return showCrystalFlower;
    }

    public void setAddFriendlyValue(double addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public void setApply_data_json(String apply_data_json) {
        this.apply_data_json = apply_data_json;
    }

    public void setBoom_light_data(String boom_light_data) {
        this.boom_light_data = boom_light_data;
    }

    public void setBubbleGiftJsonData(String bubbleGiftJsonData) {
        this.bubbleGiftJsonData = bubbleGiftJsonData;
    }

    public void setBubbleGiftTimestamp(long bubbleGiftTimestamp) {
        this.bubbleGiftTimestamp = bubbleGiftTimestamp;
    }

    public void setChatBgImageId(String chatBgImageId) {
        this.chatBgImageId = chatBgImageId;
    }

    public void setChatBgImagePath(String chatBgImagePath) {
        this.chatBgImagePath = chatBgImagePath;
    }

    public void setChatKitCtime(long chatKitCtime) {
        this.chatKitCtime = chatKitCtime;
    }

    public void setChatLastBgImageId(String chatLastBgImageId) {
        this.chatLastBgImageId = chatLastBgImageId;
    }

    public void setChatLastBgImagePath(String chatLastBgImagePath) {
        this.chatLastBgImagePath = chatLastBgImagePath;
    }

    public void setChatSetting(String chatSetting) {
        this.chatSetting = chatSetting;
    }

    /**
     * The parameter name lacks the field's is prefix, so no this. is needed to tell the two apart.
     */
    public void setClosedChatVideoButton(boolean closedChatVideoButton) {
        isClosedChatVideoButton = closedChatVideoButton;
    }

    public void setDiffer(String differ) {
        this.differ = differ;
    }

    public void setDynamicEmoji(String dynamicEmoji) {
        this.dynamicEmoji = dynamicEmoji;
    }

    public void setFirst_chat_message(String first_chat_message) {
        this.first_chat_message = first_chat_message;
    }

    public void setFriendly_icon_show_degrees(String friendly_icon_show_degrees) {
        this.friendly_icon_show_degrees = friendly_icon_show_degrees;
    }

    public void setHehunInfo(String hehunInfo) {
        this.hehunInfo = hehunInfo;
    }

    public void setInfoCardJsonData(String infoCardJsonData) {
        this.infoCardJsonData = infoCardJsonData;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLastDynamicEmojiId(String lastDynamicEmojiId) {
        this.lastDynamicEmojiId = lastDynamicEmojiId;
    }

    public void setLastSingleEmoji(String lastSingleEmoji) {
        this.lastSingleEmoji = lastSingleEmoji;
    }

    public void setMessageKeyMsgId(String messageKeyMsgId) {
        this.messageKeyMsgId = messageKeyMsgId;
    }

    public void setRequestNet(boolean requestNet) {
        isRequestNet = requestNet;
    }

    public void setShowAccostTips(boolean showAccostTips) {
        isShowAccostTips = showAccostTips;
    }

    public void setShowBecomeGuard(String showBecomeGuard) {
        this.showBecomeGuard = showBecomeGuard;
    }

    public void setShowBestFitDegreeHour(int showBestFitDegreeHour) {
        this.showBestFitDegreeHour = showBestFitDegreeHour;
    }

    public void setShowBoomLight(String showBoomLight) {
        this.showBoomLight = showBoomLight;
    }

    public void setShowChatVideoButton(boolean showChatVideoButton) {
        isShowChatVideoButton = showChatVideoButton;
    }

    public void setShowChatVideoPopup(String showChatVideoPopup) {
        this.showChatVideoPopup = showChatVideoPopup;
    }

    public void setShowCrystalFlower(boolean showCrystalFlower) {
        this.showCrystalFlower = showCrystalFlower;
    }

    public void setShowFitDegreeHour(int showFitDegreeHour) {
        this.showFitDegreeHour = showFitDegreeHour;
    }

    public void setShowTitleAnimation(String showTitleAnimation) {
        this.showTitleAnimation = showTitleAnimation;
    }

    /**
     * Stores the reference given, so later changes the caller makes to that bean are seen through
     * this object; passing null clears it.
     */
    public void setSignsoundBean(SignsoundBean signsoundBean) {
        this.signsoundBean = signsoundBean;
    }

    public void setSignsoundDownloadState(int signsoundDownloadState) {
        this.signsoundDownloadState = signsoundDownloadState;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    /**
     * Keeps the caller's list reference, not a copy. For serialization to succeed, the list
     * implementation must itself be Serializable; otherwise writing this object throws
     * NotSerializableException.
     */
    public void setSummonList(List<String> summonList) {
        this.summonList = summonList;
    }

    public void setUnReceiveData(String unReceiveData) {
        this.unReceiveData = unReceiveData;
    }

    /**
     * Stored as a String, so no numeric parsing or overflow handling happens here.
     */
    public void setUser_jifen(String user_jifen) {
        this.user_jifen = user_jifen;
    }

    public void setWebpMessageId(String webpMessageId) {
        this.webpMessageId = webpMessageId;
    }
}
