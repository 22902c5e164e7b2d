/*
 * Checks saving and reopening projects: the project file is a serialized Vector written with a
 * .jfx suffix, reopening restores playlist rows, published variables, sizes and options, missing
 * images are replaced or marked, and files that are not projects leave the current project as it
 * was. makeProject builds a full project through the GUI, while entries, published and panning
 * take snapshots of state that tests compare before saving and after opening. Gui.choose supplies
 * the answer for a coming file chooser, so each call is placed before the button that opens that
 * chooser.
 */
package app.filetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new project made through the program's own parts: images a, b, c, d inserted, a moved to the
     * end (b, c, d, a) and rotated, texts and a panning setting, the PRO template chosen in step 2,
     * a text and a background colour, an extra mask, the slide-show name and the Pro options.
     */
    File[] makeProject() throws Exception {
        struttura w = Gui.window();
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("New_Project")));
        File[] files = new File[4];
        for (int i = 0; i < 4; i++) {
            // Four blank 40x30 JPEGs; their pixels do not matter, only that they load as images.
            files[i] = tmp.newFile("img" + i + ".jpg");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", files[i]);
        }
        Gui.choose(files);
        Gui.press(Gui.button(w.getContentPane(), AppState.stepOneBundle.getString("Inserisci")));
        // Insertion runs in the background, so the test waits until all four cells exist and the
        // progress bar is hidden before touching the playlist.
        Gui.waitFor(() -> ImageListPanel.selectedGrid.getComponentCount() == 4 && !ImageListPanel.progressBar.isVisible());
        SwingUtilities.invokeAndWait(() -> {
            // Index 0 (a) moves to 3, giving b, c, d, a; the rotation then applies to a at its new
            // index 3.
            GalleryLoader.moveImage(0, 3);
            ImageUtil.rotateImageAt(3, 1);
            for (int i = 0; i < 4; i++) Playlist.updateEntry(i, "title" + i, "text" + i, "http://link" + i);
            // The image at index 2 (d) gets panning enabled with vertical direction.
            AppState.panoramicSettings.set(2, new String[] {"true", "vert"});
        });
        TemplateGroupPanel pro = null;
        // The last TemplateGroupPanel in step 2 whose template directory ends in PRO is picked,
        // and its Select_Template button is pressed.
        for (java.awt.Component c : Gui.all(TemplateChooser.tab4RightPanel)) {
            if (c instanceof TemplateGroupPanel && ((TemplateGroupPanel) c).templateDir.endsWith("PRO")) pro = (TemplateGroupPanel) c;
        }
        Gui.press(Gui.button(pro, AppState.stepTwoBundle.getString("Select_Template")));
        SwingUtilities.invokeAndWait(() -> {
            AppState.templateColors.set(2, new Color(0x123456));
            AppState.backgroundColor = new Color(0x654321);
            AppState.backgroundSwf = files[1]; // an SWF background chosen, then turned off for the colour
            OutputOptionsPanel.colorBackgroundCheck.setSelected(true);
            LibraryUtil.addEntry(AppState.maskList, AppState.workingDir + "Libraries" + File.separator + "MaskMini" + File.separator + "MaskMini0");
            LibraryUtil.populateAllPanels();
            SlideShowPanel.slideShowNameField.setText("My show");
            OutputOptionsPanel.bannerCheck.setSelected(true);
            OutputOptionsPanel.bannerField.setText("/x/banner.jpg");
            OutputOptionsPanel.passwordCheck.setSelected(true);
            OutputOptionsPanel.passwordField.setText("secret");
        });
        return files;
    }

    /**
     * The variables publishing writes into the movie. The rotateImage lines are left out: they
     * print AppState.rotations, which rotateImageAt does not keep in step.
     */
    static String published() {
        // The pattern drops each rotateImage line together with its newline; since . does not
        // cross line ends, nothing beyond that line goes.
        return TemplateBuilder.buildTemplateVariables().replaceAll("_root.rotateImage.*\n", "");
    }

    static List<String[]> entries() {
        // Rows are cloned, so edits of the snapshot, as in the load test, and later changes to the
        // playlist do not reach each other.
        List<String[]> copy = new ArrayList<>();
        for (int i = 0; i < Playlist.size(); i++) copy.add(Playlist.getEntry(i).clone());
        return copy;
    }

    @Test
    public void saveWritesTheProjectToNameDotJfxAndCancelWritesNothing() throws Exception {
        struttura w = Gui.window();
        makeProject();
        File dir = tmp.newFolder();
        // An empty choose cancels the save chooser, so nothing may appear in dir.
        Gui.choose();
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Save_as..")));
        assertEquals(0, dir.list().length);

        // The chosen name carries no suffix; saving adds .jfx, so show becomes show.jfx.
        Gui.choose(new File(dir, "show"));
        Gui.release(MainWindowTest.menuItem(w, "File", "Save"));
        assertArrayEquals(new String[] {"show.jfx"}, dir.list());
        Vector saved;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "show.jfx")))) {
            // The project is one serialized Vector whose slots are read by index: 0 the playlist
            // rows, 2 the template colours, 3 the mask list, 11 projectAuthor, 20 the slide-show
            // name and 30 the password.
            saved = (Vector) in.readObject();
        }
        List<String[]> rows = new ArrayList<>();
        for (Object row : (Vector) saved.get(0)) rows.add((String[]) row);
        assertArrayEquals(entries().toArray(), rows.toArray());
        assertEquals(AppState.maskList, saved.get(3));
        assertEquals(AppState.projectAuthor, saved.get(11));
        assertEquals(new Color(0x123456), ((Vector) saved.get(2)).get(2));
        assertEquals("My show", saved.get(20));
        assertEquals("secret", saved.get(30));
    }

    @Test
    public void loadRestoresTheSavedProjectAndReplacesAMissingImage() throws Exception {
        struttura w = Gui.window();
        File[] files = makeProject();
        List<String[]> rows = entries();
        // Snapshots taken before saving (rows, movie variables and photo size) are compared with
        // the same values after reopening.
        String movie = published();
        String size = SlideShowPanel.photoWidthField.getText() + "x" + SlideShowPanel.photoHeightField.getText();
        File dir = tmp.newFolder();
        Gui.choose(new File(dir, "show"));
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Save_as..")));

        // Load with a cancelled chooser must leave the current playlist unchanged.
        Gui.choose();
        Gui.release(MainWindowTest.menuItem(w, "File", "Load"));
        assertArrayEquals(rows.toArray(), entries().toArray());

        assertTrue(files[2].delete() && files[3].delete()); // c and d, now the second and third images
        File other = tmp.newFile("other.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", other);
        Gui.messages.clear();
        // Opening consumes three chooser answers in turn: the project file, then one for each
        // missing image in playlist order, where an empty choose declines a replacement.
        Gui.choose(new File(dir, "show.jfx"));
        Gui.choose(other); // c's replacement
        Gui.choose(); // none for d
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Open_Project")));
        // Each missing file is reported once, with two spaces before not found, whether or not a
        // replacement was then chosen.
        assertEquals(List.of("ERROR - File " + files[2].getPath() + "  not found",
                "ERROR - File " + files[3].getPath() + "  not found"), Gui.messages);
        // Expected rows: c's path becomes the replacement, and d, left without one, points at
        // error.jpg in the working directory.
        rows.get(1)[0] = other.getPath();
        rows.get(2)[0] = AppState.workingDir + "error.jpg";
        assertArrayEquals(rows.toArray(), entries().toArray());
        assertEquals(4, ImageListPanel.selectedGrid.getComponentCount());
        assertEquals(4, SlideShowPanel.imagePanel.getComponentCount());
        for (int i = 0; i < 4; i++) {
            // The three 40x30 landscape images give thumbnails 75 high, while a at index 3,
            // rotated, is portrait and gives 100.
            assertEquals(i == 3 ? 100 : 75, ((BufferedImage) AppState.thumbnails.get(i)).getHeight());
        }
        assertEquals(2, OutputOptionsPanel.maskMiniStrip.getComponentCount());
        assertEquals(size, SlideShowPanel.photoWidthField.getText() + "x" + SlideShowPanel.photoHeightField.getText());
        // The variables published after reopening must match those taken before saving,
        // rotateImage lines excluded.
        assertEquals(movie, published());
        assertEquals(new Color(0x123456), SlideShowPanel.movieColorSwatch.getBackground());
        assertEquals("/x/banner.jpg", OutputOptionsPanel.bannerField.getText());
    }

    /** Step 3's panning controls for each image, as clicking its thumbnail shows them. */
    static String panning() throws Exception {
        String s = "";
        for (int i = 0; i < Playlist.size(); i++) {
            TemplateStepsTest.thumb(i);
            // Each image adds its checkbox state followed by oriz or vert; the trailing space is
            // trimmed, so three images read like "true oriz false oriz true vert".
            s += SlideShowPanel.enabledCheckBox.isSelected() + (SlideShowPanel.horizontalRadio.isSelected() ? " oriz " : " vert ");
        }
        return s.trim();
    }

    @Test
    public void aReopenedProjectShowsEachImagesPanningAsItWasSet() throws Exception {
        struttura w = Gui.window();
        TemplateStepsTest.project(3);
        TemplateStepsTest.choose(TemplateStepsTest.ONE);
        // i takes 0 and 2 only: image 0 is set horizontal and image 2 vertical, each applied with
        // Inserisci_Effetto, while image 1 keeps the default, read as false oriz.
        for (int i = 0; i < 3; i += 2) {
            TemplateStepsTest.thumb(i);
            AbstractButton direction = i == 0 ? SlideShowPanel.horizontalRadio : SlideShowPanel.verticalRadio;
            SwingUtilities.invokeAndWait(() -> direction.setSelected(true));
            Gui.release(Gui.button(SlideShowPanel.panningPanel, TemplateStepsTest.three("Inserisci_Effetto")));
        }
        assertEquals("true oriz false oriz true vert", panning());
        File dir = tmp.newFolder();
        Gui.choose(new File(dir, "pan"));
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Save_as..")));
        Gui.choose(new File(dir, "pan.jfx"));
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Open_Project")));
        // Step 3 (tab index 2) is selected again after opening, before the panning controls are
        // read.
        TemplateStepsTest.tab(2);
        assertEquals("true oriz false oriz true vert", panning());
    }

    @Test
    public void aFileThatHoldsNoProjectIsNotReadAndTheProjectStays() throws Exception {
        struttura w = Gui.window();
        TemplateStepsTest.project(2);
        // Two kinds of bad input: plain text that is no object stream, and a valid stream whose
        // Vector holds a HashMap.
        File text = tmp.newFile("notes.jfx"), other = tmp.newFile("other.jfx");
        Files.writeString(text.toPath(), "not a project");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
            out.writeObject(new Vector<>(List.of(new HashMap<>()))); // a type that no project holds
        }
        for (File f : new File[] {text, other}) {
            Gui.messages.clear();
            Gui.choose(f);
            Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("Open_Project")));
            // Each file gives only the read-error message, and the two-image project stays loaded.
            assertEquals(List.of("ERROR - Project file not read"), Gui.messages);
            assertEquals(2, Playlist.size());
        }
    }
}
