/*
 * Builds the slideshow editing panel: a scrollable column of images on the left and, in the
 * centre, four settings tabs (template size, scale and colour; panning; grayscale; auto-advance)
 * above an editor for the current photo's name, text and link. Button handlers read and write
 * shared static state. AppState.selectedIndex chooses the Playlist entry, whose String array holds
 * slot 0 as a file name and slots 1 to 3 as name, text and link. Panning, colour and scaled-size
 * choices go into AppState lists and public static fields. Field edits reach Playlist only through
 * confirm, copy, paste or link insertion, and cancel reloads the stored entry.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SlideShowPanel extends javax.swing.JPanel {
	
	/**
	 * Resolved once when the class loads, so every label text below comes from
	 * AppState.stepThreeBundle. ResourceBundle.getString throws MissingResourceException for any
	 * key the bundle lacks, which would abort initComponents.
	 */
	private final static ResourceBundle messages = AppState.stepThreeBundle;
	
	// Sizes recalculated whenever the scale slider changes
	public static int photoWidth,photoHeight;
	/**
	 * updateScaledSizes computes frameWidth and frameHeight alongside the others, but writes them
	 * to no field of this panel; they can be read only through these public statics.
	 */
	public static int frameWidth,frameHeight;
	/**
	 * updateScaledSizes forces textWidth and textHeight to a 4:3 or 3:4 ratio, so they can differ
	 * from the base text size times the scale.
	 */
	public static int textWidth,textHeight;
	/**
	 * Source entry used by confirmApplyToAll. Inside this class it is updated only by
	 * copyCurrentEntry, so it can differ from AppState.selectedIndex.
	 */
	public static int copiedIndex;
	
	/**
	 * Widget fields marked static are reassigned by every constructor call. If more than one
	 * SlideShowPanel is built, these statics, and the handlers of every instance that use them,
	 * refer to the widgets of the most recent one.
	 */
	public static JCheckBox enabledCheckBox;
	private JButton cancelLinkButton;
	private JButton insertEffectButton;
	private JButton confirmButton;
	private JTextField urlField;
	private JPanel autoSlidePanel;
	public static JCheckBox autostartCheckBox;
	public static JButton changeTemplateButton;
	public static JButton secondColorButton;
	public static JButton firstColorButton;
	public static JButton movieColorButton;
	private JButton confirmLinkButton;
	private JButton copyButton;
	public static JLabel previewLabel;
	public static JPanel imagePanel;
	public static JComboBox fontComboBox;
	/**
	 * Holds verticalRadio and horizontalRadio after initComponents, so selecting one deselects the
	 * other; isSelectedInGroup relies on this membership.
	 */
	private ButtonGroup panningGroup;
	public static JLabel photoPreviewLabel;
	public static JTextField linkField;
	public static JTextField photoNameField;
	public static JLabel firstColorSwatch;
	public static JTextArea photoTextArea;
	public static JLabel secondColorSwatch;
	private ButtonGroup optionGroup;
	private JButton pasteButton;
	/**
	 * Built once and reused. Closing only hides it, so the URL, name and style boxes keep their
	 * last values the next time openLinkDialog shows it.
	 */
	private JDialog linkDialog;
	private JButton cancelButton;
	private JLabel firstSeparator;
	private JLabel secondSeparator;
	private JLabel siteNameLabel;
	private JLabel textStyleLabel;
	private JLabel panningOptionsLabel;
	private JLabel linkBoxLabel;
	private JLabel currentImageTitleLabel;	
	private JLabel bwOptionsLabel;
	private JLabel autoOptionsLabel;
	private JLabel scaleLabel;
	private JLabel timerLabel;
	private JLabel styleLabel;
	private JLabel secondsLabel;	
	private JLabel maxScaleLabel;
	private JLabel midScaleLabel;
	private JLabel minScaleLabel;
	private JLabel photoNameLabel;
	private JLabel photoTextLabel;
	private JLabel slideShowNameLabel;
	private JLabel slideShowSizeLabel;
	private JLabel addressLabel;
	private JLabel photoSizeLabel;
	private JLabel linkLabel;
	private JPanel imagesPanel;
	private JPanel movieTabPanel;
	private JPanel bwTabPanel;
	private JScrollPane imagesScrollPane;
	private JScrollPane panningScrollPane;	
	private JScrollPane bwScrollPane;
	private JScrollPane textScrollPane;
	private JScrollPane autoScrollPane;
	private JCheckBox boldCheckBox;
	private JCheckBox italicCheckBox;
	private JCheckBox underlineCheckBox;		
	private JTextField linkNameField;
	private JPanel textPanel;
	/**
	 * Tabs are added in this order: 0 template size and title, 1 panning, 2 black-and-white, 3
	 * auto-slide.
	 */
	public static JTabbedPane tabbedPane;
	public static JPanel panningPanel;
	public static JRadioButton horizontalRadio;
	public static JRadioButton verticalRadio;
	private JButton removeEffectButton;
	/**
	 * Percent scale from 20 to 200 that updateScaledSizes applies to the template's base sizes.
	 */
	public static JSlider scaleSlider;
	private JLabel sizeBorderLabel;
	private JLabel positionBorderLabel;
	private JLabel templateFeaturesLabel;
	public static JTextField textWidthField;
	public static JTextField textHeightField;
	public static JTextField photoWidthField;
	public static JTextField photoHeightField;
	public static JLabel moviePreviewLabel;
	public static JTextField slideShowNameField;
	public static JLabel movieColorSwatch;
	private JButton boldButton;
	private JButton italicButton;
	public static JTextField timerField;
	public static JCheckBox imageGrayCheckBox;
	public static JCheckBox thumbGrayCheckBox;
	private JButton insertLinkButton;
	private JButton zoomButton;
//------------------------------------------------------------------------------------------------
	/** Creates new form SlideShowPanel */
	public SlideShowPanel() {
		// initComponents must run first because it creates fontComboBox and attaches its listener.
		// Adding the first item to the empty box selects it, which fires applyFontSelection, so
		// the text area and name field start in bold Arial 10 rather than the fonts set in
		// initComponents.
		initComponents();
		fontComboBox.addItem("Arial");
		fontComboBox.addItem("Verdana");
		fontComboBox.addItem("Times New Roman");
	}
	/**
	 * Asks the radio's ButtonGroup whether this radio's model is the selected one. The model must
	 * be a DefaultButtonModel, the JRadioButton default, and the radio must belong to a group;
	 * otherwise getGroup returns null and the return line throws NullPointerException. Both
	 * panning radios are in panningGroup once initComponents has run.
	 */
	public static boolean isSelectedInGroup(JRadioButton radio) {
        DefaultButtonModel model = (DefaultButtonModel) radio.getModel();
        ButtonGroup group = model.getGroup();
        return group.isSelected(model);
    }
//--------------------------------------
	private void initComponents() {
		// All components are created first, then configured and placed one by one below.
		panningGroup = new ButtonGroup();
		optionGroup = new ButtonGroup();
		linkDialog = new JDialog();
		linkBoxLabel = new JLabel();
		addressLabel = new JLabel();
		siteNameLabel = new JLabel();
		linkNameField = new JTextField();
		urlField = new JTextField();
		boldCheckBox = new JCheckBox();
		italicCheckBox = new JCheckBox();
		underlineCheckBox = new JCheckBox();
		confirmLinkButton = new JButton();
		cancelLinkButton = new JButton();
		imagesPanel = new JPanel();
		imagesScrollPane = new JScrollPane();
		imagePanel = new JPanel();
		textPanel = new JPanel();
		tabbedPane = new JTabbedPane();
		movieTabPanel = new JPanel();
		templateFeaturesLabel = new JLabel();
		changeTemplateButton = new JButton();
		slideShowNameLabel = new JLabel();
		slideShowNameField = new JTextField();
		sizeBorderLabel = new JLabel();
		movieColorButton = new JButton();
		movieColorSwatch = new JLabel();
		photoHeightField = new JTextField();
		textHeightField = new JTextField();
		secondSeparator = new JLabel();
		firstSeparator = new JLabel();
		photoWidthField = new JTextField();
		textWidthField = new JTextField();
		photoSizeLabel = new JLabel();
		slideShowSizeLabel = new JLabel();
		scaleLabel = new JLabel();
		maxScaleLabel = new JLabel();
		midScaleLabel = new JLabel();
		minScaleLabel = new JLabel();
		scaleSlider = new JSlider();
		moviePreviewLabel = new JLabel();
		panningScrollPane = new JScrollPane();
		panningPanel = new JPanel();
		panningOptionsLabel = new JLabel();
		verticalRadio = new JRadioButton();
		horizontalRadio = new JRadioButton();
		previewLabel = new JLabel();
		insertEffectButton = new JButton();
		currentImageTitleLabel = new JLabel();
		enabledCheckBox = new JCheckBox();
		removeEffectButton = new JButton();
		bwScrollPane = new JScrollPane();
		bwTabPanel = new JPanel();
		bwOptionsLabel = new JLabel();
		thumbGrayCheckBox = new JCheckBox();
		imageGrayCheckBox = new JCheckBox();
		autoScrollPane = new JScrollPane();
		autoSlidePanel = new JPanel();
		autoOptionsLabel = new JLabel();
		autostartCheckBox = new JCheckBox();
		timerLabel = new JLabel();
		timerField = new JTextField();
		secondsLabel = new JLabel();
		positionBorderLabel = new JLabel();
		photoPreviewLabel = new JLabel();
		photoNameLabel = new JLabel();
		photoTextLabel = new JLabel();
		photoNameField = new JTextField();
		boldButton = new JButton();
		italicButton = new JButton();
		confirmButton = new JButton();
		zoomButton = new JButton();
		fontComboBox = new JComboBox<>();
		textStyleLabel = new JLabel();
		secondColorButton = new JButton();
		firstColorButton = new JButton();
		firstColorSwatch = new JLabel();
		secondColorSwatch = new JLabel();
		cancelButton = new JButton();
		linkLabel = new JLabel();
		linkField = new JTextField();
		textScrollPane = new JScrollPane();
		photoTextArea = new JTextArea();
		styleLabel = new JLabel();
		insertLinkButton = new JButton();
		copyButton = new JButton();
		pasteButton = new JButton();

		// With a null layout, each child below is placed only by its setBounds. The 360 by 200
		// titled box at (10,10) fits inside the 400 by 250 size that openLinkDialog gives the
		// dialog.
		linkDialog.getContentPane().setLayout(null);

		linkBoxLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		linkBoxLabel.setBorder(new TitledBorder(null, messages.getString("Inserisci_Link_Box"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		linkDialog.getContentPane().add(linkBoxLabel);
		linkBoxLabel.setBounds(10, 10, 360, 200);

		addressLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		addressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		addressLabel.setText(messages.getString("indirizzo_Web"));
		linkDialog.getContentPane().add(addressLabel);
		addressLabel.setBounds(20, 40, 90, 20);

		siteNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		siteNameLabel.setText(messages.getString("nome_sito"));
		linkDialog.getContentPane().add(siteNameLabel);
		siteNameLabel.setBounds(20, 100, 90, 20);

		linkNameField.setFont(new Font("Arial", Font.PLAIN, 11));
		linkDialog.getContentPane().add(linkNameField);
		linkNameField.setBounds(110, 100, 140, 19);

		urlField.setFont(new Font("Arial", Font.PLAIN, 11));
		// Prefilled scheme prefix. applyLinkText trims the field and inserts whatever is left,
		// prefix included, and nothing resets the field after a confirm.
		urlField.setText("http://");
		linkDialog.getContentPane().add(urlField);
		urlField.setBounds(110, 40, 210, 19);

		boldCheckBox.setFont(new Font("Arial", Font.BOLD, 11));
		boldCheckBox.setText("Bold");
		linkDialog.getContentPane().add(boldCheckBox);
		boldCheckBox.setBounds(270, 70, 83, 23);

		italicCheckBox.setFont(new Font("Arial", Font.ITALIC, 11));
		italicCheckBox.setText("Italic");
		linkDialog.getContentPane().add(italicCheckBox);
		italicCheckBox.setBounds(270, 100, 83, 23);

		underlineCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		// Underline starts checked, so with no other box ticked the link name is wrapped in <u>
		// only.
		underlineCheckBox.setSelected(true);
		underlineCheckBox.setText("Underline");
		linkDialog.getContentPane().add(underlineCheckBox);
		underlineCheckBox.setBounds(270, 130, 83, 23);

		confirmLinkButton.setFont(new Font("Arial", Font.PLAIN, 11));
		confirmLinkButton.setText(messages.getString("Conferma"));
		confirmLinkButton.setMargin(new Insets(2, 2, 2, 2));
		// Handlers here and below are bound to mouseReleased rather than to an ActionListener.
		// Activating a button from the keyboard therefore does not run them, while a press on the
		// button that is released outside it still does.
		confirmLinkButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				applyLinkText(evt);
			}
		});
		linkDialog.getContentPane().add(confirmLinkButton);
		confirmLinkButton.setBounds(140, 170, 80, 23);

		cancelLinkButton.setFont(new Font("Arial", Font.PLAIN, 11));
		cancelLinkButton.setText(messages.getString("Annulla"));
		cancelLinkButton.setMargin(new Insets(2, 2, 2, 2));
		cancelLinkButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				closeLinkDialog(evt);
			}
		});
		linkDialog.getContentPane().add(cancelLinkButton);
		cancelLinkButton.setBounds(240, 170, 80, 23);

		// The images column goes WEST with a fixed 140 pixel preferred width, and textPanel fills
		// the CENTER.
		setLayout(new BorderLayout());

		imagesPanel.setLayout(new BorderLayout());
		imagesPanel.setBorder(new TitledBorder(null, messages.getString("Immagini_Disponibili"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));

		imagesScrollPane.setMinimumSize(new Dimension(140, 140));
		imagesScrollPane.setPreferredSize(new Dimension(140, 140));
		// Stacks children top to bottom. This class adds none to imagePanel, which is public and
		// static; confirmApplyToAll calls updateUI on it.
		imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.Y_AXIS));
		imagePanel.setBackground(new Color(255, 255, 255));

		imagesScrollPane.setViewportView(imagePanel);

		imagesPanel.add(imagesScrollPane, BorderLayout.CENTER);

		add(imagesPanel, BorderLayout.WEST);

		// tabbedPane, the text-placement box and the editing controls all sit at fixed
		// coordinates, so resizing the panel does not move them.
		textPanel.setLayout(null);
		textPanel.setBorder(new TitledBorder(null, messages.getString("Parametri_Slide"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));

		tabbedPane.setFont(new Font("Arial", Font.PLAIN, 11));

		movieTabPanel.setLayout(null);

		templateFeaturesLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		templateFeaturesLabel.setBorder(new TitledBorder(null, messages.getString("Caratteristiche_Template"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		movieTabPanel.add(templateFeaturesLabel);
		// This titled label has no text and serves as a frame around the preview and the
		// change-template button, which sit at fixed positions inside it.
		templateFeaturesLabel.setBounds(3, 0, 580, 200);

		changeTemplateButton.setFont(new Font("Arial", Font.PLAIN, 10));
		changeTemplateButton.setMargin(new Insets(2, 0, 2, 0));
		changeTemplateButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				goToTemplateTab(evt);
			}
		});
		movieTabPanel.add(changeTemplateButton);
		changeTemplateButton.setBounds(10, 165, 180, 20);

		slideShowNameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		slideShowNameLabel.setText(messages.getString("Nome_Slide-Show_:"));
		movieTabPanel.add(slideShowNameLabel);
		slideShowNameLabel.setBounds(200, 20, 100, 20);

		slideShowNameField.setFont(new Font("Arial", Font.PLAIN, 11));
		slideShowNameField.setMargin(new Insets(3, 5, 3, 5));
		// Disabled, so the slideshow name shown here cannot be typed and changes only through
		// setText.
		slideShowNameField.setEnabled(false);
		movieTabPanel.add(slideShowNameField);
		slideShowNameField.setBounds(300, 20, 170, 22);

		sizeBorderLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		sizeBorderLabel.setBorder(new TitledBorder(null, messages.getString("Dimensioni_Altezza_Larghezza)"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		sizeBorderLabel.setFocusable(false);
		movieTabPanel.add(sizeBorderLabel);
		sizeBorderLabel.setBounds(200, 50, 360, 140);

		movieColorButton.setBackground(new Color(255, 255, 255));
		movieColorButton.setFont(new Font("Arial", Font.PLAIN, 11));
		movieColorButton.setText(messages.getString("Colore"));
		movieColorButton.setLabel(messages.getString("Colore"));
		movieColorButton.setOpaque(false);
		movieColorButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				pickMovieColor(evt);
			}
		});
		movieTabPanel.add(movieColorButton);
		movieColorButton.setBounds(500, 20, 70, 20);

		// The initial green is only what the swatch shows; pickMovieColor writes
		// AppState.templateColors only after the user picks a colour.
		movieColorSwatch.setBackground(new Color(0, 255, 51));
		movieColorSwatch.setBorder(new LineBorder(new Color(0, 0, 0)));
		movieColorSwatch.setOpaque(true);
		movieTabPanel.add(movieColorSwatch);
		movieColorSwatch.setBounds(480, 25, 10, 10);

		// The size fields are read-only outputs of updateScaledSizes, with the photo fields on the
		// row at y=130 and the text fields on the row at y=160.
		photoHeightField.setEditable(false);
		photoHeightField.setHorizontalAlignment(SwingConstants.CENTER);
		movieTabPanel.add(photoHeightField);
		photoHeightField.setBounds(430, 130, 40, 20);

		textHeightField.setEditable(false);
		textHeightField.setHorizontalAlignment(SwingConstants.CENTER);
		movieTabPanel.add(textHeightField);
		textHeightField.setBounds(430, 160, 40, 20);

		secondSeparator.setFont(new Font("Arial", Font.PLAIN, 11));
		secondSeparator.setHorizontalAlignment(SwingConstants.CENTER);
		secondSeparator.setText("x");
		movieTabPanel.add(secondSeparator);
		secondSeparator.setBounds(410, 160, 20, 20);

		firstSeparator.setFont(new Font("Arial", Font.PLAIN, 11));
		firstSeparator.setHorizontalAlignment(SwingConstants.CENTER);
		firstSeparator.setText("x");
		movieTabPanel.add(firstSeparator);
		firstSeparator.setBounds(410, 130, 20, 20);

		photoWidthField.setEditable(false);
		photoWidthField.setHorizontalAlignment(SwingConstants.CENTER);
		photoWidthField.setNextFocusableComponent(photoHeightField);
		movieTabPanel.add(photoWidthField);
		photoWidthField.setBounds(370, 130, 40, 20);

		textWidthField.setEditable(false);
		textWidthField.setHorizontalAlignment(SwingConstants.CENTER);
		textWidthField.setNextFocusableComponent(textHeightField);
		movieTabPanel.add(textWidthField);
		textWidthField.setBounds(370, 160, 40, 20);

		// Placed at y=160, beside textWidthField and textHeightField; slideShowSizeLabel below
		// sits at y=130, beside the photo fields.
		photoSizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		photoSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		photoSizeLabel.setText(messages.getString("Dimensione_Foto_:"));
		movieTabPanel.add(photoSizeLabel);
		photoSizeLabel.setBounds(220, 160, 140, 20);

		slideShowSizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		slideShowSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		slideShowSizeLabel.setText(messages.getString("Dimensione_Slide-Show__:"));
		movieTabPanel.add(slideShowSizeLabel);
		slideShowSizeLabel.setBounds(220, 130, 140, 20);

		scaleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		scaleLabel.setText(messages.getString("Fattore_di_scala_(%)_del_template_:"));
		movieTabPanel.add(scaleLabel);
		scaleLabel.setBounds(210, 80, 170, 20);

		// Tick captions run 200, 100, 20 from left to right because the slider is inverted.
		maxScaleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		maxScaleLabel.setText("200");
		movieTabPanel.add(maxScaleLabel);
		maxScaleLabel.setBounds(370, 110, 30, 14);

		midScaleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		midScaleLabel.setText("100");
		movieTabPanel.add(midScaleLabel);
		midScaleLabel.setBounds(460, 110, 30, 14);

		minScaleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		minScaleLabel.setText("20");
		movieTabPanel.add(minScaleLabel);
		minScaleLabel.setBounds(530, 110, 20, 14);

		scaleSlider.setFont(new Font("Arial", Font.PLAIN, 11));
		// Major ticks fall every 20 and minor ticks every 5, counted from the minimum of 20. With
		// snapping on, released values are multiples of 5 such as 20, 25 or 100.
		scaleSlider.setMajorTickSpacing(20);
		scaleSlider.setMaximum(200);
		scaleSlider.setMinimum(20);
		scaleSlider.setMinorTickSpacing(5);
		scaleSlider.setPaintTicks(true);
		scaleSlider.setSnapToTicks(true);
		// The value is set before addChangeListener, so building the panel neither calls
		// updateScaledSizes nor reads AppState.templateIniLines.
		scaleSlider.setValue(100);
		// Inverting puts the maximum, 200, at the left end, matching the captions above.
		scaleSlider.setInverted(true);
		scaleSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				updateScaledSizes(evt);
			}
		});
		movieTabPanel.add(scaleSlider);
		scaleSlider.setBounds(380, 80, 160, 30);

		moviePreviewLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		moviePreviewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		moviePreviewLabel.setBorder(new EtchedBorder());
		moviePreviewLabel.setMaximumSize(new Dimension(150, 120));
		moviePreviewLabel.setMinimumSize(new Dimension(150, 120));
		moviePreviewLabel.setPreferredSize(new Dimension(150, 120));
		movieTabPanel.add(moviePreviewLabel);
		moviePreviewLabel.setBounds(25, 30, 150, 120);

		// This is the first tab, index 0. goToTemplateTab selects index 1 of struttura.tabbedPane,
		// not of this class's tabbedPane.
		tabbedPane.addTab(messages.getString("Dimensione-Titolo_Movie"), movieTabPanel);

		panningPanel.setLayout(null);

		panningOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		panningOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		panningPanel.add(panningOptionsLabel);
		panningOptionsLabel.setBounds(10, 10, 570, 180);

		verticalRadio.setFont(new Font("Arial", Font.PLAIN, 11));
		// Vertical is the default, so enableEffect stores "vert" unless the user picks horizontal.
		verticalRadio.setSelected(true);
		verticalRadio.setText(messages.getString("Panoramica_Verticale"));
		panningGroup.add(verticalRadio);
		verticalRadio.setLabel(messages.getString("Panoramica_Verticale"));
		panningPanel.add(verticalRadio);
		verticalRadio.setBounds(60, 70, 140, 20);

		horizontalRadio.setFont(new Font("Arial", Font.PLAIN, 11));
		horizontalRadio.setText(messages.getString("Panoramica_Orizzontale"));
		panningGroup.add(horizontalRadio);
		horizontalRadio.setLabel(messages.getString("Panoramica_Orizzontale"));
		panningPanel.add(horizontalRadio);
		horizontalRadio.setBounds(60, 100, 180, 23);

		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		previewLabel.setBorder(new EtchedBorder());
		panningPanel.add(previewLabel);
		previewLabel.setBounds(370, 70, 120, 90);

		insertEffectButton.setFont(new Font("Arial", Font.PLAIN, 11));
		insertEffectButton.setText(messages.getString("Inserisci_Effetto"));
		insertEffectButton.setLabel(messages.getString("Inserisci_Effetto"));
		insertEffectButton.setMargin(new Insets(2, 2, 2, 2));
		insertEffectButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				// Insert and remove both write to AppState.panoramicSettings at once; the panning
				// tab has no separate confirm step.
				enableEffect(evt);
			}
		});
		panningPanel.add(insertEffectButton);
		insertEffectButton.setBounds(40, 140, 110, 23);

		currentImageTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		currentImageTitleLabel.setText(messages.getString("Immagine_corrente"));
		panningPanel.add(currentImageTitleLabel);
		currentImageTitleLabel.setBounds(370, 50, 100, 14);

		enabledCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		enabledCheckBox.setText(messages.getString("Opzione_Abilitata"));
		enabledCheckBox.setLabel(messages.getString("Opzione_Abilitata"));
		// Disabled so the user cannot tick it directly; enableEffect and disableEffect set it to
		// match the last of the two buttons pressed.
		enabledCheckBox.setEnabled(false);
		panningPanel.add(enabledCheckBox);
		enabledCheckBox.setBounds(30, 40, 130, 23);

		removeEffectButton.setFont(new Font("Arial", Font.PLAIN, 11));
		removeEffectButton.setText(messages.getString("Elimina_Effetto"));
		removeEffectButton.setLabel(messages.getString("Elimina_Effetto"));
		removeEffectButton.setMargin(new Insets(2, 2, 2, 2));
		removeEffectButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				disableEffect(evt);
			}
		});
		panningPanel.add(removeEffectButton);
		removeEffectButton.setBounds(190, 140, 110, 23);

		panningScrollPane.setViewportView(panningPanel);

		tabbedPane.addTab(messages.getString("Partenza_Immagine_Con_AutoPan"), panningScrollPane);

		bwScrollPane.setFont(new Font("Arial", Font.PLAIN, 11));
		bwTabPanel.setLayout(null);
		bwTabPanel.setFont(new Font("Arial", Font.PLAIN, 11));
		bwOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		bwOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		bwTabPanel.add(bwOptionsLabel);
		bwOptionsLabel.setBounds(10, 10, 570, 180);

		thumbGrayCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		thumbGrayCheckBox.setText(messages.getString("_Convertire_tutte_le_miniature_in__Toni_Di_Grigio_"));
		thumbGrayCheckBox.setLabel(messages.getString("_Convertire_tutte_le_miniature_in__Toni_Di_Grigio_"));
		bwTabPanel.add(thumbGrayCheckBox);
		thumbGrayCheckBox.setBounds(30, 110, 530, 23);

		imageGrayCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		imageGrayCheckBox.setText(messages.getString("_Convertire_tutte_le_Immagini__in__Toni_Di_Grigio"));
		imageGrayCheckBox.setLabel(messages.getString("_Convertire_tutte_le_Immagini__in__Toni_Di_Grigio"));
		bwTabPanel.add(imageGrayCheckBox);
		imageGrayCheckBox.setBounds(30, 60, 300, 23);

		bwScrollPane.setViewportView(bwTabPanel);

		tabbedPane.addTab(messages.getString("Opzione_Immagini_B/W"), bwScrollPane);

		autoScrollPane.setFont(new Font("Arial", Font.PLAIN, 11));
		autoSlidePanel.setLayout(null);
		autoSlidePanel.setFont(new Font("Arial", Font.PLAIN, 11));
		autoOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		autoOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		autoSlidePanel.add(autoOptionsLabel);
		autoOptionsLabel.setBounds(10, 10, 570, 180);

		autostartCheckBox.setFont(new Font("Arial", Font.PLAIN, 11));
		autostartCheckBox.setText(messages.getString("chekAutostart"));
		autoSlidePanel.add(autostartCheckBox);
		autostartCheckBox.setBounds(30, 60, 290, 30);

		timerLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		timerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		timerLabel.setText(messages.getString("timerAutoSlide"));
		autoSlidePanel.add(timerLabel);
		timerLabel.setBounds(50, 110, 100, 20);

		timerField.setFont(new Font("Arial", Font.PLAIN, 11));
		// Starts at "5". The field is public and static, and nothing in this class parses it.
		timerField.setText("5");
		timerField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onFieldAction(evt);
			}
		});
		autoSlidePanel.add(timerField);
		timerField.setBounds(150, 110, 30, 20);

		secondsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		secondsLabel.setText(messages.getString("secondi"));
		autoSlidePanel.add(secondsLabel);
		secondsLabel.setBounds(190, 110, 80, 20);

		autoScrollPane.setViewportView(autoSlidePanel);

		tabbedPane.addTab(messages.getString("autoSlide"), autoScrollPane);

		textPanel.add(tabbedPane);
		tabbedPane.setBounds(20, 20, 590, 230);

		positionBorderLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		positionBorderLabel.setBorder(new TitledBorder(null, messages.getString("Posizionare_il_Testo"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
		textPanel.add(positionBorderLabel);
		positionBorderLabel.setBounds(20, 260, 590, 220);

		photoPreviewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		photoPreviewLabel.setBorder(new EtchedBorder());
		photoPreviewLabel.setMaximumSize(new Dimension(100, 75));
		photoPreviewLabel.setMinimumSize(new Dimension(100, 75));
		// textPanel's null layout ignores these size hints; the 120 by 90 bounds set next decide
		// the preview's size.
		photoPreviewLabel.setPreferredSize(new Dimension(128, 96));
		textPanel.add(photoPreviewLabel);
		photoPreviewLabel.setBounds(30, 300, 120, 90);

		photoNameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		photoNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		photoNameLabel.setText(messages.getString("Nome_foto_:"));
		textPanel.add(photoNameLabel);
		photoNameLabel.setBounds(150, 310, 70, 20);

		photoTextLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		photoTextLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		photoTextLabel.setText(messages.getString("Testo_Foto_:"));
		textPanel.add(photoTextLabel);
		photoTextLabel.setBounds(150, 340, 70, 14);

		photoNameField.setFont(new Font("Arial", Font.PLAIN, 10));
		photoNameField.setMargin(new Insets(3, 5, 3, 5));
		// Disabled, so the name cannot be typed here. It changes through setText, as in cancelEdit
		// and confirmApplyToAll, and getText still reads it for saving.
		photoNameField.setEnabled(false);
		textPanel.add(photoNameField);
		photoNameField.setBounds(230, 310, 230, 21);

		boldButton.setFont(new Font("Arial", Font.BOLD, 11));
		boldButton.setText("B");
		boldButton.setToolTipText(messages.getString("ButtonBold"));
		boldButton.setMargin(new Insets(0, 0, 0, 0));
		boldButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				insertBoldTag(evt);
			}
		});
		textPanel.add(boldButton);
		boldButton.setBounds(520, 360, 30, 20);

		italicButton.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 14));
		italicButton.setText("I");
		italicButton.setToolTipText(messages.getString("buttonItalic"));
		italicButton.setMargin(new Insets(0, 0, 0, 0));
		italicButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				insertItalicTag(evt);
			}
		});
		textPanel.add(italicButton);
		italicButton.setBounds(550, 360, 30, 20);

		confirmButton.setFont(new Font("Arial", Font.PLAIN, 11));
		confirmButton.setText(messages.getString("Conferma"));
		confirmButton.setLabel(messages.getString("Conferma"));
		confirmButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				confirmEdit(evt);
			}
		});
		textPanel.add(confirmButton);
		confirmButton.setBounds(360, 440, 90, 23);

		zoomButton.setFont(new Font("Arial", Font.PLAIN, 11));
		zoomButton.setText(messages.getString("Zoom"));
		zoomButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				openPhotoDialog(evt);
			}
		});
		textPanel.add(zoomButton);
		zoomButton.setBounds(50, 400, 80, 23);

		fontComboBox.setFont(new Font("Arial", Font.PLAIN, 11));
		// The listener fires on each selection change, including the automatic selection when the
		// constructor adds the first item.
		fontComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyFontSelection(evt);
			}
		});
		textPanel.add(fontComboBox);
		fontComboBox.setBounds(230, 280, 230, 18);

		textStyleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		textStyleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		textStyleLabel.setText(messages.getString("Stile_testo_:"));
		textPanel.add(textStyleLabel);
		textStyleLabel.setBounds(150, 280, 70, 20);

		secondColorButton.setBackground(new Color(255, 255, 255));
		secondColorButton.setFont(new Font("Arial", Font.PLAIN, 11));
		secondColorButton.setText(messages.getString("Colore"));
		secondColorButton.setLabel(messages.getString("Colore"));
		secondColorButton.setOpaque(false);
		secondColorButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				pickSecondColor(evt);
			}
		});
		textPanel.add(secondColorButton);
		secondColorButton.setBounds(500, 340, 80, 20);

		firstColorButton.setBackground(new Color(255, 255, 255));
		firstColorButton.setFont(new Font("Arial", Font.PLAIN, 11));
		firstColorButton.setText(messages.getString("Colore"));
		firstColorButton.setLabel(messages.getString("Colore"));
		firstColorButton.setOpaque(false);
		firstColorButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				pickFirstColor(evt);
			}
		});
		textPanel.add(firstColorButton);
		firstColorButton.setBounds(500, 310, 80, 20);

		firstColorSwatch.setBackground(new Color(0, 255, 51));
		firstColorSwatch.setBorder(new LineBorder(new Color(0, 0, 0)));
		firstColorSwatch.setOpaque(true);
		textPanel.add(firstColorSwatch);
		firstColorSwatch.setBounds(480, 315, 10, 10);

		secondColorSwatch.setBackground(new Color(0, 255, 51));
		secondColorSwatch.setBorder(new LineBorder(new Color(0, 0, 0)));
		secondColorSwatch.setOpaque(true);
		textPanel.add(secondColorSwatch);
		secondColorSwatch.setBounds(480, 345, 10, 10);

		cancelButton.setFont(new Font("Arial", Font.PLAIN, 11));
		cancelButton.setText(messages.getString("Annulla"));
		cancelButton.setLabel(messages.getString("Annulla"));
		cancelButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				cancelEdit(evt);
			}
		});
		textPanel.add(cancelButton);
		cancelButton.setBounds(240, 440, 90, 23);

		linkLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		linkLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		linkLabel.setText(messages.getString("Link_:"));
		textPanel.add(linkLabel);
		linkLabel.setBounds(130, 410, 90, 20);

		linkField.setFont(new Font("Arial", Font.PLAIN, 11));
		textPanel.add(linkField);
		linkField.setBounds(230, 410, 230, 19);

		textScrollPane.setBackground(new Color(255, 255, 255));
		textScrollPane.setFont(new Font("Arial", Font.PLAIN, 11));
		photoTextArea.setFont(new Font("Arial", Font.PLAIN, 10));

		// Word-boundary wrapping takes effect only when line wrap is on, and line wrap is not set
		// here, so a long line extends sideways inside textScrollPane.
		photoTextArea.setWrapStyleWord(true);
		photoTextArea.setOpaque(false);
		textScrollPane.setViewportView(photoTextArea);

		textPanel.add(textScrollPane);
		textScrollPane.setBounds(230, 340, 230, 60);

		styleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
		styleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		styleLabel.setText(messages.getString("Stile"));
		textPanel.add(styleLabel);
		styleLabel.setBounds(464, 360, 50, 20);

		insertLinkButton.setFont(new Font("Arial", Font.PLAIN, 11));
		insertLinkButton.setText(messages.getString("Insert_text_Link"));
		insertLinkButton.setToolTipText(messages.getString("buttonTxtLink"));
		insertLinkButton.setMargin(new Insets(2, 2, 2, 2));
		insertLinkButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				openLinkDialog(evt);
			}
		});
		textPanel.add(insertLinkButton);
		insertLinkButton.setBounds(480, 380, 100, 23);

		copyButton.setFont(new Font("Arial", Font.PLAIN, 11));
		copyButton.setText(messages.getString("SvuotaText"));
		copyButton.setMargin(new Insets(2, 2, 2, 2));
		copyButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				// Records the source entry for pasteButton. If copy is never pressed, copiedIndex
				// keeps its default of 0, or an earlier choice.
				copyCurrentEntry(evt);
			}
		});
		textPanel.add(copyButton);
		copyButton.setBounds(160, 360, 60, 20);

		pasteButton.setFont(new Font("Arial", Font.PLAIN, 11));
		pasteButton.setText(messages.getString("incolla"));
		pasteButton.setMargin(new Insets(2, 2, 2, 2));
		pasteButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				// The paste button runs the Yes/No/Cancel apply-to-all prompt, using the source
				// chosen by the copy button.
				confirmApplyToAll(evt);
			}
		});
		textPanel.add(pasteButton);
		pasteButton.setBounds(160, 380, 60, 23);

		add(textPanel, BorderLayout.CENTER);

	}

	/**
	 * Copies name, text and link (slots 1 to 3) from the entry at this class's copiedIndex. YES
	 * writes them into every entry in Playlist. NO loads them into the fields and saves them to
	 * the currently selected entry only. Cancel or closing the dialog changes nothing.
	 */
	private void confirmApplyToAll(MouseEvent evt) {
		// showConfirmDialog called with only a message offers Yes, No and Cancel, so the branches
		// below handle YES_OPTION, NO_OPTION and, by doing nothing, every other result.
		int response=JOptionPane.showConfirmDialog(this, messages.getString("applico_incolla_a_tutte_foto"));
		// Read after the dialog whatever the answer. copiedIndex is 0 until copyCurrentEntry first
		// runs, so with no prior copy, entry 0 is the source.
		String[] copiedEntry=Playlist.getEntry(copiedIndex);
		if (response==JOptionPane.YES_OPTION)
		{
			// Runs over indexes 0 to size()-1; for a size of 3 that is 0, 1 and 2, the source
			// entry included.
			for (int i=0;i<=Playlist.size()-1;i++)
			{
				// Every entry gets the same three strings. Slot 0, which openPhotoDialog passes to
				// ZoomDialog as the file name, is not passed here.
				Playlist.updateEntry(i,copiedEntry[1],copiedEntry[2],copiedEntry[3]);
			}
			// Shows the pasted values so the editor matches the selected entry, which the loop has
			// just overwritten.
			photoNameField.setText(copiedEntry[1]);
			photoTextArea.setText(copiedEntry[2]);
			linkField.setText(copiedEntry[3]);
		}
		else
			if (response==JOptionPane.NO_OPTION)
			{
				photoNameField.setText(copiedEntry[1]);
				photoTextArea.setText(copiedEntry[2]);
				linkField.setText(copiedEntry[3]);
				imagePanel.updateUI();
				// The fields now hold the copied values, so this saves them into the selected
				// entry only; other entries keep their own.
				Playlist.updateEntry(AppState.selectedIndex,photoNameField.getText(),photoTextArea.getText(),linkField.getText());
			}
	}
	
	private void copyCurrentEntry(MouseEvent evt) {
		// Remembers the selected position as the paste source, then saves the visible fields into
		// that entry. A later paste therefore copies what was on screen at copy time, not the
		// entry's older stored text. Example: selecting entry 4, editing its text and pressing
		// copy stores the edit in entry 4 and sets copiedIndex to 4.
		copiedIndex=AppState.selectedIndex;
		Playlist.updateEntry(AppState.selectedIndex,photoNameField.getText(),photoTextArea.getText(),linkField.getText());
	}

	private void onFieldAction(ActionEvent evt) {
	}

	private void closeLinkDialog(MouseEvent evt) {
		// Hides without disposing, keeping the dialog and its field values for the next
		// openLinkDialog.
		linkDialog.hide();
	}
//--------------------------------------
	private void applyLinkText(MouseEvent evt) {
		// Both inputs are trimmed, so surrounding spaces never reach the tags; an empty name still
		// produces an empty <namelink> pair.
		String url=urlField.getText().trim();
		String linkName=linkNameField.getText().trim();
		String openingTags="";
		String closingTags="";
		// Opening tags are appended and closing tags prepended, so they nest in reverse order:
		// with all three boxes ticked the pair is <b><i><u> and </u></i></b>.
		if (boldCheckBox.isSelected())
		{
			openingTags+="<b>";
			closingTags="</b>" + closingTags;
		}
		if (italicCheckBox.isSelected())
		{
			openingTags+="<i>";
			closingTags="</i>"+closingTags;
		}
		if (underlineCheckBox.isSelected())
		{
			openingTags+="<u>";
			closingTags="</u>"+closingTags;
		}
		// Appended directly after the existing text with no separator. Example: text "Sea", URL
		// "abc", name "Home" and only underline ticked give
		// "Sea<link>abc</link><namelink><u>Home</u></namelink>".
		String linkedText =	photoTextArea.getText() + "<link>" + url   + "</link>" + 
						"<namelink>"           + openingTags   + linkName  + closingTags       + "</namelink>";
		
		photoTextArea.setText(linkedText);
		linkDialog.hide();
		// Saved at once, unlike the text from the bold and italic buttons, so cancelEdit cannot
		// remove an inserted link.
		Playlist.updateEntry(AppState.selectedIndex,photoNameField.getText(),
							   photoTextArea.getText(),linkField.getText());
	}
//------------------
	private void openLinkDialog(MouseEvent evt) {
		// The 400 by 250 size must match the numbers used to centre the dialog a few lines below.
		linkDialog.setSize(400, 250);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.getLocation();
		// Centres on the whole screen, not on this panel; on a 1920 by 1080 screen the corner
		// lands at (760, 415).
		linkDialog.setLocation((screenSize.width-400)/2,(screenSize.height-250)/2);
		linkDialog.show();
	}

	/**
	 * Rescales the template's base sizes by the slider percentage (20 to 200) and shows the photo
	 * and text sizes in the read-only fields. Base values are read as strings from
	 * AppState.templateIniLines at indexes 4, 6, 8, 10, 12 and 14. A non-String element throws
	 * ClassCastException, and a non-numeric string throws NumberFormatException. Nothing is
	 * recalculated while AppState.resetting is true.
	 */
	private void updateScaledSizes(ChangeEvent evt) {
		// While resetting, the whole update is skipped, so the fields and static sizes keep their
		// previous values.
		if (!AppState.resetting)
		{
			// Base offset into templateIniLines. Each size sits two lines after the previous one,
			// starting at start+4.
			int start=0;  //0
			
			String photoWidthStr=(String) AppState.templateIniLines.get(start+4);   //      4
			String photoHeightStr=(String) AppState.templateIniLines.get(start+6);  //      6
			String frameWidthStr=(String) AppState.templateIniLines.get(start+8);   //      8
			String frameHeightStr=(String) AppState.templateIniLines.get(start+10); //      10
			String textWidthStr=(String) AppState.templateIniLines.get(start+12);   //      12
			String textHeightStr=(String) AppState.templateIniLines.get(start+14);  //      14
	
			// The slider value is a percent from 20 to 200.
			int percentage=scaleSlider.getValue();
			// Each size is scaled by percentage/100 and rounded up; base 133 at 150 gives 199.5,
			// stored as 200. At 100, a whole-number base stays unchanged.
			photoWidth=(int) Math.ceil(Double.parseDouble(photoWidthStr)*percentage/100.0);
			photoHeight=(int) Math.ceil(Double.parseDouble(photoHeightStr)*percentage/100.0);
			
			frameWidth=(int) Math.ceil(Double.parseDouble(frameWidthStr)*percentage/100.0);
			frameHeight=(int) Math.ceil(Double.parseDouble(frameHeightStr)*percentage/100.0);
			
			textWidth=(int) Math.ceil(Double.parseDouble(textWidthStr)*percentage/100.0);
			textHeight=(int) Math.ceil(Double.parseDouble(textHeightStr)*percentage/100.0);
	
			// Forces the frame to 4:3 landscape or 3:4 portrait by recomputing its height from its
			// width with integer division. Example: 400 by 250 becomes 400 by 300, and 200 by 300
			// becomes 200 by 266. After the first branch the height is below the width, so the
			// second test fails, and equal sides stay square.
			if (frameWidth>frameHeight) 
				frameHeight=frameWidth*3/4;
			if (frameWidth<frameHeight) 
				frameHeight=frameWidth*4/3;
	
			// Same ratio rule for the text area: a base of 320 by 200 at 50 percent scales to 160
			// by 100 and then becomes 160 by 120, which is what textHeightField shows.
			if (textWidth>textHeight) 
				textHeight=textWidth*3/4;
			if (textWidth<textHeight) 
				textHeight=textWidth*4/3;
	
			// Only the photo and text sizes are displayed; the frame pair stays in the static
			// fields.
			photoWidthField.setText(Integer.toString(photoWidth));
			photoHeightField.setText(Integer.toString(photoHeight));
			textWidthField.setText(Integer.toString(textWidth));
			textHeightField.setText(Integer.toString(textHeight));
		}
	}

	/**
	 * Clears the panning effect of the current entry, at its playlist position in
	 * AppState.panoramicSettings. The stored pair is always {"false", "oriz"}, whatever
	 * radio is selected.
	 */
	private void disableEffect(MouseEvent evt) {
		enabledCheckBox.setSelected(false);
		int indexEffects=AppState.selectedIndex;
		String enableStatus;
		String panningDirection=null;
		enableStatus="false";
		panningDirection="oriz"; 
		// A new array is built on each call, so no two entries share an array from this method.
		String[] panningSetting=new String[2];
		panningSetting[0]=enableStatus;
		panningSetting[1]=panningDirection;
		AppState.panoramicSettings.set(indexEffects,panningSetting);
	}

	/**
	 * Stores {"true", direction} for the current entry at its playlist position in
	 * AppState.panoramicSettings. The direction is "vert" when the vertical radio is selected and
	 * "oriz" otherwise.
	 */
	private void enableEffect(MouseEvent evt) {
		enabledCheckBox.setSelected(true);
		int indexEffects=AppState.selectedIndex;
		
		String enableStatus;
		String panningDirection=null;
		enableStatus="true";
		// Asks panningGroup rather than the radio itself; with vertical selected by default, a
		// first press stores {"true", "vert"}.
		if (isSelectedInGroup(verticalRadio)) panningDirection="vert";
		else panningDirection="oriz";
		String[] panningSetting=new String[2];
		panningSetting[0]=enableStatus;
		panningSetting[1]=panningDirection;
		AppState.panoramicSettings.set(indexEffects,panningSetting);
	}

	/**
	 * JColorChooser.showDialog returns null on cancel, which keeps the previous colour. The movie
	 * colour goes to slot 2 of AppState.templateColors.
	 */
	private void pickMovieColor(MouseEvent evt) {
		// Opens with the swatch's current colour preselected, so the swatch also displays the
		// value last stored.
		Color swatchCol = JColorChooser.showDialog(this, messages.getString("Select_a_Color"), movieColorSwatch.getBackground());
		if (swatchCol == null)
			return;
		movieColorSwatch.setBackground(swatchCol);
		AppState.templateColors.set(2,swatchCol);
	
	}

	/**
	 * Same cancel handling as pickMovieColor. The first colour goes to slot 1 of
	 * AppState.templateColors.
	 */
	private void pickFirstColor(MouseEvent evt) {
		// Starts from firstColorSwatch's colour, the upper swatch at y=315.
		Color swatchCol = JColorChooser.showDialog(this, messages.getString("Select_a_Color"), firstColorSwatch.getBackground());
		if (swatchCol == null)
			return;
		firstColorSwatch.setBackground(swatchCol);
		AppState.templateColors.set(1,swatchCol);
	}

	/**
	 * Same cancel handling. The second colour goes to slot 0 of AppState.templateColors, so slot order
	 * is the reverse of the on-screen order.
	 */
	private void pickSecondColor(MouseEvent evt) {
		// Starts from secondColorSwatch's colour, the lower swatch at y=345.
		Color swatchCol = JColorChooser.showDialog(this, messages.getString("Select_a_Color"), secondColorSwatch.getBackground());
		if (swatchCol == null)
			return;
		secondColorSwatch.setBackground(swatchCol);
		AppState.templateColors.set(0,swatchCol);
	}

	private void applyFontSelection(ActionEvent evt) {
		// Always bold at size 10 whatever the previous style, for both the text area and the name
		// field. The cast holds because the constructor adds only String items. A font name that
		// is not installed makes Font fall back to a default face rather than throw.
		photoTextArea.setFont(new Font((String) fontComboBox.getSelectedItem(), Font.BOLD, 10));
		photoNameField.setFont(new Font((String) fontComboBox.getSelectedItem(), Font.BOLD, 10));
	}

	private void insertItalicTag(MouseEvent evt) {
		// Appends a tagged placeholder for the user to overwrite. Like insertBoldTag, it changes
		// only the field, so cancelEdit drops it and confirmEdit keeps it.
		photoTextArea.setText(photoTextArea.getText()+ "<i> Insert_text </i>");
	}

	private void insertBoldTag(MouseEvent evt) {
		// Bold counterpart of insertItalicTag, with the same placeholder text.
		photoTextArea.setText(photoTextArea.getText()+ "<b> Insert_text </b>");
	}

	private void goToTemplateTab(MouseEvent evt) {
		// Index 1 of struttura.tabbedPane; this class's own tabbedPane is not changed.
		struttura.tabbedPane.setSelectedIndex(1);
	}

	/**
	 * Needs a non-empty store. Slot 0 of the selected entry is passed to ZoomDialog as the file
	 * name, and each call creates a new owner JFrame.
	 */
	private void openPhotoDialog(MouseEvent evt) {
		// With no entries, nothing opens and getEntry is not called.
		if(Playlist.size() >0) {
			String[] entry = Playlist.getEntry(AppState.selectedIndex);
			String fileName=entry[0];
			ZoomDialog zoomDialog = new ZoomDialog(new JFrame(),true, fileName);
			// Size is set after construction and before show, so it replaces whatever size the
			// dialog had when created.
			zoomDialog.setSize(800, 600);
			zoomDialog.show();		}
	}
	
	/**
	 * Saves the visible name, text and link into the entry at AppState.selectedIndex.
	 */
	private void confirmEdit(MouseEvent evt) {
		// Saves all three fields as shown, including the disabled name field.
		Playlist.updateEntry(AppState.selectedIndex,photoNameField.getText(),photoTextArea.getText(),linkField.getText());
	}

	/**
	 * Puts the name, text and link of the entry at AppState.selectedIndex back into the fields.
	 */
	private void cancelEdit(MouseEvent evt) {
		// Discards unsaved edits such as inserted bold or italic placeholders, but not links,
		// which applyLinkText has already saved.
		String[] entry = Playlist.getEntry(AppState.selectedIndex);
		photoNameField.setText(entry[1]);
		photoTextArea.setText(entry[2]);
		linkField.setText(entry[3]);
	}
}
