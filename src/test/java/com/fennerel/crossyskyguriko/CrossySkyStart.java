/*
 * Starts the game activity and replays the calls listed in a file, printing each call with its
 * result, any exception, and every activity it started. start() reads the file and hands each
 * non-blank line to call(). call() finds a public method by simple class name, method name and
 * argument count, then invokes it statically. With no file given, the activity is only started and
 * stopped again.
 */
package com.fennerel.crossyskyguriko;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennerel.manager.IabManager;
import com.fennerel.manager.UserDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the game as Android does, then makes the calls of the game's scripts listed in the file
 * named by -Dcalls: one call a line, "Class.method" and its string arguments, separated by tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossySkyStart {

    @Test
    public void start() throws Exception {
        ActivityController<CrossySkyMainActivity> controller =
                Robolectric.buildActivity(CrossySkyMainActivity.class).setup().visible();
        System.out.println("Game started: " + controller.get().getPackageName());

        String calls = System.getProperty("calls");
        if (calls == null) {
            System.out.println("No -Dcalls=FILE given: the game is only started and stopped.");
        } else {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                // Blank lines are skipped. Words are split on tabs, so an argument may contain
                // spaces.
                if (!line.trim().isEmpty()) {
                    call(controller.get(), line.split("\t"));
                }
            }
        }

        // The activity is torn down in lifecycle order after all the calls.
        controller.pause().stop().destroy();
        System.out.println("Game stopped.");
    }

    private static void call(CrossySkyMainActivity activity, String[] words) {
        // The dot is escaped because split takes a regex. "UserDataManager.EXT_setLives" gives the
        // class and the method name.
        String[] classAndMethod = words[0].trim().split("\\.");
        // Every word after the first is one string argument: "EXT_submitScore\tmany\tbest" gives
        // two.
        Object[] args = new Object[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        StringBuilder shown = new StringBuilder(words[0].trim()).append('(');
        for (int n = 0; n < args.length; n++) {
            // Builds text such as UserDataManager.EXT_setLives("3") for the printed line.
            shown.append(n == 0 ? "\"" : ", \"").append(args[n]).append('"');
        }
        shown.append(") -> ");
        try {
            Method method = null;
            // Only these three classes are searched, and methods match by name and argument count
            // alone. If several methods match, the last one getMethods returns is used.
            for (Class<?> owner : new Class<?>[] {CrossySkyMainActivity.class, IabManager.class, UserDataManager.class}) {
                if (owner.getSimpleName().equals(classAndMethod[0])) {
                    for (Method candidate : owner.getMethods()) {
                        if (candidate.getName().equals(classAndMethod[1])
                                && candidate.getParameterCount() == args.length) {
                            method = candidate;
                        }
                    }
                }
            }
            if (method == null) {
                shown.append("no such method");
            } else {
                // The null target works only for static methods. Any failure, such as wrong
                // argument types, is caught and printed below.
                Object result = method.invoke(null, args);
                shown.append(method.getReturnType() == void.class ? "done" : "\"" + result + "\"");
            }
        } catch (Exception e) {
            // Method.invoke wraps an exception thrown by the method in InvocationTargetException,
            // so its cause is printed instead.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            shown.append("exception ").append(cause);
        }
        System.out.println(shown);
        Intent started;
        // Drains every activity the call started, so each is printed once, under the call that
        // started it.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("    started " + started.toUri(0));
        }
    }
}
