/*
 * Sets up the process-wide application object. On creation it records a static instance, starts
 * logging, push notifications, image caching, local storage, crash reporting and a global RxJava
 * error handler, then starts Koin with two modules. The modules build three Retrofit stacks, each
 * an OkHttp client with its own request interceptor plus an error interceptor, aimed at a base URL
 * read from string resources. The lazy service properties resolve from Koin on first read, so they
 * are usable only after onCreate has started Koin. Session checks read the current value of the
 * AuthManager state flow.
 */
package lu.zalrilin.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.multidex.MultiDex
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.afollestad.materialdialogs.MaterialDialog
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.onesignal.OneSignal
import io.paperdb.Paper
import io.reactivex.plugins.RxJavaPlugins
import java.util.Locale
import java.util.concurrent.TimeUnit
import lu.zalrilin.app.api.ACLApiInterceptor
import lu.zalrilin.app.api.ACLApiService
import lu.zalrilin.app.api.ACLInterceptor
import lu.zalrilin.app.api.ACLKirepoInterceptor
import lu.zalrilin.app.api.ACLService
import lu.zalrilin.app.api.CarPayService
import lu.zalrilin.app.api.EmptyBodyToEmptyMessageConverter
import lu.zalrilin.app.api.ErrorInterceptor
import lu.zalrilin.app.api.GsonApiConverter
import lu.zalrilin.app.api.User
import lu.zalrilin.app.api.chargy.ChargyRepository
import lu.zalrilin.app.api.chargy.ChargyService
import lu.zalrilin.app.manager.AuthManager
import lu.zalrilin.app.manager.SessionState
import okhttp3.OkHttpClient
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import timber.log.Timber

class ACLApplication : Application() {

    /**
     * Each lazy resolves its service from Koin only on first read, because the Koin graph exists
     * only once onCreate has called startKoin.
     */
    private val aclServiceLazy = lazy {
        getKoin().get<ACLService>()
    }
    private val apiServiceLazy = lazy {
        getKoin().get<ACLApiService>()
    }
    private val storeLazy = lazy {
        getKoin().get<AuthManager>()
    }

    companion object {
        @JvmStatic
        lateinit var instance: ACLApplication
            private set

        @JvmStatic
        fun getLocale(): Locale {
            // From API 24 the configuration holds a locale list whose first entry is the primary
            // locale; older versions expose only the single locale field.
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                getApplication().resources.configuration.locales[0]
            } else {
                getApplication().resources.configuration.locale
            }
        }

        @JvmStatic
        fun getApplication():ACLApplication {
            return instance
        }

        private fun ignoreError(e: Throwable) {
            // Errors reaching the global RxJava handler are swallowed
        }

        /**
         * A throwable with a null message shows its class name.
         */
        private fun showErrorDialog(context: Context?, throwable: Throwable) {
            if (context == null) return
            // Showing a dialog on a context with no valid window throws; the exception is printed
            // and no dialog appears.
            try {
                MaterialDialog.Builder(context)
                        .title("Error")
                        .content(throwable.message ?: throwable.toString())
                        .positiveText(android.R.string.ok)
                        .show()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same flow as showErrorDialog, with the title taken from resources, but a failure to show
         * is dropped without printing.
         */
        private fun showWarningDialog(context: Context?, app: ACLApplication, message: String) {
            if (context == null) return
            try {
                MaterialDialog.Builder(context)
                        .title(app.getString(R.string.warning))
                        .content(message)
                        .positiveText(android.R.string.ok)
                        .show()
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * The qualifier names keep this OkHttpClient and Retrofit apart from the unqualified ones in
     * serviceModule. The one Retrofit singleton is shared by ChargyService and CarPayService.
     */
    private val networkModule = module {

        single {
            AuthManager()
        }
        single<OkHttpClient>(named("ACLKirepoServiceOkHttpClient")) {
            createKirepoOkHttpClient()
        }
        single<Retrofit>(named("ACLKirepoServiceRetrofit")) {
            createKirepoRetrofit(get<OkHttpClient>(named("ACLKirepoServiceOkHttpClient")))
        }
        single<ChargyService> {
            get<Retrofit>(named("ACLKirepoServiceRetrofit")).create(ChargyService::class.java)
        }
        single<CarPayService> {
            get<Retrofit>(named("ACLKirepoServiceRetrofit")).create(CarPayService::class.java)
        }

    }

    /**
     * Any state other than Authenticated counts as logged out; reading store resolves AuthManager
     * from Koin.
     */
    fun isLoggedIn(): Boolean {
        val state = store.stateFlow.value
        return state is SessionState.Authenticated
    }

    /**
     * Posting to the main looper lets any thread call this; the null check on context runs later,
     * inside the posted block.
     */
    fun showErrorMessage(e: Throwable, context: Context?) {
        Handler(Looper.getMainLooper()).post { showErrorDialog(context, e) }
    }

    fun showWarningMessage(message: String, context: Context?) {
        Handler(Looper.getMainLooper()).post { showWarningDialog(context, this, message) }
    }

    /**
     * Gives the user only while the state is Authenticated, and null in every other state.
     */
    fun getCurrentUser(): User? {
        return (store.stateFlow.value as? SessionState.Authenticated)?.user
    }

    /**
     * The unqualified OkHttpClient and Retrofit feed ACLService, while the named pair feeds
     * ACLApiService. ChargyRepository gets the Application that androidContext registers.
     */
    private val serviceModule = module {

        single<ACLService> {
            createAclService(get())
        }
        // The inner get() finds the unqualified OkHttpClient declared below; Koin resolves
        // definitions when requested, so their order in the module does not matter.
        single<Retrofit> {
            createRetrofit(get())
        }
        single<OkHttpClient> {
            createOkHttpClient()
        }

        single<OkHttpClient>(named("ACLApiServiceOkHttpClient")) {
            createApiOkHttpClient()
        }

        single<Retrofit>(named("ACLApiServiceRetrofit")) {
            createApiRetrofit(get<OkHttpClient>(named("ACLApiServiceOkHttpClient")))
        }

        single<ACLApiService> {
            createApiService(get<Retrofit>(named("ACLApiServiceRetrofit")))
        }
        single<ChargyRepository> {
            ChargyRepository(
                get<Application>()
            )
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here loads the secondary dex files before onCreate touches classes that may
        // live in them.
        MultiDex.install(this)
    }

    val store: AuthManager
        get() = storeLazy.value

    val apiService: ACLApiService
        get() = apiServiceLazy.value

    val aclService: ACLService
        get() = aclServiceLazy.value

    /**
     * Looks up Koin on every call, but the single definition means it returns the same instance
     * each time.
     */
    fun getService(): ChargyService = getKoin().get()

    fun isFusionAuth():Boolean{
        return store.isFusionAuth
    }

    private fun createApiService(retrofit: Retrofit): ACLApiService {
        return retrofit.create(ACLApiService::class.java)
    }

    /**
     * Interceptors run in the order added, so ACLApiInterceptor sees each request before
     * ErrorInterceptor; reads wait up to 60 seconds.
     */
    private fun createApiOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(ACLApiInterceptor())
            .addInterceptor(ErrorInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Retrofit tries converter factories in the order added, so EmptyBodyToEmptyMessageConverter
     * gets the first chance at each type and Gson handles the rest; the call adapter lets service
     * methods return RxJava 2 types.
     */
    private fun createApiRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(getString(R.string.acl_api_url))
                .client(okHttpClient)
                .addConverterFactory(EmptyBodyToEmptyMessageConverter())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(
                GsonApiConverter.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

    }

    /**
     * Matches the other clients except for its first interceptor, ACLKirepoInterceptor.
     */
    private fun createKirepoOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(ACLKirepoInterceptor())
            .addInterceptor(ErrorInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    private fun createKirepoRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getString(R.string.acl_kirepo_url))
            .client(okHttpClient)
            .addConverterFactory(EmptyBodyToEmptyMessageConverter())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(
                GsonApiConverter.getGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    }

    private fun createAclService(retrofit: Retrofit): ACLService {
        return retrofit.create(ACLService::class.java)
    }

    /**
     * Client behind the unqualified Retrofit used by ACLService.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(ACLInterceptor())
                .addInterceptor(ErrorInterceptor())
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }

    private fun createRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(getString(R.string.acl_service_url))
                .client(okHttpClient)
                .addConverterFactory(EmptyBodyToEmptyMessageConverter())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(
                GsonApiConverter.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }



    override fun onCreate() {
        super.onCreate()
        // Assigned before everything else so getApplication and getLocale work during the rest of
        // setup.
        instance=this

        Timber.plant(Timber.DebugTree())
        OneSignal.initWithContext(this)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.setLocationShared(false)

        // Images are cached in memory and on disk by default.
        val defaultOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()
        val config = ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .build()
        ImageLoader.getInstance().init(config)

        //Paper book
        Paper.init(this)
        val releaseStage = "production"

        val bugsnagConfig = Configuration.load(this)
        // Bugsnag sends reports only while the configured release stage is one of the enabled
        // stages, and here that set holds only production.
        bugsnagConfig.setEnabledReleaseStages(setOf(releaseStage))
        Bugsnag.start(this, bugsnagConfig)

        // Errors reaching RxJava's global handler, such as ones raised after a stream was
        // disposed, go to ignoreError, which does nothing. Without a handler RxJava passes them to
        // the thread's uncaught exception handler, which crashes the app.
        RxJavaPlugins.setErrorHandler {
            ignoreError(it)
        }

        // Started last, so the lazy services and getService work only once onCreate returns;
        // androidContext makes Application and Context resolvable, and Koin logs only errors.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@ACLApplication)
            modules(listOf(networkModule,serviceModule))
        }

    }

}
