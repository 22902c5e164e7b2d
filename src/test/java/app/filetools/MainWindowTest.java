/*
 * Drives the main window through menus, dialogs and the language menu, checking start-up state,
 * the credits dialog, the language file and program exit. Each test gets the window from
 * Gui.window() and finds controls by their localized text, so lookups compare against
 * struttura.messages rather than fixed strings. Tests that change language.dat or the security
 * manager put them back in finally blocks, so later tests start from the same state.
 */
package app.filetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {

    /**
     * Walks every menu of the bar and, within a menu whose label equals the localized menuKey
     * text, returns the first item whose label equals the localized itemKey text; JMenu.getItem
     * gives null for entries that are not menu items, such as separators, hence the null check.
     * When nothing matches, the test fails with the key in the message.
     */
    static JMenuItem menuItem(struttura w, String menuKey, String itemKey) {
        JMenuBar bar = w.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (!menu.getText().equals(struttura.messages.getString(menuKey))) continue;
            for (int j = 0; j < menu.getItemCount(); j++) {
                JMenuItem item = menu.getItem(j);
                if (item != null && item.getText().equals(struttura.messages.getString(itemKey))) return item;
            }
        }
        throw new AssertionError("no menu item " + itemKey);
    }

    @Test
    public void startShowsSplashSharewareNoticeAndMainWindow() throws Exception {
        struttura w = Gui.window();
        assertTrue(Gui.splashShown);
        assertFalse(struttura.sharewareDialog.isShowing());
        assertEquals(struttura.messages.getString("FxWitz_1.0_Versione_Shareware"), Gui.sharewareTitle);
        assertEquals(Gui.sharewareTitle, w.getTitle());
        JMenuBar bar = w.getJMenuBar();
        assertEquals(4, bar.getMenuCount());
        assertEquals(struttura.messages.getString("ShareWare_Version__-__Register_Software"), bar.getMenu(3).getText());
        assertEquals(4, struttura.tabbedPane.getTabCount());
        assertEquals(struttura.messages.getString("Step_4._Pubblica"), struttura.tabbedPane.getTitleAt(3));
        assertNotNull(Gui.button(w.getContentPane(), struttura.messages.getString("New_Project")));
        // Every window is checked: a SplashWindow that is still visible after start-up fails the
        // test, while splashShown proves it appeared at all.
        for (Window s : Window.getWindows()) assertFalse(s instanceof SplashWindow && s.isShowing());
    }

    @Test
    public void aboutOpensCreditsAndCloseHidesThem() throws Exception {
        struttura w = Gui.window();
        Gui.release(menuItem(w, "Help", "About_FxWitz_1.0"));
        JDialog credits = null;
        // The last open JDialog titled Credit is the one kept.
        for (Window d : Window.getWindows()) {
            if (d instanceof JDialog && "Credit".equals(((JDialog) d).getTitle())) credits = (JDialog) d;
        }
        assertTrue(credits.isShowing());
        Gui.release(Gui.button(credits.getContentPane(), struttura.messages.getString("Chiudi")));
        assertFalse(credits.isShowing());
    }

    @Test
    public void languageChoiceIsWrittenAndTakesEffectAtNextStart() throws Exception {
        Gui.window();
        // The language choice is stored in language.dat under the working directory; its current
        // content is kept so it can be written back afterwards.
        Path file = Path.of(AppState.workingDir + "language.dat");
        String before = Files.readString(file);
        try {
            // Cleared so the restart notice raised by the Italian item is the message at index 0.
            Gui.messages.clear();
            Gui.release(struttura.italianItem);
            assertEquals("ITA", Files.readString(file));
            assertEquals(struttura.messages.getString("modifiche_al_riavvio"), Gui.messages.get(0));
            Gui.release(struttura.frenchItem);
            assertEquals("FRA", Files.readString(file));
        } finally {
            // Writing the old content back and reloading the bundles keeps the remaining tests on
            // the language they started with.
            Files.writeString(file, before);
            AppState.loadLanguage();
        }
    }

    @Test
    public void italianLoadsItalianBundlesWhateverTheMachineLocale() throws Exception {
        Gui.window();
        Path file = Path.of(AppState.workingDir + "language.dat");
        String before = Files.readString(file);
        Locale locale = Locale.getDefault();
        try {
            // An English default locale shows that the bundle language follows language.dat, not
            // Locale.getDefault().
            Locale.setDefault(Locale.ENGLISH);
            Files.writeString(file, "ITA");
            AppState.loadLanguage();
            assertEquals("it", AppState.stepOneBundle.getLocale().getLanguage());
            assertEquals("it", AppState.stepFiveBundle.getLocale().getLanguage());
            Files.writeString(file, "FRA");
            AppState.loadLanguage();
            assertEquals("fr", AppState.stepThreeBundle.getLocale().getLanguage());
        } finally {
            Locale.setDefault(locale);
            Files.writeString(file, before);
            AppState.loadLanguage();
        }
    }

    @Test
    public void exitAndClosingTheWindowEndTheProgram() throws Exception {
        struttura w = Gui.window();
        SecurityManager none = System.getSecurityManager();
        // Grants every permission but turns System.exit into a SecurityException reading "exit
        // <status>", so exit paths can be observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertExits(() -> Gui.click(menuItem(w, "File", "Exit")));
            // Closing the frame must exit too, so WINDOW_CLOSING is dispatched to it on the event
            // thread.
            assertExits(() -> SwingUtilities.invokeAndWait(() ->
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING))));
        } finally {
            System.setSecurityManager(none);
        }
    }

    interface Action { void run() throws Exception; }

    /**
     * Runs the action and requires it to end in InvocationTargetException, the wrapper
     * invokeAndWait puts around an exception thrown on the event thread; its cause must read "exit
     * 0", that is System.exit(0). Returning normally fails the test, and any other exception
     * propagates and fails it as well.
     */
    static void assertExits(Action action) throws Exception {
        try {
            action.run();
            fail("did not exit");
        } catch (InvocationTargetException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        }
    }
}
