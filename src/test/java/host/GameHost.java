package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * Plays the engine's part: starts the app and AppActivity as Android does, with the gift server
 * stand-in on loopback, then calls AppActivity's static method named on each line of standard
 * input (e.g. "launchPurchase 3"), as the game's script does. The bridge prints each script it
 * is given; this prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost extends AppTestSupport {
    @Test
    public void run() throws Exception {
        startGiftServer();
        // setup runs create, start and resume, as a launch does.
        Robolectric.buildActivity(AppActivity.class).setup();
        // One second of looper time lets the startup work posted at launch run before any input is
        // read.
        settle(Duration.ofSeconds(1));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // The line is trimmed first, so leading spaces don't produce an empty first word. A
            // blank line gives one empty word and is skipped like a "#" line.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            call(words);
            settle(Duration.ofSeconds(3));
        }
    }

    private static void call(String[] words) throws Exception {
        // Only public methods are searched. The first static one whose name and argument count
        // match is used, and the order of getMethods is unspecified, so overloads with the same
        // count are picked arbitrarily.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    boolean number = method.getParameterTypes()[i] == int.class;
                    // Only int parameters are parsed, and a bad number throws
                    // NumberFormatException. Any other type gets the raw String, which fails on
                    // invoke unless it is a String parameter.
                    args[i] = number ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(null, args);
                if (result != null) {
                    System.out.println("[returned] " + result);
                }
                return;
            }
        }
        System.out.println("[no such command] " + words[0]);
    }

    private Dialog dialog;

    /** Runs the main looper for a while, as time passes, and tells which screens opened. */
    private void settle(Duration time) throws InterruptedException {
        // Each 100 ms of looper time is paired with 20 ms of real sleep so other threads can post
        // their results. Three seconds takes 30 steps.
        for (long waited = 0; waited < time.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("[screen] " + (intent.getComponent() != null
                        ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getDataString()));
            }
            // Only a change of the latest dialog is printed, so each dialog is reported once.
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("[dialog] " + dialog.getClass().getSimpleName());
            }
        }
    }
}
