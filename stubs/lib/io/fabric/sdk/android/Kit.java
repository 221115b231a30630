// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry here serves: a crash-reporting
// plug-in that Fabric.with takes.
package io.fabric.sdk.android;

/**
 * Empty here, whereas Fabric's Kit declares abstract methods every kit must implement.
 */
public abstract class Kit<Result> {
}
