/*
 * Keeps a sticky background service that logs into SIP. On creation it registers a receiver for
 * the login-again broadcast and starts worker threads that fetch the voice adapter and check VoIP
 * info. Above API N_MR1 it also creates a low-importance notification channel and enters the
 * foreground. Every login path ends in loginSip, which hands off to the SipManager singleton, so
 * the startup check and the receiver may each reach it from separate threads. On destroy the
 * receiver is unregistered, and the service starts itself again while
 * DorrerelInterface.checkCommonService() returns true.
 */
package com.dorrerel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.obdario.broadcast.BroadcastActions;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.GetVoipBiz;
import com.calmevik.sip.SipManager;
import com.zq.ms.R;

/**
 * 后台服务：接收广播并检查、登录sip
 */
public class CommonService extends Service {

	Object isLogining = false;
	/**
	 * Public static marker set to "2" when onCreate runs; nothing in this class resets it.
	 */
	public static String startServiceState = "0";
	SharePreferenceHelp help = SharePreferenceHelp
			.getInstance(CommonService.this);// 文件帮助类
	/**
	 * The check runs off the main thread. Login starts only when checkVoipInfo returns true and
	 * SipManager.isLoginSipNow is false, so a login already in progress is not started a second
	 * time from here.
	 */
	public void checkLoginSip() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isloginSip = new GetVoipBiz().checkVoipInfo();
				
					if(isloginSip&&!SipManager.isLoginSipNow){
						loginSip();//登录sip 					
					}
			}
		}).start();
	}
	
	/**
	 * 登录sip的广播接收器
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only loginSipAgain is acted on, matching the single action in registerBoardCast's
			// filter. Unlike checkLoginSip, this path skips the isLoginSipNow test. The login gets
			// its own thread because onReceive runs on the main thread.
			if (BroadcastActions.loginSipAgain.equals(intent
					.getAction())) {
				AppLogs.printLog("loginSip","DORREREL_LOGIN_SIP_WEIHUAJAR_ACTION");	
				Logger2.log("CommonService", "SIP登录","broadcastReceiver 接收到指令 ，起线程登录sip");
				new Thread(new Runnable() {
					@Override
					public void run() {
						loginSip();
					}
				}).start();
				
			}

			
		}
	};
	

	/**
	 * 获取声音适配库
	 */
	public void getVoiceAdapter() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				new GetVoipBiz().getVoiceAdapter();
				
			}
		}).start();
		
	}

	public void loginSip() {
		AppLogs.printLog("loginSip","service执行登录sip："); 
		Logger2.log("CommonService", "SIP登录","service执行登录sip："); 
		
		SipManager.getInstance().loginSip();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogs.printLog("pjsua","service已经onStart："); 
		// START_STICKY has the system recreate the service after it is killed, possibly with a
		// null intent, which this method ignores.
		return START_STICKY;
	}

	/**
	 * 程序创建时，注册广播并检查sip登录
	 */
	@Override
	public void onCreate() {
		
		AppLogs.printLog("pjsua","service执行oncreate：");
		
		startServiceState = "2";
		// 注册广播
		registerBoardCast();

		// Both calls start their own threads, so the adapter fetch and the SIP check run
		// concurrently and onCreate returns without waiting for either.
		getVoiceAdapter();
		// 后台检查sip信息并登录sip
		checkLoginSip();

		// From API 26 a service started through startForegroundService, as restartService does,
		// must call startForeground, and that notification needs a channel. That is why both
		// methods share this version test.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel mChannel = new NotificationChannel("common_service", "后台服务", NotificationManager.IMPORTANCE_LOW);
			if (mManager != null) {
				mManager.createNotificationChannel(mChannel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "common_service");
					builder.setContentTitle("陌生运行中").setContentText("")
					.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_logo80))
					.setWhen(System.currentTimeMillis())
					.setPriority(Notification.PRIORITY_MIN)
					.setSmallIcon(R.drawable.ms_notice_logo)
					.setAutoCancel(true); ;

			startForeground(8888, builder.build());
		}

		super.onCreate();
	}

	/**
	 * 程序销毁，销毁广播
	 */
	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate. unregisterReceiver throws
		// IllegalArgumentException if the receiver is not registered.
		unregisterReceiver(broadcastReceiver);
		// Restarts itself on destroy only while DorrerelInterface.checkCommonService() returns true.
		if(DorrerelInterface.checkCommonService()){
			restartService();
		}
		super.onDestroy();
	}

	public void registerBoardCast() {// 注册广播

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.loginSipAgain);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
		ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		
	}

	/**
	 * 重启服务
	 */
	public void restartService() {
		
		Intent i = new Intent();
		i.setClass(CommonService.this, CommonService.class);
		// On newer versions the restart goes through startForegroundService, which obliges the new
		// instance to call startForeground. onCreate does that under the same condition.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			startForegroundService(i);
		}else{
			startService(i);//启动服务
		}
		
		
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
