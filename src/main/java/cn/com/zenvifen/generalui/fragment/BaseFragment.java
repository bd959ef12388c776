/*
 * Template fragment that calls initVariables in onCreate and, in onCreateView, stores the host
 * activity as mContext, builds the view through initView and then calls loadData. Subclasses only
 * fill in these three steps.
 */
package cn.com.zenvifen.generalui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // loadData runs after initView has built the view but before it is returned, so it can use
        // those views even though they are not yet attached to the fragment.
        View contentView = initView(inflater, container, savedInstanceState);
        loadData();
        return contentView;
    }

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化布局
     *
     * @return 获取布局view
     */
    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

}
