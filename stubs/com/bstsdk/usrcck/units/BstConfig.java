// Stand-in for the game channel SDK (served by no registry): its configuration.
package com.bstsdk.usrcck.units;

public class BstConfig {
    // Placeholder: the real SDK holds the game's own app id here
    public static String APP_ID = "0";
}
