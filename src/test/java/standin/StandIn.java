package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test side of the stand-in: starts it once per JVM with the test's seed, and waits on the app's work. */
public final class StandIn {

    private static StandInServer server;
    private static final List<ActivityController<?>> BUILT = new ArrayList<>();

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

    /** Builds an activity with this intent (null: none) up to resumed; reset() destroys it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        BUILT.add(c);
        return c;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** The user leaves a for another screen and comes back (onPause .. onRestart, onStart, onResume). */
    public static void comeBack(Activity a) {
        for (ActivityController<?> c : BUILT) {
            if (c.get() == a) {
                c.pause().stop().restart().start().resume();
                return;
            }
        }
        throw new AssertionError("not built here: " + a);
    }

    /** Destroys the built activities that have finished, as Android would. */
    public static void closeFinished() {
        for (ActivityController<?> c : BUILT) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** Destroys the activities built here, newest first, and drops what a test left in the app's event bus. */
    public static void reset() {
        for (int i = BUILT.size() - 1; i >= 0; i--) {
            try {
                if (!BUILT.get(i).get().isDestroyed()) BUILT.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        BUILT.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
