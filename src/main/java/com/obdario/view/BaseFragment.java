/*
 * Fragment base that adds toast helpers and the same speaker and call-audio routing as the
 * activity base. Its lifecycle overrides only forward to BaseCommonFragment. The audio methods get
 * AudioManager from ApplicationBase.instance rather than from the activity. The toast helpers
 * return without showing anything while the fragment is detached, and use ToastUtil's bottom toast
 * when ApplicationBase.hasStatusBar is set.
 */
package com.obdario.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.ToastUtil;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

public class BaseFragment extends BaseCommonFragment {
	
    public BaseFragment() {
    	
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
 
    @Override
    public void onStart() {
        super.onStart(); 
    }

    @Override
    public void onResume() {
        super.onResume(); 
    }
    @Override
    public void onPause() {
        super.onPause(); 
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Same loop as in the activity: shows the toast cycle times, one second apart, on a background
     * thread, then cancels it.
     */
    private void showToastRepeatedly(final Toast toast, final int cycle){
		new Thread(new Runnable() {
			int index = 0;
			@Override
			public void run() {
				while (index < cycle) {
					toast.show();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					index++;
				}
				toast.cancel();
			}
		}).start();
	}

    /**
     * A detached fragment (null activity) shows nothing.
     */
    public void showToastRes(int resId){
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
		if (ApplicationBase.hasStatusBar) {
			ToastUtil.getInstance().showBottomToast(activity, resId);
		}else{
			Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same rules as the activity version: a wired headset forces all three speaker switches off;
	 * otherwise true turns them on, and false only puts AudioManager in call mode.
	 */
	public void setSpeakerMode(boolean status){
    	boolean hasWiredHeadset = SoundManager.getInstance().isWiredHeadsetOn();
    	if(hasWiredHeadset){
    		DorrerelInterface.setSpeakerOn(false);
    		MyAudioMng.setSpeakerOn(false);
    		setSpeakerOff();
    	}else{
    		if(status){
    			DorrerelInterface.setSpeakerOn(true);
    			MyAudioMng.setSpeakerOn(true);
    			setSpeakerOn();
    		} else{
    			setCallAudioMode();
    		}
    	}
    }
    
    public void showToast(String info){
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

		if (ApplicationBase.hasStatusBar) {
			ToastUtil.getInstance().showBottomToast(activity, info);
		}else{
			Toast.makeText( activity, info, Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * Fetched lazily from the application context and shared by the three speaker methods.
     */
    private AudioManager audioManager = null;
    /**
     * 免提开设置 免提关设置
     */
    public void setSpeakerOff(){
		if(audioManager == null)
    		audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setSpeakerphoneOn(false);
	}
    
    /**
     * MODE_IN_COMMUNICATION from API 11 on, MODE_IN_CALL below; the speaker is off in both.
     */
    public void setCallAudioMode(){
    	if(audioManager == null)
    		audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setSpeakerphoneOn(false);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
    		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    	}
    	else
    	{
    		audioManager.setMode(AudioManager.MODE_IN_CALL);
    	}
    }
    
    /**
     * Normal mode is restored before the speaker is turned on.
     */
    public void setSpeakerOn(){
    	if(audioManager == null)
    		audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);

    	audioManager.setMode(AudioManager.MODE_NORMAL);
    	audioManager.setSpeakerphoneOn(true); 
    }
    
    /**
     * Calls getActivity() without a null check, so the fragment must be attached. It reads and
     * writes the same "FirstPlay" key as BaseActivity.showEarpieceTipOnce.
     */
    public boolean showEarpieceTipOnce(){
		if(!SharePreferenceHelp.getInstance(getActivity().getApplicationContext())
				.getBooleanValue("FirstPlay")){
			Toast toast = DialogToast.createToast(getActivity().getApplicationContext(), 
					"手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			showToastRepeatedly(toast, 5);
			
			SharePreferenceHelp.getInstance(getActivity().getApplicationContext())
				.setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	} 
    
}
