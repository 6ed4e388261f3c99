/*
 * Runs the app's launcher activity under Robolectric with native graphics. It prints the text of
 * every shown text view, names the activity started next if there is one, and saves a rendering of
 * the window as a PNG. The activity is found through the package manager and not named in the
 * code. The main looper is then advanced two seconds, so work delayed at start-up has run before
 * the screen is read.
 */
package heb.apps.sefirathaomer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, prints what the main screen shows and saves it as
 * target/main-screen.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Takes the first match; if the package has no launcher activity, get(0) throws.
		String name = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
		intent.setClassName(context, name);
		Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View root = a.getWindow().getDecorView();
		System.out.println("Started " + name + ", the screen shows:");
		print(root);
		Intent next = shadowOf(a).getNextStartedActivity();
		if (next != null) {
			System.out.println("It then opens " + next.getComponent().getClassName());
		}
		// The decor view was laid out by setup(), so its size is the emulated screen's;
		// createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void print(View v) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// as a whole; empty texts are not printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
