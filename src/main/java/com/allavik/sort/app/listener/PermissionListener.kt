package com.allavik.sort.app.listener

/**
 * onGranted means every requested permission was granted; onDenied receives the refused ones.
 */
interface PermissionListener {
    /**
     * 用户同意所有权限
     */
    fun onGranted()

    /**
     * 用户拒绝权限
     *
     * @param deniedPermission 被拒绝的权限
     */
    fun onDenied(deniedPermission: MutableList<String>)
}
