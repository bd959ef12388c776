package com.allavik.sort.app.network.utils

import java.lang.reflect.ParameterizedType

object CommonUtil {

    /**
     * 获取泛型的类型
     * Reads the first type argument of t's direct superclass, so t's class must extend the generic
     * base itself (for example LoginActivity : BaseLifeCycleActivity<LoginViewModel>).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getClass(t: Any): Class<T> {
        return (t.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
    }
}
