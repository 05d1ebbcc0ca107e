/*
 * Stand-in for a search-ad SDK (com.aggregate.searchlibrary), which no registry serves; an ad
 * network, not rebuilt: what the search page tells its host.
 */
package com.aggregate.searchlibrary.main;

public interface AggregateSearchApi {
    void onFinishSearch(String keyword);

    void onExitSearch();
}
