/*
 * Holds one installed implementation in a static field and forwards mode and state calls to it.
 * Before install, setMode quietly does nothing, while getMode and getState throw
 * IllegalStateException.
 */
package tfm.color3;

public abstract class Toolkit
{
	private static Toolkit instance;

	public static void install(Toolkit toolkit)
	{
		Toolkit.instance = toolkit;
	}

	public static void setMode(int mode)
	{
		if ( Toolkit.instance != null )
		{
			Toolkit.instance.writeMode(mode);
		}
	}

	public static int getMode()
	{
		ensureInstalled();
		return Toolkit.instance.readMode();
	}

	public static int getState()
	{
		ensureInstalled();
		return Toolkit.instance.readState();
	}

	private static void ensureInstalled()
	{
		if ( Toolkit.instance == null )
		{
			throw new IllegalStateException("TOOLKIT");
		}
	}

	protected abstract int readMode();

	protected abstract void writeMode(int mode);

	protected abstract int readState();
}
