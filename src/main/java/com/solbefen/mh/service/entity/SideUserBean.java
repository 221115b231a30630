/*
 * Holds one side's user id, nick and avatar. The accessors pass values through unchanged, and
 * toString prints all three.
 */
package com.solbefen.mh.service.entity;

public class SideUserBean {
    /**
     * An int that reads 0 when the user id was never set.
     */
    private int user_id;
    private String nick;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    @Override
    public String toString() {
        return "SideUserBean{" +
                "user_id=" + user_id +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
