// Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface), which no registry here
// serves: a plain stand-in that keeps what it is given in readable static fields and pushes nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean debugMode;
    public static Context context;
    public static String alias;
    public static int aliasSequence;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setAlias(Context ctx, int sequence, String newAlias) {
        aliasSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context ctx, int sequence) {
        aliasSequence = sequence;
        alias = null;
    }
}
