/*
 * Drives the running program through Gui to check the Help menu, the credits dialog's links and
 * the registration dialog. Each link check deletes the opener's log, performs user actions, then
 * reads which addresses or files the program asked the system opener to show. The registration
 * test walks one attempt through each outcome: mismatched or empty e-mails, a connection failure
 * forced with proxy properties pointing at a closed port, and a refused code from a local
 * RegistrationServer, then checks that the copy is still unregistered.
 */
package app.filetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import registration.RegistrationServer;

public class HelpAndRegistrationTest {

    /**
     * The same log Gui.opened reads and deletes; if OPENED_LOG is unset, Path.of throws
     * NullPointerException.
     */
    static final Path LOG = Path.of(System.getenv("OPENED_LOG"));

    /** Runs the actions and returns what the system browser was asked to open. */
    static List<String> openedBy(int count, MainWindowTest.Action... actions) throws Exception {
        // Deleted first so only openings caused by these actions are counted.
        Files.deleteIfExists(LOG);
        for (MainWindowTest.Action a : actions) a.run();
        // count is a minimum: this waits up to Gui.waitFor's 20 seconds for that many lines, and
        // Gui.opened waits another 300 ms, so late extra lines are returned too.
        Gui.waitFor(() -> Files.exists(LOG) && lines().size() >= count);
        return Gui.opened();
    }

    static List<String> lines() {
        try {
            // A missing or vanishing file gives an empty list, so the polling in openedBy keeps
            // waiting instead of failing.
            return Files.readAllLines(LOG);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    static JDialog dialog(String title) {
        // Window.getWindows also lists hidden dialogs, so the result may not be showing.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        throw new AssertionError("no dialog " + title);
    }

    static Object field(String name) throws Exception {
        // Reads any declared field of struttura, private ones included, from the window Gui
        // started.
        Field f = struttura.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(Gui.window());
    }

    @Test
    public void userGuideOpensTheCurrentLanguagesPage() throws Exception {
        struttura w = Gui.window();
        List<String> opened = openedBy(1, () -> Gui.release(MainWindowTest.menuItem(w, "Help", "Guida_Utente")));
        // The page path is workingDir, then help/help, the current language code and .htm; the
        // next assertion checks that the page exists.
        assertEquals(Arrays.asList(AppState.workingDir + "help/help" + AppState.language + ".htm"), opened);
        assertTrue(Files.isRegularFile(Path.of(opened.get(0))));
    }

    @Test
    public void webLinksOpenTheirAddresses() throws Exception {
        struttura w = Gui.window();
        Gui.release(MainWindowTest.menuItem(w, "Help", "About_FxWitz_1.0"));
        JDialog credits = dialog("Credit");
        JLabel developer = null;
        for (java.awt.Component c : Gui.all(credits.getContentPane())) {
            if (c instanceof JLabel && struttura.messages.getString("Developer__Java_/_Flash:__Luca_Verdi.")
                    .equals(((JLabel) c).getText())) developer = (JLabel) c;
        }
        // developer is reassigned in the loop, so it is copied into a local the lambda below can
        // capture.
        JLabel developerLabel = developer;
        // Seven actions yield six distinct addresses, so two of them open the same one; the set
        // comparison checks the addresses, the size check that each action opened exactly one.
        List<String> opened = openedBy(7,
                () -> Gui.release(MainWindowTest.menuItem(w, "Help", "esempi_template")),
                () -> Gui.release(MainWindowTest.menuItem(w, "Help", "comparazione_versioni")),
                () -> Gui.release(MainWindowTest.menuItem(w, "Help", "Update_versione")),
                () -> Gui.release((java.awt.Component) field("homePageItem")),
                () -> Gui.release(developerLabel),
                () -> Gui.release(MainWindowTest.menuItem(w, "ShareWare_Version__-__Register_Software", "Acquista_ora")),
                () -> Gui.release(Gui.button(struttura.sharewareDialog.getContentPane(), struttura.messages.getString("Acquista_ora"))));
        Gui.release(Gui.button(credits.getContentPane(), struttura.messages.getString("Chiudi")));
        assertEquals(new TreeSet<>(Arrays.asList(
                "http://www.product-home.example/eng/Samples/templateDYNPRO.php",
                "http://www.product-home.example/eng/Productscomparaison.pdf",
                "http://www.product-home.example/eng/bottoni/update.php",
                "http://www.product-home.example",
                "http://www.vendor.example/product/fxwitz.php",
                "http://store.eSellerate.net/s.asp?s=STORE_ID")), new TreeSet<>(opened));
        assertEquals(7, opened.size());
    }

    @Test
    public void registrationWarnsFailsOrIsRefusedAndTheCopyStaysUnregistered() throws Exception {
        struttura w = Gui.window();
        Gui.release(MainWindowTest.menuItem(w, "ShareWare_Version__-__Register_Software", "Insert_Code"));
        JDialog register = dialog("Fx-Witz Register software");
        assertTrue(register.isShowing());
        JTextField email = (JTextField) field("emailField");
        JTextField repeat = (JTextField) field("repeatEmailField");
        ((JTextField) field("activationField")).setText("AB12-CD34");
        javax.swing.AbstractButton send = Gui.button(register.getContentPane(), struttura.messages.getString("Registrazione"));
        try {
            email.setText("anna@mail.example");
            repeat.setText("ana@mail.example");
            Gui.release(send);
            assertEquals(struttura.messages.getString("Attenzione!!_indirizzo_e-mail_non_verificato"), struttura.messageLabel.getText());
            // Empty but equal addresses are refused with the same warning.
            email.setText("");
            repeat.setText("");
            struttura.messageLabel.setText("");
            Gui.release(send);
            assertEquals(struttura.messages.getString("Attenzione!!_indirizzo_e-mail_non_verificato"), struttura.messageLabel.getText());

            email.setText("anna@mail.example");
            repeat.setText("anna@mail.example");
            struttura.messageLabel.setText("");
            int closed;
            // Opening and closing a socket on port 0 leaves a free port where nothing listens.
            try (ServerSocket s = new ServerSocket(0)) {
                closed = s.getLocalPort();
            }
            // HTTP requests that honour these properties go to that closed port, so the
            // registration request cannot connect and statusLabel must show server_error.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(closed));
            Gui.release(send);
            assertEquals(struttura.messages.getString("server_error"), struttura.statusLabel.getText());

            // The server starts on that same port, so the unchanged proxy settings now reach it;
            // Gui.messages is cleared so only this attempt's dialogs are compared.
            HttpServer server = RegistrationServer.start(closed);
            try {
                Gui.messages.clear();
                Gui.release(send);
            } finally {
                server.stop(0);
            }
            assertTrue(struttura.messageLabel.getText(), struttura.messageLabel.getText().contains("AB12-CD34"));
            assertTrue(struttura.messageLabel.getText().contains("anna@mail.example"));
            // Exactly two dialogs, in this order: the wrong-code notice, then the second-attempt
            // notice, each answered by Gui.
            assertEquals(Arrays.asList(struttura.messages.getString("Codice_errato,_si_prega_di_riprovare"),
                    struttura.messages.getString("seconda_volta_reg")), Gui.messages);
            assertFalse(FileUtils.checkLicense());
            assertEquals(struttura.messages.getString("FxWitz_1.0_Versione_Shareware"), w.getTitle());
            assertEquals(3, ((javax.swing.JMenu) field("registerMenu")).getItemCount());
        } finally {
            // System properties are JVM-wide, so they are cleared for the other tests in this JVM,
            // even when an assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            register.setVisible(false);
        }
    }
}
