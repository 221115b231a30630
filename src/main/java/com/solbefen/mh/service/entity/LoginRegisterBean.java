/*
 * Holds the fields returned for login or registration: a session id, two user identifiers (the int
 * user_id and the string uid), two account names and a second password, profile nick and avatar,
 * and an initialisation flag. The accessors only store and return values, and toString prints
 * every field except the second password, which it masks.
 */
package com.solbefen.mh.service.entity;

/**
 * 登录注册
 */
public class LoginRegisterBean {

    /**
     * session_id : 用户session_id
     * user_id : 用户user_id
     * uid : 用户zc_uid
     * username : 用户账号
     * zc_username : 智城云账号
     * zc_password : 智城云密码
     * nick : 昵称
     * avatar : 头像
     * is_inited : 是否已经设置过昵称头像
     */

    private String session_id;
    /**
     * The int user_id and the string uid are separate fields; neither is derived from the other,
     * and an unset user_id reads 0.
     */
    private int user_id;
    private String uid;
    private String username;
    private String zc_username;
    private String zc_password;
    private String nick;
    private String avatar;
    /**
     * This boolean defaults to false, so a bean where the flag was never set reports not
     * initialised.
     */
    private boolean is_inited;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUid() {
        return uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getZc_password() {
        return zc_password;
    }

    public String getZc_username() {
        return zc_username;
    }

    /**
     * The boolean field named is_inited produces the getter name isIs_inited; callers must use
     * that exact name.
     */
    public boolean isIs_inited() {
        return is_inited;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIs_inited(boolean is_inited) {
        this.is_inited = is_inited;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZc_password(String zc_password) {
        this.zc_password = zc_password;
    }

    public void setZc_username(String zc_username) {
        this.zc_username = zc_username;
    }

    @Override
    public String toString() {
        // The password is shown only as *** when set, or as null when unset, so logging this bean
        // does not print its value; all the other fields are printed as stored.
        return "LoginRegisterBean{" +
                "session_id='" + session_id + '\'' +
                ", user_id=" + user_id +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", zc_username='" + zc_username + '\'' +
                ", zc_password=" + (zc_password == null ? "null" : "'***'") +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_inited=" + is_inited +
                '}';
    }
}
