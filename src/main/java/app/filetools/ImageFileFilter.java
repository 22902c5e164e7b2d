/*
 * Accepts directories and files with one of six lower-case image extensions, as a filter for a
 * Swing file chooser.
 */
package app.filetools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter extends FileFilter{

    /**
     * Directories are always accepted so the chooser can browse into them.
     */
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // equals is case-sensitive, so the extension must arrive in lower case to match; a null
        // extension falls through to false.
        String extension = FileUtils.getFileExtension(f);
        if (extension != null) {
            if (extension.equals("tiff") ||
                extension.equals("tif") ||
                extension.equals("gif") ||
                extension.equals("jpeg") ||
                extension.equals("jpg")||
                extension.equals("png")) {
                    return true;
            } else {
                return false;
            }
        }

        return false;
    }

    //The description of this filter
    public String getDescription() {
        return "jpg , jpeg , gif , tif , tiff , png ";
    }

}
