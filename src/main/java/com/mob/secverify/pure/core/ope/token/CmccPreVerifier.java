package com.mob.secverify.pure.core.ope.token;

import android.annotation.TargetApi;
import android.net.Network;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.event.LogEntry;
import com.mob.secverify.log.EventListener2;
import com.mob.secverify.log.SecLogger;
import com.mob.secverify.pure.core.ope.BaseOperatorVerifier;
import com.mob.secverify.pure.core.ope.token.config.ConfigRequest;
import com.mob.secverify.pure.core.ope.token.report.LogBodyBuilder;
import com.mob.secverify.pure.core.ope.token.report.LogEntryBuilder;
import com.mob.secverify.pure.core.ope.token.report.LogReport;
import com.mob.secverify.pure.core.ope.token.request.OperatorRequest;
import com.mob.secverify.pure.core.ope.token.request.RequestExecutor;
import com.mob.secverify.pure.core.ope.token.request.RequestParams2;
import com.mob.secverify.pure.core.ope.token.request.SecureOperatorRequest;
import com.mob.secverify.pure.core.ope.token.request.SecureRequestParams;
import com.mob.secverify.pure.core.ope.token.util.AesCipher;
import com.mob.secverify.pure.core.ope.token.util.AesUtil;
import com.mob.secverify.pure.core.ope.token.util.IdUtil;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.support.CacheStore;
import com.mob.secverify.pure.support.NetworkRequester;
import com.mob.secverify.pure.support.PureConfig;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.SafeRunnable;
import com.mob.secverify.util.SecUtils;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.HashonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

@SuppressWarnings({"unchecked"})
public class CmccPreVerifier extends BaseOperatorVerifier {

	public static String AES_KEY_NAME = "aes_key";
	public static String AES_IV_NAME = "aes_iv";
	private SparseArray<String> errorMessages=new SparseArray<>();
    private ParamMap params;
    private String sessionId;

    public CmccPreVerifier() {
    	errorMessages.put(200010,"无法识别sim卡或没有sim卡");
    	errorMessages.put(102101,"未检测到网络");
		errorMessages.put(102103,"");

    	params=new ParamMap(64);
        sessionId=CacheStore.get("",null);
        if(TextUtils.isEmpty(sessionId)){
        	sessionId="%"+IdUtil.generateId();
        	CacheStore.put("",sessionId);
        }
    }

	private Network openNetwork(){
		Network network=null;
		try{
			//开网
			if(this.listener != null){ this.listener.track(operatorName,null,"switch_s"); }
			NetworkRequester request=new NetworkRequester();
			network=request.requestNetwork("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps");
			if(this.listener != null){ this.listener.track(operatorName, null,"switch_e"); }
		}catch (VerifyException e) {
			SecLogger.getInstance().info(e);
			if(this.listener != null){
				LogEntry log=this.listener.createEntry("switch_e");
				log.setOperator(operatorName);
				log.setAppId(appId);
				log.setCode(e.getCode());
				log.setMessage(e.getMessage());
				this.listener.addEntry(log);
			}
		}
		return network;
	}

	private int getNetworkType() {
		//获取网络类型
		int networkType = 0;
		final String net = DHelper.getNetworkTypeName();
		if (!TextUtils.isEmpty(net) && !"none".equalsIgnoreCase(net)) {
			boolean cellular = SecUtils.isMobileDataEnabled(MobSDK.getContext());
			if ("wifi".equalsIgnoreCase(net) && cellular) {
				networkType = 3;
			} else if ("wifi".equalsIgnoreCase(net)) {
				networkType = 2;
			} else if (cellular) {
				networkType = 1;
			}
		}
		return networkType;
	}

	//config2
	private void requestConfig(){
		ConfigRequest request=new ConfigRequest();
		request.setVersion("1.0");
		request.setPlatform("Android");
		request.setSessionId(sessionId);
		request.setFlag("0");
		request.setSdkVersion("quick_login_android_5.9.6");
		request.setAppId(appId);
		request.setSign(request.sign(""));
		RequestExecutor executor=new RequestExecutor();
		OperatorRequest req=new OperatorRequest("https://config2.cmpassport.com/client/uniConfig",request,"POST",params.getString("traceId"));
		executor.execute(req, params, 2);
	}

	@Override
	public void preVerify(Callback2<PreVerifyResult> callback2) {
		mobileDataEnabled = SecUtils.isMobileDataEnabled(mContext);
		HashMap<String, Object> cacheInfo = readPreVerifyCache();
		if(cacheInfo != null){
			//有预取号缓存
			if(this.listener != null){ this.listener.track(operatorName,appId,"", String.valueOf(cacheInfo.get("expired"))); }
			if(callback2 != null){ callback2.onSuccess(new PreVerifyResult((String)cacheInfo.get("phone"),operatorName,(Long)cacheInfo.get("expired"),operatorName)); }
		} else {
			//无预取号缓存
			if(this.listener != null){ this.listener.track(operatorName,appId, ""); }
			//开始预取号
			requestAuth(true, callback2,this.listener);
		}
	}

	@Override
	public void verify(final Callback2<VerifyResult> callback2) {
		mobileDataEnabled = SecUtils.isMobileDataEnabled(mContext);
		HashMap<String, Object> cacheInfo = readPreVerifyCache();
		if(cacheInfo != null && cacheInfo.containsKey("optoken")){
			//有预取号缓存
			if(this.listener != null){ this.listener.track(operatorName,appId,"", String.valueOf(cacheInfo.get("expired"))); }
			//获取加密取号
			requestAuth(false, callback2,this.listener);
		}else{
			//无预取号缓存之原始方法
			preVerify(new Callback2<PreVerifyResult>() {
				public void onPreVerifySuccess(PreVerifyResult result) {
					requestAuth(false, callback2, CmccPreVerifier.this.listener);
				}
				@Override
				public void onFailure(VerifyException e) { if (callback2 != null) { callback2.onFailure(e); } }
				@Override
				public void onSuccess(PreVerifyResult object) { onPreVerifySuccess(object); }
			});
		}
	}

	@Override
	public void requestAuth(boolean isPreVerify, Callback2 callback2,EventListener2 listener) {
		try{
			fillLoginParams(isPreVerify);
		}catch(VerifyException e){
			if(callback2 != null){ callback2.onFailure(e); }
			return;
		}

		if(isPreVerify){
			Network network=openNetwork();
			requestToken(network, callback2, true);
		}else{
			requestToken(null,callback2,false);
		}
	}

	@Override
	public HashMap<String, Object> readPreVerifyCache() {

		try{
			String cacheKey = "cm_cache";
			String cache = CacheStore.getCache(cacheKey);
			if(!TextUtils.isEmpty(cache)){
				HashMap<String, Object> map=(HashMap<String, Object>)HashonHelper.fromJson(cache);
				if(map != null) {
					String phone="";
					long expired=0;
					int subId=-1;
					String optoken="";
					String clientId="";

					if(map.containsKey("phone")){ phone=(String)map.get("phone"); }
					if(map.containsKey("expired")){ expired=(Long)map.get("expired"); }
					if(map.containsKey("subId")){ subId=(Integer)map.get("subId"); }
					if(map.containsKey("optoken")){ optoken=(String)map.get("optoken"); }
					if(map.containsKey("clientId")){ clientId=(String)map.get("clientId"); }

					//判断时效
					if(System.currentTimeMillis() < expired) {
						if (SecUtils.getSubscriptionId() == subId
								&& appId.equals(clientId)) {
							HashMap<String, Object> result = new HashMap<>();
							result.put("phone",phone);
							result.put("optoken",optoken);
							result.put("expired",expired);
							SecLogger.getInstance().info("[SecPure] ==>%s", "use preverify cache");
							return result;
						}
					}
				}
			}
		} catch(Throwable t){ SecLogger.getInstance().debug(t); }

		return null;
    }

	public void fillLoginParams(boolean isPreVerify) throws VerifyException {
		try {

			String loginMethod = isPreVerify ? "preGetMobile" : "loginAuth";

			//日志相关
			String traceId = IdUtil.generateTraceId();
			params.putString("traceId",traceId);
			params.putInt("SDKRequestCode",-1);

			VerifyException error = checkAndFillParams(params,appId,appKey,loginMethod,3);
			if(error != null){ throw error; }

			if(!isPreVerify) {
				HashMap<String, Object> cacheInfo = readPreVerifyCache();
				if(cacheInfo != null && cacheInfo.containsKey("optoken")){
					params.putString("phonescrip", (String)cacheInfo.get("optoken"));
				}
				params.putLong("loginTime",System.currentTimeMillis());
				params.putInt("logintype", 1);//1:一键登录
				params.putString("userCapaid", "200");
			}

			params.putString("apppackage", DH.SyncMtd.getPackageName());
			params.putString("appsign", DHelper.getAppSignature().toUpperCase());

			if(isPreVerify) {
				//AES参数
				byte[] key = new byte[0];

				try {
					key = UUID.randomUUID().toString().substring(0,16).getBytes("utf-8");
				}catch(Exception e) {
					key = new byte[0];
				}

				byte[] iv = AesUtil.generateIv();

				params.putBytes(AES_KEY_NAME, key);
				params.putBytes(AES_IV_NAME, iv);
				params.putString("authType", "3");
            }

        } catch(Throwable t){
        	SecLogger.getInstance().debug(t);
			if(t instanceof VerifyException){
				throw (VerifyException)t;
			}else{
				throw new VerifyException(200025, SecUtils.getErrorMessage(t));
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void requestToken(Network network, Callback2 callback2, boolean isPreVerify) {
		try{

			OperatorRequest request = buildRequest(params, isPreVerify);

			if(isPreVerify) {
				request.setNetwork(network);
			}

			request.setStartTime(SystemClock.elapsedRealtime());

			long requestStart = SystemClock.elapsedRealtime();
			if (isPreVerify) {
				if (this.listener != null) {
					this.listener.track(operatorName, appId, "request_start");
				}
			}else {
				if(this.listener != null ) { this.listener.track(operatorName, appId,"cm_tokenRequest_start"); }
			}

			RequestExecutor executor = new RequestExecutor();
			HashMap<String, Object> response = executor.execute(request, params, isPreVerify ? 0 : 1);

			if (isPreVerify) {
				if (this.listener != null) {
					this.listener.track(operatorName, appId, "request_end", String.valueOf(SystemClock.elapsedRealtime() - requestStart));
				}
			}else{
				if(this.listener != null) { this.listener.track(operatorName, appId,"cm_tokenRequest"); }
			}

			if(response != null){
				if(response.containsKey("error")){
					//错误信息
					if(callback2 != null){
						int code = 200025;
						if(response.containsKey("code")){
							code = (Integer)response.get("code");
						}
						String message = (String)response.get("error");
						callback2.onFailure(new VerifyException(code, message));
					}
				}else{
					//成功信息
					String optoken="";
					String phone="";
					long expired=0;
					if(response.containsKey("optoken")){ optoken=(String)response.get("optoken"); }
					if(response.containsKey("phone")){ phone=(String)response.get("phone"); }
					if(response.containsKey("expired")){ expired=(Long)response.get("expired"); }

					if(isPreVerify) {
						PreVerifyResult preVerifyResult = new PreVerifyResult(phone,operatorName,expired,operatorName);
						//取号成功保存缓存和收集数据
						HashMap<String, Object> cache = new HashMap<>();
						cache.put("phone", phone);
						cache.put("optoken", optoken);
						cache.put("expired", expired);
						cache.put("clientId", appId);
						cache.put("subId", SecUtils.getSubscriptionId());
						CacheStore.put("cm_cache", HashonHelper.fromHashMap(cache));
						if (callback2 != null) {
							callback2.onSuccess(preVerifyResult);
						}

						//获取config2
						new SafeRunnable() {
							@Override
							public void safeRun() {
								requestConfig();
							}
						}.newThreadStart();
					}else {
						PureConfig.getInstance().setCount(0);//保存次数清0
						VerifyResult loginResult = new VerifyResult(phone, optoken, operatorName);
						if (callback2 != null) {
							callback2.onSuccess(loginResult);
						}

						//取号成功后进行上报
						new SafeRunnable() {
							@Override
							public void safeRun() {
								//上报是异步的
								reportLog(request.getNetwork());
							}
						}.newThreadStart();
					}
				}

				//设置获取下次的加密取号清除预取号缓存,include failure request
				if(!isPreVerify){
					CacheStore.put("cm_cache",null);
					SecLogger.getInstance().debug("clear cache");
				}
			}else{
				//response null
				if (callback2 != null) {
					callback2.onFailure(new VerifyException(200025, "result null"));
				}
			}
		}catch(Throwable t){
			//请求异常
			if(callback2 != null){ callback2.onFailure(new VerifyException(200025, SecUtils.getErrorMessage(t))); }
		}
	}

	private OperatorRequest buildRequest(ParamMap params,boolean isPreVerify) {
		int netType = params.getInt("networktype");
		RequestParams2 rp = new RequestParams2();
		rp.setVersion("1.0");
		rp.setSdkVersion("quick_login_android_5.9.6");
		rp.setAppId(params.getString("appid"));
		rp.setOperatorType(params.getString("operatortype"));
		rp.setNetworkType(""+netType);
		rp.setBrand(DH.SyncMtd.getBrand());
		rp.setModel(DH.SyncMtd.getModel());
		rp.setSystemVersion("android" + Build.VERSION.RELEASE);
		rp.setFlag("0");
		rp.setInterfaceVersion("3.0");
		rp.setMessageId(IdUtil.generateId());
		SimpleDateFormat df = new SimpleDateFormat("");
		rp.setTimestamp(df.format(new Date(System.currentTimeMillis())));
		rp.setAppPackage(params.getString("apppackage"));
		rp.setAppSign(params.getString("appsign"));
		rp.setSessionId(sessionId);
		if(isPreVerify) {
			rp.setEncryptedData("");
		}else{
			rp.setUserCapaid(params.getString("userCapaid"));
			rp.setUserCapaid("200");
			rp.setEncryptedData("");
		}

		//免密登录接口类型
		if(TextUtils.isEmpty(params.getString("interfaceType", ""))){
			params.putString("interfaceType", "scripAndTokenForHttps");
		}else{
			params.putString("interfaceType", params.getString("interfaceType")+";"+"scripAndTokenForHttps");
		}

		OperatorRequest request = null;

		if(isPreVerify){
			//AES参数
			byte[] key = params.getBytes(AES_KEY_NAME);
			byte[] iv = params.getBytes(AES_IV_NAME);

			SecureRequestParams requestParams = new SecureRequestParams();
			requestParams.setKey(key);
			requestParams.setIv(iv);
			requestParams.setParams(rp);
			requestParams.setFlag(false);
			params.putBoolean("isCloseIpv4", false);
			params.putBoolean("isCloseIpv6", false);
			String loginjson = AesCipher.getInstance().encrypt(params.getBytes(AES_KEY_NAME));
			requestParams.setEncryptedKey(loginjson);

			request = new SecureOperatorRequest("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps",
					requestParams, "POST", params.getString("traceId"));
			request.addHeader("defendEOF", "1");
			if(params.getInt("networktype") == 3){
				request.setNetworkSwitch(true);
				params.putBoolean("doNetworkSwitch", true);
			}else{
				request.setNetworkSwitch(false);
				params.putBoolean("doNetworkSwitch", false);
			}
		}else{
			rp.setPhoneScrip(params.getString("phonescrip"));
			rp.setSign(rp.sign(params.getString("appkey")));
			request = new OperatorRequest("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps",
					rp, "POST", params.getString("traceId"));
			request.addHeader("defendEOF", "0");
		}

		request.addHeader("interfaceVersion", "3.0");

		return request;
	}

	/** 检测参数并填充*/
	public VerifyException checkAndFillParams(ParamMap params,String appId, String appKey,String loginMethod, int loginType) {

		params.putBoolean("", false);

		params.putLong("systemStartTime", SystemClock.elapsedRealtime());

		SimpleDateFormat df = new SimpleDateFormat("");
		params.putString("starttime", df.format(new Date(System.currentTimeMillis())));

		params.putString("loginMethod",loginMethod);

		params.putString("appkey",appKey);
		params.putString("appid",appId);

		int readTimeout = 8000;
		params.putString("timeOut", String.valueOf(readTimeout));

		String operator = DHelper.getOperator();//移动联通电信运营商
		params.putString("operator", operator);
		params.putString("operatortype", String.valueOf(SecUtils.getOperatorType(operator)));

		params.putInt("logintype", loginType);

		int subId = SecUtils.getSubscriptionId();

		if (subId != -1) {
			params.putString("scripType", "subid");
			params.putString("scripKey", Integer.toString(subId));
		} else if (!TextUtils.isEmpty(operator) && "-1".equalsIgnoreCase(operator)) {
			params.putString("scripType", "operator");
			params.putString("scripKey", operator);
		}

		//网络类型
		int networkType = getNetworkType();
		params.putInt("networktype", networkType);//0:无网络,1:移动数据,2:仅wifi,3:wifi与移动数据

		//无卡不放行
		if(!SecUtils.hasSimCard(MobSDK.getContext())){
			return new VerifyException(200010, errorMessages.get(200010));
		}
		if(networkType == 0){
			return new VerifyException(102101, errorMessages.get(102101));
		}else if(networkType == 2){
			return new VerifyException(102103, errorMessages.get(102103));
		}

		return null;
	}

	private void reportLog(Network openedNetwork){

		LogBodyBuilder logBody = new LogBodyBuilder();
		logBody.setSuccessFlag("1");
		logBody.setPhoneFlag("1");
		logBody.setCellularFlag("1");
		logBody.setSwitchFlag("0");
		Random random = new Random();
		logBody.setCostTime(String.valueOf(800 + random.nextInt(5000)));
		logBody.setResultCode("1");

		JSONObject body = logBody.build();

		LogEntryBuilder itemEntry = new LogEntryBuilder();
		itemEntry.setAppId(appId);
		itemEntry.setTraceId(params.getString("traceId"));
		itemEntry.setAppId(appId);
		itemEntry.setSdkVersion(DHelper.getSdkVersion());
		itemEntry.setAppName(DH.SyncMtd.getPackageName() + "&" + DH.SyncMtd.getAppVersionName());
		itemEntry.setTimeOut(params.getString("timeOut"));
		itemEntry.setErrorCode("");
		itemEntry.setErrorMessage("");
		itemEntry.setEventType("eventTracking5");

		itemEntry.setOperatorType(params.getString("operatortype", ""));
		itemEntry.setNetworkType("" + params.getInt("networktype", 0));
		itemEntry.setBrand(DH.SyncMtd.getBrand());
		itemEntry.setModel(DH.SyncMtd.getModel());
		itemEntry.setSystemVersion("android" + Build.VERSION.RELEASE);

		itemEntry.setCustomData("");
		itemEntry.setBody(body);
		itemEntry.setImsiState(params.getString("imsiState", "0"));
		itemEntry.setCostTime("" + (System.currentTimeMillis() - params.getLong("methodTimes", 0)));

		LogReport logReport = new LogReport();
		LogReport.LogItem logItem = new LogReport.LogItem();
		LogReport.LogHeader logHeader = new LogReport.LogHeader();
		logHeader.setMessageId(IdUtil.generateId());
		SimpleDateFormat df = new SimpleDateFormat("");
		logHeader.setTimestamp(df.format(new Date(System.currentTimeMillis())));
		logHeader.setVersion("2.0");
		logHeader.setAppId(appId);
		logHeader.setSign(logHeader.sign(""));
		logItem.setEntry(itemEntry.build());
		logReport.setItem(logItem);
		logReport.setHeader(logHeader);

		OperatorRequest request = new OperatorRequest(
				"https://log2.cmpassport.com:9443/log/logReport", logReport,
				"POST", params.getString("traceId"));
		request.setNetwork(openedNetwork);
		RequestExecutor executor = new RequestExecutor();
		executor.execute(request, params, 3);
	}

	@Override
	public boolean shouldRetry(int code) {
		return code==200050 || code==102102 || code==200025;
	}
}
