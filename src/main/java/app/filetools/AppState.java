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

	public static String projectTitle=null;
	public static String projectAuthor=null;
	public static int selectedIndex;
	public static Vector mediaFiles=new Vector();
	public static int mediaCount;
	public static Dimension screenSize=null;
	public static Dimension mediaSize=null;
	public static Point position=null;
	public static Image backgroundImage=null;
	public static Vector thumbnails=new Vector();
	public static String projectDescription=null;	
	public static Vector elements=new Vector();
	public static String fileSeparator=System.getProperty("file.separator");
	public static String workingDir=System.getProperty("user.dir")+fileSeparator;
	public static String language;
	public static String userHome=System.getProperty("user.home");
	
	public static Vector maskList=new Vector();
	public static Vector maskPhotoList=new Vector();
	public static Vector listH=new Vector();
	public static Vector listT=new Vector();
	public static Vector listT2=new Vector();
	public static Color backgroundColor =null;
	public static Vector panoramicSettings=new Vector();
	public static Vector listR=new Vector();
	public static boolean loading;
	public static boolean restoring;
	public static String backgroundImagePath=null;
	public static File backgroundSwf=null;
	public static int duration;
	public static String musicPath=null;
	public static int musicDuration;
	public static String emptyText="";
	public static boolean enabled=true;
	public static Vector listL=new Vector();
	public static int osType;
	public static int licenseLevel=0;
	public static int licenseExtra=0;
	public static boolean dynamicEdition=false;
	public static boolean proEdition=false;
	public static String editionName="";
	
	public static ResourceBundle stepOneBundle;
	public static ResourceBundle stepTwoBundle;
	public static ResourceBundle stepThreeBundle;
	public static ResourceBundle stepFourBundle;
	public static ResourceBundle stepFiveBundle;
	public static boolean resetting;
	public static int scalePercent;
	

	public static void loadLanguage() {
		        
		if((System.getProperty("os.name")).startsWith("Windows")){
		   osType=1;
		}else{
		   osType=2;
		}
				
		Vector lines=FileUtils.readFileLines(workingDir+"language.dat");				  
		language=(String)lines.get(0);
		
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
		stepOneBundle= ResourceBundle.getBundle("fXWitz.step1Lang",Locale.FRANCE);
		   stepTwoBundle= ResourceBundle.getBundle("fXWitz.step2Lang",Locale.FRANCE);
		   stepThreeBundle= ResourceBundle.getBundle("fXWitz.step3Lang",Locale.FRANCE);
		   stepFourBundle= ResourceBundle.getBundle("fXWitz.step4Lang",Locale.FRANCE);
		   stepFiveBundle= ResourceBundle.getBundle("fXWitz.step5Lang",Locale.FRANCE);
		}
						
	}
	

	public static void resetState(){
            AppState.resetting=true;
	    AppState.projectTitle="";
	    AppState.projectAuthor=null;
	    AppState.selectedIndex=0; 
	    Playlist.clear();
	    AppState.mediaFiles.removeAllElements();
	    AppState.mediaCount=0;
	    AppState.thumbnails.removeAllElements();
	    AppState.projectDescription="";
            AppState.elements.removeAllElements();
	    AppState.maskList.removeAllElements();
	    AppState.maskPhotoList.removeAllElements();
            AppState.listH.removeAllElements();
            AppState.listT.removeAllElements();
            AppState.listT2.removeAllElements();                        
	    ImageListPanel.selectedGrid.removeAll();
            ImageListPanel.orderContent.removeAll();
            SlideShowPanel.imagePanel.removeAll();
            SlideShowPanel.scaleSlider.setValue(100);
           
            System.gc(); 
	    ImageListPanel.selectedGrid.updateUI();
	    ImageListPanel.orderContent.updateUI();
	    
	    AppState.listL.removeAllElements();
	    AppState.listR.removeAllElements();
	    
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
	    OutputOptionsPanel.selectedEffectRoll=null;
	    OutputOptionsPanel.extraBarCheck.setSelected(false);
	    
	   
	    AppState.resetting=false;
  
	}
	
	
    
public static void saveProject(){
   
  Vector auth=new Vector();
  auth.addElement(Playlist.getEntries());
  auth.addElement(AppState.mediaFiles);
  auth.addElement(AppState.elements); 
  auth.addElement(AppState.maskList);
  auth.addElement(AppState.maskPhotoList);
  auth.addElement(AppState.listH);
  auth.addElement(AppState.listT);
  auth.addElement(AppState.listT2);  
  auth.addElement(AppState.panoramicSettings);
  auth.addElement(AppState.listR);    
  auth.addElement(AppState.projectTitle);
  auth.addElement(AppState.projectAuthor);
  auth.addElement(AppState.projectDescription);
  
  auth.addElement(AppState.backgroundColor);
  auth.addElement(OutputOptionsPanel.imageBackgroundCheck.isSelected() ? AppState.backgroundImagePath : null);
  auth.addElement(OutputOptionsPanel.imageBackgroundCheck.isSelected() ? AppState.backgroundSwf : null);
  auth.addElement(new Integer(AppState.duration));
  
  auth.addElement(AppState.musicPath);
  auth.addElement(new Integer(AppState.musicDuration));
  
    
  auth.addElement(OutputOptionsPanel.colorBackgroundCheck.isSelected()+"");
  auth.addElement(SlideShowPanel.slideShowNameField.getText());  
  
   auth.addElement(OutputOptionsPanel.bannerCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.bannerField.getText());
   auth.addElement(OutputOptionsPanel.creditsCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.creditsField.getText());
   auth.addElement(OutputOptionsPanel.movieAudioCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.movieAudioField.getText());
   auth.addElement(OutputOptionsPanel.clickAudioCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.clickAudioField.getText());
   auth.addElement(OutputOptionsPanel.passwordCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.passwordField.getText());
   auth.addElement(OutputOptionsPanel.effectInsertCheck.isSelected()+"");
   auth.addElement(OutputOptionsPanel.effectNameField.getText());
   auth.addElement(OutputOptionsPanel.selectedEffectRoll);
   auth.addElement(OutputOptionsPanel.extraBarCheck.isSelected()+"");
  

   try{
   Vector info=FileUtils.saveProjectFile(0);
   File choosedFile=(File)info.get(1);
   
   if(((String)info.get(0)).equals("ok")){
     FileOutputStream ostream = new FileOutputStream(choosedFile.getAbsoluteFile()+".jfx");
     ObjectOutputStream p = new ObjectOutputStream(ostream);
     p.writeObject(auth);
     p.close();
   }
   
  
   }catch(Exception e){
   e.printStackTrace();
   }
  
}  

public static void loadProject(){
  Vector auth=new Vector();
  Vector info=new Vector();
  
  try{
	   info=FileUtils.chooseProjectOrLibraryFile(1);
	   
	   if(((String)info.get(0)).equals("ok")){
	   		File choosedFile=(File)info.get(1);
	   		try (FileInputStream istream = new FileInputStream(choosedFile.getAbsoluteFile());
	   		     ObjectInputStream p = new ObjectInputStream(istream)) {
	   		// only the types that saveProject writes are read
	   		p.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Vector;java.lang.Object;java.lang.String;java.lang.Integer;java.lang.Number;java.awt.Color;java.io.File;!*"));
	   		auth = (Vector)p.readObject();
	   		}
   }

  }catch(Exception e){
  e.printStackTrace();
  JOptionPane.showMessageDialog(null,"ERROR - Project file not read");
  return;
  }
  
  if(((String)info.get(0)).equals("ok")){  

  resetState();
  
  AppState.loading=true;
  AppState.restoring=true;
  Playlist.setEntries((Vector)auth.get(0));  
  AppState.mediaFiles=(Vector)auth.get(1);
  
  AppState.elements=(Vector)auth.get(2);
  AppState.maskList=(Vector)auth.get(3);
  AppState.maskPhotoList=(Vector)auth.get(4);
  AppState.listH=(Vector)auth.get(5);      
  AppState.listT=(Vector)auth.get(6); 
  AppState.listT2=(Vector)auth.get(7);  
  AppState.panoramicSettings=(Vector)auth.get(8);      
  AppState.listR=(Vector)auth.get(9); 
    
  AppState.projectTitle=(String)auth.get(10);  
  AppState.projectAuthor=(String)auth.get(11);  
  AppState.projectDescription=(String)auth.get(12); 
  
  AppState.backgroundColor=(Color)auth.get(13);
  
  if((auth.get(19)).equals("true")){
    OutputOptionsPanel.colorBackgroundCheck.setSelected(true); 
  }else{
    OutputOptionsPanel.colorBackgroundCheck.setSelected(false); 
  }  
  
  AppState.backgroundImagePath=(String)auth.get(14);
  AppState.backgroundSwf=(File)auth.get(15);
  AppState.duration=(Integer)auth.get(16);
    
  int check = 1;
       
  if(auth.get(14) != null){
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
  
  if(auth.get(15) != null){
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
  
  
  if((auth.get(15) == null) && (auth.get(14) == null)){
     OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
  }else{
  
   if(check==0){
    OutputOptionsPanel.imageBackgroundCheck.setSelected(false);
   }else{
    OutputOptionsPanel.imageBackgroundCheck.setSelected(true);
   }
  
  }  
 
  AppState.musicPath=(String)auth.get(17); 
  AppState.musicDuration=(Integer)auth.get(18);  

  SlideShowPanel.slideShowNameField.setText((String)auth.get(20));
    

  for(int j=0;j<=Playlist.size()-1;j++){
    String[] entry=Playlist.getEntry(j);
    String path=entry[0];
    
    if(FileUtils.checkFileExists(path))
    {
      ImageUtil.loadScaledImage(path,100,75);
      String ImprotantImageLoad  = entry[5];
      System.out.println(ImprotantImageLoad);      
        if(ImprotantImageLoad.equals("true"))
        ImageUtil.setImageRotation(j, Integer.parseInt(entry[6]));
    }
    else
    {
      Vector file=FileUtils.chooseImageFiles(); 
      
      if(((String)file.get(0)).equals("ok")){ 
	 entry[0]=((File[])file.get(1))[0].getPath();
	 ImageUtil.loadScaledImage(entry[0],100,75);
      }else{
        ImageUtil.loadScaledImage(AppState.workingDir+"error.jpg",100,75);
        Playlist.markMissing(j);
      }
    }      
    
   }
   
   
    
        if(auth.size()>21){
	  OutputOptionsPanel.bannerCheck.setSelected(FileUtils.parseBoolean((String)auth.get(21)));
	  OutputOptionsPanel.bannerField.setText((String)auth.get(22));
	  OutputOptionsPanel.creditsCheck.setSelected(FileUtils.parseBoolean((String)auth.get(23)));
	  OutputOptionsPanel.creditsField.setText((String)auth.get(24));
	  OutputOptionsPanel.movieAudioCheck.setSelected(FileUtils.parseBoolean((String)auth.get(25)));
	  OutputOptionsPanel.movieAudioField.setText((String)auth.get(26));
	  OutputOptionsPanel.clickAudioCheck.setSelected(FileUtils.parseBoolean((String)auth.get(27)));
	  OutputOptionsPanel.clickAudioField.setText((String)auth.get(28));
	  OutputOptionsPanel.passwordCheck.setSelected(FileUtils.parseBoolean((String)auth.get(29)));
	  OutputOptionsPanel.passwordField.setText((String)auth.get(30));
	  OutputOptionsPanel.effectInsertCheck.setSelected(FileUtils.parseBoolean((String)auth.get(31)));
	  OutputOptionsPanel.effectNameField.setText((String)auth.get(32));
	  OutputOptionsPanel.selectedEffectRoll=(String)auth.get(33);
	  OutputOptionsPanel.extraBarCheck.setSelected(FileUtils.parseBoolean((String)auth.get(34))); 
        }
       
  
   AppState.restoring=false;
      
   GalleryLoader.moveImage(0,0); 
   
   LibraryUtil.populateAllPanels();
   
   if(mediaFiles.size()>0){
        
	TemplateLoader.loadTemplate();
        TemplateLoader.loadColors();
        AppState.elements=(Vector)auth.get(2);
        AppState.backgroundColor=(Color)auth.get(13);
        OutputOptionsPanel.backgroundColorSwatch.setBackground(AppState.backgroundColor);
        SlideShowPanel.movieColorSwatch.setBackground((Color)AppState.elements.get(2));
        SlideShowPanel.firstColorSwatch.setBackground((Color)AppState.elements.get(1));
        SlideShowPanel.secondColorSwatch.setBackground((Color)AppState.elements.get(0));
   }
   
   
  }
}  


	
}
