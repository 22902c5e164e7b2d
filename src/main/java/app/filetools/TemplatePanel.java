/*
 * Shows one template folder as a card: a preview image, a code cut from the folder path, the
 * standard sizes read from its template.ini, availability flags found through xml/default.dat, and
 * a select button. The constructor first builds every widget, then fills them from those files.
 * showAvailability can also be called on its own, but it writes only to the static labels of the
 * most recently built panel. Pressing the button passes this panel's paths on through AppState,
 * changes struttura's tab, hides TemplateChooser's dialog and loads colors.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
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
 * Questa classe crea un pannello con informazioni riguardanti il corrispondente template.
 */
public class TemplatePanel extends javax.swing.JPanel {

    /**
     * Labels are looked up by key in AppState.stepTwoBundle; a missing key makes getString throw
     * MissingResourceException.
     */
    private static final ResourceBundle strings = AppState.stepTwoBundle;

    /**
     * Set once by the constructor to templateDir plus generaltemplate.jpg; selectTemplate hands it
     * on unchanged.
     */
    public String previewImagePath;
    /**
     * The folder path exactly as given; file names are appended after a separator and the code
     * label is cut from its last characters, so the path must not end with a separator.
     */
    public String templateDir;
    private Vector variants = new Vector();

    /**
     * The only public label, holding the uppercase template code worked out in the constructor.
     */
    public JLabel codeLabel;

    private JPanel contentPanel;
    /**
     * Static like the other availability labels and the size fields: each initComponents call
     * points them at the new panel's widgets, so static access reaches only the last panel built.
     */
    private static JLabel nameAvailLabel;
    private JLabel previewLabel;
    private static JLabel descAvailLabel;
    private JLabel previewTitleLabel;
    private JLabel sizeSeparator3;
    private JLabel descriptionLabel;
    private JLabel titleLabel;
    private JLabel imageNameLabel;
    private JLabel previewBorderLabel;
    private JLabel standardSizeLabel;
    private JLabel templateNameLabel;
    private JLabel templateSizeLabel;
    private JLabel imagesLabel;
    private JLabel thumbsLabel;
    private JLabel sizeSeparator2;
    private JLabel sizeSeparator1;
    private JLabel professionalLabel;
    private JButton selectButton;
    private JLabel backgroundLabel;

    //dimensioni del template, delle immagini e delle miniature
    public static JTextField imageWidthField;
    public static JTextField imageHeightField;
    public static JTextField thumbWidthField;
    public static JTextField thumbHeightField;
    public static JTextField templateWidthField;
    public static JTextField templateHeightField;
    private static JLabel titleAvailLabel;

    /**
     * The folder must hold generaltemplate.jpg, template.ini and xml/default.dat; an ini with
     * fewer than 15 lines makes Vector.get throw ArrayIndexOutOfBoundsException.
     */
    public TemplatePanel(String templateDir, Vector variants) {

        // Must precede every setText below, because the widgets exist only after this; it also
        // points the static fields at this panel's own widgets.
        initComponents();// Creazione GUI
        
        String imagePath = templateDir + AppState.fileSeparator + "generaltemplate.jpg";// Recupero il path dell'immagine di preview
        this.previewLabel.setIcon(new ImageIcon(imagePath)); // Setto l'immagine di preview del template
        String descPath = templateDir + AppState.fileSeparator + "desk" + AppState.language + ".txt";
        FileUtils.readFileText(descPath);
        this.previewImagePath = imagePath;
        this.templateDir = templateDir;
        this.variants = variants;

        // Ricava il nome del template dalla cartella
        String templateName; 
        // Paths ending in PRO keep the red Professional Template label and take a 13-character
        // code; others hide it and take 10. Example: a path ending ab12345678 shows AB12345678,
        // and one ending ab12345678PRO shows AB12345678PRO. Shorter paths make substring throw.
        if (!templateDir.endsWith("PRO")) {
            this.professionalLabel.setVisible(false);
            String codePrefix = (templateDir.substring(templateDir.length() - 10, templateDir.length() - 8)).toUpperCase();
            templateName = codePrefix + templateDir.substring(templateDir.length() - 8, templateDir.length());
        } else {
            String codePrefix = (templateDir.substring(templateDir.length() - 13, templateDir.length() - 11)).toUpperCase();
            templateName = codePrefix + templateDir.substring(templateDir.length() - 11, templateDir.length());
        }
        this.codeLabel.setText(templateName);

        //Legge il file template.ini del template per recuperarne le dimensioni
        String iniPath = templateDir + AppState.fileSeparator + "template.ini";
        // AppState.templateIniLines is shared. Each panel overwrites it, so after a list is built it
        // holds the template.ini of the last panel.
        AppState.templateIniLines = FileUtils.readFileLines(iniPath); //leggo il file .ini

        // Indexes are zero-based, so these are the 5th and 7th lines of the file; the values are
        // shown as read, without trimming.
        String templateWidth = (String) AppState.templateIniLines.get(4);
        String templateHeight = (String) AppState.templateIniLines.get(6);
        this.templateWidthField.setText(templateWidth);
        this.templateHeightField.setText(templateHeight);

        String thumbWidth = (String) AppState.templateIniLines.get(8);
        String thumbHeight = (String) AppState.templateIniLines.get(10);
        this.thumbWidthField.setText(thumbWidth);
        this.thumbHeightField.setText(thumbHeight);

        String imageWidth = (String) AppState.templateIniLines.get(12);
        String imageHeight = (String) AppState.templateIniLines.get(14);
        this.imageWidthField.setText(imageWidth);
        this.imageHeightField.setText(imageHeight);

        // Runs last, while the static availability labels still point at this panel's labels, so
        // the flags land on this card.
        showAvailability(templateDir);

    }

    /**
     * Two-step lookup: line 1 of templateDir/xml/default.dat names a file in libraries/datTemplate under
     * the working directory. Lines 4, 6 and 10 of that file give the description, name and title
     * availability. default.dat needs at least 2 lines and the config file at least 11.
     */
    public static void showAvailability(String templateDir) {
        Vector configFile = new Vector();

        String defaultPath = templateDir + AppState.fileSeparator + "xml" + AppState.fileSeparator + "default.dat";
        Vector defaultFile = FileUtils.readFileLines(defaultPath);

        // Index 1 is the second line of default.dat; it is used untrimmed, so surrounding spaces
        // become part of the file name.
        String defaultConfigFileName = (String) defaultFile.get(1);

        // Unlike the Template path, a separator is inserted after workingDir here, and the folder
        // name is in lowercase.
        String confFile = AppState.workingDir + AppState.fileSeparator + "libraries" + AppState.fileSeparator + "datTemplate" + AppState.fileSeparator + defaultConfigFileName;
        configFile = FileUtils.readFileLines(confFile);

        // A flag counts as available only if the trimmed line is exactly the lowercase text true;
        // anything else, including True, shows Non_Disponibile.
        String descAvailability = ((String) configFile.get(4)).trim();
        String nameAvailability = ((String) configFile.get(6)).trim();
        String thumbNameAvailability = ((String) configFile.get(8)).trim();
        String titleAvailability = ((String) configFile.get(10)).trim();

        if (descAvailability.equals("true")) {
            descAvailLabel.setText(strings.getString("Disponibile"));
        } else {
            descAvailLabel.setText(strings.getString("Non_Disponibile"));
        }

        if (nameAvailability.equals("true")) {
            nameAvailLabel.setText(strings.getString("Disponibile"));
        } else {
            nameAvailLabel.setText(strings.getString("Non_Disponibile"));
        }

        if (titleAvailability.equals("true")) {
            titleAvailLabel.setText(strings.getString("Disponibile"));
        } else {
            titleAvailLabel.setText(strings.getString("Non_Disponibile"));
        }

    }

    /**
     * Crea e dispone i componenti grafici del pannello.
     */
    private void initComponents() {
        contentPanel = new JPanel();
        backgroundLabel = new JLabel();
        previewLabel = new JLabel();
        selectButton = new JButton();
        previewTitleLabel = new JLabel();
        templateNameLabel = new JLabel();
        codeLabel = new JLabel();
        standardSizeLabel = new JLabel();
        previewBorderLabel = new JLabel();
        templateSizeLabel = new JLabel();
        templateWidthField = new JTextField();
        sizeSeparator1 = new JLabel();
        templateHeightField = new JTextField();
        imageHeightField = new JTextField();
        sizeSeparator2 = new JLabel();
        imageWidthField = new JTextField();
        imagesLabel = new JLabel();
        thumbsLabel = new JLabel();
        thumbWidthField = new JTextField();
        sizeSeparator3 = new JLabel();
        thumbHeightField = new JTextField();
        imageNameLabel = new JLabel();
        titleLabel = new JLabel();
        descriptionLabel = new JLabel();
        titleAvailLabel = new JLabel();
        nameAvailLabel = new JLabel();
        descAvailLabel = new JLabel();
        professionalLabel = new JLabel();

        setLayout(new BorderLayout());

        setMinimumSize(new Dimension(370, 300));
        setPreferredSize(new Dimension(370, 280));
        // contentPanel uses absolute positioning, so each child needs the setBounds call that
        // follows its add, or it keeps a zero size and is not shown.
        contentPanel.setLayout(null);

        contentPanel.setMinimumSize(new Dimension(370, 280));
        contentPanel.setPreferredSize(new Dimension(370, 280));
        // backgroundLabel has no text or icon; it only draws a one-pixel gray border with rounded
        // corners around the 360x280 card area.
        backgroundLabel.setBorder(new LineBorder(new Color(204, 204, 204), 1, true));
        contentPanel.add(backgroundLabel);
        backgroundLabel.setBounds(4, 0, 360, 280);

        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setBorder(new EtchedBorder());
        previewLabel.setMaximumSize(new Dimension(150, 120));
        previewLabel.setMinimumSize(new Dimension(150, 120));
        previewLabel.setPreferredSize(new Dimension(150, 120));
        contentPanel.add(previewLabel);
        previewLabel.setBounds(10, 30, 150, 120);

        selectButton.setFont(new Font("Arial", Font.PLAIN, 11));
        selectButton.setLabel(strings.getString("Select_Template"));
        selectButton.setMargin(new Insets(2, 2, 2, 2));
        // Listens for mousePressed rather than using an ActionListener, so selection happens as
        // soon as the mouse is pressed, and pressing the button from the keyboard does not trigger
        // it.
        selectButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                selectTemplate(evt);
            }
        });
        contentPanel.add(selectButton);
        selectButton.setBounds(200, 250, 130, 23);

        previewTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        previewTitleLabel.setText(strings.getString("Anteprima"));
        contentPanel.add(previewTitleLabel);
        previewTitleLabel.setBounds(10, 10, 140, 14);

        templateNameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        templateNameLabel.setText(strings.getString("Template_:_"));
        contentPanel.add(templateNameLabel);
        templateNameLabel.setBounds(20, 150, 70, 20);

        contentPanel.add(codeLabel);
        codeLabel.setBounds(80, 150, 110, 20);

        standardSizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        standardSizeLabel.setText(strings.getString("Dimensioni_Standard"));
        contentPanel.add(standardSizeLabel);
        standardSizeLabel.setBounds(170, 10, 180, 14);

        previewBorderLabel.setBorder(new EtchedBorder());
        contentPanel.add(previewBorderLabel);
        previewBorderLabel.setBounds(170, 30, 190, 120);

        templateSizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        templateSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        templateSizeLabel.setText(strings.getString("Template_:_"));
        contentPanel.add(templateSizeLabel);
        templateSizeLabel.setBounds(180, 50, 60, 20);

        // The size fields cannot be edited; the constructor fills them from template.ini.
        templateWidthField.setEditable(false);
        templateWidthField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(templateWidthField);
        templateWidthField.setBounds(240, 50, 40, 20);

        sizeSeparator1.setFont(new Font("Arial", Font.PLAIN, 11));
        sizeSeparator1.setHorizontalAlignment(SwingConstants.CENTER);
        sizeSeparator1.setText("x");
        contentPanel.add(sizeSeparator1);
        sizeSeparator1.setBounds(280, 50, 20, 20);

        templateHeightField.setEditable(false);
        templateHeightField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(templateHeightField);
        templateHeightField.setBounds(300, 50, 40, 20);

        imageHeightField.setEditable(false);
        imageHeightField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(imageHeightField);
        imageHeightField.setBounds(300, 80, 40, 20);

        sizeSeparator2.setFont(new Font("Arial", Font.PLAIN, 11));
        sizeSeparator2.setHorizontalAlignment(SwingConstants.CENTER);
        sizeSeparator2.setText("x");
        contentPanel.add(sizeSeparator2);
        sizeSeparator2.setBounds(280, 80, 20, 20);

        imageWidthField.setEditable(false);
        imageWidthField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(imageWidthField);
        imageWidthField.setBounds(240, 80, 40, 20);

        imagesLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        imagesLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        imagesLabel.setText(strings.getString("Immagini_:_"));
        contentPanel.add(imagesLabel);
        imagesLabel.setBounds(180, 80, 60, 20);

        thumbsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        thumbsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        thumbsLabel.setText(strings.getString("Miniature_:_"));
        contentPanel.add(thumbsLabel);
        thumbsLabel.setBounds(170, 110, 70, 20);

        thumbWidthField.setEditable(false);
        thumbWidthField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(thumbWidthField);
        thumbWidthField.setBounds(240, 110, 40, 20);

        sizeSeparator3.setFont(new Font("Arial", Font.PLAIN, 11));
        sizeSeparator3.setHorizontalAlignment(SwingConstants.CENTER);
        sizeSeparator3.setText("x");
        contentPanel.add(sizeSeparator3);
        sizeSeparator3.setBounds(280, 110, 20, 20);

        thumbHeightField.setEditable(false);
        thumbHeightField.setHorizontalAlignment(JTextField.CENTER);
        contentPanel.add(thumbHeightField);
        thumbHeightField.setBounds(300, 110, 40, 20);

        descriptionLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        descriptionLabel.setText(strings.getString("Descrizione_Immagine_:"));
        contentPanel.add(descriptionLabel);
        descriptionLabel.setBounds(0, 220, 140, 14);

        titleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(strings.getString("Titolo_Template_:"));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 180, 100, 14);

        imageNameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        imageNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        imageNameLabel.setText(strings.getString("Nome_Immagine_:"));
        contentPanel.add(imageNameLabel);
        imageNameLabel.setBounds(10, 200, 100, 14);

        // These starting texts are placeholders; showAvailability replaces all three at the end of
        // the constructor.
        titleAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        titleAvailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleAvailLabel.setText(strings.getString("Disponibile"));
        contentPanel.add(titleAvailLabel);
        titleAvailLabel.setBounds(120, 180, 160, 14);

        nameAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        nameAvailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        nameAvailLabel.setText(strings.getString("Non_Disponibile"));
        contentPanel.add(nameAvailLabel);
        nameAvailLabel.setBounds(120, 200, 180, 14);

        descAvailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        descAvailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        descAvailLabel.setText(strings.getString("Non_Disponibile"));
        contentPanel.add(descAvailLabel);
        descAvailLabel.setBounds(150, 220, 150, 14);

        // Visible by default; the constructor hides it for folders whose path does not end in PRO.
        professionalLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        professionalLabel.setForeground(new Color(204, 0, 0));
        professionalLabel.setText("Professional Template");
        contentPanel.add(professionalLabel);
        professionalLabel.setBounds(215, 150, 120, 20);

        add(contentPanel, BorderLayout.CENTER);

    }

    /**
     * Quando l'utente clicca sul pulsante "Select Template" (relativo al template rappresentato dal pannello)
     */
    private void selectTemplate(MouseEvent evt) {

        // The choice is passed on through shared AppState fields: templatePreviewPath receives the
        // preview image path and projectAuthor the template directory.
        AppState.templatePreviewPath = this.previewImagePath;
        AppState.projectAuthor = this.templateDir;
        // Order: switch struttura's tab pane to index 2, hide the chooser dialog, then load colors
        // once both AppState fields are set.
        struttura.tabbedPane.setSelectedIndex(2);
        // TemplateChooser.dialog is static, so this hides the dialog created by the most recent
        // TemplateChooser.
        TemplateChooser.dialog.setVisible(false);
        TemplateLoader.loadColors();
    }

}
