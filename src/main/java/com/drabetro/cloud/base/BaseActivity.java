/*
 * Adds a helper to the shared activity base that collects the permissions in a given list that are
 * not yet granted, optionally keeping only those worth asking for again.
 */
package com.drabetro.cloud.base;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    protected boolean boolDoubleClick = true;
    protected Handler doubleHandler = new Handler();

    public BaseActivity() {
        super();
    }

    /**
     * A null or empty array gives null, not an empty list. With the flag false, an ungranted
     * permission is kept only if it is STORAGE_PERM or the system would show a rationale. For
     * example, ungranted CAMERA without a rationale plus ungranted STORAGE gives [STORAGE].
     */
    protected List<String> getDeniedPerms(String[] perms, boolean needAddDeniedPermMessage) {
        if (perms == null || perms.length == 0) {
            return null;
        }
        List<String> deniedPerms = new ArrayList<String>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                if (needAddDeniedPermMessage) {
                    deniedPerms.add(perm);
                } else {
                    if (STORAGE_PERM.equals(perm) || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        deniedPerms.add(perm);
                    }
                }
            }
        }
        return deniedPerms;
    }
}
