/*
 * Holds two fixed sets of event names, and USER_SIGNUP is in both.
 */
package app.analytics.events

object EventGroups {

    val trackedEvents = setOf(
        "USER_SIGNUP",
        "USER_LOGOUT",
        "USER_SUBSCRIPTION",
        "APP_PERFORMANCE"
    )

    val authEvents = setOf(
        "USER_SIGNUP",
        "USER_LOGIN",
    )
}
