// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), a sign-in service no registry here serves:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = SinaWeibo.class.getSimpleName();
}
