// A small working replacement for the Poisson-disc scatter of the sampling library,
// written for this project: Bridson-style sampling inside a circle.
package sampling;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class PointScatter {
	private PointScatter() {
	}

	/**
	 * Scatters at most {@code count} points inside the circle, every pair at least
	 * {@code minDistance} apart, trying {@code attempts} candidates around each active point
	 * before retiring it. The same random state gives the same points.
	 */
	public static PointList scatter(Vector2 center, float radius, float minDistance, int attempts,
			int count, SeededRandom random) {
		if (radius < 0 || minDistance <= 0) {
			throw new IllegalArgumentException("radius must be >= 0 and minDistance > 0");
		}
		PointList result = new PointList();
		if (count <= 0) {
			return result;
		}
		// Cells of side minDistance / sqrt(2) hold at most one point each.
		float cellSize = minDistance / (float) Math.sqrt(2);
		float left = center.x - radius;
		float bottom = center.y - radius;
		int columns = (int) Math.ceil(2 * radius / cellSize) + 1;
		Vector2[] grid = new Vector2[columns * columns];
		Array<Vector2> active = new Array<Vector2>();

		// The first point is uniform in the disc.
		float angle = random.nextFloat() * MathUtils.PI2;
		float distance = radius * (float) Math.sqrt(random.nextFloat());
		Vector2 first = new Vector2(center.x + distance * (float) Math.cos(angle),
				center.y + distance * (float) Math.sin(angle));
		place(first, result, active, grid, columns, cellSize, left, bottom);

		while (active.size > 0 && result.size() < count) {
			int index = random.nextInt(active.size);
			Vector2 origin = active.get(index);
			Vector2 found = null;
			for (int i = 0; i < attempts && found == null; i++) {
				angle = random.nextFloat() * MathUtils.PI2;
				distance = minDistance * (1 + random.nextFloat());
				Vector2 candidate = new Vector2(origin.x + distance * (float) Math.cos(angle),
						origin.y + distance * (float) Math.sin(angle));
				if (candidate.dst2(center) <= radius * radius
						&& isFree(candidate, grid, columns, cellSize, left, bottom, minDistance)) {
					found = candidate;
				}
			}
			if (found != null) {
				place(found, result, active, grid, columns, cellSize, left, bottom);
			} else {
				active.removeIndex(index);
			}
		}
		return result;
	}

	private static void place(Vector2 point, PointList result, Array<Vector2> active, Vector2[] grid,
			int columns, float cellSize, float left, float bottom) {
		result.add(point);
		active.add(point);
		grid[cell(point.y, bottom, cellSize, columns) * columns + cell(point.x, left, cellSize, columns)] = point;
	}

	private static boolean isFree(Vector2 candidate, Vector2[] grid, int columns, float cellSize,
			float left, float bottom, float minDistance) {
		int column = cell(candidate.x, left, cellSize, columns);
		int row = cell(candidate.y, bottom, cellSize, columns);
		// Two cells either way cover every point closer than minDistance.
		for (int y = Math.max(0, row - 2); y <= Math.min(columns - 1, row + 2); y++) {
			for (int x = Math.max(0, column - 2); x <= Math.min(columns - 1, column + 2); x++) {
				Vector2 other = grid[y * columns + x];
				if (other != null && other.dst2(candidate) < minDistance * minDistance) {
					return false;
				}
			}
		}
		return true;
	}

	private static int cell(float value, float start, float cellSize, int columns) {
		return MathUtils.clamp((int) ((value - start) / cellSize), 0, columns - 1);
	}
}
