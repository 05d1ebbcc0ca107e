/*
 * Wraps a native SIP voice engine, loaded from the "voicechange" and "sua" libraries, and adds
 * Java-side setup, audio tuning and notice-sound handling around its native calls. Init prepares
 * the audio helper and a notice-sound directory, then hands that directory to the native
 * InnerInit, so the directory must exist before native setup runs. The static speakerOnFlag picks
 * between the speaker and the inside parameter sets of MyAudioMng.audioConfig when sound, record
 * and play parameters are pushed to the engine. Notice sounds are copied from raw resources into
 * that directory on first use and then played by name. When the app returns to the foreground, the
 * IM and SIP sessions are logged in again if the fallback checks ask for it, and the speaker state
 * is applied again during a call.
 */
package com.calmevik.dorrerel.sua;

import android.content.Context;
import android.media.AudioManager;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.IMManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.e0.display.DateUtil2;
import com.dorrerel.contants.Constants;
import com.calmevik.sip.SipManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Pjsua {

	private static String logTag = "VHua";

	public String peerUserName = null;
	AudioManager audioManagerInstance = null;

	/**
	 * Account details kept beside the native engine; userName is put into the prefix that
	 * ReportErrorInfo and ReportErrorResumedInfo write to the log.
	 */
	public class AccountState {
		public String userName = "";
		public String domainName = "";
		public int accId;
		public int registered;
		public int busy;
		public int processingCallId;
	}
	
	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_3G_ON = 2;
	public static final int NETWORK_TYPE_3G_OFF = 3;
	public static final int NETWORK_TYPE_2G = 4;

	public static final String SOUND_RINGBACK = "ringback";
	public static final String SOUND_SERVER_BUSY = "server_busy";
	public static final String SOUND_NO_CONNECT = "no_connect";
	public static final String SOUND_NO_ONLINE = "no_online";
	public static final String SOUND_NO_ANSWER = "no_answer";
	public static final String SOUND_CALL_STATE_CHANGE = "call_state_change";
	public static final String SOUND_WWAN_NETWORK = "wwan_network";
	public static final String SOUND_WWAN_CHARGE = "wwan_charge";
	public static final String SOUND_CALL_END = "call_end";
	public static final String SOUND_CALL_BUSY = "call_busy";
	public static final String SOUND_AUTO_GO_SYSCALL = "auto_go_system_call";

	/**
	 * Call-state codes; the values are not contiguous, since the hold, waiting, system-call and
	 * mic states use 51, 52, 61 and 71 to 75, and connecting uses 101.
	 */
	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_START = 1;
	public static final int CALL_STATE_SERVER_BUSY = 2;
	public static final int CALL_STATE_CALLEE_OFF_LINE = 3;
	public static final int CALL_STATE_CALLEE_CANNOT_CONNECT = 4;
	public static final int CALL_STATE_CALLEE_BUSY = 5;
	public static final int CALL_STATE_CALLEE_REFUSED = 6;
	public static final int CALL_STATE_RINGING = 7;
	public static final int CALL_STATE_CALLEE_NO_RESPONSE = 8;
	public static final int CALL_STATE_BUILT = 9;
	public static final int CALL_STATE_END = 10;
	public static final int CALL_STATE_FAILED_WITH_OTHER_ERR = 11;
	public static final int CALL_STATE_REFUSED_BY_CLIENT_CONF = 12;
	public static final int CALL_STATE_ALL_MEMBER_LOWER_VERSION = 13;
	public static final int CALL_STATE_CONFERENCE_EXISTED = 14;
	public static final int CALL_STATE_CONNECTING = 101;
	public static final int CALL_STATE_CONTINUE_WAITING = 61;
	public static final int CALL_STATE_PEER_SET_HOLD = 51;
	public static final int CALL_STATE_PEER_SET_UNHOLD = 52;
	public static final int CALL_STATE_CONVERT_TO_VOIP = 71;
	public static final int CALL_STATE_SUSPENDED_BY_PEER_SYSCALL = 72;
	public static final int CALL_STATE_SUSPENDED_BY_PEER_SYSCALL_RESUMED = 73;
	public static final int CALL_STATE_PEER_MIC_DISABLED = 74;
	public static final int CALL_STATE_PEER_MIC_ENABLED = 75;



	/**
	 * Result codes: zero means success and every error is negative, from -1 down to -3001 for an
	 * audio system error while making a call.
	 */
	public static final int PJSUA_E_NO_ERROR = 0;
	public static final int PJSUA_E_UNKNOW_ERROR = -1;
	public static final int PJSUA_E_INVALID_PARAM = -2;
	public static final int PJSUA_E_UNINITIALIZED = -3;
	public static final int PJSUA_E_EXCESSIVE_USER_INFO = -10;
	public static final int PJSUA_E_LACKOF_USER_INFO = -11;
	public static final int PJSUA_E_ADD_USER_FAILED = -12;
	public static final int PJSUA_E_DEL_USER_FAILED = -13;
	public static final int PJSUA_E_USER_UNREGISTERED = -14;
	public static final int PJSUA_E_USER_BUSY = -15;
	public static final int PJSUA_E_MAKING_CALL = -30;
	public static final int PJSUA_E_MAKE_CALL_FAILED = -31;
	public static final int PJSUA_E_NO_PROCESSING_CALL = -32;
	public static final int PJSUA_E_NO_PROPER_CALL_TO_ANSWER = -33;
	public static final int PJSUA_E_ANSWER_CALL_FAILED = -34;
	public static final int PJSUA_E_END_CALL_TIME_OUT = -35;
	public static final int PJSUA_E_END_CALL_FAILED = -36;
	public static final int PJSUA_E_MAKE_CALL_FAILED_FOR_AUD_SYSERR = -3001;


	public static final int kNone = 0;
	public static final int kToWoman = 1;
	public static final int kToMan = 2;
	public static final int kToChild = 3;
	public static final int kToTomCat = 4;
	public static final int kToKTV = 5;

	static final long MINIUTE = 6000L;

	public AccountState accState = new AccountState();
	
	/**
	 * Static, so every instance shares it; ReSetSoundParam, setPlayParam and setRecordParam read
	 * it to choose the speaker or inside settings, and the foreground handler applies it again
	 * while a call is active.
	 */
	public static boolean speakerOnFlag = false;
	public ReentrantLock locker = new ReentrantLock();
	
	// native methods
	public native boolean playCallNoticeSound(String soundName, boolean noLoop);
	public native void stopAllCallNoticeSound();
	public native int makeCall(String uri);
	public native int makeCall(String uri, int bBossCallGrp);
	public native int makeCall2(String uri, String dispName, int nCallType);
	public native int pauseCall();
	public native int resumeCall();
	public native int answerCall(int callId);
	public native int answerCall(int callId, int statusCode);
	public native void innerCheckNetworkConnections();
	public native int userLogin(String userName, String password, String domainName, String record);
	public native int userDelQuietly();
	public native int userLogout();
	public native int endCall();
	public native int sendDTMF(String tones);
	public native boolean isEngagedInCall();
	public native boolean isInCall();
	public native boolean isUserRegistered();
	
	public native int onIPChanged(int newStatus);
	/**
	 * Private; reached only through Init, which passes the notice-sound directory built by
	 * prepareSoundFiles.
	 */
	private native boolean InnerInit(Context context, String sipServer, String sipDomain, String dir, int nListenPort, boolean bTlsMode);
	public native void Uninit();
	public native int  notifyPeerMicEnabled();
	public native int  notifyPeerMicDisabled();
	public native int  notifyPeerCallSuspendedBySysCall();
	public native int  notifyPeerCallSuspendedBySysCallResumed();
	
	public native void onIncomingCall(int callId, String remoteAddr, String displayName, String accountId);
	public native void onCallState(int callId, int status, int duration, String method);
	public native void onPager(String userFrom, String userTo, String mimeType, String body);
	public native void onRegState(int reason, int accountId, int success, int regState);
	public native void checkNetworkConnections(int nNetType);
	public native static void setNetworkType(int nNetType);
	
	public native int sendMessage(String remoteAddr, String content);
	public native int sendMessageEx(String remoteAddr, String content, String messageExtend);
	public native void rtppUpdate(ArrayList<String> szRTPAddr);
	public native void setPlayParam(int iRequestedOutputRate, float fAmplitude, int iStrmTypeVOIP);
	public native void setRecordParam(int iSrcRecordRate, float fAmplitude, int iDelay);
	public native void setSoundParam(int iRecordSrc, int iRecordDestRate, int iStrmTypeIncomingVOIP, int iStrmTypeOutgoingVOIP);
	public static native void daemonStart(String szLogFile, String strDaemonBinPath);
	public static native void daemonStop();
	public native boolean isMicEnabled();
	public native static void setMicMute(boolean bMute);
	public native void changeVoice(int type);
	public native int getCurrentVoiceChangeType();
	public native float getCurrentCallRecordVolume();
	public native void setG729Fec(boolean fecOpen);
	public native void setFrmsPerPacket(int minAudioFrmsPerPack);
	/**
	 * Only forwards to MyAudioMng and does not update speakerOnFlag, so the play and record
	 * parameters follow the old flag until it is set separately.
	 */
	public static void setSpeakerOn(boolean bSpeakerOn) {
		MyAudioMng.setSpeakerOn(bSpeakerOn);
	}
	public native void setG729FrmsPerPacket(int g729FrmsPerPack);

	
	static{
		// Runs once when the class is initialized; "voicechange" is loaded before "sua", and if
		// either library is missing an UnsatisfiedLinkError makes the whole class unusable.
		com.dorrerel.tools.AppLogs.printLog(logTag, "Loading sua library...");
		System.loadLibrary("voicechange");
		System.loadLibrary("sua");
	}



	/**
	 * Stays empty until prepareSoundFiles runs; once set it ends with a slash, so file names are
	 * appended directly.
	 */
	private String soundFilesDir = "";
	/**
	 * Set by Init; playCallNoticeSound falls back to GlobalConfig.appContext when this is still
	 * null.
	 */
	private Context baseCtx = null;
	
	private MyAudioMng audioMng = new MyAudioMng();
	private int volumeValueLastEnterBackgroud = -1;
	
	/**
	 * Callback handed in through Init; it is stored here and not otherwise used in this class.
	 */
	public pjsuaCallBack cb = null;

	public Pjsua() {
		super();		
	}
	
	/**
	 * Makes sure the notice_snd folder exists under the app files directory. Any failure is only
	 * logged, and exceptions are swallowed, so soundFilesDir is set even when the folder could not
	 * be made.
	 */
	private void prepareSoundFiles(Context context) {
		Context ctx = context;
		String filepath = ctx.getFilesDir().getPath();
		File file = null;

		try {
			file = new File(filepath);
			// If the files directory itself is missing, it is created first, and notice_snd is
			// tried only when that succeeds.
			if (!file.exists()) {
				if (!file.mkdirs()) {
					com.dorrerel.tools.AppLogs.printLog(logTag, "create directory: " + filepath + " failed!");
				}
				else {
					String sndPath = filepath + "/notice_snd";
					
					file = new File(sndPath);
					if (!file.exists() && !file.mkdirs())
						com.dorrerel.tools.AppLogs.printLog(logTag, "create directory: " + sndPath + " failed!");
				}
			}
			else {
				//create sound path only
				String sndPath = filepath + "/notice_snd";
				
				file = new File(sndPath);
				if (!file.exists() && !file.mkdirs()) {
					com.dorrerel.tools.AppLogs.printLog(logTag, "create directory: " + sndPath + " failed!");
				}
			}
		}
		
		catch (Exception e) 
		{
			
		}
		
		soundFilesDir = filepath + "/notice_snd/";
	
	}
	
	/**
	 * The order matters: the audio helper is set up first, then the context is stored and the
	 * sound folder prepared, and only then does native init run with that folder. Each stage's
	 * time is logged. The result comes from InnerInit, but G.729 packing is set to 2 frames per
	 * packet either way.
	 */
	public boolean Init(Context context, pjsuaCallBack callback, String address, String sipDomain, int nListenPort, boolean bTlsMode){
		long startRecVol = System.currentTimeMillis();
		long startPreparSnd = 0;
		long endPreparSnd = 0;
		long startnative = 0;
		long endnative = 0;
		boolean initResult = true;
		cb = callback;
		
		MyAudioMng.Init(context);		
		endPreparSnd = System.currentTimeMillis();
		com.dorrerel.tools.AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== MyAudioMng.Init cost "
				+ (endPreparSnd - startRecVol) + " ms");
		
		baseCtx = context;
		startPreparSnd = endPreparSnd;
		prepareSoundFiles(context);
		// The AudioManager comes from the application instance, not from the context passed in.
		audioManagerInstance = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
		
		endPreparSnd = System.currentTimeMillis();
		com.dorrerel.tools.AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== prepareSoundFiles cost "
				+ (endPreparSnd - startPreparSnd) + " ms");
		
		startnative = endPreparSnd;
		// Must come after prepareSoundFiles, because soundFilesDir is empty until that call.
		initResult = InnerInit(context, address, sipDomain, soundFilesDir, nListenPort, bTlsMode);
		
		endnative = System.currentTimeMillis();
		com.dorrerel.tools.AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== InnerInit cost "
				+ (endnative - startnative) + " ms");
		
		com.dorrerel.tools.AppLogs.printLog(logTag, "==<<TIME COST REPORT>>== Pjsua init cost "
				+ (endnative - startRecVol) + " ms.");

		setG729FrmsPerPacket(2);
		
		return initResult;
	}
	
	/**
	 * Pushes the current audio config to the engine. The stream type starts as 5 but is
	 * overwritten at once by the inside value, and replaced by the speaker value when
	 * speakerOnFlag is set. setRecordParam and setPlayParam then apply the matching AGC and gain
	 * settings.
	 */
	public void ReSetSoundParam()
	{
		int RecordSrc = MyAudioMng.getRecordSource();
		
		int ipAudioStreamType = 5;
		
		ipAudioStreamType = MyAudioMng.audioConfig.getInsideAudioPlayStreamType();
		
		if(speakerOnFlag)
		{
			ipAudioStreamType = MyAudioMng.audioConfig.getSpeakAudioPlayStreamType();
		}
		
		setSoundParam(RecordSrc, MyAudioMng.audioConfig.getAudioRecordSampleRate(), 
				ipAudioStreamType, MyAudioMng.audioConfig.getAudioPlaySampleRate());
		
		setRecordParam();
		setPlayParam();
	}
	
	/**
	 * Only logs, with the account prefix; for example userName "u1" and info "x" give
	 * "<userid=u1>x".
	 */
	public void ReportErrorInfo(String strInfo)
	{
		String strReportInfo = "<userid=" + accState.userName + ">" + strInfo;
		com.dorrerel.tools.AppLogs.printLog("VHua", "ReportErrorInfo: " + strReportInfo);
	}
	
	public void ReportErrorResumedInfo(String strInfo)
	{
		String strReportInfo = "<userid=" + accState.userName + ">" + strInfo;
		com.dorrerel.tools.AppLogs.printLog("VHua", "ReportErrorResumedInfo: " + strReportInfo);
	}
	
	/**
	 * Thin wrapper that returns the native result code unchanged.
	 */
	public int SendMessage(String remoteAddr, String content){
		return sendMessage(remoteAddr, content);
	}

	public int SendMessageEx(String remoteAddr, String content, String messageExtend){
		return sendMessageEx(remoteAddr, content, messageExtend);
	}

	static long TIME_GAP=0;

	/**
	 * Records when the app went to the background in the static TIME_GAP.
	 */
	public void appDidEnterBackgroudNotify() {
		TIME_GAP=System.currentTimeMillis();
	}
	
	/**
	 * The gap argument is used only in the optional debug line written to external storage, and
	 * any error while writing it is ignored.
	 */
	public void appDidEnterForegroudNotify(int gap) {
		try {
			if (Constants.openPjFileDebug && PermissionUtils.checkPermission(ApplicationBase.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
				FileManager.getInstance().appendToFile("/sdcard/sipFile.txt", (DateUtil2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " appDidEnterForegroudNotify==" + gap));
			}
		} catch (Exception e) {
		}
		
		// The IM session is logged in again only when the fallback check passes and IM is not
		// ready.
		if (IMManager.getInstance().checkYxFallback()) {
			if (!IMManager.getInstance().checkImReady()) {
				IMManager.getInstance().login(true);
			}
		}

		// When neither the SIP fallback nor record muting applies, the method returns early, so
		// the speaker state below is not applied again in that case.
		if (IMManager.getInstance().checkSipFallback() || AVChatManager.getInstance().isRecordMuted()) {
			if (!isUserRegistered()) {
				// The SIP stack is torn down, set up and logged in again, in that order, but only
				// when the user is no longer registered.
				SipManager.getInstance().unInit();
				SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
				SipManager.getInstance().loginSip();
			}
		} else {
			return;
		}
		
		long TimeGap=System.currentTimeMillis();
		// While a call is active, the audio routing is set again from the stored flag, so it
		// matches speakerOnFlag after a return from the background.
		if(isInCall()){
			com.dorrerel.tools.AppLogs.printLog(logTag, "appDidEnterForegroudNotify set speaker: "+(speakerOnFlag?"ON":"OFF"));
			Pjsua.setSpeakerOn(speakerOnFlag);
		}
	}
	
	public void onMakeCall(String peerUserName) {
		this.peerUserName = peerUserName;
	}
	
	/**
	 * Plays a raw resource as a notice sound by first making sure a copy exists at soundFilesDir
	 * plus the id plus ".wav". For example id 42 maps to "…/notice_snd/42.wav", and the native
	 * player is then given the name "42". An existing file is reused and not copied again.
	 */
	public boolean playCallNoticeSound(int resid, boolean noLoop) {
		String filepath = soundFilesDir + String.valueOf(resid) + ".wav";
		File file = new File(filepath);
		
		if (!file.exists()) {
			// Covers calls made before Init has stored a context.
			if (baseCtx == null)
				baseCtx = GlobalConfig.appContext;
			// openRawResource throws Resources.NotFoundException for an unknown id, and that
			// exception is not caught here.
			InputStream in = baseCtx.getResources().openRawResource(resid);
			if (in != null) {
				try {
					OutputStream out;
					try {
						// If the file cannot be opened for writing, for example because the folder
						// is missing, the input is closed and the sound is still requested by
						// name.
						out = new BufferedOutputStream(new FileOutputStream(filepath));
					} catch (FileNotFoundException e) {
						try {
							in.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						return playCallNoticeSound(String.valueOf(resid), noLoop);
					}
					
					try {
						// Copies in 1 KB chunks until read returns -1, then closes both streams.
						byte[] b = new byte[1024];
						int x;
						while ((x = in.read(b)) != -1)
							out.write(b, 0, x);
						out.close();
						in.close();
						
					} catch (IOException e) {
						// On a read or write error both streams are closed quietly, and playback
						// is still requested below.
						try {
							out.close();
						} catch (IOException e1) {
						}
						
						try {
							in.close();
						} catch (IOException e1) {
						}
					}
				} finally {
				}
			}
		}
		
		
		return playCallNoticeSound(String.valueOf(resid), noLoop);
	}

	/**
	 * Sends the speaker or inside play settings, chosen by speakerOnFlag: the AGC setting, the
	 * extra amplitude and the stream type from the audio config.
	 */
	public void setPlayParam()
	{
		if(this.speakerOnFlag)
		{
			setPlayParam(MyAudioMng.audioConfig.getSpeakEnablePlayAgc(), MyAudioMng.audioConfig.getSpeakPlayExtraAmp(),
					MyAudioMng.audioConfig.getSpeakAudioPlayStreamType());
		}
		else
		{
			setPlayParam(MyAudioMng.audioConfig.getInsideEnablePlayAgc(), MyAudioMng.audioConfig.getInsidePlayExtraAmp(),
					MyAudioMng.audioConfig.getInsideAudioPlayStreamType());
		}
	}

	/**
	 * Sends the record AGC and extra gain for the active route. The AEC tail length goes in as the
	 * third value only when that route's AEC flag is exactly 1; otherwise 0 is passed.
	 */
	public void setRecordParam()
	{
		if(this.speakerOnFlag)
		{
			if (MyAudioMng.audioConfig.getSpeakEnabledAEC() == 1)
				setRecordParam(MyAudioMng.audioConfig.getSpeakEnableRecordAgc(), MyAudioMng.audioConfig.getSpeakRecordExtraAmp(),
						MyAudioMng.audioConfig.getSpeakAECTailLen());
			else
				setRecordParam(MyAudioMng.audioConfig.getSpeakEnableRecordAgc(), MyAudioMng.audioConfig.getSpeakRecordExtraAmp(),
						0);
		}
		else
		{
			if (MyAudioMng.audioConfig.getInsideEnabledAEC() == 1)
				setRecordParam(MyAudioMng.audioConfig.getInsideEnableRecordAgc(), MyAudioMng.audioConfig.getInsideRecordExtraAmp(),
						MyAudioMng.audioConfig.getInsideAECTailLen());
			else
				setRecordParam(MyAudioMng.audioConfig.getInsideEnableRecordAgc(), MyAudioMng.audioConfig.getInsideRecordExtraAmp(),
						0);
		}
	}
}
