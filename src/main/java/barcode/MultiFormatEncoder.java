package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.oned.Code128Writer;

import java.util.Map;

import encode.aztec.AztecWriter;
import common.BitMatrix;
import datamatrix.DataMatrixWriter;
import linear.CodabarWriter;
import linear.Code39Writer;
import linear.Code93Writer;
import linear.EAN13Writer;
import linear.EAN8Writer;
import linear.ITFWriter;
import linear.UPCAWriter;
import linear.UPCEWriter;
import pdf417.PDF417Writer;
import qrcode.QRCodeWriter;

/**
 * Builds a new format-specific writer on every call and keeps no state of its own between calls.
 */
public final class MultiFormatEncoder implements BarcodeEncoder {
	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> acceptOpt) throws WriterException {
		BarcodeEncoder encoder;
		switch (format) {
			case AZTEC:
				encoder = new AztecWriter();
				break;
			case CODABAR:
				encoder = new CodabarWriter();
				break;
			case CODE_39:
				encoder = new Code39Writer();
				break;
			case CODE_93:
				encoder = new Code93Writer();
				break;
			case CODE_128:
				encoder = new Code128Writer();
				break;
			case DATA_MATRIX:
				encoder = new DataMatrixWriter();
				break;
			case EAN_8:
				encoder = new EAN8Writer();
				break;
			case EAN_13:
				encoder = new EAN13Writer();
				break;
			case ITF:
				encoder = new ITFWriter();
				break;
			case PDF_417:
				encoder = new PDF417Writer();
				break;
			case QR_CODE:
				encoder = new QRCodeWriter();
				break;
			case UPC_A:
				encoder = new UPCAWriter();
				break;
			case UPC_E:
				encoder = new UPCEWriter();
				break;
			// Any other BarcodeFormat value fails fast with IllegalArgumentException and nothing
			// is encoded.
			default:
				throw new IllegalArgumentException("No encoder available for format " + format);
		}
		// Contents, size and hints reach the chosen writer unchanged, and its WriterException
		// propagates to the caller.
		return encoder.encode(contents, format, width, height, acceptOpt);
	}
}
