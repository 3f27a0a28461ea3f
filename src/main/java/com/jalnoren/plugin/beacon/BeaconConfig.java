/*
 * Build constants for the beacon plugin: a release build with debugging off, no flavor, version
 * code 1, name 1.0.
 */
package com.jalnoren.plugin.beacon;

public final class BeaconConfig {
    public static final boolean DEBUG_ENABLED = false;
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.jalnoren.plugin.beacon";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
