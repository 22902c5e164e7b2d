/*
 * Builds the slideshow page by filling placeholders in a template and in script fragments read
 * from .dat files in AppState.workingDir. The values come from the option panels, AppState and
 * Playlist. Every substitution goes through replaceFirstRegex, so each placeholder is matched as a
 * regular expression and only its first occurrence is replaced. buildSlideshow drives the process:
 * it clears the shared output buffer, builds the scripts and lets the append methods collect
 * library XML into that buffer. It then inserts the buffer before the <Definitions> tag and the
 * scripts at the _FRAME1_ placeholder.
 */
package app.filetools;

import java.awt.Color;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateBuilder {

        /**
         * Holds the XML text gathered for one build; being static, it keeps growing across append
         * calls until buildSlideshow empties it.
         */
        private static StringBuffer output = new StringBuffer();
        /**
         * Two-character scratch buffer reused by every byteToHex call; new String copies it, so
         * returned strings keep their value.
         */
        private static char[] hexBuffer = new char[2];
        private static final char[] HEX_DIGITS = new char[]
        {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};


        /**
         * The first match of "minNumImage " becomes an assignment from _parent.numimage followed
         * by //, which turns the rest of that original line into a script comment. After the first
         * miniaturePos(); call it adds statements that set _parent.endLoading and copy this clip's
         * scale and position to _parent. A template lacking either text passes through that step
         * unchanged.
         */
        public static String patchPreloader(String html) {
            String temp;
            temp = replaceFirstRegex( html, "minNumImage ", "minNumImage = _parent.numimage;//" );
            html = replaceFirstRegex( temp, "miniaturePos\\(\\);", " miniaturePos();_parent.endLoading = true;_parent.Xscale = this._xscale;_parent.Yscale = this._yscale;_parent.Xpos = this._x;_parent.Ypos = this._y;" );
            return html;
        }

        /**
         * Gives six lowercase hex digits with no prefix, ignoring alpha; callers add "0x". For
         * example red 255, green 128, blue 0 gives "ff8000".
         */
        public static String colorToHex(Color color) {
            final int r = color.getRed(),
                    g = color.getGreen(),
                            b = color.getBlue();
            return new StringBuffer()
                            .append(byteToHex(r))
                            .append(byteToHex(g))
                            .append(byteToHex(b))
                            .toString();                
        }

        /**
         * Splits the low byte into two nibbles; for 128, upper is 8 and lower is 0, giving "80".
         * Masking with 0x0f keeps each digit in 0..15 for Character.forDigit, so bits above the
         * low byte are dropped.
         */
        private static String byteToHex(int i) {
            final int upper = i >> 4 & 0x0f,
                    lower = i & 0x0f;
            hexBuffer[0] = Character.forDigit(upper,16);
            hexBuffer[1] = Character.forDigit(lower,16);
            return new String(hexBuffer);
        }

    /**
     * The search text is a regular expression, so callers escape metacharacters, as patchPreloader
     * does for the parentheses; when nothing matches, the original text comes back unchanged.
     */
    public static String replaceFirstRegex(String original, String regex, String replacement) {
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(original);
        // the replacement is inserted literally
        return m.replaceFirst(Matcher.quoteReplacement(replacement));
    }

        /**
         * Replaces the first match of _global.miniaturePress in function.dat with a full function
         * definition that attaches the preloadD clip and moves the logo to the big photo's frame.
         * The dot in the search text matches any character, and whatever followed the name in the
         * file stays after the inserted definition.
         */
        public static String miniaturePressScript(){
            String reg = "_global.miniaturePress";
            String con = "_global.miniaturePress = function() {_root.attachMovie(\"preloadD\", \"preloadD\", 3548);_root.logo._x=_root.fotoBig.quadratoImm._x;_root.logo._y=_root.fotoBig.quadratoImm._y;};";
            String tem = FileUtils.readFileText(AppState.workingDir + "function.dat");
            return replaceFirstRegex(tem, reg, con);
        }

        /**
         * This and the two readers below return their file text with no substitution;
         * buildTemplateVariables fills variable.dat, and buildFullScript wraps prevariable.dat and
         * postvariable.dat around it.
         */
        public static String variableScript(){
            return FileUtils.readFileText(AppState.workingDir + "variable.dat");
        }
        
        
        public static String preVariableScript(){
            return FileUtils.readFileText(AppState.workingDir + "prevariable.dat");
        }
        
        public static String postVariableScript(){
            return FileUtils.readFileText(AppState.workingDir + "postvariable.dat");
        }


    /**
     * Produces the boolean spelling the scripts expect, the same text as String.valueOf(boolean).
     */
    public static String boolToString(boolean value) {
        if (value)
            return "true";
        else
            return "false";
    }


    /**
     * Returns preload.dat followed by a chain of _root assignments separated by semicolons. They
     * cover background type, the image and colour flags, background colour, load counters, and the
     * banner and password settings. When an image background is ticked it also writes the
     * background into the hight folder of AppState.outputDir. Type 1 exports a JPEG sized from
     * SlideShowPanel's width and height fields, which must hold integers or parseInt throws. Any
     * other type copies AppState.backgroundSwf, and an exception from that copy is ignored.
     */
    public static String customBackgroundScript(){
            StringBuffer backgroundVariables = new StringBuffer();
            String hexd;            
            if (OutputOptionsPanel.colorBackgroundCheck.isSelected())
                hexd = colorToHex(AppState.backgroundColor);
            else
                hexd = colorToHex(AppState.backgroundColor);
            
            backgroundVariables.append("_root.VcustomBackGroundType = ");
            backgroundVariables.append(AppState.backgroundType);            
            backgroundVariables.append(";_root.VcustomBackGround =").append(boolToString(OutputOptionsPanel.imageBackgroundCheck.isSelected()));
            backgroundVariables.append(";_root.VColorBackGround =").append(boolToString(OutputOptionsPanel.colorBackgroundCheck.isSelected()));
            // With a background colour of 255, 128, 0 this appends
            // ;_root.VbackGroundColor=0xff8000.
            backgroundVariables.append(";_root.VbackGroundColor=").append("0x").append(hexd);
            
            if(OutputOptionsPanel.imageBackgroundCheck.isSelected()){
                if(AppState.backgroundType == 1){
                	int w = Integer.parseInt(SlideShowPanel.photoWidthField.getText());
                	int h = Integer.parseInt(SlideShowPanel.photoHeightField.getText());
                	ImageUtil.exportSimpleJpeg(AppState.backgroundImagePath, AppState.outputDir + 
                			AppState.fileSeparator + "hight" + AppState.fileSeparator + "customBackGround",w,h);
                	
                } else {
                	try{                        	
                        File imageFile= new File(AppState.outputDir + AppState.fileSeparator + "hight" +
                                AppState.fileSeparator + "customBackGround.swf");                            
                        FileUtils.copyFile(AppState.backgroundSwf, imageFile);
                            
                    } catch(Exception e) {}
                }
            }
        
        
            String preload = FileUtils.readFileText(AppState.workingDir + "preload.dat");
        
            StringBuffer html = new StringBuffer();
            html.append(preload);
            html.append(backgroundVariables.toString());
            html.append(";_root.Pbyteload = 0;_root.PtotalByte = 0");
        
            html.append(";_root.VcustomImagePreload=").append(boolToString(OutputOptionsPanel.bannerCheck.isSelected()));
            html.append(";_root.VchekPassword=").append(boolToString(OutputOptionsPanel.passwordCheck.isSelected()));
            html.append(";_root.VsoftwarePassword=\"").append( OutputOptionsPanel.passwordField.getText() ).append("\";error");
                    
            return html.toString();
        }

    /**
     * Each placeholder in variable.dat is replaced once, so a second copy of the same placeholder
     * stays in the text. Mask and effect counts are written as size minus one, the highest valid
     * index, which is -1 for an empty list. templateColors must hold Color objects at 0
     * (description), 1 (miniature names) and 2 (title). panoramicSettings and rotations need an
     * element for each playlist entry.
     */
    public static String buildTemplateVariables() {

        StringBuffer con;
        String html = variableScript();

        html = replaceFirstRegex(html, "_TOTALIMAGE_", Playlist.size() + "");

        html = replaceFirstRegex(html, "_AUTOFIRSTIMAGE_",
                boolToString(OutputOptionsPanel.autoStartCheck.isSelected()));

        html = replaceFirstRegex(html, "_TEXTDESCRIZIONE_",
                boolToString(OutputOptionsPanel.descriptionCheck.isSelected()));

        html = replaceFirstRegex(html, "_TITLEBIGFOTO_",
                boolToString(OutputOptionsPanel.nameTextCheck.isSelected()));

        html = replaceFirstRegex(html, "_TITLEMINIATURA_",
                boolToString(OutputOptionsPanel.nameUnderThumbCheck.isSelected()));

        html = replaceFirstRegex(html, "_VIEWIMAGEBACKGROUNDTOIMAGE_",
                boolToString(OutputOptionsPanel.transitionCheck.isSelected()));

        html = replaceFirstRegex(html, "_CUSTOMBACKGROUNDTYPE_",
                Integer.toString(AppState.backgroundType));
        
        html = replaceFirstRegex(html, "_CUSTUMBACKGROUNDWHITIMAGE_",
                boolToString(OutputOptionsPanel.imageBackgroundCheck.isSelected()));
        
        html = replaceFirstRegex(html, "_VIEWCUSTOMBACKGROUNDCOLOR_",
                boolToString(OutputOptionsPanel.colorBackgroundCheck.isSelected()));

        // Without a chosen background colour the placeholder gets white, 0xffffff.
        if(OutputOptionsPanel.colorBackgroundCheck.isSelected()) {
                final String hexd = colorToHex(AppState.backgroundColor);
                html = replaceFirstRegex(html, "_COLORCUSTOMBACKCOLOR_", "0x" + hexd);
        } else {
                html = replaceFirstRegex(html, "_COLORCUSTOMBACKCOLOR_", "0xffffff");
        }


        html = replaceFirstRegex(html, "_MASKRANDOM_",
                boolToString(OutputOptionsPanel.randomMaskPhotoCheck.isSelected()));
        html = replaceFirstRegex(html, "_MAXNUMBERMASK_",
                Integer.toString(AppState.maskPhotoList.size() - 1 ));
        html = replaceFirstRegex(html, "_MASKRANDOMMINIATURE_",
                boolToString(OutputOptionsPanel.randomMaskMiniCheck.isSelected()));
        html = replaceFirstRegex(html, "_MAXNUMBERMASKMINIATURE_",
                Integer.toString(AppState.maskList.size() - 1));

        html = replaceFirstRegex(html, "_ANIRANDOMFOTO_",
                boolToString(OutputOptionsPanel.randomEffectPhotoCheck.isSelected()));

        html = replaceFirstRegex(html, "_MAXNUMBERANIFOTO_",
                Integer.toString(AppState.photoEffects.size() - 1 ));
        html = replaceFirstRegex(html, "_RANDOMANIMAINMINIATURE_",
                boolToString(OutputOptionsPanel.randomEffectMiniCheck.isSelected()));
        html = replaceFirstRegex(html, "_MAXNUMBERANIMAINMINIATURE_", Integer.toString(AppState.mainMiniatureEffects.size() - 1 ));
        html = replaceFirstRegex(html, "_RANDOMANIMINIATURE_",
                boolToString(OutputOptionsPanel.randomEffectSminiCheck.isSelected()));
        html = replaceFirstRegex(html, "_MAXNUMBERANIMINIATURE_", Integer.toString(AppState.miniatureEffects.size() - 1 ));
        html = replaceFirstRegex(html, "_ORIENTAMENTOSLIDE_",boolToString(AppState.landscapeSlide));

        html = replaceFirstRegex(html, "_TITOLOSLIDE_",SlideShowPanel.slideShowNameField.getText());
        html = replaceFirstRegex(html, "_FONTNAME_",SlideShowPanel.fontComboBox.getSelectedItem().toString());

        final String  descColorHex = colorToHex((Color) AppState.templateColors.get(0));
        final String  miniatureColorHex = colorToHex((Color) AppState.templateColors.get(1));
        final String  titleColorHex = colorToHex((Color) AppState.templateColors.get(2));

        html = replaceFirstRegex(html, "_FONTCOLORTITLE_", "0x" + titleColorHex);
        html = replaceFirstRegex(html, "_FONTCOLORMINIATURE_", "0x" + miniatureColorHex);
        html = replaceFirstRegex(html, "_FONTCOLORDESC_", "0x" + descColorHex);

        con = new StringBuffer();
        int index;
        // Library title arrays start at index 0, one line per title; two mask titles give
        // _root.VnameMask[0] and _root.VnameMask[1].
        Vector vector = LibraryUtil.readLibraryTitles(AppState.maskPhotoList);

        for(index = 0; index <= vector.size() - 1; index++) {
                con.append("_root.VnameMask[").append(index)
                                .append("] = \"").append(vector.get(index)).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnameMask_", con.toString());

        con = new StringBuffer();
        vector = LibraryUtil.readLibraryTitles(AppState.maskList);

        for(index = 0; index <= vector.size() - 1; index++) {
                con.append("_root.VnameMaskMiniautre[").append(index)
                                .append("] = \"").append(vector.get(index)).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnameMaskMiniautre_", con.toString());


        con = new StringBuffer();
        vector = LibraryUtil.readLibraryTitles(AppState.photoEffects);

        for(index = 0; index <= vector.size() - 1; index++) {
                con.append("_root.VnameAniFoto[").append(index)
                                .append("] = \"").append(vector.get(index)).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnameAniFoto_", con.toString());

        con = new StringBuffer();
        vector = LibraryUtil.readLibraryTitles(AppState.mainMiniatureEffects);

        for(index = 0; index <= vector.size() - 1; index++) {
                con.append("_root.VnameAniMainMiniautre[").append(index)
                                .append("] = \"").append(vector.get(index)).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnameAniMainMiniautre_", con.toString());

        con = new StringBuffer();
        vector = LibraryUtil.readLibraryTitles(AppState.miniatureEffects);

        for(index = 0; index <= vector.size() - 1; index++) {
                con.append("_root.VnameAniMiniautre[").append(index)
                                .append("] = \"").append(vector.get(index)).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnameAniMiniautre_", con.toString());

        con = new StringBuffer();

        // Per-image arrays start at index 1, so three playlist entries give _root.VnomeImage[1] to
        // _root.VnomeImage[3]. Names pass through FileUtils.toHtmlText before being quoted.
        for(index = 0; index < Playlist.size(); index++) {
                String[] args = Playlist.getEntry (index);
                con.append("_root.VnomeImage[").append(index + 1)
                                .append("] =\"").append(FileUtils.toHtmlText(args[1])).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VnomeImage_", con.toString());

        con = new StringBuffer();

        for(index = 0; index < Playlist.size(); index++) {
                String[] args = Playlist.getEntry (index);
                con.append("_root.VdescImage[").append(index + 1)
                                .append("] =\"").append("<html>").
                                append(FileUtils.toHtmlText(args[2])).append("</html>")
                                .append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_VdescImage_", con.toString());

        con = new StringBuffer();

        for(index = 0; index < Playlist.size(); index++) {
                // Element 0 of each pair is written unquoted as a script boolean and element 1
                // quoted as the orientation; both are read by playlist index.
                String []args = (String []) AppState.panoramicSettings.get(index);
                con.append("_root.VstartAutoPanoramicaImage[").append(index + 1)
                        .append("] =").append(args[0]).append(";\n");

                con.append("_root.VstartAutoPanoramicaImageOrient[").append(index + 1)
                        .append("] =\"").append(args[1]).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_AutoPanoramica_", con.toString());

        con = new StringBuffer();

        for(index = 0; index < Playlist.size(); index++) {
                con.append("_root.rotateImage[").append(index + 1)
                                .append("] =").append(AppState.rotations.get(index)).append(";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_RotateImage_", con.toString());

        con = new StringBuffer();

        for(index = 0; index < Playlist.size(); index++) {
                String[] args = Playlist.getEntry (index);
                boolean hasLink = false;
                if(!args[3].equals("http://"))
                        hasLink = true;
                con.append
                                ("_root.VlinkImage[").append(index + 1)
                                .append("] =").append(boolToString(hasLink)).append(";\n");
                con.append("_root.VlinkImageLink[").append(index + 1)
                                .append("] =\"").append(args[3]).append("\";\n");
        }
        html = replaceFirstRegex(html, "_ARRAY_link_", con.toString());

        html = replaceFirstRegex(html, "_STARTAUTOSLIDE_",
                boolToString(SlideShowPanel.autostartCheckBox.isSelected()));
        html = replaceFirstRegex(html, "_TIMEAUTOSLIDE_", SlideShowPanel.timerField.getText());
        html = replaceFirstRegex(html, "_MP3SWFSOUND_",
                boolToString(OutputOptionsPanel.movieAudioCheck.isSelected()));
        html = replaceFirstRegex(html, "_MP3MINISOUND_",
                boolToString(OutputOptionsPanel.clickAudioCheck.isSelected()));
        html = replaceFirstRegex(html, "_CUSTOMJPGPRELOAD_",
                boolToString(OutputOptionsPanel.bannerCheck.isSelected()));
        html = replaceFirstRegex(html, "_INSERTCREDIT_",
                boolToString(OutputOptionsPanel.creditsCheck.isSelected()));
        html = replaceFirstRegex(html, "_VIEWSAVEIMAGE_",
                boolToString(OutputOptionsPanel.extraBarCheck.isSelected()));

        return html;
    }

        /**
         * Re-reads all three files on every call and joins them as prevariable, filled variable
         * and postvariable text, in that order.
         */
        public static String buildFullScript(){
            String preVariable = preVariableScript();
            String variable = buildTemplateVariables();
            String postVariable = postVariableScript();
        
            StringBuffer html = new StringBuffer();
            html.append(preVariable);
            html.append(variable);
            html.append(postVariable);
            return html.toString();
        }

    /**
     * Each vLib element is turned into a directory path with String.valueOf, and that directory's
     * mask.xml is appended to output.
     */
    public static void appendMaskXml(Vector vLib) {

            for(int index = 0; index <= vLib.size() - 1; index++) {
                String xml = FileUtils.readFileText(String.valueOf(vLib.get(index))+
                                AppState.fileSeparator + "mask.xml");
                output.append(xml);
            }
        }

    /**
     * Works like appendMaskXml but reads effect.xml from each directory.
     */
    public static void appendEffectXml(Vector vLib) {
            for(int index = 0; index <= vLib.size() - 1; index++) {
                String xml = FileUtils.readFileText(String.valueOf(vLib.get(index))+
                                AppState.fileSeparator + "effect.xml");
                output.append(xml);
            }
        }

        public static void appendLinkButtonXml() {
            String xml = FileUtils.readFileText(AppState.workingDir + "Libraries" +
                            AppState.fileSeparator + "link" +
                            AppState.fileSeparator + "linkButton.xml");
            output.append(xml);
        }
        
        /**
         * The logo definitions are added only when FileUtils.checkLicense returns false.
         */
        public static void appendFooterXml(){
            if(!FileUtils.checkLicense()){
                String logoXml = LogoDefinitions.getLogoXml();
                output.append(logoXml);
            }
        }

        /**
         * Reads effect.xml from the roll directory chosen in OutputOptionsPanel, only while effect
         * insertion is ticked.
         */
        public static void appendExtraEffectXml() {
        
            if (OutputOptionsPanel.effectInsertCheck.isSelected()) {
                String xml = FileUtils.readFileText( OutputOptionsPanel.selectedEffectRoll + 
                        AppState.fileSeparator + "effect.xml" );
                output.append(xml);
            }
        }


    public static void appendPanelXml() {
            String xml = FileUtils.readFileText(AppState.workingDir +
                            "Libraries" + AppState.fileSeparator + "Resources" +
                            AppState.fileSeparator + "panel.xml");
            output.append(xml);
        }
     
    /**
     * The replacement keeps the tag and puts the definitions just before it; a page without the
     * tag comes back unchanged.
     */
    public static String injectDefinitions(String html, String definitions) {
            String line = "<Definitions>";
            return replaceFirstRegex(html, line, definitions + line);
        }
    
        public static String buildSlideshow(String html){
            html = patchPreloader(html);
            // Emptying output first keeps XML from an earlier build out of this page.
            output.delete(0, output.length());

            String miniPressScript = miniaturePressScript();
        
            String fullScript = buildFullScript();
        
            String customBackScript = customBackgroundScript();

            final String intro = "_INTROCUSTOMBACKGROUND_";
            final String frame = "_FRAME1_";
            // The parentheses form an empty regex group, so only introFrame1 is matched and a
            // literal () after it stays behind the inserted script.
            final String background = "introFrame1()";
            html = replaceFirstRegex(html, intro, "nullvar");
            html = replaceFirstRegex(html, background, customBackScript);

            appendMaskXml(AppState.maskList);
            appendMaskXml(AppState.maskPhotoList);
            appendEffectXml(AppState.miniatureEffects);
            appendEffectXml(AppState.mainMiniatureEffects);
            appendEffectXml(AppState.photoEffects);

            // Extra effect and panel XML are added for the pro edition, or when projectAuthor ends
            // with PRO and licenseLevel is 0.
            if ( AppState.proEdition || ( AppState.projectAuthor.endsWith("PRO") &&  (AppState.licenseLevel == 0) ) ) {
                appendExtraEffectXml();
                appendPanelXml();
            }
        
            appendFooterXml();
            appendLinkButtonXml();

            html = injectDefinitions(html, output.toString());
            // The frame placeholder gets the full variable script followed by the miniature press
            // function.
            html = replaceFirstRegex(html, frame, fullScript + miniPressScript);

            return html; 
        }
    
}
