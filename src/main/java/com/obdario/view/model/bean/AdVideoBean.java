/*
 * Carries the ad placement settings for reward, splash and interstitial videos as public string
 * fields, plus one nested DialogButton. Code reads and writes the fields directly rather than
 * through accessors. Every field is null unless it is assigned, and numeric-looking values such as
 * button_show_times stay text, so readers must parse them.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

/**
 * 广告视频
 */
public class AdVideoBean extends BaseBean {

    /**
     * 用户奖励广告ID
     */
    public String ad_id;
    /**
     * 激励视频文案 (砸金蛋)
     */
    public String button_desc;
    /**
     * 开屏广告展示次数
     */
    public String button_show_times;
    /**
     * web是否关闭浏览器
     */
    public String close_web;
    /**
     * 完成预览收益配置
     */
    public String complete_income;

    public String desc;
    /**
     * 弹窗字段
     */
    public DialogButton dialog;
    /**
     * 观看双倍时长视频(砸金蛋)文案
     */
    public String double_desc;
    /**
     * 广点通用户奖励广告ID
     */
    public String gdt_ad_id;
    /**
     * 广点通插屏广告ID
     */
    public String gdt_pre_ad_id;
    /**
     * icon图片链接
     */
    public String icon;
    /**
     * Java serialization compares this value when it reads an instance back. Changing it makes
     * copies serialized before the change unreadable, and reading them throws
     * InvalidClassException.
     */
    private static final long serialVersionUID = 9115728656122652803L;
    /**
     * 插屏广告ID
     */
    public String pre_ad_id;
    /**
     * 开屏广告包发红包开关
     */
    public String red_packet_new;
    /**
     * 奖励标题
     */
    public String reward_title;
    /**
     * 开屏表现形式
     */
    public String style_type;
    /**
     * 标签名称
     */
    public String tag;
    public String tag_text_icon;
    /**
     * 开屏标题
     */
    public String title;
    /**
     * 开屏广告列表触发的点，触发的位置
     */
    public String trigger;
    /**
     * 广告类型
     */
    public String type;
    /**
     * 单位
     */
    public String unit;
    /**
     * 开屏广告ID
     */
    public String zj_ad_id;
    /**
     * 开屏广告预加载的广告ID
     */
    public String zj_pre_ad_id;

    /**
     * Builds a debug string by plain concatenation, so a null field prints as the word null.
     * button_show_times, dialog, red_packet_new and reward_title are not included.
     */
    @Override
    public String toString() {
        return "AdVideoBean{" +
                "complete_income='" + complete_income + '\'' +
                ", unit='" + unit + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", tag='" + tag + '\'' +
                ", button_desc='" + button_desc + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", pre_ad_id='" + pre_ad_id + '\'' +
                ", zj_ad_id='" + zj_ad_id + '\'' +
                ", zj_pre_ad_id='" + zj_pre_ad_id + '\'' +
                ", gdt_ad_id='" + gdt_ad_id + '\'' +
                ", gdt_pre_ad_id='" + gdt_pre_ad_id + '\'' +
                ", trigger='" + trigger + '\'' +
                ", style_type='" + style_type + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", close_web='" + close_web + '\'' +
                ", double_desc='" + double_desc + '\'' +
                ", tag_text_icon='" + tag_text_icon + '\'' +
                '}';
    }
}
