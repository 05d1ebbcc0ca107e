// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR, NETWORK_TIME_OUT
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
