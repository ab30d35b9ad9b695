/*
 * Tests sharing decks over NFC from Screen1 and importing them on the receiving side.
 * Robolectric's NFC adapter shadow keeps the push callback the screen registers; pushed asks that
 * callback for the message, and beam wraps the message in an NDEF_DISCOVERED intent the way the
 * system delivers a received message. A new Screen1 built with that intent, or a running one
 * handed it through newIntent, stores the deck under the next free id, in the same store the
 * sender uses. NFC is absent unless startWithNfc declares the feature before the screen is built.
 */
package com.haarman.listviewanimations;

import static com.haarman.listviewanimations.Screen1Test.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.provider.Settings;

import com.alroza.flashcardsLite.R;

// NFC share: the sender builds the message for the picked deck, a Screen1 given the Beam intent imports it
@RunWith(RobolectricTestRunner.class)
public class Screen1ShareTest {

	@Test
	public void shareWithoutNfcSaysSo() {
		Screen1 s = start();
		s.findViewById(R.id.shareBtn).performClick();
		// Without FEATURE_NFC declared, the share button only shows this toast.
		assertEquals("NFC is not available on this device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedDeckIsImportedFromBeamIntent() {
		seed("French", "Spanish");
		Screen1 s = startWithNfc();
		s.findViewById(R.id.shareBtn).performClick();
		assertEquals("Select a deck to share", ShadowToast.getTextOfLatestToast());
		// In share mode, tapping cell 1 (French) picks the deck to send instead of opening it for
		// study.
		tap(grid(s), 1);
		assertEquals("Tap a friends device", ShadowToast.getTextOfLatestToast());
		NdefMessage msg = pushed(s);
		// The receiver reads the same stored data as the sender, so the imported copy becomes deck
		// 3 beside French and Spanish.
		ActivityController<Screen1> c = Robolectric.buildActivity(Screen1.class, beam(msg)).setup();
		Screen1 receiver = c.get();
		idle();
		assertEquals("French has been added to your collection.", ShadowToast.getTextOfLatestToast());
		assertEquals("French", text(grid(receiver).getChildAt(0)));
		assertEquals(3, grid(receiver).getChildCount());
		assertEquals("French", Screen1.tinyDBgetString("deck3Title", app()));
		assertEquals(list("French q1", "French q2"), Screen1.tinyDBgetList("deck3face", app()));
		assertEquals(list("French a1", "French a2"), Screen1.tinyDBgetList("deck3back", app()));
		// studying it and coming back imports nothing again
		tap(grid(receiver), 0);
		c.pause().stop().restart().start().resume();
		idle();
		assertEquals(3, grid(receiver).getChildCount());
		assertEquals(3, Screen1.tinyDBgetListInt("alldeck", app()).size());
	}

	// a deck received while a category is shown joins all the decks
	@Test
	public void beamedDeckWhileCategoryShownKeepsAllDecks() {
		seed("French", "Spanish");
		Screen1.tinyDBputList("categorylist", list("New Category", "All Decks", "Lang"), app());
		Screen1.tinyDBputListInt("Langclassdecks", new ArrayList<Integer>(Arrays.asList(1)), app());
		ActivityController<Screen1> c = Robolectric.buildActivity(Screen1.class).setup();
		tap(drawer(c.get()), 2);
		// The payload is the face list, the back list and the title joined by "<--+-->", here one
		// card q/a titled German.
		NdefMessage msg = new NdefMessage(NdefRecord.createMime("application/com.alroza.flashcards", "q<--+-->a<--+-->German".getBytes()));
		// The Beam arrives at the running screen while Lang filters the grid; German still joins
		// alldeck as id 3.
		c.pause().newIntent(beam(msg)).resume();
		idle();
		assertEquals("German has been added to your collection.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(1, 2, 3), Screen1.tinyDBgetListInt("alldeck", app()));
	}

	@Test
	public void longPressShareSendsThatDeck() {
		seed("French", "Spanish");
		Screen1 s = startWithNfc();
		longPress(grid(s), 1);
		// Item 4 shares the pressed deck, French, without the deck-picking step of the share
		// button.
		pick(4);
		assertEquals("Tap a friends device", ShadowToast.getTextOfLatestToast());
		NdefMessage msg = pushed(s);
		// Calls the push-complete callback the screen registered, as the system does after a beam;
		// the toast names the sent deck.
		shadowOf(NfcAdapter.getDefaultAdapter(s)).getOnNdefPushCompleteCallback().onNdefPushComplete(null);
		idle();
		assertEquals("French sent!", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(Screen1.class, beam(msg)).setup();
		idle();
		assertEquals("French has been added to your collection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareButtonAsksForNfcThenForDecks() {
		seed("French");
		Screen1 s = startWithNfc();
		// With the adapter turned off, share sends the user to the wireless settings screen.
		shadowOf(NfcAdapter.getDefaultAdapter(s)).setEnabled(false);
		s.findViewById(R.id.shareBtn).performClick();
		assertEquals("Please activate NFC and press Back to return to the application.", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
		shadowOf(NfcAdapter.getDefaultAdapter(s)).setEnabled(true);
		longPress(grid(s), 0);
		// Deleting the only seeded deck leaves nothing to share, so the share button reports that
		// instead of asking for a pick.
		pick(6);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		s.findViewById(R.id.shareBtn).performClick();
		assertEquals("You have no decks to share", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Declares NFC hardware before the screen is built and switches the adapter on, so sharing
	 * goes ahead.
	 */
	static Screen1 startWithNfc() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		Screen1 s = start();
		shadowOf(NfcAdapter.getDefaultAdapter(s)).setEnabled(true);
		return s;
	}

	// the message the device beams when it touches another
	static NdefMessage pushed(Screen1 s) {
		// The event argument is null because the callback is called directly; this needs the
		// screen to have registered a push callback first.
		return shadowOf(NfcAdapter.getDefaultAdapter(s)).getNdefPushMessageCallback().createNdefMessage(null);
	}

	static Intent beam(NdefMessage msg) {
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { msg });
	}
}
