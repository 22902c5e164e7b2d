package app.filetools;

/**
 * Opens a web address or a local file path in the system's browser, through the platform's
 * opener: rundll32 on Windows, open on macOS, xdg-open elsewhere.
 */
public class Browser {

 public static void openUrl(String url) {
	String[] cmd;
	String os=System.getProperty("os.name");
	if (os.startsWith("Windows")) {
		cmd=new String[] {"rundll32","url.dll,FileProtocolHandler",url};
	} else if (os.startsWith("Mac")) {
		cmd=new String[] {"open",url};
	} else {
		cmd=new String[] {"xdg-open",url};
	}
	try{
		Runtime.getRuntime().exec(cmd);
	} catch(Throwable t) {
		t.printStackTrace();
	}
 }
}
