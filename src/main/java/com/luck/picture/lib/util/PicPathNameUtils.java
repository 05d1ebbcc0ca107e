/*
 * Turns an album folder name into a Chinese display label when the path sits under the device's
 * public DCIM or Pictures directory; otherwise it returns the name unchanged. Both directory paths
 * are looked up once and cached in static fields.
 */
package com.luck.picture.lib.util;

import android.os.Environment;

import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PicPathNameUtils {

    /**
     * Keys are matched exactly and case-sensitively against the album name.
     */
    private final static Map<String, String> pictruePicMap = new HashMap<>();

    static{
        pictruePicMap.put("Pictures", "图片");
        pictruePicMap.put("Screenshots", "截屏");
        pictruePicMap.put("WeiXin", "微信");
        pictruePicMap.put("Download", "下载");
        pictruePicMap.put("Camera", "相机");
    }

    /**
     * An empty string marks a path as not yet resolved; if the lookup throws, the field stays
     * empty and the lookup is retried on the next call.
     */
    private static String DCIM_PATH = "";
    private static String PICTURES_PATH = "";

    public static String getSystemImagePath(){
        if(StringUtils2.isNotEmpty(DCIM_PATH)){
            return DCIM_PATH;
        }
        try{
            DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }catch (Exception e){
        }
        return DCIM_PATH;
    }

    public static String getSystemPicPath(){
        if(StringUtils2.isNotEmpty(PICTURES_PATH)){
            return PICTURES_PATH;
        }
        try{
            PICTURES_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }catch (Exception e){
        }
        return PICTURES_PATH;
    }

    public static String translatePhotoAlbumToChinese(String value, String path){
        if(StringUtils2.isEmpty(value)){
            return "";
        }
        String sysPicPath = getSystemImagePath();
        // This is a plain string prefix test. For example, with DCIM at /storage/emulated/0/DCIM,
        // value Camera and path /storage/emulated/0/DCIM/Camera/a.jpg, it returns the Camera
        // label; a value with no match falls through to the Pictures check.
        if(StringUtils2.isNotEmpty(sysPicPath) && StringUtils2.nullToEmpty(path).startsWith(sysPicPath)){
            Set<Map.Entry<String,String>> picMap = pictruePicMap.entrySet();
            for(Map.Entry<String,String> entry : picMap){
                if(StringUtils2.nullToEmpty(entry.getKey()).equals(value)){
                    return entry.getValue();
                }
            }
        }
        sysPicPath = getSystemPicPath();
        if(StringUtils2.isNotEmpty(sysPicPath) && StringUtils2.nullToEmpty(path).startsWith(sysPicPath)){
            Set<Map.Entry<String,String>> picMap = pictruePicMap.entrySet();
            for(Map.Entry<String,String> entry : picMap){
                if(StringUtils2.nullToEmpty(entry.getKey()).equals(value)){
                    return entry.getValue();
                }
            }
        }
        return value;
    }
}
