package com.allavik.sort.app.listener;

/**
 * Callbacks of LoginPresenter.
 */
public interface PasswordLoginListener {

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * 请求失败
     *
     * @param msg 提示用户的信息
     */
    void basicFailure(String msg);

    /**
     * 登录成功，登录信息已保存
     */
    void loginSuccess();
}
