/*
 * The order that SdkPayActivity receives as JSON in its PayBean intent extra. Each field becomes a
 * query parameter of the same name on the pay page address, in the order declared here. All fields
 * are Strings and are sent as set; for example, money "6.00" is sent as 6.00.
 */
package com.sydenex.qhlibrary.bean;

public class PayBean {
    private String uid;
    private String gid;
    private String serverid;
    private String roleid;
    private String rolename;
    private String orderid;
    private String goodsname;
    private String money;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
