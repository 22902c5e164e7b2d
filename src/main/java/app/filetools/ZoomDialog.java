/*
 * Shows one image file in a scrollable dialog positioned for an 800 by 600 window, and hides and
 * disposes the dialog when the user closes it.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoomDialog extends JDialog {
    private static final ResourceBundle messages = AppState.stepThreeBundle;
    private JPanel emptyPanel;
    public static JLabel imageLabel;
    private JScrollPane scrollPane;

    public ZoomDialog(Frame parent, boolean modal, String fileLocation) {
        super(parent, modal);
        buildUi();
        imageLabel.setIcon(new ImageIcon(fileLocation));
        // The offset assumes an 800 by 600 dialog: on a 1920 by 1080 screen the top-left corner
        // lands at 560, 240.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - 800) / 2, (screenSize.height - 600) / 2);
    }

    private void buildUi() {
        scrollPane = new JScrollPane();
        emptyPanel = new JPanel();
        // The label is static, so each new dialog's buildUi replaces it.
        imageLabel = new JLabel();
        this.setTitle(messages.getString("Image_Zoom"));
        this.setModal(true);
        this.setName(messages.getString("Zoom_Image"));
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent windowEvent) {
                closeWindow(windowEvent);
            }
        });
        scrollPane.setViewportView(emptyPanel);
        imageLabel.setHorizontalAlignment(JLabel.CENTER);
        scrollPane.setViewportView(imageLabel);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        pack();
    }

    /**
     * Hiding and then disposing releases the dialog's native window resources.
     */
    private void closeWindow(WindowEvent windowEvent) {
        this.setVisible(false);
        this.dispose();
    }
}
