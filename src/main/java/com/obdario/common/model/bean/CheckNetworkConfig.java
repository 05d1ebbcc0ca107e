/*
 * Holds the settings for a network diagnosis: a tip text, a result button, hosts to ping, URLs to
 * fetch, a CDN host to check, a DNS lookup URL and dialog text. The fields use the same snake_case
 * names as the keys in LOCAL_CONFIG, so a JSON mapper that matches field names can fill an
 * instance from that text. Each method only reads or writes one field, so the calls need no
 * particular order.
 */
package com.obdario.common.model.bean;

import com.obdario.marriage.bean.ButtonBean;

import java.io.Serializable;
import java.util.List;

public class CheckNetworkConfig implements Serializable {
    /**
     * Built-in JSON copy of the same settings, with one key for each of the eight fields. The
     * three list keys hold arrays, and result_button holds an object with text and tag keys. The
     * literal is joined from several pieces with +, so an edit must keep the escaped quotes, the
     * commas and the closing brace for the whole to still parse as one JSON object.
     */
    public static final String LOCAL_CONFIG = "{\"check_tips\":\"您的手机网络处于可用状态而陌生应用无法连接网络时，您可以尝试诊断网络，" +
            "并将诊断结果发送给我们\",\n" +
            "\"result_button\":{\"text\":\"在线客服\",\"tag\":\"mosheng://user_help\"},\n" +
            "\"ping_host_list\":[\"api.app.example\",\"img.app.example\",\"www.baidu.com\"],\n" +
            "\"curl_host_list\":[\"https://api.app.example/visitor_new_count.php\"],\n" +
            "\"curl_cdn_list\":[\"http://img.app.example/vhuaboss/icon/news_kefu.jpg\"],\n" +
            "\"cdn_host_check\":\"cdn.app.example\",\n" +
            "\"dns_url\":\"https://nstool.netease.com\",\n" +
            "\"cdn_check_dialog_content\":\"\"}";
    private String                       check_tips;
    /**
     * In the built-in copy this button's tag is a custom-scheme URI rather than a web URL.
     */
    private ButtonBean                   result_button;
    /**
     * Holds bare host names with no scheme, while the two curl lists hold full URLs with http or
     * https.
     */
    private List<String>                 ping_host_list;
    private List<String>                 curl_host_list;
    private List<String>                 curl_cdn_list;
    private String                       cdn_host_check;
    private String                       dns_url;
    private String                       cdn_check_dialog_content;

    public String getCdn_check_dialog_content() {
        return cdn_check_dialog_content;
    }

    public String getCdn_host_check() {
        return cdn_host_check;
    }

    public String getCheck_tips() {
        return check_tips;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes show up in this
     * object; the same holds for the other list getters.
     */
    public List<String> getCurl_cdn_list() {
        return curl_cdn_list;
    }

    public List<String> getCurl_host_list() {
        return curl_host_list;
    }

    public String getDns_url() {
        return dns_url;
    }

    public List<String> getPing_host_list() {
        return ping_host_list;
    }

    public ButtonBean getResult_button() {
        return result_button;
    }

    public void setCdn_check_dialog_content(String cdn_check_dialog_content) {
        this.cdn_check_dialog_content = cdn_check_dialog_content;
    }

    public void setCdn_host_check(String cdn_host_check) {
        this.cdn_host_check = cdn_host_check;
    }

    public void setCheck_tips(String check_tips) {
        this.check_tips = check_tips;
    }

    public void setCurl_cdn_list(List<String> curl_cdn_list) {
        this.curl_cdn_list = curl_cdn_list;
    }

    public void setCurl_host_list(List<String> curl_host_list) {
        this.curl_host_list = curl_host_list;
    }

    public void setDns_url(String dns_url) {
        this.dns_url = dns_url;
    }

    public void setPing_host_list(List<String> ping_host_list) {
        this.ping_host_list = ping_host_list;
    }

    public void setResult_button(ButtonBean result_button) {
        this.result_button = result_button;
    }
}
