package campaign;

/**
 * A place in the campaign where a Special game is played; its name is the medal it awards.
 */
public class StellarLocation {
	private String nimi;

	public StellarLocation(String nimi) {
		this.nimi = nimi;
	}

	public String getNimi() {
		return nimi;
	}
}
