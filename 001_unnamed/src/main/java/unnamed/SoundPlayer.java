/*
 * Each start call reads the URL afresh, opens a new clip and returns without waiting for playback.
 * The listener closes that clip on STOP, which releases its line. Any error is printed and
 * swallowed.
 */
package unnamed;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

// Plays one sound clip (Calculator2's key sounds).
public class SoundPlayer {
	final URL sourceUrl;

	public SoundPlayer(URL soundUrl) {
		sourceUrl = soundUrl;
	}

	public void start() {
		try (AudioInputStream stream = AudioSystem.getAudioInputStream(sourceUrl)) {
			Clip clip = AudioSystem.getClip();
			clip.addLineListener(event -> {
				if (event.getType() == LineEvent.Type.STOP) {
					clip.close();
				}
			});
			clip.open(stream);
			clip.start();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
}
