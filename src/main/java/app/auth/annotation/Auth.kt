package app.auth.annotation

/**
 * Marks a Retrofit method whose request AuthInterceptor signs with the header of [type]; [forced]
 * sends the device token even when a user is logged in.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Auth(val type: AuthHeader = AuthHeader.AUTHENTICATION, val forced: Boolean = false)
