package com.garlaza.powerhockey.actors;

import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.screens.GameScreen;

final class PuckResetTask implements Runnable
{
	private Puck puck;

	PuckResetTask(Puck p)
	{
		puck = p;
	}

	@Override
	public final void run()
	{
		GameScreen gs = puck.screen;
		boolean noGoalsYet = gs.player1.score == 0 && gs.player2.score == 0;
		// Centre serve before any goal puts the puck at y 8. Otherwise it is placed 1.6
		// toward the puck's last side: 9.6 if above 8, else 6.4.
		float yPos = (noGoalsYet && (gs.mode == GameState.DEMO)) ? 8f
				: (gs.puckPosition.y > 8f ? 0.1f : -0.1f) * 16f + 8f;
		puck.body.setTransform(4.5f, yPos, 0f);
		// Reset trail
		for (int i = 0; i < puck.history.length; ++i)
		{
			puck.history[i].set(puck.body.getPosition());
		}
		if (gs.mode != GameState.DEMO)
		{
			gs.app.soundManager.playSound("sounds/reset.mp3", false);
		}
	}
}
