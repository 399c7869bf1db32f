/*
 * Loads five sound players from bundled resources and starts or stops them by number. Each player
 * is created and prefetched in its own try block. A missing or unsupported file leaves only that
 * player null, and play's catch absorbs the resulting exception. play checks the shared
 * SoundSettings flag first.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import main.Midlet;

public final class SoundManager
{

    public SoundManager(Midlet midletinstance)
    {
        try
        {
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/car.mid"), "audio/midi");
            musicPlayer.prefetch();
            // The background music repeats until it is stopped.
            musicPlayer.setLoopCount(-1);
        }
        catch(IOException _ex) { }
        catch(Exception _ex) { }
        try
        {
            cutPlayer = Manager.createPlayer(getClass().getResourceAsStream("/cut.WAV"), "audio/x-wav");
            cutPlayer.prefetch();
        }
        catch(IOException _ex) { }
        catch(Exception _ex) { }
        try
        {
            bombPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bomb.wav"), "audio/x-wav");
            bombPlayer.prefetch();
        }
        catch(IOException _ex) { }
        catch(Exception _ex) { }
        try
        {
            gemPlayer = Manager.createPlayer(getClass().getResourceAsStream("/gems.wav"), "audio/x-wav");
            gemPlayer.prefetch();
        }
        catch(IOException _ex) { }
        catch(Exception _ex) { }
        try
        {
            powerPlayer = Manager.createPlayer(getClass().getResourceAsStream("/power.wav"), "audio/x-wav");
            powerPlayer.prefetch();
        }
        catch(IOException _ex) { }
        catch(Exception _ex) { }
    }

    /**
     * Sound numbers are 1 music, 2 bomb, 3 gem, 4 cut and 5 power; any other number does nothing.
     */
    public final void play(int sound)
    {
        if(!SoundSettings.isSoundOn()) return;
        if(sound == 1)
        {
            try
            {
                musicPlayer.start();
            }
            catch(Exception _ex) { }
            return;
        }
        if(sound == 2)
        {
            try
            {
                bombPlayer.start();
            }
            catch(Exception _ex) { }
            return;
        }
        if(sound == 3)
        {
            try
            {
                gemPlayer.start();
            }
            catch(Exception _ex) { }
            return;
        }
        if(sound == 4)
        {
            try
            {
                cutPlayer.start();
            }
            catch(Exception _ex) { }
            return;
        }
        if(sound == 5)
            try
            {
                powerPlayer.start();
            }
            catch(Exception _ex) { }
    }

    /**
     * Whatever number is passed, only the music player is stopped.
     */
    public final void stop(int sound)
    {
        try
        {
            musicPlayer.stop();
        }
        catch(Exception _ex) { }
    }

    private Player musicPlayer;
    private Player cutPlayer;
    private Player bombPlayer;
    private Player gemPlayer;
    private Player powerPlayer;
}
