package com.belralio.crowdsource;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.belralio.crowdsource.Utils.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Background location upload: DaemonService1's fixes against the stand-in's location records. */
public class LocationUploadTest extends AppTestBase {
    private static final double LAT = 31.2304;
    private static final double LNG = 121.4737;

    private Application app;
    private ServiceController<DaemonService1> daemon;

    @Before
    public void freshDaemonProcess() {
        app = RuntimeEnvironment.getApplication();
        // a new daemon process has uploaded nothing yet
        DaemonService1.lastLatitude = 0;
        DaemonService1.lastLongitude = 0;
    }

    /** ServiceUtil's start, delivered as the system delivers it. */
    private void start() {
        ServiceUtil.startEndService(app, true);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService1.class.getName(), intent.getComponent().getClassName());
        if (daemon == null) {
            daemon = Robolectric.buildService(DaemonService1.class, intent).create();
        }
        daemon.startCommand(0, 1);
    }

    /** Fixes number from..to, each 1 m further north of lat: all within 0.2 km of each other. */
    private void drift(int from, int to, double lat) {
        for (int i = from; i <= to; i++) {
            deviceFix(lat + i * 1e-5, LNG, null);
        }
    }

    /** The latitudes the stand-in recorded, once count of them have arrived. */
    private static List<Double> uploaded(int count) {
        List<State.Location> locations = server.state().locations();
        waitUntil(() -> locations.size() >= count);
        settle();
        List<Double> lats = new ArrayList<>();
        synchronized (server.state()) {
            for (State.Location l : locations) {
                assertEquals("10001", l.crowd_id);
                lats.add(l.lat);
            }
        }
        lats.sort(null);
        return lats;
    }

    private static void assertLats(List<Double> actual, double... expected) {
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual.get(i), 1e-9);
        }
    }

    @Test
    public void fixesUploadOnTheFirstTheCountAndTheMove() throws Exception {
        loginSeeded();
        start();
        deviceFix(LAT, LNG, null);                 // 1st: nothing uploaded yet
        deviceFix(LAT + 0.0009, LNG, null);        // 0.10 km away: kept
        double moved = LAT + 0.0027;   // 0.30 km away
        deviceFix(moved, LNG, null);
        drift(4, 41, moved);           // the 20th and 40th go up; the 41st starts the count again
        assertLats(uploaded(4), LAT, moved, moved + 20e-5, moved + 40e-5);

        // a new start command restarts the count: the 20th fix after it goes up, not the 19th
        start();
        drift(42, 60, moved);
        assertEquals(4, uploaded(4).size());
        deviceFix(moved + 61e-5, LNG, null);
        assertEquals(moved + 61e-5, uploaded(5).get(4), 1e-9);
    }

    @Test
    public void nothingWithoutASessionOrAUsablePositionAndNothingAfterLogout() throws Exception {
        start();
        deviceFix(LAT, LNG, null);
        loginSeeded();
        deviceFix(0.3, LNG, null);
        deviceFix(LAT, 0.5, null);
        assertLats(uploaded(0));
        deviceFix(LAT, LNG, null);
        assertLats(uploaded(1), LAT);

        // logout stops the service and its location client, session or not
        ServiceUtil.startEndService(app, false);
        assertEquals(DaemonService1.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        daemon.destroy();
        deviceFix(LAT + 0.01, LNG, null);
        assertLats(uploaded(1), LAT);
    }
}
