package app.filetools;

import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;

/** 
 * Shows the splash image, then starts the main application class.
 */

public class SplashScreen {

  static Class splashClass;
  static Class stringArrayClass;

  public static void main( final String[] args) {

    Frame splashFrame = null;
    // splash.jpg is resolved as /fXWitz/splash.jpg, loaded once and cached. A missing
    // image is only logged and the app still starts.
    final URL splash = (splashClass == null? splashClass = loadClass("app.filetools.SplashScreen"): splashClass).getResource("/fXWitz/splash.jpg");
    if (splash != null) 
      splashFrame = SplashWindow.showSplash(Toolkit.getDefaultToolkit().createImage(splash));
    else
      System.err.println("Splash image not found");
    
    try {
      final Class[] startParams = new Class[] {stringArrayClass == null? stringArrayClass = loadClass("[Ljava.lang.String;"): stringArrayClass};
      // Starts app.filetools.struttura.main reflectively. Any failure exits with status 10, and the
      // splash closes only after main returns.
      Class.forName("app.filetools.struttura").getMethod("main", startParams).invoke(null, new Object[] { args });
    } catch (Throwable exc) { exc.printStackTrace(); System.err.flush(); System.exit(10); }
    
    if (splashFrame != null) splashFrame.dispose();
    
  }

  static Class loadClass( final String name) {
    try {
      return Class.forName(name);
    } catch (final ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }
 
}
