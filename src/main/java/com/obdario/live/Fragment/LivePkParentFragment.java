/*
 * Hosts the PK panel: a container sized to two-thirds of the screen where child screens (initiate,
 * setting, not-accept-invitation, record, search) are stacked on top of each other through the
 * child FragmentManager, plus an overlay that shows a user card. Child screens get this fragment
 * through setParentFragment and call back into its show, update and popBackStack methods to move
 * around the panel. roomInfo and initiateResult are read when the screens are built, so they must
 * be set before the view is created to reach the first screen. An activity-level broadcast on the
 * anchorPk action closes any open PK time dialog and forwards the change to the ContentFragment
 * passed in through setContentFragment.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.dialog.PKSettingTimeDialog;

import java.util.HashMap;
import java.util.List;

public class LivePkParentFragment extends BaseFragment {

    private RelativeLayout userCardLayout;
    private FrameLayout contentLayout;
    private PkInitiateResult initiateResult;

    /**
     * Each tag is used as both the fragment tag and the back-stack entry name; findFragmentByTag
     * looks up the setting screen and the user card by these tags.
     */
    private static final String initiateTag = "initiate_tag";
    private static final String searchTag = "search_tag";
    private static final String recordTag = "record_tag";
    private static final String settingTag = "setting_tag";
    private static final String notAcceptInvitationTag = "not_accept_invitation_tag";
    private static final String pkTimeTag = "pk_time_tag";
    private static final String liveUserInfoTag = "live_user_info_tag";

    private LiveRoomInfo roomInfo;
    /**
     * Set in initView, so every show method that checks it does nothing until the view has been
     * created.
     */
    private FragmentManager childFragmentManager;
    private EventCallback userCardListener;
    private PKSettingTimeDialog pkTimeDialog;
    private ContentFragment contentFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated before initView runs because initView looks up its children, and
        // the first child screen is added there.
        View view = inflater.inflate(R.layout.fragment_live_pk_parent, container, false);
        initView(view);
        registerPkReceiver();
        return view;
    }

    private void initView(View view) {
        if (view == null || getContext() == null) {
            return;
        }
        userCardLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
        userCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideUserCard();
            }
        });
        contentLayout = view.findViewById(R.id.content_layout);

        // Multiplying before dividing keeps precision in integer math: a screen height of 2400
        // gives 4800 / 3 = 1600 px.
        int realScreenHeight = CommonUtils.getRealScreenHeight();
        realScreenHeight = 2 * realScreenHeight / 3;
        // A result of 0 (a reported height of 0 or 1) falls back to 320 dp so the panel is never
        // collapsed.
        if (realScreenHeight == 0) {
            realScreenHeight = DensityUtils.dp2px(getContext(), 320);
        }
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = realScreenHeight;
        contentLayout.setLayoutParams(layoutParams);

        // Must be set before showInitiateFragment, which returns early while it is null.
        childFragmentManager = getChildFragmentManager();
        // The initiate screen is the root of the panel; it takes initiateResult and the room id as
        // they are at this moment.
        showInitiateFragment();
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent ==null || getActivity() == null) {
                return;
            }
            if (BroadcastActions.anchorPk.equals(intent.getAction())) {
                // Dismissing the dialog also fires its dismiss listener, which makes the content
                // panel visible again.
                if (pkTimeDialog!=null){
                    pkTimeDialog.dismiss();
                }
                refreshContent();
            }
        }
    };

    private void registerPkReceiver(){
        if (getActivity() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.anchorPk);
        // Registered on the activity, not on this fragment, so it is unregistered against the
        // activity in onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void showInitiateFragment() {
        if (childFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        LivePkInitiateFragment fragment = new LivePkInitiateFragment();
        fragment.setPkResult(initiateResult);
        fragment.setParentFragment(this);
        if (roomInfo!=null){
            fragment.setSource(roomInfo.getRoomid());
        }
        // Screens are added rather than replaced, so earlier screens stay underneath, and popping
        // the back stack reveals the one below.
        transaction.add(R.id.content_layout, fragment, initiateTag).addToBackStack(initiateTag);
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved; if that happens, the change is not restored with the saved state.
        transaction.commitAllowingStateLoss();
    }

    public void showSettingFragment() {
        if (childFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The same slide pair is used for enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations(R.anim.activity_right_to_left, R.anim.activity_left_to_right, R.anim.activity_right_to_left, R.anim.activity_left_to_right);
        LivePkSettingFragment fragment = new LivePkSettingFragment();
        fragment.setParentFragment(this);
        if (roomInfo!=null){
            fragment.setRoomId(roomInfo.getRoomid());
        }
        transaction.add(R.id.content_layout, fragment, settingTag).addToBackStack(settingTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Forwards the new invite setting only if a setting screen is on the stack; otherwise the call
     * does nothing.
     */
    public void updateSettingTime(String setting) {
        if (childFragmentManager == null) {
            return;
        }
        Fragment fragment = childFragmentManager.findFragmentByTag(settingTag);
        if (fragment instanceof LivePkSettingFragment) {
            LivePkSettingFragment settingFragment = (LivePkSettingFragment) fragment;
            settingFragment.updateInviteSetting(setting);
        }
    }

    public void showNotAcceptFragment() {
        if (childFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_right_to_left, R.anim.activity_left_to_right, R.anim.activity_right_to_left, R.anim.activity_left_to_right);
        LivePkSettingNotAcceptInvitationFragment fragment = new LivePkSettingNotAcceptInvitationFragment();
        fragment.setParentFragment(this);
        if (roomInfo!=null){
            fragment.setRoomId(roomInfo.getRoomid());
        }
        transaction.add(R.id.content_layout, fragment, notAcceptInvitationTag).addToBackStack(notAcceptInvitationTag);
        transaction.commitAllowingStateLoss();
    }

    public void showPkTimeDialog(List<LivePkSettingValueListBean> list, String pkTime) {
        if (getContext() == null) {
            return;
        }
        // A new dialog is built on every call and replaces the reference that the broadcast
        // receiver dismisses.
        pkTimeDialog = new PKSettingTimeDialog(getContext());
        pkTimeDialog.setValues(list, pkTime);
        if (roomInfo!=null){
            pkTimeDialog.setRoomId(roomInfo.getRoomid());
        }
        pkTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        pkTimeDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int index, Object result) {
                // The result must be a map that holds both the numeric PK duration and its display
                // text; if either is empty, the selection is dropped.
                if (result instanceof HashMap) {
                    HashMap<String, String> data = (HashMap<String, String>) result;
                    String pkValue = data.get("pk_time");  // PK时长数值
                    String pkTimeText = data.get("live_pk_setting_bean_value_desc_key");  // PK时长文字
                    if (childFragmentManager == null || !StringUtils2.isNotEmpty(pkValue) || !StringUtils2.isNotEmpty(pkTimeText)) {
                        return;
                    }
                    // The chosen time goes to the setting screen found by tag; if that screen has
                    // already been popped, nothing is updated.
                    Fragment fragment = childFragmentManager.findFragmentByTag(settingTag);
                    if (fragment instanceof LivePkSettingFragment) {
                        LivePkSettingFragment settingFragment = (LivePkSettingFragment) fragment;
                        settingFragment.updatePkTime(pkValue, pkTimeText);
                    }
                }

            }

            // Selections that carry only an index are ignored.
            @Override
            public void onSelected(int index) {

            }
        });
        // The panel is hidden while the dialog is up and shown again by the dismiss listener.
        contentLayout.setVisibility(View.GONE);
        pkTimeDialog.show();
    }


    public void showRecordFragment() {
        if (childFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_right_to_left, R.anim.activity_left_to_right, R.anim.activity_right_to_left, R.anim.activity_left_to_right);
        LivePkRecordFragment fragment = new LivePkRecordFragment();
        fragment.setParentFragment(this);
        transaction.add(R.id.content_layout, fragment, recordTag).addToBackStack(recordTag);
        transaction.commitAllowingStateLoss();
    }

    public void showSearchFragment() {
        if (childFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_right_to_left, R.anim.activity_left_to_right, R.anim.activity_right_to_left, R.anim.activity_left_to_right);
        LivePkSearchFragment fragment = new LivePkSearchFragment();
        fragment.setParentFragment(this);
        // The search screen receives the search data only when both the initiate result and its
        // data are present.
        if (initiateResult != null && initiateResult.getData() != null) {
            fragment.setSearchBean(initiateResult.getData().getSearch());
        }
        transaction.add(R.id.content_layout, fragment, searchTag).addToBackStack(searchTag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set to null after it is unregistered, so a second onDestroy cannot
        // unregister it again.
        if (receiver!=null && getActivity()!=null){
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setInitiateResult(PkInitiateResult initiateResult) {
        this.initiateResult = initiateResult;
    }

    public void setUserCardListener(EventCallback listener) {
        this.userCardListener = listener;
    }

    /**
     * Requires roomInfo; without it no card is shown. The viewer role, the room owner id and the
     * room id come from roomInfo, and the tapped userId is passed under two keys.
     */
    public void showUserCard(String userId) {
        if (roomInfo == null) {
            return;
        }
        userCardLayout.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        LiveUserInfoNewFragment liveUserInfoFragment = new LiveUserInfoNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Role", roomInfo.getRole());
        bundle.putString("liveUserId", userId);
        bundle.putString("livePlayerid", roomInfo.getUserid());
        bundle.putString("liveRoomid", roomInfo.getRoomid());
        bundle.putString("otherUserid", userId);
        liveUserInfoFragment.setArguments(bundle);
        if (userCardListener != null) {
            liveUserInfoFragment.setCallback(userCardListener);
        }
        // Only enter and exit animations are given, so popping the card runs no custom animation.
        transaction.setCustomAnimations(R.anim.activity_down_to_up, R.anim.activity_up_to_down);
        // replace into the card container keeps at most one card there, and each call also pushes
        // a back-stack entry named by liveUserInfoTag.
        transaction.replace(R.id.userCardFragment, liveUserInfoFragment, liveUserInfoTag).addToBackStack(liveUserInfoTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns true when a card was found and closed, false when no card was shown. The fragment is
     * removed, the overlay is hidden and the top back-stack entry is popped.
     */
    public boolean hideUserCard() {
        Fragment fragment = childFragmentManager.findFragmentByTag(liveUserInfoTag);
        if (fragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            userCardLayout.setVisibility(View.GONE);
            popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until a ContentFragment has been set.
     */
    public void refreshContent() {
        if (contentFragment!=null){
            contentFragment.onPkStateChanged();
        }
    }

    public void popBackStack(){
        if (childFragmentManager==null){
            return;
        }
        try {
            // popBackStackImmediate runs pending transactions and pops the top entry
            // synchronously; any exception it throws is caught here and not rethrown.
            childFragmentManager.popBackStackImmediate();
        }catch (Exception e){

        }
    }

    public void setContentFragment(ContentFragment fragment){
        contentFragment = fragment;
    }
}
