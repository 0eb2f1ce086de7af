/*
 * Runs as a plain program as well as a test: main hands show to JUnit, which prepares MainActivity
 * through AppTest. show then prints the screen's text before drawing the screen to a file.
 */
package com.norvevo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app, MainActivity under Robolectric with the video service's stand-in running, waits
 * for the first results, prints what the screen shows and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit status is 0 only if show passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws IOException {
        System.out.println("Title:    " + title());
        System.out.println("Subtitle: " + subtitle());
        for (String row : rows()) System.out.println("Row:      " + row);
        View screen = activity.getWindow().getDecorView();
        // At the configured xhdpi density of two pixels per dp, a 360 by 640 dp screen gives a 720
        // by 1280 pixel bitmap, and NATIVE graphics mode draws real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must exist; PNG is lossless
        // and ignores the quality of 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   target/screen.png");
    }
}
