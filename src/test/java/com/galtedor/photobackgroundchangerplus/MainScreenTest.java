/*
 * Builds the main screen and checks that every expected handler button is visible and laid out,
 * then renders the whole window to target/screens/main.png. Buttons are gathered into a sorted set
 * of labels, so the failure message lists what was actually found. NATIVE graphics mode makes the
 * drawn PNG show real pixels.
 */
package com.galtedor.photobackgroundchangerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The app's start: the main screen opens with a visible, labelled button for each of its
 * handlers. Also the README's start command: it writes the screen to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	@Test
	public void mainScreenStartsWithItsButtons() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();

		// A TreeSet removes duplicate labels and sorts them, which keeps the failure message
		// stable.
		TreeSet<String> labels = new TreeSet<String>();
		collectButtons(root, labels);
		List<String> expected = Arrays.asList("Backgrounds", "Create Collage", "Cut Photo", "More",
				"Paste Photo", "Photo Editor", "View Photos");
		// containsAll lets extra buttons exist; only the seven listed ones are required.
		assertTrue(labels.toString(), labels.containsAll(expected));

		Bitmap screen = TestSupport.draw(root);
		File out = new File("target/screens/main.png");
		// mkdirs creates target/screens on the first run, so the file stream can open.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		// The capture is sized from the laid-out decor view, so a matching width means the screen
		// was measured before drawing.
		assertEquals(root.getWidth(), screen.getWidth());
	}

	private static void collectButtons(View view, TreeSet<String> labels) {
		// Hidden buttons and buttons with zero width are skipped, so only buttons a user could see
		// count.
		if (view instanceof Button && view.isShown() && view.getWidth() > 0)
			labels.add(((Button) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), labels);
	}
}
