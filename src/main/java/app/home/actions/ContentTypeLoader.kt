/*
 * Picks a genre request by the content-type string and, on success, shows the category dialog with
 * the matching genre list and object type, or, on failure, shows the error message. Each presenter
 * call takes a success callback first and an error callback second.
 */
package app.home.actions

import com.api.model.config.LiveChanelGenre
import com.api.model.config.MovieGenre
import com.api.model.config.TVShowGenre
import com.api.model.content.ObjectType
import com.melvebex.vlive.android.ui.main.home.HomeFragment

/**
 * Fetches genres for the supplied content type and renders the category dialog.
 */
suspend fun HomeFragment.loadContentType(contentType: String?) {
    val contentTypePresenter = presenter()

    // Matching is exact and case-sensitive. "MOVIE" and "MOVIES" both load movie genres, while
    // null, an empty string, "movie" or any other value falls through to the live-channel branch.
    when (contentType) {
        "MOVIES", "MOVIE" -> {
            contentTypePresenter.fetchMovieGenres(
                { it ->
                    val data = it.dataCheck
                    showCategoryDialog(data.MOVIE, ObjectType.CONTENT)
                },
                {
                    showErrorMessage(it)
                }
            )
        }

        "TVSHOW" -> {
            presenter().fetchTvShowGenres({
                val data = it.dataCheck
                showCategoryDialog(data.TVSHOW, ObjectType.SERIES)
            }, {
                showErrorMessage(it)
            })
        }

        else -> {
            presenter().fetchLiveGenres(
                {
                    val data = it.dataCheck
                    showCategoryDialog(
                        data.TVCHANEL,
                        ObjectType.CHANEL
                    )
                },
                {
                    showErrorMessage(it)
                }
            )
        }
    }
}
