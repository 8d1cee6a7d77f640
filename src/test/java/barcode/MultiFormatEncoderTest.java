/*
 * Encodes a sample for each of thirteen ZXing formats with MultiFormatEncoder at 240x120. Each
 * result is read back with ZXing's MultiFormatReader, so every matrix must decode to its exact
 * input and keep a blank first column at mid-height. MAXICODE must raise IllegalArgumentException.
 * decode turns a BitMatrix into pixels with a white margin so the reader can find the code.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class MultiFormatEncoderTest {

    @Test
    public void everyFormatEncodesToAMatrixThatDecodesBack() throws Exception {
        // The numeric samples carry valid check digits where the format requires one. For example,
        // the final 7 of the EAN-13 value is its check digit. The Codabar sample includes its A
        // and B start and stop characters.
        Object[][] cases = {
                {BarcodeFormat.AZTEC, "Hello Aztec"}, {BarcodeFormat.CODABAR, "A40156B"},
                {BarcodeFormat.CODE_39, "CODE39"}, {BarcodeFormat.CODE_93, "CODE93"},
                {BarcodeFormat.CODE_128, "Code 128"}, {BarcodeFormat.DATA_MATRIX, "Hello Matrix"},
                {BarcodeFormat.EAN_8, "96385074"}, {BarcodeFormat.EAN_13, "5901234123457"},
                {BarcodeFormat.ITF, "12345678"}, {BarcodeFormat.PDF_417, "Hello PDF417"},
                {BarcodeFormat.QR_CODE, "Hello QR"}, {BarcodeFormat.UPC_A, "036000291452"},
                {BarcodeFormat.UPC_E, "01234565"}};
        MultiFormatEncoder encoder = new MultiFormatEncoder();
        for (Object[] c : cases) {
            BarcodeFormat format = (BarcodeFormat) c[0];
            // Null hints leave the encoder's defaults in place. In ZXing the requested size is a
            // minimum, so the matrix may be larger.
            BitMatrix matrix = encoder.encode((String) c[1], format, 240, 120, null);
            // At mid-height, column 0 must be white, so the bars do not start right at the edge.
            assertFalse(format + " left edge is quiet", matrix.get(0, matrix.getHeight() / 2));
            assertEquals(format.toString(), c[1], decode(matrix, format));
        }
        assertThrows(IllegalArgumentException.class,
                () -> encoder.encode("x", BarcodeFormat.MAXICODE, 100, 100, null));
    }

    /** Renders the matrix with a white border and reads it with ZXing's own reader. */
    private static String decode(BitMatrix matrix, BarcodeFormat format) throws Exception {
        // Adds a 20-pixel border on every side, so a 240x120 matrix becomes 280x160 pixels.
        int border = 20, w = matrix.getWidth() + 2 * border, h = matrix.getHeight() + 2 * border;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Matrix cell (x, y) maps to the row-major pixel index (y + border) * w + x +
                // border.
                if (matrix.get(x, y)) pixels[(y + border) * w + x + border] = 0xFF000000;
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to the expected format stops it from reporting another symbology.
        // RETURN_CODABAR_START_END keeps "A" and "B" in the text so it equals "A40156B".
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(format));
        hints.put(DecodeHintType.TRY_HARDER, true);
        hints.put(DecodeHintType.RETURN_CODABAR_START_END, true);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels))), hints).getText();
    }
}
