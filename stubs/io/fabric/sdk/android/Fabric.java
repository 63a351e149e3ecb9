/*
 * Stand-in for Fabric, which starts Twitter's kit (a sign-in service, not rebuilt here). The
 * stand-in kit needs no start, so nothing is done.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
