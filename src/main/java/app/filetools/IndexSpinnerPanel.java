/*
 * A fixed-size row widget that shows a playlist entry's title next to its 1-based position and
 * passes reorder requests to GalleryLoader. The constructor fills both fields from a title and a
 * 0-based position. The down and up buttons hand that position to shiftImageDown and shiftImageUp,
 * and Enter in the position field passes it with the shown number to moveImage.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IndexSpinnerPanel extends JPanel {
    
    private static final ResourceBundle messages = AppState.stepOneBundle;
    private int index;
    public static final Color GRAY = new Color(204,204,204);
    public static final Color WHITE = new Color(255,255,255);
    
    private JButton downButton;
    private JPanel arrowPanel;
    /**
     * Public, so code outside the panel can read or replace the title after construction.
     */
    public JTextField valueField;
    private JTextField indexField;
    private JButton upButton;
    
    /**
     * pos is the 0-based playlist position, and the field shows it 1-based, so pos 0 displays "1".
     */
    public IndexSpinnerPanel(String title,int pos) {
        
        // Must run before the setText calls, since the fields are created there.
        initComponents();
        valueField.setText(title);
        
        index = pos;
        String num = Integer.toString(index + 1);
        indexField.setText(num);
        
    }
    
    private void initComponents() {
        
        arrowPanel = new JPanel();
        valueField = new JTextField();
        downButton = new JButton();
        upButton = new JButton();
        indexField = new JTextField();
        
        setLayout(new BorderLayout());
        
        setBackground(new Color(255,255,255));
        // Minimum, maximum and preferred sizes are all 170x25, so layouts that respect them keep
        // every row that size.
        setMaximumSize(new Dimension(170,25));
        setMinimumSize(new Dimension(170,25));
        setPreferredSize(new Dimension(170,25));
        
        // The title and buttons sit side by side.
        arrowPanel.setLayout(new BoxLayout(arrowPanel,BoxLayout.X_AXIS));
        
        valueField.setEditable(false);
        valueField.setFont(new Font("Arial", Font.PLAIN,11));
        valueField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        
        arrowPanel.add(valueField);
        
        // The icon is loaded from the classpath; if the resource is missing, getResource returns
        // null and building the ImageIcon fails while the panel is constructed.
        downButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/down.gif")));
        downButton.setMargin(new Insets(0,0,0,0));
        downButton.setMaximumSize(new Dimension(15,20));
        downButton.setMinimumSize(new Dimension(15,20));
        downButton.setPreferredSize(new Dimension(15,20));
        // Reacts to a mouse press, so activating the button from the keyboard does not shift the
        // entry.
        downButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                onDownPressed(evt);
            }
        });
        
        arrowPanel.add(downButton);
        
        upButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/up.gif")));
        upButton.setMargin(new Insets(0,0,0,0));
        upButton.setMaximumSize(new Dimension(15,20));
        upButton.setMinimumSize(new Dimension(15,20));
        upButton.setPreferredSize(new Dimension(15,20));
        upButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                onUpPressed(evt);
            }
        });
        
        arrowPanel.add(upButton);
        
        add(arrowPanel,java.awt.BorderLayout.CENTER);
        
        indexField.setEditable(false);
        indexField.setFont(new Font("Arial", Font.PLAIN,11));
        indexField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        indexField.setToolTipText("");
        indexField.setMargin(new Insets(0,0,0,0));
        indexField.setMinimumSize(new Dimension(20,20));
        indexField.setPreferredSize(new Dimension(20,20));
        indexField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onKeyPressed(evt);
            }
        });
        // The position goes in the west slot, and the title with its arrows fills the centre.
        add(indexField,BorderLayout.WEST);
        
        
    }
    
    private void onKeyPressed(KeyEvent evt) {
        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Converts the 1-based text back to 0-based, so "3" asks to move the entry at index to
            // position 2. Text that is not an integer makes parseInt throw.
            int num = Integer.parseInt(indexField.getText());
            GalleryLoader.moveImage(index,num-1);
        }
    }
    
    private void onDownPressed(java.awt.event.MouseEvent evt) {
        
        // index is set only in the constructor, so every shift uses the position the panel was
        // built with.
        GalleryLoader.shiftImageDown(index);
        
    }
    
    private void onUpPressed(java.awt.event.MouseEvent evt) {
        
        GalleryLoader.shiftImageUp(index);
        
    }
    
}
