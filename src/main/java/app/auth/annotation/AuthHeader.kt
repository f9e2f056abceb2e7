/*
 * Lists the header types that an @Auth annotation can name.
 */
package app.auth.annotation

enum class AuthHeader(val value: String) {
  /**
   * Holds the standard HTTP Authorization header name.
   */
  AUTHENTICATION("Authorization"),
  SESSION("X-SESSION")
}
