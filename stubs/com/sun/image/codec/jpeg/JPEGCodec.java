/*
 * Stand-in for the old JDK JPEG codec (com.sun.image.codec.jpeg), which no registry serves.
 * Only the members that ImageUtil calls; the image is written by the JDK's javax.imageio writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
