package com.selbetor.swmbudoctor.activity.report.jchat.utils;

import java.util.UUID;

public class StringUtil {

    /** A random UUID without dashes (32 hex characters), used for temp file names. */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
