package com.calneza.washcar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=Start): the host's part only. It starts the app
 * from the manifest's launcher with the backend stand-in on the APP_SERVICE_URL setting, opens
 * each screen the app starts until it rests, then prints that screen's texts and saves it as
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {
	@Test
	public void start() throws Exception {
		Activity screen = launch();
		while (true) {
			long end = System.currentTimeMillis() + 3000;
			while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end)
				host();
			if (shadowOf(app).peekNextStartedActivity() == null)
				break;
			screen = open(shadowOf(app).getNextStartedActivity());
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + screen.getClass().getName());
		for (String text : texts(screen))
			System.out.println("  " + text);
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
