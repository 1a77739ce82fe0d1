/*
 * Parses one comma-separated string into six long settings and two strings. When the string has
 * fewer than eight fields, or any of the first six fields is not a whole number, every field is
 * set to zero or empty.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

public class ghosts {
    long showLimit;
    long countdown;
    long clickLimit;
    long offset;
    long interval;
    long slotLimit;
    String network;
    String adUnitId;

    public ghosts(String limits) {
        // Split drops trailing empty fields, so "1,2,3,4,5,6,x," gives seven fields and takes the
        // default branch.
        String[] fields = limits.split(",");
        // At least eight fields are needed; any fields after index 7 are ignored.
        if (fields.length > 7) {
            // Fields 0–5 must parse as longs; otherwise all fields reset to zero or empty.
            if (!((isNumeric(fields[0].replace(" ", ""))) &&
                    (isNumeric(fields[1].replace(" ", "")))) ||
                    (!(isNumeric(fields[2].replace(" ", "")))) ||
                    (!(isNumeric(fields[3].replace(" ", "")))) ||
                    (!(isNumeric(fields[4].replace(" ", "")))) ||
                    (!(isNumeric(fields[5].replace(" ", ""))))) {
                showLimit = 0;
                countdown = 0;
                clickLimit = 0;
                offset = 0;
                interval = 0;
                slotLimit = 0;
                network = "";
                adUnitId = "";
            } else {
                showLimit = Long.parseLong(fields[0].replace(" ", ""));
                countdown = Long.parseLong(fields[1].replace(" ", ""));
                clickLimit = Long.parseLong(fields[2].replace(" ", ""));
                offset = Long.parseLong(fields[3].replace(" ", ""));
                interval = Long.parseLong(fields[4].replace(" ", ""));
                // The clamp runs only on this path, so interval is at least 1 here but stays 0 in
                // both default branches.
                if (interval < 1) {
                    interval = 1;
                }
                slotLimit = Long.parseLong(fields[5].replace(" ", ""));
                // For example, "3, 10,2,0,0,5, AdMob ,abc" gives interval 1 (clamped from 0),
                // network "admob" and adUnitId "abc".
                network = fields[6].replace(" ", "").toLowerCase();
                adUnitId = fields[7].replace(" ", "");
            }
        } else {
            showLimit = 0;
            countdown = 0;
            clickLimit = 0;
            offset = 0;
            interval = 0;
            slotLimit = 0;
            network = "";
            adUnitId = "";
        }
    }

    /**
     * Only plain spaces are stripped by callers, so a tab, an empty field or a value beyond the
     * long range makes parseLong throw and this return false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
