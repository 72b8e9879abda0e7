# regenerates README's "Left out of the build" section from pom.xml's exclude list
import re,os,collections,glob
os.chdir(__import__('subprocess').check_output(['git','rev-parse','--show-toplevel']).decode().strip())
pom=open('pom.xml').read()
ex=re.findall(r'<exclude>(.*?)</exclude>',pom)
allf=sorted(os.path.relpath(p,'src/main/java') for p in glob.glob('src/main/java/**/*.java',recursive=True))
def excluded(f):
    for e in ex:
        if e.endswith('/**'):
            if f.startswith(e[:-2]): return True
        elif f==e: return True
    return False
bad=[f for f in allf if excluded(f)]
byp=collections.defaultdict(list)
for f in bad: byp['/'.join(f.split('/')[:-1])].append(f.split('/')[-1][:-5])
tot=collections.Counter('/'.join(f.split('/')[:-1]) for f in allf)
base="concurrent tasks app.task app.executor util flags cache.keys app.functional app.util app.util2 app.memory json.serialize app.serialize app.distinct app.events3 support app.callbacks callbacks2 app.annotations app.ids app.drawables app.errors app.exceptionlog app.listeners app.listeners2 app.instance app.lifecycle app.lifecycle2 app.lifecycle3 app.state database database.migrations db.migrations migrations app.database app.schema security.iv app.storage app.store app.reports app.fileops retention app.retention".split()
core="app.config app.config2 app.settings app.sdk app.manager app.state2 app.statemodel config.setting app.prefs app.pricing app.sync2 app.firstseen app.layout app.theme app.userattributes app.sync app.activity app.activityref device network network.model app.network app.network2 app.http app.endpoints app.upload app.events sdk.events sdkevent app.logs app.logging app.hub.logs app.logupload diagnostics diagnostics2 networkdiagnostics app.networkdiagnostics app.session app.session2 app.session4 app.session6 app.session.incident session.batching session.control core.session app.crash5 featureflags featureflags2 app.featureflags app.featureflags2 selvito app.experiments".split()
feedback="app.bugreport app.bugreport2 feedback feedback.data app.invocation invocation app.prompt ui.base ui.disclaimer ui.list userconsent com.instabug.library.ui.custom app.screenshot".split()
other_version="app.openhouse app.openhouse.detail app.openhouse.detail2 app.openhouse.screens app.openhouse.ui app.openhouse.util app.signin app.ui.binding app.badge".split()
def reason(pkg):
    p=pkg.replace('/','.')
    if p.startswith('com.melrerex.openhouse'):
        if '.data' in p: return 'not yet in the build: the app data layer (issue "App data layer and backend stand-ins")'
        return 'not yet in the build: the app\'s screens (issue "App screens, from sign-in on")'
    if p == 'app.openhouse.util': return 'left out: the other version\'s helpers (RxJava 3); `ShareUtils` needs that version\'s missing `OpenHouseRepository` and fixed numeric resource ids, and nothing in the program calls them'
    if p in other_version: return 'left out: the other version of the app\'s screens (view binding, RxJava 3, its missing `OpenHouseRepository` and bases), whose jobs the program\'s own screens in `com.melrerex.openhouse` do'
    if p in base or p.startswith('app.json') or p.startswith('app.fileops'): return 'not yet in the build: SDK base layer (issue "SDK base layer into the build")'
    if p in core or p.startswith('app.diagnostics'): return 'not yet in the build: SDK core layer (issue "SDK core layer into the build")'
    if p in feedback or p.startswith('app.bugreport') or p.startswith('feedback'): return 'not yet in the build: SDK start and feedback (issue "SDK start and feedback")'
    return 'not yet in the build: a later SDK layer (needs the base and core layers)'

BASE_OUT={
 'app/database/CustomTraceDatabase':'the self-diagnostics database\'s schema steps: DatabaseMigrations needs its schema (DatabaseSchema), and CustomTraceDatabase, the step to version 3, its earlier step (CustomTraceMigrationDao); no file of the tree holds either and no caller says what they create; only diagnostics.storage.DiagnosticsDatabase (left out: nothing opens it) runs them',
 'app/database/DatabaseMigrations':'the self-diagnostics database\'s schema steps: DatabaseMigrations needs its schema (DatabaseSchema), and CustomTraceDatabase, the step to version 3, its earlier step (CustomTraceMigrationDao); no file of the tree holds either and no caller says what they create; only diagnostics.storage.DiagnosticsDatabase (left out: nothing opens it) runs them',
 'app/distinct/DistinctKeyObserver':'needs app.observable (BaseSingleton, BaseObserver), which the tree lacks; used only by app.state.AppStateBus',
 'app/distinct/DistinctUntilChangedKt':'needs app.observable (BaseSingleton, BaseObserver), which the tree lacks; used only by app.state.AppStateBus',
 'app/events3/EventBus':'takes its scheduler from app.services.ServiceLocator (SDK core layer)',
 'app/events3/RemoveSubscriber':'works on EventBus, which takes its scheduler from app.services.ServiceLocator (SDK core layer)',
 'app/events3/ImmediateScheduler':'reports through app.diagnostics2.DiagnosticsLogger (self-diagnostics, SDK core layer)',
 'app/util/ErrorLoggingKt':'reports through app.diagnostics2.DiagnosticsLogger (self-diagnostics, SDK core layer)',
 'app/util/PackageNames':'reports through app.diagnostics2.DiagnosticsLogger (self-diagnostics, SDK core layer)',
 'app/executor/ExecutorErrorReporter':'reports through app.diagnostics2.DiagnosticsLogger and the APM locator app.sdk.di.ServiceLocator (later layers)',
 'app/instance/SharedInstance':'unused; needs app.base.BaseSingleton, which the tree lacks',
 'app/util2/NumberClamp':'unused; needs app.base.Checks and app.util2.NumberUtils, which the tree lacks',
 'app/json/GsonValueAdapter':'unused; needs app.store.ValueStore and app.logging.ErrorLogger, which the tree lacks',
 'app/json2/ListPayloadBuilder':"needs the APM's app.counter.CounterModel (APM layer)",
 'app/json2/PayloadBuilder':"needs the APM's app.counter.CounterModel (APM layer)",
 'app/lifecycle/ActivityLifecycleObserver':'needs app.screens (LifecycleController, ActivityLifeCycleEvent), a later layer',
 'app/lifecycle/SilentEventBus':'needs o7.BaseSingleton, an event-bus base the tree lacks',
 'app/listeners/ExecutorSupplier':'unused; needs executors.ExecutorHolder (an executor holder with an INSTANCE; app.holder.ExecutorHolder is another class, of trace stores) and its Listener type, which the tree lacks',
 'app/listeners/ListenerRegistry':'unused; needs executors.ExecutorHolder (an executor holder with an INSTANCE; app.holder.ExecutorHolder is another class, of trace stores) and its Listener type, which the tree lacks',
 'app/listeners2/ExecutorProvider':'needs the APM locator app.sdk.di.ServiceLocator (APM layer)',
 'app/listeners2/ListenerHub':'needs its Listener type and the APM locator app.sdk.di.ServiceLocator (APM layer)',
 'app/retention/DataRetentionSource':"needs the SDK's application context (com.instabug.library.SdkAppContext) and app.storage.CacheDirectoryProvider (SDK core layer)",
 'app/retention/FileRetentionCleaner':"its source DataRetentionSource needs the SDK's application context and cache-directory provider (SDK core layer)",
 'app/serialize/JsonSerializer':"needs the APM's tracing.TraceRecord and conversion.Converter (APM layer)",
 'app/state/AppStateBus':'needs eventbus.AppStateEvent and AppStateEventBus (SDK core layer)',
 'app/state/AppStateChange':'needs eventbus.AppStateEvent (SDK core layer)',
 'app/state/AppStateClassResolver':'needs eventbus.AppStateEvent (SDK core layer)',
 'app/state/AppStateListener':'works on app.state.AppStateBus, which needs eventbus.AppStateEvent (SDK core layer)',
 'app/store/SessionStore':"needs the APM's app.model.TraceConfig (APM layer)",
 'app/task/CompositeTask':'needs the data-retention router com.instabug.library.internal.dataretention.RetentionRouter (SDK core layer)',
 'app/task/FlushTask':'needs filters.FilterRuleHandler (logs layer)',
 'app/task/KeyedIntTask':'needs settings.KeyedValueHandler (SDK core settings)',
 'app/task/KeyedLongTask':'needs settings.KeyedValueHandler (SDK core settings)',
 'callbacks2/ResultCallback':'needs NetworkRequest (network core, SDK core layer)',
 'security/iv/IvHolder':'its fallback IV comes from com.instabug.library.encryption.iv.StaticIVProvider, whose value the code hides; not written',
}
CORE_OUT={
 'app/network2/ApiDomains':"reads the server's domains from the SDK's raw resource instabug_config (com.instabug.library.R), which the resources don't hold",
 'app/network/ApiUrls':"built on app.network2.ApiDomains (the SDK's raw resource config, not in the resources)",
 'app/network/SessionUrls':"built on app.network2.ApiDomains (the SDK's raw resource config, not in the resources)",
 'app/network2/RequestRetryPolicy':"keys its retry counts on app.network.ApiUrls, built on ApiDomains (the SDK's raw resource config, not in the resources)",
 'app/diagnostics/DiagnosticEventLogger':"needs the SDK's diagnostics switch (getSecondaryService), which the tree lacks",
 'app/sync2/FileDownloader':"downloads through the request model's fileToDownload and hasUuid, which app.network.NetworkRequest lacks; nothing in the build calls it",
 'app/sync2/UuidMigrator':"needs app.user.UserInfo (the user's name and email), which the tree lacks, and the request model's hasUuid",
 'app/config2/CodePushVersion':"unused; its delegated preference needs kotlin short names (Kc, Nc) and D8.PreferenceDelegates mended, nothing in the build reads it",
 'app/config2/DataResetter':"nothing calls it; needs app.schema.CrashDataStore, the self-diagnostics store's database manager (diagnostics.storage.DataManager) and the module start steps (modules.ModuleInitializer's initCore, initSettings, initStorage, initServices), which the tree lacks",
 'app/config2/KeyboardVisibilityListener':"takes its executor from app.services.ServiceLocator, which stays out",
 'app/config2/MicrophoneHelper':"needs app.screens.ActivityTracker, which the tree lacks",
 'app/config2/PerformanceScaler':"needs app.performance.PolicyCache, which the tree lacks",
 'app/config2/PoweredByBranding':"nothing calls it; the branding of the SDK's screens: its views (instabug_pbi_container ...) are in no layout of the tree, and it reads the colour theme through SdkFacade members (getSessionAttachmentsCount, SdkAppContext.q) that don't give one",
 'app/config2/ThemeAttributes':"the SDK screens' theme attributes (com.instabug.library.R) come with the feedback UI",
 'app/config2/ThemeResolver':"nothing calls it; the SDK screens' styles it names (InstabugSdkTheme_Light, _Dark and their CustomFont forms) are not in the resources",
 'app/config2/ScreenRecordingNotifications':"needs notifications.NotificationChannelFactory and the SDK's notification resources, which the tree lacks",
 'app/events/SdkEventsProvider':"nothing calls it; needs providers.CustomTracesProvider, configs.SdkConfigs and the events config and cache of SdkEventsDefaults, which the tree lacks",
 'app/manager/ConfigManager':"unused; needs base.BaseSingleton, which the tree lacks",
 'app/pricing/SharedPrefsSerializer':"unused; needs prefs.ValueCodec, which the tree lacks",
 'app/state2/StateUtils':"reads the SDK's state through app.services.ServiceLocator, app.provider.ServiceRegistry and app.crash3, which stay out or are missing",
 'app/state2/TypeMapper':"maps types to the locators of later layers (providers.ServiceProvider, core.locator, app.monitoring), which stay out or are missing",
 'app/settings/NonFatalsSettingsManager':"needs nonfatals.NonFatalsSettings, which the tree lacks",
 'app/services/ServiceLocator':"the core locator: its lazy parts reach 177 classes still out (screenshots, repro, session replay, app.gesture.target, app.monitoring ...) and 180 missing ones (app.screens, policies, throttling, resources ...); SdkFacade's colour-theme call no longer goes through it",
 'app/networkdiagnostics/NetworkDiagnosticsHandler':"needs diagnosticsdata (DiagnosticsState, DiagnosticsCounts), caching.NetworkDiagnosticsCache, app.events2's IBGSdkCoreEvent and SubscriberFactory, basics.FunctionDelegate and app.config2.ConfigDefaults, which the tree lacks",
 'app/settings/SdkSettingsManager':"nothing calls it and the server's stand-in has no settings for it; needs app.logs.SettingsModel (the SDK's own log settings), InstabugLog.setLevel, app.task.TaskExecutor and the retention chain it starts (CompositeTask's router dataretention.RetentionRouter, app.storage.CacheDirectoryProvider), which the tree lacks",
 'app/hub/logs/ReportModifier':"takes the report's stores from app.services.ServiceLocator (getUploaders), not yet in the build",
}
CORE_OUT.update({
 'app/diagnostics2/SessionStateListener':"needs app.session.SessionCoordinatorHolder and SessionEventTrackerProvider, holders of a session flusher and a request store that nothing in the tree implements, and the session state com.instabug.library.model.session.d_2",
 'app/experiments/DefaultExperimentsProvider':"needs experiments.ExperimentsStore, a store of the experiments table the tree lacks; nothing in the tree calls the provider or adds experiments",
 'app/logging/CompositeLogReceiver':"its factory LogReceiverFactory puts session replay's log store (norlavo.StoreFactoryHolder, a later layer) first",
 'app/logging/LogReceiverFactory':"puts session replay's log store (norlavo.StoreFactoryHolder, a later layer) first",
 'app/logging/LogReceivers':"builds on LogReceiverFactory, which puts session replay's log store (norlavo.StoreFactoryHolder, a later layer) first",
 'app/session/SessionStateManager':"needs limits.TimeWindowSettings and a time-window app.session.SessionState the tree lacks; its callers are the crash layer's (AppModule, ServiceProvider)",
 'app/session2/ResetSessionAction':"needs session.batching.BatchingSettings and AttachmentRegistry.update, batching settings the tree never defines; unused",
 'app/session4/SessionExperiments':"needs the experiments settings (isExperimentsEnabled, getExperimentsLimit) and an experiments store (AttachmentRegistry.getExperiments) the tree lacks; unused",
 'app/session4/SessionState':"holds a records.SessionRecord, which the tree lacks (app.session6.SessionRecord is package-private, not it); unused",
 'app/session6/SessionRecord':"package-private and used by nothing (app.session4.SessionState holds another class, records.SessionRecord); its constructor takes an app.session6.SessionData the tree lacks",
 'core/session/SessionRepositoryImpl':"takes its services from the APM locator app.sdk.di.ServiceLocator (APM layer) and needs services.CoreService, AuxService and networklog.NetworkLogFlusher, which the tree lacks",
})
CORE_OUT.update({
 'app/sdk/SdkBootstrap':"nothing calls it; delegates to the SDK's time setup (app.time.TimeBootstrap, TimeSource), which the tree lacks",
 'app/sync/PluginBridge':"an interface nothing implements or calls; keyed on kb.Item, an own type the tree lacks and no other file names",
 'device/DeviceInfoImpl':"needs config.CrashReportSteps (battery level) and util.DeviceUtils (low-end device check), which the tree lacks; only the APM locator app.sdk.di.ServiceLocator (APM layer) creates it",
 'diagnostics/DiagnosticsFetcher':"nothing implements or calls it; its URL is built on app.network.ApiUrls (the SDK's raw resource config, not in the resources)",
 'diagnostics2/CrashDiagnosticsHandler':"a handler of the repro configuration (repro.config2.ReproStateHandler, missing) that writes through the SDK's diagnostics settings (diagnosticsSettings), which the tree lacks",
 'diagnostics2/DiagnosticsSettings':"needs prefkeys.DiagnosticsPreferenceKeys, prefs.PreferenceProperty(Factory) and reflectmodel.PropertyHandle, which the tree lacks, and reporting.ReportingUtils (crash layer's app.provider.ServiceRegistry)",
 'networkdiagnostics/NetworkDiagnosticsHandler':"applies the server's switch through app.services.ServiceLocator (createLogSink, getSessionScheduler), which stays out",
 'sdk/events/SdkEventValidator':"nothing calls it; needs the SDK events' config with its enabled keys (config.SdkConfigs), which the tree lacks",
})
# SDK core, the rest (issue 12): group A's files and the islands that stay out
A_OUT={
 'app/sync2/FileDownloader':"nothing calls it; downloads the answer into a file through the request model's fileToDownload, a download that the SDK's network client (networkv2.NetworkManager) lacks",
 'diagnostics/requests/NetworkRequestFilter':"nothing calls it; matches requests by URL, method, date and class name (getUrlFrag, getMethod, getDateFrag, getClassName), which network.model.Report, the model it takes, lacks",
 'diagnostics/storage/DiagnosticsCleaner':"the self-diagnostics store's clean-up: needs its database manager diagnostics.storage.DataManager, which the tree lacks; only app.config2.DataResetter (left out) calls it",
 'diagnostics/storage/DiagnosticsDatabase':"the self-diagnostics database: nothing opens it, and its schema steps (app.database.DatabaseMigrations) need DatabaseSchema and CustomTraceMigrationDao, which the tree lacks",
 'app/task/KeyedIntTask':"nothing calls it; needs settings.KeyedValueHandler, which the tree lacks",
 'app/task/KeyedLongTask':"nothing calls it; needs settings.KeyedValueHandler, which the tree lacks",
 'app/task/FlushTask':"nothing calls it; needs filters.FilterRuleHandler, which the tree lacks",
 'ads/identifier/AdvertisingIdProxy':"nothing outside its package calls it: a copy of Play services' advertising-id binder, which needs that library's binder base (BaseBinderStub) and ParcelUtils, not served",
 'ads/identifier/AdvertisingIdStub':"nothing outside its package calls it: a copy of Play services' advertising-id binder, which needs that library's binder base (BaseBinderStub) and ParcelUtils, not served",
 'analytics/bridge/AnalyticsBridge':"nothing calls it: Firebase analytics' connector listener (AnalyticsListener), a library not served",
 'app/analytics/bridge/AnalyticsEventListener':"nothing outside its package calls it: Firebase analytics' connector, a library not served",
 'app/analytics/bridge/FirebaseAnalyticsBridge':"nothing outside its package calls it: Firebase analytics' connector, a library not served",
 'app/analytics2/AnalyticsConnectorImpl':"nothing calls it: Firebase analytics' connector, a library not served",
 'app/priority/PriorityMapping':"nothing calls it: a copy of the data-transport library's priority mapping (its Priority type and SparseArray helpers missing)",
 'registry/tracing/TracedComponentRegistrar':"nothing calls it: Firebase's ComponentRegistrar (com.google.firebase.components, not served)",
 'mc/DebounceOperator':"nothing calls it: a copy of RxJava's debounce, observeOn and delay operators (short library names over its internal base classes); the served RxJava has them",
 'mc/ObserveOnOperator':"nothing calls it: a copy of RxJava's debounce, observeOn and delay operators (short library names over its internal base classes); the served RxJava has them",
 'mc/DelayOperator':"nothing calls it: a copy of RxJava's debounce, observeOn and delay operators (short library names over its internal base classes); the served RxJava has them",
 'app/rx/source/SingleValueObservable':"nothing calls it: an RxJava 3 observable base (short names Bb, Kc), a library generation the program does not use",
 'coroutine/internal/CompletedContinuation':"nothing calls it: kotlinx.coroutines' internals, a library the program does not use",
 'coroutine/internal/CompletedExceptionally':"nothing calls it: kotlinx.coroutines' internals, a library the program does not use",
 'coroutine/internal/MainDispatcher':"nothing calls it: kotlinx.coroutines' internals, a library the program does not use",
 'app/random/AbstractRandomSource':"nothing calls it: a copy of kotlin.random (served by kotlin-stdlib), whose platform.RandomProvider it lacks",
 'app/random/RandomSource':"nothing calls it: a copy of kotlin.random (served by kotlin-stdlib), whose platform.RandomProvider it lacks",
 'app/random/ThreadLocalRandomSource':"nothing calls it: a copy of kotlin.random (served by kotlin-stdlib), whose platform.RandomProvider it lacks",
 'widget/state/ExtendableSavedState':"nothing calls it: a copy of Material's ExtendableSavedState (served), over androidx.customview's AbsSavedState and SimpleArrayMap short names",
 'app/paging/PagedListController':"nothing calls it: a paged-list source over a short library name (U6.b_2) that nothing in the tree says more of",
 'app/paging/PagedListSource':"nothing calls it: a paged-list source over a short library name (U6.b_2) that nothing in the tree says more of",
 'app/navigation/PageNavigator':"nothing calls or implements it; needs pages.PageListener, which the tree lacks",
 'migrations/SdkBackwardMigration':"nothing runs the SDK's migrations (the tree has no runner for them); needs cache.CacheManager, a registry of disk caches (clearCaches) that the tree lacks and nothing registers with (selvito.CacheManager is the replay's session store), and StringUtils.compareVersions",
 'migrations/SdkForwardMigration':"nothing runs the SDK's migrations (the tree has no runner for them); needs cache.CacheManager, a registry of disk caches (clearCaches) that the tree lacks and nothing registers with (selvito.CacheManager is the replay's session store), and StringUtils.compareVersions",
}
CORE_OUT.update(A_OUT)
BASE_OUT.update(CORE_OUT)
FEEDBACK_OUT={
 'com/instabug/library/ui/custom/InstabugAlertDialogBuilder':"reads the SDK's fullscreen setting (registry.AttachmentRegistry.isFullscreen), which no settings store in the tree keeps; the feedback form shows no alert",
}
for _m in ['FeatureVotesSubmitter']:
    FEEDBACK_OUT['feedback/votes/'+_m]="feature requests' votes: a network job on the SDK's missing NetworkJob base (com.instabug.library.NetworkJob) with its votes cache and model (missing)"
for _m in ['AbstractCaptureStrategy','CaptureStrategy','CompositeViewFilter','DefaultFilterSelector','DefaultScreenshotRequestHandler','DirectCaptureStrategy','FlagFourViewFilter','FlagOneViewFilter','FlagTwoViewFilter','HierarchyExtractor','PropertyViewFilter','RxCaptureStrategy','ScreenshotArgs','ScreenshotRequest','ScreenshotRequestHandler','ScreenshotRequestImpl','ScreenshotRequests','VideoCaptureStrategy','ViewFilter','ViewHierarchyExtractor']:
    FEEDBACK_OUT['app/screenshot/'+_m]="the screenshot requests' capture strategies take the core's app.services.ServiceLocator, the screenshot service (screenshot.ScreenshotManager) and the view capture and hierarchy helpers (views, imaging), not in the tree or the build; the form's screenshot is drawn from the current screen by com.instabug.bug.BugReportManager"
BASE_OUT.update(FEEDBACK_OUT)
for _m in ['ActivityLifecycleForwarders','CompositeLifecycleListener','LifecycleListener','StaticLifecycleListener']:
    BASE_OUT['app/lifecycle2/'+_m]='needs app.apm.TimeCapture (APM core layer)'
# SDK start (issue "SDK start and feedback"): what the start and the invoke path leave out
START_OUT={
 'lanvalin/plugin/BugPluginUtils':"the bug plugin's prompt helpers (reporting prompt, tree of plugin options): need core.AttachmentRegistry, prompt.ReportPromptLauncher, ui.list.PluginDescriptor and core.plugin.PluginNode, which the tree lacks; nothing calls them",
}
for _m in ['AppModule','AttachmentDirectoryProvider','ContextProvider','ContextStoreFactory','SessionCacheFactory','StoreFactory']:
    START_OUT['app/modules/'+_m]="the early-crash locator and its factories: need the crash layer (app.crash2, rallator); the SDK core's start (app.core.InstabugCore) calls AppModule.initContentProvider's target, internal.contentprovider.ApplicationRegistrar.register(Application), itself"
for _m in ['DefaultPluginsFactory','ServiceProvider','NetworkComponentFactory','ReportingComponentFactory','UiComponentFactory']:
    START_OUT['providers/'+_m]="the crash layer's locator: its default plugins are the crash and ANR report lifecycles (app.report.core.ReportLifecycle, missing, comes with them), for the SDK core to start when that layer is in"
for _m in ['LazyPlugins','LazyPluginsInit','LazyModules','LazyModulesInit']:
    START_OUT['app/sdk/di/'+_m]="the APM locator's lazy arrays (the app-flow component bridge, the executor holder's restorables): APM layer"
BASE_OUT.update(START_OUT)
for _m in ['LastBugAndChatTimeMigration','LastContactedAtMigration','SdkBackwardMigration','SdkForwardMigration','V2CacheFilesMigration']:
    BASE_OUT['migrations/'+_m]='Rx cache migrations: need cache.CacheManager (the SDK\'s disk-cache registry, with DiskCacheConfig), which the tree lacks'
BASE_OUT.update(A_OUT)
for _m in ['ActiveSessionGetter','AppContextGetter','ApplicationContextGetter','AsyncRunnerFactory','AttachmentDirLookup','AttachmentDirResolver','BackoffPolicyFactory','ContextGetter','CrashUploaderFactory','DhExecutorFactory','DiagnosticsRecorderFactory','DiskStoreFactory','EventBusFactory','FileProviderFactory','MemoryStoreFactory','NetworkClientFactory','NetworkRequesterFactory','PipelineFactory','RateLimiterFactory','RequestDispatcherFactory','RequestHandlersFactory','RequestQueueFactory','ResourceResolverFactory','RetryPolicyFactory','SessionCacheFactory','SessionProviderFactory','SessionSchedulerFactory','TaskRunnerFactory','UploadClientFactory']:
    BASE_OUT['app/services/'+_m]='the lazy parts of app.services.ServiceLocator, which stays out'
# Issue 13 (group B): the core locator in the build; what of it stays out, and why
I13_N="a lazy part of app.services.ServiceLocator that nothing reaches: its getter is left out (nothing calls it) and its type (%s) is missing from the tree with no caller saying what it does"
for _m,_t in [('BackoffPolicyFactory','retry.BackoffPolicy'),('RetryPolicyFactory','retry.RetryPolicy'),('RateLimiterFactory','ratelimit.RateLimiter'),('ResourceResolverFactory','resources.ResourceResolverImpl'),('EventBusFactory','app.screens.TabLayoutRegistry')]:
    BASE_OUT['app/services/'+_m]=I13_N%_t
BASE_OUT['app/services/RateLimiterFactory']="a lazy part of app.services.ServiceLocator that nothing reaches: its getter is left out (nothing calls it); it builds ratelimit.RateLimiter from resources.ResourceResolver and app.config2.Timestamp, which the tree lacks, through a constructor that the tree's ratelimit.RateLimiter (built by its Factory from a feature) doesn't have"
for _m in ['DiskStoreFactory','MemoryStoreFactory']:
    BASE_OUT['app/services/'+_m]="the locator's log stores wait for session replay: app.logging.LogReceiverFactory puts norlavo's store first, a compile cycle back to app.services.ServiceLocator through app.di.ServiceLocator"
BASE_OUT['app/services/FileProviderFactory']="the session monitor's files.FileProvider2, which the tree lacks; its only caller is session replay's app.di locator"
BASE_OUT['networkdiagnostics/NetworkDiagnosticsHandler']="nothing calls it (the core locator's createLogger, its only route, has no caller); it stops the network-diagnostics manager with a cancel that manager doesn't have"
for _f in ['screenrecording/ScreenRecordingManager','screenrecording/ScreenRecordingService','screen/capture/ProjectionHolder','app/video/VideoRecorder']:
    BASE_OUT[_f]="screen recording (issue 13, not done yet): needs com.instabug.bug.invocation.invoker.ScreenRecordingFab, permissions.PermissionHelper, com.instabug.library.ChildScreens and the recorder's internal.video.ScreenRecorder, which the tree lacks"
# Issue 14 (group C): the triggers, the prompt and the forms in the build; what of the group stays out, and why
C_OUT={
 'app/bitmap2/BitmapSavePresenter':"nothing calls it: saves an annotated screenshot for the annotation screen, which the tree lacks (the report forms have no annotation); needs util.BitmapUtils members the tree lacks",
 'app/draw/BitmapCropShape':"nothing calls it: a shape of the screenshot annotation, whose view the tree lacks; needs app.imaging, which the tree lacks",
 'app/draw/MosaicAnnotation':"nothing calls it: a shape of the screenshot annotation, whose view the tree lacks; needs app.imaging, which the tree lacks",
 'app/drawing/AnnotationStack':"nothing calls it: the undo stack of the screenshot annotation, whose view the tree lacks; needs com.instabug.chat.annotation, which the tree lacks",
 'app/rensafen/RensaFenHtml':"nothing calls it: the repro steps as HTML; needs strings.StringUtils, which the tree lacks",
 'onboarding/OnboardingPresenter':"the welcome scheduler: nothing creates it or calls its onReady or showWelcome (and the settings' welcome switch, SdkFacade.isWelcomeMessageEnabled, has no caller), so the code shows no welcome; it needs the welcome screen com.instabug.bug.onboardingbugreporting.OnboardingActivity, bugsettings.BugSettings, features.FeatureSettings (the welcome-message state), coreevents.SdkCoreEvent and com.instabug.library.w_2, which the tree lacks",
 'bug/proactive/ProactiveBugsPresenter':"proactive reporting: nothing sets it going (no screen implements its view ProactiveBugsView, nothing creates the presenter); needs bug.model.Bug, com.instabug.bug.BugReportingManager and sdk.core.ScreenCapturer, which the tree lacks",
}
for _m in ['OnboardingPageFragment','OnboardingPagerAdapter','OnboardingPresenter']:
    C_OUT['app/onboarding/'+_m]="the welcome pages: shown only by the welcome screen OnboardingActivity (missing), which only the welcome scheduler (onboarding.OnboardingPresenter, left out: nothing starts it) opens; need settings.AppSettings, invocation.InvocationType, core.AttachmentRegistry and com.instabug.library.view.d_2, which the tree lacks"
BASE_OUT.update(C_OUT)
# Issue 15 (group D): the crash and ANR cycle is in the build; what stays out keeps its own reason
BASE_OUT['app/crash6/CrashMessageBuilder']="nothing calls it; it reads crash messages in chunks through storage.Database, which the tree lacks"
BASE_OUT['core/locator/ServiceLocator']="nothing in the build calls it; it needs cache.CacheAdapter, eventstore.*, syncstore.*, thread.CallbackThread and com.instabug.library.A_2, which the tree lacks"
BASE_OUT['diagnostics2/CrashDiagnosticsHandler']="a handler of the crash diagnostics' setting (crashes.exit_info) that writes through the SDK's diagnostics settings (diagnosticsSettings), which the tree lacks; nothing in the build creates it"
BASE_OUT['diagnostics2/DiagnosticsSettings']="needs prefkeys.DiagnosticsPreferenceKeys, prefs.PreferenceProperty(Factory) and reflectmodel.PropertyHandle, which the tree lacks"
BASE_OUT['app/session/incident/IncidentSessionStore']="nothing creates it: the incidents' data of v3 sessions over the incidents DAO (IncidentDao), which nothing in the tree implements, reached through ServiceRegistry.Locator.getIncidentDao, which app.provider.ServiceRegistry lacks; its controller type app.feature.FeatureDataController is sessiondata.FeatureDataController under other member names"
# Issue 19 (group H): rating detection, announcements, surveys
I19_OUT={}
for _m in ['InstallReviewCallback','RequestFlowCallback','ReviewInfoCreator','ReviewInfoImpl','ReviewManager','ReviewManagerFactory','ReviewManagerImpl','ReviewResultReceiver','ReviewTaskCallback']:
    I19_OUT['inappreview/'+_m]="a copy of the Play review client (its review service, tasks and result receiver, short names of its internals); nothing in the tree calls it, and the served com.google.android.play:review 2.0.1 does that work where the survey asks for a review"
for _m in ['SurveyAnnouncementManager','SurveyCheckTask','SurveyShowTask']:
    I19_OUT['survey/'+_m]="the presentation queue's survey and announcement tasks: they ask app.tasks.TaskRepository whether a survey is still answerable, and that repository needs its store (TaskDao) and the survey's finishLogs/finishFrames, which the tree lacks and nothing says more of; the survey plugin (com.instabug.survey.SurveyCoordinator) queues the targeted announcements and surveys itself"
I19_OUT["survey/TextSizes"]="nothing calls it; needs callbacks.TextType and common.OrientationUtils, which the tree lacks"
I19_OUT['survey/ui/AppRatingFragment']="the rating survey's dialogs as stock alerts: needs InstabugAlertDialogBuilder, which is left out; the survey screen shows them through StoreRatingFragment"
for _m in ['BaseRateUsFragment','RateUsFragment']:
    I19_OUT['survey/rateus/'+_m]="the interactive survey's rate-us page: needs app.survey.InteractiveSurveyFragment and its question pages (text, image, rating, multiple choice), rules.SurveyRules, theme.AttachmentRegistry and ImageTintUtils, which the tree lacks; nothing opens it"
for _f in ['app/survey/BaseSurveyFragment','app/survey/InteractiveSurveyFragment','app/survey2/SurveyMcqFragment']:
    I19_OUT[_f]="the interactive (paged) survey: needs its question pages (text.TextSurveyFragment, image.ImageSurveyFragment, rating.RatingSurveyFragment, questions.QuestionFragment), controls.ButtonStyle, the gestures and helpers packages and app.survey.SurveyListener, which the tree lacks; the survey screen (SurveyActivity) shows the rating survey"
I19_OUT['app/tasks/TaskRepository']="the surveys' store: needs TaskDao, DbExecutor.get() and the task's finishLogs/finishFrames/archive, which the tree lacks and nothing says more of; the survey's answers are sent when its screen ends and the stand-in answers only the surveys not yet answered"
_CHAT="chat and feature requests: nothing in the tree opens them (no prompt option, notification or screen starts them), and their whole features (screens, models, caches, API clients) are missing"
for _f in ['chat/MessageListAdapter','chat/receipt/ReadReceipt','app/chat/ChatCache','app/chat2/ChatSyncRequests','app/theme2/ChatNotificationTitle','app/theme2/ChatThemeResolver','app/notification/NotificationStyler','featurerequest/AddFeatureRequestFragment','feedback/votes/FeatureVotesSubmitter','notification/observers/NotificationObserverRegistry']:
    I19_OUT[_f]=_CHAT
BASE_OUT.update(I19_OUT)
BASE_OUT['app/config2/KeyboardVisibilityListener']="nothing calls it (the rating dialog has its own rating.dialog.KeyboardVisibilityListener); it needs com.instabug.library.view.d_2 (a dp converter), which the tree lacks; its repro-steps calls (getRequestDispatcher's setFocusedView, onFocusChanged, setKeyboardOpen) are served"
# Session replay (issue 16)
BASE_OUT['app/di/ConfigFactory']="builds the user steps' buffer (app.screens.UserStepsBuffer, app.screens.StepsSource), which the tree lacks; the replay locator's two getters of it (getConfigSource, getConfigView) have no caller and stay out with it"
BASE_OUT['report/ReportHashKt']="nothing calls it; it hashes a log through LogLimitProvider.hash, which neither the replay's configuration nor any other class has"
# Issue 17 (group F): the APM locator, its sessions and app flows in the build; what of F stays out, and why
BASE_OUT['app/api/FlowProvider']="nothing calls it (no public call of the tree starts a flow); its app.flow.FlowHandle is missing from the tree"
BASE_OUT['app/trace2/CustomTracesPayloadProvider']="nothing calls it (custom traces have no API in the tree); needs tracesettings, payloads.CustomTracesProvider and traces.TraceManager, missing (app.trace.TraceManager gives only a report store)"
BASE_OUT['app/trace2/DeviceTracePayloadBuilder']="nothing calls it; needs serialization.TraceSerializer, missing"
# Issue 18 (group G): UI traces with their frames and screen loading in the build; what of G stays out, and why
BASE_OUT['ui/metrics/UiLoadingMetricProvider']="nothing calls it; the screens' loading spans are built on the APM locator's slot store (createNetworkTracker), and its apm.providers.MetricHandlerProvider (getUiLoadingMetricHandler2) is missing"
_COMPOSE="Compose spans: the app has no Compose screen and nothing outside these packages calls them; they need the Compose span store (compose.spans.ScreenTraceSource, app.schema.SchemaDatabase/CrashDataStore, database.CursorMapper), the Compose settings' stores (delegates.PreferenceProperty, prefs.JsonRestorable, apmlog.ApmLogger, common.CoreLogger), which the tree lacks"
for _f in ['app/trace3/ComposableTraceConverter','app/trace3/SpanJsonSerializer','app/trace3/TraceContentValuesMapper','app/trace3/TraceNameSanitizer','compose/spans/SyriVexCacheModel','compose/spans/SyriVexCursorMapper','composeconfig/ComposeConfigParser','composeconfig/ComposeConfiguration','app/syrivex/SyriVexCacheImpl','app/syrivex/SyriVexDatabase']:
    BASE_OUT[_f]=_COMPOSE
lines=[]
for pkg in sorted(byp):
    names=byp[pkg]
    groups=collections.defaultdict(list)
    for n in names: groups[BASE_OUT.get(pkg+'/'+n) or reason(pkg)].append(n)
    for why in sorted(groups, key=lambda w: sorted(groups[w])[0]):
        ns=groups[why]
        what='all %d classes'%len(ns) if len(ns)==tot[pkg] else ', '.join(sorted(ns))
        lines.append('- `%s` (%s): %s.'%(pkg.replace('/','.'),what,why))
kts=sorted(glob.glob('src/main/java/**/*.kt',recursive=True))
if 'kotlin-maven-plugin' not in pom: lines.append('- Kotlin files %s: not compiled (nothing in the build needs them yet).'%', '.join('`%s`'%os.path.relpath(k,'src/main/java') for k in kts))
sec='## Left out of the build\n\npom.xml\'s exclude list names each file; by package (`python3 scripts/leftout.py` writes this section from it):\n\n'+'\n'.join(lines)+'\n'
r=open('README.md').read()
r=re.sub(r'## Left out of the build\n.*',sec,r,flags=re.S)
open('README.md','w').write(r)
print(len(lines))
