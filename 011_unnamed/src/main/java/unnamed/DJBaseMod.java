package unnamed;

/**
 * Common base of the mods; the engine's loader creates each mod_ class through its no-arg
 * constructor.
 */
public abstract class DJBaseMod
{
    protected DJBaseMod()
    {
    }
}
