package app.deeplink.filter

/**
 * The action a user started on a content item and that waits (e.g. for a login) to be carried
 * out; NONE when nothing waits.
 */
enum class ContentFilter {
    NONE,
    ACTION_PLAY,
    ACTION_PLAY_CHROME_CAST,
    ACTION_DOWNLOAD,
    ACTION_LIKE,
    ACTION_DISLIKE,
    ACTION_LIVE_LIKE,
    ACTION_LIVE_DISLIKE,
    ACTION_SHARE,
    ACTION_WATCH_LIST,
    ACTION_VIEW_TICKET
}
