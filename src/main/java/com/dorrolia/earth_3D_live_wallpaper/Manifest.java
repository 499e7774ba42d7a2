/*
 * Holds the app's custom permission name as a string constant.
 */
package com.dorrolia.earth_3D_live_wallpaper;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE="com.dorrolia.earth_3D_live_wallpaper.permission.C2D_MESSAGE";
	}
}
