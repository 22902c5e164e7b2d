/*
 * Builds a six-tab Swing panel where the user sets output options: JPG quality and a text caption,
 * the slideshow background and page text, mask and effect sequences picked from library trees, and
 * banner, credits, audio and password settings. The constructor lists each library category's
 * entry names before initComponents runs, because every tree is built from those Vectors. Choosing
 * a tree row stores that entry's library path and shows its preview GIF, and the matching Add
 * button appends the stored path to an AppState list and calls LibraryUtil.populateEffectPanel.
 * Check boxes enable the fields they govern, and each chooser handler reads a Vector whose element
 * 0 is an "ok" status.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Most widgets are static fields, so each new OutputOptionsPanel overwrites the widgets an earlier
 * instance stored there, and any code reading these fields sees the most recently built panel. The
 * instance fields hold the library name Vectors and the paths chosen in the trees.
 */
public class OutputOptionsPanel extends JPanel {
   /**
    * Static, so the bundle is fetched once when the class is initialised. ResourceBundle.getString
    * throws MissingResourceException for an absent key, so every key used in initComponents and
    * chooseSlideBackgroundColor must exist in this bundle or construction fails.
    */
   private static final ResourceBundle messages = AppState.stepFiveBundle;
   /**
    * These six Vectors hold the entry names listed for the MaskMini, EffectMini, EffectSmini,
    * Mask, Effect and EffectRollMini categories. Each feeds one JTree, and a tree row number is
    * later passed back to LibraryUtil.getLibraryFilePath with the same category, so row i stands
    * for the i-th listed entry.
    */
   public Vector maskMiniItems;
   public Vector effectMiniItems;
   public Vector effectSminiItems;
   public Vector maskItems;
   public Vector effectItems;
   public Vector effectRollMiniItems;
   /**
    * Library paths of the current row in effectMiniTree, effectSminiTree, effectTree, maskMiniTree
    * and maskTree. Each stays null until its tree first gets a selection, and the matching Add
    * handler passes it to LibraryUtil.addEntry as it is.
    */
   public String selectedEffectMini;
   public String selectedEffectSmini;
   public String selectedEffect;
   public String selectedMaskMini;
   public String selectedMask;
   /**
    * Static, unlike its siblings: the path of the rollTree row last chosen, shared by every
    * instance and set directly by selectRollEffect with no Add step.
    */
   public static String selectedEffectRoll;
   private DefaultListModel maskMiniModel;
   private DefaultListModel effectMiniModel;
   private DefaultListModel effectSminiModel;
   private DefaultListModel maskModel;
   private DefaultListModel effectModel;
   private DefaultListModel effectRollMiniModel;
   /**
    * TreePath text of the row last chosen in any of the five mask and effect trees, so it reflects
    * whichever tree changed last; rollTree does not write it. For a top-level row named Wave under
    * the hidden root it reads "[root, Wave]".
    */
   public String selectedPath;
   private JScrollPane optionsScroll;
   private ButtonGroup positionGroup;
   private JLabel previewMaskMiniLabel;
   private JLabel previewEffectMiniLabel;
   private JLabel previewEffectSminiLabel;
   private JLabel previewMaskLabel;
   private JLabel previewEffectLabel;
   private JPanel photoEffectsPanel;
   private JPanel outputPanel;
   private JPanel moviePanel;
   private JButton addMaskMiniButton;
   private JButton addEffectMiniButton;
   private JButton addEffectSminiButton;
   private JButton addMaskPhotoButton;
   private JButton addEffectPhotoButton;

   private JPanel animationSidePanel;
   private JLabel sizeLabel;
   private JLabel maxLabel;
   private JLabel fontLabel;
   private JLabel templateLabel;
   private JLabel audioLabel;
   private JLabel moviePasswordLabel;
   private JLabel mouseOverLabel;
   private JLabel passwordTitleLabel;
   private JLabel saveSizeHintLabel;
   private JLabel saveNoteLabel;
   private JLabel currentEffectLabel;
   private JLabel compressionLabel;
   private JLabel saveOptionsLabel;
   private JLabel extraOptionsLabel;
   private JLabel compressionBox;
   private JLabel textLabel;
   private JLabel watermarkBox;
   private JLabel positionLabel;
   private JLabel titleLabel;
   private JLabel keywordsLabel;
   private JLabel minLabel;
   private JScrollPane movieScroll;
   private JScrollPane maskMiniTreeScroll;
   private JScrollPane effectMiniTreeScroll;
   private JScrollPane effectSminiTreeScroll;
   private JScrollPane maskPhotoTreeScroll;
   private JScrollPane effectPhotoTreeScroll;
   private JScrollPane dynamicTreeScroll;
   private JTabbedPane dynamicTabs;
   private JScrollPane maskScroll;
   private JPanel maskPanel;
   private JPanel slideshowPanel;
   public static JButton browseBannerButton;
   public static JButton browseCreditsButton;
   public static JButton browseClickAudioButton;
   public static JButton browseMovieAudioButton;
   public static JRadioButton topRadio;
   public static JRadioButton bottomRadio;
   public static JRadioButton centerRadio;
   public static JRadioButton size1024Radio;
   public static JRadioButton size800Radio;
   public static JRadioButton size640Radio;
   /**
    * JPG quality chosen on the output tab; qualityValueLabel shows its value as text and is kept
    * in step by updateQualityLabel.
    */
   public static JSlider qualitySlider;
   public static JTextField movieAudioField;
   public static JTextField bannerField;
   public static JTextField clickAudioField;
   public static JTextField creditsField;
   public static JTextField backgroundFileField;
   public static JTextField backgroundSwfField;
   public static JTextField watermarkTextField;
   public static JTextField passwordField;
   public static JLabel qualityValueLabel;
   /**
    * Its background is the colour the slideshow colour chooser opens on, and it is visible only
    * while colorBackgroundCheck is ticked.
    */
   public static JLabel backgroundColorSwatch;
   /**
    * The caption colour lives only in this label's background; chooseWatermarkColor changes it and
    * nothing in this class copies it into AppState.
    */
   public static JLabel colorSwatch;
   public static JScrollPane maskMiniStripScroll;
   public static JScrollPane effectMiniStripScroll;
   public static JScrollPane effectSminiStripScroll;
   public static JScrollPane maskPhotoStripScroll;
   public static JScrollPane effectPhotoStripScroll;
   public static JCheckBox transitionCheck;
   public static JCheckBox passwordCheck;
   public static JCheckBox effectInsertCheck;
   public static JCheckBox descriptionCheck;
   public static JCheckBox imageBackgroundCheck;
   public static JCheckBox autoStartCheck;
   public static JCheckBox colorBackgroundCheck;
   public static JCheckBox nameTextCheck;
   public static JCheckBox watermarkCheck;
   public static JCheckBox movieAudioCheck;
   public static JCheckBox bannerCheck;
   public static JCheckBox clickAudioCheck;
   public static JCheckBox nameUnderThumbCheck;
   public static JCheckBox creditsCheck;
   public static JCheckBox extraBarCheck;
   public static JTextField fontSizeField;
   public static JComboBox fontCombo;
   private JPanel dynamicPanel;
   public static JTextArea keywordsArea;
   private JButton selectColorButton;
   private JButton colorButton;
   public static JTextField titleField;
   public static JTextField effectNameField;
   public static JTabbedPane mainTabs;
   private JLabel maskMiniPreview;
   private JLabel effectMiniPreview;
   private JLabel effectSminiPreview;
   private JLabel maskPreview;
   private JLabel effectPreview;
   public static JScrollPane dynamicScroll;
   public static JCheckBox randomMaskMiniCheck;
   public static JCheckBox randomEffectMiniCheck;
   public static JCheckBox randomEffectSminiCheck;
   public static JCheckBox randomMaskPhotoCheck;
   public static JCheckBox randomEffectPhotoCheck;
   private JPanel extraPanel;
   private ButtonGroup sizeGroup;
   private JPanel maskMiniPanel;
   private JPanel effectMiniPanel;
   private JPanel animationMiniPanel;
   private JPanel maskPhotoPanel;
   private JPanel effectPhotoPanel;
   /**
    * These five strips are public static panels shown in the sequence scroll panes of the mask and
    * effect tabs; each uses a Y_AXIS BoxLayout, so entries added to it stack top to bottom.
    */
   public static JPanel maskMiniStrip;
   public static JPanel effectMiniStrip;
   public static JPanel effectSminiStrip;
   public static JPanel maskPhotoStrip;
   public static JPanel effectPhotoStrip;
   private JPanel maskMiniTreePanel;
   private JPanel effectMiniTreePanel;
   private JPanel effectSminiTreePanel;
   private JPanel maskPhotoTreePanel;
   private JPanel effectPhotoTreePanel;
   private JScrollPane photoEffectsScroll;
   public static JPanel animationPanel;
   private JLabel swfOptionsBox;
   private JLabel htmlOptionsBox;
   private JLabel customBackgroundBox;
   private JLabel maskOptionsLabel;
   private JLabel effectMiniOptionsLabel;
   private JLabel effectSminiOptionsLabel;
   private JLabel maskPhotoOptionsLabel;
   private JLabel effectPhotoOptionsLabel;
   private JButton browseImageButton;
   private JButton browseSwfButton;
   /**
    * maskMiniTree, effectMiniTree and effectSminiTree are private, while maskTree and effectTree
    * are public static; all five are read only through their selection handlers here.
    */
   private JTree maskMiniTree;
   private JTree effectMiniTree;
   private JTree effectSminiTree;
   public static JTree maskTree;
   public static JTree effectTree;
   private JTree rollTree;

   /**
    * Fills the library Vectors, builds the widgets, then sets the few values that need widgets to
    * exist already.
    */
   public OutputOptionsPanel() {
      // The six lists must be filled before initComponents, because it passes these Vectors
      // straight to the JTree constructors and each tree shows the contents it is given.
      maskMiniItems = LibraryUtil.listLibraryNames("MaskMini");
      maskMiniModel = new DefaultListModel();
      effectMiniItems = LibraryUtil.listLibraryNames("EffectMini");
      effectMiniModel = new DefaultListModel();
      effectSminiItems = LibraryUtil.listLibraryNames("EffectSmini");
      effectSminiModel = new DefaultListModel();
      maskItems = LibraryUtil.listLibraryNames("Mask");
      maskModel = new DefaultListModel();
      effectItems = LibraryUtil.listLibraryNames("Effect");
      effectModel = new DefaultListModel();
      effectRollMiniItems = LibraryUtil.listLibraryNames("EffectRollMini");
      effectRollMiniModel = new DefaultListModel();
      initComponents();
      // fontCombo only exists after initComponents. It starts empty, so the first name added,
      // Arial, becomes the selected item.
      fontCombo.addItem("Arial");
      fontCombo.addItem("Verdana");
      fontCombo.addItem("Times New Roman");
      // Writes the label from the slider's current value, 80 as set in initComponents, so label
      // and slider agree even if that default is changed in one place only.
      qualityValueLabel.setText(Integer.toString(qualitySlider.getValue()));
      // Both background file fields stay hidden until chooseSwfBackground or chooseImageBackground
      // shows one of them.
      backgroundFileField.setVisible(false);
      backgroundSwfField.setVisible(false);
   }

   /**
    * Creates every widget first and then configures them tab by tab, adding six tabs to mainTabs
    * in this order: output, movie, thumbnail masks, click animation, photo effects and the dynamic
    * options. Most panels use a null layout, so each child is placed by its setBounds call; a
    * child added without bounds keeps a zero size and is not seen. Listeners are attached as
    * anonymous classes that forward to the private handlers below.
    */
   private void initComponents() {
      positionGroup = new ButtonGroup();
      sizeGroup = new javax.swing.ButtonGroup();
      mainTabs = new JTabbedPane();
      outputPanel = new JPanel();
      watermarkBox = new JLabel();
      compressionBox = new JLabel();
      qualitySlider = new JSlider();
      compressionLabel = new JLabel();
      watermarkTextField = new JTextField();
      textLabel = new JLabel();
      watermarkCheck = new JCheckBox();
      minLabel = new JLabel();
      maxLabel = new JLabel();
      qualityValueLabel = new JLabel();
      topRadio = new JRadioButton();
      bottomRadio = new JRadioButton();
      centerRadio = new JRadioButton();
      sizeLabel = new JLabel();
      fontSizeField = new JTextField();
      positionLabel = new JLabel();
      fontCombo = new JComboBox();
      fontLabel = new JLabel();
      colorButton = new JButton();
      colorSwatch = new JLabel();
      moviePanel = new JPanel();
      movieScroll = new JScrollPane();
      slideshowPanel = new JPanel();
      htmlOptionsBox = new JLabel();
      swfOptionsBox = new JLabel();
      customBackgroundBox = new JLabel();
      autoStartCheck = new JCheckBox();
      descriptionCheck = new JCheckBox();
      nameUnderThumbCheck = new JCheckBox();
      transitionCheck = new JCheckBox();
      colorBackgroundCheck = new JCheckBox();
      titleField = new JTextField();
      keywordsArea = new JTextArea();
      titleLabel = new JLabel();
      keywordsLabel = new JLabel();
      selectColorButton = new JButton();
      imageBackgroundCheck = new JCheckBox();
      browseImageButton = new JButton();
      backgroundColorSwatch = new JLabel();
      nameTextCheck = new JCheckBox();
      browseSwfButton = new JButton();
      backgroundSwfField = new JTextField();
      backgroundFileField = new JTextField();
      maskScroll = new JScrollPane();
      maskPanel = new JPanel();
      maskMiniPanel = new JPanel();
      addMaskMiniButton = new JButton();
      maskMiniTreeScroll = new JScrollPane();
      maskMiniTreePanel = new JPanel();
      // JTree(Vector) makes each element a child of a root node it creates and hides, so
      // maskMiniItems must already hold the MaskMini names at this point; the other five trees
      // follow the same rule.
      maskMiniTree = new JTree(maskMiniItems);
      maskMiniPreview = new JLabel();
      previewMaskMiniLabel = new JLabel();
      maskMiniStripScroll = new JScrollPane();
      maskMiniStrip = new JPanel();
      maskOptionsLabel = new JLabel();
      randomMaskMiniCheck = new JCheckBox();
      effectMiniPanel = new JPanel();
      addEffectMiniButton = new JButton();
      effectMiniTreeScroll = new JScrollPane();
      effectMiniTreePanel = new JPanel();
      effectMiniTree = new JTree(effectMiniItems);
      effectMiniPreview = new JLabel();
      previewEffectMiniLabel = new JLabel();
      effectMiniStripScroll = new JScrollPane();
      effectMiniStrip = new JPanel();
      effectMiniOptionsLabel = new JLabel();
      randomEffectMiniCheck = new JCheckBox();
      animationMiniPanel = new JPanel();
      addEffectSminiButton = new JButton();
      effectSminiTreeScroll = new JScrollPane();
      effectSminiTreePanel = new JPanel();
      effectSminiTree = new JTree(effectSminiItems);
      effectSminiPreview = new JLabel();
      previewEffectSminiLabel = new JLabel();
      effectSminiStripScroll = new JScrollPane();
      effectSminiStrip = new JPanel();
      effectSminiOptionsLabel = new JLabel();
      randomEffectSminiCheck = new JCheckBox();
      animationPanel = new JPanel();
      optionsScroll = new JScrollPane();
      animationSidePanel = new JPanel();
      photoEffectsPanel = new JPanel();
      maskPhotoPanel = new JPanel();
      addMaskPhotoButton = new JButton();
      maskPhotoTreeScroll = new JScrollPane();
      maskPhotoTreePanel = new JPanel();
      maskTree = new JTree(maskItems);
      maskPreview = new JLabel();
      previewMaskLabel = new JLabel();
      maskPhotoStripScroll = new JScrollPane();
      maskPhotoStrip = new JPanel();
      maskPhotoOptionsLabel = new JLabel();
      randomMaskPhotoCheck = new JCheckBox();
      effectPhotoPanel = new JPanel();
      addEffectPhotoButton = new JButton();
      effectPhotoTreeScroll = new JScrollPane();
      effectPhotoTreePanel = new JPanel();
      effectTree = new JTree(effectItems);
      effectPreview = new JLabel();
      previewEffectLabel = new JLabel();
      effectPhotoStripScroll = new JScrollPane();
      effectPhotoStrip = new JPanel();
      effectPhotoOptionsLabel = new JLabel();
      randomEffectPhotoCheck = new JCheckBox();
      photoEffectsScroll = new JScrollPane();
      dynamicScroll = new JScrollPane();
      dynamicTabs = new JTabbedPane();
      dynamicPanel = new JPanel();
      templateLabel = new JLabel();
      audioLabel = new JLabel();
      moviePasswordLabel = new JLabel();
      mouseOverLabel = new JLabel();
      creditsCheck = new JCheckBox();
      bannerCheck = new JCheckBox();
      movieAudioCheck = new JCheckBox();
      clickAudioCheck = new JCheckBox();
      bannerField = new JTextField();
      creditsField = new JTextField();
      movieAudioField = new JTextField();
      clickAudioField = new JTextField();
      dynamicTreeScroll = new JScrollPane();
      rollTree = new JTree(effectRollMiniItems);
      effectNameField = new JTextField();
      effectInsertCheck = new JCheckBox();
      passwordCheck = new JCheckBox();
      passwordTitleLabel = new JLabel();
      passwordField = new JTextField();
      browseBannerButton = new JButton();
      browseCreditsButton = new JButton();
      browseClickAudioButton = new JButton();
      browseMovieAudioButton = new JButton();
      currentEffectLabel = new JLabel();
      extraBarCheck = new JCheckBox();
      extraPanel = new JPanel();
      extraOptionsLabel = new JLabel();
      saveOptionsLabel = new JLabel();
      saveNoteLabel = new JLabel();
      saveSizeHintLabel = new JLabel();
      size640Radio = new JRadioButton();
      size1024Radio = new JRadioButton();
      size800Radio = new JRadioButton();

      // The panel's only child is mainTabs, added in the CENTER region at the end of this method.
      setLayout(new BorderLayout());

      mainTabs.setFont(new Font("Arial", Font.PLAIN, 11));
      // With a null layout each control below is placed by absolute pixel coordinates, and moving
      // one means editing its setBounds numbers by hand.
      outputPanel.setLayout(null);

      // This border title is a literal, not a bundle lookup, so it stays the same whatever bundle
      // is loaded; the tab label for this panel comes from the bundle.
      outputPanel.setBorder(new TitledBorder(null, "Opzioni Output", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      outputPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      watermarkBox.setFont(new Font("Arial", Font.PLAIN, 11));
      watermarkBox.setBorder(new TitledBorder(null, messages.getString("Water_Mark"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      // watermarkBox and compressionBox are empty labels used only for their titled borders; they
      // frame the controls placed inside their bounds. watermarkBox spans x 20 to 760 and y 200 to
      // 380, which encloses watermarkCheck at (30, 230) and the caption field at (120, 270).
      outputPanel.add(watermarkBox);
      watermarkBox.setBounds(20, 200, 740, 180);

      compressionBox.setFont(new Font("Arial", Font.PLAIN, 11));
      compressionBox.setBorder(new TitledBorder(null, messages.getString("Opzioni_Compressione"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      outputPanel.add(compressionBox);
      compressionBox.setBounds(20, 20, 740, 170);

      // JSlider's default maximum of 100 is kept, so the range is 60 to 100. Minor ticks every 2
      // with snapping make the settled value even: a drag released near 73 settles on 72 or 74.
      // Major ticks fall on 60, 70, 80, 90 and 100.
      qualitySlider.setMajorTickSpacing(10);
      qualitySlider.setMinimum(60);
      qualitySlider.setMinorTickSpacing(2);
      qualitySlider.setPaintTicks(true);
      qualitySlider.setSnapToTicks(true);
      qualitySlider.setValue(80);
      // Each change of the slider's value rewrites qualityValueLabel through updateQualityLabel.
      qualitySlider.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            updateQualityLabel(evt);
         }
      });
      outputPanel.add(qualitySlider);
      qualitySlider.setBounds(90, 90, 230, 50);

      compressionLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      compressionLabel.setText(messages.getString("Selezionare_la_compressione_delle_immagini_Jpg_."));
      outputPanel.add(compressionLabel);
      compressionLabel.setBounds(90, 60, 260, 14);

      watermarkTextField.setFont(new Font("Arial", Font.PLAIN, 11));
      // Disabled until watermarkCheck is ticked; toggleCaption switches it on and off.
      watermarkTextField.setEnabled(false);
      outputPanel.add(watermarkTextField);
      watermarkTextField.setBounds(120, 270, 290, 19);

      textLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      textLabel.setText(messages.getString("Testo_:_"));
      outputPanel.add(textLabel);
      textLabel.setBounds(50, 270, 70, 20);

      watermarkCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      watermarkCheck.setText(messages.getString("Personalizzare_le_immagini_Jpg_con_l\'aggiunta_di_un_testo_a_pie\'_della_foto"));
      // A ChangeListener on a check box fires on every model change, such as rollover or press,
      // not only when the tick changes. toggleCaption reads isSelected each time, so the extra
      // calls just set the same state again.
      watermarkCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleCaption(evt);
         }
      });
      outputPanel.add(watermarkCheck);
      watermarkCheck.setBounds(30, 230, 370, 23);

      minLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      minLabel.setHorizontalAlignment(SwingConstants.CENTER);
      minLabel.setText(messages.getString("Min"));
      outputPanel.add(minLabel);
      minLabel.setBounds(80, 140, 30, 14);

      maxLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      maxLabel.setHorizontalAlignment(SwingConstants.CENTER);
      maxLabel.setText(messages.getString("Max"));
      outputPanel.add(maxLabel);
      maxLabel.setBounds(300, 140, 40, 14);

      // Matches the slider's starting value of 80; the constructor writes it once more from the
      // slider itself.
      qualityValueLabel.setText("80");
      outputPanel.add(qualityValueLabel);
      qualityValueLabel.setBounds(330, 100, 40, 15);

      topRadio.setFont(new Font("Arial", Font.PLAIN, 11));
      topRadio.setText(messages.getString("top"));
      // topRadio, centerRadio and bottomRadio share positionGroup, so only one caption position is
      // selected. bottomRadio is preselected below.
      positionGroup.add(topRadio);
      outputPanel.add(topRadio);
      topRadio.setBounds(450, 260, 91, 23);

      bottomRadio.setSelected(true);
      bottomRadio.setText(messages.getString("botton"));
      positionGroup.add(bottomRadio);
      outputPanel.add(bottomRadio);
      bottomRadio.setBounds(450, 320, 91, 23);

      centerRadio.setText(messages.getString("Center"));
      positionGroup.add(centerRadio);
      outputPanel.add(centerRadio);
      centerRadio.setBounds(450, 290, 91, 23);

      sizeLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      sizeLabel.setText(messages.getString("Dimensione"));
      outputPanel.add(sizeLabel);
      sizeLabel.setBounds(90, 340, 120, 20);

      // The font size is held as text, starting at "12", and is not parsed in this class.
      fontSizeField.setFont(new Font("Arial", Font.PLAIN, 11));
      fontSizeField.setText("12");
      outputPanel.add(fontSizeField);
      fontSizeField.setBounds(210, 340, 40, 20);

      positionLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      positionLabel.setText(messages.getString("posizione"));
      outputPanel.add(positionLabel);
      positionLabel.setBounds(430, 230, 170, 20);

      fontCombo.setFont(new Font("Arial", Font.PLAIN, 11));
      outputPanel.add(fontCombo);
      fontCombo.setBounds(120, 310, 130, 18);

      fontLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      fontLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      fontLabel.setText(messages.getString("font"));
      outputPanel.add(fontLabel);
      fontLabel.setBounds(70, 310, 50, 20);

      colorButton.setFont(new Font("Arial", Font.PLAIN, 11));
      colorButton.setText(messages.getString("colore"));
      colorButton.setMargin(new Insets(2, 2, 2, 2));
      // This is a mouse listener, not an ActionListener: the chooser opens on a mouse release that
      // began on the button, with any mouse button, and a keyboard press of the button does not
      // open it. All the other buttons and colorBackgroundCheck in this class are wired the same
      // way.
      colorButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseWatermarkColor(evt);
         }
      });
      outputPanel.add(colorButton);
      colorButton.setBounds(300, 310, 60, 23);

      // Starts black.
      colorSwatch.setBackground(new Color(0, 0, 0));
      colorSwatch.setFont(new Font("Arial", Font.PLAIN, 11));
      colorSwatch.setBorder(new EtchedBorder());
      // A JLabel is not opaque by default, so without setOpaque(true) the 10 by 10 swatch would
      // not paint its background colour.
      colorSwatch.setOpaque(true);
      outputPanel.add(colorSwatch);
      colorSwatch.setBounds(280, 315, 10, 10);

      // getResource returns null if the icon is not on the classpath, and ImageIcon(URL) then
      // throws NullPointerException, so each of the six addTab calls needs that resource to be
      // present.
      mainTabs.addTab(messages.getString("Opzioni_Output"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, outputPanel);

      // moviePanel lays movieScroll out along the x axis. Both scroll bars are turned off, so any
      // part of slideshowPanel beyond the viewport is clipped rather than scrolled.
      moviePanel.setLayout(new BoxLayout(moviePanel, BoxLayout.X_AXIS));
      moviePanel.setPreferredSize(new Dimension(435, 480));
      moviePanel.setOpaque(false);
      movieScroll.setBorder(null);
      movieScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      movieScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      slideshowPanel.setLayout(null);

      slideshowPanel.setBorder(new TitledBorder(null, "Opzioni Generali Slide-Show", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      slideshowPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      // A zero preferred size makes the viewport stretch the panel to its own extent, since the
      // view is smaller than the viewport; the null-layout content is therefore sized by the
      // scroll pane.
      slideshowPanel.setPreferredSize(new Dimension(0, 0));
      htmlOptionsBox.setFont(new Font("Arial", Font.PLAIN, 11));
      htmlOptionsBox.setBorder(new TitledBorder(null, messages.getString("Opzioni_Creazione_file_Html"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      slideshowPanel.add(htmlOptionsBox);
      htmlOptionsBox.setBounds(390, 220, 380, 170);

      swfOptionsBox.setFont(new Font("Arial", Font.PLAIN, 11));
      swfOptionsBox.setBorder(new TitledBorder(null, messages.getString("Opzioni_Output_Swf"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      slideshowPanel.add(swfOptionsBox);
      swfOptionsBox.setBounds(20, 20, 750, 180);

      customBackgroundBox.setFont(new Font("Arial", Font.PLAIN, 11));
      customBackgroundBox.setBorder(new TitledBorder(null, messages.getString("Opzioni_Background_Personalizzato"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      slideshowPanel.add(customBackgroundBox);
      customBackgroundBox.setBounds(20, 220, 360, 170);

      // autoStartCheck, descriptionCheck, nameUnderThumbCheck, transitionCheck and nameTextCheck
      // are all created disabled.
      autoStartCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      autoStartCheck.setText(messages.getString("Partenza_slide_con_la_prima_foto__visualizzata_in_automatico."));
      autoStartCheck.setEnabled(false);
      slideshowPanel.add(autoStartCheck);
      autoStartCheck.setBounds(30, 50, 350, 23);

      descriptionCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      descriptionCheck.setText(messages.getString("Visualizza_descrizione_immagine"));
      descriptionCheck.setEnabled(false);
      slideshowPanel.add(descriptionCheck);
      descriptionCheck.setBounds(30, 80, 280, 23);

      nameUnderThumbCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      nameUnderThumbCheck.setText(messages.getString("Visualizza_nome_/_testo_immagine_sotto_ogni_miniatura"));
      nameUnderThumbCheck.setEnabled(false);
      slideshowPanel.add(nameUnderThumbCheck);
      nameUnderThumbCheck.setBounds(30, 140, 340, 23);

      transitionCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      transitionCheck.setText(messages.getString("Transizioni_delle_immagini_utilizzando_come_sfondo_l\'immagine_precedente"));
      transitionCheck.setEnabled(false);
      slideshowPanel.add(transitionCheck);
      transitionCheck.setBounds(30, 170, 380, 23);

      colorBackgroundCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      colorBackgroundCheck.setText(messages.getString("Utilizzare__un_colore_come__sfondo_dello_Slide-Show"));

      // Reacts to mouse releases and reads the check's state at that moment. toggleBackgroundMedia
      // clears this check with setSelected, which fires no mouse event, so that handler hides the
      // swatch and disables selectColorButton itself instead of relying on this listener.
      colorBackgroundCheck.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            toggleColorBackground(evt);
         }
      });
      slideshowPanel.add(colorBackgroundCheck);
      colorBackgroundCheck.setBounds(30, 330, 350, 23);

      titleField.setFont(new Font("Arial", Font.PLAIN, 11));
      slideshowPanel.add(titleField);
      titleField.setBounds(470, 260, 260, 19);

      // Placed straight on the panel, not inside a scroll pane, so text beyond its 260 by 70
      // bounds cannot be scrolled into view.
      keywordsArea.setFont(new Font("Arial", Font.PLAIN, 12));
      keywordsArea.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, true));
      slideshowPanel.add(keywordsArea);
      keywordsArea.setBounds(470, 290, 260, 70);

      keywordsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      keywordsLabel.setText(messages.getString("Keyworks_:"));
      slideshowPanel.add(keywordsLabel);
      keywordsLabel.setBounds(410, 290, 60, 20);

      titleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      titleLabel.setText(messages.getString("Titolo_pagina_:"));
      slideshowPanel.add(titleLabel);
      titleLabel.setBounds(400, 260, 66, 20);

      selectColorButton.setFont(new Font("Arial", Font.PLAIN, 11));
      selectColorButton.setLabel(messages.getString("Seleziona_Colore"));
      // Enabled only while colorBackgroundCheck is ticked; toggleColorBackground and
      // toggleBackgroundMedia switch it.
      selectColorButton.setEnabled(false);
      selectColorButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseSlideBackgroundColor(evt);
         }
      });
      slideshowPanel.add(selectColorButton);
      selectColorButton.setBounds(190, 360, 170, 23);

      imageBackgroundCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      imageBackgroundCheck.setText(messages.getString("Utilizzare_un\'_Immagine_/_Swf__come_sfondo_dello_Slide-Show"));
      // Ticking this enables both browse buttons and clears the colour option. Whether an image or
      // a SWF is used depends on which browse button completes a choice last, since each sets
      // AppState.backgroundType.
      imageBackgroundCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleBackgroundMedia(evt);
         }
      });
      slideshowPanel.add(imageBackgroundCheck);
      imageBackgroundCheck.setBounds(30, 240, 340, 23);

      browseImageButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseImageButton.setText(messages.getString("Seleziona_Immagine"));
      // Both browse buttons start disabled and are enabled together by toggleBackgroundMedia.
      browseImageButton.setEnabled(false);
      browseImageButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseImageBackground(evt);
         }
      });
      slideshowPanel.add(browseImageButton);
      browseImageButton.setBounds(190, 270, 170, 23);

      // White and hidden at start. Its colour reaches AppState.backgroundColor only when
      // chooseSlideBackgroundColor returns a colour, so the initial white is shown but not stored
      // by this class.
      backgroundColorSwatch.setBackground(new java.awt.Color(255, 255, 255));
      backgroundColorSwatch.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
      backgroundColorSwatch.setOpaque(true);
      backgroundColorSwatch.setVisible(false);
      slideshowPanel.add(backgroundColorSwatch);
      backgroundColorSwatch.setBounds(160, 360, 18, 18);

      nameTextCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      nameTextCheck.setText(messages.getString("Visualizza_nome/testo__immagine_della_foto"));
      nameTextCheck.setEnabled(false);
      slideshowPanel.add(nameTextCheck);
      nameTextCheck.setBounds(30, 110, 240, 23);

      browseSwfButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseSwfButton.setText(messages.getString("Seleziona_Swf"));
      browseSwfButton.setEnabled(false);
      browseSwfButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseSwfBackground(evt);
         }
      });
      slideshowPanel.add(browseSwfButton);
      browseSwfButton.setBounds(190, 300, 170, 23);

      // The two read-only fields are shown one at a time: the SWF field holds the full path, while
      // the image field holds only the file name.
      backgroundSwfField.setEditable(false);
      slideshowPanel.add(backgroundSwfField);
      backgroundSwfField.setBounds(30, 300, 150, 20);

      backgroundFileField.setEditable(false);
      slideshowPanel.add(backgroundFileField);
      backgroundFileField.setBounds(30, 270, 150, 20);

      // slideshowPanel is the viewport view of movieScroll, which is the only child of moviePanel,
      // the movie tab's component.
      movieScroll.setViewportView(slideshowPanel);
      moviePanel.add(movieScroll);
      mainTabs.addTab(messages.getString("Opzioni_Movie"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, moviePanel);

      // maskScroll keeps its vertical bar on demand but never scrolls sideways; maskPanel is fixed
      // at 786 pixels wide to hold the two 390 pixel panels side by side along the x axis.
      maskScroll.setBorder(null);
      maskScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      maskPanel.setLayout(new BoxLayout(maskPanel, BoxLayout.X_AXIS));
      maskPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      maskPanel.setMaximumSize(new Dimension(786, 380));
      maskPanel.setMinimumSize(new Dimension(786, 380));
      maskPanel.setPreferredSize(new Dimension(786, 380));
      maskPanel.setRequestFocusEnabled(false);

      // This panel and the four built after it share one null-layout template: an options frame
      // with the random check at the top left, the library tree below it at (10, 90), the sequence
      // strip on the right at (185, 20), and the preview and Add button along the bottom at y 330.
      maskMiniPanel.setLayout(null);

      maskMiniPanel.setBorder(new TitledBorder(null, messages.getString("Maschere"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskMiniPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      maskMiniPanel.setMaximumSize(new Dimension(390, 393));
      maskMiniPanel.setMinimumSize(new Dimension(390, 393));
      maskMiniPanel.setPreferredSize(new Dimension(390, 393));
      addMaskMiniButton.setFont(new Font("Arial", Font.PLAIN, 11));
      addMaskMiniButton.setLabel(messages.getString("Aggiungi"));
      // On release, addMiniMask appends selectedMaskMini to AppState.maskList and rebuilds that
      // list's display.
      addMaskMiniButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            addMiniMask(evt);
         }
      });
      maskMiniPanel.add(addMaskMiniButton);
      addMaskMiniButton.setBounds(190, 330, 160, 23);

      maskMiniTreePanel.setLayout(new BorderLayout());

      maskMiniTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskMiniTree.setFont(new Font("Arial", Font.PLAIN, 11));
      // The root created by JTree(Vector) stays hidden, so row 0 is the first listed MaskMini
      // name.
      maskMiniTree.setRootVisible(false);
      maskMiniTree.setAutoscrolls(true);
      // Each selection change runs selectMiniMask, which returns early on a cleared selection and
      // otherwise loads the preview and stores the entry's path.
      maskMiniTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectMiniMask(evt);
         }
      });
      maskMiniTreePanel.add(maskMiniTree, BorderLayout.CENTER);

      maskMiniTreeScroll.setViewportView(maskMiniTreePanel);
      maskMiniPanel.add(maskMiniTreeScroll);
      maskMiniTreeScroll.setBounds(10, 90, 170, 230);
      maskMiniPanel.add(maskMiniPreview);
      maskMiniPreview.setBounds(100, 330, 50, 50);
      previewMaskMiniLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewMaskMiniLabel.setText(messages.getString("Anteprima"));
      maskMiniPanel.add(previewMaskMiniLabel);
      previewMaskMiniLabel.setBounds(40, 330, 110, 14);
      maskMiniStripScroll.setBorder(null);
      maskMiniStripScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      maskMiniStripScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      maskMiniStripScroll.setViewportBorder(new TitledBorder(null, messages.getString("Sequenza_Effetti"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      // The strip starts empty; as a public static panel it can be filled from outside this class.
      maskMiniStrip.setLayout(new BoxLayout(maskMiniStrip, BoxLayout.Y_AXIS));
      maskMiniStrip.setFont(new Font("Arial", Font.PLAIN, 11));
      maskMiniStripScroll.setViewportView(maskMiniStrip);
      maskMiniPanel.add(maskMiniStripScroll);
      maskMiniStripScroll.setBounds(185, 20, 190, 300);
      maskOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      maskOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskMiniPanel.add(maskOptionsLabel);
      maskOptionsLabel.setBounds(10, 20, 170, 60);
      randomMaskMiniCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      randomMaskMiniCheck.setText(messages.getString("<html>Visualizzazione_random_<br>_effetti_selezionati</html>"));
      maskMiniPanel.add(randomMaskMiniCheck);
      randomMaskMiniCheck.setBounds(20, 35, 150, 40);

      maskPanel.add(maskMiniPanel);
      effectMiniPanel.setLayout(null);

      effectMiniPanel.setBorder(new TitledBorder(null, messages.getString("Effetti_Grafici"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectMiniPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      effectMiniPanel.setMaximumSize(new Dimension(390, 393));
      effectMiniPanel.setMinimumSize(new Dimension(390, 393));
      effectMiniPanel.setPreferredSize(new Dimension(390, 390));
      addEffectMiniButton.setFont(new Font("Arial", Font.PLAIN, 11));
      addEffectMiniButton.setLabel(messages.getString("Aggiungi"));
      // On release, addMainMiniEffect appends selectedEffectMini to AppState.mainMiniatureEffects.
      addEffectMiniButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            addMainMiniEffect(evt);
         }
      });
      effectMiniPanel.add(addEffectMiniButton);
      addEffectMiniButton.setBounds(190, 330, 160, 23);

      effectMiniTreePanel.setLayout(new BorderLayout());
      effectMiniTreePanel.setFont(new Font("Arial", Font.PLAIN, 11));
      effectMiniTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectMiniTree.setFont(new Font("Arial", Font.PLAIN, 11));
      effectMiniTree.setRootVisible(false);
      effectMiniTree.setAutoscrolls(true);
      // selectMiniEffectMain stores the EffectMini path and shows that entry's effect.gif preview.
      effectMiniTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectMiniEffectMain(evt);
         }
      });
      effectMiniTreePanel.add(effectMiniTree, BorderLayout.CENTER);

      effectMiniTreeScroll.setViewportView(effectMiniTreePanel);
      effectMiniPanel.add(effectMiniTreeScroll);
      effectMiniTreeScroll.setBounds(10, 90, 170, 230);
      effectMiniPanel.add(effectMiniPreview);
      effectMiniPreview.setBounds(100, 330, 50, 50);
      previewEffectMiniLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewEffectMiniLabel.setText(messages.getString("Anteprima"));
      effectMiniPanel.add(previewEffectMiniLabel);
      previewEffectMiniLabel.setBounds(40, 330, 120, 14);
      effectMiniStripScroll.setBorder(null);
      effectMiniStripScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      effectMiniStripScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      effectMiniStripScroll.setViewportBorder(new TitledBorder(null, messages.getString("Sequenza_Effetti"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectMiniStrip.setLayout(new BoxLayout(effectMiniStrip, BoxLayout.Y_AXIS));
      effectMiniStripScroll.setViewportView(effectMiniStrip);
      effectMiniPanel.add(effectMiniStripScroll);
      effectMiniStripScroll.setBounds(185, 20, 190, 300);
      effectMiniOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      effectMiniOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectMiniPanel.add(effectMiniOptionsLabel);
      effectMiniOptionsLabel.setBounds(10, 20, 170, 60);
      randomEffectMiniCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      randomEffectMiniCheck.setText(messages.getString("<html>Visualizzazione_random_<br>_effetti_selezionati</html>"));
      effectMiniPanel.add(randomEffectMiniCheck);
      randomEffectMiniCheck.setBounds(20, 35, 150, 40);
      // The two mini panels fill maskPanel left to right, and maskScroll becomes the thumbnail
      // mask tab.
      maskPanel.add(effectMiniPanel);
      maskScroll.setViewportView(maskPanel);
      mainTabs.addTab(messages.getString("Maschera_miniature"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, maskScroll);
      optionsScroll.setBorder(null);
      optionsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      animationPanel.setLayout(new BoxLayout(animationPanel, BoxLayout.X_AXIS));
      animationMiniPanel.setLayout(null);
      // Same template as the mask panels, for the EffectSmini category on the click-animation tab.
      animationMiniPanel.setBorder(new TitledBorder(null, messages.getString("Effetto_grafico_Clik_Singola_Miniatura"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      animationMiniPanel.setMaximumSize(new Dimension(390, 393));
      animationMiniPanel.setMinimumSize(new Dimension(390, 393));
      animationMiniPanel.setPreferredSize(new Dimension(390, 393));
      addEffectSminiButton.setFont(new Font("Arial", Font.PLAIN, 11));
      addEffectSminiButton.setLabel(messages.getString("Aggiungi"));
      // On release, addMiniEffect appends selectedEffectSmini to AppState.miniatureEffects.
      addEffectSminiButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            addMiniEffect(evt);
         }
      });
      animationMiniPanel.add(addEffectSminiButton);
      addEffectSminiButton.setBounds(190, 330, 160, 23);

      effectSminiTreePanel.setLayout(new BorderLayout());

      effectSminiTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectSminiTree.setFont(new Font("Arial", Font.PLAIN, 11));
      effectSminiTree.setRootVisible(false);
      effectSminiTree.setAutoscrolls(true);
      // selectMiniEffectSmini stores the EffectSmini path and shows that entry's effect.gif
      // preview.
      effectSminiTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectMiniEffectSmini(evt);
         }
      });
      effectSminiTreePanel.add(effectSminiTree, BorderLayout.CENTER);

      effectSminiTreeScroll.setViewportView(effectSminiTreePanel);
      animationMiniPanel.add(effectSminiTreeScroll);
      effectSminiTreeScroll.setBounds(10, 90, 170, 230);
      animationMiniPanel.add(effectSminiPreview);
      effectSminiPreview.setBounds(100, 330, 50, 50);
      previewEffectSminiLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewEffectSminiLabel.setText(messages.getString("Anteprima"));
      animationMiniPanel.add(previewEffectSminiLabel);
      previewEffectSminiLabel.setBounds(40, 330, 120, 14);
      effectSminiStripScroll.setBorder(null);
      effectSminiStripScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      effectSminiStripScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      effectSminiStripScroll.setViewportBorder(new TitledBorder(null, messages.getString("Sequenza_Effetti"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectSminiStrip.setLayout(new BoxLayout(effectSminiStrip, BoxLayout.Y_AXIS));
      effectSminiStripScroll.setViewportView(effectSminiStrip);
      animationMiniPanel.add(effectSminiStripScroll);
      effectSminiStripScroll.setBounds(185, 20, 190, 300);
      effectSminiOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      effectSminiOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      animationMiniPanel.add(effectSminiOptionsLabel);
      effectSminiOptionsLabel.setBounds(10, 20, 170, 60);
      randomEffectSminiCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      randomEffectSminiCheck.setText(messages.getString("<html>Visualizzazione_random_<br>_effetti_selezionati</html>"));
      animationMiniPanel.add(randomEffectSminiCheck);
      randomEffectSminiCheck.setBounds(20, 35, 150, 40);
      animationPanel.add(animationMiniPanel);
      // An empty 393 pixel square beside animationMiniPanel; it holds no children and takes the
      // right half of the row.
      animationSidePanel.setMaximumSize(new Dimension(393, 393));
      animationSidePanel.setMinimumSize(new Dimension(393, 393));
      animationSidePanel.setPreferredSize(new Dimension(393, 393));
      animationPanel.add(animationSidePanel);
      optionsScroll.setViewportView(animationPanel);
      mainTabs.addTab(messages.getString("Animazione_Click_Miniatura"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, optionsScroll);

      photoEffectsScroll.setBorder(null);
      photoEffectsScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      // Holds the photo mask and photo effect panels side by side; its 780 by 400 preferred size
      // is what photoEffectsScroll scrolls over.
      photoEffectsPanel.setLayout(new BoxLayout(photoEffectsPanel, BoxLayout.X_AXIS));
      photoEffectsPanel.setPreferredSize(new Dimension(780, 400));

      maskPhotoPanel.setLayout(null);
      maskPhotoPanel.setBorder(new TitledBorder(null, messages.getString("Maschere"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskPhotoPanel.setMaximumSize(new Dimension(390, 393));
      maskPhotoPanel.setMinimumSize(new Dimension(390, 393));
      maskPhotoPanel.setPreferredSize(new Dimension(390, 393));
      addMaskPhotoButton.setFont(new Font("Arial", Font.PLAIN, 11));
      addMaskPhotoButton.setLabel(messages.getString("Aggiungi"));
      // On release, addPhotoMask appends selectedMask to AppState.maskPhotoList.
      addMaskPhotoButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            addPhotoMask(evt);
         }
      });
      maskPhotoPanel.add(addMaskPhotoButton);
      addMaskPhotoButton.setBounds(190, 330, 160, 23);

      maskPhotoTreePanel.setLayout(new BorderLayout());

      maskTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskTree.setFont(new Font("Arial", Font.PLAIN, 11));
      maskTree.setRootVisible(false);
      maskTree.setAutoscrolls(true);
      // selectMask stores the Mask path and shows that entry's mask.gif preview.
      maskTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectMask(evt);
         }
      });
      maskPhotoTreePanel.add(maskTree, BorderLayout.CENTER);

      maskPhotoTreeScroll.setViewportView(maskPhotoTreePanel);
      maskPhotoPanel.add(maskPhotoTreeScroll);
      maskPhotoTreeScroll.setBounds(10, 90, 170, 230);
      maskPhotoPanel.add(maskPreview);
      maskPreview.setBounds(100, 330, 50, 50);
      previewMaskLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewMaskLabel.setText(messages.getString("Anteprima"));
      maskPhotoPanel.add(previewMaskLabel);
      previewMaskLabel.setBounds(40, 330, 120, 14);
      maskPhotoStripScroll.setBorder(null);
      maskPhotoStripScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      maskPhotoStripScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      maskPhotoStripScroll.setViewportBorder(new TitledBorder(null, messages.getString("Sequenza_Effetti"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskPhotoStrip.setLayout(new BoxLayout(maskPhotoStrip, BoxLayout.Y_AXIS));
      maskPhotoStripScroll.setViewportView(maskPhotoStrip);
      maskPhotoPanel.add(maskPhotoStripScroll);
      maskPhotoStripScroll.setBounds(185, 20, 190, 300);
      maskPhotoOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      maskPhotoOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      maskPhotoPanel.add(maskPhotoOptionsLabel);
      maskPhotoOptionsLabel.setBounds(10, 20, 170, 60);
      randomMaskPhotoCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      randomMaskPhotoCheck.setText(messages.getString("<html>Visualizzazione_random_<br>_effetti_selezionati</html>"));
      maskPhotoPanel.add(randomMaskPhotoCheck);
      randomMaskPhotoCheck.setBounds(20, 35, 150, 40);

      photoEffectsPanel.add(maskPhotoPanel);
      effectPhotoPanel.setLayout(null);
      effectPhotoPanel.setBorder(new TitledBorder(null, messages.getString("Effetti_Grafici"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectPhotoPanel.setMaximumSize(new Dimension(390, 393));
      effectPhotoPanel.setMinimumSize(new Dimension(390, 393));
      effectPhotoPanel.setPreferredSize(new Dimension(390, 393));
      addEffectPhotoButton.setFont(new Font("Arial", Font.PLAIN, 11));
      addEffectPhotoButton.setLabel(messages.getString("Aggiungi"));
      // On release, addPhotoEffect appends selectedEffect to AppState.photoEffects.
      addEffectPhotoButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            addPhotoEffect(evt);
         }
      });
      effectPhotoPanel.add(addEffectPhotoButton);
      addEffectPhotoButton.setBounds(190, 330, 160, 23);

      effectPhotoTreePanel.setLayout(new BorderLayout());

      effectTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectTree.setFont(new Font("Arial", Font.PLAIN, 11));
      effectTree.setRootVisible(false);
      effectTree.setAutoscrolls(true);
      // selectPhotoEffect stores the Effect path and shows that entry's effect.gif preview.
      effectTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectPhotoEffect(evt);
         }
      });
      effectPhotoTreePanel.add(effectTree, BorderLayout.CENTER);

      effectPhotoTreeScroll.setViewportView(effectPhotoTreePanel);
      effectPhotoPanel.add(effectPhotoTreeScroll);
      effectPhotoTreeScroll.setBounds(10, 90, 170, 230);
      effectPhotoPanel.add(effectPreview);
      effectPreview.setBounds(100, 330, 50, 50);
      previewEffectLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      previewEffectLabel.setText(messages.getString("Anteprima"));
      effectPhotoPanel.add(previewEffectLabel);
      previewEffectLabel.setBounds(40, 330, 120, 14);
      effectPhotoStripScroll.setBorder(null);
      effectPhotoStripScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      effectPhotoStripScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      effectPhotoStripScroll.setViewportBorder(new TitledBorder(null, messages.getString("Sequenza_Effetti"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectPhotoStrip.setLayout(new BoxLayout(effectPhotoStrip, BoxLayout.Y_AXIS));
      effectPhotoStripScroll.setViewportView(effectPhotoStrip);
      effectPhotoPanel.add(effectPhotoStripScroll);
      effectPhotoStripScroll.setBounds(185, 20, 190, 300);
      effectPhotoOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      effectPhotoOptionsLabel.setBorder(new TitledBorder(null, messages.getString("Opzioni"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      effectPhotoPanel.add(effectPhotoOptionsLabel);
      effectPhotoOptionsLabel.setBounds(10, 20, 170, 60);
      randomEffectPhotoCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      randomEffectPhotoCheck.setText(messages.getString("<html>Visualizzazione_random_<br>_effetti_selezionati</html>"));
      effectPhotoPanel.add(randomEffectPhotoCheck);
      randomEffectPhotoCheck.setBounds(20, 35, 150, 40);

      photoEffectsPanel.add(effectPhotoPanel);
      photoEffectsScroll.setViewportView(photoEffectsPanel);
      mainTabs.addTab(messages.getString("Effetti_Foto"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, photoEffectsScroll);
      // The last main tab nests its own two-tab pane: the dynamic options panel first, then
      // extraPanel, with the whole pane inside dynamicScroll.
      dynamicTabs.setFont(new Font("Arial", Font.PLAIN, 11));
      dynamicPanel.setLayout(null);

      dynamicPanel.setBorder(new TitledBorder(null, messages.getString("option_dynamic_Pro"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      dynamicPanel.setFont(new Font("Arial", Font.PLAIN, 11));
      dynamicPanel.setMaximumSize(new Dimension(390, 393));
      dynamicPanel.setMinimumSize(new Dimension(390, 393));
      // Four label frames divide dynamicPanel: template at the top left, audio at the top right,
      // password across the middle and the mouse-over effect along the bottom; the controls that
      // follow sit inside them.
      templateLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      templateLabel.setBorder(new TitledBorder(null, messages.getString("Personalizza_Template"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      dynamicPanel.add(templateLabel);
      templateLabel.setBounds(20, 20, 360, 170);

      audioLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      audioLabel.setBorder(new TitledBorder(null, messages.getString("Inserisci_Audio"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      dynamicPanel.add(audioLabel);
      audioLabel.setBounds(390, 20, 360, 170);

      moviePasswordLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      moviePasswordLabel.setBorder(new TitledBorder(null, messages.getString("Movie_Password"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      dynamicPanel.add(moviePasswordLabel);
      moviePasswordLabel.setBounds(20, 195, 730, 50);

      mouseOverLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      mouseOverLabel.setBorder(new TitledBorder(null, messages.getString("Inserisci_Effetto_Al_Mouse_Over_Miniature"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      dynamicPanel.add(mouseOverLabel);
      mouseOverLabel.setBounds(20, 250, 730, 120);

      creditsCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      creditsCheck.setText(messages.getString("Inserisci_Credits"));
      // Each of these four checks drives a path field and its browse button through its own toggle
      // handler; they all start unticked, so the fields and buttons start disabled.
      creditsCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleCreditsImage(evt);
         }
      });
      dynamicPanel.add(creditsCheck);
      creditsCheck.setBounds(30, 110, 210, 23);

      bannerCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      bannerCheck.setText(messages.getString("Inserisci_banner_prelo"));
      bannerCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleBannerField(evt);
         }
      });
      dynamicPanel.add(bannerCheck);
      bannerCheck.setBounds(30, 40, 330, 23);

      movieAudioCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      movieAudioCheck.setText(messages.getString("Inserisci_audio_movie"));
      movieAudioCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleMovieAudioField(evt);
         }
      });
      dynamicPanel.add(movieAudioCheck);
      movieAudioCheck.setBounds(400, 40, 180, 23);

      clickAudioCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      clickAudioCheck.setText(messages.getString("Inserisci_audio_clik_miniature"));
      clickAudioCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            toggleClickAudioField(evt);
         }
      });
      dynamicPanel.add(clickAudioCheck);
      clickAudioCheck.setBounds(400, 110, 230, 23);

      // The four path fields start disabled and accept typed text once enabled, besides the path a
      // browse button puts in them.
      bannerField.setFont(new Font("Arial", Font.PLAIN, 11));
      bannerField.setEnabled(false);
      dynamicPanel.add(bannerField);
      bannerField.setBounds(50, 70, 300, 19);

      creditsField.setFont(new Font("Arial", Font.PLAIN, 11));
      creditsField.setEnabled(false);
      dynamicPanel.add(creditsField);
      creditsField.setBounds(50, 140, 300, 19);

      movieAudioField.setFont(new Font("Arial", Font.PLAIN, 11));
      movieAudioField.setEnabled(false);
      dynamicPanel.add(movieAudioField);
      movieAudioField.setBounds(420, 70, 300, 19);

      clickAudioField.setFont(new Font("Arial", Font.PLAIN, 11));
      clickAudioField.setEnabled(false);
      dynamicPanel.add(clickAudioField);
      clickAudioField.setBounds(420, 140, 300, 19);

      rollTree.setBorder(new TitledBorder(null, messages.getString("Seleziona_Effetto"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      rollTree.setFont(new Font("Arial", Font.PLAIN, 11));
      // setLargeModel is a hint that lets the tree's UI cache less per row.
      rollTree.setLargeModel(true);
      rollTree.setRootVisible(false);
      rollTree.setAutoscrolls(true);
      rollTree.addTreeSelectionListener(new TreeSelectionListener() {
         public void valueChanged(TreeSelectionEvent evt) {
            selectRollEffect(evt);
         }
      });
      // Unlike the five other trees, rollTree is the scroll pane's view directly, with no wrapping
      // panel.
      dynamicTreeScroll.setViewportView(rollTree);
      dynamicPanel.add(dynamicTreeScroll);
      dynamicTreeScroll.setBounds(430, 262, 310, 100);

      // Read-only; selectRollEffect fills it with the name of the chosen roll effect.
      effectNameField.setEditable(false);
      effectNameField.setFont(new Font("Arial", Font.PLAIN, 11));
      dynamicPanel.add(effectNameField);
      effectNameField.setBounds(50, 330, 300, 19);

      passwordCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      passwordCheck.setText(messages.getString("Attiva_inserimento_password_proseguire"));
      // togglePasswordField enables passwordField exactly while this check is ticked.
      passwordCheck.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            togglePasswordField(evt);
         }
      });
      dynamicPanel.add(passwordCheck);
      passwordCheck.setBounds(30, 210, 250, 30);

      passwordTitleLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      passwordTitleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      passwordTitleLabel.setText(messages.getString("Password"));
      dynamicPanel.add(passwordTitleLabel);
      passwordTitleLabel.setBounds(420, 210, 80, 30);

      passwordField.setFont(new Font("Arial", Font.PLAIN, 11));
      passwordField.setEnabled(false);
      dynamicPanel.add(passwordField);
      passwordField.setBounds(510, 215, 110, 19);

      browseBannerButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseBannerButton.setText(messages.getString("sfoglia"));
      // The action command only matters to ActionListeners; these buttons act through mouse
      // listeners.
      browseBannerButton.setActionCommand("Browse");
      browseBannerButton.setMargin(new Insets(2, 2, 2, 2));
      browseBannerButton.setEnabled(false);
      browseBannerButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseBannerFile(evt);
         }
      });
      dynamicPanel.add(browseBannerButton);
      browseBannerButton.setBounds(50, 90, 80, 20);

      browseCreditsButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseCreditsButton.setText(messages.getString("sfoglia"));
      browseCreditsButton.setActionCommand("Browse");
      browseCreditsButton.setMargin(new Insets(2, 2, 2, 2));
      browseCreditsButton.setEnabled(false);
      browseCreditsButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseCreditsFile(evt);
         }
      });
      dynamicPanel.add(browseCreditsButton);
      browseCreditsButton.setBounds(50, 160, 80, 20);

      browseClickAudioButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseClickAudioButton.setText(messages.getString("sfoglia"));
      browseClickAudioButton.setActionCommand("Browse");
      browseClickAudioButton.setMargin(new Insets(2, 2, 2, 2));
      browseClickAudioButton.setEnabled(false);
      browseClickAudioButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseClickAudioFile(evt);
         }
      });
      dynamicPanel.add(browseClickAudioButton);
      browseClickAudioButton.setBounds(420, 160, 80, 20);

      browseMovieAudioButton.setFont(new Font("Arial", Font.PLAIN, 11));
      browseMovieAudioButton.setText(messages.getString("sfoglia"));
      browseMovieAudioButton.setActionCommand("Browse");
      browseMovieAudioButton.setMargin(new Insets(2, 2, 2, 2));
      browseMovieAudioButton.setEnabled(false);
      browseMovieAudioButton.addMouseListener(new MouseAdapter() {
         public void mouseReleased(MouseEvent evt) {
            chooseMovieAudioFile(evt);
         }
      });
      dynamicPanel.add(browseMovieAudioButton);
      browseMovieAudioButton.setBounds(420, 90, 80, 20);

      currentEffectLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      currentEffectLabel.setText(messages.getString("Effetto_Corrente"));
      dynamicPanel.add(currentEffectLabel);
      currentEffectLabel.setBounds(50, 310, 120, 14);

      // No listener is attached, so ticking it changes nothing else in this panel.
      effectInsertCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      effectInsertCheck.setText("Inserisci effetto");
      effectInsertCheck.setActionCommand(messages.getString("Inserisci_effetto"));
      dynamicPanel.add(effectInsertCheck);
      effectInsertCheck.setBounds(30, 280, 170, 23);

      dynamicTabs.addTab(messages.getString("Opzioni_Personalizzazione_Dyn"), dynamicPanel);
      // This accessible name uses a second key that differs only in the case of its last three
      // letters; ResourceBundle keys are case-sensitive, so both keys must be present.
      dynamicPanel.getAccessibleContext().setAccessibleName(messages.getString("Opzioni_Personalizzazione_dyn"));

      extraPanel.setLayout(null);

      // extraOptionsLabel frames the whole tab and saveOptionsLabel frames the save options inside
      // it.
      extraOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      extraOptionsLabel.setBorder(new TitledBorder(null, messages.getString("opzioni_extra_dyn"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      extraPanel.add(extraOptionsLabel);
      extraOptionsLabel.setBounds(0, 0, 770, 380);

      saveOptionsLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      saveOptionsLabel.setBorder(new TitledBorder(null, messages.getString("opzioni_salvaaggio_HImage"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Arial", Font.PLAIN, 11)));
      extraPanel.add(saveOptionsLabel);
      saveOptionsLabel.setBounds(20, 20, 730, 180);

      saveNoteLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      saveNoteLabel.setText(messages.getString("nota_salva_Himage"));
      extraPanel.add(saveNoteLabel);
      saveNoteLabel.setBounds(60, 150, 360, 20);

      extraBarCheck.setFont(new Font("Arial", Font.PLAIN, 11));
      extraBarCheck.setText(messages.getString("Visualizza_salva_barra_extra"));
      extraPanel.add(extraBarCheck);
      extraBarCheck.setBounds(40, 60, 330, 23);

      saveSizeHintLabel.setFont(new Font("Arial", Font.PLAIN, 11));
      saveSizeHintLabel.setText(messages.getString("poss_salvare_himage_ris_var"));
      extraPanel.add(saveSizeHintLabel);
      saveSizeHintLabel.setBounds(60, 90, 320, 14);

      // The three size radios share sizeGroup, so exactly one resolution is selected, 800x600 at
      // start; their labels are literals rather than bundle entries.
      size800Radio.setFont(new Font("Arial", Font.PLAIN, 11));
      size800Radio.setSelected(true);
      size800Radio.setText("800x600");
      sizeGroup.add(size800Radio);
      extraPanel.add(size800Radio);
      size800Radio.setBounds(160, 120, 67, 23);

      size1024Radio.setFont(new Font("Arial", Font.PLAIN, 11));
      size1024Radio.setText("1024x768");
      sizeGroup.add(size1024Radio);
      extraPanel.add(size1024Radio);
      size1024Radio.setBounds(250, 120, 73, 23);

      size640Radio.setFont(new Font("Arial", Font.PLAIN, 11));
      size640Radio.setText("640x480");
      sizeGroup.add(size640Radio);
      extraPanel.add(size640Radio);
      size640Radio.setBounds(60, 120, 91, 23);

      dynamicTabs.addTab(messages.getString("opzioni_extra_dyn"), extraPanel);

      // The inner tab pane is the scroll view, and dynamicScroll becomes the sixth main tab.
      dynamicScroll.setViewportView(dynamicTabs);

      mainTabs.addTab(messages.getString("option_dynamic_Pro"), new ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif"))/* NOI18N*/, dynamicScroll);

      // Added last, after every tab has been built and configured.
      add(mainTabs, BorderLayout.CENTER);

   }

   /**
    * Keeps passwordField's enabled state equal to the check's; text already typed stays when the
    * field is disabled.
    */
   private void togglePasswordField(ChangeEvent evt) {
      passwordField.setEnabled(passwordCheck.isSelected());
   }

   /**
    * Enables the credits path field and its browse button while creditsCheck is ticked and
    * disables both otherwise; a path already entered is kept while they are disabled.
    * chooseCreditsFile unticks the check on cancel, and that setSelected call runs this method
    * too.
    */
   private void toggleCreditsImage(ChangeEvent evt) {
      if (creditsCheck.isSelected()) {
         creditsField.setEnabled(true);
         browseCreditsButton.setEnabled(true);
      } else {
         creditsField.setEnabled(false);
         browseCreditsButton.setEnabled(false);
      }
   }

   /**
    * Same rule for the banner: field and browse button follow bannerCheck, and the field's text is
    * kept while disabled.
    */
   private void toggleBannerField(ChangeEvent evt) {
      if (bannerCheck.isSelected()) {
         bannerField.setEnabled(true);
         browseBannerButton.setEnabled(true);
      } else {
         bannerField.setEnabled(false);
         browseBannerButton.setEnabled(false);
      }
   }

   /**
    * Same rule for the movie audio field and its browse button, driven by movieAudioCheck.
    */
   private void toggleMovieAudioField(ChangeEvent evt) {
      if (movieAudioCheck.isSelected()) {
         movieAudioField.setEnabled(true);
         browseMovieAudioButton.setEnabled(true);
      } else {
         movieAudioField.setEnabled(false);
         browseMovieAudioButton.setEnabled(false);
      }
   }

   /**
    * Same rule for the click audio field and its browse button, driven by clickAudioCheck.
    */
   private void toggleClickAudioField(ChangeEvent evt) {
      if (clickAudioCheck.isSelected()) {
         clickAudioField.setEnabled(true);
         browseClickAudioButton.setEnabled(true);
      } else {
         clickAudioField.setEnabled(false);
         browseClickAudioButton.setEnabled(false);
      }
   }

   /**
    * Runs on every selection change in rollTree, including the clearing of the selection, and
    * updates effectNameField and the static selectedEffectRoll together.
    */
   private void selectRollEffect(TreeSelectionEvent evt) {
      String category = "EffectRollMini";
      // getMaxSelectionRow gives the lowest selected row on screen, or -1 with no selection, and
      // getPathForRow(-1) returns null. With rows 2 and 5 both selected, row 5 is used.
      int selectedRow = rollTree.getMaxSelectionRow();
      TreePath path = rollTree.getPathForRow(selectedRow);
      if (path == null) return; // the selection was cleared
      // Element 0 of the path is the hidden root, so element 1 is the top-level entry; for a
      // top-level row that is the row's own name.
      effectNameField.setText(path.getPath()[1].toString());
      // The row number doubles as the entry index, so selecting row 5 asks for the path of the
      // sixth EffectRollMini entry.
      selectedEffectRoll = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   /**
    * Opens the image chooser. The returned Vector holds a status String at index 0 and, when that
    * equals "ok", a File array at index 1; only the first chosen file's path goes into
    * bannerField.
    */
   private void chooseBannerFile(MouseEvent evt) {
      Vector imageChooser = FileUtils.chooseImageFiles();
      String okChoice = (String) imageChooser.get(0);
      if (okChoice.equals("ok")) {
         File file[] = (File[]) imageChooser.get(1);
         bannerField.setText(file[0].getPath());
      } else {
         // On any other status the banner option is switched off. setSelected fires
         // toggleBannerField, which disables the same two controls; the text already in
         // bannerField is left as it was.
         bannerCheck.setSelected(false);
         bannerField.setEnabled(false);
         browseBannerButton.setEnabled(false);
      }
   }

   /**
    * Same flow as chooseBannerFile, writing the first chosen image's path into creditsField or
    * switching the credits option off on any other status.
    */
   private void chooseCreditsFile(MouseEvent evt) {
      Vector imageChooser = FileUtils.chooseImageFiles();
      String okChoice = (String) imageChooser.get(0);
      if (okChoice.equals("ok")) {
         File file[] = (File[]) imageChooser.get(1);
         creditsField.setText(file[0].getPath());
      } else {
         creditsCheck.setSelected(false);
         creditsField.setEnabled(false);
         browseCreditsButton.setEnabled(false);
      }
   }

   /**
    * Same flow as chooseBannerFile but through FileUtils.chooseSourceFiles, filling the thumbnail
    * click audio field.
    */
   private void chooseClickAudioFile(MouseEvent evt) {
      Vector audioChooser = FileUtils.chooseSourceFiles();
      String okChoice = (String) audioChooser.get(0);
      if (okChoice.equals("ok")) {
         File file[] = (File[]) audioChooser.get(1);
         clickAudioField.setText(file[0].getPath());
      } else {
         clickAudioCheck.setSelected(false);
         clickAudioField.setEnabled(false);
         browseClickAudioButton.setEnabled(false);
      }
   }

   /**
    * Same flow through FileUtils.chooseSourceFiles, filling the movie audio field or switching
    * that option off.
    */
   private void chooseMovieAudioFile(MouseEvent evt) {
      Vector audioChooser = FileUtils.chooseSourceFiles();
      String okChoice = (String) audioChooser.get(0);
      if (okChoice.equals("ok")) {
         File file[] = (File[]) audioChooser.get(1);
         movieAudioField.setText(file[0].getPath());
      } else {
         movieAudioCheck.setSelected(false);
         movieAudioField.setEnabled(false);
         browseMovieAudioButton.setEnabled(false);
      }
   }

   /**
    * The dialog opens on the swatch's current colour. JColorChooser returns null when closed
    * without a choice, and the swatch then keeps its colour. Only the swatch changes here.
    */
   private void chooseWatermarkColor(MouseEvent evt) {
      Color color;
      // The dialog title is a literal here, whereas chooseSlideBackgroundColor takes its title
      // from the bundle.
      color = JColorChooser.showDialog(
         this,
         "Select a color",
         colorSwatch.getBackground()); //current color

      if (color == null) {
         return;
      }
      colorSwatch.setBackground(color);
   }

   /**
    * Rewrites the label with the slider's current value on each change, for example "88" after the
    * slider settles on 88; the event itself is not read.
    */
   private void updateQualityLabel(ChangeEvent e) {
      qualityValueLabel.setText(Integer.toString(qualitySlider.getValue()));
   }

   /**
    * Asks FileUtils.chooseProjectOrLibraryFile for a file; on "ok" index 1 holds a single File,
    * not an array as with the image chooser.
    */
   private void chooseSwfBackground(MouseEvent evt) {
      Vector swfChooser = FileUtils.chooseProjectOrLibraryFile(0);
      String okChoice = (String) swfChooser.get(0);
      if (okChoice.equals("ok")) {
         // AppState.backgroundSwf keeps the File object itself, and backgroundSwfField below shows
         // its absolute path.
         AppState.backgroundSwf = (File) swfChooser.get(1);
         // The SWF path sets backgroundType to 0 and the image path sets it to 1. The two handlers must
         // keep this pairing.
         AppState.backgroundType = 0;
         // Only the field for the last chosen kind stays visible. The other kind's earlier value
         // stays in AppState; only backgroundType and the visible field change.
         backgroundSwfField.setVisible(true);
         backgroundFileField.setVisible(false);
         backgroundSwfField.setText(AppState.backgroundSwf.getAbsolutePath());
      } else {
         // On any other status the whole image or SWF option is switched off: both browse buttons
         // are disabled and the check is cleared, which fires toggleBackgroundMedia.
         // AppState.backgroundType and any path stored earlier are not reset.
         browseImageButton.setEnabled(false);
         browseSwfButton.setEnabled(false);
         imageBackgroundCheck.setSelected(false);
      }
   }

   /**
    * The image counterpart of chooseSwfBackground: it uses the image chooser, takes the first
    * chosen file and sets backgroundType to 1.
    */
   private void chooseImageBackground(MouseEvent evt) {
      Vector imageChooser = FileUtils.chooseImageFiles();
      String okChoice = (String) imageChooser.get(0);
      if (okChoice.equals("ok")) {
         File file[] = (File[]) imageChooser.get(1);
         // AppState gets the absolute path while the field shows only the name: choosing a file
         // named sky.jpg stores its full path and displays "sky.jpg".
         AppState.backgroundImagePath = file[0].getAbsolutePath();
         AppState.backgroundType = 1;
         backgroundFileField.setVisible(true);
         backgroundSwfField.setVisible(false);
         backgroundFileField.setText(file[0].getName());
      } else {
         // Same cancel path as chooseSwfBackground: both browse buttons off, the check cleared,
         // and stored values kept.
         browseImageButton.setEnabled(false);
         browseSwfButton.setEnabled(false);
         imageBackgroundCheck.setSelected(false);
      }
   }

   /**
    * Runs on every change of imageBackgroundCheck, including those caused by the
    * setSelected(false) calls in the chooser handlers and in toggleColorBackground.
    */
   private void toggleBackgroundMedia(ChangeEvent evt) {
      if (imageBackgroundCheck.isSelected()) {
         browseImageButton.setEnabled(true);
         browseSwfButton.setEnabled(true);
         // Ticking the image option clears the colour option. setSelected does not fire
         // colorBackgroundCheck's mouse listener, so the swatch and colour button are hidden and
         // disabled here directly; AppState.backgroundColor keeps its last value.
         colorBackgroundCheck.setSelected(false);
         backgroundColorSwatch.setVisible(false);
         selectColorButton.setEnabled(false);
      } else {
         // Unticking only disables the browse buttons; the visible file field,
         // AppState.backgroundType and the stored paths stay as they were.
         browseImageButton.setEnabled(false);
         browseSwfButton.setEnabled(false);
      }
      // updateUI reinstalls each button's look-and-feel delegate, and installing a delegate
      // repaints the button in its new enabled state.
      browseImageButton.updateUI();
      browseSwfButton.updateUI();
   }

   /**
    * Enables the caption text field while watermarkCheck is ticked and disables it otherwise; its
    * text is kept either way.
    */
   private void toggleCaption(ChangeEvent evt) {
      if (watermarkCheck.isSelected()) {
         watermarkTextField.enable();
      } else {
         watermarkTextField.disable();

      }

      // Reinstalls the field's UI delegate so its look follows the new enabled state.
      watermarkTextField.updateUI();
   }

   /**
    * Runs on each change of maskTree's selection; a cleared selection returns at the null check.
    */
   private void selectMask(TreeSelectionEvent evt) {
      String category = "Mask";
      // As in selectRollEffect, the lowest selected row is used and its number is the entry index
      // within the Mask category.
      int selectedRow = maskTree.getMaxSelectionRow();
      TreePath path = maskTree.getPathForRow(selectedRow);
      if (path == null) return;
      // Overwrites the shared selectedPath, whichever of the five trees last changed.
      selectedPath = path.toString();
      // The preview is a fixed file name inside the entry's library folder. For example, a folder
      // "lib/Mask/Wave" with separator "/" gives "lib/Mask/Wave/mask.gif".
      String maskThumbPath = LibraryUtil.getLibraryFilePath(category,
         selectedRow)
         + AppState.fileSeparator
         + "mask.gif";
      // ImageIcon loads the file by name; a missing mask.gif gives an icon with no image rather
      // than an exception, so the preview is left blank.
      ImageIcon icon = new ImageIcon(maskThumbPath);
      maskPreview.setIcon(icon);
      // With the label as image observer, an animated GIF repaints the label as its frames arrive.
      icon.setImageObserver(maskPreview);
      // The stored value is the entry's folder path without the mask.gif part; addPhotoMask later
      // passes it to AppState.maskPhotoList.
      selectedMask = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   //Effetti Foto dinamici Animazione foto.
   private void addPhotoEffect(MouseEvent evt) {
      // Appends selectedEffect, which stays null until a row has been chosen in effectTree, to
      // AppState.photoEffects, then rebuilds the display with the "effect" type and the
      // "aniPhotoeffect" key. Pressing Add twice on the same row passes the same path twice.
      LibraryUtil.addEntry(AppState.photoEffects, selectedEffect);
      LibraryUtil.populateEffectPanel(AppState.photoEffects, "effect", "aniPhotoeffect");
   }

   /**
    * Same steps as selectMask for the Effect category, with effect.gif as the preview and
    * selectedEffect as the stored path.
    */
   private void selectPhotoEffect(TreeSelectionEvent evt) {
      String category = "Effect";
      int selectedRow = effectTree.getMaxSelectionRow();
      TreePath path = effectTree.getPathForRow(selectedRow);
      if (path == null) return;
      selectedPath = path.toString();
      String effectThumbPath = LibraryUtil.getLibraryFilePath(category, selectedRow)
         + AppState.fileSeparator
         + "effect.gif";
      ImageIcon icon = new ImageIcon(effectThumbPath);
      effectPreview.setIcon(icon);
      icon.setImageObserver(effectPreview);
      selectedEffect = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   /**
    * Each Add handler pairs one tree's stored path with one AppState list: MaskMini to maskList,
    * EffectMini to mainMiniatureEffects, EffectSmini to miniatureEffects, Mask to maskPhotoList
    * and Effect to photoEffects. This one uses the "mask" type and the "maskPhotoEffect" key.
    */
   private void addPhotoMask(MouseEvent evt) {
      LibraryUtil.addEntry(AppState.maskPhotoList, selectedMask);
      LibraryUtil.populateEffectPanel(AppState.maskPhotoList, "mask", "maskPhotoEffect");
   }

   //Effetto Smini Click-Animazione foto.
   private void addMiniEffect(MouseEvent evt) {
      // Uses the value chosen in the EffectSmini tree of the click-animation tab. It goes into
      // miniatureEffects, which is separate from mainMiniatureEffects used by the thumbnail effect
      // tab.
      LibraryUtil.addEntry(AppState.miniatureEffects, selectedEffectSmini);
      // The display is rebuilt with the "aniMinieffect" key, distinct from the keys used by the
      // other Add handlers.
      LibraryUtil.populateEffectPanel(AppState.miniatureEffects, "effect", "aniMinieffect");
   }

   /**
    * Same steps as selectMask for the EffectSmini category, previewing effect.gif in
    * effectSminiPreview and storing selectedEffectSmini.
    */
   private void selectMiniEffectSmini(TreeSelectionEvent evt) {
      String category = "EffectSmini";
      int selectedRow = effectSminiTree.getMaxSelectionRow();
      TreePath path = effectSminiTree.getPathForRow(selectedRow);
      if (path == null) return;
      selectedPath = path.toString();
      String effectThumbPath = LibraryUtil.getLibraryFilePath(category, selectedRow)
         + AppState.fileSeparator
         + "effect.gif";
      ImageIcon icon = new ImageIcon(effectThumbPath);
      effectSminiPreview.setIcon(icon);
      icon.setImageObserver(effectSminiPreview);
      selectedEffectSmini = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   private void addMainMiniEffect(MouseEvent evt) {
      // Uses the value chosen in the EffectMini tree of the thumbnail tab and appends it to
      // mainMiniatureEffects.
      LibraryUtil.addEntry(AppState.mainMiniatureEffects, selectedEffectMini);
      // Rebuilds with the "aniMainMinieffect" key; when no row has been chosen yet,
      // selectedEffectMini is still null and is passed on as it is.
      LibraryUtil.populateEffectPanel(AppState.mainMiniatureEffects, "effect", "aniMainMinieffect");
   }

   /**
    * Same steps as selectMask for the EffectMini category, previewing effect.gif in
    * effectMiniPreview and storing selectedEffectMini.
    */
   private void selectMiniEffectMain(TreeSelectionEvent evt) {
      String category = "EffectMini";
      int selectedRow = effectMiniTree.getMaxSelectionRow();
      TreePath path = effectMiniTree.getPathForRow(selectedRow);
      if (path == null) return;
      selectedPath = path.toString();
      String effectThumbPath = LibraryUtil.getLibraryFilePath(category, selectedRow)
         + AppState.fileSeparator
         + "effect.gif";
      ImageIcon icon = new ImageIcon(effectThumbPath);
      effectMiniPreview.setIcon(icon);
      icon.setImageObserver(effectMiniPreview);
      selectedEffectMini = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   //Maschera Mini.
   private void selectMiniMask(TreeSelectionEvent evt) {
      // Same steps as selectMask for the MaskMini category, previewing mask.gif in maskMiniPreview
      // and storing selectedMaskMini.
      String category = "MaskMini";
      int selectedRow = maskMiniTree.getMaxSelectionRow();
      TreePath path = maskMiniTree.getPathForRow(selectedRow);
      if (path == null) return;
      selectedPath = path.toString();
      String maskThumbPath = LibraryUtil.getLibraryFilePath(category, selectedRow)
         + AppState.fileSeparator
         + "mask.gif";
      ImageIcon icon = new ImageIcon(maskThumbPath);
      maskMiniPreview.setIcon(icon);
      icon.setImageObserver(maskMiniPreview);
      selectedMaskMini = LibraryUtil.getLibraryFilePath(category, selectedRow);
   }

   /**
    * Appends selectedMaskMini to AppState.maskList and rebuilds that list's display with the
    * "mask" type and the "maskMiniEffect" key.
    */
   private void addMiniMask(MouseEvent evt) {
      LibraryUtil.addEntry(AppState.maskList, selectedMaskMini);
      LibraryUtil.populateEffectPanel(AppState.maskList, "mask", "maskMiniEffect");
   }

   //Pannello opzioni movie Slide-Show
   private void chooseSlideBackgroundColor(MouseEvent evt) {
      // Opens the chooser on the swatch's current colour, white until a first choice. On a choice
      // both the swatch and AppState.backgroundColor take the colour; AppState.backgroundType is
      // left as it was.
      Color slideBackgroundColor;
      String title = messages.getString("Select_color");
      slideBackgroundColor = JColorChooser.showDialog(
         this,
         title,
         backgroundColorSwatch.getBackground()); //current color
      if (slideBackgroundColor == null)
         return; // cancelled: the colour stays as it was
      backgroundColorSwatch.setBackground(slideBackgroundColor);
      AppState.backgroundColor = slideBackgroundColor;
   }

   /**
    * The swatch's visibility and the colour button follow the check. Ticking also clears the image
    * option; that setSelected fires toggleBackgroundMedia, whose unticked branch disables the
    * browse buttons a second time.
    */
   private void toggleColorBackground(MouseEvent evt) {
      backgroundColorSwatch.setVisible(colorBackgroundCheck.isSelected());
      selectColorButton.setEnabled(colorBackgroundCheck.isSelected());

      if (colorBackgroundCheck.isSelected()) {
         imageBackgroundCheck.setSelected(false);
         browseImageButton.setEnabled(false);
         browseSwfButton.setEnabled(false);
      }

      // updateUI reinstalls only slideshowPanel's own delegate and repaints it; the children keep
      // their delegates.
      slideshowPanel.updateUI();

   }
}
