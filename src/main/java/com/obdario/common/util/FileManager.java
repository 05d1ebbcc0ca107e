/*
 * Builds a fixed set of storage folder paths when the class is first loaded, creates those folders
 * on init, and offers helpers that read, write, hash, delete, rename, copy and zip files. Nearly
 * all paths are string concatenations on baseDir, which comes from UserSession, so they are fixed
 * once static initialization runs. init runs createDirs, which builds the folder tree and then
 * calls clearImageCache; that starts a background thread to delete .jpg and .png files from
 * giftsDir and iconsDir. Name helpers chain together: findFilePath and toLocalFileName call
 * getNameWithoutExtension, which calls getFileName, and existsFile calls getExistingFile, which
 * calls toFileOrNull.
 */
package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileManager {
	
	//region 目录属性
	//手机内部存储目录
	public static String baseDir= UserSession.getInstance().getFilesDirPath();
	
	/**
	 * Holds a copy of baseDir's value taken at class load; every derived path below is built the
	 * same way, so reassigning baseDir later changes none of them.
	 */
	public static String rootDir=baseDir;
	
    public static String giftsDir=baseDir+"/gifts";
    public static String iconsDir=baseDir+"/icons";

    public static String imagesDir=baseDir+"/images";

    /**
     * Unlike giftsDir, this path ends with a slash, so a bare file name can be appended directly,
     * the way saveBitmap joins path+fileName.
     */
    public static String savesDir = baseDir + "/saves/";
    
    public static String dynamicDir=baseDir+"/dynampic";
	public static String imageCacheDir = AppConstants.DYNAMIC_IMAGE_DIR;
	/**
	 * getDatedDirPath appends a per-day folder under this root, and createDirs creates both the
	 * root and the current day's folder.
	 */
	public static String datedRootDir = AppConstants.DYNAMIC_VIDEO_DIR;

    public static String identifyImagesDir=baseDir+"/identify/images";
	/**
	 * createDirs creates this folder with mkdir, which makes only the last path segment, so the
	 * folder appears only if its parent already exists.
	 */
	public static String cacheRootDir = AppConstants.AUTHENTICITY_DIR;
    
    public static String familyImagesDir=baseDir+"/family/images";
	public static String dynamicAudiosDir=baseDir+"/dynampic/audios";
	
	public static String groupImagesDir=baseDir+"/group_images";

    public static String logDir=baseDir+"/log";
    public static String audioDir=baseDir+"/audio";
    public static String videoDir=baseDir+"/video";
    public static String tempDir=baseDir+"/temp";
    
    public static String crashDir = baseDir + "/crash/";
    /** 缓存的下载的apk目录 */
    public static String apksDir = baseDir + "/apks/";
	public static String splashDir = baseDir + "/splash/";
    
    public static String systemHeadPicDir = baseDir + "/systemhaedpic/";

	public static String t9SearchDataDir = baseDir + "/T9SearchData/";
    
    public static String giftSrcDir = baseDir + "/giftSrc/";
    
    public static String giftSrcApksDir = baseDir + "/giftSrc/apks/";
    
    public static String giftSrcCarsDir = baseDir + "/giftSrc/cars/";
    
    public static String giftSrcGiftsDir = baseDir + "/giftSrc/gifts/";
    
    public static String giftSrcThumbnailDir = baseDir + "/giftSrc/thumbnail_gift/";
    
    /** 皮肤目录 */
    public static String skinDir = baseDir + "/skin/";
    
    /** 拨号背景目录 */
    public static String dialpadBagDir = baseDir + "/dialpadbag/";
    
    /** 键盘按键音配置目录 */
    public static String keyboardSoundDir = baseDir + "/keyboardsound/";
    
    
    public static String svgaDir = baseDir + "/svga/";

    public static String smallVideoRelativeDir="/obdario/small_video/";
    /**
     * These video folders are rooted at getMosDir, not baseDir; createMediaDirs creates mosDir but
     * not these subfolders.
     */
    public static String smallVideoStorageDir=UserSession.getInstance().getMosDir()+"/small_video/";
    public static String receivedSmallVideoDir=UserSession.getInstance().getMosDir()+"/small_video/received/";

    public static String intimacyMusicDir = baseDir + "/intimacy/music/";
    public static String stoneMusicDir = baseDir + "/stone/music/";

    public static String beautyDir = baseDir + "/beauty/";
    public static String resourceDir = baseDir + "/resource_d/";
    /**
     * createDirs passes this value to new File and mkdirs, so here it is treated as a local folder
     * path.
     */
    public static String emojiDir = ServerEmojiLoader.emojiBaseUrl;
    
    /**
     * 外部存储目录
     */
    public final static String cameraDir = UserSession.getInstance().getExternalFilesDir() + "/" + Environment.DIRECTORY_DCIM + "/" + "Camera";

    /**
     * 装扮聊天背景
     */
    public static String chatBgDir = UserSession.getInstance().getFilesDirPath() + "/chatbg/";

    /**
     * CP音乐
     */
    public static String cpMusicDir = baseDir + "/cp/music/";

	public static String openScreenDir = baseDir + "/open_screen/";



	public static String messageAnimDir = baseDir + "/message_anim/";

//endregion

     public static FileManager instance=null;
     
     /**
      * The null check and assignment are not synchronized, so two threads calling this first could
      * each build an instance; instance methods only read static fields, so any such instance
      * behaves the same.
      */
     public static FileManager getInstance(){
    	 if(instance==null){
    		 instance=new FileManager();
    	 }
    	return instance;
     }
     
     /**
      * Runs separately from init: it creates the mosDir tree with an empty .nomedia marker and
      * creates the DCIM Camera folder under the external files folder.
      */
     public  void createMediaDirs(){

		File mosDir = new File(UserSession.getInstance().getMosDir());
		if (!mosDir.exists()) {
			mosDir.mkdirs();
		}
		// An empty .nomedia file tells the Android media scanner to skip this folder, so cached
		// media stays out of the gallery.
		File nomedia = new File(UserSession.getInstance().getMosDir()+"/.nomedia");
		if(!nomedia.exists()){
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 创建相册目录
		File cameraDirFile = new File(cameraDir);
		if (!cameraDirFile.exists()) {
			cameraDirFile.mkdirs();
		}
	}

     /**
      * baseDir is created first, so the later single-level mkdir calls for crashDir, splashDir and
      * apksDir have a parent in place; mkdirs results are not checked anywhere here.
      */
     private void createDirs(){
    	 File baseDirFile=new File(baseDir);
    	 if(!baseDirFile.exists()){
    		 baseDirFile.mkdirs();
    	 }
    	 // Same .nomedia marker as in createMediaDirs, so files under baseDir stay out of media
    	 // scans.
    	 File nomedia = new File(baseDir+"/.nomedia");
    	 if(!nomedia.exists()){
    		 try {
    			 nomedia.createNewFile();
    		 } catch (IOException e) {
    			 e.printStackTrace();
    		 }
    	 } 
    	 
    	 // This local wraps giftsDir, not savesDir, despite its name.
    	 File savesDirFile=new File(giftsDir);
    	 if(!savesDirFile.exists()){
    		 savesDirFile.mkdirs();
    	 }
    	 
    	 File imagesDirFile=new File(imagesDir);
    	 if(!imagesDirFile.exists()){
    		 imagesDirFile.mkdirs();
    	 }
    	 
    	 File dynamicDirFile=new File(dynamicDir);
    	 if(!dynamicDirFile.exists()){
    		 dynamicDirFile.mkdirs();
    	 }
		 
		 //图片流缓存目录
		File imageCacheDirFile = new File(imageCacheDir);
		if (!imageCacheDirFile.exists()) {
	   		 imageCacheDirFile.mkdirs();
	   	 }
		 //视频流缓存根目录
		File datedRootDirFile = new File(datedRootDir);
		if (!datedRootDirFile.exists()) {
	   		 datedRootDirFile.mkdirs();
	   	 }
		//视频流缓存目录
		String datedDirPath = getDatedDirPath();
		File datedDirPathFile = new File(datedDirPath);
		if (!datedDirPathFile.exists()) {
			datedDirPathFile.mkdirs();
		}
	   	 
	   	 File dynamicAudiosDirFile=new File(dynamicAudiosDir);
    	 if(!dynamicAudiosDirFile.exists()){
    		 dynamicAudiosDirFile.mkdirs();
    	 }
    	 
    	 File groupImagesDirFile=new File(groupImagesDir);
    	 if(!groupImagesDirFile.exists()){
    		 groupImagesDirFile.mkdirs();
    	 }
    	 
    	 
    	 //本地无需查看的次要图片存放的目录
    	 File iconsDirFile=new File(iconsDir);
    	 if(!iconsDirFile.exists()){
    		 iconsDirFile.mkdirs();
    	 }

    	 File logDirFile=new File(logDir);
    	 if(!logDirFile.exists()){
    		 logDirFile.mkdirs();
    	 }
    	 
    	 File t9SearchDataDirFile = new File(t9SearchDataDir);
    	 if(!t9SearchDataDirFile.exists()){
    		 t9SearchDataDirFile.mkdirs();
    	 }
    	 
    	 //******* 软件带礼物 ****************
    	 File giftSrcDirFile=new File(giftSrcDir);
    	 if(!giftSrcDirFile.exists()){
    		 giftSrcDirFile.mkdirs();
    	 }
    	 
    	 File giftApkSrcDir=new File(giftSrcApksDir);
    	 if(!giftApkSrcDir.exists()){
    		 giftApkSrcDir.mkdirs();
    	 }
    	 
    	 File audioDirFile=new File(audioDir);
		if(!audioDirFile.exists()){
			audioDirFile.mkdirs();
		}

		File videoDirFile=new File(videoDir);
		if(!videoDirFile.exists()){
			videoDirFile.mkdirs();
		}

		File tempDirFile=new File(tempDir);
		if(!tempDirFile.exists()){
			tempDirFile.mkdirs();
		}
    	 
    	 // This uses mkdir rather than mkdirs and relies on baseDir having been created above.
    	 File crashDirFile=new File(crashDir);
		 if(!crashDirFile.exists()){
			 crashDirFile.mkdir();
		 }
		 File splash_dir = new File(splashDir);
		 if (!splash_dir.exists()) {
			 splash_dir.mkdir();
		 }
		 File apksDirFile=new File(apksDir);
		 if(!apksDirFile.exists()){
			 apksDirFile.mkdir();
		 }
		 File cacheRootDirFile=new File(cacheRootDir);
		 if(!cacheRootDirFile.exists()){
			 cacheRootDirFile.mkdir();
		 }
		 
		 File svgaDirFile=new File(svgaDir);
		 if(!svgaDirFile.exists()){
			 svgaDirFile.mkdirs();
		 }

		 File beautyDirFile = new File(beautyDir);
		 if (!beautyDirFile.exists()) {
			 beautyDirFile.mkdirs();
		 }

		File resourceDirFile = new File(resourceDir);
		if (!resourceDirFile.exists()) {
			resourceDirFile.mkdirs();
		}

		 File emojiDirFile = new File(emojiDir);
		 if (!emojiDirFile.exists()) {
			 emojiDirFile.mkdirs();
		 }

		 File openScreenDirFile = new File(openScreenDir);
		 if (!openScreenDirFile.exists()) {
			 openScreenDirFile.mkdirs();
		 }

		 File messageAnimDirFile = new File(messageAnimDir);
		 if (!messageAnimDirFile.exists()) {
			 messageAnimDirFile.mkdirs();
		 }
		 // The cleanup runs on its own thread, so createDirs returns before any image file has
		 // been deleted.
		 clearImageCache();
     }

     /**
      * 初始化方法
      * @param cnt 上下文对象
      * @return 成功返回true 失败返回false
      */
    public boolean init(Context cnt){
    	createDirs();
    	// The context is not used, and the result is always true because no mkdirs or
    	// createNewFile result is checked.
    	return true;
    }

    /**
     * 判断文件是否存在
     * @param pathName 文件完整路径
     * @return 存在返回true 不存在返回false
     */
    public  boolean pathExists(String pathName){
    	// Gives true for folders as well as regular files.
    	File file=new File(pathName);
    	if(file.exists()){
    		return true;
    	}else{
    		return false;
    	}
    }

	/**
	 * 确保文件存在，必要时创建父目录
	 * @param file 目标文件
	 * @param overwrite 文件已存在时是否删除后重新创建
	 * @return 成功返回true 失败返回false
	 */
	public static Boolean createFile(File file, boolean overwrite) {
		// Outcomes: null input gives false; an existing regular file with overwrite false gives
		// true and is left untouched; with overwrite true it is deleted and recreated empty.
		Boolean result = false;
		if (file == null) {
			return result;
		}
		try {
			if (file.exists() && file.isFile()) {
				if (!overwrite) {
					return true;
				}
				file.delete();
			} else {
				// A missing file, or a path that is an existing folder, comes here; parents are
				// created first, and createNewFile's boolean is not checked, so an existing folder
				// still gives true.
				File parentFile = file.getParentFile();
				if (parentFile != null) {
					parentFile.mkdirs();
				}
			}
			file.createNewFile();
			return true;
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * Matches names case-insensitively by suffix: "A.PNG" becomes "a.png" and is accepted, while
	 * .jpeg, .gif or .webp names are kept.
	 */
	private class ImageFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			String lowerName = pathname.getName().toLowerCase();
			if (lowerName.endsWith(".jpg")) {
				return true;
			} else if (lowerName.endsWith(".png")) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Each call starts a new unpooled thread that deletes top-level .jpg and .png files in
	 * giftsDir and then iconsDir; files in subfolders are not touched.
	 */
	public void clearImageCache() {
		new Thread() {

			public void run() {
				try {
					File giftCacheDir = new File(giftsDir);
					if (!giftCacheDir.exists()) {
						giftCacheDir.mkdirs();
					}
					// 得到缓存目录下所有的图片文件
					File[] files = giftCacheDir.listFiles(new ImageFileFilter());
					for (File file : files) {
						file.delete();
					}
					
					giftCacheDir = new File(iconsDir);
					//得到缓存目录下所有的图片文件
					files = giftCacheDir.listFiles(new ImageFileFilter());
					for (File file : files) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Takes the segment after the last '/', then cuts at the last '.'; "x/y/a.b.png" becomes
	 * "a.b.png" and then "a.b", while a value with no '/' yields "".
	 */
	public String getNameWithoutExtension(String url) {
		String fileName = getFileName(url);
		if(!StringUtils2.isEmptyValue(fileName)) {
			int index = fileName.lastIndexOf(".");
			if(index > -1) {
				fileName = fileName.substring(0, index);
			}
		}
		
		return fileName;
	}
	
	/**
	 * Returns an absolute path only if the joined file exists, otherwise null; a null basePath
	 * throws at endsWith.
	 */
	public String findFilePath(String basePath, String fileName){
		if(StringUtils2.isEmptyValue(fileName)) {
			return null;
		}
		// Values containing "/mnt/sdcard" come back unchanged, with no existence check.
		if(fileName.contains("/mnt/sdcard")){
			return fileName;
		}
		
		// Any value containing "http" is reduced to its last segment without extension, so a value
		// ending in "/b.jpg" is looked up as basePath + "/b".
		if(fileName.contains("http") && fileName.length() > 0) {
			try {
				fileName = getNameWithoutExtension(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String filePath = "";
		// A separator is added only when basePath lacks a trailing slash, so imagesDir and
		// savesDir both join correctly.
		if(basePath.endsWith("/")) {
			filePath = basePath + fileName;
		}
		else {
			filePath = basePath + "/" + fileName;
		}
		
		File file = new File(filePath);
		filePath = file.getAbsolutePath();
		if(!file.exists()){
			filePath = null;
		}
		
		return filePath;
	}
	
	/**
	 * True only for an existing regular file; a folder, null or "" gives false.
	 */
	public static Boolean existsFile(String fileName){
		Boolean isExist = false;
		File file = getExistingFile(fileName);
		try {
			if(file != null){
				isExist = true;
			}
		} finally {
			
		}
		return isExist;
	}
	
	/**
	 * Deletes only direct children and then the folder itself; File.delete fails on a non-empty
	 * subfolder, so nested content and the folder stay. Every exception is swallowed, and a
	 * non-folder argument does nothing.
	 */
	public void deleteFolder(File file){ 
		try{
		//取得目录下的所有文件并删除
		if(file.isDirectory()){
		File [] files=file.listFiles();
		for(File f:files){
			f.delete();
		}
		file.delete();
		}
		}catch(Exception e){
			
		}
		} 
	
	
	@SuppressWarnings({ "unused", "resource" })
	public long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			System.out.println("文件夹不存在");
		}
		return size;
	}
	
	/** 
	* 删除指定文件 
	* @return 
	*/ 
	public boolean deleteFile(File file){
		// A null File gives false; otherwise the absolute path goes to the String overload.
		return file != null && deleteFile(file.getAbsolutePath());
	}

	/**
	 * Returns true whenever nothing throws, even if the path was missing, was a folder or delete
	 * failed; a null path throws inside File's constructor and gives false.
	 */
	public boolean deleteFile( String filePath){
		try{
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
		file.delete();
		}
		return	true;
		}catch(Exception e){
			return false;
		}
		}

	/**
	 * Calendar.MONTH counts from zero, hence the +1 below.
	 */
	public String getDatedDirPath(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DATE);
		String monthStr = String.valueOf(month);
		String dayStr = String.valueOf(day);
		// Because the right-hand operand is a String, year is concatenated, not added; for month 3
		// and day 5 the name is the four-digit year followed by "0305".
		String dateStr = year+ (month < 10 ? "0" + month : monthStr) + (day < 10 ? "0" + day : dayStr);
		return datedRootDir+"/" + dateStr;
	}
	
	/**
	 * The file is opened in append mode, so it is created if absent but its parent folder must
	 * exist; text is encoded with the platform default charset.
	 */
	public  void  appendToFile(final String path,final String str) {
    	 try{
				File file=new File(path);				
				FileOutputStream fos = new FileOutputStream(file,true);
				fos.write(str.getBytes());
				fos.close();
			}catch(Exception e){
				e.printStackTrace();
			}
     }
	
	/**
	 * 使用FileOutputStream类向文件中写入数据
	 * @param str
	 */
	public  void writeToFile(final String path,final String str){
		try{
			File file=new File(path);				
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(str.getBytes());
			fos.flush();
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据文件路径，读取文件内容为byte streams，不包含任何类型文件
	 * @param path
	 * @return
	 */
	public static byte[] readFileBytes(String path) {
		byte[] bytes = null;
		File file = new File(path);
		if(!file.exists()) {return bytes;}
		
		ByteArrayOutputStream byteBuffer = null;
        try {
        	// The length is cast to int for the initial capacity; a length of 2^31 casts to
        	// -2147483648, the constructor throws, the catch leaves byteBuffer null and the method
        	// returns null.
        	byteBuffer = new ByteArrayOutputStream((int) file.length());
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        if(byteBuffer != null) {
        	BufferedInputStream in = null;  
        	try {  
        		in = new BufferedInputStream(new FileInputStream(file)); 
        		// Reads in 3 KB chunks and writes only len bytes each time, so a short final read
        		// copies no stale buffer data.
        		int bufSize = 3 * 1024;  
        		byte[] buffer = new byte[bufSize];      
        		int len = 0;  
        		while (-1 != (len = in.read(buffer, 0, bufSize))) {  
        			byteBuffer.write(buffer, 0, len);  
        		}  
        		bytes = byteBuffer.toByteArray(); 
        	} catch (IOException e) {  
        		e.printStackTrace();  
        	}finally {  
        		if(in != null) {
        			try {
        				in.close();
        			} catch (IOException e) {  
        				e.printStackTrace();  
        			} 
        		}
        		if(byteBuffer != null) {
        			try {
        				byteBuffer.close();
        			} catch (IOException e) {  
        				e.printStackTrace();  
        			}  
        		}
        	}   
        }
		
		return bytes;
	}
	
	/**
	 * 根据文件路径，读取文件内容为String字符串
	 * @param path
	 * @return
	 */
	public static String readFileText(String path) {
		
        try {
            // The text is always decoded as GBK, whatever the file's real encoding.
            String encoding = "gbk";
                InputStreamReader read = new InputStreamReader(new FileInputStream(path), encoding);
                // Closing the BufferedReader also closes the wrapped reader and file stream.
                try (BufferedReader reader = new BufferedReader(read)) {
                StringBuffer sb = new StringBuffer("");
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                // Lines are rejoined with "\n" and the result is trimmed, so CRLF endings, leading
                // blanks and trailing newlines are lost; a missing file gives "".
                return sb.toString().trim();
                }
        } catch (IOException e) {  
        	e.printStackTrace();  
        }
        
        return "";
	}
	
	/**
	 * 按照文件路径，查找存在的文件
	 * @param path
	 * @return File对象（如果不存在，则返回null）
	 */
	public static File getExistingFile(String path) {
		// Returns null for null or "" input, for missing paths and for folders.
		File target = toFileOrNull(path);
		if(target != null && target.exists() && target.isFile()) {
			return target;
		}
		return null;
	}
	
	/**
	 * 将不为空的String转换为一个文件对象。
	 * @param path
	 * @return
	 */
	public static File toFileOrNull(String path) {
		// Only null and "" are rejected; a blank string such as " " still gives a File.
		if(path == null || path.equals("")) {
			return null;
		}
		return new File(path);
	}

	/**
	 * 文件MD5
	 * @param file 需要获取MD5值的文件
	 * @return 返回MD5值
	 */
	public static String getFileMd5(File file) {
		// Streams the file through MD5 in 3 KB chunks and returns 32 lowercase hex characters via
		// bytesToHex, or null for a null, missing or non-regular file and on any read or digest
		// error.
		if (file == null || !file.isFile() || !file.exists()) {
			return null;
		}
		String value = null;
		FileInputStream in = null;
		int bufSize = 3 * 1024;
		int len = -1;
		byte[] buffer = new byte[bufSize];
		byte[] md5 = null;
		try {
			MessageDigest md5_1 = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while (-1 != (len = in.read(buffer, 0, bufSize))) {
				md5_1.update(buffer, 0, len);
			}
			in.close();

			md5 = md5_1.digest();
			value = bytesToHex(md5);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
		
		return value;
	}
	
	/**
	 * 字节数组转化为16进制字符串
	 * @param bytes 待转的字节数组
	 * @return 返回转化后的16进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		// Returns null, not "", for null or empty input.
		StringBuilder sb = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (byte b : bytes) {
				// Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff"
				// rather than "ffffffff".
				int i = 0xFF & b;
				String tmp = Integer.toHexString(i);
				// Single-digit values are zero-padded, so byte 10 gives "0a" and each byte always
				// takes two characters.
				if (tmp.length() < 2) {
					sb.append(0);
				}
				sb.append(tmp);
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * Creates only the last path segment, so the parent must already exist; the File is returned
	 * whether or not mkdir worked.
	 */
	public File createDir(String newPath) {
		File file = new File(newPath);
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
		
	}
	
	/**
	 * 生成位图文件
	 * @param path
	 * @param fileName
	 * @param bmp
	 * @return
	 */
	public static String saveBitmap(String path,String fileName,Bitmap bmp){
		
		// The target is path+fileName with no separator added, so path must end with '/'; for
		// "/a/b/" and "c.png" the file is "/a/b/c.png".
		File dir = new File(path);	
		if(!dir.exists()){
			dir.mkdirs();
		}
		File f = new File(path+fileName);
		if(f.exists()){
			f.delete();
		}
		// 写文件
		FileOutputStream fos = null;
		boolean result = false;
		try{
			fos = new FileOutputStream(f);
			String ext = "";
			// The format comes from the text after the last '.', lowercased: "X.JPEG" gives
			// "jpeg". A name with no extension or a trailing dot gives "".
			if(fileName!=null && !"".equals(fileName)){
				int extPos = fileName.lastIndexOf(".");
				if(extPos!=-1 && extPos+1<fileName.length()){
					ext = fileName.substring(extPos+1).toLowerCase();
				}
			}
			// Only png, jpg and jpeg trigger compress; any other extension leaves an empty file,
			// yet result still becomes true and the path is returned. For PNG the quality value
			// has no effect, since Android ignores quality for that lossless format.
			if("png".equals(ext)){
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}else if("jpg".equals(ext) || "jpeg".equals(ext)){
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			
			result = true;




		}catch(Exception e){
			e.printStackTrace();
		} finally{
			if(fos!=null){
				try{
					fos.flush();
					fos.close();
				}catch(IOException e){
					e.printStackTrace();
				}				
			}
		}
		// The path string is returned on success and "" when opening or compressing threw.
		if(result)
			return path+fileName;
		else
			return "";
	}

    /**
     * 生成位图文件
     * @param path
     * @param fileName
     * @param bmp
     * @return
     */
    public static String saveBitmapCompressed(String path, String fileName, Bitmap bmp){

        // Works like saveBitmap, with JPEG quality 50; the PNG output is the same because PNG
        // ignores quality.
        File dir = new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File f = new File(path+fileName);
        if(f.exists()){
            f.delete();
        }
        // 写文件
        FileOutputStream fos = null;
        boolean result = false;
        try{
            fos = new FileOutputStream(f);
            String ext = "";
            if(fileName!=null && !"".equals(fileName)){
                int extPos = fileName.lastIndexOf(".");
                if(extPos!=-1 && extPos+1<fileName.length()){
                    ext = fileName.substring(extPos+1).toLowerCase();
                }
            }
            if("png".equals(ext)){
                bmp.compress(Bitmap.CompressFormat.PNG, 50, fos);
            }else if("jpg".equals(ext) || "jpeg".equals(ext)){
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }

            result = true;
        }catch(Exception e){
            e.printStackTrace();
        } finally{
            if(fos!=null){
                try{
                    fos.flush();
                    fos.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        if(result)
            return path+fileName;
        else
            return "";
    }

	/**
	 * 重写zip
	 * @param srcZipName
	 * @param destZipName
	 */
	public static void rewriteZip(String srcZipName, String destZipName) {
        // Copies each entry into a new archive, keeping only entry names; size, time and method
        // fields are not copied, so entries take ZipOutputStream defaults. IOExceptions are logged
        // with a tag rather than thrown.
        ZipInputStream zin = null;  
        ZipOutputStream zos = null;
        InputStream is = null;
        OutputStream os = null;
		File srcZipFile = new File(srcZipName);
		File destZipFile = new File(destZipName);
		// The destination is created ahead of time; the FileOutputStream below would create or
		// truncate it anyway.
		if(!destZipFile.exists()) {
			try {
				destZipFile.createNewFile();
			} catch (IOException e) {
			}
		}
		try {
			ZipFile zipfile = new ZipFile(srcZipFile);
	        zin = new ZipInputStream(new FileInputStream(srcZipFile));  
	        os = new FileOutputStream(destZipFile);  
	        zos = new ZipOutputStream(os);
            ZipEntry entry = null;  
	        // Entries are listed by the sequential ZipInputStream, while their bytes are read from
	        // the random-access ZipFile by the same entry.
	        while ((entry = zin.getNextEntry()) != null) {  
	        	// Each entry is written under its own name from the source archive.
	        	zos.putNextEntry(new ZipEntry(entry.getName()));  
	        	// This sets the archive-level comment, not a per-entry one; repeating it for each
	        	// entry just overwrites the same fixed value.
	        	zos.setComment("ceshi");  
	        	is = zipfile.getInputStream(entry);
	        	int b = -1;  
	        	// Bytes are copied one at a time through the deflater, which is slow for large
	        	// entries.
	        	while ((b = is.read()) != -1) {  
	        		zos.write(b);  
	        	}    
        	
	        }
		} catch (IOException e) {
			AppLogs.logWarningWithTag("Ferris", "e1---" + e.getLocalizedMessage());
		} finally {
			// zos is finished and closed here, which writes the central directory; the ZipFile
			// opened above is never closed.
			try {
				if(is != null) {
					is.close();
				}
				if(zos != null) {
					zos.close();
				}
				if(os != null) {
					os.close();
				}
				if(zin != null) {
					zin.close();
				}
			}  catch(IOException e) {
				AppLogs.logWarningWithTag("Ferris", "e2---" + e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * 重命名文件
	 * @param oldName
	 * @param newName
	 */
	public static void renameFile(String oldName, String newName) {
		// Renames only an existing regular file; renameTo's result is ignored, so a failed move,
		// such as one to another filesystem, is silent.
		File oldFile = new File(oldName);
		File newFile = new File(newName);
		boolean isExist = oldFile.exists();
		boolean isFile = oldFile.isFile();
		if(isExist && isFile) {
			oldFile.renameTo(newFile);
		}
	}
	
	
	
	/**
	 * 返回文件名，不包含路径
	 * @param path
	 * @return
	 */
	public String getFileName(String path) {
		// Returns the text after the last '/': "a/b/c.txt" gives "c.txt"; a value with no '/' or a
		// trailing '/' gives "".
		String result = "";
		if(!StringUtils2.isEmptyValue(path)) {
			int index = path.lastIndexOf("/");
			if(index > -1) {
				result = path.substring(index + 1);
			}
		}
		
		return result;
	}
	
	/**
	 * 拷贝Assets下的文件到SdCard中
	 * @param context
	 * @param fileName Assets下要拷贝的资源包名称
	 * @param target SdCard中要拷贝到的目标地址
	 */
	public static void copyAssetToSd(Context context, String fileName, String target) {
        // Streams an asset to target in 1 KB chunks and stores the outcome under the
        // "copyPluginToSD" preference: true after a full copy, false on IOException.
        InputStream is = null;  
        OutputStream os = null;
        try {  
            // The target is opened before the asset, so a missing asset still leaves an empty or
            // truncated target; the target's parent folder must exist.
            os = new FileOutputStream(target);
            is = context.getAssets().open(fileName);  
            byte[] buffer = new byte[1024];  
            int length = is.read(buffer);  
            // read returns -1 at end of stream, and 0 only for a zero-length buffer, so with this
            // 1024-byte buffer the loop ends exactly at end of stream.
            while(length > 0) {  
                os.write(buffer, 0, length);  
                length = is.read(buffer);  
            }
            os.flush();
            PrefsStore.commitBoolean("copyPluginToSD", true);
        } catch (IOException e) {
            PrefsStore.commitBoolean("copyPluginToSD", false);
        } finally{
        	try {
        		if (is != null) {
        			is.close();
        		}
			} catch (IOException e) {
				
			}
        	try {
        		if(os != null) {
        			os.close();
        		}
			} catch (IOException e) {
				
			}
        }  
	}

    /**
     * Has no body, so calling it has no effect.
     */
    public void cleanup(){
    }
    
    /**
     * 获取本地文件名。
     * @param fileName
     * @return
     */
    public String toLocalFileName(String fileName) {
    	String localFileName = null;
    	if(!StringUtils2.isEmptyValue(fileName)) {
    		localFileName = fileName;
        	if(localFileName.contains("http://")) {
        		if(localFileName.length() > 0) {
        			try {
        				localFileName = getNameWithoutExtension(localFileName);
        			} catch (Exception e) {
        				e.printStackTrace();
        				localFileName = null;
        			}
        		}
        	}
    	}
    	return localFileName;
    }

    /* 以下是其他页面使用的目录名，指向上面相同用途的目录 */
    public static String imageDir = imagesDir;
    /**
     * These aliases copy values from the fields above when static initialization reaches them;
     * reassigning a source field later leaves them unchanged.
     */
    public static String imagePath = imagesDir;
    public static String photoDir = imagesDir;
    public static String imageCachePath = imagesDir;
    public static String blogImageDir = dynamicDir;
    public static String PIC_SAVE_PATH = savesDir;
    public static String cacheDir = tempDir;
    public static String audioFilesPath = audioDir;
    public static String voiceDir = audioDir;
    public static String soundPath = audioDir;
    public static String videoCacheDir = videoDir;
    public static String SMALL_VIDEO_DIR = smallVideoStorageDir;
    public static String SVGA_DIR = svgaDir;
    public static String SVGA_FOLDER = svgaDir;
    public static String GIFT_SRC_GIFTS_DIR = giftSrcGiftsDir;
    public static String GIFT_ANIM_DIR = giftSrcGiftsDir;
    public static String giftDownDir = giftSrcGiftsDir;

    /** 网络视频的缓存目录 */
    public String getVideoCacheDir() {
        // Returns videoDir, which holds the same value as the static videoCacheDir alias.
        return videoDir;
    }

    /** url 的 md5，用作缓存文件名 */
    public String getUrlHash(String url) {
        // The hash comes from StringUtils2.digest.
        return StringUtils2.digest(url);
    }
}
