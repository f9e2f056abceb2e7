/*
 * Loads config, decking config and FAQ files from a URL that the caller passes whole, and no call
 * here carries @Auth. The suspend calls return parsed bodies, while getFaq returns a Call that
 * sends nothing until the caller executes or enqueues it.
 */
package app.api.service

import app.sdk.network.ApiResult
import com.api.model.FaqList
import com.api.model.config.Config
import com.api.model.deckingconfig.DeckingConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ConfigApi {

  @GET
  suspend fun getConfig(@Url fileUrl: String): Config

  @GET
  suspend fun getDeckingConfig(@Url fileUrl: String): DeckingConfig

  @GET
  fun getFaq(@Url fileUrl: String?): Call<ApiResult<FaqList>>

}
