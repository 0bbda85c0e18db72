package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test side of the stand-in: starts it once per JVM with the test's seed, and waits on the app's work. */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /** Gives the stand-in this seed JSON (and clears its kept state). */
    public static StandInServer seed(String json) throws IOException {
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        if (server == null) {
            server = StandInServer.start(file);
        } else {
            server.load(file);
        }
        return server;
    }

    /** Runs the main looper, its clock and the background network work until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Drops what a test left in the app's event bus. */
    public static void reset() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
