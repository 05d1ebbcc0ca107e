/*
 * Maps the device maker from Build.MANUFACTURER to one of six system tags, after lower-casing it.
 * The is* helpers work the tag out again on each call and compare it with a single constant.
 */
package com.obdario.pushlib;

import android.os.Build;

/**
 * 按厂商判断手机系统：sys_miui、sys_emui、sys_oppo、sys_vivo、sys_flyme，其他为 sys_other
 */
public class RomDetector {

    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_OPPO = "sys_oppo";
    public static final String SYS_VIVO = "sys_vivo";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OTHER = "sys_other";

    public static String getRomType() {
        // A null maker becomes "", which matches no case and gives SYS_OTHER; lower-casing lets
        // "Xiaomi" or "XIAOMI" both match "xiaomi".
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
            case "redmi":
                return SYS_MIUI;
            // Honor devices also get SYS_EMUI, so isHuawei is true for them.
            case "huawei":
            case "honor":
                return SYS_EMUI;
            case "oppo":
            // OnePlus and realme share SYS_OPPO with oppo, so isOppo is true for all three.
            case "oneplus":
            case "realme":
                return SYS_OPPO;
            case "vivo":
                return SYS_VIVO;
            case "meizu":
                return SYS_FLYME;
            default:
                return SYS_OTHER;
        }
    }

    public static boolean isHuawei() {
        return SYS_EMUI.equals(getRomType());
    }

    public static boolean isOppo() {
        return SYS_OPPO.equals(getRomType());
    }

    public static boolean isVivo() {
        return SYS_VIVO.equals(getRomType());
    }
}
