/*
 * Builds the image-selection screen: a toolbar with insert and clear buttons at the top, a
 * vertical ordering list on the left, a one-row grid of selected images in the centre and a
 * loading bar at the bottom. Most containers are public static fields, so other classes can fill
 * them and show progress without holding a reference to the panel; each new panel reassigns them.
 * Inserting runs a file chooser through FileUtils and passes the chosen files to GalleryLoader.
 * Clearing delegates to AppState.resetState.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ImageListPanel extends JPanel {
    public static Vector images = new Vector();
    private static final ResourceBundle messages = AppState.stepOneBundle;
    public static JPanel selectedPanel;
    public static JLabel loadingLabel;
    public static JPanel selectedGrid;
    
    private JButton insertButton;
    
    private JPanel loadingPanel;
    
    public static JProgressBar progressBar;
    public static JPanel orderContent;
    private JScrollPane selectedScroll;
    public static JScrollPane orderScroll;
    
    private JPanel selectedContainer;
    public static JPanel orderPanel;
    private JButton clearButton;
    private JToolBar toolBar;

    public ImageListPanel() {
        // buildLayout must run first, since it creates loadingLabel and progressBar.
        buildLayout();
        // Both start hidden. Because they are public static, they can be shown and updated from
        // outside this class.
        loadingLabel.setVisible(false);
        progressBar.setVisible(false);
    }

    private void buildLayout() {
        toolBar = new JToolBar();
        insertButton = new JButton();
        clearButton = new JButton();
        
        orderPanel = new JPanel();
        orderScroll = new JScrollPane();
        orderContent = new JPanel();
        selectedContainer = new JPanel();
        selectedScroll = new JScrollPane();
        selectedPanel = new JPanel();
        selectedGrid = new JPanel();
        loadingPanel = new JPanel();
        progressBar = new JProgressBar();
        loadingLabel = new JLabel();
        
        // The regions are the toolbar at NORTH, the ordering list at WEST, the selected images at
        // CENTER and the loading row at SOUTH.
        setLayout(new BorderLayout());
        
        toolBar.setFloatable(false);
        toolBar.setMinimumSize(new Dimension(10, 30));
        toolBar.setPreferredSize(new Dimension(10, 30));
        
        insertButton.setFont(new Font("Arial", Font.PLAIN, 11));
        insertButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/insertIm.gif")));
        insertButton.setText(messages.getString("Inserisci"));
        insertButton.setIconTextGap(8);
        insertButton.setLabel(messages.getString("Inserisci"));
        insertButton.setPreferredSize(new Dimension(127, 27));
        // Both toolbar actions fire on mouse press rather than on release.
        insertButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                insertImages(mouseEvent);
            }
        });
        toolBar.add(insertButton);
        
        clearButton.setFont(new Font("Arial", Font.PLAIN, 11));
        clearButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/removeIm.gif")));
        clearButton.setText(messages.getString("Svuota"));
        clearButton.setIconTextGap(8);
        clearButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                clearImages(mouseEvent);
            }
        });
        toolBar.add(clearButton);
        
        add(toolBar, BorderLayout.NORTH);
        
        orderPanel.setLayout(new BorderLayout());
        orderPanel.setBackground(new Color(255, 255, 255));
        orderPanel.setBorder(new TitledBorder(null, messages.getString("Ordinamento_Immagini"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
        orderPanel.setFont(new Font("Arial", Font.PLAIN, 11));
        orderPanel.setPreferredSize(new Dimension(200, 200));
        
        orderScroll.setBackground(new Color(255, 255, 255));
        orderScroll.setBorder(null);
        // Horizontal scrolling is switched off, so the ordering list scrolls only vertically and
        // its entries must fit the 200-pixel panel width.
        orderScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        orderScroll.setMaximumSize(new Dimension(5, 5));
        orderScroll.setMinimumSize(new Dimension(5, 5));
        
        // A Y_AXIS BoxLayout stacks ordering entries from top to bottom in the order they are
        // added.
        orderContent.setLayout(new BoxLayout(orderContent, BoxLayout.Y_AXIS));
        orderContent.setBackground(new Color(255, 255, 255));
        orderContent.setDoubleBuffered(false);
        orderScroll.setViewportView(orderContent);
        
        orderPanel.add(orderScroll, BorderLayout.CENTER);
        add(orderPanel, BorderLayout.WEST);
        
        selectedContainer.setLayout(new BorderLayout());
        selectedContainer.setBackground(new Color(255, 255, 255));
        
        selectedScroll.setBackground(new Color(255, 255, 255));
        
        // GridLayout(1, 0, 2, 2) means one row with as many columns as there are children and
        // 2-pixel gaps, so selected images line up side by side and the scroll pane scrolls
        // sideways.
        selectedPanel.setLayout(new GridLayout(1, 0, 2, 2));
        selectedPanel.setBackground(new Color(255, 255, 255));
        selectedPanel.setBorder(new TitledBorder(null, messages.getString("Immagini_Selezionate"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
        selectedPanel.setDoubleBuffered(false);
        
        selectedGrid.setLayout(new GridLayout(1, 0, 2, 2));
        selectedGrid.setBackground(new Color(255, 255, 255));
        selectedGrid.setDoubleBuffered(false);
        // selectedGrid sits inside selectedPanel and uses the same one-row grid.
        selectedPanel.add(selectedGrid);
        
        selectedScroll.setViewportView(selectedPanel);
        selectedContainer.add(selectedScroll, BorderLayout.CENTER);
        add(selectedContainer, BorderLayout.CENTER);
        
        loadingPanel.setLayout(new BorderLayout());
        loadingPanel.add(progressBar, BorderLayout.CENTER);
        
        loadingLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        loadingLabel.setText(messages.getString("Loading_:"));
        loadingLabel.setPreferredSize(new Dimension(200, 15));
        // The label takes the left of the loading row, and the progress bar fills the rest.
        loadingPanel.add(loadingLabel, BorderLayout.WEST);
        
        add(loadingPanel, BorderLayout.SOUTH);
    }

    private void clearImages(MouseEvent mouseEvent) {
        // Clearing is delegated entirely to AppState.resetState.
        AppState.resetState();
    }

    private void insertImages(MouseEvent mouseEvent) {
        // chooseImageFiles returns a Vector whose element 0 is a status string. Only the status
        // "ok" means that element 1 holds the chosen File array; any other status loads nothing.
        Vector selectionResult = FileUtils.chooseImageFiles();
        if (((String) selectionResult.get(0)).equals("ok")) {
            GalleryLoader.loadImages((File[]) selectionResult.get(1));
        }
    }
}
