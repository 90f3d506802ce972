/*
 * Tests the game by driving Model tick by tick, and Main by piping text through stdin and stdout.
 * They cover steering, the power budget, dashing, guns, collisions, missile locks, the tactical
 * display, labels and medals. Each test builds its own Model. tick sleeps to keep 60 ticks a
 * second, so reload times and label lifetimes follow wall-clock time and long loops take seconds.
 */
package peli;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PeliTest {
	private static void run(Model world, int ticks) throws Exception {
		for (int i = 0; i < ticks; i++)
			world.tick();
	}

	/**
	 * Reads the first x= value of a status line. A negative x has no match, and group then throws
	 * IllegalStateException.
	 */
	private static int x(String line) {
		Matcher m = Pattern.compile("x=(\\d+)").matcher(line);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void startsTwoPlayerGameWithTacticalDisplay() throws Exception {
		// The saved streams are restored in finally so later tests see the real ones.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// On the first of 30 ticks player 1 toggles its display; d steers player 1 right and A
		// steers player 2 left. One status line per player gives two lines.
		System.setIn(new ByteArrayInputStream("tdA 30\n".getBytes()));
		System.setOut(new PrintStream(printed));
		try {
			Main.main(new String[] { "twoPlayer" });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].startsWith("Player1 Playing") && x(lines[0]) > 160);
		// Shown labels are listed from leftPane, onPlayer, incidents and letters, in that order.
		assertTrue(lines[0], lines[0].endsWith("labels Engine Weapons Shields Jeehaa Incident Score"));
		assertTrue(lines[1], lines[1].startsWith("Player2 Playing") && x(lines[1]) < 100);
		// Only player 1 toggled its display.
		assertFalse(lines[1], lines[1].contains("TD:"));
	}

	@Test
	public void steersUpToTheLimitDriftsAndWraps() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// Starts just inside the limit, so one push passes 3 and thrust stops.
		p.yVector = -2.99;
		for (int i = 0; i < 5; i++) {
			p.setDirection(0, -1);
			world.tick();
		}
		// thrust stops once the speed limit of 3 is passed
		assertTrue(p.yVector <= -3 && p.yVector > -3.015);
		double v = p.yVector;
		run(world, 10);
		// With no steering, the test expects a drift of 10 * 3 / 2000 = 0.015 over ten ticks.
		assertEquals(v + 10 * 3 / 2000.0, p.yVector, 1e-9);
		// 319.5 + 1 = 320.5 passes the width of 320 and wraps to 0.5.
		p.xx = 319.5;
		p.xVector = 1;
		world.tick();
		assertEquals(0.5, p.xx, 0.01);
		for (Atom a : p.rep[p.current])
			assertTrue(p.xx + a.x_coord >= 0 && p.xx + a.x_coord <= p.xborder);
	}

	@Test
	public void powerBudgetSetsShieldRechargeAndSpeed() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		world.tick();
		assertEquals(1, p.getShieldRecharge());
		p.adjustWeaponCharge();
		world.tick();
		assertEquals("Wpn: High", p.getWeaponRechargeInText());
		assertEquals(-1, p.getShieldRecharge());
		assertEquals(5999, p.getShields());
		p.adjustWeaponCharge();
		p.adjustThrusterCharge();
		world.tick();
		assertEquals("Wpn: Low", p.getWeaponRechargeInText());
		assertEquals("Spd: High", p.getThrusterRechargeInText());
		assertEquals(4, p.getSpeed(), 0);
		assertEquals(2, p.getShieldRecharge());
		p.adjustThrusterCharge();
		world.tick();
		assertEquals(2, p.getSpeed(), 0);
		assertEquals(4, p.getShieldRecharge());
		p.adjustThrusterCharge();
		// Negative shields, as expected here, come back as 1 after Chargings.
		p.shields = -3;
		p.Chargings();
		assertEquals(1, p.getThrusterRecharge());
		assertEquals(1, p.getShields());
	}

	@Test
	public void dashDoublesSpeedAndCostsRecharge() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		p.setDash(true);
		world.tick();
		// Dashing doubles the normal speed of 3.
		assertEquals(6, p.getSpeed(), 0);
		assertEquals(-1, p.getShieldRecharge());
	}

	@Test
	public void mainGunHitsAndKillsForScoreAndHalfAPowershot() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// Enemies sit at x = 40 * i, so enemy 4 is already at the player's x = 160. Moving enemy 1
		// there puts two enemies in the line of fire: four hits make two kills and 200 points.
		world.getEnemies().get(0).xx = p.xx;
		for (int i = 0; i < 300 && world.getEnemies().size() > 4; i++) {
			p.setShoot();
			world.tick();
		}
		assertEquals(4, world.getEnemies().size());
		assertEquals(4, p.howManyHits);
		assertTrue(p.howManyFired >= 4);
		assertEquals(200, p.getScore());
		assertEquals(3 * world.labelReps.get("2.png")[0].length, p.td.letters.get(0).rep[0].length);
		assertEquals("Powershots :4", p.getShot2AmountInText());
	}

	@Test
	public void noPowershotLeavesWhenNoneIsLeft() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// Tries a powershot every tick, more than the stock allows; the later 80 ticks let the
		// fired ones leave the screen.
		for (int i = 0; i < 100; i++) {
			p.setShoot2();
			world.tick();
		}
		run(world, 80);
		assertEquals("Powershots :0", p.getShot2AmountInText());
		assertTrue(world.shots.isEmpty());
		// With none left, no shot is added.
		p.setShoot2();
		world.tick();
		assertTrue(world.shots.isEmpty());
	}

	@Test
	public void shipWithoutShieldsIsDestroyedAndTheGameEnds() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		Enemy e = world.getEnemies().get(0);
		e.xx = p.xx;
		// The radii are 4 and 3, so a gap of 5 is inside their sum of 7 and the ship is hit each
		// tick.
		e.yy = p.yy - 5;
		p.shields = 600;
		run(world, 4);
		assertEquals("Destroyed", p.state);
		assertFalse(p.checkCollisions);
		// Bounded at 400 ticks so a failure cannot loop forever.
		for (int i = 0; i < 400 && world.state != "Game Over"; i++)
			world.tick();
		assertEquals("Game Over", world.state);
		assertFalse(p.isAlive());
	}

	@Test
	public void locksOneAtATimeUpToTheWarheadsAndMissilesDestroyThem() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// After 30 ticks at 0.5 per tick the enemies are at y = 5.
		run(world, 30);
		p.setShootMissile();
		world.tick();
		assertEquals(5031, p.getNumberOfWarheads());
		p.setTacticalDisplay(true);
		p.setTargettingSpeed(50);
		run(world, 2);
		// At speed 50 one lock fills at a time: the first enemy reaches 100 and the second 50.
		assertEquals(Arrays.asList(100, 50, 0, 0, 0, 0), locks(world));
		p.setTargettingSpeed(100);
		world.tick();
		assertEquals(Arrays.asList(100, 100, 100, 100, 100, 0), locks(world));
		p.setShootMissile();
		world.tick();
		assertEquals("Msl: 0", p.getNumberOfWarheadsinText());
		for (int i = 0; i < 100 && world.getEnemies().size() > 1; i++)
			world.tick();
		assertEquals(1, world.getEnemies().size());
		// Five missiles of 4000 damage each kill one enemy for 100 points, giving 500.
		assertEquals(500, p.getScore());
	}

	private static java.util.List<Integer> locks(Model world) {
		java.util.List<Integer> palautus = new java.util.ArrayList<Integer>();
		for (Enemy e : world.getEnemies())
			palautus.add(e.getTargeted());
		return palautus;
	}

	@Test
	public void closingTheDisplayReleasesTheLocks() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		run(world, 30);
		p.setTacticalDisplay(true);
		p.setTargettingSpeed(100);
		world.tick();
		assertEquals(100, world.getEnemies().get(0).getTargeted());
		p.setTacticalDisplay(false);
		// Closing the display zeroes every lock and the display timer.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), locks(world));
		assertEquals(0, p.getTacticalDisplayTimer());
	}

	@Test
	public void incidentLabelDriftsAndEndsWhileOwnedLabelsFollowTheShip() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		Label incident = p.td.incidents.get(0);
		p.xx = 200;
		run(world, 100);
		assertTrue(incident.shown);
		assertEquals(100 + 62 * 0.1, incident.yy, 1e-6);
		// An owned label sits at the ship's x plus its offset: 200 + 40 = 240.
		assertEquals(240, p.td.onPlayer.get(0).xx, 1e-6);
		run(world, 100);
		// After 200 ticks, about 3.3 s, the timed incident label is no longer shown.
		assertFalse(incident.shown);
	}

	@Test
	public void clearedWaveAwardsMedalsAndSendsTheNextWave() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// Emptying the list directly makes the next tick count the wave as cleared.
		world.getEnemies().clear();
		world.tick();
		assertEquals(2, world.level);
		assertEquals(Arrays.asList("Quick Trigger Finger"), p.getMedals());
		assertEquals("&", p.getMedalString());
		assertEquals("Congratulations, you have won a new medal!", p.endOfLevelText);
		assertEquals(6, world.getEnemies().size());
		assertTrue(world.getEnemies().get(0).yy < 0 && world.firstPassOnly);
	}

	@Test
	public void enemyPassingTheBottomComesBackAtTheTopAndCostsTheMedal() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		Enemy e = world.getEnemies().get(0);
		// One tick moves the enemy to 240.5, which wraps it to the top and clears firstPassOnly.
		e.yy = world.getYsize();
		world.tick();
		assertTrue(e.yy < 0);
		assertFalse(world.firstPassOnly);
		world.getEnemies().clear();
		world.tick();
		// Clearing this wave after the wrap earns no medal and no text.
		assertTrue(p.getMedals().isEmpty());
		assertEquals("", p.endOfLevelText);
	}

	@Test
	public void fiveMedalsMergeIntoTheirConsistentVersion() throws Exception {
		Model world = new Model("Game", null);
		Player p = world.players.get(0);
		// Four rounds at 9 hits of 10 shots each give four of each medal.
		for (int i = 0; i < 4; i++) {
			p.howManyFired = 10;
			p.howManyHits = 9;
			p.checkForMedals("Game");
		}
		assertEquals(Arrays.asList("Awesome Accuracy! * 4", "Quick Trigger Finger * 4"),
				p.getMedalsDigest());
		// The fifth Quick Trigger Finger merges into its Consistent version.
		p.checkForMedals("Game");
		assertEquals(Arrays.asList("Awesome Accuracy! * 4", "Consistent Quick Trigger Finger"),
				p.getMedalsDigest());
		assertEquals("!!!!+&", p.getMedalString());
		assertEquals("Powershots :4", p.getShot2AmountInText());
	}

	@Test
	public void specialModeAwardsTheLocationsMedal() throws Exception {
		// Special mode has one player and awards a medal named after the location.
		Model world = new Model("Special", "Vega");
		Player p = world.players.get(0);
		assertEquals(1, world.players.size());
		world.getEnemies().clear();
		world.tick();
		assertEquals(Arrays.asList("Vega"), p.getMedals());
		assertEquals("Congratulations, you have won a new medal!", p.endOfLevelText);
	}
}
