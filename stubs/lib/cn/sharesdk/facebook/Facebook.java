// Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook), a sign-in service no registry here serves:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.facebook;

public class Facebook {

    public static final String NAME = Facebook.class.getSimpleName();
}
