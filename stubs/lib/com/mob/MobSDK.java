// Stand-in for MobSDK (com.mob.MobSDK), the base of the ShareSDK sign-in service, which no registry here
// serves: a plain stand-in that keeps the context it is given.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
