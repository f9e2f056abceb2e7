/*
 * Another supplier that always returns false, used as a default value.
 */
package app.detail.ui

val falseValueSupplier: () -> Boolean = { false }
