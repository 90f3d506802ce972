package peli;

/**
 * One point of an entity's picture, at an offset from the entity's position.
 */
public class Atom {
	public int x_coord, y_coord;
	public int material, color;

	public Atom(int x, int y, int material, int color) {
		x_coord = x;
		y_coord = y;
		this.material = material;
		this.color = color;
	}

	public int getX() {
		return x_coord;
	}

	public void setX(int x) {
		x_coord = x;
	}

	public int getY() {
		return y_coord;
	}

	public void setY(int y) {
		y_coord = y;
	}
}
