/*
 * Base activity for chat screens. In onCreate it adds itself to the static ChatCallbackRegistry
 * listener list and records the logged-in user id, and in onDestroy it removes itself from that
 * list. Its chat event callbacks do nothing here, so subclasses override only the ones they need.
 * Short toasts are shown through ToastUtil at the bottom when ApplicationBase.hasStatusBar is set,
 * and as centered system toasts otherwise. Fragments are added and looked up by tag through a
 * fragment manager that is fetched lazily if onCreate has not yet set it.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewChatBaseActivity extends BaseFragmentActivity implements ChatCallbackRegistry.ChatEventListener {

    protected FragmentManager fragmentManager;
    /**
     * Shared by every screen: QuickMessageListActivity reads it to put a chosen text into the
     * reply box. The finish of any instance of this class sets it to null.
     */
    public static NewChatActivity currentChat;

    /**
     * Does nothing when no fragment carries the tag; otherwise it makes that fragment visible
     * again.
     */
    private void showFragmentByTag(String fragmentTag) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        BaseCommonFragment prevFragment = (BaseCommonFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (prevFragment != null) {
            showFragment(prevFragment);
        }
    }

    /**
     * Relies on fragmentManager already being set, because this method does not fetch it itself.
     */
    protected void showFragment(BaseCommonFragment prevFragment) {
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.show(prevFragment);
        // commitAllowingStateLoss lets the transaction commit after the state has been saved
        // without throwing, but the change can be lost if the activity is later restored.
        tran.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        currentChat = null;
    }

    /**
     * True from onResume until onStop, so it tells whether the screen is in the foreground.
     */
    protected boolean resumed3;
    protected String loginUserid = "";
    /** The logged-in user id, as ChatActivity names it; set with loginUserid in onCreate. */
    protected String currentUserId = "";

    /**
     * The user id comes from the shared preference key "userid", not from loginUserid, and the DAO
     * returned is the one for that user.
     */
    public ChatMessageDao removeGiftViews() {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        return ChatMessageDao.getInstance(userId);
    }

    /** removeGiftViews under the name ChatActivity uses. */
    public ChatMessageDao showList() {
        return removeGiftViews();
    }

    @Override
    public void showToast3(int stringRes) {
        // The same branch is used by showToast2: with a status bar the toast goes through
        // ToastUtil at the bottom, and without one it is a short toast centered on screen.
        if (ApplicationBase.hasStatusBar) {
            ToastUtil.getInstance().showBottomToast(this, stringRes);
        } else {
            Toast toast = Toast.makeText(this, stringRes, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 显示长吐司
     */

    public void showLongToast(int stringRes) {
        Toast toast = Toast.makeText(this, stringRes, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showToast2(String message) {
        if (ApplicationBase.hasStatusBar) {
            ToastUtil.getInstance().showBottomToast(this, message);
        } else {
            Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Empty default so subclasses need not implement every registry callback.
     */
    @Override
    public void onMessageReceived(ChatMessage message) {

    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onSystemMessage(String message, String from) {
    }

    @Override
    public void onMessageStatus(String tag, String fromid, String mid, int status, int type, String errmsg) {

    }

    @Override
    public void onReadMessage(String uid) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry list is static, so the matching remove in onDestroy is needed or the list
        // would keep this activity alive.
        ChatCallbackRegistry.listeners.add(this);
        loginUserid = UserSession.getInstance().getUserId();
        currentUserId = loginUserid;
        fragmentManager = getSupportFragmentManager();
        AppLogs.logWarningWithTag("Morgan", "loginUserid " + loginUserid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatCallbackRegistry.listeners.remove(this);
    }

    @Override
    protected void onResume() {
        resumed3 = true;
        // Runs before super.onResume, so the login setup happens before the subclass's resume
        // work.
        CommonUtils.initLoginOnce((Context) this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        resumed3 = false;
        // When the feature check passes, stopping this screen clears needInitDorrerel and sends a
        // broadcast.
        if (DeviceInfoUtils.isFeatureEnabled(this)) {
            ApplicationBase.needInitDorrerel = false;
            BroadcastSender.sendContextBroadcast(this);
        }
        super.onStop();
    }

    /**
     * Returns null when no fragment has the tag; a fragment of another type under the tag makes
     * the cast throw ClassCastException.
     */
    protected BaseCommonFragment findFragmentByTag(String tag) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        return (BaseCommonFragment) fragmentManager.findFragmentByTag(tag);
    }

    /**
     * 显示长吐司
     */
    public void showLongToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 添加Fragment
     */
    protected void addFragment(BaseCommonFragment fragment, int resId) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction(); //開啟Transaction
        // The fragment's own tag is used both as the transaction tag and as the back stack name,
        // so findFragmentByTag can find it later and the back stack entry can be popped by that
        // name.
        transaction.add(resId, fragment, fragment.getFragmentTag());
        transaction.addToBackStack(fragment.getFragmentTag());
        transaction.commitAllowingStateLoss();
    }
}
