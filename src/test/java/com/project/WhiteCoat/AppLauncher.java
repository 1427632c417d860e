/*
 * Runs the app once to look at its screen rather than to check anything. It starts the app and
 * steps until the screen stops changing. It then taps each text named in the app.tap property in
 * turn, waiting for the text and settling after each tap. Last, it prints the top activity's name
 * and its texts and draws that activity's window into a PNG. The qualifiers give a phone-sized
 * screen, and native graphics mode lets the drawing produce real pixels.
 */
package com.project.WhiteCoat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a tap on its icon does, against the stand-in server (started first, in this
 * JVM): runs the manifest's launcher activity and the activities it opens until the screen
 * settles, prints the texts on screen and saves a picture of it to target/screenshots/app.png.
 * -Dapp.tap="Log in" (texts separated by "|") taps those texts in turn, as a user would.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi", instrumentedPackages = StandInServerRule.SANDBOX)
public class AppLauncher {

    @BeforeClass
    public static void server() {
        // The server starts once for the class, before the app's first request, and its address is
        // printed.
        System.out.println("stand-in server: " + StandInServerRule.start());
    }

    @Test
    public void launch() throws IOException {
        AppDriver app = AppDriver.launch();
        settle(app);
        String taps = System.getProperty("app.tap", "");
        // An empty property means no taps. split takes a regex, so the bar is escaped.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            app.waitForText(tap);
            app.clickText(tap);
            settle(app);
        }
        System.out.println("screen: " + app.current().getClass().getSimpleName());
        for (String text : app.texts()) {
            System.out.println("  " + text);
        }
        View root = app.current().getWindow().getDecorView();
        // Sized to the laid-out decor view; ARGB_8888 keeps full colour for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/app.png");
        // Creates target/screenshots when missing; it does nothing when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Runs the app until what it shows has not changed for a while. */
    private static void settle(AppDriver app) {
        String last = "";
        int still = 0;
        // Stops once the top activity and its texts stay unchanged for 40 steps in a row, or after
        // 400 steps (20 s of app time at 50 ms each) if they keep changing.
        for (int i = 0; i < 400 && still < 40; i++) {
            app.step();
            // The activity's class name and its list of texts together are what is compared from
            // one step to the next.
            String now = app.current().getClass().getName() + app.texts();
            still = now.equals(last) ? still + 1 : 0;
            last = now;
        }
    }
}
