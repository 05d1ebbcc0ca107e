/*
 * Serializable description of one beauty preset. Six basic effect values and a filter type and
 * number are held as strings, while four default coefficients, ten face-shaping strengths and a
 * max value are floats, alongside a display name. conver2BeautyLevelData is its only logic: it
 * copies a subset of these fields into a new BeautyLevelData. Every other member is a plain getter
 * or setter, and toString shows only part of the state.
 */
package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

import java.io.Serializable;

public class BeautyLevel implements Serializable{

    /**
     * Basic effect values are strings, unlike the float strengths further down.
     */
    private String bigeye; //大眼
    private String smallface; //瘦脸
    private String pink; //粉嫩
    private String beautify; //美颜
    private String whiten; //美白
    private String redden; //红润
    /**
     * Default coefficients; each float reads 0.0 when unset, and none of these four is copied by
     * conver2BeautyLevelData.
     */
    private float beautify_rate; //美颜默认系数
    private float bigeye_rate; //大眼默认系数
    private float smallface_rate; //瘦脸默认系数
    private float whiten_rate; //美白默认系数

    /**
     * Filter selection as a pair of strings, copied as-is into BeautyLevelData.
     */
    private String filter_type; //滤镜类型
    private String filter_num; //滤镜编号

    /**
     * Display text of the level; it stays on this object and is not carried into BeautyLevelData.
     */
    private String name; //等级文字

    /**
     * Ten face-shaping strengths; each reads 0.0 unless set, and all ten are copied one to one by
     * conver2BeautyLevelData.
     */
    private float eyebright; //  亮眼
    private float toothwhiten; //  牙齿美白
    private float pouch_strength; //  去眼袋
    private float intensity_smile; //  微笑
    private float nasolabial_folds_strength; //  去法令纹
    private float v_face; //  V脸
    private float narrow_face; //  窄脸
    private float thin_face; //  瘦脸
    private float thin_cheekbone; //  瘦颧骨
    private float thin_mandibular; //  瘦下颚
    /**
     * Stored only; no method here clamps the other values against it.
     */
    private float max_rate; //最大值

    /**
     * Builds a BeautyLevelData from five effect strings, the filter pair and the ten strengths;
     * pink, the four rates, name and max_rate are not passed over. For example, a level with
     * whiten "3", pink "2" and thin_face 0.5 gives data with whiten "3" and thin_face 0.5, while
     * its pink keeps whatever BeautyLevelData holds by default.
     */
    public BeautyLevelData conver2BeautyLevelData() {
        // A new object is made on each call, so later edits to this level do not reach a result
        // returned earlier.
        BeautyLevelData beautyLevelData = new BeautyLevelData();
        beautyLevelData.setBigeye(bigeye);
        beautyLevelData.setSmallface(smallface);
        beautyLevelData.setBeautify(beautify);
        beautyLevelData.setWhiten(whiten);
        beautyLevelData.setRedden(redden);
        beautyLevelData.setFilter_type(filter_type);
        beautyLevelData.setFilter_num(filter_num);
        beautyLevelData.setEyebright(eyebright);
        beautyLevelData.setToothwhiten(toothwhiten);
        beautyLevelData.setPouch_strength(pouch_strength);
        beautyLevelData.setIntensity_smile(intensity_smile);
        beautyLevelData.setNasolabial_folds_strength(nasolabial_folds_strength);
        beautyLevelData.setV_face(v_face);
        beautyLevelData.setNarrow_face(narrow_face);
        beautyLevelData.setThin_face(thin_face);
        beautyLevelData.setThin_cheekbone(thin_cheekbone);
        beautyLevelData.setThin_mandibular(thin_mandibular);
        return beautyLevelData;
    }

    public String getBeautify() {
        return beautify;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public String getBigeye() {
        return bigeye;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getEyebright() {
        return eyebright;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public String getName() {
        return name;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public String getPink() {
        return pink;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    @Override
    public String toString() {
        return "BeautyLevel{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                '}';
    }
}
