package com.allavik.sort.app.contants;

import android.text.TextUtils;

import cn.com.zenvifen.httpclient.network.model.LoginResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.allavik.sort.app.utils.ConstCode;
import com.allavik.sort.app.utils.StoreUtil;

/**
 * The legacy login, held in memory for the screens and presenters that need the user's id and
 * company.
 */
public class GlobalEnv {

    private static LoginResponse loginResponse;

    /**
     * After the process was restarted, the login saved by LoginPresenter is read back from
     * StoreUtil; without one, the login NewLoginActivity saved (role "0" opens MainActivity too).
     * Null when nobody has logged in.
     */
    public static LoginResponse getLoginResponese() {
        if (loginResponse == null) {
            String json = StoreUtil.get(ConstCode.STORAGE_LOGINRESPONSE_KEY);
            if (!TextUtils.isEmpty(json)) {
                loginResponse = new Gson().fromJson(json, LoginResponse.class);
            } else if (!TextUtils.isEmpty(StoreUtil.get("token"))) {
                JsonObject data = new JsonObject();
                for (String key : new String[]{"id", "name", "phone", "company_id", "company_name"}) {
                    data.addProperty(key, StoreUtil.get(key));
                }
                data.addProperty("broke", StoreUtil.get("role"));
                JsonObject response = new JsonObject();
                response.add("data", data);
                loginResponse = new Gson().fromJson(response, LoginResponse.class);
            }
        }
        return loginResponse;
    }

    public static void setLoginResponse(LoginResponse response) {
        loginResponse = response;
    }
}
