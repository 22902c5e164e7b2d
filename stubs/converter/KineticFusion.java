/*
 * Stand-in for the outside RVML-to-SWF converter that FileUtils.convertToSwf runs as
 *   java -jar KineticFusion.jar processFile toSWF <xml> <xml>.swf
 * A plain stand-in, not the real converter: it checks that the RVML document is well-formed
 * XML and writes a minimal valid SWF (an empty movie of the document's frame size, one frame).
 * Exit codes: 0 written, 1 the document or the output failed, 2 wrong arguments.
 */
package converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class KineticFusion {

    private static final int SWF_VERSION = 6;
    private static final int DEFAULT_WIDTH = 550;   // pixels, when the root element gives none
    private static final int DEFAULT_HEIGHT = 400;
    private static final int FRAME_RATE = 12;       // frames per second
    private static final int TWIPS_PER_PIXEL = 20;

    public static void main(String[] args) {
        if (args.length != 4 || !args[0].equals("processFile") || !args[1].equals("toSWF")) {
            System.err.println("usage: java -jar KineticFusion.jar processFile toSWF <document.xml> <movie.swf>");
            System.exit(2);
        }
        File input = new File(args[2]);
        File output = new File(args[3]);

        Element root;
        try {
            root = parse(input).getDocumentElement();
        } catch (SAXParseException e) {
            System.err.println("KineticFusion: " + input + ":" + e.getLineNumber() + ":" + e.getColumnNumber()
                    + ": " + e.getMessage());
            System.exit(1);
            return;
        } catch (SAXException | IOException | ParserConfigurationException e) {
            System.err.println("KineticFusion: " + input + ": " + e.getMessage());
            System.exit(1);
            return;
        }

        int width;
        int height;
        try {
            width = size(root, "width", DEFAULT_WIDTH);
            height = size(root, "height", DEFAULT_HEIGHT);
        } catch (IllegalArgumentException e) {
            System.err.println("KineticFusion: " + input + ": " + e.getMessage());
            System.exit(1);
            return;
        }

        byte[] swf = buildSwf(width * TWIPS_PER_PIXEL, height * TWIPS_PER_PIXEL);
        try (OutputStream out = new FileOutputStream(output)) {
            out.write(swf);
        } catch (IOException e) {
            System.err.println("KineticFusion: cannot write " + output + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        System.err.println("KineticFusion: wrote " + output + " (SWF " + SWF_VERSION + ", " + width + "x" + height
                + " px, " + FRAME_RATE + " fps, 1 frame, " + swf.length + " bytes)");
    }

    /** Parses the document; a parse error ends as a SAXParseException. */
    private static org.w3c.dom.Document parse(File input)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // throw instead of the default handler's own printout, so the message is printed once
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }
            public void error(SAXParseException e) throws SAXException {
                throw e;
            }
            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        return builder.parse(input);
    }

    /** The root element's size attribute in pixels, or the default when it is absent. */
    private static int size(Element root, String name, int defaultValue) {
        String value = root.getAttribute(name).trim();
        if (value.isEmpty()) {
            return defaultValue;
        }
        int pixels;
        try {
            pixels = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("root attribute " + name + "=\"" + value + "\" is not a whole number");
        }
        if (pixels < 1 || pixels > 65535) {
            throw new IllegalArgumentException("root attribute " + name + "=\"" + value + "\" is out of range 1-65535");
        }
        return pixels;
    }

    /** Header (FWS, version, length, frame size, rate, count), then ShowFrame and End. */
    private static byte[] buildSwf(int widthTwips, int heightTwips) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeRect(body, 0, widthTwips, 0, heightTwips);
        writeUI16(body, FRAME_RATE << 8);   // 8.8 fixed point: fraction byte, then whole byte
        writeUI16(body, 1);                 // frame count
        writeUI16(body, 1 << 6);            // ShowFrame: tag code 1, length 0
        writeUI16(body, 0);                 // End: tag code 0, length 0

        int fileLength = 8 + body.size();   // signature, version and length come first
        ByteArrayOutputStream swf = new ByteArrayOutputStream();
        swf.write('F');
        swf.write('W');
        swf.write('S');
        swf.write(SWF_VERSION);
        writeUI16(swf, fileLength & 0xFFFF);
        writeUI16(swf, fileLength >>> 16);
        swf.writeBytes(body.toByteArray());
        return swf.toByteArray();
    }

    /** RECT: 5-bit field size, then Xmin, Xmax, Ymin, Ymax as signed fields; padded to a byte. */
    private static void writeRect(ByteArrayOutputStream out, int xMin, int xMax, int yMin, int yMax) {
        int nBits = Math.max(Math.max(signedBits(xMin), signedBits(xMax)),
                Math.max(signedBits(yMin), signedBits(yMax)));
        BitWriter bits = new BitWriter(out);
        bits.write(nBits, 5);
        bits.write(xMin, nBits);
        bits.write(xMax, nBits);
        bits.write(yMin, nBits);
        bits.write(yMax, nBits);
        bits.flush();
    }

    /** Bits a signed field needs for the value: its magnitude bits plus the sign bit. */
    private static int signedBits(int value) {
        int magnitude = value < 0 ? ~value : value;
        return 32 - Integer.numberOfLeadingZeros(magnitude) + 1;
    }

    private static void writeUI16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
    }

    /** Writes bit fields most significant bit first, as SWF packs them. */
    private static class BitWriter {
        private final ByteArrayOutputStream out;
        private int current;
        private int used;

        BitWriter(ByteArrayOutputStream out) {
            this.out = out;
        }

        /** The low count bits of value (two's complement for negatives). */
        void write(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                current = (current << 1) | ((value >>> i) & 1);
                used++;
                if (used == 8) {
                    out.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        /** Pads the last byte with zero bits. */
        void flush() {
            if (used > 0) {
                out.write(current << (8 - used));
                current = 0;
                used = 0;
            }
        }
    }
}
