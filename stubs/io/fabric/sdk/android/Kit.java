/*
 * Stand-in for Fabric's Kit: a library (Twitter, Crashlytics) that Fabric sets up.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
