package peli;

/**
 * A shot, a powershot or a missile in flight. It belongs to the ship that fired it; a missile
 * flies to its target while the target lives.
 */
public class Shot extends GameEntity {
	Player owner;
	int damage;
	Enemy target;

	public Shot(Player owner, int damage, double yVector, Enemy target) {
		super(Model.block(1, 0xffffff));
		this.owner = owner;
		this.damage = damage;
		this.target = target;
		this.yVector = yVector;
		xx = owner.xx;
		yy = owner.yy;
		speed = Math.abs(yVector);
	}

	@Override
	public void Live() {
		if (target != null && target.isAlive()) {
			double dx = target.xx - xx, dy = target.yy - yy;
			double d = Math.max(Math.sqrt(dx * dx + dy * dy), speed);
			xVector = speed * dx / d;
			yVector = speed * dy / d;
		}
		moveIt();
	}
}
