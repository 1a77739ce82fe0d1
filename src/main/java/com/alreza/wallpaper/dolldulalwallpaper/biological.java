/*
 * Holds a public long paired with a public vibhore reference.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

public class biological {
    public long flagship;
    public vibhore goldberg;
}
