// Stand-in for the game channel SDK (served by no registry): its Application class.
package com.bstsdk.usrcck;

import android.app.Application;

public class BstApp extends Application {
}
