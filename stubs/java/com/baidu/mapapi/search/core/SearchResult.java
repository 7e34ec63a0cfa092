// Stand-in for the Baidu Map SDK's search result base (the real SDK can't be had here): whether
// the search found anything.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
