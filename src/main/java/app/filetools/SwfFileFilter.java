package app.filetools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class SwfFileFilter extends FileFilter{

    /**
     * Directories are always accepted so the chooser can open them. Files need the swf
     * extension, and a null extension is rejected.
     */
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        String extension = FileUtils.getFileExtension(f);
        if (extension != null) {
            return extension.equals("swf");
        }

        return false;
    }

    //The description of this filter
    public String getDescription() {
        return "swf ";
    }

}
