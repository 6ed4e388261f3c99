/*
 * Runs a first-launch setup wizard. Three setting pages sit in a ViewFlipper, a row of circles
 * marks the current page, and next and previous buttons move between the pages. A button click
 * disables both buttons and starts a slide. The incoming animation's start and end callbacks raise
 * and clear isAnimate, and the end callback re-enables the buttons and refreshes the circles and
 * button labels. Next on the last page schedules the reminder alarm and closes the activity, while
 * the second page starts a locations screen and is refreshed when that screen returns.
 */
package heb.apps.sefirathaomer.init;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import heb.apps.language.LangManager;
import heb.apps.sefirathaomer.R;
import heb.apps.sefirathaomer.settings.ReminderManager;
import heb.apps.widget.CirclesView;

import java.util.ArrayList;
import java.util.List;

public class InitActivity extends AppCompatActivity implements Animation.AnimationListener {

	/**
	 * Handed to the second page for its startActivityForResult call, and matched in
	 * onActivityResult to know when the location must be reread.
	 */
	private static final int LOCATIONS_REQUEST_CODE = 0;

	/**
	 * Set by getInitViews so onActivityResult can reach the second page; it stays null until
	 * onCreate has built the pages.
	 */
	InitSecondView isv;

	/**
	 * True while a page slide runs; both click handlers ignore clicks while it is set.
	 */
	private boolean isAnimate;

	private ViewFlipper vf;
	private Button bt_next;
	private Button bt_previous;
	private CirclesView cv;

    private LangManager langManager;

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        langManager = new LangManager(this);
        langManager.updateResources();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_init);

		// finds views
		vf = (ViewFlipper) findViewById(R.id.viewFlipper);
		bt_next = (Button) findViewById(R.id.button_next);
		bt_previous = (Button) findViewById(R.id.button_previous);
		cv = (CirclesView) findViewById(R.id.circlesView);

		List<View> views = getInitViews();
		for (View v : views) {
			vf.addView(v);
		}
		// One circle per page with the first one selected, matching the flipper, which starts on
		// child 0.
		cv.setNumOfCircles(views.size());
		cv.setCircleSelectedNum(0);

        final boolean isHebrew = langManager.getLang().isHebrew();
        if (isHebrew) {
            cv.setDrawDirection(CirclesView.DrawDirection.RTL);
        } else {
            cv.setDrawDirection(CirclesView.DrawDirection.LTR);
        }

		// loads the slide animations
		final Animation in_from_left = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
		final Animation out_to_right = AnimationUtils.loadAnimation(this, R.anim.out_to_right);
		final Animation in_from_right = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
		final Animation out_to_left = AnimationUtils.loadAnimation(this, R.anim.out_to_left);

		// sets the animation listener
		in_from_left.setAnimationListener(this);
		// Only the incoming animations get the listener, so each slide fires one start and one end
		// callback. onAnimationEnd is then called directly with null to set up the buttons for
		// page 0; this works because it never reads its argument.
		in_from_right.setAnimationListener(this);

		// updates the buttons
		onAnimationEnd(null);

		// sets previous button listener
		bt_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index check is needed because ViewFlipper wraps around, so showPrevious on
				// page 0 would jump to the last page.
				if (!isAnimate && vf.getDisplayedChild() > 0) {
					// disables the buttons
					bt_previous.setEnabled(false);
					bt_next.setEnabled(false);
					// shows the previous item
                    if (langManager.getLang().isHebrew()) {
					    // In Hebrew the slide directions are mirrored, so going back brings the
					    // page in from the right, and going forward (below) brings it in from the
					    // left.
					    vf.setInAnimation(in_from_right);
					    vf.setOutAnimation(out_to_left);
                    } else {
                        vf.setInAnimation(in_from_left);
                        vf.setOutAnimation(out_to_right);
                    }
					vf.showPrevious();
				}
			}
		});

		// sets next button listener
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isAnimate) {
					// disables the buttons
					bt_previous.setEnabled(false);
					bt_next.setEnabled(false);
					// With three pages childCount - 1 is 2, so index 2 finishes and indexes 0 and
					// 1 advance to the next page.
					final int dispalyChild = vf.getDisplayedChild();
					final int childCount = vf.getChildCount();
					if (dispalyChild == childCount - 1) {
						// Schedules the reminder from the settings saved on the pages before the
						// activity closes.
						ReminderManager.updateNextAlarm(getApplicationContext());
						finish();
					} else if (dispalyChild < childCount - 1) {
						// shows the next item
                        if (langManager.getLang().isHebrew()) {
                            vf.setInAnimation(in_from_left);
                            vf.setOutAnimation(out_to_right);
                        } else {
                            vf.setInAnimation(in_from_right);
                            vf.setOutAnimation(out_to_left);
                        }
						vf.showNext();
					}
				}
			}
		});
	}

	/**
	 * @return the pages of the initial settings
	 */
	public List<View> getInitViews() {

		final List<View> res = new ArrayList<View>();
		res.add(new InitFirstView(this));
		isv = new InitSecondView(this);
		isv.setChangeLocationRequestCode(LOCATIONS_REQUEST_CODE);
		res.add(isv);
		res.add(new InitThirdView(this));
		return res;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the locations screen, whatever its resultCode, rereads the stored
		// location onto the second page's button.
		if (requestCode == LOCATIONS_REQUEST_CODE) {
			isv.updateLocation();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// the back button is disabled
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation
	 * )
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		isAnimate = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation
	 * )
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation
	 * )
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// re-enables the buttons
		bt_previous.setEnabled(true);
		bt_next.setEnabled(true);
		final int currentChild = vf.getDisplayedChild();
		// updates the visibility & text of the buttons
		cv.setCircleSelectedNum(currentChild);
		// Previous is hidden on page 0 and shown again on any later page.
		if (currentChild == 0) {
			bt_previous.setVisibility(View.INVISIBLE);
		} else if (bt_previous.getVisibility() == View.INVISIBLE) {
			bt_previous.setVisibility(View.VISIBLE);
		}
		// The next button reads finish only on the last page. Its text is compared with the finish
		// string so that sliding back from the last page restores the next label.
		String finish = getString(R.string.finish);
		if (currentChild == vf.getChildCount() - 1) {
			bt_next.setText(finish);
		} else if (bt_next.getText().toString().equals(finish)) {
			bt_next.setText(R.string.next);
		}
		// Cleared only after the buttons and labels are updated, so a new click cannot run on
		// stale button state.
		isAnimate = false;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the same resource update as onCreate again after the configuration change.
        langManager.updateResources();
    }
}
