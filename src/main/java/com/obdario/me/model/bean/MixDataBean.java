/*
 * Holds the title_menu list of MixTitleMenu entries, with DEFAULT_DATA as built-in JSON text in
 * the same shape.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class MixDataBean implements Serializable {

    /**
     * JSON array of three objects with type, title and tag keys, whose types match MixBean's
     * constants. The \/ escapes are valid JSON and decode to a plain slash.
     */
    public static final String DEFAULT_DATA = "[{\"type\":\"best_match\",\"title\":\"最佳匹配\",\"tag\":\"mosheng:\\/\\/fit_degree?type=best_index&do_count=1\"},{\"type\":\"spouse_index\",\"title\":\"夫妻相\",\"tag\":\"webview:\\/\\/http:\\/\\/match-web.example\\/index.html\"},{\"type\":\"same_day\",\"title\":\"同生缘\",\"tag\":\"mosheng:\\/\\/same_day?scene=discover\"}]";
    private List<MixTitleMenu> title_menu;

    public List<MixTitleMenu> getTitle_menu() {
        return title_menu;
    }

    public void setTitle_menu(List<MixTitleMenu> title_menu) {
        this.title_menu = title_menu;
    }
}
