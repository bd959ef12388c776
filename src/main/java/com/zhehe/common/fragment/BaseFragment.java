package com.zhehe.common.fragment;

/**
 * The same three-hook fragment as generalui's BaseFragment: initVariables, initView, loadData,
 * and mContext.
 */
public abstract class BaseFragment extends cn.com.zenvifen.generalui.fragment.BaseFragment {
}
