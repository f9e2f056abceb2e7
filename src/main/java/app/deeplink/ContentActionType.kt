/*
 * Lists the download, play, purchase or no-action choices for a content item.
 */
package app.deeplink

enum class ContentActionType {
    DOWNLOAD,
    PLAY,
    PURCHASE,
    NONE
}
