package app.network.calls

import app.content.util.i_2
import l.z

/**
 * Reads source.retrofit on each invoke, not once when constructed.
 */
class DeckConfigRetrofitMapper(private val source: DeckConfigRepository) : (z) -> Any?
{
    override fun invoke(body: z): Any? { return i_2.g2(source.retrofit, body) }
}
