/*
 * Stand-in for a search-ad SDK (com.aggregate.searchlibrary), which no registry serves; an ad
 * network, not rebuilt: holds the host that the search page reports to.
 */
package com.aggregate.searchlibrary.main;

public final class AggregateSearch {

    private static final AggregateSearch INSTANCE = new AggregateSearch();
    private AggregateSearchApi searchApi;

    private AggregateSearch() {
    }

    public static AggregateSearch getInstance() {
        return INSTANCE;
    }

    public void setSearchApi(AggregateSearchApi searchApi) {
        this.searchApi = searchApi;
    }
}
