/*
 * Shows one entry of an effect list as a fixed 160×100 panel with its icon, its 1-based position
 * and up, down and delete buttons. Each vector element is a directory, and the icon is the
 * category name plus ".gif" inside it. The buttons change the shared vector through LibraryUtil
 * and then call populateEffectPanel to rebuild the whole panel, so a thumbnail's index is set only
 * when it is built and is kept current by that rebuild. Deleting the last entry of a mask list
 * puts the default Mask0 entry back for the two mask panels.
 */
package app.filetools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class EffectThumbnail extends JPanel {
	/**
	 * Copied once when the class is initialized, so AppState.loadLanguage must have run first or
	 * this stays null.
	 */
	private static final ResourceBundle messages=AppState.stepFiveBundle;
	private int index;
	private Vector effects;
	private String category;
	private String panelName;
	
    /**
     * For directory D at index 2 and category "mask", the icon is D + separator + "mask.gif" and
     * the number label reads "3".
     */
    public EffectThumbnail(Vector effects, int index, String category,String panelName) {
    	buildLayout();
        String directory=(String) effects.get(index);
        ImageIcon icon=new ImageIcon(directory+AppState.fileSeparator+category+".gif");
        imageLabel.setIcon(icon);
        // Makes the label repaint as the icon's frames load or change.
        icon.setImageObserver(imageLabel);
        
        numberLabel.setText(Integer.toString(index+1));
        
        this.index=index;
        this.effects=effects;
        this.category=category;
        this.panelName=panelName;
    }
    
    private void buildLayout() {
        borderLabel= new JLabel();
        imageLabel = new JLabel();
        upButton = new JButton();
        downButton= new JButton();
        deleteButton= new JButton();
        numberLabel= new JLabel();
        
        // With a null layout, every child is placed by the absolute setBounds calls within the
        // 160×100 preferred size.
        setLayout(null);
        setPreferredSize(new Dimension(160, 100));
        borderLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        borderLabel.setBorder(new TitledBorder(null, "Effect", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        add(borderLabel);
        borderLabel.setBounds(0,0, 160, 90);
       
        add(imageLabel);
        imageLabel.setBounds(20, 20, 70, 60);
       
        upButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/up.gif")));
        // The actions run on mouse release; they are not action listeners, so only mouse input
        // triggers them.
        upButton.addMouseListener(new MouseAdapter(){
             public void mouseReleased(MouseEvent e){
               moveUp(e);                
             }
        });
        
        add(upButton);
        upButton.setBounds(100, 20, 20, 19);
        
        downButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/down.gif")));
        downButton.addMouseListener(new MouseAdapter(){
             public void mouseReleased(MouseEvent e){
               moveDown(e);                
             }
        });
        
        add(downButton);
        downButton.setBounds(100, 40, 20, 19);
        
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/del.gif")));
        deleteButton.addMouseListener(new MouseAdapter(){
             public void mouseReleased(MouseEvent e){
               deleteEffect(e);                
             }
        });
        add(deleteButton);
        deleteButton.setBounds(130,60, 20, 25);
      
        numberLabel.setBackground(new Color(255, 255, 255));
        numberLabel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
        numberLabel.setHorizontalAlignment(JLabel.CENTER);
        numberLabel.setBorder(new LineBorder(new Color(0, 0, 0),1,true));
        numberLabel.setOpaque(true); 
        add(numberLabel);
        numberLabel.setBounds(130,20, 20, 20);
    }
    
    /**
     * Removes this index and rebuilds the panel. For the mask category, an emptied list shows a
     * message and gets the default Mask0 entry re-added to whichever mask vector panelName names,
     * then the panel is rebuilt again. Any other panel name gets nothing re-added.
     */
    private void deleteEffect(MouseEvent e){
    		effects.removeElementAt(index);
    	 	LibraryUtil.populateEffectPanel(effects, category, panelName);
    	 	
    	 	if(category.equals("mask")){
    	 	  if(effects.size()<1){  	
    	 	    JOptionPane.showMessageDialog(null, messages.getString("Nessun_elemento_selezionato"));    	 	    
    	 	  
    	 	    if(panelName.equals("maskPhotoEffect")){
    	 	    LibraryUtil.addEntry(AppState.maskPhotoList, AppState.workingDir + "Libraries" +AppState.fileSeparator+ "Mask" +AppState.fileSeparator+ "Mask0");
    	 	    LibraryUtil.populateEffectPanel(AppState.maskPhotoList, "mask",  "maskPhotoEffect");    	 	    	
    	 	    }
    	 	    if(panelName.equals("maskMiniEffect")){
    	 	    LibraryUtil.addEntry(AppState.maskList, AppState.workingDir + "Libraries" +AppState.fileSeparator+ "Mask" +AppState.fileSeparator+ "Mask0");
    	 	    LibraryUtil.populateEffectPanel(AppState.maskList, "mask",  "maskMiniEffect");    	 	    	
    	 	    }
    	 	  }
    	 	}
     }
    
    private void moveUp(MouseEvent e){ 
    	 // The first row cannot move up, so index 0 does nothing.
    	 if(index>0){       
           LibraryUtil.moveUp(effects, index);
    	   LibraryUtil.populateEffectPanel(effects, category, panelName);
    	 }
    }
    
    private void moveDown(MouseEvent e){
    	 // The last row cannot move down, so the guard stops at size-1.
    	 if(index<effects.size()-1){       
           LibraryUtil.moveDown(effects, index);
    	   LibraryUtil.populateEffectPanel(effects, category, panelName);
    	 }  
    }
    
    private JLabel imageLabel;
    private JLabel borderLabel;
    private JLabel numberLabel;
    private JButton upButton;
    private JButton downButton;
    private JButton deleteButton;
}
