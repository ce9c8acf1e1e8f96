package com.elmelix.muliatrack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the stand-in server and the launcher activity under Robolectric, the
 * host here, waits for the hub to load, prints its texts and writes target/hub.png. Left out of
 * the test run; started by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHub {

    @Test
    public void start() throws Exception {
        TrackServerProcess.start();
        try {
            MainActivity hub = MainActivityTest.startLauncher();
            ListView list = hub.findViewById(R.id.listView);
            TrackServerProcess.await(() -> list.getChildCount() > 0);

            View decor = hub.getWindow().getDecorView();
            for (String text : TrackServerProcess.texts(decor)) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/hub.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/hub.png");
        } finally {
            TrackServerProcess.stop();
        }
    }
}
