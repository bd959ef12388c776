package cn.com.zenvifen.generalui.presenter;

/**
 * Common type of the legacy screens' presenters. Each presenter holds its own listener and
 * repository; nothing is shared yet.
 */
public abstract class BasePresenter {
}
