/*
 * Holds one page of MessageModel entries with page and total counts kept as text.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.util.List;

public class MessageResModel {
    List<MessageModel> list;
    String pages;
    String total;

    public List<MessageModel> getList() {
        return list;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    /**
     * setList keeps the caller's list reference, so later changes to that list show through
     * getList.
     */
    public void setList(List<MessageModel> list) {
        this.list = list;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
