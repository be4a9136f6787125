/*
 * Robolectric tests that drive PigActivity as a user would: launch from the launcher intent,
 * answer the TTS data check, start the engine, tap the image, use the options menu, press back and
 * destroy. The helpers must be called in order: launch, then engine, then tap, because taps only
 * speak once onInit has reported SUCCESS. State is shared through Robolectric's static trackers:
 * the latest dialog, the last TextToSpeech instance and each activity's queue of started intents.
 * Utterance completion takes effect only when a test idles the main looper.
 */
package cydetec.pigtalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class PigActivityTest {

	/** Starts the app as the launcher does: the MAIN/LAUNCHER activity that the manifest names. */
	private static ActivityController<PigActivity> launch() {
		// If the manifest names no launcher activity, this is null and the next line throws a
		// NullPointerException.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cydetec.pigtalker");
		assertEquals(PigActivity.class.getName(), start.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the welcome dialog and the
		// data check are already under way on return.
		return Robolectric.buildActivity(PigActivity.class, start).setup();
	}

	/** Answers the TTS data check as passed and calls onInit with status as the engine does. */
	private static TextToSpeech engine(PigActivity activity, int status) {
		// This takes the pending check off the queue, so call engine at most once per activity and
		// never after a test has already read the check itself.
		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		// The result is matched to the request by its intent and delivered to onActivityResult
		// with no data Intent.
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		// Robolectric records this statically across activities, which is why a test that needs it
		// empty calls reset first.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The status chosen here decides whether later taps speak: SUCCESS makes them speak, ERROR
		// leaves them silent.
		shadowOf(tts).getOnInitListener().onInit(status);
		return tts;
	}

	private static int resId(Drawable drawable) {
		// Images are compared by the resource id they were loaded from, since drawable instances
		// differ on every load.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static ImageView tap(PigActivity activity, String text) {
		((EditText) activity.findViewById(R.id.testo)).setText(text);
		ImageView image = activity.findViewById(R.id.immagine);
		image.performClick();
		return image;
	}

	@Test
	public void startShowsTheWelcomeDialogAndChecksTtsData() {
		PigActivity activity = launch().get();

		// The welcome dialog cannot be cancelled, so only its ok button dismisses it.
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertEquals(activity.getString(R.string.titolo), shadowOf(welcome).getTitle());
		assertFalse(shadowOf(welcome).isCancelable());
		welcome.findViewById(R.id.tasto_ok).performClick();
		assertFalse(welcome.isShowing());

		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		assertEquals(12345, check.requestCode);
	}

	@Test
	public void ttsDataAnswerCreatesTheEngineOrInstallsTheDataAndChecksAgain() {
		PigActivity passed = launch().get();
		TextToSpeech tts = engine(passed, TextToSpeech.SUCCESS);
		// The activity itself is the init listener, so onInit reaches PigActivity directly.
		assertSame(passed, shadowOf(tts).getOnInitListener());

		// Clearing the tracked instance lets the assertNull below prove that a failed check
		// creates no engine.
		ShadowTextToSpeech.reset();
		PigActivity failed = launch().get();
		IntentForResult check = shadowOf(failed).getNextStartedActivityForResult();
		// Drops the check that launch queued, so the next intent read must come from the failure
		// answer.
		shadowOf(failed).clearNextStartedActivities();
		shadowOf(failed).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		IntentForResult install = shadowOf(failed).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.intent.getAction());
		// An intent started for a result also shows up in the plain started queue, here as the
		// same intent.
		assertEquals(install.intent, shadowOf(failed).getNextStartedActivity());
		// The check is asked again only once the install returns.
		assertNull(shadowOf(failed).getNextStartedActivity());
		// The answer is RESULT_CANCELED, which shows the check is asked again whatever the install
		// returns.
		shadowOf(failed).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
				shadowOf(failed).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void tapSpeaksTheTextWhileTheMouthMovesUntilTheUtteranceIsDone() {
		PigActivity activity = launch().get();
		// Before the engine is ready a tap does nothing.
		assertTrue(tap(activity, "too soon").isClickable());
		TextToSpeech tts = engine(activity, TextToSpeech.SUCCESS);

		ImageView image = tap(activity, "hello pig");
		// While it speaks, the image shows the running mouth animation and cannot be clicked,
		// which blocks overlapping utterances.
		assertEquals("hello pig", shadowOf(tts).getLastSpokenText());
		AnimationDrawable mouth = (AnimationDrawable) image.getBackground();
		assertEquals(R.drawable.animazione, resId(mouth));
		assertTrue(mouth.isRunning());
		assertFalse(image.isClickable());

		// A completion under an id that is not the activity's changes nothing: same background,
		// still not clickable.
		activity.onUtteranceCompleted("other");
		assertSame(mouth, image.getBackground());
		assertFalse(image.isClickable());

		// The engine reports the utterance done, under the id that the activity gave it.
		shadowOf(Looper.getMainLooper()).idle();
		// Once the completion is handled, the animation stops, the closed image pig3 returns and
		// taps work again.
		assertFalse(mouth.isRunning());
		assertEquals(R.drawable.pig3, resId(image.getBackground()));
		assertTrue(image.isClickable());

		// An engine that failed to start speaks nothing and leaves the image free.
		PigActivity broken = launch().get();
		TextToSpeech failed = engine(broken, TextToSpeech.ERROR);
		// With an ERROR engine a tap neither speaks nor locks the image.
		assertTrue(tap(broken, "hello").isClickable());
		assertNull(shadowOf(failed).getLastSpokenText());
	}

	@Test
	public void menuPicksEachCharacterWithItsImagesAndBackground() {
		// Each row holds a title, the closed image, the layout background and the speaking
		// animation; the row index equals the menu item id.
		int[][] characters = {
				{ R.string.pino_normale, R.drawable.pig3, R.drawable.sfondo, R.drawable.animazione },
				{ R.string.pino_rapper, R.drawable.rapper_close, R.drawable.asfalto, R.drawable.animazione_rapper },
				{ R.string.pino_vampiro, R.drawable.vampiro_c, R.drawable.sfondovampiro, R.drawable.animazione_vamp },
				{ R.string.pino_biondo, R.drawable.biondo_close, R.drawable.prato, R.drawable.animazione_biondo },
				{ R.string.pino_cinese, R.drawable.cinese_chiusa, R.drawable.bandieracina, R.drawable.animazione_cinese },
				{ R.string.pino_fantasma, R.drawable.fantasma_close, R.drawable.sfondofantasma, R.drawable.animazione_fantasma } };
		PigActivity activity = launch().get();
		engine(activity, TextToSpeech.SUCCESS);
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(6, menu.size());
		ImageView image = activity.findViewById(R.id.immagine);

		// Every character is checked twice: once on selection for its still images, and once
		// through a full tap and idle cycle for its animation.
		for (int id = 0; id < 6; id++) {
			MenuItem item = menu.findItem(id);
			assertEquals(activity.getString(characters[id][0]), item.getTitle().toString());
			assertTrue(activity.onOptionsItemSelected(item));
			assertEquals(characters[id][1], resId(image.getBackground()));
			assertEquals(characters[id][2], resId(activity.findViewById(R.id.lay).getBackground()));

			tap(activity, "hello");
			assertEquals(characters[id][3], resId(image.getBackground()));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(characters[id][1], resId(image.getBackground()));
		}

		// An id outside 0 to 5 goes to the framework and the ghost stays.
		assertFalse(shadowOf(activity).clickMenuItem(6));
		tap(activity, "hello");
		// The last character picked stays in effect after the unknown id.
		assertEquals(R.drawable.animazione_fantasma, resId(image.getBackground()));
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsExitOrOpenTheStore() {
		PigActivity exit = launch().get();
		// Clearing the started queue lets the null check below prove that the exit button starts
		// nothing.
		shadowOf(exit).clearNextStartedActivities();
		exit.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(exit.getString(R.string.titololink), shadowOf(dialog).getTitle());
		// Showing the dialog alone does not finish the activity; only its buttons do.
		assertFalse(exit.isFinishing());
		dialog.findViewById(R.id.uscita).performClick();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());

		PigActivity store = launch().get();
		shadowOf(store).clearNextStartedActivities();
		store.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.linkdonation).performClick();
		Intent market = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link is a fixed search string, checked for an exact match.
		assertEquals("market://search?q=exampledev&c=apps", market.getDataString());
		assertTrue(store.isFinishing());
	}

	@Test
	public void destroyStopsAndShutsDownTheEngine() {
		ActivityController<PigActivity> controller = launch();
		TextToSpeech tts = engine(controller.get(), TextToSpeech.SUCCESS);
		tap(controller.get(), "bye");
		// Destroying while an utterance is under way must both stop the speech and shut the engine
		// down.
		controller.destroy();
		assertTrue(shadowOf(tts).isStopped());
		assertTrue(shadowOf(tts).isShutdown());

		// Destroyed before the data check answered: there is no engine to release.
		Activity early = launch().destroy().get();
		// The test passes as long as destroy completes without an exception when no engine was
		// ever created.
		assertTrue(early.isDestroyed());
	}
}
