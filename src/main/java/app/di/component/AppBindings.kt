/*
 * Wires the app's dependency graph at the application level through three kinds of abstract
 * method, which Dagger implements at compile time. Each @ContributesAndroidInjector method makes
 * Dagger generate a subcomponent for one activity, fragment, dialog or service. It registers that
 * subcomponent's injector factory under the class, where the dispatching injector from
 * AndroidSupportInjectionModule finds it. Each plain @Binds method answers requests for one
 * interface with one implementation. These bindings sit in the parent module rather than in the
 * subcomponents, so every contributed subcomponent inherits all of them. The @IntoMap methods at
 * the end fill a map from worker class to WorkerCreator.
 */
package app.di.component

import androidx.work.Worker
import app.payment.retry.WorkerCreator
import com.melvebex.vlive.android.worker.AuthRefreshWorker
import com.melvebex.vlive.android.worker.DrmLicenseDownloadWorker
import com.melvebex.vlive.android.worker.PaymentRetryWorker
import com.melvebex.vlive.android.worker.SessionRefreshWorker
import dagger.Binds
import dagger.MapKey
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import kotlin.reflect.KClass

/**
 * The screens, services and workers of the graph: an injector for each screen the app injects
 * (the subcomponents all hang off the application), each presenter and repository interface
 * bound to its implementation, and the worker creators AppWorkerFactory looks up by class.
 */
@Module
abstract class AppBindings {

    // ---- SplashActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun splashActivity(): com.melvebex.vlive.android.ui.splash.SplashActivity
    /**
     * Because this binding sits in the application module and not in a module of the splash
     * subcomponent, SplashPresenterContract can be injected into any contributed screen, not only
     * SplashActivity.
     */
    @Binds
    abstract fun bindSplashPresenter(impl: app.injection.dialog.SplashPresenter): app.injection.dialog.SplashPresenterContract
    @Binds
    internal abstract fun bindSplashRepositoryImpl(impl: app.injection.dialog.SplashRepositoryImpl): app.injection.dialog.SplashRepository

    // ---- MainActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun mainActivity(): com.melvebex.vlive.android.ui.main.MainActivity
    @Binds
    abstract fun bindSubscriberPresenter(impl: app.browse.SubscriberPresenter): app.browse.BrowsePresenter

    // ---- HomeFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun homeFragment(): com.melvebex.vlive.android.ui.main.home.HomeFragment
    /**
     * Two different types named BrowsePresenter appear here, one in app.browse (bound above) and
     * one in app.content.presenter (the implementation here). The fully qualified names are what
     * keep them apart.
     */
    @Binds
    abstract fun bindBrowsePresenter(impl: app.content.presenter.BrowsePresenter): app.content.presenter.ContentPresenter
    /**
     * Dagger accepts this only if ContentRepo is a subtype of ProfilePresenter. An implementation
     * that is not assignable to the return type fails at compile time, not at run time.
     */
    @Binds
    abstract fun bindContentRepo(impl: app.content.presenter.ContentRepo): app.content.presenter.ProfilePresenter

    // ---- MainFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun mainFragment(): com.melvebex.vlive.android.ui.main.MainFragment
    /**
     * No scope annotation is on this binding, so the binding itself does not make MainPresenter
     * shared between injections. Any reuse of one instance depends on annotations on
     * MainPresenterImpl.
     */
    @Binds
    internal abstract fun bindMainPresenterImpl(impl: app.main2.MainPresenterImpl): app.main2.MainPresenter
    @Binds
    internal abstract fun bindMainRepositoryImpl(impl: app.main2.MainRepositoryImpl): app.main2.MainRepository

    // ---- AboutFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun aboutFragment(): com.melvebex.vlive.android.ui.about.AboutFragment
    /**
     * A screen that asks for AboutDataSource receives the AboutPresenter class; the return type
     * decides the key, the parameter decides what is built.
     */
    @Binds
    internal abstract fun bindAboutPresenter(impl: app.about.info.AboutPresenter): app.about.info.AboutDataSource
    @Binds
    internal abstract fun bindAboutRepositoryImpl(impl: app.about.info.AboutRepositoryImpl): app.about.info.AboutRepository

    // ---- ChangePasswordDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun changePasswordDialog(): com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog
    /**
     * ChangePasswordDialog's generated subcomponent lists no modules of its own, so it resolves
     * ChangePasswordPresenter from this parent binding.
     */
    @Binds
    abstract fun bindChangePasswordPresenterImpl(impl: app.di.cache.ChangePasswordPresenterImpl): app.di.cache.ChangePasswordPresenter
    @Binds
    abstract fun bindChangePasswordRepositoryImpl(impl: app.di.cache.ChangePasswordRepositoryImpl): app.di.cache.ChangePasswordRepository

    // ---- CountrySelectionFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun countrySelectionFragment(): com.melvebex.vlive.android.ui.login.country_code_selection.CountrySelectionFragment
    /**
     * Both country bindings are visible to the other login screens as well, because they live in
     * the parent graph.
     */
    @Binds
    abstract fun bindCountryPresenterImpl(impl: app.di.session.CountryPresenterImpl): app.di.session.CountryPresenter
    @Binds
    abstract fun bindCountryRepositoryImpl(impl: app.di.session.CountryRepositoryImpl): app.di.session.CountryRepository

    // ---- CreateTicketDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun createTicketDialog(): com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketDialog
    /**
     * Bound once and shared with CreateTicketFragment. Binding TicketSubmitPresenter a second time
     * anywhere in the component would be a duplicate-binding error.
     */
    @Binds
    abstract fun bindTicketSubmitPresenterImpl(impl: app.injection.player.TicketSubmitPresenterImpl): app.injection.player.TicketSubmitPresenter

    // ---- CreateTicketFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun createTicketFragment(): com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketFragment
    // TicketSubmitPresenter -> TicketSubmitPresenterImpl: bound above

    // ---- CustomCastMiniFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun customCastMiniFragment(): com.melvebex.vlive.android.ui.player.cast.CustomCastMiniFragment

    // ---- DetailListFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun detailListFragment(): com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
    /**
     * Several classes named ContentPresenter come from different packages, so each binding method
     * name carries its package (Actions, Details, Interactor, BrowsePresenter, ContentBrowse).
     * Dagger reports an error when two binding methods in one module share a name.
     */
    @Binds
    abstract fun bindActionsContentPresenter(impl: app.content.actions.ContentPresenter): app.content.actions.ContentDetailsPresenter
    /**
     * SubscriptionRepository is bound to ContentListPresenter here. The
     * app.content.actions.SubscriptionRepository type is unrelated to the app.network.calls
     * SubscriptionRepository that SplashRepositoryImpl takes.
     */
    @Binds
    abstract fun bindSubscriptionRepository(impl: app.content.actions.SubscriptionRepository): app.content.actions.ContentListPresenter

    // ---- DetailsFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun detailsFragment(): com.melvebex.vlive.android.ui.main.details.DetailsFragment
    /**
     * The implementation is app.details.presenter.ContentPresenter, a different type from the one
     * bound for DetailListFragment just above.
     */
    @Binds
    abstract fun bindDetailsContentPresenter(impl: app.details.presenter.ContentPresenter): app.details.presenter.DetailsPresenter
    /**
     * HomePresenter serves DetailsRepository requests for DetailsFragment and, through the parent
     * graph, for any other contributed screen.
     */
    @Binds
    abstract fun bindHomePresenter(impl: app.details.presenter.HomePresenter): app.details.presenter.DetailsRepository

    // ---- DownloadFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun downloadFragment(): com.melvebex.vlive.android.ui.my_download.DownloadFragment
    /**
     * DownloadFragment has a single binding listed with it; any other dependency it has must come
     * from the other modules of AppComponent.
     */
    @Binds
    abstract fun bindSubscriptionPresenterImpl(impl: app.account.presenter.SubscriptionPresenterImpl): app.account.presenter.SubscriptionPresenter

    // ---- ForgotDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun forgotDialog(): com.melvebex.vlive.android.ui.login.reset.ForgotDialog
    /**
     * The reset dialog's OTP types live in app.login.reset.provider, apart from the
     * app.login.otp.presenter OTP types bound for OtpFragment and VerifyOtpActivity.
     */
    @Binds
    abstract fun bindOtpPresenterImpl(impl: app.login.reset.provider.OtpPresenterImpl): app.login.reset.provider.OtpPresenter
    @Binds
    abstract fun bindOtpRepositoryImpl(impl: app.login.reset.provider.OtpRepositoryImpl): app.login.reset.provider.OtpRepository

    // ---- GWCheckoutBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun gWCheckout(): com.melvebex.vlive.android.ui.payment.gateway.checkout.GWCheckout
    /**
     * This CheckoutPresenter is the app.injection.cache.factory interface. The
     * app.billing.flow.CheckoutPresenter further down is a separate class bound to
     * PaymentPresenter, so the two do not clash.
     */
    @Binds
    abstract fun bindCheckoutPresenterImpl(impl: app.injection.cache.factory.CheckoutPresenterImpl): app.injection.cache.factory.CheckoutPresenter

    // ---- HelpFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun helpFragment(): com.melvebex.vlive.android.ui.help.HelpFragment
    @Binds
    abstract fun bindFaqPresenterImpl(impl: app.di.store.FaqPresenterImpl): app.di.store.FaqPresenter
    @Binds
    abstract fun bindFaqRepositoryImpl(impl: app.di.store.FaqRepositoryImpl): app.di.store.FaqRepository

    // ---- LanguageDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun languageDialog(): com.melvebex.vlive.android.ui.setting.language.LanguageDialog
    /**
     * LanguagePresenter and LanguageRepository are resolved for LanguageDialog from here.
     */
    @Binds
    abstract fun bindLanguagePresenterImpl(impl: app.di.prefs.LanguagePresenterImpl): app.di.prefs.LanguagePresenter
    @Binds
    abstract fun bindLanguageRepositoryImpl(impl: app.di.prefs.LanguageRepositoryImpl): app.di.prefs.LanguageRepository

    // ---- LoginDialogBottomSheetBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun loginDialogBottomSheet(): com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
    /**
     * Social login presenter and repository for the bottom-sheet login dialog.
     */
    @Binds
    abstract fun bindSocialLoginPresenterImpl(impl: app.login.social.SocialLoginPresenterImpl): app.login.social.SocialLoginPresenter
    @Binds
    abstract fun bindSocialLoginRepositoryImpl(impl: app.login.social.SocialLoginRepositoryImpl): app.login.social.SocialLoginRepository

    // ---- LoginFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun loginFragment(): com.melvebex.vlive.android.ui.login.main.LoginFragment
    /**
     * LoginPresenter2 serves LoginPresenter for LoginFragment, the one fragment with two builder
     * providers, which is contributed a single time.
     */
    @Binds
    abstract fun bindLoginPresenter2(impl: app.auth.login.LoginPresenter2): app.auth.login.LoginPresenter
    @Binds
    abstract fun bindLoginInteractorImpl(impl: app.auth.login.LoginInteractorImpl): app.auth.login.LoginInteractor

    // ---- LoginLookUpFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun loginLookUpFragment(): com.melvebex.vlive.android.ui.login.lookup.LoginLookUpFragment
    /**
     * SignInPresenter answers EmailVerifyPresenter requests for LoginLookUpFragment.
     */
    @Binds
    abstract fun bindSignInPresenter(impl: app.auth.signin.SignInPresenter): app.auth.signin.EmailVerifyPresenter
    /**
     * SignInManager is bound to EmailVerifyInteractor; the interface type is the key any injection
     * point must use.
     */
    @Binds
    abstract fun bindSignInManager(impl: app.auth.signin.SignInManager): app.auth.signin.EmailVerifyInteractor

    // ---- LogoutDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun logoutDialog(): com.melvebex.vlive.android.ui.setting.logout.LogoutDialog
    /**
     * Logout presenter and repository for LogoutDialog.
     */
    @Binds
    abstract fun bindLogoutPresenterImpl(impl: app.di.repo2.LogoutPresenterImpl): app.di.repo2.LogoutPresenter
    @Binds
    abstract fun bindLogoutRepositoryImpl(impl: app.di.repo2.LogoutRepositoryImpl): app.di.repo2.LogoutRepository

    // ---- ManageProfileDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun manageProfileDialog(): com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
    /**
     * Shared with ProfileFragment, which injects the same two profile bindings without declaring
     * them again.
     */
    @Binds
    abstract fun bindProfilePresenter2(impl: app.inject.providers.ProfilePresenter2): app.inject.providers.ProfileView
    /**
     * SubscriberProfileManager answers requests for app.inject.providers.ProfilePresenter, a
     * different type from the app.content.presenter.ProfilePresenter bound earlier.
     */
    @Binds
    abstract fun bindSubscriberProfileManager(impl: app.inject.providers.SubscriberProfileManager): app.inject.providers.ProfilePresenter

    // ---- MobileSettingFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun mobileSettingFragment(): com.melvebex.vlive.android.ui.setting.MobileSettingFragment
    /**
     * The first of three bindings from app.billing.flow; the other two serve TabletSettingFragment
     * and UpdateCardDataFragment.
     */
    @Binds
    abstract fun bindSubscriptionPresenter(impl: app.billing.flow.SubscriptionPresenter): app.billing.flow.PaymentContract

    // ---- MusicPlayerActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun musicPlayerActivity(): com.melvebex.vlive.android.ui.player.MusicPlayerActivity

    // ---- OtpFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun otpFragment(): com.melvebex.vlive.android.ui.login.otp.OtpFragment
    /**
     * SendOtp and VerifyOtp bindings share the package app.login.otp.presenter, but bind four
     * distinct interfaces, so there is no duplicate.
     */
    @Binds
    abstract fun bindSendOtpPresenterImpl(impl: app.login.otp.presenter.SendOtpPresenterImpl): app.login.otp.presenter.SendOtpPresenter
    @Binds
    abstract fun bindSendOtpRepositoryImpl(impl: app.login.otp.presenter.SendOtpRepositoryImpl): app.login.otp.presenter.SendOtpRepository

    // ---- PairDeviceFragmentBuilderProvider (app.video.client.core.di.component) = PairDeviceFragmentMobile
    @ContributesAndroidInjector
    abstract fun pairDeviceFragmentMobile(): com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile
    /**
     * PairDeviceFragmentMobile gets its pairing presenter and repository from these two bindings.
     */
    @Binds
    abstract fun bindPairDevicePresenterImpl(impl: app.di.session2.PairDevicePresenterImpl): app.di.session2.PairDevicePresenter
    @Binds
    abstract fun bindPairDeviceRepositoryImpl(impl: app.di.session2.PairDeviceRepositoryImpl): app.di.session2.PairDeviceRepository

    // ---- ParentalControlFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun parentalControlFragment(): com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
    /**
     * ParentalControlPresenter2 serves ParentalControlPresenter for ParentalControlFragment.
     */
    @Binds
    abstract fun bindParentalControlPresenter2(impl: app.parentalcontrol.pin.ParentalControlPresenter2): app.parentalcontrol.pin.ParentalControlPresenter
    @Binds
    internal abstract fun bindParentalControlRepositoryImpl(impl: app.parentalcontrol.pin.ParentalControlRepositoryImpl): app.parentalcontrol.pin.ParentalControlRepository

    // ---- PlayerActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun playerActivity(): com.melvebex.vlive.android.ui.player.PlayerActivity
    /**
     * PlayerActivity's ContentActionsView is built as the interactor package's ContentPresenter.
     */
    @Binds
    abstract fun bindInteractorContentPresenter(impl: app.content.interactor.ContentPresenter): app.content.interactor.ContentActionsView
    /**
     * ContentInteractor answers ContentActionsPresenter requests.
     */
    @Binds
    abstract fun bindContentInteractor(impl: app.content.interactor.ContentInteractor): app.content.interactor.ContentActionsPresenter

    // ---- ProfileFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun profileFragment(): com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
    // ProfileView -> ProfilePresenter2: bound above
    // ProfilePresenter -> SubscriberProfileManager: bound above

    // ---- PurchaseDialogFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun purchaseDialogFragment(): com.melvebex.vlive.android.ui.main.details.dialog.PurchaseDialogFragment
    /**
     * PurchaseDialogFragment has one binding listed: SeasonsPresenter for SeasonsContract.
     */
    @Binds
    abstract fun bindSeasonsPresenter(impl: app.series.seasons.SeasonsPresenter): app.series.seasons.SeasonsContract

    // ---- PurchaseOrBillFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun purchaseOrBillFragment(): com.melvebex.vlive.android.ui.setting.purchase.PurchaseOrBillFragment
    /**
     * Purchase and bill screen: presenter implementation, then the repository bound to
     * PurchaseRepository below.
     */
    @Binds
    abstract fun bindPurchasePresenterImpl(impl: app.injection.presenter.PurchasePresenterImpl): app.injection.presenter.PurchasePresenter
    @Binds
    abstract fun bindPurchaseContentRepository(impl: app.injection.presenter.PurchaseContentRepository): app.injection.presenter.PurchaseRepository

    // ---- QualityDialogBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun qualityDialog(): com.melvebex.vlive.android.ui.setting.quality.QualityDialog
    /**
     * Quality dialog bindings; both interfaces live in app.injection.repository.
     */
    @Binds
    abstract fun bindQualityPresenterImpl(impl: app.injection.repository.QualityPresenterImpl): app.injection.repository.QualityPresenter
    @Binds
    abstract fun bindQualityRepositoryImpl(impl: app.injection.repository.QualityRepositoryImpl): app.injection.repository.QualityRepository

    // ---- SearchFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun searchFragment(): com.melvebex.vlive.android.ui.search.SearchFragment
    /**
     * SearchFragment's presenter binding.
     */
    @Binds
    abstract fun bindSearchPresenterImpl(impl: app.browse.presenter.SearchPresenterImpl): app.browse.presenter.SearchPresenter
    /**
     * The browse presenter package's ContentPresenter is bound to SearchInteractor.
     */
    @Binds
    abstract fun bindBrowsePresenterContentPresenter(impl: app.browse.presenter.ContentPresenter): app.browse.presenter.SearchInteractor

    // ---- SeeAllFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun seeAllFragment(): com.melvebex.vlive.android.ui.seeall.SeeAllFragment
    /**
     * ContentPresenter2 serves app.content.flow.ContentPresenter for SeeAllFragment.
     */
    @Binds
    abstract fun bindContentPresenter2(impl: app.content.flow.ContentPresenter2): app.content.flow.ContentPresenter
    /**
     * ContentRepository is bound to AccountPresenter within app.content.flow.
     */
    @Binds
    abstract fun bindFlowContentRepository(impl: app.content.flow.ContentRepository): app.content.flow.AccountPresenter

    // ---- StockActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun stockActivity(): com.melvebex.vlive.android.base.StockActivity
    /**
     * StockPresenter answers ContentContract requests for StockActivity.
     */
    @Binds
    abstract fun bindStockPresenter(impl: app.platform.client.core.base.di.factory.StockPresenter): app.platform.client.core.base.di.factory.ContentContract

    // ---- TabletSettingFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun tabletSettingFragment(): com.melvebex.vlive.android.ui.setting.TabletSettingFragment
    /**
     * FeatureAccessPresenter serves FeatureAccess for TabletSettingFragment.
     */
    @Binds
    abstract fun bindFeatureAccessPresenter(impl: app.billing.flow.FeatureAccessPresenter): app.billing.flow.FeatureAccess

    // ---- UpdateCardDataFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun updateCardDataFragment(): com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment
    /**
     * app.billing.flow.PaymentPresenter is a different type from app.billing.sync.PaymentPresenter
     * bound for PlansFragment, so each key is bound exactly once.
     */
    @Binds
    abstract fun bindCheckoutPresenter(impl: app.billing.flow.CheckoutPresenter): app.billing.flow.PaymentPresenter

    // ---- UpdateUserInformationBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun updateUserInformation(): com.melvebex.vlive.android.ui.payment.dialog.update.UpdateUserInformation
    /**
     * Presenter and repository bindings for the UpdateUserInformation dialog.
     */
    @Binds
    abstract fun bindUpdatePresenterImpl(impl: app.di.store.factory.UpdatePresenterImpl): app.di.store.factory.UpdatePresenter
    @Binds
    abstract fun bindUpdateRepositoryImpl(impl: app.di.store.factory.UpdateRepositoryImpl): app.di.store.factory.UpdateRepository

    // ---- VerifyOtpActivityBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun verifyOtpActivity(): com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
    /**
     * VerifyOtpActivity's presenter; its repository binding follows.
     */
    @Binds
    abstract fun bindVerifyOtpPresenterImpl(impl: app.login.otp.presenter.VerifyOtpPresenterImpl): app.login.otp.presenter.VerifyOtpPresenter
    @Binds
    abstract fun bindVerifyOtpRepositoryImpl(impl: app.login.otp.presenter.VerifyOtpRepositoryImpl): app.login.otp.presenter.VerifyOtpRepository

    // ---- ViewTicketFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun viewTicketFragment(): com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment
    /**
     * This TicketPresenter is the app.injection.detail type that TicketDetailModel is
     * parameterised with; app.di.repo.TicketPresenter near the end is separate.
     */
    @Binds
    abstract fun bindDetailTicketPresenterImpl(impl: app.injection.detail.TicketPresenterImpl): app.injection.detail.TicketPresenter

    // ---- WatchListFragmentBuilderProvider (app.video.client.core.di.component)
    @ContributesAndroidInjector
    abstract fun watchListFragment(): com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
    /**
     * Watchlist presenter and repository for WatchListFragment.
     */
    @Binds
    abstract fun bindWatchlistPresenterImpl(impl: app.ui.menu.factory.WatchlistPresenterImpl): app.ui.menu.factory.WatchlistPresenter
    @Binds
    abstract fun bindWatchlistRepositoryImpl(impl: app.ui.menu.factory.WatchlistRepositoryImpl): app.ui.menu.factory.WatchlistRepository

    // ---- AppSettingFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun appSettingFragment(): com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
    /**
     * Settings bindings for AppSettingFragment, from the app.injection.viewmodel.profile package.
     */
    @Binds
    abstract fun bindSettingsPresenterImpl(impl: app.injection.viewmodel.profile.SettingsPresenterImpl): app.injection.viewmodel.profile.SettingsPresenter
    @Binds
    abstract fun bindSettingsRepositoryImpl(impl: app.injection.viewmodel.profile.SettingsRepositoryImpl): app.injection.viewmodel.profile.SettingsRepository

    // ---- ChooseProfileDialogBuilderProvider (app.di.component) = ChooseProfileDialogFragment
    @ContributesAndroidInjector
    abstract fun chooseProfileDialogFragment(): com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
    /**
     * ProfileSwitchPresenter serves ProfileSwitchContract for the choose-profile dialog.
     */
    @Binds
    abstract fun bindProfileSwitchPresenter(impl: app.data.offline.factory.ProfileSwitchPresenter): app.data.offline.factory.ProfileSwitchContract
    @Binds
    abstract fun bindProfileSwitchRepositoryImpl(impl: app.data.offline.factory.ProfileSwitchRepositoryImpl): app.data.offline.factory.ProfileSwitchRepository

    // ---- EpgFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun epgFragment(): com.melvebex.vlive.android.ui.epg.EpgFragment
    /**
     * ContentPresenter of app.content.browse answers CyneRenService requests for EpgFragment.
     */
    @Binds
    abstract fun bindContentBrowseContentPresenter(impl: app.content.browse.ContentPresenter): app.content.browse.CyneRenService
    /**
     * ContentRepository is bound to CyneRenCallback for the same screen.
     */
    @Binds
    abstract fun bindContentBrowseContentRepository(impl: app.content.browse.ContentRepository): app.content.browse.CyneRenCallback

    // ---- LoginActivityBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun loginActivity(): com.melvebex.vlive.android.ui.login.LoginActivity

    // ---- LoginFragmentBuilderProvider (app.di.component)
    // LoginFragment: contributed once above (second BuilderProvider for the same class; a second contributor would be a duplicate map key)

    // ---- MessagingServiceBuilderProvider (app.di.component) = VLiveMessagingService
    @ContributesAndroidInjector
    abstract fun vLiveMessagingService(): com.melvebex.vlive.android.firebase.VLiveMessagingService

    // ---- MusicPlayerServiceBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun musicPlayerService(): com.melvebex.vlive.android.ui.player.service.MusicPlayerService

    // ---- MyDeviceFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun myDeviceFragment(): com.melvebex.vlive.android.ui.setting.tab.mydevice.MyDeviceFragment
    /**
     * Device settings bindings for MyDeviceFragment.
     */
    @Binds
    abstract fun bindDeviceSettingsPresenterImpl(impl: app.injection.viewmodel.settings.DeviceSettingsPresenterImpl): app.injection.viewmodel.settings.DeviceSettingsPresenter
    @Binds
    abstract fun bindDeviceSettingsRepositoryImpl(impl: app.injection.viewmodel.settings.DeviceSettingsRepositoryImpl): app.injection.viewmodel.settings.DeviceSettingsRepository

    // ---- NotificationFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun notificationFragment(): com.melvebex.vlive.android.ui.notification.NotificationFragment
    /**
     * NotificationFragment has one binding listed, its presenter.
     */
    @Binds
    abstract fun bindNotificationPresenterImpl(impl: app.di.repo.factory.NotificationPresenterImpl): app.di.repo.factory.NotificationPresenter

    // ---- PaymentActivityBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun paymentActivity(): com.melvebex.vlive.android.ui.payment.PaymentActivity
    /**
     * PaymentPresenter is bound to PaymentView for PaymentActivity.
     */
    @Binds
    abstract fun bindPaymentPresenter(impl: app.payment.presenter.PaymentPresenter): app.payment.presenter.PaymentView

    // ---- PlansFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun plansFragment(): com.melvebex.vlive.android.ui.setting.plan.PlansFragment
    /**
     * PlansFragment's PaymentPresenter from app.billing.sync.
     */
    @Binds
    abstract fun bindPaymentPresenter2(impl: app.billing.sync.PaymentPresenter2): app.billing.sync.PaymentPresenter
    /**
     * PaymentRepositoryImpl answers PaymentCallbackPresenter requests.
     */
    @Binds
    abstract fun bindPaymentRepositoryImpl(impl: app.billing.sync.PaymentRepositoryImpl): app.billing.sync.PaymentCallbackPresenter

    // ---- SignUpActivityBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun signUpActivity(): com.melvebex.vlive.android.ui.register.SignUpActivity
    /**
     * SignUpActivity's presenter; AuthPresenter below serves SignUpRepository.
     */
    @Binds
    abstract fun bindSignUpPresenterImpl(impl: app.auth.SignUpPresenterImpl): app.auth.SignUpPresenter
    @Binds
    abstract fun bindAuthPresenter(impl: app.auth.AuthPresenter): app.auth.SignUpRepository

    // ---- TicketFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun ticketFragment(): com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment
    /**
     * TicketFragment's list presenter, bound to TicketListContract.
     */
    @Binds
    abstract fun bindTicketPresenter(impl: app.injection.list.TicketPresenter): app.injection.list.TicketListContract

    // ---- UserFeedbackFragmentBuilderProvider (app.di.component)
    @ContributesAndroidInjector
    abstract fun userFeedbackFragment(): com.melvebex.vlive.android.ui.feedback.UserFeedbackFragment
    /**
     * The app.di.repo ticket bindings serve UserFeedbackFragment.
     */
    @Binds
    abstract fun bindRepoTicketPresenterImpl(impl: app.di.repo.TicketPresenterImpl): app.di.repo.TicketPresenter
    @Binds
    abstract fun bindTicketRepositoryImpl(impl: app.di.repo.TicketRepositoryImpl): app.di.repo.TicketRepository

    // ---- workers
    @Binds
    @IntoMap
    @WorkerKey(AuthRefreshWorker::class)
    abstract fun authRefreshWorker(factory: AuthRefreshWorker.AuthRefreshWorkerFactory): WorkerCreator

    @Binds
    @IntoMap
    @WorkerKey(SessionRefreshWorker::class)
    abstract fun sessionRefreshWorker(factory: SessionRefreshWorker.WorkerFactory): WorkerCreator

    /**
     * DrmLicenseDownloadWorker's factory becomes the map value under that worker's class.
     */
    @Binds
    @IntoMap
    @WorkerKey(DrmLicenseDownloadWorker::class)
    abstract fun drmLicenseDownloadWorker(factory: DrmLicenseDownloadWorker.DrmLicenseDownloadWorkerFactory): WorkerCreator

    @Binds
    @IntoMap
    @WorkerKey(PaymentRetryWorker::class)
    abstract fun paymentRetryWorker(factory: PaymentRetryWorker.PaymentRetryWorkerFactory): WorkerCreator
}

/** The map key of a worker creator: the worker class it builds. */
@MapKey
annotation class WorkerKey(val value: KClass<out Worker>)
