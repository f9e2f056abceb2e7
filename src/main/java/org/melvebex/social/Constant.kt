/*
 * Holds the library tag used as the tag for this package's log messages.
 */
package org.melvebex.social

const val LIB_TAG = "Social-login/0.0.1-alpha04"
