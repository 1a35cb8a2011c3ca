package tfm.condfmt;

import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffInputStream;

/**
 * Reads the differential format of the newer conditional-format records (DXFN12): its size, then,
 * when not empty, a DXFN and the extension bytes that follow it (read over).
 */
public class DxfFormatReader extends DxfFormatParser {

	public DxfFormatReader(BiffInputStream stream) {
		super(stream);
	}

	public DxfFormatReader(BiffInputStream stream, DifferentialCellFormat format) {
		super(stream, format);
	}

	@Override
	public void parse() {
		int size = stream.readInt();
		if (size == 0) {
			stream.skip(2);
			format = null;
			return;
		}
		int read = parseDxfn();
		if (size > read) {
			stream.skip(size - read);
		}
	}
}
