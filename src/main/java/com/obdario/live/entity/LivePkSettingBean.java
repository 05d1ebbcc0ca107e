/*
 * Describes one PK setting row, such as the match length in the sample. Each row has a display
 * name, the chosen value and its label, two key strings, and a list of selectable options.
 * Implementing MultiItemEntity from BaseRecyclerViewAdapterHelper lets a multi-type list adapter
 * read getItemType and pick a layout for each row. The sample pairs every option value with its
 * label, for example value "61" shown as "1小时1分". A chosen option's two strings therefore belong
 * together in value and value_desc, but nothing in this class keeps them in step.
 */
package com.obdario.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class LivePkSettingBean  implements Serializable , MultiItemEntity {
    /**
     * The adapter library calls this to choose the view type for each row. It returns itemType,
     * which stays 0 until setItemType is called, so rows that are never set share one layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * This is not part of the interface contract. It is the only way itemType changes, so set it
     * before the bean is handed to the adapter.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * A plain int with default 0. It is kept apart from the fields that describe the setting.
     */
    private int itemType;
    /**
     * value_list : [{"value_desc":"5分钟","value":"5"},{"value_desc":"6分钟","value":"6"},{"value_desc":"7分钟","value":"7"},{"value_desc":"8分钟","value":"8"},{"value_desc":"9分钟","value":"9"},{"value_desc":"10分钟","value":"10"},{"value_desc":"11分钟","value":"11"},{"value_desc":"12分钟","value":"12"},{"value_desc":"13分钟","value":"13"},{"value_desc":"14分钟","value":"14"},{"value_desc":"15分钟","value":"15"},{"value_desc":"16分钟","value":"16"},{"value_desc":"17分钟","value":"17"},{"value_desc":"18分钟","value":"18"},{"value_desc":"19分钟","value":"19"},{"value_desc":"20分钟","value":"20"},{"value_desc":"21分钟","value":"21"},{"value_desc":"22分钟","value":"22"},{"value_desc":"23分钟","value":"23"},{"value_desc":"24分钟","value":"24"},{"value_desc":"25分钟","value":"25"},{"value_desc":"26分钟","value":"26"},{"value_desc":"27分钟","value":"27"},{"value_desc":"28分钟","value":"28"},{"value_desc":"29分钟","value":"29"},{"value_desc":"30分钟","value":"30"},{"value_desc":"31分钟","value":"31"},{"value_desc":"32分钟","value":"32"},{"value_desc":"33分钟","value":"33"},{"value_desc":"34分钟","value":"34"},{"value_desc":"35分钟","value":"35"},{"value_desc":"36分钟","value":"36"},{"value_desc":"37分钟","value":"37"},{"value_desc":"38分钟","value":"38"},{"value_desc":"39分钟","value":"39"},{"value_desc":"40分钟","value":"40"},{"value_desc":"41分钟","value":"41"},{"value_desc":"42分钟","value":"42"},{"value_desc":"43分钟","value":"43"},{"value_desc":"44分钟","value":"44"},{"value_desc":"45分钟","value":"45"},{"value_desc":"46分钟","value":"46"},{"value_desc":"47分钟","value":"47"},{"value_desc":"48分钟","value":"48"},{"value_desc":"49分钟","value":"49"},{"value_desc":"50分钟","value":"50"},{"value_desc":"51分钟","value":"51"},{"value_desc":"52分钟","value":"52"},{"value_desc":"53分钟","value":"53"},{"value_desc":"54分钟","value":"54"},{"value_desc":"55分钟","value":"55"},{"value_desc":"56分钟","value":"56"},{"value_desc":"57分钟","value":"57"},{"value_desc":"58分钟","value":"58"},{"value_desc":"59分钟","value":"59"},{"value_desc":"1小时","value":"60"},{"value_desc":"1小时1分","value":"61"},{"value_desc":"1小时2分","value":"62"},{"value_desc":"1小时3分","value":"63"},{"value_desc":"1小时4分","value":"64"},{"value_desc":"1小时5分","value":"65"},{"value_desc":"1小时6分","value":"66"},{"value_desc":"1小时7分","value":"67"},{"value_desc":"1小时8分","value":"68"},{"value_desc":"1小时9分","value":"69"},{"value_desc":"1小时10分","value":"70"},{"value_desc":"1小时11分","value":"71"},{"value_desc":"1小时12分","value":"72"},{"value_desc":"1小时13分","value":"73"},{"value_desc":"1小时14分","value":"74"},{"value_desc":"1小时15分","value":"75"},{"value_desc":"1小时16分","value":"76"},{"value_desc":"1小时17分","value":"77"},{"value_desc":"1小时18分","value":"78"},{"value_desc":"1小时19分","value":"79"},{"value_desc":"1小时20分","value":"80"},{"value_desc":"1小时21分","value":"81"},{"value_desc":"1小时22分","value":"82"},{"value_desc":"1小时23分","value":"83"},{"value_desc":"1小时24分","value":"84"},{"value_desc":"1小时25分","value":"85"},{"value_desc":"1小时26分","value":"86"},{"value_desc":"1小时27分","value":"87"},{"value_desc":"1小时28分","value":"88"},{"value_desc":"1小时29分","value":"89"},{"value_desc":"1小时30分","value":"90"},{"value_desc":"1小时31分","value":"91"},{"value_desc":"1小时32分","value":"92"},{"value_desc":"1小时33分","value":"93"},{"value_desc":"1小时34分","value":"94"},{"value_desc":"1小时35分","value":"95"},{"value_desc":"1小时36分","value":"96"},{"value_desc":"1小时37分","value":"97"},{"value_desc":"1小时38分","value":"98"},{"value_desc":"1小时39分","value":"99"},{"value_desc":"1小时40分","value":"100"},{"value_desc":"1小时41分","value":"101"},{"value_desc":"1小时42分","value":"102"},{"value_desc":"1小时43分","value":"103"},{"value_desc":"1小时44分","value":"104"},{"value_desc":"1小时45分","value":"105"},{"value_desc":"1小时46分","value":"106"},{"value_desc":"1小时47分","value":"107"},{"value_desc":"1小时48分","value":"108"},{"value_desc":"1小时49分","value":"109"},{"value_desc":"1小时50分","value":"110"},{"value_desc":"1小时51分","value":"111"},{"value_desc":"1小时52分","value":"112"},{"value_desc":"1小时53分","value":"113"},{"value_desc":"1小时54分","value":"114"},{"value_desc":"1小时55分","value":"115"},{"value_desc":"1小时56分","value":"116"},{"value_desc":"1小时57分","value":"117"},{"value_desc":"1小时58分","value":"118"},{"value_desc":"1小时59分","value":"119"},{"value_desc":"2小时","value":"120"}]
     * name : 时长
     * value : 5
     * key : time
     * value_desc : 5分钟
     * typeKey : time
     */

    private String name;
    /**
     * The currently chosen value as text, for example "5" in the sample. It is not checked against
     * value_list.
     */
    private String value;
    /**
     * In the sample, key and typeKey both hold "time". They are separate fields, and nothing
     * copies one into the other.
     */
    private String key;
    /**
     * The label for value, for example "5分钟" for value "5". It is set independently, so a mismatch
     * with value is possible.
     */
    private String value_desc;
    private String typeKey;
    /**
     * Null until set. In the sample it holds 116 options, with values from 5 to 120 in steps of
     * one.
     */
    private List<LivePkSettingValueListBean> value_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * bean.
     */
    public List<LivePkSettingValueListBean> getValue_list() {
        return value_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setValue_list(List<LivePkSettingValueListBean> value_list) {
        this.value_list = value_list;
    }

}
