/*
 * Gives View2, the presenters' screen marker, the name BaseView.
 */
package ui.mvp

typealias BaseView = View2
