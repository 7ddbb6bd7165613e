/*
 * Renders the opening screen into an image, then prints its title and each chapter entry, using
 * the sample database file under stubs. Native graphics mode lets draw() paint real pixels into
 * the bitmap. setup() must have laid out the decor view first, because its width and height size
 * the bitmap.
 */
package com.qualetia.phy12eng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric, as Android does: not a test, and not run by
 * `mvn test`. Run it with `mvn -q test -Dtest=Start`; it writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // A relative path, resolved against the working directory, so this must run from the
        // project root.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/database.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View window = main.getWindow().getDecorView();
        // A window of zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        System.out.println(main.getTitle());
        ListView chapters = main.findViewById(R.id.chapters);
        for (int i = 0; i < chapters.getCount(); i++) {
            System.out.println(chapters.getItemAtPosition(i));
        }
    }
}
