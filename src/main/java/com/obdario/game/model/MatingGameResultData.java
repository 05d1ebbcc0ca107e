/*
 * Response wrapper on BaseBean with public fields. GameQuickMatingListActivity treats a null
 * game_list as no games.
 */
package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 快速匹配小游戏列表的返回：data.game_list 是可选的游戏。
 */
public class MatingGameResultData extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<MatingGameListEntity> game_list;
    }
}
