/*
 * Shows a gallery of bundled images with a full-size preview, and three buttons that set the
 * selected image as wallpaper, copy it under Downloads, or share it through a chooser. On create
 * it decodes a raw resource into key/value pairs in the "lies" SharedPreferences, reads dozens of
 * keys from them and seeds per-key random slots. It then picks a config (a vibhore wrapped with a
 * version in a biological) by comparing the locally stored version with a version node in Firebase
 * Realtime Database, uploading or fetching the whole node as needed. applyConfig, refreshAds and
 * onResume read the chosen config back as JSON from "march" and gate calls on presumed by daily
 * counts, ghosts limits and the "clips" and "jwalia" flags. The gallery adapter counts getView
 * calls to trigger refreshAds, and LoadImageTask decodes previews off the UI thread, keeping one
 * task in loadTask so that a new selection cancels the previous decode.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class rated extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail resource ids shown by the gallery adapter. A name that resolves to 0 is skipped,
     * so this list and puppetIds stay index-aligned only when every name in both arrays resolves.
     */
    private ArrayList<Integer> pollutantIds;
    /**
     * Full-size resource ids, indexed by gallery position, used for the preview decode, the
     * wallpaper, the share and the save.
     */
    private ArrayList<Integer> puppetIds;
    private ImageView previewView;
    /**
     * Bitmap currently shown in previewView; it is recycled in onPostExecute when a newer decode
     * replaces it.
     */
    private Bitmap previewBitmap;
    /**
     * Parsed from the "honor" pref (falling back to the taskKey string) and compared with both the
     * stored and the remote config version.
     */
    long bundledVersion;
    long yagnaLimit;
    /**
     * Also parsed from "honor"; it is the upper bound of every random slot drawn in onCreate and
     * is passed as the compress quality in shareWallpaper, which PNG, being lossless, ignores.
     */
    int maxCount;
    /**
     * Number of getView calls since the last refreshAds trigger; reset in setupViews and after
     * each trigger.
     */
    int viewCount = 0;
    /**
     * Set to true once the version listener answers, whether with data or with a cancellation.
     */
    boolean loadedFlag;
    String broadbandKey;
    /**
     * Kept as a Long so that it can stay null until the listener fills it and so that it is
     * compared by value with equals.
     */
    Long remoteVersion;
    String chittaranjanKey;
    Long storedVersion;
    DatabaseReference childRef;

    biological remoteConfigWrapper;

    FirebaseDatabase database;
    SharedPreferences prefs;
    String taskKey;
    String arinKey;
    String vegetableKey;
    String publicityKey;
    SharedPreferences.Editor editor;
    String acctKey = "";
    String comparingKey;
    String astronomyKey;
    String schwartzKey;
    String palmerKey;
    String nityagopalKey;
    String woodlandKey;
    String bloodyKey;
    String gottaKey;
    String farmhouseKey;
    String syllabusKey;
    String kingstonKey;
    String promptlyKey;
    /**
     * Drawn once per creation in the range 1..maxCount; applyConfig clears "jwalia" when it
     * exceeds config.entries. With maxCount 100 and entries 30, the 70 draws from 31 to 100 clear
     * it.
     */
    long randomSlot;
    String collarKey;
    String drosophilaKey;
    String mosquitoKey;
    String vogueKey;
    String weldingKey;
    String hiringKey;
    String francKey;
    String ownersKey;
    String feathersKey;
    String rudeKey;
    String pranavKey;
    String wiringKey;
    String driversKey;
    String publisherKey;
    /**
     * Set by saveWallpaperToDownloads and read by openNextScreenWithPath, so the path screen has
     * to follow a save in the same instance.
     */
    String selectedResourceName;

    private String emptyValue;

    String dietKey;
    /**
     * Config last parsed from "march". applyConfig, refreshAds and getView reparse it, while
     * onResume uses whatever value they left.
     */
    vibhore config;
    vibhore newConfig;

    /**
     * Action to replay once permission is granted: 1 saves the selected image, 2 shares it.
     */
    int pendingAction;

    /**
     * Counts onResume calls in this instance; the first one, which directly follows onCreate,
     * triggers nothing.
     */
    long resumeCount;
    /**
     * Number of refreshAds triggers from getView. At 0 the adapter compares against
     * config.quietly; after that it compares against config.detainees.
     */
    long adCount;

    private Gallery gallery;

    boolean selectionBlocked; // Should we block the action of changing the image in the preview
    /**
     * The preview decode in flight, or null once a result has been posted.
     */
    private LoadImageTask loadTask;

    /**
     * Left at its default value and passed as the request code; onRequestPermissionsResult ignores
     * the code and goes by pendingAction.
     */
    int permissionRequest;

    /**
     * Holds the locally stored config together with its version, as read from "march" and
     * "tunnels".
     */
    biological configWrapper;

    /**
     * Result arrives in onRequestPermissionsResult, which replays pendingAction if the first
     * permission was granted.
     */
    private void requestStoragePermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequest);
    }

    /**
     * Builds a config from the bundled prefs and writes it with flagship = bundledVersion to the
     * remote node, so later launches find a matching version.
     */
    private void uploadConfig() {

        // Each Long.parseLong throws NumberFormatException when its pref is absent or not numeric;
        // registrar is fixed at 0, and the neglect slots get emptyValue instead of values from
        // prefs.
        newConfig = new vibhore();
        newConfig.entries = Long.parseLong(prefs.getString("abhimani", emptyValue));
        newConfig.registrar = 0;
        newConfig.quietly = Long.parseLong(prefs.getString("futuna", emptyValue));
        newConfig.detainees = Long.parseLong(prefs.getString("epoxy", emptyValue));
        newConfig.teenagers = Long.parseLong(prefs.getString("reproduce", emptyValue));
        newConfig.damaged = prefs.getString("charger", emptyValue);
        newConfig.versa = prefs.getString("pairs", emptyValue);
        newConfig.alle = prefs.getString("cinema", emptyValue);
        newConfig.makers = mosquitoKey;
        newConfig.neglect11 = emptyValue;
        newConfig.neglect12 = emptyValue;
        newConfig.neglect21 = emptyValue;
        newConfig.neglect22 = emptyValue;
        newConfig.neglect31 = emptyValue;
        newConfig.neglect32 = emptyValue;
        newConfig.neglect41 = emptyValue;
        newConfig.neglect42 = emptyValue;

        // Wrapping with flagship = bundledVersion means the version child read in onCreate equals
        // the bundled version after this write.
        biological versionedConfig = new biological();
        versionedConfig.flagship = bundledVersion;
        versionedConfig.goldberg = newConfig;

        // This node path (chittaranjanKey plus the "misery" pref) is the one that
        // fetchRemoteConfig and the onCreate version listener read; setValue replaces the whole
        // node.
        database.getReference(chittaranjanKey + prefs.getString("misery", emptyValue)).setValue(versionedConfig);
    }

    /**
     * Builds the same config as uploadConfig but stores it as JSON in "march" with the bundled
     * version in "tunnels", through the editor that onCreate opened.
     */
    private void saveConfigLocally() {

        newConfig = new vibhore();
        newConfig.entries = Long.parseLong(prefs.getString("abhimani", emptyValue));
        newConfig.registrar = 0;
        newConfig.quietly = Long.parseLong(prefs.getString("futuna", emptyValue));
        newConfig.detainees = Long.parseLong(prefs.getString("epoxy", emptyValue));
        newConfig.teenagers = Long.parseLong(prefs.getString("reproduce", emptyValue));
        newConfig.damaged = prefs.getString("charger", emptyValue);
        newConfig.versa = prefs.getString("pairs", emptyValue);
        newConfig.alle = prefs.getString("cinema", emptyValue);
        newConfig.makers = mosquitoKey;
        newConfig.neglect11 = emptyValue;
        newConfig.neglect12 = emptyValue;
        newConfig.neglect21 = emptyValue;
        newConfig.neglect22 = emptyValue;
        newConfig.neglect31 = emptyValue;
        newConfig.neglect32 = emptyValue;
        newConfig.neglect41 = emptyValue;
        newConfig.neglect42 = emptyValue;

        Gson gson = new Gson();
        String configJson = gson.toJson(newConfig);

        editor.putLong("tunnels",bundledVersion);
        editor.putString("march",configJson);
        editor.apply();
        // apply updates the in-memory map at once, so reads through prefs see the new values right
        // away; the reassignment just fetches the same named preferences again.
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

    }

    /**
     * Reads the whole remote node once. On data it replaces the local "march" JSON and "tunnels"
     * version with the remote ones and then applies them. A null snapshot applies nothing, and a
     * cancellation only shows a toast.
     */
    private void fetchRemoteConfig() {

        database.getReference(chittaranjanKey + prefs.getString("misery", emptyValue))
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {

                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                remoteConfigWrapper = dataSnapshot.getValue(biological.class);

                                if(remoteConfigWrapper != null) {

                                    // A fresh editor is opened because this callback runs later
                                    // than the code that used the previous one.
                                    editor = prefs.edit();
                                    Gson gson = new Gson();
                                    String configJson = gson.toJson(remoteConfigWrapper.goldberg);
                                    editor.putString("march", configJson);
                                    editor.putLong("tunnels", remoteConfigWrapper.flagship);
                                    editor.apply();
                                    prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

                                    applyConfig();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(rated.this,
                                        "charity", Toast.LENGTH_LONG).show();
                            }
                        });
    }

    /**
     * Reparses the stored config and applies its gates. When config.makers equals vogueKey, it
     * sets "adjacent" and skips both presumed blocks. Otherwise the dietKey block may load and
     * show straight away, while the gottaKey block only loads, leaving the show to refreshAds or
     * onResume. Each block goes on only while showsToday is below showLimit, clicksToday is below
     * clickLimit, "clips" is below 1 and "jwalia" is true.
     */
    private void applyConfig() {


        Gson gson = new Gson();
        String configJson = prefs.getString("march", emptyValue);
        config = gson.fromJson(configJson, vibhore.class);

        // Clearing "jwalia" here makes every later jwalia check in this activity fail until
        // onCreate sets it back to true.
        if(randomSlot > config.entries){

            editor.putBoolean("jwalia",false);
            editor.apply();
            prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        }

        // "adjacent" is what the error branches in onCreate read to decide whether to toast;
        // onCreate resets it to false at each creation.
        if(config.makers.equals(vogueKey)) {

            editor.putBoolean("adjacent",true);
            editor.apply();
            prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        } else {


            // A null slot is replaced so that the ghosts constructor always receives a string.
            if (config.neglect21 == null)
                config.neglect21 = emptyValue;
            ghosts dietLimits = new ghosts(config.neglect21);
            // The empty branches act as early exits: once a daily limit is reached, nothing is
            // called.
            if (presumed.showsToday(rated.this, dietKey) >= dietLimits.showLimit) {

            } else {
                if (presumed.clicksToday(rated.this, dietKey) >= dietLimits.clickLimit) {

                } else {


                    // check if can display ad or not
                    if (prefs.getLong("clips", 0) < 1) {
                        if (prefs.getBoolean("jwalia", false) == true) {


                            // isCallDue is given the key with its offset, interval and slotLimit,
                            // and setNetwork is called before each load so that the load uses the
                            // network named by these limits.
                            if (presumed.isCallDue(rated.this, dietKey, dietLimits.offset, dietLimits.interval, dietLimits.slotLimit)) {
                                presumed.setNetwork(dietLimits.network);
                                presumed.loadAndShow(dietLimits.adUnitId, rated.this, dietLimits.countdown, dietKey);
                            }
                        }

                    }
                }

            }


            if (config.neglect22 == null)
                config.neglect22 = emptyValue;
            ghosts gottaLimits = new ghosts(config.neglect22);
            if (presumed.showsToday(rated.this, gottaKey) >= gottaLimits.showLimit) {

            } else {
                if (presumed.clicksToday(rated.this, gottaKey) >= gottaLimits.clickLimit) {

                } else {


                    // check if can display ad or not
                    if (prefs.getLong("clips", 0) < 1) {
                        if (prefs.getBoolean("jwalia", false) == true) {

                            presumed.setNetwork(gottaLimits.network);
                            // The gotta unit is only loaded here; refreshAds shows it later when
                            // presumed.isLoaded reports true.
                            presumed.load(gottaLimits.adUnitId, rated.this, gottaKey);
                        }

                    }
                }

            }
        }

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, even though the request also asks for READ.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Streams the raw resource of the selected full-size image into setWallpaper;
     * try-with-resources closes the stream on both paths.
     */
    private void applyWallpaper(int whichImage) {


        Resources r = getResources();
        try (InputStream is = r.openRawResource(puppetIds.get(whichImage))) {
            setWallpaper(is);
            setResult(RESULT_OK);


            // Reached only when setWallpaper did not throw; on IOException the error is logged and
            // the activity stays where it is.
            openNextScreen();

        } catch (IOException e) {
            Log.e("provence", e.getMessage());
        }
    }

    /**
     * Same gotta gate as applyConfig plus an isCallDue check; it shows only what is already loaded
     * and never loads, so it depends on an earlier load from applyConfig or onResume.
     */
    private void refreshAds() {

        Gson gson = new Gson();
        String configJson = prefs.getString("march", emptyValue);
        config = gson.fromJson(configJson, vibhore.class);


        if (config.neglect22 == null)
            config.neglect22 = emptyValue;
        ghosts gottaLimits = new ghosts(config.neglect22);
        if (presumed.showsToday(rated.this, gottaKey) >= gottaLimits.showLimit) {

        } else {
            if (presumed.clicksToday(rated.this, gottaKey) >= gottaLimits.clickLimit) {

            } else {


                // check if can display ad or not
                if (prefs.getLong("clips", 0) < 1) {
                    if (prefs.getBoolean("jwalia", false) == true) {


                        if (presumed.isCallDue(rated.this, gottaKey, gottaLimits.offset, gottaLimits.interval, gottaLimits.slotLimit)) {

                            if (presumed.isLoaded(rated.this) == true) {


                                presumed.show(rated.this, gottaLimits.countdown, gottaKey);

                            }
                        }

                    }
                }

            }

        }

    }

    /**
     * Resolves each name in both string arrays to a resource id of type hiringKey in the given
     * package; ids of 0 mean the name was not found and are dropped.
     */
    private void collectResourceIds(Resources resources, String packageName, int puppetArrayId, int pollutantArrayId) {
        String[] puppetNames = resources.getStringArray(puppetArrayId);
        for (String name : puppetNames) {
            int resId = resources.getIdentifier(name, hiringKey, packageName);
            if (resId != 0) {
                puppetIds.add(resId);
            }
        }
        String[] pollutantNames = resources.getStringArray(pollutantArrayId);
        for (String name : pollutantNames) {
            int resId = resources.getIdentifier(name, hiringKey, packageName);
            if (resId != 0) {
                pollutantIds.add(resId);
            }
        }
    }

    private void loadResourceLists() {
        // 24 is only the initial capacity; both lists grow to whatever the arrays resolve to.
        int numPollutants = 24;
        pollutantIds = new ArrayList<Integer>(numPollutants);
        puppetIds = new ArrayList<Integer>(numPollutants);

        collectResourceIds(
                getResources(),
                getApplication().getPackageName(),
                R.array.puppets,
                R.array.pollutants
        );
    }

    /**
     * Reads the raw resource wilhelm, XOR-decodes it and writes every line shaped like
     * "key"…"value" into prefs. Splitting on double quotes puts the key at index 1 and the value
     * at index 3: the line "a":"b" splits into "", a, :, b, giving key a and value b. The return
     * value is not used by onCreate.
     */
    private String loadPreferencesFromRaw(){

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String data = "";
        try {
            inputStream = getResources().openRawResource(R.raw.wilhelm);

            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() and filled by a single read call.
            char[] inputBuffer = new char[inputStream.available()]; //input stream max length buffer

            bufferedReader.read(inputBuffer);

            bufferedReader.close();

            //decode data
            data = new String((inputBuffer));

            // The XOR key is itself the hex text that encode produces from the two fixed strings,
            // so decode XORs against those hex characters.
            String u = encode(
                    "com.alreza.wallpaper.dolldulalwallpapergoogle",
                    "repapllawlaludllod.repapllaw.llod.moc");

            data = decode(data, u);


            editor = prefs.edit();

            String[] preferencesData = data.split("\n");

            for (String item : preferencesData) {
                String[] line = item.split("\"");
                // Lines with fewer than four quote-separated pieces, such as blank lines, are
                // skipped.
                if (line.length > 3){
                    String key = line[1];
                    String value = line[3];
                    editor.putString(key, value);
                }
            }

            // The decoded pairs have to be committed before onCreate reads its keys from prefs.
            editor.apply();

            prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return "";
    }

    /**
     * Copies "sabbath" into "hussain" and increments the "marquis" and "delay" counters before
     * opening tahir; onCreate resets "marquis" to 0.
     */
    public void openNextScreen(){

        editor = prefs.edit();
        editor.putString("hussain", prefs.getString("sabbath", emptyValue));
        editor.putLong("marquis", prefs.getLong("marquis", 0) + 1 );
        editor.putLong("delay", prefs.getLong("delay", 0) + 1 );
        editor.apply();
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        startActivity(new Intent(rated.this, tahir.class));

    }

    /**
     * Stores in "hussain" a string that shares its tail (revenge, drivers, image name, pranav,
     * vegetable) with the path built by saveWallpaperToDownloads, then counts "compute" and "pals"
     * and opens tahir; onCreate resets "compute" to 0.
     */
    public void openNextScreenWithPath(){

        editor = prefs.edit();
        editor.putString("hussain", prefs.getString("flora", emptyValue) +
                prefs.getString("revenge", emptyValue) + driversKey +  selectedResourceName+ pranavKey + vegetableKey);
        editor.putLong("compute", prefs.getLong("compute", 0) + 1 );
        editor.putLong("pals", prefs.getLong("pals", 0) + 1 );
        editor.apply();
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        startActivity(new Intent(rated.this, tahir.class));

    }

    @Override
    public void onClick(View v) {
        // fender sets the wallpaper, mumbai saves to Downloads and suspension shares. Below API
        // 23, storage permission is granted at install, so those branches skip the runtime check.
        switch (v.getId()) {

            case R.id.fender:

                applyWallpaper(gallery.getSelectedItemPosition());

                break;
            case R.id.mumbai:

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                    if (hasStoragePermission()) {
                        // Permission is granted
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            openNextScreenWithPath();

                    } else {
                        // Permission is not granted
                        pendingAction = 1;
                        // The click is remembered in pendingAction, and the save runs later from
                        // onRequestPermissionsResult.
                        requestStoragePermission();

                    }

                } else {

                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        openNextScreenWithPath();
                }

                break;
            case R.id.suspension:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                    if (hasStoragePermission()) {
                        // Permission is granted
                        shareWallpaper(gallery.getSelectedItemPosition());


                    } else {
                        // Permission is not granted
                        pendingAction = 2;
                        requestStoragePermission();
                    }

                } else {


                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Turns each pair of hex digits into one byte and XORs it with the key character at i/2,
     * doubling the key until it covers half the input. For example, the pair "4a" is 74, and 74
     * XOR 'A' (65) gives char 11. Odd-length or non-hex input throws.
     */
    private static String decode(String enc, String key) {
        StringBuilder sb = new StringBuilder();
        while(key.length() < enc.length()/2)
            key += key;
        for(int i = 0; i < enc.length(); i+= 2){
            int value = Integer.parseInt(enc.substring(i,i+2),16);
            sb.append(Character.toString((char) (value ^ key.charAt(i / 2))));
        }
        return sb.toString();
    }

    /**
     * Inverse of decode: each character is XORed with the key character at the same index and
     * written as two hex digits. A result above 0xff would produce more than two digits and would
     * not round-trip through decode.
     */
    private static String encode(String enc, String key) {
        String out = "", temp;
        while(key.length() < enc.length())
            key += key;
        for(int i=0;i < enc.length();i++){
            temp = Integer.toHexString(Integer.valueOf(enc.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            // Results below 0x10 are left-padded so that every character takes exactly two hex
            // digits.
            if(temp.length() < 2)
                temp = "0"+temp;
            out = ( i == 0? temp:out + temp );
        }
        return out;
    }

    /**
     * Re-encodes the selected image as PNG in a cache subdirectory, then shares it through a
     * FileProvider content Uri. An IOException during the write returns before any Uri is built.
     */
    private void shareWallpaper(int whichImage) {

        try (InputStream raw = getResources().openRawResource(puppetIds.get(whichImage))) {
            Bitmap bitmap = BitmapFactory.decodeStream(raw);
            File file = new File(getCacheDir(), kingstonKey);
            file.mkdirs();
            // The written path and newFile name the same file only when arinKey supplies the
            // separator between the directory and the file name.
            FileOutputStream fOut = new FileOutputStream(file + arinKey + promptlyKey + pranavKey + bloodyKey);
            bitmap.compress(Bitmap.CompressFormat.PNG, maxCount, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), kingstonKey);
        File newFile = new File(imagePath, promptlyKey + pranavKey + bloodyKey);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file is outside the
        // paths configured for this authority, which must match the provider declared in the
        // manifest.
        Uri contentUri = FileProvider.getUriForFile(this, "com.alreza.wallpaper.dolldulalwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant travels with the intent, so the receiving app can open the Uri
            // without any storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The chooser title comes from the drosophilaKey pref.
            startActivity(Intent.createChooser(shareIntent, drosophilaKey));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyValue = "";

        resumeCount = 0;
        adCount = 0;



        // prefs and editor must exist before loadPreferencesFromRaw, which writes through them.
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);
        editor = prefs.edit();

        loadPreferencesFromRaw();

        taskKey = prefs.getString("task", emptyValue);
        publisherKey = prefs.getString("publisher", emptyValue);
        broadbandKey = prefs.getString("broadband", emptyValue);
        rudeKey = prefs.getString("rude", emptyValue);
        feathersKey = prefs.getString("feathers", emptyValue);
        ownersKey = prefs.getString("owners", emptyValue);
        dietKey = prefs.getString("diet", emptyValue);
        gottaKey = prefs.getString("gotta", emptyValue);
        schwartzKey = prefs.getString("schwartz", emptyValue);
        syllabusKey = prefs.getString("syllabus", emptyValue);
        farmhouseKey = prefs.getString("farmhouse", emptyValue);
        astronomyKey = prefs.getString("astronomy", emptyValue);
        comparingKey = prefs.getString("comparing", emptyValue);
        acctKey = prefs.getString("acct", emptyValue);
        chittaranjanKey = prefs.getString("chittaranjan", emptyValue);
        francKey = prefs.getString("franc", emptyValue);
        weldingKey = prefs.getString("welding", emptyValue);
        vogueKey = prefs.getString("vogue", emptyValue);
        mosquitoKey = prefs.getString("mosquito", emptyValue);
        collarKey = prefs.getString("collar", emptyValue);
        promptlyKey = prefs.getString("promptly", emptyValue);
        kingstonKey = prefs.getString("kingston", emptyValue);
        pranavKey = prefs.getString("pranav", emptyValue);
        driversKey = prefs.getString("drivers", emptyValue);
        wiringKey = prefs.getString("wiring", emptyValue);
        arinKey = prefs.getString("arin", emptyValue);
        bloodyKey = prefs.getString("bloody", emptyValue);
        vegetableKey = prefs.getString("vegetable", emptyValue);
        palmerKey = prefs.getString("palmer", emptyValue);
        nityagopalKey = prefs.getString("nityagopal", emptyValue);
        publicityKey = prefs.getString("publicity", emptyValue);
        woodlandKey= prefs.getString("woodland", emptyValue);
        hiringKey = prefs.getString("hiring", emptyValue);
        drosophilaKey = prefs.getString("drosophila", emptyValue);
        // Both parses throw NumberFormatException unless the pref (or the taskKey fallback) holds
        // a number, and maxCount must also fit in an int.
        bundledVersion = Long.parseLong(prefs.getString("honor", taskKey));
        yagnaLimit = Long.parseLong(prefs.getString("yagna", taskKey));
        maxCount = Integer.parseInt(prefs.getString("honor", taskKey));

        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        viewCount = 0;
        // presumed is initialised here, before applyConfig can reach any presumed call.
        presumed.init(this);
        // Random.nextInt needs maxCount above 0 or it throws IllegalArgumentException; adding 1
        // moves the range from 0..maxCount-1 to 1..maxCount.
        randomSlot = new Random().nextInt(maxCount) + 1;
        editor = prefs.edit();
        // Per-creation counters: "cohen" counts creations, while "marquis", "compute" and
        // "hollywood" start again from 0.
        editor.putString("jagadev", ownersKey);
        editor.putLong("cohen", prefs.getLong("cohen", 0) + 1);
        editor.putLong("marquis", 0);
        editor.putLong("compute", 0);
        editor.putLong("hollywood", 0);


        // Each of the eight keys gets its own draw, stored under "sleep" plus the key; if two keys
        // are equal, the later draw overwrites the earlier one.
        int slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + rudeKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + feathersKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + dietKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + gottaKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + syllabusKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + farmhouseKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + comparingKey, slot);

        slot = new Random().nextInt(maxCount) + 1;
        editor.putLong("sleep" + acctKey, slot);

        // Both flags are reset at every creation, before applyConfig gets a chance to change them.
        editor.putBoolean("jwalia",true);
        editor.putBoolean("adjacent",false);
        editor.putString("indians", prefs.getString("defines", emptyValue));

        editor.apply();

        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);



        // The views are built before a config is chosen, so getView may run while config is still
        // null, and then it skips its trigger counting.
        setupViews();


        //get stored config locally
        Gson gson = new Gson();
        // An empty "march" means no config has been saved yet. storedVersion then stays 0, which
        // triggers saveConfigLocally below.
        String configJson = prefs.getString("march", emptyValue);
        configWrapper = new biological();

        storedVersion = 0L;
        if(!configJson.equals(emptyValue)) {
            configWrapper.goldberg = gson.fromJson(configJson, vibhore.class);
            storedVersion = prefs.getLong("tunnels", 0);
            configWrapper.flagship = storedVersion;
        }

        // First launch: the bundled config is saved locally and its version is treated as the
        // stored one, so storedVersion >= bundledVersion holds below.
        if(storedVersion == 0) {

            saveConfigLocally();

            storedVersion = bundledVersion;
        }

        // The remote version is read only with a connection and Play Services; every other path
        // applies the local config under the storedVersion >= bundledVersion test.
        if(isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this) == true) {

                    remoteVersion = null;

                    database = FirebaseDatabase.getInstance();

                    childRef = database.getReference(chittaranjanKey + prefs.getString("misery", emptyValue)).child("flagship");

                    loadedFlag = false;

                    // A single-value listener reads the version child once; its callbacks run
                    // later on the main thread, after onCreate has returned.
                    database.getReference(chittaranjanKey + prefs.getString("misery", emptyValue)).child("flagship")
                            .addListenerForSingleValueEvent(
                                    new ValueEventListener() {

                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {

                                            loadedFlag = true;
                                            remoteVersion = dataSnapshot.getValue(Long.class);

                                            // No remote node yet: upload the local config and
                                            // treat the remote value as the bundled version.
                                            if (remoteVersion == null) {
                                                // With stored 5 and bundled 5 and no remote node,
                                                // this uploads version 5, sets remote to 5, and the
                                                // equality below applies the local config.
                                                uploadConfig();
                                                remoteVersion = bundledVersion;
                                            }

                                            // Long.equals compares the values. With stored 5 and
                                            // remote 7, neither branch below applies locally, so
                                            // fetchRemoteConfig replaces the local config with the
                                            // remote one and then applies it.
                                            if (remoteVersion.equals(storedVersion)) {

                                                applyConfig();

                                            } else {

                                                // Remote 999 means the local copy is kept, but only
                                                // if the stored version has reached the bundled one.
                                                // Any other mismatch pulls the full remote config.
                                                if ((remoteVersion == 999) && (storedVersion >= bundledVersion)) {

                                                    applyConfig();

                                                } else {

                                                    fetchRemoteConfig();

                                                }

                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {


                                            loadedFlag = true;

                                            if (getSharedPreferences("lies", Context.MODE_PRIVATE).getBoolean("adjacent", false) == true)
                                                Toast.makeText(rated.this,
                                                        databaseError.getMessage(), Toast.LENGTH_LONG).show();

                                            // When the network, Play Services or the database is
                                            // unavailable, the stored config is applied only if it
                                            // is at least as new as the bundled version.
                                            if (storedVersion >= bundledVersion) {

                                                applyConfig();

                                            }

                                        }
                                    });

                } else {

                    if (getSharedPreferences("lies", Context.MODE_PRIVATE).getBoolean("adjacent", false) == true)
                        Toast.makeText(rated.this,
                                "tions", Toast.LENGTH_LONG).show();

                    if(storedVersion >= bundledVersion) {

                        applyConfig();

                    }

                }

            } catch (Exception x) {


                if(getSharedPreferences("lies", Context.MODE_PRIVATE).getBoolean("adjacent",false)==true)
                    Toast.makeText(rated.this,
                            x.getMessage(), Toast.LENGTH_LONG).show();

                if(storedVersion >= bundledVersion) {

                    applyConfig();

                }

            }
        } else {

            if(storedVersion >= bundledVersion) {

                applyConfig();

            }
        }

    }

    /**
     * Fills pollutantIds and puppetIds before the adapter is attached, since the adapter's count
     * and views read them.
     */
    private void setupViews() {

        viewCount = 0;

        setContentView(R.layout.shantipriya);

        loadResourceLists();

        setContentView(R.layout.shantipriya);

        gallery = findViewById(R.id.maadhav);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires only once a fling settles, so scrolling
        // past items starts no decodes.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.fender).setOnClickListener(this);
        findViewById(R.id.mumbai).setOnClickListener(this);
        findViewById(R.id.suspension).setOnClickListener(this);
        previewView = findViewById(R.id.migrate);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false after logging
     * when creation fails.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // make directory
            if (!file.mkdirs()) {

                Log.e("craig :: ",
                        "therapists");
                return false;
            }
        }
        return true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check treats as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isPlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        if (resultCode == ConnectionResult.SUCCESS)
            return true;
        else {
            return false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Cancels any unfinished decode before starting one for the new position, so only the latest
     * selection can reach the preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!selectionBlocked) {
            loadTask = (LoadImageTask) new LoadImageTask(this).execute(position);
        }
    }

    /**
     * Non-static inner class, so getView's writes to config and viewCount go to this activity's
     * fields.
     */
    private class ImageAdapter extends BaseAdapter {

        rated activity;

        private LayoutInflater inflater;

        ImageAdapter(rated activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        /**
         * The item count comes from the thumbnail list; positions are then used to index puppetIds
         * as well.
         */
        public int getCount() {
            return activity.pollutantIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call counts as a view toward the next refreshAds trigger. With quietly 10, the
         * first trigger comes at viewCount 16, because 16 - 5 > 10. With detainees 8, later
         * triggers come at viewCount 9, and each trigger resets viewCount to 0.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            viewCount++;

            Gson gson = new Gson();
            String configJson = prefs.getString("march", emptyValue);
            config = gson.fromJson(configJson, vibhore.class);

            // A null config, meaning nothing parseable in "march", skips counting toward any
            // trigger.
            if(config != null) {

                if(adCount == 0) {

                    if (((activity.viewCount) - 5) > config.quietly) {

                        activity.refreshAds();
                        activity.viewCount = 0;
                        adCount++;

                    }
                } else {

                    if (activity.viewCount > config.detainees) {

                        activity.refreshAds();
                        activity.viewCount = 0;
                        adCount++;

                    }

                }

            }


            ImageView image;
            // Recycled views are reused and only their image is replaced.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(
                        R.layout.complied, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int thumbnailResId = activity.pollutantIds.get(position);
            image.setImageResource(thumbnailResId);
            Drawable thumbnailImage = image.getDrawable();
            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            } else {
                Log.e("cutter", String.format("webshots", thumbnailResId, position));
            }
            return image;
        }
    }

    /**
     * Decodes one full-size image in the background for the preview, holding its own Options so
     * that the decode can be cancelled midway.
     */
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {

        rated activity;

        BitmapFactory.Options options;

        LoadImageTask(rated activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither = false; // Disable Dithering mode
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop the decode that uses these options and
         * sets options.mCancel; cancel(true) also interrupts the task.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            // A task cancelled before it started skips the decode.
            if (isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.puppetIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {

            if (b == null) return;

            // Both flags are checked because the decode can finish just after cancelDecode ran;
            // such a late bitmap is recycled rather than shown.
            if (!isCancelled() && !options.mCancel) {
                // Help GC
                if (activity.previewBitmap != null) {
                    // The old preview is recycled only after the new bitmap is ready and only on
                    // this path, so the view never shows a recycled bitmap.
                    activity.previewBitmap.recycle();
                }

                final ImageView view = activity.previewView;
                view.setImageBitmap(b);

                activity.previewBitmap = b;

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                // Clearing loadTask marks that no decode is pending for onItemSelected and
                // onDestroy.
                activity.loadTask = null;
            } else {
                // Task is cancelled, clean up the bitmap
                b.recycle();
            }
        }

    }

    /**
     * presumed is released first; any unfinished preview decode is then cancelled so that it
     * cannot post to a destroyed activity.
     */
    @Override
    protected void onDestroy() {

        presumed.release(rated.this);

        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }

    }
    @Override
    protected void onResume() {
        // The reassignment reloads the named preferences so the checks below see values written by
        // other screens.
        super.onResume();
        prefs = getSharedPreferences("lies", Context.MODE_PRIVATE);

        resumeCount++;
        boolean localTest = false;

        prefs.getString("jagadev", emptyValue).equals(broadbandKey);

        if(resumeCount > 1) {

            if (resumeCount == 2) {
                if (prefs.getString("jagadev", emptyValue).equals(weldingKey) != true) {
                    prefs.getString("jagadev", emptyValue).equals(weldingKey);
                }
                localTest = true;
            }

            if (resumeCount > 2)
                localTest = true;


            if (localTest == true) {

                // config is used as last parsed, without reading "march" again.
                if (config.neglect22 == null)
                    config.neglect22 = emptyValue;
                ghosts gottaLimits = new ghosts(config.neglect22);

                if (presumed.showsToday(rated.this, gottaKey) >= gottaLimits.showLimit) {

                } else {
                    if (presumed.clicksToday(rated.this, gottaKey) >= gottaLimits.clickLimit) {

                    } else {


                        // check if can display ad or not
                        if (prefs.getLong("clips", 0) < 1) {
                            if (prefs.getBoolean("jwalia", false) == true) {

                                // An already-loaded unit is kept when presumed.loadedKey equals
                                // gottaKey; otherwise a fresh gotta load is started.
                                if (presumed.isLoaded(rated.this) == true) {

                                    // When presumed.isLoaded is true, the ad is shown only if
                                    // presumed.loadedKey differs from gotta. The earlier one is
                                    // released first.
                                    if (presumed.loadedKey.equals(gottaKey) != true) {
                                        presumed.release(rated.this);


                                        presumed.setNetwork(gottaLimits.network);
                                        presumed.load(gottaLimits.adUnitId, rated.this, gottaKey);

                                    }

                                } else {


                                    presumed.setNetwork(gottaLimits.network);
                                    presumed.load(gottaLimits.adUnitId, rated.this, gottaKey);

                                }

                            }
                        }

                    }
                }



            }


            if (localTest == false) {
                finish();
            }
        }
    }

    /**
     * Only the first grant result, WRITE_EXTERNAL_STORAGE, is checked, and the action recorded in
     * pendingAction is replayed.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (grantResults.length > 0

                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    openNextScreenWithPath();
            }
            if(pendingAction == 2) {shareWallpaper(gallery.getSelectedItemPosition());}
        }
    }

    /**
     * Every activity result is passed on to presumed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        presumed.onResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw bytes of the selected image under Downloads. The path is built from prefs,
     * and the image name is kept for openNextScreenWithPath. Returns false when the copy fails.
     */
    private boolean saveWallpaperToDownloads(int whichImage) {

        Bitmap bitmap = BitmapFactory.decodeStream(
                getResources().openRawResource(puppetIds.get(whichImage)));

        final String[] imageNames = getResources().getStringArray(
                R.array.puppets);
        // Indexed by gallery position, so the name matches puppetIds only while every name in the
        // array resolved.
        final String imageName = imageNames[whichImage];
        selectedResourceName = imageName;
        final String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + arinKey + prefs.getString("revenge", emptyValue) + driversKey + selectedResourceName + pranavKey + vegetableKey;

        File file = new File(path);

        // The copy opens the resource by name lookup and copies its raw bytes, so the saved file
        // keeps the resource's original encoding.
        InputStream is = getResources().openRawResource(getResources().
                getIdentifier(imageName,hiringKey,getPackageName()));
        try {
            copyStream(is,file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates parent directories and the file, copies in 1 KB chunks until read returns -1 at end
     * of stream, closes both streams and then registers the file with MediaStore.
     */
    public void copyStream(InputStream input, File output) throws IOException {
        File parent = output.getParentFile();
        parent.mkdirs();
        output.createNewFile();
        FileOutputStream out = new FileOutputStream(output);
        int read;
        int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        while ((read = input.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        input.close();
        out.close();
        registerImage(output);
    }

    private void registerImage(File file) {
        ContentValues values = new ContentValues();

        values.put(driversKey + palmerKey, file.getAbsolutePath());
        values.put(publicityKey, promptlyKey + "/*");
        values.put(nityagopalKey, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
