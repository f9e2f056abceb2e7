package ui.mvp

/**
 * Marker for a screen contract that a [Presenter] attaches to.
 */
interface View2
