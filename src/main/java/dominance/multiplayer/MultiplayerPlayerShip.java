/*
 * Declares an empty class with no fields or methods.
 */
package dominance.multiplayer;

public class MultiplayerPlayerShip {}
