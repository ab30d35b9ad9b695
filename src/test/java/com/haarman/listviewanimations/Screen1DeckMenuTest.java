/*
 * Checks each item of the popup menu that a long press on a grid cell opens, against decks French
 * (id 1) and Spanish (id 2) and a category Lang. The data is stored before start so Screen1 reads
 * it while it is created. The grid lists decks newest first, so cell 0 is Spanish and cell 1 is
 * French.
 */
package com.haarman.listviewanimations;

import static com.haarman.listviewanimations.Screen1Test.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;

// the deck long-press menu: ids 1 Study, 2 Quiz, 3 Edit, 5 Add to.., 6 Delete, 7 Rename
@RunWith(RobolectricTestRunner.class)
public class Screen1DeckMenuTest {

	Screen1 s;

	@Before
	public void twoDecksAndACategory() {
		seed("French", "Spanish");
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Lang"), app());
		s = start();
	}

	@Test
	public void renameChangesGridAndStorage() {
		// Cell 1 is French, so Rename changes only deck1Title; deck2Title keeps "Spanish".
		longPress(grid(s), 1);
		pick(7);
		answer("Verbs");
		assertEquals("Verbs", text(grid(s).getChildAt(1)));
		assertEquals("Verbs", Screen1.tinyDBgetString("deck1Title", app()));
		assertEquals("Spanish", Screen1.tinyDBgetString("deck2Title", app()));
	}

	@Test
	public void renamePastFreeDecksShowsAccessDialog() {
		// With highestnumberever raised to 4 against the seeded maxfreedecks of 3, Rename opens
		// the access dialog instead of the name prompt, so no alert dialog exists.
		Screen1.tinyDBputint("highestnumberever", 4, app());
		longPress(grid(s), 1);
		pick(7);
		assertEquals(" Activate Full Access to enable Renaming",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.access_notice_tv)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deleteAfterConfirmRemovesDeckEverywhere() {
		Screen1.tinyDBputListInt("Langclassdecks", new ArrayList<Integer>(Arrays.asList(1, 2)), app());
		longPress(grid(s), 1);
		pick(6);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The deck is removed only on the positive button. idle lets the grid refresh run before
		// the checks.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, grid(s).getChildCount());
		assertEquals("Spanish", text(grid(s).getChildAt(0)));
		// Deleting deck 1 takes its id out of alldeck and out of Lang's list, clears its cards,
		// and leaves its title reading as "".
		assertEquals(Arrays.asList(2), Screen1.tinyDBgetListInt("alldeck", app()));
		assertEquals(Arrays.asList(2), Screen1.tinyDBgetListInt("Langclassdecks", app()));
		assertTrue(Screen1.tinyDBgetList("deck1face", app()).isEmpty());
		assertTrue(Screen1.tinyDBgetList("deck1back", app()).isEmpty());
		assertEquals("", Screen1.tinyDBgetString("deck1Title", app()));
	}

	@Test
	public void addToPutsDeckInTappedCategory() {
		longPress(grid(s), 1);
		// Add to does nothing yet; the next drawer tap names the category that receives the deck.
		pick(5);
		tap(drawer(s), 2);
		assertEquals(Arrays.asList(1), Screen1.tinyDBgetListInt("Langclassdecks", app()));
		assertEquals("French has been added to your Lang category.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addToTwiceOrToAllDecksSaysAlreadyIn() {
		longPress(grid(s), 1);
		pick(5);
		tap(drawer(s), 2);
		longPress(grid(s), 1);
		pick(5);
		tap(drawer(s), 2);
		assertEquals("French is already in your Lang category.", ShadowToast.getTextOfLatestToast());
		longPress(grid(s), 1);
		pick(5);
		// Row 1 is All Decks, which holds every deck, so a different message appears and Lang's
		// list keeps one entry, not a duplicate.
		tap(drawer(s), 1);
		assertEquals("French is already in this category.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(1), Screen1.tinyDBgetListInt("Langclassdecks", app()));
	}

	@Test
	public void studyQuizEditOpenPhoneScreensForTheDeck() {
		longPress(grid(s), 1);
		pick(1);
		// started consumes the next started intent, so each check sees the activity launched by
		// its own pick. deckid is set to the pressed deck before the launch: French 1, Spanish 2.
		assertEquals(Phone_StudyScreen.class.getName(), started(s));
		assertEquals(1, Screen1.tinyDBgetint("deckid", app()));
		longPress(grid(s), 0);
		pick(2);
		assertEquals(Phone_QuizScreen.class.getName(), started(s));
		assertEquals(2, Screen1.tinyDBgetint("deckid", app()));
		longPress(grid(s), 1);
		pick(3);
		assertEquals(Phone_CardEditor.class.getName(), started(s));
		assertEquals(1, Screen1.tinyDBgetint("deckid", app()));
	}
}
