// Stand-in for Fabric (io.fabric.sdk.android.Fabric), a crash-reporting host no registry here serves:
// a plain stand-in; with() keeps the kits it is given and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Fabric {

    private static volatile Fabric singleton;

    private final Collection<Kit> kits;

    private Fabric(Kit... kits) {
        this.kits = Collections.unmodifiableCollection(new ArrayList<Kit>(Arrays.asList(kits)));
    }

    /**
     * The first call sets the kits; later calls return the same instance, as the real one does.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    singleton = new Fabric(kits);
                }
            }
        }
        return singleton;
    }

    public Collection<Kit> getKits() {
        return kits;
    }
}
