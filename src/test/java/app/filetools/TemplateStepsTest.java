/*
 * Covers steps 2 and 3 of the main window: picking a template in TemplateChooser, and editing each
 * slide's text, colours, scale, panning and publish flags in SlideShowPanel. project() resets
 * AppState, returns to step 1 and inserts red JPEGs. choose() then selects a template by the code
 * its panel shows, opening a group's variants dialog when the code is not on a tab. Many checks
 * read the movie settings script through var(), which pulls one _root variable's value out of
 * buildTemplateVariables(). Buttons that open modal dialogs are released on a side thread by
 * opening(), while dialog() waits for the dialog to show.
 */
package app.filetools;

import static app.filetools.SlideShowPanel.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Steps 2 and 3: the template chooser and the slide-text panel, as the main window joins them. */
public class TemplateStepsTest {
    /**
     * The three codes the tests look up on template panels. TWO is reached only through the
     * variants dialog of ONE's group.
     */
    static final String ONE = "AB00000001", TWO = "AB00000002", PRO = "CD00000003PRO";

    /** A reset project without template, with n red 40x30 images added by step 1's Insert button. */
    static void project(int n) throws Exception {
        struttura w = Gui.window();
        // The reset runs on the event thread. Then step 1 is selected and projectAuthor is
        // cleared, so an earlier test's template is not left in it.
        edt(AppState::resetState);
        tab(0);
        AppState.projectAuthor = null;
        if (n == 0) return;
        File dir = Files.createTempDirectory("steps").toFile();
        File[] files = new File[n];
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // A single loop covers all 1200 pixels: x % 40 is the column and x / 40 the row, so x = 41
        // sets pixel (1, 1).
        for (int x = 0; x < 40 * 30; x++) img.setRGB(x % 40, x / 40, 0xff0000);
        // The same red picture is saved as img0.jpg, img1.jpg and so on, so the slides differ only
        // in name.
        for (int i = 0; i < n; i++) ImageIO.write(img, "jpg", files[i] = new File(dir, "img" + i + ".jpg"));
        Gui.choose(files);
        Gui.press(Gui.button(w.getContentPane(), AppState.stepOneBundle.getString("Inserisci")));
        // Waits until all n images are listed and the loading label has hidden.
        Gui.waitFor(() -> Playlist.size() == n && !ImageListPanel.loadingLabel.isVisible());
    }

    /** Selects a template with step 2's Select Template, in its group's variants dialog if need be. */
    static void choose(String code) throws Exception {
        tab(1);
        Container p = panel(TemplateChooser.tabbedPane, code);
        // A code that is not on the tabs is looked for in the variants dialog of ONE's group,
        // which is opened first.
        if (p == null) {
            Gui.release(Gui.button(panel(TemplateChooser.tabbedPane, ONE), two("Varianti")));
            p = panel(TemplateChooser.dialogContent, code);
        }
        Gui.press(Gui.button(p, two("Select_Template")));
    }

    /** The template panel whose code label shows this code. */
    static Container panel(Container root, String code) {
        for (Component c : Gui.all(root)) {
            // The code label sits two levels below the template panel, so its grandparent is
            // returned.
            if (c instanceof JLabel && code.equals(((JLabel) c).getText())) return c.getParent().getParent();
        }
        return null;
    }

    /** A template panel's code, PRO mark, movie, image and thumbnail sizes, title, name and description. */
    static String shown(Container p) {
        String s = "";
        // Each x, y pair is a position inside a template panel. The texts found there are joined
        // in array order, which fixes the order of the expected strings.
        int[] xy = {80, 150, 215, 150, 240, 50, 300, 50, 240, 80, 300, 80, 240, 110, 300, 110, 120, 180, 120, 200, 150, 220};
        for (int i = 0; i < xy.length; i += 2) {
            for (Component c : Gui.all(p)) {
                // Only visible components at exactly that position count, so a hidden label at a
                // listed spot adds nothing.
                if (c.getX() == xy[i] && c.getY() == xy[i + 1] && c.isVisible()) {
                    // Only labels and text components are expected at these spots; any other
                    // component there would fail the cast.
                    s += (c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText()) + " ";
                }
            }
        }
        return s.trim();
    }

    static String two(String key) {
        return AppState.stepTwoBundle.getString(key);
    }

    static String three(String key) {
        return AppState.stepThreeBundle.getString(key);
    }

    /** Clicks the i-th thumbnail of step 3. */
    static void thumb(int i) throws Exception {
        Gui.press(((Container) imagePanel.getComponent(i)).getComponent(0));
    }

    /** An image's name, text and link. */
    static String entry(int i) {
        return String.join(" ", Playlist.getEntry(i)[1], Playlist.getEntry(i)[2], Playlist.getEntry(i)[3]);
    }

    static String sizes() {
        return photoWidthField.getText() + "x" + photoHeightField.getText() + " "
                + textWidthField.getText() + "x" + textHeightField.getText();
    }

    /** The value that the published movie's settings give this variable. */
    static String var(String name) {
        // Pattern.quote protects the dot and the brackets in names such as
        // VstartAutoPanoramicaImage[1]. The group takes what follows the equals sign, skipping an
        // opening quote, up to the next quote or semicolon, so _root.VtimeAutoSlide = 7; gives 7.
        Matcher m = Pattern.compile(Pattern.quote("_root." + name) + " ?= ?\"?([^\";]*)")
                .matcher(TemplateBuilder.buildTemplateVariables());
        // The first match is used; a variable missing from the script gives null.
        return m.find() ? m.group(1) : null;
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Selects a step's tab and returns the step the window shows then. */
    static int tab(int i) throws Exception {
        edt(() -> struttura.tabbedPane.setSelectedIndex(i));
        // The index is read right after the request, so a refused step shows up as the tab the
        // window kept.
        return struttura.tabbedPane.getSelectedIndex();
    }

    /** The dialog showing, once one shows. */
    static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        Gui.waitFor(() -> {
            // Polls every window. When several JDialogs are showing, the last one in the list is
            // returned.
            for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof JDialog) found[0] = (JDialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    /** Releases a button that opens a modal dialog, from another thread, and returns the dialog. */
    static JDialog opening(Component button) throws Exception {
        // Release does not return until the modal dialog closes, so it runs on its own thread, and
        // a failure there is rethrown on that thread only.
        new Thread(() -> { try { Gui.release(button); } catch (Exception e) { throw new RuntimeException(e); } }).start();
        return dialog();
    }

    static void close(Window w) throws Exception {
        // A WINDOW_CLOSING event acts like the window's close box; pick uses it to cancel a
        // chooser.
        edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        Gui.waitFor(() -> !w.isShowing());
    }

    @Test
    public void stepTwoShowsTheTemplatesAndSelectTemplateLoadsOneIntoStepThree() throws Exception {
        project(2);
        String yes = two("Disponibile"), no = two("Non_Disponibile");
        Container one = (Container) TemplateChooser.tab1LeftPanel.getComponent(0);
        Container pro = (Container) TemplateChooser.tab4RightPanel.getComponent(0);
        // Tab 1 shows a single template, ONE. Its variant TWO has no panel of its own on the tab.
        assertEquals(1, TemplateChooser.tab1LeftPanel.getComponentCount() + TemplateChooser.tab1RightPanel.getComponentCount());
        // Code, sizes, then three availability labels. ONE adds no text where PRO shows
        // Professional Template.
        assertEquals(ONE + " 760 520 480 360 80 60 " + yes + " " + yes + " " + yes, shown(one));
        assertEquals(PRO + " Professional Template 800 600 560 420 100 75 " + yes + " " + yes + " " + yes, shown(pro));
        ImageIcon preview = (ImageIcon) ((JLabel) Gui.all(pro).get(2)).getIcon(); // content, frame, preview
        // The preview is generaltemplate.jpg from PRO's folder, and it must have loaded with a
        // real width.
        assertTrue(preview.getDescription().endsWith("4_al_0002cd00000003PRO/generaltemplate.jpg") && preview.getIconWidth() > 0);
        // PRO shows no Varianti button.
        assertFalse(Gui.button(pro, two("Varianti")).isVisible());

        // Varianti opens the group dialog with two panels. The second panel, TWO, shows
        // Non_Disponibile for its third feature.
        Gui.release(Gui.button(one, two("Varianti")));
        assertTrue(TemplateChooser.dialog.isShowing());
        assertEquals(2, TemplateChooser.dialogContent.getComponentCount());
        Container variant = (Container) TemplateChooser.dialogContent.getComponent(1);
        assertEquals(TWO + " 700 560 512 384 64 48 " + yes + " " + yes + " " + no, shown(variant));
        // Selecting TWO closes the dialog, jumps to step 3, records the template folder in
        // projectAuthor and loads the template's sizes and colours. With TWO, the text area, the
        // description box and the link field are disabled.
        Gui.press(Gui.button(variant, two("Select_Template")));
        assertFalse(TemplateChooser.dialog.isShowing());
        assertEquals(2, struttura.tabbedPane.getSelectedIndex());
        assertTrue(AppState.projectAuthor.endsWith("1_to_0001ab00000002"));
        assertEquals("700x560 512x384", sizes());
        assertEquals(new Color(0x663333), movieColorSwatch.getBackground());
        assertEquals(new Color(0x2B1515), OutputOptionsPanel.backgroundColorSwatch.getBackground());
        assertFalse(photoTextArea.isEnabled() || OutputOptionsPanel.descriptionCheck.isEnabled() || linkField.isEnabled());
        assertTrue(OutputOptionsPanel.nameTextCheck.isSelected() && !OutputOptionsPanel.nameUnderThumbCheck.isSelected());
        assertFalse(OutputOptionsPanel.autoStartCheck.isSelected() || OutputOptionsPanel.bannerCheck.isEnabled());

        // Choosing PRO afterwards replaces all of these: larger sizes, another colour, an enabled
        // link field, and auto start and banner turned on.
        choose(PRO);
        assertEquals("800x600 560x420", sizes());
        assertEquals(new Color(0x2E4E2E), movieColorSwatch.getBackground());
        assertTrue(linkField.isEnabled());
        assertTrue(OutputOptionsPanel.autoStartCheck.isSelected() && OutputOptionsPanel.bannerCheck.isEnabled());
    }

    @Test
    public void stepsThreeAndFourWaitForATemplateAndStepThreeForImages() throws Exception {
        project(0);
        // With no images and no template, both step 3 and step 4 fall back to step 2.
        assertEquals(1, tab(2));
        assertEquals(1, tab(3));
        choose(ONE);
        // Choosing a template while there are no images sends the window to step 1. Step 3 is then
        // refused, while step 4 opens.
        assertEquals(0, struttura.tabbedPane.getSelectedIndex());
        assertEquals(0, tab(2));
        assertEquals(3, tab(3));
    }

    @Test
    public void slideTextsAreStoredCancelledCopiedPastedAndMarkedUp() throws Exception {
        project(2);
        choose(ONE);
        // The SlideShowPanel that encloses imagePanel is searched for its buttons by caption.
        Container panel = (Container) SwingUtilities.getAncestorOfClass(SlideShowPanel.class, imagePanel);
        thumb(1);
        assertEquals("img1.jpg", photoNameField.getText());
        edt(() -> { photoTextArea.setText("one"); linkField.setText("http://one.example"); });
        Gui.release(Gui.button(panel, "B"));
        Gui.release(Gui.button(panel, "I"));
        // Conferma stores the name, text and link in entry 1.
        Gui.release(Gui.button(panel, three("Conferma")));
        String text = "one<b> Insert_text </b><i> Insert_text </i>";
        assertEquals("img1.jpg " + text + " http://one.example", entry(1));
        edt(() -> { photoNameField.setText("x"); photoTextArea.setText("y"); linkField.setText("z"); });
        // Annulla throws away the typed x, y and z and shows the stored entry again.
        Gui.release(Gui.button(panel, three("Annulla")));
        assertEquals(entry(1), String.join(" ", photoNameField.getText(), photoTextArea.getText(), linkField.getText()));

        Gui.release(Gui.button(panel, three("Insert_text_Link")));
        Container link = dialog().getContentPane();
        Component[] c = link.getComponents(); // 3 site name, 4 address, 5 Bold
        edt(() -> { ((JTextComponent) c[3]).setText("site"); ((JTextComponent) c[4]).setText("http://site.example");
            ((AbstractButton) c[5]).setSelected(true); });
        // The link is appended as a link element followed by a namelink. With Bold ticked, the
        // name in the namelink is wrapped in b and u tags.
        Gui.release(Gui.button(link, three("Conferma")));
        assertFalse(link.isShowing());
        text += "<link>http://site.example</link><namelink><b><u>site</u></b></namelink>";
        assertEquals(text, Playlist.getEntry(1)[2]);

        // The SvuotaText button takes slide 1's name, text and link for pasting; slide 0 still
        // shows an empty text.
        Gui.release(Gui.button(panel, three("SvuotaText")));
        thumb(0);
        assertEquals("", photoTextArea.getText());
        try {
            // Gui.answer sets the option reply used while incolla runs. With NO, slide 0 receives
            // all three copied fields.
            Gui.answer = JOptionPane.NO_OPTION;
            Gui.release(Gui.button(panel, three("incolla")));
            assertEquals("img1.jpg " + text + " http://one.example", entry(0));
            // After slide 0's fields are taken again with the name zero, a YES paste writes them
            // into slide 1, as the assert shows.
            edt(() -> photoNameField.setText("zero"));
            Gui.release(Gui.button(panel, three("SvuotaText")));
            Gui.answer = JOptionPane.YES_OPTION;
            Gui.release(Gui.button(panel, three("incolla")));
            assertEquals("zero " + text + " http://one.example", entry(1));
        } finally {
            // Gui.answer is put back to YES even when an assert fails, since it is static and
            // later tests read it.
            Gui.answer = JOptionPane.YES_OPTION;
        }

        // The font picked in the combo box is applied to the text area.
        edt(() -> fontComboBox.setSelectedItem("Verdana"));
        assertEquals("Verdana", photoTextArea.getFont().getName());
        JDialog zoom = opening(Gui.button(panel, three("Zoom")));
        assertTrue(zoom instanceof ZoomDialog);
        // The zoom dialog shows the image of slide 0, the selected slide, identified by its file
        // path.
        assertEquals(Playlist.getEntry(0)[0], ((ImageIcon) ZoomDialog.imageLabel.getIcon()).getDescription());
        close(zoom);
    }

    /** Picks a colour with one of the colour buttons; null cancels the chooser. */
    static void pick(Component button, Color colour) throws Exception {
        JDialog d = opening(button);
        if (colour == null) close(d);
        else edt(() -> {
            // The chooser's colour is set, then the dialog's default button, its OK, is clicked.
            Gui.find(Gui.all(d).toArray(), JColorChooser.class).setColor(colour);
            d.getRootPane().getDefaultButton().doClick();
        });
        // invokeAndWait on an empty task returns only after every event queued before it has run.
        edt(() -> { }); // the button's handler goes on after its dialog closes
    }

    /** The title (movie), name (first) and description (second) text colours of the movie. */
    static String colours() {
        return var("VfontColorTitle") + " " + var("VfontColorMiniature") + " " + var("VfontColorDesc");
    }

    @Test
    public void colourButtonsSetTheColoursTheMovieUses() throws Exception {
        project(1);
        choose(ONE);
        // ONE's title, name and description colours, as the script gives them before any change.
        assertEquals("0x336699 0xffffff 0xccddee", colours());
        pick(movieColorButton, new Color(0x102030));
        pick(firstColorButton, null);
        pick(secondColorButton, new Color(0x405060));
        assertEquals(new Color(0x102030), movieColorSwatch.getBackground());
        assertEquals(Color.WHITE, firstColorSwatch.getBackground()); // a cancelled choice keeps the colour
        // The script follows the swatches: the picked title and description colours, and the name
        // colour unchanged after its chooser was cancelled.
        assertEquals("0x102030 0xffffff 0x405060", colours());
    }

    @Test
    public void scaleSliderRescalesTheSizesShownWithTheFourThreeRule() throws Exception {
        project(1);
        choose(TWO);
        edt(() -> scaleSlider.setValue(55));
        // 512x384 at 55% is 281.6x211.2, rounded up to 282x212; the 4:3 rule makes the height 211
        assertEquals("385x308 282x211", sizes());
        // The thumbnail frame scales the same way: 64x48 at 55% is 35.2x26.4, rounded up to 36x27,
        // which is already 4:3. The movie size 700x560 gives exactly 385x308.
        assertEquals("36x27", frameWidth + "x" + frameHeight);
        // Choosing the same template again keeps the scaled sizes.
        choose(TWO);
        assertEquals("385x308 282x211", sizes());
        // At 200% every size doubles exactly.
        edt(() -> scaleSlider.setValue(200));
        assertEquals("1400x1120 1024x768", sizes());
    }

    static String pans() {
        // The movie numbers images from 1, so index 1 is slide 0 and index 2 is slide 1.
        return var("VstartAutoPanoramicaImage[1]") + " " + var("VstartAutoPanoramicaImageOrient[1]") + " "
                + var("VstartAutoPanoramicaImage[2]") + " " + var("VstartAutoPanoramicaImageOrient[2]");
    }

    @Test
    public void panningIsStoredPerImageShownAgainAndPutInTheMovie() throws Exception {
        project(2);
        choose(ONE);
        // Tab 1 of the slide panel's own tabbed pane holds the panning controls.
        edt(() -> tabbedPane.setSelectedIndex(1));
        thumb(1);
        edt(() -> horizontalRadio.setSelected(true));
        // Slide 1 gets horizontal panning and slide 0 gets vertical. Going back to slide 1 shows
        // its own setting again, and slide 0 showed none before its insert.
        Gui.release(Gui.button(panningPanel, three("Inserisci_Effetto")));
        thumb(0);
        assertFalse(enabledCheckBox.isSelected());
        edt(() -> verticalRadio.setSelected(true));
        Gui.release(Gui.button(panningPanel, three("Inserisci_Effetto")));
        thumb(1);
        assertTrue(enabledCheckBox.isSelected() && horizontalRadio.isSelected());
        assertEquals("true vert true oriz", pans());
        // Elimina_Effetto turns off slide 1's panning flag, while its orientation stays oriz in
        // the script.
        Gui.release(Gui.button(panningPanel, three("Elimina_Effetto")));
        thumb(0);
        // Switching away and back shows that the removal is stored, not only displayed.
        thumb(1);
        assertFalse(enabledCheckBox.isSelected());
        assertEquals("true vert false oriz", pans());
    }

    /** A corner pixel of the first image as publishing writes it at this size (image or thumbnail). */
    static Color published(int w, int h) throws Exception {
        File out = File.createTempFile("pub", "");
        // exportJpeg is given the path without an extension and writes the file with .jpg added,
        // which is the file read back. Pixel (3, 3) lies inside the solid red picture.
        ImageUtil.exportJpeg(Playlist.getEntry(0)[0], out.getPath(), w, h, 0);
        return new Color(ImageIO.read(new File(out + ".jpg")).getRGB(3, 3));
    }

    @Test
    public void grayscaleAndAutoSlideAreReadAtPublish() throws Exception {
        project(1);
        choose(ONE);
        // Auto slide with a timer of 7 and grayscale are set together. finally puts them back to
        // off, 5 and off so later tests start from those values.
        edt(() -> { autostartCheckBox.setSelected(true); timerField.setText("7"); imageGrayCheckBox.setSelected(true); });
        try {
            assertEquals("true 7", var("VstartAutoSlide") + " " + var("VtimeAutoSlide"));
            // The image size and the thumbnail size are exported from the same red slide.
            Color big = published(textWidth, textHeight), small = published(frameWidth, frameHeight);
            // At the image size the corner is gray, with red and green within 10 of each other. At
            // the thumbnail size it stays clearly red, so grayscale reaches the large output only.
            assertTrue(big + " " + small, Math.abs(big.getRed() - big.getGreen()) < 10 && small.getRed() - small.getGreen() > 100);
        } finally {
            edt(() -> { autostartCheckBox.setSelected(false); timerField.setText("5"); imageGrayCheckBox.setSelected(false); });
        }
    }

    @Test
    public void changeTemplateButtonGoesBackToStepTwo() throws Exception {
        project(1);
        choose(PRO);
        // The button's caption is its bundle text followed by the chosen template's code.
        assertEquals(three("Cambia_Template") + PRO, changeTemplateButton.getText());
        Gui.release(changeTemplateButton);
        // Releasing it returns the window to step 2.
        assertEquals(1, struttura.tabbedPane.getSelectedIndex());
    }
}
