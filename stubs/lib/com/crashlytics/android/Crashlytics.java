// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), a crash-reporting kit no registry here
// serves: a plain kit that Fabric takes; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
