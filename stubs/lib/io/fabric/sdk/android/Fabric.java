// Stand-in for Fabric (io.fabric.sdk.android.Fabric), a crash-reporting host no registry here serves:
// a plain stand-in; with() takes the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    /**
     * The first call makes the instance; later calls return the same one, as the real one does.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        // Context and kits go unused; Fabric itself rejects null context.
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
