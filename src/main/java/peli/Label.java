package peli;

import org.lwjgl.Sys;

/**
 * A picture on the tactical display. With an owner it stays at its offset beside the owner's
 * ship; a timed one is shown for lifeTime ms. The status picture and the fade time are for the
 * game's window, which is not rebuilt.
 */
public class Label {
	public String text;
	public double xx, yy;
	public boolean shown = true;
	Atom[][] rep;
	private int x, y, lifeTime;
	private boolean timed;
	private Player owner;
	private long born = Sys.getTime();

	public Label(int x, int y, Atom[][] rep, Atom[][] status, String text, Player owner) {
		this(x, y, rep, text, 0, 0, false);
		this.owner = owner;
	}

	public Label(int x, int y, Atom[][] rep, String text, Player owner) {
		this(x, y, rep, null, text, owner);
	}

	public Label(int x, int y, Atom[][] rep, String text) {
		this(x, y, rep, text, 0, 0, false);
	}

	public Label(int x, int y, Atom[][] rep, String text, int fadeTime, int lifeTime,
			boolean timed) {
		this.x = x;
		this.y = y;
		xx = x;
		yy = y;
		this.rep = rep;
		this.text = text;
		this.lifeTime = lifeTime;
		this.timed = timed;
	}

	public void Live() {
		if (owner != null) {
			xx = owner.xx + x;
			yy = owner.yy + y;
		}
		if (timed) {
			shown = Sys.getTime() - born < lifeTime;
		}
	}
}
