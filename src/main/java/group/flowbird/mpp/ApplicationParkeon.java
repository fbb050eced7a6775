/*
 * Sets up app-wide services when the process starts and keeps the dependency graph in a static
 * field for code that cannot receive it by injection. onCreate first initialises the REST layer
 * and the preferences singleton, then builds the graph from them and injects the analytics tracker
 * into this instance. The send methods only forward to that tracker, so they need onCreate to have
 * run. setLanguage changes the process default locale, which getLanguage reads back.
 */
package group.flowbird.mpp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import group.flowbird.mpp.analytics.GATrackManager;
import group.flowbird.mpp.di.DaggerFlowbirdComponent;
import group.flowbird.mpp.di.FlowbirdComponent;
import group.flowbird.mpp.di.WhooshModule;
import group.flowbird.mpp.model.Version;
import group.flowbird.mpp.psd2.models.SecureV2Params;
import group.flowbird.mpp.rest.Rest;
import group.flowbird.mpp.translation.SharedPreferencesManager;
import group.flowbird.mpp.whitebranding.internal.di.modules.DynamicUiModule;

/**
 * Builds the object graph before any activity exists (activities inject while constructed),
 * configures the REST layer, and forwards app-wide analytics hits.
 */
public class ApplicationParkeon extends Application {

    /**
     * Null until onCreate has built the graph; the overlay tutorial reads it with a null-safe call
     * from its constructor.
     */
    public static FlowbirdComponent rootComponent;

    @Inject
    GATrackManager trackManager;

    private Version version;

    public long rememberExtendTicketStartTime;

    public static FlowbirdComponent getRootComponent() {
        return rootComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the builder below, which takes its OkHttp client from Rest; the
        // preferences manager likewise has to be initialised before it is handed to the graph.
        Rest.INSTANCE.init(this);
        SharedPreferencesManager.getInstance().init(this);
        group.flowbird.mpp.model.DateHolder.DurationShortLongWrapper.INSTANCE.init();
        rootComponent = DaggerFlowbirdComponent.builder()
                .application(this)
                .whooshModule(new WhooshModule(this))
                .dynamicUiModule(new DynamicUiModule(this))
                .secureV2Params(new SecureV2Params(this))
                .apiUrl(getString(R.string.apiUrl))
                .sharedPreferencesManager(SharedPreferencesManager.getInstance())
                .okHttpClient(Rest.INSTANCE.getOkHttpClient())
                .build();
        // Fills trackManager; the send methods below rely on it and would throw if called before
        // this line ran.
        rootComponent.inject(this);
    }

    /**
     * Applies the language to the default locale and to the context's resources; returns a
     * context configured for it, or the given one when no language is given.
     */
    public static Context setLanguage(Context context, String language) {
        // A null context returns null, and an empty or null language leaves both the default
        // locale and the resources untouched.
        if (context == null || language == null || language.isEmpty()) return context;
        Locale locale = new Locale(language);
        // Process-wide: after setLanguage(ctx, "fr"), getLanguage returns "fr" for every caller.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // The given context's resources were already updated in place; the returned context
        // carries the same locale for callers that use it instead.
        return context.createConfigurationContext(config);
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void sendGAEvent(String category, String action, String label) {
        trackManager.trackEvent(category, action, label, null);
    }

    public void sendGAException(String description, boolean fatal) {
        trackManager.trackException(description, fatal);
    }

    public void sendUserTimings(String screenName, long timingIntervalMilliseconds) {
        trackManager.trackUserTimings(screenName, timingIntervalMilliseconds, null, null);
    }

    public void sendParams(Map<String, String> params) {
        trackManager.send(params);
    }
}
