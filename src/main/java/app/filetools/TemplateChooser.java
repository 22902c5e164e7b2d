/*
 * Builds a four-tab template picker from the folders under Libraries/Template in
 * AppState.workingDir, plus a separate scrollable dialog with a header. initComponents creates
 * every panel first. The constructor then sorts the folder listing, limits how many entries it
 * examines by AppState.licenseLevel, and joins folders whose names share their first nine
 * characters into one TemplateGroupPanel. Each group goes into one of eight column panels, chosen
 * by the tab digit at name position 0 and the side code at positions 2 and 3. The panels, tab pane
 * and dialog are static, so each new instance replaces the ones an earlier instance created.
 */
package app.filetools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Questa classe crea il pannello contenente tutti i template messi a disposizione dell'utente per la scelta.
 */
public class TemplateChooser extends JPanel{

    /**
     * Labels, borders and tab titles are looked up by key in AppState.stepTwoBundle; a missing key
     * makes getString throw MissingResourceException while the panel is being built.
     */
    private static final ResourceBundle strings = AppState.stepTwoBundle;

    /**
     * JPanel utilizzato per il contenuto del JDialog in cui vengono mostrati i pannelli dei template.
     */
    public static JPanel  dialogContent;
    
    /**
     * Pannello sinistro della prima scheda (template con foto orizzontali)
     */
    public static JPanel tab1LeftPanel;
    /**
     * Pannello sinistro della seconda scheda (template con foto verticale)
     */
    public static JPanel tab2LeftPanel;
    /**
     * Pannello sinistro della scheda slide show
     */
    public static JPanel tab3LeftPanel;
    /**
     * Pannello sinistro della scheda miniature dinamiche
     */
    public static JPanel tab4LeftPanel;
    
    /**
     * Pannello destro della prima scheda (template con foto orizzontali)
     */
    public static JPanel tab1RightPanel;
    /**
     * Pannello destro della seconda scheda (template con foto verticale)
     */
    public static JPanel tab2RightPanel;
    /**
     * Pannello destro della scheda slide show
     */
    public static JPanel tab3RightPanel;
    /**
     * Pannello destro della scheda miniature dinamiche
     */
    public static JPanel tab4RightPanel;
    
    /**
     * Viewport of the dialog; it scrolls dialogContent vertically only, at a preferred 388x400.
     */
    private JScrollPane dialogScroll;
    
    public static JDialog dialog;//dialogo con l'intestazione e il pannello dialogContent
    //GENERAL
    private JPanel headerPanel;
    private JLabel headerLabel;

    //TABS
    public static JTabbedPane tabbedPane;

    private JPanel tab1Panel;//pannello della prima scheda
    private JScrollPane tab1LeftScroll;
    private JScrollPane tab1RightScroll;
    
    /**
     * Pannello della seconda scheda
     */
    public static JPanel tab2Panel;
    private JScrollPane tab2LeftScroll;
    private JScrollPane tab2RightScroll;
    
    /**
     * Pannello per i template con slide show
    **/
    public static JPanel tab3Panel;
    private JScrollPane tab3LeftScroll;
    private JScrollPane tab3RightScroll;
    
    private JPanel tab4Panel;//pannello per i template con miniature dinamiche
    private JScrollPane tab4LeftScroll;
    private JScrollPane tab4RightScroll;


    /**
     * Crea un pannello contenente una lista di miniature dei template disponibili 
     * indicizzati per tipologia.
     */
    public TemplateChooser() {
        // Must run first: the loop below adds groups into the tab column panels, which stay null
        // until initComponents creates them.
        initComponents();
        
        // No separator is inserted after AppState.workingDir, so this path only resolves if
        // workingDir already ends with one.
        String TemplateDir = AppState.workingDir + "Libraries" + AppState.fileSeparator + "Template"  + AppState.fileSeparator;
        File templatePath = new File(TemplateDir);
        // listFiles returns null when the path is not a readable folder, and Arrays.sort then
        // throws NullPointerException, so the Template folder has to exist.
        File[] fileList = templatePath.listFiles();//array di file in ordine "casuale"
        // Sorting by path places all entries that share a nine-character prefix next to each
        // other, which lets the single currentPrefix comparison below build each group only once.
        Arrays.sort(fileList); //array di file mantenuto in ordine alfabetico
                
        // Number of sorted entries, files as well as folders, that both loops examine; only
        // indexes 0 to length-1 are ever read.
        int length;
        
        boolean professionalLicense = false;
        // licenseLevel 0 and 1589 both take the value from DirectoryCounter.countDirectories and
        // cap it at AppState.licenseExtra. For example a count of 12 with licenseExtra 5 gives
        // length 5, so only the first five sorted entries are looked at. Any other level uses the
        // fixed bound of 28.
        switch (AppState.licenseLevel) {
            case 0:              
                length = DirectoryCounter.countDirectories(fileList);
                if(length > AppState.licenseExtra){
                    length = AppState.licenseExtra;
                }
                professionalLicense = true;
            break;
            case 1589:
                length = DirectoryCounter.countDirectories(fileList);
                if(length > AppState.licenseExtra){
                    length = AppState.licenseExtra;
                }
                professionalLicense = false;
                break;
            default:
                professionalLicense = true;
                length = 28;
        }
        
        
        String currentSet = "xx";//nome iniziale fittizio
        // Starts as a two-character value that no nine-character prefix can equal, so the first
        // folder met always opens a new group.
        String currentPrefix = "yy"; //prefisso iniziale fittizio
        
        // Files inside the first length entries are skipped here but still use up one of the
        // length slots.
        for (int j = 0; j < length; j++) {
            
            if (fileList[j].isDirectory()) {//se e' una cartella AKA template
                
                File templateDir = fileList[j];
                
                // A name shorter than nine characters makes substring throw
                // StringIndexOutOfBoundsException; this holds for every entry within the first
                // length, files included, because the inner loop cuts them too.
                String groupPrefix = (fileList[j].getName().substring(0, 9));//ne recupero il prefisso del nome      
                
                // Compared only with the last group built; this works because the sort keeps a
                // prefix's entries adjacent, so the first folder of each group in sorted order
                // becomes the group's own directory and the rest are skipped.
                if (!groupPrefix.equals(currentPrefix)) { //se il prefisso e' diverso da quello gia' elaborato
                                        
                    String tempPreviewImage = templateDir+AppState.fileSeparator+ "generaltemplate.jpg";
                    
                    Vector variantPaths = new Vector();
                    //raccolgo tutte le varianti con lo stesso prefisso
                    for (int i = 0; i < length; i++) {

                        File entry = fileList[i];
                       
                        // The inner scan restarts at index 0 and does not check isDirectory, so a
                        // plain file whose first nine characters match is listed as a variant as
                        // well.
                        String entryPrefix = fileList[i].getName().substring(0, 9);
                        
                        if (entryPrefix.equals(groupPrefix))
                        variantPaths.add(entry+"");//aggiungo il template alla lista
            
                    }
                    
                    // Both arguments are path strings produced by File.toString; the group's own
                    // folder is among the variants too, since its prefix matches itself.
                    TemplateGroupPanel groupPanel = new TemplateGroupPanel(templateDir+"", variantPaths);
                    
                    // Recording the prefix makes the remaining folders of this group fail the
                    // check above and add nothing.
                    currentPrefix = groupPrefix;
                    
                    // Positions 2 and 3 pick the column: to goes to the left panel, al to the
                    // right panel, and any other pair adds the group nowhere.
                    String side = templateDir.getName().substring(2, 4); //tipo del template ricavato dal nome della cartella
                    
                    // Position 0 must be a digit or parseInt throws NumberFormatException; digits
                    // other than 1 to 4 match no case and the group is not shown. Example: a
                    // folder named 2_al_0001 gives prefix 2_al_0001, tab 2 and side al, so it
                    // lands in tab2RightPanel.
                    int tabNumber = Integer.parseInt(templateDir.getName().substring(0, 1));//numero della scheda
                                        
                    //aggiungo il template al pannello sinistro della scheda corretta                   
                    if (side.equals("to")) {
                        // Tab digits 1 to 4 match the tabs in the order initComponents adds them,
                        // so digit n appears on tab index n-1.
                        switch (tabNumber) {
                            case 1:
                                tab1LeftPanel.add(groupPanel);
                                break;
                            case 2:
                                tab2LeftPanel.add(groupPanel);
                                break;
                            case 3: //slide show
                                tab3LeftPanel.add(groupPanel);
                                break;
                            case 4: // Template con miniature dinamiche
                                tab4LeftPanel.add(groupPanel);
                                break;
                        }
                    }
                    
                    //aggiungo il template al pannello destro della scheda corretta   
                   
                    if (side.equals("al")) {
                        switch (tabNumber) {
                            case 1:
                                tab1RightPanel.add(groupPanel);
                                break;
                            case 2:
                                tab2RightPanel.add(groupPanel);
                                break;
                            case 3: //slide show
                                tab3RightPanel.add(groupPanel);
                                break;
                            case 4: // Template con miniature dinamiche
                                tab4RightPanel.add(groupPanel);        
                                break;
                        }
                    }
                }
            }
        }
        
    }

    /**
     * Crea gli elementi grafici del pannello e del dialogo.
     */
    private void initComponents() {
        // All components are created before any is configured; reassigning the static fields here
        // leaves any earlier TemplateChooser's panels and dialog no longer reachable through this
        // class.
        dialog = new JDialog();
        headerPanel = new JPanel();
        headerLabel = new JLabel();
        dialogScroll = new JScrollPane();
        dialogContent = new JPanel();
        tabbedPane = new JTabbedPane();
        tab1Panel = new JPanel();
        tab1LeftScroll = new JScrollPane();
        tab1LeftPanel = new JPanel();
        tab1RightScroll = new JScrollPane();
        tab1RightPanel = new JPanel();
        tab2Panel = new JPanel();
        tab2LeftScroll = new JScrollPane();
        tab2LeftPanel = new JPanel();
        tab2RightScroll = new JScrollPane();
        tab2RightPanel = new JPanel();
        tab3Panel = new JPanel();
        tab3LeftScroll = new JScrollPane();
        tab3LeftPanel = new JPanel();
        tab3RightScroll = new JScrollPane();
        tab3RightPanel = new JPanel();
        tab4Panel = new JPanel();
        tab4LeftScroll = new JScrollPane();
        tab4LeftPanel = new JPanel();
        tab4RightScroll = new JScrollPane();
        tab4RightPanel = new JPanel();

        
        headerPanel.setLayout(new BorderLayout());

        headerPanel.setBackground(new Color(255, 255, 255));
        headerPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, Color.lightGray));
        headerPanel.setPreferredSize(new Dimension(350, 30));
        headerLabel.setFont(new Font("Arial", Font.BOLD, 12));
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setText(strings.getString("Varianti_Template"));
        headerPanel.add(headerLabel, BorderLayout.CENTER);

        // The dialog's content pane keeps its default BorderLayout, so the header sits at NORTH
        // and the scroll area fills CENTER.
        dialog.getContentPane().add(headerPanel, BorderLayout.NORTH);

        // Horizontal scrolling is turned off, so content wider than the viewport is clipped
        // instead of scrolled.
        dialogScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        dialogScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        dialogScroll.setPreferredSize(new Dimension(388, 400));
        // dialogContent lays out whatever is added to it in a single top-to-bottom column; it
        // starts empty.
        dialogContent.setLayout(new BoxLayout(dialogContent, BoxLayout.Y_AXIS));

        dialogScroll.setViewportView(dialogContent);

        dialog.getContentPane().add(dialogScroll, BorderLayout.CENTER);

        // The tab pane is the only child of this panel and fills it through BorderLayout.CENTER.
        setLayout(new java.awt.BorderLayout());

        tabbedPane.setToolTipText("");
        tabbedPane.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        // GridLayout(1, 0) means one row with as many columns as children, so the left and right
        // scroll panes split the tab width equally.
        tab1Panel.setLayout(new java.awt.GridLayout(1, 0));

        tab1LeftScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // GridLayout ignores maximum and minimum sizes; only the 235x235 preferred size counts,
        // giving each tab a preferred size of 470x235 for its two columns.
        tab1LeftScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab1LeftScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab1LeftScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab1LeftScroll.setRequestFocusEnabled(false);
        // Groups stack vertically in the order the constructor adds them, which is sorted name
        // order.
        tab1LeftPanel.setLayout(new javax.swing.BoxLayout(tab1LeftPanel, javax.swing.BoxLayout.Y_AXIS));

        tab1LeftPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab1sx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab1LeftPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        tab1LeftScroll.setViewportView(tab1LeftPanel);

        tab1Panel.add(tab1LeftScroll);

        tab1RightScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab1RightScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab1RightScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab1RightScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab1RightPanel.setLayout(new javax.swing.BoxLayout(tab1RightPanel, javax.swing.BoxLayout.Y_AXIS));

        tab1RightPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab1dx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab1RightPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        tab1RightScroll.setViewportView(tab1RightPanel);

        tab1Panel.add(tab1RightScroll);

        // The icon is loaded from the classpath resource /fXWitz/image/quadrato.gif; every tab
        // uses the same image.
        tabbedPane.addTab(strings.getString("Template_Con_Foto__Orizzontali"), new javax.swing.ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif")), tab1Panel);

        tab2Panel.setLayout(new java.awt.GridLayout(1, 0));

        tab2LeftScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab2LeftScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab2LeftScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab2LeftScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab2LeftScroll.setRequestFocusEnabled(false);
        tab2LeftPanel.setLayout(new javax.swing.BoxLayout(tab2LeftPanel, javax.swing.BoxLayout.Y_AXIS));

        tab2LeftPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab2sx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab2LeftPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        tab2LeftScroll.setViewportView(tab2LeftPanel);

        tab2Panel.add(tab2LeftScroll);

        tab2RightScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab2RightScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab2RightScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab2RightScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab2RightPanel.setLayout(new javax.swing.BoxLayout(tab2RightPanel, javax.swing.BoxLayout.Y_AXIS));

        tab2RightPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab2dx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab2RightPanel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        tab2RightScroll.setViewportView(tab2RightPanel);

        tab2Panel.add(tab2RightScroll);

        tabbedPane.addTab(strings.getString("Template_Con_Foto_Verticale"), new javax.swing.ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif")), tab2Panel);

        tab3Panel.setLayout(new java.awt.GridLayout(1, 0));

        tab3LeftScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab3LeftScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab3LeftScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab3LeftScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab3LeftScroll.setRequestFocusEnabled(false);
        tab3LeftPanel.setLayout(new javax.swing.BoxLayout(tab3LeftPanel, javax.swing.BoxLayout.Y_AXIS));

        tab3LeftPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab3sx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab3LeftScroll.setViewportView(tab3LeftPanel);

        tab3Panel.add(tab3LeftScroll);

        tab3RightScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab3RightScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab3RightScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab3RightScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab3RightPanel.setLayout(new javax.swing.BoxLayout(tab3RightPanel, javax.swing.BoxLayout.Y_AXIS));

        tab3RightPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab3dx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab3RightScroll.setViewportView(tab3RightPanel);

        tab3Panel.add(tab3RightScroll);

        // Tab titles come from the bundle; only the order of addTab calls fixes which index each
        // tab gets.
        tabbedPane.addTab(strings.getString("Slide-Show"), new javax.swing.ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif")), tab3Panel);

        tab4Panel.setLayout(new java.awt.GridLayout(1, 0));

        tab4Panel.setToolTipText("");
        tab4Panel.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 11));
        tab4LeftScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab4LeftScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab4LeftScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab4LeftScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab4LeftScroll.setRequestFocusEnabled(false);
        tab4LeftPanel.setLayout(new javax.swing.BoxLayout(tab4LeftPanel, javax.swing.BoxLayout.Y_AXIS));

        tab4LeftPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab4sx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab4LeftScroll.setViewportView(tab4LeftPanel);

        tab4Panel.add(tab4LeftScroll);

        tab4RightScroll.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tab4RightScroll.setMaximumSize(new java.awt.Dimension(235, 235));
        tab4RightScroll.setMinimumSize(new java.awt.Dimension(235, 235));
        tab4RightScroll.setPreferredSize(new java.awt.Dimension(235, 235));
        tab4RightPanel.setLayout(new javax.swing.BoxLayout(tab4RightPanel, javax.swing.BoxLayout.Y_AXIS));

        tab4RightPanel.setBorder(new javax.swing.border.TitledBorder(null, strings.getString("tab4dx"), javax.swing.border.TitledBorder.DEFAULT_POSITION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Arial", java.awt.Font.PLAIN, 11)));
        tab4RightScroll.setViewportView(tab4RightPanel);

        tab4Panel.add(tab4RightScroll);

        tabbedPane.addTab(strings.getString("Template_MIniature_Dinamiche"), new javax.swing.ImageIcon(getClass().getResource("/fXWitz/image/quadrato.gif")), tab4Panel);

        // Added last, after all four tabs exist, so the tab pane is complete when it is placed in
        // this panel.
        add(tabbedPane, java.awt.BorderLayout.CENTER);

    }
}
