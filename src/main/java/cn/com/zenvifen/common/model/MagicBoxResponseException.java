package cn.com.zenvifen.common.model;

import android.text.TextUtils;

import cn.com.zenvifen.httpclient.network.model.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * A failed request as the presenters show it. MagicBoxObservableCallHelper raises it for a
 * response with code 1, carrying the server's own message; every other failure is converted by
 * convertApiThrowable.
 */
public class MagicBoxResponseException extends RuntimeException {

    /**
     * error is the raw cause, for the log; prompt is the text the user sees.
     */
    public static class MsgModel {
        public String error;
        public String prompt;
    }

    private MsgModel resultMessage;

    public MagicBoxResponseException(String code, MsgModel msg) {
        super("code " + code + ": " + (msg == null ? null : msg.error));
        this.resultMessage = msg;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }

    /**
     * A MagicBoxResponseException is returned as it is. Anything else gets a prompt that is never
     * null: the message of the server's error body when there is one, or else a short text for
     * the kind of failure.
     */
    public static MagicBoxResponseException convertApiThrowable(Throwable throwable) {
        if (throwable instanceof MagicBoxResponseException) {
            return (MagicBoxResponseException) throwable;
        }
        MsgModel msg = new MsgModel();
        msg.error = throwable == null ? null : throwable.getMessage();
        String code = "-1";
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            code = String.valueOf(httpException.code());
            msg.prompt = serverMessage(httpException);
        }
        if (TextUtils.isEmpty(msg.prompt)) {
            if (throwable instanceof InterruptedIOException) {
                msg.prompt = "网络连接超时，请稍后重试";
            } else if (throwable instanceof JsonParseException) {
                msg.prompt = "数据解析出错";
            } else if (throwable instanceof IOException || throwable instanceof HttpException) {
                msg.prompt = "网络出现问题啦";
            } else {
                msg.prompt = "请求失败，请稍后重试";
            }
        }
        return new MagicBoxResponseException(code, msg);
    }

    /**
     * message, or msg when message is empty, of an error body in the usual envelope; null when
     * the body is missing or not JSON.
     */
    private static String serverMessage(HttpException httpException) {
        try {
            ResponseBody body = httpException.response() == null ? null : httpException.response().errorBody();
            if (body == null) {
                return null;
            }
            BaseResponse response = new Gson().fromJson(body.string(), BaseResponse.class);
            if (response == null) {
                return null;
            }
            return TextUtils.isEmpty(response.getMessage()) ? response.getMsg() : response.getMessage();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
