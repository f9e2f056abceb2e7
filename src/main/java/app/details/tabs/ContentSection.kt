package app.details.tabs

/*
* Types of content details sections
* */
enum class ContentSection {
    /**
     * Constants keep declaration order in values() and in ordinal.
     */
    EPISODES,
    RELATED,
    TRAILER,
    ITEM,
    TRACK,
    DETAILS,
    CYNEREN
}
