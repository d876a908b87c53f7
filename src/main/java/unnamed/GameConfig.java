package unnamed;

/**
 * Serves as a repository for constants used throughout the game
 */
public final class GameConfig
{
	//Time in milliseconds
	public static int splashDelay = 3000;
	//Y position at which the falling big ball ends the game
	public static int maxBallHeight = 300;

	/**
	 * Constructor for the <code>GameConfig</code> class. Instances of GameConfig are not created.
	 */
	private GameConfig()
	{
	}
}
