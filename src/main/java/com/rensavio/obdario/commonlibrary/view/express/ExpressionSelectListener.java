/*
 * Callback receiving a chosen expression together with an int type code.
 */
package com.rensavio.obdario.commonlibrary.view.express;

public interface ExpressionSelectListener {

    void onExpressionSelected(ExpressionImageInfo info, int type);
}
