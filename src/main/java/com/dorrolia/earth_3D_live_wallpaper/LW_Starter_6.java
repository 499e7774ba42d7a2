/*
 * A game entry point that shows an Earth_6 screen as soon as it is created.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import com.badlogic.gdx.Game;

public class LW_Starter_6 extends Game
{
	@Override
	public void create()
	{
		setScreen(new Earth_6(this));
	}
}
