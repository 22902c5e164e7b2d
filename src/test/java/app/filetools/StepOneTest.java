/*
 * Exercises step 1, the image list, through the live main window: inserting, moving, renaming,
 * turning and deleting images, and emptying the project. Each test generates solid-colour PNGs in
 * a temporary folder, with the colour set by the file name, inserts them with Inserisci and waits
 * for loading to finish. names() is the shared check: it walks the playlist, asserts that the
 * thumbnails, the selectedGrid cells and the orderContent rows all agree with it, and returns the
 * titles in order. The helpers read static panel fields, so the tests all act on the same window
 * one after another.
 */
package app.filetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StepOneTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static String text(String key) { return AppState.stepOneBundle.getString(key); }

    /** Each image is one solid colour picked by its name's first letter, so its thumbnail tells which it is. */
    static int color(String name) { return Color.HSBtoRGB((name.charAt(0) - 'a') / 6f, 1, 1) & 0xffffff; }

    File image(String name) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, color(name));
        File f = new File(tmp.getRoot(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A new project (toolbar New Project) holding a.png, b.png, ... inserted through Inserisci. */
    void start(int n) throws Exception {
        // New Project empties the current project before the new images are made and inserted.
        Gui.release(Gui.button(Gui.window(), struttura.messages.getString("New_Project")));
        File[] files = new File[n];
        for (int i = 0; i < n; i++) files[i] = image((char) ('a' + i) + ".png");
        if (n > 0) insert(files);
    }

    static void insert(File... files) throws Exception {
        // The expected size is taken before inserting, so images already in the list are counted
        // and the new ones are expected after them.
        int size = Playlist.size() + files.length;
        Gui.choose(files);
        Gui.press(Gui.button(Gui.window, text("Inserisci")));
        // All three conditions must hold: the playlist has the full size, the progress bar has
        // hidden, and there is one order row per image.
        Gui.waitFor(() -> Playlist.size() == size && !ImageListPanel.progressBar.isVisible()
                && ImageListPanel.orderContent.getComponentCount() == size);
    }

    static ImageCell cell(int i) { return (ImageCell) ImageListPanel.selectedGrid.getComponent(i); }

    static IndexSpinnerPanel row(int i) { return (IndexSpinnerPanel) ImageListPanel.orderContent.getComponent(i); }

    /** The n-th component of that type inside c. */
    static <T> T part(Container c, Class<T> type, int n) {
        // n counts from zero among the components of that type, in Gui.all order. When there are
        // too few matches, get() throws NoSuchElementException.
        return Gui.all(c).stream().filter(type::isInstance).map(type::cast).skip(n).findFirst().get();
    }

    static JButton tip(ImageCell c, String key) {
        for (Component b : Gui.all(c)) {
            // Each cell button is found by its tooltip text from the step one bundle. A missing
            // button fails with the key as the message.
            if (b instanceof JButton && text(key).equals(((JButton) b).getToolTipText())) return (JButton) b;
        }
        throw new AssertionError(key);
    }

    static void enter(JTextField f, String s) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            f.setText(s);
            // The text is set and an Enter key press is then dispatched straight to the field on
            // the event thread, so the field's key handling runs as if the key were typed.
            f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        });
    }

    /** The names in playlist order, checked against the cells (thumbnail, title, number), the order rows and the thumbnails. */
    static String names() {
        assertEquals(Playlist.size(), ImageListPanel.selectedGrid.getComponentCount());
        assertEquals(Playlist.size(), ImageListPanel.orderContent.getComponentCount());
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Playlist.size(); i++) {
            String[] e = Playlist.getEntry(i);
            BufferedImage t = (BufferedImage) AppState.thumbnails.get(i);
            // The thumbnail's centre pixel must have the colour of the file named in the entry,
            // which shows the thumbnail moved together with its image.
            assertEquals(color(new File(e[0]).getName()), t.getRGB(t.getWidth() / 2, t.getHeight() / 2) & 0xffffff);
            // The cell's second label must show the very same thumbnail object.
            assertSame(t, ((ImageIcon) part(cell(i), JLabel.class, 1).getIcon()).getImage());
            assertEquals(e[1], part(cell(i), JTextField.class, 0).getText());
            // The cell's second text field holds the one-based position, and the order row's value
            // field repeats the title.
            assertEquals("" + (i + 1), part(cell(i), JTextField.class, 1).getText());
            assertEquals(e[1], row(i).valueField.getText());
            s.append(' ').append(e[1]);
        }
        // The titles are joined by single spaces, for example "a.png b.png"; an empty playlist
        // gives "".
        return s.toString().trim();
    }

    /**
     * Entry fields 5 and 6, traced by the turn test: one right turn gives "true 1" and turning
     * back gives "false 0".
     */
    static String flags(int i) { return Playlist.getEntry(i)[5] + " " + Playlist.getEntry(i)[6]; }

    @Test
    public void insertOffersImageTypesWithPreviewAndAddsAfterTheImagesThere() throws Exception {
        start(0);
        JFileChooser[] chooser = {null};
        // A hierarchy event coming from a JFileChooser captures the chooser that Inserisci opens,
        // so its settings can be checked after it has closed.
        AWTEventListener opened = e -> {
            if (e.getSource() instanceof JFileChooser) chooser[0] = (JFileChooser) e.getSource();
        };
        int[] shown = {0};
        // Counts the showings of both the wait dialog and the progress bar; the insert is awaited
        // until two showings have been seen in total.
        ComponentAdapter counter = new ComponentAdapter() {
            public void componentShown(ComponentEvent e) { shown[0]++; }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.HIERARCHY_EVENT_MASK);
        struttura.waitDialog.addComponentListener(counter);
        ImageListPanel.progressBar.addComponentListener(counter);
        try {
            insert(image("a.png"), image("b.png"));
            Gui.waitFor(() -> shown[0] == 2);
        } finally {
            // The listeners are removed in finally so they do not react to later tests' dialogs.
            Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
            struttura.waitDialog.removeComponentListener(counter);
            ImageListPanel.progressBar.removeComponentListener(counter);
        }
        assertTrue(chooser[0].isMultiSelectionEnabled());
        // The filter at index 1 must accept all six image extensions and refuse .txt.
        FileFilter filter = chooser[0].getChoosableFileFilters()[1];
        for (String ext : "jpg jpeg gif tif tiff png".split(" ")) assertTrue(filter.accept(new File("x." + ext)));
        assertFalse(filter.accept(new File("x.txt")));
        // The preview accessory's icon is 40 pixels wide, the width of the generated image.
        assertEquals(40, ((FilePreview) chooser[0].getAccessory()).getIcon().getIconWidth());
        assertEquals("a.png b.png", names());

        insert(image("c.png"));
        assertEquals("a.png b.png c.png", names());
        // An empty choice inserts nothing. Since there is nothing to wait for, a short sleep gives
        // the press time to act before the list is checked again.
        Gui.choose();
        Gui.press(Gui.button(Gui.window, text("Inserisci")));
        Thread.sleep(300);
        assertEquals("a.png b.png c.png", names());

        start(0); // a file with no picture in it and a mistyped name are said and left out, first or later
        for (String good : new String[] {"d.png", "e.png"}) {
            Gui.messages.clear();
            // Each round passes an empty file, one real image and a path that does not exist. Two
            // messages are awaited, and only the real image is added, both in the first insert and
            // in a later one.
            Gui.choose(tmp.newFile("x" + good), image(good), new File(tmp.getRoot(), "y" + good));
            Gui.press(Gui.button(Gui.window, text("Inserisci")));
            Gui.waitFor(() -> Gui.messages.size() == 2 && !ImageListPanel.progressBar.isVisible());
        }
        assertEquals("d.png e.png", names());
    }

    @Test
    public void cellAndRowButtonsAndTypedPositionMoveImagesWithTheirThumbnails() throws Exception {
        start(3);
        // Up on cell 1 swaps the first two images. Up on the first cell and down on the last
        // change nothing.
        Gui.release(tip(cell(1), "sposta_immagine_in_su"));
        assertEquals("b.png a.png c.png", names());
        Gui.release(tip(cell(0), "sposta_immagine_in_su"));
        Gui.release(tip(cell(2), "muovi_immagine_in_giu"));
        assertEquals("b.png a.png c.png", names());
        Gui.release(tip(cell(0), "muovi_immagine_in_giu"));
        assertEquals("a.png b.png c.png", names());
        // an order row holds its down button, then its up button
        Gui.press(part(row(0), JButton.class, 0));
        assertEquals("b.png a.png c.png", names());
        // From b a c, up on the last row gives b c a.
        Gui.press(part(row(2), JButton.class, 1));
        assertEquals("b.png c.png a.png", names());
        // Up on the first row and down on the last row do nothing.
        Gui.press(part(row(0), JButton.class, 1));
        Gui.press(part(row(2), JButton.class, 0));
        assertEquals("b.png c.png a.png", names());
        // Typing 3 in the first cell's position field and pressing Enter moves b to the end, so b
        // c a becomes c a b.
        enter(part(cell(0), JTextField.class, 1), "3");
        assertEquals("c.png a.png b.png", names());
    }

    @Test
    public void clickedTitleShowsConfermaAndConfermaOrEnterStoresTheName() throws Exception {
        start(2);
        JTextField title = part(cell(1), JTextField.class, 0);
        JButton confirm = (JButton) Gui.button(cell(1), text("Conferma"));
        // The Conferma button stays hidden until the title field is pressed.
        assertFalse(confirm.isVisible());
        Gui.press(title);
        assertTrue(confirm.isVisible());
        SwingUtilities.invokeAndWait(() -> title.setText("Sea"));
        Gui.release(confirm);
        assertEquals("a.png Sea", names());
        Gui.press(part(cell(0), JTextField.class, 0));
        // Enter in the title field stores the title just as Conferma does.
        enter(part(cell(0), JTextField.class, 0), "Hill");
        assertEquals("Hill Sea", names());
    }

    static String turn(String key) throws Exception {
        Gui.release(tip(cell(1), key));
        // Reads the thumbnail's size after the turn, together with entry fields 5 and 6.
        BufferedImage t = (BufferedImage) AppState.thumbnails.get(1);
        return t.getWidth() + "x" + t.getHeight() + " " + flags(1);
    }

    @Test
    public void leftAndRightTurnTheThumbnailAndStoreTheRotationThatPublishingUses() throws Exception {
        start(2);
        // The 40x30 image's 100x75 thumbnail becomes 75x100 after a right turn, stored as true and
        // 1.
        assertEquals("75x100 true 1", turn("Ruota_Immagine_a_destra"));
        // Loading the file for publishing with the stored turn 1 inside an 80x60 box gives 60x80,
        // the turned shape.
        BufferedImage published = ImageUtil.loadFittedImage(Playlist.getEntry(1)[0], 80, 60, 1);
        assertEquals("60x80", published.getWidth() + "x" + published.getHeight());
        assertEquals("100x75 false 0", turn("ruota_Immagine_a_Sinistra"));
        // A second left turn goes past the start: the count becomes -1 and the shape is portrait
        // again.
        assertEquals("75x100 true -1", turn("ruota_Immagine_a_Sinistra"));
        // The other image stays unturned, and turning does not reorder the list.
        assertEquals("false 0", flags(0));
        assertEquals("a.png b.png", names());
    }

    @Test
    public void deleteRemovesTheImageFromCellsAndOrderList() throws Exception {
        start(3);
        Gui.release(tip(cell(1), "deleteImage"));
        assertEquals("a.png c.png", names());
    }

    @Test
    public void secondInsertGivesNewImagesTheirOwnIndexFlagsAndPanning() throws Exception {
        start(2);
        Gui.release(tip(cell(1), "Ruota_Immagine_a_destra"));
        String[] on = {"true", "vert"};
        // panoramicSettings is padded to three slots and every slot is set to the same array,
        // which leaves a stale setting where c will go.
        Vector p = AppState.panoramicSettings;
        while (p.size() < 3) p.add(on);
        // a and b panned, and a panned setting left at c's place, as an emptied project leaves them
        Collections.fill(p, on);
        insert(image("c.png"), image("d.png"));
        assertEquals("a.png b.png c.png d.png", names());
        // Each entry's field 4 is its index, for the two new images as well.
        for (int i = 0; i < 4; i++) assertEquals("" + i, Playlist.getEntry(i)[4]);
        // b keeps its turn, and c starts unturned.
        assertEquals("true 1", flags(1));
        assertEquals("false 0", flags(2));
        // a and b keep their own setting objects, while c's stale slot and d's slot each get a new
        // false/oriz pair.
        assertSame(on, p.get(0));
        assertSame(on, p.get(1));
        assertArrayEquals(new String[] {"false", "oriz"}, (Object[]) p.get(2));
        assertArrayEquals(new String[] {"false", "oriz"}, (Object[]) p.get(3));
    }

    @Test
    public void svuotaNewProjectAndFileNewEmptyTheProjectAndStepsThreeAndFourNeedATemplate() throws Exception {
        struttura w = Gui.window();
        // Step 1's Svuota button, the toolbar's New Project and File > New are each tried on a
        // freshly filled project.
        Component[] triggers = {Gui.button(w, text("Svuota")),
                Gui.button(w, struttura.messages.getString("New_Project")), MainWindowTest.menuItem(w, "File", "New")};
        for (int k = 0; k < 3; k++) {
            start(1);
            // On the event thread the project gets step 4 state for the trigger to clear: a ticked
            // banner box with a banner path, and one small-effect entry shown in its strip.
            SwingUtilities.invokeAndWait(() -> {
                struttura.tabbedPane.setSelectedIndex(1);
                OutputOptionsPanel.bannerCheck.setSelected(true);
                OutputOptionsPanel.bannerField.setText("banner");
                LibraryUtil.addEntry(AppState.miniatureEffects, "Libraries/EffectSmini/EffectSmini0");
                LibraryUtil.populateEffectPanel(AppState.miniatureEffects, "effect", "aniMinieffect");
            });
            // Each trigger is fired with a different Gui action: Svuota is pressed, New Project is
            // released and the menu item is clicked.
            if (k == 0) Gui.press(triggers[k]);
            else if (k == 1) Gui.release(triggers[k]);
            else Gui.click(triggers[k]);
            assertEquals("", names());
            assertTrue(AppState.thumbnails.isEmpty());
            assertTrue(AppState.rotations.isEmpty());
            assertFalse(OutputOptionsPanel.bannerCheck.isSelected());
            assertEquals("", OutputOptionsPanel.bannerField.getText());
            // Emptying clears the small-effect list and its strip, but leaves one mask in both the
            // mask list and its strip.
            assertEquals(0, AppState.miniatureEffects.size() + OutputOptionsPanel.effectSminiStrip.getComponentCount());
            assertEquals(1, AppState.maskList.size());
            assertEquals(1, OutputOptionsPanel.maskMiniStrip.getComponentCount());
            // Only New Project returns to step 1; the other two triggers leave the window on step
            // 2.
            assertEquals(k == 1 ? 0 : 1, struttura.tabbedPane.getSelectedIndex());
            // Without a template, asking for step 3 or step 4 leaves the window on step 2.
            for (int tab = 2; tab <= 3; tab++) {
                int t = tab;
                SwingUtilities.invokeAndWait(() -> struttura.tabbedPane.setSelectedIndex(t));
                assertEquals(1, struttura.tabbedPane.getSelectedIndex());
            }
        }
    }
}
