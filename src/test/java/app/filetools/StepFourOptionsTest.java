/*
 * Drives step 4's output and movie options through the running main window and checks what
 * publishing writes to disk. Each test first builds a project with project(), which resets the
 * shared AppState on the event thread, inserts one generated image through step 1 and picks a
 * template in step 2. After that the tests read and set the panel's static fields directly. Colour
 * choosers and the publish button open modal dialogs, so releaseLater presses them on a side
 * thread while the test thread finds and answers the dialog, then joins the task. publish() comes
 * after every option is set, because the asserts then read the files it wrote.
 */
package app.filetools;

import static app.filetools.OutputOptionsPanel.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class StepFourOptionsTest {

    /** A fresh project: a white 40x30 a.png inserted in step 1, and the template chosen in step 2. */
    static Path project(String template) throws Exception {
        // The window is fetched first because its content pane is searched for the Insert button
        // below.
        struttura w = Gui.window();
        SwingUtilities.invokeAndWait(AppState::resetState);
        Path dir = Files.createTempDirectory("step4");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // fillRect draws in the image graphics' default colour, white, so the whole picture is
        // white and any red found later in the published copy comes from the watermark.
        image.getGraphics().fillRect(0, 0, 40, 30);
        ImageIO.write(image, "png", dir.resolve("a.png").toFile());
        Gui.choose(dir.resolve("a.png").toFile());
        Gui.press(Gui.button(w.getContentPane(), AppState.stepOneBundle.getString("Inserisci")));
        // Waits until the playlist holds the single image and the progress bar has hidden, so the
        // template step sees a loaded image.
        Gui.waitFor(() -> Playlist.size() == 1 && !ImageListPanel.progressBar.isVisible());
        template(template);
        return dir;
    }

    /** Chooses in step 2 the template whose folder name ends with the name. */
    static void template(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> struttura.tabbedPane.setSelectedIndex(1));
        for (Component c : Gui.all(Gui.window().getContentPane())) {
            // Every group whose folder ends with the name gets its Select button pressed, in
            // component order, so a name that ends several folder names selects each in turn.
            if (c instanceof TemplateGroupPanel && ((TemplateGroupPanel) c).templateDir.endsWith(name)) {
                Gui.press(Gui.button((TemplateGroupPanel) c, AppState.stepTwoBundle.getString("Select_Template")));
            }
        }
    }

    static AbstractButton button(String key) {
        // The label comes from the step five bundle, and the button with that text is searched
        // inside mainTabs.
        return Gui.button(mainTabs, AppState.stepFiveBundle.getString(key));
    }

    /** Releases the component on another thread, for one that opens a modal dialog. */
    static FutureTask<Object> releaseLater(Component c) {
        // Gui.release does not return while the modal dialog it opens is showing, so it runs
        // inside a FutureTask on its own thread. The caller's get() waits for it and rethrows
        // anything it threw.
        FutureTask<Object> release = new FutureTask<>(() -> {
            Gui.release(c);
            return null;
        });
        new Thread(release).start();
        return release;
    }

    /** Releases the button that opens a colour chooser, and picks the colour in the chooser; null presses its Cancel. */
    static void pickColour(Component button, Color colour) throws Exception {
        FutureTask<Object> release = releaseLater(button);
        // Polls until some showing window holds a JColorChooser, which happens only once the side
        // thread's release has opened it.
        Gui.waitFor(() -> chooser() != null);
        SwingUtilities.invokeAndWait(() -> {
            if (colour != null) chooser().setColor(colour);
            // The OK and Cancel captions come from UIManager's ColorChooser keys, so the button is
            // found in whatever language the look and feel uses.
            String key = colour == null ? "ColorChooser.cancelText" : "ColorChooser.okText";
            // The caption is looked up in the chooser's own window and clicked on the event
            // thread. That closes the modal dialog and lets the side thread's release return.
            Gui.button(SwingUtilities.getWindowAncestor(chooser()), UIManager.getString(key)).doClick();
        });
        // Joining the release means the colour button's handler has finished before the caller
        // asserts on the swatch or on AppState.
        release.get();
    }

    static JColorChooser chooser() {
        for (Window w : Window.getWindows()) {
            // Hidden windows are skipped because Window.getWindows() also lists windows that are
            // no longer shown, such as a closed chooser dialog.
            JColorChooser c = w.isShowing() ? Gui.find(Gui.all(w).toArray(), JColorChooser.class) : null;
            if (c != null) return c;
        }
        // null means no chooser is showing yet, which keeps waitFor polling.
        return null;
    }

    /** Publishes with step 4's button into the folder, past the shareware notice; waits until the page is opened. */
    static void publish(Path dir) throws Exception {
        // The path passed to Gui.choose before the publish press is dir/show; afterwards the tests
        // read start.htm, show.swf and hight/ from dir itself.
        Gui.choose(dir.resolve("show").toFile());
        String publish = AppState.stepFourBundle.getString("Pubblica_lo_Slide");
        FutureTask<Object> release = releaseLater(Gui.button(Gui.window().getContentPane(), publish));
        // The publish press stops at the shareware notice. Once the notice shows, its Continua
        // button is released from this thread so publishing can go on.
        Gui.waitFor(() -> struttura.sharewareDialog.isShowing());
        Gui.release(Gui.button(struttura.sharewareDialog, struttura.messages.getString("Continua")));
        // get() rethrows any failure of the publish press before Gui.opened waits for the page.
        release.get();
        Gui.opened();
    }

    /** The library entry whose desk file names it so (line 8) in the language the program started with. */
    static File entry(String library, String name) throws Exception {
        // The trimmed text of language.dat picks the desk file: a code x gives deskx.txt.
        String desk = "desk" + Files.readString(Path.of(AppState.workingDir, "language.dat")).trim() + ".txt";
        // Only subfolders count as entries, so the plain files that strayFiles adds are not
        // matched. get(8) reads the line at index 8, the ninth line when counting from one.
        for (File f : new File(AppState.workingDir + "Libraries", library).listFiles(File::isDirectory)) {
            if (Files.readAllLines(f.toPath().resolve(desk)).get(8).equals(name)) return f;
        }
        // null when no subfolder's desk file has that name at index 8.
        return null;
    }

    /** Plain files put beside a library's entries until one is listed first; the trees list only the entries. */
    static List<File> strayFiles(String library) throws Exception {
        File dir = new File(AppState.workingDir + "Libraries", library);
        List<File> made = new ArrayList<>();
        // Adds notes0.txt, notes1.txt and so on, re-listing the folder after each one, until
        // listFiles() returns a plain file first or fifty files exist. listFiles() promises no
        // order, so the loop tests the actual listing instead of predicting where a name sorts.
        for (int i = 0; i < 50 && !dir.listFiles()[0].isFile(); i++) made.add(Files.createFile(dir.toPath().resolve("notes" + i + ".txt")).toFile());
        return made;
    }

    /** The label shows the image of that file. */
    static void loaded(Component label, File gif) {
        // The icon's description must equal the gif's path and its load status must be COMPLETE,
        // so a missing or unreadable gif fails even when an icon is set.
        ImageIcon icon = (ImageIcon) ((JLabel) label).getIcon();
        assertEquals(gif.getPath(), icon.getDescription());
        assertEquals(MediaTracker.COMPLETE, icon.getImageLoadStatus());
    }

    /** Releases button 0 (up), 1 (down) or 2 (delete) of an entry of the photo mask strip. */
    static void photoMask(int entry, int button) throws Exception {
        List<JButton> found = new ArrayList<>();
        // Each strip entry is a container whose JButtons are collected in component order; that
        // order is what makes indexes 0, 1 and 2 mean up, down and delete.
        for (Component c : ((Container) maskPhotoStrip.getComponent(entry)).getComponents()) {
            if (c instanceof JButton) found.add((JButton) c);
        }
        Gui.release(found.get(button));
    }

    @Test
    public void outputOptionsSetQualityAndDrawTheWatermarkOnPublishedImages() throws Exception {
        Path dir = project("00000001");
        // The quality slider spans 60 to 100, and its value label follows each change as plain
        // digits.
        assertEquals(60, qualitySlider.getMinimum());
        assertEquals(100, qualitySlider.getMaximum());
        qualitySlider.setValue(90);
        assertEquals("90", qualityValueLabel.getText());
        // The watermark text field is enabled only while the watermark box is ticked.
        assertFalse(watermarkTextField.isEnabled());
        watermarkCheck.setSelected(true);
        assertTrue(watermarkTextField.isEnabled());
        watermarkTextField.setText("WWWWWWWWWW");
        centerRadio.setSelected(true);
        fontCombo.setSelectedItem("Verdana");
        fontSizeField.setText("20");
        // Red is picked, then a second chooser is cancelled. The swatch staying red shows that
        // Cancel keeps the last chosen colour.
        pickColour(button("colore"), Color.RED);
        pickColour(button("colore"), null);
        assertEquals(Color.RED, colorSwatch.getBackground());
        publish(dir);
        BufferedImage out = ImageIO.read(dir.resolve("hight/imm1.jpg").toFile());
        // top starts at the height and bottom at zero, so when no red pixel is found top exceeds
        // bottom and the span check fails.
        int h = out.getHeight(), top = h, bottom = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                Color c = new Color(out.getRGB(x, y));
                // A pixel counts as watermark red when red is high and green and blue are low. The
                // loose bounds allow for JPEG compression and edge pixels blending the red text
                // into the white background.
                if (c.getRed() > 180 && c.getGreen() < 90 && c.getBlue() < 90) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The red rows must sit around the middle. For a 300-row image the band must start after
        // row 125, end by row 156 and be at least 12 rows tall. When the check fails, the message
        // gives top-bottom.
        assertTrue(top + "-" + bottom, top > h / 2 - 25 && bottom <= h / 2 + 6 && bottom - top >= 12);
    }

    @Test
    public void movieOptionsFollowTheTemplateAndSetBackgroundTitleAndKeywords() throws Exception {
        Path dir = project("PRO");
        // The PRO template enables auto start and ticks it. Switching to 00000001 disables and
        // clears it, while the description and transition options stay on.
        assertTrue(autoStartCheck.isEnabled() && autoStartCheck.isSelected());
        template("00000001");
        assertFalse(autoStartCheck.isEnabled() || autoStartCheck.isSelected());
        assertTrue(descriptionCheck.isSelected() && transitionCheck.isEnabled());
        AbstractButton image = button("Seleziona_Immagine"), swf = button("Seleziona_Swf");
        AbstractButton colour = button("Seleziona_Colore");
        imageBackgroundCheck.setSelected(true);
        assertTrue(image.isEnabled() && swf.isEnabled());
        // The image and colour background boxes exclude each other. Ticking colour unticks image,
        // disables both file buttons, shows the colour swatch and enables its button.
        colorBackgroundCheck.setSelected(true);
        Gui.release(colorBackgroundCheck);
        assertFalse(imageBackgroundCheck.isSelected() || image.isEnabled() || swf.isEnabled());
        assertTrue(backgroundColorSwatch.isVisible() && colour.isEnabled());
        // A picked blue lands in AppState.backgroundColor and in the swatch, and cancelling a
        // second chooser keeps blue in both.
        pickColour(colour, Color.BLUE);
        assertEquals(Color.BLUE, AppState.backgroundColor);
        pickColour(colour, null);
        assertEquals(Color.BLUE, AppState.backgroundColor);
        assertEquals(Color.BLUE, backgroundColorSwatch.getBackground());
        // Going back to an image background hides the swatch and disables the colour button.
        imageBackgroundCheck.setSelected(true);
        assertFalse(colorBackgroundCheck.isSelected() || backgroundColorSwatch.isVisible() || colour.isEnabled());
        Gui.choose(dir.resolve("a.png").toFile());
        Gui.release(image);
        // The image's full path is stored while the field shows only its file name.
        assertEquals(dir.resolve("a.png").toString(), AppState.backgroundImagePath);
        assertEquals("a.png", backgroundFileField.getText());
        // A three-byte file is enough for the swf button. Publishing copies it to
        // hight/customBackGround.swf, which is checked after publish.
        File movie = Files.write(dir.resolve("b.swf"), new byte[] {'F', 'W', 'S'}).toFile();
        Gui.choose(movie);
        Gui.release(swf);
        assertEquals(movie, AppState.backgroundSwf);
        // Once an swf is chosen, its field replaces the image field on screen.
        assertTrue(backgroundSwfField.isVisible() && !backgroundFileField.isVisible());
        titleField.setText("Sea trip");
        keywordsArea.setText("sea, sky");
        publish(dir);
        String page = Files.readString(dir.resolve("start.htm"));
        // The title becomes the page's title element and the keywords a content attribute of
        // start.htm. The page text is used as the failure message.
        assertTrue(page, page.contains("<title>Sea trip</title>") && page.contains("content=\"sea, sky\""));
        assertTrue(Files.exists(dir.resolve("hight/customBackGround.swf")) && Files.exists(dir.resolve("show.swf")));
        // Releasing the image button after Gui.choose() with no file turns the image background
        // off again: the box unticks and both file buttons disable.
        Gui.choose();
        Gui.release(image);
        assertFalse(imageBackgroundCheck.isSelected() || image.isEnabled() || swf.isEnabled());
    }

    @Test
    public void libraryTabsListPreviewAddReorderAndRemoveEntries() throws Exception {
        project("00000001");
        // Each row holds the library folder under Libraries, the gif's base name inside an entry
        // folder, the AppState vector that Aggiungi appends to, and the strip that shows the added
        // entries.
        Object[][] tabs = {{"MaskMini", "mask", AppState.maskList, maskMiniStrip},
            {"EffectMini", "effect", AppState.mainMiniatureEffects, effectMiniStrip},
            {"EffectSmini", "effect", AppState.miniatureEffects, effectSminiStrip},
            {"Mask", "mask", AppState.maskPhotoList, maskPhotoStrip},
            {"Effect", "effect", AppState.photoEffects, effectPhotoStrip}};
        List<File> stray = new ArrayList<>();
        try {
        for (Object[] tab : tabs) {
            Vector list = (Vector) tab[2];
            Container strip = (Container) tab[3];
            // The scroll pane's parent is the tab panel that holds the tree, the preview label and
            // the Aggiungi button.
            Container panel = SwingUtilities.getAncestorOfClass(JScrollPane.class, strip).getParent();
            JTree tree = Gui.find(Gui.all(panel).toArray(), JTree.class);
            // Before any stray files exist, the tree has one row per item in the library folder.
            assertEquals(new File(AppState.workingDir + "Libraries", (String) tab[0]).list().length, tree.getRowCount());
            // The stray files are added before the rows are walked, so the entry lookup and
            // Aggiungi are exercised while a plain file is listed first.
            stray.addAll(strayFiles((String) tab[0]));
            for (int row = 0; row < tree.getRowCount(); row++) {
                File entry = entry((String) tab[0], tree.getPathForRow(row).getLastPathComponent().toString());
                tree.setSelectionRow(row);
                File gif = new File(entry, tab[1] + ".gif");
                for (Component c : panel.getComponents()) {
                    // Any label with an icon placed directly in the panel is taken as the preview,
                    // and selecting a row must load that entry's gif into it.
                    if (c instanceof JLabel && ((JLabel) c).getIcon() != null) loaded(c, gif); // the preview
                }
                Gui.release(Gui.button(panel, AppState.stepFiveBundle.getString("Aggiungi")));
                // Aggiungi appends the entry's folder path at the end. The strip grows to the
                // vector's size, and the new cell's second component shows the gif.
                assertEquals(entry.getPath(), list.lastElement());
                assertEquals(list.size(), strip.getComponentCount());
                loaded(((Container) strip.getComponent(list.size() - 1)).getComponent(1), gif);
            }
        }
        } finally {
            // The stray files are deleted even when an assert fails, since the library folders are
            // read again by later tests.
            for (File f : stray) f.delete();
        }
        Vector masks = AppState.maskPhotoList;
        // maskPhotoList holds the starting mask at index 0 and the two added masks after it.
        // copyOf keeps a snapshot that the later list edits do not change.
        List<Object> added = List.copyOf(masks.subList(1, 3));
        // Deleting entry 0 leaves just the added pair. Moving entry 0 down swaps the pair, and
        // moving entry 1 up swaps it back.
        photoMask(0, 2);
        assertEquals(added, masks);
        photoMask(0, 1);
        assertEquals(List.of(added.get(1), added.get(0)), masks);
        photoMask(1, 0);
        assertEquals(added, masks);
        // The messages are cleared so that only those from the next two deletes are counted.
        Gui.messages.clear();
        // The two deletes empty the list. Exactly one no-element message is shown, and the list
        // falls back to Mask0 alone, shown in the strip with its mask.gif.
        photoMask(0, 2);
        photoMask(0, 2);
        assertEquals(List.of(AppState.stepFiveBundle.getString("Nessun_elemento_selezionato")), Gui.messages);
        File mask0 = new File(AppState.workingDir + "Libraries/Mask/Mask0");
        assertEquals(List.of(mask0.getPath()), masks);
        loaded(((Container) maskPhotoStrip.getComponent(0)).getComponent(1), new File(mask0, "mask.gif"));
        // The random flag is read when the movie variables are built, so it is ticked only for
        // that call and cleared again so later tests see it off.
        randomMaskPhotoCheck.setSelected(true);
        String script = TemplateBuilder.buildTemplateVariables();
        randomMaskPhotoCheck.setSelected(false);
        // The script must carry the random flag and the remaining mask's name at index 0.
        assertTrue(script.contains("_root.VmaskRandom = true;") && script.contains("_root.VnameMask[0] = \"maskFade\";"));
    }

    @Test
    public void proTemplateEnablesDynamicOptionsAndOtherTemplatesDisableAndClearThem() throws Exception {
        Path dir = project("PRO");
        // The same generated PNG serves as the banner and credits image, and the three-byte m.mp3
        // serves as both audio files.
        File image = dir.resolve("a.png").toFile(), mp3 = Files.write(dir.resolve("m.mp3"), new byte[] {1, 2, 3}).toFile();
        bannerCheck.setSelected(true);
        Gui.choose(image);
        Gui.release(browseBannerButton);
        // Browse fills the banner field with the chosen file's full path.
        assertEquals(image.getPath(), bannerField.getText());
        creditsCheck.setSelected(true);
        Gui.choose(image);
        Gui.release(browseCreditsButton);
        movieAudioCheck.setSelected(true);
        Gui.choose(mp3);
        Gui.release(browseMovieAudioButton);
        clickAudioCheck.setSelected(true);
        Gui.choose(mp3);
        Gui.release(browseClickAudioButton);
        passwordCheck.setSelected(true);
        assertTrue(passwordField.isEnabled());
        // The tree in the dynamic options scroll pane lists the EffectRollMini entries. Selecting
        // row 1 fills the name field and stores that entry's folder path in selectedEffectRoll.
        JTree roll = Gui.find(Gui.all(dynamicScroll).toArray(), JTree.class);
        roll.setSelectionRow(1);
        String name = roll.getPathForRow(1).getLastPathComponent().toString();
        assertEquals(name, effectNameField.getText());
        assertEquals(entry("EffectRollMini", name).getPath(), selectedEffectRoll);
        effectInsertCheck.setSelected(true);
        extraBarCheck.setSelected(true);
        size1024Radio.setSelected(true);
        publish(dir);
        // Publishing copies the banner, the credits image and the two sounds into hight/ under
        // these fixed names.
        for (String f : new String[] {"preload.jpg", "credit.jpg", "music.mp3", "effect.mp3"}) {
            assertTrue(f, Files.exists(dir.resolve("hight").resolve(f)));
        }
        // The 1024 size radio makes the saved copy of the first image 1024 pixels wide.
        assertEquals(1024, ImageIO.read(dir.resolve("saveImage/imm1.jpg").toFile()).getWidth());
        // Switching to a template without these options disables and unticks every one of them,
        // and also disables the password field and the banner browse button.
        template("00000001");
        for (JCheckBox c : new JCheckBox[] {bannerCheck, creditsCheck, movieAudioCheck,
                clickAudioCheck, passwordCheck, effectInsertCheck, extraBarCheck}) {
            assertFalse(c.getText(), c.isEnabled() || c.isSelected());
        }
        assertFalse(passwordField.isEnabled() || browseBannerButton.isEnabled());
    }
}
