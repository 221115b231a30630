/*
 * Mutable holder of six independent boolean flags, one per channel named by the fields (mobile,
 * email, weibo, weixin, facebook, twitter), with plain getters and setters. Every flag is false
 * until its setter is called; nothing links one flag to another.
 */
package com.solbefen.mh.service.entity;

public class BindMapBean {

    private boolean mobile;
    private boolean email;
    private boolean weibo;
    private boolean weixin;
    private boolean facebook;
    private boolean twitter;

    public boolean isEmail() {
        return email;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isMobile() {
        return mobile;
    }

    public boolean isTwitter() {
        return twitter;
    }

    public boolean isWeibo() {
        return weibo;
    }

    public boolean isWeixin() {
        return weixin;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }

    public void setWeixin(boolean weixin) {
        this.weixin = weixin;
    }

    /**
     * Flags are printed in field declaration order, not in the alphabetical order of the getters.
     */
    @Override
    public String toString() {
        return "BindMapBean{" +
                "mobile=" + mobile +
                ", email=" + email +
                ", weibo=" + weibo +
                ", weixin=" + weixin +
                ", facebook=" + facebook +
                ", twitter=" + twitter +
                '}';
    }
}
