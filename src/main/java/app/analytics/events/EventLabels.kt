/*
 * Holds two fixed sets of event label strings, one for success labels and one for other outcomes,
 * with no label shared between them.
 */
package app.analytics.events

object EventLabels {

    /**
     * Labels used to denote success
     */
    val successLabels = setOf(
        "SignupSuccess",
        "SigninSuccess"
    )

    val lifecycleLabels = setOf(
        "SubscriptionSuccess",
        "SubscriptionFailed",
        "PaymentSuccess",
        "PaymentFailed",
        "AppStart",
        "AppStop",
        "Logout"
    )
}
