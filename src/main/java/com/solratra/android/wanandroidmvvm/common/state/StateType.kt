package com.solratra.android.wanandroidmvvm.common.state

/**
 * Each State carries exactly one of these values in its code field.
 */
enum class StateType {
    SUCCESS,         //请求成功
    ERROR,           //请求失败
    EMPTY,           //请求数据为空
    NETWORK_ERROR,   //网络问题
    LOADING,         //加载中
    TIP              //toast 错误信息
}
