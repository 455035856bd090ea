/*
 * Wraps one page of PreConfirmListResponse rows with page and total counts; setList stores the
 * caller's list itself, so getList returns that same instance.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;
import java.util.List;

/**
 *  预确认
 *
 */
public class PreConfirmResponse implements Serializable {
    List<PreConfirmListResponse> list;
    /**
     * The counts are strings, so parse them before any arithmetic or comparison.
     */
    String pages;
    String total;

    public List<PreConfirmListResponse> getList() {
        return list;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<PreConfirmListResponse> list) {
        this.list = list;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
