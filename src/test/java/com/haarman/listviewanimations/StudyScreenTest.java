/*
 * Tests StudyScreen's pile of cards: flipping, swiping to master or requeue, the progress ring,
 * the score card and its graph points, the options menu, the first-study demo of deck 1 and NFC
 * beaming. open stores an n-card deck with texts faceI and backI under a deck id and builds the
 * screen with no intent, since the screen reads deckid. swipe sends real touch events across the
 * top row, so the list's own gesture handling decides what happens. The ring colour, the graph
 * lines and the graph points are read from private fields by reflection. idle advances the main
 * looper by whole seconds so animations and delayed toasts finish.
 */
package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LinePoint;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

@RunWith(RobolectricTestRunner.class)
public class StudyScreenTest {

	/**
	 * One application context serves every helper that reads or writes the store.
	 */
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void tapShowsAnswerThenQuestion() {
		StudyScreen s = open(2, 3);
		tap(cards(s));
		assertEquals("back0", cardText(s));
		tap(cards(s));
		assertEquals("face0", cardText(s));
	}

	@Test
	public void swipeRightRequeuesSwipeLeftMastersThenScoreCard() {
		StudyScreen s = open(2, 3);
		// A right swipe (x 50 to 250) puts face0 back on the pile: the count stays 3 and the ring
		// stays at 0.
		swipe(cards(s), 50, 250);
		assertEquals("face1", cardText(s));
		assertEquals(3, cards(s).getAdapter().getCount());
		assertEquals(0f, ring(s).getProgress(), 0.001f);
		// A left swipe masters the card: one of three gives a ring of 1/3, and the pile shrinks to
		// 2.
		swipe(cards(s), 250, 50);
		assertEquals(1 / 3f, ring(s).getProgress(), 0.001f);
		assertEquals(2, cards(s).getAdapter().getCount());
		swipe(cards(s), 250, 50);
		// the card swiped right comes back last
		assertEquals("face0", cardText(s));
		swipe(cards(s), 250, 50);
		assertEquals(View.GONE, cards(s).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.activity_googlecards_listview_scores).getVisibility());
		// one of three cards went round again: 2/3 of 10
		assertEquals("6", prefs("deck2graphpoints"));
	}

	@Test
	public void statisticsCardShowsRingAndStoredPoints() {
		// ten earlier points: the store keeps the last eight and the new one
		StudyScreen.tinyDBputString("deck2graphpoints", "1‚‗‚2‚‗‚3‚‗‚4‚‗‚5‚‗‚6‚‗‚7‚‗‚8‚‗‚9‚‗‚1", app);
		StudyScreen s = open(2, 2);
		ListView stats = (ListView) s.findViewById(R.id.example_lv_list);
		tap(stats);
		assertEquals("Mastery", ((TextView) stats.getChildAt(0).findViewById(R.id.percentrangetv)).getText().toString());
		// The graph shows all ten stored points before the study round.
		assertEquals(10, points(s).size());
		swipe(cards(s), 250, 50);
		swipe(cards(s), 250, 50);
		assertEquals(1f, ring(s).getProgress(), 0.001f);
		List<LinePoint> points = points(s);
		assertEquals(11, points.size());
		// Both cards were mastered on their first swipe, so the new point is the full score of 10,
		// stored at the end while the two oldest are dropped.
		assertEquals(10f, (Float) ReflectionHelpers.getField(points.get(10), "y"), 0.001f);
		assertEquals("3‚‗‚4‚‗‚5‚‗‚6‚‗‚7‚‗‚8‚‗‚9‚‗‚1‚‗‚10", prefs("deck2graphpoints"));
	}

	@Test
	public void switchSidesShowsBackAndKeepsTextSize() {
		StudyScreen s = open(2, 3);
		float size = text(s).getTextSize();
		// Calls the handler directly with a RoboMenuItem, so no menu needs to be inflated or
		// shown.
		s.onOptionsItemSelected(new RoboMenuItem(R.id.SwitchSides));
		assertEquals("back0", cardText(s));
		assertEquals(size, text(s).getTextSize(), 0.001f);
		assertEquals("Sides switched.", ShadowToast.getTextOfLatestToast());
		tap(cards(s));
		assertEquals("face0", cardText(s));
	}

	// a card done, one put back on the pile, Shuffle, then Switch sides: the cards to come, each once, then the score card
	@Test
	public void shuffleAndSwitchSidesKeepTheCardsToCome() {
		StudyScreen s = open(2, 4);
		// face0 is mastered and face1 goes to the back, so face1, face2 and face3 remain. Sorting
		// the shown texts makes the check independent of the shuffle order.
		swipe(cards(s), 250, 50);
		swipe(cards(s), 50, 250);
		s.onOptionsItemSelected(new RoboMenuItem(R.id.shuffleCards));
		String face = cardText(s);
		s.onOptionsItemSelected(new RoboMenuItem(R.id.SwitchSides));
		assertEquals(face.replace("face", "back"), cardText(s));
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			shown.add(cardText(s));
			swipe(cards(s), 250, 50);
		}
		Collections.sort(shown);
		assertEquals(Arrays.asList("back1", "back2", "back3"), shown);
		assertEquals(View.VISIBLE, s.findViewById(R.id.activity_googlecards_listview_scores).getVisibility());
	}

	@Test
	public void menuShufflesInPairsAndResizesText() {
		StudyScreen s = open(2, 6);
		// After Shuffle, a tap shows the back of the card now on top, so faces and backs move
		// together.
		s.onOptionsItemSelected(new RoboMenuItem(R.id.shuffleCards));
		String face = cardText(s);
		tap(cards(s));
		assertEquals(face.replace("face", "back"), cardText(s));
		// Converts the pixel size back to sp by dividing by scaledDensity, so +2 and -2 can be
		// compared directly.
		float sp = sp(s);
		s.onOptionsItemSelected(new RoboMenuItem(R.id.IncreaseFont));
		assertEquals(sp + 2, sp(s), 0.01f);
		s.onOptionsItemSelected(new RoboMenuItem(R.id.ReduceFont));
		assertEquals(sp, sp(s), 0.01f);
		// smaller stops once under 12sp
		for (int i = 0; i < 20; i++) {
			s.onOptionsItemSelected(new RoboMenuItem(R.id.ReduceFont));
		}
		assertEquals(10f, sp(s), 0.01f);
	}

	@Test
	public void menuSwitchesThemeAndOpensQuizAndEditor() {
		StudyScreen s = open(2, 3);
		s.onOptionsItemSelected(new RoboMenuItem(R.id.switchtheme));
		// Each switchtheme call toggles the card and score backgrounds and the ring colour; a
		// second call restores the first set.
		assertEquals(R.drawable.greenboard4, shadowOf(cards(s).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.greenboard4, shadowOf(s.findViewById(R.id.activity_googlecards_listview_scores).getBackground()).getCreatedFromResId());
		assertEquals(Color.parseColor("#5e7813"), (int) (Integer) ReflectionHelpers.getField(ring(s), "progressColor"));
		s.onOptionsItemSelected(new RoboMenuItem(R.id.switchtheme));
		assertEquals(R.drawable.blackboarddarker, shadowOf(cards(s).getBackground()).getCreatedFromResId());
		assertEquals(Color.parseColor("#965c2e"), (int) (Integer) ReflectionHelpers.getField(ring(s), "progressColor"));
		s.onOptionsItemSelected(new RoboMenuItem(R.id.Quiznow));
		assertEquals(QuizScreen.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.onOptionsItemSelected(new RoboMenuItem(R.id.EditCards));
		assertEquals(CardEditor.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStudyOfDeckOnePlaysDemoOnce() {
		// Deck 1 studied for the first time plays the demo; 4 s lets its timed toast and hand
		// picture appear.
		StudyScreen s = open(1, 3);
		idle(4);
		assertTrue(ShadowToast.showedToast("Click the card to flip"));
		// the hands' pictures stay opaque
		assertEquals(255, ((ImageView) s.findViewById(R.id.hand)).getImageAlpha());
		tap(cards(s));
		idle(3);
		assertEquals("Swipe card to the left \u21E0", ShadowToast.getTextOfLatestToast());
		assertEquals(255, ((ImageView) s.findViewById(R.id.hand2)).getImageAlpha());
		int shown = ShadowToast.shownToastCount();
		// Reopening deck 1 adds no toast, so the demo plays only once.
		open(1, 3);
		idle(4);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void scoreCardRestartsDeckAndOpensQuiz() {
		StudyScreen s = open(2, 2);
		swipe(cards(s), 250, 50);
		swipe(cards(s), 250, 50);
		ListView scores = (ListView) s.findViewById(R.id.activity_googlecards_listview_scores);
		// a click on the score card's row turns nothing over
		scores.performItemClick(scores.getChildAt(0), 0, 0);
		// Restart refills the pile from the stored deck, hides the score card and resets the ring
		// to 0.
		scores.getChildAt(0).findViewById(R.id.restartdeck).performClick();
		idle(2);
		assertEquals(View.VISIBLE, cards(s).getVisibility());
		assertEquals(View.GONE, scores.getVisibility());
		assertEquals("face0", cardText(s));
		assertEquals(0f, ring(s).getProgress(), 0.001f);
		// a second round ends and stores a second point
		swipe(cards(s), 250, 50);
		swipe(cards(s), 250, 50);
		// Two rounds with nothing requeued each score 10, and the second point is appended after
		// the first.
		assertEquals("10‚‗‚10", prefs("deck2graphpoints"));
		scores.getChildAt(0).findViewById(R.id.TakeQuizButton).performClick();
		assertEquals(QuizScreen.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// Take Quiz opens the quiz and finishes the study screen.
		assertTrue(s.isFinishing());
	}

	// after Shuffle, Restart shows the first card with its own picture
	@Test
	public void restartAfterShuffleKeepsPicturesWithTheirCards() {
		// Only card 0 gets a picture path; the loop shuffles until card 0 is off the top, so
		// Restart has to bring back the original order.
		firstPicture = "/sdcard/none.png";
		StudyScreen s = open(2, 3);
		do {
			s.onOptionsItemSelected(new RoboMenuItem(R.id.shuffleCards));
		} while (cardText(s).equals("face0"));
		for (int i = 0; i < 3; i++) {
			swipe(cards(s), 250, 50);
		}
		((ListView) s.findViewById(R.id.activity_googlecards_listview_scores)).getChildAt(0).findViewById(R.id.restartdeck).performClick();
		idle(2);
		assertEquals("face0", cardText(s));
		assertEquals(View.VISIBLE, cards(s).getChildAt(0).findViewById(R.id.show_image_btn).getVisibility());
	}

	// with NFC the study screen beams its deck
	@Test
	public void nfcDeviceBeamsTheStudiedDeck() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		StudyScreen s = open(2, 2);
		NdefMessage msg = shadowOf(NfcAdapter.getDefaultAdapter(s)).getNdefPushMessageCallback().createNdefMessage(null);
		// The payload is the faces, the backs and the title joined by "<--+-->", with the cards of
		// each list joined by the same separator the graph points use.
		assertEquals("face0‚‗‚face1<--+-->back0‚‗‚back1<--+-->Words", new String(msg.getRecords()[0].getPayload()));
	}

	// the picture path of card 0
	String firstPicture = " ";

	// stores deck <deck> with cards faceI/backI and opens it
	StudyScreen open(int deck, int n) {
		ArrayList<String> face = new ArrayList<String>(), back = new ArrayList<String>(), img = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			face.add("face" + i);
			back.add("back" + i);
			img.add(i == 0 ? firstPicture : " ");
		}
		StudyScreen.tinyDBputString("deck" + deck + "Title", "Words", app);
		StudyScreen.tinyDBputList("deck" + deck + "face", face, app);
		StudyScreen.tinyDBputList("deck" + deck + "back", back, app);
		StudyScreen.tinyDBputList("deck" + deck + "imagePathList", img, app);
		// StudyScreen gets no intent and loads whichever deck deckid names.
		StudyScreen.tinyDBputint("deckid", deck, app);
		StudyScreen s = Robolectric.buildActivity(StudyScreen.class).setup().get();
		// One second is enough for the first layout and any animation the screen starts.
		idle(1);
		return s;
	}

	void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	String prefs(String key) {
		return StudyScreen.tinyDBgetString(key, app);
	}

	ListView cards(StudyScreen s) {
		return (ListView) s.findViewById(R.id.activity_googlecards_listview);
	}

	TextView text(StudyScreen s) {
		return (TextView) cards(s).getChildAt(0).findViewById(R.id.activity_googlecards_card_textview2);
	}

	String cardText(StudyScreen s) {
		return text(s).getText().toString();
	}

	float sp(StudyScreen s) {
		return text(s).getTextSize() / app.getResources().getDisplayMetrics().scaledDensity;
	}

	HoloCircularProgressBar ring(StudyScreen s) {
		return (HoloCircularProgressBar) s.findViewById(R.id.holoCircularProgressBar1);
	}

	@SuppressWarnings("unchecked")
	List<LinePoint> points(StudyScreen s) {
		// The graph's first line carries the study points, reached through the private fields
		// "lines" and "points".
		List<Line> lines = ReflectionHelpers.getField(s.findViewById(R.id.graph), "lines");
		return ReflectionHelpers.getField(lines.get(0), "points");
	}

	// a finger on the top row moving from x0 to x1 (a tap when they are equal)
	void swipe(ListView list, float x0, float x1) {
		// The vertical middle of the top row, which must already be laid out, or its height is 0.
		float y = list.getChildAt(0).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves 10 ms apart, evenly spaced: 50 to 250 passes through 90, 130, 170, 210
			// and 250, then the finger lifts at 60 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
		// Two seconds lets the dismiss or flip animation finish before the next check.
		idle(2);
	}

	void tap(ListView list) {
		// A finger that does not move is taken as a click, which flips the top card.
		swipe(list, 150, 150);
	}
}
