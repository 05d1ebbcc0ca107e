/*
 * Base fragment that adds itself to the shared chat listener list when created and removes itself
 * on detach. It gives subclasses empty chat callbacks to override and the logged-in user id read
 * from shared preferences.
 */
package com.obdario.live.streaming.Fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseContentFragment extends Fragment implements ChatCallbackRegistry.ChatEventListener {

    /**
     * Stays empty until onCreate reads the stored id.
     */
    protected String userId = "";// 用户id

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding here pairs with removal in onDetach; without that removal the shared list would
        // keep the fragment after it is gone.
        ChatCallbackRegistry.listeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ChatCallbackRegistry.listeners.remove(this);
    }

    @Override
    public void onChatMessage(ChatMessage chatResponse) {

    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    @Override
    public void onRoomEvent(String room, String msg) {

    }


    @Override
    public void onMessageStatus(String fromName, String userId, String fromUid, int code, int cmd, String errorMessage) {

    }

    @Override
    public void onReadMessage(String fromUser) {

    }
}
