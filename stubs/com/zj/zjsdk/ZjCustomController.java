// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZjCustomController {


    public static Object getInstance() { return null; }


    public static class Controller {
            public Object canReadLocation() { return null; }
            public Object getLocation() { return null; }
            public Object canUsePhoneState() { return null; }
            public Object getImei() { return null; }
            public Object getImeis() { return null; }
            public Object canUseAndroidId() { return null; }
            public Object getAndroidId() { return null; }
            public Object canUseMacAddress() { return null; }
            public Object getMacAddress() { return null; }
            public Object canUseOaid() { return null; }
            public Object getOaid() { return null; }
            public Object canUseNetworkState() { return null; }
            public Object canUseStoragePermission() { return null; }
            public Object canReadInstalledPackages() { return null; }
            public Object getInstalledPackages() { return null; }
    }

}
