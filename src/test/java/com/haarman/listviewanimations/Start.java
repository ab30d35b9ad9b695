/*
 * Builds Screen1 at a fixed 360x640dp xhdpi configuration with native graphics, so the view tree
 * is really drawn. It prints the action bar title and the visible texts of the deck grid and of
 * the drawer, then renders the window's decor view into a PNG. The optional start.qualifiers
 * property is layered on top of the class-level config.
 */
package com.haarman.listviewanimations;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;

// The start: runs the app in Robolectric, its host, as Android would launch it
// (mvn -q test -Dtest=Start, and -Dstart.qualifiers=large for a tablet),
// prints what Screen1 shows and writes target/screen1.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("start.qualifiers", "");
		if (!qualifiers.isEmpty()) {
			// The leading "+" adds the qualifiers to the current ones instead of replacing the
			// whole configuration.
			RuntimeEnvironment.setQualifiers("+" + qualifiers);
		}
		Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + screen.getActionBar().getTitle());
		System.out.println("Decks: " + texts(screen.findViewById(R.id.gridView1), new StringBuilder()));
		System.out.println("Drawer: " + texts(screen.findViewById(R.id.left_drawer), new StringBuilder()));
		View root = screen.getWindow().getDecorView();
		// setup has already laid out the decor view, so its size is non-zero; createBitmap rejects
		// a width or height of 0.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The path is relative to the working directory, and the target directory must already
		// exist.
		File png = new File("target/screen1.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	// the texts of the shown TextViews under a view, in order
	private static StringBuilder texts(View v, StringBuilder out) {
		// Hidden TextViews are skipped and the walk stops at each TextView; a cell showing "Demo
		// Cards" adds "[Demo Cards] ".
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.append('[').append(((TextView) v).getText()).append("] ");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
