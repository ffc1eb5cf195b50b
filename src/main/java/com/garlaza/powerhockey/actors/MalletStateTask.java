/*
 * Final respawn step: marks the mallet active unless the screen is STOPPED at that moment.
 */
package com.garlaza.powerhockey.actors;

import com.garlaza.powerhockey.screens.GameStatus;

final class MalletStateTask implements Runnable
{
	private Mallet mallet;

	MalletStateTask(Mallet m)
	{
		mallet = m;
	}

	@Override
	public final void run()
	{
		mallet.active = mallet.screen.getState() != GameStatus.STOPPED;
	}
}
