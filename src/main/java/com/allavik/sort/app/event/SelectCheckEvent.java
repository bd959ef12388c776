package com.allavik.sort.app.event;

/**
 * Posted on EventBus when the selection of the goods list changed; all_check says whether every
 * row is now selected.
 */
public class SelectCheckEvent {

    private boolean all_check;

    public SelectCheckEvent(boolean all_check) {
        this.all_check = all_check;
    }

    public boolean isAll_check() {
        return all_check;
    }
}
