package app.content2

import androidx.arch.core.util.Function

class PageMapper(private val position: Int, private val reference: FirebaseContentRepository): Function<String?, EpisodeListLiveData> {
    /**
     * The input is ignored; each call builds a new EpisodeListLiveData for position.
     */
    override fun apply(input: String?) = EpisodeListLiveData(position, reference.contentReference2())
}
