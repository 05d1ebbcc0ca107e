/*
 * Builds and resolves file paths for the app's media modules and keeps each module's directory in
 * a static field ending in a slash. initBasePath must run first: it sets appRootPath to the app's
 * internal files directory, lets initDirectories derive and create the module directories, then
 * empties the temp directory. initDirectories records in sdCardReady whether external storage is
 * mounted. In both of its branches the directories resolve under appRootPath, because the SdCard
 * base caches appRootPath itself. Lookups check that a file exists and try a second location
 * before returning null, and deletions clear both the current and the appRootPath-based location.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import com.obdario.control.init.AppHolder;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtils2;

import java.util.UUID;

/**
 * 媒体文件管理器类
 * */
public class MediaManager extends FileUtils {
	/**
	 * initBasePath sets this with a trailing slash, and every other directory is derived from it,
	 * so it must be set before initDirectories runs.
	 */
	protected static String appRootPath;// 应用程序运行时文件保存目录
	/**
	 * Each of these directories ends in "/" so callers can append a file name directly.
	 * initDirectories assigns them.
	 */
	private static String tempPath;
	private static String avatarPath;
	private static String assetPath;
	private static String logPath;
	private static String imMessagePath;
	private static String customizePath;
	
	/**
	 * This is the only field written from the SdCard case of getBaseDir, where it is set to
	 * appRootPath the first time it is empty. No code in this class clears it again.
	 */
	private static String sdCardPathCache;

	/**
	 * Parent of the per-user folders, which are named by the decimal hash code of the user id.
	 */
	private static String userFilePath;

	/**
	 * Set by initDirectories only when storage is mounted and the SdCard base resolves to a
	 * non-empty path. Lookups and deletions branch on it to decide whether to touch a second
	 * location.
	 */
	private static boolean sdCardReady;

	/**
	 * SD卡是否准备好
	 */
	public static boolean isSdCardReady() {
		return sdCardReady;
	}

	/**
	 * ImMessage, Customize and UserFile are used by name as directory segments when paths are
	 * built.
	 */
	public enum MediaModel {
		AppAssetFile, UserHead, Temp, AppLog, Customize, SdCard, ImMessage, UserFile
	}

	/**
	 * Plain concatenation with no existence check. The "b_" prefix marks the big variant, so
	 * userId "42" with isbig gives avatarPath + "b_42".
	 */
	public static String getUserHeadDir(String userId, boolean isbig) {
		if (isbig) {
			return MediaManager.getModelDirectory(MediaModel.UserHead,
					FileType.None)
					+ "b_" + userId;
		} else {
			return MediaManager.getModelDirectory(MediaModel.UserHead,
					FileType.None)
					+ userId;
		}
	}

	/**
	 * IM留言文件类型
	 */
	public enum FileType {
		/** 无 */
		None,
		/** 图片 */
		Image,
		/** 视频 */
		Video,
		/** 语音 */
		Sound,
		/** 多媒体文件，可存储图片、视频、声音 */
		Media,
		/** 场景照片 */
		SceneImage,
		/** 呼叫号码完整图片 */
		CallNumFullImage,
		/** 软件apk文件 */
        SoftFile, 
        /**
         * Constant names double as subfolder names and as file extensions, as in getTempJpgPath
         * and createTempMediaPath.
         */
        Text, jpg ,Album

	}

	/**
	 * 返回 对应模块文件的基于主目录的路径。 失败返回 null 失败说明可能为模块名错误
	 */
	static String getBaseDir(MediaModel module, FileType ft,
			boolean fromInictiaizePath) {
		// For ImMessage, Temp, Customize and AppLog, any type other than None adds its name as a
		// subfolder, e.g. tempPath + "Image/". UserFile has no case here and falls through to
		// null.
		switch (module) {
		case AppAssetFile:
			return assetPath;
		case ImMessage:
			return imMessagePath + (ft.equals(FileType.None) ? "" : ft.toString() + "/");
		case UserHead:
			// The initialize-path variant is used only by getPath2's fallback. While storage is
			// ready it gives appRootPath + "avatar/", and otherwise the SdCard base is "", which
			// leaves "avatar/".
			if (fromInictiaizePath) {
				return sdCardReady ? appRootPath + "avatar/" : MediaManager
						.getModelDirectory(MediaModel.SdCard, FileType.None)
						+ "avatar/";
			} else {
				return avatarPath;
			}

		case Temp:
			return tempPath + (ft.equals(FileType.None) ? "" : ft.toString() + "/");
		case Customize:
			return customizePath + (ft.equals(FileType.None) ? "" : ft.toString() + "/");
		case SdCard:
			if (sdCardReady) {
				// The cache is created on first use, and if the directory cannot be created the
				// empty string is returned without keeping a base.
				if (MediaManager.sdCardPathCache == null
						|| "".equals(MediaManager.sdCardPathCache)) {
					MediaManager.sdCardPathCache = appRootPath;
					if (!createDir(MediaManager.sdCardPathCache)) {
						return "";
					}
				}
				return MediaManager.sdCardPathCache;
			} else {
				return "";
			}
		case AppLog:
			return logPath + (ft.equals(FileType.None) ? "" : ft.toString() + "/");
			
		}

		return null;
	}

	/**
	 * 返回 对应模块的指定类型文件的目录。
	 */
	public static String getModelDirectory(MediaModel module, FileType ft) {
		// This always passes false, so UserHead resolves to the avatarPath field here.
		return getBaseDir(module, ft, false);
	}

	/**
	 * 返回 对应模块的特定文件的绝对路径。
	 * 
	 * @param module
	 *            模块枚举
	 * @param name
	 *            文件名
	 * @return 全路径名
	 */
	public static String getModelFilePath(MediaModel module, FileType ft,
			String name) {
		// The directory and name are concatenated with no existence check and no directory
		// creation.
		return getModelDirectory(module, ft) + name;
	}

	public static String toAvatarName(String name) {
		return name;
	}

	public static String getUserHeadPath(String userId, boolean isBig) {
		// A null or empty id gives null. Otherwise only a path to an existing file is returned.
		if (userId == null || "".equals(userId)) {
			return null;
		}
		if (isBig) {
			return getModelPath(MediaModel.UserHead, "b_" + userId, true);
		} else {
			return getModelPath(MediaModel.UserHead, userId, true);
		}
	}

	public static String getModelPath(MediaModel module,
			String name, boolean checkExist) {
		return getPath2(module, FileType.None, name, checkExist);
	}

	static boolean ensureUserDir(String userId) {
		// Ids are mapped by String.hashCode: "a" becomes userFilePath + "97/". Two ids with the
		// same hash code share a folder, and negative hashes produce names starting with "-".
		return createDir(userFilePath + userId.hashCode() + "/");
	}

	public static String getUserFileDir(String userId, FileType ft) {
		String path = userFilePath + userId.hashCode() + "/"
				+ ft.toString() + "/";
		// The type subfolder is created only when the user folder exists or could be made. The
		// path is returned either way.
		if (ensureUserDir(userId)) {
			createDir(path);
		}
		return path;
	}

	public static String buildUserFilePath(String userId, FileType ft,
			String fileName, boolean isBig) {
		// Example: userId "a", Image, "p.png" and isBig give userFilePath + "97/Image/b_p.png".
		// Building the path also creates its folders.
		return getUserFileDir(userId, ft) + (isBig ? "b_" : "") + fileName;
	}

	public static String getUserFilePath(String userId, FileType ft,
			String fileName) {
		// Looks only for the small variant and returns null when no copy exists.
		return findUserFile(userId, ft, fileName, false);
	}

	/**
	 * 获取文件名
	 */
	public static String getCacheFileName(String path) {
		return extractFileName(path);
	}

	public static String getSaveFileName(String path) {
		return extractFileName(path);
	}

	/**
	 * 获取文件名
	 */
	public static String extractFileName(String path) {
		// Returns the text after the last slash: "/x/y.jpg" gives "y.jpg". An empty or null path,
		// or one with no slash such as "y.jpg", gives "".
		if (!StringUtils2.isEmpty(path)) {
			int pos = path.lastIndexOf("/");
			if (pos > -1) {
				return path.substring(pos + 1);
			}
		}
		return "";
	}

	public static boolean deleteUserFile(String userId, FileType ft,
			String fileName, boolean isBig) {
		// Empty or null ids and names are rejected with false. Otherwise true is returned whatever
		// the deletions achieved.
		if (fileName == null || "".equals(fileName) || userId == null
				|| "".equals(userId)) {
			return false;
		}

		String userFilePath = null;
		// getUserFileDir creates the folders as a side effect even though the call only deletes.
		userFilePath = getUserFileDir(userId, ft);
		deleteFile(userFilePath + fileName);
		if (isBig) {
			deleteFile(userFilePath + "b_" + fileName);
		}
		if (sdCardReady) {
			// This second location is rebuilt straight from appRootPath, independent of the
			// current userFilePath.
			userFilePath = MediaManager.appRootPath + MediaModel.UserFile+ "/"
					+ userId.hashCode() + "/" + ft.toString() + "/";
			deleteFile(userFilePath + fileName);
			if (isBig) {
				deleteFile(userFilePath + "b_" + fileName);
			}
		}
		return true;
	}

	public static String findUserFile(String userId, FileType ft,
			String fileName, boolean isBig) {
		if (fileName == null || "".equals(fileName) || userId == null
				|| "".equals(userId)) {
			return null;
		}
		// The current user folder is checked first. When storage is ready, the equivalent path
		// under appRootPath is tried next.
		String file = buildUserFilePath(userId, ft, fileName, isBig);
		if (FileUtils.fileExists(file)) {
			return file;
		} else if (sdCardReady) {
			file = MediaManager.appRootPath
					+ MediaModel.UserFile
					.toString()
					+ "/"
					+ userId.hashCode()
					+ "/"
					+ ft.toString() + "/" + (isBig ? "b_" : "") + fileName;
			if (FileUtils.fileExists(file)) {
				return file;
			}
		}
		return null;
	}
	
	public static String getTempFilePath(String fileName) {
		return getModelFilePath(MediaModel.Temp, FileType.None, fileName);
	}
	
	public static String getTempJpgPath() {
		// Gives names of the form "Temp_<uuid>.jpg" inside the temp directory.
		return getTempFilePath(newRandomName(MediaModel.Temp) + "."
				+ FileType.jpg.toString());
	}
	
	public static String createTempMediaPath() {
		return getTempFilePath(newRandomName(MediaModel.Temp)
				+ "."
				+ FileType.Media.toString());
	}

	public static String findImMessage(String fileName, FileType fileType,
			boolean isBig) {
		if (fileName == null || "".equals(fileName)) {
			return null;
		}
		// The type subfolder is tried first. For Image or Sound a miss falls back to the ImMessage
		// root, so ("m1", Image, true) checks "Image/b_m1" and then "b_m1".
		String file = getPath2(MediaModel.ImMessage, fileType, (isBig ? "b_"
				: "")
				+ fileName, true);
		if (file == null
				&& (fileType.equals(FileType.Image) || fileType
						.equals(FileType.Sound))) {
			if (isBig)
				file = getModelPath(MediaModel.ImMessage, "b_" + fileName,
						true);
			else
				file = getModelPath(MediaModel.ImMessage, fileName, true);
		}
		return file;
	}

	public static String getUserFile(String userId, FileType ft, String fileName) {
		return buildUserFilePath(userId, ft, fileName, false);
	}

	public static void refreshPaths(boolean sdAccessible) {
		// Directories are rebuilt only when the mount state differs from the recorded sdCardReady.
		if (MediaManager.sdCardReady == sdAccessible) {
			return;
		}
		initDirectories(false);
	}

	private static boolean initDirectories(boolean forceRemake) {

		// Starting from false means an unmounted card, or an empty SdCard base, leaves the flag
		// false and sends control to the fallback branch below.
		sdCardReady = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardReady = true;
			if (!StringUtils2.isEmpty(MediaManager.getModelDirectory(
					MediaModel.SdCard, FileType.None))) {
				MediaManager.tempPath = getModelDirectory(MediaModel.SdCard,
						FileType.None) + "temp/";
				MediaManager.createDir(MediaManager.tempPath);

				MediaManager.avatarPath = getModelDirectory(MediaModel.SdCard,
						FileType.None) + "avatar/";
				MediaManager.createDir(MediaManager.avatarPath);
				MediaManager.imMessagePath = getModelDirectory(
						MediaModel.SdCard, FileType.None)
						+ MediaModel.ImMessage + "/";

				// ImMessage and Customize get one subfolder per FileType, but only when their own
				// folder could be created.
				if (MediaManager.createDir(MediaManager.imMessagePath)) {
					MediaManager.createTypeDirs(MediaManager.imMessagePath,
							false);
				}
				MediaManager.customizePath = getModelDirectory(
						MediaModel.SdCard, FileType.None)
						+ MediaModel.Customize + "/";

				if (MediaManager.createDir(MediaManager.customizePath)) {
					MediaManager.createTypeDirs(MediaManager.customizePath,
							false);
				}
				MediaManager.userFilePath = getModelDirectory(MediaModel.SdCard,
						FileType.None)
						+ MediaModel.UserFile + "/";
				MediaManager.createDir(MediaManager.userFilePath);

				MediaManager.logPath = getModelDirectory(MediaModel.SdCard,
						FileType.None) + "log/";
				MediaManager.createDir(MediaManager.logPath);

			} else {
				sdCardReady = false;
			}
		}

		if (!sdCardReady) {
			MediaManager.getModelDirectory(MediaModel.SdCard, FileType.None);

			String avatarDir = MediaManager.appRootPath + "avatar/";
			// Each directory is reassigned and created only when the computed path differs from
			// the current value, so repeated calls with unchanged paths do no file work.
			if (!avatarDir.equals(MediaManager.avatarPath)) {
				MediaManager.avatarPath = avatarDir;
				FileUtils.createDir(MediaManager.avatarPath);
			}

			String tempDir = MediaManager.appRootPath + "temp/";
			if (!tempDir.equals(MediaManager.tempPath)) {
				MediaManager.tempPath = tempDir;
				FileUtils.createDir(MediaManager.tempPath);
			}

			String imMessageDir = MediaManager.appRootPath
					+ MediaModel.ImMessage.toString() + "/";
			if (!imMessageDir.equals(MediaManager.imMessagePath)) {
				MediaManager.imMessagePath = imMessageDir;
				if (MediaManager.createDir(MediaManager.imMessagePath)) {
					MediaManager.createTypeDirs(MediaManager.imMessagePath,
							false);
				}
			}
			String customizeDir = MediaManager.appRootPath
					+ MediaModel.Customize.toString() + "/";
			if (!customizeDir.equals(MediaManager.customizePath)) {
				MediaManager.customizePath = customizeDir;
				if (MediaManager.createDir(MediaManager.customizePath)) {

					MediaManager.createTypeDirs(MediaManager.customizePath,
							false);

				}
			}

			String userFileDir = MediaManager.appRootPath
					+ MediaModel.UserFile.toString() + "/";
			if (!userFileDir.equals(MediaManager.userFilePath)) {
				MediaManager.userFilePath = userFileDir;
				MediaManager.createDir(MediaManager.userFilePath);
			}

			String logDir = MediaManager.appRootPath + "log/";
			if (!logDir.equals(MediaManager.logPath)) {
				MediaManager.logPath = logDir;
				MediaManager.createDir(MediaManager.logPath);
			}

		}
		return sdCardReady;
	}

	static void createTypeDirs(String basePath, boolean forceRemake) {
		// Creates one subfolder for every FileType constant, including "None/".
		for (FileType ft : FileType.values()) {
			MediaManager.createDir(basePath + ft.toString()
					+ "/");
		}
	}

	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			return true;
		}
		return false;
	}

	public static String getPath2(MediaModel module, FileType ft,
			String fileName, boolean checkExist) {
		String path = null;
		String avatarPath = null;

		// A null or empty name gives null. Modules without a case here (SdCard, AppLog, UserFile)
		// give a null candidate path.
		if (fileName != null && !"".equals(fileName)) {
			switch (module) {
			case Customize:
				avatarPath = MediaManager.getModelDirectory(module, ft)
						+ fileName;
				break;

			case ImMessage:
				avatarPath = MediaManager.getModelDirectory(module, ft)
						+ fileName;
				break;

			case UserHead:
				avatarPath = MediaManager.getModelDirectory(module, ft)
						+ fileName;
				break;
			case Temp:
				avatarPath = MediaManager.getModelDirectory(module, ft)
						+ fileName;
				break;
			case AppAssetFile:
				avatarPath = MediaManager.getModelDirectory(module, ft)
						+ fileName;
				// Asset lookups return here and never use the initialize-path fallback below.
				if (checkExist) {
					if (FileUtils.fileExists(avatarPath)) {
						return avatarPath;
					}
					return null;
				}
				return avatarPath;

			default:
				avatarPath = null;
				break;
			}
			if (checkExist) {
				if (FileUtils.fileExists(avatarPath)) {
					return avatarPath;
				} else {
					// The fallback uses getBaseDir's initialize-path variant, which differs from
					// the first attempt only for UserHead.
					String sdPath = MediaManager.getBaseDir(module, ft, true);
					path = (sdPath + (fileName == null ? "" : fileName));
					if (FileUtils.fileExists(path)) {
						return path;
					} else {
						return null;
					}
				}
			} else {
				return avatarPath;
			}
		} else {
			return null;
		}
	}

	public static String newMediaPath(MediaModel module, FileType photo) {
		// The extension is always ".Media" while photo only picks the subfolder.
		// newMediaPath(Temp, Image) gives tempPath + "Image/Temp_<uuid>.Media".
		return getModelFilePath(module, photo,
				newRandomName(module) + "."
						+ FileType.Media.toString());
	}

	public static boolean initBasePath() {
		appRootPath = AppHolder.application.getFilesDir()
				.toString()
				+ "/";

		AppLogs.logWarningWithTag("InitBasePath", "==AppRunPath=="
				+ appRootPath);

		// 文件资源目录
		assetPath = "";

		// 初始化应用私有数据存储路径
		// 初始化文件路径
		initDirectories(true);

		// Runs after the temp directory has been resolved. The method returns true whatever these
		// steps did.
		deleteDirRecursive(tempPath, false);

		return true;
	}

	public static String newRandomName(MediaModel model) {
		// A random UUID keeps generated names from colliding within a module.
		UUID u = UUID.randomUUID();
		return model.toString() + "_" + u.toString();
	}

	public static String getFileName(String filename) {
		return MediaManager.extractFileName(filename);
	}

	/**
	 * 压缩图片到 savePath（按 options 缩放，maxWidth 为 0 时不再限宽）
	 */
	public static boolean compressImage(String srcPath, String savePath, CompressOptions options, int maxWidth, int quality) {
		return FileUtils.saveScaledBitmap(srcPath, savePath, options, maxWidth, quality);
	}

	public static String getImFileWithFlag(FileType type, String name,
			boolean needB) {
		// The path is built without any existence check, and needB adds the "b_" prefix.
		return MediaManager.getModelDirectory(MediaModel.ImMessage, type)
				+ (needB ? "b_" : "") + name;
	}

	public static String getImFilePath(FileType type, String name) {
		return getImFileWithFlag(type, name, false);
	}

	public static String getImGroupPath(long uid, String version) {
		// uid 7 with version "3" gives the avatar directory + "im_group7_3".
		return getModelDirectory(MediaModel.UserHead, FileType.None)
				+ "im_group" + uid + "_" + version;
	}

	public static String getImGroupHeadPath(long uid, String version) {
		// An empty or null version gives null before any lookup.
		if (version == null || "".equals(version)) {
			return null;
		}
		return getModelPath(MediaModel.UserHead, "im_group" + uid + "_"
				+ version, true);
	}

	public static String getImMessagePath(String msgId, FileType type) {
		return findImMessage(msgId, type, false);
	}

	public static void deleteUserHead(String uid) {
		// Copies under the current avatar directory are removed only while storage is ready. The
		// appRootPath copies, small and big, are always removed.
		if (sdCardReady) {
			MediaManager.deleteFile(getModelPath(MediaModel.UserHead, uid,
					false));
			MediaManager.deleteFile(getModelPath(MediaModel.UserHead, "b_"
					+ uid, false));
		}
		deleteFile(MediaManager.appRootPath + "avatar/"
				+ MediaManager.toAvatarName(uid));
		deleteFile(MediaManager.appRootPath + "avatar/"
				+ MediaManager.toAvatarName("b_" + uid));
	}

	public static void deleteImMessage(FileType type, String filename) {
		// Deletes from four places: the type subfolder and the ImMessage root, each under the
		// current directory when ready and under appRootPath always. Only Image also removes the
		// "b_" variant.
		if (sdCardReady) {
			MediaManager.deleteFile(getPath2(MediaModel.ImMessage, type,
					filename, false));
			if (type.equals(FileType.Image)) {
				MediaManager.deleteFile(getPath2(MediaModel.ImMessage, type,
						"b_" + filename, false));
			}
		}
		MediaManager.deleteFile(MediaManager.appRootPath
				+ MediaModel.ImMessage.toString() + "/"
				+ type.toString() + "/" + filename);
		if (type.equals(FileType.Image)) {
			MediaManager.deleteFile(MediaManager.appRootPath
					+ MediaModel.ImMessage.toString() + "/"
					+ type.toString() + "/b_" + filename);
		}
		if (sdCardReady) {
			MediaManager.deleteFile(getModelPath(MediaModel.ImMessage,
					filename, false));
			if (type.equals(FileType.Image)) {
				MediaManager.deleteFile(getModelPath(MediaModel.ImMessage,
						"b_" + filename, false));
			}

		}
		MediaManager.deleteFile(MediaManager.appRootPath
				+ MediaModel.ImMessage.toString() + "/" + filename);
		if (type.equals(FileType.Image)) {
			MediaManager.deleteFile(MediaManager.appRootPath
					+ MediaModel.ImMessage.toString() + "/b_" + filename);
		}
	}

	public static void deleteImGroupHead(long uid, String version) {
		// Same two-location pattern as deleteUserHead, for the single group-head file.
		if (sdCardReady) {
			MediaManager.deleteFile(getModelPath(MediaModel.UserHead,
					"im_group" + uid + "_" + version, false));
		}
		MediaManager.deleteFile(MediaManager.appRootPath
				+ "avatar/"
				+ MediaManager.toAvatarName("im_group" + uid
				+ "_" + version));
	}
	
	public static boolean saveBitmap(String src, String fileName,
			CompressOptions options, int thumbMaxSize, int quality) {
		boolean okThumb = false;
		try {
			Bitmap srcBitmap = null;
			// A null or recycled decode result gives false. Any exception is logged through
			// AppLogs.logException and also gives false.
			srcBitmap = ImageUtils.decodeSampled(options, src);
			if (ImageUtils.isNullOrRecycled(srcBitmap)) {
				return false;
			}
			okThumb = MediaManager.saveBitmapScaledQuality(srcBitmap, fileName,
					thumbMaxSize, quality);
		} catch (Exception ex) {
			AppLogs.logException(ex);
			okThumb = false;
		}
		return okThumb;
	}

	// --- Names the callers use for the paths above ---

	public static String getAvatarFileName(String name) {
		// Each name below delegates directly to the matching method above.
		return toAvatarName(name);
	}

	public static String getImagePath(String userId, boolean isBig) {
		return getUserHeadPath(userId, isBig);
	}

	/** 本地缓存图片用原图的文件名 */
	public static String getImageCachePath(String path) {
		return extractFileName(path);
	}

	public static String getTempFileName(String path) {
		return extractFileName(path);
	}

	public static String newTempImagePath() {
		return getTempJpgPath();
	}

	public static String getMediaPath(MediaModel module, FileType ft) {
		return getModelDirectory(module, ft);
	}
}
