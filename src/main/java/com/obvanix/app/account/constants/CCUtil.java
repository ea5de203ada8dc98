package com.obvanix.app.account.constants;

/**
 * Names of the download screen's course types, as the VIP course tabs show them.
 */
public class CCUtil {

    /** "downback" 回看, "downrecord" 视频, "downchapter" 章节课; null for any other type. */
    public static String getTypeName(String courseType) {
        if ("downback".equals(courseType)) return "回看";
        if ("downrecord".equals(courseType)) return "视频";
        if ("downchapter".equals(courseType)) return "章节课";
        return null;
    }
}
