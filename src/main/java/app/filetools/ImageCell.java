/*
 * Builds a fixed 130 by 160 pixel tile for one slideshow image, holding a thumbnail, an editable
 * title, a one-based position field and buttons to move, rotate, delete and rename. The tile keeps
 * only its zero-based index. Every button or key handler passes that index to Playlist, ImageUtil
 * or GalleryLoader, which do the actual work. The constructor must call buildLayout before
 * touching any component, since the fields are null until then. Renaming toggles the button row:
 * pressing in the title shows a confirm button, and Enter or confirm saves the name and restores
 * the row.
 */
package app.filetools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ImageCell extends JPanel {
    private static final ResourceBundle messages = AppState.stepOneBundle;

    /**
     * Zero-based position of this image in the playlist, set once in the constructor; the user
     * sees it as index plus one.
     */
    private int index;
    
    private JButton confirmButton;
    private JButton deleteButton;
    private JButton downButton;
    public static JLabel thumbnail;
    private JButton leftButton;
    private JTextField titleField;
    private JTextField indexField;
    private JButton rightButton;
    private JLabel frameLabel;
    private JButton upButton;

    public ImageCell(String imagePath, String cellTitle, int cellIndex) {
        buildLayout();
        // The thumbnail is taken from AppState.thumbnails at cellIndex, so that list must already
        // hold an Image at this position or get throws.
        thumbnail.setIcon(new ImageIcon((Image) AppState.thumbnails.get(cellIndex)));
        titleField.setText(cellTitle);
        this.index = cellIndex;
        // The field shows a one-based number: index 0 displays "1", and moveToIndex subtracts 1
        // again.
        String indexLabel = Integer.toString(this.index + 1);
        indexField.setText(indexLabel);
        // Confirm starts hidden so that the delete and rotate buttons, which share its row, are
        // the ones visible.
        confirmButton.setVisible(false);
    }

    private void buildLayout() {
        frameLabel = new JLabel();
        titleField = new JTextField();
        upButton = new JButton();
        downButton = new JButton();
        thumbnail = new JLabel();
        indexField = new JTextField();
        deleteButton = new JButton();
        rightButton = new JButton();
        leftButton = new JButton();
        confirmButton = new JButton();

        // With a null layout each child is placed by the setBounds call after its add, in pixels
        // inside the 130 by 160 cell, so changing one size means checking that the others still do
        // not overlap.
        setLayout(null);
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(130, 160));
        setMinimumSize(new Dimension(130, 160));
        setPreferredSize(new Dimension(130, 160));

        frameLabel.setBackground(new Color(255, 255, 255));
        frameLabel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        add(frameLabel);
        frameLabel.setBounds(0, 0, 130, 140);

        titleField.setFont(new Font("Arial", Font.PLAIN, 11));
        titleField.setHorizontalAlignment(JTextField.CENTER);
        // saveTitleOnEnter ignores keys other than Enter, so typing changes only the field until
        // Enter or confirm stores the text.
        titleField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                saveTitleOnEnter(keyEvent);
            }
        });
        // Any mouse press in the title switches to edit mode before the text is changed.
        titleField.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent mouseEvent) {
                startEditing(mouseEvent);
            }
        });
        add(titleField);
        titleField.setBounds(20, 90, 100, 19);

        upButton.setFont(new Font("Arial", Font.PLAIN, 11));
        // getResource returns null when the icon is missing from the classpath, and ImageIcon then
        // throws, so the cell cannot be built without these image resources.
        upButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/up.gif")));
        upButton.setToolTipText(messages.getString("sposta_immagine_in_su"));
        upButton.setActionCommand("up");
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setMaximumSize(new Dimension(15, 20));
        upButton.setMinimumSize(new Dimension(15, 20));
        upButton.setPreferredSize(new Dimension(15, 20));
        // The handlers listen for mouse release, so only a mouse click on the button triggers
        // them.
        upButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                moveUp(mouseEvent);
            }
        });
        add(upButton);
        upButton.setBounds(3, 30, 15, 20);

        downButton.setFont(new Font("Arial", Font.PLAIN, 11));
        downButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/down.gif")));
        downButton.setToolTipText(messages.getString("muovi_immagine_in_giu"));
        downButton.setActionCommand("down");
        downButton.setBorder(null);
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setMaximumSize(new Dimension(15, 20));
        downButton.setMinimumSize(new Dimension(15, 20));
        downButton.setPreferredSize(new Dimension(15, 20));
        downButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                moveDown(mouseEvent);
            }
        });
        add(downButton);
        downButton.setBounds(3, 50, 15, 20);

        thumbnail.setHorizontalAlignment(SwingConstants.CENTER);
        thumbnail.setAlignmentY(0.0F);
        thumbnail.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        thumbnail.setIconTextGap(0);
        thumbnail.setMaximumSize(new Dimension(100, 75));
        thumbnail.setMinimumSize(new Dimension(100, 75));
        thumbnail.setPreferredSize(new Dimension(100, 75));
        add(thumbnail);
        // The thumbnail area is a 100 by 75 box, which is 4:3, at x 20, placed above the title at
        // y 90.
        thumbnail.setBounds(20, 10, 100, 75);

        indexField.setHorizontalAlignment(JTextField.CENTER);
        indexField.setBorder(new LineBorder(new Color(204, 204, 204), 1, false));
        // Enter in this field moves the image to the typed position.
        indexField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                moveToIndex(keyEvent);
            }
        });
        add(indexField);
        indexField.setBounds(3, 10, 15, 17);

        deleteButton.setFont(new Font("Arial", Font.PLAIN, 11));
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/del.gif")));
        deleteButton.setToolTipText(messages.getString("deleteImage"));
        deleteButton.setActionCommand("del");
        deleteButton.setAlignmentY(0.0F);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                deleteImage(mouseEvent);
            }
        });
        add(deleteButton);
        deleteButton.setBounds(20, 112, 20, 20);

        rightButton.setFont(new Font("Arial", Font.PLAIN, 11));
        rightButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/right.gif")));
        rightButton.setToolTipText(messages.getString("Ruota_Immagine_a_destra"));
        rightButton.setActionCommand("right");
        rightButton.setAlignmentY(0.0F);
        rightButton.setHorizontalTextPosition(SwingConstants.CENTER);
        rightButton.setIconTextGap(0);
        rightButton.setMargin(new Insets(0, 0, 0, 0));
        rightButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                rotateRight(mouseEvent);
            }
        });
        add(rightButton);
        rightButton.setBounds(100, 112, 20, 20);

        leftButton.setFont(new Font("Arial", Font.PLAIN, 11));
        leftButton.setIcon(new ImageIcon(getClass().getResource("/fXWitz/image/left.gif")));
        leftButton.setToolTipText(messages.getString("ruota_Immagine_a_Sinistra"));
        leftButton.setActionCommand("left");
        leftButton.setAlignmentY(0.0F);
        leftButton.setHorizontalTextPosition(SwingConstants.CENTER);
        leftButton.setIconTextGap(0);
        leftButton.setMargin(new Insets(0, 0, 0, 0));
        leftButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                rotateLeft(mouseEvent);
            }
        });
        add(leftButton);
        leftButton.setBounds(70, 112, 20, 20);

        confirmButton.setFont(new Font("Arial", Font.PLAIN, 11));
        confirmButton.setText(messages.getString("Conferma"));
        confirmButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                confirmTitle(mouseEvent);
            }
        });
        add(confirmButton);
        // Confirm spans x 20 to 120 at y 112, the same row as delete at x 20, left at x 70 and
        // right at x 100; because of that overlap, confirm is shown only while those three are
        // hidden.
        confirmButton.setBounds(20, 112, 100, 23);

        // Assistive technologies report the confirm button as belonging to the title field it
        // saves.
        confirmButton.getAccessibleContext().setAccessibleParent(titleField);
    }

    /**
     * Shows confirm and hides the row it overlaps; running it again while already editing leaves
     * the same state.
     */
    private void startEditing(MouseEvent mouseEvent) {
        confirmButton.setVisible(true);
        deleteButton.setVisible(false);
        rightButton.setVisible(false);
        leftButton.setVisible(false);
    }

    /**
     * Stores the current title text under this cell's index in Playlist and restores the normal
     * buttons; saveTitleOnEnter does the same when Enter is pressed.
     */
    private void confirmTitle(MouseEvent mouseEvent) {
        String updatedTitle = titleField.getText();
        Playlist.setName(index, updatedTitle);
        confirmButton.setVisible(false);
        deleteButton.setVisible(true);
        rightButton.setVisible(true);
        leftButton.setVisible(true);
    }

    private void rotateRight(MouseEvent mouseEvent) {
        // The sign of the second argument sets the direction: 1 rotates the image at this index
        // right and -1 rotates it left.
        ImageUtil.rotateImageAt(index, 1);
    }

    private void rotateLeft(MouseEvent mouseEvent) {
        ImageUtil.rotateImageAt(index, -1);
    }

    private void moveUp(MouseEvent mouseEvent) {
        // GalleryLoader does the reordering or removal; this cell's own index field is not changed
        // here.
        GalleryLoader.shiftImageUp(index);
    }

    private void moveDown(MouseEvent mouseEvent) {
        GalleryLoader.shiftImageDown(index);
    }

    private void deleteImage(MouseEvent mouseEvent) {
        GalleryLoader.removeImage(index);
    }

    private void saveTitleOnEnter(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            String updatedTitle = titleField.getText();
            Playlist.setName(index, updatedTitle);
            confirmButton.setVisible(false);
            deleteButton.setVisible(true);
            rightButton.setVisible(true);
            leftButton.setVisible(true);
        }
    }

    private void moveToIndex(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            // The typed text is one-based, so entering 3 in the cell with index 0 calls
            // moveImage(0, 2). Non-numeric text makes parseInt throw NumberFormatException and
            // nothing moves. The number is not range-checked here.
            int targetIndex = Integer.parseInt(indexField.getText());
            GalleryLoader.moveImage(index, targetIndex - 1);
        }
    }
}
