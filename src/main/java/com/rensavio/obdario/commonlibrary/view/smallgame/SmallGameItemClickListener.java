package com.rensavio.obdario.commonlibrary.view.smallgame;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * Callback for a tapped expression item and its adapter position.
 */
public interface SmallGameItemClickListener {
    void onItemClick(ExpressionImageInfo item, int position);
}
