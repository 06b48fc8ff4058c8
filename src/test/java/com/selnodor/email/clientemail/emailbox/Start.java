/*
 * Runs the app once as a program. main runs the Robolectric test class Run through JUnit, prints
 * any failure traces and exits with 0 or 1. Run starts the host and prints the first screen, then
 * checks every 500 ms, for up to 20 rounds, whether the top activity changed. Each new activity is
 * printed after one more second so its content can load, and the last screen is saved as a PNG.
 */
package com.selnodor.email.clientemail.emailbox;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: runs the app from its launcher under Robolectric (the host), prints
 * each screen's visible texts with their view ids and saves the last screen as a PNG
 * (target/start/screen.png, or -Dstart.png=...).
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            AppHost host = AppHost.start();
            print(host);
            // the splash shows for two seconds, then the app goes on by itself
            String shown = host.top().getClass().getName();
            // Stops early if the stack empties. Otherwise 20 rounds × 500 ms limit polling to
            // about 10 s of host time, plus 1 s for each new screen.
            for (int i = 0; i < 20 && !host.isEmpty(); i++) {
                host.waitMillis(500);
                if (!host.top().getClass().getName().equals(shown)) {
                    shown = host.top().getClass().getName();
                    host.waitMillis(1000);
                    print(host);
                }
            }
            // The start.png system property overrides the default output path.
            File png = new File(System.getProperty("start.png", "target/start/screen.png"));
            host.savePng(png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        private static void print(AppHost host) {
            System.out.println("== " + host.top().getClass().getSimpleName());
            System.out.print(host.texts());
        }
    }
}
