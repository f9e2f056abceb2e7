/*
 * Names which request failed; DetailsView.onApiError defaults it to NONE.
 */
package app.details.presenter

/*
* Api request calls made
* */
enum class ApiCallType {
    NONE,
    API_SUBSCRIBED_PLAN,
    MY_DEVICE,
    AVAILABILITY_CHECK,
    API_CONTENT_STREAM,
    API_RELATED,
    API_EPISODE,
    API_BUNDLE,
    API_TRACKS
}
