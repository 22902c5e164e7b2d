/*
 * Builds and runs the main window of a four-step wizard, with tabs for images, template choice,
 * text entry and publishing, plus menus, a toolbar and three side dialogs for registration,
 * credits and the shareware notice. The constructor picks a resource bundle from the stored
 * language and then builds every widget in initComponents. It then checks the licence, centres the
 * frame, fills the tabs with their panels and, when unlicensed, shows the modal shareware dialog.
 * Mouse-release listeners route user actions to small handlers, most of which delegate to
 * AppState, FileUtils, Browser or LicenseManager. Several widgets are static, so they are shared
 * through the class rather than an instance.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class struttura extends JFrame
{
    /**
     * Localised strings for every caption; it must be set before initComponents runs, because
     * nearly every label, menu and dialog text is read from it there.
     */
    public static ResourceBundle messages;

    private JMenu helpMenu;

    public static JRadioButtonMenuItem italianItem;

    private JMenu languageMenu;

    private JMenuBar menuBar;

    private JButton saveAsButton;

    private JMenuItem updateItem;

    /**
     * Built and configured in initComponents but never shown from this class; it is static so it
     * can be reached without a frame instance.
     */
    public static JDialog waitDialog;

    private JMenuItem aboutItem;

    private JButton buyButton;

    private JMenuItem buyMenuItem;

    private JButton closeButton;

    private JButton continueButton;

    private JTextField surnameField;

    private JMenuItem comparisonItem;

    /**
     * Bold line above the data box of the registration dialog; submitRegistration uses it for the
     * server-unreachable message and clears it when a code is rejected.
     */
    public static JLabel statusLabel;

    private JDialog creditsDialog;

    private JMenuItem insertCodeItem;

    private JMenuItem examplesItem;

    private JMenuItem exitItem;

    private JMenu fileMenu;

    public static JRadioButtonMenuItem frenchItem;

    private JMenuItem userGuideItem;

    private JMenuItem homePageItem;

    public static JRadioButtonMenuItem englishItem;

    private JLabel waitingLabel;

    private JLabel splashLabel;

    private JLabel madeByLabel;

    private JLabel developerLabel;

    private JLabel freehandDesignerLabel;

    private JLabel flashDesignerLabel;

    private JLabel sharewareLabel;

    private JLabel registeredTextLabel;

    private JLabel registrationTextLabel;

    private JLabel nameLabel;

    private JLabel registrationTitleLabel;

    private JLabel activationLabel;

    private JLabel surnameLabel;

    private JLabel emailLabel;

    private JLabel repeatEmailLabel;

    private JLabel dataLabel;

    private JLabel logoLabel;

    private JPanel registrationPanel;

    private JScrollPane registrationScrollPane;

    private JSeparator newSeparator;

    private JSeparator saveSeparator;

    private JSeparator guideSeparator;

    private JSeparator comparisonSeparator;

    private JSeparator homePageSeparator;

    private JSeparator registerSeparator;

    private JToolBar toolBar;

    /**
     * Makes the three language radio items mutually exclusive; nothing here preselects one, so no
     * item is checked until the user picks one.
     */
    private ButtonGroup languageGroup;

    private JMenuItem loadItem;

    private JTextField emailField;

    private JTextField repeatEmailField;

    private JButton newProjectButton;

    private JMenuItem newItem;

    private JTextField nameField;

    /**
     * Line inside the registration dialog for the e-mail check result or the server's rejection
     * text taken from element 3 of the registration reply.
     */
    public static JLabel messageLabel;

    private JButton openProjectButton;

    /**
     * Removed from view by the constructor when a licence exists, and relabelled by
     * submitRegistration after a successful registration.
     */
    private JMenu registerMenu;

    private JButton registerButton;

    private JMenuItem saveItem;

    private JDialog registerDialog;

    private JTextField activationField;

    /**
     * Modal notice shown by the constructor only when no licence is found; because it is modal,
     * showing it blocks the constructor until the user closes it.
     */
    public static JDialog sharewareDialog;

    private JPanel imageTab;

    private JPanel templateTab;

    private JPanel textTab;

    private JPanel publishTab;

    /**
     * Holds the four wizard steps at indices 0 to 3 in the order they are added; onTabChanged
     * depends on those indices.
     */
    public static JTabbedPane tabbedPane;

    private JLabel versionLabel;

    /**
    * Constructor for struttura
    */
    public struttura()
    {

        // The language must be loaded before a bundle can be picked; the three tests below expect
        // exactly "ITA", "ENG" or "FRA", and any other value leaves messages unchanged.
        AppState.loadLanguage();

        if (AppState.language.equals("ITA"))
        {

            messages = ResourceBundle.getBundle("fXWitz.strutturaLang", Locale.ITALIAN);

        }
        if (AppState.language.equals("ENG"))
        {
            messages =
                ResourceBundle.getBundle(
                    "fXWitz.strutturaLang",
                    Locale.ENGLISH);

        }
        if (AppState.language.equals("FRA"))
        {
            messages =
                ResourceBundle.getBundle("fXWitz.strutturaLang", Locale.FRANCE);

        }

        // Must follow the bundle choice, since initComponents reads captions from messages, and
        // must precede the licence block, which touches registerMenu created here.
        initComponents();

        setTitle(messages.getString("FxWitz_1.0_Versione_Shareware"));

        // With a licence, the registration menu is emptied and hidden, and the title switches to
        // the registered text plus the edition name.
        if (FileUtils.checkLicense())
        {
            registerMenu.removeAll();
            registerMenu.setVisible(false);
            setTitle(
                messages.getString("Software_Registrato")
                    + " - "
                    + AppState.editionName);
        }

        // Overrides the size chosen by pack() at the end of initComponents. The cast applies to
        // the difference before the integer halving; on a 1280x1024 screen, (1280-800)/2 = 240 and
        // (1024-600)/2 = 212.
        setSize(800, 600);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension mySize = this.getSize();
        Point position = this.getLocation();
        setLocation(
            (int) (screenSize.getWidth() - mySize.getWidth()) / 2,
            (int) (screenSize.getHeight() - mySize.getHeight()) / 2);

        // The screen size, window size and pre-centering location are published through AppState;
        // position was read before setLocation, so it holds the earlier location, not the centred
        // one.
        AppState.screenSize = screenSize;
        AppState.windowSize = mySize;
        AppState.windowLocation = position;

        // The tab panels exist only after initComponents; each step's content panel is added to
        // its BorderLayout container with no constraint, which places it in the centre.
        imageTab.add(new ImageListPanel());

        templateTab.add(new TemplateChooser());

        textTab.add(new SlideShowPanel());

        publishTab.add(new PublishPanel());

        LibraryUtil.pickRandomEffects();

        // The licence is checked again here; unlicensed runs get the 430x510 notice centred on
        // screen, for example at (297, 129) on a 1024x768 screen, and the modal show() returns
        // only after it is hidden.
        if (!FileUtils.checkLicense())
        {
            sharewareDialog.setSize(430, 510);
            Dimension screenSize2 = Toolkit.getDefaultToolkit().getScreenSize();
            Point position2 = this.getLocation();
            sharewareDialog.setLocation(
                (int) (screenSize2.getWidth() - 430) / 2,
                (int) (screenSize2.getHeight() - 510) / 2);
            sharewareDialog.show();
        }

    }

    /**
    * Builds a code from the current time by replacing some digits with
    * letters; the replacement set depends on whether the time is even or odd.
    *
    * @return the encoded time string
    */
    public static String buildActivationCode()
    {
        // Encodes the current millisecond time by chaining FileUtils.replaceRegex calls, each
        // working on the previous result, with the digit set chosen by parity. If each call
        // replaces every match, the even time 1234567890 maps 0,1,3,6,9 to x,G,v,k,n and gives
        // G2v45k78nx. The odd time 1234567891 maps 1,2,4,0,8 to M,f,u,G,Z and gives Mf3u567Z9M.
        // Every replacement is a letter, so later calls never rewrite an earlier one's output.
        long myTime;
        String timeString;
        String finalString = "";
        GregorianCalendar now = new GregorianCalendar();

        myTime = now.getTimeInMillis();
        timeString = Long.toString(myTime);
        // Parity of the millisecond value picks which of the two digit-to-letter tables is
        // applied.
        if (myTime % 2 == 0)
        {
            finalString =
                FileUtils.replaceRegex(
                    FileUtils.replaceRegex(
                        FileUtils.replaceRegex(
                            FileUtils.replaceRegex(
                                FileUtils.replaceRegex(timeString, "0", "x"), "1", "G"),
                            "3",
                            "v"),
                        "6",
                        "k"),
                    "9",
                    "n");
        }
        else
        {
            finalString =
                FileUtils.replaceRegex(
                    FileUtils.replaceRegex(
                        FileUtils.replaceRegex(
                            FileUtils.replaceRegex(
                                FileUtils.replaceRegex(timeString, "1", "M"), "2", "f"),
                            "4",
                            "u"),
                        "0",
                        "G"),
                    "8",
                    "Z");
        }

        return finalString;
    }

    /**
    * This method is called from within the constructor to initialize the form.
    */
    private void initComponents()
    {

        // Every widget is created before any is configured, because later setup steps add
        // components to containers built earlier in this list.
        waitDialog = new JDialog();
        waitingLabel = new JLabel();
        registerDialog = new JDialog();
        registrationPanel = new JPanel();
        registrationScrollPane = new JScrollPane();
        registrationTextLabel = new JLabel();
        dataLabel = new JLabel();
        registrationTitleLabel = new JLabel();
        activationLabel = new JLabel();
        activationField = new JTextField();
        registerButton = new JButton();
        messageLabel = new JLabel();
        nameLabel = new JLabel();
        surnameLabel = new JLabel();
        emailLabel = new JLabel();
        repeatEmailLabel = new JLabel();
        nameField = new JTextField();
        surnameField = new JTextField();
        emailField = new JTextField();
        repeatEmailField = new JTextField();
        statusLabel = new JLabel();
        creditsDialog = new JDialog();
        splashLabel = new JLabel();
        madeByLabel = new JLabel();
        developerLabel = new JLabel();
        freehandDesignerLabel = new JLabel();
        flashDesignerLabel = new JLabel();
        closeButton = new JButton();
        versionLabel = new JLabel();
        languageGroup = new ButtonGroup();
        sharewareDialog = new JDialog();
        sharewareLabel = new JLabel();
        continueButton = new JButton();
        buyButton = new JButton();
        registeredTextLabel = new JLabel();
        toolBar = new JToolBar();
        newProjectButton = new JButton();
        openProjectButton = new JButton();
        saveAsButton = new JButton();
        logoLabel = new JLabel();
        tabbedPane = new JTabbedPane();
        imageTab = new JPanel();
        templateTab = new JPanel();
        textTab = new JPanel();
        publishTab = new JPanel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newItem = new JMenuItem();
        newSeparator = new JSeparator();
        loadItem = new JMenuItem();
        saveItem = new JMenuItem();
        saveSeparator = new JSeparator();
        exitItem = new JMenuItem();
        helpMenu = new JMenu();
        userGuideItem = new JMenuItem();
        guideSeparator = new JSeparator();
        examplesItem = new JMenuItem();
        comparisonItem = new JMenuItem();
        comparisonSeparator = new JSeparator();
        updateItem = new JMenuItem();
        homePageItem = new JMenuItem();
        homePageSeparator = new JSeparator();
        aboutItem = new JMenuItem();
        languageMenu = new JMenu();
        italianItem = new JRadioButtonMenuItem();
        englishItem = new JRadioButtonMenuItem();
        frenchItem = new JRadioButtonMenuItem();
        registerMenu = new JMenu();
        buyMenuItem = new JMenuItem();
        registerSeparator = new JSeparator();
        insertCodeItem = new JMenuItem();

        /*
				 * Create Dialog
				 */
        waitDialog.setTitle("Please Wait");
        // The wait dialog shows a wait cursor and refuses focus, so it can sit over the frame
        // without taking keyboard input.
        waitDialog.setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        waitDialog.setFocusable(false);
        waitDialog.setFocusableWindowState(false);
        waitDialog.setName(messages.getString("Please_Wait..."));
        waitDialog.setResizable(false);
        waitingLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        waitingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        waitingLabel.setIcon(
            new ImageIcon(
                getClass().getResource("/fXWitz/image/waiting.jpg")));
        waitDialog.getContentPane().add(waitingLabel, BorderLayout.CENTER);
        /*
				 * Create Dialog
				 */
        registerDialog.setTitle("Fx-Witz Register software");

        // A null layout means each child below is placed only by its setBounds call; moving a
        // control requires changing those coordinates by hand.
        registrationPanel.setLayout(null);
        registrationPanel.setPreferredSize(new Dimension(150, 150));

        registrationTextLabel.setBackground(new java.awt.Color(255, 255, 255));
        registrationTextLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationTextLabel.setText(messages.getString("testo_registrazione"));
        registrationTextLabel.setBorder(
            new EmptyBorder(new Insets(5, 5, 5, 5)));
        registrationTextLabel.setOpaque(true);
        // The long registration text sits in a scroll pane sized 770x260, so content larger than
        // that scrolls instead of pushing the fields below it.
        registrationScrollPane.setViewportView(registrationTextLabel);

        registrationPanel.add(registrationScrollPane);
        registrationScrollPane.setBounds(20, 50, 770, 260);

        dataLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        dataLabel.setBorder(
            new TitledBorder(messages.getString("Inserimento_Dati")));
        // The titled border on this empty label draws the frame around the data-entry fields,
        // which are placed inside its 770x200 bounds.
        registrationPanel.add(dataLabel);
        dataLabel.setBounds(20, 330, 770, 200);

        registrationTitleLabel.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 14));
        registrationTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        registrationTitleLabel.setText(
            messages.getString("Registrazione_FxWitz."));
        registrationTitleLabel.setOpaque(true);
        registrationPanel.add(registrationTitleLabel);
        registrationTitleLabel.setBounds(324, 5, 91, 17);

        activationLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        activationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        activationLabel.setText(
            messages.getString("Codice_Attivazione_:_"));
        registrationPanel.add(activationLabel);
        activationLabel.setBounds(180, 350, 130, 20);
        activationField.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationPanel.add(activationField);
        activationField.setBounds(320, 350, 170, 19);

        registerButton.setText(messages.getString("Registrazione"));
        // Handlers are bound to mouse release, not to ActionListener, so only a mouse click on the
        // button triggers the registration attempt.
        registerButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                submitRegistration(evt);
            }
        });

        registrationPanel.add(registerButton);
        registerButton.setBounds(200, 540, 380, 23);

        messageLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        registrationPanel.add(messageLabel);
        messageLabel.setBounds(30, 375, 750, 20);

        nameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(messages.getString("Nome_:_"));
        registrationPanel.add(nameLabel);
        nameLabel.setBounds(220, 400, 90, 20);

        surnameLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        surnameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        surnameLabel.setText(messages.getString("Cognome_:_"));
        registrationPanel.add(surnameLabel);
        surnameLabel.setBounds(220, 430, 90, 20);

        emailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        emailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        emailLabel.setText(messages.getString("E-mail_:_"));
        registrationPanel.add(emailLabel);
        emailLabel.setBounds(220, 460, 90, 20);

        repeatEmailLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        repeatEmailLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        repeatEmailLabel.setText(
            messages.getString("Ripeti_E-mail_:_"));
        registrationPanel.add(repeatEmailLabel);
        repeatEmailLabel.setBounds(220, 490, 90, 20);

        nameField.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationPanel.add(nameField);
        nameField.setBounds(320, 400, 170, 19);

        surnameField.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationPanel.add(surnameField);
        surnameField.setBounds(320, 430, 170, 19);

        emailField.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationPanel.add(emailField);
        emailField.setBounds(320, 460, 170, 19);

        repeatEmailField.setFont(new Font("Arial", Font.PLAIN, 11));
        registrationPanel.add(repeatEmailField);
        repeatEmailField.setBounds(320, 490, 170, 19);

        statusLabel.setFont(new Font("Arial", Font.BOLD, 14));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        registrationPanel.add(statusLabel);
        statusLabel.setBounds(150, 315, 550, 20);

        // The registration dialog gets no size here; showInsertCode gives it 800x600 and centres
        // it each time it opens.
        registerDialog.getContentPane().add(
            registrationPanel,
            BorderLayout.CENTER);
        /*
				 * Create Dialog
				 */
        creditsDialog.getContentPane().setLayout(null);
        // The credits dialog also uses absolute placement; its size and position are set in
        // showCredits.
        creditsDialog.setTitle("Credit");
        splashLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        splashLabel.setHorizontalAlignment(SwingConstants.CENTER);
        splashLabel.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/splash.jpg")));
        creditsDialog.getContentPane().add(splashLabel);
        splashLabel.setBounds(0, 0, 410, 310);

        madeByLabel.setFont(new Font("Arial", Font.BOLD, 12));
        madeByLabel.setText(messages.getString("FxWitz_realizzato_dalla"));
        creditsDialog.getContentPane().add(madeByLabel);
        madeByLabel.setBounds(10, 400, 340, 15);

        developerLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        developerLabel.setText(
            messages.getString("Developer__Java_/_Flash:__Luca_Verdi."));
        // Releasing the mouse on the developer credit line opens the product page through
        // openProductPage.
        developerLabel.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openProductPage(evt);
            }
        });

        creditsDialog.getContentPane().add(developerLabel);
        developerLabel.setBounds(10, 330, 390, 15);

        freehandDesignerLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        freehandDesignerLabel.setText(
            messages.getString("Designer_Freehand_:_Paolo_Neri."));
        creditsDialog.getContentPane().add(freehandDesignerLabel);
        freehandDesignerLabel.setBounds(10, 350, 270, 15);

        flashDesignerLabel.setFont(new Font("Arial", Font.PLAIN, 12));
        flashDesignerLabel.setText(messages.getString("Designer_Flash_:"));
        creditsDialog.getContentPane().add(flashDesignerLabel);
        flashDesignerLabel.setBounds(10, 370, 220, 15);

        closeButton.setFont(new Font("Arial", Font.PLAIN, 11));
        closeButton.setText(messages.getString("Chiudi"));
        closeButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                closeCredits(evt);
            }
        });

        creditsDialog.getContentPane().add(closeButton);
        closeButton.setBounds(70, 430, 260, 23);

        versionLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        versionLabel.setText(messages.getString("versione"));

        creditsDialog.getContentPane().add(versionLabel);
        versionLabel.setBounds(250, 310, 150, 15);

        sharewareDialog.getContentPane().setLayout(null);
        sharewareDialog.setTitle("Shareware Version");
        // Modality makes the constructor's show() call block until closeSharewareDialog hides this
        // dialog.
        sharewareDialog.setModal(true);
        sharewareDialog.setResizable(false);
        sharewareLabel.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/shareware.jpg")));
        sharewareLabel.setText("jLabel15");
        sharewareDialog.getContentPane().add(sharewareLabel);
        sharewareLabel.setBounds(10, 0, 400, 300);

        continueButton.setFont(new Font("Arial", Font.PLAIN, 11));
        continueButton.setText(messages.getString("Continua"));
        continueButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                closeSharewareDialog(evt);
            }
        });

        sharewareDialog.getContentPane().add(continueButton);
        continueButton.setBounds(20, 430, 90, 23);

        buyButton.setText(messages.getString("Acquista_ora"));
        buyButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openBuyPage(evt);
            }
        });

        sharewareDialog.getContentPane().add(buyButton);
        buyButton.setBounds(130, 430, 270, 23);

        registeredTextLabel.setBackground(new java.awt.Color(255, 255, 255));
        registeredTextLabel.setText(messages.getString("testo_registrati"));
        registeredTextLabel.setBorder(
            new EmptyBorder(new Insets(5, 5, 5, 5)));
        registeredTextLabel.setOpaque(true);
        sharewareDialog.getContentPane().add(registeredTextLabel);
        registeredTextLabel.setBounds(10, 310, 400, 110);

        setResizable(false);
        // Closing the main window ends the process through onWindowClosing instead of only
        // disposing of the frame.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                onWindowClosing(evt);
            }
        });

        // A fixed toolbar with a 30-pixel preferred height; the three project buttons are followed
        // by a logo label pinned at 480x27 so it keeps its width.
        toolBar.setFloatable(false);
        toolBar.setPreferredSize(new Dimension(10, 30));
        newProjectButton.setFont(new Font("Arial", Font.PLAIN, 11));
        newProjectButton.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/image/new.gif")));
        newProjectButton.setText(messages.getString("New_Project"));
        newProjectButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                resetProject(evt);
            }
        });

        toolBar.add(newProjectButton);

        openProjectButton.setFont(new Font("Arial", Font.PLAIN, 11));
        openProjectButton.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/image/open.gif")));
        openProjectButton.setText(messages.getString("Open_Project"));
        openProjectButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openProject(evt);
            }
        });

        toolBar.add(openProjectButton);

        saveAsButton.setFont(new Font("Arial", Font.PLAIN, 11));
        saveAsButton.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/image/save as.gif")));
        saveAsButton.setText(messages.getString("Save_as.."));
        saveAsButton.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                saveProjectAs(evt);
            }
        });

        toolBar.add(saveAsButton);

        logoLabel.setFont(new Font("Arial", Font.PLAIN, 11));
        logoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        logoLabel.setIcon(
            new ImageIcon(getClass().getResource("/fXWitz/image/logo.gif")));
        logoLabel.setMaximumSize(new Dimension(480, 27));
        logoLabel.setMinimumSize(new Dimension(480, 27));
        logoLabel.setPreferredSize(new Dimension(480, 27));
        toolBar.add(logoLabel);
        

        getContentPane().add(toolBar, BorderLayout.NORTH);

        tabbedPane.setFont(new Font("Arial", Font.PLAIN, 11));
        // Every tab switch, including the ones done by setSelectedIndex in code, goes through
        // onTabChanged, which enforces the step order.
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                onTabChanged(evt);
            }
        });

        // Tabs are added in order, so image handling is index 0, template choice 1, text entry 2
        // and publishing 3.
        imageTab.setLayout(new BorderLayout());

        imageTab.setToolTipText("");
        tabbedPane.addTab(
            messages.getString("Step_1._Gestione_Immagini"),
            new ImageIcon(getClass().getResource("/fXWitz/image/1.gif")),
            imageTab);

        templateTab.setLayout(new BorderLayout());

        tabbedPane.addTab(
            messages.getString("Step_2._Scelta_Template"),
            new ImageIcon(getClass().getResource("/fXWitz/image/2.gif")),
            templateTab);

        textTab.setLayout(new BorderLayout());

        tabbedPane.addTab(
            messages.getString("Step_3._Inserimento_Testi"),
            new ImageIcon(getClass().getResource("/fXWitz/image/3.gif")),
            textTab);

        publishTab.setLayout(new BorderLayout());

        tabbedPane.addTab(
            messages.getString("Step_4._Pubblica"),
            new ImageIcon(getClass().getResource("/fXWitz/image/4.gif")),
            publishTab);

        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        fileMenu.setText(messages.getString("File"));
        fileMenu.setBorderPainted(true);
        fileMenu.setFont(new Font("Arial", Font.PLAIN, 11));
        fileMenu.setMargin(new Insets(2, 5, 2, 5));
        newItem.setFont(new Font("Arial", Font.PLAIN, 11));
        newItem.setLabel(messages.getString("New"));
        // The File menu's New item only resets state, while the toolbar's New Project button also
        // returns to the first tab.
        newItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                createNewProject(evt);
            }
        });

        fileMenu.add(newItem);

        fileMenu.add(newSeparator);

        loadItem.setFont(new Font("Arial", Font.PLAIN, 11));
        loadItem.setText(messages.getString("Load"));
        loadItem.setLabel(messages.getString("Load"));
        loadItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                loadProject(evt);
            }
        });

        fileMenu.add(loadItem);

        saveItem.setFont(new Font("Arial", Font.PLAIN, 11));
        saveItem.setText(messages.getString("Save"));
        saveItem.setLabel(messages.getString("Save"));
        saveItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                saveProject(evt);
            }
        });

        fileMenu.add(saveItem);

        fileMenu.add(saveSeparator);

        exitItem.setFont(new Font("Arial", Font.PLAIN, 11));
        exitItem.setLabel(messages.getString("Exit"));
        exitItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                exitApplication(evt);
            }
        });

        fileMenu.add(exitItem);

        menuBar.add(fileMenu);


        helpMenu.setText(messages.getString("Help"));
        helpMenu.setFont(new Font("Arial", Font.PLAIN, 11));
        helpMenu.setLabel(messages.getString("Help"));
        helpMenu.setMargin(new Insets(2, 2, 5, 5));
        userGuideItem.setFont(new Font("Arial", Font.PLAIN, 11));
        userGuideItem.setText(messages.getString("Guida_Utente"));
        userGuideItem.setLabel(messages.getString("Guida_Utente"));
        userGuideItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openHelp(evt);
            }
        });

        helpMenu.add(userGuideItem);

        helpMenu.add(guideSeparator);

        examplesItem.setFont(new Font("Arial", Font.PLAIN, 11));
        examplesItem.setText(messages.getString("esempi_template"));
        examplesItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openTemplateSamples(evt);
            }
        });

        helpMenu.add(examplesItem);

        comparisonItem.setFont(new Font("Arial", Font.PLAIN, 11));
        comparisonItem.setText(messages.getString("comparazione_versioni"));
        comparisonItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openComparison(evt);
            }
        });

        helpMenu.add(comparisonItem);

        helpMenu.add(comparisonSeparator);

        updateItem.setFont(new Font("Arial", Font.PLAIN, 11));
        updateItem.setText(messages.getString("Update_versione"));
        updateItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openUpdatePage(evt);
            }
        });

        helpMenu.add(updateItem);

        homePageItem.setFont(new Font("Arial", Font.PLAIN, 11));
        homePageItem.setText("Home Page FxWitz");
        homePageItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openWebsite(evt);
            }
        });

        helpMenu.add(homePageItem);

        helpMenu.add(homePageSeparator);

        aboutItem.setFont(new Font("Arial", Font.PLAIN, 11));
        aboutItem.setText(messages.getString("About_FxWitz_1.0"));
        aboutItem.setLabel(messages.getString("About_FxWitz_1.0"));
        aboutItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                showCredits(evt);
            }
        });

        helpMenu.add(aboutItem);

        menuBar.add(helpMenu);

        languageMenu.setText(messages.getString("Lingua"));
        languageMenu.setFont(new Font("Arial", Font.PLAIN, 11));
        languageMenu.setMargin(new Insets(2, 2, 5, 5));
        italianItem.setFont(new Font("Arial", Font.PLAIN, 11));
        italianItem.setText(messages.getString("Italiano"));
        // Each radio item joins languageGroup before being added to the menu, so selecting one
        // clears the others.
        languageGroup.add(italianItem);
        italianItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                chooseItalian(evt);
            }
        });

        languageMenu.add(italianItem);

        englishItem.setFont(new Font("Arial", Font.PLAIN, 11));
        englishItem.setText(messages.getString("English"));
        languageGroup.add(englishItem);
        englishItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                chooseEnglish(evt);
            }
        });

        languageMenu.add(englishItem);

        frenchItem.setFont(new Font("Arial", Font.PLAIN, 11));
        frenchItem.setText(messages.getString("Francese"));
        languageGroup.add(frenchItem);
        frenchItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                chooseFrench(evt);
            }
        });

        languageMenu.add(frenchItem);
        frenchItem.getAccessibleContext().setAccessibleName("Francese");
        menuBar.add(languageMenu);

        registerMenu.setText(messages.getString("Registrazione_software"));
        // Action command and label both come from the same shareware key, while setText just above
        // uses a different key; whichever is set later wins for the visible caption.
        registerMenu.setActionCommand(messages.getString("ShareWare_Version__-__Register_Software"));
        registerMenu.setFont(new Font("Arial", Font.PLAIN, 11));
        registerMenu.setLabel(messages.getString("ShareWare_Version__-__Register_Software"));
        registerMenu.setMargin(new Insets(2, 2, 5, 5));
        buyMenuItem.setFont(new Font("Arial", Font.PLAIN, 11));
        buyMenuItem.setText(messages.getString("Acquista_ora"));
        buyMenuItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                openStore(evt);
            }
        });

        registerMenu.add(buyMenuItem);

        registerMenu.add(registerSeparator);

        insertCodeItem.setFont(new Font("Arial", Font.PLAIN, 11));
        insertCodeItem.setText(messages.getString("Insert_Code"));
        insertCodeItem.setLabel(messages.getString("Insert_Code"));
        // A fixed preferred size keeps this item's width, since its caption changes to the
        // registered text after a successful registration.
        insertCodeItem.setPreferredSize(new Dimension(180, 19));
        insertCodeItem.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent evt)
            {
                showInsertCode(evt);
            }
        });

        registerMenu.add(insertCodeItem);

        menuBar.add(registerMenu);

        setJMenuBar(menuBar);

        // pack() sizes the frame from its children, but the constructor then forces 800x600
        // anyway.
        pack();
    }

    private void chooseFrench(MouseEvent evt)
    {
        // The new language takes effect in AppState at once, which changes help and purchase paths
        // right away, but messages is not reloaded, so captions change only after a restart, as
        // the dialog says.
        AppState.language = "FRA";
        FileUtils.writeTextFile(
            "FRA",
            AppState.workingDir + "language.dat");
        javax.swing
            .JOptionPane
            .showMessageDialog(
                null,
                messages.getString("modifiche_al_riavvio"));
    }

   
    private void openProductPage(MouseEvent evt)
    {
        Browser.openUrl("http://www.vendor.example/product/fxwitz.php");

    }

    private void openStore(MouseEvent evt)
    {
        Browser.openUrl("http://store.eSellerate.net/s.asp?s=STORE_ID");

    }

    private void openUpdatePage(MouseEvent evt)
    {
        Browser.openUrl("http://www.product-home.example/eng/bottoni/update.php");

    }

    private void openWebsite(MouseEvent evt)
    {
        Browser.openUrl("http://www.product-home.example");

    }
    private void openComparison(MouseEvent evt)
    {
        Browser.openUrl("http://www.product-home.example/eng/Productscomparaison.pdf");

    }
    private void openTemplateSamples(MouseEvent evt)
    {
        Browser.openUrl("http://www.product-home.example/eng/Samples/templateDYNPRO.php");

    }
    private void openBuyPage(MouseEvent evt)
    {
        // The purchase address is chosen by the current AppState.language, which the language
        // items change without a restart.
        String fileName = new String();

        if (AppState.language.equals("ITA"))
        {

            fileName = "http://store.eSellerate.net/s.asp?s=STORE_ID";

        }
        else
        {
            fileName = "http://store.eSellerate.net/s.asp?s=STORE_ID";

        }
        Browser.openUrl(fileName);

    }

    private void closeSharewareDialog(MouseEvent evt)
    {
        // Hiding the modal notice returns control to the constructor's show() call, which then
        // finishes building the main window.
        sharewareDialog.hide();

    }

    private void closeCredits(MouseEvent evt)
    {
        creditsDialog.hide();

    }

    private void chooseEnglish(MouseEvent evt)
    {
        AppState.language = "ENG";
        FileUtils.writeTextFile(
            "ENG",
            AppState.workingDir + "language.dat");
        javax
            .swing
            .JOptionPane
            .showMessageDialog(
                null,
                messages.getString("modifiche_al_riavvio"));

    }

    private void chooseItalian(MouseEvent evt)
    {
        AppState.language = "ITA";
        FileUtils.writeTextFile(
            "ITA",
            AppState.workingDir + "language.dat");
        javax
            .swing
            .JOptionPane
            .showMessageDialog(
                null,
                messages.getString("modifiche_al_riavvio"));

    }

    private void showCredits(MouseEvent evt)
    {
        // Centres the fixed 420x450 credits box on screen; on 1024x768 it lands at (302, 159). The
        // dialog keeps its widgets between openings.
        creditsDialog.setSize(420, 450);
        Point panelSize = registerDialog.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point position = this.getLocation();
        creditsDialog.setLocation(
            (int) (screenSize.getWidth() - 420) / 2,
            (int) (screenSize.getHeight() - 450) / 2);
        creditsDialog.show();

    }

    private void openHelp(MouseEvent evt)
    {
        // Builds a local help page path from the working directory and language code; with
        // language ENG and separator "/", the file is workingDir + "help/helpENG.htm".
        String fileName = new String();
        if (AppState.osType == 1)
        {
            fileName =
                AppState.workingDir + "help" + AppState.fileSeparator + "help" + AppState.language + ".htm";

        }
        else
        {
            fileName =
                AppState.workingDir + "help" + AppState.fileSeparator + "help" + AppState.language + ".htm";

        }
        Browser.openUrl(fileName);

    }

    private void openProject(MouseEvent evt)
    {
        AppState.loadProject();

    }

    private void saveProjectAs(MouseEvent evt)
    {
        AppState.saveProject();

    }

    /**
     * Besides resetting the project, this returns the wizard to the image step at index 0, which
     * fires onTabChanged with index 0, a case it ignores.
     */
    private void resetProject(MouseEvent evt)
    {
        AppState.resetState();
        tabbedPane.setSelectedIndex(0);

    }

    private void submitRegistration(MouseEvent evt)
    {
        // Registration proceeds only when the two e-mail fields match exactly and are not empty;
        // otherwise the localised warning goes to messageLabel and nothing is sent.
        if (!emailField.getText().equals(repeatEmailField.getText())
            || emailField.getText().equals(""))
        {
            messageLabel.setText(
                messages.getString("Attenzione!!_indirizzo_e-mail_non_verificato"));

        }
        else
        {
            // Registration needs the server; when it is unreachable, only statusLabel is updated
            // and the dialog stays open.
            if (FileUtils.isServerReachable())
            {
                Vector registrationData = new Vector();
                Vector resultsVector = new Vector();
                // A fresh code from buildActivationCode is sent together with the user's data and
                // typed activation code. The reply vector is read by position: element 0 is a
                // time, 1 and 2 are the licence values, 3 is the failure text and 4 is the new
                // code.
                String activationCode = buildActivationCode();
                registrationData =
                    FileUtils.registerUser(
                        nameField.getText(),
                        surnameField.getText(),
                        emailField.getText(),
                        activationField.getText(),
                        activationCode);
                long tempDate = 0;
                GregorianCalendar dateCalendar = new GregorianCalendar();
                long newDate = dateCalendar.getTimeInMillis();
                String passedActivationCode = activationField.getText();
                // Long.parseLong throws NumberFormatException if element 0 is not a plain integer
                // string, so a malformed reply aborts the handler.
                tempDate = Long.parseLong((String) registrationData.get(0));
                // The window adds 432000 to the server value. With a reply of 1000000 and a
                // current time of 1200000, the limit is 1432000, and both tests pass, so the
                // licence is saved.
                long deltaDate = tempDate + (60 * 60 * 24 * 5);

                if (deltaDate > newDate && tempDate < newDate)
                {

                    // On success the licence is stored, the dialog closes, and the registration
                    // menu is emptied and relabelled. The user sees the restart notice and then
                    // the new code from element 4.
                    LicenseManager.saveLicense(
                        (String) registrationData.get(1),
                        (String) registrationData.get(2));

                    registerDialog.hide();
                    registerMenu.removeAll();
                    registerMenu.setText(messages.getString("Software_Registrato"));

                    insertCodeItem.setText(messages.getString("Software_Registrato"));
                    javax
                        .swing
                        .JOptionPane
                        .showMessageDialog(
                            null,
                            messages.getString("modifiche_al_riavvio"));
                    javax
                        .swing
                        .JOptionPane
                        .showMessageDialog(
                            null,
                            messages.getString("nuovo_codice")
                                + (String) registrationData.get(4));

                }
                else
                {
                    // On rejection the server's text from element 3 is shown in the dialog, which
                    // stays open for another attempt, followed by two localised notices.
                    statusLabel.setText("");
                    messageLabel.setText((String) registrationData.get(3));
                    javax
                        .swing
                        .JOptionPane
                        .showMessageDialog(
                            null,
                            messages.getString("Codice_errato,_si_prega_di_riprovare"));
                    javax
                        .swing
                        .JOptionPane
                        .showMessageDialog(
                            null,
                            messages.getString("seconda_volta_reg"));
                }
            }
            else
            {
                statusLabel.setText(
                    messages.getString("server_error"));
            }
        }
    }

    private void showInsertCode(MouseEvent evt)
    {
        // The code generated here is not passed on; submitRegistration builds its own when the
        // user submits. The dialog is sized to 800x600 and centred, for example at (112, 84) on a
        // 1024x768 screen.
        String code = buildActivationCode();
        registerDialog.setSize(800, 600);
        Point panelSize = registerDialog.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point position = this.getLocation();
        registerDialog.setLocation(
            (int) (screenSize.getWidth() - 800) / 2,
            (int) (screenSize.getHeight() - 600) / 2);
        registerDialog.show();

    }

    private void exitApplication(MouseEvent evt)
    {
        System.exit(0);

    }

    private void createNewProject(MouseEvent evt)
    {
        AppState.resetState();

    }

    private void loadProject(MouseEvent evt)
    {
        AppState.loadProject();

    }

    private void saveProject(MouseEvent evt)
    {
        AppState.saveProject();

    }

    private void onTabChanged(ChangeEvent evt)
    {
        // Steps 2 and 3 (text entry and publishing) require AppState.projectAuthor; without it,
        // selection is forced back to the template tab, whose event with index 1 passes through
        // untouched.
        int currentTab = tabbedPane.getSelectedIndex();
        if (currentTab == 2)
        {
            if (AppState.projectAuthor == null)
            {
                tabbedPane.setSelectedIndex(1);
            }
            else
            {
                // The template is loaded each time the text tab is entered with an author set, so
                // returning to this tab reloads it.
                TemplateLoader.loadTemplate();
            }
        }

        if (currentTab == 3)
        {
            if (AppState.projectAuthor == null)
            {
                tabbedPane.setSelectedIndex(1);
            }
        }

    }

    private void onWindowClosing(WindowEvent evt)
    {
        System.exit(0);
    }
 
    public static void main(String[] args)
    {
        try
        {
            // Uses the platform's native look and feel; any failure is swallowed, and the default
            // look and feel stays in effect.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exc) { }
        // Construction blocks while the modal shareware notice is open on unlicensed runs, so the
        // main frame becomes visible only after that notice is closed.
        new struttura().show();

    }
}
