package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

/**
 * Common contract for every barcode writer; MultiFormatEncoder picks an implementation by format
 * and forwards all arguments unchanged.
 */
public interface BarcodeEncoder extends Writer {
	/**
	 * Encode contents into a barcode matrix, using the specified format.
	 *
	 * @param contents  String content to encode
	 * @param format    Intended barcode format
	 * @param width     Requested width
	 * @param height    Requested height
	 * @param acceptOpt Optional encoding hints
	 * @return the encoded barcode
	 */
	BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> acceptOpt) throws WriterException;

	@Override
	default BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		return encode(contents, format, width, height, null);
	}
}
