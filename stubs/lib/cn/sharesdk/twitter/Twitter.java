// Stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter), a sign-in service no registry here serves:
// only its name, which ShareSDK.getPlatform takes.
package cn.sharesdk.twitter;

public class Twitter {

    public static final String NAME = Twitter.class.getSimpleName();
}
