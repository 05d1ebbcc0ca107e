package com.obdario.share;

import com.obdario.broadcast2.BroadcastSender;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewFlagStore {
    private SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    public void setAboutNew(boolean flag) {
        prefs.setBooleanValue("aboutNew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public boolean isAboutNew() {
        return prefs.getBooleanValue("aboutNew");
    }

    public boolean isCarNew() {
        return prefs.getBooleanValue("carnew");
    }

    public boolean isDailyTaskNew() {
        return prefs.getBooleanValue("dailyTaskNew");
    }

    public boolean isNewPointsMall() {
        return prefs.getBooleanValue("newPointsMall");
    }

    public boolean isNewbieTaskNew() {
        return prefs.getBooleanValue("newbieTaskNew");
    }

    public boolean isPhotoAuth() {
        return prefs.getBooleanValue("photoAuth");
    }

    public boolean isPrivilegeNew() {
        return prefs.getBooleanValue("privilegenew");
    }

    public boolean isShareNew() {
        return prefs.getBooleanValue("shareNew");
    }

    public boolean isDefaultNewFlag() {
        return prefs.getBooleanValue("");
    }

    public void setMoreSetMess(boolean flag) {
        prefs.setBooleanValue("MoreSetMess", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setCarNew(boolean flag) {
        prefs.setBooleanValue("carnew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setDailyTaskNew(boolean flag) {
        prefs.setBooleanValue("dailyTaskNew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setNewPointsMall(boolean flag) {
        prefs.setBooleanValue("newPointsMall", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setNewbieTaskNew(boolean flag) {
        prefs.setBooleanValue("newbieTaskNew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setPhotoAuth(boolean flag) {
        prefs.setBooleanValue("photoAuth", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setPrivilegeNew(boolean flag) {
        prefs.setBooleanValue("privilegenew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setShareNew(boolean flag) {
        prefs.setBooleanValue("shareNew", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public void setDefaultNewFlag(boolean flag) {
        prefs.setBooleanValue("", flag);
        BroadcastSender.notifyFlagChanged();
    }

    public String getNewPayInfo() {
        return prefs.getStringValue("newPayInfo");
    }

    public void setNewPayInfo(String payInfo) {
        prefs.setStringValue("newPayInfo", payInfo);
        BroadcastSender.notifyFlagChanged();
    }
}
