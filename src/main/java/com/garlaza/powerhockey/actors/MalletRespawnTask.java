package com.garlaza.powerhockey.actors;

final class MalletRespawnTask implements Runnable
{
	private Mallet mallet;

	MalletRespawnTask(Mallet m)
	{
		mallet = m;
	}

	@Override
	public final void run()
	{
		// Runs while the mallet is faded out. At score 7 it also starts the shared victory
		// particles at the rest position.
		mallet.body.setTransform(mallet.restPosition, 0);
		if (mallet.score == 7)
		{
			// Start the victory effect at the mallet
			mallet.screen.victoryParticles.reset();
			mallet.screen.victoryParticles.setPosition(mallet.getBody().getPosition().x, mallet.getBody().getPosition().y);
			mallet.screen.victoryParticles.start();
			mallet.screen.victoryPlayed = true;
		}
	}
}
