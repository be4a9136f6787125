/*
 * Lets the user pick one of six cartoon characters, type text and tap the character to hear it
 * spoken while its mouth animation plays. At creation the screen loads an ad, shows a notice
 * dialog and asks the speech engine to check its voice data; onActivityResult then either creates
 * the engine or opens the installer and checks again. Once onInit succeeds, mTtsReady lets taps
 * through: startAnimation starts the frame animation, speak runs with utterance id "fine", and
 * onUtteranceCompleted stops that animation on the UI thread. The field personaggio, set from the
 * options menu, picks the images used by all three steps.
 */
package cydetec.pigtalker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Locale;

public class PigActivity extends Activity implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

	private TextToSpeech mTts;
	/**
	 * Set only in onInit after a successful start, so taps before then do nothing.
	 */
	private boolean mTtsReady = false;
	/**
	 * Character index 0 to 5, set only by the menu items with the same ids.
	 */
	private int personaggio = 0;

	/**
	 * These request codes tell the data-check result apart from the installer result in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 12345;
	private static final int MY_INSTALL_CODE = 12346;

	/**
	 * Kept so onUtteranceCompleted can stop the same animation that startAnimation started.
	 */
	AnimationDrawable frameAnimation;

	ImageView immagine;
	RelativeLayout layout;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int PINO = 1;
	private static final int LINK = 2;

	/**
	 * mTts stays null if the voice-data check never passed, hence the check.
	 */
	public void onDestroy() {
		if (mTts != null) {
			mTts.stop();

			mTts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen by itself; only the buttons of the LINK dialog call
		// finish.
		showDialog(LINK);
	}

	/**
	 * The engine reports back through onActivityResult with MY_DATA_CHECK_CODE.
	 */
	private void checklang() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The id "fine" travels with each speak call so onUtteranceCompleted can recognise the end
		// of this utterance.
		HashMap<String, String> myHash = new HashMap<String, String>();
		myHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "fine");
		final EditText testo = (EditText) findViewById(R.id.testo);

		// The check runs asynchronously, so the engine may not exist yet when the image is first
		// tapped.
		checklang();

		layout = (RelativeLayout) findViewById(R.id.lay);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		immagine = (ImageView) findViewById(R.id.immagine);

		immagine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a ready engine nothing would be spoken or completed.
				if (!mTtsReady) {
					return;
				}

				startAnimation();
				mTts.speak(testo.getText().toString(), TextToSpeech.QUEUE_FLUSH,
						myHash);
				// Blocks a second tap from restarting the animation mid-speech;
				// onUtteranceCompleted sets it clickable again.
				immagine.setClickable(false);
			}
		});

		// The notice cannot be cancelled and closes only through its OK button.
		showDialog(PINO);
	}

	private void startAnimation() {

		switch (personaggio) {
		case 0:
			immagine.setBackgroundResource(R.drawable.animazione);
			break;
		case 1:
			immagine.setBackgroundResource(R.drawable.animazione_rapper);
			break;
		case 2:
			immagine.setBackgroundResource(R.drawable.animazione_vamp);
			break;
		case 3:
			immagine.setBackgroundResource(R.drawable.animazione_biondo);
			break;
		case 4:
			immagine.setBackgroundResource(R.drawable.animazione_cinese);
			break;
		case 5:
			immagine.setBackgroundResource(R.drawable.animazione_fantasma);
			break;
		}

		// The cast requires the background just set to be an animation drawable; for index 0 to 5
		// it is one of the six animazione resources.
		frameAnimation = (AnimationDrawable) immagine.getBackground();
		frameAnimation.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 to 5 become the values of personaggio in onOptionsItemSelected.
		menu.add(0, 0, 0, R.string.pino_normale);
		menu.add(0, 1, 0, R.string.pino_rapper);
		menu.add(0, 2, 0, R.string.pino_vampiro);
		menu.add(0, 3, 0, R.string.pino_biondo);
		menu.add(0, 4, 0, R.string.pino_cinese);
		menu.add(0, 5, 0, R.string.pino_fantasma);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// True for the six character items; any other item goes to the superclass.
		boolean toret = false;

		switch (item.getItemId()) {

		case 0:
			// Each case stores the index, shows that character's closed-mouth image and swaps the
			// scene behind it.
			personaggio = 0;
			immagine.setBackgroundResource(R.drawable.pig3);
			layout.setBackgroundResource(R.drawable.sfondo);
			toret = true;
			break;

		case 1:
			personaggio = 1;
			immagine.setBackgroundResource(R.drawable.rapper_close);
			layout.setBackgroundResource(R.drawable.asfalto);
			toret = true;
			break;
		case 2:
			personaggio = 2;
			immagine.setBackgroundResource(R.drawable.vampiro_c);
			layout.setBackgroundResource(R.drawable.sfondovampiro);
			toret = true;
			break;
		case 3:
			personaggio = 3;
			immagine.setBackgroundResource(R.drawable.biondo_close);
			layout.setBackgroundResource(R.drawable.prato);
			toret = true;
			break;

		case 4:
			personaggio = 4;
			immagine.setBackgroundResource(R.drawable.cinese_chiusa);
			layout.setBackgroundResource(R.drawable.bandieracina);
			toret = true;
			break;

		case 5:
			personaggio = 5;
			immagine.setBackgroundResource(R.drawable.fantasma_close);
			layout.setBackgroundResource(R.drawable.sfondofantasma);
			toret = true;
			break;

		default:
			toret = super.onOptionsItemSelected(item);
		}

		return toret;

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds each id's dialog once and shows the same Dialog on later calls.
		Dialog dialog = new Dialog(this);
		switch (id) {
		case PINO:
			dialog.setContentView(R.layout.avviso);
			dialog.setTitle(getString(R.string.titolo));
			dialog.setCancelable(false);
			Button prosegui = (Button) dialog.findViewById(R.id.tasto_ok);
			prosegui.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;

		case LINK:
			dialog.setContentView(R.layout.link);
			dialog.setTitle(getString(R.string.titololink));
			dialog.setCancelable(false);

			Button esci = (Button) dialog.findViewById(R.id.uscita);
			esci.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});

			Button link = (Button) dialog.findViewById(R.id.linkdonation);
			link.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent storeIntent = new Intent(Intent.ACTION_VIEW);
					// Opens a store search, then closes the dialog and the screen.
					storeIntent.setData(Uri.parse("market://search?q=exampledev&c=apps"));
					startActivity(storeIntent);

					dialog.dismiss();
					finish();
				}
			});
			break;

		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			// The engine is created with this activity as init listener, so onInit runs next.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance
				mTts = new TextToSpeech(this, this);
			} else {
				// missing data, install it
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// ok ritorna al check senza finire, quando torna
				// tentiamo con il TTS normale installato
				startActivityForResult(installIntent, MY_INSTALL_CODE);
			}
		} else if (requestCode == MY_INSTALL_CODE) {
			// Whatever the installer returned, the check runs again and either creates the engine
			// or opens the installer again.
			checklang();
		}
	}

	/**
	 * The engine calls this from its own thread, so view changes are posted with runOnUiThread.
	 */
	public void onUtteranceCompleted(String UttID) {
		if (UttID.compareTo("fine") == 0) {

			runOnUiThread(new Runnable() {
				public void run() {

					frameAnimation.stop();
					switch (personaggio) {
					case 0:
						immagine.setBackgroundResource(R.drawable.pig3);
						break;
					case 1:
						immagine.setBackgroundResource(R.drawable.rapper_close);
						break;
					case 2:
						immagine.setBackgroundResource(R.drawable.vampiro_c);
						break;
					case 3:
						immagine.setBackgroundResource(R.drawable.biondo_close);
						break;
					case 4:
						immagine.setBackgroundResource(R.drawable.cinese_chiusa);
						break;
					case 5:
						immagine
								.setBackgroundResource(R.drawable.fantasma_close);
						break;

					// An out-of-range index falls back to the first character and its scene.
					default:
						personaggio = 0;
						immagine.setBackgroundResource(R.drawable.pig3);
						layout.setBackgroundResource(R.drawable.sfondo);
					}
					immagine.setClickable(true);
				}
			});
		}
	}

	public void onInit(int status) {
		// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
		if (status != TextToSpeech.SUCCESS) {
			return;
		}

		// The completion listener is registered before mTtsReady turns true, so the first spoken
		// text already gets its completion callback.
		mTts.setLanguage(Locale.getDefault());
		mTts.setOnUtteranceCompletedListener(this);
		mTtsReady = true;

	}
}
