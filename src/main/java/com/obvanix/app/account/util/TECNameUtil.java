/*
 * Appends a job title to a teacher name unless the name already ends with a given suffix; a null
 * or empty name gives an empty string.
 */
package com.obvanix.app.account.util;

import android.text.TextUtils;

public class TECNameUtil {

    public static String addTecName(String tecName, String defaultName, String jobTitle) {
        if (!TextUtils.isEmpty(tecName)) {
            // The suffix tested and the title appended are separate, e.g. ("Li", "师", "老师") gives
            // "Li老师" and ("Li老师", "师", "老师") is returned unchanged.
            return tecName.endsWith(defaultName) ? tecName : (tecName + jobTitle);
        } else {
            return "";
        }
    }


    public static String addTecName(String tecName) {
        if (!TextUtils.isEmpty(tecName)) {
            return tecName.endsWith("师") ? tecName : (tecName + "老师");
        } else {
            return "";
        }
    }
}
