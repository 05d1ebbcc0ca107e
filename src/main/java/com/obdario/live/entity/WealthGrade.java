/*
 * Builds a wealth-level icon address by putting the level into a URL template that contains {n},
 * reading the template from PrefsStore on first need and caching it.
 */
package com.obdario.live.entity;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

public class WealthGrade {

    private String iconUrl = "";

    /**
     * For example, "wealth_5" is stripped to "5" and filled into a template like icon_{n}.png,
     * giving icon_5.png; level "0", a rejected level or no template all return "".
     */
    public String getWealthUrl(String wealthLevel) {
        if (StringUtils2.isNotEmptyValue(wealthLevel)) {
            if (wealthLevel.startsWith("wealth_")) {
                wealthLevel = wealthLevel.substring(7);
            }
            if ("0".equals(wealthLevel)) {
                return "";
            } else if (StringUtils2.isNotEmptyValue(iconUrl)) {
                return iconUrl.replace("{n}", wealthLevel);
            } else {
                // 图标地址模板未缓存时从本地配置读取
                String tuhaoIcon = PrefsStore.getString("tuhao_icon", "");
                if (StringUtils2.isNotEmptyValue(tuhaoIcon)) {
                    iconUrl = tuhaoIcon;
                    return iconUrl.replace("{n}", wealthLevel);
                }
            }
        }
        return "";
    }
}
