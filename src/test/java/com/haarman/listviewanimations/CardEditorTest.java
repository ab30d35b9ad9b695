/*
 * Drives CardEditor with Robolectric at the large screen qualifier, through its views as a user
 * would, and reads results back from the preferences through Screen1's tinyDB helpers. open seeds
 * an empty deck 2, click and type find views in the card editor first, deleteRow goes through the
 * long-press popup and pickPicture runs a gallery pick against Media. click, deleteRow and
 * pickPicture drain the main looper afterwards, so listeners and posted work finish before the
 * next assertion. Media's static fields are shared with the provider instance Robolectric creates,
 * and Phone_CardEditorTest reuses these helpers.
 */
package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import com.alroza.flashcardsLite.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class CardEditorTest {

	/**
	 * The list changes at once, but nothing reaches the preferences until Finished, which saves
	 * only the edited first card and then finishes the activity.
	 */
	@Test
	public void addEditDeleteAndFinishSavesWhatIsLeft() {
		Activity editor = open(CardEditor.class);
		addCard(editor, "Cat", "Katze");
		addCard(editor, "Dog", "Hund");
		ListView list = (ListView) editor.findViewById(R.id.activity_googlecards_listview);
		assertEquals(2, list.getChildCount());
		// edit the first card
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("Cat", text(editor, R.id.cardface_textview));
		type(editor, R.id.cardfacetextbox, "Cats");
		click(editor, R.id.cardreadyButton);
		// Ready after a row click rewrites that row instead of adding a third.
		assertEquals("Cats", text(list.getChildAt(0), R.id.activity_googlecards_card_textview2));
		// long press the second → Delete Card, applied on Finished
		deleteRow(list, 1);
		assertEquals(1, list.getChildCount());
		click(editor, R.id.Finished);
		assertEquals(Arrays.asList("Cats"), Screen1.tinyDBgetList("deck2face", editor));
		assertEquals(Arrays.asList("Katze"), Screen1.tinyDBgetList("deck2back", editor));
		assertTrue(editor.isFinishing());
	}

	/**
	 * An open card holds up Finished: the ready button gets the shake animation, the activity
	 * stays open and the saved face list stays empty.
	 */
	@Test
	public void finishedWithACardOpenShakesInsteadOfClosing() {
		Activity editor = open(CardEditor.class);
		click(editor, R.id.addcard);
		type(editor, R.id.cardfacetextbox, "Cat");
		editor.findViewById(R.id.Finished).performClick();
		Animation shake = editor.findViewById(R.id.cardreadyButton).getAnimation();
		assertTrue(shake instanceof TranslateAnimation);
		assertEquals(AnimationUtils.loadAnimation(editor, R.anim.shake).getDuration(), shake.getDuration());
		assertFalse(editor.isFinishing());
		assertTrue(Screen1.tinyDBgetList("deck2face", editor).isEmpty());
	}

	@Test
	public void galleryPictureShowsEnlargesAndDeletesWithItsFile() throws Exception {
		Activity editor = open(CardEditor.class);
		click(editor, R.id.addcard);
		type(editor, R.id.cardfacetextbox, "Sun");
		pickPicture(editor, 90);
		// the picture, turned as the gallery says, waits behind "show image"
		ImageView image = (ImageView) find(editor, R.id.activity_googlecards_card_imageview);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The PNG is 40 wide and 30 high; turned by the reported 90 degrees it becomes 30 by 40.
		assertEquals(30, shown.getWidth());
		assertEquals(40, shown.getHeight());
		assertEquals(View.GONE, find(editor, R.id.add_image_btn).getVisibility());
		View section = find(editor, R.id.image_section);
		// The show button toggles the section between VISIBLE and INVISIBLE; showing it also
		// raises the enlarge hint.
		click(editor, R.id.show_image_btn);
		assertEquals(View.VISIBLE, section.getVisibility());
		assertEquals("Click the picture to enlarge", ShadowToast.getTextOfLatestToast());
		click(editor, R.id.show_image_btn);
		assertEquals(View.INVISIBLE, section.getVisibility());
		click(editor, R.id.cardreadyButton);
		// Ready saves the picture to a file and stores its path as the card's entry in the image
		// path list.
		String path = Screen1.tinyDBgetList("deck2imagePathList", editor).get(0);
		assertTrue(new File(path).exists());
		// the card's own show button opens its picture in the list
		ListView list = (ListView) editor.findViewById(R.id.activity_googlecards_listview);
		View row = list.getChildAt(0);
		row.findViewById(R.id.show_image_btn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_section).getVisibility());
		// reopened, the saved picture enlarges, then is deleted with its file
		list.performItemClick(row, 0, 0);
		click(editor, R.id.show_image_btn);
		click(editor, R.id.image_section);
		PhotoView photo = (PhotoView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_photo);
		assertNotNull(photo.getDrawable());
		ShadowDialog.getLatestDialog().dismiss();
		// Delete removes the file at once, before ready is pressed; the saved entry then becomes a
		// single space, the stored form of a card without a picture.
		click(editor, R.id.delete_image_btn);
		assertFalse(new File(path).exists());
		click(editor, R.id.cardreadyButton);
		assertEquals(Arrays.asList(" "), Screen1.tinyDBgetList("deck2imagePathList", editor));
		assertFalse(list.getChildAt(0).findViewById(R.id.show_image_btn).isShown());
	}

	/**
	 * open sets maxfreedecks to 3, and raising highestnumberever to 4 puts the deck past it.
	 * Gallery and camera then each show the Full Access notice, nothing starts and the full-access
	 * flag stays false.
	 */
	@Test
	public void pastTheFreeDecksPicturesAskForFullAccess() {
		Activity editor = open(CardEditor.class);
		Screen1.tinyDBputint("highestnumberever", 4, editor);
		click(editor, R.id.addcard);
		click(editor, R.id.add_image_btn);
		Dialog choice = ShadowDialog.getLatestDialog();
		for (int source : new int[] {R.id.from_gallery, R.id.from_camera}) {
			choice.findViewById(source).performClick();
			Dialog access = ShadowDialog.getLatestDialog();
			assertEquals("Activate Full Access to add Pictures", ((TextView) access.findViewById(R.id.access_notice_tv)).getText().toString());
			access.dismiss();
		}
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(Screen1.tinyDBgetBoolean("fullaccessgotten", editor));
	}

	@Test
	public void deletingACardRemovesItsPictureFile() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
		png.createNewFile();
		Context c = RuntimeEnvironment.getApplication();
		// Lists are stored as one string joined by the separator tinyDBgetList splits on, so this
		// seeds two cards; only Sun has a picture, Moon's entry is a single space.
		Screen1.tinyDBputString("deck2face", "Sun\u201a\u2017\u201aMoon", c);
		Screen1.tinyDBputString("deck2back", "Sonne\u201a\u2017\u201aMond", c);
		Screen1.tinyDBputString("deck2imagePathList", png.getPath() + "\u201a\u2017\u201a ", c);
		Activity editor = open(CardEditor.class);
		deleteRow((ListView) editor.findViewById(R.id.activity_googlecards_listview), 0);
		// Deleting a row keeps the file; it is removed only when Finished saves the deck.
		assertTrue(png.exists());
		click(editor, R.id.Finished);
		assertFalse(png.exists());
		assertEquals(Arrays.asList("Moon"), Screen1.tinyDBgetList("deck2face", editor));
		assertEquals(Arrays.asList(" "), Screen1.tinyDBgetList("deck2imagePathList", editor));
	}

	// the gallery: a 40x30 PNG on disk, served by a media-store stand-in with its orientation, picked from the dialog
	static void pickPicture(Activity editor, int orientation) throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		writePng(new FileOutputStream(png));
		// Set before the provider is registered and before the pick, because query and openFile
		// read them.
		Media.file = png;
		Media.orientation = orientation;
		Robolectric.setupContentProvider(Media.class, "media");
		click(editor, R.id.add_image_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.from_gallery).performClick();
		// The gallery choice must start ACTION_PICK for a result; the reply's data is a URI under
		// that authority, which the editor then resolves through Media.
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idle();
	}

	static void writePng(OutputStream out) throws Exception {
		// try-with-resources closes the stream, so the file is complete before anything reads it.
		try (OutputStream o = out) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	// stands in for the media store: the picked image's columns and its bytes; a scanned file becomes that image
	public static class Media extends ContentProvider {
		/**
		 * Static so the test and the instance Robolectric creates share them; call replaces file
		 * with the path it is given.
		 */
		static File file;
		static int orientation;

		/**
		 * Returns one row whatever the URI: the orientation column gets the set degrees and every
		 * other requested column the file's path, so a projection of two columns, the second
		 * ORIENTATION, yields the path and 90.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = MediaStore.Images.ImageColumns.ORIENTATION.equals(projection[i]) ? orientation : file.getPath();
			}
			c.addRow(row);
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the current file in the mode parsed from the given string, such as "r" or "w".
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Whatever path arrives as arg becomes the current file, so the camera test can later
		 * check that it was deleted; the answer carries a media URI in EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle in) {
			file = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return "image/png"; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	// an empty deck 2 within the free decks, opened in the editor
	static Activity open(Class<? extends Activity> editor) {
		Context c = RuntimeEnvironment.getApplication();
		Screen1.tinyDBputString("deck2Title", "Words", c);
		// Deck 2 of at most 3 free decks, so pictures are allowed; deckid 2 makes the editor use
		// the deck2 keys.
		Screen1.tinyDBputint("highestnumberever", 2, c);
		Screen1.tinyDBputint("maxfreedecks", 3, c);
		Screen1.tinyDBputint("deckid", 2, c);
		// setup runs the activity through create, start and resume until it is visible; the idle
		// then runs work it posted.
		Activity a = Robolectric.buildActivity(editor).setup().get();
		idle();
		return a;
	}

	/**
	 * This editor takes both boxes without turning the card; Phone_CardEditorTest's addCard turns
	 * it first.
	 */
	static void addCard(Activity editor, String face, String back) {
		click(editor, R.id.addcard);
		type(editor, R.id.cardfacetextbox, face);
		type(editor, R.id.cardbacktextbox, back);
		click(editor, R.id.cardreadyButton);
	}

	static void deleteRow(ListView list, int pos) {
		// Calls the long-click listener directly instead of synthesizing a press, then picks the
		// popup item with id 1, the Delete Card entry.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, pos);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
		idle();
	}

	// a view of the card editor below the list (the list's cards reuse some ids), else of the screen
	static View find(Activity a, int id) {
		View v = a.findViewById(R.id.cardfactory).findViewById(id);
		return v != null ? v : a.findViewById(id);
	}

	static void click(Activity a, int id) {
		find(a, id).performClick();
		idle();
	}

	static void type(Activity a, int id, String s) {
		((EditText) find(a, id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) find(a, id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs only the tasks due now on the paused main looper; delayed ones wait, which is why
		// other tests use idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
