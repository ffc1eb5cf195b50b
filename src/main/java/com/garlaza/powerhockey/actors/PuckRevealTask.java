/*
 * Last reset step: re-enables the trail and lets reset run again.
 */
package com.garlaza.powerhockey.actors;

final class PuckRevealTask implements Runnable
{
	private Puck puck;

	PuckRevealTask(Puck p)
	{
		puck = p;
	}

	@Override
	public final void run()
	{
		puck.trailActive = true;
		puck.resetting = false;
	}
}
