/*
 * Builds the world and runs the game loop one frame per tick. The constructor turns each label
 * image into a single frame of atoms, adds one ship, or two in "twoPlayer" mode, and sends the
 * first wave. Each tick paces itself to 60 a second. It then moves the ships, moves the enemies
 * and applies their collisions, and flies the shots and applies their damage. When a wave is
 * cleared it awards medals and sends the next wave, and last it refreshes each ship's atoms. Modes
 * and states are compared with ==, so only the string literals match.
 */
package peli;

import campaign.StellarLocation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.lwjgl.Sys;

/**
 * The world: its size, the label pictures, the ships, the enemies and the shots, and one tick of
 * the game loop. mode is one of the literals "Game", "twoPlayer" and "Special".
 */
public class Model {
	public HashMap<String, Atom[][]> labelReps = new HashMap<String, Atom[][]>();
	/**
	 * Set by sendWave and cleared when any enemy wraps past the bottom, so it tells whether the
	 * current wave has stayed on its first pass.
	 */
	public boolean firstPassOnly;
	ArrayList<Player> players = new ArrayList<Player>();
	ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	ArrayList<Shot> shots = new ArrayList<Shot>();
	String state = "Playing";
	String mode;
	int level = 1;
	/**
	 * Starts at 0, so the first tick computes a negative wait and does not sleep.
	 */
	private long lastTick;

	public Model(String mode, String location) throws IOException {
		this.mode = mode;
		// Every non-transparent pixel of a label's image is one atom.
		for (String name : "engine ok weapons shields component jumpcomplete 0 1 2 3 4 5 6 7 8 9"
				.split(" ")) {
			// ImageIO.read throws IllegalArgumentException if the resource is missing and
			// getResource returns null.
			BufferedImage image = ImageIO.read(Model.class.getResource("/" + name + ".png"));
			ArrayList<Atom> atoms = new ArrayList<Atom>();
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight(); y++)
					if (image.getRGB(x, y) >>> 24 != 0)
						atoms.add(new Atom(x, y, 1, image.getRGB(x, y)));
			// The key keeps the ".png" suffix, for example "2.png".
			labelReps.put(name + ".png", new Atom[][] { atoms.toArray(new Atom[0]) });
		}
		addPlayer(160, false);
		// == compares references, so a mode built at runtime would not match this literal.
		if (mode == "twoPlayer")
			addPlayer(100, true);
		// Only player 1 gets the location.
		if (mode == "Special")
			players.get(0).setLocation(new StellarLocation(location));
		sendWave();
	}

	private void addPlayer(int x, boolean twoPlayer) {
		Player p = new Player(x, 200, this, block(5, 0x00ff00), twoPlayer);
		// Effective reload is reloadTime divided by the charge level; at the starting level 2 the
		// main gun fires every 200 ms and the powershot every 500 ms.
		p.setWeapon(1, new Weapon(p, 500, 200, Float.POSITIVE_INFINITY, 400));
		p.setWeapon(2, new Weapon(p, 2000, 300, 3, 1000));
		p.hasMissiles = true;
		players.add(p);
	}

	private void sendWave() {
		firstPassOnly = true;
		// Enemies start at x = 40..240 and y = -10 with 1000 shields, so two 500-damage main-gun
		// hits kill one.
		for (int i = 1; i <= 6; i++)
			enemies.add(new Enemy(block(7, 0xff0000), 40 * i, -10, 1000));
	}

	/**
	 * One frame of size x size atoms around the entity's position.
	 */
	static ArrayList<ArrayList<Atom>> block(int size, int color) {
		ArrayList<Atom> frame = new ArrayList<Atom>();
		for (int x = 0; x < size; x++)
			for (int y = 0; y < size; y++)
				frame.add(new Atom(x - size / 2, y - size / 2, 1, color));
		ArrayList<ArrayList<Atom>> palautus = new ArrayList<ArrayList<Atom>>();
		palautus.add(frame);
		return palautus;
	}

	public void tick() throws InterruptedException {
		// 60 ticks a second; Sys.getTime() counts milliseconds.
		long wait = lastTick + 1000 / 60 - Sys.getTime();
		if (wait > 0)
			Thread.sleep(wait);
		// Taken after the sleep, so the next tick is paced from when this one really began.
		lastTick = Sys.getTime();
		for (Player p : players) {
			// A state set to "About to be destroyed" in an earlier tick becomes "Destroyed" here,
			// before the ship lives again.
			if (p.state == "About to be destroyed")
				p.state = "Destroyed";
			p.Live();
		}
		for (Enemy e : enemies) {
			e.Live();
			// The wrap happens once yy passes 240. At 0.5 per tick an enemy placed at 240 reaches
			// 240.5 and moves to -10.
			if (e.yy > getYsize()) {
				e.yy = -10;
				firstPassOnly = false;
			}
			for (Player p : players) {
				// Contact costs 500 shields on every tick it lasts, so 600 shields go negative
				// after the second tick.
				if (p.checkCollisions && e.touches(p)) {
					p.shields = p.shields - 500;
					p.isHit = true;
				}
			}
		}
		// Iterates over a copy because shots are removed inside the loop.
		for (Shot s : new ArrayList<Shot>(shots)) {
			s.Live();
			Enemy hit = null;
			// If several enemies touch the shot, only the last one in the list takes damage.
			for (Enemy e : enemies)
				if (s.touches(e))
					hit = e;
			// A shot that hits is removed in the same step, and damage is still applied below.
			if (hit != null || s.xx < 0 || s.xx > getXsize() || s.yy < 0 || s.yy > getYsize())
				shots.remove(s);
			if (hit == null)
				continue;
			hit.shields = hit.shields - s.damage;
			s.owner.howManyHits++;
			// Indestructible enemies take damage but are never removed.
			if (hit.shields <= 0 && hit.indestructable == false) {
				hit.setAlive(false);
				enemies.remove(hit);
				s.owner.AddScore(100);
				s.owner.addShot2Amount();
			}
		}
		if (enemies.isEmpty()) {
			level++;
			for (Player p : players)
				p.checkForMedals(mode);
			sendWave();
		}
		for (Player p : players)
			p.updateAtoms();
	}

	/**
	 * Launches a missile at each locked enemy, at most n, and returns what they cost in the
	 * warheads' thousandths.
	 */
	public int createMissile(Player p, int n) {
		int palautus = 0;
		for (Enemy e : enemies) {
			// Counted in thousandths, so n warheads allow at most n missiles; with n = 2 and four
			// locks, two launch and 2000 is returned.
			if (palautus < n * 1000 && e.getTargeted() >= 100) {
				// Releasing the lock keeps a later call from firing at the same enemy again.
				e.releaseTarget();
				shots.add(new Shot(p, 4000, 4, e));
				palautus = palautus + 1000;
			}
		}
		return palautus;
	}

	public int getXsize() {
		return 320;
	}

	public int getYsize() {
		return 240;
	}

	public int getZoomLevel() {
		return 2;
	}

	public ArrayList<Enemy> getEnemies() {
		// Returns the live list, so callers that clear it empty the world's wave.
		return enemies;
	}

	public void setState(String state) {
		this.state = state;
	}
}
