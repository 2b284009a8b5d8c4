/*
 * Drives the input method service end to end under Robolectric against a local ApiServer started
 * fresh for each test. Each test starts the app through KeyboardHost, replays Dart-side calls and
 * opens the keyboard on an EditText, then waits for both style fetches to come back. It then taps
 * views found by id or by their "pageN" tag and checks editor text, toasts, started intents, the
 * requests the server received and the calls sent back to Dart. setUp clears static state before
 * the server starts, so no test inherits a cached user, network cache or engine from an earlier
 * one. Helpers locate grid items by their shown title, so renamed titles or tags break lookups
 * rather than assertions.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;
import com.solrera.keyapp.emoji.KeyboardEmojiListAdapter;
import com.solrera.keyapp.emoji.KeyboardEmojiView;
import io.flutter.plugin.common.MethodCall;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keyboard, opened on an EditText as the system would, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardHost.PickerShadow.class)
public class KeyboardTest {
    /**
     * Expected texts for the third tab under the two scenes and for the toast a style tap gives
     * when nothing has been pasted; they are compared verbatim against the views.
     */
    private static final String LOVE_OPENER_TAB = "\u82b1\u5f0f\u5f00\u573a";
    private static final String WORK_OPENER_TAB = "\u65e5\u5e38\u8bdd\u672f";
    private static final String PASTE_FIRST = "\u8bf7\u7c98\u8d34TA\u7684\u5bf9\u8bdd";

    /**
     * The Robolectric application, through which the clipboard, started activities and the
     * bridge's stored values are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer api;
    private KeyboardHost host;

    /**
     * newProcess must run before the server starts and before any host exists, since
     * KeyboardHost.start builds MainActivity and would otherwise see static state left by the
     * previous test.
     */
    @Before
    public void setUp() {
        KeyboardHost.newProcess();
        api = KeyboardHost.api();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Starts the app, sends the Dart side's values (method, argument pairs) and opens the keyboard.
     */
    private void open(String packageName, Object... dartCalls) {
        // start sends headers whose base_url is this test's server, so every later request of the
        // keyboard is recorded by api.received().
        host = KeyboardHost.start(api.baseUrl());
        // Arguments are read as (method, value) pairs: ("updateSexMethod", 2, "updateSceneMethod",
        // 2) sends two calls, and an odd count throws on i + 1. They go out before openKeyboard so
        // the service sees them when it builds its pages.
        for (int i = 0; i < dartCalls.length; i += 2) {
            host.dart((String) dartCalls[i], dartCalls[i + 1]);
        }
        host.openKeyboard(packageName);
        // Opening fetches the styles twice (onCreateInputView, onStartInputView); both answers rebuild the pages.
        assertTrue(KeyboardHost.waitUntil(() -> host.firstGrid() != null && api.received().stream()
                .filter(request -> request.startsWith("POST /api/keyboard/myKeyboard")).count() == 2));
        // Lets work posted after the second rebuild run, so tests inspect the settled pages rather
        // than ones about to be replaced.
        KeyboardHost.idle(700);
    }

    /**
     * The cast happens at the caller's assignment, so asking for the wrong view type fails there
     * with ClassCastException.
     */
    private <T extends View> T find(int id) {
        return host.inputView.findViewById(id);
    }

    private View page(int index) {
        return host.inputView.findViewWithTag("page" + index);
    }

    /**
     * Reads only the children the RecyclerView has attached, in layout order, not the adapter's
     * full item count.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.key_style_text)).getText().toString());
        }
        return titles;
    }

    /**
     * A missing title gives index -1, getChildAt returns null, and the following click fails with
     * a NullPointerException rather than an assertion message.
     */
    private static View style(RecyclerView grid, String title) {
        return grid.getChildAt(titles(grid).indexOf(title));
    }

    private String tabTitle(int index) {
        return ((TextView) ((LinearLayout) find(R.id.tabs_container)).getChildAt(index)).getText().toString();
    }

    /**
     * idle(0) still runs one pass of its do-while loop, moving the looper clock 50 ms, so work the
     * click posted has run before the caller checks.
     */
    private void click(View view) {
        view.performClick();
        KeyboardHost.idle(0);
    }

    private void clickTab(int index) {
        click(((LinearLayout) find(R.id.tabs_container)).getChildAt(index));
    }

    private RecyclerView openerGrid() {
        return page(2).findViewById(R.id.nomal_recycler_view);
    }

    /**
     * The paste button lives on page 0; the pasted text then shows on every paste page, as
     * pasteShowsTheClipboardTextOnEveryPastePage checks.
     */
    private void paste(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", text));
        click(page(0).findViewById(R.id.paste_fucation_btn));
    }

    private String editorText() {
        return host.editor.getText().toString();
    }

    /**
     * Works only for drawables created from a resource id; other drawables yield no matching id.
     */
    private int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, which vipSheetPreselectsTheDefaultPlanAndSendsTheChosenOne relies on.
     */
    private Intent nextLink() {
        KeyboardHost.idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Scans every call recorded on the channel and keeps the last one with that method name; null
     * when none was sent.
     */
    private MethodCall lastCallToDart(String method) {
        MethodCall last = null;
        for (MethodCall call : host.dartExecutor().callsToDart(KeyboardMethodName.methodChannel)) {
            if (call.method.equals(method)) {
                last = call;
            }
        }
        return last;
    }

    @Test
    public void keyboardOpensWithTabsStylesAndPlansAndTellsFlutter() {
        // With no sex or scene sent the keyboard uses its defaults: category=1 in the style
        // request and the love opener title on the third tab.
        open("com.example.chat");
        assertEquals(LOVE_OPENER_TAB, tabTitle(2));
        assertEquals("[高情商, 幽默, 温柔, 撒娇, 霸气, 文艺, 真诚, 暖心, 俏皮]", titles(host.firstGrid()).toString());
        assertEquals("[初次见面, 早安, 晚安, 约饭, 夸夸, 节日问候]", titles(openerGrid()).toString());
        assertEquals(3, ((RecyclerView) find(R.id.vip_recycler_view)).getAdapter().getItemCount());
        assertTrue(api.received().contains("POST /api/keyboard/myKeyboard?category=1"));
        assertTrue(api.received().stream().anyMatch(request -> request.startsWith("GET /api/vipSetMeal?")
                && request.contains("channel=3") && request.contains("pop_type=1")));
        // showKeyboard must have reached Dart with argument 1 once the keyboard opened.
        assertEquals(1, lastCallToDart("showKeyboard").arguments);
    }

    @Test
    public void sexPicksTheListsAndSceneTheThirdTabAndCategory() {
        // Sex 2 changes the first style and opener lists; scene 2 changes both the third tab's
        // title and the category sent with the style request.
        open("com.example.chat", KeyboardMethodName.updateSexMethod, 2, KeyboardMethodName.updateSceneMethod, 2);
        assertEquals(WORK_OPENER_TAB, tabTitle(2));
        assertTrue(api.received().contains("POST /api/keyboard/myKeyboard?category=2"));
        assertEquals("得体", titles(host.firstGrid()).get(0));
        assertEquals("新同事", titles(openerGrid()).get(0));
    }

    /**
     * Closes the keyboard and opens it again on the same editor, as when the user comes back to it.
     */
    private void reopen() {
        host.service.onFinishInputView(true);
        host.service.onFinishInput();
        // Lets work posted on close run before input starts again, as it would between two real
        // sessions.
        KeyboardHost.idle(700);
        // bind runs doStartInput again with a fresh connection before onStartInputView, the order
        // the system uses.
        host.service.onStartInputView(host.bind("com.example.chat"), false);
    }

    @Test
    public void keyboardOpenedBeforeTheAppSentHeadersLoadsFromTheDefaultUrlAndPostsNoEvent() {
        // Constants is static and newProcess does not reset it, so the default URL is saved here
        // and restored in finally to keep other tests unaffected.
        String defaultUrl = Constants.getBaseUrl();
        Constants.setBaseUrl(api.baseUrl());
        try {
            // A null baseUrl sends no headers, so the keyboard has only Constants' URL to load
            // from, which for this test points at the server.
            host = KeyboardHost.start(null);
            host.openKeyboard("com.example.chat");
            assertTrue(KeyboardHost.waitUntil(() -> host.firstGrid() != null));
            KeyboardHost.idle(700);
            assertEquals("[高情商, 幽默, 温柔, 撒娇, 霸气, 文艺, 真诚, 暖心, 俏皮]", titles(host.firstGrid()).toString());
            // With no headers sent the keyboard must post no data events at all.
            assertFalse(api.received().stream().anyMatch(request -> request.contains("/api/dataEvent")));
        } finally {
            Constants.setBaseUrl(defaultUrl);
        }
    }

    @Test
    public void inputViewMadeAgainAfterRotationGetsItsOwnPages() {
        // Recreates the input view as after rotation: the old view is detached, a new one is made
        // and attached, and input restarts on the same editor.
        open("com.example.chat");
        ViewGroup root = (ViewGroup) host.inputView.getParent();
        root.removeView(host.inputView);
        host.inputView = host.service.onCreateInputView();
        root.addView(host.inputView);
        host.service.onStartInputView(host.bind("com.example.chat"), false);
        // The new view must fill its own pages rather than depend on pages built for the detached
        // view.
        assertTrue(KeyboardHost.waitUntil(() -> host.firstGrid() != null));
    }

    @Test
    public void storedOrientationOpensTheThirdTabOrTheEmojiPanelOnce() {
        // Orientation 2 sent from Dart asks the keyboard to open on its third tab.
        open("com.example.chat", KeyboardMethodName.keyboardOrientation, 2);
        ViewPager pager = find(R.id.view_pager);
        assertTrue(KeyboardHost.waitUntil(() -> pager.getCurrentItem() == 2));
        KeyboardHost.idle(700);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((LinearLayout) find(R.id.tabs_container)).getChildAt(2).isSelected());
        // Once used, the stored location reads 0, so the next opening starts on the first tab, as
        // checked after reopen.
        assertEquals(0, (int) new KeyboardDataBradgeManager(app).getKeyboardLocationMethod());
        reopen();
        KeyboardHost.idle(700);
        assertEquals(0, pager.getCurrentItem());

        // Orientation 3 asks for the emoji panel instead; it is again applied once and then reset
        // to 0.
        host.dart(KeyboardMethodName.keyboardOrientation, 3);
        reopen();
        ViewGroup keyboardPage = find(R.id.keyboard_page);
        // The emoji panel is appended as the last child of keyboard_page, so its presence is
        // judged by that child's type.
        assertTrue(KeyboardHost.waitUntil(() -> keyboardPage.getChildAt(keyboardPage.getChildCount() - 1)
                instanceof KeyboardEmojiView));
        assertEquals(0, (int) new KeyboardDataBradgeManager(app).getKeyboardLocationMethod());
    }

    @Test
    public void pasteShowsTheClipboardTextOnEveryPastePage() {
        open("com.example.chat");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // With the clipboard empty, a paste tap shows a toast and leaves the pasted text hidden.
        clipboard.clearPrimaryClip();
        click(page(0).findViewById(R.id.paste_fucation_btn));
        assertEquals("请先复制", ShadowToast.getTextOfLatestToast());
        // A clip holding empty text counts as nothing to paste: the animated button tap gives a
        // second toast and its button stays visible.
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", ""));
        click(page(0).findViewById(R.id.custom_animated_btn_layout));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.animated_btn).getVisibility());

        clipboard.setPrimaryClip(ClipData.newPlainText("chat", "你在干嘛"));
        // Pasting from page 1 must update page 0 as well; the loop checks both pages' text and
        // visibility.
        click(page(1).findViewById(R.id.paste_fucation_btn));
        for (int i = 0; i < 2; i++) {
            TextView pasted = page(i).findViewById(R.id.pasted_text_view);
            assertEquals("你在干嘛", pasted.getText().toString());
            assertEquals(View.VISIBLE, pasted.getVisibility());
        }
        assertEquals(View.GONE, page(1).findViewById(R.id.animated_btn).getVisibility());
    }

    @Test
    public void styleTapWritesTheReplyOrAsksForPasteOrOpensTheVipSheet() {
        open("com.example.chat");
        // With nothing pasted, a style tap only toasts and sends no reply request.
        click(style(host.firstGrid(), "高情商"));
        assertEquals(PASTE_FIRST, ShadowToast.getTextOfLatestToast());

        // The pasted text holds & and +, so the expected reply checks they reach the server and
        // come back intact inside the request's query.
        paste("你和他&我选谁+1");
        click(style(host.firstGrid(), "高情商"));
        assertTrue(KeyboardHost.waitUntil(() -> !editorText().isEmpty()));
        String reply = "高情商回复TA（亲密度4）：你和他&我选谁+1";
        assertEquals(reply, editorText());
        RecyclerView secondGrid = page(1).findViewById(R.id.recycler_view);
        click(style(secondGrid, "幽默"));
        // The second reply is appended after the first rather than replacing it: the wait is on
        // the length growing, then the whole text is compared.
        assertTrue(KeyboardHost.waitUntil(() -> editorText().length() > reply.length()));
        assertEquals(reply + "幽默替你说（亲密度4）：你和他&我选谁+1", editorText());

        View vipSheet = find(R.id.open_vip_gride_page);
        // For a user without membership this style opens the VIP sheet directly, and no request
        // with keyboard_style_id=105 is sent.
        click(style(host.firstGrid(), "霸气"));
        assertEquals(View.VISIBLE, vipSheet.getVisibility());
        assertFalse(api.received().stream().anyMatch(request -> request.contains("keyboard_style_id=105")));
    }

    @Test
    public void errorCodeOrEmptyAnswerEndsTheLoadingOfAReplyOrOpener() throws Exception {
        open("com.example.chat");
        paste("你在干嘛");
        // A second server takes over once the headers point at it, so every reply and opener
        // request after that goes to this dispatcher.
        MockWebServer server = new MockWebServer();
        List<String> asked = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/api/dataEvent")) {
                    // Records each path without its query, skipping data events, so the final list
                    // holds only reply and opener calls in order.
                    asked.add(request.getPath().substring(0, request.getPath().indexOf('?')));
                }
                // Style 101 gets a body with code 20000 and a message; every other request gets an
                // empty body.
                boolean busy = request.getPath().contains("keyboard_style_id=101");
                return new MockResponse().setBody(busy ? "{\"code\":20000,\"message\":\"稍后再试\"}" : "");
            }
        });
        server.start();
        // Sending new headers with this server's URL redirects later requests without reopening
        // the keyboard.
        host.dart(KeyboardMethodName.updateKeyboardNetworkHeader, KeyboardHost.headers(server.url("/").toString()));
        View busy = style(host.firstGrid(), "高情商");
        click(busy);
        // The message from the error body must be shown as a toast, and the item must return from
        // its loading image to its text.
        assertTrue(KeyboardHost.waitUntil(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, busy.findViewById(R.id.key_style_image).getVisibility());
        assertEquals(View.VISIBLE, busy.findViewById(R.id.key_style_text).getVisibility());
        // The third tab is selected so the opener grid is laid out before its item is tapped.
        clickTab(2);
        for (View empty : new View[]{style(host.firstGrid(), "幽默"), style(openerGrid(), "早安")}) {
            click(empty);
            assertTrue(KeyboardHost.waitUntil(() -> empty.findViewById(R.id.key_style_text).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, empty.findViewById(R.id.key_style_image).getVisibility());
        }
        // Two reply requests and one opener request are expected, in tap order, and none of them
        // may write to the editor.
        assertEquals(List.of("/api/keyboard/sendSubmit", "/api/keyboard/sendSubmit", "/api/sayHi/send"), asked);
        assertEquals("", editorText());
        server.shutdown();
    }

    @Test
    public void paidStyleAnsweredWith40000OpensTheVipSheetWithTheMessage() {
        // Even with is_vip 1 the server can refuse a paid style with code 40000.
        Map<String, Object> vipUser = new HashMap<>();
        vipUser.put("is_vip", 1);
        open("com.example.chat", KeyboardMethodName.updateKeyboardUserData, vipUser);
        paste("你在干嘛");
        click(style(host.firstGrid(), "霸气"));
        View vipSheet = find(R.id.open_vip_gride_page);
        // The toast comes first while the sheet is still hidden; the sheet appears only after the
        // next 500 ms of looper time.
        assertTrue(KeyboardHost.waitUntil(() -> "「霸气」需要开通会员".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, vipSheet.getVisibility());
        KeyboardHost.idle(500);
        assertEquals(View.VISIBLE, vipSheet.getVisibility());
        assertEquals("", editorText());
    }

    @Test
    public void openerTapWritesTheOpenerAndEnablesSend() {
        open("com.example.chat");
        clickTab(2);
        // Send starts disabled because the editor is empty.
        Button send = page(2).findViewById(R.id.send_button);
        assertFalse(send.isEnabled());
        click(style(openerGrid(), "早安"));
        assertTrue(KeyboardHost.waitUntil(() -> !editorText().isEmpty()));
        assertEquals("早安（亲密度4）：你好，想和你聊聊早安的话题", editorText());
        // The opener request must carry the tapped item's id, say_hi_id=502.
        assertTrue(api.received().stream().anyMatch(request -> request.startsWith("POST /api/sayHi/send?")
                && request.contains("say_hi_id=502")));
        assertTrue(send.isEnabled());
    }

    @Test
    public void editingKeysDeleteClearAndSend() {
        open("com.example.chat");
        List<Integer> actions = new ArrayList<>();
        // Collects editor actions so the send key's effect can be checked through the EditText
        // itself.
        host.editor.setOnEditorActionListener((view, actionId, event) -> actions.add(actionId));
        InputConnection connection = host.service.getCurrentInputConnection();
        View backspace = page(0).findViewById(R.id.backspace);
        click(page(0).findViewById(R.id.send));
        // Send with an empty editor must fire no editor action.
        assertTrue(actions.isEmpty());

        connection.commitText("abc", 1);
        click(backspace);
        assertEquals("ab", editorText());
        // A long press on backspace clears the whole text, where a tap removes one character
        // ("abc" to "ab").
        backspace.performLongClick();
        assertEquals("", editorText());
        connection.commitText("hello world", 1);
        // The cursor sits mid-text ("hello" | " world"); the clear key on page 1 must still remove
        // everything, not only text before the cursor.
        connection.setSelection(5, 5);
        click(page(1).findViewById(R.id.clear));
        assertEquals("", editorText());

        connection.commitText("hi", 1);
        click(page(0).findViewById(R.id.send));
        // The action fired is IME_ACTION_SEND, matching the imeOptions KeyboardHost.bind put in
        // the EditorInfo.
        assertEquals(List.of(EditorInfo.IME_ACTION_SEND), actions);
    }

    @Test
    public void editorWithoutExtractedTextLeavesSendOffAndClearsNothing() {
        open("com.example.chat");
        // Restarts input with a connection whose getExtractedText gives null, while every other
        // call reaches the real editor.
        ReflectionHelpers.callInstanceMethod(host.service, "doStartInput",
                ClassParameter.from(InputConnection.class, new InputConnectionWrapper(host.service.getCurrentInputConnection(), false) {
                    @Override
                    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                        return null;
                    }
                }),
                ClassParameter.from(EditorInfo.class, host.service.getCurrentInputEditorInfo()),
                ClassParameter.from(boolean.class, false));
        host.service.getCurrentInputConnection().commitText("hi", 1);
        clickTab(2);
        // Without extracted text the keyboard cannot see the editor's "hi", so send stays disabled
        // and clear removes nothing.
        assertFalse(page(2).findViewById(R.id.send_button).isEnabled());
        click(page(1).findViewById(R.id.clear));
        assertEquals("hi", editorText());
    }

    @Test
    public void tabsSwitchPagesHighlightMoveTheIndicatorAndSetSend() {
        open("com.example.chat");
        ViewPager pager = find(R.id.view_pager);
        View indicator = find(R.id.indicator);
        LinearLayout tabs = find(R.id.tabs_container);
        Button send = page(2).findViewById(R.id.send_button);
        long down = SystemClock.uptimeMillis();
        // Eleven touch events: down at x 300, nine moves, up at x 20 (300 - 10 * 28), 20 ms apart
        // with y fixed at 20.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 300 - step * 28, 20, 0));
        }
        KeyboardHost.idle(100);
        // A horizontal drag must not change the outer page; only tab taps do.
        assertEquals(0, pager.getCurrentItem());
        clickTab(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // On the second tab the indicator shows one child per inner page, two here.
        assertEquals(2, ((ViewGroup) indicator).getChildCount());

        clickTab(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, indicator.getVisibility());
        assertFalse(send.isEnabled());
        // Text typed while the third tab is showing does not enable send by itself; send is
        // re-evaluated only when that tab is selected again, hence the switch to tab 0 and back.
        host.service.getCurrentInputConnection().commitText("hi", 1);
        clickTab(0);
        clickTab(2);
        assertTrue(send.isEnabled());

        // With the default sex the love set of icons and background is in use; the settings test
        // checks that saving a new scene swaps them.
        assertEquals(R.drawable.emoji_icon01, drawableId(find(R.id.emoji_btn)));
        assertEquals(R.drawable.switch_keyboard_btn_icon_purple, drawableId(find(R.id.key_board_switch_icon)));
        assertEquals(R.drawable.gradient_love_background,
                shadowOf(find(R.id.key_board_background_gradient_view).getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsPanelSavesSexAndSceneRetitlesAndReloads() {
        // With sex 2 the gender segment preselects index 1 and the scene segment index 0, one
        // below the stored values.
        open("com.example.chat", KeyboardMethodName.updateSexMethod, 2);
        View panel = find(R.id.change_config_page);
        SegmentView gender = find(R.id.segmentview_gender);
        SegmentView scene = find(R.id.segmentview_scene);
        click(find(R.id.key_board_qinmidu_icon));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, gender.getSelect());
        assertEquals(0, scene.getSelect());
        assertTrue(gender.getChildAt(1).isSelected());

        click(scene.getChildAt(1));
        assertTrue(scene.getChildAt(1).isSelected());
        assertFalse(scene.getChildAt(0).isSelected());
        // Saving stores scene index 1 as 2, sends both values to Dart as a map, retitles the third
        // tab and reloads the styles with category=2.
        click(find(R.id.save_change_sence_button));
        KeyboardDataBradgeManager bridge = new KeyboardDataBradgeManager(app);
        assertEquals(2, (int) bridge.getSexMethod());
        assertEquals(2, (int) bridge.getSceneMethod());
        assertEquals(Map.of("sex", 2, "scene", 2), lastCallToDart("updateAppStateKeyboard").arguments);
        assertEquals("\u8bbe\u7f6e\u6210\u529f", ShadowToast.getTextOfLatestToast());
        assertEquals(WORK_OPENER_TAB, tabTitle(2));
        assertTrue(KeyboardHost.waitUntil(() -> api.received().contains("POST /api/keyboard/myKeyboard?category=2")));
        assertTrue(KeyboardHost.waitUntil(() -> host.firstGrid() != null && titles(host.firstGrid()).get(0).equals("得体")));
        KeyboardHost.idle(700);
        // The panel closes after the reload, and the icons switch to the blue set used for this
        // scene.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.emoji_icon02, drawableId(find(R.id.emoji_btn)));
        assertEquals(R.drawable.switch_keyboard_icon_blue, drawableId(find(R.id.key_board_switch_icon)));
        assertEquals(R.drawable.open_setting_page_icon_blue, drawableId(find(R.id.key_board_qinmidu_icon)));

        click(find(R.id.key_board_qinmidu_icon));
        click(find(R.id.setting_open_intimacy_button));
        // The intimacy button leaves the keyboard through a deep link to the app's intimacy page.
        assertEquals("lianaikey://open?intimacy_page=1", nextLink().getDataString());
    }

    @Test
    public void vipSheetPreselectsTheDefaultPlanAndSendsTheChosenOne() {
        open("com.example.chat");
        // The open button with no plan chosen only toasts and starts nothing.
        click(find(R.id.open_mian_app_vip_button));
        assertEquals("\u8bf7\u9009\u62e9\u60a8\u8981\u89e3\u9501\u7684\u5957\u9910", ShadowToast.getTextOfLatestToast());
        assertNull(nextLink());

        View vipSheet = find(R.id.open_vip_gride_page);
        // A paid style opens the sheet for a user without membership; plan index 1 is then
        // preselected, shown by its background and visible tips.
        click(style(host.firstGrid(), "霸气"));
        KeyboardHost.idle(100);
        RecyclerView plans = find(R.id.vip_recycler_view);
        assertEquals(3, plans.getChildCount());
        assertEquals(R.drawable.item_background_select, shadowOf(plans.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.item_background_selected, shadowOf(plans.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, plans.getChildAt(1).findViewById(R.id.tips_view).getVisibility());
        click(find(R.id.open_mian_app_vip_button));
        // Opening with the preselected plan sends its id 32 in the deep link and posts event 33,
        // then the sheet closes.
        assertEquals("lianaikey://open?open_vip_page={\"keyboardPayID\":\"32\"}", nextLink().getDataString());
        assertTrue(KeyboardHost.waitUntil(() -> api.received().contains("POST /api/dataEvent?unique_id=u-1&event_type=33")));
        KeyboardHost.idle(400);
        assertEquals(View.GONE, vipSheet.getVisibility());

        // showVipLayout reopens the sheet; picking plan index 2 changes the id sent to 33.
        host.service.showVipLayout("");
        KeyboardHost.idle(100);
        click(plans.getChildAt(2));
        click(find(R.id.open_mian_app_vip_button));
        assertEquals("lianaikey://open?open_vip_page={\"keyboardPayID\":\"33\"}", nextLink().getDataString());

        host.service.showVipLayout("");
        click(find(R.id.close_button));
        KeyboardHost.idle(400);
        assertEquals(View.GONE, vipSheet.getVisibility());
    }

    @Test
    public void lastSlotOfTheLastInnerPageOpensTheMarket() {
        open("com.example.chat");
        // Inner pages are not guaranteed to be attached in page order, so the last page is found
        // by its four children instead of its index.
        ViewPager inner = page(0).findViewById(R.id.inner_view_pager);
        inner.setCurrentItem(1);
        KeyboardHost.idle(100);
        RecyclerView lastPage = null;
        for (int i = 0; i < inner.getChildCount(); i++) {
            RecyclerView grid = inner.getChildAt(i).findViewById(R.id.recycler_view);
            if (grid.getChildCount() == 4) {
                lastPage = grid;
            }
        }
        assertNotNull(lastPage);
        assertEquals("[高情商, 幽默, 温柔, 撒娇, 霸气, 文艺, 真诚, 暖心, 俏皮]", titles(host.firstGrid()).toString());
        // The ninth item of the first page is an ordinary style with no add icon; only the last
        // slot of the last page shows it.
        assertEquals(View.GONE, host.firstGrid().getChildAt(8).findViewById(R.id.key_board_last_item_add_icon).getVisibility());
        View addSlot = lastPage.getChildAt(3);
        assertEquals(View.VISIBLE, addSlot.findViewById(R.id.key_board_last_item_add_icon).getVisibility());
        assertEquals(View.GONE, lastPage.getChildAt(2).findViewById(R.id.key_board_last_item_add_icon).getVisibility());
        assertEquals(R.drawable.key_board_last_item_add_icon_purple,
                drawableId(addSlot.findViewById(R.id.key_board_last_item_add_icon_image)));
        // The add slot opens the market page through a deep link.
        click(addSlot);
        assertEquals("lianaikey://open?open_market_page=1", nextLink().getDataString());
    }

    @Test
    public void switchIconShowsTheInputMethodPicker() {
        open("com.example.chat");
        click(find(R.id.key_board_switch_icon));
        // PickerShadow counts picker requests, and newProcess reset the count to 0.
        assertEquals(1, KeyboardHost.PickerShadow.shown);
    }

    /**
     * Taps the emoji icon, leaving the answers to arrive while the looper runs, and finds the panel.
     */
    private KeyboardEmojiView openEmojiPanel() {
        find(R.id.emoji_btn).performClick();
        ViewGroup keyboardPage = find(R.id.keyboard_page);
        for (int i = 0; i < keyboardPage.getChildCount(); i++) {
            if (keyboardPage.getChildAt(i) instanceof KeyboardEmojiView) {
                return (KeyboardEmojiView) keyboardPage.getChildAt(i);
            }
        }
        return null;
    }

    private RecyclerView emojiGrid(KeyboardEmojiView panel) {
        RecyclerView grid = panel.findViewById(R.id.emoji_list_recycler_view);
        // Waits for the first category's three emojis; the wait's result is ignored, so a timeout
        // surfaces as a later assertion failure.
        KeyboardHost.waitUntil(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void emojiPanelShowsCategoriesAfterTheFirstAndAFourColumnGrid() {
        open("com.example.chat");
        ViewGroup keyboardPage = find(R.id.keyboard_page);
        int children = keyboardPage.getChildCount();
        KeyboardEmojiView panel = openEmojiPanel();
        assertNotNull(panel);
        // Right after the tap keyboard_page holds two extra children; once the grid fills only the
        // panel remains.
        assertEquals(children + 2, keyboardPage.getChildCount());
        RecyclerView grid = emojiGrid(panel);
        assertEquals(children + 1, keyboardPage.getChildCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Emoji URLs are resolved against the base URL sent in the headers.
        assertEquals(api.baseUrl() + "images/pink.png",
                ((KeyboardEmojiListAdapter) grid.getAdapter()).emojiModels.get(0).getEmoji_url());
        RecyclerView categories = panel.findViewById(R.id.emoji_category_recycler_view);
        assertEquals(2, categories.getChildCount());
        assertEquals("可爱", ((TextView) categories.getChildAt(0).findViewById(R.id.category_title)).getText().toString());

        // The second category holds a single emoji whose URL ends in blue.png.
        click(categories.getChildAt(1));
        assertTrue(KeyboardHost.waitUntil(() -> grid.getChildCount() == 1));
        assertTrue(((KeyboardEmojiListAdapter) grid.getAdapter()).emojiModels.get(0).getEmoji_url().endsWith("blue.png"));

        click(panel.findViewById(R.id.close_button));
        // Closing detaches the panel; opening it again adds just one child, with no second extra
        // child this time.
        assertNull(panel.getParent());
        assertNotNull(openEmojiPanel());
        assertEquals(children + 1, keyboardPage.getChildCount());
    }

    @Test
    public void emojiGoesToFlutterHereToWeChatThroughItsSdkAndElsewhereOnlyToasts() {
        // In the app's own package the tapped emoji's URL is sent to Dart as sendEmoteAction.
        open("com.solrera.keyapp");
        KeyboardEmojiView panel = openEmojiPanel();
        RecyclerView grid = emojiGrid(panel);
        click(grid.getChildAt(0));
        assertEquals(api.baseUrl() + "images/pink.png", lastCallToDart("sendEmoteAction").arguments);

        // bind changes the target package without reopening the keyboard, so the same grid is
        // reused for each case.
        host.bind("com.example.chat");
        click(grid.getChildAt(0));
        TextView toast = find(R.id.toast_text);
        // Any other package gets only the in-keyboard toast.
        assertEquals("暂时只支持微信聊天发送", toast.getText().toString());

        // For this third package the image is downloaded, written with its thumbnail to files, and
        // handed to the sharing SDK, whose log shows sendReq.
        host.bind("com.tencent.mm");
        click(grid.getChildAt(1));
        assertTrue(KeyboardHost.waitUntil(() -> !panel.shareThumbImage.isEmpty()));
        assertTrue(new File(panel.shareImage).isFile());
        assertTrue(new File(panel.shareThumbImage).isFile());
        assertTrue(api.received().contains("GET /images/yellow.png"));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void eventsArePostedForKeyboardActivePasteAndStyleUse() {
        open("com.example.chat");
        paste("你在干嘛");
        click(style(host.firstGrid(), "高情商"));
        assertTrue(KeyboardHost.waitUntil(() -> !editorText().isEmpty()));
        KeyboardHost.idle(200);
        // Each of the three event types must reach the server, carrying the user id u-1 from the
        // headers.
        for (int event : new int[]{40, 17, 19}) {
            assertTrue("event " + event,
                    api.received().contains("POST /api/dataEvent?unique_id=u-1&event_type=" + event));
        }
    }

    @Test
    public void closingTheKeyboardClearsPasteHidesPanelsAndReturnsToTheFirstTab() {
        open("com.example.chat");
        paste("你在干嘛");
        clickTab(1);
        click(find(R.id.key_board_qinmidu_icon));
        // Opens the VIP sheet while the settings panel is also showing, so closing must hide both.
        host.service.showVipLayout("");
        KeyboardHost.idle(100);

        host.service.onFinishInputView(true);
        host.service.onFinishInput();
        // After closing, the pager is back on the first tab, both panels are hidden and the paste
        // is cleared, so a style tap asks for a paste again.
        KeyboardHost.idle(800);
        assertEquals(0, ((ViewPager) find(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, find(R.id.change_config_page).getVisibility());
        assertEquals(View.GONE, find(R.id.open_vip_gride_page).getVisibility());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.animated_btn).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.pasted_text_view).getVisibility());
        click(style(host.firstGrid(), "高情商"));
        assertEquals(PASTE_FIRST, ShadowToast.getTextOfLatestToast());
    }
}
