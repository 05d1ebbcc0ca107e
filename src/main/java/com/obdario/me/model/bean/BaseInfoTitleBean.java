/*
 * Represents a section title whose name is fixed by the constructor, next to tips for the basic
 * and more-info sections and a bgTwinkle flag. Nothing checks that name matches one of the
 * constants below.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标题
 *
 */
public class BaseInfoTitleBean implements Serializable {

    /**
     * Display strings; since name holds whatever string the constructor received, compare it to
     * these with equals.
     */
    public static final String BASE_INFO = "基本资料";
    public static final String MORE_INFO = "更多资料";
    public static final String HOBBY = "兴趣爱好";
    public static final String MARRIAGE_CONDITTION = "交友条件";
    public static final String INTRODUCE_SELF = "自我介绍";
    public static final String MY_LABEL = "我的标签";

    private String name;// 标题
    private String basicInfoTips;// 基本资料提示语
    private List<String> basicInfoListTips;// 基本资料提示语
    private List<String> moreInfoListTips;// 更多资料提示语
    private String moreInfoTips;// 更多资料提示语

    public List<String> getBasicInfoListTips() {
        return basicInfoListTips;
    }

    public String getBasicInfoTips() {
        return basicInfoTips;
    }

    public List<String> getMoreInfoListTips() {
        return moreInfoListTips;
    }

    public String getMoreInfoTips() {
        return moreInfoTips;
    }

    public String getName() {
        return name;
    }

    public void setBasicInfoListTips(List<String> basicInfoListTips) {
        this.basicInfoListTips = basicInfoListTips;
    }

    public void setBasicInfoTips(String basicInfoTips) {
        this.basicInfoTips = basicInfoTips;
    }

    public void setMoreInfoListTips(List<String> moreInfoListTips) {
        this.moreInfoListTips = moreInfoListTips;
    }

    public void setMoreInfoTips(String moreInfoTips) {
        this.moreInfoTips = moreInfoTips;
    }

    public void setName(String name) {
        this.name = name;
    }

	public boolean isBgTwinkle() {
		return bgTwinkle;
	}

	public void setBgTwinkle(boolean bgTwinkle) {
		this.bgTwinkle = bgTwinkle;
	}

	/**
	 * Declared after the methods that use it, which Java allows; it starts as false.
	 */
	private boolean bgTwinkle;

    /**
     * The only constructor, so a title bean cannot be built without a name.
     */
    public BaseInfoTitleBean(String name) {
        this.name = name;
    }
}
