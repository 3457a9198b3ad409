/*
 * Value object for one search history row: the searched string and the time it was stored, both as
 * read from the SEARCH_HIS table by SearchHisDao.
 */
package com.lornelor.xwzx.model.local;

public class SearchHis {
    String searchItem;
    String searchTime;

    public SearchHis() {
    }

    public SearchHis(String searchItem, String searchTime) {
        this.searchItem = searchItem;
        this.searchTime = searchTime;
    }

    public String getSearchItem() {
        return searchItem;
    }

    public void setSearchItem(String searchItem) {
        this.searchItem = searchItem;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }
}
