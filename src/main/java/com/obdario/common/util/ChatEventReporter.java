/*
 * Keeps one packed int, eventFlags, that records the last reported event code together with the
 * kind of page it came from, and sends matching analytics events. reportActivityEvent classifies
 * the current Activity into a page kind, fires the event for the given code and that kind, then
 * stores code|kind. reportEventFlags later reads that stored pair, moves the code one stage along
 * a fixed table, fires the event for the new stage with the same page kind, and stores the result.
 * Both methods swallow every exception, and because eventFlags is assigned as their last step, a
 * failure leaves it unchanged.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.match.manager.VideoAudioMatchManager;

import java.util.ArrayList;

/**
 * 记录事件状态并埋点
 */
public class ChatEventReporter {
    /**
     * Packed as (event code in bits 8–15) | (page kind in bits 0–7); 0 means nothing is recorded.
     * Both report methods read or write this static field, and its value persists between calls.
     */
    public static int eventFlags = 0;

    /**
     * Each constant sits only in the second byte (EVENT_768 = 0x0300), so it can be OR-ed with a
     * PageKind without overlap; each name gives the decimal value. reportEventFlags moves codes
     * along 768→1280→1792, 1024→1536→2048, 4864→5120→5376 and 8448→8704→8960.
     */
    public interface EventCode {
        int EVENT_256 = 0x00_01_00;
        int EVENT_512 = 0x00_02_00;
        int EVENT_768 = 0x00_03_00;
        int EVENT_1024 = 0x00_04_00;
        int EVENT_1280 = 0x00_05_00;
        int EVENT_1536 = 0x00_06_00;
        int EVENT_1792 = 0x00_07_00;
        int EVENT_2048 = 0x00_08_00;
        int EVENT_4352 = 0x00_11_00;
        int EVENT_4608 = 0x00_12_00;
        int EVENT_4864 = 0x00_13_00;
        int EVENT_5120 = 0x00_14_00;
        int EVENT_5376 = 0x00_15_00;
        int EVENT_8448 = 0x00_21_00;
        int EVENT_8704 = 0x00_22_00;
        int EVENT_8960 = 0x00_23_00;
    }

    /**
     * All values fit in the low byte. KIND_0 means the page was not classified and produces no
     * analytics event; reportActivityEvent assigns KIND_0 to KIND_4, and KIND_5 is only tested
     * inside reportEventFlags.
     */
    public interface PageKind {
        int KIND_0 = 0x00000_00_00;//未知
        int KIND_1 = 0x00000_00_01;//聊天
        int KIND_2 = 0x00000_00_02;//语音匹配
        int KIND_3 = 0x00000_00_03;//视频匹配
        int KIND_4 = 0x00000_00_04;//直播间
        int KIND_5 = 0x00000_00_05;
    }

    /**
     * Moves the stored code one stage forward and reports that stage for the stored page kind.
     * Example: eventFlags 0x0301 (EVENT_768 from KIND_1) becomes code 0x0500, fires
     * payslxxScylCzsgzDjgm and stores 0x0501; the next call moves 0x0500 to 0x0700, fires
     * payslxxScylCzsgzDjgmXzzf and stores 0x0701. A code missing from the first switch, such as
     * EVENT_256 or EVENT_1792, keeps its value and is reported only if the second switch has a
     * case for it.
     */
    public static void reportEventFlags() {
        try {
            int eventCode;
            // Low byte: the page kind recorded by reportActivityEvent.
            int preEventCode = eventFlags & 0x00_00_FF;
            // Second byte, left in place so it compares directly against the EventCode constants.
            eventCode = eventFlags & 0x00_FF_00;
            // 将记录的事件推进到下一阶段
            switch (eventCode) {
                case EventCode.EVENT_768:
                    eventCode = 0x00_05_00;
                    break;
                case EventCode.EVENT_1024:
                    eventCode = 0x00_06_00;
                    break;
                case EventCode.EVENT_1280:
                    eventCode = 0x00_07_00;
                    break;
                case EventCode.EVENT_1536:
                    eventCode = 0x00_08_00;
                    break;
                case EventCode.EVENT_4864:
                    eventCode = 0x00_14_00;
                    break;
                case EventCode.EVENT_5120:
                    eventCode = 0x00_15_00;
                    break;
                case EventCode.EVENT_8448:
                    eventCode = 0x00_22_00;
                    break;
                case EventCode.EVENT_8704:
                    eventCode = 0x00_23_00;
                    break;
            }

            // Each branch picks the analytics key by page kind; page kinds without a case, such as
            // KIND_0, send nothing.
            switch (eventCode) {
                case EventCode.EVENT_1280:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxScylCzsgzDjgm);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspScylCzsgzDjgm);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspScylCzsgzDjgm);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjScylCzsgzDjgm);
                            break;
                    }
                    break;
                case EventCode.EVENT_1536:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxScylJlqyDjgm);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspScylJlqyDjgm);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspScylJlqyDjgm);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjScylJlqyDjgm);
                            break;
                    }
                    break;
                case EventCode.EVENT_1792:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxScylCzsgzDjgmXzzf);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspScylCzsgzDjgmXzzf);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspScylCzsgzDjgmXzzf);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjScylCzsgzDjgmXzzf);
                            break;
                    }
                    break;
                case EventCode.EVENT_2048:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxScylJlqyDjgmXzzf);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspScylJlqyDjgmXzzf);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspScylJlqyDjgmXzzf);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjScylJlqyDjgmXzzf);
                            break;
                    }
                    break;
                case EventCode.EVENT_5120:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxYebzGdDjgm);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspYebzGdDjgm);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspYebzGdDjgm);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjYebzGdDjgm);
                            break;
                    }
                    break;
                case EventCode.EVENT_5376:
                    switch (preEventCode) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxYebzGdDjgmXzzf);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspYebzGdDjgmXzzf);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspYebzGdDjgmXzzf);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjYebzGdDjgmXzzf);
                            break;
                    }
                    break;
                case EventCode.EVENT_8704:
                    // These two stages report only for KIND_5; any other page kind still advances,
                    // but no event is sent.
                    if (preEventCode == PageKind.KIND_5) {
                        AnalyticsHelper.onEvent(AnalyticsHelper.payScczDjgm);
                    }
                    break;
                case EventCode.EVENT_8960:
                    if (preEventCode == PageKind.KIND_5) {
                        AnalyticsHelper.onEvent(AnalyticsHelper.payScczDjgmXzzf);
                    }
                    break;
            }
            // A zero page kind clears the flags, so a later call has nothing to advance. Otherwise
            // the advanced code replaces the old one, and the page kind is kept for the following
            // stage.
            if (preEventCode != 0) {
                eventFlags = eventCode | preEventCode;
            } else {
                eventFlags = 0;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Classifies context into a page kind, sends the analytics event keyed by eventCode and that
     * kind, then records eventCode|kind so that reportEventFlags can continue from it. Only
     * EVENT_256, 512, 768, 1024, 4352, 4608 and 4864 have events here; any other code sends
     * nothing but is still recorded when the kind is known.
     */
    public static void reportActivityEvent(Context context, int eventCode) {
        try {
            // A non-Activity context returns here and leaves eventFlags untouched, whereas an
            // unclassified Activity clears it below.
            if (!(context instanceof Activity)) {
                return;
            }
            int pageKind = PageKind.KIND_0;
            // A dialog Activity takes the kind of the page under it: the second-to-last entry in
            // the lifecycle manager's name list, compared by simple class name.
            if (context instanceof CommonDialogActivity) {
                ArrayList<String> list = ActivityLifecycleManager.getInstance().getActivityNames();
                // With fewer than two recorded names there is no page to inherit from, so this
                // branch leaves the kind at KIND_0.
                if (list.size() > 1) {
                    String activityName = list.get(list.size() - 2);
                    if (StringUtils2.isNotEmpty(activityName)) {
                        if (activityName.equals(NewChatActivity.class.getSimpleName())) {
                            pageKind = PageKind.KIND_1;
                        } else if (activityName.equals(VideoAudioMatchManager.getAudioMatchActivityClass().getSimpleName())) {
                            pageKind = PageKind.KIND_2;
                        } else if (activityName.equals(VideoAudioMatchManager.getVideoMatchActivityClass().getSimpleName())) {
                            pageKind = PageKind.KIND_3;
                        } else if (activityName.equals(LiveActivityRouter.getInstance().getPlayActivity().getSimpleName()) || activityName.equals(LiveActivityRouter.getInstance().getAnchorActivity().getSimpleName())) {
                            pageKind = PageKind.KIND_4;
                        }
                    }
                }
            }
            // Checks the Activity's own type; when none of these match, the kind from the dialog
            // branch, or KIND_0, is kept.
            if (context instanceof NewChatActivity) {
                pageKind = PageKind.KIND_1;
            } else if (context instanceof BoySearchingActivity || context instanceof AudioMatchActivity) {
                pageKind = PageKind.KIND_2;
            } else if (context instanceof BoyVideoTalkSearchingActivity || context instanceof VideoMatchActivity) {
                pageKind = PageKind.KIND_3;
            } else if (context instanceof PlaybackActivity || context instanceof LivePlayActivity || context instanceof CapStreamingActivity || context instanceof LiveAnchorActivity) {
                pageKind = PageKind.KIND_4;
            }
            // Switches on the full eventCode, so a code with bits outside the second byte matches
            // no case.
            switch (eventCode) {
                case EventCode.EVENT_256:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent256);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent256);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent256);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent256);
                            break;
                    }
                    break;
                case EventCode.EVENT_512:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent512);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent512);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent512);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent512);
                            break;
                    }
                    break;
                case EventCode.EVENT_768:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent768);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent768);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent768);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent768);
                            break;
                    }
                    break;
                case EventCode.EVENT_1024:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent1024);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent1024);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent1024);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent1024);
                            break;
                    }
                    break;
                case EventCode.EVENT_4352:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent4352);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent4352);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent4352);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent4352);
                            break;
                    }
                    break;
                case EventCode.EVENT_4608:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent4608);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent4608);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent4608);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent4608);
                            break;
                    }
                    break;
                case EventCode.EVENT_4864:
                    switch (pageKind) {
                        case PageKind.KIND_1:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payslxxEvent4864);
                            break;
                        case PageKind.KIND_2:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payyyspEvent4864);
                            break;
                        case PageKind.KIND_3:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payspspEvent4864);
                            break;
                        case PageKind.KIND_4:
                            AnalyticsHelper.onEvent(AnalyticsHelper.payzbjEvent4864);
                            break;
                    }
                    break;
            }
            // Example: EVENT_768 from a NewChatActivity stores 0x0300|0x01 = 0x0301 (769). An
            // unclassified Activity resets the flags to 0, so the next reportEventFlags call sends
            // nothing.
            if (pageKind != PageKind.KIND_0) {
                eventFlags = eventCode | pageKind;
            } else {
                eventFlags = 0;
            }
        } catch (Exception ignore) {
        }
    }
}
