// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/** Place suggestions need the map service, which is not here: every search answers "not found". */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Replies synchronously, always RESULT_NOT_FOUND; the real search replies asynchronously.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null || option == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        SuggestionResult result = new SuggestionResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        listener.onGetSuggestionResult(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
