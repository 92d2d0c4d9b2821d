/*
 * Loads the clip at the given URL into a static field and plays it on construction; failures are
 * only printed to stdout.
 */
package unnamed;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.net.URL;

public class AudioPlayerApplet extends Applet{

	private static final long serialVersionUID = 1L;
	URL sourceUrl;
	public static AudioClip audioclip;
	
	
	public AudioPlayerApplet(URL soundUrl){
	
		setBackground(Color.cyan);
		// Red replaces cyan as the background.
		setBackground(Color.red);
		
		try 
		{   
			sourceUrl=soundUrl; 
			audioclip = newAudioClip(sourceUrl); 
			audioclip.play(); 
			    
		}  
		catch (Exception e) 
		{
			System.out.println(e.toString());
		}
	}
}
