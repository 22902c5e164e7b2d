/*
 * Loads picture files into thumbnail-sized or frame-sized BufferedImages, turns them by quarter
 * turns, grays them and writes them as JPEG files. On the thumbnail path, loadScaledImage runs
 * once per file. Then rotateImageAt and setImageRotation replace a stored thumbnail in place and
 * save the new flag and angle through Playlist.setFlags. On the export path, loadFittedImage reads
 * fields 5 and 6 of the playlist entry to pre-turn the picture and centres it on a filled canvas.
 * exportJpeg or exportSimpleJpeg then encode it with a quality from OutputOptionsPanel.
 * rotateImage is the shared step that enlarges the canvas so the turned picture fits.
 */
package app.filetools;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Static image helpers for the gallery. Several methods read and write the shared lists in
 * AppState, which are indexed by playlist position and must stay the same length.
 */
public class ImageUtil {
    
    /**
     * Reads the file and scales it to the requested box. It appends one entry each to
     * AppState.thumbnails, AppState.rotations and AppState.portraitFlags, which keeps the three lists
     * aligned. On IOException a dialog is shown, nothing is appended, and null is returned.
     */
    public static java.awt.Image loadScaledImage(String image_name, int new_width, int new_height) {
        
        // Declared outside the try so one variable is returned on both paths: the scaled thumbnail
        // on success, or null when reading fails before a picture is assigned.
        BufferedImage buffImg_Tmp = null;
        try{
            buffImg_Tmp = ImageIO.read(new File(image_name));
            if (buffImg_Tmp == null) throw new IOException("no image"); // a file in no format ImageIO reads
            
            double new_iWidth= 0;
            double new_iHeight = 0;
            // Held as doubles so the box-to-source ratios below are fractional; in int arithmetic
            // 160 / 800 would be 0.
            double tmpWidth = buffImg_Tmp.getWidth();
            double tmpHeight = buffImg_Tmp.getHeight();
            
            new_iWidth = tmpWidth;
            new_iHeight = tmpHeight;
            
            // Each axis gets its own factor, so the thumbnail always matches the box and the
            // aspect ratio is not kept: an 800x500 source with a 160x120 box gives 0.2 and 0.24
            // and is stretched vertically to 160x120.
            double Ratio_W_H = new_width / new_iWidth;
            double Ratio_H_W = new_height / new_iHeight;
            
            Ratio_W_H =new_width / new_iWidth;
            Ratio_H_W =new_height / new_iHeight;
            
            AffineTransform transform = new AffineTransform();
            
            // Only strictly wider sources keep the box as given. A square 500x500 source with a
            // 160x120 box takes the turned branch, giving 120/500 = 0.24 and 160/500 = 0.32, so
            // the thumbnail is 120x160.
            if (new_iWidth>new_iHeight) {
                transform.scale(Ratio_W_H, Ratio_H_W);
                AppState.rotations.add("false");
            } else {
                // The box is fitted turned on its side. For example, a 600x800 source with a
                // 160x120 box gives 120/600 = 0.2 and 160/800 = 0.2, so the result is 120x160. A
                // "true" in rotations records this.
                double Ratio_H_W90 = new_height / new_iWidth;
                double Ratio_W_H90 = new_width / new_iHeight;
                
                transform.scale(Ratio_H_W90,Ratio_W_H90);
                AppState.rotations.add("true");
            }
            
            RenderingHints rh = new RenderingHints(
                    RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            // filter with a null destination creates a new image sized to the transformed bounds,
            // and that image replaces the source reference.
            AffineTransformOp scaleOp = new AffineTransformOp(transform, rh);
            // transforms and scales the image
            buffImg_Tmp = scaleOp.filter(buffImg_Tmp, null);
            AppState.thumbnails.add(buffImg_Tmp);
            // A placeholder "null" goes in here; loadFittedImage, called with this index, later
            // overwrites it with "true" or "false".
            AppState.portraitFlags.add("null");
            
            // The object flushed here is the same one stored in thumbnails and returned to the
            // caller.
            buffImg_Tmp.flush();
        }catch( IOException e ) {
            JOptionPane.showMessageDialog(null, "Error to read Image :" + image_name +"\n"+
                    "Please save your Project and restart FXWitz");
        }
        return buffImg_Tmp;
        
    }
    
    
    /**
     * Turns the thumbnail at num a quarter turn relative to the angle stored in field 6 of its
     * playlist entry. If the stored angle is 0, rot follows the sign of rotation. If the stored
     * angle is non-zero and differs from rotation, rot turns back the other way and rotation
     * becomes 0, so stored 90 with a request of -90 gives rot -90, flag "false" and a saved "0".
     * If the stored angle equals rotation, rot stays 0 and the thumbnail is redrawn unturned.
     */
    public static void rotateImageAt(int num, int rotation) {
        String[] dataFields = Playlist.getEntry(num);
        double rot = 0;
        // Field 6 must be an integer string; anything else makes parseInt throw
        // NumberFormatException before any state changes.
        int exRot = Integer.parseInt(dataFields[6]);
        if(exRot==0) {
            
            // These are two separate ifs: with rotation 0 neither one sets rot, so the angle stays
            // 0.
            if(rotation > 0) {
                
                rot = 90;
                
            } if(rotation < 0) {
                
                rot = -90;
                
            }
            
        }
        if(exRot!=rotation && exRot!=0) {
            if(exRot>0) {
                
                rot = -90;
                
            } if(exRot<0) {
                
                rot = 90;
                
            }
            
            rotation = 0;
        }
        
        String rotatedFlag = "";
        // The flag is taken from rotation after the reset above, so it says whether the saved
        // angle is non-zero.
        if(rotation==0) {
            
            rotatedFlag = "false";
            
        } else {
            
            rotatedFlag = "true";
            
        }
        
        BufferedImage img = (BufferedImage) AppState.thumbnails.get(num);
        // With rot 0, rotateImage gives an unturned copy of the same size, since sin 0 = 0 and cos
        // 0 = 1.
        BufferedImage rotatedImage = ImageUtil.rotateImage(img, rot);
        AppState.thumbnails.set(num, rotatedImage);
        
        // Unlike setImageRotation, this method leaves AppState.rotations as it was; only the
        // playlist flag and angle are saved.
        Playlist.setFlags(num,rotatedFlag,rotation+"");
        
        // Runs after the new thumbnail and flags are stored, so whatever it reads already sees
        // them.
        GalleryLoader.moveImage(0,0);
        rotatedImage.flush();
    }
    
    /**
     * Unlike rotateImageAt, this rotates the current thumbnail without looking at the stored
     * rotation, and only the sign of rotation matters. Calling it twice with the same sign turns
     * the thumbnail 180 degrees while the saved value stays the same. It also updates
     * AppState.rotations.
     */
    public static void setImageRotation(int num, int rotation) {
        
        double rot = 0;
        
        if(rotation > 0) {
            
            rot = 90;
            
        }
        
        if(rotation < 0) {
            
            rot = -90;
            
        }
        
        
        String rotatedFlag = "";
        if(rotation==0) {
            
            rotatedFlag = "false";
            
        } else {
            
            rotatedFlag = "true";
            
        }
        
        // The cast holds for thumbnails stored by loadScaledImage, since AffineTransformOp.filter
        // returns a BufferedImage. num must be a valid index into both thumbnails and rotations,
        // or get and set throw.
        BufferedImage img = (BufferedImage) AppState.thumbnails.get(num);
        BufferedImage rotatedImage = ImageUtil.rotateImage(img, rot);
        AppState.thumbnails.set(num, rotatedImage);
        
        Playlist.setFlags(num,rotatedFlag,rotation+"");
        
        // Written at the same index as the thumbnail, which keeps the lists aligned; the stored
        // text is the flag, not the angle.
        AppState.rotations.set(num, rotatedFlag);
        
        rotatedImage.flush();
        
    }
    /**
     * Looks up the default screen on every call. In a headless environment getDefaultScreenDevice
     * throws HeadlessException, so rotateImage needs a display.
     */
    public static GraphicsConfiguration getDefaultConfiguration(){
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice screen = environment.getDefaultScreenDevice();
        return screen.getDefaultConfiguration();
    }
    /**
     * Draws img turned by angle degrees onto a new canvas large enough to hold it. The width is
     * w|cos| + h|sin| and the height is h|cos| + w|sin|, both floored. For a 200x100 image at 90
     * or -90 degrees, cos is about 6e-17, so nw = floor(100.00…) = 100 and nh = 200.
     */
    public static BufferedImage rotateImage(BufferedImage img, double angle) {
        
        double rangle = Math.toRadians(angle);
        double sin = Math.abs(Math.sin(rangle));
        double cos = Math.abs(Math.cos(rangle));
        int w = img.getWidth();
        int h = img.getHeight();
        
        int nw = (int)Math.floor(w * cos + h * sin);
        int nh = (int)Math.floor(h * cos + w * sin);
        
        BufferedImage rotatedImage = getDefaultConfiguration().createCompatibleImage(
                nw, nh);
        
        Graphics2D g2d = rotatedImage.createGraphics();
        
        // The shift puts the source centre on the canvas centre before rotating about (w/2, h/2);
        // for 200x100 at 90 degrees it is translate(-50, 50). Integer division rounds odd
        // differences toward zero.
        g2d.translate((nw-w)/2, (nh-h)/2);
        g2d.rotate(rangle, w/2, h/2);
        
        g2d.drawRenderedImage(img,null);
        
        return rotatedImage;
        
    }
    
    /**
     * Changes t_img in place and returns the same object, so callers holding the original also see
     * the gray pixels. Each pixel becomes the integer mean of red, green and blue, e.g. (200, 100,
     * 51) gives 351 / 3 = 117, and the colour written back is fully opaque.
     */
    public static BufferedImage toGrayscale(BufferedImage t_img) {
        for (int ciclox=0;ciclox < t_img.getWidth();ciclox++) {
            for (int cicloy=0;cicloy<t_img.getHeight();cicloy++) {
                Color cPixel = new Color(t_img.getRGB(ciclox,cicloy));
                int nPedazo = (cPixel.getRed() + cPixel.getGreen() +
                        cPixel.getBlue())/3;
                Color cNuevo = new Color(nPedazo,nPedazo,nPedazo);
                t_img.setRGB(ciclox,cicloy,cNuevo.getRGB());
            }
        }
        return t_img;
    }
    
    /**
     * Fits the image into t_ancho x t_alto and fills the margins with AppState.backgroundColor.
     * With t_pos > -1, field 5 "true" rotates the image by the sign of field 6, and the box is
     * first made landscape. A file that can't be read is reported and gives null.
     */
    public static BufferedImage loadFittedImage(String t_nombre,int t_ancho,
            int t_alto, int t_pos) {
        int new_iHeight = 0;
        int new_Width = 0;
        int oHeight = t_alto;
        int oWidth = t_ancho;
        
        BufferedImage buffImg_Tmp = null;
        
        try{
            // A read exception is swallowed here so that it and a null from ImageIO.read, which
            // means no reader knows the format, both reach the single dialog below.
            buffImg_Tmp = ImageIO.read(new File(t_nombre));
        }catch( IOException e ){}
        if (buffImg_Tmp == null) {
            JOptionPane.showMessageDialog(null, "Error to read Image :" + t_nombre);
            return null;
        }
        
        if (t_pos > -1) {
            // The entry needs at least seven fields: field 5 says whether the picture is turned
            // and field 6 holds its signed angle.
            String[] Fields = Playlist.getEntry(t_pos);
            if (Fields[5].equals("true")) {
                AppState.portraitFlags.set(t_pos,"true");
                
                // A positive angle turns 90 degrees; zero or negative turns -90.
                if(Integer.parseInt(Fields[6])>0) {
                    buffImg_Tmp = ImageUtil.rotateImage(buffImg_Tmp, 90);
                } else {
                    buffImg_Tmp = ImageUtil.rotateImage(buffImg_Tmp, -90);
                }
            }
            
            // Forcing the box to landscape lets the next step pick the orientation from the
            // picture alone, e.g. a 120x160 box becomes 160x120. With t_pos -1 this is skipped, so
            // a portrait box is swapped to landscape for a portrait picture and kept portrait for
            // a wide one.
            if (t_ancho < t_alto) {
                int tmp = t_ancho;
                t_ancho = t_alto;
                t_alto = tmp;
                
            }
         
        }
        
        double factor_y;
        double factor_x;
        
        // For a portrait or square image the box is swapped to portrait, so the output canvas
        // follows the image's orientation. This overwrites portraitFlags with "false" for wide results and
        // "true" otherwise.
        if (buffImg_Tmp.getWidth() > buffImg_Tmp.getHeight()) {
            
            factor_y = (double)t_alto / buffImg_Tmp.getHeight();
            factor_x = (double)t_ancho / buffImg_Tmp.getWidth();
            if (t_pos > -1) {
                AppState.portraitFlags.set(t_pos,"false");
            }
            
        } else {
            
            int tmp = t_ancho;
            t_ancho = t_alto;
            t_alto = tmp;
    
            factor_y = (double)t_alto /buffImg_Tmp.getHeight() ;
            factor_x = (double)t_ancho /buffImg_Tmp.getWidth();
            if (t_pos > -1) {
                AppState.portraitFlags.set(t_pos,"true");
            }
            
        }
        
        double factor;
        
        // The smaller factor is used so the whole picture fits: a 1000x500 picture in a 640x480
        // box gives x 0.64 and y 0.96, so the factor is 0.64 and the result is 640x320.
        if (factor_y > factor_x) {
            
            factor = factor_x;
            
        }  else {
            
            factor = factor_y;
    
        }
        
        // 4:3 images fill the whole frame, others are scaled to fit
        if (buffImg_Tmp.getHeight() == (buffImg_Tmp.getWidth() * 3 /4)) {
            
            new_iHeight = t_alto;
            new_Width = t_ancho;
            
        } else {
            
            // Both sizes round up, so a scaled height of 319.2 becomes 320.
            new_iHeight = (int)Math.ceil(factor * buffImg_Tmp.getHeight());
            new_Width = (int)Math.ceil(factor * buffImg_Tmp.getWidth());

        }
        
        java.awt.Image imageTmp = buffImg_Tmp.getScaledInstance(new_Width,
                new_iHeight,java.awt.Image.SCALE_SMOOTH);
        // Centres the scaled picture: with a 640x480 box and a 640x320 picture, xoffset is 0 and
        // yoffset is 240 - 160 = 80, which leaves 80-pixel bands above and below.
        int xoffset = ((t_ancho / 2) - (new_Width / 2));
        int yoffset = ((t_alto / 2) - (new_iHeight / 2));
        buffImg_Tmp.flush();
        // The canvas has no alpha channel; the fill below gives every pixel outside the picture
        // the background colour.
        BufferedImage convertedImg = new BufferedImage(t_ancho,t_alto,BufferedImage.TYPE_INT_RGB);
        Graphics2D g = convertedImg.createGraphics();
        Color c;

        if(t_ancho > SlideShowPanel.frameWidth ) {

            c = AppState.backgroundColor;

        } else {

            c = AppState.backgroundColor;
    
        }

        g.setBackground(c);
        g.setColor(c);
        // Filled before the picture is drawn so the margins keep the background colour.
        g.fillRect(0,0,t_ancho,t_alto);

        g.getRenderingHints();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(imageTmp,xoffset,yoffset,new_Width,new_iHeight,null);
        g.dispose();
        imageTmp.flush();

        return convertedImg;
    }
    
    /**
     * t_outputPath is the output path without extension, and ".jpg" is appended. Which grayscale
     * checkbox applies depends on whether t_ancho equals the thumbnail or the main width. If both
     * match, graying twice gives the same result.
     */
    public static void exportJpeg(String t_nombre,String t_outputPath,int t_ancho,int t_alto,int t_pos) {
        
        
        BufferedOutputStream out = null;
        // With t_pos > -1 this also rewrites AppState.portraitFlags at t_pos.
        BufferedImage buffImg_Tmp = ImageUtil.loadFittedImage(t_nombre,t_ancho,t_alto,t_pos);
        if (buffImg_Tmp == null) return;
        
        if(t_ancho==SlideShowPanel.frameWidth) {
            if(SlideShowPanel.thumbGrayCheckBox.isSelected()) {
                buffImg_Tmp = ImageUtil.toGrayscale(buffImg_Tmp);
            }
        }
        
        if(t_ancho==SlideShowPanel.textWidth) {
            if(SlideShowPanel.imageGrayCheckBox.isSelected()) {
                buffImg_Tmp = ImageUtil.toGrayscale(buffImg_Tmp);
            }
        }
        
        try {
            // When FileUtils.checkLicense returns false, a fixed caption is drawn in black bold
            // italic Arial, 30 point or 8 point at the frame width, starting at x 10 with its
            // baseline at half the image height.
            if(!FileUtils.checkLicense()) {
                java.awt.Graphics g = buffImg_Tmp.getGraphics();
                int r = 0;
                int gg = 0;
                int b=0;
                java.awt.Color myColor = new java.awt.Color(r,gg,b);
                g.setColor(myColor);

                if(t_ancho!=SlideShowPanel.frameWidth) {
                    g.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD | java.awt.Font.ITALIC, 30));
                } else {
                    g.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD | java.awt.Font.ITALIC, 8));
                }

                int y = buffImg_Tmp.getHeight();
                int x = 10;
                g.drawString("www.photogallery.example Demo Vs.",x,y/2);
            }
            
            if(OutputOptionsPanel.watermarkCheck.isSelected()) {

                int r = 0;
                int gg = 0;
                int b=0;

                java.awt.Graphics g = buffImg_Tmp.getGraphics();
                java.awt.Color myColor = new java.awt.Color(r,gg,b);
                g.setColor(myColor);

                int pos = 12;

                // The three radios are checked in the order top, centre, bottom, so a later
                // selected one overrides an earlier one; with none selected the baseline stays at
                // 12.
                if(OutputOptionsPanel.topRadio.isSelected()) {

                    pos = 10;

                }

                if(OutputOptionsPanel.centerRadio.isSelected()) {

                    pos = buffImg_Tmp.getHeight()/2;

                }

                if(OutputOptionsPanel.bottomRadio.isSelected()) {

                    pos = buffImg_Tmp.getHeight()-10;
                }
                int font = java.awt.Font.PLAIN;
                String myFont = OutputOptionsPanel.fontCombo.getSelectedItem().toString();
                // The swatch colour replaces the black set above before any text is drawn.
                myColor = OutputOptionsPanel.colorSwatch.getBackground();

                if(t_ancho!=SlideShowPanel.frameWidth) {
                    
                    // The size comes from the text field; a non-numeric value throws
                    // NumberFormatException, which the IOException handler below does not catch.
                    g.setFont(new java.awt.Font(myFont,font, Integer.parseInt(OutputOptionsPanel.fontSizeField.getText())));
                    g.setColor(myColor);
                    g.drawString(OutputOptionsPanel.watermarkTextField.getText(),10,pos);
                    
                } else {

                    // At the frame width the font is fixed at 8 point and the text starts at x 2
                    // instead of 10.
                    g.setFont(new java.awt.Font(myFont,font, 8));
                    g.setColor(myColor);
                    g.drawString(OutputOptionsPanel.watermarkTextField.getText(),2,pos);
                }
                
            }
            
            // ".jpg" is appended to the path and any existing file there is overwritten.
            out = new BufferedOutputStream(new FileOutputStream(t_outputPath + ".jpg"));
            JPEGImageEncoder codec = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam parameters = codec.getDefaultJPEGEncodeParam(buffImg_Tmp);
           
            int iQuality = OutputOptionsPanel.qualitySlider.getValue();
            
            // Any output at least 640 pixels wide is encoded at 80 whatever the slider says.
            if(t_ancho>=640) {
                
                iQuality = 80;
                
            }
            
            // Clamped to 0..100 and then divided by 100, so a value of 75 gives 0.75; false is
            // passed as the force-baseline argument.
            float quality = Math.max(0,Math.min(iQuality,100));
            quality = quality / 100;
            parameters.setQuality(quality,false);
            codec.setJPEGEncodeParam(parameters);
            codec.encode(buffImg_Tmp);
            out.close();
            
        }catch (IOException e) {
            JOptionPane.showMessageDialog(null,"I/O error writing to "+t_outputPath+".jpg");
        } finally {
            // Closes the stream when an exception skipped the close above; a failing close is
            // ignored.
            try { if (out != null) out.close(); } catch (IOException e) {}
        }
        
    }
    
    /**
     * Passing -1 skips the playlist lookup, the rotation and the portraitFlags writes. No grayscale or
     * text is applied, and the quality always comes from the slider.
     */
    public static void exportSimpleJpeg(String t_nombre,String t_outputPath,int t_ancho,int t_alto) {
        
        BufferedOutputStream out = null;
        BufferedImage buffImg_Tmp = ImageUtil.loadFittedImage(t_nombre,t_ancho,t_alto,-1);
        if (buffImg_Tmp == null) return;
        
        try {

            out = new BufferedOutputStream(new FileOutputStream(t_outputPath + ".jpg"));
            JPEGImageEncoder codec = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam parameters = codec.getDefaultJPEGEncodeParam(buffImg_Tmp);
            // Uses the same 0..100 clamp and division as exportJpeg, without the 640-pixel
            // override.
            float quality = Math.max(0,Math.min(OutputOptionsPanel.qualitySlider.getValue(),100));
        
            quality = quality / 100;
                
            
            parameters.setQuality(quality,false);
            codec.setJPEGEncodeParam(parameters);
            
            codec.encode(buffImg_Tmp);
            out.close();
            
        }catch (IOException e) {
            JOptionPane.showMessageDialog(null,"I/O error writing to "+t_outputPath+".jpg");
        } finally {
            try { if (out != null) out.close(); } catch (IOException e) {}
        }
        
    }
    
}
