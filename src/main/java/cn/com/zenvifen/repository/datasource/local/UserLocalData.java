/*
 * Keeps the signed-in user's profile and settings in key-value storage through SpEditor, with one
 * fixed key per value, behind a single shared instance. Each getter reads the same key its setter
 * writes, so a value lasts until it is overwritten or reset by clearUserInfo. clearUserInfo also
 * resets keys that no accessor in this class touches.
 */
package cn.com.zenvifen.repository.datasource.local;

import android.content.Context;

import com.zhehe.common.util.SpEditor;

import java.util.HashSet;

public class UserLocalData {

    private static UserLocalData INSTANCE;
    private SpEditor spEditor;
    private Context mContext;

    /**
     * SpEditor is fetched once here, so every accessor reads and writes through the same editor.
     */
    private UserLocalData(Context context) {
        spEditor = SpEditor.getInstance(context);
        mContext = context;
    }

    /**
     * The first call decides the context; later calls ignore their argument and return the
     * existing instance.
     */
    public static UserLocalData getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserLocalData(context);
        }
        return INSTANCE;
    }

    /**
     * USER_LOGIN_ID is blanked by clearUserInfo, so after a reset this reads back "" rather than
     * the old id.
     */
    public String getUserLoginId() {
        return spEditor.loadStringInfo("USER_LOGIN_ID");
    }

    public void setUserLoginId(String id) {
        spEditor.saveStringInfo("USER_LOGIN_ID", id);
    }

    public String getUserPhone() {
        return spEditor.loadStringInfo("USER_PHONE");
    }

    public void setUserPhone(String phoneNumber) {
        spEditor.saveStringInfo("USER_PHONE", phoneNumber);
    }

    public String getUserIcon() {
        return spEditor.loadStringInfo("ICON");
    }

    public void setUserIcon(String icon) {
        spEditor.saveStringInfo("ICON", icon);
    }

    public String getUserAccount() {
        return spEditor.loadStringInfo("USER_ACCOUNT");
    }

    public void setUserAccount(String account) {
        spEditor.saveStringInfo("USER_ACCOUNT", account);
    }

    public String getUserName() {
        return spEditor.loadStringInfo("USER_NAME");
    }

    public void setUserName(String name) {
        spEditor.saveStringInfo("USER_NAME", name);
    }

    /**
     * 企业名称
     */
    public String getCompanyName() {
        // The key is lower case, unlike the user keys above, and the getter and setter must use
        // the identical string.
        return spEditor.loadStringInfo("company_name");
    }

    public void setCompanyName(String name){
        spEditor.saveStringInfo("company_name", name);
    }

    /**
     * 企业ID
     */
    public String getCompanyId() {
        return spEditor.loadStringInfo("company_id");
    }

    /**
     * The argument is named name but is stored under company_id.
     */
    public void setCompanyId(String name){
        spEditor.saveStringInfo("company_id", name);
    }

    public boolean isAgree() {
        return spEditor.loadBooleanInfo("isagree");
    }

    public void setIsAgree(boolean isAgree) {
        spEditor.saveBooleanInfo("isagree", isAgree);
    }

    /**
     * Resets values by writing "", an empty set, false or 0 instead of removing keys. USER_PHONE,
     * USER_ACCOUNT, USER_NAME, company_name, company_id and isagree are left as they are. "cookie"
     * is the key ReceivedCookiesInterceptor writes.
     */
    public void clearUserInfo() {
        spEditor.saveStringInfo("CELLULAR", "");
        // An empty set is written under the same key that getAuthorization and setAuthorization
        // use.
        spEditor.saveStringSet("AUTHORIZATION", new HashSet<String>());
        spEditor.saveStringInfo("USER_LOGIN_ID", "");
        spEditor.saveStringInfo("ICON", "");
        spEditor.saveStringInfo("TIME_MILLS", "");
        spEditor.saveStringInfo("TIME_MINUTES", "");
        spEditor.saveStringInfo("DEVICE_TOKEN", "");
        spEditor.saveStringInfo("PASS_WORD", "");
        spEditor.saveStringInfo("cookie", "");
        spEditor.saveStringInfo("PASS_CODE", "");
        spEditor.saveBooleanInfo("IS_NEED_FINGER", false);
        spEditor.saveBooleanInfo("IS_NEED_PASS_CODE", false);
        spEditor.saveBooleanInfo("IS_FORGOT_PWD_FROM_PIN_OR_FINGER", false);
        // LOCK_TYPE is the only int value reset, and it gets 0.
        spEditor.saveIntInfo("LOCK_TYPE", 0);
    }


    /**
     * Reads the same AUTHORIZATION key that clearUserInfo resets to an empty set.
     */
    public HashSet<String> getAuthorization() {
        return spEditor.loadStringSet("AUTHORIZATION");
    }

    public void setAuthorization(HashSet<String> authorization) {
        spEditor.saveStringSet("AUTHORIZATION", authorization);
    }


}
