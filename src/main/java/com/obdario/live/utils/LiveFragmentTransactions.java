/*
 * Opens and closes the live-room overlay panels through fragment transactions on a FragmentManager
 * passed in by the caller. Most show methods set the content fragment's panel state to 1 and put a
 * configured fragment into a container under a fixed tag, which also names its back-stack entry.
 * They then commit, allowing state loss, and hide the room controls. The remove methods look the
 * fragment up by that tag, remove it, set the panel state back to 0 where they do, and show the
 * controls again. Because removal goes by tag, a remove call finds only what a show call stored
 * under the same tag.
 */
package com.obdario.live.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.Fragment.LiveConsumptionFragment;
import com.obdario.live.Fragment.LiveConsumptionRuleFragment;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.user.model.UserInfo;

public class LiveFragmentTransactions {

	/**
	 * Each tag is also the back-stack entry name. LIVE_MENU_TAG serves both the anchor menu and
	 * the audience menu, and GIFT_PK_TAG serves both PK panels, so one remove call handles either
	 * fragment stored under that tag.
	 */
	public static final String LIVE_MENU_TAG = "LiveMenuFragment";
	public static final String GIFT_TAG = "GiftFragment";
	public static final String VIDEO_GIFT_TAG = "VideoGiftFragment_TAG";
	public static final String PK_GIFT_LIST_TAG = "PKGiftListFragment";
	public static final String GIFT_PK_TAG = "GiftPKFragment";
	public static final String LIVE_CONSUMPTION_TAG = "LiveConsumption";//消费等级
	public static final String LIVE_CONSUMPTION_RULE_TAG = "LiveConsumptionRule";//消费规则
	public static final String SET_BEAUTY_CONFIG_TAG = "SetBeautyconfig_TAG";//美颜调节

    public static void showLiveMenu(FragmentManager fm, ContentFragment fragment, LiveMenuFragment liveMenuFragment, int containerId) {
        // The panel state is set even when liveMenuFragment is null; in that case nothing is shown
        // and the controls stay visible.
        fragment.setPanelState(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (liveMenuFragment != null) {
            liveMenuFragment.setContentFragment(fragment);
            transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
            // replace removes whatever the container holds first, and the back-stack entry lets
            // the back key undo the swap.
            transaction.replace(containerId, liveMenuFragment, LIVE_MENU_TAG).addToBackStack(LIVE_MENU_TAG);
            // commitAllowingStateLoss does not throw when called after onSaveInstanceState, but
            // the change is then lost if the saved state is restored.
            transaction.commitAllowingStateLoss();
            fragment.setControlsVisible(false);
        }
    }

    /**
     * 显示礼物列表
     */
    public static void showGiftDialog(FragmentManager fm, ContentFragment contentFragment,int containerId, String roomId, String roomName,
                                      String receiverId, Micinguser micinguser, Micinguser moderatorUser,
                                      String gittlistType,DialogButton dialogButton, String mTag, EventCallback eventCallback) {

        contentFragment.setPanelState(1);
        // The factory decides the gift panel class. Anything that is not a GiftCommonFragment is
        // cast to GiftFragment, so any other type throws ClassCastException.
        Fragment fragment = GiftFragmentFactory.getInstance().createFragment("live");
        // dialogButton and mTag reach only the GiftCommonFragment branch; a GiftFragment never
        // receives them.
        if(fragment instanceof GiftCommonFragment) {
            ((GiftCommonFragment)fragment).setRoomId(roomId);
            ((GiftCommonFragment)fragment).setMsgRoomName(roomName);
            ((GiftCommonFragment)fragment).setReceiverId(receiverId);
            ((GiftCommonFragment)fragment).setContentFragment(contentFragment);
            ((GiftCommonFragment)fragment).setMicUser(micinguser);
            ((GiftCommonFragment)fragment).setConnectingMicUser(moderatorUser);
            ((GiftCommonFragment)fragment).setGiftListType(gittlistType);
            ((GiftCommonFragment)fragment).setButtonGiftDialog(dialogButton);
            ((GiftCommonFragment)fragment).setSourceTag(mTag);
            ((GiftCommonFragment)fragment).setCallback(eventCallback);
        }else {
            ((GiftFragment)fragment).setRoomId(roomId);
            ((GiftFragment)fragment).setRoomName(roomName);
            ((GiftFragment)fragment).setReceiverId(receiverId);
            ((GiftFragment)fragment).setContentFragment(contentFragment);
            ((GiftFragment)fragment).setAnchorUser(micinguser);
            ((GiftFragment)fragment).setViceUser(moderatorUser);
            ((GiftFragment)fragment).setMode(gittlistType);
            ((GiftFragment)fragment).setListener(eventCallback);
        }

        // Storing the panel under GIFT_TAG is what lets removeGiftFragment find it later.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
        transaction.replace(containerId, fragment, GIFT_TAG).addToBackStack(GIFT_TAG);
	    transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**
     * Unlike showGiftDialog, this method neither changes the panel state nor hides the controls.
     * putBoolean unboxes fromVideoChat, so a null value throws NullPointerException.
     */
    public static void showVideoGift(Boolean fromVideoChat, FragmentManager fm, int containerId, String roomId, String roomName, String share_roomid, UserInfo otherUserInfo, UserInfo mUserInfo, String type, EventCallback eventCallback) {
        FragmentTransaction transaction = fm.beginTransaction();
        // The same factory rule applies as in showGiftDialog: the result must be a
        // GiftCommonFragment or a VideoGiftFragment.
        Fragment videoGiftFragment = GiftFragmentFactory.getInstance().createFragment("chat_video");
        if(videoGiftFragment instanceof GiftCommonFragment) {
            ((GiftCommonFragment) videoGiftFragment).setRoomId(roomId);
            ((GiftCommonFragment) videoGiftFragment).setMsgRoomName(roomName);
            ((GiftCommonFragment) videoGiftFragment).setReceiverId(share_roomid);
            ((GiftCommonFragment) videoGiftFragment).setLoginUser(mUserInfo);
            ((GiftCommonFragment) videoGiftFragment).setTargetUser(otherUserInfo);
            ((GiftCommonFragment) videoGiftFragment).setGiftListType(type);
            ((GiftCommonFragment) videoGiftFragment).setFragmentManager(fm);
            ((GiftCommonFragment) videoGiftFragment).setCallback(eventCallback);
        }else {
            ((VideoGiftFragment) videoGiftFragment).setRoomId(roomId);
            ((VideoGiftFragment) videoGiftFragment).setRoomName(roomName);
            ((VideoGiftFragment) videoGiftFragment).setReceiverId(share_roomid);
            ((VideoGiftFragment) videoGiftFragment).setOtherUserInfo(otherUserInfo);
            ((VideoGiftFragment) videoGiftFragment).setMyUserInfo(mUserInfo);
            ((VideoGiftFragment) videoGiftFragment).setGiftListType(type);
            ((VideoGiftFragment) videoGiftFragment).setFragmentManager(fm);
            ((VideoGiftFragment) videoGiftFragment).setEventCallback(eventCallback);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromVideoChat", fromVideoChat);
        // The arguments are set on the new fragment before the transaction commits, while it is
        // still unattached.
        videoGiftFragment.setArguments(bundle);

        transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
        transaction.replace(containerId, videoGiftFragment, VIDEO_GIFT_TAG).addToBackStack(VIDEO_GIFT_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 删除礼物列表
     */
    public static void removeGiftFragment(FragmentManager fm, ContentFragment contentFragment) {
        // The lookup returns null when the gift panel was never shown or was already removed;
        // panel state and controls are then left alone.
        Fragment giftFragment = fm.findFragmentByTag(GIFT_TAG);
        if (giftFragment != null) {

            FragmentTransaction transaction = fm.beginTransaction();
            // popBackStack pops the top back-stack entry, which is the gift entry when the gift
            // panel was the last one shown. It is queued rather than run at once, and it goes
            // through alongside the explicit remove committed below.
            fm.popBackStack();
            transaction.remove(giftFragment);

            transaction.commitAllowingStateLoss();
            contentFragment.setPanelState(0);
            contentFragment.setControlsVisible(true);
        }
    }

    /**
     * 显示消费等级
     */
    public static void showConsumption(FragmentManager fm, ContentFragment contentFragment, LiveRoomInfo.ConsumeTipsBean consume_tips, int containerId) {
        // A null tips object returns before the panel state is touched, so nothing changes on
        // screen.
        if (consume_tips == null) return;
        contentFragment.setPanelState(1);
		FragmentTransaction transaction = fm.beginTransaction();
		LiveConsumptionFragment liveConsumption = new LiveConsumptionFragment();
		liveConsumption.setConsumeTips(consume_tips);
		liveConsumption.setContentFragment(contentFragment);
		// No custom animations are set, so this panel appears without the slide used by the menu
		// and gift panels.
		transaction.replace(containerId, liveConsumption, LIVE_CONSUMPTION_TAG).addToBackStack(LIVE_CONSUMPTION_TAG);
	    transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**
     * 删除消费等级
     */
    public static void removeConsumption(FragmentManager fm, ContentFragment contentFragment) {
        Fragment fragment = fm.findFragmentByTag(LIVE_CONSUMPTION_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // Only the fragment is removed; unlike removeGiftFragment, the back stack is not
            // popped.
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            contentFragment.setPanelState(0);
            contentFragment.setControlsVisible(true);
        }
    }

	/**
     * 显示消费规则
     */
    public static void showConsumptionRule(FragmentManager fm, ContentFragment contentFragment, LiveRoomInfo.ConsumeTipsBean consume_tips, int containerId) {
        if (consume_tips == null) return;
        contentFragment.setPanelState(1);
		FragmentTransaction transaction = fm.beginTransaction();
		LiveConsumptionRuleFragment consumptionRule = new LiveConsumptionRuleFragment();
		consumptionRule.setConsumeTips(consume_tips);
        consumptionRule.setContentFragment(contentFragment);
		transaction.replace(containerId, consumptionRule, LIVE_CONSUMPTION_RULE_TAG).addToBackStack(LIVE_CONSUMPTION_RULE_TAG);
	    transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**
     * 删除消费规则
     */
    public static void removeConsumptionRule(FragmentManager fm, ContentFragment contentFragment) {
        // The only remove method in this class that accepts a null FragmentManager.
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(LIVE_CONSUMPTION_RULE_TAG);
            if (fragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                contentFragment.setPanelState(0);
                contentFragment.setControlsVisible(true);
            }
        }
    }

    /**
     * 删除菜单
     */
    public static void removeLiveMenu(FragmentManager fm, ContentFragment contentFragment) {
        Fragment fragment = fm.findFragmentByTag(LIVE_MENU_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            contentFragment.setPanelState(0);
            contentFragment.setControlsVisible(true);
        }
    }

    /**
     * 显示pk
     */
    public static void showPkParent(FragmentManager fm, ContentFragment contentFragment, LiveRoomInfo roomInfo, PkInitiateResult pkInitiateResult, EventCallback eventCallback) {
        // Whatever container the caller uses elsewhere, this panel always goes into the fixed gift
        // container.
        contentFragment.setPanelState(1);
        FragmentTransaction transaction = fm.beginTransaction();
        LivePkParentFragment pkParentFragment = new LivePkParentFragment();
        pkParentFragment.setInitiateResult(pkInitiateResult);
        pkParentFragment.setRoomInfo(roomInfo);
        pkParentFragment.setContentFragment(contentFragment);
        pkParentFragment.setUserCardListener(eventCallback);
        // add rather than replace: the PK panel stacks over whatever already sits in the gift
        // container.
        transaction.add(R.id.fl_live_gift_container, pkParentFragment, GIFT_PK_TAG).addToBackStack(GIFT_PK_TAG);
        transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**
     * 删除一起玩礼物列表
     */
    public static void removePkGiftList(FragmentManager fm, ContentFragment contentFragment) {
        // This remove leaves the panel state as it is and only shows the controls again.
        Fragment fragment = fm.findFragmentByTag(PK_GIFT_LIST_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            contentFragment.setControlsVisible(true);
        }
    }

    /**
     * 显示一起玩
     */
    public static void showGiftPk(FragmentManager fm, ContentFragment contentFragment, LiveRoomInfo liveRoomInfo,EventCallback eventCallback, String roomId, LiveUsersEntity gridEntity, PKGiftEntity pkGiftEntity, String di_PK) {
        contentFragment.setPanelState(1);
        FragmentTransaction transaction = fm.beginTransaction();
        GiftPKFragment giftPKFragment = new GiftPKFragment();
        giftPKFragment.setRoomInfo(liveRoomInfo);
        giftPKFragment.setActionListener(eventCallback);
        giftPKFragment.setRoomId(roomId);
        giftPKFragment.setViceAnchor(gridEntity);
        giftPKFragment.setPkGift(pkGiftEntity);
        giftPKFragment.setPkTime(di_PK);
        // Uses the same tag and the same fixed container as showPkParent, so removeGiftPk and
        // removeGiftPkParent both find it.
        transaction.add(R.id.fl_live_gift_container, giftPKFragment, GIFT_PK_TAG).addToBackStack(GIFT_PK_TAG);
        transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**
     * 删除一起玩
     */
    public static void removeGiftPk(FragmentManager fm, ContentFragment contentFragment) {
        Fragment fragment = fm.findFragmentByTag(GIFT_PK_TAG);
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            contentFragment.setPanelState(0);
            contentFragment.setControlsVisible(true);
        }
    }

    /**
     * Pops the back stack only when the tagged fragment is the PK parent panel; a GiftPKFragment
     * is only removed. Any exception is swallowed, and if it comes before the state updates, the
     * panel state and controls stay unchanged.
     */
    public static void removeGiftPkParent(FragmentManager fm, ContentFragment contentFragment) {

        Fragment fragment = fm.findFragmentByTag(GIFT_PK_TAG);
        if (fragment != null) {
            try {
                FragmentTransaction transaction = fm.beginTransaction();
                if (fragment instanceof LivePkParentFragment) {
                    fm.popBackStack();
                }
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                contentFragment.setPanelState(0);
                contentFragment.setControlsVisible(true);
            } catch (Exception e) {
            }
        }
    }

    /**********************************          美颜          ****************************************/

    /**
     * 显示美颜设置
     */
    public static void showBeautyConfig(FragmentManager fm, ContentFragment contentFragment, int live_tag, EventCallback eventCallback) {
        // The container comes from live_tag rather than a fixed id. The panel state is not touched
        // here, and contentFragment may be null.
        FragmentTransaction transaction = fm.beginTransaction();
        LiveBeautyConfigFragment beautyConfig = new LiveBeautyConfigFragment();
        beautyConfig.setEventCallback(eventCallback);
        beautyConfig.setFragmentManager(fm);
        // removeBeautyConfig pops this back-stack entry before it removes the fragment.
        transaction.add(live_tag, beautyConfig, SET_BEAUTY_CONFIG_TAG).addToBackStack(SET_BEAUTY_CONFIG_TAG);
        transaction.commitAllowingStateLoss();
        if (contentFragment != null) {
            contentFragment.setControlsVisible(false);
        }
    }

    /**
     * 删除美颜设置
     */
    public static void removeBeautyConfig(FragmentManager fm, ContentFragment contentFragment) {
        Fragment fragment = fm.findFragmentByTag(SET_BEAUTY_CONFIG_TAG);
        if (fragment != null) {
            // popBackStackImmediate with a null name and no flags pops only the top entry, and
            // does so synchronously, before the explicit remove below is committed.
            fm.popBackStackImmediate(null, 0);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            if (contentFragment != null) {
                contentFragment.setControlsVisible(true);
            }
        }
    }

    /**
     * 显示直播分享
     */
    public static void showScreenShare(FragmentManager fm, ContentFragment contentFragment, String mVideoPath, int mRecordTime, String share_roomid, LiveRoomInfo liveRoomInfo) {
        FragmentTransaction transaction = fm.beginTransaction();
        LiveScreenShareFragment giftFragment = new LiveScreenShareFragment();
        //为Fragment设置参数
        Bundle bundle = new Bundle();
        bundle.putString("mVideoPath", mVideoPath);
        bundle.putInt("mRecordTime", mRecordTime);
        bundle.putString("share_roomid", share_roomid);
        // Missing room info or an empty value falls back to an empty string for both the nickname
        // and the anchor id.
        bundle.putString("nickName", liveRoomInfo != null && StringUtils2.isNotEmptyValue(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() :"");
        bundle.putString("anchorId", liveRoomInfo != null && StringUtils2.isNotEmptyValue(liveRoomInfo.getUserid()) ? liveRoomInfo.getUserid() : "");
        giftFragment.setArguments(bundle);
        // contentFragment must not be null here, because its recordView field is read directly.
        giftFragment.setRecordView(contentFragment.recordView);
        transaction.replace(R.id.fl_live_screen_show, giftFragment, "fl_live_screen_show").addToBackStack(
                "fl_live_screen_show");
        transaction.commitAllowingStateLoss();
        contentFragment.setControlsVisible(false);
    }

    /**********************************          观众端          ****************************************/

    /**
     * 显示观众端
     */
    public static void showAudienceMenu(FragmentManager fm, ContentFragment contentFragment, LiveMenuAudienceFragment audienceMenuaudienceMenu, int containerId) {
        // Follows the same steps as showLiveMenu for the audience side. The menu is stored under
        // LIVE_MENU_TAG, so removeLiveMenu closes it too.
        contentFragment.setPanelState(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (audienceMenuaudienceMenu != null) {
            audienceMenuaudienceMenu.setContentFragment(contentFragment);
            transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
            transaction.replace(containerId, audienceMenuaudienceMenu, LIVE_MENU_TAG).addToBackStack(LIVE_MENU_TAG);
            transaction.commitAllowingStateLoss();
            contentFragment.setControlsVisible(false);
        }
    }
}
