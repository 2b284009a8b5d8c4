/*
 * Tests NetworkUtil under Robolectric against a local MockWebServer, whose URL reaches NetworkUtil
 * through the Flutter bridge's network-header call. The callback pushes answers and failures into
 * blocking queues, because they can arrive after the request call returns. The test thread then
 * waits on those queues. Each test starts a fresh server and shuts it down afterwards. The tests
 * cover three cases: the cached answer and then a differing network answer, falling back to
 * Flutter-sent keyboard lists, and handling of code 40000 errors.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * NetworkUtil's rules: the cache first, the Flutter-sent data when there is no cache, the code
 * 40000 branch. MockWebServer gives the answers the API stand-in does not.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are blocking queues so the test thread can wait for callbacks that arrive on other
     * threads. Each queue keeps callbacks in arrival order.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> vipMessages = new LinkedBlockingQueue<>();
    private final BlockingQueue<Exception> failures = new LinkedBlockingQueue<>();
    private final NetworkUtil.NetworkCallback callback = new NetworkUtil.NetworkCallback() {
        @Override
        public void onResponse(String response) {
            answers.add(response);
        }

        @Override
        public void onFailure(Exception e) {
            failures.add(e);
        }
    };
    private MockWebServer server;

    /**
     * This runs before every test, so no cache, server or header state is carried over from the
     * previous test.
     */
    @Before
    public void setUp() throws Exception {
        KeyboardHost.newProcess();
        server = new MockWebServer();
        server.start();
        // The header call goes through the bridge like any other Flutter call. The first test
        // expects every request to land under this server's root and to carry Authorization
        // "Bearer token" and X-Platform "platform".
        bridge(KeyboardMethodName.updateKeyboardNetworkHeader, KeyboardHost.headers(server.url("/").toString()));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call builds a new bridge manager and plays one Dart method call. The Answer is not
     * read, so the bridge's reply is not checked.
     */
    private void bridge(String method, Object arguments) {
        new KeyboardDataBradgeManager(app).onMethodCall(new MethodCall(method, arguments), new DartExecutor.Answer());
    }

    /**
     * Waits up to 5 seconds and gives null on a timeout, so a missing callback fails the assertion
     * instead of hanging the test. Exceptions are compared through toString, as in
     * "java.io.IOException: Request failed with code: 500, message: down".
     */
    private String next(BlockingQueue<?> queue) throws InterruptedException {
        Object item = queue.poll(5, TimeUnit.SECONDS);
        return item == null ? null : item.toString();
    }

    /**
     * One style entry holding only a title, enough for the fallback model's getTitle checks.
     */
    private static List<Map<String, Object>> styles(String title) {
        return List.of(Map.of("title", title));
    }

    @Test
    public void cachedAnswerComesFirstThenTheNetworkOnlyWhenItDiffers() throws Exception {
        File cache = new File(app.getCacheDir(), "data_cache_vip.json");
        // The cache holds {"code":1} and the server answers {"code":2}. The test expects two
        // answers, cached first, and the file overwritten with the network body.
        Files.writeString(cache.toPath(), "{\"code\":1}");
        server.enqueue(new MockResponse().setBody("{\"code\":2}"));
        NetworkUtil.getRequest(app, "api/vipSetMeal", Map.of("channel", 3), "data_cache_vip.json", null, callback, null);
        assertEquals("{\"code\":1}", next(answers));
        assertEquals("{\"code\":2}", next(answers));
        assertEquals("{\"code\":2}", Files.readString(cache.toPath()));
        RecordedRequest request = server.takeRequest();
        // channel=3 appears in the query string, so this GET sends its params in the URL.
        assertEquals("/api/vipSetMeal?channel=3", request.getPath());
        assertEquals("Bearer token", request.getHeader("Authorization"));
        assertEquals("platform", request.getHeader("X-Platform"));

        // Now the cache and the server hold the same body, so exactly one answer is expected.
        server.enqueue(new MockResponse().setBody("{\"code\":2}"));
        NetworkUtil.getRequest(app, "api/vipSetMeal", Map.of("channel", 3), "data_cache_vip.json", null, callback, null);
        assertEquals("{\"code\":2}", next(answers));
        // Sleeping after the request is taken gives a late second callback time to appear. The
        // empty queue then shows none came.
        server.takeRequest();
        Thread.sleep(300);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void withoutCacheTheFlutterSentKeyboardsAnswerAndIncompleteListsAreDropped() throws Exception {
        Map<String, Object> lists = Map.of("male", styles("m"), "female", styles("f"));
        // The same male and female lists are sent for both keyboard_style and say_hi, so the
        // fallback check passes only if both are read.
        bridge(KeyboardMethodName.updateMyKeyboardData, Map.of("keyboard_style", lists, "say_hi", lists));
        // There is no cache file for this key, and the server fails with 500. The test expects the
        // Flutter data wrapped with code 10000 as the answer, plus one failure.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        String cacheKey = "data_cache_post_sence1_sex1.json";
        NetworkUtil.postRequest(app, "api/keyboard/myKeyboard", Map.of("category", 1), cacheKey, null, callback, null);
        MyKeyboardListModel fallback = new Gson().fromJson(next(answers), MyKeyboardListModel.class);
        assertEquals(10000, fallback.getCode());
        assertEquals("m", fallback.getData().getKeyboardStyle().getMale().get(0).getTitle());
        assertEquals("f", fallback.getData().getSayHi().getFemale().get(0).getTitle());
        assertEquals("java.io.IOException: Request failed with code: 500, message: down", next(failures));

        // say_hi's female list is empty. This response counts as incomplete, so it must give no
        // second answer and must write no cache file.
        Map<String, Object> noOpeners = Map.of("male", styles("m"), "female", List.of());
        server.enqueue(new MockResponse().setBody(new Gson().toJson(Map.of("code", 10000,
                "data", Map.of("keyboard_style", lists, "say_hi", noOpeners)))));
        NetworkUtil.postRequest(app, "api/keyboard/myKeyboard", Map.of("category", 1), cacheKey, null, callback, null);
        assertEquals(10000, new Gson().fromJson(next(answers), MyKeyboardListModel.class).getCode());
        // The first take collects the 500 request from the first call, which was never taken. The
        // second take collects this call's request.
        server.takeRequest();
        server.takeRequest();
        Thread.sleep(300);
        assertTrue(answers.isEmpty());
        assertFalse(new File(app.getCacheDir(), cacheKey).exists());

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are gathered here. A crash while parsing "not json"
        // or a body without data would show up in crashes instead of passing unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A body holding only a code, and a body that is not JSON, must each yield just the
            // Flutter fallback, with no failure.
            for (String body : new String[]{"{\"code\":10000}", "not json"}) {
                server.enqueue(new MockResponse().setBody(body));
                NetworkUtil.postRequest(app, "api/keyboard/myKeyboard", Map.of("category", 1), cacheKey, null, callback, null);
                assertEquals(10000, new Gson().fromJson(next(answers), MyKeyboardListModel.class).getCode());
                server.takeRequest();
            }
            Thread.sleep(300);
        } finally {
            // Restoring the default handler in finally keeps later tests from reporting into this
            // list.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(List.of(), crashes);
        assertTrue(answers.isEmpty());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void code40000OpensTheVipSheetWithItsMessageOtherErrorsOnlyFail() throws Exception {
        // Each message passed to the VIP handler is queued for the assertions below.
        VipPageHandler vipPage = vipMessages::add;
        // The responses are served in enqueue order: code 40000 with a message, code 40000 with an
        // empty message, and code 40100.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"code\":40000,\"message\":\"请开通会员\"}"));
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"code\":40000,\"message\":\"\"}"));
        server.enqueue(new MockResponse().setResponseCode(403).setBody("{\"code\":40100,\"message\":\"x\"}"));
        for (int i = 0; i < 3; i++) {
            NetworkUtil.postRequest(app, "api/keyboard/sendSubmit", Map.of("type", 1), "", null, callback, vipPage);
            // All three calls fail with the HTTP status, whatever the JSON code is.
            assertTrue(next(failures).contains("Request failed with code: 403"));
        }
        assertEquals("请开通会员", next(vipMessages));
        // The empty message is replaced by this fixed text before it reaches the handler.
        assertEquals("请求错误，请联系客服", next(vipMessages));
        // Code 40100 reaches onFailure but never the VIP handler, so no third message arrives.
        assertNull(vipMessages.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(failures.isEmpty());
        assertTrue(answers.isEmpty());
    }
}
