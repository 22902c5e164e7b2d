/*
 * Applies the project's template to the slideshow tab. loadTemplate reads template.ini from the
 * project directory held in AppState.projectAuthor, scales its sizes by the slider percentage,
 * rebuilds the thumbnail strip from Playlist and fills the preview with the first entry.
 * loadColors and updateFieldStates both follow default.dat in that directory to a template file
 * under the working directory's libraries/datTemplate folder, and take colours and field on/off
 * flags from fixed line numbers. loadColors sets templateLoaded, which makes the next loadTemplate
 * reread template.ini. All data is exchanged through static fields of AppState, SlideShowPanel and
 * OutputOptionsPanel.
 */
package app.filetools;

import java.awt.Color;
import java.awt.Image;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TemplateLoader {
    private static final ResourceBundle messages = AppState.stepThreeBundle;
    /**
     * Starts false and is only ever set to true, by loadColors; loadTemplate reads it to decide
     * whether to reread template.ini.
     */
    public static boolean templateLoaded = false;
    
    public static void loadTemplate() {
        // With an empty playlist nothing is loaded, and the first tab of struttura.tabbedPane is
        // selected instead.
        if (Playlist.size() <= 0) {
             struttura.tabbedPane.setSelectedIndex(0);
        } else {
           
            SlideShowPanel.tabbedPane.setSelectedIndex(0);
            
            // projectAuthor is used as a directory path here: the file read is projectAuthor, then
            // the separator, then template.ini.
            String templateFilePath = new StringBuffer().append(AppState.projectAuthor).append(AppState.fileSeparator).append("template.ini").toString();
            // Rereads template.ini unless a project is loading, loadColors has not run and
            // templateIniLines already has entries; in that case the loaded lines are kept.
            if (!AppState.loading || templateLoaded || AppState.templateIniLines.size() <= 0) {
                AppState.templateIniLines = FileUtils.readFileLines(templateFilePath);
            }
            
            // Values sit at fixed even indices: photo, frame and text width and height at 4 to 14,
            // and the XML template name at 16. A shorter file makes get throw.
            AppState.templateXmlName = (String) AppState.templateIniLines.get(16);
            
            String photoWidthValue = (String) AppState.templateIniLines.get(4);
            String photoHeightValue = (String) AppState.templateIniLines.get(6);
            String frameWidthValue = (String) AppState.templateIniLines.get(8);
            String frameHeightValue = (String) AppState.templateIniLines.get(10);
            String textWidthValue = (String) AppState.templateIniLines.get(12);
            String textHeightValue = (String) AppState.templateIniLines.get(14);
            
            // All four fields are overwritten further down with the scaled sizes.
            SlideShowPanel.photoWidthField.setText(photoWidthValue);
            SlideShowPanel.photoHeightField.setText(photoHeightValue);
            SlideShowPanel.textWidthField.setText(textWidthValue);
            SlideShowPanel.textHeightField.setText(textHeightValue);
            
            int currentScale = SlideShowPanel.scaleSlider.getValue();
            // The slider value is kept in AppState.scalePercent, so the percentage used for these
            // sizes is stored alongside them.
            AppState.scalePercent = currentScale;
            // Calcola dimensioni scalate con formula: (valore * percentuale) / 100 arrotondato per eccesso
            SlideShowPanel.photoWidth = (int) Math.ceil((Double.parseDouble(photoWidthValue) * currentScale) / 100);
            // Example: a width of 333 at 50 percent gives 166.5, which rounds up to 167; 400 at 75
            // percent gives exactly 300.
            SlideShowPanel.photoHeight = (int) Math.ceil((Double.parseDouble(photoHeightValue) * currentScale) / 100);
            SlideShowPanel.frameWidth = (int) Math.ceil((Double.parseDouble(frameWidthValue) * currentScale) / 100);
            SlideShowPanel.frameHeight = (int) Math.ceil((Double.parseDouble(frameHeightValue) * currentScale) / 100);
            SlideShowPanel.textWidth = (int) Math.ceil((Double.parseDouble(textWidthValue) * currentScale) / 100);
            SlideShowPanel.textHeight = (int) Math.ceil((Double.parseDouble(textHeightValue) * currentScale) / 100);
            
            // Photo sizes are shown before the 4:3 rule and are never changed by it; frame sizes
            // are not shown in any field.
            SlideShowPanel.photoWidthField.setText(Integer.toString(SlideShowPanel.photoWidth));
            SlideShowPanel.photoHeightField.setText(Integer.toString(SlideShowPanel.photoHeight));
            
            // Mantieni proporzioni 4:3 per i frame se necessario
            if (SlideShowPanel.frameWidth > SlideShowPanel.frameHeight) {
                // Height follows width, never the other way round. For positive widths the two ifs
                // cannot both fire, since after the first one the height 3w/4 is less than w. A
                // frame of 200 by 100 becomes 200 by 150, 90 by 100 becomes 90 by 120, and equal
                // sides stay as they are. Integer division truncates, so a width of 101 gives a
                // height of 75.
                SlideShowPanel.frameHeight = (SlideShowPanel.frameWidth * 3) / 4;
            }
            if (SlideShowPanel.frameWidth < SlideShowPanel.frameHeight) {
                SlideShowPanel.frameHeight = (SlideShowPanel.frameWidth * 4) / 3;
            }
            // Text sizes follow the same rule; for example, 100 by 200 becomes 100 by 133.
            if (SlideShowPanel.textWidth > SlideShowPanel.textHeight) {
                SlideShowPanel.textHeight = (SlideShowPanel.textWidth * 3) / 4;
            }
            if (SlideShowPanel.textWidth < SlideShowPanel.textHeight) {
                SlideShowPanel.textHeight = (SlideShowPanel.textWidth * 4) / 3;
            }
            // The text sizes are shown after the 4:3 rule, as the scale slider shows them.
            SlideShowPanel.textWidthField.setText(Integer.toString(SlideShowPanel.textWidth));
            SlideShowPanel.textHeightField.setText(Integer.toString(SlideShowPanel.textHeight));
            
            String generalTemplateFilePath = new StringBuffer().append(AppState.projectAuthor).append(AppState.fileSeparator).append("generaltemplate.jpg").toString();
            // generaltemplate.jpg in the project directory supplies the movie preview image.
            SlideShowPanel.moviePreviewLabel.setIcon(new ImageIcon(generalTemplateFilePath));
            
            SlideShowPanel.imagePanel.updateUI();
            // Old thumbnails are removed, then one ThumbnailPanel per playlist entry is added in
            // playlist order, each sized 120 by 100.
            SlideShowPanel.imagePanel.removeAll();
            
            for (int i = 0; i <= Playlist.size() - 1; i++) {
                String[] playlistEntry = Playlist.getEntry(i);
                ThumbnailPanel thumbnailPanel = new ThumbnailPanel(playlistEntry[0], i);
                SlideShowPanel.imagePanel.add(thumbnailPanel);
                thumbnailPanel.setSize(120, 100);
                
                // Field 4 of each entry is parsed as a slot in panoramicSettings, even when no
                // default is written; a non-numeric value throws NumberFormatException.
                int entryIndex = Integer.parseInt(playlistEntry[4]);
                
                String[] panningEntry = new String[2];
                
                // Defaults are added only while panoramicSettings is shorter than the playlist,
                // one pair per loop turn. With 3 entries and an empty list, three pairs are added,
                // while existing settings are kept. The set call also stores the same pair at the
                // entry's own slot, which must already exist.
                if (AppState.panoramicSettings.size() < Playlist.size()) {
                    panningEntry[0] = "false";
                    panningEntry[1] = "oriz";
                    AppState.panoramicSettings.add(panningEntry);
                    AppState.panoramicSettings.set(entryIndex, panningEntry);
                }
            }
            
            // The else branch guarantees at least one entry, so entry 0 and thumbnail 0 fill the
            // preview; entry fields 1, 2 and 3 go to the name, text and link fields.
            String[] firstPlaylistEntry = Playlist.getEntry(0);
            SlideShowPanel.photoPreviewLabel.setIcon(new ImageIcon((Image) AppState.thumbnails.get(0)));
            SlideShowPanel.previewLabel.setIcon(new ImageIcon((Image) AppState.thumbnails.get(0)));
            SlideShowPanel.photoNameField.setText(firstPlaylistEntry[1]);
            SlideShowPanel.photoTextArea.setText(firstPlaylistEntry[2]);
            SlideShowPanel.linkField.setText(firstPlaylistEntry[3]);
            
            SlideShowPanel.imagePanel.updateUI();
            
            LibraryUtil.applyDefaultTemplate(AppState.projectAuthor);
            
            String templateDisplayName;
            // The button label ends with a short name cut from the end of projectAuthor. Without a
            // PRO suffix it is the last 10 characters with the first two upper-cased, so an ending
            // of "ab12345678" gives "AB12345678". With the suffix it is the last 13, so
            // "cd12345678PRO" gives "CD12345678PRO". Shorter values make substring throw
            // StringIndexOutOfBoundsException.
            if (!AppState.projectAuthor.endsWith("PRO")) {
                String firstPart = AppState.projectAuthor.substring(AppState.projectAuthor.length() - 10, AppState.projectAuthor.length() - 8).toUpperCase();
                String secondPart = AppState.projectAuthor.substring(AppState.projectAuthor.length() - 8, AppState.projectAuthor.length());
                templateDisplayName = new StringBuffer().append(firstPart).append(secondPart).toString();
            } else {
                String firstPart = AppState.projectAuthor.substring(AppState.projectAuthor.length() - 13, AppState.projectAuthor.length() - 11).toUpperCase();
                String secondPart = AppState.projectAuthor.substring(AppState.projectAuthor.length() - 11, AppState.projectAuthor.length());
                templateDisplayName = new StringBuffer().append(firstPart).append(secondPart).toString();
            }
            
            SlideShowPanel.changeTemplateButton.setText(new StringBuffer().append(messages.getString("Cambia_Template")).append(templateDisplayName).toString());
            
            // This runs after the preview fields are filled, so it sets only which of them can be
            // edited, not their text.
            updateFieldStates();
            
            // The PRO suffix of the project path alone decides whether the seven output options
            // are available.
            if (AppState.projectAuthor.endsWith("PRO")) {
                OutputOptionsPanel.bannerCheck.setEnabled(true);
                OutputOptionsPanel.creditsCheck.setEnabled(true);
                OutputOptionsPanel.movieAudioCheck.setEnabled(true);
                OutputOptionsPanel.clickAudioCheck.setEnabled(true);
                OutputOptionsPanel.passwordCheck.setEnabled(true);
                OutputOptionsPanel.effectInsertCheck.setEnabled(true);
                OutputOptionsPanel.extraBarCheck.setEnabled(true);
            } else {
                OutputOptionsPanel.bannerCheck.setEnabled(false);
                OutputOptionsPanel.creditsCheck.setEnabled(false);
                OutputOptionsPanel.movieAudioCheck.setEnabled(false);
                OutputOptionsPanel.clickAudioCheck.setEnabled(false);
                OutputOptionsPanel.passwordCheck.setEnabled(false);
                OutputOptionsPanel.effectInsertCheck.setEnabled(false);
                OutputOptionsPanel.extraBarCheck.setEnabled(false);
                
                // Non-PRO templates also clear the selections, so an option ticked under an
                // earlier PRO template is not left active while disabled.
                OutputOptionsPanel.bannerCheck.setSelected(false);
                OutputOptionsPanel.creditsCheck.setSelected(false);
                OutputOptionsPanel.movieAudioCheck.setSelected(false);
                OutputOptionsPanel.clickAudioCheck.setSelected(false);
                OutputOptionsPanel.passwordCheck.setSelected(false);
                OutputOptionsPanel.effectInsertCheck.setSelected(false);
                OutputOptionsPanel.extraBarCheck.setSelected(false);
            }
        }
    }

    public static void loadColors() {
        // Because the flag is set before any reading, a later loadTemplate rereads template.ini
        // even if a read below throws.
        templateLoaded = true;
        new Vector();
        AppState.templateColors = new Vector();
        
        String defaultTemplatePath = new StringBuffer().append(AppState.projectAuthor).append(AppState.fileSeparator).append("xml").append(AppState.fileSeparator).append("default.dat").toString();
        Vector defaultTemplateLines = FileUtils.readFileLines(defaultTemplatePath);
        String selectedTemplate = (String) defaultTemplateLines.get(1);
        
        String templateFilePath = new StringBuffer().append(AppState.workingDir).append(AppState.fileSeparator).append("libraries").append(AppState.fileSeparator).append("datTemplate").append(AppState.fileSeparator).append(selectedTemplate).toString();
        Vector templateLines = FileUtils.readFileLines(templateFilePath);
        
        String movieColorHex = (String) templateLines.get(14);
        // Lines hold bare hexadecimal RGB: "FF8000" parses to 16744448, which is red 255, green
        // 128 and blue 0. A leading # or any other non-hex character throws NumberFormatException.
        Color movieColor = new Color(Integer.parseInt(movieColorHex, 16));
        SlideShowPanel.movieColorSwatch.setBackground(movieColor);
        // Order in AppState.templateColors is second, first, movie, background, at indices 0 to 3, the
        // slots the colour buttons set and TemplateBuilder reads.
        AppState.templateColors.add(movieColor);
        
        String firstColorHex = (String) templateLines.get(16);
        Color firstColor = new Color(Integer.parseInt(firstColorHex, 16));
        SlideShowPanel.firstColorSwatch.setBackground(firstColor);
        // Inserting at index 0 pushes the movie colour to index 1; the next insert at index 0 then
        // gives second, first, movie.
        AppState.templateColors.add(0, firstColor);
        
        String secondColorHex = (String) templateLines.get(18);
        Color secondColor = new Color(Integer.parseInt(secondColorHex, 16));
        SlideShowPanel.secondColorSwatch.setBackground(secondColor);
        AppState.templateColors.add(0, secondColor);
        
        String backgroundColorHex = (String) templateLines.get(20);
        Color backgroundColor = new Color(Integer.parseInt(backgroundColorHex, 16));
        OutputOptionsPanel.backgroundColorSwatch.setBackground(backgroundColor);
        // The background colour is also kept on its own in AppState.backgroundColor and is
        // appended last, at index 3.
        AppState.backgroundColor = backgroundColor;
        AppState.templateColors.add(backgroundColor);
    }

    public static void updateFieldStates() {
        new Vector();
        String defaultTemplatePath = new StringBuffer().append(AppState.projectAuthor).append(AppState.fileSeparator).append("xml").append(AppState.fileSeparator).append("default.dat").toString();
        Vector defaultTemplateLines = FileUtils.readFileLines(defaultTemplatePath);
        String selectedTemplate = (String) defaultTemplateLines.get(1);
        
        String templateFilePath = new StringBuffer().append(AppState.workingDir).append(AppState.fileSeparator).append("libraries").append(AppState.fileSeparator).append("datTemplate").append(AppState.fileSeparator).append(selectedTemplate).toString();
        Vector templateLines = FileUtils.readFileLines(templateFilePath);
        
        String photoTextStatus = ((String) templateLines.get(4)).trim();
        String photoNameStatus = ((String) templateLines.get(6)).trim();
        String photoLinkStatus = ((String) templateLines.get(8)).trim();
        String slideShowNameStatus = ((String) templateLines.get(10)).trim();
        
        // Only the exact trimmed text "true" enables a field; "TRUE", an empty line or any other
        // value disables it.
        if (photoTextStatus.equals("true")) {
            SlideShowPanel.photoTextArea.setEnabled(true);
            // The text area also turns transparent when disabled, so it shows its container's
            // background instead of an empty box.
            SlideShowPanel.photoTextArea.setOpaque(true);
        } else {
            SlideShowPanel.photoTextArea.setEnabled(false);
            SlideShowPanel.photoTextArea.setOpaque(false);
        }
        
        if (photoNameStatus.equals("true")) {
            SlideShowPanel.photoNameField.setEnabled(true);
        } else {
            SlideShowPanel.photoNameField.setEnabled(false);
        }
        
        if (photoLinkStatus.equals("true")) {
            SlideShowPanel.linkField.setEnabled(true);
        } else {
            SlideShowPanel.linkField.setEnabled(false);
        }
        
        if (slideShowNameStatus.equals("true")) {
            SlideShowPanel.slideShowNameField.setEnabled(true);
        } else {
            SlideShowPanel.slideShowNameField.setEnabled(false);
        }
    }
}
