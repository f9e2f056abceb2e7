/*
 * Validates a ticket form, builds a JSON body and posts it through the repository's API handler.
 * When there are attachments, it first uploads them on an IO coroutine and adds the returned names
 * under "filename". Both callbacks hide the view's loading state, and the error callback hops to
 * the Main dispatcher first. Pending calls are kept in the repository so detachView can cancel the
 * ticket call before dropping the view.
 */
package app.injection.player

import app.content.util.AppUtils
import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.config.TicketCategories
import com.melvebex.vlive.android.base.exception.CategoryException
import com.melvebex.vlive.android.base.exception.MessageException
import com.melvebex.vlive.android.base.exception.TitleException
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import javax.inject.Inject
import ui.mvp.BasePresenter
import app.content.util.createCoroutineScope
import app.content.util.AppUtils.startCoroutine

class TicketSubmitPresenterImpl @Inject constructor(val repository: TicketRepository) :
    BasePresenter<TicketSubmitView>(),
    TicketSubmitPresenter {


    /**
     * init() runs right after the view is stored, so the view can set itself up once it is
     * attached.
     */
    override fun attachView(view: TicketSubmitView) {
        super.attachView(view)
        this.view?.init()

    }

    override fun submitTicket(title: String, message: String, category: String, fileList: ArrayList<File>) {
        view?.showLoading()
        val onSuccess: (Success) -> Unit = {
            view?.apply {
                hideLoading()
                this.onSuccess()
            }
        }
        // Errors can arrive from the IO coroutine below, so view updates are moved onto a
        // Main-dispatcher scope.
        val onError: (error: ApiError) -> Unit = {
            createCoroutineScope(
                Dispatchers.Main
            ).startCoroutine {
                view?.apply {
                    hideLoading()

                    showError(it)
                }
            }
        }

        with(repository) {

            // These checks run after showLoading and throw to the caller rather than going through
            // the view. They run in order title, category, message, so with every field empty only
            // TitleException is thrown.
            if (title.isEmpty()) throw TitleException(R.string.error_invalid_title)
            if (category.isEmpty()) throw CategoryException(R.string.error_invalid_category)
            if (message.isEmpty()) throw MessageException(R.string.error_invalid_message)
            val jsonObject = AppUtils.buildJsonObject {
                put("title", title)
                put("message", message)
                put("category", category)
                put("subscriberid", appDatabase.getSubscriberId())
            }
            if (fileList.isNotEmpty()) {
                createCoroutineScope(Dispatchers.IO).startCoroutine {
                    var uploadFailed: ApiError? = null
                    val jsonArray = AppUtils.buildJsonArray {}
                    // Upload each attachment and collect the returned file names
                    fileList.forEach {
                        // Skips null entries that a platform-typed list from Java code could still
                        // contain.
                        it ?: return@forEach
                        // Each successful upload appends its returned value to jsonArray, and any
                        // error overwrites uploadFailed, so only the latest failure is kept.
                        uploadCall = ticketApiHandler.uploadImage(it, success = {
                            jsonArray.put(it.value)
                        }, error = {
                            uploadFailed = it
                        })
                    }
                    // The ticket is posted only when no upload recorded an error; otherwise the
                    // recorded error goes to onError.
                    if (AppUtils.isNull(uploadFailed)) {
                        jsonObject.put("filename", jsonArray)
                        val requestBody =
                            jsonObject.toString().toRequestBody("application/json".toMediaType())
                        ticketCall = ticketApiHandler.postRating(requestBody, onSuccess, onError)

                    } else {
                        uploadFailed?.let {
                            onError(it)
                        }
                    }
                }

            } else {
                val requestBody =
                    jsonObject.toString().toRequestBody("application/json".toMediaType())
                ticketCall = ticketApiHandler.postRating(requestBody, onSuccess, onError)

            }

        }
    }

    /**
     * Clearing the view makes any late callback's view?.apply a no-op.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    /**
     * Null when the app config has not been loaded into preferences.
     */
    override fun getTicketCategories(): List<TicketCategories>? {
        return repository.prefManager.appConfig?.ticketCategories
    }
}
