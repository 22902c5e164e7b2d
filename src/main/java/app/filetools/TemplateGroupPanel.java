/*
 * Builds a fixed 370 by 280 card for one template directory, from which the user can pick the
 * template or browse its variants. The constructor calls buildUi first, then fills the components
 * from the directory: the generaltemplate.jpg preview, a code cut from the path's tail, three
 * sizes from template.ini and, through loadTemplateInfo, availability flags from a dat file named
 * in xml/default.dat. Picking copies the panel's paths into AppState, moves struttura's tabbed
 * pane to index 2 and calls TemplateLoader.loadColors. The variants button refills
 * TemplateChooser's shared dialog with one TemplatePanel per variant.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * The panel uses a BorderLayout whose centre is a null-layout content panel. The messages bundle
 * below is read from AppState.stepTwoBundle once, when the class is initialised, so a bundle
 * assigned there later is not used here.
 */
public class TemplateGroupPanel
    extends JPanel {

    /* Resource Bundle */
    private static final ResourceBundle messages = AppState.stepTwoBundle;

    /**
     * Full path of the template's generaltemplate.jpg; selectTemplate copies it into
     * AppState.templatePreviewPath.
     */
    public String imagePath;
    /**
     * The directory exactly as passed to the constructor; selectTemplate stores it in
     * AppState.projectAuthor.
     */
    public String templateDir;
    /**
     * The constructor replaces this empty Vector with the caller's vector itself, not a copy, so
     * later changes the caller makes to that vector are seen by showVariants.
     */
    private Vector variants = new Vector();

    /**
     * Public; the constructor sets it to the template code derived from the directory path.
     */
    public JLabel codeLabel;

    /* Graphic components */
    private JPanel content;
    /**
     * nameAvailLabel, descriptionAvailLabel and titleAvailLabel are static: each buildUi call
     * replaces them, so the static loadTemplateInfo, which needs no instance, writes to the labels
     * of the most recently built panel.
     */
    private static JLabel nameAvailLabel;
    private JLabel previewLabel;
    private JLabel thumbnailLabel;
    private static JLabel descriptionAvailLabel;
    private JLabel previewTitleLabel;
    private JLabel miniatureXLabel;
    private JLabel descriptionLabel;
    private JLabel titleLabel;
    private JLabel imageNameLabel;


    private JLabel standardSizeLabel;

    private JLabel templateTitleLabel;
    private JLabel templateLabel;
    private JLabel imageCountLabel;
    private JLabel thumbnailCountLabel;
    private JLabel imageXLabel;
    private JLabel standardXLabel;
    /**
     * Red Professional Template caption; the constructor hides it unless the directory path ends
     * in PRO.
     */
    private JLabel professionalLabel;

    /* Select template btn */
    private JButton  selectButton;
    /**
     * Holds no text; it exists for its rounded grey LineBorder, which frames the whole 360 by 280
     * card.
     */
    private JLabel frameLabel;

    /* Template details */
    public static JTextField imageWidthField;
    /**
     * The six size fields are public and static, so, like the availability labels, they refer to
     * the most recently built panel's fields, and other classes can read the sizes shown there.
     */
    public static JTextField imageHeightField;
    public static JTextField thumbnailWidthField;
    public static JTextField thumbnailHeightField;
    public static JTextField standardWidthField;
    public static JTextField standardHeightField;

    private static JLabel titleAvailLabel;


    /**
     * Builds a new panel describing a template.
     *
     * @param templatePath
     * @param variantPaths
     */
    public TemplateGroupPanel(String templatePath, Vector variantPaths) {
      // Must run first: it creates every component the following lines fill, variantsButton and
      // codeLabel included.
      buildUi();

      // The file name is joined with AppState.fileSeparator; ImageIcon does not throw for a
      // missing file, the preview then stays empty.
      String imgPath = templatePath + AppState.fileSeparator + "generaltemplate.jpg";
      previewLabel.setIcon(new ImageIcon(imgPath));

      /* Load text descriptor */
      String descPath = templatePath + AppState.fileSeparator + "desk" + AppState.language + ".txt";
      FileUtils.readFileText(descPath);

      /* Imposta il nome della miniatura */
      imagePath = imgPath;
      /* Imposta la path del template */
      templateDir = templatePath;
      /* Imposta le eventuali varianti */
      variants = variantPaths;

      // More than one variant path shows the Variants button; zero or one hides it. A null
      // variantPaths throws NullPointerException here.
      if (variants.size() > 1) {
        variantsButton.setVisible(true);
      } else {
        variantsButton.setVisible(false);
      }

      String codeStr;

      // Non-PRO path: the code is its last 10 characters with the first two uppercased, e.g. a
      // path ending ab12345678 gives AB12345678. A path shorter than 10 characters throws
      // StringIndexOutOfBoundsException.
      if (templatePath.endsWith("PRO") == false) {
        professionalLabel.setVisible(false); // template non pro: nasconde l'etichetta "Professional Template"
        codeStr = templatePath.substring(templatePath.length() - 10, templatePath.length() - 8).toUpperCase()
            + templatePath.substring(templatePath.length() - 8, templatePath.length());
      } else {
        // PRO path: the same rule over the last 13 characters, so the PRO suffix stays in the
        // code, e.g. a path ending xy12345678PRO gives XY12345678PRO.
        codeStr = templatePath.substring(templatePath.length() - 13, templatePath.length() - 11).toUpperCase()
            + templatePath.substring(templatePath.length() - 11, templatePath.length());
      }
      codeLabel.setText(codeStr);

      // Load details template.ini

      AppState.templateIniLines = FileUtils.readFileLines(templatePath + AppState.fileSeparator + "template.ini");

      // info dimensioni standard

      String strWidth = ( (String) AppState.templateIniLines.get(4));
      // Indexes are zero-based, so get(4) and get(6) read the fifth and seventh lines of
      // template.ini. AppState.templateIniLines is shared and overwritten by every panel built.
      String strHeight = ( (String) AppState.templateIniLines.get(6));

      // The strings go into the fields as read, untrimmed and unchecked.
      standardWidthField.setText(strWidth);
      standardHeightField.setText(strHeight);

      // info dimensioni icone
      strWidth = ( (String) AppState.templateIniLines.get(8));
      strHeight = ( (String) AppState.templateIniLines.get(10));

      thumbnailWidthField.setText(strWidth);
      thumbnailHeightField.setText(strHeight);

      // info dimensioni immagini
      strWidth = ( (String) AppState.templateIniLines.get(12));
      // Index 14 is the highest read, so template.ini needs at least 15 lines, or Vector.get
      // throws ArrayIndexOutOfBoundsException.
      strHeight = ( (String) AppState.templateIniLines.get(14));

      imageWidthField.setText(strWidth);
      imageHeightField.setText(strHeight);


      // Runs last, after buildUi has created the static availability labels this method writes.
      loadTemplateInfo(templatePath);

    }


    /* Vado a leggere le info sul template */
    public static void loadTemplateInfo(String templatePath) {
      String descriptionFlag = null;
      Vector tempVec = new Vector();

      // Two-step lookup: the second line, index 1, of xml/default.dat inside the template names a
      // dat file, which is then read from libraries/datTemplate under AppState.workingDir.
      String defaultDatPath = templatePath + AppState.fileSeparator + "xml" + AppState.fileSeparator + "default.dat";
      Vector defaultDatLines = FileUtils.readFileLines(defaultDatPath);
      // default.dat needs at least two lines; the name is used untrimmed, so stray spaces end up
      // in the file path.
      String datFileName = (String) defaultDatLines.get(1);


      Vector datLines = FileUtils.readFileLines(AppState.workingDir + AppState.fileSeparator +
                                               "libraries" + AppState.fileSeparator + "datTemplate" + AppState.fileSeparator +
                                               datFileName);

      // Flags sit at zero-based indexes 4, 6, 8 and 10, so the dat file needs at least 11 lines;
      // each is trimmed before comparison.
      descriptionFlag = ((String) datLines.get(4)).trim();
      String nameFlag = (String) datLines.get(6);
      nameFlag = nameFlag.trim();
      String thumbNameFlag = (String) datLines.get(8);
      thumbNameFlag = thumbNameFlag.trim();
      String titleFlag = (String) datLines.get(10);
      titleFlag = titleFlag.trim();

      // Only the exact lowercase string true counts as available; True, yes or an empty line all
      // show Non_Disponibile.
      if (descriptionFlag.equals("true")) {
        descriptionAvailLabel.setText(messages.getString("Disponibile"));
      }
      else {
        descriptionAvailLabel.setText(messages.getString("Non_Disponibile"));
      }
      if (nameFlag.equals("true")) {
        nameAvailLabel.setText(messages.getString("Disponibile"));
      }
      else {
        nameAvailLabel.setText(messages.getString("Non_Disponibile"));
      }

      if (titleFlag.equals("true")) {
        titleAvailLabel.setText(messages.getString("Disponibile"));
      }
      else {
        titleAvailLabel.setText(messages.getString("Non_Disponibile"));
      }
    }

    private JButton variantsButton;

    /**
     * Builds the user interface.
     */
    private void buildUi() {
      content = new JPanel();
      frameLabel = new JLabel();
      previewLabel = new JLabel();
      selectButton = new JButton();
      variantsButton = new JButton();

      thumbnailLabel = new JLabel();
      previewTitleLabel = new JLabel();

      standardSizeLabel = new JLabel();
      templateLabel = new JLabel();
      codeLabel = new JLabel();
      templateTitleLabel = new JLabel();
      imageCountLabel = new JLabel();
      thumbnailCountLabel = new JLabel();
      imageWidthField = new JTextField();
      imageXLabel = new JLabel();
      imageHeightField = new JTextField();
      standardHeightField = new JTextField();
      standardXLabel = new JLabel();
      standardWidthField = new JTextField();
      thumbnailHeightField = new JTextField();
      miniatureXLabel = new JLabel();
      thumbnailWidthField = new JTextField();
      descriptionLabel = new JLabel();
      imageNameLabel = new JLabel();
      titleLabel = new JLabel();
      descriptionAvailLabel = new JLabel();
      titleAvailLabel = new JLabel();

      nameAvailLabel = new JLabel();
      professionalLabel = new JLabel();

      // The outer panel and content are both given 370 by 280, since a container with no layout
      // manager computes no preferred size from its children.
      setLayout(new BorderLayout());
      setMinimumSize(new Dimension(370, 280));
      setPreferredSize(new Dimension(370, 280));

      // With a null layout each child appears only where its setBounds call below places it, in
      // pixels within the 370 by 280 area.
      content.setLayout(null);
      content.setMinimumSize(new Dimension(370, 280));
      content.setPreferredSize(new Dimension(370, 280));

      frameLabel.setBorder(new LineBorder(new Color(204, 204, 204), 1, true));
      content.add(frameLabel);
      frameLabel.setBounds(4, 0, 360, 280);

      previewLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
      previewLabel.setBorder(new EtchedBorder());
      previewLabel.setMaximumSize(new Dimension(150, 120));
      previewLabel.setMinimumSize(new Dimension(150, 120));
      previewLabel.setPreferredSize(new Dimension(150, 120));
      content.add(previewLabel);
      previewLabel.setBounds(10, 30, 150, 120);


      selectButton.setFont(new Font("Arial", Font.PLAIN, 11));
      selectButton.setLabel(messages.getString("Select_Template"));
      selectButton.setMargin(new Insets(2, 2, 2, 2));
      // A MouseListener rather than an ActionListener, so the template is picked on the mouse
      // press itself and keyboard activation of the button does not pick it.
      selectButton.addMouseListener(
          new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
              selectButtonPressed(TemplateGroupPanel.this, e);
            }
          }
          );
      content.add(selectButton);
      selectButton.setBounds(200, 250, 130, 23);

      variantsButton.setFont(new Font("Arial", Font.PLAIN, 11));
      variantsButton.setLabel(messages.getString("Varianti"));
      // Unlike selectButton, this reacts on mouse release, not on press.
      variantsButton.addMouseListener(new MouseAdapter() {
          public void mouseReleased(MouseEvent e) {
            handleVariants(TemplateGroupPanel.this, e);
          }
        });
      content.add(variantsButton);
      variantsButton.setBounds(20, 250, 130, 23);




      thumbnailLabel.setBorder(new EtchedBorder());
      content.add(thumbnailLabel);
      thumbnailLabel.setBounds(170, 30, 190, 120);

      previewTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewTitleLabel.setText(messages.getString("Anteprima"));
      content.add(previewTitleLabel);
      previewTitleLabel.setBounds(10, 10, 140, 14);


      standardSizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      standardSizeLabel.setText(messages.getString("Dimensioni_Standard"));
      content.add(standardSizeLabel);
      standardSizeLabel.setBounds(170, 10, 180, 14);

      templateLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      templateLabel.setText(messages.getString("Template_:_"));
      content.add(templateLabel);
      templateLabel.setBounds(20, 150, 70, 20);
      content.add(codeLabel);
      codeLabel.setBounds(80, 150, 110, 20);


      templateTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      templateTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      templateTitleLabel.setText(messages.getString("Template_:_"));
      content.add(templateTitleLabel);
      templateTitleLabel.setBounds(180, 50, 60, 20);


      imageCountLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      imageCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      imageCountLabel.setText(messages.getString("Immagini_:_"));
      content.add(imageCountLabel);
      imageCountLabel.setBounds(180, 80, 60, 20);

      thumbnailCountLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      thumbnailCountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      thumbnailCountLabel.setText(messages.getString("Miniature_:_"));
      content.add(thumbnailCountLabel);
      thumbnailCountLabel.setBounds(170, 110, 70, 20);

      imageWidthField.setEditable(false);
      imageWidthField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(imageWidthField);
      imageWidthField.setBounds(240, 80, 40, 20);

      imageXLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      imageXLabel.setHorizontalAlignment(SwingConstants.CENTER);
      imageXLabel.setText("x");
      content.add(imageXLabel);
      imageXLabel.setBounds(280, 80, 20, 20);

      imageHeightField.setEditable(false);
      imageHeightField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(imageHeightField);
      imageHeightField.setBounds(300, 80, 40, 20);

      standardHeightField.setEditable(false);
      standardHeightField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(standardHeightField);
      standardHeightField.setBounds(300, 50, 40, 20);

      standardXLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      standardXLabel.setHorizontalAlignment(SwingConstants.CENTER);
      standardXLabel.setText("x");
      content.add(standardXLabel);
      standardXLabel.setBounds(280, 50, 20, 20);

      standardWidthField.setEditable(false);
      standardWidthField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(standardWidthField);
      standardWidthField.setBounds(240, 50, 40, 20);

      thumbnailHeightField.setEditable(false);
      thumbnailHeightField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(thumbnailHeightField);
      thumbnailHeightField.setBounds(300, 110, 40, 20);

      miniatureXLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      miniatureXLabel.setHorizontalAlignment(SwingConstants.CENTER);
      miniatureXLabel.setText("x");
      content.add(miniatureXLabel);
      miniatureXLabel.setBounds(280, 110, 20, 20);

      thumbnailWidthField.setEditable(false);
      thumbnailWidthField.setHorizontalAlignment(SwingConstants.CENTER);
      content.add(thumbnailWidthField);
      thumbnailWidthField.setBounds(240, 110, 40, 20);


      descriptionLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      descriptionLabel.setText(messages.getString("Descrizione_Immagine_:"));
      content.add(descriptionLabel);
      descriptionLabel.setBounds(20, 220, 120, 14);

      imageNameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      imageNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      imageNameLabel.setText(messages.getString("Nome_Immagine_:"));
      content.add(imageNameLabel);
      imageNameLabel.setBounds(20, 200, 90, 14);

      titleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      titleLabel.setText(messages.getString("Titolo_Template_:"));
      content.add(titleLabel);
      titleLabel.setBounds(20, 180, 90, 14);

      // Defaults until loadTemplateInfo runs: description and name show Non_Disponibile, title
      // shows Disponibile.
      descriptionAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      descriptionAvailLabel.setText(messages.getString("Non_Disponibile"));
      content.add(descriptionAvailLabel);
      descriptionAvailLabel.setBounds(150, 220, 150, 14);

      titleAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      titleAvailLabel.setText(messages.getString("Disponibile"));
      content.add(titleAvailLabel);
      titleAvailLabel.setBounds(120, 180, 170, 14);

      nameAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      nameAvailLabel.setText(messages.getString("Non_Disponibile"));
      content.add(nameAvailLabel);
      nameAvailLabel.setBounds(120, 200, 170, 14);

      professionalLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      professionalLabel.setForeground(new Color(204, 0, 0));
      professionalLabel.setText("Professional Template");
      content.add(professionalLabel);
      professionalLabel.setBounds(215, 150, 120, 20);

      add(content, BorderLayout.CENTER);
    }

    // si apre finestra di dialogo con varianti del template
    private void showVariants(MouseEvent e) {
      TemplateChooser.dialog.setSize(400, 500);
      TemplateChooser.dialog.getLocation();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 400 by 500 dialog: on a 1920 by 1080 screen it lands at (1920-400)/2 = 760,
      // (1080-500)/2 = 290.
      TemplateChooser.dialog.setLocation( (screenSize.width - 400) / 2, (screenSize.height - 500) / 2);

      Vector dummy = new Vector();
      
      // dialogContent belongs to TemplateChooser and is shared by every panel, so it is cleared
      // first; otherwise panels from an earlier opening would stay beside the new ones.
      TemplateChooser.dialogContent.removeAll();
      
      // One TemplatePanel per variant path, in the vector's order; each gets the same empty dummy
      // vector as its own variant list.
      for (int i = 0; i <= variants.size() - 1; i++) {

        TemplatePanel variantPanel = new TemplatePanel( (String) variants.get(i), dummy);

        TemplateChooser.dialogContent.add(variantPanel);
      }

      TemplateChooser.dialog.setVisible(true);
      TemplateChooser.dialogContent.updateUI();
    }

    private void selectTemplate(MouseEvent e) { // passo il template scelto all'edit


      // Both values are stored in AppState before the switch to tab index 2 and the loadColors
      // call.
      AppState.templatePreviewPath = imagePath;
      AppState.projectAuthor = templateDir;
      
      // passo ad edit
      struttura.tabbedPane.setSelectedIndex(2);
      TemplateLoader.loadColors();
    
     
    }

    /**
     * Select button pressed.
     *
     * @param event
     */
    static void selectButtonPressed(TemplateGroupPanel instance,MouseEvent event) {
      // Static bridge: the button's listener passes TemplateGroupPanel.this as instance.
      instance.selectTemplate(event);
    }

    /**
     * Variants mouse selected.
     *
     * @param event
     */
    static void handleVariants(TemplateGroupPanel instance,MouseEvent event) {
      // Static bridge: the Variants listener passes TemplateGroupPanel.this as instance.
      instance.showVariants(event);
    }


}
