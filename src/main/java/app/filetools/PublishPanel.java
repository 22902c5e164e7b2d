package app.filetools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Questa classe crea il pannello per la pubblicazione del progetto.
 * Contiene le opzioni di output, il pulsante di pubblicazione e
 * l'avanzamento del processo di pubblicazione.
 */

public class PublishPanel extends JPanel {

  private static final ResourceBundle strings = AppState.stepFourBundle;
  
  /** Mostra lo stato del processo di pubblicazione in corso **/
  public static JLabel statusLabel;
  
  //MAIN PANEL
  public static JPanel mainPanel;
  private JPanel eastPanel;
  
  /** Mostra il progresso del processo di pubblicazione in corso **/
  public static JProgressBar progressBar;
  
  //PUBLISH BUTTON
  /** Pannello che contiene il pulsante di pubblicazione **/
  public static JPanel outputPanel;
  private JButton publishButton;

  /**
   * Crea un pannello che contiene la possibilita' di pubblicare il progetto per l'utente.
   */
  public PublishPanel() {
      
    initComponents();
    // The progress bar and status label start hidden. Both are public static, so other classes can
    // reach them through PublishPanel.
    progressBar.setVisible(false); //Barra di progresso invisibile
    this.statusLabel.setVisible(false); // Le label con i dettagli sullo status di pubblicazione sono invisibili

    // The output options fill the centre of mainPanel; eastPanel stays empty at EAST.
    mainPanel.add(new OutputOptionsPanel(), BorderLayout.CENTER); //pannello con le opzioni di output
  }

  /**
   * Crea e dispone i componenti grafici del pannello.
   */
  private void initComponents() {

    mainPanel = new javax.swing.JPanel();
    eastPanel = new javax.swing.JPanel();
    outputPanel = new javax.swing.JPanel();
    publishButton = new javax.swing.JButton();
    statusLabel = new javax.swing.JLabel();
    progressBar = new javax.swing.JProgressBar();

    // Null layout: the main area spans y 0-440 and the output strip y 440-490. The status label
    // and progress bar sit inside the strip's area at y 460.
    setLayout(null);

    
    mainPanel.setLayout(new BorderLayout());

    
    mainPanel.add(eastPanel, BorderLayout.EAST);

    add(mainPanel);
    mainPanel.setBounds(0, 0, 800, 440);

    outputPanel.setLayout(null);

    outputPanel.setBorder(new javax.swing.border.TitledBorder(null, " Output", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
    outputPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
    publishButton.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
    publishButton.setText(strings.getString("Pubblica_lo_Slide"));
    // Fires on mouse release, so activating the button from the keyboard does not publish.
    publishButton.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent evt) {
        publish(evt);
      }
    });

    outputPanel.add(publishButton);
    publishButton.setBounds(200, 13, 430, 30);

    add(outputPanel);
    outputPanel.setBounds(0, 440, 790, 50);

    statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    add(statusLabel);
    statusLabel.setBounds(10, 460, 330, 20);

    add(progressBar);
    progressBar.setBounds(350, 460, 400, 20);

  }

  /** 
   * Gestisce il clic sul pulsante di pubblicazione.
   */
    private void publish(MouseEvent evt) {
        //  se la licenza e trial
        if (!FileUtils.checkLicense()) {
            struttura.sharewareDialog.setSize(430, 510);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the dialog, e.g. on a 1280 x 1024 screen it is placed at (425, 257).
            struttura.sharewareDialog.setLocation((screenSize.width - 430) / 2, (screenSize.height - 510) / 2);
            struttura.sharewareDialog.show();
        } 
        
        
        // Runs whether or not the license dialog appeared. An empty playlist sends the user back
        // to tab 0 instead of opening the preview.
        if(Playlist.size() <= 0){
            struttura.tabbedPane.setSelectedIndex(0);
        } else{
            PreviewBuilder.openPreview("createSwf");
        }
        
    }

  
}
