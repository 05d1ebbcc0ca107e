/*
 * One process-wide mutable static MyNobilityInfo, null until code assigns it.
 */
package com.obdario.me.constant;

import com.obdario.user.model.MyNobilityInfo;

public class NobilityHolder {
    public static MyNobilityInfo nobilityInfo;
}
