/*
 * Drives QuizScreen with Robolectric on deck 2, seeded by start, through synthesized touches,
 * check-button clicks and direct menu selections on the top card of the card list. A check shows a
 * toast, a tap turns the card and a swipe moves to the next one. Past the last card, the score
 * list shows the result, the missed cards and the graphs. Helpers advance the main looper's clock
 * with idleFor so turns and swipes finish before assertions, and private fields of the graph and
 * progress views are read by reflection through field.
 */
package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.graphics.Rect;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LinePoint;
import com.echo.holographlibrary.PieSlice;

@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void answersSayCorrectOrWrongAndEndCardScores() {
		QuizScreen quiz = start("Rome", "Paris ");
		// The first wrong answer asks to try again and sets an animation on the answer box; the
		// second says wrong.
		check(quiz, "Milan");
		assertEquals("Try again", ShadowToast.getTextOfLatestToast());
		assertNotNull(answerBox(quiz).getAnimation());
		check(quiz, "Turin");
		assertEquals("wrong", ShadowToast.getTextOfLatestToast());
		// A check after two wrong answers turns the card to its back.
		click(quiz, R.id.checkanswerbtn);
		assertEquals("Rome", cardText(quiz));
		// Dragging from x 300 to 40 throws the top card away and brings card 2.
		swipe(quiz, 300, 40);
		assertEquals("Paris?", cardText(quiz));
		// The back is "Paris " with a trailing space, yet "PARIS" counts as correct, so case and
		// that space are ignored; the answer box then hides.
		check(quiz, "PARIS");
		assertEquals("Correct", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, answerBox(quiz).getVisibility());
		tap(quiz);
		// Tapping shows the back exactly as stored, trailing space included.
		assertEquals("Paris ", cardText(quiz));
		// A drag the other way, 20 to 280, also moves on; past card 2 the score card shows 1 of 2
		// with card 1 missed.
		swipe(quiz, 20, 280);
		assertEquals("1/2", text(quiz, R.id.scoretv));
		assertEquals("Missed cards:  #[1]", text(quiz, R.id.missedcards));
		// One right answer of two is stored as the graph point 5.
		assertEquals("5", QuizScreen.tinyDBgetString("deck2quizgraphpoints", ctx));
		// a click on the score card's row turns nothing over
		scores(quiz).performItemClick(scores(quiz).getChildAt(0), 0, 0);
		assertEquals("1/2", text(quiz, R.id.scoretv));
	}

	// after Shuffle, Restart shows the first card with its own picture
	@Test
	public void restartAfterShuffleKeepsPicturesWithTheirCards() {
		// Shuffles again until Rome is not on top, so the test always runs on a changed order.
		QuizScreen quiz = start("Rome", "Paris", "Oslo");
		do {
			menu(quiz, R.id.shuffleCards);
		} while (cardText(quiz).equals("Rome?"));
		for (int i = 0; i < 3; i++) {
			swipe(quiz, 300, 40);
		}
		scores(quiz).getChildAt(0).findViewById(R.id.restartdeck).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Rome?", cardText(quiz));
		// Only card 1 has a picture path, so a visible show button on Rome means its picture came
		// back with it.
		assertEquals(View.VISIBLE, topCard(quiz).findViewById(R.id.show_image_btn).getVisibility());
	}

	// with NFC the quiz screen beams its deck
	@Test
	public void nfcDeviceBeamsTheQuizDeck() {
		// Turned on before start so the activity finds NFC when it is created.
		shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		QuizScreen quiz = start("Rome", "Paris");
		// Asks the registered push callback for its message; the first record's payload holds the
		// faces, then the backs, then the deck title, each list joined by the same separator as
		// the stored lists.
		NdefMessage msg = shadowOf(NfcAdapter.getDefaultAdapter(quiz)).getNdefPushMessageCallback().createNdefMessage(null);
		assertEquals("Rome?‚‗‚Paris?<--+-->Rome‚‗‚Paris<--+-->Capitals", new String(msg.getRecords()[0].getPayload()));
	}

	@Test
	public void swipeOnUnansweredCardCountsItMissed() {
		// Each swipe without an answer counts that card as missed; the card number label reads 2
		// after the first.
		QuizScreen quiz = start("Rome", "Paris");
		swipe(quiz, 300, 40);
		assertEquals("2", text(topCard(quiz), R.id.activity_googlecards_card_textview));
		assertEquals("Paris?", cardText(quiz));
		swipe(quiz, 300, 40);
		assertEquals("0/2", text(quiz, R.id.scoretv));
		assertEquals("Missed cards:  #[1, 2]", text(quiz, R.id.missedcards));
	}

	@Test
	public void endCardDrawsPieAndLineGraph() {
		QuizScreen.tinyDBputString("deck2quizgraphpoints", "8", ctx);
		QuizScreen quiz = start("Rome", "Paris");
		// touching the statistics card draws the earlier quiz's point
		long t = SystemClock.uptimeMillis();
		quiz.findViewById(R.id.frontholder).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		check(quiz, "rome");
		swipe(quiz, 300, 40);
		swipe(quiz, 300, 40);
		assertEquals("1/2", text(quiz, R.id.scoretv));
		// One right answer of two gives two slices of value 5, each in its own color.
		List<PieSlice> slices = field(quiz.findViewById(R.id.piegraph), "slices");
		assertEquals(2, slices.size());
		assertEquals(5f, (Float) field(slices.get(0), "value"), 0);
		assertEquals(0xFF5E7813, (int) (Integer) field(slices.get(0), "color"));
		assertEquals(5f, (Float) field(slices.get(1), "value"), 0);
		assertEquals(0xFF89232B, (int) (Integer) field(slices.get(1), "color"));
		List<Line> lines = field(quiz.findViewById(R.id.graph), "lines");
		// The line holds the earlier point, y 8, then the new one at x 4, y 5; the stored string
		// appends 5 after 8.
		List<LinePoint> points = field(lines.get(0), "points");
		assertEquals(2, points.size());
		assertEquals(8f, (Float) field(points.get(0), "y"), 0);
		assertEquals(4f, (Float) field(points.get(1), "x"), 0);
		assertEquals(5f, (Float) field(points.get(1), "y"), 0);
		assertEquals("8‚‗‚5", QuizScreen.tinyDBgetString("deck2quizgraphpoints", ctx));
	}

	@Test
	public void menuItemsActOnTheQuizCard() {
		QuizScreen quiz = start("Rome", "Paris");
		TextView tv = (TextView) topCard(quiz).findViewById(R.id.activity_googlecards_card_textview2);
		// Sizes are in pixels; each font step changes them by 2.
		float size = tv.getTextSize();
		menu(quiz, R.id.IncreaseFont);
		assertEquals(size + 2, tv.getTextSize(), 0.01);
		menu(quiz, R.id.ReduceFont);
		assertEquals(size, tv.getTextSize(), 0.01);
		// Switching sides shows the back, keeps the font size and makes the face the expected
		// answer, so Rome? is now correct.
		menu(quiz, R.id.SwitchSides);
		assertEquals("Sides switched.", ShadowToast.getTextOfLatestToast());
		assertEquals("Rome", cardText(quiz));
		assertEquals(size, tv.getTextSize(), 0.01);
		check(quiz, "Rome?");
		assertEquals("Correct", ShadowToast.getTextOfLatestToast());
		menu(quiz, R.id.shuffleCards);
		assertEquals("Deck shuffled.", ShadowToast.getTextOfLatestToast());
		String shown = cardText(quiz);
		tap(quiz);
		// After Shuffle, with sides still switched, tapping shows the face, which is the back plus
		// a question mark.
		assertEquals(shown + "?", cardText(quiz));
		// The theme toggles: the first switch sets greenboard4, the roundedcornerbg card
		// background and a new progress color, and the second brings blackboarddarker back.
		menu(quiz, R.id.switchtheme);
		ListView list = (ListView) quiz.findViewById(R.id.activity_googlecards_listview);
		assertEquals(R.drawable.greenboard4, shadowOf(list.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.roundedcornerbg, shadowOf(topCard(quiz).findViewById(R.id.thelengthylayout).getBackground()).getCreatedFromResId());
		assertEquals(0xFF5E7813, (int) (Integer) field(quiz.findViewById(R.id.holoCircularProgressBar1), "progressColor"));
		menu(quiz, R.id.switchtheme);
		assertEquals(R.drawable.blackboarddarker, shadowOf(list.getBackground()).getCreatedFromResId());
		// getNextStartedActivity takes the started intents in order, so each check sees the
		// activity its own menu item started; Studynow also finishes the quiz.
		menu(quiz, R.id.EditCards);
		assertEquals(CardEditor.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		menu(quiz, R.id.Studynow);
		assertEquals(StudyScreen.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
		assertTrue(quiz.isFinishing());
	}

	// card 1 done, Shuffle, Switch sides: the top card's own back, its face taken as the answer, the rest each once
	@Test
	public void shuffleAndSwitchSidesKeepTheCardsToCome() {
		QuizScreen quiz = start("Rome", "Paris", "Oslo", "Bern", "Kyiv");
		swipe(quiz, 300, 40);
		menu(quiz, R.id.shuffleCards);
		String face = cardText(quiz);
		menu(quiz, R.id.SwitchSides);
		assertEquals(face.replace("?", ""), cardText(quiz));
		check(quiz, face);
		assertEquals("Correct", ShadowToast.getTextOfLatestToast());
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			shown.add(cardText(quiz));
			swipe(quiz, 300, 40);
		}
		// Sorted because the order is shuffled; the four are the backs of cards 2 to 5, each
		// exactly once.
		Collections.sort(shown);
		assertEquals(Arrays.asList("Bern", "Kyiv", "Oslo", "Paris"), shown);
	}

	// on the smallest normal phone the answer box and the check button are on the screen
	@Test
	public void answerBoxFitsOnPhone() {
		QuizScreen quiz = start("Rome", "Paris");
		for (int id : new int[] { R.id.answertextbox, R.id.checkanswerbtn }) {
			View v = topCard(quiz).findViewById(id);
			Rect r = new Rect();
			// getGlobalVisibleRect is true and the visible height equals the full height only when
			// the view lies wholly on the screen.
			assertTrue(v.getGlobalVisibleRect(r) && r.height() == v.getHeight());
		}
		check(quiz, "rome");
		assertEquals("Correct", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureShowsAgainOnlyOnTheFaceThatShowedIt() {
		QuizScreen quiz = start("Rome", "Paris");
		click(quiz, R.id.show_image_btn);
		View picture = topCard(quiz).findViewById(R.id.image_section);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// Tapping to the answer hides the picture; tapping back to the face shows it again because
		// it showed there before.
		check(quiz, "rome");
		tap(quiz);
		assertEquals(View.INVISIBLE, picture.getVisibility());
		tap(quiz);
		assertEquals("Rome?", cardText(quiz));
		assertEquals(View.VISIBLE, picture.getVisibility());
		swipe(quiz, 300, 40);
		// On card 2 the show button was never pressed, so returning to its face leaves the section
		// invisible.
		check(quiz, "paris");
		tap(quiz);
		tap(quiz);
		assertEquals("Paris?", cardText(quiz));
		assertEquals(View.INVISIBLE, topCard(quiz).findViewById(R.id.image_section).getVisibility());
	}

	/**
	 * Reads a private field by reflection; the unchecked cast takes the caller's type, so a wrong
	 * type fails with ClassCastException where the result is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		return (T) ReflectionHelpers.getField(o, name);
	}

	/**
	 * Calls onOptionsItemSelected directly with a RoboMenuItem of that id, so no menu needs
	 * inflating; idle then runs work it posted.
	 */
	private static void menu(QuizScreen quiz, int id) {
		quiz.onOptionsItemSelected(new RoboMenuItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a quiz of deck 2: faces "<back>?", backs as given; card 1 has a picture path (no file)
	private QuizScreen start(String... backs) {
		ArrayList<String> faces = new ArrayList<String>();
		ArrayList<String> images = new ArrayList<String>();
		for (String b : backs) {
			// Trimmed, so a back of "Paris " gives the face "Paris?" while the back keeps its
			// space.
			faces.add(b.trim() + "?");
			// Only the first card gets a path, pointing at no file; the rest get a single space,
			// the stored form of no picture.
			images.add(images.isEmpty() ? "/sdcard/none.png" : " ");
		}
		QuizScreen.tinyDBputString("deck2Title", "Capitals", ctx);
		QuizScreen.tinyDBputList("deck2face", faces, ctx);
		QuizScreen.tinyDBputList("deck2back", new ArrayList<String>(Arrays.asList(backs)), ctx);
		QuizScreen.tinyDBputList("deck2imagePathList", images, ctx);
		QuizScreen.tinyDBputint("deckid", 2, ctx);
		QuizScreen quiz = Robolectric.buildActivity(QuizScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return quiz;
	}

	private static ListView scores(QuizScreen quiz) {
		return (ListView) quiz.findViewById(R.id.activity_googlecards_listview_scores);
	}

	private static View topCard(QuizScreen quiz) {
		return ((ListView) quiz.findViewById(R.id.activity_googlecards_listview)).getChildAt(0);
	}

	private static EditText answerBox(QuizScreen quiz) {
		return (EditText) topCard(quiz).findViewById(R.id.answertextbox);
	}

	private static String cardText(QuizScreen quiz) {
		return text(topCard(quiz), R.id.activity_googlecards_card_textview2);
	}

	private static String text(QuizScreen quiz, int id) {
		return text(quiz.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void check(QuizScreen quiz, String answer) {
		answerBox(quiz).setText(answer);
		topCard(quiz).findViewById(R.id.checkanswerbtn).performClick();
	}

	// clicks a view of the top card and lets a flip run
	private static void click(QuizScreen quiz, int id) {
		topCard(quiz).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// a tap on the top card's text, left of its picture
	private static void tap(QuizScreen quiz) {
		touch(quiz, new float[] {20, 20});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	// a finger drag across the top card from x0 to x1 (starting beside the picture)
	private static void swipe(QuizScreen quiz, float x0, float x1) {
		float[] xs = new float[7];
		for (int i = 0; i < 7; i++) {
			// Seven evenly spaced x positions: 300 to 40 gives 300, 256.7, 213.3, 170, 126.7,
			// 83.3, 40.
			xs[i] = x0 + (x1 - x0) * i / 6;
		}
		touch(quiz, xs);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	// DOWN at the first x, MOVEs, UP at the last, at y 120 on the card list
	private static void touch(QuizScreen quiz, float[] xs) {
		ListView list = (ListView) quiz.findViewById(R.id.activity_googlecards_listview);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// tap's two points give a DOWN and an UP with no MOVE; a one-element array would send
			// only the DOWN, since the first index is tested first.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event shares the down time t and comes 20 ms after the last one, all at y 120.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, xs[i], 120, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
