/*
 * Holds one page of InvitationListResModel rows with pages and total as strings; the three are
 * never checked against each other, so the list size need not match total.
 */
package com.belralio.crowdsource.Model.RespParam;

import java.util.List;

public class InvitationResModel {
    String pages;
    String total;
    List<InvitationListResModel> list;



    public List<InvitationListResModel> getList() {
        return list;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }


    public void setList(List<InvitationListResModel> list) {
        this.list = list;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
