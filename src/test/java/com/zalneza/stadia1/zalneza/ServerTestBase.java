package com.zalneza.stadia1.zalneza;

import android.os.Looper;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A MockWebServer on 127.0.0.1 stands for the game server, the country lookup and the e-mail
 * check; the app's three addresses point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        ConstantCode.Base_Url = url;
        ConstantCode.Country_Url = url;
        ConstantCode.EmailCheck_Url = url;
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
