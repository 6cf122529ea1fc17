/*
 * Runs AdFetchService against a local JDK HttpServer. The server's handler records the request
 * body and replies with whatever is in the answer field, and AppConfig.adServerUrl is pointed at
 * that server. AsyncTask work is run inline and the main looper is idled, so fetch returns the
 * activity that the service started, if any. The service must open AdActivityFirst listing 171
 * apps, and it must open nothing for 170 ads, a success flag of 0, or truncated JSON.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.miretix.pemple.AdActivityFirst;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import miretix.pemple.remover.R;

@RunWith(RobolectricTestRunner.class)
public class AdFetchServiceTest {

    private HttpServer server;
    private String answer;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            // Reads the request body to its end so the test can check exactly what the service
            // posted.
            for (int b; (b = in.read()) != -1; ) read.write(b);
            body = read.toString("UTF-8");
            byte[] out = answer.getBytes("UTF-8");
            // The response length is sent up front to match the exact byte count written below.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        AppConfig.adServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/getallads.php";
        // Running AsyncTask work through Runnable::run keeps it on the calling thread, so the HTTP
        // exchange has finished before startCommand returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the service as Android does and returns the activity it then opened, or null. */
    private Intent fetch(String json) {
        answer = json;
        // create followed by startCommand with flags 0 and start id 1 follows the order Android
        // uses for a started service.
        Robolectric.buildService(AdFetchService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The application's queue of started activities yields null when the service opened
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String ads(int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Entry i has app_name "App i", package_name "pi" and icon "i"; a comma goes before
            // every entry except the first.
            data.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i)
                    .append("\",\"package_name\":\"p").append(i).append("\",\"app_icon\":\"i\"}");
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    @Test
    public void opensTheAdScreenListingTheFetchedApps() {
        Intent opened = fetch(ads(171));

        // The service must post the form field packagename set to the application's package.
        assertEquals("packagename=miretix.pemple.remover", body);
        assertEquals(AdActivityFirst.class.getName(), opened.getComponent().getClassName());
        AdActivityFirst screen = Robolectric.buildActivity(AdActivityFirst.class, opened).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.ad_list);
        assertEquals(171, list.getAdapter().getCount());
        // Only rows on screen exist as children, so the last entry, 170, is read through the
        // adapter instead.
        assertEquals("App 0", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("App 170", list.getAdapter().getItem(170));
    }

    @Test
    public void opensNothingForTooFewAdsAFailureOrBrokenJson() {
        // With exactly 170 ads no screen opens, so the service needs more than 170 before it
        // starts the activity.
        assertNull(fetch(ads(170)));
        assertNull(fetch("{\"success\":0,\"data\":[]}"));
        assertNull(fetch("{\"success\":1,\"data\":[{\"app_na"));
    }
}
