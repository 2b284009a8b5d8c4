/*
 * Tests the helper classes with their real file system under the app cache, along with the MD5,
 * cache and unit helpers of Constants and the VIP and display rules of UserUtil. The xhdpi
 * qualifier fixes the density at 2, which the unit conversions depend on.
 */
package com.solrera.keyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The helpers a caller can use, and UserUtil's display and VIP rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileExtractorSplitsNameAndExtensionAndCopiesBesideTheSource() throws Exception {
        // Only the part after the last dot counts as the extension, so "a.tar.gz" gives "gz". A
        // name without a dot, or one ending in a dot, gives an empty extension.
        assertEquals("gz", FileExtractor.getFileExtension("a.tar.gz"));
        assertEquals("", FileExtractor.getFileExtension("noext"));
        assertEquals("", FileExtractor.getFileExtension("ends."));
        File source = new File(app.getCacheDir(), "glide/abc123");
        source.getParentFile().mkdirs();
        Files.writeString(source.toPath(), "gif bytes");
        FileExtractor extractor = new FileExtractor(app, source.getPath());
        // The name is the last path segment and the path is the parent directory.
        assertEquals("abc123", extractor.name);
        assertEquals(source.getParent(), extractor.path);

        List<String> results = new ArrayList<>();
        // Copies into the source's own directory under the new name. The callback gets true and
        // the copy's path, and the source is kept.
        extractor.copyFileToShare("share.gif", (status, path) -> results.add(status + " " + path));
        File copy = new File(source.getParent(), "share.gif");
        assertEquals(List.of("true " + copy.getPath()), results);
        assertEquals("gif bytes", Files.readString(copy.toPath()));
        assertTrue(source.exists());

        // A missing source reports false and an empty path.
        new FileExtractor(app, new File(app.getCacheDir(), "missing").getPath())
                .copyFileToShare("x.gif", (status, path) -> results.add(status + " " + path));
        assertEquals("false ", results.get(1));

        // Copying onto the source's own name still reports true with the source path and leaves
        // its bytes intact.
        extractor.copyFileToShare("abc123", (status, path) -> results.add(status + " " + path));
        assertEquals("true " + source.getPath(), results.get(2));
        assertEquals("gif bytes", Files.readString(source.toPath()));
    }

    @Test
    public void imageTaskReportsAFailedLoadOnceOnTheMainThread() {
        List<String> results = new ArrayList<>();
        // The callback records whether it ran on the main thread.
        new GetImageCacheAsyncTask(app, (status, path) -> results.add(status + " " + Looper.getMainLooper().isCurrentThread()))
                .execute(new File(app.getCacheDir(), "none.png").getPath());
        assertTrue(KeyboardHost.waitUntil(() -> !results.isEmpty()));
        // The extra 300 ms would let a second callback show up, so the single entry proves it is
        // reported once.
        KeyboardHost.idle(300);
        assertEquals(List.of("false true"), results);
    }

    @Test
    public void customToastShowsTheMessageInItsLayout() {
        CustomToast.showCustomToast(app, "已复制");
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("已复制", text.getText().toString());
    }

    @Test
    public void imageBytesAreReencodedOnlyOver80000Bytes() throws Exception {
        // One seed gives the same random bytes in every run. The first 80000 of them are used for
        // the case at the limit.
        byte[] bytes = new byte[80001];
        new Random(1).nextBytes(bytes);
        File image = new File(app.getCacheDir(), "image");
        Files.write(image.toPath(), java.util.Arrays.copyOf(bytes, 80000));
        // At exactly 80000 bytes the file comes back unchanged.
        assertArrayEquals(java.util.Arrays.copyOf(bytes, 80000), Constants.imageToByteArray(image));
        Files.write(image.toPath(), bytes);
        // One byte more, at 80001, makes the bytes get re-encoded, and the test expects a result
        // under 80000 bytes.
        byte[] reencoded = Constants.imageToByteArray(image);
        assertFalse(java.util.Arrays.equals(bytes, reencoded));
        assertTrue(reencoded.length < 80000);
    }

    @Test
    public void md5CacheFilesAndUnitsWork() {
        // These are the standard MD5 test vectors, so the output is 32 lowercase hex digits with
        // leading zeros kept.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Constants.getMD5String("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Constants.getMD5String(""));

        Constants.writeCache(app, "emoji", "{\"a\":1}");
        // A string written to the cache under a key is read back under the same key. A key that
        // was never written gives null.
        assertEquals("{\"a\":1}", Constants.readCache(app, "emoji", String.class));
        assertNull(Constants.readCache(app, "absent", String.class));
        // A list written and then read as a Map gives null rather than an exception.
        Constants.writeCache(app, "broken", List.of(1));
        assertNull(Constants.readCache(app, "broken", Map.class));

        // At density 2, 10.5 dp gives 21 px, and 67 px gives 33.5 dp, which comes back as 33, so
        // the fraction is dropped.
        assertEquals(21, Constants.convertDpToPixel(10.5f, app));
        assertEquals(33, Constants.convertPxToDp(67, app));
    }

    @Test
    public void displayValueGivesTypeForUsableStylesAndLockForPaidOnesOfNonVips() {
        Style free = new Style();
        free.setType(2);
        Style paid = new Style();
        paid.setType(1);
        paid.setIsFree(2);
        Style unknown = new Style();
        unknown.setType(7);
        Map<String, Object> data = new HashMap<>();
        // Numbers are given as doubles, as a JSON-decoded map holds them.
        data.put("is_vip", 0.0);
        data.put("intimacy_id", 7.0);
        UserModel user = UserUtil.mapToUser(data);
        assertFalse(UserUtil.isVip(user));
        // A non-VIP gets the style's type for a usable style (2 here), 3 for a style that is not
        // free (isFree 2), and 0 for a type it does not know (7).
        assertEquals(2, UserUtil.getDisplayValue(user, free));
        assertEquals(3, UserUtil.getDisplayValue(user, paid));
        assertEquals(0, UserUtil.getDisplayValue(user, unknown));

        data.put("is_vip", 1.0);
        UserModel vip = UserUtil.mapToUser(data);
        assertTrue(UserUtil.isVip(vip));
        // For a VIP the paid style shows its type, 1.
        assertEquals(1, UserUtil.getDisplayValue(vip, paid));
        // Only is_vip equal to 1 counts as VIP. A value of 2 does not.
        data.put("is_vip", 2.0);
        assertFalse(UserUtil.isVip(UserUtil.mapToUser(data)));
    }
}
