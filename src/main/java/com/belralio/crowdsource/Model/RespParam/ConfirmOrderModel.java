package com.belralio.crowdsource.Model.RespParam;

import java.util.List;

/**
 * pages and total are text, so Integer.parseInt throws NumberFormatException on "". list stays
 * null until set.
 */
public class ConfirmOrderModel {
    String pages;
    String total;
    List<ConfirmOrderListModel> list;



    public List<ConfirmOrderListModel> getList() {
        return list;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }


    public void setList(List<ConfirmOrderListModel> list) {
        this.list = list;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
