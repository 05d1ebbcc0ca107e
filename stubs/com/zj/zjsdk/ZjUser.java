// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZjUser {
    public String userID;
    public String userName;
    public String userAvatar;
    public String ext;

    public ZjUser(String userID, String userName, String userAvatar) {
        this(userID, userName, userAvatar, null);
    }

    public ZjUser(String userID, String userName, String userAvatar, String ext) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.ext = ext;
    }
}
