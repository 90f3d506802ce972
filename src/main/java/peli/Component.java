package peli;

/**
 * A part fitted to a ship with Player.AddComponent. It has no members of its own yet.
 */
public class Component {
}
