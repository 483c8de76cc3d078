/*
 * Decides where an app's code can live: 0 when it is on external storage or its manifest allows
 * external placement, 1 otherwise. getInstallLocation gates on SDK level, and resolveMovable
 * inspects the ApplicationInfo flags. Only for a non-system app not already on external storage
 * does readManifestLocation parse the installLocation attribute of that app's packaged
 * AndroidManifest.xml. A failed package lookup falls back to 1, while a manifest read failure
 * surfaces as a RuntimeException.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

public class InstallLocation {

    // manifest installLocation values: 0 auto, 1 internalOnly, 2 preferExternal

    public static int getInstallLocation(Context context, String packageName) {
        // On API level 7 or below the answer is 1 without looking at the package.
        int retloc = 1;
        if (getSdkVersion() > Build.VERSION_CODES.ECLAIR_MR1) {
            retloc = resolveMovable(context, packageName);
        }
        return retloc;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static int resolveMovable(Context context, String packageName) {
        PackageInfo packageInfo = null;
        int retloc = 1;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfoSys = null;
        ApplicationInfo appInfo = null;
        // All three lookups share one try, so a NameNotFoundException leaves the later variables
        // null; if the first lookup fails, appInfo is null and the result is 1.
        try {
            appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appInfoSys = packageManager.getApplicationInfo(packageName, 0);
            packageInfo = packageManager.getPackageInfo(appInfo.packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            retloc = 1;
        } else {
            // Reached only when the GET_META_DATA lookup succeeded but the lookup with flags 0 did
            // not; such a package counts as 0.
            if (appInfoSys == null && appInfo != null) {
                retloc = 0;
            } else {
                // The external-storage flag is tested first, so an app already on external storage
                // gets 0 even if it is a system app; system apps and a missing PackageInfo keep 1.
                final int applicationFlags = appInfo.flags;
                if ((applicationFlags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    retloc = 0;
                } else if ((applicationFlags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && packageInfo != null) {
                    /* non-system app: read installLocation from its manifest */
                    retloc = readManifestLocation(context, packageName);
                }
            }
        }
        return retloc;
    }

    /**
     * Opens the target app's compiled manifest through the AssetManager of a context created for
     * that package. Only attributes of the root manifest element count, because the first other
     * start tag ends the method with 1.
     */
    private static int readManifestLocation(Context context, String packageName) {
        AssetManager manifestAM;
        XmlResourceParser manifest = null;

        try {
            manifestAM = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY).getAssets();
            manifest = manifestAM.openXmlResourceParser("AndroidManifest.xml");

            // The loop walks tokens until END_DOCUMENT. Compiled manifests store installLocation
            // as an integer string: for example "2" parses to INSTALL_LOCATION_PREFER_EXTERNAL and
            // returns 0, and "1" returns 1.
            int eventType = manifest.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                tag:
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = manifest.getName();
                        if (tagName.matches("manifest")) {
                            for (int i = 0; i < manifest.getAttributeCount(); i++) {
                                String attributeName = manifest.getAttributeName(i);
                                if (attributeName.matches("installLocation")) {
                                    String la = manifest.getAttributeValue(i);
                                    try {
                                        int en = Integer.parseInt(la);
                                        switch (en) {
                                            case PackageInfo.INSTALL_LOCATION_AUTO:
                                            case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
                                                return 0;
                                            case PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY:
                                                return 1;
                                            default:
                                                // Any other integer leaves the labelled outer
                                                // switch, skipping the remaining attributes, so the
                                                // next start tag yields 1.
                                                break tag;
                                        }
                                    } catch (NumberFormatException e) {
                                        // A non-numeric value is matched against the attribute's
                                        // string names. An unrecognised one breaks only the
                                        // attribute loop, and parsing then moves on to the next
                                        // token.
                                        if ("auto".equals(la)) {
                                            return 0;
                                        } else if ("internalOnly".equals(la)) {
                                            return 1;
                                        } else if ("preferExternal".equals(la)) {
                                            return 0;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            /* first tag after the manifest element */
                            return 1;
                        }
                        break;
                }
                eventType = manifest.nextToken();
            }
            // Reached only when the document ends before any of the returns above decides.
            return 1;
        } catch (Exception e) {
            // Any failure, including being unable to create the package context or open the
            // manifest, is rethrown unchecked with only the message, so callers of
            // getInstallLocation can receive it.
            throw new RuntimeException(e.getMessage());
        } finally {
            // The parser is closed on every path, including the early returns from inside the
            // loop.
            if (manifest != null) {
                manifest.close();
            }
        }
    }
}
