// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix; vendor repository, no registry serves it): a plain
// stand-in. There is no patch server behind it, so every query reports that there is no patch.
// Only the members the app uses.
package com.taobao.sophix;

import android.app.Application;

/** The hot-fix bootstrap Application base class; with no patches to load it is a plain Application. */
public class SophixApplication extends Application {
}
