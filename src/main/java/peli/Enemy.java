package peli;

import java.util.ArrayList;

/**
 * An enemy ship. A player's tactical display locks it: the lock grows up to 100, which is locked.
 */
public class Enemy extends GameEntity {
	public boolean indestructable = false;
	private int targeted = 0;

	public Enemy(ArrayList<ArrayList<Atom>> t, double x, double y, int shields) {
		super(t);
		xx = x;
		yy = y;
		yVector = 0.5;
		this.shields = shields;
	}

	public void beingTargeted(int targettingSpeed) {
		targeted = Math.min(100, targeted + targettingSpeed);
	}

	public int getTargeted() {
		return targeted;
	}

	public void releaseTarget() {
		targeted = 0;
	}
}
