/*
 * Supplies the purchase screen's data by delegating to injected repositories. Bills come straight
 * from the bill repository. Contents are built by listing purchases from the availability
 * repository, then requesting each purchase's detail from the content repository with the
 * detail-API parameters. Page size is read from the stored app configuration.
 */
package app.injection.presenter

import app.sdk.network.ApiError
import app.network.calls.AvailabilityRepository
import app.network.calls.BillRepository
import app.network.calls.RemoteRepository as ContentRepository
import com.api.db.PrefManager
import com.api.model.bill.Bill
import com.api.model.content.Content
import com.api.model.content.createAdditionalParamForDetailApi
import javax.inject.Inject
import ui.mvp.BaseCancellable

class PurchaseContentRepository @Inject constructor(
    private val availabilityApiHandler: AvailabilityRepository,
    private val contentApiHandler: ContentRepository,
    private val billApiHandler: BillRepository,
    private val prefManager: PrefManager
) : BaseCancellable<PurchasePresenter>(),
    PurchaseRepository {

    override suspend fun fetchBills(
        page: Int,
        onGetSuccess: (List<Bill>) -> Unit,
        onGetError: (ApiError) -> Unit
    ) {
        // Both callbacks are passed on unchanged, so the caller gets success and error exactly as
        // the bill repository reports them.
        billApiHandler.fetchBills(page,
            {
                onGetSuccess(it)
            },
            {
                onGetError(it)
            }
        )
    }

    /**
     * Falls back to 0 when there is no stored app configuration or it holds no default page size.
     */
    override val pageSize: Int get() = prefManager.appConfig?.defaultPageSize ?: 0

    override suspend fun fetchContents(
        page: Int,
        onGetSuccess: (List<Content>) -> Unit,
        onGetError: (ApiError) -> Unit
    ) {
        availabilityApiHandler.fetchPurchases(page,
            {
                val list = mutableListOf<Content>()
                // Load the details of every purchased item that has an object id
                it.forEach { purchase ->
                    val objectId = purchase.objectId ?: return@forEach
                    // Only successful detail responses add to the list; the error callback does
                    // nothing with a failed detail request.
                    contentApiHandler.fetchUrlContent(
                        objectId,
                        createAdditionalParamForDetailApi(),
                        { content ->
                            list.add(content)
                        }, {
                    })
                }
                // The list holds whatever the detail callbacks have added by the time the loop
                // ends.
                onGetSuccess(list)
            },
            {
                onGetError(it)
            })

    }
}
