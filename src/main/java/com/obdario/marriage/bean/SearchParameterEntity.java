/*
 * Describes one search filter row: its key, display texts, current and default values and an
 * options list, and maps itself to a view type for an adapter that uses MultiItemEntity.
 * getItemType takes the view type from style when style is set, and otherwise falls back to the
 * settable viewType field, which starts at 2. The class also holds string constants for filter
 * keys and type codes, plus a Defaults interface of preset strings. No method here compares key or
 * type against those constants, so that matching is done by the code that reads these entities.
 */
package com.obdario.marriage.bean;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SearchParameterEntity extends BaseBean implements MultiItemEntity {

    private String key;
    private String name;
    private String type;
    private String unit;
    private String title;
    private String section;
    private String value;
    /**
     * Two separate sets of default fields exist, valueDefault with nameDefault and default_value
     * with default_desc, and no method copies one set into the other.
     */
    private String valueDefault;
    private String nameDefault;
    private String default_value;
    private String default_desc;
    private String style;
    private List<OptionsEntity> options;
    /**
     * Starts at 2, the same value getItemType returns for any non-blank style other than "1", so
     * an entity with neither style nor setViewType still shows as that type.
     */
    private int viewType = 2;

    public static final String KEY_AGE = "age";
    public static final String KEY_AVATARSTATUS = "avatarstatus";
    public static final String KEY_AVATAR_VERIFY = "avatar_verify";
    public static final String KEY_CONSTELLATION = "constellation";
    public static final String KEY_EDUCATION = "education";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_HOMETOWN = "hometown";
    public static final String KEY_INCOME = "income";
    public static final String KEY_JOB = "job";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_SCHOOL = "school";
    public static final String KEY_SHAPE = "shape";

    /**
     * TYPE_SINGLE and TYPE_MULTIPLE take "1" and "2" and these four take "3" to "6", so the six
     * codes never overlap. They are strings, so compare them with equals.
     */
    public static final String TYPE_EDITOR  = "3";
    public static final String TYPE_AREA    = "4";
    public static final String TYPE_AGE     = "5";
    public static final String TYPE_HOMETOWN= "6";

    public static final String TYPE_SINGLE = "1";
    public static final String TYPE_MULTIPLE = "2";

    /**
     * The five UNLIMITED constants all hold the same text. The two range constants hold two
     * numbers joined by a pipe, the smaller first, as in "18|80".
     */
    public interface Defaults {
        String UNLIMITED_1 = "不限";
        String UNLIMITED_2 = "不限";
        String UNLIMITED_3 = "不限";
        String AGE_RANGE = "18|80";
        String HEIGHT_RANGE = "150|200";
        String UNLIMITED_5 = "不限";
        String UNLIMITED_4 = "不限";
    }

    public String getDefault_desc() {
        return default_desc;
    }

    public String getDefault_value() {
        return default_value;
    }

    /**
     * Worked cases: when StringUtils2.isBlank(style) holds, viewType is returned (2 unless
     * changed). Style "1" returns 5. Style "2" or any other non-blank text returns 2 and ignores
     * viewType.
     */
    @Override
    public int getItemType() {
        if (StringUtils2.isBlank(style)){
            return viewType;
        }else{
            return "1".equals(style)?5:2;
        }
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public List<OptionsEntity> getOptions() {
        return options;
    }

    public String getSection() {
        return section;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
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

    public int getViewType() {
        return viewType;
    }

    public void setDefault_desc(String default_desc) {
        this.default_desc = default_desc;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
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

    public void setStyle(String style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
