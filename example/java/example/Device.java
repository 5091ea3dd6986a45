// The device side of the example host app under Robolectric: it installs the library's manifest entries (what a
// host app's merged manifest gives it), starts an Activity through its life cycle, reports its window as visible
// (Robolectric's window manager does not), and runs the main looper while the library's threads work.
package example;

import android.app.Activity;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public final class Device {

    private Device() {
    }

    /** Registers the activities and services of src/main/AndroidManifest.xml for this app. */
    public static void installManifest() throws Exception {
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Matcher m = Pattern.compile("<(activity|service)\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        while (m.find()) {
            ComponentName name = new ComponentName(pkg, m.group(2));
            if (m.group(1).equals("activity")) {
                pm.addActivityIfNotPresent(name);
                pm.addIntentFilterForActivity(name, new android.content.IntentFilter());
            } else {
                ServiceInfo info = new ServiceInfo();
                info.name = name.getClassName();
                info.packageName = pkg;
                pm.addOrUpdateService(info);
                pm.addIntentFilterForService(name, new android.content.IntentFilter());
            }
        }
    }

    /** Creates the Activity (its onCreate embeds the library), then starts, resumes and shows it. */
    public static <T extends Activity> ActivityController<T> show(Class<T> type) throws Exception {
        installManifest();
        ActivityController<T> controller = Robolectric.buildActivity(type).create();
        controller.start().resume().visible().windowFocusChanged(true);
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return controller;
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition's last value. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    private static final Map<WebView, String> finished = new WeakHashMap<WebView, String>();

    /**
     * The browser engine's part, which Robolectric's WebView does not play: each WebView shown in the activity or in
     * a dialog that got a new page has it "finished": the page's onload calls into the app's script interfaces are
     * made, then its WebViewClient hears onPageFinished. Returns how many pages it finished.
     */
    public static int finishPages(Activity activity) throws Exception {
        List<View> roots = new ArrayList<View>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        List<WebView> views = new ArrayList<WebView>();
        for (View root : roots) collect(root, views);
        int count = 0;
        for (WebView view : views) {
            if (finishPage(view)) count++;
        }
        return count;
    }

    /**
     * The same for one WebView, also one not (yet) in a window, as an ad preloaded off screen: returns whether it
     * had a new page to finish.
     */
    public static boolean finishPage(WebView view) throws Exception {
        ShadowWebView web = shadowOf(view);
        ShadowWebView.LoadDataWithBaseURL data = web.getLastLoadDataWithBaseURL();
        String url = web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : data != null ? data.baseUrl : null;
        String page = url + "|" + (data == null ? "" : data.data);
        if (url == null && data == null || page.equals(finished.get(view))) return false;
        finished.put(view, page);
        if (data != null) {
            Matcher m = Pattern.compile("onload=[\"']?(?:window\\.)?(\\w+)\\.(\\w+)\\(").matcher(data.data);
            while (m.find()) {
                Object bridge = web.getJavascriptInterface(m.group(1));
                java.lang.reflect.Method method = bridge == null ? null : bridge.getClass().getMethod(m.group(2));
                if (method != null && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                    method.setAccessible(true);
                    method.invoke(bridge);
                }
            }
        }
        if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished(view, url);
        return true;
    }

    /**
     * The system's part for services: each service the app started so far (Robolectric only records the intent) is
     * created and given its start command, in order. Returns the services it ran.
     */
    public static List<android.app.Service> runStartedServices() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<android.app.Service> services = new ArrayList<android.app.Service>();
        for (android.content.Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends android.app.Service> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
        }
        return services;
    }

    /** The first view of this type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The WebViews the live adapters hold, also those not (yet) in a window, as an ad preloaded off screen. */
    public static List<WebView> adapterWebViews() throws Exception {
        List<WebView> views = new ArrayList<WebView>();
        for (Object adapter : com.solrelia.module.lib.adapter.LibAdapter.mogoAdapterList.toArray()) {
            for (Class<?> c = adapter.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!WebView.class.isAssignableFrom(f.getType())) continue;
                    f.setAccessible(true);
                    if (f.get(adapter) != null) views.add((WebView) f.get(adapter));
                }
            }
        }
        return views;
    }

    private static void collect(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
