/*
 * The request VerifyService.verify takes: a uid, an act, a card name and a card number, all as
 * text.
 */
package com.sydenex.qhlibrary.bean;

public class VerifyBean {
    private String uid;
    private String act;
    private String cardname;
    private String cardnum;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }
}
