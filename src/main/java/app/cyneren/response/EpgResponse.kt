/*
 * Pairs one channel with its nullable programme list, and toString labels it EPGResponse.
 */
package app.cyneren.response

data class EpgResponse(
    val channel: Channel,

    val programme: List<Programme>?,
) {

    override fun toString(): String = "EPGResponse(channel=$channel, programme=$programme)"
}
