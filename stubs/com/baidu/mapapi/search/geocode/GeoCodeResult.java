// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
