/*
 * Describes one filter or sample-profile parameter: its key, a title and names, a type code, a
 * list of options, a current and a default value, and display hints such as unit and hint text.
 * getItemType picks the list row layout from style when style is present, and otherwise from
 * viewType, so one bean type can render as different rows. OptionsEntity is a single name/value
 * choice that serves both as picker text and as a list item. Range values such as age and height
 * are written as two bounds joined by "|".
 */
package com.obdario.nearby.entity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 定义: 筛选参数配置信息(选项卡 & 样例参数)
 *
 */
public class SearchParameterEntity extends BaseBean implements MultiItemEntity {

    private static final long serialVersionUID = -1623562328528779949L;

    public static final String KEY_AVATAR_VERIFY = "avatar_verify"; // 只显示真实头像
    public static final String KEY_AVATARSTATUS = "avatarstatus"; // 只显示真人视频
    public static final String KEY_AGE = "age";
    public static final String KEY_INCOME = "income";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_SCHOOL = "school";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_HOMETOWN = "hometown";
    public static final String KEY_JOB = "job";
    public static final String KEY_CONSTELLATION = "constellation";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SHAPE = "shape";


    /**
     * Codes stored in type; a new bean starts as TYPE_SINGLE.
     */
    public static final String TYPE_SINGLE = "1"; //单选
    public static final String TYPE_MULTIPLE = "2"; //多选
    public static final String TYPE_EDITOR = "3"; //填写
    public static final String TYPE_AREA = "4";
    public static final String TYPE_AGE = "5";
    public static final String TYPE_HOMETOWN = "6";
    private String title;
    private String key;
    private String name; //名称(我的身高)
    private String nameDefault; //名称(不限)
    private String type = TYPE_SINGLE; //筛选选项类型(单选、多选)
    /**
     * options stays null until set, and getOptions returns the stored list itself.
     */
    private List<OptionsEntity> options;
    private String value;
    private String valueDefault;
    private String section;
    private String unit; //单位
    private String default_text; //提示文字
    private String is_auto; //筛选参数变更时是否自动刷新

    private String style;

    private String hotOrOther;
    /**
     * level starts at LEVEL_NORMAL (0); LEVEL_NOBILITY (1) is the only other level defined here.
     */
    private int level = LEVEL_NORMAL;

    /**
     * Used as the item type only when style is blank; it defaults to 2.
     */
    private int viewType = 2;

    /**
     * When StringUtils2 reports style as not blank, style alone decides: "1" (the same text as
     * TYPE_SINGLE) gives 5, and any other text, such as "2", gives 2. Only a blank style falls
     * back to viewType, so setViewType has no effect once a style is set.
     */
    @Override
    public int getItemType() {
        if (!StringUtils2.isBlank(style)) {
            if (TYPE_SINGLE.equals(style)) {
                return 5;
            }else{
                return 2;
            }
        }
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Codes that tell a sample configuration ("1") from a search configuration ("2").
     */
    public interface Type {
        String TYPE_SAMPLE = "1";  //样例参数配置
        String TYPE_SEARCH = "2";  //筛选参数配置
    }

    /**
     * Defaults for sample parameters. HEIGHT and AGE are ranges written as two bounds joined by
     * "|", for example 150|200, and the other values are the no-limit label.
     */
    public interface SampleDefaultValue {
        String HEIGHT = "150|200";
        String AGE = "18|80";
        String EDUCATION = "不限";
        String UNIVERSITY = "不限";
        String INCOME = "不限";
        String JOB = "不限";
        String CONSTELLATION = "不限";
    }

    /**
     * Values for level; setLevel stores any int without checking it against these.
     */
    public static final int LEVEL_NOBILITY = 1;
    public static final int LEVEL_NORMAL = 0;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getValueDefault() {
        return valueDefault;
    }

    public String getTitle() {
        return title;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueDefault(String valueDefault) {
        this.valueDefault = valueDefault;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The hint text lives in default_text, so these accessors read and write that field under a
     * different name.
     */
    public String getHintString() {
        return default_text;
    }

    public void setHintString(String default_text) {
        this.default_text = default_text;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * One selectable option. getPickerViewText returns name, so the picker shows the name while
     * value is what gets stored, and getItemType always returns 0.
     */
    public static class OptionsEntity implements IPickerViewData, Serializable, MultiItemEntity {

        /**
         * DEFAULT_NAME is the no-limit label, and DEFAULT_HEIGHT and DEFAULT_AGE repeat the
         * SampleDefaultValue ranges so options can use them directly.
         */
        public final static String DEFAULT_NAME = "不限";
        public final static String DEFAULT_HEIGHT = "150|200";
        public final static String DEFAULT_AGE = "18|80";
        private static final long serialVersionUID = 8308523907398898451L;

        private String name;
        private String value;
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public String getStyle() {
        return style;
    }

    /**
     * Setting a non-blank style overrides viewType in getItemType.
     */
    public void setStyle(String style) {
        this.style = style;
    }

    public String getIs_auto() {
        return is_auto;
    }

    /**
     * is_auto is a string flag; per its field note it says whether a change to this parameter
     * refreshes the results at once.
     */
    public void setIs_auto(String is_auto) {
        this.is_auto = is_auto;
    }

    public String getHotOrOther() {
        return hotOrOther;
    }

    public void setHotOrOther(String hotOrOther) {
        this.hotOrOther = hotOrOther;
    }
}
