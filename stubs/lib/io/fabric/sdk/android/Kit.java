// Stand-in for Fabric's Kit (io.fabric.sdk.android): a component handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Empty and not generic in this stub, unlike Fabric's Kit, which declares abstract version,
 * identifier and background-work methods.
 */
public abstract class Kit {
}
