package app.deeplink.listener

/**
 * A screen that shows and hides a blocking progress indicator while its presenter works.
 */
interface ViewListener {
    fun showProgress()

    fun hideProgress()
}
