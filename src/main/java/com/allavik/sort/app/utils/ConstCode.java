package com.allavik.sort.app.utils;

/**
 * StoreUtil keys.
 */
public class ConstCode {

    /**
     * The legacy login response, as JSON.
     */
    public static final String STORAGE_LOGINRESPONSE_KEY = "storage_login_response";
}
