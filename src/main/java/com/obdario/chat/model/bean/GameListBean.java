/*
 * Response wrapper on BaseBean that nests data, then game_list, then GameListItem entries;
 * GameListFragment shows those items and opens an item's url on tap. Any level can be null if it
 * was never filled, so callers must check data and game_list before iterating.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 小游戏列表接口的返回。
 */
public class GameListBean extends BaseBean implements Serializable {
    private GameListBeanData data;

    public GameListBeanData getData() {
        return data;
    }

    public static class GameListBeanData implements Serializable {
        private List<GameListItem> game_list;

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller show up in this
         * bean.
         */
        public List<GameListItem> getGame_list() {
            return game_list;
        }

        /** 一个小游戏：名称、图标、副标题、背景图和打开它的链接。 */
        public static class GameListItem implements Serializable {
            private String name;
            private String icon;
            private String subtitle;
            private String bg_url;
            private String url;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getBg_url() {
                return bg_url;
            }

            /**
             * The link that GameListFragment passes to NavigationHelper.handleUrl when this item
             * is tapped.
             */
            public String getUrl() {
                return url;
            }
        }
    }
}
