/*
 * Checks, under Robolectric, that the built resources keep the ids the committed R declares, and
 * that the main screens and their dialogs can be created on a phone and on a large screen. The
 * first test walks every nested class of R by reflection and compares each int field with the id
 * the resource table returns for the same type and name. The other two tests share openAll, which
 * drives Screen1, the editor picked for the screen size, and then the study and quiz screens.
 */
package com.haarman.listviewanimations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.TextView;

import com.alroza.flashcardsLite.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	// every resource that the committed R names and the build holds keeps R's id
	@Test
	public void builtResourcesKeepTheCommittedIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// Only plain int fields are single resource ids, so int[] styleable arrays and any
				// other field types are skipped.
				if (f.getType() != int.class) {
					continue;
				}
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.alroza.flashcardsLite");
				// getIdentifier returns 0 for a name the build does not hold, so such names are
				// skipped rather than failed.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					checked++;
				}
			}
		}
		// Keeps the test from passing with nothing compared, for example when no name resolves in
		// the given package.
		assertTrue(checked > 100);
	}

	@Test
	public void phoneScreensAndDialogsOpen() {
		openAll(Phone_CardEditor.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletScreensAndDialogsOpen() {
		openAll(CardEditor.class);
	}

	// Screen1 with its access dialog, the device's editor with its picture dialog, study and quiz on the demo deck
	private void openAll(Class<? extends Activity> editor) {
		Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
		// Runs the work the screen posted while starting, so its menu and views are in place
		// before the click.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(screen).clickMenuItem(R.id.get_full_Access);
		Dialog access = ShadowDialog.getLatestDialog();
		assertTrue(access.isShowing());
		assertTrue(((TextView) access.findViewById(R.id.access_notice_tv)).getText().toString().startsWith("Activate Full Access"));
		// Closes the access dialog, so ShadowDialog's latest dialog is the editor's picture dialog
		// further down.
		access.findViewById(R.id.cancel_purchase).performClick();

		Context app = RuntimeEnvironment.getApplication();
		Screen1.tinyDBputint("deckid", 1, app);
		Activity edit = Robolectric.buildActivity(editor).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(edit.findViewById(R.id.Finished));
		edit.findViewById(R.id.add_image_btn).performClick();
		Dialog pictures = ShadowDialog.getLatestDialog();
		assertNotNull(pictures.findViewById(R.id.from_gallery));
		assertNotNull(pictures.findViewById(R.id.from_camera));

		// Each screen is built with a default intent, so the title it shows comes from deckid
		// stored above.
		for (Class<? extends Activity> c : new Class[] { StudyScreen.class, QuizScreen.class }) {
			Activity a = Robolectric.buildActivity(c).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Demo Cards", a.getActionBar().getTitle());
		}
	}
}
