/*
 * Runs the splash startup chain: it fetches the app config, stores it in PrefManager, and then
 * starts the decking config, push-topic subscriptions, the availability lookup, the subscription
 * plans and a movies-grid content request. Control flows from fetchConfig to initFlow, and then to
 * loadMoviesGrid and fetchPlans. initFlow and fetchSubscriptionPlans call themselves to retry
 * after a failure. Most steps read the stored appConfig rather than a passed-in value, so
 * setAppConfig must run before the rest of the chain. The boolean queries only read stored config
 * flags or database state.
 */
package app.injection.dialog

import android.content.Context
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.DeckConfigRepository
import app.network.calls.SubscriptionRepository
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content.util.AppUtils
import app.ui.common.parseJsonToMap
import app.common.util.SubscriberUtils
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.CountryInformation
import com.api.model.ParentalControlResponse
import com.api.model.config.Config
import com.api.model.content.genre.ContentList
import com.api.model.language.Data
import com.api.model.plan.Plan
import com.api.model.plan.createListPlanParams
import com.google.firebase.messaging.FirebaseMessaging
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import ui.mvp.BaseCancellable

internal class SplashRepositoryImpl @Inject constructor(
    private val context: Context,
    private val configHandler: DeckConfigRepository,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    private val availabilityHandler: AvailabilityRepository,
    private val subscriberHandler: AccountRepository,
    private val contentHandler: ContentRepository,
    private val subscriptionHandler: SubscriptionRepository,
    private val firebaseContract: FirebaseContentRepository,
    userAvailability: UserAvailabilityCheck
) : BaseCancellable<SplashPresenterContract>(), SplashRepository {

    private var contentCall: Call<*>? = null

    /**
     * Returns true whenever any config is stored, including one saved before this session. It does
     * no network check.
     */
    override fun isConnected(): Boolean {
        return prefManager.appConfig != null
    }

    /**
     * Returns true only when the stored config's isLoginFist flag is true. A missing config,
     * feature block or flag gives false.
     */
    override fun isUpdateRequired(): Boolean {
        return prefManager.appConfig?.featureEnabled?.isLoginFist == true
    }

    /**
     * Follows the same pattern, reading hasWalkThrough. Anything null yields false.
     */
    override fun isMaintenanceMode(): Boolean {
        return prefManager.appConfig?.featureEnabled?.hasWalkThrough == true
    }

    /**
     * The answer comes from the database login state, not from config.
     */
    override fun isReady(): Boolean {
        return appDatabase.isLoggedIn()
    }

    override fun isLoggedIn(): Boolean {
        return prefManager.appConfig?.featureEnabled?.isMandatoryLogin == true
    }

    override fun cancel() {

    }

    override suspend fun fetchConfig(
        connectionSuccess: (Config) -> Unit,
        connectionFailure: (ApiError) -> Unit
    ) {
        // True when no device JWT is stored. initFlow uses this value to decide whether to
        // subscribe to notifications.
        val hasDevice = prefManager.deviceJWT.isNullOrEmpty()
        // Both URLs come from the backend.url system property when it is set, otherwise from the
        // default base, with the same config path appended.
        configHandler.fetchAppConfig(false,
            (System.getProperty("backend.url") ?: "https://config.example/") + "app/android-app_v1.json",
            (System.getProperty("backend.url") ?: "https://config.example/") + "app/android-app_v1.json",
            { appConfig ->
                prefManager.setAppConfig(appConfig)
                // The kids age falls back to 13 when the provider details or the restriction age
                // are absent.
                prefManager.kidsAge = appConfig.providerDetails?.kidsRestrictionAge ?: 13

                // On either path, if the decking fetch fails, isDeckingConfigEnabled is cleared on
                // the stored config.
                if (prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true) {
                    // When the content lookup succeeds, its value is used as the decking URL. When
                    // it fails, a URL built from backend.url or a default base is used instead.
                    contentHandler.fetchSuccessSafely({ contentInformation ->
                        configHandler.fetchDeckingConfig(
                            contentInformation.value,
                            { appConfig ->
                                prefManager.deckingAppConfig = appConfig
                            },
                            { _ ->
                                prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled = false
                            })
                    }, { _ ->
                        configHandler.fetchDeckingConfig(
                            (System.getProperty("backend.url") ?: "https://decking.example/") + "deckingconfig/app/config.json",
                            { appConfig ->
                                prefManager.deckingAppConfig = appConfig
                            },
                            { _ ->
                                prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled = false
                            })
                    })
                }

                // Only logged-in users who are not yet marked as FCM-subscribed get here, and the
                // profile check excludes profiles typed "KID".
                if (appDatabase.isLoggedIn() && !prefManager.isFcmSubscribed) {
                    if (SubscriberUtils.getProfileType(
                            appDatabase.getSubscriber()?.subscriberId,
                            appDatabase.getSubscriber()?.profileId,
                            appDatabase.getSubscriber()?.kidsMode
                        ) != "KID"
                    )
                        // The subscriber id itself is used as the topic name.
                        firebaseContract.subscribeTopic(appDatabase.getSubscriberId())
                }
                // The same three-language list is stored on every successful config fetch.
                prefManager.setLanguageList(
                    listOf(
                        Data(context.getString(R.string.english)),
                        Data(context.getString(R.string.spanish)),
                        Data(context.getString(R.string.french))
                    )
                )

                // A default is set only when no language is stored, so an existing user choice is
                // kept.
                if (prefManager.appLanguage
                        .isNullOrEmpty()
                ) prefManager.appLanguage =
                    context.getString(R.string.english).lowercase(Locale.getDefault())


                // A retry of 2 allows up to three availability attempts: the counter goes 2, 1, 0,
                // and then the fallback branch runs.
                initFlow(connectionSuccess, hasDevice, 2, connectionFailure)
            }, { error -> connectionFailure(error) })
    }


    override suspend fun fetchParentalControl(
        connectionSuccess: (ParentalControlResponse) -> Unit,
        connectionFailure: (ApiError) -> Unit
    ) {
        subscriberHandler.fetchParentalControl(connectionSuccess, connectionFailure)
    }

    override suspend fun fetchCountryInfo(
        connectionSuccess: (CountryInformation) -> Unit,
        connectionFailure: (ApiError) -> Unit
    ) {
        subscriberHandler.fetchCountryInformation(connectionSuccess, connectionFailure)
    }

    /**
     * The stored config is delivered whether the availability search succeeds or fails. Nothing is
     * delivered if no config is stored.
     */
    suspend fun refreshConfig(success: (Config) -> Unit) {

        availabilityHandler.searchAvailability(null, onPage = {
            prefManager.appConfig?.let { success(it) }
        }, onError = { _ ->
            prefManager.appConfig?.let { success(it) }
        })
    }

    /**
     * An error with code 6066 ends the flow at once. Any other error retries until retry reaches 0
     * and then continues without availability data.
     */
    suspend fun initFlow(
        connectionSuccess: (Config) -> Unit,
        hasDevice: Boolean,
        retry: Int,
        connectionFailure: (ApiError) -> Unit
    ) {
        availabilityHandler.searchAvailability(null, {
            if (hasDevice) {
                firebaseContract.subscribeNotifications()
            }
            // The movies grid loads on its own coroutine, so this call does not wait for the
            // content request.
            loadMoviesGrid(connectionSuccess)

            // Plans are fetched from page 1 using the config's page size. A failure here is
            // ignored, and connectionSuccess still runs.
            subscriptionHandler.fetchPlans(
                1,
                prefManager.appConfig?.defaultPageSize,
                Plan().createListPlanParams(),
                { data ->
                    syncSubscribedPlans(data)
                },
                { _ ->
                }
            )
            // Success is reported right after the plan request is issued, so it can arrive before
            // the plans are synced.
            connectionSuccess(prefManager.appConfig!!)

        }, { error ->
            if (error.code == 6066) {
                connectionFailure(error)
            } else {
                if (retry != 0)
                    initFlow(connectionSuccess, hasDevice, retry - 1, connectionFailure)
                else {
                    // After the retries are used up, this mirrors the success path, but plans are
                    // fetched only for logged-in users, through fetchSubscriptionPlans with its
                    // own retry count of 2.
                    if (hasDevice) {
                        firebaseContract.subscribeNotifications()
                    }
                    loadMoviesGrid(connectionSuccess)
                    if (appDatabase.isLoggedIn()) {
                        fetchSubscriptionPlans(connectionSuccess, 2)
                    } else {
                        connectionSuccess(prefManager.appConfig!!)
                    }
                }
            }
        })
    }

    /**
     * The config is captured at entry, so the success path delivers that snapshot even if the
     * stored config changes during the request.
     */
    suspend fun fetchSubscriptionPlans(success: (Config) -> Unit, retry: Int) {
        val config = prefManager.appConfig
        subscriptionHandler.fetchPlans(
            1,
            prefManager.appConfig?.defaultPageSize,
            Plan().createListPlanParams(),
            { data ->
                syncSubscribedPlans(data)
                success(config!!)
                // refreshConfig then calls success again with the stored config, so callers can
                // receive it twice.
                refreshConfig(success)
            },
            { _ ->
                if (retry != 0) {
                    // Like initFlow, a retry of 2 gives up to three attempts before falling back.
                    fetchSubscriptionPlans(success, retry - 1)
                } else {
                    prefManager.appConfig?.let { success(it) }
                    refreshConfig(success)
                }
            }
        )
    }

    /**
     * Keeps the push topics in line with the active plans. For example, if previous is [A, B] and
     * data is [B, C], this subscribes to C, unsubscribes from A, and stores [B, C]. If data is
     * null, every previous plan is unsubscribed and null is stored.
     */
    internal fun syncSubscribedPlans(data: List<Plan>?) {
        val payload  = data
        val previous = prefManager.subscribedPlan

        // 1) Subscribe to topics of plans that were not stored before
        payload?.forEach { active ->
            // Did this exact plan exist before?
            val existing = previous?.find { it?.planid == active?.planid }?.planid
            // Plans whose planid is null are skipped, both here and in the unsubscribe loop.
            if (existing.isNullOrEmpty() && active != null) {
                val planId = active.planid ?: return@forEach
                FirebaseMessaging.getInstance().subscribeToTopic(firebaseContract.pushTopicPrefix + planId)
            }
        }

        // 2) Unsubscribe from topics that are no longer active
        previous?.forEach { old ->
            val stillActive = payload?.find { it?.planid == old?.planid }?.planid
            if (stillActive.isNullOrEmpty() && old != null) {
                val planId = old.planid ?: return@forEach
                FirebaseMessaging.getInstance().unsubscribeFromTopic(firebaseContract.pushTopicPrefix + planId)
            }
        }

        // 3) Persist the new active list
        prefManager.subscribedPlan = data
    }


    fun loadMoviesGrid(success: (Config) -> Unit) {
        // Runs in a new IO scope that is not tied to this object, so cancel() does not stop it.
        CoroutineScope(Dispatchers.IO).launch {
            val config = prefManager.appConfig
            val screen = config?.screens?.find { screen ->
                screen.id == "MOVIES"
            }
            // When the config has no MOVIES screen, success is called and the method stops. This
            // is the only branch in which it calls success.
            if (AppUtils.isNull(screen)) {
                config?.let { success(it) }
                return@launch
            }
            val menu = config?.topMenu?.find { menu ->
                menu.screenType == "GRID"
            }
            // If no menu has screenType GRID, nothing is requested and success is not called.
            if (AppUtils.isNotNull(menu)) {
                // Only the first section of the MOVIES screen is used, and its JSON parameters
                // form the query map.
                val section = screen?.sections?.get(0)
                val parameters =
                    section?.parameters?.let { it.parseJsonToMap() } ?: HashMap()
                parameters?.put("displaylanguage", prefManager.appLanguage)
                // The URL joins the vCMS base, the provider endpoint and the section endpoint, in
                // that order.
                contentCall = contentHandler.fetchContentByUrl(
                    prefManager.appConfig?.providerDetails?.baseUrls?.vCMS + prefManager.appConfig?.providerDetails?.endPoint + section?.endpoint,
                    parameters!!,
                    {
                        // Success
                    },
                    { _ ->
                        // Disable the movies grid menu when its content cannot be loaded
                        config?.topMenu?.find { movies ->
                            movies.id == "MOVIES" && movies.screenType == "GRID"
                        }?.isMenuEnabled = false
                        // The modified config is saved back so that later reads of appConfig see
                        // the disabled menu.
                        prefManager.setAppConfig(config)
                    }
                )
            }
        }
    }

}
