// Stand-in for the Easemob kefu SDK: what the customer-service agent sees about the visitor.
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private String nickName;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }
}
