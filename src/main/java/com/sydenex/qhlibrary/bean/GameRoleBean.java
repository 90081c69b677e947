/*
 * A role report that a game fills in and hands to GameSdkLogic.sdkGameRoleInfo. It holds the event
 * (act), the user and game (uid, gid), and the role's server, name, id, level and power. Every
 * field is a String, so numbers are set as text, as in level "1" and power "100".
 */
package com.sydenex.qhlibrary.bean;

public class GameRoleBean {
    /**
     * The event being reported; SdkExample sends login.
     */
    private String act;
    private String uid;
    private String gid;
    private String serverid;
    private String rolename;
    private String roleid;
    private String level;
    private String power;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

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

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
