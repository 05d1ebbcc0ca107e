/*
 * Chooses the gift panel fragment and the combo display time for a source tag, and decides whether
 * a gift sent during a call should be blocked by a low-balance dialog. For private chat, chat
 * room, video call and live, a page-style value of "2" from ApplicationBase.getAfterBean() selects
 * the shared GiftCommonFragment; otherwise each source gets its own fragment. The guard, gift
 * wall, love home, imprint and cp sources always use the shared one. A single lazily created
 * instance is used, and its enabled flag is only stored and returned here.
 */
package com.obdario.gift.factory;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obdario.common.util.StringUtils2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.gift.constant.GiftSource;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;

/**
 * 按来源创建礼物面板Fragment
 */
public class GiftFragmentFactory {
    /**
     * Volatile so that a thread which sees this non-null in the double-checked getInstance also
     * sees the fully constructed object.
     */
    private static volatile GiftFragmentFactory instance;
    /**
     * Starts false; nothing in this class reads it besides isEnabled.
     */
    private boolean enabled;

    private GiftFragmentFactory() {
        enabled = false;
    }

    public static GiftFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (GiftFragmentFactory.class) {
                if (instance == null) {
                    instance = new GiftFragmentFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a source outside these cases; a null source throws NullPointerException,
     * because a switch on a String calls hashCode.
     */
    public Fragment createFragment(String source) {
        Fragment fragment = null;
        switch (source) {
            case GiftSource.NEW_CHAT:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())) {
                    fragment = new GiftCommonFragment(source);
                } else {
                    fragment = new GiftNewChatFragment();
                }
                break;
            case GiftSource.CHAT_ROOM:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())) {
                    fragment = new GiftCommonFragment(source);
                } else {
                    fragment = new GiftChatRoomFragment();
                }
                break;
            case GiftSource.CHAT_VIDEO:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())) {
                    fragment = new GiftCommonFragment(source);
                } else {
                    fragment = new VideoGiftFragment();
                }
                break;
            case GiftSource.LIVE:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())) {
                    fragment = new GiftCommonFragment(source);
                } else {
                    fragment = new GiftFragment();
                }
                break;
            case GiftSource.GUARD_DETAILS:
            case GiftSource.GUARD_LIST:
            case GiftSource.GIFT_WALL:
            case GiftSource.LOVE_HOME:
            case GiftSource.INTIMATE_IMPRINT:
            case GiftSource.CP:
                fragment = new GiftCommonFragment(source);
                break;
        }
        return fragment;
    }

    /**
     * 各个来源的礼物连击显示时长
     *
     * @param source 入参
     * @return int 对应来源的礼物总显时长
     */
    public int getComboDuration(String source){
        // The configured combo time is in seconds and is scaled to milliseconds with truncation:
        // "3.5" gives 3500 and "2.0004" gives 2000.
        int duration = (int)(StringUtil.parseFloat(ApplicationBase.getAfterBean().getShow_gift_combo_time()) * 1000);
        // A zero or negative result, such as from "0", falls back to 9900 ms.
        if (duration <= 0) {
            duration = 9900;
        }
        switch (source) {
            case GiftSource.NEW_CHAT:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat())) {
                    return duration;
                }
            case GiftSource.CHAT_ROOM:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat())) {
                    return duration;
                }
            case GiftSource.CHAT_VIDEO:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getVideo_call())) {
                    return duration;
                }
            case GiftSource.LIVE:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat())) {
                    return duration;
                }
            case GiftSource.LOVE_HOME:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLove_home())) {
                    return duration;
                }
            case GiftSource.INTIMATE_IMPRINT:
                if (ApplicationBase.getAfterBean().getGiftPageStyle() != null && "2".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getIntimate_imprint())) {
                    return duration;
                }
        }
        // Reached when no page-style flag checked above is "2", and for sources with no case here,
        // such as the guard or gift wall tags.
        return 20000;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean checkBalanceAndWarn(Context context, Gift gift, String giftNum, String momoid){
        // Returns false without checking anything unless a gift and a context are given and an
        // audio or video call is active.
        if(gift != null && context != null){
            if(CommonUtils.isAudioCallActive() || CommonUtils.isInVideoCall()){
                double callCost = 0;
                double balance;
                // A non-blank momoid is parsed as the balance; otherwise the stored "goldcoin"
                // value is used, defaulting to "0".
                if(StringUtils2.isBlank(momoid)){
                    balance = StringUtil.parseDouble(PrefsStore.getString("goldcoin","0"));
                }else{
                    balance = StringUtil.parseDouble(momoid);
                }
                if(StringUtils2.isNotEmpty(AudioChatService.callDuration)){
                    int audioPrice = StringUtil.parseInt(AudioChatService.callDuration);
                    // A non-positive rate skips the check, so the gift is allowed.
                    if(audioPrice > 0){
                        // Call cost bills each started minute at the rate parsed from
                        // AudioChatService.callDuration: 130 elapsed seconds at rate 10 gives
                        // ceil(2.17) = 3 minutes, so 30.
                        callCost = Math.ceil(DateUtil2.elapsedSeconds / 60.0) * audioPrice;
                        // With a balance of 100 and a call cost of 30, a gift priced 20 sent 4
                        // times needs 80; since 70 < 80, the dialog opens and the method returns
                        // true.
                        if((balance -  callCost) < (StringUtil.parseDouble(gift.getPrice()) * StringUtil.parseInt(giftNum))){
                            Intent intent=new Intent(context, CommonDialogActivity.class);
                            // Android requires this flag to start an activity from a Context that
                            // is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
