package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import adconfig.AdConfig;
import adview.AdViewRegistry;
import app.ads.AdRecordManager;
import app.dialog.ExitAdDialog;
import app.dialog.InterstitialAdDialog;
import app.dialog.LeaveAdDialog;
import app.pelralia.InterstitialAdShower;
import org.cocos2dx.javascript.AppActivity;
import com.prisario.adv.request.RequestBuilder;
import app.appwall.image.BitmapCache;
import app.common.AppHolder;
import app.common.ExecutorHolder;
import app.common.MapRegistry;
import app.gift.GiftDialog;
import app.gift.install.AppInstalledListener;
import app.gift2.GiftDao;
import app.gift3.GiftNetLoader;
import app.gift3.GiftUtils;
import app.gift.install.GiftManager;
import app.gift4.AdManager;
import app.gift4.GiftItem;
import com.prisario.appwall.display.GiftDisplayActivity;
import giftserver.GiftServer;
import quaderen.GameDbManager;
import request.GiftRequestContext;
import settings.AppSettings;

/**
 * What the tests share: the gift server stand-in, waiting for the app's threads, and a fresh
 * start of the app's singletons for each test, as a new process would have.
 */
public abstract class AppTestSupport {
    /**
     * JUnit makes a new instance for each test, so these fields start afresh and giftServer stays
     * null in tests that never start it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    protected GiftServer giftServer;
    protected File catalogue;
    /** The game's activity, once started. */
    protected Activity activity;

    /** Until a test starts the gift server, the app's gift requests go to a closed loopback port. */
    @Before
    public void noGiftServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // The port is bound only to learn a free number and is closed on leaving the block, so
        // requests to it are refused rather than answered.
        try (ServerSocket closed = new ServerSocket(0, 1, loopback)) {
            String url = "http://" + loopback.getHostAddress() + ":" + closed.getLocalPort();
            // commit() writes before returning, so the setting is in place before the test goes
            // on.
            AppSettings.getInstance().getPreferences().edit().putString(GiftRequestContext.KEY_SERVER, url).commit();
        }
    }

    /** Starts the gift server on a copy of the test catalogue and points the app at it. */
    protected void startGiftServer() throws Exception {
        // A new folder on each call, so editCatalogue changes only this test's copy.
        File folder = Files.createTempDirectory("giftserver").toFile();
        new File(folder, "images").mkdirs();
        catalogue = new File(folder, "catalogue.json");
        copy("catalogue.json", catalogue);
        // Each name needs its image under /giftserver/images in the test resources; a missing one
        // gives a null stream, and Files.copy then throws NullPointerException.
        for (String name : new String[]{"app0", "app1", "app2", "app3", "app4", "app5", "app6", "app7",
                "game0", "game1", "game2", "poster0", "poster1"}) {
            copy("images/" + name + ".png", new File(folder, "images/" + name + ".png"));
        }
        giftServer = new GiftServer(catalogue);
        String url = giftServer.start();
        AppSettings.getInstance().getPreferences().edit().putString(GiftRequestContext.KEY_SERVER, url).commit();
    }

    private static void copy(String resource, File to) throws Exception {
        try (InputStream input = AppTestSupport.class.getResourceAsStream("/giftserver/" + resource)) {
            Files.copy(input, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Edits the catalogue the server answers from. */
    protected void editCatalogue(String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(catalogue.toPath()), "UTF-8");
        // Every occurrence is replaced; when from is absent the file is written back unchanged,
        // with no error.
        Files.write(catalogue.toPath(), text.replace(from, to).getBytes("UTF-8"));
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The app's gift side: its manager, settings and dialogs. */
    protected static AdManager giftAds() {
        return AdManager.getInstance();
    }

    /** The app's gift manager. */
    protected static GiftManager gifts() {
        return AdManager.getInstance().distributor;
    }

    /** Waits until the gift list is loaded with n icons downloaded. */
    protected static void waitForIcons(int n) {
        waitFor(() -> {
            int cached = 0;
            for (GiftItem gift : gifts().cache.gifts) {
                cached += gift.iconCached ? 1 : 0;
            }
            // More than n cached icons also ends the wait; with n at 0 it ends on the first round.
            return cached >= n;
        });
    }

    /** Starts a plain activity as the game's, the app's first. */
    protected void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        org.cocos2dx.javascript.AdManager.setActivity(activity);
        idle();
    }

    /** Shows the activity's window, as the window manager would; Robolectric leaves it hidden. */
    protected static <T extends Activity> T showWindow(T activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time pass on the main looper, running what falls due. */
    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1500 rounds of 20 ms sleep, about 30 seconds plus idling, before the test fails.
        for (int i = 0; i < 1500; i++) {
            // Idling before each check lets results the app's threads posted to the main looper
            // run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    /**
     * Whether the loader's loads have ended, threads included: a load clears its flag before it
     * posts its result, so the flag alone can be clear before the result is on the main looper.
     */
    protected static boolean giftLoadsDone(GiftNetLoader loader) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose own class lies in app.gift3 are seen here; pool threads are
            // checked through their executors in resetProcess.
            if (thread.isAlive() && thread.getClass().getName().startsWith("app.gift3.")) {
                return false;
            }
        }
        return !loader.netLoading && !loader.localLoading;
    }

    private static boolean quiet(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        // A null executor counts as quiet; any other must be a ThreadPoolExecutor, or the cast
        // throws.
        return pool == null || pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    @After
    public void resetProcess() {
        // The app's threads end first: left running, they would open the next test's databases
        // before its application exists.
        if (AdManager.instance != null) {
            // Taken before AdManager.instance is cleared below.
            GiftNetLoader loader = AdManager.instance.distributor.updater;
            waitFor(() -> giftLoadsDone(loader)
                    && quiet(ExecutorHolder.getExecutor()) && quiet(ExecutorHolder.netImageExecutor));
        }
        // Stopped only after the waits, so loads in flight still reach it.
        if (giftServer != null) {
            giftServer.stop();
        }
        // Statics survive between tests in the JVM; without these resets the next test would see
        // this one's singletons, counters and registries.
        AppHolder.instance = null;
        AdManager.instance = null;
        GiftDao.instance = null;
        GameDbManager.instance = null;
        GiftUtils.prefs = null;
        AppInstalledListener.instance.count = 0;
        AppInstalledListener.instance.context = null;
        AppInstalledListener.instance.receiver = null;
        AppInstalledListener.instance.firstCheck = true;
        BitmapCache.cache.clear();
        GiftDialog.currentDialog = null;
        GiftDisplayActivity.statusListeners.clear();
        AdConfig.openCount = AdConfig.showCount = AdConfig.sessionCount = AdConfig.exitCount = 0;
        AdConfig.initialized = AdConfig.noAds = AdConfig.firstLaunch = AdConfig.loading = false;
        AdConfig.pendingStart = AdConfig.fullScreenShowing = AdConfig.skipRate = false;
        AdConfig.exitReady = true;
        AdConfig.reopenMinInterval = 0;
        AdConfig.typeSwitches.clear();
        AdConfig.showLimits.clear();
        AdConfig.showCounts.clear();
        AdRecordManager.instance = null;
        InterstitialAdShower.showCount = 0;
        InterstitialAdShower.firstShow = true;
        ExitAdDialog.current = null;
        InterstitialAdDialog.current = null;
        LeaveAdDialog.current = null;
        AdViewRegistry.views.clear();
        RequestBuilder.settings.clear();
        org.cocos2dx.javascript.AdManager.setActivity(null);
        AppActivity.buyed = "";
        MapRegistry.registry.clear();
    }
}
