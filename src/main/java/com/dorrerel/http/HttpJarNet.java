/*
 * Builds HttpURLConnection requests against the app's server and folds each outcome into a
 * RequestCallBackInfo. GETs go from runGetHttp to getConnectionHelper, which takes a base
 * connection from getConnectionHelperByExportBase. It then adds JSON, gzip, token and
 * If-Modified-Since headers according to the instance flags. JSON POSTs go through runPostHttpJson
 * and setConnectionParam. Both paths end in explanHttpResponse, which reads the status and body,
 * fills the result and disconnects. Timeouts and flags are instance fields read when a connection
 * is built, so they must be set before the request runs.
 */
package com.dorrerel.http;

import android.annotation.SuppressLint;

import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppTools;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpJarNet {
	public static String SystemDataEncod = "UTF-8";// 系统默认字符集
	public static int g_networkDefaultTimeout = 10000;// 网络请求默认超时时间
	// 特殊用户认证错误时的代码
	static final int g_httpUserAuthenticateCode = 489;

	/**
	 * Ordered list of form fields. IsFile turns true as soon as any added entry is a file, and
	 * stays true until Clear resets it.
	 */
	public static class PostParameterArray {
		private ArrayList<PostParameter> list_P = new ArrayList<PostParameter>();
		public Boolean IsFile = false;
		public void Clear(){
			list_P.clear();
			IsFile = false;
		}
		public void add_PostDate(PostParameter postPar) {
			list_P.add(postPar);
			if (postPar.IsFile) {
				IsFile = true;
			}
		}

		public int getListSize() {
			if (list_P == null) {
				return 0;
			} else {
				return list_P.size();
			}
		}

		public ArrayList<PostParameter> getParmesList() {
			return list_P;
		}

		public PostParameter getPostData(int index) {
			// Out-of-range indexes give null instead of throwing; e.g. with 3 entries, index 3 or
			// -1 returns null.
			if (index > -1 && list_P.size() > 0 && index < list_P.size()) {
				return list_P.get(index);
			} else {
				return null;
			}
		}

		/**
		 * The array is new, but its elements are the same PostParameter objects held in the list.
		 */
		public PostParameter[] toArray() {
			PostParameter[] a = new PostParameter[list_P.size()];
			for (int i = 0; i < list_P.size(); i++) {
				a[i] = list_P.get(i);
			}
			return a;
		}

		public PostParameterArray() {
		}

		public PostParameterArray(PostParameter[] Ps) {
			for (PostParameter p : Ps)
				add_PostDate(p);
		}

		public PostParameterArray(PostParameter P) {
			add_PostDate(P);
		}

		public void add_PostDate(String Key, Object Value) {
			add_PostDate(Key, Value, false);
		}

		public void add_PostDate(String Key, Object Value, Boolean IsFile) {
			PostParameter p = new PostParameter();
			p.setPostData(Key, Value, IsFile);
			// The Boolean is unboxed here, so passing null for IsFile throws NullPointerException
			// before the entry is added.
			if (IsFile)
				this.IsFile = true;
			list_P.add(p);
		}
	}

	/**
	 * One key/value pair of a form body. m_uploadMaxLenght stays 0 unless the four-argument
	 * constructor sets it.
	 */
	public static class PostParameter {
		public Boolean IsFile = false;
		public long m_uploadMaxLenght = 0L;
		public String Key;
		public Object Value;

		public void setPostData(String Key, Object Value) {
			setPostData(Key, Value, false);
		}

		public PostParameter() {
		}

		public void setPostData(String Key, Object Value, Boolean IsFile) {
			this.Key = Key;
			this.Value = Value;
			this.IsFile = IsFile;
		}

		public PostParameter(String Key, Object Value) {
			setPostData(Key, Value);
		}

		public PostParameter(String Key, Object Value, boolean IsFile) {
			setPostData(Key, Value, IsFile);
		}

		public PostParameter(String Key, Object Value, boolean IsFile, long uploadLenght) {
			setPostData(Key, Value, IsFile);
			this.m_uploadMaxLenght = uploadLenght;
		}
	}

	/**
	 * The verifier hands every host check to the platform's default verifier, so
	 * getConnectionHelperByExportBase gets the standard hostname matching.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			// Delegate to the platform's default hostname check
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * runGetHttp checks this flag so that values given earlier through setTimerOut are not
	 * replaced by its 20 s default.
	 */
	boolean isSetTimerOut = false;
	int connectionTimerOut = g_networkDefaultTimeout;
	/**
	 * Computed once at construction from the field above: 10000 * 2 = 20000 ms. Later changes to
	 * connectionTimerOut do not update it.
	 */
	int connectionResponseTimerOut = connectionTimerOut * 2;
	public boolean isGetResultData = true;// 是否获取返回结果数据
	public boolean m_resultReplayEntry = true;
	public boolean m_resultJson = false;
	/**
	 * Read by getConnectionHelper: the first flag adds an Accept-Encoding header for gzip/deflate
	 * responses; the second marks the body as gzip and stretches both timeouts.
	 */
	public boolean m_downOpenGzip = false;
	public boolean m_uploadOpenGzip = false;
	public String m_Last_Modified = null;

	/**
	 * 设置请求过程中的超时值
	 * 
	 * @param connectionTimerOut
	 *            :链接超时时间
	 * @param connectionResponseTimerOut
	 *            :相应超时时间
	 */
	public void setTimerOut(int connectionTimerOut, int connectionResponseTimerOut) {
		this.connectionTimerOut = connectionTimerOut;
		this.connectionResponseTimerOut = connectionResponseTimerOut;
		isSetTimerOut = true;
	}

	/**
	 * The fast choice sets 20000 ms for both timeouts, the other choice 25000 ms; either one marks
	 * the timeouts as explicitly set.
	 */
	void setTimerOut(boolean isFast) {
		if (isFast) {
			setTimerOut(20 * 1000, 20 * 1000);
		} else {
			setTimerOut(25 * 1000, 25 * 1000);
		}
	}

	/**
	 * Starts as a failure with status 500 and empty texts, so any path that returns early still
	 * leaves a failed result.
	 */
	public static class RequestCallBackInfo {
		public Boolean requestStatus = false;
		public String m_LastModfied = null;
		// 服务器返回的错误代码
		public int serverStatusCode = 500;
		// 错误时返回的错误信息
		public String errorInfo = "";
		// 服务器处理URL后的返回结果
		public String serverCallBackInfo = "";
		public Object object;
		/**
		 * 返回下载文件的本地路径
		 */
		public String serverPathFilePath = "";
	}

	/**
	 * 错误信息复制到返回结果
	 * 
	 * @param e
	 */
	private void setExceptionToHttpCallBackInfo(Exception e, RequestCallBackInfo RCBI) {
		RCBI.serverStatusCode = 500;
		RCBI.requestStatus = false;
		RCBI.errorInfo = e.getMessage();
		// Matches only SocketTimeoutException itself, because the classes are compared with
		// equals; a subclass gets the server-error text instead.
		if (e.getClass().equals(SocketTimeoutException.class)) {
			RCBI.serverCallBackInfo = "网络异常";
			if (RCBI.errorInfo == null)
				RCBI.errorInfo = "socket timeout";
		} else {
			RCBI.serverCallBackInfo = "服务器异常";
			if (RCBI.errorInfo == null)
				RCBI.errorInfo = "unknow error";
		}
		AppLogs.printException(e);
	}

	/**
	 * Passing null key and trust managers to init makes JSSE use its default ones. The factory
	 * becomes the process-wide default for HttpsURLConnections opened afterwards. Any failure is
	 * only logged.
	 */
	@SuppressLint("TrulyRandom")
	private static void trustAllHosts() {

		// Install an SSL context backed by the platform's default trust managers
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			AppLogs.printException(e);
		}
	}

	HttpURLConnection getConnectionHelper(String urlString, Boolean isPostFile, boolean isPost) {
		HttpURLConnection urlConn = null;
		try {
			// Arguments five and six become the connect and read timeouts. With the 20000/20000
			// default they stay 20000/20000 ms. With upload gzip on, the connect timeout doubles
			// to 40000 ms and the read timeout grows eightfold to 160000 ms.
			urlConn = getConnectionHelperByExport(urlString, isPostFile, isPost, isPost ? BOUNDARY : null,
					m_uploadOpenGzip ? connectionTimerOut * 2 : connectionTimerOut,
					m_uploadOpenGzip ? connectionResponseTimerOut * 8 : connectionResponseTimerOut);
			if (urlConn != null) {
				if (m_resultJson)
					setHttpOpenJson(urlConn, true);
				if (m_downOpenGzip)
					setHttpDownOpenGzip(urlConn, true);
				if (m_uploadOpenGzip) {
					AppLogs.printLog("pjsua", "已设置content-encoding为gzip：");
					setHttpUploadOpenGzip(urlConn);
				}
				setHttpAuthenticateToken(urlConn);
				// The stored Last-Modified value is looked up by the full URL string, query
				// included.
				setHttpLastModfied(urlConn, getLastModiefInfo(urlString));
			}
			return urlConn;
		} catch (Exception e) {
			// Any failure while adding headers drops the connection, and callers receive null.
			if (urlConn != null)
				try {
					urlConn.disconnect();
				} catch (Exception e1) {
					AppLogs.printException(e1);
				}
			return null;
		}
	}

	public static String getUserAgent() {
		// Assembled from the account, the SDK level, the system info, the protocol version, the
		// screen width and AppConstants.sortMode. It is sent both as User-Agent and as X-API-UA.
		return Constants.account + " (Android; OS/" + android.os.Build.VERSION.SDK + "; zh-cn; Branchs " + AppTool.getSystemInfo()
				+ ") Version/" + AppTools.getProtocolVersion() + " Device/" + AppTool.getScreenWidth() + " Ca/"
				+ AppConstants.sortMode;
	}

	/**
	 * 检查用户认证是否有问题
	 */
	int checkUserAuthenticate(RequestCallBackInfo RCBI, int responseStatusCode, boolean isResponseEntry) {
		/**
		 * 如果用户认证失败，返回2；
		 */
		if (responseStatusCode == g_httpUserAuthenticateCode && isResponseEntry) {
			// Only when the code is the special 489 and the flag is true are the status and text
			// overwritten and 2 returned; otherwise RCBI is untouched and 0 is returned.
			RCBI.serverStatusCode = g_httpUserAuthenticateCode;
			RCBI.serverCallBackInfo = "用户认证失败";
			return 2;
		}
		return 0;
	}

	private static void disableConnectionReuseIfNecessary() {
		try {
			// 旧系统版本上关闭 keep-alive
			if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 8) {
				// The SDK level comes from a string; if it cannot be parsed, the exception is
				// ignored. The property is process-wide, not per connection.
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception err) {
		}
	}

	public static String Bytes2HexString(byte[] b) {
		// Each byte becomes two uppercase hex characters, high nibble first. For -1 (0xFF),
		// shifting gives -1, masking gives 15, so the output is "FF"; {0x3C} gives "3C".
		byte[] buff = new byte[2 * b.length];
		for (int i = 0; i < b.length; i++) {
			buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
			buff[2 * i + 1] = hex[b[i] & 0x0f];
		}
		return new String(buff);
	}

	private final static byte[] hex = "0123456789ABCDEF".getBytes();

	/**
	 * 取得Inputstream 到字符串转换
	 */
	public static String GetFileDataString(InputStream is, String StringCoder) {
		// Reads the whole stream into memory and decodes it. The stream is not closed here, so
		// callers close it.
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream OutSteam = null;
		try {
			// A null or empty charset name falls back to SystemDataEncod (UTF-8).
			if (StringCoder == null || StringCoder.equals(""))
				StringCoder = SystemDataEncod;
			OutSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				OutSteam.write(buffer, 0, len);
			}
			// An unknown charset or a read error makes the method return null rather than a
			// partial string.
			return new String(OutSteam.toByteArray(), StringCoder);
		} catch (Exception e) {
			return null;
		} finally {
			if (OutSteam != null)
				try {
					OutSteam.close();
				} catch (Exception e) {
				}
		}
	}

	// gzip 压缩字节数组
	public static byte[] gZipBytes(byte[] fileData) {
		ByteArrayOutputStream byteOutstream = null;
		GZIPOutputStream gof = null;
		byte[] gzipFileData = null;
		try {
			byteOutstream = new ByteArrayOutputStream();
			// 添加CRC32校验
			gof = new GZIPOutputStream(byteOutstream);
			// finish writes the gzip trailer, so the buffer is read only after it. Any exception,
			// including a null input, leaves the result null.
			gof.write(fileData);
			gof.finish();
			gof.close();
			gzipFileData = byteOutstream.toByteArray();
			byteOutstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gzipFileData;
	}

	public static String getLastModiefInfo(String url) {
		// Returns whatever value is stored under the given URL key in the app's shared
		// preferences.
		SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		return sp.getStringValue(url);
	}

	/**
	 * 取得请求结果
	 */
	public int explanHttpResponse(RequestCallBackInfo RCBI, Object resultHttpObj) {
		// Before any network work, a null connection or a false result from
		// NetState.checkNetConnection gives -1 with the network-error text.
		if (resultHttpObj == null || NetState.checkNetConnection() == false) {
			RCBI.serverCallBackInfo = "网络异常";
			return -1;
		}
		// getConnectionHelper returns only null or a connection, but callers may pass a String,
		// which is taken as an error message.
		if (resultHttpObj.getClass() == String.class) {
			RCBI.requestStatus = false;
			RCBI.serverCallBackInfo = "网络异常";
			RCBI.errorInfo = resultHttpObj.toString();
			return -1;
		}
		int responseCode = -1;
		HttpURLConnection URLC = null;
		try {
			URLC = (HttpURLConnection) resultHttpObj;
			// getResponseCode sends the request if it has not gone yet, so a POST body written
			// earlier is flushed here.
			responseCode = URLC.getResponseCode();

			// A 489 response returns at once after recording the authentication failure in RCBI;
			// the finally block still disconnects.
			if (responseCode == g_httpUserAuthenticateCode) {
				checkUserAuthenticate(RCBI, responseCode, true);
				return g_httpUserAuthenticateCode;
			}
			InputStream Re;
			if (isGetResultData) {
				RCBI.requestStatus = false;
				// getErrorStream is null when the server sent no error body, so a null stream plus
				// 200 means a normal response.
				Re = URLC.getErrorStream();
				if (Re == null && responseCode == 200) {
					// The body is decompressed according to Content-Encoding; if it cannot be
					// opened, the request counts as failed even though the status was 200.
					Re = getHttpAccpetEcoding(URLC);
					if (Re != null) {
						RCBI.serverStatusCode = 200;
						RCBI.serverCallBackInfo = GetFileDataString(Re, null);
						// The response's Last-Modified value is only copied into RCBI here; it is
						// not stored in the preferences.
						RCBI.m_LastModfied = getHttpLastModfied(URLC);
						try {
							if (Re != null)
								Re.close();
						} catch (IOException e) {
						}
						RCBI.requestStatus = true;
						return responseCode;
					} else {
						RCBI.requestStatus = false;
						RCBI.serverCallBackInfo = "网络异常";
						RCBI.errorInfo = "NetWork Request Entity is empty!";
						return responseCode;
					}
				} else if (Re != null) {
					// An error body that comes with a 200 is still treated as a failure and
					// reported as 500, so serverStatusCode never shows 200 on this path.
					RCBI.serverStatusCode = responseCode == 200 ? 500 : responseCode;
					RCBI.serverCallBackInfo = "网络异常";
					RCBI.errorInfo = GetFileDataString(Re, null);
					try {
						Re.close();
					} catch (IOException e) {
					}
					return responseCode;
				} else {
					RCBI.serverStatusCode = responseCode == 200 ? 500 : responseCode;
					RCBI.serverCallBackInfo = "网络异常";
					RCBI.errorInfo = "Http Error Code is :" + RCBI.serverStatusCode;
					return responseCode;
				}
			} else {
				// When isGetResultData is false, the body is never read, and only a 200 status
				// counts as success.
				if (responseCode == 200) {
					RCBI.serverStatusCode = 200;
					RCBI.requestStatus = true;
					return responseCode;
				}
				RCBI.requestStatus = false;
				RCBI.serverCallBackInfo = "网络异常";
				return responseCode;
			}
		} catch (Exception e) {
			// Exceptions fill RCBI through setExceptionToHttpCallBackInfo, and the method then
			// falls through to return -1.
			setExceptionToHttpCallBackInfo(e, RCBI);
		} finally {
			// This runs after every return above as well, so the connection is always closed
			// before the caller sees the result.
			if (URLC != null)
				try {
					URLC.disconnect();
				} catch (Exception e1) {
					AppLogs.printException(e1);
				}
			URLC = null;
		}
		return -1;
	}

	public static void setDefaultHttpParmes(HttpRequestBase httppost, boolean IsFileData) {
		// Sets 20000 ms connect and socket timeouts and turns on redirects for Apache HttpClient
		// requests. A User-Agent failure is ignored.
		HttpParams params = httppost.getParams();
		if (params == null) {
			params = new BasicHttpParams();
		}
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpClientParams.setRedirecting(params, true);
		httppost.setParams(params);

		try {
			// User-Agent
			httppost.setHeader("User-Agent", getUserAgent());
		} catch (Exception e) {
		}
	}

	PostParameterArray contentProducer_PostParmes = null;
	String BOUNDARY = "";
	String EndSplite = "\r\n";
	
	/**
	 * In bytes mode the JSON body is sent gzip-compressed, otherwise URL-encoded. If anything
	 * throws, the returned result keeps its defaults: failure and status 500.
	 */
	public RequestCallBackInfo runPostHttpJson(String url,String jsonData, boolean isBytes){
		AppLogs.printLog("pjsua", "Post请求：" + url);
		RequestCallBackInfo serverCallBackInfoData = new RequestCallBackInfo();
		HttpURLConnection urlConnection = null;
		try {
			URL url1 = new URL(url) ;            
			urlConnection = (HttpURLConnection) url1.openConnection();

			// Headers must be set before getOutputStream, because opening the output stream starts
			// the connection.
			setConnectionParam(url, urlConnection);

			if (isBytes)
				setHttpUploadOpenGzip(urlConnection);
			//向服务端写数据
			DataOutputStream paramter = new DataOutputStream(urlConnection.getOutputStream());
			if (isBytes) {
				// In bytes mode the JSON is gzipped to match the content-encoding header;
				// otherwise it is URL-encoded and that header is not sent.
				byte[] compressBytes = gZipBytes(jsonData.toString().getBytes(SystemDataEncod));
	            paramter.write(compressBytes); 
			}
			else {
				paramter.writeBytes(URLEncoder.encode(jsonData,SystemDataEncod));
			}
		    // explanHttpResponse sends the request, parses the reply and disconnects on success as
		    // well as on failure.
		    explanHttpResponse(serverCallBackInfoData, urlConnection);
		    AppLogs.printLog( "pjsua","post请求结果" + serverCallBackInfoData.serverCallBackInfo);
		} catch (Exception e) {
			if (urlConnection != null)
				try {
					urlConnection.disconnect();
				} catch (Exception e1) {
					AppLogs.printException(e1);
				}
			urlConnection = null;
		}
	    return serverCallBackInfoData;
	}
	
	public void setConnectionParam(String url,HttpURLConnection urlConnection) throws ProtocolException {
		// The timeouts come from the static 10000 ms default, not from this instance's setTimerOut
		// values.
		urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true); 
        urlConnection.setInstanceFollowRedirects(true);
		// User-Agent
        urlConnection.setRequestProperty("User-Agent", getUserAgent());

		urlConnection.setRequestProperty("Charset", "UTF-8");
		urlConnection.setRequestMethod("POST");
		urlConnection.setUseCaches(false);
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlConnection.setConnectTimeout(g_networkDefaultTimeout);
		urlConnection.setReadTimeout(g_networkDefaultTimeout);
		//使用Json传输数据
		urlConnection.setRequestProperty("x-api-style", "json");
		urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		
        setHttpAuthenticateToken(urlConnection);
        
	    String key = url.substring(0, url.indexOf(".php"));
        urlConnection.setRequestProperty("If-Modified-Since", getLastModiefInfo(key));
	}
	


	public RequestCallBackInfo runGetHttp(String url) {
		AppLogs.printLog("pjsua","请求get_URL："+ url);
		// Every plain GET goes through the two-argument form with 2 as the second argument.
		return runGetHttp(url, 2);
	}

	public RequestCallBackInfo runGetHttp(String url, int Stringcoder) {
		RequestCallBackInfo serverCallBackInfoData = new RequestCallBackInfo();
		try {
			// Applies the 20 s defaults only if setTimerOut was never called on this instance.
			if (isSetTimerOut == false) {
				setTimerOut(true);
			}
			// A null connection is passed on as is, and explanHttpResponse turns it into a -1
			// network-error result.
			HttpURLConnection httpURLConnect = getConnectionHelper(url, false, false);
			explanHttpResponse(serverCallBackInfoData, httpURLConnect);
		} catch (Exception e) {
			setExceptionToHttpCallBackInfo(e, serverCallBackInfoData);
		}
		return serverCallBackInfoData;
	}

	public static HttpURLConnection setHttpDownOpenGzip(HttpURLConnection URLC, boolean isOpenGzip) {
		if (isOpenGzip) {
			URLC.setRequestProperty("Accept-Encoding", "gzip, deflate");
		} else {
			// Switching gzip off sends an empty Accept-Encoding value instead of removing the
			// header.
			URLC.setRequestProperty("Accept-Encoding", "");
		}
		return URLC;
	}

	public static HttpURLConnection setHttpUploadOpenGzip(HttpURLConnection URLC) {
		URLC.setRequestProperty("content-encoding", "gzip");
		return URLC;
	}

	public static HttpURLConnection setHttpLastModfied(HttpURLConnection URLC, String modfied) {
		// Null or empty values add no header, so a URL with no stored value is requested without a
		// condition.
		if (modfied != null && !"".equals(modfied))
			URLC.setRequestProperty("If-Modified-Since", modfied);
		return URLC;
	}

	/**
	 * 获取Http返回数据的解压选项
	 * 
	 * @param URLC
	 * @return
	 */
	public static InputStream getHttpAccpetEcoding(HttpURLConnection URLC) {
		try {
			String lastEcoding = URLC.getContentEncoding();
			// Only the exact lowercase values "gzip" and "deflate" pick a decoder. When
			// getInputStream throws, for example on an error status, null is returned.
			if (lastEcoding != null && "gzip".equals(lastEcoding)) {
				return new GZIPInputStream(URLC.getInputStream());
			} else if (lastEcoding != null && "deflate".equals(lastEcoding)) {
				return new InflaterInputStream(URLC.getInputStream());
			} else {
				return URLC.getInputStream();
			}

		} catch (Exception e) {
		}
		return null;
	}

	public static String getHttpLastModfied(HttpURLConnection URLC) {
		try {
			return URLC.getHeaderField("Last-Modified");
		} catch (Exception e) {
			AppLogs.printException(e);
		}
		return null;
	}

	public static HttpURLConnection setHttpOpenJson(HttpURLConnection URLC, boolean isOpenJson) {
		URLC.setRequestProperty("x-api-style", "json");
		return URLC;
	}

	public static HttpURLConnection setHttpDefaultTimerOut(HttpURLConnection URLC, boolean isSetPostTimeOut) {
		// Both timeouts are fixed at 20000 ms for every connection, whatever the flag says.
		int connectionTimerOut = 20000;
		int connectionResponseTimerOut = 20000;
		URLC.setConnectTimeout(connectionResponseTimerOut);
		URLC.setReadTimeout(connectionTimerOut);
		return URLC;
	}

	public static HttpURLConnection setHttpAuthenticateToken(HttpURLConnection URLC) {
		SharePreferenceHelp sp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		// The user id and token come from the preferences under the keys "userid" and
		// "dorrerelPassApitoken".
		String userId = sp.getStringValue("userid");
		String dorrerelPassApitoken = sp.getStringValue("dorrerelPassApitoken");
		return setHttpAuthenticateToken(URLC, userId, dorrerelPassApitoken);
	}

	public static HttpURLConnection setHttpAuthenticateToken(HttpURLConnection URLC, String userId,
			String dorrerelPassApitoken) {
		
		// The user id is passed on as it was read, while a null token becomes an empty string
		// before it is sent.
		URLC.setRequestProperty("X-API-USERID", userId);
		if (dorrerelPassApitoken == null)
			dorrerelPassApitoken = "";
		URLC.setRequestProperty("X-API-TOKEN", dorrerelPassApitoken);
		URLC.setRequestProperty("X-API-UA", getUserAgent());
		return URLC;
	}

	public static HttpURLConnection getConnectionHelperByExport(String url, Boolean isFileUplaod, boolean isPost,
			String boundary) {
		// The base method is called with the user-agent option set to true, then both timeouts are
		// fixed at 20000 ms.
		return setHttpDefaultTimerOut(
				getConnectionHelperByExportBase(url, isFileUplaod, isPost, boundary, true), isPost);
	}

	public static HttpURLConnection getConnectionHelperByExport(String url, Boolean isFileUplaod, boolean isPost,
			String boundary, int connectionResponseTimerOut, int connectionTimerOut) {
		// If the base returns null, the setter throws NullPointerException. getConnectionHelper
		// catches it and returns null.
		HttpURLConnection URLC = getConnectionHelperByExportBase(url, isFileUplaod, isPost, boundary, true);
		URLC.setConnectTimeout(connectionResponseTimerOut);
		URLC.setReadTimeout(connectionTimerOut);
		return URLC;
	}
	
	static HttpURLConnection getConnectionHelperByExportBase(String url, Boolean isFileUplaod, boolean isPost,
			String boundary, boolean isAddAgent) {
		// isOnError is cleared only after every setting succeeds, so the finally block disconnects
		// a half-configured connection.
		boolean isOnError = true;
		HttpURLConnection httpURLConnect = null;
		try {
			disableConnectionReuseIfNecessary();
			URL url1 = new URL(url);
			// For https, the default SSL socket factory is installed again before each connection
			// opens, and the delegating hostname verifier is attached.
			if ("https".equals(url1.getProtocol())) {
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection) url1.openConnection();
				httpURLConnect = https;
				https.setHostnameVerifier(DO_NOT_VERIFY);
			} else {
				httpURLConnect = (HttpURLConnection) url1.openConnection();
			}
			httpURLConnect.setDoInput(true);
			httpURLConnect.setInstanceFollowRedirects(true);
			if (isAddAgent) {
				try {
					// User-Agent
					httpURLConnect.setRequestProperty("User-Agent", getUserAgent());
				} catch (Exception e) {
				}
			}
			// Each request asks for its own connection to be closed afterwards.
			httpURLConnect.setRequestProperty("Connection", "Close");
			httpURLConnect.setRequestProperty("Charset", "UTF-8");
			// POST turns on output and picks multipart with the given boundary only for file
			// uploads, otherwise form encoding. GET allows caching.
			if (isPost) {
				httpURLConnect.setDoOutput(true);
				httpURLConnect.setRequestMethod("POST");
				httpURLConnect.setUseCaches(false);
				httpURLConnect.setRequestProperty("Content-Type",
						isFileUplaod ? "multipart/form-data;boundary=" + boundary
								: "application/x-www-form-urlencoded");
			} else {
				httpURLConnect.setRequestMethod("GET");
				httpURLConnect.setUseCaches(true);
			}
			isOnError = false;
			return httpURLConnect;
		} catch (Exception e) {
			return null;
		} finally {
			if (isOnError && httpURLConnect != null)
				try {
					httpURLConnect.disconnect();
					httpURLConnect = null;
				} catch (Exception err) {
					AppLogs.printException(err);
				}
		}
	}
}
