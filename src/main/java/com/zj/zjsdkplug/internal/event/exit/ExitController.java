package com.zj.zjsdkplug.internal.event.exit;

public class ExitController {
    public static Object getInstance() { return null; }

}
