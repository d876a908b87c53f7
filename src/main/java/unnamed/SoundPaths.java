/*
 * Lists MIDI resource paths as a shared static array holding one entry.
 */
package unnamed;

public final class SoundPaths
{
	static final public String[] midiPaths =
	{
		"/media/start.mid"
	};
}
