/*
 * Reads and writes the single post draft kept by DynamicDraftRepository: text, photos as JSON, a
 * video path, and a voice path with its duration. Each setter loads the stored draft or starts a
 * new entity, changes one field and saves it. It then deletes the row if hasDraftContent, which
 * reads the repository again, finds all four text fields empty. Empty or invalid input is stored
 * as an empty string, so clearing the last filled field removes the draft.
 */
package com.obdario.dynamic.utils;

import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.user.model.UserPhotos;

public class DynamicDraftUtils {
    public static void savePhotos(UserPhotos userPhotos) {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        // Photos are stored only when there is at least one album entry. A null or empty set
        // clears the field to an empty string.
        if(userPhotos!=null&& EmptyUtils.isNotEmpty(userPhotos.getAlbumInfos())){
            entity.setPicPathJson(new GsonParser().toJson(userPhotos));
            DynamicDraftRepository.getInstance().save(entity);
        }else {
            entity.setPicPathJson("");
            DynamicDraftRepository.getInstance().save(entity);
        }
        // hasDraftContent reads the draft that was just saved, so a draft whose four fields are
        // all empty is deleted.
        if(!hasDraftContent()){
            DynamicDraftRepository.getInstance().delete(entity);
        }
    }

    public static UserPhotos getPhotos() {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        // Returns null when no photos are stored; otherwise it parses the saved JSON. A new entity
        // made here is never saved.
        if(StringUtils2.isNotEmptyValue(entity.getPicPathJson())){
            return new GsonParser().fromJson(entity.getPicPathJson(),UserPhotos.class);
        }
        return null;
    }

    public static String getVideoPath() {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        // Returns an empty string, not null, when no video is stored.
        if(StringUtils2.isNotEmptyValue(entity.getVideoPath())){
            return entity.getVideoPath();
        }
        return "";
    }

    public static void setVideoPath(String videoPath) {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        if(StringUtils2.isNotEmptyValue(videoPath)) {
            entity.setVideoPath(videoPath);
        }else {
            entity.setVideoPath("");
        }
        DynamicDraftRepository.getInstance().save(entity);
        if(!hasDraftContent()){
            DynamicDraftRepository.getInstance().delete(entity);
        }
    }

    public static boolean hasDraftContent() {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            return false;
        }
        // Voice duration is not checked: only the four string fields count, and one non-empty
        // field is enough.
        return StringUtils2.isNotEmptyValue(entity.getDynamicDesc())
                ||StringUtils2.isNotEmptyValue(entity.getVoicePath())
                ||StringUtils2.isNotEmptyValue(entity.getVideoPath())
                ||StringUtils2.isNotEmptyValue(entity.getPicPathJson());
    }

    public static void setDynamicDesc(String string) {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        entity.setDynamicDesc(StringUtils2.nullToEmpty(string));
        DynamicDraftRepository.getInstance().save(entity);
        if(!hasDraftContent()){
            DynamicDraftRepository.getInstance().delete(entity);
        }
    }

    public static void saveVoice(String voicePath, long voiceTime) {
        DynamicDraftEntity entity= DynamicDraftRepository.getInstance().getDraft();
        if(entity==null){
            entity=new DynamicDraftEntity();
        }
        // Needs both a path and a positive duration; otherwise both are cleared. For example, a
        // path with time 0 stores an empty path and 0.
        if(StringUtils2.isNotEmptyValue(voicePath)&&voiceTime>0){
            entity.setVoicePath(voicePath);
            entity.setVoiceTime(voiceTime);
        }else {
            entity.setVoicePath("");
            entity.setVoiceTime(0);
        }
        DynamicDraftRepository.getInstance().save(entity);
        if(!hasDraftContent()){
            DynamicDraftRepository.getInstance().delete(entity);
        }
    }


}
