/*
 * Describes one gift as a Serializable record. It is mostly string properties for identity, price,
 * type codes, blind box and red packet details and sharing options, plus an optional DialogButton.
 * A handful of fields start with non-null defaults, and the rest start null. getGift builds a
 * partial Gift from a MyGift, and the GIFT_TYPE constants give the codes for gift_type. indexFrom,
 * countTemp and isPlaying are extra mutable state kept next to the server values.
 */
package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;

import java.io.Serializable;

public class Gift implements Serializable {
    private String id;//礼物ID
    private String name;//礼物名称
    private String desc;//描述
    /**
     * type, enable and the other flag fields are strings, so compare them with equals against text
     * such as "1".
     */
    private String type;//类型 1=礼物，2=黑名单
    private String enable;//是否已启用 1=启用 0=未启用
    private String displayorder;//排序
    private String dateline;//创建时间
    private String sold;//已赠送次数
    private String image;//图片url
    /**
     * price and jifen are kept as text, so any arithmetic needs parsing and must handle null and
     * non-numeric values.
     */
    private String price;//价格
    private String jifen;//积分值
    private String friendly;//好友度
    private String is_new;//是否是新礼物
    private String tag;//标签
    private String vcheck;//是否VIP会员里的
    private String comefrom;//来自
    /**
     * Defaults to "0" rather than null, but getGift overwrites it with MyGift's value, so whatever
     * is passed in, including null, replaces the default.
     */
    private String multi = "0";//礼物索引类型 0正常礼物 1连送礼物的第一排 2连送礼物得第二排
    private String anim_type = "0";//礼物动画类型 0=播放固定礼物动画，1 = 飞机礼物动画
    /**
     * Starts as an empty string, like allow_ask, allow_share, ask_message and share_title, so
     * these read as "" and not null until set.
     */
    private String func = "";//礼物特殊的功能（现在只有：戳一戳 "poke"=>"戳一戳"）
    private String tag_img;//右上角的标签图片
    private String tag_url;//标签跳转 url(需要登录态)
    private String cp_value;//情缘值
    private String cp_value_desc;//描述
    private String love_userid;//情缘对象的id
    /**
     * Compare with the GIFT_TYPE_* constants declared below, which also define "3" for air drop
     * gifts.
     */
    private String gift_type;//礼物类型 0=普通礼物,1=盲盒礼物,2=红包
    private String blind_box_id;//盲盒id
    private String blind_box_price;//开盲盒的价格
    private String blind_box_image;//打开盲盒之后的图片
    private String hongbao_desc;//红包描述
    /**
     * Compare with equals against "1"; null and "" both fall outside that value.
     */
    private String send_self;//发送对象类型， 1= 允许自身，空= 不可以
    private String num;//必须传递
    /**
     * Optional nested DialogButton, null until set.
     */
    private DialogButton dialog;//弹框内容
    private String button_text;//按钮名字
    private String bottom_desc;//底部文案
    private String allow_ask = "";//是否送后询问红包祝福语 1是，0否
    private String allow_share = "";//是否送后分享 1是，0否
    private String ask_message = "";//询问红包祝福语输入框的提示语
    private String share_title = "";//分享面板上的标题
    private String toast;//点击什么时候显示该内容的toast
    /**
     * toast and toast_lt_gold are independent strings with no default, so both read as null until
     * set.
     */
    private String toast_lt_gold; //点击什么时候显示该内容的toast

    /**
     * Starts at 0 and is the first value toString prints.
     */
    private int indexFrom = 0;
    private String countTemp;


    /**
     * Primitive flag, so it reads false until setPlaying is called, and toString does not include
     * it.
     */
    private boolean isPlaying;

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }

    /**
     * Copies ten fields from mgift into a new Gift, and every other field keeps its initial value;
     * for example, func stays "" and tag stays null. mgift must not be null, because the first
     * getter call on it would throw a NullPointerException.
     */
    public static Gift getGift(MyGift mgift){
        Gift gift = new Gift();
        gift.setAnim_type(mgift.getAnim_type());
        gift.setId(mgift.getId());
        gift.setName(mgift.getName());
        gift.setImage(mgift.getImage());
        gift.setMulti(mgift.getMulti());
        gift.setPrice(mgift.getPrice());
        gift.setJifen(mgift.getJifen());
        // MyGift's category is written into type, so the new Gift's own category and gift_type
        // fields stay null.
        gift.setType(mgift.getCategory());
        gift.setDesc(mgift.getDesc());
        gift.setFriendly(mgift.getFriendly());
        return gift;
    }
    public String getBlind_box_image() {
        return blind_box_image;
    }

    public void setBlind_box_image(String blind_box_image) {
        this.blind_box_image = blind_box_image;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getBlind_box_price() {
        return blind_box_price;
    }

    public void setBlind_box_price(String blind_box_price) {
        this.blind_box_price = blind_box_price;
    }

    /**
     * 普通的礼物
     */
    public final static String GIFT_TYPE_COMMON = "0";
    /**
     * 盲盒礼物
     */
    public final static String GIFT_TYPE_BLIND_BOX = "1";
    /**
     * 红包礼物
     */
    public final static String GIFT_TYPE_RED_PACKAGE = "2";
    /**
     * 空投礼物 （发给在场的人）
     */
    public final static String GIFT_TYPE_AIR_DROP= "3";

    /**
     * 该参数一直为0
     */
    public final static int GIFT_SEND_NUMBER_PRICE = 0;

    /**
     * No-argument constructor, so every field takes its declared initial value: multi and
     * anim_type are "0", indexFrom is 0 and isPlaying is false.
     */
    public Gift() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVcheck() {
        return vcheck;
    }

    public void setVcheck(String vcheck) {
        this.vcheck = vcheck;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public String getTag_img() {
        return tag_img;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }

    public String getCp_value_desc() {
        return cp_value_desc;
    }

    public void setCp_value_desc(String cp_value_desc) {
        this.cp_value_desc = cp_value_desc;
    }

    public String getLove_userid() {
        return love_userid;
    }

    public void setLove_userid(String love_userid) {
        this.love_userid = love_userid;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getBlind_box_id() {
        return blind_box_id;
    }

    public void setBlind_box_id(String blind_box_id) {
        this.blind_box_id = blind_box_id;
    }

    public String getHongbao_desc() {
        return hongbao_desc;
    }

    public void setHongbao_desc(String hongbao_desc) {
        this.hongbao_desc = hongbao_desc;
    }

    /**
     * countTemp is not part of toString and is not copied by getGift; within this class it is read
     * and written only through this pair.
     */
    public String getCountTemp() {
        return countTemp;
    }

    public void setCountTemp(String countTemp) {
        this.countTemp = countTemp;
    }

    public String getSend_self() {
        return send_self;
    }

    public void setSend_self(String send_self) {
        this.send_self = send_self;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMotion_accost() {
        return motion_accost;
    }

    public void setMotion_accost(String motion_accost) {
        this.motion_accost = motion_accost;
    }

    /**
     * Declared here among the methods rather than with the other fields. Its position has no
     * effect, and like the others it starts null.
     */
    private String motion_accost;//是否允许撩与心动卡 1是，0否


    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getBottom_desc() {
        return bottom_desc;
    }

    public void setBottom_desc(String bottom_desc) {
        this.bottom_desc = bottom_desc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Separate from type: getGift writes MyGift's category into type, so this field stays null for
     * gifts built that way.
     */
    private String category;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getAllow_ask() {
        return allow_ask;
    }

    public void setAllow_ask(String allow_ask) {
        this.allow_ask = allow_ask;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(String allow_share) {
        this.allow_share = allow_share;
    }


    public String getAsk_message() {
        return ask_message;
    }

    public void setAsk_message(String ask_message) {
        this.ask_message = ask_message;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getToast_lt_gold() {
        return toast_lt_gold;
    }

    public void setToast_lt_gold(String toast_lt_gold) {
        this.toast_lt_gold = toast_lt_gold;
    }

    /**
     * Prints indexFrom followed by the identity, price and display fields up to func. Later
     * fields, such as gift_type, the blind box and red packet fields, dialog and the sharing
     * options, are left out, so log output does not show them. Null fields print as null.
     */
    @Override public String toString() {
        return "Gift{" +
                "indexFrom=" + indexFrom +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", enable='" + enable + '\'' +
                ", displayorder='" + displayorder + '\'' +
                ", dateline='" + dateline + '\'' +
                ", sold='" + sold + '\'' +
                ", image='" + image + '\'' +
                ", price='" + price + '\'' +
                ", jifen='" + jifen + '\'' +
                ", friendly='" + friendly + '\'' +
                ", is_new='" + is_new + '\'' +
                ", tag='" + tag + '\'' +
                ", multi='" + multi + '\'' +
                ", anim_type='" + anim_type + '\'' +
                ", func='" + func + '\'' +
                '}';
    }
}
