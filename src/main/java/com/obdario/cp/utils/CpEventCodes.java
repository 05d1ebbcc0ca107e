/*
 * String ids for CP module eventbus events, used as keys of KeyedValue events sent through
 * EventBusManager. Each value is the lowercase prefix "cp_" followed by the rest of the constant's
 * own name.
 */
package com.obdario.cp.utils;

/**
 * CP 模块中 eventbus 事件的 id
 */
public interface CpEventCodes {


    String CP_EVENT_CODE_028 = "cp_EVENT_CODE_028";

    String CP_EVENT_CODE_029 = "cp_EVENT_CODE_029";
    String CP_EVENT_CODE_030 = "cp_EVENT_CODE_030";
    /**
     * The constants are not declared in numeric order, so search by name rather than position when
     * adding a code.
     */
    String CP_EVENT_CODE_001 = "cp_EVENT_CODE_001";

    String CP_EVENT_CODE_002 = "cp_EVENT_CODE_002";

    /**
     * 求婚成功
     */
    String CP_EVENT_CODE_003 = "cp_EVENT_CODE_003";

    /**
     * Sent by CpManager.updateCpMessageStatus when a CP message moves to status "1".
     */
    String CP_EVENT_CODE_004 = "cp_EVENT_CODE_004";

    /**
     * Sent by CpManager.updateCpMessageStatus after every status change, whatever the status or
     * msgId.
     */
    String CP_EVENT_CODE_005 = "cp_EVENT_CODE_005";

    String CP_EVENT_CODE_006 = "cp_EVENT_CODE_006";

    String CP_EVENT_CODE_007 = "cp_EVENT_CODE_007";

    String CP_EVENT_CODE_008 = "cp_EVENT_CODE_008";

    String CP_EVENT_CODE_009 = "cp_EVENT_CODE_009";

    String CP_EVENT_CODE_010 = "cp_EVENT_CODE_010";

    String CP_EVENT_CODE_011 = "cp_EVENT_CODE_011";

    String CP_EVENT_CODE_013 = "cp_EVENT_CODE_013";

    String CP_EVENT_CODE_014 = "cp_EVENT_CODE_014";

    String CP_EVENT_CODE_015 = "cp_EVENT_CODE_015";

    String CP_EVENT_CODE_016 = "cp_EVENT_CODE_016";

    String CP_EVENT_CODE_017 = "cp_EVENT_CODE_017";

    String CP_EVENT_CODE_018 = "cp_EVENT_CODE_018";

    String CP_EVENT_CODE_019 = "cp_EVENT_CODE_019";

    String CP_EVENT_CODE_020 = "cp_EVENT_CODE_020";

    /**
     * 恋人等级升级
     */
    String CP_EVENT_CODE_021 = "cp_EVENT_CODE_021";

    /**
     * CP_EVENT_CODE_021 above is sent by CpManager.reportCpLevelUpgrade with the partner's user id
     * as its value, only when a higher level than the cached one is reported.
     */
    String CP_EVENT_CODE_022 = "cp_EVENT_CODE_022";

    String CP_EVENT_CODE_023 = "cp_EVENT_CODE_023";

    String CP_EVENT_CODE_024 = "cp_EVENT_CODE_024";

    String CP_EVENT_CODE_025 = "cp_EVENT_CODE_025";

    String CP_EVENT_CODE_026 = "cp_EVENT_CODE_026";

    String CP_EVENT_CODE_027 = "cp_EVENT_CODE_027";
}
