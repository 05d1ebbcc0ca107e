/*
 * Stand-in for the Banner carousel library 1.4 (com.youth.banner), not served on Maven Central
 * (the served 2.x has another API), partly called under shrunk names: the page click listener under its
 * shrunk name.
 */
package com.youth.banner.e;

import com.youth.banner.listener.OnBannerListener;

public interface b extends OnBannerListener {
}
