/*
 * Launches MainActivity in native graphics mode, draws its laid-out window into an ARGB bitmap of
 * the same size and writes it as a PNG.
 */
package com.solterex.workcyclelite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, as the launcher would, and writes its window to
 * target/main-activity.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends RobolectricHost {

	@Test
	public void start() throws Exception {
		View window = launch().getWindow().getDecorView();
		// Width and height are valid because setup in launch has already laid out the window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(),
				window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target directory must exist, or FileOutputStream throws FileNotFoundException.
		FileOutputStream png = new FileOutputStream("target/main-activity.png");
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
	}

}
