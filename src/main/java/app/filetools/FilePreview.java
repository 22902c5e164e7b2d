/*
 * Shows a thumbnail of the file picked in a file chooser. The label registers itself as that
 * chooser's property listener and replaces its icon whenever the selected-file property changes.
 */
package app.filetools;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class FilePreview extends JLabel implements PropertyChangeListener {
	public FilePreview(JFileChooser fc) {
		setVerticalAlignment(JLabel.CENTER);
		setHorizontalAlignment(JLabel.CENTER);
		fc.addPropertyChangeListener(this);
		setPreferredSize(new Dimension(150, 113));
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if( prop.equals("SelectedFileChangedProperty") ) {
			File f = (File)e.getNewValue();
			if(f!=null) {
				ImageIcon icon=new ImageIcon(f.getPath());
				// Only images wider than 150 are scaled, first to width 150 with -1 keeping the
				// ratio, then to height 113 if still too tall; 600x600 goes to 150x150, then
				// 113x113.
				if(icon.getIconWidth()>150) { 
					icon=new ImageIcon(icon.getImage().getScaledInstance(150,-1,Image.SCALE_DEFAULT));
					if(icon.getIconHeight()>113) {
						icon=new ImageIcon(icon.getImage().getScaledInstance(-1,113,Image.SCALE_DEFAULT));
					}
				}
				setIcon(icon);
			}
		}
	}
}
