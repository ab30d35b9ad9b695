/*
 * Drives Phone_CardEditor with Robolectric at the default screen configuration, using
 * CardEditorTest's helpers. This editor shows one side of a card at a time: the Face/Back button
 * turns the card and swaps the face and back editors half way. For that reason this file's addCard
 * turns the card before typing the back. The tests cover editing, an empty face, the turn itself
 * and a camera photo saved through Media.
 */
package com.haarman.listviewanimations;

import static com.haarman.listviewanimations.CardEditorTest.click;
import static com.haarman.listviewanimations.CardEditorTest.deleteRow;
import static com.haarman.listviewanimations.CardEditorTest.find;
import static com.haarman.listviewanimations.CardEditorTest.open;
import static com.haarman.listviewanimations.CardEditorTest.text;
import static com.haarman.listviewanimations.CardEditorTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import com.alroza.flashcardsLite.R;

@RunWith(RobolectricTestRunner.class)
public class Phone_CardEditorTest {

	/**
	 * Same flow as the large-screen test, but editing the second row and deleting the first, so
	 * the saved lists keep only Dogs and Hund.
	 */
	@Test
	public void addEditDeleteAndFinishSavesWhatIsLeft() {
		Activity editor = open(Phone_CardEditor.class);
		addCard(editor, "Cat", "Katze");
		addCard(editor, "Dog", "Hund");
		ListView list = (ListView) editor.findViewById(R.id.activity_googlecards_listview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// an open card hides Finished
		assertEquals(View.GONE, editor.findViewById(R.id.Finishedframe).getVisibility());
		assertEquals("Dog", text(editor, R.id.cardface_textview));
		type(editor, R.id.cardfacetextbox, "Dogs");
		click(editor, R.id.cardreadyButton);
		deleteRow(list, 0);
		click(editor, R.id.Finished);
		assertEquals(Arrays.asList("Dogs"), Screen1.tinyDBgetList("deck2face", editor));
		assertEquals(Arrays.asList("Hund"), Screen1.tinyDBgetList("deck2back", editor));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void cardWithEmptyFaceShowsEmptyFace() {
		Activity editor = open(Phone_CardEditor.class);
		addCard(editor, "", "Hund");
		ListView list = (ListView) editor.findViewById(R.id.activity_googlecards_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("", text(editor, R.id.cardface_textview));
		assertEquals("Hund", text(editor, R.id.cardback_textview));
	}

	// the back is typed after turning the card with the Face/Back button
	static void addCard(Activity editor, String face, String back) {
		click(editor, R.id.addcard);
		type(editor, R.id.cardfacetextbox, face);
		// The back editor is gone until the card turns; click drains the looper, so the turn is
		// past its half-way point when the back is typed.
		click(editor, R.id.switchfaces);
		type(editor, R.id.cardbacktextbox, back);
		click(editor, R.id.cardreadyButton);
	}

	@Test
	public void faceBackButtonFlipsToTheBackEditorAndBack() {
		Activity editor = open(Phone_CardEditor.class);
		click(editor, R.id.addcard);
		type(editor, R.id.cardfacetextbox, "Cat");
		View face = editor.findViewById(R.id.cardfaceeditor);
		View back = editor.findViewById(R.id.cardbackeditor);
		assertEquals(View.GONE, back.getVisibility());
		assertEquals("Back", text(editor, R.id.switchfaces));
		// performClick without draining the looper: the turn has only started, so the face is
		// still showing.
		editor.findViewById(R.id.switchfaces).performClick();
		// the card turns first; half way the back shows
		assertEquals(View.VISIBLE, face.getVisibility());
		// Draining the looper runs the turn past its half-way point, where the face editor goes,
		// the back editor shows and the button reads Face.
		CardEditorTest.idle();
		assertEquals(View.GONE, face.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.cardbacktextbox).getVisibility());
		assertEquals("Face", text(editor, R.id.switchfaces));
		type(editor, R.id.cardbacktextbox, "Katze");
		// The click helper drains the looper, so the turn back has already passed its half-way
		// point.
		click(editor, R.id.switchfaces);
		assertEquals(View.VISIBLE, face.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		// both sides kept what was typed
		assertEquals("Cat", text(editor, R.id.cardface_textview));
		assertEquals("Katze", text(editor, R.id.cardback_textview));
	}

	@Test
	public void cameraPhotoSlidesInAndIsSaved() throws Exception {
		Activity editor = open(Phone_CardEditor.class);
		// a camera app takes the capture intent; Android hands its file to the media store first
		Robolectric.setupContentProvider(CardEditorTest.Media.class, "media");
		// Registered for ACTION_IMAGE_CAPTURE so a capture intent resolves to an activity.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		click(editor, R.id.addcard);
		click(editor, R.id.add_image_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
		// The capture intent carries in EXTRA_OUTPUT the URI to write the photo to; the test
		// writes the PNG there through the content resolver, as a camera app would.
		IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		CardEditorTest.writePng(editor.getContentResolver().openOutputStream(output));
		// The result carries no data, since the photo is already at EXTRA_OUTPUT.
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		// the photo shows and its temporary file is gone
		assertFalse(CardEditorTest.Media.file.exists());
		assertNotNull(((ImageView) find(editor, R.id.activity_googlecards_card_imageview)).getDrawable());
		// "show image" slides the picture in and out
		View section = find(editor, R.id.image_section);
		// performClick rather than click, then a simulated second, so the slide animation
		// finishes; idle alone would only run tasks due now.
		find(editor, R.id.show_image_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, section.getVisibility());
		click(editor, R.id.image_section);
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_photo)).getDrawable());
		ShadowDialog.getLatestDialog().dismiss();
		find(editor, R.id.show_image_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, section.getVisibility());
		click(editor, R.id.cardreadyButton);
		// Media.file was deleted above, yet the saved path exists, so the card keeps its own file.
		assertTrue(new File(Screen1.tinyDBgetList("deck2imagePathList", editor).get(0)).exists());
	}
}
