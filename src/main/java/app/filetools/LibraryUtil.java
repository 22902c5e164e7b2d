/*
 * Reads per-folder description files of the effect libraries, keeps ordered lists of chosen effect
 * paths, rebuilds the matching thumbnail strip from such a list, and copies project side files
 * into an output folder. Description files are named "desk" plus AppState.language plus ".txt",
 * and callers read fixed line indices from them. The effect lists in AppState are Vectors of path
 * strings that addEntry, moveUp and moveDown edit. After an edit, populateEffectPanel rebuilds one
 * strip with one EffectThumbnail per entry; pickRandomEffects and populateAllPanels run it for the
 * mask strips and for all five strips.
 */
package app.filetools;

import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Helpers for the folders under AppState.workingDir/Libraries and for the effect strips on
 * OutputOptionsPanel.
 */
public class LibraryUtil {
    
    /**
     * Holds the most recent listing from listLibraryNames and is replaced on every call.
     */
    private static File[] lectura;
    private static final ResourceBundle resources = AppState.stepFiveBundle;
    
    static public Vector listLibraryNames( String t_lib) {
        Vector titles = new Vector();
        Vector descLines = new Vector();
        try {
            lectura = new File( AppState.workingDir + "Libraries"+
                    AppState.fileSeparator + t_lib + AppState.fileSeparator).listFiles();
            for (int cicloi = 0;cicloi <= lectura.length - 1;cicloi++){
                if (lectura[cicloi].isDirectory()) {
                    String name = lectura[cicloi]+AppState.fileSeparator + "desk"+AppState.language+".txt";
                    String y = lectura[cicloi]+"";
                    descLines = FileUtils.readFileLines(name);
                    String title = (String) descLines.get(4);
                    titles.add((String) descLines.get(8));
                }
            }
            
        }catch (Exception e) {}
        return titles;
    }
    
    /**
     * Indexes a fresh listing of the subfolders, as listLibraryNames lists them, so entryIndex
     * names the entry whose title listLibraryNames gave at that place.
     */
    static public String getLibraryFilePath(String t_lib, int entryIndex) {
        // Only directories are listed, so entryIndex counts folders as listLibraryNames does; an
        // index past the end throws ArrayIndexOutOfBoundsException. The path is returned as a
        // string.
        File[] files = new File( AppState.workingDir + "Libraries" + AppState.fileSeparator +
                t_lib + AppState.fileSeparator).listFiles(File::isDirectory);
        return files[entryIndex] + "";
        
    }
    static public Vector readLibraryTitles( Vector libraryNames ) {
        // reads the title line of each library's description file
        Vector titles = new Vector();
        for (int cicloi = 0;cicloi <= libraryNames.size() - 1;cicloi++){
            String name = (String) libraryNames.get( cicloi );
            Vector descLines = FileUtils.readFileLines( name+ AppState.fileSeparator +
                    "desk" + AppState.language+".txt" );
            String title = (String) descLines.get( 6 );
            titles.add( title );
        }
        return titles;
    }
    
    /**
     * Appends without checking, so the same path can be added more than once.
     */
    static public void addEntry(Vector entry,String names) {
        entry.add(names);
    }
    
    /**
     * Swaps entry num with the next one, so [a, b, c] with num 0 becomes [b, a, c]; num must be at
     * most size - 2, or Collections.swap throws IndexOutOfBoundsException.
     */
    static public void moveDown(Vector entry, int num ) {
        Collections.swap(entry, num,num+1);
    }
    
    /**
     * Swaps entry num with the previous one; num must be at least 1.
     */
    static public void moveUp(Vector entry, int num ) {
        Collections.swap(entry, num,num-1);
    }
    
    // Applies the default template's flags to the output option checkboxes
    public static void applyDefaultTemplate(String t_Template) {
        
        Vector datLines = new Vector();
        
        String fileName ="";
        
        fileName = (String) FileUtils.readFileLines(AppState.projectAuthor + AppState.fileSeparator +
                "xml" + AppState.fileSeparator + "default.dat").get(1);
        
        datLines = FileUtils.readFileLines(AppState.workingDir + AppState.fileSeparator +
                "libraries" + AppState.fileSeparator + "datTemplate" + AppState.fileSeparator + fileName);
        
        String audio = (String)datLines.get( 2 );
        String desc = (String)datLines.get( 4 );
        String nameTextFlag = (String)datLines.get( 6 );
        String nameUnderThumbFlag = (String)datLines.get( 8 );
        String maskVal = (String) datLines.get( 12 );
        
        // Trimmed so that a flag followed by spaces or a carriage return still matches "true".
        audio = audio.trim();
        desc = desc.trim();
        nameTextFlag = nameTextFlag.trim();
        nameUnderThumbFlag = nameUnderThumbFlag.trim();
        maskVal = maskVal.trim();
        
        // A flag of "true" enables and selects its checkbox; any other value disables and clears
        // it, so the user cannot turn that option on.
        if( audio.equals("true")){
            OutputOptionsPanel.autoStartCheck.setEnabled(true);
            OutputOptionsPanel.autoStartCheck.setSelected(true);
            
        } else {
            
            OutputOptionsPanel.autoStartCheck.setEnabled(false);
            OutputOptionsPanel.autoStartCheck.setSelected(false);
            
        }
        if( desc.equals("true")){
            
            OutputOptionsPanel.descriptionCheck.setEnabled(true);
            OutputOptionsPanel.descriptionCheck.setSelected(true);
            
        } else {
            
            OutputOptionsPanel.descriptionCheck.setEnabled(false);
            OutputOptionsPanel.descriptionCheck.setSelected(false);
            
        }
        if( nameTextFlag.equals("true")){
            
            OutputOptionsPanel.nameTextCheck.setEnabled(true);
            OutputOptionsPanel.nameTextCheck.setSelected(true);
            
        } else {
            
            OutputOptionsPanel.nameTextCheck.setEnabled(false);
            OutputOptionsPanel.nameTextCheck.setSelected(false);
            
        }
        if( nameUnderThumbFlag.equals("true")){
            
            OutputOptionsPanel.nameUnderThumbCheck.setEnabled(true);
            OutputOptionsPanel.nameUnderThumbCheck.setSelected(true);
            
        } else {
            
            OutputOptionsPanel.nameUnderThumbCheck.setEnabled(false);
            OutputOptionsPanel.nameUnderThumbCheck.setSelected(false);
            
        }
        if( maskVal.equals("true")){
            
            OutputOptionsPanel.transitionCheck.setEnabled(true);
            OutputOptionsPanel.transitionCheck.setSelected(true);
            
        } else {
            
            OutputOptionsPanel.transitionCheck.setEnabled(false);
            OutputOptionsPanel.transitionCheck.setSelected(false);
            
        }
        
    }
    
    static public void populateEffectPanel(Vector t_lib, String t_Type, String panelName) {
        
        // Each of the five panel names selects one strip, which is emptied, refilled and refreshed
        // in three passes. For a name that selects no strip, the EffectThumbnails are still built
        // but none is added.
        if(panelName=="maskMiniEffect") {
            
            OutputOptionsPanel.maskMiniStrip.removeAll();
            
        } if(panelName=="aniMainMinieffect") {
            
            OutputOptionsPanel.effectMiniStrip.removeAll();
            
        } if(panelName=="aniMinieffect") {
            
            OutputOptionsPanel.effectSminiStrip.removeAll();
            
        } if(panelName=="maskPhotoEffect") {
            
            OutputOptionsPanel.maskPhotoStrip.removeAll();
            
        } if(panelName=="aniPhotoeffect") {
            
            OutputOptionsPanel.effectPhotoStrip.removeAll();
            
        }
        
        for (int ciclo = 0;ciclo <= t_lib.size()-1;ciclo++){
            
            // Each thumbnail receives the whole list and its own index into it.
            EffectThumbnail tmbl = new EffectThumbnail(t_lib,ciclo,t_Type,panelName);
            
            if(panelName=="maskMiniEffect") {
                
                OutputOptionsPanel.maskMiniStrip.add(tmbl);
                
            } if(panelName=="aniMainMinieffect") {
                
                OutputOptionsPanel.effectMiniStrip.add(tmbl);
                
            } if(panelName=="aniMinieffect") {
                
                OutputOptionsPanel.effectSminiStrip.add(tmbl);
                
            } if(panelName=="maskPhotoEffect") {
                
                OutputOptionsPanel.maskPhotoStrip.add(tmbl);
                
            } if(panelName=="aniPhotoeffect") {
                
                OutputOptionsPanel.effectPhotoStrip.add(tmbl);
                
            }
            
        }
        
        if(panelName=="maskMiniEffect") {
            
            // Refreshed only after every thumbnail has been added, so the strip updates once.
            OutputOptionsPanel.maskMiniStrip.updateUI();
            
        } if(panelName=="aniMainMinieffect") {
            
            OutputOptionsPanel.effectMiniStrip.updateUI();
            
        } if(panelName=="aniMinieffect") {
            
            OutputOptionsPanel.effectSminiStrip.updateUI();
            
        } if(panelName=="maskPhotoEffect") {
            
            OutputOptionsPanel.maskPhotoStrip.updateUI();
            
        } if(panelName=="aniPhotoeffect") {
            
            OutputOptionsPanel.effectPhotoStrip.updateUI();
            
        }
        
    }
    
    /**
     * Rebuilds all five strips; the two mask lists use the "mask" type and the three effect lists
     * use "effect".
     */
    static void populateAllPanels(){
        
        populateEffectPanel(AppState.maskList,"mask","maskMiniEffect");
        populateEffectPanel(AppState.mainMiniatureEffects,"effect","aniMainMinieffect");
        populateEffectPanel(AppState.miniatureEffects,"effect","aniMinieffect");
        populateEffectPanel(AppState.maskPhotoList,"mask","maskPhotoEffect");
        populateEffectPanel(AppState.photoEffects,"effect","aniPhotoeffect");
        
    }
    
    /**
     * Picks one random entry from Libraries/Mask for maskPhotoList and one from Libraries/MaskMini
     * for maskList, and rebuilds each strip after adding. An empty folder makes nextInt(0) throw
     * IllegalArgumentException. The listing is unfiltered, so a subfolder can be picked, and
     * repeated calls can add the same path twice.
     */
    static void pickRandomEffects() {
        
        Random rnd = new Random();
        
        File[] files = new File(AppState.workingDir + "Libraries" + AppState.fileSeparator +
                "Mask" + AppState.fileSeparator).listFiles();
        
        int elem = rnd.nextInt(files.length);
        String imagePath = files[elem] + "";
        
        LibraryUtil.addEntry(AppState.maskPhotoList,imagePath);
        LibraryUtil.populateEffectPanel(AppState.maskPhotoList,"mask","maskPhotoEffect");
        
        files = new File(AppState.workingDir + "Libraries" + AppState.fileSeparator +
                "MaskMini" + AppState.fileSeparator).listFiles();
        
        elem = rnd.nextInt(files.length);
        imagePath = files[elem] + "";
        
        LibraryUtil.addEntry(AppState.maskList,imagePath);
        LibraryUtil.populateEffectPanel(AppState.maskList,"mask","maskMiniEffect");
        
    }
    
    /**
     * Each selected checkbox copies the file named in its field to a fixed name in t_Direct, which
     * is joined with no separator and so must already end with one. t_SpDir gets a separator
     * inserted. A failed copy shows its own dialog, and the remaining copies still run.
     */
    static public void copyProjectFiles(String t_Direct,String t_SpDir) {
        
        if(OutputOptionsPanel.movieAudioCheck.isSelected()) {
            File inputFile = new File(OutputOptionsPanel.movieAudioField.getText());
            File inPut = new File(t_Direct + "music.mp3");
            try{
                FileUtils.copyFile(inputFile, inPut);
            } catch(Exception e){
                JOptionPane.showMessageDialog(null,"I/O error writing to " + inPut);
            }
            
        }
        
        if(OutputOptionsPanel.clickAudioCheck.isSelected()) {
            File inputFile = new File(OutputOptionsPanel.clickAudioField.getText());
            File inPut = new File(t_Direct + "effect.mp3");
            try{
                FileUtils.copyFile(inputFile, inPut);
            } catch(Exception e){
                JOptionPane.showMessageDialog(null,"I/O error writing to " + inPut);
            }
        }
        
        if(OutputOptionsPanel.bannerCheck.isSelected()) {
            
            
            File inputFile = new File(OutputOptionsPanel.bannerField.getText());
            File outFile = new File(t_Direct + "preload.jpg");
            try{
                FileUtils.copyFile(inputFile, outFile);
            } catch(Exception e){
                JOptionPane.showMessageDialog(null,"I/O error writing to " + outFile);
            }
            
        }
        
        if(OutputOptionsPanel.creditsCheck.isSelected()) {
            
            File inputFile = new File(OutputOptionsPanel.creditsField.getText());
            File outFile = new File(t_Direct + "credit.jpg");
            try{
                FileUtils.copyFile(inputFile, outFile);
            } catch(Exception e){
                JOptionPane.showMessageDialog(null,"I/O error writing to " + outFile);
            }
            
        }
        
        // support.htm
        String mainFile = AppState.workingDir + "support.htm";
        // support.htm is copied on every call, whatever the checkboxes say.
        File inputFile = new File(mainFile);
        String writeFile = t_SpDir + AppState.fileSeparator + "support.htm";
        File inPut = new File(writeFile);
        try{
            FileUtils.copyFile(inputFile, inPut);
        } catch(Exception e){
            JOptionPane.showMessageDialog(null,"I/O error writing to " + inPut);
        }
        
    }
    
}
