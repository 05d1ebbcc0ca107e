/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), called here under its shrunk
 * (obfuscated) names, which no served version has: the refresh and load-more listener
 * under its plain name.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.c.e_2;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener, e_2 {
}
