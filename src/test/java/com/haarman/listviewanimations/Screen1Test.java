/*
 * Tests Screen1's first run, deck creation, the Full Access flow and tapping a deck, and holds the
 * static helpers the other Screen1 test classes import. The helpers find the grid and drawer by id
 * and drive item clicks, popup menus and text prompts the way a user would, each calling idle
 * afterwards so work posted to the main looper is done before any assertion. seed writes decks
 * under the same keys Screen1 reads, so tests call it before start.
 */
package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupMenu;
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

	@Test
	public void plusCreatesDeckAndOpensPhoneEditor() {
		Screen1 s = start();
		s.findViewById(R.id.newdeckBtn).performClick();
		answer("Spanish");
		assertEquals("Spanish", text(grid(s).getChildAt(0)));
		assertEquals("Demo Cards", text(grid(s).getChildAt(1)));
		// The new deck takes the next id after demo deck 1, and deckid points the editor at it.
		assertEquals(2, Screen1.tinyDBgetint("deckid", app()));
		assertEquals("Spanish", Screen1.tinyDBgetString("deck2Title", app()));
		assertEquals(Phone_CardEditor.class.getName(), started(s));
	}

	/**
	 * The large qualifier makes the same "+" flow launch CardEditor instead of Phone_CardEditor.
	 */
	@Test
	@Config(qualifiers = "large")
	public void plusOpensTabletEditor() {
		Screen1 s = start();
		s.findViewById(R.id.newdeckBtn).performClick();
		answer("Spanish");
		assertEquals(CardEditor.class.getName(), started(s));
	}

	@Test
	public void getFullAccessOnStandInUnlocksNothing() {
		Screen1 s = start();
		shadowOf(s).clickMenuItem(R.id.get_full_Access);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView notice = (TextView) d.findViewById(R.id.access_notice_tv);
		assertEquals("Activate Full Access now? \n • Unlimited decks \n • Cards with pictures", notice.getText().toString());
		// Accepting closes the dialog but leaves fullaccessgotten false, so the rebuilt options
		// menu still offers the item.
		d.findViewById(R.id.accept_purchase).performClick();
		idle();
		assertFalse(d.isShowing());
		assertFalse(Screen1.tinyDBgetBoolean("fullaccessgotten", app()));
		s.invalidateOptionsMenu();
		idle();
		assertNotNull(shadowOf(s).getOptionsMenu().findItem(R.id.get_full_Access));
	}

	@Test
	public void plusPastFreeDecksShowsAccessDialog() {
		Screen1 s = start();
		// Stored after start, so the limit applies when "+" is pressed, not only when the screen
		// is created.
		Screen1.tinyDBputint("highestnumberever", 4, app());
		s.findViewById(R.id.newdeckBtn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Activate Full Access to add more decks",
				((TextView) d.findViewById(R.id.access_notice_tv)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void boughtItemResultLiftsTheLimit() throws Exception {
		Screen1 s = start();
		Screen1.tinyDBputint("highestnumberever", 4, app());
		// Delivers a result with request code 1001 carrying purchase data. The flag can be set
		// after this call returns, so the loop polls every 100 ms and gives up after 50 tries,
		// about 5 s.
		s.onActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"purchaseToken\":\"t\"}"));
		for (int i = 0; i < 50 && !Screen1.tinyDBgetBoolean("fullaccessgotten", app()); i++) {
			Thread.sleep(100);
		}
		assertTrue(ShadowToast.showedToast("Full Access activated!"));
		s.findViewById(R.id.newdeckBtn).performClick();
		// Once the flag is set, "+" asks for a deck title even though highestnumberever is 4.
		assertEquals("Deck Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		s.invalidateOptionsMenu();
		idle();
		assertNull(shadowOf(s).getOptionsMenu().findItem(R.id.get_full_Access));
	}

	@Test
	public void deckTapStudiesItsFirstCardOnPhone() {
		seed("French", "Spanish");
		Screen1 s = start();
		// Cell 1 is French (id 1); tapping a deck on a phone starts Phone_StudyScreen.
		tap(grid(s), 1);
		Intent study = shadowOf(s).getNextStartedActivity();
		assertEquals(Phone_StudyScreen.class.getName(), study.getComponent().getClassName());
		assertEquals(1, Screen1.tinyDBgetint("deckid", app()));
		// Building the study screen from the captured intent shows the deck's first card face,
		// "French q1".
		Activity st = Robolectric.buildActivity(Phone_StudyScreen.class, study).setup().get();
		idle();
		ListView cards = (ListView) st.findViewById(R.id.activity_googlecards_listview);
		assertEquals("French q1", ((TextView) cards.getChildAt(0)
				.findViewById(R.id.activity_googlecards_card_textview2)).getText().toString());
	}

	// the text of a grid cell or drawer row
	static String text(View row) {
		// Grid cells and drawer rows share this TextView id, so one helper reads both.
		return ((TextView) row.findViewById(R.id.activity_googlecards_card_textview)).getText().toString();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Screen1 start() {
		Screen1 s = Robolectric.buildActivity(Screen1.class).setup().get();
		idle();
		return s;
	}

	static GridView grid(Activity s) {
		return (GridView) s.findViewById(R.id.gridView1);
	}

	static ListView drawer(Activity s) {
		return (ListView) s.findViewById(R.id.left_drawer);
	}

	// the class of the next activity the screen started
	static String started(Activity s) {
		return shadowOf(s).getNextStartedActivity().getComponent().getClassName();
	}

	// types the text into the latest alert dialog and presses its OK button
	static void answer(String typed) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(alert).getView()).setText(typed);
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void tap(AbsListView list, int pos) {
		// Calls the list's OnItemClickListener with the child view, position and adapter id that a
		// real tap would give.
		list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
		idle();
	}

	static void longPress(AbsListView list, int pos) {
		// Calls the registered long-click listener directly with the arguments a real long press
		// would pass.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
		idle();
	}

	// picks an item of the popup menu the screen showed last
	static void pick(int itemId) {
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		// The item is looked up by the id the screen gave it, so pick(5) means the item with id 5,
		// not the fifth one.
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
		idle();
	}

	static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	// stores the given decks (ids 1, 2, .. in order, two cards each) as if the app had run before
	static void seed(String... titles) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 1; i <= titles.length; i++) {
			String t = titles[i - 1];
			// Ids are 1-based and follow the titles' order; tests rely on this, for example French
			// 1 and Spanish 2.
			ids.add(i);
			Screen1.tinyDBputString("deck" + i + "Title", t, app());
			Screen1.tinyDBputList("deck" + i + "face", list(t + " q1", t + " q2"), app());
			Screen1.tinyDBputList("deck" + i + "back", list(t + " a1", t + " a2"), app());
			// One image path per card keeps this list as long as the face and back lists.
			Screen1.tinyDBputList("deck" + i + "imagePathList", list(" ", " "), app());
		}
		Screen1.tinyDBputListInt("alldeck", ids, app());
		// highestnumberever equals the deck count, so the next new deck gets count + 1 (German
		// becomes 3 after two seeded decks).
		Screen1.tinyDBputint("highestnumberever", titles.length, app());
		Screen1.tinyDBputint("maxfreedecks", 3, app());
		// Marks the store as an earlier run; the seeded tests' cell counts show that Screen1 then
		// adds no demo deck.
		Screen1.tinyDBputBoolean("InitializedRun", true, app());
	}
}
