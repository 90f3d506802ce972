/*
 * Holds one player's HUD labels: status icons, an on-ship label, incident messages, and a score
 * assembled from per-character glyph images. All images come from the owner's world labelReps, so
 * the owner's world must exist before construction. Player.Live drives Live each frame, and
 * AddScore drives updateLabel.
 */
package peli;

import java.util.ArrayList;

public class TacticalDisplay {
Player owner;
	ArrayList<String> labelNames;
boolean drawLeftPane=false;
boolean hasNewIncidents=false;
ArrayList<Label> leftPane;
ArrayList<Label> onPlayer;
ArrayList<Label> info;
ArrayList<Label> incidents;
ArrayList<Label> letters;
	
	/**
	 * Frames left during which incident labels drift downward; addIncident sets it to 63.
	 */
	private int newIncidentTimer;

	public void initializeTacticalDisplay() {
letters = new ArrayList<Label>();
leftPane = new ArrayList<Label>();
onPlayer = new ArrayList<Label>();
info = new ArrayList<Label>();
incidents= new ArrayList<Label>();
leftPane.add(new Label(0, 50, owner.getWorld().labelReps.get("engine.png"), owner.getWorld().labelReps.get("ok.png"),"Engine", owner));
leftPane.add(new Label(0, 58, owner.getWorld().labelReps.get("weapons.png"), owner.getWorld().labelReps.get("ok.png"), "Weapons", owner));
leftPane.add(new Label(0, 66, owner.getWorld().labelReps.get("shields.png"), owner.getWorld().labelReps.get("ok.png"), "Shields", owner));
onPlayer.add(new Label(40, -5, owner.getWorld().labelReps.get("component.png"), "Jeehaa", owner));	
letters.add(getStringInAtoms("000000", "Score"));
}
TacticalDisplay(Player p) {
	owner=p;
	initializeTacticalDisplay();
}
/**
 * Handles only "Score". It finds the label by reference equality of its text, then replaces it at
 * the end of the list. If no label matches, j equals the size and remove throws.
 */
public void updateLabel(String upd, String name) {
	int j=0;
	if (name=="Score") {
		for (Label l: this.letters) {
			if (l.text==name) break;
			j++;
		}
		this.letters.remove(j);
this.letters.add(getStringInAtoms(upd, name));	
return;
	}	
}
/**
 * Looks up a "<char>.png" glyph for each character and shifts the atoms already added 6 units left
 * before appending it. For "12", the '1' ends at -6 and the '2' at 0.
 */
public Label getStringInAtoms(String s, String name) {
	ArrayList<Atom> aa = new ArrayList<Atom>();
	for (char a : s.toCharArray()) {
		Atom[][] apu=owner.getWorld().labelReps.get(a+".png");
		for (Atom a1: aa) {
			a1.x_coord=a1.x_coord-6;
		}
		for (Atom a2: apu[0]) {
			aa.add(new Atom(a2.x_coord, a2.y_coord, a2.material, a2.color));
		}
	
		}
	Atom[][] palautus = new Atom[1][aa.size()];
	for (int j=0;j<aa.size();j++) {
		palautus[0][j]=aa.get(j);
		
	}
return new Label(100, 10, palautus, name);
}
public void addIncident(String text) {
	// Places the label at half the world width and y 100, and restarts the drift timer.
	this.incidents.add(new Label(owner.getWorld().getXsize()/2, 100, owner.getWorld().labelReps.get("jumpcomplete.png"),"Incident", 1000, 3000, true));
	newIncidentTimer = 63;
	}
/**
 * Letters are not animated here; only the left pane, on-player and incident labels are.
 */
public void Live() {
	if (newIncidentTimer>0) newIncidentTimer--;
	for (Label l: this.leftPane) l.Live();
	for (Label l: this.onPlayer) l.Live();
	for (Label l: this.incidents) {
		if (newIncidentTimer>0) l.yy+=0.1;
		l.Live();
		
	}	
}
	
	
}
