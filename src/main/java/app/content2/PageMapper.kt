/*
 * Ignores its input string and builds a new EpisodeListLiveData on reference.referenceContent,
 * tagged with position, on every apply call.
 */
package app.content2

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.api.model.FireContent
import app.content2.FireContentLoader as FirebaseContentRepository

class PageMapper(private val position: Int, private val reference: FirebaseContentRepository): Function<String?, LiveData<Pair<Int, List<FireContent>>>> {
    override fun apply(input: String?) = EpisodeListLiveData(position, reference.referenceContent)
}
