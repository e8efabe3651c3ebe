/*
 * Stand-in for the maker's library com.nazca, which can't be had: a message with its error code.
 */
package com.nazca.oa.common.utils;

public final class ErrorCodeFormater {

    private ErrorCodeFormater() {
    }

    public static String formate(String msg, int code) {
        return msg + "（错误代码：" + code + "）";
    }
}
