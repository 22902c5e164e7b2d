/*
 * Loads a batch of image files into the playlist on a background thread. It also keeps two Swing
 * views in step with the playlist: the thumbnail grid of ImageCell objects and the ordering strip
 * of IndexSpinnerPanel objects. Each remove, shift or move changes Playlist first, then clears
 * both views and imageNames and rebuilds them from Playlist in index order, so position i in each
 * refers to Playlist entry i. The grid's row count is recomputed before each rebuild to fit four
 * cells per row.
 */
package app.filetools;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

public class GalleryLoader{

    /**
     * Display names (entry element 1) in grid order; cleared and refilled by each rebuild, never
     * edited in place.
     */
    public static Vector imageNames = new Vector();
    private static final ResourceBundle messages = AppState.stepOneBundle;

    /**
     * For 10 images lastIndex is 9, so 9/4+1 gives 3 rows; for an empty list -1/4 truncates to 0,
     * giving 1 row.
     */
    public static void updateGridLayout(int lastIndex){

        int rows = lastIndex/4 + 1;
        ImageListPanel.selectedGrid.setLayout(new GridLayout(rows, 4, 4, 4));
    }


    /**
     * The caller returns at once while a new thread does the work, and the passed array is changed
     * in place: unreadable files become null. The thread ends with moveImage(0, 0), which moves
     * nothing but rebuilds both views from the larger Playlist.
     */
    public static void loadImages(final File images[]){

        new Thread(new Runnable() {
            public void run() {
            int max, cont, index;
            // An empty playlist numbers new entries from 0 and shows the wait dialog; otherwise
            // numbering continues after the existing images.
            if(Playlist.isEmpty()){
                    struttura.waitDialog.getLocation();
                    struttura.waitDialog.setSize(300, 255);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    struttura.waitDialog.setLocation((screenSize.width - 240)/2, (screenSize.height - 260)/2);
                    struttura.waitDialog.show();

                    updateGridLayout (images.length - 1);
                    ImageListPanel.selectedGrid.removeAll();

                    max = images.length - 1;
                    cont = 0;
                    ImageListPanel.loadingLabel.setVisible(true);
                    ImageListPanel.loadingLabel.setText(messages.getString("Lettura_immagini_:_"));
                    ImageListPanel.progressBar.setVisible(true);
                    
                    for(index = 0; index <= images.length - 1; index++){
                        // Progress is the rounded share of files done: the first of 4 files gives
                        // round(100/4) = 25.
                        ImageListPanel.progressBar.setValue((int)Math.round((index + 1)*100.0/images.length));
                        // an image that can't be read gets no thumbnail, and so no row
                        if (ImageUtil.loadScaledImage(images[index].getPath(), 100, 75) == null) images[index] = null;

                    }
                    ImageListPanel.loadingLabel.setText(messages.getString("Preparazione_immagini_:_"));

                    for(index = 0; index <= images.length - 1; index++){
                        ImageListPanel.progressBar.setValue((int)Math.round((index + 1)*100.0/images.length) - 20);
                        if (images[index] == null) continue;
                        // cont counts only readable files, so positions stay contiguous: with five
                        // files where the third is unreadable, the others get positions 0, 1, 2,
                        // 3.
                        Playlist.addEntry( images[index].getPath(), images[index].getName(), cont);
                        Playlist.setFlags( cont, "false", "0");
                        // Element 4 of the new entry is read back as the panoramicSettings index
                        // where the default pair is stored.
                        int i = Integer.parseInt (Playlist.getEntry(cont)[4]);
                        String []values = new String[2];
                        // New images start with panning off and horizontal orientation;
                        // ThumbnailPanel reads these two strings back.
                        values[0] = "false";
                        values[1] = "oriz";
                        AppState.panoramicSettings.add( values );
                        AppState.panoramicSettings.set(i, values);                                
                        cont++;
                    }
                }
                else {
                    // New positions start at the number of thumbnails already held, so appended
                    // entries follow the existing ones.
                    int  existingCount = AppState.thumbnails.size();
                    cont = 0;
                    ImageListPanel.loadingLabel.setVisible(true);
                    ImageListPanel.loadingLabel.setText(messages.getString("Lettura_immagini_:_"));
                    ImageListPanel.progressBar.setVisible(true);
                    for(index = 0; index <= images.length - 1; index++){
                        ImageListPanel.progressBar.setValue((int)Math.round((index + 1)*100.0/images.length));
                        if (ImageUtil.loadScaledImage(images[index].getPath(), 100, 75) == null) images[index] = null;
                    }

                    ImageListPanel.loadingLabel.setText(messages.getString("Preparazione_immagini_:_"));

                    for(index= 0; index <= images.length - 1; index++){
                        ImageListPanel.progressBar.setValue((int)Math.round((index + 1)*100.0/images.length));
                        if (images[index] == null) continue;
                        Playlist.addEntry(images[index].getPath(), images[index].getName(), existingCount + cont);
                        Playlist.setFlags(existingCount + cont, "false", "0");
                        int i = Integer.parseInt(Playlist.getEntry (existingCount + cont)[4]);
                        String []values = new String[2];
                        values[0] = "false";
                        values[1] = "oriz";                        
                        AppState.panoramicSettings.add( values );
                        AppState.panoramicSettings.set(i, values);
                        cont++;
                    }
                
                }
            struttura.waitDialog.hide();
            moveImage(0, 0);
            ImageListPanel.loadingLabel.setVisible(false);
            ImageListPanel.progressBar.setVisible(false);
            ImageListPanel.progressBar.setValue(0);
            }
            
        }).start();
        
    }
    
    /**
     * After the removal every later cell and spinner is rebuilt with a position one lower.
     * Spinners go through addMiniatureLink, which refreshes the strip once per entry.
     */
    public static void removeImage(int index){
        
    	ImageListPanel.selectedGrid.removeAll();
    	ImageListPanel.orderContent.removeAll();
    	imageNames.removeAllElements();

    	int i;
    	Playlist.removeEntry(index);
    	updateGridLayout( Playlist.size() - 1 );
    	for( i = 0; i <= Playlist.size() - 1; i++ ) {
    		String[] args = Playlist.getEntry(i);
    		ImageCell cell = new ImageCell( args[0], args[1], i );
    		ImageListPanel.selectedGrid.add( cell );

    		cell.setSize( 130, 150 );
    		imageNames.add( args[1] );
    		addMiniatureLink( args[1], i );
                
            }

    	ImageListPanel.selectedGrid.updateUI();
    }


    /**
     * Index 0 has nothing above it, so it is left in place, though the grid is still refreshed.
     */
    public static void shiftImageUp(int index){
    
            if(index != 0){

    		    String []args;
            
    		    ImageListPanel.selectedGrid.removeAll();
    		    ImageListPanel.orderContent.removeAll();
    		    imageNames.removeAllElements();

    		    int i;
    		    Playlist.moveUp(index);
    		    updateGridLayout( Playlist.size() - 1 );
    		    for( i = 0; i <= Playlist.size() - 1; i++ ) {
    		    	args = Playlist.getEntry(i);
    		    	ImageCell cell = new ImageCell(args[0], args[1], i);
    		    	ImageListPanel.selectedGrid.add(cell);
    		    	cell.setSize(130, 150);
    		    	imageNames.add(args[1]);
    		    	addMiniatureLink(args[1], i);
                    }
            }

    	ImageListPanel.selectedGrid.updateUI();
    }

    
    /**
     * The last entry cannot move down, so for it only the grid refresh runs.
     */
    public static void shiftImageDown(int index){

    	String []args;
	
    	if(index < Playlist.size() - 1){
            	
    		ImageListPanel.selectedGrid.removeAll();
    		ImageListPanel.orderContent.removeAll();
    		imageNames.removeAllElements();

    		int i;
    		Playlist.moveDown( index );
    		updateGridLayout( Playlist.size() - 1);
    		for( i = 0; i <= Playlist.size() - 1; i++ ) {
    			args = Playlist.getEntry(i);
    			ImageCell cell = new ImageCell(args[0], args[1], i);
    			ImageListPanel.selectedGrid.add(cell);
    			cell.setSize(130, 150);

    			imageNames.add(args[1]);
    			addMiniatureLink(args[1], i);
    		}
    	}

    	ImageListPanel.selectedGrid.updateUI();
    }

	/**
	 * With from equal to to it only rebuilds, which is how loadImages shows new images. It returns
	 * at once while AppState.restoring is set. When to is outside 0..size-1 nothing is rebuilt,
	 * but the grid is still shown and both panels refreshed.
	 */
	public static void moveImage(int from, int to){

		if(AppState.restoring) return;
		
		String []args;
			
    	    if(to <= Playlist.size()-1 && to >= 0){
                
                ImageListPanel.selectedGrid.removeAll();
                ImageListPanel.orderContent.removeAll();
                imageNames.removeAllElements();                 
                
    		int i;
    		if (from != to) Playlist.moveEntry( from, to );
                
    		updateGridLayout(Playlist.size() - 1);
                
    	    	ImageListPanel.selectedGrid.setVisible(false);
    		
            	for( i = 0; i <= Playlist.size() - 1; i++) {
    			args = Playlist.getEntry(i);
    			ImageCell cell = new ImageCell(args[0], args[1], i);
    			ImageListPanel.selectedGrid.add(cell);
                        cell.setSize(130, 150);
                        cell.setLocation(50000, 5000);

    			imageNames.add(args[1]);
    			// Adding spinners directly, not through addMiniatureLink, refreshes the strip once
    			// at the end instead of once per entry.
    			IndexSpinnerPanel spinner = new IndexSpinnerPanel(args[1], i);
    			ImageListPanel.orderContent.add(spinner);
    			spinner.setSize(65, 50);
    		}

            }
		ImageListPanel.selectedGrid.setVisible(true);
            ImageListPanel.selectedGrid.updateUI();
            ImageListPanel.orderContent.updateUI();
            
            
    }

    public static void addMiniatureLink(String title, int pos){

        IndexSpinnerPanel spinner = new IndexSpinnerPanel( title, pos );
        ImageListPanel.orderContent.add(spinner);
    	spinner.setSize(65, 50);
        ImageListPanel.orderContent.updateUI();  
    }
    
    /**
     * Exposes within the package the bundle that loadImages takes its progress labels from.
     */
    static ResourceBundle getMessages() { return messages;}

}//End class
