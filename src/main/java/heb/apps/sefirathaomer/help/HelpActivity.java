/*
 * Displays the help text for the stored language, read from an asset off the main thread, followed
 * by a version line from the package manager. The action bar's up arrow closes the activity.
 */
package heb.apps.sefirathaomer.help;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.utils.ReadAssetTextFileTask;

/**
 * Shows the help and about text of the chosen language, with the app's version.
 */
public class HelpActivity extends AppCompatActivity {

	/** The help text files, in Hebrew and in English. **/
	private static final String HELP_ASSET_FILE_PATH = "text/help/help.txt";
	private static final String HELP_ASSET_EN_FILE_PATH = "text/help/help_en.txt";

	private TextView tv_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored language is applied to the resources before setContentView, so the layout's
		// strings come in that language.
		LangManager lm = new LangManager(this);
		lm.updateResources();
		setContentView(R.layout.activity_help);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tv_help = (TextView) findViewById(R.id.textView_help);

		// Any language other than Hebrew gets the English file.
		String path = lm.getLang().isHebrew() ? HELP_ASSET_FILE_PATH : HELP_ASSET_EN_FILE_PATH;
		ReadAssetTextFileTask task = new ReadAssetTextFileTask();
		task.setOnFinishListener(new ReadAssetTextFileTask.OnFinishListener() {
			@Override
			public void onFinish(String result) {
				// Runs when the read finishes. The version label and version name follow the text
				// on a new line.
				tv_help.setText(result + "\n" + getString(R.string.help_version) + " " + getVersionName());
			}
		});
		task.asycReadAssetTextFile(this, path);
	}

	/**
	 * If the package isn't found this returns an empty string, so the version line ends with the
	 * label alone.
	 */
	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
