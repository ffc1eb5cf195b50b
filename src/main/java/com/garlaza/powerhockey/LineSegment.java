/*
 * Keeps a copied start point, the offset from start to end and the midpoint; for example, (0,0) to
 * (4,2) gives dx 4, dy 2 and center (2,1).
 */
package com.garlaza.powerhockey;

import com.badlogic.gdx.math.Vector2;

public final class LineSegment {
	
	public Vector2 start;
	public float dx;
	public float dy;
	public Vector2 center;
	
	public LineSegment(Vector2 start, Vector2 end) {
		this.start = start.cpy();
		end.cpy();
		this.dx = end.x - start.x;
		this.dy = end.y - start.y;
		this.center = start.cpy().add(end).scl(0.5f);
	}
	
}
