package peli;

import org.lwjgl.Sys;

/**
 * A ship's gun. Power is a shot's damage, speed its speed (times the owner's bulletSpeedFactor,
 * in thousandths), quantity the shots left; a higher charge level readies it sooner.
 */
public class Weapon {
	private Player owner;
	private int power, speed, reloadTime;
	private float quantity;
	private int currentChargeLevel = 2;
	private long lastShot;

	public Weapon(Player owner, int power, int speed, float quantity, int reloadTime) {
		this.owner = owner;
		this.power = power;
		this.speed = speed;
		this.quantity = quantity;
		this.reloadTime = reloadTime;
	}

	public boolean Shoot() {
		long now = Sys.getTime();
		if (quantity < 1 || now - lastShot < reloadTime / currentChargeLevel)
			return false;
		lastShot = now;
		quantity--;
		owner.getWorld().shots.add(new Shot(owner, power, -speed * owner.bulletSpeedFactor / 1000.0, null));
		return true;
	}

	public void addToQuantity(float amount) {
		quantity = quantity + amount;
	}

	public float getQuantity() {
		return quantity;
	}

	public void updateCurrentChargeLevel(int step) {
		currentChargeLevel = currentChargeLevel + step;
		if (currentChargeLevel > 3)
			currentChargeLevel = 1;
	}

	public int getCurrentChargeLevel() {
		return currentChargeLevel;
	}

	public void upgradeWeapon(String what, int amount) {
		if (what == "Speed")
			speed = speed + amount;
		if (what == "Power")
			power = power + amount;
		if (what == "Quantity")
			quantity = quantity + amount;
	}
}
