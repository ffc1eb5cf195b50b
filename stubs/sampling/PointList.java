// A plain stand-in for the point list of the sampling library, written for this project:
// the points PointScatter produced, in the order it produced them.
package sampling;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class PointList {
	private final Array<Vector2> points = new Array<Vector2>();

	public int size() {
		return points.size;
	}

	public Vector2 get(int index) {
		return points.get(index);
	}

	void add(Vector2 point) {
		points.add(point);
	}
}
