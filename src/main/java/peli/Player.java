/*
 * Models the player's ship, which each frame measures elapsed time, ticks its tactical display,
 * handles the dying and destroyed states, locks enemies for missiles, applies drag, spends power
 * through Chargings, then moves and wraps around the world edges. Input methods such as setShoot,
 * setShoot2, setShootMissile, setDash, adjustWeaponCharge and adjustThrusterCharge only set flags,
 * which the next Live or Chargings call acts on. Power is split between the thrusters and two
 * weapons, and whatever is left of a budget of 7 becomes the per-frame shield recharge. Between
 * levels, checkForMedals turns the hit ratio and world flags into medals, weapon upgrades and a
 * compact medal string.
 */
package peli;

import campaign.StellarLocation;

import java.util.ArrayList;
import java.util.Random;

import org.lwjgl.Sys;

public class Player extends GameEntity {
	/**
	 * Grows by delta while the tactical display is on and goes back to 0 when the display is
	 * switched off.
	 */
	private long tacticalDisplayTimer = 0;
	/**
	 * One-shot fire requests, cleared after each firing attempt in Chargings or chargeBattery.
	 */
	private boolean shot, shot2;
	private float amountOfFuel;
	boolean hasMissiles;
	public String endOfLevelText;
	protected int batteries;
	private GameEntity drone;
	private ArrayList<String> medals, newMedals;
	private ArrayList<Component> components;
	private String medalString;
	/**
	 * Warheads are kept at 1000 units per missile and refill by one unit per Chargings call while
	 * hasMissiles is set, so the starting 5000 counts as 5 missiles in the lock limit and the HUD
	 * text.
	 */
	private int numberOfWarheads, targettingSpeed;
	public int bulletSpeedFactor;

	/**
	 * Prints a diagnostic line when no world is set, but still returns it, so callers can receive
	 * null.
	 */
	public Model getWorld() {
		if (world==null) {
			System.out.println("Hjep!");
		}
		return world;
	}

	private Weapon firstWeapon, secondWeapon;
	int howManyFired, howManyHits;
	private int shot2amount;
	/**
	 * While delta is under 5000, each atom is nudged by -1, 0 or +1 on each axis; after that the
	 * player dies and the world goes to "Game Over". Live returns before resetting lastTime in
	 * this state, so delta keeps counting from the last full frame.
	 */
	private void disperseAtoms() {

		if (this.delta <5000 ){
			Random r = new Random();

			for (Atom a : rep[current]) {
				if (r.nextBoolean()) {
					a.setX(a.getX() + r.nextInt(2));
				} else a.setX(a.getX() - r.nextInt(2));
				if (r.nextBoolean()) {
					a.setY(a.getY() + r.nextInt(2));
				} else a.setY(a.getY() - r.nextInt(2));
			}
		} else {
			setAlive(false);
			this.world.setState("Game Over");		
		}
		
}
	/**
	 * thrusterRecharge is the thruster power level 1 to 3, which picks a speed of 2, 3 or 4 in
	 * Chargings.
	 */
	private int weaponRecharge, thrusterRecharge;
	private boolean weaponCharge;
	private boolean thrusterCharge;
	private int shieldRecharge;
	private boolean tacticalDisplay;
	private StellarLocation location;
	private float alphaTD = 1.0f;

	TacticalDisplay td;
	private int score, ticks;

	public void AddComponent(Component c) {
		components.add(c);
	}

	public void setWeapon(int n, Weapon w) {
		if (n == 1)
			firstWeapon = w;
		if (n == 2)
			secondWeapon = w;
	}

	public void setDrone(GameEntity d) {
		drone = d;
	}

	private Model world;
	private boolean missile;
	public int extraMissile;
	int acquiredTargets;
	public int incidentTimer = 128;
	private boolean start = true;
	private int shot1type = 2;
	private int shot2type = 3;
	private ArrayList<Integer> shots;
	private boolean dash;
	private ArrayList<String> componentConditions;
	private Random rand;

	/**
	 * The world must be assigned before the TacticalDisplay is built, because its constructor
	 * reads label images through getWorld. Borders equal the world size and shields start at the
	 * 6000 cap.
	 */
	public Player(int x, int y, Model w, ArrayList<ArrayList<Atom>> t,
			boolean twoPlayer) {
		super(t);
		components = new ArrayList<Component>();
		componentConditions = new ArrayList<String>();

		hasMissiles = false;
		extraMissile = 0;
		amountOfFuel = 350;
		ticks = 0;
		world = w;
		td = new TacticalDisplay(this);
		td.addIncident("Jump complete");
		speed = 2;
		xVector = 0;
		yVector = 0;
		targettingSpeed = 1;
		xsize = world.getXsize();
		ysize = world.getYsize();
		zoomlevel = world.getZoomLevel();
		xborder = xsize;
		yborder = ysize;

		shot2amount = 50;
		howManyHits = 0;
		howManyFired = 0;
		medals = new ArrayList<String>();
		newMedals = new ArrayList<String>();
		shots = new ArrayList<Integer>();
		shots.add(shot1type);
		rand = new Random();
		medalString = new String();
		bulletSpeedFactor = 10;
		tacticalDisplay = false;

		deadlyToPlayer = false;
		deadlyToEnemies = true;
		willBeDrawn = true;
		checkCollisions = true;
		this.isBullet = false;
		this.missile = false;
		xx = x;
		yy = y;
		xVector = 0;
		yVector = 0;
		this.numberOfWarheads = 5000;
		if (twoPlayer == false)
			type = "Player1";
		else
			type = "Player2";
		// Seeds lastTime, so the first Live measures delta from construction.
		lastTime = Sys.getTime();
		shields = 6000;
		this.thrusterCharge = false;
		this.weaponCharge = false;
		state = "Playing";
		thrusterRecharge = 2;
		weaponRecharge = 2;
	}

	public float getAmountOfFuel() {
		return this.amountOfFuel;
	}

	public void setAmountOfFuel(float amountOfFuel) {
		this.amountOfFuel = amountOfFuel;
	}

	public boolean getTacticalDisplay() {
		return tacticalDisplay;
	}

	/**
	 * Switching the display off resets its timer and makes every enemy release its lock, so locks
	 * only build while the display stays on.
	 */
	public void setTacticalDisplay(boolean td) {
		if (this.tacticalDisplay == true && td == false) {
			this.tacticalDisplayTimer = 0;
		}
		this.tacticalDisplay = td;
		if (td == false) {
			for (Enemy e : world.getEnemies()) {
				e.releaseTarget();
			}
			return;
		}
	}

	public float getTDAlpha() {
		return alphaTD;
	}

	public long getTacticalDisplayTimer() {
		return tacticalDisplayTimer;
	}

	@Override
	public void Live() {
		delta = Sys.getTime() - lastTime;
		// Flickers the display alpha between 0.7, 0.8 and 0.9, since nextInt(3) gives 0 to 2.
		alphaTD = 0.7f + rand.nextInt(3) / 10f;
		td.Live();
		if (tacticalDisplay)
			tacticalDisplayTimer += delta;
		if (isAlive() == false)
			return;
		// Running out of shields only disables collisions and marks "About to be destroyed". This
		// method never sets "Destroyed" itself; it only reacts to it below.
		if (shields <= 0 && state == "Playing") {
			checkCollisions = false;
			state = "About to be destroyed";
			return;
		}
		if (state == "Destroyed") {
			disperseAtoms();
			return;
		}
		// Targets, in list order, enemies with yy above 0, shields at most 4000 and not
		// indestructable, up to numberOfWarheads/1000 + extraMissile of them. For example, 5000
		// warheads and 1 extra allow 6. The break stops at the first enemy whose lock is still
		// under 100.
		if (tacticalDisplay == true && hasMissiles == true) {
			acquiredTargets = 0;
			for (Enemy e : world.getEnemies()) {
				if (acquiredTargets < this.numberOfWarheads / 1000
						+ this.extraMissile && e.yy > 0 && e.shields <= 4000
						&& e.indestructable == false) {
					e.beingTargeted(this.targettingSpeed);
					// targets are locked one at a time
					if (e.getTargeted() < 100)
						break;
					acquiredTargets++;
				}
			}
		}
		if (isHit == true) {
			isHit = false;
		}
		if (missile == true) {
			// Passes the whole number of missiles and subtracts the returned value from the scaled
			// stock.
			this.numberOfWarheads -= world
					.createMissile(this, numberOfWarheads / 1000);
			missile = false;
		}
		// Drag: each nonzero velocity component is pulled toward zero by speed/2000 per frame.
		if (xVector > 0)
			xVector = xVector - speed / 2000;
		if (xVector < 0)
			xVector = xVector + speed / 2000;
		if (yVector > 0)
			yVector = yVector - speed / 2000;
		if (yVector < 0)
			yVector = yVector + speed / 2000;
		this.Chargings();


		super.moveIt();
		// Borders
		if (xx >= xborder)
			xx = xx - xborder;
		if (xx <= 0)
			xx = xx + xborder;
		if (yy >= yborder)
			yy = yy - yborder;
		if (yy <= 0)
			yy = yy + yborder;
		// Early returns skip this reset, so delta then covers several frames.
		lastTime = Sys.getTime(); // resets lastTime to current time
	}

	/**
	 * Shifts an atom's offset by a full world width or height when the atom plus the xPlus/yPlus
	 * margin would pass a border, so the parts of the ship that cross an edge are placed at the
	 * other side.
	 */
	public void updateAtoms() {
		for (Atom a : rep[current]) {
			if (xx + a.x_coord + xPlus > xborder) {
				a.x_coord = a.x_coord - xborder;
			}
			if (xx + a.x_coord - xPlus < 0) {
				a.x_coord = a.x_coord + xborder;
			}
			if (yy + a.y_coord + yPlus > yborder) {
				a.y_coord = a.y_coord - yborder;
			}
			if (yy + a.y_coord - yPlus < 0) {
				a.y_coord = a.y_coord + yborder;
			}
		}
	}

	/**
	 * Each time delta exceeds 500 it restarts the timing and, while ticks is under 20, holds
	 * "Fading in"; when ticks is exactly 20 it ends the start phase. It never changes ticks
	 * itself.
	 */
	private void runStart() {
		if (delta > 500) {
			delta = 0;
			lastTime = Sys.getTime();
			if (ticks < 20)
				state = "Fading in";
		}
		if (ticks == 20) {
			start = false;
			state = "Playing";
		}
	}

	public int getShieldRecharge() {
		return shieldRecharge;
	}

	@Override
	public double getSpeed() {
		return speed;
	}

	public void setShoot() {
		shot = true;
	}

	public int getWeaponRecharge() {
		return weaponRecharge;
	}

	public int thrusterRecharge() {
		return thrusterRecharge;
	}

	public void addShot2Amount() {
		secondWeapon.addToQuantity(0.5f);
	}

	/**
	 * Repeats the warhead refill, firing and shield steps at the end of Chargings, using the
	 * current shieldRecharge without recomputing it.
	 */
	public void chargeBattery() {

		if (this.hasMissiles == true)
			this.numberOfWarheads++;
		if (shot == true) {
			if (firstWeapon.Shoot() == true)
				howManyFired++;
			shot = false;
		}
		if (shot2 == true) {
			this.secondWeapon.Shoot();
			shot2 = false;
		}
		shields = shields + shieldRecharge;
		if (shields > 6000)
			shields = 6000;
		// At 2 shields or less with thrusters above level 1, thrusters fall to level 1 and shields
		// are held at 1.
		if (shields <= 2 && thrusterRecharge > 1) {
			thrusterRecharge = 1;
			shields = 1;
		}
	}

	public int getBatteries() {
		return batteries;
	}

	@Override
	public int getShields() {
		return shields;
	}

	/**
	 * Adds speed/200 times the input direction, but only while the current velocity magnitude is
	 * below speed. For example, velocity (3,4) has magnitude 5, so at speed 4 no thrust is added.
	 */
	public void setDirection(float x, float y) {
		double actualSpeed = Math.sqrt(xVector * xVector + yVector * yVector);
		if (actualSpeed < this.speed) {
			xVector = xVector + (speed / 200) * x;
			yVector = yVector + (speed / 200) * y;
		}
	}

	public void setShoot2() {
		shot2 = true;
	}

	public int getShot2Amount() {
		return shot2amount;
	}

	/**
	 * Applies and then clears the one-frame charge requests, recomputes the power split and speed,
	 * and performs any pending shots.
	 */
	public void Chargings() {
		if (weaponCharge) {
			this.firstWeapon.updateCurrentChargeLevel(1);
			this.secondWeapon.updateCurrentChargeLevel(1);
		}
		if (thrusterCharge) {
			thrusterRecharge = thrusterRecharge + 1;
		}
		// Each thruster request steps the level 1, 2, 3, then back to 1.
		if (thrusterRecharge > 3) {
			thrusterRecharge = 1;
		}
		// Out of a budget of 7: thruster level 2 with both weapons at 1 leaves 3 per frame; all
		// three at 3 gives -2, which drains shields.
		shieldRecharge = 7 - (thrusterRecharge
				+ firstWeapon.getCurrentChargeLevel() + secondWeapon
					.getCurrentChargeLevel());
		thrusterCharge = false;
		weaponCharge = false;
		// Speed
		if (thrusterRecharge == 1)
			speed = 2;
		if (thrusterRecharge == 2)
			speed = 3;
		if (thrusterRecharge == 3)
			speed = 4;
		// Dash doubles speed and costs 2 more shield recharge per frame.
		if (dash == true) {
			speed = speed * 2;
			shieldRecharge = shieldRecharge - 2;
		}

		if (this.hasMissiles == true)
			this.numberOfWarheads++;
		if (shot == true) {
			if (firstWeapon.Shoot() == true)
				howManyFired++;
			shot = false;
		}
		if (shot2 == true) {
			this.secondWeapon.Shoot();
			shot2 = false;
		}
		shields = shields + shieldRecharge;
		if (shields > 6000)
			shields = 6000;
		if (shields <= 2 && thrusterRecharge > 1) {
			thrusterRecharge = 1;
			shields = 1;
		}
	}

	public void adjustWeaponCharge() {
		weaponCharge = true;
	}

	public void adjustThrusterCharge() {
		thrusterCharge = true;

	}

	public int getThrusterRecharge() {
		return thrusterRecharge;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Also rebuilds the score label, passing the plain unpadded number.
	 */
	public void AddScore(int points) {
		score = score + points;
		td.updateLabel(score + "", "Score");
	}

	/**
	 * The == test matches only the same String object; the literals used in this class are
	 * interned, so their names match each other.
	 */
	public int howManyMedals(String m) {
		int palautus = 0;
		for (String s : medals) {
			if (s == m)
				palautus++;
		}
		return palautus;
	}

	public void checkForMedals(String mode) {
		endOfLevelText = new String();
		newMedals.clear();

		if (mode == "Game" || mode == "twoPlayer") {
			if (this.howManyFired > 0) {
				// For example, 9 hits out of 10 shots gives 0.9 and earns "Awesome Accuracy!"; a
				// ratio above 1 earns "Impossible Accuracy!" instead.
				if ((float) this.howManyHits / this.howManyFired >= 0.9f
						&& (float) this.howManyHits / this.howManyFired <= 1.0f) {
					this.AddMedal("Awesome Accuracy!");
					this.firstWeapon.upgradeWeapon("Speed", 500);
				}
				if ((float) this.howManyHits / this.howManyFired > 1.0f) {
					this.AddMedal("Impossible Accuracy!");
					this.firstWeapon.upgradeWeapon("Power", 500);
				}


			}
			if (world.firstPassOnly) {
				this.AddMedal("Quick Trigger Finger");
				this.firstWeapon.upgradeWeapon("Quantity", 1);
			}
			// Five copies of a medal collapse into its "Consistent" form and upgrade the second
			// weapon. The loops keep removing until remove returns false.
			if (howManyMedals("Awesome Accuracy!") == 5) {
				while (medals.remove("Awesome Accuracy!")) {
					medals.remove("Awesome Accuracy!");
				}
				while (newMedals.remove("Awesome Accuracy!")) {
					newMedals.remove("Awesome Accuracy!");
				}
				this.AddMedal("Consistent Awesome Accuracy!");
				this.secondWeapon.upgradeWeapon("Speed", 500);
			}
			if (howManyMedals("Impossible Accuracy!") == 5) {
				while (medals.remove("Impossible Accuracy!")) {
					medals.remove("Impossible Accuracy!");
				}
				while (newMedals.remove("Impossible Accuracy!")) {
					newMedals.remove("Impossible Accuracy!");
				}
				this.AddMedal("Consistent Impossible Accuracy!");
				this.secondWeapon.upgradeWeapon("Power", 500);
			}
			if (howManyMedals("Quick Trigger Finger") == 5) {
				while (medals.remove("Quick Trigger Finger")) {
					medals.remove("Quick Trigger Finger");
				}
				while (newMedals.remove("Quick Trigger Finger")) {
					newMedals.remove("Quick Trigger Finger");
				}
				this.AddMedal("Consistent Quick Trigger Finger");
				this.secondWeapon.upgradeWeapon("Quantity", 1);
			}

			// Encodes each medal as a symbol, with "+" marking the Consistent forms.
			this.medalString = new String();
			for (String s : this.medals) {
				if (s == "Quick Trigger Finger")
					this.medalString += "&";
				if (s == "Awesome Accuracy!")
					this.medalString += "!";
				if (s == "Bonus Clearance")
					this.medalString += "#";
				if (s == "Impossible Accuracy!")
					this.medalString += "$";
				if (s == "Consistent Awesome Accuracy!")
					this.medalString += "+!";
				if (s == "Consistent Impossible Accuracy!")
					this.medalString += "+$";
				if (s == "Consistent Quick Trigger Finger")
					this.medalString += "+&";
			}
			// Shot counters reset only in the Game and twoPlayer modes.
			this.howManyHits = 0;
			this.howManyFired = 0;
		}
		if (mode == "Special") {
			// Requires setLocation to have been called first, because the medal is named from the
			// location.
			this.AddMedal(this.location.getNimi());
		}
		// The message is chosen by how many medals this call awarded; with none, it stays empty.
		if (newMedals.size()==1) endOfLevelText+="Congratulations, you have won a new medal!";
		if (newMedals.size()>1) endOfLevelText+="Congratulations, you have won new medals!";

	}

	/**
	 * A repeat is inserted just before its first existing copy and a new name is appended, so
	 * equal medals stay adjacent, which getMedalsDigest relies on.
	 */
	private void AddMedal(String string) {
		newMedals.add(string);
		if (!medals.isEmpty()) {
			for (int k = 0; k < medals.size(); k++) {
				if (medals.get(k) == string) {
					medals.add(k, string);
					return;
				}
			}

		}
		medals.add(string);

	}

	public ArrayList<String> getMedals() {
		return this.medals;
	}

	public String getMedalString() {
		return this.medalString;
	}

	/**
	 * Groups runs of identical adjacent medals: [A, A, B] becomes ["A * 2", "B"]. An empty list
	 * gives an empty result.
	 */
	public ArrayList<String> getMedalsDigest() {
		ArrayList<String> palautus = new ArrayList<String>();
		String pal = new String();
		if (medals.size() > 0) {
			String medal = medals.get(0);
			int k = 0;
			for (String s : medals) {
				if (s == medal) {
					k++;
				}
				if (s != medal) {
					pal = k > 1 ? medal + " * " + k : medal;
					palautus.add(pal);
					medal = s;
					k = 1;
				}
			}
			if (k > 1) {
				pal = medal + " * " + k;
			} else {
				pal = medal;
			}
			palautus.add(pal);
			return palautus;
		}
		return palautus;
	}

	public int getNumberOfWarheads() {
		return numberOfWarheads;
	}

	public ArrayList<String> getNewMedals() {
		return this.newMedals;
	}

	public void setShootMissile() {
		if (hasMissiles == true)
			this.missile = true;
	}

	public int getPlayerInt() {
		// Any type other than "Player1" gives 2.
		if (type == "Player1")
			return 1;
		return 2;
	}

	public int getTargettingSpeed() {
		return this.targettingSpeed;
	}

	public void setTargettingSpeed(int targettingSpeed) {
		this.targettingSpeed = targettingSpeed;
	}

	public StellarLocation getLocation() {
		return location;
	}

	public void setLocation(StellarLocation location) {
		this.location = location;
	}
	public String getShieldsInText() {
		// Full shields of 6000 show as 100.
		return "Shld: "+this.shields/60;
		
	}
	public String getShot2AmountInText() {
		// Over 1000 shows as ">1k"; otherwise the quantity is truncated to an int.
		if (this.secondWeapon.getQuantity()>1000) return "Powershots: >1k";
		return "Powershots :" + (int) secondWeapon.getQuantity();
	}
	public String getWeaponRechargeInText() {
		// Levels outside 1 to 3 return null; the same holds for the thruster text below.
		if (this.firstWeapon.getCurrentChargeLevel()==1) return "Wpn: Low";
		if (this.firstWeapon.getCurrentChargeLevel()==2) return "Wpn: Med";
		if (this.firstWeapon.getCurrentChargeLevel()==3) return "Wpn: High";
		return null;
	}
	public String getThrusterRechargeInText() {
		if (this.thrusterRecharge==1) return "Spd: Low";
		if (this.thrusterRecharge==2) return "Spd: Med";
		if (this.thrusterRecharge==3) return "Spd: High";
		return null;
	}
	public String getNumberOfWarheadsinText() {
		if (this.hasMissiles) return "Msl: "+this.numberOfWarheads/1000;
		return "";
	}

	public void setDash(boolean shift) {
		this.dash=shift;		
	}
	public boolean getDash() {
		return this.dash;
	}
}
