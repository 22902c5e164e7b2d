/*
 * Static helpers for the rest of the application. Swing file choosers report their outcome in a
 * two-element Vector. Plain text files are read and written here. A document is converted to SWF
 * by running an external jar. HTML pages and HTML text are generated, and HTTP calls go to a
 * registration server. Default and template paths are built from AppState.workingDir and
 * AppState.fileSeparator, and text substitutions go through replaceRegex. Read and network errors
 * are swallowed and give partial or empty results, while write and conversion failures are shown
 * in a message dialog.
 */
package app.filetools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileUtils {
 /**
  * Opens a multi-select open dialog with an image filter and a preview accessory. Element 0 of the
  * returned Vector is "ok", "error" or "cancell". Element 1 is the selected File[], or null unless
  * approved. An unexpected return code leaves an empty string and null.
  */
 public static Vector chooseImageFiles(){
	int returnVal;
	String retString=new String();
	File[] selFile=null;
	Vector retVect=new Vector();
	JFileChooser fc=new JFileChooser();
	fc.addChoosableFileFilter( new ImageFileFilter());
	fc.setMultiSelectionEnabled(true);
	FilePreview prev = new FilePreview(fc);
	fc.setAccessory(prev);
	fc.addPropertyChangeListener("SelectedFileChangedProperty",prev);
	returnVal=fc.showOpenDialog(null);
	switch(returnVal) {
	 case JFileChooser.ERROR_OPTION:selFile=null;retString="error";break;
	 case JFileChooser.APPROVE_OPTION:selFile=fc.getSelectedFiles();retString="ok";break;
	 case JFileChooser.CANCEL_OPTION:selFile=null;retString="cancell";break;
	 default:break;
	}
	retVect.add(retString);
	retVect.add(selFile);
	return retVect;
 }

 /**
  * Same flow and result layout as chooseImageFiles, but with a source-file filter.
  */
 public static Vector chooseSourceFiles(){
	int returnVal;
	String retString=new String();
	File[] selFile=null;
	Vector retVect=new Vector();
	JFileChooser fc=new JFileChooser();
	fc.addChoosableFileFilter( new SourceFileFilter());
	fc.setMultiSelectionEnabled(true);
	FilePreview prev = new FilePreview(fc);
	fc.setAccessory(prev);
	fc.addPropertyChangeListener("SelectedFileChangedProperty",prev);
	returnVal=fc.showOpenDialog(null);
	switch(returnVal) {
	 case JFileChooser.ERROR_OPTION:selFile=null;retString="error";break;
	 case JFileChooser.APPROVE_OPTION:selFile=fc.getSelectedFiles();retString="ok";break;
	 case JFileChooser.CANCEL_OPTION:selFile=null;retString="cancell";break;
	 default:break;
	}
	retVect.add(retString);
	retVect.add(selFile);
	return retVect;
 }
 /**
  * Single-selection open dialog returning the status string and a File or null. Type 1 preselects
  * project/project under the working directory with a project filter. Any other value points at
  * Libraries/swf/ with a SWF filter.
  */
 public static Vector chooseProjectOrLibraryFile(int type){
	int returnVal;
	String retString=new String();
	File selFile=null;
	Vector retVect=new Vector();
	JFileChooser fc=new JFileChooser();
	if (type==1) {
		fc.setSelectedFile(new File(AppState.workingDir+"project"+AppState.fileSeparator+"project"));
		fc.addChoosableFileFilter( new ProjectFileFilter());
	} else {
		fc.setSelectedFile(new File(AppState.workingDir+AppState.fileSeparator+"Libraries"+AppState.fileSeparator+"swf"+AppState.fileSeparator));
		fc.addChoosableFileFilter( new SwfFileFilter());
	}
	fc.setMultiSelectionEnabled(false);
	returnVal=fc.showOpenDialog(null);
	switch(returnVal) {
	 case JFileChooser.ERROR_OPTION:selFile=null;retString="error";break;
	 case JFileChooser.APPROVE_OPTION:selFile=fc.getSelectedFile();retString="ok";break;
	 case JFileChooser.CANCEL_OPTION:selFile=null;retString="cancell";break;
	 default:break;
	}
	retVect.add(retString);
	retVect.add(selFile);
	return retVect;
 }

 /**
  * Save dialog that preselects project/project under the working directory. The project filter is
  * added only when action is 0, and the result uses the same two-element layout as the open
  * choosers.
  */
 public static Vector saveProjectFile(int action){
	int returnVal;
	String retString=new String();
	File selFile=null;
	Vector retVect=new Vector();
	JFileChooser fc=new JFileChooser();
	fc.setSelectedFile(new File(AppState.workingDir+"project"+AppState.fileSeparator+"project"));
	if (action==0) fc.addChoosableFileFilter( new ProjectFileFilter());
	returnVal=fc.showSaveDialog(null);
	switch(returnVal) {
	 case JFileChooser.ERROR_OPTION:selFile=null;retString="error";break;
	 case JFileChooser.APPROVE_OPTION:selFile=fc.getSelectedFile();retString="ok";break;
	 case JFileChooser.CANCEL_OPTION:selFile=null;retString="cancell";break;
	 default:break;
	}
	retVect.add(retString);
	retVect.add(selFile);
	return retVect;
 }
 
 
 /**
 * legge i dati da un qualunque file di testo e li ritorna in una stringa
 */
 public static String readFileText(String filename){
  // Each line is re-terminated with "\n", so CRLF input comes back with LF only and a non-empty
  // result ends in a newline. A missing or unreadable file yields whatever was read so far, often
  // an empty string.
  BufferedReader br;
	String contString="";
	StringBuffer contBuffer=new StringBuffer();
	try {
	 br=new BufferedReader(new FileReader(filename));
	 while(br.ready()){
		contBuffer.append(br.readLine()+"\n");	 
	 }
	 br.close();
	 }catch(FileNotFoundException e){
  }catch(IOException fe){
  }
	return contBuffer.toString();
 }
 
 /**
  * Copies the file line by line, except that the fourth line read is replaced by a Repository
  * element rooted at the working directory's Libraries folder. That element holds two Font
  * entries, _sans and _sans bold, which share the same known-code list.
  */
 public static String buildFontRepository(String filename){
  BufferedReader br;
	int i,numTestLine;
	String contString="";
	String fontKnownCodes="[32-127], 129, 141, [143-144], 157, [160-255], [338-339], [352-353], " +
																		"376, [381-382], 402, 710, 732, [8211-8212], [8216-8218]," +
																		" [8220-8222], [8224-8226], 8230, 8240, [8249-8250], 8364, 8482";
	StringBuffer contBufferEdit=new StringBuffer();
	try {
	 br=new BufferedReader(new FileReader(filename));
	 i=1;
	 while(br.ready()){
		if (i==4) {
			// line 4 is replaced by the local font repository; the old entries are skipped up to the first short line
			String testLine=br.readLine();
			contBufferEdit.append("<Repository repositoryType=\"File\" repositoryBase=\"" + AppState.workingDir + "Libraries\" repositoryName=\"Resources\">\n");
			contBufferEdit.append("<Font id=\"_sans\" fontName=\"_sans\" codeClass=\"Latin\" resourceLocation=\"_sans.swf\" knownCodes=\"" + fontKnownCodes + "\" fontRange=\"all\" forceOutput=\"Yes\"/>");
			contBufferEdit.append("<Font id=\"_sans.Bold\" fontName=\"_sans\" fontStyle=\"(bold)\" codeClass=\"Latin\" resourceLocation=\"_sans.swf\" knownCodes=\"" + fontKnownCodes +"\" fontRange=\"all\" forceOutput=\"Yes\"/>");
			// At most ten further lines are discarded. If none of them is 20 characters or
			// shorter, no closing Repository tag is written. The two Font elements are appended
			// without newlines.
			for(numTestLine=0;numTestLine<10;numTestLine++) {
					testLine=br.readLine();
					if (testLine.length()<=20) {contBufferEdit.append("</Repository>");break;}
				}
		} else {
			contBufferEdit.append(br.readLine()+"\n");
		}
		// i counts loop passes, not input lines, so lines consumed inside the replacement block
		// don't shift the count; only the value 4 matters.
		i++;	 
	 }
	 br.close();
	 }catch(FileNotFoundException e){
  }catch(IOException fe){
  }
	return contBufferEdit.toString();
 }
 
 /**
  * Returns one Vector entry per line, without terminators. Errors keep the lines read so far, so a
  * missing file gives an empty Vector.
  */
 public static Vector readFileLines(String filename){
  BufferedReader br;
	Vector linesOfFile=new Vector();
	try {
	 br=new BufferedReader(new FileReader(filename));
	 while(br.ready()){
		linesOfFile.add(br.readLine());	 
	 }
	 br.close();
	 }catch(FileNotFoundException e){
  }catch(IOException fe){
  }
	return linesOfFile;
 }
 
 /**
  * Writes with the platform default charset and replaces any existing file. An I/O failure is
  * reported in a dialog rather than thrown.
  */
 public static void writeTextFile(String content, String filename ){
  BufferedWriter bw;
	try {
			bw=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename)));
			bw.write(content);
			bw.close();
		} catch (IOException ioe) {
			JOptionPane.showMessageDialog(null,"I/O error writing to "+filename);
		}
 }
 
 /**
  * Runs KineticFusion.jar's processFile toSWF on the document, targeting documentPath plus ".swf".
  * The converter's error stream is echoed between <info> markers, then the method waits for the
  * process to exit.
  */
 public static void convertToSwf(String documentPath) {
  Process p;
	String cmd;
	String commandPath;
	commandPath=documentPath;
	int exitValue=-1;
	
	try{
		cmd = "java -jar "+"\""+AppState.workingDir+"KineticFusion.jar\"" +" processFile toSWF "+"\""+commandPath+"\""+" "+"\""+commandPath+".swf"+"\"";
		// the converter gets its arguments as a list, so a path with spaces stays one argument
		String[] cmdArray={"java","-jar",AppState.workingDir+"KineticFusion.jar","processFile","toSWF",documentPath,documentPath+".swf"};
		// When osType is not 1, the jar is named by a relative path, so it is resolved against the
		// working directory of this JVM, which the child process inherits.
		if (AppState.osType!=1) {
			System.out.println(commandPath);
			commandPath=FileUtils.replaceRegex(commandPath," ","\\ ");
		  cmd = "java -jar KineticFusion.jar processFile toSWF "+commandPath+" "+commandPath+".swf";
		  cmdArray[2]="KineticFusion.jar";
		}
		System.out.println(cmd);
		// the converter's standard output goes to ours, so a full pipe can't stop it
		p = new ProcessBuilder(cmdArray).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
		InputStream stderr = p.getErrorStream();
		InputStreamReader isr = new InputStreamReader(stderr);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		System.out.println("<info>");
		// Reading stderr to its end before waitFor keeps the converter from blocking on a full
		// error pipe; the loop ends when the process closes that stream.
		while ( (line = br.readLine()) != null)
		  System.out.println(line);
		 System.out.println("</info>");
		 // exitValue stays -1 if starting or reading throws, so any exception also leads to the
		 // error dialog below. On success the document is deleted unless its path ends with
		 // "bugs".
		 exitValue = p.waitFor();
		 System.out.println("Process exitValue: " + exitValue);
	} catch(Throwable t) {
		t.printStackTrace();
	}
	System.runFinalization();
	System.gc();
	// a failed conversion keeps the document and says so
	if (exitValue!=0) JOptionPane.showMessageDialog(null,"ERROR - File "+documentPath+".swf not created");
	else if (!documentPath.endsWith("bugs")) new File(documentPath).delete();
 }
 
 /**
  * Returns the lower-cased text after the last dot, or null when there is no dot or the dot is
  * first or last. "Photo.JPG" gives "jpg"; ".profile" and "name." give null.
  */
 public static String getFileExtension(File f) {
	String ext = null;
	String s = f.getName();
	int i = s.lastIndexOf('.');
	if (i > 0 && i < s.length() - 1) {
		ext = s.substring(i + 1).toLowerCase();
	}
	 return ext;
 }
 /**
  * Returns LicenseManager.checkLicense's result unchanged.
  */
 public static boolean checkLicense(){
	return LicenseManager.checkLicense();
 }
 /**
  * patString is compiled as a regular expression, while substString is quoted, so "$" and "\" in
  * it are inserted literally. Replacing " " with "\ " turns "my file" into "my\ file".
  */
 public static String replaceRegex(String actualString,String patString,String substString) {
	//creao il pattern
	Pattern mPattern;
	Matcher mMatcher;

	mPattern = Pattern.compile(patString);
	mMatcher = mPattern.matcher(actualString);
	actualString=mMatcher.replaceAll(Matcher.quoteReplacement(substString));
	return actualString;
 }
 /**
  * Sends the five fields as a form-encoded body and returns the response lines in order. On any
  * exception it returns the lines gathered so far, possibly none.
  */
 public static Vector registerUser(String nomefield,String cognomefield,String mailfield,String utentefield,String passfield)	{
	Vector connectRes=new Vector();
	try {
	String data = URLEncoder.encode("nome", "UTF-8") + "=" + URLEncoder.encode(nomefield, "UTF-8");
	data += "&" + URLEncoder.encode("cognome", "UTF-8") + "=" + URLEncoder.encode(cognomefield, "UTF-8");
	data += "&" + URLEncoder.encode("mail", "UTF-8") + "=" + URLEncoder.encode(mailfield, "UTF-8");
	data += "&" + URLEncoder.encode("codice", "UTF-8") + "=" + URLEncoder.encode(utentefield, "UTF-8");
	data += "&" + URLEncoder.encode("codice2") + "=" + passfield;
		// URL of the registration script.
		URL url = new URL("http://www.photo-show.example/admin/softphp/register.php");
		// URL connection channel.
		URLConnection urlConn = url.openConnection();
		// Enabling output makes the HTTP connection send the body as a POST; the request completes
		// when the input stream is opened below.
		urlConn.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream());
		wr.write(data);
		wr.flush();
		BufferedReader br=new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
		for (String line=br.readLine(); line!=null; line=br.readLine()) connectRes.add(line);
		wr.close();
		br.close();
	} catch(Exception e){
		return connectRes;
	}
	return connectRes;
 }
 /**
  * Sends an empty body and counts the response lines. Returns true only if at least one line came
  * back; an empty reply or any exception gives false.
  */
 public static boolean isServerReachable(){
 	boolean res=false;
	try {
		String data = "";
		URL url = new URL("http://www.photo-show.example/admin/softphp/controllConnect.php");
		URLConnection urlConnect = url.openConnection();
		urlConnect.setDoOutput(true);
		OutputStreamWriter wr = new OutputStreamWriter(urlConnect.getOutputStream());
		wr.write(data);
		wr.flush();
		BufferedReader br=new BufferedReader(new InputStreamReader(urlConnect.getInputStream()));
		int numReturn=0;
		while (br.readLine()!=null) {numReturn=numReturn+1;}
		if (numReturn>0) {res=true;} else {res=false;}
		wr.close();
		br.close();
	} catch(Exception e){
		res=false;
	}
	return res;
 }
 /**
  * Copies in to out through file channels in a single transferTo call, creating or truncating out.
  * Try-with-resources closes both channels even when the copy throws.
  */
 public static void copyFile(File in, File out) throws Exception {
  try (FileChannel inChannel = new FileInputStream(in).getChannel();
       FileChannel outChannel = new FileOutputStream(out).getChannel()) {
	  inChannel.transferTo(0, inChannel.size(),outChannel);
  }
 }
 
 /**
  * Fills the htmlSwf.html template from the working directory with the movie file name, the title
  * and keywords from OutputOptionsPanel, and the photo size from SlideShowPanel. The result is
  * written as start.htm in the given folder. A missing template gives an empty start.htm.
  */
 public static void createHtmlPage(String pathHTMLFolder,String movieName) {
	 String temHtml=FileUtils.readFileText(AppState.workingDir+"htmlSwf.html");
	 temHtml=FileUtils.replaceRegex(temHtml,"_NAMETEMPLATE_",movieName+".swf");
	 temHtml=FileUtils.replaceRegex(temHtml,"_NAMEWINDOWSTEMPLATE_",OutputOptionsPanel.titleField.getText());
	 temHtml=FileUtils.replaceRegex(temHtml,"_KEYWORDS_",OutputOptionsPanel.keywordsArea.getText());
	 temHtml=FileUtils.replaceRegex(temHtml,"_INSERTWIDTHMOVIE_",Integer.toString(SlideShowPanel.photoWidth));
	 temHtml=FileUtils.replaceRegex(temHtml,"_INSERTHEIGHTMOVIE_",Integer.toString(SlideShowPanel.photoHeight));
	 FileUtils.writeTextFile(temHtml,pathHTMLFolder+AppState.fileSeparator+"start.htm");
 }
	
 /**
  * Turns text with a small markup set (b, i, u, link, namelink) into HTML. Newlines become <br>,
  * and the markup is hidden as %name% placeholders so the escaping loop leaves it intact. The
  * placeholders are restored as real tags at the end.
  */
 public static String toHtmlText(String buffer){
	buffer=FileUtils.replaceRegex(buffer,"\n","<br>");
	// \r is dropped after \n was converted, so "a\r\nb" becomes "a<br>b".
	buffer=FileUtils.replaceRegex(buffer,"\r","");
	buffer=FileUtils.replaceRegex(buffer,"<br>","%br%");
	buffer=FileUtils.replaceRegex(buffer,"<link>","%link%");
	buffer=FileUtils.replaceRegex(buffer,"</link>","%/link%");
	buffer=FileUtils.replaceRegex(buffer,"<namelink>","%namelink%");
	buffer=FileUtils.replaceRegex(buffer,"</namelink>","%/namelink%");
	buffer=FileUtils.replaceRegex(buffer,"<b>","%b%");
	buffer=FileUtils.replaceRegex(buffer,"</b>","%/b%");
	buffer=FileUtils.replaceRegex(buffer,"<i>","%i%");
	buffer=FileUtils.replaceRegex(buffer,"</i>","%/i%");
	buffer=FileUtils.replaceRegex(buffer,"<u>","%u%");
	buffer=FileUtils.replaceRegex(buffer,"</u>","%/u%");
		
		StringBuffer buf = new StringBuffer(buffer.length());
		char ch;
		boolean prevspace = false;
		// A space right after a space becomes &nbsp; and resets the flag, so runs alternate: three
		// spaces give " &nbsp; ".
		for (int i=0, n=buffer.length(); i < n; i++) {
			ch = buffer.charAt(i);
			if (ch==' ') {
				if (prevspace) {
					prevspace=false;
					buf.append("&nbsp;");
				} else {
					prevspace=true;
					buf.append(' ');
				}
			} else {
				prevspace=false;
				// A few specific code points become letters, a slash or named entities. Quotes, &,
				// < and > are escaped here, which is why the markup was turned into placeholders
				// first.
				if (ch==(char)163) {
					buf.append("L");
				} else if (ch==(char)36) {
					buf.append("S");
				} else if (ch==(char)92) {
					buf.append("\\");
				} else if (ch==(char)124) {
					buf.append("/");
				} else if (ch==(char)174) {
					buf.append("&reg;");
				} else if (ch==(char)169) {
					buf.append("&copy;");
				} else if (ch==(char)8364) {
					buf.append("&euro;");
				} else if (ch==(char)34) {
					buf.append("&quot;");
				} else if (ch==(char)38) {
					buf.append("&amp;");
				} else if (ch==(char)60) {
					buf.append("&lt;");
				} else if (ch==(char)62) {
					buf.append("&gt;");
				} else {
					int ii = ch;
					// Other characters below 160 are copied as they are; the rest become decimal
					// references, so code 233 becomes "&#233;".
					if (ii < 160) {
						buf.append((char)ii);
					} else {
						buf.append("&#");
						buf.append(new Integer(ii).toString());
						buf.append(';');
					}
				}
			}
		}
		
		// Restores the placeholders in this order, so <link>URL</link><namelink>Name</namelink>
		// ends up as <a href='URL 'target='_blank'>Name</a>.
		return FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(FileUtils.replaceRegex(buf.toString(),"%br%","<br>"),"%b%","<b>"),"%/b%","</b>"), "%i%", "<i>"),"%/i%","</i>"),"%u%","<u>"),"%/u%","</u>"),"%link%","<a href='"),"%/link%"," 'target='_blank'>"),"%namelink%",""),"%/namelink%","</a>");
 }
    
 /**
  * isFile is false for directories as well as missing paths, so both show the not-found dialog and
  * return false.
  */
 public static boolean checkFileExists(String name_file){
	 boolean res=false;
	 if (new File(name_file).isFile()) {
		 res=true;
	 } else {
		 res=false;
		 JOptionPane.showMessageDialog(null,"ERROR - File "+name_file+"  not found");
	 }
	 return res;
 }
 /**
  * Works like checkFileExists, but shows msg instead of the default text when msg is not null.
  */
 public static boolean checkFileExistsWithMessage(String name_file,String msg){
	 boolean res=false;
	 if (new File(name_file).isFile()) {
		 res=true;
	 } else {
		 res=false;
		 if (msg!=null) {
			JOptionPane.showMessageDialog(null,msg);
		 } else {
			JOptionPane.showMessageDialog(null,"ERROR - File "+name_file+"  not found");
		 }
	 }
	 return res;
 }
 /**
  * Accepts only "true", "True", "TRUE" and "1"; any other spelling, such as "tRue" or "yes", gives
  * false.
  */
 public static boolean parseBoolean(String str) {
	return ((str.equals("true") || str.equals("True") || str.equals("TRUE") || str.equals("1")));
 }
}
