/*
 * Mapper that ignores its Content and always yields no Offline entry.
 */
package app.detail.ui

import com.api.model.content.Content
import com.melvebex.player.exo.offline.Offline

val nullContentFunction: (Content) -> Offline? = { null }
