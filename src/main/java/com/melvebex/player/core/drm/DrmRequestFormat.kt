package com.melvebex.player.core.drm

/**
 * How the licence request is sent: BODY posts the raw key request, FORM_DATA sends it Base64-encoded
 * as a form field named by DrmRequestInfo.requestDataKey.
 */
enum class DrmRequestFormat {
    BODY,
    FORM_DATA
}
