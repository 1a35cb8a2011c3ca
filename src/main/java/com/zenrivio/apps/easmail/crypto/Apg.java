package com.zenrivio.apps.easmail.crypto;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The OpenPGP provider through the APG app. The program sends no OpenPGP mail, so it offers no
 * operation (as None); it is available only where the APG app is installed.
 */
public class Apg extends None {
    public static final String NAME = "apg";

    public static Apg createInstance() {
        return new Apg();
    }

    public String getName() {
        return NAME;
    }

    public boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("org.thialfi.apg", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
