package com.allavik.sort.app.event;

/**
 * Posted on EventBus when the account balance changed, so the home screen reloads it.
 */
public class BalanceEvent {
}
