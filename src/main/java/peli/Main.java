package peli;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start: java peli.Main [Game | twoPlayer | Special NAME], then lines of KEYS [TICKS] on
 * standard input. The game's window is not rebuilt: the state is printed as text.
 */
public class Main {
	public static void main(String[] args) throws Exception {
		// Player compares modes with ==, so it is handed the literals.
		String mode = "Game";
		if (args.length > 0 && args[0].equals("twoPlayer"))
			mode = "twoPlayer";
		if (args.length > 1 && args[0].equals("Special"))
			mode = "Special";
		Model world = new Model(mode, args.length > 1 ? args[1] : null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+");
			int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
			for (int t = 0; t < ticks; t++) {
				for (Player p : world.players)
					p.setDash(false);
				for (char c : w[0].toCharArray())
					press(world, c, t == 0);
				int level = world.level;
				world.tick();
				if (world.level != level) {
					System.out.println("Level " + level + " complete");
					for (Player p : world.players)
						System.out.println(p.type + ": " + p.endOfLevelText + " "
								+ p.getMedalString() + " " + p.getMedalsDigest());
				}
				if (world.state == "Game Over") {
					for (Player p : world.players)
						System.out.println("Game Over " + p.type + " score " + p.getScore());
					return;
				}
			}
			for (Player p : world.players)
				System.out.println(status(world, p));
		}
	}

	/**
	 * Lower-case keys steer player 1, upper-case the same keys player 2; once is true on the
	 * first tick of a line, when the keys that act once per line act.
	 */
	static void press(Model world, char c, boolean once) {
		int n = Character.isUpperCase(c) ? 1 : 0;
		if (n >= world.players.size())
			return;
		Player p = world.players.get(n);
		switch (Character.toLowerCase(c)) {
		case 'w': p.setDirection(0, -1); break;
		case 'a': p.setDirection(-1, 0); break;
		case 's': p.setDirection(0, 1); break;
		case 'd': p.setDirection(1, 0); break;
		case 'f': p.setShoot(); break;
		case 'z': p.setDash(true); break;
		}
		if (!once)
			return;
		switch (Character.toLowerCase(c)) {
		case 'g': p.setShoot2(); break;
		case 't': p.setTacticalDisplay(!p.getTacticalDisplay()); break;
		case 'm': p.setShootMissile(); break;
		case 'e': p.adjustWeaponCharge(); break;
		case 'r': p.adjustThrusterCharge(); break;
		}
	}

	static String status(Model world, Player p) {
		String s = p.type + " " + p.state + " x=" + (int) p.xx + " y=" + (int) p.yy + " "
				+ p.getShieldsInText() + " " + p.getWeaponRechargeInText() + " "
				+ p.getThrusterRechargeInText() + " " + p.getShot2AmountInText() + " "
				+ p.getNumberOfWarheadsinText() + " Hits: " + p.howManyHits + "/" + p.howManyFired
				+ " Score: " + p.getScore() + " Enemies: " + world.getEnemies().size() + " locks";
		for (Enemy e : world.getEnemies())
			s = s + " " + e.getTargeted();
		if (p.getTacticalDisplay()) {
			s = s + " TD: " + p.getTacticalDisplayTimer() + " ms alpha " + p.getTDAlpha() + " labels";
			for (ArrayList<Label> labels : Arrays.asList(p.td.leftPane, p.td.onPlayer,
					p.td.incidents, p.td.letters))
				for (Label l : labels)
					if (l.shown)
						s = s + " " + l.text;
		}
		return s;
	}
}
