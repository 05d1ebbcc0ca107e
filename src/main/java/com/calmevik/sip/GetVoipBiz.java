/*
 * Supplies the SIP server list and the voice adapter parameters fetched over HTTP, caching both in
 * shared preferences. getVoipList stores the raw response under "voipList" only when it parses to
 * a non-empty list. On any failure it falls back to parseVoipList, which reads that cache or, when
 * the cache is empty, builds two default servers from host names picked at random and resolved by
 * DNS. getVoiceAdapter stores a changed adapter object and notifies SipManager.
 */
package com.calmevik.sip;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.HttpJarInterface;
import com.dorrerel.http.HttpJarNet;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.parseJson.ParseVoipList;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器列表业务处理
 * 
 */
public class GetVoipBiz {

	/**
	 * 根据域名获取ip地址，解析失败时返回空字符串
	 */
	public static String getHostAdress(String serverIP) {
		// Blocking DNS lookup; a name that cannot be resolved yields "", which getDefaultServerIp
		// treats as empty and replaces.
		InetAddress inetaddress;
		try {
			inetaddress = InetAddress.getByName(serverIP);
		} catch (UnknownHostException e) {
			return "";
		}
		return inetaddress.getHostAddress();
	}

	/**
	 * 随机获取一个服务器域名
	 */
	public static String getRandromNum() {
		String[] strs = { "ms1.voip-a.example", "ms1.voip-b.example", "ms1.voip-c.example", "ms1.voip-d.example",
				"ms1.voip-e.example", "ms2.voip-a.example", "ms2.voip-b.example", "ms2.voip-c.example",
				"ms2.voip-d.example", "ms2.voip-e.example" };
		// Picks one of the ten names uniformly at random, so two calls can return the same name.
		Random rand = new Random();
		int num = rand.nextInt(strs.length);
		return strs[num];
	}

	/**
	 * 是否有缓存服务器列表
	 * 
	 * @return true/false
	 */
	public boolean checkVoipInfo() {
		String voipList = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("voipList");
		return StringUtil.stringEmpty(voipList) ? false : true;
	}

	/**
	 * 获取服务器默认地址
	 * 
	 * @param flag 1:tcp 其他:udp
	 */
	public List<SipServerInfo> getDefaultServerIp(int flag) {
		List<SipServerInfo> serverList = new ArrayList<SipServerInfo>();
		// The two picks are independent, so both entries may point to the same host; each failed
		// lookup falls back to its own fixed address.
		String server1 = getHostAdress(getRandromNum());
		String server2 = getHostAdress(getRandromNum());
		if (StringUtil.stringEmpty(server1))
			server1 = "203.0.113.10";
		if (StringUtil.stringEmpty(server2))
			server2 = "203.0.113.11";
		// Every entry uses port 5066 and false as the last constructor argument; only the
		// transport string depends on flag.
		if (flag == 1) {
			serverList.add(new SipServerInfo(server1, "5066", "tcp", false));
			serverList.add(new SipServerInfo(server2, "5066", "tcp", false));
		} else {
			serverList.add(new SipServerInfo(server1, "5066", "udp", false));
			serverList.add(new SipServerInfo(server2, "5066", "udp", false));
		}
		return serverList;
	}

	/**
	 * 从服务器获取语音适配参数，有变化时保存并通知SipManager
	 */
	public void getVoiceAdapter() {
		HttpJarNet.RequestCallBackInfo requestCallBackInfo = HttpJarInterface.getInstance(ApplicationBase.instance).getVoiceAdapter();
		// Only a completed request with HTTP 200 is parsed; any other reply leaves the stored
		// adapter untouched.
		if (requestCallBackInfo.requestStatus && (requestCallBackInfo.serverStatusCode == 200)) {
			String responseString = requestCallBackInfo.serverCallBackInfo;
			JSONObject jsonObject = OperateJson.ReadJsonString(responseString,
					false);
			// Starts at -1, so an errno that cannot be read as an int counts as failure and the
			// method returns early.
			int errno = -1;
			try {
				if (jsonObject != null && jsonObject.has("errno")) {
					try {
						errno = jsonObject.getInt("errno");
					} catch (JSONException e) {
					}
					// errno不为0时不处理
					if (errno != 0) {
						return;
					}
					if (jsonObject.has("adapter")) {
						jsonObject = jsonObject.getJSONObject("adapter");
						if (jsonObject != null) {
							String new_adapter = jsonObject.toString();
							SharePreferenceHelp sharepre = SharePreferenceHelp.getInstance(ApplicationBase.instance);
							String old_adapter = sharepre
									.getStringValue("voice_adapter_new");
							// The adapter is compared as serialized JSON text; only a difference
							// is saved and then passed on to SipManager.
							if (!old_adapter.equals(new_adapter)) {
								sharepre.setStringValue("voice_adapter_new",
										new_adapter);
								SipManager.getInstance().setNewVoiceAdaper();
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取服务器列表数据列表,并写入本地文件
	 */
	public List<SipServerInfo> getVoipList() {
		HttpJarNet.RequestCallBackInfo requestCallBackInfo = HttpJarInterface.getInstance(ApplicationBase.instance).getVoipList();
		AppLogs.printLog("pjsua", "serverList:" + requestCallBackInfo.serverStatusCode + "\r\n" + requestCallBackInfo.serverCallBackInfo);
		List<SipServerInfo> voipList = null;
		if (requestCallBackInfo.requestStatus && (requestCallBackInfo.serverStatusCode == 200)) {
			String result = requestCallBackInfo.serverCallBackInfo;
			if (!StringUtil.stringEmpty(result)) {
				ParseVoipList parseVoipList = new ParseVoipList();
				// Parsed with flag 1; the raw response is cached only when it yields at least one
				// server, so a bad reply leaves the previous cache in place.
				voipList = parseVoipList.parseVoipList(result, 1);
				if (voipList != null && voipList.size() > 0) {

					AppLogs.printLog("pjsua", "服务器列表写入成功:");

					SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("voipList", result);
					return voipList;
				}
			}
			// Failed, non-200, empty or unparseable replies all fall back to the cached or default
			// list.
			return parseVoipList(1);
		}
		return parseVoipList(1);

	}

	/**
	 * 解析本地文件服务器列表，如果为空，则启用默认服务器
	 * 
	 * @param flag
	 */
	public List<SipServerInfo> parseVoipList(int flag) {
		String result = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("voipList");
		List<SipServerInfo> voipList = null;
		if (StringUtil.stringEmpty(result)) {
			AppLogs.printLog("pjsua", "获得默认服务器列表:");

			// The default list here is always built with flag 1, which gives TCP entries whatever
			// flag was passed; flag only affects how the cached text is parsed.
			voipList = getDefaultServerIp(1);
		} else {
			AppLogs.printLog("pjsua", "读取本地文件服务器列表:");

			ParseVoipList parseVoipList = new ParseVoipList();
			voipList = parseVoipList.parseVoipList(result, flag);

		}
		return voipList;
	}
}
