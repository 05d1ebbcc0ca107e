/*
 * Keeps a single CP post draft in CpDailyDraftDao, made of a description, a video path and a JSON
 * list of pictures. Each save method loads the stored entity or makes a new one, changes one
 * field, saves it, then calls hasDraft, which reloads from the DAO, and deletes the row if all
 * three fields are empty. The getters read the same entity and fall back to null or an empty
 * string when nothing is stored.
 */
package com.obdario.cp.utils;

import com.rensavio.android.data.db.cache.CpDailyDraftDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil;
import com.obdario.cp.bean.CpAlbumEditPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * CP 动态发布草稿管理类
 */
public class CpDailyDraftHelper {

    /**
     * 保存动态的图片列表
     */
    public static void savePicDraft(List<CpAlbumEditPhotos> list) {
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }
        // A null or empty list is stored as an empty string, not "[]", because hasDraft counts any
        // non-empty text as content; "[]" would keep an otherwise blank draft alive.
        if(list == null || !EmptyUtils.isNotEmpty(list)){
            draftEntity.setPicPathJson("");
            CpDailyDraftDao.getInstance().save(draftEntity);
        }else{
            draftEntity.setPicPathJson(new GsonParser().toJson(list));
            CpDailyDraftDao.getInstance().save(draftEntity);
        }

        // hasDraft reads back the row just saved; if the description and video are also empty, the
        // row is removed.
        if(!hasDraft()){
            CpDailyDraftDao.getInstance().delete(draftEntity);
        }
    }

    /**
     * @description 获取图片草稿
     */
    public static List<CpAlbumEditPhotos> getPicDraft() {
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }
        if (StringUtil.isNotEmpty(draftEntity.getPicPathJson())) {
            return (ArrayList<CpAlbumEditPhotos>) new GsonParser().fromJson(draftEntity.getPicPathJson(),new TypeToken<ArrayList<CpAlbumEditPhotos>>(){}.getType());
        }
        // Unlike getVideoPathDraft, having no stored pictures yields null rather than an empty
        // list, so callers must check for null.
        return null;
    }

    /**
     * @description 获取视频路径草稿
     */
    public static String getVideoPathDraft(){
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }
        if (StringUtil.isNotEmpty(draftEntity.getVideoPath())) {
            return draftEntity.getVideoPath();
        }
        return "";
    }

    /**
     * @description 保存视频路径草稿
     */
    public static void saveVideoPathDraft(String path) {
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }
        if(StringUtil.isNotEmpty(path)){
            draftEntity.setVideoPath(path);
        }else{
            draftEntity.setVideoPath("");
        }
        CpDailyDraftDao.getInstance().save(draftEntity);
        if(!hasDraft()){
            CpDailyDraftDao.getInstance().delete(draftEntity);
        }
    }

    /**
     * 草稿中是否有描述、视频或图片
     */
    public static boolean hasDraft(){
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            return false;
        }
        // Any one of the three fields being non-empty is enough; the picture field is tested as
        // raw JSON text.
        if(StringUtil.isNotEmpty(draftEntity.getCpDailyDesc()) || StringUtil.isNotEmpty(draftEntity.getVideoPath()) || StringUtil.isNotEmpty(draftEntity.getPicPathJson())){
            return true;
        }
        return false;
    }

    /**
     * @Description 保存描述草稿
     */
    public static void saveDescDraft(String title) {

        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }

        draftEntity.setCpDailyDesc(StringUtil.nullToEmpty(title));
        CpDailyDraftDao.getInstance().save(draftEntity);
        if(!hasDraft()){
            CpDailyDraftDao.getInstance().delete(draftEntity);
        }
    }

    /**
     * 重新保存当前草稿，参数未使用
     */
    public static void saveDraft(String filePath, long updatetime) {
        CpDailyDraftEntity draftEntity = CpDailyDraftDao.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new CpDailyDraftEntity();
        }
        // The entity is saved unchanged, so the only effect is on whether the row exists: a newly
        // created blank entity is saved and then deleted again by the check below.
        CpDailyDraftDao.getInstance().save(draftEntity);
        if(!hasDraft()){
            CpDailyDraftDao.getInstance().delete(draftEntity);
        }
    }

}
