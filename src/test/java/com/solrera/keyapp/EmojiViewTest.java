/*
 * Serves the emoji endpoints from a local MockWebServer whose base URL is given to the app as a
 * network header. It then drives KeyboardEmojiView through category loads, a late answer and
 * failing answers. A fixed answer set in categoriesAnswer or emojisAnswer replaces the default
 * reply for its endpoint.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrera.keyapp.emoji.KeyboardEmojiListAdapter;
import com.solrera.keyapp.emoji.KeyboardEmojiView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The emoji panel keeps the grid of the category the user is on when an answer for another one
 * comes late. MockWebServer gives the late answer, which the API stand-in does not.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private MockResponse categoriesAnswer;
    private MockResponse emojisAnswer;

    @Before
    public void setUp() throws Exception {
        KeyboardHost.newProcess();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // A fixed answer is sent for every request to its endpoint until the test sets it
                // back to null.
                if (path.startsWith("/api/emoji/categoryList") && categoriesAnswer != null) {
                    return categoriesAnswer;
                }
                if (path.startsWith("/api/emoji/emojiList") && emojisAnswer != null) {
                    return emojisAnswer;
                }
                if (path.startsWith("/api/emoji/categoryList")) {
                    // Three categories with ids 1, 2 and 3 are served by default.
                    return answer(Map.of("category_list", List.of(Map.of("id", 1, "category_name", "all"),
                            Map.of("id", 2, "category_name", "two"), Map.of("id", 3, "category_name", "three"))));
                }
                // The category id is the path's last character, so this only works for one-digit
                // ids. The list holds two emojis, such as "a3" and "b3" for id 3.
                String id = path.substring(path.length() - 1);
                MockResponse emojis = answer(Map.of("emoji_image_list", List.of(Map.of("emoji_url", "a" + id,
                        "thumb_url", "a" + id), Map.of("emoji_url", "b" + id, "thumb_url", "b" + id))));
                // Only category 2 is answered 1500 ms late, which lets the answer for another
                // category arrive first.
                return id.equals("2") ? emojis.setBodyDelay(1500, TimeUnit.MILLISECONDS) : emojis;
            }
        });
        server.start();
        // The network header sent through the bridge gives the app this server's URL as its base
        // URL, so all emoji requests reach the server above.
        new KeyboardDataBradgeManager(app).onMethodCall(new MethodCall(KeyboardMethodName.updateKeyboardNetworkHeader,
                KeyboardHost.headers(server.url("/").toString())), new DartExecutor.Answer());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse answer(Object data) {
        // Wraps data in the success envelope with code 10000, the code the app treats as success.
        return new MockResponse().setBody(new Gson().toJson(Map.of("code", 10000, "data", data)));
    }

    @Test
    public void lateAnswerForAnotherCategoryOnlyFillsItsCache() {
        Robolectric.buildService(LoveKeyInputService.class).create();
        KeyboardEmojiView panel = new KeyboardEmojiView(app);
        // The panel is set into an activity so its RecyclerViews lay out children and can be
        // counted.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
        panel.updatePageData();
        RecyclerView categories = panel.findViewById(R.id.emoji_category_recycler_view);
        RecyclerView grid = panel.findViewById(R.id.emoji_list_recycler_view);
        // Three categories are served, and the test expects two rows.
        assertTrue(KeyboardHost.waitUntil(() -> categories.getChildCount() == 2));

        // Tapping the second row loads category 3, whose answer comes at once while the answer for
        // 2 is still pending.
        categories.getChildAt(1).performClick();
        assertTrue(KeyboardHost.waitUntil(() -> grid.getChildCount() == 2));
        KeyboardEmojiListAdapter emojis = (KeyboardEmojiListAdapter) grid.getAdapter();
        assertEquals("a3", emojis.emojiModels.get(0).getEmoji_url());
        // The answer for category 2 has arrived once its cache file exists. The file name ends
        // with the category id.
        assertTrue(KeyboardHost.waitUntil(new File(app.getCacheDir(), "data_cache_post_emojiList2")::exists));
        KeyboardHost.idle(100);
        // The late answer fills only its cache. The grid still shows category 3.
        assertEquals("a3", emojis.emojiModels.get(0).getEmoji_url());
    }

    @Test
    public void noCategoryToShowOrAnErrorCodeEndsInTheFailureToast() {
        Robolectric.buildService(LoveKeyInputService.class).create();
        KeyboardEmojiView panel = new KeyboardEmojiView(app);
        // Code 20000 is a valid JSON answer whose code is not 10000, so it must be treated as a
        // failure.
        MockResponse error = new MockResponse().setBody("{\"code\":20000,\"message\":\"x\"}");
        // Each row gives a categories answer and an emoji answer. The cases are a list whose only
        // entry is id 1, an error on categories, and an error on the emoji list. A null entry
        // keeps the default reply.
        MockResponse[][] answers = {{answer(Map.of("category_list", List.of(Map.of("id", 1)))), null}, {error, null},
                {null, error}};
        for (int i = 0; i < answers.length; i++) {
            categoriesAnswer = answers[i][0];
            emojisAnswer = answers[i][1];
            panel.updatePageData();
            // Effectively final copy for the lambda. Each case must add exactly one failure toast.
            int toasts = i + 1;
            assertTrue(KeyboardHost.waitUntil(() -> ShadowToast.shownToastCount() == toasts));
            assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
