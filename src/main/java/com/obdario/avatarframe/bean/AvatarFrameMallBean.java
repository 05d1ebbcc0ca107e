/*
 * Carries one entry of the avatar-frame mall: either a title row or a frame on sale with its name,
 * colors, images, price display, cp data, popup, buttons and detail images. It implements
 * MultiItemEntity so that AvatarFrameMallAdapter can read getItemType and choose a layout. It has
 * no logic: each getter and setter returns or stores its field unchanged.
 */
package com.obdario.avatarframe.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.ring.entity.ShowListBean;

import java.io.Serializable;
import java.util.List;

public class AvatarFrameMallBean implements Serializable, MultiItemEntity {
    /**
     * This is the layout selector: 0 for a title row, 1 for a single frame and 2 for a cp frame.
     * It defaults to 0, so an entry left unset renders as a title row.
     */
    private int itemType;

    private String id;
    private String type;
    private String type_icon;
    private String name;
    /**
     * The adapter passes this value to ColorUtils2.parseColor to tint the name text.
     */
    private String name_color;
    /**
     * Loaded into the coverImage view of frame rows.
     */
    private String image_background;
    /**
     * Paired with image, which the adapter passes to the frame view along with this value; title
     * rows use image alone as their title picture.
     */
    private String image_dynamic;
    private String image;
    /**
     * Under Java serialization, show_list, click_popup, button and mall_button are written out
     * with the entry when they are non-null, so their types must be Serializable too.
     */
    private List<ShowListBean> show_list;
    private String cp_avatar_frame_desc;
    /**
     * Loaded as the me avatar in both frame row types; cp_avatar, cp_image and cp_image_dynamic
     * fill the user side of a cp row.
     */
    private String my_avatar;
    private String cp_avatar;
    private String cp_image;
    private String cp_image_dynamic;
    private String cp_style;
    /**
     * A blank price_icon switches the row to a text-only price, and price_text then appears in the
     * info view instead of beside the icon.
     */
    private String price_icon;
    private String price_text;
    /**
     * The image source for the new badge; a blank value hides the badge view.
     */
    private String new_tips;
    private String is_show;
    private String name_desc;
    private String name_bottom_desc;
    private String name_desc_color;
    private String name_bottom_desc_color;
    /**
     * This is the same DialogButton type whose tag AvatarFramePayConfirmListener checks for the
     * confirm value.
     */
    private DialogButton click_popup;
    private List<AvatarFrameInfoButtonBean> button;
    /**
     * Loaded into the backWhite view of frame rows.
     */
    private String image_bg_bottom;
    private String cp_image_info;
    private String cp_image_dynamic_info;
    private String info_image_background;
    private String image_info;
    private String image_dynamic_info;

    private AvatarFrameInfoRightBean mall_button;

    private String tag;

    public List<AvatarFrameInfoButtonBean> getButton() {
        return button;
    }

    public DialogButton getClick_popup() {
        return click_popup;
    }

    public String getCp_avatar() {
        return cp_avatar;
    }

    public String getCp_avatar_frame_desc() {
        return cp_avatar_frame_desc;
    }

    public String getCp_image() {
        return cp_image;
    }

    public String getCp_image_dynamic() {
        return cp_image_dynamic;
    }

    public String getCp_image_dynamic_info() {
        return cp_image_dynamic_info;
    }

    public String getCp_image_info() {
        return cp_image_info;
    }

    public String getCp_style() {
        return cp_style;
    }

    public String getId() {
        return id;
    }

    /**
     * Required by MultiItemEntity, and the value comes only from itemType, which setItemType
     * assigns.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getImage() {
        return image;
    }

    public String getImage_background() {
        return image_background;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public String getImage_dynamic() {
        return image_dynamic;
    }

    public String getImage_dynamic_info() {
        return image_dynamic_info;
    }

    public String getImage_info() {
        return image_info;
    }

    public String getInfo_image_background() {
        return info_image_background;
    }

    public String getIs_show() {
        return is_show;
    }

    public AvatarFrameInfoRightBean getMall_button() {
        return mall_button;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public String getName() {
        return name;
    }

    public String getName_bottom_desc() {
        return name_bottom_desc;
    }

    public String getName_bottom_desc_color() {
        return name_bottom_desc_color;
    }

    public String getName_color() {
        return name_color;
    }

    public String getName_desc() {
        return name_desc;
    }

    public String getName_desc_color() {
        return name_desc_color;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    /**
     * Shown in avatar_frame_price or avatar_frame_info, depending on whether price_icon is blank.
     */
    public String getPrice_text() {
        return price_text;
    }

    public List<ShowListBean> getShow_list() {
        return show_list;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setButton(List<AvatarFrameInfoButtonBean> button) {
        this.button = button;
    }

    public void setClick_popup(DialogButton click_popup) {
        this.click_popup = click_popup;
    }

    /**
     * The parameter is named the_other_avatar, but the value is stored in cp_avatar.
     */
    public void setCp_avatar(String the_other_avatar) {
        this.cp_avatar = the_other_avatar;
    }

    public void setCp_avatar_frame_desc(String cp_avatar_frame_desc) {
        this.cp_avatar_frame_desc = cp_avatar_frame_desc;
    }

    public void setCp_image(String cp_image) {
        this.cp_image = cp_image;
    }

    public void setCp_image_dynamic(String cp_image_dynamic) {
        this.cp_image_dynamic = cp_image_dynamic;
    }

    public void setCp_image_dynamic_info(String cp_image_dynamic_info) {
        this.cp_image_dynamic_info = cp_image_dynamic_info;
    }

    public void setCp_image_info(String cp_image_info) {
        this.cp_image_info = cp_image_info;
    }

    /**
     * The parameter sing_style is stored as cp_style.
     */
    public void setCp_style(String sing_style) {
        this.cp_style = sing_style;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Should be 0, 1 or 2 before the entry reaches AvatarFrameMallAdapter, because convert binds
     * only those three types.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public void setImage_dynamic_info(String image_dynamic_info) {
        this.image_dynamic_info = image_dynamic_info;
    }

    public void setImage_info(String image_info) {
        this.image_info = image_info;
    }

    public void setInfo_image_background(String info_image_background) {
        this.info_image_background = info_image_background;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setMall_button(AvatarFrameInfoRightBean mall_button) {
        this.mall_button = mall_button;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_bottom_desc(String name_bottom_desc) {
        this.name_bottom_desc = name_bottom_desc;
    }

    public void setName_bottom_desc_color(String name_bottom_desc_color) {
        this.name_bottom_desc_color = name_bottom_desc_color;
    }

    public void setName_color(String name_color) {
        this.name_color = name_color;
    }

    public void setName_desc(String name_desc) {
        this.name_desc = name_desc;
    }

    public void setName_desc_color(String name_desc_color) {
        this.name_desc_color = name_desc_color;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setShow_list(List<ShowListBean> show_list) {
        this.show_list = show_list;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }
}
