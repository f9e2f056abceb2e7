/*
 * Lets an implementer report a visible count as an Int.
 */
package app.ui.decor.pager

interface PageSizeProvider {
    fun getVisibleCount(): Int
}
