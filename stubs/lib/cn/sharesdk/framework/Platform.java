// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a sign-in service no registry here serves: a plain
// stand-in. showUser signs in with the account of the Java system properties sharesdk.<NAME>.id, .name and
// .icon (NAME as Wechat.NAME, SinaWeibo.NAME, ...) and answers onComplete with it, or onCancel when no id is
// set. isAuthValid is true from then on until removeAccount.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null);
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in (the user "allows" when the settings hold an account) and answers with the user's info.
     */
    public void showUser(String account) {
        // The account argument is ignored, and the listener is answered before showUser returns
        // with no authorization step; ShareSDK itself authorizes through the platform first.
        String prefix = "sharesdk." + name + ".";
        String id = System.getProperty(prefix + "id");
        if (id == null || id.isEmpty()) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        String userName = System.getProperty(prefix + "name", id);
        String icon = System.getProperty(prefix + "icon", "");
        db.set(id, userName, icon);
        if (listener != null) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("id", id);
            info.put("name", userName);
            info.put("icon", icon);
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
