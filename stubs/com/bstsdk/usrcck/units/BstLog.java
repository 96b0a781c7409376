// Stand-in for the game channel SDK (served by no registry): its log switch.
package com.bstsdk.usrcck.units;

public class BstLog {
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void d(String message) {
        if (enabled) {
            System.out.println("BstSDK: " + message);
        }
    }
}
