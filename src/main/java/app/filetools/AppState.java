/*
 * Holds the program's shared state in public static fields and provides the routines that set it
 * up, clear it, save it and restore it. loadLanguage picks the resource bundles for the five steps
 * from the first line of language.dat. resetState empties the shared vectors and returns the
 * output-option and slideshow widgets to their defaults. saveProject packs vectors, paths and
 * widget values into one positional Vector and serializes it. loadProject reads such a Vector
 * back, calls resetState, then reassigns the fields and widgets by the same positions, so the
 * order of addElement calls in saveProject and the get indexes in loadProject must change
 * together.
 */
package app.filetools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class AppState{

	public static String templatePreviewPath=null;
	public static String projectAuthor=null;
	/**
	 * Reset to 0 by resetState.
	 */
	public static int selectedIndex;
	/**
	 * Lines of the loaded template; after a restore, loadProject reloads the template and colors
	 * only when this is non-empty.
	 */
	public static Vector templateIniLines=new Vector();
	public static int mediaCount;
	public static Dimension windowSize=null;
	public static Dimension screenSize=null;
	public static Point windowLocation=null;
	public static Image backgroundImage=null;
	public static Vector thumbnails=new Vector();
	public static String templateXmlName=null;	
	public static Vector templateColors=new Vector();
	public static String fileSeparator=System.getProperty("file.separator");
	/**
	 * Ends with the separator so file names can be appended directly, as in
	 * workingDir+"language.dat".
	 */
	public static String workingDir=System.getProperty("user.dir")+fileSeparator;
	/**
	 * Code read from the first line of language.dat; only "ITA", "ENG" and "FRA" select bundles,
	 * compared case-sensitively.
	 */
	public static String language;
	public static String userHome=System.getProperty("user.home");
	
	public static Vector maskList=new Vector();
	public static Vector maskPhotoList=new Vector();
	public static Vector miniatureEffects=new Vector();
	public static Vector mainMiniatureEffects=new Vector();
	public static Vector photoEffects=new Vector();
	public static Color backgroundColor =null;
	public static Vector panoramicSettings=new Vector();
	public static Vector rotations=new Vector();
	/**
	 * loadProject sets both flags before reassigning fields; it later clears restoring, and
	 * resetState does not touch either.
	 */
	public static boolean loading;
	public static boolean restoring;
	public static String backgroundImagePath=null;
	public static File backgroundSwf=null;
	public static int backgroundType;
	public static String outputDir=null;
	public static int musicDuration;
	public static String emptyText="";
	public static boolean landscapeSlide=true;
	public static Vector portraitFlags=new Vector();
	/**
	 * 1 when os.name starts with "Windows", otherwise 2; set by loadLanguage.
	 */
	public static int osType;
	/**
	 * Filled by LicenseManager.checkLicense from the license file, with some parsed codes
	 * rewritten there.
	 */
	public static int licenseLevel=0;
	public static int licenseExtra=0;
	public static boolean dynamicEdition=false;
	public static boolean proEdition=false;
	public static String editionName="";
	
	/**
	 * These stay null until loadLanguage runs; EffectThumbnail copies stepFiveBundle into a static
	 * field when that class is initialized, so the order of these calls matters.
	 */
	public static ResourceBundle stepOneBundle;
	public static ResourceBundle stepTwoBundle;
	public static ResourceBundle stepThreeBundle;
	public static ResourceBundle stepFourBundle;
	public static ResourceBundle stepFiveBundle;
	/**
	 * True only while resetState runs.
	 */
	public static boolean resetting;
	public static int scalePercent;
	

	/**
	 * Sets osType, then reads language.dat from workingDir and loads all five bundles for the code
	 * on its first line; an empty file makes get(0) throw before any bundle is loaded.
	 */
	public static void loadLanguage() {
		        
		if((System.getProperty("os.name")).startsWith("Windows")){
		   osType=1;
		}else{
		   osType=2;
		}
				
		Vector lines=FileUtils.readFileLines(workingDir+"language.dat");				  
		language=(String)lines.get(0);
		
		// A code that matches none of the three branches leaves the bundles as they were, which is
		// null on the first call.
		if(language.equals("ITA")){
		   stepOneBundle= ResourceBundle.getBundle("fXWitz.step1Lang",Locale.ITALIAN);
		   stepTwoBundle= ResourceBundle.getBundle("fXWitz.step2Lang",Locale.ITALIAN);
		   stepThreeBundle= ResourceBundle.getBundle("fXWitz.step3Lang",Locale.ITALIAN);
		   stepFourBundle= ResourceBundle.getBundle("fXWitz.step4Lang",Locale.ITALIAN);
		   stepFiveBundle= ResourceBundle.getBundle("fXWitz.step5Lang",Locale.ITALIAN);
		}
		
		if(language.equals("ENG")){
		stepOneBundle= ResourceBundle.getBundle("fXWitz.step1Lang",Locale.ENGLISH);
		   stepTwoBundle= ResourceBundle.getBundle("fXWitz.step2Lang",Locale.ENGLISH);
		   stepThreeBundle= ResourceBundle.getBundle("fXWitz.step3Lang",Locale.ENGLISH);
		   stepFourBundle= ResourceBundle.getBundle("fXWitz.step4Lang",Locale.ENGLISH);
		   stepFiveBundle= ResourceBundle.getBundle("fXWitz.step5Lang",Locale.ENGLISH);
		}
		
		if(language.equals("FRA")){
		// Locale.FRANCE carries a country as well as a language, so lookup tries fr_FR bundles
		// before fr, unlike the language-only ITALIAN and ENGLISH.
		stepOneBundle= ResourceBundle.getBundle("fXWitz.step1Lang",Locale.FRANCE);
		   stepTwoBundle= ResourceBundle.getBundle("fXWitz.step2Lang",Locale.FRANCE);
		   stepThreeBundle= ResourceBundle.getBundle("fXWitz.step3Lang",Locale.FRANCE);
		   stepFourBundle= ResourceBundle.getBundle("fXWitz.step4Lang",Locale.FRANCE);
		   stepFiveBundle= ResourceBundle.getBundle("fXWitz.step5Lang",Locale.FRANCE);
		}
						
	}
	

	/**
	 * Vectors are emptied in place with removeAllElements, so any other holder of the same Vector
	 * objects also sees them empty; the resetting flag spans the whole body.
	 */
	public static void resetState(){
            AppState.resetting=true;
	    AppState.templatePreviewPath="";
	    AppState.projectAuthor=null;
	    AppState.selectedIndex=0; 
	    Playlist.clear();
	    AppState.templateIniLines.removeAllElements();
	    AppState.mediaCount=0;
	    AppState.thumbnails.removeAllElements();
	    AppState.templateXmlName="";
            AppState.templateColors.removeAllElements();
	    AppState.maskList.removeAllElements();
	    AppState.maskPhotoList.removeAllElements();
            AppState.miniatureEffects.removeAllElements();
            AppState.mainMiniatureEffects.removeAllElements();
            AppState.photoEffects.removeAllElements();                        
	    // Thumbnail components are removed first; the updateUI calls after gc make the two panels
	    // lay out again without them.
	    ImageListPanel.selectedGrid.removeAll();
            ImageListPanel.orderContent.removeAll();
            SlideShowPanel.imagePanel.removeAll();
            SlideShowPanel.scaleSlider.setValue(100);
           
            System.gc(); 
	    ImageListPanel.selectedGrid.updateUI();
	    ImageListPanel.orderContent.updateUI();
	    
	    // Cleared here, but neither portraitFlags nor panoramicSettings is emptied by any other
	    // line of this method; panoramicSettings keeps its contents.
	    AppState.portraitFlags.removeAllElements();
	    AppState.rotations.removeAllElements();
	    
	    // Runs after the vectors are emptied, so the panels are rebuilt from empty lists before
	    // random effects are chosen.
	    LibraryUtil.populateAllPanels();
	    
	    OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
	    OutputOptionsPanel.colorBackgroundCheck.setSelected(false);
	    OutputOptionsPanel.watermarkCheck.setSelected(false);
	    OutputOptionsPanel.backgroundFileField.setVisible(false);
	    OutputOptionsPanel.backgroundSwfField.setVisible(false);
	    OutputOptionsPanel.colorBackgroundCheck.setSelected(false);
            OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
            LibraryUtil.pickRandomEffects();
	    
	    OutputOptionsPanel.bannerCheck.setSelected(false);
	    OutputOptionsPanel.bannerField.setText("");
	    OutputOptionsPanel.creditsCheck.setSelected(false);
	    OutputOptionsPanel.creditsField.setText("");
	    OutputOptionsPanel.movieAudioCheck.setSelected(false);
	    OutputOptionsPanel.movieAudioField.setText("");
	    OutputOptionsPanel.clickAudioCheck.setSelected(false);
	    OutputOptionsPanel.clickAudioField.setText("");
	    OutputOptionsPanel.passwordCheck.setSelected(false);
	    OutputOptionsPanel.passwordField.setText("");
	    OutputOptionsPanel.effectInsertCheck.setSelected(false);
	    OutputOptionsPanel.effectNameField.setText("");
	    // A null roll matches what saveProject writes when no effect roll was picked.
	    OutputOptionsPanel.selectedEffectRoll=null;
	    OutputOptionsPanel.extraBarCheck.setSelected(false);
	    
	   
	    AppState.resetting=false;
  
	}
	
	
    
/**
 * Element layout: 0 playlist entries, 1–9 template lines, colors, masks, effects, panoramic
 * settings and rotations, 10–12 preview path, author and XML name, 13 background color, 14–16
 * background image path, swf file and type, 17 output dir, 18 music duration, 19 color-background
 * flag, 20 slideshow name, 21–34 output options.
 */
public static void saveProject(){
   
  Vector projectData=new Vector();
  projectData.addElement(Playlist.getEntries());
  projectData.addElement(AppState.templateIniLines);
  projectData.addElement(AppState.templateColors); 
  projectData.addElement(AppState.maskList);
  projectData.addElement(AppState.maskPhotoList);
  projectData.addElement(AppState.miniatureEffects);
  projectData.addElement(AppState.mainMiniatureEffects);
  projectData.addElement(AppState.photoEffects);  
  projectData.addElement(AppState.panoramicSettings);
  projectData.addElement(AppState.rotations);    
  projectData.addElement(AppState.templatePreviewPath);
  projectData.addElement(AppState.projectAuthor);
  projectData.addElement(AppState.templateXmlName);
  
  projectData.addElement(AppState.backgroundColor);
  // The image path and swf file are stored only when the image-background box is ticked; otherwise
  // null, which loadProject reads as no background image.
  projectData.addElement(OutputOptionsPanel.imageBackgroundCheck.isSelected() ? AppState.backgroundImagePath : null);
  projectData.addElement(OutputOptionsPanel.imageBackgroundCheck.isSelected() ? AppState.backgroundSwf : null);
  // Primitives are boxed as Integer, so loadProject can unbox them with an Integer cast.
  projectData.addElement(new Integer(AppState.backgroundType));
  
  projectData.addElement(AppState.outputDir);
  projectData.addElement(new Integer(AppState.musicDuration));
  
    
  // Checkbox states are stored as the strings "true" or "false" by concatenating with "";
  // loadProject compares them with equals("true") or parseBoolean.
  projectData.addElement(OutputOptionsPanel.colorBackgroundCheck.isSelected()+"");
  projectData.addElement(SlideShowPanel.slideShowNameField.getText());  
  
   projectData.addElement(OutputOptionsPanel.bannerCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.bannerField.getText());
   projectData.addElement(OutputOptionsPanel.creditsCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.creditsField.getText());
   projectData.addElement(OutputOptionsPanel.movieAudioCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.movieAudioField.getText());
   projectData.addElement(OutputOptionsPanel.clickAudioCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.clickAudioField.getText());
   projectData.addElement(OutputOptionsPanel.passwordCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.passwordField.getText());
   projectData.addElement(OutputOptionsPanel.effectInsertCheck.isSelected()+"");
   projectData.addElement(OutputOptionsPanel.effectNameField.getText());
   projectData.addElement(OutputOptionsPanel.selectedEffectRoll);
   projectData.addElement(OutputOptionsPanel.extraBarCheck.isSelected()+"");
  

   try{
   // The result holds a status string at 0 and the chosen File at 1; any status other than "ok"
   // writes nothing.
   Vector info=FileUtils.saveProjectFile(0);
   File choosedFile=(File)info.get(1);
   
   if(((String)info.get(0)).equals("ok")){
     // The extension is always appended to the chosen path, for example choosing demo writes
     // demo.jfx.
     FileOutputStream ostream = new FileOutputStream(choosedFile.getAbsoluteFile()+".jfx");
     ObjectOutputStream p = new ObjectOutputStream(ostream);
     p.writeObject(projectData);
     p.close();
   }
   
  
   }catch(Exception e){
   e.printStackTrace();
   }
  
}  

/**
 * Read failures show a dialog and return before resetState, so the open project is left as it was;
 * only an "ok" choice with a readable file replaces the state.
 */
public static void loadProject(){
  Vector projectData=new Vector();
  Vector info=new Vector();
  
  try{
	   info=FileUtils.chooseProjectOrLibraryFile(1);
	   
	   if(((String)info.get(0)).equals("ok")){
	   		File choosedFile=(File)info.get(1);
	   		try (FileInputStream istream = new FileInputStream(choosedFile.getAbsoluteFile());
	   		     ObjectInputStream p = new ObjectInputStream(istream)) {
	   		// only the types that saveProject writes are read
	   		p.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Vector;java.lang.Object;java.lang.String;java.lang.Integer;java.lang.Number;java.awt.Color;java.io.File;!*"));
	   		projectData = (Vector)p.readObject();
	   		}
   }

  }catch(Exception e){
  e.printStackTrace();
  JOptionPane.showMessageDialog(null,"ERROR - Project file not read");
  return;
  }
  
  // The status is checked again because a cancelled chooser reaches this point with projectData
  // still empty.
  if(((String)info.get(0)).equals("ok")){  

  // Clearing first means the restored vectors replace the state instead of adding to it.
  resetState();
  
  AppState.loading=true;
  AppState.restoring=true;
  Playlist.setEntries((Vector)projectData.get(0));  
  // The deserialized vectors are assigned by reference, replacing the objects resetState emptied.
  AppState.templateIniLines=(Vector)projectData.get(1);
  
  AppState.templateColors=(Vector)projectData.get(2);
  AppState.maskList=(Vector)projectData.get(3);
  AppState.maskPhotoList=(Vector)projectData.get(4);
  AppState.miniatureEffects=(Vector)projectData.get(5);      
  AppState.mainMiniatureEffects=(Vector)projectData.get(6); 
  AppState.photoEffects=(Vector)projectData.get(7);  
  AppState.panoramicSettings=(Vector)projectData.get(8);      
  AppState.rotations=(Vector)projectData.get(9); 
    
  AppState.templatePreviewPath=(String)projectData.get(10);  
  AppState.projectAuthor=(String)projectData.get(11);  
  AppState.templateXmlName=(String)projectData.get(12); 
  
  AppState.backgroundColor=(Color)projectData.get(13);
  
  // Index 19 holds the string form of the color-background checkbox written by saveProject.
  if((projectData.get(19)).equals("true")){
    OutputOptionsPanel.colorBackgroundCheck.setSelected(true); 
  }else{
    OutputOptionsPanel.colorBackgroundCheck.setSelected(false); 
  }  
  
  AppState.backgroundImagePath=(String)projectData.get(14);
  AppState.backgroundSwf=(File)projectData.get(15);
  // saveProject always writes an Integer at 16 and 18, so these unboxing casts match its layout.
  AppState.backgroundType=(Integer)projectData.get(16);
    
  // Stays 1 unless a stored background image or swf file is missing; it decides the final state of
  // the image-background checkbox.
  int check = 1;
       
  // A stored path that exists shows it in the field; a missing one sets check to 0 and hides the
  // field, using the message built for that case.
  if(projectData.get(14) != null){
        String message = new StringBuffer().append("Error - BackGround Image not Found ").append(AppState.backgroundImagePath).toString();
	if(FileUtils.checkFileExistsWithMessage(AppState.backgroundImagePath, message)){
	  OutputOptionsPanel.imageBackgroundCheck.setSelected(true); 
	  OutputOptionsPanel.backgroundFileField.setVisible(true);
	  OutputOptionsPanel.backgroundFileField.setText(AppState.backgroundImagePath);
	}else{
	  check=0;
	  OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
	  OutputOptionsPanel.backgroundFileField.setVisible(false);
	}
  }else{
          OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
	  OutputOptionsPanel.backgroundFileField.setVisible(false); 
  }
  
  // Both this branch and the one above set the image-background checkbox, so the block after them
  // decides its final value.
  if(projectData.get(15) != null){
         OutputOptionsPanel.imageBackgroundCheck.setSelected(true);
         String message = new StringBuffer().append("Error - Background Swf file not Found ").append(AppState.backgroundSwf.getName()).toString();
	 if(FileUtils.checkFileExistsWithMessage(AppState.backgroundSwf.getPath(), message)){
	   OutputOptionsPanel.backgroundSwfField.setVisible(true);
	   OutputOptionsPanel.backgroundSwfField.setText(AppState.backgroundSwf.getName());
	 }else{	     
	   check=0;
	   OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
	   OutputOptionsPanel.backgroundSwfField.setVisible(false);
	 }
  }else{
          OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
	  OutputOptionsPanel.backgroundSwfField.setVisible(false); 
  }
  
  
  // For example, an existing image path with a null swf keeps check at 1 and ticks the box; any
  // missing file sets check to 0 and unticks it.
  if((projectData.get(15) == null) && (projectData.get(14) == null)){
     OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
  }else{
  
   if(check==0){
    OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
   }else{
    OutputOptionsPanel.imageBackgroundCheck.setSelected(true);
   }
  
  }  
 
  AppState.outputDir=(String)projectData.get(17); 
  AppState.musicDuration=(Integer)projectData.get(18);  

  SlideShowPanel.slideShowNameField.setText((String)projectData.get(20));
    

  // Each entry holds the path at 0, "true" at 5 when rotated and the angle as a numeric string at
  // 6; thumbnails load at 100×75.
  for(int j=0;j<=Playlist.size()-1;j++){
    String[] entry=Playlist.getEntry(j);
    String path=entry[0];
    
    if(FileUtils.checkFileExists(path))
    {
      ImageUtil.loadScaledImage(path,100,75);
      String rotated  = entry[5];
      System.out.println(rotated);      
        if(rotated.equals("true"))
        ImageUtil.setImageRotation(j, Integer.parseInt(entry[6]));
    }
    else
    {
      // A missing image asks the user for a replacement, and only the first chosen file is used.
      Vector file=FileUtils.chooseImageFiles(); 
      
      if(((String)file.get(0)).equals("ok")){ 
	 // The entry array is changed in place, so the playlist now holds the new path.
	 entry[0]=((File[])file.get(1))[0].getPath();
	 ImageUtil.loadScaledImage(entry[0],100,75);
      }else{
        // On cancel, error.jpg stands in for the thumbnail and the entry is marked missing.
        ImageUtil.loadScaledImage(AppState.workingDir+"error.jpg",100,75);
        Playlist.markMissing(j);
      }
    }      
    
   }
   
   
    
        // A file with no more than 21 elements (indexes 0–20) leaves the output options at the
        // defaults resetState set.
        if(projectData.size()>21){
	  OutputOptionsPanel.bannerCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(21)));
	  OutputOptionsPanel.bannerField.setText((String)projectData.get(22));
	  OutputOptionsPanel.creditsCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(23)));
	  OutputOptionsPanel.creditsField.setText((String)projectData.get(24));
	  OutputOptionsPanel.movieAudioCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(25)));
	  OutputOptionsPanel.movieAudioField.setText((String)projectData.get(26));
	  OutputOptionsPanel.clickAudioCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(27)));
	  OutputOptionsPanel.clickAudioField.setText((String)projectData.get(28));
	  OutputOptionsPanel.passwordCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(29)));
	  OutputOptionsPanel.passwordField.setText((String)projectData.get(30));
	  OutputOptionsPanel.effectInsertCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(31)));
	  OutputOptionsPanel.effectNameField.setText((String)projectData.get(32));
	  OutputOptionsPanel.selectedEffectRoll=(String)projectData.get(33);
	  OutputOptionsPanel.extraBarCheck.setSelected(FileUtils.parseBoolean((String)projectData.get(34))); 
        }
       
  
   // restoring is cleared before moveImage and populateAllPanels run.
   AppState.restoring=false;
      
   GalleryLoader.moveImage(0,0); 
   
   LibraryUtil.populateAllPanels();
   
   if(templateIniLines.size()>0){
        
	TemplateLoader.loadTemplate();
        TemplateLoader.loadColors();
        // The colors are reassigned after the template loaders run, so the saved values take
        // precedence over whatever those loaders set.
        AppState.templateColors=(Vector)projectData.get(2);
        AppState.backgroundColor=(Color)projectData.get(13);
        OutputOptionsPanel.backgroundColorSwatch.setBackground(AppState.backgroundColor);
        // templateColors must hold at least three entries: 2 goes to the movie swatch, 1 to the
        // first swatch and 0 to the second.
        SlideShowPanel.movieColorSwatch.setBackground((Color)AppState.templateColors.get(2));
        SlideShowPanel.firstColorSwatch.setBackground((Color)AppState.templateColors.get(1));
        SlideShowPanel.secondColorSwatch.setBackground((Color)AppState.templateColors.get(0));
   }
   
   
  }
}  


	
}
