package cn.com.zenvifen.generalui.util;

import cn.com.zenvifen.httpclient.network.HttpClientHelper;

/**
 * Hashes the login and pay passwords before they are sent.
 */
public class MD5Tool {

    /**
     * Lowercase 32-digit hex MD5 of str, the same hash HttpClientHelper signs requests with; ""
     * for null or "".
     */
    public static String encryptionStr(String str) {
        return HttpClientHelper.md5(str);
    }
}
