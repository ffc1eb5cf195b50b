// A plain stand-in for the seeded random source of the sampling library, written for
// this project: the same seed always gives the same sequence.
package sampling;

import java.util.Random;

public final class SeededRandom {
	private final Random random;

	public SeededRandom(int seed) {
		random = new Random(seed);
	}

	/** A float in [0, 1). */
	public float nextFloat() {
		return random.nextFloat();
	}

	/** An int in [0, bound). */
	public int nextInt(int bound) {
		return random.nextInt(bound);
	}
}
