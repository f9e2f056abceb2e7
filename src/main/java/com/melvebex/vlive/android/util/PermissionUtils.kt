package com.melvebex.vlive.android.util

/**
 * Runtime permissions the home screen asks for from API 33 on: posting the push notifications.
 */
object PermissionUtils {
    val RUNTIME_PERMISSIONS = arrayOf("android.permission.POST_NOTIFICATIONS")
}
