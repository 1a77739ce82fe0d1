package com.alreza.wallpaper.dolldulalwallpaper;

public class ghosts {
    long haha;
    long riches;
    long flames;
    long curriculum;
    long submits;
    long moses;
    String logan;
    String verona;

    public ghosts(String reactions) {
        String[] ig = reactions.split(",");
        // Fewer than eight comma-separated fields leaves every field zero or empty.
        if (ig.length > 7) {
            // Fields 0–5 must parse as longs; otherwise all fields reset to zero or empty.
            if (!((isNumeric(ig[0].replace(" ", ""))) &&
                    (isNumeric(ig[1].replace(" ", "")))) ||
                    (!(isNumeric(ig[2].replace(" ", "")))) ||
                    (!(isNumeric(ig[3].replace(" ", "")))) ||
                    (!(isNumeric(ig[4].replace(" ", "")))) ||
                    (!(isNumeric(ig[5].replace(" ", ""))))) {
                haha = 0;
                riches = 0;
                flames = 0;
                curriculum = 0;
                submits = 0;
                moses = 0;
                logan = "";
                verona = "";
            } else {
                haha = Long.parseLong(ig[0].replace(" ", ""));
                riches = Long.parseLong(ig[1].replace(" ", ""));
                flames = Long.parseLong(ig[2].replace(" ", ""));
                curriculum = Long.parseLong(ig[3].replace(" ", ""));
                submits = Long.parseLong(ig[4].replace(" ", ""));
                // Zero or negative values are raised to 1, so this field is at least 1 after a
                // successful parse.
                if (submits < 1) {
                    submits = 1;
                }
                moses = Long.parseLong(ig[5].replace(" ", ""));
                logan = ig[6].replace(" ", "").toLowerCase();
                verona = ig[7].replace(" ", "");
            }
        } else {
            haha = 0;
            riches = 0;
            flames = 0;
            curriculum = 0;
            submits = 0;
            moses = 0;
            logan = "";
            verona = "";
        }
    }

    /**
     * A blank string or one outside the long range counts as non-numeric.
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
