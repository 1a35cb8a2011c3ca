package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvchart.doc.ChartDoc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import office.docio.DocumentSession;

/**
 * Reads the chart substream of a binary workbook (BOF of a chart to its EOF). The chart model
 * itself is the chart part's: until its reader is here, the records are passed over and the
 * chart comes back empty, so the sheet still gets its chart shape and the reader goes on after the
 * chart.
 */
public class CVCalcChartParser {

	private static final int BOF = 0x0809;
	private static final int BOF_BIFF7 = 0x0009;
	private static final int EOF = 0x000A;

	protected final DocumentSession session;
	protected final CVCalcSheet sheet;
	protected final boolean biff7;
	protected int chartShapeObjId;
	private final List unsupported = new ArrayList();

	public CVCalcChartParser(DocumentSession session, CVCalcSheet sheet, boolean biff7) {
		this.session = session;
		this.sheet = sheet;
		this.biff7 = biff7;
	}

	public void setChartShapeOBJID(int objId) {
		chartShapeObjId = objId;
	}

	/** What the charts had that the viewer does not show. */
	public List getUnSupportedList() {
		return unsupported;
	}

	/**
	 * Reads the records up to the EOF that closes the chart's BOF (the BOF itself was read by the
	 * caller), and returns the chart.
	 */
	public ChartDoc parse(InputStream in, byte[] decryptSource) {
		int depth = 1;
		try {
			while (depth > 0) {
				int type = readShort(in);
				int length = readShort(in);
				if (type < 0 || length < 0) {
					break;
				}
				skipFully(in, length);
				if (type == BOF || type == BOF_BIFF7) {
					depth++;
				} else if (type == EOF) {
					depth--;
				}
			}
		} catch (IOException e) {
			// a truncated chart ends the chart
		}
		CVCalcChartDoc chart = new CVCalcChartDoc(sheet);
		return chart;
	}

	private static int readShort(InputStream in) throws IOException {
		int a = in.read();
		int b = in.read();
		if (a < 0 || b < 0) {
			return -1;
		}
		return a | (b << 8);
	}

	private static void skipFully(InputStream in, long n) throws IOException {
		while (n > 0) {
			long k = in.skip(n);
			if (k <= 0) {
				if (in.read() < 0) {
					return;
				}
				k = 1;
			}
			n -= k;
		}
	}
}
