/*
 * Creates an applet whose constructor loads an audio clip from the given URL into a static field
 * shared by all instances and plays it once. Any failure while loading or playing is printed to
 * standard output instead of being thrown.
 */
package unnamed;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.net.URL;

public class SoundApplet extends Applet {
	private static final long serialVersionUID = 1L;
	URL url;
	public static AudioClip clip;
	@SuppressWarnings("deprecation")
	public SoundApplet(URL url) {
		setBackground(Color.cyan);
		setBackground(Color.red);
		try {
			this.url = url;
			clip = newAudioClip(this.url);
			clip.play();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
}
