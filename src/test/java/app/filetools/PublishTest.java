/*
 * Publishes slide shows through the GUI and checks what lands in the output folder: resized JPEG
 * copies in low, hight and saveImage, copied media, start.htm, the SWF and, for targets ending in
 * bugs, the XML document handed to the converter. Helpers build projects from generated two-colour
 * PNGs, press step buttons by localized text or tooltip, and inspect pixels with a colour
 * tolerance so JPEG losses do not matter. publish presses the button from a later event so that
 * the modal shareware notice can be answered from the test thread. Tests that change global
 * options reset AppState in finally blocks so following tests start clean.
 */
package app.filetools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class PublishTest {

    /**
     * Pure colours used for the test images and the fill checks.
     */
    static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;
    /**
     * Library root under the working directory; the trailing slash lets paths be built by
     * concatenation and matches repositoryBase plus "/".
     */
    static final String LIB = AppState.workingDir + "Libraries/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File image(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Left half red, right half blue (x < w/2), so position after resizing or rotating can be
        // read from colour; a 40-wide image is red in columns 0 to 19.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, x < w / 2 ? RED : BLUE);
        File f = new File(tmp.getRoot(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** New Project, then the images inserted with step 1's Insert button. */
    static void newProject(File... images) throws Exception {
        struttura w = Gui.window();
        Gui.release(Gui.button(w.getContentPane(), struttura.messages.getString("New_Project")));
        Gui.choose(images);
        Gui.press(Gui.button(w.getContentPane(), AppState.stepOneBundle.getString("Inserisci")));
        // Waits until every image is in the playlist and the wait dialog is closed; the 300 ms
        // sleep adds a margin after that.
        Gui.waitFor(() -> Playlist.size() == images.length && !struttura.waitDialog.isShowing());
        Thread.sleep(300);
    }

    /** Presses step 1's rotate button (tooltip key) of an image. */
    static void rotate(int index, String key) throws Exception {
        // Every component inside the image's cell is checked, and each one whose tooltip equals
        // the localized key is released, so the rotate button is found by tooltip rather than by
        // position.
        for (Component c : Gui.all((JComponent) ImageListPanel.selectedGrid.getComponent(index))) {
            if (AppState.stepOneBundle.getString(key).equals(((JComponent) c).getToolTipText())) Gui.release(c);
        }
    }

    /** Pubblica lo Slide, Continue on the shareware notice, the target (if given) in the save chooser. */
    static void publish(File... target) throws Exception {
        Component button = Gui.button(Gui.window().getContentPane(), AppState.stepFourBundle.getString("Pubblica_lo_Slide"));
        // The target is set before the press because the save chooser opens while the release is
        // being handled.
        if (target.length > 0) Gui.choose(target);
        AtomicBoolean handled = new AtomicBoolean(); // pressed later: the shareware notice is modal
        // The release is dispatched from a later event: its handling shows the modal shareware
        // notice and returns only after Continue is pressed, so a direct call would block this
        // thread.
        SwingUtilities.invokeLater(() -> {
            button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            // Set only after the whole release handling, publishing included, has returned.
            handled.set(true);
        });
        Gui.waitFor(() -> struttura.sharewareDialog.isShowing());
        Gui.release(Gui.button(struttura.sharewareDialog, struttura.messages.getString("Continua")));
        Gui.waitFor(handled::get);
    }

    static void on(AbstractButton option, JTextComponent field, String text) {
        option.setSelected(true);
        field.setText(text);
    }

    static BufferedImage read(File dir, String name) throws Exception {
        return ImageIO.read(new File(dir, name));
    }

    static boolean near(BufferedImage img, int x, int y, int rgb) {
        Color a = new Color(img.getRGB(x, y)), b = new Color(rgb);
        // The tolerance is a sum of channel differences below 60; for example (230, 20, 10)
        // against red gives 25 + 20 + 10 = 55, which counts as near, while against blue it is far.
        return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue()) < 60;
    }

    /** Pixels of the rows that are neither red nor blue: what was written over the image. */
    static int marked(BufferedImage img, int top, int bottom) {
        int n = 0;
        // Counts pixels in rows top (inclusive) to bottom (exclusive) that are near neither red
        // nor blue.
        for (int y = top; y < bottom; y++) for (int x = 0; x < img.getWidth(); x++) n += near(img, x, y, RED) || near(img, x, y, BLUE) ? 0 : 1;
        return n;
    }

    /** The JPEG's first quantisation value: 13 at quality 0.6, 6 at 0.8. */
    static int quantisation(File jpg) throws Exception {
        byte[] b = Files.readAllBytes(jpg.toPath());
        // Looks for the DQT marker bytes FF DB; after the marker (2 bytes), the segment length (2)
        // and the precision and table byte (1), offset 5 holds the first table value. The file
        // must contain a DQT segment, since the loop has no end bound.
        for (int i = 0; ; i++) if ((b[i] & 0xff) == 0xff && (b[i + 1] & 0xff) == 0xdb) return b[i + 5];
    }

    static List<String> stripDefinitions() {
        List<String> parts = new ArrayList<>();
        // Mask entries are read as <entry>/mask.xml and effect entries as <entry>/effect.xml; each
        // text must appear verbatim in the published movie document.
        for (Vector<?> strip : List.of(AppState.maskList, AppState.maskPhotoList)) for (Object e : strip) parts.add(FileUtils.readFileText(e + "/mask.xml"));
        for (Vector<?> strip : List.of(AppState.miniatureEffects, AppState.mainMiniatureEffects, AppState.photoEffects)) for (Object e : strip) parts.add(FileUtils.readFileText(e + "/effect.xml"));
        return parts;
    }

    @Test
    public void publishWritesImagesCopiesMoviePageAndOpensThePage() throws Exception {
        newProject(image("earlier.png", 30, 40)); // nothing of a previous project may reach the movie
        File[] images = {image("a.png", 40, 30), image("b.png", 30, 40), image("c.png", 48, 30)};
        newProject(images);
        // c (48x30) is turned right, so it is published in portrait like b.
        rotate(2, "Ruota_Immagine_a_destra");
        SwingUtilities.invokeAndWait(() -> struttura.tabbedPane.setSelectedIndex(1));
        Gui.press(Gui.button(TemplateChooser.tab4RightPanel, AppState.stepTwoBundle.getString("Select_Template")));
        File mp3 = tmp.newFile("song.mp3"), out = tmp.newFolder("out");
        // The mp3 content is never examined; the test only checks that it is copied as music.mp3
        // and effect.mp3.
        Files.write(mp3.toPath(), new byte[] {1, 2, 3});
        String roll = LIB + "EffectRollMini/EffectRollMini1";
        SwingUtilities.invokeAndWait(() -> {
            SlideShowPanel.thumbGrayCheckBox.setSelected(true);
            // The ampersand and the HTML test escaping: the name appears with &amp; and the text
            // wrapped in <html>.
            Playlist.updateEntry(0, "First & one", "Some <b>text</b>", "http://example.org");
            // Image index 1 (b) gets vertical panning, published as entry 2 because movie entries
            // count from 1.
            AppState.panoramicSettings.set(1, new String[] {"true", "vert"});
            AppState.photoEffects.add(LIB + "Effect/Effect1");
            AppState.mainMiniatureEffects.add(LIB + "EffectMini/EffectMini0");
            AppState.miniatureEffects.add(LIB + "EffectSmini/EffectSmini1");
            on(OutputOptionsPanel.watermarkCheck, OutputOptionsPanel.watermarkTextField, "WMWMWMWM");
            on(OutputOptionsPanel.movieAudioCheck, OutputOptionsPanel.movieAudioField, mp3.getPath());
            on(OutputOptionsPanel.clickAudioCheck, OutputOptionsPanel.clickAudioField, mp3.getPath());
            on(OutputOptionsPanel.bannerCheck, OutputOptionsPanel.bannerField, images[0].getPath());
            on(OutputOptionsPanel.creditsCheck, OutputOptionsPanel.creditsField, images[1].getPath());
            on(OutputOptionsPanel.effectInsertCheck, OutputOptionsPanel.titleField, "My page $1");
            on(OutputOptionsPanel.extraBarCheck, OutputOptionsPanel.keywordsArea, "sea, sky");
            OutputOptionsPanel.selectedEffectRoll = roll;
            OutputOptionsPanel.bottomRadio.setSelected(true);
            OutputOptionsPanel.colorSwatch.setBackground(Color.BLACK); // the watermark's, as at start
            OutputOptionsPanel.fontSizeField.setText("12");
            OutputOptionsPanel.size1024Radio.setSelected(true);
            // Slider 60 is the low copies' quality, checked as quantisation 13.
            OutputOptionsPanel.qualitySlider.setValue(60);
            OutputOptionsPanel.imageBackgroundCheck.setSelected(true);
            AppState.backgroundImagePath = images[2].getPath();
            AppState.backgroundType = 1;
        });
        // Strip definitions are read before publishing, while the lists still hold the entries
        // added above; resetState runs afterwards.
        List<String> parts = stripDefinitions();
        try {
            // a name ending in "bugs" makes convertToSwf keep the document it gave the converter
            publish(new File(out, "showbugs"));
            // The only page opened is start.htm in the output folder.
            assertEquals(List.of(out + "/start.htm"), Gui.opened());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                SlideShowPanel.thumbGrayCheckBox.setSelected(false);
                OutputOptionsPanel.qualitySlider.setValue(80);
                // These options are global, so they are set back even when publishing fails.
                AppState.resetState();
            });
        }
        assertTrue(PublishPanel.outputPanel.isVisible());

        File low = new File(out, "low"), hight = new File(out, "hight"), save = new File(out, "saveImage");
        // Expected low and hight sizes for each image: a is landscape at 100x75 and 560x420; b,
        // and c once rotated right, are portrait at 75x100 and 420x560.
        int[][] sizes = {{100, 75, 560, 420}, {75, 100, 420, 560}, {75, 100, 420, 560}};
        for (int i = 0; i < 3; i++) {
            BufferedImage l = read(low, "imm" + (i + 1) + ".jpg"), h = read(hight, "imm" + (i + 1) + ".jpg");
            assertArrayEquals(sizes[i], new int[] {l.getWidth(), l.getHeight(), h.getWidth(), h.getHeight()});
        }
        BufferedImage turned = read(hight, "imm3.jpg"), grayLow = read(low, "imm3.jpg"), first = read(hight, "imm1.jpg");
        // Turned right, c's red left half is on top: at x 210 of the 420-wide copy, y 100 is red
        // and y 460 is blue.
        assertTrue("turned right", near(turned, 210, 100, RED) && near(turned, 210, 460, BLUE));
        // With grey thumbnails on, both halves of c's low copy must be near the same grey
        // 0x555555, which is 85 per channel.
        assertTrue("gray thumbnails", near(grayLow, 37, 20, 0x555555) && near(grayLow, 37, 70, 0x555555));
        // Rows 190 to 215 of a's 560x420 copy must hold over 1000 marked pixels of demo text, and
        // rows 398 to 412 over 300 of watermark.
        assertTrue("demo text", marked(first, 190, 215) > 1000);
        assertTrue("watermark", marked(first, 398, 412) > 300);
        assertEquals(13, quantisation(new File(low, "imm1.jpg")));
        // saveImage copies use the 0.8 value 6 whatever the slider, are 1024 wide from the size
        // option, and number one per image.
        assertEquals(6, quantisation(new File(save, "imm1.jpg")));
        assertEquals(1024, read(save, "imm1.jpg").getWidth());
        assertEquals(3, save.list().length);
        for (String c : new String[] {"music.mp3", "effect.mp3", "preload.jpg", "credit.jpg"}) assertTrue(c, new File(hight, c).isFile());
        // The background image is scaled to 800 wide, the width given in start.htm.
        assertEquals(800, read(hight, "customBackGround.jpg").getWidth());
        assertEquals(FileUtils.readFileText(AppState.workingDir + "support.htm"), FileUtils.readFileText(out + "/support.htm"));
        // An uncompressed SWF starts with the signature FWS.
        assertEquals("FWS", new String(Files.readAllBytes(new File(out, "showbugs.swf").toPath()), 0, 3, "ISO-8859-1"));
        String page = FileUtils.readFileText(out + "/start.htm");
        for (String s : new String[] {"value=\"showbugs.swf\"", "<title>My page $1</title>", "content=\"sea, sky\"", "width=\"800\" height=\"600\""}) {
            assertTrue(s, page.contains(s));
        }

        // The target has no suffix, so the converter's input document is the file named showbugs
        // itself, kept beside showbugs.swf.
        String xml = FileUtils.readFileText(out + "/showbugs");
        // Besides the strip definitions, the document must hold the roll effect, the panel and
        // link button definitions, the logo, the local repository base and the per-image variables
        // indexed from 1.
        parts.addAll(List.of(FileUtils.readFileText(roll + "/effect.xml"), FileUtils.readFileText(LIB + "Resources/panel.xml"),
                FileUtils.readFileText(LIB + "link/linkButton.xml"), LogoDefinitions.getLogoXml(),
                "repositoryBase=\"" + AppState.workingDir + "Libraries\"", "_root.Vtotalimage = 3;",
                "_root.VnomeImage[1] =\"First &amp; one\";", "_root.VdescImage[1] =\"<html>Some <b>text</b></html>\";",
                "_root.VlinkImage[1] =true;", "_root.VlinkImageLink[1] =\"http://example.org\";", "_root.VlinkImage[2] =false;",
                "_root.VstartAutoPanoramicaImage[2] =true;", "_root.VstartAutoPanoramicaImageOrient[2] =\"vert\";",
                "_root.rotateImage[1] =false;", "_root.rotateImage[2] =true;", "_root.VviewSaveImage = true;"));
        for (String s : parts) assertTrue(s, xml.contains(s));
        // No token of the form _NAME_ (upper case, digits and underscores between underscores) may
        // remain; (?s) lets . span lines.
        assertFalse("placeholder left", xml.matches("(?s).*_[A-Z][A-Z0-9_]*_.*"));
    }

    @Test
    public void theConverterTakesAPathWithSpacesAndAFailedConversionKeepsItsDocument() throws Exception {
        Gui.window();
        File dir = tmp.newFolder("my shows"), good = new File(dir, "sea show"), bad = new File(dir, "bad show");
        // A minimal Movie element converts and the unclosed <Movie> does not; the folder name and
        // both file names contain spaces.
        Files.writeString(good.toPath(), "<Movie width=\"40\" height=\"30\"/>");
        Files.writeString(bad.toPath(), "<Movie>");
        Gui.messages.clear();
        FileUtils.convertToSwf(good.getPath());
        FileUtils.convertToSwf(bad.getPath());
        // A successful conversion writes <name>.swf and removes the input document; a failed one
        // reports the missing swf and keeps its input.
        assertTrue(new File(dir, "sea show.swf").isFile() && !good.exists());
        assertEquals(List.of("ERROR - File " + bad + ".swf not created"), Gui.messages);
        assertTrue(bad.isFile() && !new File(dir, "bad show.swf").exists());
    }

    @Test
    public void anImageThatCantBeReadOrWrittenIsReportedAndPublishingGoesOn() throws Exception {
        File a = image("a.png", 40, 30), b = image("b.png", 40, 30);
        newProject(a, b);
        TemplateStepsTest.choose(TemplateStepsTest.ONE);
        // b is removed after insertion, so publishing finds it missing.
        assertTrue(b.delete());
        File out = tmp.newFolder("out");
        Gui.messages.clear();
        try {
            publish(new File(out, "show"));
            assertEquals(List.of(out + "/start.htm"), Gui.opened());
        } finally {
            SwingUtilities.invokeAndWait(AppState::resetState);
        }
        // The unreadable image is reported and skipped: imm1.jpg is written, imm2.jpg is not, and
        // start.htm is still opened.
        assertTrue(Gui.messages.toString(), Gui.messages.contains("Error to read Image :" + b));
        assertTrue(new File(out, "hight/imm1.jpg").isFile() && !new File(out, "hight/imm2.jpg").exists());
        Gui.messages.clear();
        File noFolder = new File(out, "no folder/imm1");
        // Both exporters append .jpg to the target and report the failed write into a folder that
        // does not exist, one message each.
        ImageUtil.exportJpeg(a.getPath(), noFolder.getPath(), 80, 60, -1);
        ImageUtil.exportSimpleJpeg(a.getPath(), noFolder.getPath(), 80, 60);
        assertEquals(List.of("I/O error writing to " + noFolder + ".jpg", "I/O error writing to " + noFolder + ".jpg"), Gui.messages);
    }

    /** Presses a step-3 button (step-3 key). */
    static void stepThree(String key) throws Exception {
        // Step 3's buttons are looked up within the SlideShowPanel that contains imagePanel.
        Container panel = (Container) SwingUtilities.getAncestorOfClass(SlideShowPanel.class, SlideShowPanel.imagePanel);
        Gui.release(Gui.button(panel, TemplateStepsTest.three(key)));
    }

    @Test
    public void eachImageKeepsItsTextLinkRotationAndPanningThroughRenameMovesAndDelete() throws Exception {
        newProject(image("a.png", 40, 30), image("b.png", 30, 40), image("c.png", 40, 30), image("d.png", 40, 30));
        TemplateStepsTest.choose(TemplateStepsTest.ONE);
        // Image c (index 2) receives text, a link and vertical panning in step 3.
        TemplateStepsTest.thumb(2);
        SwingUtilities.invokeAndWait(() -> {
            SlideShowPanel.photoTextArea.setText("text c");
            SlideShowPanel.linkField.setText("http://c");
            SlideShowPanel.verticalRadio.setSelected(true);
        });
        stepThree("Conferma");
        stepThree("Inserisci_Effetto");
        TemplateStepsTest.tab(0);
        // The first text field of c's cell is its title; entering Sea renames it.
        JTextField title = StepOneTest.part(StepOneTest.cell(2), JTextField.class, 0);
        Gui.press(title);
        StepOneTest.enter(title, "Sea");
        Gui.release(StepOneTest.tip(StepOneTest.cell(1), "sposta_immagine_in_su")); // b a c d
        // The second text field holds a position; entering 1 moves the image at index 2 (c) to the
        // first place.
        StepOneTest.enter(StepOneTest.part(StepOneTest.cell(2), JTextField.class, 1), "1"); // c b a d
        Gui.release(StepOneTest.tip(StepOneTest.cell(2), "deleteImage")); // c b d
        Gui.release(StepOneTest.tip(StepOneTest.cell(0), "muovi_immagine_in_giu")); // b c d
        // Back in step 3, d (now index 2) is set horizontal, then c (now index 1) is checked to
        // still hold its vertical panning.
        TemplateStepsTest.tab(2);
        TemplateStepsTest.thumb(2);
        SwingUtilities.invokeAndWait(() -> SlideShowPanel.horizontalRadio.setSelected(true));
        stepThree("Inserisci_Effetto");
        TemplateStepsTest.thumb(1);
        assertTrue(SlideShowPanel.enabledCheckBox.isSelected() && SlideShowPanel.verticalRadio.isSelected());
        File out = tmp.newFolder("out");
        try {
            publish(new File(out, "showbugs"));
            Gui.opened();
        } finally {
            SwingUtilities.invokeAndWait(AppState::resetState);
        }
        String xml = FileUtils.readFileText(out + "/showbugs");
        // Expected values for each published entry: name, link flag, link, rotateImage, panning
        // enabled and orientation; b and d keep the default link.
        String[][] images = {{"b.png", "false", "http://", "true", "false", "oriz"},
                {"Sea", "true", "http://c", "false", "true", "vert"}, {"d.png", "false", "http://", "false", "true", "oriz"}};
        for (int n = 1; n <= 3; n++) {
            String[] v = images[n - 1];
            for (String s : new String[] {"_root.VnomeImage[" + n + "] =\"" + v[0] + "\";", "_root.VlinkImage[" + n + "] =" + v[1] + ";",
                    "_root.VlinkImageLink[" + n + "] =\"" + v[2] + "\";", "_root.rotateImage[" + n + "] =" + v[3] + ";",
                    "_root.VstartAutoPanoramicaImage[" + n + "] =" + v[4] + ";",
                    "_root.VstartAutoPanoramicaImageOrient[" + n + "] =\"" + v[5] + "\";"}) assertTrue(s, xml.contains(s));
        }
        assertTrue(xml.contains("_root.VdescImage[2] =\"<html>text c</html>\";"));
    }

    @Test
    public void publishWithoutImagesGoesBackToStepOneAndAPathWithSpacesPublishesNothing() throws Exception {
        // A project with no images, published from step 4.
        newProject();
        SwingUtilities.invokeAndWait(() -> struttura.tabbedPane.setSelectedIndex(3));
        publish();
        // With no images, publishing returns to step 1 (tab 0).
        assertEquals(0, struttura.tabbedPane.getSelectedIndex());

        newProject(image("a.png", 40, 30));
        File out = tmp.newFolder("out");
        Gui.messages.clear();
        // A target with a space is refused: one message gives the localized notice with the path
        // quoted around the space and with an underscore in its place, and nothing is written.
        publish(new File(out, "my show"));
        String message = Gui.messages.get(0);
        assertTrue(message, message.startsWith(AppState.stepFourBundle.getString("mac_la_path_cont_spazi"))
                && message.contains(out + "/my\" \"show") && message.contains(out + "/my_show"));
        assertEquals(1, Gui.messages.size());
        assertEquals(0, out.list().length);
        assertTrue(PublishPanel.outputPanel.isVisible());
    }

    @Test
    public void fittedImagesFillOrAreCentredInTheBoxAndTurnAsTheUserRotated() throws Exception {
        File wide = image("w.png", 50, 20);
        newProject(wide);
        AppState.backgroundColor = Color.green; // the template's background colour
        // 40x30 into 100x75 keeps the 4:3 ratio, so the image fills the box, with red at the top
        // left and blue at the bottom right.
        BufferedImage fill = ImageUtil.loadFittedImage(image("s.png", 40, 30).getPath(), 100, 75, -1);
        assertTrue("4:3 fills", fill.getWidth() == 100 && near(fill, 1, 1, RED) && near(fill, 98, 73, BLUE));
        // 50x20 at the smaller factor, 2: 100x40, 17 px down
        BufferedImage box = ImageUtil.loadFittedImage(wide.getPath(), 100, 75, -1);
        assertTrue("centred", near(box, 50, 8, GREEN) && near(box, 25, 37, RED) && near(box, 75, 37, BLUE) && near(box, 50, 66, GREEN));
        // turned left to 20x50; the box, made landscape, follows the portrait image: 40x100, 17 px in
        rotate(0, "ruota_Immagine_a_Sinistra");
        BufferedImage left = ImageUtil.loadFittedImage(wide.getPath(), 75, 100, 0);
        assertArrayEquals(new int[] {75, 100}, new int[] {left.getWidth(), left.getHeight()});
        assertTrue("turned left", near(left, 37, 10, BLUE) && near(left, 37, 90, RED) && near(left, 8, 50, GREEN));
        // Turning to portrait sets the image's portraitFlags entry to "true".
        assertEquals("true", AppState.portraitFlags.get(0));
    }

    @Test
    public void everyShippedTemplateGivesAWellFormedMovieWithTheLocalFontRepository() throws Exception {
        newProject(image("a.png", 40, 30));
        String roll = LIB + "EffectRollMini/EffectRollMini0";
        try {
            OutputOptionsPanel.effectInsertCheck.setSelected(true);
            OutputOptionsPanel.selectedEffectRoll = roll;
            // Each entry in Libraries/Template is tried as a template.
            for (File t : new File(LIB + "Template").listFiles()) {
                AppState.projectAuthor = t.getPath();
                TemplateLoader.loadColors();
                // template.ini is read as lines: line index 16 names the movie XML in xml/, and
                // line index 4 gives the movie width.
                Vector ini = FileUtils.readFileLines(t + "/template.ini");
                String xml = TemplateBuilder.buildSlideshow(FileUtils.buildFontRepository(t + "/xml/" + ini.get(16) + ".xml"));
                // Parsing fails the test if the generated document is not well-formed XML.
                Element movie = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
                assertEquals(ini.get(4), movie.getAttribute("width"));
                assertEquals(1, movie.getElementsByTagName("Repository").getLength());
                Element repository = (Element) movie.getElementsByTagName("Repository").item(0);
                // The single Repository must point at the local Libraries folder and define two
                // fonts.
                assertEquals(LIB, repository.getAttribute("repositoryBase") + "/");
                assertEquals(2, repository.getElementsByTagName("Font").getLength());
                assertTrue(xml.contains(" miniaturePos();_parent.endLoading = true;")); // the preloader's patch
                for (String s : stripDefinitions()) assertTrue(s, xml.contains(s));
                // Only PRO templates may include the panel and the selected roll effect; others
                // must leave both out.
                boolean pro = t.getName().endsWith("PRO");
                assertEquals(pro, xml.contains(FileUtils.readFileText(LIB + "Resources/panel.xml")));
                assertEquals(pro, xml.contains(FileUtils.readFileText(roll + "/effect.xml")));
            }
        } finally {
            SwingUtilities.invokeAndWait(AppState::resetState);
        }
    }
}
