/*
 * Starts PicoIslandsActivity the way the launcher would and checks what it does on its own or when
 * asked. That covers the start-up toast, sharing a link or an image through a chooser, and handing
 * a file to the media scanner.
 */
package de.teldatix.pico.islands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicoIslandsActivityTest {
    /**
     * Uses the package's own launch intent, so launching fails unless the manifest declares this
     * activity as the launch target; setup runs it through create, start and resume.
     */
    private static PicoIslandsActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.teldatix.pico.islands");
        return Robolectric.buildActivity(PicoIslandsActivity.class, launcher).setup().get();
    }

    /**
     * Takes the next started activity, which must be a chooser wrapping an ACTION_SEND intent, and
     * returns the wrapped intent. The class-typed getParcelableExtra needs API 33 or later.
     */
    private static Intent sharedIntent(PicoIslandsActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        return intent;
    }

    @Test
    public void launcherStartsTheActivityAndShowsTheToast() {
        PicoIslandsActivity activity = launch();

        assertTrue(activity.isResumed());
        // The toast shows the app label, here "PicoIslands".
        assertEquals("PicoIslands", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLinkOffersTextWithSubject() {
        PicoIslandsActivity activity = launch();

        activity.shareLink("My island", "https://example.org/island");

        Intent intent = sharedIntent(activity);
        assertEquals("text/plain", intent.getType());
        assertEquals("My island", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.org/island", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImageOffersTheFileAsReadableContentStream() throws Exception {
        PicoIslandsActivity activity = launch();
        // Writes three bytes under internal storage. Reading them back through the content
        // resolver shows that a provider serves the shared URI from that file, rather than handing
        // out a file path.
        File image = new File(activity.getFilesDir(), "island.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3});

        activity.shareImage(image.getPath());

        Intent intent = sharedIntent(activity);
        assertEquals("image/*", intent.getType());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void addToGalleryScansTheFile() {
        // The path need not exist; the media scanner shadow only records each path it is asked to
        // scan.
        launch().addToGallery("/sdcard/island.png");

        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/island.png"));
    }
}
