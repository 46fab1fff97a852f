package com.zalneza.stadia1.zalneza;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer on 127.0.0.1 stands for the game server, the country lookup and the e-mail
 * check; the app's three addresses point at it. Team and profile pictures (R.string.imageurl) are
 * not fetched: Picasso gets a downloader that never reaches the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /** What the screens show when the server answers with an HTTP error. */
    protected static final String SERVER_ERROR = "Something went wrong, please try again";

    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        ConstantCode.Base_Url = url;
        ConstantCode.Country_Url = url;
        ConstantCode.EmailCheck_Url = url;
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override public Response load(Uri uri, int networkPolicy) throws IOException { throw new IOException("no images in tests"); }
            @Override public void shutdown() { }
        }).build();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void enqueue(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    protected RecordedRequest takeRequest() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** Fails when a line the app logged (okhttp's logger among them) holds the text. */
    protected static void assertNotLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg != null && item.msg.contains(text));
        }
    }

    /** The date offset days from today, as the app stores and sends it (yyyy-MM-dd). */
    protected static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** Pulls to refresh as a user does: the spinner shows and the listener the app set runs. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Runs the main looper (where Retrofit and AsyncTask deliver their results) until the
     * condition holds, for at most ten seconds.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not reached in time");
            Thread.sleep(20);
        }
    }
}
