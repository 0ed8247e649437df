// Stand-in for the Fabric SDK's Kit, written for this project: the base type of kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
