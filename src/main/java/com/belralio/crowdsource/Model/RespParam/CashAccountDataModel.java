/*
 * Holds one page of CashAccountListModel rows with pages and total counts kept as text; setList
 * stores the given list reference, and the list stays null until setList is called.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.io.Serializable;
import java.util.List;

public class CashAccountDataModel implements Serializable{
    String pages;
    String total;
    List<CashAccountListModel> list;



    public List<CashAccountListModel> getList() {
        return list;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }


    public void setList(List<CashAccountListModel> list) {
        this.list = list;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
