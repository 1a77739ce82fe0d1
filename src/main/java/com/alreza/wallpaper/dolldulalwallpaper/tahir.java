/*
 * Runs a two-button screen whose texts, keys, address prefixes and intent flags all come from the
 * "lies" preferences, and gates each call into presumed on ghosts limits built from the "march"
 * JSON. onCreate loads the strings and seven counters, decides whether to show the rating bar and
 * alternate label, and may collapse the two buttons into one. A marker under "jagadev" ties the
 * lifecycle together: onCreate, onDestroy and later resumes reset it, the primary button and
 * squeeze overwrite it, and onResume closes the screen unless it finds one of three accepted
 * values. The inner listeners read the outer fields directly, so they depend on onCreate having
 * run.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class tahir extends Activity {
	private InterstitialAd interstitial;
	String primaryKey;
	String tertiaryKey;

	vibhore config;
	Button primaryButton;
	Button actionButton;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * Copies of the stored counters of the same names; clipsCount and hollywoodCount are raised in
	 * memory whenever the stored values are, so later checks in the same session see the new
	 * values.
	 */
	long marquisCount;
	long computeCount;
	long delayCount;
	long palsCount;
	long cohenCount;
	long clipsCount;
	long hollywoodCount;

	String secondaryKey;
	String pranavPref;
	String wiringPref;
	String arinPref;
	String adShownMarker;
	String webPrefix;
	String extraUrl;

	String viewUriPrefix;
	String shareTextPrefix;
	String publisherPref;
	String collapseMatch;
	String versaOnEven;
	String versaAlways;
	String countdownMarker;
	String promptlyPref;
	String webPageMarker;
	String collarPref;
	String stayMarker;
	String bloodyPref;
	String vegetablePref;
	String targetPackage;

	/**
	 * Counts onResume calls on this instance; the first one, which directly follows onCreate,
	 * skips the marker check.
	 */
	long resumeCount;
	String emptyString;
	int intentFlags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resumeCount = 0;
		config = new vibhore();
		prefs = this.getSharedPreferences("lies", Context.MODE_PRIVATE);
		stayMarker = prefs.getString("schwartz", "");
		primaryKey = prefs.getString("syllabus", "");
		secondaryKey = prefs.getString("farmhouse", "");
		countdownMarker = prefs.getString("welding", "");
		adShownMarker = prefs.getString("franc", "");
		webPageMarker = prefs.getString("realtones", "");
		tertiaryKey = prefs.getString("bored", "");
		versaOnEven = prefs.getString("subash", "");
		versaAlways = prefs.getString("instructed", "");
		targetPackage = prefs.getString("encounter", "");

		emptyString = "";

		collarPref = prefs.getString("collar", emptyString);
		promptlyPref = prefs.getString("promptly", emptyString);
		pranavPref = prefs.getString("pranav", emptyString);
		wiringPref = prefs.getString("wiring", emptyString);
		arinPref = prefs.getString("arin", emptyString);
		bloodyPref = prefs.getString("bloody", emptyString);
		vegetablePref = prefs.getString("vegetable", emptyString);

		viewUriPrefix = prefs.getString("migrants", emptyString);
		shareTextPrefix = prefs.getString("wherein", emptyString);
		webPrefix = prefs.getString("saws", emptyString);
		extraUrl = prefs.getString("haas", emptyString);
		publisherPref = prefs.getString("publisher", emptyString);
		collapseMatch = prefs.getString("woodland", emptyString);

		// Falls back to the "publisher" value when "statewide" is unset; whichever string is used
		// must be a decimal integer, or parseInt throws NumberFormatException and onCreate stops
		// there.
		intentFlags = Integer.parseInt(prefs.getString("statewide",
				publisherPref));

		// Sets the marker to the "schwartz" value, one of the three onResume accepts, so a plain
		// pause and resume keeps this screen open.
		this.getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
				.putString("jagadev", stayMarker).apply();

		// The rating branch below may replace this object with a fresh parse, which is why the
		// neglect32 null check is repeated further down.
		vibhore storedConfig = new Gson().fromJson(
				prefs.getString("march", emptyString), vibhore.class);
		marquisCount = prefs.getLong("marquis", 0);
		computeCount = prefs.getLong("compute", 0);
		delayCount = prefs.getLong("delay", 0);
		palsCount = prefs.getLong("pals", 0);
		cohenCount = prefs.getLong("cohen", 0);
		clipsCount = prefs.getLong("clips", 0);
		hollywoodCount = prefs.getLong("hollywood", 0);

		setContentView(R.layout.harishankar);

		primaryButton = findViewById(R.id.prasun);
		primaryButton
				.setText(prefs.getString("oceanic", emptyString));
		actionButton = findViewById(R.id.easily);
		actionButton
				.setText(prefs.getString("marianne", emptyString));
		// PrimaryClickListener parses "march" through the outer prefs in its field initialiser, so
		// it must be built after prefs is assigned.
		primaryButton.setOnClickListener(new PrimaryClickListener(this));
		actionButton.setOnClickListener(new ActionClickListener(this));
		final Button finishButton = findViewById(R.id.vines);
		final RatingBar ratingBar = findViewById(R.id.symposium);
		// Hidden here and shown only in the branch below that also shows the "methods" label.
		ratingBar.setVisibility(View.GONE);
		finishButton.setOnClickListener(new FinishClickListener(this));

		if (storedConfig.neglect31 == null) {
			storedConfig.neglect31 = "";
		}
		presumed.init(tahir.this);
		ghosts primaryLimits = new ghosts(
				storedConfig.neglect31);
		// Stays false unless all four counter and flag checks pass, so isCallDue is consulted only
		// then; the result also blocks the rating branch.
		boolean interEligible = false;
		if (presumed.showsToday(tahir.this, primaryKey) < primaryLimits.showLimit
				&& presumed.clicksToday(tahir.this, primaryKey) < primaryLimits.clickLimit
				&& prefs.getLong("clips", 0) < 1
				&& prefs.getBoolean("jwalia", false)) {
			interEligible = presumed.isCallDue(tahir.this,
					primaryKey, primaryLimits.offset,
					primaryLimits.interval, primaryLimits.slotLimit);
		}
		// Entered only when the tertiary counter is 0, no primary call qualified, "clips" is still
		// 0 and fewer than five collapses have been recorded.
		if (presumed.showsToday(tahir.this, tertiaryKey) == 0
				&& !interEligible && clipsCount < 1 && hollywoodCount < 5) {
			TextView rateLabel = findViewById(R.id.anytime);
			rateLabel.setText(prefs.getString("methods", emptyString));
			ratingBar.setVisibility(View.VISIBLE);
			storedConfig = new Gson().fromJson(prefs.getString("march", emptyString),
					vibhore.class);
			if (storedConfig.neglect32 == null) {
				storedConfig.neglect32 = "";
			}
			// The object built here is discarded; only its constructor runs.
			new ghosts(storedConfig.neglect32);
			// Collapse to a single centred button once the thresholds are reached
			if (((!prefs.getBoolean("jwalia", false) || presumed.showsToday(
					tahir.this, tertiaryKey) == 0)
					&& marquisCount + computeCount > storedConfig.teenagers
					&& storedConfig.damaged.equals(collapseMatch))
					|| (delayCount + palsCount > 15
					&& marquisCount + computeCount > 1)) {

				// Reached either by the config route (jwalia off or tertiary count 0, marquis plus
				// compute above teenagers, damaged equal to the "woodland" value) or by the fixed
				// route: for example delay 10 plus pals 6 gives 16, above 15, and marquis 1 plus
				// compute 1 gives 2, above 1, so the buttons collapse whatever the config says.
				actionButton.setVisibility(View.GONE);
				final RelativeLayout.LayoutParams primaryLayout =
						(RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
				primaryLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				primaryLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				primaryButton.setLayoutParams(primaryLayout);
				// Each collapse adds one to "hollywood" in storage and in hollywoodCount; after
				// five, the enclosing condition fails and this branch with its rating bar stops
				// appearing.
				editor = prefs.edit();
				editor.putLong("hollywood",
						prefs.getLong("hollywood", 0) + 1);
				editor.apply();
				prefs = this.getSharedPreferences("lies", Context.MODE_PRIVATE);
				hollywoodCount = hollywoodCount + 1;
			}
		} else {
			TextView rateLabel = findViewById(R.id.anytime);
			rateLabel.setText(prefs.getString("philips", emptyString));
		}

		TextView benefitText = findViewById(R.id.placebo);
		benefitText.setText(prefs.getString("nandi", emptyString));
		TextView messageText = findViewById(R.id.caffeine);
		messageText.setText(prefs.getString("hussain", emptyString));

		// Uses the result computed before the rating branch; setNetwork gets network before
		// loadAndShow gets adUnitId, countdown and the primary key.
		if (interEligible) {

			presumed.setNetwork(primaryLimits.network);
			presumed.loadAndShow(primaryLimits.adUnitId, tahir.this,
					primaryLimits.countdown, primaryKey);
		}

		// Still needed because, when the rating branch is skipped, neglect32 of the first parse
		// was never normalised.
		if (storedConfig.neglect32 == null) {
			storedConfig.neglect32 = "";
		}
		final ghosts secondaryLimits = new ghosts(
				storedConfig.neglect32);
		// Same four checks as for the primary key but without isCallDue; on success load, not
		// loadAndShow, is called with the secondary key.
		if (presumed.showsToday(tahir.this, secondaryKey) < secondaryLimits.showLimit
				&& presumed.clicksToday(tahir.this, secondaryKey) < secondaryLimits.clickLimit
				&& prefs.getLong("clips", 0) < 1
				&& prefs.getBoolean("jwalia", false)) {

			presumed.setNetwork(secondaryLimits.network);
			presumed.load(secondaryLimits.adUnitId, tahir.this,
					secondaryKey);
		}

	}

	@Override
	protected void onDestroy() {
		// Leaves the marker at the accepted "schwartz" value when the screen goes away, so a value
		// written by the primary button or squeeze does not outlive it.
		this.getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
				.putString("jagadev", stayMarker).apply();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount = resumeCount + 1;
		boolean stays = false;
		boolean returning = false;

		// The first resume follows onCreate directly, so returning remains false and the marker is
		// left alone; from the second resume on, the marker decides.
		if (resumeCount > 1) {
			returning = resumeCount > 1;
		}

		// On returning to the screen, decide from the stored marker whether to stay or close
		if (returning) {
			// Checked in order and the first equal value wins; for example, after the primary
			// button stores the "realtones" value, the screen stays only if that value equals the
			// "welding", "franc" or "schwartz" value, and "franc" also needs presumed.shownKey to
			// equal the primary key.
			if (this.getSharedPreferences("lies", Context.MODE_PRIVATE).getString("jagadev",
					"").equals(countdownMarker)) {
				stays = true;
			} else if (this.getSharedPreferences("lies", Context.MODE_PRIVATE).getString(
					"jagadev", "").equals(adShownMarker)) {
				if (presumed.shownKey.equals(primaryKey)) {
					stays = true;
				} else {
					// The result of this comparison is discarded, so a match on the secondary key
					// leaves stays false.
					presumed.shownKey.equals(secondaryKey);
				}
			} else if (this.getSharedPreferences("lies", Context.MODE_PRIVATE).getString(
					"jagadev", "").equals(stayMarker)) {
				stays = true;
			}

		}

		if (stays) {
			vibhore storedConfig = new Gson().fromJson(
					prefs.getString("march", emptyString), vibhore.class);
			if (storedConfig.neglect32 == null) {
				storedConfig.neglect32 = "";
			}
			ghosts secondaryLimits = new ghosts(
					storedConfig.neglect32);
			// Same limits check as in onCreate, with the secondary key and the neglect32 limits
			// from a fresh parse.
			if (presumed.showsToday(tahir.this, secondaryKey) < secondaryLimits.showLimit
					&& presumed.clicksToday(tahir.this, secondaryKey) < secondaryLimits.clickLimit
					&& prefs.getLong("clips", 0) < 1
					&& prefs.getBoolean("jwalia", false)) {

				// When isLoaded returns true, the calls also need presumed.loadedKey to differ
				// from the secondary key and are preceded by release; otherwise setNetwork and
				// load run without that test.
				final boolean loaded = presumed
						.isLoaded(tahir.this);
				if (loaded) {

					if (!presumed.loadedKey.equals(secondaryKey)) {
						presumed.release(tahir.this);
						presumed.setNetwork(secondaryLimits.network);
						presumed.load(secondaryLimits.adUnitId,
								tahir.this, secondaryKey);

					}
				} else {
					presumed.setNetwork(secondaryLimits.network);
					presumed.load(secondaryLimits.adUnitId,
							tahir.this, secondaryKey);
				}

			}
		}

		// Both branches restore the accepted marker so the next resume starts from it; a
		// non-qualifying return also closes the screen.
		if (returning) {
			if (stays) {
				this.getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
						.putString("jagadev", stayMarker).apply();
			} else {
				this.getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
						.putString("jagadev", stayMarker).apply();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		presumed.onResult(requestCode, resultCode, data);
	}

	class FinishClickListener implements View.OnClickListener {

		final tahir activity;

		FinishClickListener(final tahir activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			activity.finish();
		}
	}

	/**
	 * Re-parses the config and runs the full secondary check, isCallDue included, on every tap; the
	 * screen stays only when show is called and closes when the checks fail or isLoaded returns
	 * false.
	 */
	class ActionClickListener implements View.OnClickListener {

		final tahir activity;

		ActionClickListener(final tahir activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			vibhore storedConfig = new Gson().fromJson(
					prefs.getString("march", emptyString), vibhore.class);
			if (storedConfig.neglect32 == null) {
				storedConfig.neglect32 = "";
			}
			ghosts secondaryLimits = new ghosts(
					storedConfig.neglect32);
			boolean canShow = presumed.showsToday(activity, secondaryKey) < secondaryLimits.showLimit
					&& presumed.clicksToday(activity, secondaryKey) < secondaryLimits.clickLimit
					&& prefs.getLong("clips", 0) < 1
					&& prefs.getBoolean("jwalia", false);
			if (canShow) {
				canShow = presumed.isCallDue(activity, secondaryKey,
						secondaryLimits.offset, secondaryLimits.interval,
						secondaryLimits.slotLimit);
			}
			if (canShow) {
				final boolean loaded = presumed.isLoaded(activity);
				if (loaded) {
					presumed.show(activity,
							secondaryLimits.countdown, secondaryKey);
				} else {
					activity.finish();
				}

			} else {
				activity.finish();
			}

		}
	}

	class PrimaryClickListener implements View.OnClickListener {

		final tahir activity;
		/**
		 * Parsed once when the listener is built in onCreate, so later changes to "march" do not
		 * reach this listener.
		 */
		vibhore config = new Gson().fromJson(prefs.getString("march",
				emptyString), vibhore.class);

		PrimaryClickListener(final tahir activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			boolean openWebPage = false;

			// While the tertiary counter is 0, "clips" is 0 and fewer than five collapses are
			// recorded, the tap opens this app's own page and records one click.
			if (presumed.showsToday(activity, tertiaryKey) == 0
					&& activity.clipsCount < 1
					&& activity.hollywoodCount < 5) {
				try {
					// If openStorePage throws ActivityNotFoundException, the increment below is
					// skipped and the screen closes instead.
					openStorePage(activity, activity.getPackageName());
					activity.editor = activity.prefs.edit();
					// Once "clips" reaches 1, every "clips" < 1 check in both activities fails and
					// this branch is not entered again.
					activity.editor.putLong("clips",
							1 + activity.prefs.getLong("clips", 0));
					activity.editor.apply();
					prefs = activity.getSharedPreferences("lies", Context.MODE_PRIVATE);
					activity.clipsCount = activity.clipsCount + 1;

				} catch (ActivityNotFoundException anfe) {
					activity.finish();
				}
			} else if ((activity.marquisCount + activity.computeCount) % 2 == 0
					&& config.versa.toLowerCase().equals(versaOnEven)
					|| config.versa.toLowerCase().equals(versaAlways)) {

				// Because && binds tighter than ||, the "subash" match needs marquis plus compute
				// to be even while an "instructed" match suffices alone; for example 2 plus 1
				// gives 3, odd, so only the "instructed" match gets here. Only versa is
				// lower-cased, so the stored values must already be lower case to match.
				openWebPage = true;
			} else {
				// Any other tap opens squeeze, which overwrites the marker in its own onCreate.
				activity.startActivity(new Intent(activity, squeeze.class));
			}
			if (openWebPage) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(webPrefix
								+ activity.prefs.getString("cinema",
										emptyString)));
				intent.addFlags(intentFlags);
				try {
					// Written before launching so that onResume, on return, finds the "realtones"
					// value and decides from it whether to stay; it is written even when the
					// launch fails.
					getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
							.putString("jagadev", webPageMarker).apply();
					activity.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					activity.finish();
				}
			}
		}
	}

	// Opens the package page in the target store app if installed, otherwise in the browser.
	public void openStorePage(Context context, String pkgName) {
		// Same lookup as in squeeze, driven by this instance's fields; PrimaryClickListener
		// catches the ActivityNotFoundException it can throw.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix
				+ pkgName));
		boolean marketFound = false;
		final List<ResolveInfo> otherApps = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo otherApp : otherApps) {
			// The first resolved activity owned by targetPackage is started by component name,
			// which skips any chooser.
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals(targetPackage)) {
				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(componentName);
				context.startActivity(intent);
				marketFound = true;
				break;

			}
		}

		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					shareTextPrefix + pkgName));
			context.startActivity(webIntent);
		}
	}

}
