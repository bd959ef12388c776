package cn.com.zenvifen.common.model;

/**
 * An event on RxBusUtil: a code saying what happened and a text that goes with it.
 */
public class Event {

    private int code;
    private String content;

    public Event(int code, String content) {
        this.code = code;
        this.content = content;
    }
}
