/*
 * Lazily creates one shared instance and offers two fetchers. Each builds an https URL on the
 * "sys." host of the domain that ApiRequests reports, then runs a GET through a fresh HttpJarNet
 * and returns its RequestCallBackInfo.
 */
package com.dorrerel.http;

import android.content.Context;

import com.obdario.api.request.ApiRequests;

/**
 * Title: 远程接口通讯业务类
 *
 */

public class HttpJarInterface {

	public static HttpJarInterface INSTANCE;
	
	/**
	 * 初始化
	 */
	public static HttpJarInterface getInstance(Context context) {
		if(INSTANCE == null) {
			INSTANCE = new HttpJarInterface();
		}
		
		return INSTANCE;
	}
	
	/**
	 * 取得语音适配配置
	 */
	public HttpJarNet.RequestCallBackInfo getVoiceAdapter() {
		String voiceUrl="https://sys."+ApiRequests.getDomain()+"/gkconfig.php";
		return new HttpJarNet().runGetHttp(voiceUrl);
	}
	
	/**
	 * 取得VoIP服务列表
	 */
	public HttpJarNet.RequestCallBackInfo getVoipList() {
		String voipUrl="https://sys."+ApiRequests.getDomain()+"/sipserv.php";
		return new HttpJarNet().runGetHttp(voipUrl);
	}
	
}
