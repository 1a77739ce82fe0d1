/*
 * Gson fills this holder from the "march" JSON; the activities turn the neglect strings into
 * ghosts limits and compare damaged, teenagers and versa with stored values.
 */
package com.alreza.wallpaper.dolldulalwallpaper;

// Field names match the keys of the stored JSON configuration.
public class vibhore {

	public String alle;
	public String damaged;
	public long detainees;
	public long entries;
	public String makers;
	public String neglect11;
	public String neglect12;
	public String neglect21;
	public String neglect22;
	public String neglect31;
	public String neglect32;
	public String neglect41;
	public String neglect42;
	public long quietly;
	public long registrar;
	public long teenagers;
	public String versa;

}
