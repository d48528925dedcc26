package com.velvevio.gpsparcela;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as a phone would and writes the window to target/screens/menu.png
 * (run with: mvn -B test -Dtest=AppStart). The web server setting may be given with
 * -Dweb=http://127.0.0.1:PORT (a running stubs/hosts/stubs/LocalWebServer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.newProcess(System.getProperty("web"));
        Phone phone = Phone.start();
        Phone.fix(45.815011, 15.981919, 4.5f, 0.8f);
        phone.waitFor("the position line", () -> phone.text(R.id.TextBlockData).startsWith("("));
        View root = phone.activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 960);
        Bitmap bitmap = Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/menu.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu page: " + file.getAbsolutePath());
    }
}
