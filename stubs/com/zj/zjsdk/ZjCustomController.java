// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZjCustomController {

    private static final ZjCustomController INSTANCE = new ZjCustomController();

    private Controller controller;

    public static ZjCustomController getInstance() { return INSTANCE; }

    public void setCustomController(Controller controller) { this.controller = controller; }

    public Controller getCustomController() { return controller; }

    /** The host app's privacy switches; every default allows, as in the SDK. */
    public static class Controller {
            public boolean canReadLocation() { return true; }
            public android.location.Location getLocation() { return null; }
            public boolean canUsePhoneState() { return true; }
            public String getImei() { return null; }
            public String[] getImeis() { return null; }
            public boolean canUseAndroidId() { return true; }
            public String getAndroidId() { return null; }
            public boolean canUseMacAddress() { return true; }
            public String getMacAddress() { return null; }
            public boolean canUseOaid() { return true; }
            public String getOaid() { return null; }
            public boolean canUseNetworkState() { return true; }
            public boolean canUseStoragePermission() { return true; }
            public boolean canReadInstalledPackages() { return true; }
            public java.util.List<String> getInstalledPackages() { return null; }
    }

}
