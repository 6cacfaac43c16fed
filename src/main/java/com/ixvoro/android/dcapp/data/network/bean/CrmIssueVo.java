/*
 * Carries one flag telling whether an item is a problem item; it is boxed, so null means the
 * server sent no value.
 */
package com.ixvoro.android.dcapp.data.network.bean;

/**   
 * @Description: 问题件
 */
public class CrmIssueVo {
    private Boolean issue;

    public Boolean getIssue() {
        return issue;
    }

    public void setIssue(Boolean issue) {
        this.issue = issue;
    }

}
