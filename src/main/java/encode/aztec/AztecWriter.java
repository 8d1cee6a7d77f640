/*
 * Encodes a string as an Aztec barcode scaled to a requested size. encode reads the charset,
 * error-correction and layer hints. encodeAztec turns the text into bytes and an AztecCode through
 * the ZXing encoder. renderMatrix then enlarges the code's module matrix by a whole-number factor
 * and centers it in the output.
 */
package encode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import barcode.BarcodeEncoder;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.aztec.encoder.AztecCode;

public final class AztecWriter implements BarcodeEncoder {

  private static BitMatrix encodeAztec(String contents,
                                                  BarcodeFormat format,
                                                  int width,
                                                  int height, Charset charset, int eclevel, int layers) {
    // Rejects every other format with IllegalArgumentException before any encoding work.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }
    // getBytes replaces characters the charset cannot map, so the default ISO-8859-1 cannot carry
    // most non-Latin text.
    byte[] bytes =contents.getBytes(charset);
    AztecCode aztec = Encoder.encode(bytes, eclevel, layers);
    return renderMatrix(aztec, width, height);
  }


  private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {

    BitMatrix matrix = aztec.getMatrix();
    if(matrix==null){
      throw new IllegalStateException();
    }
    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output is never smaller than the code; a request below the matrix size gives a
    // one-to-one copy.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    // Worked case: a 15x15 matrix in 100x80 gives multiple min(6, 5) = 5, a 75x75 drawn area, left
    // padding 12 and top padding 2.
    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int matrixY = 0, outputY = topPadding; matrixY < matrixHeight; matrixY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int matrixX = 0, outputX = leftPadding; matrixX < matrixWidth; matrixX++, outputX += multiple) {
        if (matrix.get(matrixX, matrixY)) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) {
    Charset charset =StandardCharsets.ISO_8859_1;
    // Used unless the ERROR_CORRECTION hint is set; layers 0 leaves the layer count to the
    // encoder.
    int errorCorrection = 33;
    int layers = 0;
    if(hints!=null){


      // Hint values are read through toString, so String or Integer values both work; an unknown
      // charset name or a non-numeric number throws.
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset =
            Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrection =
            Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers =
            Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }

    return encodeAztec(contents, format, width, height, charset, errorCorrection, layers);
  }

}
