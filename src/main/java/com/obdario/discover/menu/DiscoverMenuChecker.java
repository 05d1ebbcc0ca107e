/*
 * Answers whether a given menu type appears in the discover menu configuration stored in
 * preferences under "discover_menu". One lazily created instance holds a single GsonParser. Each
 * call reads the stored JSON again, parses it into a DiscoverBean and scans its nested menu lists.
 * A change to the stored string therefore shows on the next call without any reset.
 */
package com.obdario.discover.menu;

import android.text.TextUtils;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.DiscoverBean;

import java.util.List;

/**
 * 功能描述：检测首页菜单是否含有指定功能菜单
 */
public class DiscoverMenuChecker {

    /**
     * Volatile so that threads passing the unlocked null check in getInstance see a fully
     * constructed instance.
     */
    private static volatile DiscoverMenuChecker instance;

    /**
     * JSON解析类
     */
    private GsonParser beanCache = new GsonParser();

    /**
     * 单例
     */
    public static DiscoverMenuChecker getInstance() {
        if (instance == null) {
            synchronized (DiscoverMenuChecker.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new DiscoverMenuChecker();
                }
            }
        }
        return instance;
    }

    private DiscoverMenuChecker() {

    }

    /**
     * 指定菜单是否存在于首页菜单中
     *
     * @param menuType 菜单唯一标志
     * @return true 存在，false 不存在
     */
    public boolean containsMenuType(String menuType) {
        // A blank type answers false before any preference read or JSON parsing happens.
        if (StringUtils2.isBlank(menuType)) {
            return false;
        }

        String configJson = PrefsStore.getString("discover_menu", "");
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }

        // 解析JSON
        DiscoverBean discoverBean = beanCache.fromJson(configJson, DiscoverBean.class);
        if (discoverBean == null ||
                discoverBean.getData() == null ||
                discoverBean.getData().getMenu_list() == null ||
                discoverBean.getData().getMenu_list().size() <= 0) {
            // 异常或者空数据
            return false;
        }

        // menu_list is a list of groups, each a list of entries, and the first match in any group
        // returns true at once. For example, type "x" held by the second entry of group 1 returns
        // true after group 0 is scanned. Null or empty groups and null entries are skipped.
        for (int i = 0; i < discoverBean.getData().getMenu_list().size(); i++) {
            List<DiscoverBean.DiscoverDataBean> discoverDataBeans = discoverBean.getData().getMenu_list().get(i);
            if (ObjectChecks.isNotEmpty(discoverDataBeans)) {
                for (DiscoverBean.DiscoverDataBean discoverDataBean : discoverDataBeans) {
                    if (discoverDataBean != null && menuType.equals(discoverDataBean.getType())) {
                        // 当前菜单包含指定标签Type
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
