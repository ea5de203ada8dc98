// Stand-in for RxPermissions 0.x (com.tbruyelle.rxpermissions2; no registry serves it): one permission's answer.
package com.tbruyelle.rxpermissions2;

/** The answer for one permission: granted, or denied and whether asking again may explain why. */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
