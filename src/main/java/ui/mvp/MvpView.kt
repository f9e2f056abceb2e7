/*
 * Gives View2, the screen marker presenters attach to, the name MvpView.
 */
package ui.mvp

typealias MvpView = View2
