package com.belralio.crowdsource;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.UrlUtil;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in on this machine (the port of the
 * app's server_url setting), re-seeded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(8765);
        }
        server.reset();
        // FileProvider keeps each authority's roots in a static map, but every test has its own data dirs
        providerRoots().clear();
    }

    /** The activity stack is static: finish what a test left open. */
    @After
    public void finishActivities() {
        ActivityManager.getAppManager().AppExit(RuntimeEnvironment.getApplication(), true);
    }

    /** Idles the main looper until the condition holds, so that replies from the stand-in land. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the replies already sent arrive, for checks that nothing changes. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Sends one action as the app does (SignUtil's map) and returns the reply envelope. */
    protected static JsonObject call(String action, String json) throws Exception {
        String body = CSHttp.getInstance().getStringEntity(action, json);
        Request request = new Request.Builder().url(UrlUtil.getHTUrl())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Logs the seeded courier in through the stand-in and stores the session as LoginActivity does. */
    protected static void loginSeeded() throws Exception {
        login(PHONE);
    }

    /** Logs a seeded courier in by phone. */
    protected static void login(String phone) throws Exception {
        JsonObject data = call("crowd.login", "{\"crowd_phone\":\"" + phone + "\",\"password\":\""
                + PASSWORD + "\",\"push_token\":\"\"}").getAsJsonObject("data");
        SharedValueUtil.saveSharedString("UESRID", data.get("crowd_id").getAsString());
        SharedValueUtil.saveSharedString("USERSESSION", data.get("crowd_session").getAsString());
        SharedValueUtil.saveSharedString("Haded", "10000");
    }

    /** The next activity the app started, opened as the system would open it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The file the app's FileProvider serves for uri, as the receiving app would reach it. */
    protected static File providedFile(Uri uri) throws Exception {
        Object strategy = providerRoots().get(uri.getAuthority());
        Method getFile = strategy.getClass().getMethod("getFileForUri", Uri.class);
        getFile.setAccessible(true);
        return (File) getFile.invoke(strategy, uri);
    }

    private static Map<?, ?> providerRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        return (Map<?, ?>) cache.get(null);
    }

    /** The device's position as Android's LocationManager reports it (the location SDK reads it). */
    protected static void deviceFix(double lat, double lng, String address) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        if (address != null) {
            Bundle extras = new Bundle();
            extras.putString("address", address);
            fix.setExtras(extras);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's pull on a list, down from its top or up from its end. */
    protected static void pull(PtrRecyclerView list, boolean down) {
        RecyclerView recycler = list.getRefreshableView();
        recycler.scrollToPosition(down ? 0 : recycler.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int from = down ? 100 : 600, to = down ? 400 : 200;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, to, 0));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
