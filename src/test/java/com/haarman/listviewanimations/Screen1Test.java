package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;

@RunWith(RobolectricTestRunner.class)
public class Screen1Test {

	@Test
	public void firstRunShowsDemoDeckAndDrawer() {
		Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		assertEquals("Demo Cards", text(grid.getChildAt(0)));
		ListView drawer = (ListView) screen.findViewById(R.id.left_drawer);
		assertEquals(2, drawer.getChildCount());
		assertEquals("+New Collection", text(drawer.getChildAt(0)));
		assertEquals(" All Decks", text(drawer.getChildAt(1)));
		assertEquals(3, Screen1.tinyDBgetList("deck1face", RuntimeEnvironment.getApplication()).size());
		assertEquals(3, Screen1.tinyDBgetList("deck1back", RuntimeEnvironment.getApplication()).size());
	}

	// the text of a grid cell or drawer row
	static String text(View row) {
		return ((TextView) row.findViewById(R.id.activity_googlecards_card_textview)).getText().toString();
	}
}
