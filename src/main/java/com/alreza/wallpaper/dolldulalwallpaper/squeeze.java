/*
 * Shows a screen of eight tappable images whose captions and package names all come from the "lies"
 * preferences file, and opens a store or web page for the tapped package through openStorePage.
 * onCreate reads most strings once into fields, but each click listener reads its package name
 * again at tap time. It also overwrites the "jagadev" marker that tahir.onResume later compares,
 * parses the "march" JSON into a vibhore, and calls into presumed only when the ghosts limits
 * allow. The share menu item and the browser fallback in openStorePage both start from the same
 * stored prefix, so they point at the same address for a package.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class squeeze extends Activity {
	/**
	 * Copied into the "jagadev" marker in onCreate; read from the "astronomy" key.
	 */
	String moreAppsMarker;
	String adKey;
	String driversPref;
	String viewUriPrefix;
	String shareTextPrefix;
	String webPrefix;
	String extraUrl;
	String targetPackage;
	String shareType;
	String emptyString;
	SharedPreferences prefs;

	/**
	 * Public, void and taking a View, so a layout can name it as an onClick handler; it only ends
	 * the activity.
	 */
	public void exits(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delayed);
		final Button button = findViewById(R.id.installing);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		prefs = this.getSharedPreferences("lies", Context.MODE_PRIVATE);
		emptyString = "";
		moreAppsMarker = prefs.getString("astronomy", emptyString);
		adKey = prefs.getString("comparing", emptyString);
		viewUriPrefix = prefs.getString("migrants", emptyString);
		shareTextPrefix = prefs.getString("wherein", emptyString);
		webPrefix = prefs.getString("saws", emptyString);
		extraUrl = prefs.getString("haas", emptyString);
		targetPackage = prefs.getString("encounter", emptyString);
		shareType = prefs.getString("ethnic", emptyString);
		driversPref = prefs.getString("drivers", emptyString);

		// Replaces the shared marker with the "astronomy" value; when the user comes back to
		// tahir, its onResume compares the marker against three stored values and closes that
		// screen unless one matches.
		this.getSharedPreferences("lies", Context.MODE_PRIVATE).edit()
				.putString("jagadev", moreAppsMarker).apply();
		TextView t0 = findViewById(R.id.bags);
		t0.setText(prefs.getString("valerie", emptyString));
		TextView t1 = findViewById(R.id.polynomial);
		t1.setText(prefs.getString("colleges", emptyString));
		ImageView i0 = findViewById(R.id.created);
		TextView t01 = findViewById(R.id.fitting);
		// Every row's caption shows the same "insurer" text; only the headline texts and the
		// package keys differ from row to row.
		t01.setText(prefs.getString("insurer", emptyString));
		i0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read on each tap rather than cached in onCreate, so the row always follows the
				// current preference value.
				String pkgName = prefs.getString("kiran", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t2 = findViewById(R.id.salaman);
		t2.setText(prefs.getString("prey", emptyString));

		ImageView i1 = findViewById(R.id.subjected);
		TextView t02 = findViewById(R.id.lavana);
		t02.setText(prefs.getString("insurer", emptyString));
		i1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("rutherford", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t3 = findViewById(R.id.paige);
		t3.setText(prefs.getString("outback", emptyString));

		ImageView i2 = findViewById(R.id.books);
		TextView t03 = findViewById(R.id.atlantis);
		t03.setText(prefs.getString("insurer", emptyString));
		i2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("mozilla", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t4 = findViewById(R.id.latina);
		t4.setText(prefs.getString("soman", emptyString));

		ImageView i3 = findViewById(R.id.park);
		TextView t04 = findViewById(R.id.tirthankara);
		t04.setText(prefs.getString("insurer", emptyString));
		i3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("stuffed", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t5 = findViewById(R.id.beats);
		t5.setText(prefs.getString("alta", emptyString));

		ImageView i4 = findViewById(R.id.terrier);
		TextView t05 = findViewById(R.id.kids);
		t05.setText(prefs.getString("insurer", emptyString));
		i4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("mayotte", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t6 = findViewById(R.id.sorrow);
		t6.setText(prefs.getString("boots", emptyString));

		ImageView i5 = findViewById(R.id.mexico);
		TextView t06 = findViewById(R.id.turkish);
		t06.setText(prefs.getString("insurer", emptyString));
		i5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("softly", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t7 = findViewById(R.id.provides);
		t7.setText(prefs.getString("ardhendu", emptyString));

		ImageView i6 = findViewById(R.id.sigma);
		TextView t07 = findViewById(R.id.lena);
		t07.setText(prefs.getString("insurer", emptyString));
		i6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("goose", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		TextView t8 = findViewById(R.id.mike);
		t8.setText(prefs.getString("mahabala", emptyString));

		ImageView i7 = findViewById(R.id.finn);
		TextView t08 = findViewById(R.id.flawed);
		t08.setText(prefs.getString("insurer", emptyString));
		i7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkgName = prefs.getString("trillion", emptyString);
				openStorePage(squeeze.this, pkgName);
			}
		});

		RelativeLayout mainLayout = findViewById(R.id.mainLL);
		mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));

		// Parsed afresh on every creation; only neglect41 is used here, and a missing value is
		// replaced with an empty string before ghosts receives it.
		vibhore config = new Gson().fromJson(
				prefs.getString("march", emptyString), vibhore.class);
		if (config.neglect41 == null) {
			config.neglect41 = "";
		}

		// presumed.init runs on every creation of this screen, before any limit check below.
		presumed.init(squeeze.this);
		ghosts limits = new ghosts(config.neglect41);

		// The && chain short-circuits left to right, so isCallDue, the only check given offset,
		// interval and slotLimit, runs only after both presumed counters are under their limits,
		// "clips" is still 0 and "jwalia" is true. Once tahir's primary button has raised "clips"
		// to 1, this block no longer runs.
		if (presumed.showsToday(squeeze.this, adKey) < limits.showLimit
				&& presumed.clicksToday(squeeze.this, adKey) < limits.clickLimit
				&& prefs.getLong("clips", 0) < 1
				&& prefs.getBoolean("jwalia", false)
				&& presumed.isCallDue(squeeze.this, adKey,
						limits.offset, limits.interval,
						limits.slotLimit)) {

			// Both calls happen together or not at all, setNetwork with network first and then
			// loadAndShow with adUnitId, countdown and adKey.
			presumed.setNetwork(limits.network);
			presumed.loadAndShow(limits.adUnitId, squeeze.this,
					limits.countdown, adKey);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.water, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The text is shareTextPrefix plus this app's own package name, the same address
			// openStorePage opens in a browser for this package; shareType from "ethnic" is the
			// MIME type that choosing apps must accept.
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTextPrefix
					+ getPackageName());
			sendIntent.setType(shareType);
			startActivity(sendIntent);
			return true;

		default:
			break;
		}

		// Unhandled items fall through to the default handling so other menu entries keep working.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Opens the package page in the target store app if installed, otherwise in the browser.
	public void openStorePage(Context context, String pkgName) {
		// The view address is viewUriPrefix plus the package name; the package manager then lists
		// every activity able to handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix
				+ pkgName));
		boolean marketFound = false;
		final List<ResolveInfo> otherApps = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo otherApp : otherApps) {
			// Only a handler owned by targetPackage is used, and break keeps the first one found;
			// for example, if two activities of that package resolve, the one listed first opens.
			if (otherApp.activityInfo.applicationInfo.packageName
					.equals(targetPackage)) {
				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Pinning the intent to one component skips any chooser and goes straight to that
				// activity.
				intent.setComponent(componentName);
				context.startActivity(intent);
				marketFound = true;
				break;

			}
		}

		// When no listed handler belongs to targetPackage, including when the list is empty, the
		// page is opened as shareTextPrefix plus the package name through any app that handles the
		// view action.
		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					shareTextPrefix + pkgName));
			context.startActivity(webIntent);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Results go only to presumed.onResult; the superclass handler is not called.
		presumed.onResult(requestCode, resultCode, data);
	}

}
