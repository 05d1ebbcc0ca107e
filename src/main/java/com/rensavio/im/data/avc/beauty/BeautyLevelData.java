/*
 * Holds one set of beauty settings as a Serializable bean with plain getters and setters and no
 * checks on any value. Eight values are kept as text (bigeye, smallface, pink, beautify, whiten,
 * redden, filter_num, filter_type) and the rest as floats, ints or booleans.
 * BeautyConfig.setBeautyData converts the text ones it reads with NumberUtils.toFloat or
 * Float.parseFloat and passes the float ones straight on. The skin, size and filter-strength
 * fields start from fixed defaults, every other number starts at zero, every string at null, and
 * toString feeds BeautyConfig's debug log.
 */
package com.rensavio.im.data.avc.beauty;

import java.io.Serializable;

/**
 * @Despciption 美颜等级数据
 */
public class BeautyLevelData implements Serializable {

    //大眼
    private String bigeye;
    //小脸
    private String smallface;
    //红润
    private String pink;
    //磨皮
    private String beautify;
    //美白
    private String whiten;
    //红血色
    private String redden;
    //滤镜强度
    private String filter_num;
    //滤镜名称
    private String filter_type;

    //瘦颧骨
    private float thin_cheekbone;
    //瘦下颌骨
    private float thin_mandibular;
    //大眼增量
    private float bigeye_rate;
    //最大比率
    private float max_rate;
    //小脸等级
    private float smallface_rate;
    //瘦脸
    private float thin_face;
    //窄脸
    private float narrow_face;
    //v脸
    private float v_face;
    //下巴等级
    private float chin;
    //鼻子等级
    private float thin_nose;
    //眼袋 pouch_strength
    private float pouch_strength;
    //亮眼 eyebright
    private float eyebright;
    //法令纹 nasolabial_folds_strength
    private float nasolabial_folds_strength;
    //牙白 toothwhiten
    private float toothwhiten;
    //开心 intensity_smile
    private float intensity_smile;
    private float beautify_rate;
    private float whiten_rate;

    /**
     * Both flags start false and change only through setmEyeSizeChange and
     * setmFilterStrengthChange.
     */
    private boolean mEyeSizeChange, mFilterStrengthChange;
    /**
     * Starts at 0, unlike the three strength ints below, which start at 100.
     */
    private int mSoftenValue;
    //肤色粉嫩
    private float mSkinPink = 0.5f;
    //肤色美白
    private float mSkinWhiten = 0.6f;
    //肤色红润
    private float mSkinRedden = 0.4f;
    /**
     * The three strength ints start at 100 and their setters take any int, with no clamping.
     */
    private int mEyeSizeStrength = 100;
    private int mFaceSizeStrength = 100;
    private int mFilterStrength = 100;


    /**
     * Text value; BeautyConfig turns it into a float with NumberUtils.toFloat and passes it
     * unscaled.
     */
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

    /**
     * BeautyConfig passes this straight to the renderer, but toString leaves it out, so the debug
     * log does not show it; the same holds for thin_nose.
     */
    public float getChin() {
        return chin;
    }

    public float getEyebright() {
        return eyebright;
    }

    /**
     * Parsed with Float.parseFloat in BeautyConfig only when filter_type is non-empty, so it must
     * be plain decimal text such as "0.8"; null or "high" throws there.
     */
    public String getFilter_num() {
        return filter_num;
    }

    /**
     * A non-empty name is what makes BeautyConfig apply a filter at all; a null or empty name
     * skips both the name and filter_num.
     */
    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getMax_rate() {
        return max_rate;
    }

    /**
     * BeautyConfig sends this value, not thin_face, in the step it labels 瘦脸, although toString
     * prints both.
     */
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

    /**
     * Doubled after conversion in BeautyConfig, the same as whiten.
     */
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

    public float getThin_nose() {
        return thin_nose;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    /**
     * After NumberUtils.toFloat, BeautyConfig multiplies this by 2, so "0.5" reaches the renderer
     * as 1.0.
     */
    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public int getmEyeSizeStrength() {
        return mEyeSizeStrength;
    }

    public int getmFaceSizeStrength() {
        return mFaceSizeStrength;
    }

    public int getmFilterStrength() {
        return mFilterStrength;
    }

    /**
     * Reads 0.5 until setmSkinPink is called; whiten and redden default to 0.6 and 0.4.
     */
    public float getmSkinPink() {
        return mSkinPink;
    }
    public float getmSkinRedden() {
        return mSkinRedden;
    }

    public float getmSkinWhiten() {
        return mSkinWhiten;
    }

    public int getmSoftenValue() {
        return mSoftenValue;
    }

    public boolean ismEyeSizeChange() {
        return mEyeSizeChange;
    }

    public boolean ismFilterStrengthChange() {
        return mFilterStrengthChange;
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

    public void setChin(float chin) {
        this.chin = chin;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    /**
     * Set this together with filter_num: a non-empty name without a parseable filter_num makes
     * BeautyConfig's parse fail after the name has already been applied.
     */
    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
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

    public void setThin_nose(float thin_nose) {
        this.thin_nose = thin_nose;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    /**
     * No parsing happens here; the text is converted only when BeautyConfig reads it.
     */
    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    public void setmEyeSizeChange(boolean mEyeSizeChange) {
        this.mEyeSizeChange = mEyeSizeChange;
    }

    public void setmEyeSizeStrength(int mEyeSizeStrength) {
        this.mEyeSizeStrength = mEyeSizeStrength;
    }

    public void setmFaceSizeStrength(int mFaceSizeStrength) {
        this.mFaceSizeStrength = mFaceSizeStrength;
    }

    public void setmFilterStrength(int mFilterStrength) {
        this.mFilterStrength = mFilterStrength;
    }

    public void setmFilterStrengthChange(boolean mFilterStrengthChange) {
        this.mFilterStrengthChange = mFilterStrengthChange;
    }

    public void setmSkinPink(float mSkinPink) {
        this.mSkinPink = mSkinPink;
    }
    public void setmSkinRedden(float mSkinRedden) {
        this.mSkinRedden = mSkinRedden;
    }

    public void setmSkinWhiten(float mSkinWhiten) {
        this.mSkinWhiten = mSkinWhiten;
    }

    public void setmSoftenValue(int mSoftenValue) {
        this.mSoftenValue = mSoftenValue;
    }

    @Override
    public String toString() {
        // Lists the eight text fields and ten of the floats, each in single quotes, under the
        // label BeautyLevel. chin, thin_nose, the rate fields and every m-prefixed field are
        // absent, so a bean with only whiten "0.3" set prints whiten='0.3', the other strings as
        // 'null' and the floats as '0.0'.
        return "BeautyLevel{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", filter_num='" + filter_num + '\'' +
                ", filter_type='" + filter_type + '\'' +
                ", eyebright='" + eyebright + '\'' +
                ", toothwhiten='" + toothwhiten + '\'' +
                ", pouch_strength='" + pouch_strength + '\'' +
                ", intensity_smile='" + intensity_smile + '\'' +
                ", nasolabial_folds_strength='" + nasolabial_folds_strength + '\'' +
                ", v_face='" + v_face + '\'' +
                ", narrow_face='" + narrow_face + '\'' +
                ", thin_face='" + thin_face + '\'' +
                ", thin_cheekbone='" + thin_cheekbone + '\'' +
                ", thin_mandibular='" + thin_mandibular + '\'' +
                '}';
    }
}
