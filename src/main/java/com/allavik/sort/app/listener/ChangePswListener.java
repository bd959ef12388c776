package com.allavik.sort.app.listener;

/**
 * Result of a password change.
 */
public interface ChangePswListener {

    void changePasswordSuccess();

    void basicFailure(String msg);
}
