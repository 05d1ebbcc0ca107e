/*
 * Static helpers that send album requests through ApiRequests and wrap each outcome in a
 * TaskMessage. By convention arg1 starts false and turns true on success, arg2 carries a server
 * message or raw body, and arg3 carries any extra result. After a successful call, the results are
 * mirrored into AlbumCache. Other helpers turn XML or JSON photo nodes into DragUserAlbumInfo
 * entries and record their comma-joined id list per cache key. The rest download, save, rename and
 * shrink photo files under the user's album directory.
 */
package com.obdario.model.net.entry;

import android.graphics.Bitmap;

import com.obdario.cache.AlbumCache;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.api.request.HttpClient.ParsedBody;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.FileDownloader;
import com.obdario.json.JsonUtils;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.OrderedHashMap;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.XmlUtils;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.parser.AlbumInfoParser;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.view.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class AlbumHelper {

	String savePath;

	public int errorCode = 0;
	public Object payload = null;

	public AlbumHelper() {
		super();
		savePath = null;
	}

	/**
	 * 获取相册请求的缩略图大小
	 */
	public static int getThumbnailSize() {
		// Picks the shorter screen side, then clamps it to the range 960 to 1280. For example,
		// 720x1280 gives 720, which is raised to 960; 1440x2560 gives 1440, which is cut to 1280;
		// 1080 stays 1080.
		int size = 0;
		if (ScreenUtil.screenWidth <= ScreenUtil.screenHeight) {
			size = ScreenUtil.screenWidth;
		} else {
			size = ScreenUtil.screenHeight;
		}
		if (size <= 960) {
			size = 960;
		} else if (size > 1280) {
			size = 1280;
		}
		return size;
	}

	/**
	 * 删除相册照片
	 * 
	 * @param aiid
	 *            照片id
	 */
	public static TaskMessage buyAlbumPhoto(long aiid) {
		// Sends a one-element list to ApiRequests.deletePhotos. Only a zero errorCode marks the
		// photo bought in AlbumCache and sets arg1.
		TaskMessage msg = new TaskMessage(false);

		List<Long> ids = new ArrayList<Long>(1);
		ids.add(aiid);

		ApiResponse apiResponse = ApiRequests.deletePhotos(ids);

		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			msg.setArg2(parsedBody.content);
			if (parsedBody.errorCode == 0) {
				AlbumCache.markBought(aiid);

				msg.setArg1(true);
			}
		} else {
			msg.setArg2(apiResponse.body);
		}

		return msg;
	}

	/**
	 * The container is filled as a List only when its runtime class is exactly ArrayList; any
	 * other container is cast to OrderedHashMap keyed by photo id. The XML attribute names read
	 * here differ from the JSON keys in saveAlbumJson, for example "desc" here versus
	 * "description" there.
	 */
	static <T> void saveAlbumNodes(String cacheKey, Object container,
			List<Node> nodes, Class<T> tClz) {
		boolean isList = container.getClass().equals(ArrayList.class);
		StringBuilder ids = new StringBuilder();
		long value;
		Integer iValue;
		// 顺序号按节点位置计算，跳过的节点同样占位
		int ord = 0;
		for (Node node : nodes) {
			DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();

			// A missing or unparsable id becomes 0. Such nodes are skipped but still consume an
			// ord value, so ids 5, missing, 7 get ord 0 and 2.
			value = StringUtils.parseLongOrDefault(
					XmlUtils.getAttributeValue(node, "id"), 0);
			if (value <= 0) {
				ord++;
				continue;
			}

			albumInfo.m_id = value;
			albumInfo.m_ord = ord++;

			iValue = StringUtils.parseIntegerOrDefault(
					XmlUtils.getAttributeValue(node, "egg"), 0);
			albumInfo.m_treadCount = iValue.intValue();

			iValue = StringUtils.parseIntegerOrDefault(
					XmlUtils.getAttributeValue(node, "praise"), 0);
			albumInfo.m_praiseCount = iValue.intValue();

			albumInfo.m_icoNetWorkUrl = XmlUtils.getAttributeValue(node,
					"thumb");
			albumInfo.m_imageNetWorkUrl = XmlUtils.getAttributeValue(node,
					"large");
			albumInfo.m_desc = XmlUtils.getAttributeValue(node, "desc");

			albumInfo.m_rensavioName = cacheKey;

			if (AlbumCache.cachePhoto(albumInfo)) {
				if (isList) {
					((List<DragUserAlbumInfo>) container).add(albumInfo);
				} else {
					((OrderedHashMap<Long, DragUserAlbumInfo>) container).put(
							Long.valueOf(albumInfo.m_id), albumInfo);
				}
			}

			// Every accepted id is appended even when cachePhoto rejects it, so the cached id list
			// can name photos absent from the container. For example, ids 5 and 7 give "5,7".
			if (ids.length() > 0) {
				ids.append(",");
			}

			ids.append(albumInfo.m_id);
		}

		// An empty id string is never written, so a node list without valid ids leaves any earlier
		// list for this key in place.
		if (ids.length() > 0) {
			AlbumCache.cacheIdList(cacheKey, ids.toString());
		}
	}

	/**
	 * Unlike saveAlbumNodes, the container is always cast to OrderedHashMap.
	 */
	static <T> void saveAlbumJson(String cacheKey, Object container,
			JSONArray nodes, Class<T> tClz) throws JSONException {
		StringBuilder ids = new StringBuilder();
		long value = 0;
		// 顺序号按节点位置计算，跳过的节点同样占位
		int ord = 0;
		for (int i = 0; i < nodes.length(); i++) {
			JSONObject node = (JSONObject) nodes.get(i);
			DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();

			// getInt and getString throw JSONException when a key is missing, and Long.parseLong
			// throws NumberFormatException on non-numeric text. Either way the method stops before
			// caching the id list, although photos already cached stay cached.
			value = node.getInt("id");
			if (value <= 0) {
				ord++;
				continue;
			}

			albumInfo.m_id = value;
			albumInfo.m_ord = ord++;

			albumInfo.m_treadCount = Long.parseLong(node.getString("egg"));
			albumInfo.m_praiseCount = Long.parseLong(node.getString("praise"));

			albumInfo.m_icoNetWorkUrl = node.getString("thumb");
			albumInfo.m_imageNetWorkUrl = node.getString("large");
			albumInfo.m_desc = node.getString("description");

			albumInfo.m_rensavioName = cacheKey;

			// 解析分享标识字段
			albumInfo.share = node.getString("share");

			if (AlbumCache.cachePhoto(albumInfo)) {
				((OrderedHashMap<Long, DragUserAlbumInfo>) container).put(
						albumInfo.m_id, albumInfo);
			}

			if (ids.length() > 0) {
				ids.append(",");
			}

			ids.append(albumInfo.m_id);
		}

		if (ids.length() > 0) {
			AlbumCache.cacheIdList(cacheKey, ids.toString());
		}

	}

	/**
	 * 获取相册列表
	 * 
	 * @param mRensavioName
	 *            对方用户id
	 */
	public static TaskMessage fetchAlbumList(String mRensavioName) {
		// A zero errorCode hands the whole raw body, not the parsed content, to AlbumInfoParser;
		// the parsed list becomes arg2.
		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.getPhotoList(mRensavioName);

		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			if (parsedBody.errorCode == 0) {
				msg.setArg1(true);
				msg.setArg2(AlbumInfoParser.parseAlbumList(apiResponse.body,
						mRensavioName));
			} else {
				msg.setArg2(parsedBody.content);
			}
		} else {
			msg.setArg2(apiResponse.body);
		}

		return msg;
	}

	/**
	 * 保存相册图片到本地
	 */
	public static boolean saveAlbumPhotoDefault(String userid, long aiid,
			String thumbUrl) {
		return saveAlbumPhoto(userid, aiid, thumbUrl, false);
	}

	/**
	 * 保存相册图片到本地
	 */
	public static boolean saveAlbumPhoto(String userid, long aiid,
			String thumbUrl, boolean cacheIt) {
		// An empty file name returns false before any lookup or download.
		String fileName = MediaManager.getFileName(thumbUrl);

		if (fileName.equals("") || fileName == null) {
			return false;
		}

		String locFileInfo = MediaManager.findUserFile(userid,
				MediaManager.FileType.Album, fileName, cacheIt);
		// When a local file already exists, the download is skipped. The local path is recorded in
		// AlbumCache only when cacheIt is false, with the flag false, whereas a fresh download
		// records it with true.
		if (locFileInfo != null) {
			// 照片已经存在，不用再去下载
			if (!cacheIt) {
				AlbumCache.cacheLocalPath(aiid, fileName, false);
			}
			return true;
		}

		FileDownloader fileDownloader = new FileDownloader();

		fileDownloader.setUrl(thumbUrl);
		Bitmap tmpImg = fileDownloader.fetchBitmap();
		// A null or already recycled bitmap counts as a failed download and returns false.
		if (tmpImg != null && !tmpImg.isRecycled()) {
			boolean success = false;

			String savePath = MediaManager.buildUserFilePath(userid,
					MediaManager.FileType.Album, fileName, cacheIt);
			if (FileUtils.saveBitmapScaled(tmpImg, savePath, 0)) {
				if (!cacheIt) {
					AlbumCache.cacheLocalPath(aiid, fileName, true);
				}
				success = true;
			}

			// The bitmap is recycled whether or not saving worked, so the decoded image is
			// released before returning.
			try {
				if (!tmpImg.isRecycled()) {
					tmpImg.recycle();
				}
			} catch (Exception e) {
				AppLogs.logException(e);
			}

			return success;
		}

		return false;
	}

	/**
	 * 获取相册图片
	 */
	public static TaskMessage buyAlbum(long aiid, String mRensavioName, int val) {
		// Sends ApiRequests.editPhoto. On a zero errorCode, all of status, price and content must
		// be present: cacheBuyState runs only after all three are read. A missing key is logged
		// and leaves arg1 false with nothing cached. A non-zero errorCode leaves arg2 unset.
		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.editPhoto(aiid, mRensavioName, val);

		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			if (parsedBody.errorCode == 0) {
				JSONObject jsonObj = JsonUtils.parseJson(parsedBody.content,
						false);

				try {
					String status = jsonObj.getString("status");
					String price = jsonObj.getString("price");
					String content = jsonObj.getString("content");

					AlbumCache.cacheBuyState(aiid, price, status);

					msg.setArg2(status);

					msg.setArg3(content);

					msg.setArg1(true);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			msg.setArg2(apiResponse.body);
		}

		return msg;
	}

	public static TaskMessage updateAlbumState(String mRensavioName, long id) {
		// Success here hinges on the response content being non-blank, not on
		// ParsedBody.errorCode. arg1 true only means the JSON was read; callers must check the
		// errno in arg2. An errno of 0 records the photo as unlocked with buy state "1" and an
		// empty price. On transport failure, the raw body goes into arg3, not arg2.
		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.unlockPhoto(mRensavioName, id);

		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			if (!StringUtils.isBlankOrNull(parsedBody.content)) {
				JSONObject jsonObj = JsonUtils.parseJson(parsedBody.content,
						false);
				try {
					int errno = jsonObj.getInt("errno");
					String content = jsonObj.getString("content");

					if (errno == 0) {
						AlbumCache.cacheBuyState(id, "", "1");
					}

					msg.setArg2(errno);

					msg.setArg3(content);

					msg.setArg1(true);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			msg.setArg3(apiResponse.body);
		}

		return msg;
	}

	/**
	 * 点赞
	 * 
	 * @param albumid
	 *            照片id
	 * @param mRensavioName
	 *            当前用户id
	 * */
	public static TaskMessage toggleAlbumFavorite(long albumid, long ailiaoid,
			long flag, boolean follow, String mRensavioName) {
		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.praisePhoto(albumid,
				mRensavioName, follow);
		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			// The prompt text is read before errorCode is checked, so the server message reaches
			// arg2 even when the request failed.
			JSONObject jsonObj1 = JsonUtils.parseJson(parsedBody.content, false);
			try {
				msg.setArg2(jsonObj1.getString("content")); //提示信息
			} catch (JSONException e1) {
				e1.printStackTrace();
				AppLogs.logException(e1);
			}
			// Three cache paths: follow with albumid -1 removes the user entry keyed by ailiaoid
			// through FriendDataManager; follow with any other id caches the favorite; unfollow
			// removes the favorite. flag is passed through to AlbumCache unchanged.
			if (parsedBody.errorCode == 0) {
				if (follow) {
					if (albumid == -1) {
						FriendDataManager userDataManager = new FriendDataManager();
						userDataManager.removeUserEntry(mRensavioName, ailiaoid+"");
					} else {
						AlbumCache.cacheFavorite(albumid, ailiaoid, flag);
					}

				} else {
					AlbumCache.removeFavorite(albumid, ailiaoid, flag);
				}
				msg.setArg1(true);

			}
		} else {
			msg.setArg2(apiResponse.body);
		}

		return msg;

	}

	public static TaskMessage sendAlbumComment(Long ailiaoid, String comment,
			String basePrice, String mRensavioName) {

		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.complainPhoto(ailiaoid,
				comment, basePrice, mRensavioName);
		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			// arg1 follows errorCode alone; a missing "content" key is logged and only leaves arg2
			// unset.
			if (parsedBody.errorCode == 0) {
				msg.setArg1(true);

			}
			JSONObject jsonObj1 = JsonUtils.parseJson(parsedBody.content, false);
			try {
				msg.setArg2(jsonObj1.getString("content")); //提示信息
			} catch (JSONException e1) {
				e1.printStackTrace();
				AppLogs.logException(e1);
			}
		} else {
			msg.setArg2(apiResponse.body);
		}
		return msg;
	}

	public static TaskMessage submitAlbumDetail(Long albumid, String chooseRes,
			String inputRes, String personid, String personType,
			String mRensavioName) {

		TaskMessage msg = new TaskMessage(false);

		ApiResponse apiResponse = ApiRequests.reportBlog(albumid, chooseRes,
				inputRes, personid, personType, mRensavioName);
		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			if (parsedBody.errorCode == 0) {
				msg.setArg1(true);
			}
			// Any exception while parsing or reading content is caught, so arg1 may be true while
			// arg2 stays unset.
			try {
				JSONObject jsonObj = JsonUtils.parseJson(parsedBody.content,
						false);
				msg.setArg2(jsonObj.getString("content")); //提示信息
			} catch (Exception e) {
				e.printStackTrace();
				AppLogs.logException(e);
			}
		} else {
			msg.setArg2(apiResponse.body);
		}
		return msg;
	}

	/**
	 * 浏览相册
	 * 
	 * @param albumID
	 *            相册ID
	 */
	public static TaskMessage fetchAlbumContent(long albumID) {

		// Uses the same deletePhotos request and bought marking as buyAlbumPhoto. arg1 is set only
		// after "content" is read into arg3, so a missing key leaves the photo marked bought while
		// the result reports failure.
		TaskMessage msg = new TaskMessage(false);

		List<Long> ids = new ArrayList<Long>(1);
		ids.add(albumID);

		ApiResponse apiResponse = ApiRequests.deletePhotos(ids);
		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			msg.setArg2(parsedBody.content);
			if (parsedBody.errorCode == 0) {
				AlbumCache.markBought(albumID);

				try {
					JSONObject jsonObj = JsonUtils.parseJson(
							parsedBody.content, false);

					msg.setArg3(jsonObj.getString("content"));

					msg.setArg1(true);
				} catch (JSONException e) {
					e.printStackTrace();
					AppLogs.logException(e);
				}
			}
		} else {
			msg.setArg2(apiResponse.body);
		}

		return msg;
	}

	/**
	 * 上传自拍
	 * 
	 * @param mRensavioName
	 *            用户名
	 */
	public static TaskMessage saveUserAlbum(String mRensavioName,
			String m_ili_pwd_again, boolean sendThumb) {
		TaskMessage msg = new TaskMessage(false);
		ApiResponse apiResponse = ApiRequests.uploadPhoto(mRensavioName,
				m_ili_pwd_again, sendThumb);
		if (apiResponse.success) {
			ParsedBody parsedBody = ParsedBody.parse(apiResponse.body, 0);
			// The prompt text is read before errorCode is checked; a parse failure is logged and
			// does not stop the success path below.
			try {
				JSONObject jsonObj = JsonUtils.parseJson(parsedBody.content,
						true);
				msg.setArg2(jsonObj.getString("content")); //提示信息
			} catch (Exception e) {
				e.printStackTrace();
				AppLogs.logException(e);
			}
			if (parsedBody.errorCode == 0) {
				UserAlbumInfo albumInfo = AlbumInfoParser
						.parseAlbumInfo(parsedBody.content);
				// The owning user name is stored on the album before caching, because the parsed
				// album content does not supply it.
				albumInfo.m_saveName = mRensavioName;

				AlbumCache.cacheAlbum(albumInfo);

				msg.setArg3(albumInfo);

				msg.setArg1(true);
			} else {
				// On both failure paths, arg3 holds the HTTP response code rather than album data.
				msg.setArg3(apiResponse.code);
			}
		} else {
			msg.setArg3(apiResponse.code);
			msg.setArg2(apiResponse.body);
		}
		return msg;
	}

	static boolean renameAlbumPhoto(DragUserAlbumInfo albumInfo, String saved) {
		String thumbUrl = albumInfo.m_icoNetWorkUrl;// 该网络路径的URL
		// A null, empty or whitespace-only thumbnail URL means there is no file name to derive, so
		// the method stops early.
		if (thumbUrl == null || "".equals(thumbUrl)
				|| thumbUrl.trim().equals("")) {// URL为空则不继续进行
			return false;
		}

		String fileName = MediaManager.getFileName(thumbUrl);
		boolean succeeded = false;

		// rename to local name
		String newPath = MediaManager.buildUserFilePath(albumInfo.m_rensavioName,
				MediaManager.FileType.Album, fileName, true);
		File locFile = new File(newPath);
		File orgFile = new File(saved);
		// Moves the downloaded file to its album path, built with cacheIt true. Compression into
		// the album's user file runs only if the move succeeds; a failed move returns false and
		// leaves the file where it was.
		if (orgFile.renameTo(locFile)) {
			// 保存缩略图到 模块目录
			succeeded = compressAlbumImage(newPath,
					MediaManager
							.getUserFile(albumInfo.m_rensavioName,
									MediaManager.FileType.Album,
									MediaManager.getFileName(thumbUrl)));
		}

		return succeeded;
	}

	static boolean compressAlbumImage(String src, String target) {
		// Scales the source image with fixed 150x150 options and writes it to target; the result
		// reports whether saving succeeded.
		CompressOptions options = new CompressOptions(150, 150);

		boolean r = FileUtils.saveScaledBitmap(src, target, options, 0, 100);

		return r;
	}

	/** 举报动态；同 submitAlbumDetail */
	public static TaskMessage buildReportTask(Long blogId, String chooseRes,
			String inputRes, String personid, String personType,
			String mRensavioName) {
		return submitAlbumDetail(blogId, chooseRes, inputRes, personid, personType, mRensavioName);
	}
}
