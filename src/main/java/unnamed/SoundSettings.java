/*
 * Holds the global sound on/off flag, read and toggled under the class lock.
 */
package unnamed;

public final class SoundSettings
{

    public static synchronized boolean isSoundOn()
    {
        return soundOn;
    }

    public static synchronized void toggleSound()
    {
    	soundOn = !soundOn;	
    }

    public static boolean soundOn = true;
}
