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
	Button prasunButton;
	Button easilyButton;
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
	String movingPref;
	String vistaPref;
	String assurePref;
	String botsPref;
	String webPrefix;
	String extraUrl;

	String viewUriPrefix;
	String shareTextPrefix;
	String packagedPref;
	String sheetsPref;
	String fortePref;
	String touristsPref;
	String shropshirePref;
	String vasudevPref;
	String wrapPref;
	String deprecatedPref;
	String fraudulentPref;
	String daarukPref;
	String advertiserPref;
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
		prefs = this.getSharedPreferences("lies", 0);
		fraudulentPref = prefs.getString("schwartz", "");
		primaryKey = prefs.getString("syllabus", "");
		secondaryKey = prefs.getString("farmhouse", "");
		shropshirePref = prefs.getString("welding", "");
		botsPref = prefs.getString("franc", "");
		wrapPref = prefs.getString("realtones", "");
		tertiaryKey = prefs.getString("bored", "");
		fortePref = prefs.getString("subash", "");
		touristsPref = prefs.getString("instructed", "");
		targetPackage = prefs.getString("encounter", "");

		emptyString = "";

		deprecatedPref = prefs.getString("collar", emptyString);
		vasudevPref = prefs.getString("promptly", emptyString);
		movingPref = prefs.getString("pranav", emptyString);
		vistaPref = prefs.getString("wiring", emptyString);
		assurePref = prefs.getString("arin", emptyString);
		daarukPref = prefs.getString("bloody", emptyString);
		advertiserPref = prefs.getString("vegetable", emptyString);

		viewUriPrefix = prefs.getString("migrants", emptyString);
		shareTextPrefix = prefs.getString("wherein", emptyString);
		webPrefix = prefs.getString("saws", emptyString);
		extraUrl = prefs.getString("haas", emptyString);
		packagedPref = prefs.getString("publisher", emptyString);
		sheetsPref = prefs.getString("woodland", emptyString);

		// Falls back to the "publisher" value when "statewide" is unset; whichever string is used
		// must be a decimal integer, or parseInt throws NumberFormatException and onCreate stops
		// there.
		intentFlags = Integer.parseInt(prefs.getString("statewide",
				packagedPref));

		// Sets the marker to the "schwartz" value, one of the three onResume accepts, so a plain
		// pause and resume keeps this screen open.
		this.getSharedPreferences("lies", 0).edit()
				.putString("jagadev", fraudulentPref).apply();

		// The rating branch below may replace this object with a fresh parse, which is why the
		// neglect32 null check is repeated further down.
		vibhore suitcaseConfig = new Gson().fromJson(
				prefs.getString("march", emptyString), vibhore.class);
		marquisCount = prefs.getLong("marquis", 0);
		computeCount = prefs.getLong("compute", 0);
		delayCount = prefs.getLong("delay", 0);
		palsCount = prefs.getLong("pals", 0);
		cohenCount = prefs.getLong("cohen", 0);
		clipsCount = prefs.getLong("clips", 0);
		hollywoodCount = prefs.getLong("hollywood", 0);

		setContentView(R.layout.harishankar);

		prasunButton = (Button) findViewById(R.id.prasun);
		prasunButton
				.setText(prefs.getString("oceanic", emptyString));
		easilyButton = (Button) findViewById(R.id.easily);
		easilyButton
				.setText(prefs.getString("marianne", emptyString));
		// PrimaryClickListener parses "march" through the outer prefs in its field initialiser, so
		// it must be built after prefs is assigned.
		prasunButton.setOnClickListener(new PrimaryClickListener(this));
		easilyButton.setOnClickListener(new ActionClickListener(this));
		final Button vinesButton = (Button) findViewById(R.id.vines);
		final RatingBar suppressCounterButton = (RatingBar) findViewById(R.id.symposium);
		// Given visibility 8 here and 0 only in the branch below that also shows the "methods"
		// label.
		suppressCounterButton.setVisibility(8);
		vinesButton.setOnClickListener(new FinishClickListener(this));

		if (suitcaseConfig.neglect31 == null) {
			suitcaseConfig.neglect31 = "";
		}
		presumed.init(tahir.this);
		ghosts primaryLimitsA = new ghosts(
				suitcaseConfig.neglect31);
		// Stays false unless all four counter and flag checks pass, so isCallDue is consulted only
		// then; the result also blocks the rating branch.
		boolean interEligible = false;
		if (presumed.showsToday(tahir.this, primaryKey) < primaryLimitsA.showLimit
				&& presumed.clicksToday(tahir.this, primaryKey) < primaryLimitsA.clickLimit
				&& prefs.getLong("clips", 0) < 1
				&& prefs.getBoolean("jwalia", false)) {
			interEligible = presumed.isCallDue(tahir.this,
					primaryKey, primaryLimitsA.offset,
					primaryLimitsA.interval, primaryLimitsA.slotLimit);
		}
		// Entered only when the tertiary counter is 0, no primary call qualified, "clips" is still
		// 0 and fewer than five collapses have been recorded.
		if (presumed.showsToday(tahir.this, tertiaryKey) == 0
				&& !interEligible && clipsCount < 1 && hollywoodCount < 5) {
			TextView negotiationLabel = (TextView) findViewById(R.id.anytime);
			negotiationLabel.setText(prefs.getString("methods", emptyString));
			suppressCounterButton.setVisibility(0);
			suitcaseConfig = new Gson().fromJson(prefs.getString("march", emptyString),
					vibhore.class);
			if (suitcaseConfig.neglect32 == null) {
				suitcaseConfig.neglect32 = "";
			}
			// The object built here is discarded; only its constructor runs.
			new ghosts(suitcaseConfig.neglect32);
			// Collapse to a single centred button once the thresholds are reached
			if (((!prefs.getBoolean("jwalia", false) || presumed.showsToday(
					tahir.this, tertiaryKey) == 0)
					&& marquisCount + computeCount > suitcaseConfig.teenagers
					&& suitcaseConfig.damaged.equals(sheetsPref))
					|| (delayCount + palsCount > 15
					&& marquisCount + computeCount > 1)) {

				// Reached either by the config route (jwalia off or tertiary count 0, marquis plus
				// compute above teenagers, damaged equal to the "woodland" value) or by the fixed
				// route: for example delay 10 plus pals 6 gives 16, above 15, and marquis 1 plus
				// compute 1 gives 2, above 1, so the buttons collapse whatever the config says.
				easilyButton.setVisibility(8);
				final Button tapButton = (Button) findViewById(R.id.prasun);
				final RelativeLayout.LayoutParams tapLayout = (RelativeLayout.LayoutParams) tapButton
						.getLayoutParams();
				tapLayout.addRule(11, 0);
				tapLayout.addRule(13, -1);
				tapButton.setLayoutParams(tapLayout);
				// Each collapse adds one to "hollywood" in storage and in hollywoodCount; after
				// five, the enclosing condition fails and this branch with its rating bar stops
				// appearing.
				editor = prefs.edit();
				editor.putLong("hollywood",
						prefs.getLong("hollywood", 0) + 1);
				editor.apply();
				prefs = this.getSharedPreferences("lies", 0);
				hollywoodCount = hollywoodCount + 1;
			}
		} else {
			TextView negotiationLabel = (TextView) findViewById(R.id.anytime);
			negotiationLabel.setText(prefs.getString("philips", emptyString));
		}

		TextView benefitText = (TextView) findViewById(R.id.placebo);
		benefitText.setText(prefs.getString("nandi", emptyString));
		TextView itemA = (TextView) findViewById(R.id.caffeine);
		itemA.setText(prefs.getString("hussain", emptyString));

		// Uses the result computed before the rating branch; setNetwork gets network before
		// loadAndShow gets adUnitId, countdown and the primary key.
		if (interEligible) {

			presumed.setNetwork(primaryLimitsA.network);
			presumed.loadAndShow(primaryLimitsA.adUnitId, tahir.this,
					primaryLimitsA.countdown, primaryKey);
		}

		// Still needed because, when the rating branch is skipped, neglect32 of the first parse
		// was never normalised.
		if (suitcaseConfig.neglect32 == null) {
			suitcaseConfig.neglect32 = "";
		}
		final ghosts secondaryLimitsA = new ghosts(
				suitcaseConfig.neglect32);
		// Same four checks as for the primary key but without isCallDue; on success load, not
		// loadAndShow, is called with the secondary key.
		if (presumed.showsToday(tahir.this, secondaryKey) < secondaryLimitsA.showLimit
				&& presumed.clicksToday(tahir.this, secondaryKey) < secondaryLimitsA.clickLimit
				&& prefs.getLong("clips", 0) < 1
				&& prefs.getBoolean("jwalia", false)) {

			presumed.setNetwork(secondaryLimitsA.network);
			presumed.load(secondaryLimitsA.adUnitId, tahir.this,
					secondaryKey);
		}

	}

	@Override
	protected void onDestroy() {
		// Leaves the marker at the accepted "schwartz" value when the screen goes away, so a value
		// written by the primary button or squeeze does not outlive it.
		this.getSharedPreferences("lies", 0).edit()
				.putString("jagadev", fraudulentPref).apply();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeCount = resumeCount + 1;
		boolean qualifiesUser = false;
		boolean gameStates = false;

		// The first resume follows onCreate directly, so gameStates stays false and the marker is
		// left alone; from the second resume on, the marker decides.
		if (resumeCount > 1) {
			gameStates = resumeCount > 1;
		}

		// On returning to the screen, decide from the stored marker whether to stay or close
		if (gameStates) {
			// Checked in order and the first equal value wins; for example, after the primary
			// button stores the "realtones" value, the screen stays only if that value equals the
			// "welding", "franc" or "schwartz" value, and "franc" also needs presumed.shownKey to
			// equal the primary key.
			if (this.getSharedPreferences("lies", 0).getString("jagadev",
					"").equals(shropshirePref)) {
				qualifiesUser = true;
			} else if (this.getSharedPreferences("lies", 0).getString(
					"jagadev", "").equals(botsPref)) {
				if (presumed.shownKey.equals(primaryKey)) {
					qualifiesUser = true;
				} else {
					// The result of this comparison is discarded, so a match on the secondary key
					// leaves qualifiesUser false.
					presumed.shownKey.equals(secondaryKey);
				}
			} else if (this.getSharedPreferences("lies", 0).getString(
					"jagadev", "").equals(fraudulentPref)) {
				qualifiesUser = true;
			}

		}

		if (qualifiesUser) {
			vibhore fridayConfig = new Gson().fromJson(
					prefs.getString("march", emptyString), vibhore.class);
			if (fridayConfig.neglect32 == null) {
				fridayConfig.neglect32 = "";
			}
			ghosts secondaryLimitsB = new ghosts(
					fridayConfig.neglect32);
			// Same limits check as in onCreate, with the secondary key and the neglect32 limits
			// from a fresh parse.
			if (presumed.showsToday(tahir.this, secondaryKey) < secondaryLimitsB.showLimit
					&& presumed.clicksToday(tahir.this, secondaryKey) < secondaryLimitsB.clickLimit
					&& prefs.getLong("clips", 0) < 1
					&& prefs.getBoolean("jwalia", false)) {

				// When isLoaded returns true, the calls also need presumed.loadedKey to differ
				// from the secondary key and are preceded by release; otherwise setNetwork and
				// load run without that test.
				final boolean gram = presumed
						.isLoaded(tahir.this);
				if (gram) {

					if (!presumed.loadedKey.equals(secondaryKey)) {
						presumed.release(tahir.this);
						presumed.setNetwork(secondaryLimitsB.network);
						presumed.load(secondaryLimitsB.adUnitId,
								tahir.this, secondaryKey);

					}
				} else {
					presumed.setNetwork(secondaryLimitsB.network);
					presumed.load(secondaryLimitsB.adUnitId,
							tahir.this, secondaryKey);
				}

			}
		}

		// Both branches restore the accepted marker so the next resume starts from it; a
		// non-qualifying return also closes the screen.
		if (gameStates) {
			if (qualifiesUser) {
				this.getSharedPreferences("lies", 0).edit()
						.putString("jagadev", fraudulentPref).apply();
			} else {
				this.getSharedPreferences("lies", 0).edit()
						.putString("jagadev", fraudulentPref).apply();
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

			vibhore gameConstants = new Gson().fromJson(
					prefs.getString("march", emptyString), vibhore.class);
			if (gameConstants.neglect32 == null) {
				gameConstants.neglect32 = "";
			}
			ghosts secondaryLimitsB = new ghosts(
					gameConstants.neglect32);
			boolean canShow = presumed.showsToday(activity, secondaryKey) < secondaryLimitsB.showLimit
					&& presumed.clicksToday(activity, secondaryKey) < secondaryLimitsB.clickLimit
					&& prefs.getLong("clips", 0) < 1
					&& prefs.getBoolean("jwalia", false);
			if (canShow) {
				canShow = presumed.isCallDue(activity, secondaryKey,
						secondaryLimitsB.offset, secondaryLimitsB.interval,
						secondaryLimitsB.slotLimit);
			}
			if (canShow) {
				final boolean gram = presumed.isLoaded(activity);
				if (gram) {
					presumed.show(activity,
							secondaryLimitsB.countdown, secondaryKey);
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

			boolean triggerApp = false;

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
					prefs = activity.getSharedPreferences("lies", 0);
					activity.clipsCount = activity.clipsCount + 1;

				} catch (ActivityNotFoundException anfe) {
					activity.finish();
				}
			} else if ((activity.marquisCount + activity.computeCount) % 2 == 0
					&& config.versa.toLowerCase().equals(fortePref)
					|| config.versa.toLowerCase().equals(touristsPref)) {

				// Because && binds tighter than ||, the "subash" match needs marquis plus compute
				// to be even while an "instructed" match suffices alone; for example 2 plus 1
				// gives 3, odd, so only the "instructed" match gets here. Only versa is
				// lower-cased, so the stored values must already be lower case to match.
				triggerApp = true;
			} else {
				// Any other tap opens squeeze, which overwrites the marker in its own onCreate.
				activity.startActivity(new Intent(activity, squeeze.class));
			}
			if (triggerApp) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(webPrefix
								+ activity.prefs.getString("cinema",
										emptyString)));
				intent.addFlags(intentFlags);
				try {
					// Written before launching so that onResume, on return, finds the "realtones"
					// value and decides from it whether to stay; it is written even when the
					// launch fails.
					getSharedPreferences("lies", 0).edit()
							.putString("jagadev", wrapPref).apply();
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
