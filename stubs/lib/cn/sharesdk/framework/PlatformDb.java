// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), a sign-in service no registry here serves:
// the account a platform signed in with.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void set(String id, String name, String icon) {
        userId = id;
        userName = name;
        userIcon = icon;
    }

    // (sic) the library's own spelling
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
