// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a sign-in service no registry here serves: hands out
// one Platform per name, which keeps its account for the life of the process.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
