/*
 * Shows an image in a borderless window centered on the screen. showSplash blocks a caller off the
 * event thread until the window first paints or is clicked, with the window itself as the monitor
 * that guards the ready flag.
 */
package app.filetools;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SplashWindow extends Window{

	private Image image;
	private boolean ready = false;

	public SplashWindow(Frame frame, Image image) {
		super(frame);
		this.image = image;
		// Waits until the image is fully loaded so getWidth and getHeight return real sizes.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try { 
			tracker.waitForID(0); 
		} catch (InterruptedException ie) {}

		int iw = image.getWidth(this);
		int ih = image.getHeight(this);
		setSize(iw, ih);
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920×1080 screen and a 400×300 image, the window goes to (760, 390).
		setLocation((ss.width-iw)/2, (ss.height-ih)/2);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// A click also marks the window ready and wakes any waiter before disposing of it.
				synchronized (SplashWindow.this) {
					ready = true;
					SplashWindow.this.notifyAll();
				}
				dispose();
			}
		});
	}

	public void update(Graphics g) {
		g.setColor(getForeground());
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
		// The first paint releases showSplash.
		if (!ready) {
			ready = true;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public static Frame showSplash(Image im) {
		Frame f = new Frame();
		SplashWindow sw = new SplashWindow(f, im);
		sw.toFront();
		sw.show();

		// Waiting on the event thread would block the paint that sets ready, so that thread
		// returns at once.
		if (!EventQueue.isDispatchThread()) {
			synchronized (sw) {
				while (!sw.ready) {
					try {
						sw.wait();
					} catch (InterruptedException ie) {
						/* ignore */
					}
				}
			}
		}
		return f;
	}

}
