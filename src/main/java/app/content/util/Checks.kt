/*
 * Null checks that can be called on any value, nullable or not.
 */
package app.content.util

fun Any?.isNull(): Boolean = this == null

fun Any?.isNotNull(): Boolean = this != null
