/*
 * Serializable holder for beauty-effect configuration. It holds per-effect string values and a
 * mode, a key with its end time, and one remote file described by URL, expiry and MD5. It also
 * holds a filter type and number, a list of BeautyLevel presets with a separately held current
 * one, and two further config lists. It has no logic of its own, and callers fill and read it
 * through plain getters and setters. Because it implements Serializable, every object stored in
 * its fields must itself be serializable when it is written out, or Java serialization throws
 * NotSerializableException.
 */
package com.obdario.live.streaming.entity;

import com.obdario.live.entity.BeautyConfigData;
import com.obdario.live.entity.BeautyFilterConfigData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeautyConfig implements Serializable {

    /**
     * Effect values are strings kept as received, so any numeric use needs parsing by the reader.
     */
    private String beautifymode;
    private String default_level;
    private String bigeye;
    private String smallface;
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * Key string with its end time in key_endtime, both strings; nothing here compares the end
     * time with the clock.
     */
    private String camera360_key;
    private String key_endtime;

    /**
     * Three strings describing one remote file: its URL, its expiry and an MD5 value.
     */
    private String file_url;
    private String file_expired;
    private String file_md5;

    /**
     * Selected preset, stored apart from the beauty list; setting it neither adds it to that list
     * nor checks it against the list.
     */
    private BeautyLevel curBeautyLevel;

    /**
     * Filter type and number as strings, the same pair that BeautyLevel carries for each preset.
     */
    private String filter_type;
    private String filter_num;

    /**
     * Declared as ArrayList, so the setter takes only ArrayList instances, not any List.
     */
    private ArrayList<BeautyLevel> beauty;
    private List<BeautyConfigData> beauty_list_config;
    private List<BeautyFilterConfigData> filter_list_config;

    public String getBeautify() {
        return beautify;
    }

    public String getBeautifymode() {
        return beautifymode;
    }

    public ArrayList<BeautyLevel> getBeauty() {
        return beauty;
    }

    public String getBigeye() {
        return bigeye;
    }

    public String getCamera360_key() {
        return camera360_key;
    }

    public BeautyLevel getCurBeautyLevel() {
        return curBeautyLevel;
    }

    public String getDefault_level() {
        return default_level;
    }

    public String getFile_expired() {
        return file_expired;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public String getKey_endtime() {
        return key_endtime;
    }

    public String getPink() {
        return pink;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautifymode(String beautifymode) {
        this.beautifymode = beautifymode;
    }

    public void setBeauty(ArrayList<BeautyLevel> beauty) {
        this.beauty = beauty;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setCamera360_key(String camera360_key) {
        this.camera360_key = camera360_key;
    }

    public void setCurBeautyLevel(BeautyLevel curBeautyLevel) {
        this.curBeautyLevel = curBeautyLevel;
    }

    public void setDefault_level(String default_level) {
        this.default_level = default_level;
    }

    public void setFile_expired(String file_expired) {
        this.file_expired = file_expired;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setKey_endtime(String key_endtime) {
        this.key_endtime = key_endtime;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    @Override
    public String toString() {
        // Includes the string settings, the file fields and the beauty list, but leaves out
        // curBeautyLevel, the filter pair and the two config lists.
        return "BeautyConfig{" +
                "beautifymode='" + beautifymode + '\'' +
                ", default_level='" + default_level + '\'' +
                ", bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", camera360_key='" + camera360_key + '\'' +
                ", key_endtime='" + key_endtime + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_expired='" + file_expired + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", beauty=" + beauty +
                '}';
    }
}
