// Stand-in for the Getui push SDK (com.igexin.sdk; vendor repository, no registry serves it): a plain
// stand-in. There is no push service behind it: the calls do nothing and no push ever arrives.
// Only the members the app uses.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push connection service the app declares; it holds no connection and does not bind. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
