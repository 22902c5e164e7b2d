/*
 * Shows one thumbnail from AppState.thumbnails. When it is pressed, the panel loads that image's
 * playlist entry and panning settings into SlideShowPanel's editing controls and records its
 * position as AppState.selectedIndex.
 */
package app.filetools;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ThumbnailPanel extends JPanel {

	/**
	 * Position shared by Playlist, AppState.thumbnails and AppState.panoramicSettings.
	 */
	public int index;
    private static final ResourceBundle bundle = AppState.stepThreeBundle;
	private JLabel imageLabel;


	/** Creates new form ThumbnailPanel */
	public ThumbnailPanel (String filename, int position) {
    
		initComponents();

		imageLabel.setIcon(new ImageIcon( (Image) AppState.thumbnails.get(position) ) );        
		index = position;
        }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		imageLabel = new javax.swing.JLabel();
		// With no layout manager the label keeps the bounds set below, 100 by 75 at 10,10.
		setLayout(null);
		setMinimumSize(new java.awt.Dimension(100, 88));
		setPreferredSize(new java.awt.Dimension(100, 88));
		imageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		imageLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				imageLabelMousePressed(evt);
			}
		});

		add(imageLabel);
		imageLabel.setBounds(10, 10, 100, 75);
	}

	/**
	 * Portrait images (width below height) disable the horizontal radio and select vertical;
	 * others re-enable it. Entry elements 1, 2 and 3 fill name, text and link.
	 */
	private void selectImage(MouseEvent e){
		Image image = (Image) AppState.thumbnails.get(index);
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if(w<h){
			SlideShowPanel.horizontalRadio.setEnabled(false);
			SlideShowPanel.horizontalRadio.setSelected(false);
			SlideShowPanel.verticalRadio.setSelected(true);
                }
		else 
			SlideShowPanel.horizontalRadio.setEnabled(true);

		String[] entry = Playlist.getEntry(index);

		SlideShowPanel.photoPreviewLabel.setIcon(new ImageIcon((Image)AppState.thumbnails.get(index)));
		SlideShowPanel.previewLabel.setIcon(new ImageIcon((Image)AppState.thumbnails.get(index)));
		SlideShowPanel.photoNameField.setText(entry[1]);
		SlideShowPanel.photoTextArea.setText(entry[2]);
        SlideShowPanel.linkField.setText(entry[3]);
		SlideShowPanel.imagePanel.updateUI();
		AppState.selectedIndex = index;

		// The stored pair then sets the checkbox and the orientation radio, overriding the
		// shape-based choice; the enabled state stays.
		String []panningSetting = (String []) AppState.panoramicSettings.get(index);

		if(panningSetting[0].equals("true"))
			SlideShowPanel.enabledCheckBox.setSelected(true);
		else
			SlideShowPanel.enabledCheckBox.setSelected(false);

		if(panningSetting[1].equals("oriz")){
			SlideShowPanel.horizontalRadio.setSelected(true);
                }
		else{
			SlideShowPanel.verticalRadio.setSelected(true);
                }

	}

	private void imageLabelMousePressed(java.awt.event.MouseEvent evt) {
		selectImage(evt);
	}

}
