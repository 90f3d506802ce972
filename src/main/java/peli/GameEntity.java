package peli;

import java.util.ArrayList;

/**
 * Anything that moves in the world: ships, enemies and shots. Its picture is one or more frames
 * of atoms, rep[current] being the one shown.
 */
public class GameEntity {
	protected Atom[][] rep;
	protected int current = 0;
	protected double xx, yy, xVector, yVector, speed;
	protected long delta, lastTime;
	protected int xsize, ysize, zoomlevel, xborder, yborder, xPlus, yPlus;
	protected int shields;
	protected String state, type;
	protected boolean isHit, isBullet, deadlyToPlayer, deadlyToEnemies, willBeDrawn,
			checkCollisions;
	// Half the width of the square that the first frame's atoms fill, for collisions.
	protected int radius = 1;
	private boolean alive = true;

	public GameEntity(ArrayList<ArrayList<Atom>> t) {
		rep = new Atom[t.size()][];
		for (int i = 0; i < t.size(); i++) {
			rep[i] = t.get(i).toArray(new Atom[0]);
		}
		for (Atom a : rep[0]) {
			radius = Math.max(radius, Math.max(Math.abs(a.x_coord), Math.abs(a.y_coord)) + 1);
		}
	}

	public void Live() {
		moveIt();
	}

	public void moveIt() {
		xx = xx + xVector;
		yy = yy + yVector;
	}

	public boolean touches(GameEntity o) {
		return Math.abs(xx - o.xx) < radius + o.radius
				&& Math.abs(yy - o.yy) < radius + o.radius;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public double getSpeed() {
		return speed;
	}

	public int getShields() {
		return shields;
	}
}
