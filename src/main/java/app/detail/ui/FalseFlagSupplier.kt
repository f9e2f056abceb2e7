/*
 * Supplier that always returns false, serving as a default flag.
 */
package app.detail.ui

val falseFlagSupplier: () -> Boolean = { false }
