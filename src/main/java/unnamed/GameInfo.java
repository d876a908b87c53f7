/*
 * Holds a version label prefix as a shared, changeable static string.
 */
package unnamed;

public final class GameInfo
{
	public static String version = "Version ";
}
