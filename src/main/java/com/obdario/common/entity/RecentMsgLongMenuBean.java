/*
 * Describes one menu entry: its type, title and icon, a show_type string, an optional dialog, and
 * a second title and icon (child_title, child_icon). The six string constants are type values to
 * compare an entry against. The class itself never checks type against them.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;

import java.io.Serializable;

public class RecentMsgLongMenuBean implements Serializable {

    /**
     * Compare with getType() as MESSAGE_TOP.equals(item.getType()), not with ==; calling equals on
     * the constant also keeps a null type from throwing.
     */
    public static final String MESSAGE_TOP = "message_top";
    public static final String DELETE_MESSAGE = "delete_message";
    public static final String DELETE_ALL_MESSAGE = "delete_all_message";
    public static final String DELETE_ALL_UNREAD_MESSAGE = "delete_all_unread_message";
    public static final String HIDE_MESSAGE = "hide_message";
    public static final String HIDE_ALL_MESSAGE = "hide_all_message";

    /**
     * type : message_top
     * title : 置顶
     * icon :
     * show_type : 0
     * dialog : {"desc":"取消后，同步给双方都删除","buttons":[{"text":"确定","type":"1","schemes":"","status":"8888","dialog_type":""},{"text":"取消","type":"1","schemes":"","status":"0","dialog_type":""}],"title":"确定删除吗","send_button":""}
     * child_title : 取消置顶
     * child_icon :
     */

    private String type;
    private String title;
    private String icon;
    /**
     * show_type is a String, "0" in the sample above, not an int.
     */
    private String show_type;
    /**
     * The dialog is a CommonDialogButton and is null when the entry carries no dialog data.
     */
    private CommonDialogButton dialog;
    private String child_title;
    private String child_icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public CommonDialogButton getDialog() {
        return dialog;
    }

    public void setDialog(CommonDialogButton dialog) {
        this.dialog = dialog;
    }

    public String getChild_title() {
        return child_title;
    }

    public void setChild_title(String child_title) {
        this.child_title = child_title;
    }

    public String getChild_icon() {
        return child_icon;
    }

    public void setChild_icon(String child_icon) {
        this.child_icon = child_icon;
    }

}
