/*
 * Sets up the Sophix patch manager while the process attaches its base context. initSophix reads
 * the installed version name and the CHANNEL manifest metadata, and initializes the manager with
 * the key version_channel. Each patch-load result is forwarded to the static listener below.
 * Results that arrive while that listener is null are dropped.
 */
package com.sh.zjmsplatform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    /**
     * Static and shared, so the last assignment receives all later onLoad callbacks.
     */
    public static PatchLoadStatusListener mPatchLoadStatusListener;

    /**
     * Names ShApplication as the entry class for Sophix.
     */
    @SophixEntry(ShApplication.class)
    static class RealApplicationStub { }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after super.attachBaseContext, because the package manager calls need the base
        // context.
        initSophix();
    }

    private void initSophix() {
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String channelMeta = "";
        try {
            Log.d("sophix","channelMeta:==========");
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no metadata bundle, metaData is null and this line throws. The
            // catch then leaves channelMeta empty.
            String channel = appInfo.metaData.getString("CHANNEL");
            Log.d("sophix","channelMeta: "+channel);
            // Strips every occurrence of channel_, so channel_abc becomes abc.
            if (channel!=null)channelMeta= channel.replace("channel_","");
        } catch (Exception e) {
            Log.d("sophix","e="+e.getMessage());
            e.printStackTrace();
        }
        Log.d("sophix","channelMeta: 12"+channelMeta);
        SophixManager.getInstance().setContext(this)
                .setAesKey("YOUR_SOPHIX_AES_KEY")
                .setAppVersion(appVersion + "_" + channelMeta)
                .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        if (mPatchLoadStatusListener != null) {
                            mPatchLoadStatusListener.onLoad(mode, code, info, handlePatchVersion);
                        }
                    }
                }).initialize();
    }

    public interface IPatchLoadStatusListener {
        void onLoad(final int mode, final int code, final String info, final int handlePatchVersion);
    }

}
