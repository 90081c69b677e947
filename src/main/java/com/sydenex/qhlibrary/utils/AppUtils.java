/*
 * Reads facts about the host app from its PackageManager entry: package name, version code, and
 * hex digests of its signing certificate in SHA-256 or MD5.
 */
package com.sydenex.qhlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is returned when the package manager does not know the package.
            return -1;
        }
    }

    public static String getAppSignatureSHA256(Context context) {
        return getAppSignatureHash(context, "SHA-256");
    }

    public static String getAppSignatureMD5(Context context) {
        return getAppSignatureHash(context, "MD5");
    }

    /**
     * The digest of the app's first signing certificate as colon-separated hex, "" when unsigned.
     */
    private static String getAppSignatureHash(Context context, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is hashed, so an app with several signers gets the digest
            // of signatures[0] alone.
            if (signatures == null || signatures.length == 0) return "";
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray())) {
                // Each byte becomes two upper-case hex digits with a colon before every pair but
                // the first. A 32-byte SHA-256 therefore gives 95 characters (64 digits and 31
                // colons), and MD5 gives 47.
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name, yields "" instead of an exception.
            return "";
        }
    }
}
