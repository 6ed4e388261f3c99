package heb.apps.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A one-line text field that searches when the keyboard's search key is pressed. After
 * initSpeechToText, a long click starts speech recognition, whose words are searched.
 */
public class SearchEditText extends EditText {

	private OnSearchListener onSearchListener = null;

	public SearchEditText(Context context) {
		super(context);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Lets a long click start speech recognition for a result. The activity passes the result to
	 * onSpeechResult from its onActivityResult for this request code.
	 */
	public void initSpeechToText(final Activity activity, final int requestCode) {
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				try {
					activity.startActivityForResult(intent, requestCode);
				} catch (ActivityNotFoundException e) {
					// no speech recognition on this device
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	/**
	 * Puts the first recognised words in the field and searches them.
	 */
	public void onSpeechResult(Intent data) {
		ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		if (results != null && results.size() > 0) {
			setText(results.get(0));
			search();
		}
	}

	private void search() {
		if (onSearchListener != null)
			onSearchListener.onSearch(getText().toString());
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	public interface OnSearchListener {
		public void onSearch(String text);
	}
}
