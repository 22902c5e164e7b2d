/*
 * Builds a slideshow preview or export and opens it in the browser. resolvePreview picks the
 * output file, records its folder in AppState.outputDir and, unless the path is rejected, calls
 * buildPreview. buildPreview does its work on a background thread: it exports thumbnails, full
 * images and optional extra-size images, copies the project files, builds the slideshow XML from a
 * template, converts it to SWF, writes an HTML page and opens it. Steps share state through static
 * fields of AppState, PublishPanel, SlideShowPanel, OutputOptionsPanel and Playlist.
 */
package app.filetools;

import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PreviewBuilder {

  /* Resource Bundle */
  private static final ResourceBundle messages = AppState.stepFourBundle;

  /**
   * Builds the slideshow and opens it in the browser.
   *
   * @param previewPath
   * @param documentPath
   * @param movieName
   */
  public static void buildPreview(final String previewPath, final String documentPath,
      final String movieName) {

    // The work runs on its own thread, so resolvePreview returns before any file is produced,
    // while this thread updates the progress bar and status label step by step.
    Thread thread = new Thread(new Runnable() {
      public void run() {

        PublishPanel.progressBar.setVisible(true);
        PublishPanel.statusLabel.setVisible(true);

        /* Preparazione miniature */
        (new File(previewPath + AppState.fileSeparator + "low")).mkdir();

        // Thumbnails are made only when both frame sizes are nonzero; otherwise the "low" folder
        // is created but stays empty.
        if ((SlideShowPanel.frameWidth != 0) && (SlideShowPanel.frameHeight != 0)) {
          for (int i = 0; i < Playlist.size(); i++) {
            PublishPanel.statusLabel.setText(getBundle().getString("_Step_1_/_3_Preparazione_Miniature_:_"));
            // Progress is the rounded share of entries done: with 3 entries the first shows 33
            // (100/3 = 33.3) and the last shows 100.
            PublishPanel.progressBar.setValue((int) Math.round((i + 1) * 100.0 / Playlist.size()));
            String[] playlistEntry = Playlist.getEntry(i);
            String file = playlistEntry[0];
            // The parsed value is not kept; a non-numeric field 4 throws NumberFormatException,
            // which ends the thread before any later step.
            Integer.parseInt(playlistEntry[4]);
            // Files are numbered from 1 (imm1, imm2, …), while i itself is passed as the
            // zero-based playlist index.
            ImageUtil.exportJpeg(file, previewPath + AppState.fileSeparator + "low" + AppState.fileSeparator
                                 + "imm" + (i + 1), SlideShowPanel.frameWidth,
                                 SlideShowPanel.frameHeight, i);
          }
        }

        /* Preparazione immagini */
        (new File(previewPath + AppState.fileSeparator + "hight")).mkdir();

        for (int i = 0; i < Playlist.size(); i++) {
          PublishPanel.statusLabel.setText(getBundle().getString("_Step_2_/_3_Preparazione_Immagini_:_"));
          PublishPanel.progressBar.setValue((int) Math.round((i + 1) * 100.0 / Playlist.size()));
          String[] playlistEntry = Playlist.getEntry(i);
          Integer.parseInt(playlistEntry[4]);
          // Full images are sized to the text area, not the frame used for thumbnails.
          ImageUtil.exportJpeg(playlistEntry[0], previewPath + AppState.fileSeparator + "hight"
                               + AppState.fileSeparator + "imm" + (i + 1), SlideShowPanel.textWidth,
                               SlideShowPanel.textHeight, i);
        }

        AppState.landscapeSlide = true;

        /* Not landscape when the text area is taller than it is wide */
        if (SlideShowPanel.textWidth < SlideShowPanel.textHeight) {
          // Equal width and height still count as landscape.
          AppState.landscapeSlide = false;
        }

        /* Image saving*/
        if (OutputOptionsPanel.extraBarCheck.isSelected()) {
          (new File(previewPath + AppState.fileSeparator + "saveImage")).mkdir();

          for (int i = 0; i < Playlist.size(); i++) {
            PublishPanel.statusLabel.setText(getBundle().getString("_Step_2_/_3_Preparazione_extra_Himage"));
            PublishPanel.progressBar.setValue((int) Math.round((i + 1) * 100.0 / Playlist.size()));
            String[] playlistEntry = Playlist.getEntry(i);
            Integer.parseInt(playlistEntry[4]);
            String fullFileName = playlistEntry[0];
            String savePath = previewPath + AppState.fileSeparator + "saveImage" + AppState.fileSeparator
                              + "imm" + (i + 1);
            // 640x480 is used when no size radio is selected; if several were selected, the later
            // checks win, so 1024 beats 800 beats 640.
            int width = 640;
            int height = 480;
            if (OutputOptionsPanel.size640Radio.isSelected()) {
              width = 640;
              height = 480;
            }
            if ( OutputOptionsPanel.size800Radio.isSelected()) {
              width = 800;
              height = 600;
            }
            if (OutputOptionsPanel.size1024Radio.isSelected()) {
              width = 1024;
              height = 768;
            }
            ImageUtil.exportJpeg(fullFileName, savePath, width, height, -1);
          }
        }

        /* Copia file del progetto */
        LibraryUtil.copyProjectFiles(previewPath + AppState.fileSeparator + "hight" + AppState.fileSeparator,
               previewPath);

        // The template path is projectAuthor, then an "xml" folder, then templateXmlName with
        // ".xml" appended.
        File templateXmlFile = new File (AppState.projectAuthor + AppState.fileSeparator + "xml" + AppState.fileSeparator + AppState.templateXmlName + ".xml");
        System.out.println(AppState.projectAuthor);
        System.out.println(AppState.templateXmlName);

        String templateXml = FileUtils.buildFontRepository(templateXmlFile.getAbsolutePath());
        String slideshowXml = TemplateBuilder.buildSlideshow(templateXml);
        // The XML must be written to documentPath before convertToSwf, which is given that same
        // path.
        FileUtils.writeTextFile(slideshowXml, documentPath);
        PublishPanel.statusLabel.setText(getBundle().getString("_Step_3_/_3_Preparazione_File_Swf_:_"));
        FileUtils.convertToSwf(documentPath);

        PublishPanel.progressBar.setVisible(false);
        PublishPanel.statusLabel.setVisible(false);
        // Shows again the output panel that openPreview hid.
        PublishPanel.outputPanel.setVisible(true);

        /* Creazione pagina html */
        FileUtils.createHtmlPage(previewPath, movieName);
        String previewUrl = null;

        if (AppState.osType == 1) {
          previewUrl = "file://" + previewPath + AppState.fileSeparator + "start.htm";
        }
        else {
          previewUrl = previewPath + AppState.fileSeparator + "start.htm";
        }

        Browser.openUrl(previewUrl);

      }
    });
    thread.start();
  }

  /**
   * Resolve preview.
   *
   * @param action
   */
  public static String resolvePreview(String action) {
    String msg = "ok";
    File exportFile = null;
    String documentPath = new String();

    if (action == "createSwf") {
      // Element 0 of the returned vector is the save message and element 1 the chosen File; only
      // "ok" lets processing go on.
      Vector vector = FileUtils.saveProjectFile(1);
      msg = (String) vector.get(0);
      exportFile = (File) vector.get(1);
    }

    else {
      // For a working dir /home/u this gives /home/u/tempFxWitz/preview, so previewPath is
      // /home/u/tempFxWitz and movieName is "preview".
      String basePath = AppState.workingDir + AppState.fileSeparator + "tempFxWitz";
      File tempPath = new File(basePath);
      exportFile = new File(tempPath.getPath() + AppState.fileSeparator + "preview");
    }

    /* Processing the slideshow */
    if (msg.equals("ok")) {
      documentPath = exportFile.getAbsolutePath();
      AppState.outputDir = documentPath;
      String previewPath = exportFile.getAbsoluteFile().getParent();
      String movieName = exportFile.getName();
      // Overwrites the full document path stored just above with its parent folder.
      AppState.outputDir = previewPath;

      if (AppState.osType == 2) { // I am OS X
        // TODO: Portare in localizzazione
        if (documentPath.lastIndexOf(' ') > 0) {
          String path = FileUtils.replaceRegex(documentPath, " ", "\" \"");
          String newpath = FileUtils.replaceRegex(documentPath, " ", "_");
          JOptionPane.showMessageDialog(null, getBundle().getString("mac_la_path_cont_spazi") + "\n               "
                                        + "Path : " + path + "\n" + "Optimal Path:" + newpath);
          PublishPanel.outputPanel.setVisible(true);

        } else {
          buildPreview(previewPath, documentPath, movieName);
        }

      }
      else {
        buildPreview(previewPath, documentPath, movieName);
        
      }
    }

    else {
      // When the save did not return "ok", the panel is shown again and the empty documentPath is
      // returned.
      PublishPanel.outputPanel.setVisible(true);
    }
    return documentPath;
  }

  public static void openPreview(String action) {
    // Hidden here; it reappears when the thread ends or when resolvePreview stops early.
    PublishPanel.outputPanel.setVisible(false);
    resolvePreview(action);

  }

  /**
   * Method get bundle.
   * @return bundle
   */

  static ResourceBundle getBundle() {
      return messages;
    }

}
