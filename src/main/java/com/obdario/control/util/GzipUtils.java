package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip operation
 * 
 */
public class GzipUtils {

	/**
	 * <pre>
	 * Compress file into tmp file, take only the tail of file
	 * </pre>
	 * 
	 * @param filePath
	 * @param tailLength tail length to copy from the file
	 * @return compressed file path, null is exception orcur
	 */
	public static String compressTailToTemp(String filePath,long tailLength){
		// Writes to a fresh temp path and returns null if compression fails.
		String destFilePath=MediaManager.createTempMediaPath();
		if(compressFileTail(filePath,destFilePath,tailLength)){
			return destFilePath;
		}
		return null;
	}
	
	/**
	 * @param filePath
	 * @return decompressed file path, null is exception orcur
	 */
	public static String decompressToTemp(String filePath){
		String destFilePath=MediaManager.createTempMediaPath();
		if(decompressFile(filePath,destFilePath)){
			return destFilePath;
		}
		return null;
	}

	public static String readGzipText(String filePath){
		String result=null;
		if(FileUtils.fileExists(filePath)){			
			try {
				GZIPInputStream gis=new GZIPInputStream(new FileInputStream(filePath));
				result=FormatUtils.readStream(gis);
			} catch (Exception e) {
				AppLogs.logException(e);
			}
		}
		return result;
	}
	
	public static String compressToTemp(String data){
		String destFilePath=MediaManager.createTempMediaPath();
		if(compressStringToFile(data,destFilePath)){
			return destFilePath;
		}
		return null;
	}
	
	/**
	 * Gzip decompress
	 * 
	 * @param filePath
	 * @param destFilePath
	 * @return true if the method success
	 */
	public static boolean decompressFile(String filePath,String destFilePath){
		boolean result = false;
		if(FileUtils.fileExists(filePath)){			
			FileOutputStream os = null;
			try {
				File file = new File(destFilePath);
				if(FileUtils.createFile(file,true)){
					GZIPInputStream in = new GZIPInputStream(new FileInputStream(filePath));
					os = new FileOutputStream(file, false);
					byte[] buffer = new byte[2048];
			        // read returns -1 at end of stream. The loop also stops on 0.
			        int readNum = in.read(buffer, 0, buffer.length);
			        while (readNum > 0) {
			            os.write(buffer, 0  , readNum);
			            readNum = in.read(buffer, 0, buffer.length);
			        }
			        in.close();
			        os.close();
			        result = true;
				}				
			} catch (Exception e) {
				// On any failure the destination file is deleted, so no truncated output is left
				// behind.
				AppLogs.logException(e);
				try {
					FileUtils.deleteFile(destFilePath);
				} catch (Exception e1) {
					AppLogs.logException(e1);
				}
			}
		}
		return result;
	}

	
	/**
	 * <pre>
	 * Compress string into a file with gzip
	 * </pre>
	 * 
	 * @param data
	 * @param destFilePath
	 * @return true if the method success
	 */
	public static boolean compressStringToFile(String data,String destFilePath){
		boolean result = false;
		if(!StringUtils2.isEmpty(data)){
			FileOutputStream os = null;
			try {
				File file = new File(destFilePath);
				if(FileUtils.createFile(file,true)){
					os = new FileOutputStream(file);
					BufferedOutputStream out=new BufferedOutputStream(new GZIPOutputStream(os));
					// Encoded as UTF-8 before compression, so readers must decode it as UTF-8.
					out.write(data.getBytes("UTF-8"));
					out.close();
					result = true;
				}				
			} catch (Exception e) {
				AppLogs.logException(e);
				try {
					FileUtils.deleteFile(destFilePath);
				} catch (Exception e1) {
					AppLogs.logException(e1);
				}
			}
		}
		return result;
	}	
	
	
	/**
	 * <pre>
	 * Compress file into tmp file, take only the tail of file
	 * </pre>
	 * 
	 * @param filePath
	 * @param destFilePath
	 * @param tailLength tail length to copy from the file
	 * @return true if the method success
	 */
	public static boolean compressFileTail(String filePath,String destFilePath,long tailLength){
		boolean result = false;
		if(FileUtils.fileExists(filePath)){			
			FileOutputStream os = null;
			try {
				File file = new File(destFilePath);
				if(FileUtils.createFile(file,true)){
					os = new FileOutputStream(file);
					BufferedOutputStream out=new BufferedOutputStream(new GZIPOutputStream(os));
					RandomAccessFile rnd = new RandomAccessFile(filePath, "r");
					byte[] buffer = new byte[2048];
					//seek to the tail of input file
					if(tailLength > 0 && rnd.length()>tailLength){
				        rnd.seek(rnd.length()-tailLength);
					}
			        int readNum = rnd.read(buffer, 0, buffer.length);
			        while (readNum > 0) {
			            out.write(buffer, 0, readNum);
			            readNum = rnd.read(buffer, 0, buffer.length);
			        }
			        rnd.close();
			        // Closing out writes the gzip trailer, and result becomes true only after that
			        // succeeds.
			        out.close();
					result = true;
				}				
			} catch (Exception e) {
				AppLogs.logException(e);
				try {
					FileUtils.deleteFile(destFilePath);
				} catch (Exception e1) {
					AppLogs.logException(e1);
				}
			}
		}
		return result;
	}	
}
