/*
 * Exercises the categories in Screen1's navigation drawer against two seeded decks: creating a
 * collection, refusing a duplicate name, filtering the grid, adding decks to a category and
 * deleting one. The tests act only through Screen1Test's helpers and check both the visible rows
 * and cells and what Screen1 stored. Drawer rows follow the stored categorylist one for one, so
 * drawer row n is categorylist entry n, with "New Category" and "All Decks" stored at 0 and 1.
 */
package com.haarman.listviewanimations;

import static com.haarman.listviewanimations.Screen1Test.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alroza.flashcardsLite.R;

// the drawer's categories: row 0 "+New Collection", row 1 " All Decks", then the categories
@RunWith(RobolectricTestRunner.class)
public class Screen1CategoriesTest {

	@Before
	public void twoDecks() {
		// Gives French deck id 1 and Spanish id 2. The grid lists the newest deck first, so cell 0
		// is Spanish and cell 1 is French.
		seed("French", "Spanish");
	}

	@Test
	public void newCollectionAddsRowRefusesTwinAndShowsEmpty() {
		Screen1 s = start();
		// Row 0 opens the name prompt that answer fills in and confirms.
		tap(drawer(s), 0);
		answer("Lang");
		assertEquals(3, drawer(s).getChildCount());
		assertEquals("Lang", text(drawer(s).getChildAt(2)));
		assertEquals(list("New Category", "All Decks", "Lang"), Screen1.tinyDBgetList("categorylist", app()));
		// A second "Lang" only raises a toast; the row count stays at 3.
		tap(drawer(s), 0);
		answer("Lang");
		assertEquals("category already exists", ShadowToast.getTextOfLatestToast());
		assertEquals(3, drawer(s).getChildCount());
		// Nothing is stored under "Langclassdecks", so selecting Lang toasts instead of showing an
		// empty grid.
		tap(drawer(s), 2);
		assertEquals("selected Category is empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addDeckThenDeleteCategory() {
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Lang", "Art"), app());
		Screen1 s = start();
		// Long-pressing a category row opens its menu, where item 1 (Add Deck) arms the next grid
		// tap to pick the deck.
		longPress(drawer(s), 2);
		pick(1);
		assertEquals("select a deck to add to Lang", ShadowToast.getTextOfLatestToast());
		tap(grid(s), 1);
		// A category's decks are stored as ids under the category name plus "classdecks"; grid
		// cell 1 is French, id 1.
		assertEquals(Arrays.asList(1), Screen1.tinyDBgetListInt("Langclassdecks", app()));
		assertEquals("French has been added to Lang collection.", ShadowToast.getTextOfLatestToast());
		longPress(drawer(s), 2);
		// Item 2 deletes Lang. Art moves up to row 2, and Lang's stored deck list is emptied along
		// with its entry.
		pick(2);
		assertEquals(3, drawer(s).getChildCount());
		assertEquals("Art", text(drawer(s).getChildAt(2)));
		assertEquals(list("New Category", "All Decks", "Art"), Screen1.tinyDBgetList("categorylist", app()));
		assertTrue(Screen1.tinyDBgetListInt("Langclassdecks", app()).isEmpty());
	}

	@Test
	public void categoryShowsItsDecksAndPlusShowsAllAgain() {
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Lang"), app());
		Screen1.tinyDBputListInt("Langclassdecks", new ArrayList<Integer>(Arrays.asList(1)), app());
		Screen1 s = start();
		tap(drawer(s), 2);
		assertEquals(1, grid(s).getChildCount());
		assertEquals("French", text(grid(s).getChildAt(0)));
		// Creating German (id 3) brings the grid back to all decks, newest first: German, Spanish,
		// French.
		s.findViewById(R.id.newdeckBtn).performClick();
		answer("German");
		assertEquals(3, grid(s).getChildCount());
		assertEquals("German", text(grid(s).getChildAt(0)));
		assertEquals("French", text(grid(s).getChildAt(2)));
	}

	@Test
	public void addDeckAfterAddToTakesTheTappedDeck() {
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Lang", "Art"), app());
		Screen1 s = start();
		longPress(grid(s), 1);
		pick(5);
		// This drawer tap completes Add to for French instead of selecting Lang. The grid
		// therefore still shows all decks, and cell 0 is Spanish, id 2.
		tap(drawer(s), 2);
		longPress(drawer(s), 3);
		pick(1);
		tap(grid(s), 0);
		assertEquals(Arrays.asList(2), Screen1.tinyDBgetListInt("Artclassdecks", app()));
		assertEquals("Spanish has been added to Art collection.", ShadowToast.getTextOfLatestToast());
	}

	// what Add Deck stores is the deck the grid shows, after "+" or "+New Collection" left the selected category behind
	@Test
	public void addDeckStoresTheDeckShownAtTheTappedCell() {
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Hobbies", "Weekend"), app());
		Screen1.tinyDBputListInt("Hobbiesclassdecks", new ArrayList<Integer>(Arrays.asList(1)), app());
		Screen1 s = start();
		// Selecting Hobbies filters the grid to French; "+" then creates German (id 3) and the
		// grid shows all three decks again.
		tap(drawer(s), 2);
		s.findViewById(R.id.newdeckBtn).performClick();
		answer("German");
		longPress(drawer(s), 3);
		pick(1);
		tap(grid(s), 0);
		assertEquals("German has been added to Weekend collection.", ShadowToast.getTextOfLatestToast());
		longPress(drawer(s), 3);
		pick(1);
		tap(grid(s), 2);
		// Ids are stored in the order they were added: German (3) from cell 0, then French (1)
		// from cell 2.
		assertEquals(Arrays.asList(3, 1), Screen1.tinyDBgetListInt("Weekendclassdecks", app()));
		tap(drawer(s), 2);
		// After Hobbies is selected again, creating Favorites (row 4) leaves the grid on Hobbies'
		// single deck, so cell 0 is French, id 1.
		tap(drawer(s), 0);
		answer("Favorites");
		longPress(drawer(s), 4);
		pick(1);
		tap(grid(s), 0);
		assertEquals(Arrays.asList(1), Screen1.tinyDBgetListInt("Favoritesclassdecks", app()));
	}
}
