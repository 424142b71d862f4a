package com.melverio.turbo.overlay;

/**
 * Moves between the parts of the stage select: the map, the world pages and the level screen.
 */
public interface SceneListener {

	/**
	 * Back to the map.
	 */
	void goBack();

	/**
	 * Opens the level screen: 0 is the tournament list, 1 to 4 the levels of a world.
	 */
	void openLevel(int mode);

	/**
	 * Opens the world pages on the given page.
	 */
	void openScreen(int page);

	/**
	 * Opens the world pages on the highest unlocked world.
	 */
	void openShop();
}
