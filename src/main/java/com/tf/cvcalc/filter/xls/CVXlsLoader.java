package com.tf.cvcalc.filter.xls;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.api.Book;
import com.tf.common.i18n.CharsetInfo;
import com.tf.common.i18n.CodePage;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.util.CommonRuntimeException;
import com.tf.common.util.UIResources;
import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CVCellBounds;
import com.tf.cvcalc.doc.CVCellStyle;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVPageBreak;
import com.tf.cvcalc.doc.CVPageBreaks;
import com.tf.cvcalc.doc.CVPaperSize;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvcalc.doc.ClipartShape;
import com.tf.cvcalc.doc.CondFmtManager;
import com.tf.cvcalc.doc.CondFmtRule;
import com.tf.cvcalc.doc.FilterItem;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvcalc.doc.NoteRecord;
import com.tf.cvcalc.filter.CVCalcChartParser;
import com.tf.cvcalc.filter.CalcRecordConverter;
import com.tf.cvcalc.filter.PasswordRequiredException;
import com.tf.cvcalc.filter.RichTextDecoder;
import com.tf.cvcalc.filter.XlsDecryptor;
import com.tf.cvcalc.filter.ZipEntryNotFoundException;
import com.tf.cvcalc.filter.ZipTemplateException;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.DrawingConverter;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.MContainer;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.ole2.PoiOleFileSystem;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVDefinedName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVRow;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.DocumentProperties;
import com.tf.spreadsheet.doc.FormulaValue;
import com.tf.spreadsheet.doc.ObjectData;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.CellNumberFormat;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.util.CcObjMgr;
import com.tf.spreadsheet.doc.util.DocUtils;
import com.tf.spreadsheet.doc.util.MemoryManager;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.tf.spreadsheet.filter.FilterException;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.LossInfo;
import com.tf.spreadsheet.filter.OleFileSystemFactory;
import com.tf.spreadsheet.filter.PaletteTable;
import com.tf.spreadsheet.filter.SpreadsheetFilter;
import com.tf.spreadsheet.filter.biff.BiffFormulaParser;
import com.tf.spreadsheet.filter.biff.ByteArrayBuilder;
import com.tf.spreadsheet.filter.biff.ExternFormulaParser;
import com.tf.spreadsheet.filter.biff.ExternNameRecord;
import com.tf.spreadsheet.filter.biff.ExternSheetRecord;
import com.tf.spreadsheet.filter.biff.FontRecord;
import com.tf.spreadsheet.filter.biff.FormatRecord;
import com.tf.spreadsheet.filter.biff.NameRecord;
import com.tf.spreadsheet.filter.biff.ObjectRecordParser;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.tf.spreadsheet.filter.biff.SupBookRecord;
import com.tf.spreadsheet.filter.biff.XfRecord;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;
import com.thinkfree.ole.WritableStorageEntry;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;

import tfm.condfmt.CondFmtBiffStream;
import tfm.condfmt.CondFmtExtRuleReader;
import tfm.condfmt.CondFmtRuleReader;
import tfm.condfmt.CondFmtUpdateReader;
import tfm.condfmt.HyperlinkRecordReader;
import tfm.condfmt.MsoDrawingGroupRecord;
import tfm.condfmt.MsoDrawingRecord;
import tfm.context.CommandCode;
import tfm.context.DocumentContext;
import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;
import tfm.drawing.DrawingUtil;
import tfm.error.ParseIOException;
import tfm.headerfooter.HeaderFooterParser;
import app.model.ShortTriple;

/**
 * BIFF(XLS) 포맷의 문서를 로딩한다.
 */
public class CVXlsLoader extends RecordReader implements SpreadsheetFilter, CondFmtBiffStream {
	private static final String STREAM_NAME_COMPOBJ = "\u0001CompObj";

	protected BiffFormulaParser m_FormulaParser;
	protected ExternFormulaParser m_ExternFormulaParser;
	protected FileFilterContext context;

	protected FormatManager m_FormatMgr;
	private CalcRecordConverter recordConverter;
	protected DocumentSession session;
	/** 파일 encode charset name.<br/> */
	private String m_strFileEncoding = CharsetInfo.getDefaultCharsetName();
	private boolean m_Biff7;
	private CVSupBook currSupBook;

	/** 로딩한 결과를 저장하는 book 객체. */
	protected CVCalcBook m_book;
	/** 로딩한 결과를 저장하는 sheet 객체. */
	protected CVCalcSheet m_sheet;

	/** 외부 참조 시트 index 리스트. */
	private ArrayList m_exSheetIndexList;

	/** 주어진 문서파일이 template인지를 나타내는 flag. */
	private boolean template = false;

	private int m_nMinCol;
	private int m_nMaxCol;
	private int m_xfIndex;
	private int m_fontIndex;
	private int m_nSheetNumber;
	private int loadingSheetIndex;
	protected int m_objID;
	protected boolean m_bFirstObjID;
	/** 입력 데이터가 담겨있는 OLE. */
	protected StorageEntry storage = null;
	private RoBinary fileBytes;
	private HashMap m_objMap;
	private HashMap m_TxoMap;
	protected HashMap m_HostCtrlMap;
	private HashMap m_fontMap, m_formatMap, m_xfMap;
	private HashMap m_macroFormulaMap;
	private Queue m_ObjIDQueue;
	private MsoDrawingRecord m_MsoDrawing;
	private MsoDrawingGroupRecord m_MsoDrawingGroup;
	protected ArrayList m_nameList;
	private ArrayList sheetTabIndexList;
	protected boolean isXL9 = false;

	private ArrayList nameList = new ArrayList();
	private ArrayList bookSupBookList = new ArrayList();
	private int m_previousRecordType;
	private int count = 0;
	// 로드콜을 어디까지 했는지 저장해둠
	private HashMap loadCalledMap = new HashMap();
	// 마지막 시트의 편집영역을 로드콜 했는지를 나타내는 플래그
	private boolean loadedPrevEditingArea = false;

	/** 도형 생성을 위해 사용되는 객체. */
	protected ChartShape m_chartShape;
	/** 도형 생성을 위해 사용되는 객체. */
	private ClipartShape m_clipartShape;
	protected long m_num;
	protected CVCalcChartParser m_ChartParser;

	/** Row-level의 formula */
	protected int m_formulaIndexXf;
	/** Row-level의 formula */
	protected int m_formulaRow;
	/** Row-level의 formula */
	protected int m_formulaCol;

	private Vector m_vecUnSupported;
	private CVHyperlink link;
	private List condFmtRuleList;
	private int currentCondFmtId;
	private int currentCondFmtRegionIndex;
	private HashMap cfIndexMap;
	private CellFormat tmpCellFormat;
	/** The shared format string manager for SupBookRecord */
	private FormatStrMgr xctSharedFormatStrMgr;
	protected MemoryManager memoryManager;

	/**
	 * constructor.
	 */
	public CVXlsLoader(CVCalcBook book, DocumentSession session) {
		m_book = book;

		this.session = session;
	}

	private void addDrawingObjectList() {
		if (m_MsoDrawingGroup != null) {
			try {
				if (m_MsoDrawing != null) {
					recordConverter.configure(m_book, m_sheet,
							m_TxoMap, m_HostCtrlMap, m_objMap,
							m_macroFormulaMap, m_ObjIDQueue);
					new DrawingConverter(recordConverter).convertDgContainer(
							m_MsoDrawing.getContainer(), m_sheet, false);

					// PivotTable Shape 삭제
					removePivotTablePageButton();
				}
			} catch (Exception e) {
				CategoryLog.log(LogCategory.CALC, e.getMessage(), e);

				// Drawing 해석 실패시 모든 도형을 삭제한다.
				ShapeList shapeList = m_sheet.getShapeList();

				while (shapeList.size() > 0) {
					shapeList.remove(shapeList.get(shapeList.size() - 1));
				}
			} finally {
				m_MsoDrawing = null;

				m_HostCtrlMap = new HashMap();
				m_TxoMap = new HashMap();
				m_objMap = new HashMap();
				m_ObjIDQueue = new LinkedList();
			}
		}
	}

	/**
	 * 주어진 시트에 존재하는 모든 도형에 리스너를 등록한다.
	 */
	private void addListenerToShapes(CVCalcSheet sheet) {
		ShapeList shapeList = sheet.getShapeList();
		int size = shapeList.size();

		for (int i = 0; i < size; i++) {
			sheet.addShape(shapeList.get(i));
		}
	}

	/**
	 * 입력값을 각각의 열모양에 대한 filter criteria와 criteria type을 지정한다.
	 */
	private void autofilter() {
		int iCol = readShort();
		int grbit = readShort();

		CVAutoFilterManager range = m_sheet.getAutoFilterManager();
		if (range == null)
			return;

		CVAutoFilter filter = range.getAutoFilter(iCol);

		boolean and = (((grbit & 3) == 3) ? true : false);
		filter.joinedWithAnd = and;

		boolean isTopTenFilter = (((grbit & 0x10) == 0x10) ? true : false);

		if (isTopTenFilter) {
			boolean isTopFilter = (((grbit & 0x20) == 0x20) ? true : false);
			boolean isPercentFilter = (((grbit & 0x40) == 0x40) ? true : false);

			int items = ((grbit & 0xff80) >> 7);
			filter.setCriteria(isTopFilter, isPercentFilter, items);

		} else {
			String[] filterString = { null, null };
			Object[] filterData = new Object[] { null, null };
			int[] filterKey = new int[] { 0, 0 };
			int[] filterType = new int[] { 0, 0 };
			int start = 0, end = 0;

			for (int i = 0; i < 2; i++) {
				if (i == 0) {
					filterType[0] = readByte();
					filterKey[0] = readByte();
				} else {
					filterType[1] = readByte();
					filterKey[1] = readByte();
				}

				Object data = null;
				switch (filterType[i]) {
				case 0x0: {
					data = null;
					skip(8);
					break;
				}
				case 0x2: {
					Double d = new Double(readRK());
					data = d;
					filterString[i] = data.toString();
					skip(4);
					break;
				}
				case 0x4: {
					double d = readDouble();
					if ((d % 1) == 0) {
						data = new Integer((int) d);
					} else {
						data = new Double(d);
					}

					filterString[i] = data.toString();
					break;
				}
				case 0x6: {
					skip(4);
					if (i == 0) {
						start = readByte();
					} else {
						end = readByte();
					}
					skip(3);
					data = null;
					break;
				}
				case 0x8: {
					boolean isErr = (readByte() == 0) ? true : false;

					int errOrVal = readByte();

					if (isErr) {
						data = new CVErr((byte) errOrVal);
					} else {
						data = new Boolean(errOrVal == 0x1);
					}
					skip(6);
					break;
				}
				case 0xC: {
					data = null;
					break;
				}
				}

				if (i == 0) {
					filterData[0] = data;
				} else {
					filterData[1] = data;
				}
			}

			if (start != 0) {
				String text = read(start, readByte()).getString();
				filterString[0] = text;
				filterData[0] = text;
			}

			if (end != 0) {
				String text = read(end, readByte()).getString();
				filterString[1] = text;
				filterData[1] = text;
			}

			if (filterType[0] != 0 && filterType[1] != 0) {
				FilterItem firstFilter = createFilterItem(filterString[0],
						filterData[0], (byte) filterKey[0]);
				FilterItem secondFilter = createFilterItem(filterString[1],
						filterData[1], (byte) filterKey[1]);

				filter.setCriteria(firstFilter, (byte) filterKey[0], and,
						secondFilter, (byte) filterKey[1]);
			} else if (filterType[0] != 0) {
				FilterItem firstFilter = createFilterItem(filterString[0],
						filterData[0], (byte) filterKey[0]);
				filter.setCriteria(firstFilter, (byte) filterKey[0]);
			}
		}
	}

	/**
	 * 입력값을 각각의 열모양에 대한 filter 목록을 생성한다.
	 */
	private void autofilterInfo() {
		int count = readShort();

		try {
			m_sheet.setAutoFilterManager(createAutoFilterManager(count));
		} catch (Throwable e) {
			// 필터 목록 생성 실패는 무시한다.
		}
	}

	/**
	 * spreadsheet가 배경형태임을 나타낸다.
	 *
	 * @throws IOException
	 *             입출력 예외 발생시 throw.
	 */
	private void background() throws IOException {
		setUnsupport(CommandCode.BACKGROUND);
		do {
			readRecord();
		} while (m_nRecordType == 0x3c);
	}

	/**
	 * spreadsheet이 변경될 때마다 백업이 저장되는지를 나타낸다.
	 */
	private void backup() {
		if (readShort() == 1) {
			m_book.setBackupFlag(true);
		}
	}

	/**
	 * blank record를 읽는다.
	 */
	private void blank() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();

		setCellData(row, col, (short) xfIndex);
	}

	/**
	 * workbook stream의 BOF record를 처리한다.
	 *
	 * @throws IOException
	 *             입출력예외 발생시 throw.
	 */
	private void bookBof() throws IOException {
		readRecord();
		if (m_nRecordType == 0x809) {
			readShort();
			readShort();
		}
	}

	private void bookExt() {
		readShort();
		readShort();
		skip(8);
		int nIndex = readInt();
		int nCount = readInt();
		m_book.getSheetContainer().bookExtFlags = nCount;

		if (nIndex == 0x15)
			readByte();
	}

	/**
	 * workbook 보호모드에 사용되는 workbook password를 불러온다.
	 */
	private void bookPassword() {
		m_book.setPasswordHash(readShort());
	}

	/**
	 * 셀에서의 boolean 값이나 에러코드를 처리한다.
	 */
	private void boolErr() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();

		byte value = (byte) readByte();
		byte isErr = (byte) readByte();

		if (isErr == 0) {
			setCellData(row, col, (short) xfIndex, (value != 0));
		}

		if (isErr == 1) {
			setCellData(row, col, (short) xfIndex, value);
		}
	}

	/**
	 * 문서의 아래쪽 여백정보를 읽어온다.
	 */
	private void bottomMargin() {
		double tmp = TwipsConverter.inchesToPoints(readDouble());
		m_sheet.getPrintInfo().setBottomMargin(tmp);
	}

	/**
	 * sheet에 대한 metadata를 불러온다.
	 */
	private void boundSheet() {
		skip(4);
		int nType = readByte() & 0x3;
		int nTypeName = readByte() & 0xF;

		String strName;

		if (isBiff7()) {
			strName = readString();
		} else {
			strName = readUnicode();
		}

		m_book.setSheetName(m_nSheetNumber, strName);
		m_book.getSheet(m_nSheetNumber).setName(strName);

		switch (nType) {
		case 0x0: { // this is visible
			break;
		}

		case 0x1: {
			m_book.getSheet(m_nSheetNumber).setVisibleState((byte) 32);
			break;
		}

		default:
			m_book.getSheet(m_nSheetNumber).setVisibleState((byte) 48);
		}

		if (nTypeName == 0x6) {
			m_book.getSheet(m_nSheetNumber).setVisibleState((byte) 48);
		}

		m_nSheetNumber++;
	}

	/**
	 * 반복계산의 수를 읽어온다.
	 */
	private void calcCount() {
		short calcCount = (short) readShort();
		m_book.getSheetContainer().setCalcCount(calcCount);
	}

	/**
	 * calculation mode를 읽어온다. (Automatic, Manual)
	 */
	private void calcMode() {
		byte calcMode = (byte) readShort();
		if (calcMode == (byte) 0xFF) { // For old biff7
			calcMode = 2;
		}

		m_book.getSheetContainer().setCalcMode(calcMode);
	}

	/**
	 * 조건부 서식 규칙(CF)을 읽어들인다.
	 */
	private void cf() {
		new CondFmtRuleReader(
			this, m_sheet.getCondFmts(), getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).readRule();
	}

	/** 확장 조건부 서식 규칙(CF12)을 읽어들인다. */
	private void cf12() {
		new CondFmtExtRuleReader(
			this, m_sheet.getCondFmts(), getCurrentCondFmtId(), getCurrentCondFmtRegionIndex()).readRule();
	}

	/** 조건부 서식에 대한 변경사항(CFEX)을 읽어들인다. */
	private void cfex() {
		new CondFmtUpdateReader(this, m_sheet.getCondFmts()).readUpdate();
	}

	/**
	 * sheet가 차트시트인 경우 필요한 처리를 한다.
	 *
	 * @return 차트시트인 경우 true. 그렇지 않으면 false 반환.
	 */
	private boolean chartSheet() {
		boolean isChartSheet = true;
		skip(2);
		int nType = readShort();

		if ((nType == 0x20) || (nType == 0x8000)) {
			m_sheet.setSheetType((byte) 2);
			chartBof(true);
		} else {
			isChartSheet = false;
		}

		return isChartSheet;
	}

	/**
	 * 문서의 코드페이지를 읽어온다.
	 */
	private final void codePage() {
		int nPage = readShort();
		m_strFileEncoding = CodePage.toJavaCharsetName(nPage);
		if (m_strFileEncoding == null) {
			m_strFileEncoding = CharsetInfo.getDefaultCharsetName(); // Default code page
		}
	}

	/**
	 * 열 형식을 불러온다.
	 */
	private void colInfo() {
		int firstCol = readCol();
		int lastCol = readCol();
		if (lastCol > 255) {
			lastCol = 255;
		}
		int nWidth = readShort();
		short nIXFE = m_FormatMgr.getRealXfIndex((short) readShort());
		int nOptions = readByte();

		boolean isHidden = (((nOptions & 0x1) == 0x1) ? true : false);
		boolean isCollapsed = (nOptions & 0x2) == 0x2;
		boolean isOutLined = (nOptions & 0x4) == 0x4;
		int nOutLevels = readByte();
		byte bOutlineLevel = (byte) (0x07 & nOutLevels);
		boolean thickBorder = (((nOutLevels & 0x10) >> 4) == 1);

		if (isHidden && nWidth == 0) {
			nWidth = (int) (m_sheet.getCVColInfoMgr()
				.getDefaultColumnWidth() * 256);
		}

		CVColInfo colInfo = createColInfo(firstCol, lastCol, (short) (int) (((double) (nWidth) * m_sheet.getCVColInfoMgr()
			.getScale() / 256) + 0.5), nIXFE);
		colInfo.setHidden(isHidden);

		if (nWidth == (int) (m_sheet.getCVColInfoMgr()
			.getDefaultColumnWidth() * 256)) {
			colInfo.setCustomWidth(false);
		}

		colInfo.setCollapsed(isCollapsed, true);
		colInfo.setOutlined(isOutLined);
		colInfo.setOutlineLevel(bOutlineLevel);
		colInfo.setThickBorder(thickBorder);

		m_sheet.getCVColInfoMgr().addColInfo(colInfo);

		if (firstCol < m_nMinCol) {
			m_nMinCol = firstCol;
		}

		if (lastCol > m_nMaxCol) {
			m_nMaxCol = lastCol;
		}
	}

	/**
	 * 조건부 서식에 대한 현재 범위를 설정한다.
	 */
	private void condfmt() throws IOException {
		if (condFmtRuleList == null) {
			condFmtRuleList = new ArrayList();
		} else {
			condFmtRuleList.clear();
		}

		int cCF = readShort();
		int flags = readShort();
		/* int verFirstEdit = */ readShort();
		/* int verLastEdit = */ readShort();
		/* int idcfAssoc = */ readShort();
		/* int idcfAssocNext = */ readShort();

		int cbrgcf = readShort(); // cbrgcf - Cell range count
		CVRegion region = new CVRegion();
		for (int i = 0; i < cbrgcf; i++) {
			int r1 = readShort();
			int c1 = readShort();
			int r2 = readShort();
			int c2 = readShort();
			CVRange rng = new CVRange(r1, r2, c1, c2);
			region.add(rng);
		}

		boolean enabled = (flags & 0x0001) == 0x0001;
		int id = (flags & 0xFFFE) >> 1;

		setCurrentCondFmtId(id);
		setCurrentCondFmtRegionIndex(m_sheet.getCondFmts().addRegion(region));

		Iterator iter = null;
		for (int i = 0; i < cCF; i++) {
			readRecord();
			if (m_nRecordType == 0x1b1) {
				cf();
			} else if (m_nRecordType == 0x87a) {
				cf12();
			} else {
				break;
			}
		}

		List ruleList = m_sheet.getCondFmts().getRules(currentCondFmtId);
		if (ruleList != null) {
			iter = ruleList.iterator();
			while (iter.hasNext()) {
				CondFmtRule rule = (CondFmtRule) iter.next();
				rule.enabled = enabled;
			}
		}
	}

	/** MS Excel 2007용 CF 처리 */
	private void condfmt12() throws IOException {
		/* int reserved = */ readShort(); // reserved
		/* int implicit = */ readShort(); // implicit update
		skip(8);
		condfmt();
	}

	/**
	 * 한 레코드가 여러 개의 BIFF 레코드를 포함할 때 사용된다.
	 */
	private void conti() {
		if ((!isBiff7()) &&
				((this.m_previousRecordType == 0xEC)
						|| (this.m_previousRecordType == 0x5D)
						|| (this.m_previousRecordType == 0x1B6)
						|| (this.m_previousRecordType == 0x809))) {
			msoDrawing();
		}
	}

	/**
	 * application country code를 포함하는 record
	 */
	private void country() {
		readShort();
		int countryCode = readShort();
		m_book.setCountryCode(countryCode);
	}

	/** cell format을 새로 생성한다. */
	private static CellFormat createEmptyCellFormat() {
		return new CellFormat(
			(short) 0, (short) 0, 0, 0, false, (byte) 0, (short) 0, false, false, (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, false, false, false, 0);
	}

	/** CVAutoFilterItem 생성 */
	private FilterItem createFilterItem(String value, Object data, byte operation) {
		if (value == null) {
			if (operation == 2) {
				return CVAutoFilter.BLANK_ITEM;

			} else {
				return CVAutoFilter.NON_BLANK_ITEM;
			}

		} else {
			return new FilterItem(value, data);
		}
	}

	/** External reference 셀에 대한 row parsing */
	private void readExternalCacheRow(CVCalcSheet sheet) {
		/* int externalBookIndex = */ readByte(); // external book index
		int startCol = readByte(); // start col
		int row = readShort(); // row
		int i = 0;
		while (m_nOffset < m_nRecordLength + 4) {
			int type = readByte(); // type
			switch (type) {
			case 0x01: // Double
				double db = Double.longBitsToDouble(readLong());
				sheet.setCell(row, startCol + i, (new Double(db))
					.doubleValue(), (short) 0);
				break;
			case 0x02: // String
				int length = readShort();
				CVUnicodeString rawString = (CVUnicodeString) this.readUnicodeString(length);
				sheet.setCell(row, startCol + i, rawString, (short) 0);
				break;
			case 0x04: // boolean
				Boolean value = readShort() == 1
					? new Boolean(true) : new Boolean(false);
				sheet.setCell(row, startCol + i, value.booleanValue(),
					(short) 0);
				skip(6);
				break;
			case 0x10: // error value
				sheet.setCell(row, startCol + i, (new Integer(readShort()))
					.byteValue(), (short) 0);
				skip(6);
				break;
			}
			i++;
		}
	}

	/**
	 * workbook이 1904 날짜계산 체계를 사용하는지를 읽어온다.
	 */
	private void date1904() {
		boolean isDate1904 = (readShort() == 1);
		m_book.getSheetContainer().setDate1904(isDate1904);
	}

	/**
	 * 문서의 기본적인 열 너비를 읽어온다.
	 */
	private void defColWidth() {
		short width = (short) readShort();
		m_sheet.getCVColInfoMgr().setDefaultWidth(width);
	}

	/**
	 * 문서의 기본적인 행 높이를 읽어온다.
	 */
	private void defaultRowHeight() {
		int grbit = readShort();

		boolean hidden = (grbit & 0x1) == 0x1;
		boolean custom = ((grbit & 0x2) >> 1) == 0x1;

		int twips = readShort();

		m_sheet.setDefaultRowHeight((short) twips);
		m_sheet.setDefaultRowHidden(hidden);
		m_sheet.setDefaultRowCustom(custom);
	}

	/**
	 * iteration.delta record를 읽는다.
	 */
	private void delta() {
		double v = readDouble();
		m_book.getSheetContainer().iterationDelta = v;
	}

	/**
	 * sheet에서 사용가능한 셀의 크기를 읽는다.
	 */
	private void dimension() {
		int firstRow = 0;
		int lastRow = 0;
		if (isBiff7()) {
			firstRow = readShort();
			lastRow = readShort();
		}
		else {
			firstRow = readInt();
			lastRow = readInt();
		}
		/* int firstCol = */ readShort();
		/* int lastCol = */ readShort();

		if (lastRow != 0xFFFF) {
			lastRow--;
		}

		if (lastRow >= firstRow && m_sheet.getLastRowIndex() == -1) {
			m_sheet.setDimensions(firstRow, lastRow);
		}
	}

	/**
	 * external referencing 정보를 위해 sheet index table을 설정한다.
	 */
	private void externCount(int opcode) {
		m_exSheetIndexList = new ArrayList();
	}

	/**
	 * external referencing 정보를 위해 name information을 설정한다.
	 */
	private void externName(int opcode) {
		ExternNameRecord externNameRec;
		String nameOle = null;

		if (currSupBook != null) {
			externNameRec = new ExternNameRecord(this, currSupBook);
			externNameRec.parse();
			nameOle = externNameRec.getOleName();
			if (nameOle != null) {
				putOle("LNK" + nameOle);
			}
		}
	}

	/**
	 * external referencing 정보를 위해 sheet information을 설정한다.
	 */
	private void externSheet(int opcode) {
		ExternSheetRecord externSheetRec = new ExternSheetRecord(this, opcode);
		externSheetRec.parse();

		if (isBiff7()) {
			currSupBook = externSheetRec.getSupBook();

			bookSupBookList.add(currSupBook);

			int index = externSheetRec.getSheetIndex();

			if (m_exSheetIndexList == null) {
				m_exSheetIndexList = new ArrayList();
			}

			m_exSheetIndexList.add(new Integer(index));

			m_FormulaParser.setXtiIndexes(m_exSheetIndexList);
		}
	}

	/**
	 * Future Record Type
	 */
	private void feat() {
		skip(12);
		int nType = readShort();
		if (nType == 2) {
			// enhanced protection 정보는 지원하지 않는다.
			setUnsupport(CommandCode.ENHANCED_PROTECTION);
		}
	}

	/**
	 * Future Record Header.
	 */
	private void featheadr() {
		/* int rt = */ readShort();
		/* int grbit = */ readShort();
		skip(8);
		int isf = readShort();
		/* int reserved = */ readByte();
		int isfData = readInt();
		if (isf == 0x02) {
			if (isfData == 0xFFFFFFFF) {
				int passwordVerifier = readInt();
				m_sheet.getSheetOptions().setProtectionKey(passwordVerifier);
			}
		}
	}

	private void filePass() throws ParseIOException {
		/* int encryptionType = */ readShort();
		skip(2); // wEncryptionInfo

		int encryptionInfo = readShort(); // encryption info
		boolean isEncrypted = (encryptionInfo == 1);
		if (!isEncrypted) {
			String errMsg = UIResources.getCommonUIBundle().getString("IDS_ENCRYPTED_CONTENTS_READ_ERROR");
			throw new CommonRuntimeException(errMsg);
		}

		byte[] key = new byte[52];
		System.arraycopy(m_bBuf, m_nOffset - 4, key, 0, key.length);
		XlsDecryptor decryptor = new XlsDecryptor();

		boolean success = decryptor.checkPassword("VelvetSweatshop", key);
		if (!success) {
			String password = context.getPassword();
			if (password == null) {
				throw new PasswordRequiredException();
			}

			success = decryptor.checkPassword(password, key);
		}

		if (!success) {
			throw new ParseIOException("incorrect password");
		}

		try {
			InputStream stream = ((StreamEntry) OleFileSystemFactory.create(fileBytes, session).getRoot()
					.getEntry("Workbook")).createInputStream();
			m_decryptSource = XFUtil.readAll(stream);
			m_decryptSource = decryptor.decryptStream(m_decryptSource);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new CommonRuntimeException(e);
		}
		setUnsupport(CommandCode.ENCRYPTION);
	}

	/** <b>Excel Specification:</b>
	 * This record specifies information about multiuser editing.
	 */
	private void fileSharing() {
		boolean isReadOnlyRecommended = readShort() == 1;
		int wResPass = readShort();
		int cchUser = readByte();

		if (isReadOnlyRecommended) {
			m_book.getSheetContainer().setReadOnlyRecommended(true);
		}
		if (wResPass != 0) {
			m_book.getSheetContainer().setPasswordKey(wResPass);
		}
		if (cchUser > 0) {
			String userName = readString(cchUser);
			if (userName != null) {
				m_book.getSheetContainer().setWriteAccess(userName);
			}
		}
	}

	/**
	 * autofilter 또는 advanced filter가 실행되었는지를 읽어들인다.
	 */
	private void filterMode() {
	}

	/**
	 * font record를 읽는다.
	 */
	private void font() {
		FontRecord fontRec;

		fontRec = new FontRecord(this, m_fontMap, m_fontIndex++);
		fontRec.parse();
	}

	/**
	 * sheet footer
	 */
	private void footer() {
		if (m_nRecordLength != 0) {
			String text;
			HeaderFooterParser hfParser;

			int length = readByte();
			if (isBiff7()) {
				text = readString(length);
			} else {
				skip(1); // grbit
				text = readUnicode(length);
			}

			hfParser = new HeaderFooterParser(m_sheet, 1, m_vecUnSupported);
			try {
				hfParser.parse(text);
			} catch (Exception e) {
				CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
			}
		}
	}

	/** FORMAT record 파싱을 하기위해 존재 */
	private void format() {
		FormatRecord formatRec;
		formatRec = new FormatRecord(this, m_formatMap);
		formatRec.parse();
	}

	private byte[] getImageData(int size) throws IOException {
		ByteArrayBuilder bab = new ByteArrayBuilder(size);
		bab.write(m_bBuf, m_nOffset, m_nRecordLength - 8);

		while (size > bab.getLength()) {
			readRecord();
			bab.write(m_bBuf, m_nOffset, m_nRecordLength);
		}

		return bab.toByteArray();
	}

	/**
	 * 최대 FormatKey를 추출한다.
	 *
	 * @param map
	 *            HashMap에 저장된 Format (key = String of format key, value = value of format
	 *            key).
	 * @return 32bit signed value of maximum format key.
	 */
	private int getMaxFormatKey(Map map) {
		int max = 61;
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			max = Math.max(max, Integer.parseInt(s) + 1);
		}
		return max;
	}

	/**
	 * 병합된 셀에 속하는 cell format index를 구한다.
	 */
	private short getMergedCellFormatIndex(int cellFormatIndex) {
		m_book.getCellFormatMgr().get(cellFormatIndex).copyTo(tmpCellFormat);
		tmpCellFormat.setMerged(true);

		Short index = ((Short) cfIndexMap.get(tmpCellFormat));
		if (index != null) {
			return index.shortValue();
		} else {
			short indexS = (short) m_book.getCellFormatMgr().add(tmpCellFormat);
			cfIndexMap.put(tmpCellFormat, Short.valueOf(indexS));
			tmpCellFormat = createEmptyCellFormat();

			return indexS;
		}
	}

	private Date getPropertyDate(PropertySet propertySet, int nKey) {
		Object propertyValue = propertySet.getProperty(nKey);
		if ((propertyValue != null) && (propertyValue instanceof Date)) {
			return (Date) propertyValue;
		}
		return null;
	}

	private Integer getPropertyInt(PropertySet propertySet, int nKey) {
		Object propertyValue = propertySet.getProperty(nKey);
		if ((propertyValue != null) && (propertyValue instanceof Integer)) {
			return (Integer) propertyValue;
		}
		return null;
	}

	private String getPropertyString(PropertySet propertySet, int nKey) {
		Object propertyValue = propertySet.getProperty(nKey);
		if (propertyValue != null) {
			return propertyValue.toString();
		}
		return null;
	}

	/**
	 * outline 묶음의 기본크기를 읽어온다.
	 */
	private final void guts() {
		int dxRwGut = readShort();
		int dxColGut = readShort();
		int iLevelRwMac = readShort();
		int iLevelColMac = readShort();

		m_sheet.getGuts().rowGutter = (short) dxRwGut;
		m_sheet.getGuts().colGutter = (short) dxColGut;
		m_sheet.getGuts().rowLevels = (short) iLevelRwMac;
		m_sheet.getGuts().colLevels = (short) iLevelColMac;
	}

	/**
	 * 인쇄된 페이지의 cell group이 수평 중앙에 놓이는지 표시한다.
	 */
	private void hcenter() {
		CVPrintInfo printInfo = m_sheet.getPrintInfo();

		if (readShort() == 1) {
			printInfo.setCenterHorizontally(true);
		} else {
			printInfo.setCenterHorizontally(false);
		}
	}

	/**
	 * 머리말 항목를 정의한다.
	 */
	private void header() {
		if (m_nRecordLength != 0) {
			String text;
			HeaderFooterParser hfParser;

			int length = readByte();
			if (isBiff7()) {
				text = readString(length);
			} else {
				skip(1); // grbit
				text = readUnicode(length);
			}

			hfParser = new HeaderFooterParser(m_sheet, 0, m_vecUnSupported);
			try {
				hfParser.parse(text);
			} catch (Exception e) {
				CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
			}
		}
	}

	/**
	 * workbook이 어떻게 도형을 보여줄것인지 설정한다.
	 */
	private void hideObj() {
		short nFlag = (short) (readShort() << 4);
		m_book.getSheetContainer().setHideObjMode(nFlag);
	}

	/**
	 * 페이지에 horizontal pagebreak에 대한 정보를 읽어온다.
	 */
	private void horizontalPageBreaks() {
		int nCount = readShort();

		CVPageBreaks pageBreaks = m_sheet.getRowPageBreaks();

		if (pageBreaks != null) {
			for (int i = 0; i < nCount; i++) {
				int nRow = readShort();
				int nColMin = readShort();
				int nColMax = readShort();

				pageBreaks.add(m_sheet, new CVPageBreak(nRow, nColMin, nColMax), true);
			}
		}
	}

	/**
	 * 하이퍼링크 항목를 정의한다.
	 */
	private void hyperlink() {
		HyperlinkRecordReader hrr = new HyperlinkRecordReader(this);
		hrr.parse();
		link = hrr.getHyperlink();
	}

	/** Graphic data에 대한 윈도우 format을 읽는다. */
	private void imData() throws IOException {
		int nType = readShort(); // imgType -- 0x02(wmf), 0x09(bmp)
		/* int nColorType = */ readShort(); // iColorFormat

		byte[] tBuf = getImageData(readInt()); // cbObjSize

		if (nType == 2) {
			nType = 5;

			CategoryLog.log(LogCategory.CALC, "[CALC::CVXlsoLoader] imData : WMF_CLIPBOARD");
			m_sheet.getShapeList().remove(m_clipartShape);

		} else if (nType == 9) {
			nType = 6;

			CategoryLog.log(LogCategory.CALC, "[CALC::CVXlsoLoader] imData : BMP_CORE");
		}

		if (m_clipartShape != null) {
			int index = m_book.getImageStore().addImage(
				new ImageSizeProbe(RoBinary.createByteArrayBinary(tBuf), nType));

			BlipFormat blip = new BlipFormat();
			blip.setBlipIndex(index);

			m_clipartShape.setBlipFormat(blip);

			m_clipartShape = null;
		}
	}

	/**
	 * Excel 로딩전에 CVCalcBook을 초기화 한다.
	 */
	private void initialize() {
		m_book.clearAll();
		m_book.getSheetContainer().reset();

		m_FormulaParser = new BiffFormulaParser(m_book, isBiff7());
		m_ExternFormulaParser = new ExternFormulaParser(m_book, isBiff7());

		m_FormatMgr = new FormatManager(isBiff7());
		m_xfIndex = 0;
		m_fontIndex = 0;
		m_nSheetNumber = 0;
		m_bBuf = new byte[isBiff7() ? 2088 : 8228];

		m_nameList = new ArrayList();
		// NOTE: 저장해두었다가 실제 sheet에 적용한다.
		m_TxoMap = new HashMap();
		m_HostCtrlMap = new HashMap();
		m_objMap = new HashMap();

		m_fontMap = new HashMap();
		m_formatMap = new HashMap();
		m_xfMap = new HashMap();
		m_macroFormulaMap = new HashMap();
		m_ObjIDQueue = new LinkedList();
		tmpCellFormat = createEmptyCellFormat();
		cfIndexMap = new HashMap(); // NOTE: 병합 셀용 cell format cache
	}

	/**
	 * 반복계산 여부를 읽어들인다.
	 */
	private void iteration() {
		boolean isIteration = false;
		int nType = readShort();
		if (nType == 1) {
			isIteration = true;
		}

		m_book.getSheetContainer().setIteration(isIteration);
	}

	/**
	 * 셀의 결과값이 Non-numeric 상수인 셀을 읽는다.
	 */
	private void label() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();
		String s;
		int length = readShort();

		if (isBiff7()) {
			s = readString(length);
		} else {
			s = readUnicode(length);
		}

		setCellData(row, col, (short) xfIndex, s);
	}

	/**
	 * shared string table에 존재하는 string을 읽는다.
	 */
	private void labelSst() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();
		int sstIndex = readInt();

		setCellData(row, col, (short) xfIndex, sstIndex);
	}

	/**
	 * 문서의 왼쪽 여백정보를 읽어온다.
	 */
	private void leftMargin() {
		double tmp = TwipsConverter.inchesToPoints(readDouble());
		m_sheet.getPrintInfo().setLeftMargin(tmp);
	}

	/**
	 * range of cell를 합친다.
	 */
	private void mergeCells() {
		int cou = readShort();
		int nConverCou = m_sheet.getMergedCells().getCount();
		m_sheet.getMergedCells().ensureCapacity(cou);

		for (int i = 0; i < cou; i++) {
			int nFirstRow = readRow();
			int nLastRow = readRow();
			int nFirstCol = readCol();
			int nLastCol = readCol();

			// NOTE: 병합된 셀들에 merged cell 설정
			if (nFirstRow == 0 && nLastRow == 0xffff) { // 전체 행인 경우
				int rs = m_sheet.getFirstRowIndex();
				int re = m_sheet.getLastRowIndex();

				for (int cs = nLastCol; cs >= nFirstCol; cs--) {
					setMergedCol(m_sheet.getCVColInfoMgr().getColInfo(cs));
					for (int r = rs; r <= re; r++) {
						if (m_sheet.hasCell(r, cs) == false) {
							setMergedCell(r, cs);
						}
					}
				}
			} else if (nFirstCol == 0 && nLastCol == 0xff) { // 전체 열인 경우
				for (int r = nLastRow; r >= nFirstRow; r--) {
					CVCellStyle rowStyle = m_sheet.getRowAt(r);
					setMergedRow(rowStyle);

					int cs = rowStyle.getFirstCol();
					int ce = rowStyle.getLastCol();

					for (; cs <= ce; cs++) {
						if (m_sheet.hasCell(r, cs) == false) {
							this.setMergedCell(r, cs);
						}
					}
				}
			} else {
				// merge한 셀들에 merged cell style을 설정한다.
				for (int r = nLastRow; r >= nFirstRow; r--) {
					for (int c = nLastCol; c >= nFirstCol; c--) {
						setMergedCell(r, c);
					}
				}
			}

			CVRange merged = new CVRange(nFirstRow, nFirstCol, nLastRow, nLastCol);
			m_sheet.getMergedCells().set(nConverCou + i, merged);
		}
	}

	/** Shape drawing 레코드를 읽는다. */
	private void msoDrawing() {
		if (this.m_MsoDrawing == null) {
			int total = readInt(m_nOffset + 4) + 8;
			m_MsoDrawing = new MsoDrawingRecord(total);
		}

		m_MsoDrawing.append(m_bBuf, m_nOffset, m_nRecordLength);
	}

	/** Shape 정보를 읽는다. */
	private void msoDrawingGroup() throws IOException {
		int total = readInt(m_nOffset + 4) + 8;
		m_MsoDrawingGroup = new MsoDrawingGroupRecord(session.createOutput());

		m_MsoDrawingGroup.append(m_bBuf, m_nOffset, m_nRecordLength);

		while (total > m_MsoDrawingGroup.getLength()) {
			readRecord();
			m_MsoDrawingGroup.append(m_bBuf, m_nOffset, m_nRecordLength);
		}

		recordConverter = new CalcRecordConverter(this.session);
		DrawingConverter drawingConverter = new DrawingConverter(recordConverter);
		RoBinary data = m_MsoDrawingGroup.getBinary();
		MContainer dggContainer = new EscherRecordReader(data.createInputStream(), data, this.session).getContainer();
		drawingConverter.convertDggContainer(dggContainer, m_book);
		DrawingUtil.applyContainer(dggContainer, m_book);
	}

	/**
	 * row상에 존재하는 blank cell의 열을 읽는다.
	 */
	private void mulblank() {
		int lastCol = readShort(this.m_nRecordLength + 2); // column of last Xf
		int row = readRow(); // row
		int col = readCol();
		CVCellStyle rowStyle = m_sheet.getRowAt(row);

		for (int i = 0; i < lastCol - col + 1; i++) {
			setCellData(rowStyle, row, col + i, (short) readShort()); // xf
		}
	}

	/** multiple rk */
	private void mulrk() {
		int lastCol = readShort(this.m_nRecordLength + 2); // column of last Xf
		int row = readRow(); // row
		int col = readCol();

		for (int i = 0; i < lastCol - col + 1; i++) {
			setCellData(row, col + i, (short) readShort(), readRK()); // xf
		}
	}

	private void name() {
		NameRecord nameRec = new NameRecord(this);
		nameRec.parse();
		nameList.add(nameRec);
	}

	/**
	 * cell와 연관된 메모를 읽는다.
	 */
	private final void note() {
		int row = readShort();
		int col = readShort();

		if (!isBiff7()) {
			int options = readShort();
			long authorIndex = readShort();
			int stringLength = readShort();
			String author = readUnicode(stringLength);

			NoteRecord note = new NoteRecord(authorIndex, row, col, author);

			boolean showing = (options & 0x2) == 0x2;
			if (showing) {
				note.shown = true;
			}

			m_sheet.getCellNotes().add(note);
		}
		else {
			// BIFF7 메모는 처리하지 않는다.
			readString(readShort());
		}
	}

	/**
	 * IEEE 확장 포맷으로 읽어진 double 값을 저장한다.
	 */
	private void number() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();
		double value = readDouble();

		setCellData(row, col, (short) xfIndex, value);
	}

	/**
	 * OLE 객체 처리를 담당한다.
	 */
	private void obj() {
		if (isBiff7()) {
			readInt();

			int type = readShort();
			/* int id = */ readShort();

			int grbit = readShort();
			int colLeft = readShort();
			int dxLeft = readShort();
			int rowTop = readShort();
			int dyTop = readShort();
			int colRight = readShort();
			int dxRight = readShort();
			int rowBottom = readShort();
			int dyBottom = readShort();
			skip(8);

			boolean visible = (grbit & 1) == 1;

			readByte();
			readByte();
			readByte();
			readByte();
			readByte();
			readByte();
			readByte();
			readByte();

			if (type == 0x5) {
				m_chartShape = (ChartShape) m_sheet.createShape(201, false, false);

				CVCellBounds cellBounds = new CVCellBounds(rowTop, dyTop, colLeft, dxLeft,
						rowBottom, dyBottom, colRight, dxRight);
				CVShapeBounds shapeBounds = new CVShapeBounds(cellBounds);
				m_chartShape.setBounds(shapeBounds);

			} else if (type == 0x8) {
				m_clipartShape = (ClipartShape) m_sheet.createShape(75, false, false);

				CVCellBounds cellBounds = new CVCellBounds(rowTop, dyTop, colLeft, dxLeft,
						rowBottom, dyBottom, colRight, dxRight);
				CVShapeBounds shapeBounds = new CVShapeBounds(cellBounds);
				m_clipartShape.setBounds(shapeBounds);

				m_sheet.getShapeList().add(m_clipartShape);
				m_clipartShape.setSelected(visible);

			}
		} else {
			readShort(m_nOffset - 2);
			readShort();
			/* int reserved = */ readShort(); // reserved
			int objectType = readShort();
			m_objID = readShort();
			m_ObjIDQueue.offer(m_objID);
			int options = readShort();

			skip(12); // reserved

			// autofilter 드롭다운 버튼
			if (objectType == 20) {
				CVAutoFilterManager activeChart = m_sheet.getAutoFilterManager();
				if (activeChart != null) {
					ChartShape filterShape = (ChartShape) m_sheet.createShape(201, false, false);
					m_HostCtrlMap.put(new Integer(m_objID), filterShape);
					activeChart.addFilterShape(filterShape);
				}
			}

			int cbObjData = m_nRecordLength - m_nOffset + 4;
			byte[] objectData = new byte[cbObjData];
			System.arraycopy(m_bBuf, m_nOffset, objectData, 0, cbObjData);

			ObjectRecordParser orp = new ObjectRecordParser(objectData, getFormulaParser());

			String cOleName = orp.getOleName();

			// ActiveX OLE 정보 저장
			if (cOleName != null && (cOleName.equals("00000000") || !putOle("MBD" + cOleName))) {
				objectData = null;

				objectType = 8;
			}

			// 매크로 수식 데이터 저장
			if (orp.hasMacroFormula()) {
				byte[] macroFormularData = orp.getMacroFormula();
				m_macroFormulaMap.put(new Integer(m_objID), macroFormularData);
			}

			ObjectData obj = new ObjectData((short) objectType, (short) options, objectData);

			m_objMap.put(new Integer(m_objID), obj);
		}
	}

	/** Protects an object. */
	private void objProtect() {
	}

	/** OLE 파일에서 workbook stream을 찾아 문서를 읽는다. */
	@SneakyThrows
	private void open() {
		memoryManager = MemoryManager.getInstance();
		memoryManager.setMonitoring(true);
		m_vecUnSupported = new Vector();
		m_Biff7 = false;

		try {
			IOleFileSystem ole = OleFileSystemFactory.create(fileBytes, session);
			storage = ole.getRoot();

			PropertySet summaryPropertySet = storage.getPropertySet(ole, "\u0005SummaryInformation");
			PropertySet docSummaryPropertySet = storage.getPropertySet(ole, "\u0005DocumentSummaryInformation");

			writePropertySets(summaryPropertySet, docSummaryPropertySet);

			Entry entry = storage.getEntry(STREAM_NAME_COMPOBJ); // get an compobj
			if (entry != null) {
				putOle(STREAM_NAME_COMPOBJ);
			}

			StreamEntry workbook;
			entry = storage.getEntry("Workbook");

			if (entry != null) {
				workbook = (StreamEntry) entry;
			} else {
				workbook = (StreamEntry) storage.getEntry("WORKBOOK");
			}

			if (storage.getEntry("User Names") != null) {
				setUnsupport(CommandCode.USER_NAMES); // User Name stream
			}

			if (workbook == null) {
				entry = storage.getEntry("Book");

				if (entry != null) {
					workbook = (StreamEntry) entry;
				} else {
					workbook = (StreamEntry) storage.getEntry("BOOK");
				}

				m_Biff7 = true;
				setUnsupport(CommandCode.BIFF7_FORMAT);
			}

			if (workbook == null) {
				throw new FilterException(12, UIResources.getFormattedString("OPEN_ERROR_FAILED",
					DocUtils.getFileName(context.getFileName())));
			}

			m_istream = workbook.createInputStream();

			openExcel();
			openPivotCacheStream();
			openVBAStorage();

		} catch (PasswordRequiredException e) {
			throw e;
		} catch (FilterException e) {
			CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
			throw new FilterException(e.getErrorCode(), e.getMessage(), e);
		} catch (ParseIOException e) {
			throw e;
		} catch (OutOfMemoryError e) {
			throw e;
		} catch (Throwable e) {
			if (DrawingUtil.isEncrypted(session.getBinary())) {
				throw new FilterException(
					6, UIResources.getFormattedString("OPEN_ERROR_FAILED",
						DocUtils.getFileName(context.getFileName())), e);

			} else {
				CategoryLog.log(LogCategory.CALC, e.getMessage(), e);
				throw new FilterException(
					0, UIResources.getFormattedString("OPEN_ERROR_FAILED",
						DocUtils.getFileName(context.getFileName())), e);
			}
		}
	}

	/** workbook stream을 읽는다. */
	private void openBook() throws IOException {
		initialize();
		bookBof();

		while (m_nRecordType != 0x0A) {
			switch (m_nRecordType) {
			case 0x0E:
				precision();
				break;
			case 0x12:
				structureProtect();
				break;
			case 0x13:
				bookPassword();
				break;
			case 0x16:
				externCount(0);
				break;
			case 0x17:
				externSheet(0);
				break;
			case 0x18:
				name();
				break;
			case 0x19:
				windowProtect();
				break;
			case 0x22:
				date1904();
				break;
			case 0x23:
				externName(0);
				break;
			case 0x2F:
				filePass();
				break;
			case 0x31:
				font();
				break;
			case 0x3D:
				window1();
				break;
			case 0x40:
				backup();
				break;
			case 0x42:
				codePage();
				break;
			case 0x59:
				xct();
				continue;
			case 0x5B:
				fileSharing();
				break;
			case 0x5C:
				writeAccess();
				break;
			case 0x60:
				template();
				break;
			case 0x85:
				boundSheet();
				break;
			case 0x8C:
				country();
				break;
			case 0x8D:
				hideObj();
				break;
			case 0x92:
				palette();
				break;
			case 0xD5:
				sxidstm();
				break;
			case 0xDF:
				uddesc();
				break;
			case 0xE0:
				xf();
				break;
			case 0xEB:
				msoDrawingGroup();
				break;
			case 0xFC:
				sst();
				break;
			case 0x13D:
				tabId();
				break;
			case 0x160:
				useselfs();
				break;
			case 0x1AE:
				supbook();
				break;
			case 0x1AF:
				prot4rev();
				break;
			case 0x1BA:
				bookCodeName();
				break;
			case 0x1BC:
				prot4revPass();
				break;
			case 0x1C0:
				isXL9 = true;
				break;
			case 0x41E:
				format();
				break;
			case 0x863:
				bookExt();
				break;
			case 0x864:
				sxaddl();
				break;
			case 0x866:
				setUnsupport(CommandCode.HEADER_FOOTER_PICTURE);
				break;
			default:
				break;
			}

			readRecord();
		}

		updateBook();
	}

	private void openExcel() throws IOException {
		openBook();
		m_book.prepareSheets();
		openSheet();
	}

	/**
	 * sheet를 읽는다.
	 */
	private void openSheet() throws IOException {
		for (int i = 0; i < m_nSheetNumber; i++) {
			openSheet(i);
			m_sheet.finishLayout();
			m_sheet.finishSetup();

			// 필터 로딩에 대한 처리. 필터 버튼 도형에 필터를 연결한다.
			CVAutoFilterManager range = m_sheet.getAutoFilterManager();

			if (range != null) {
				try {
					setAutoFilterShapes(range);

					range.updateFilters();

				} catch (Throwable e) {
					CategoryLog.log(LogCategory.CALC, e.getMessage(), e);

					// 필터 범위에 있는 데이터 정보를 삭제한다.
					m_book.getDefinedNames().remove(range.getFilterName());

					m_sheet.setAutoFilterManager((CVAutoFilterManager) null);
				}
			}
			loadingSheetIndex = i;
			m_book.markSheetLoaded(loadingSheetIndex);
			CategoryLog.log(LogCategory.CALC, i + " : " + m_book.getSheet(i).getSheetName());
			if (condFmtRuleList != null && condFmtRuleList.size() > 0) {
				condFmtRuleList.clear();
			}

			m_sheet.getCondFmts().clearAll();
		}

		m_book.getFormulaManager().calcUncalculated();

		for (int i = 0; i < m_book.getSheetCount(); i++) {
			CondFmtManager cfMgr = m_book.getSheet(i).getCondFmts();
			for (int j = 0; j < cfMgr.getRuleCount(); j++) {
				cfMgr.getRule(j).setExternSheetIndex(m_book.getExternSheetIndexes().getExternIndex(i));
			}
		}

		int maxTabIndex;
		if (sheetTabIndexList != null) {
			maxTabIndex = 0;
			for (int n = 0; n < sheetTabIndexList.size(); n++) {
				int tabIndex = (Integer) sheetTabIndexList.get(n);

				m_book.getSheet(n).setTabIndex(tabIndex);
				maxTabIndex = Math.max(tabIndex, maxTabIndex);
			}
		} else {
			for (int n = 0; n < m_nSheetNumber; n++) {
				m_book.getSheet(n).setTabIndex(n);
			}
			maxTabIndex = m_nSheetNumber - 1;
		}
		m_book.maxTabIndex = maxTabIndex;
	}

	/**
	 * 팔레트를 읽는다.
	 */
	private void palette() {
		int ncolor = Math.min(readShort(), PaletteTable.PALETTE_INDEXES.length);
		for (int i = 0; i < ncolor; i++) {
			int rgb = readRGB();
			m_book.getPalette().setColor((byte) PaletteTable.PALETTE_INDEXES[i], rgb);
		}

		m_book.getPalette().update();
	}

	/**
	 * freezing view state를 위해 row/col index를 설정한다.
	 */
	private void pane() {
		int h = readShort(); // horizontal split position
		int v = readShort(); // vertical split position
		int topRow = readShort();
		int leftCol = readShort();
		int activePane = readShort();

		// 고정된 틀인 경우 현재 화면 위치를 더한다.
		if (m_sheet.isFrozen()) {
			h += (0 == h) ? 0 : m_sheet.getLeftColumn();
			v += (0 == v) ? 0 : m_sheet.getTopRow();
		}

		m_sheet.setSplitX(h);
		m_sheet.setSplitY(v);
		m_sheet.setSplitTopRow(topRow);
		m_sheet.setSplitLeftColumn((0 != h) ? leftCol : 0);
		m_sheet.setActivePane((short) activePane);
	}

	/**
	 * sheet 보호모드에 password를 설정한다.
	 */
	private void password() {
		int hash = readShort();
		m_sheet.getSheetOptions().setPassword(Integer.toString(hash), true);
	}

	private void phoneticGuide() {
		readShort(); // cbPhoneticInfo
		readShort(); // iXfntPhoneticInfo
		int cCharacterRun = readShort();

		if (cCharacterRun > 0) {
			setUnsupport(CommandCode.PHONETIC);
		}
	}

	/**
	 * 화면에 표시되는 값의 정밀도로 계산할지를 읽어들인다.
	 */
	private void precision() {
		boolean isAsDisplayed = false;
		int nType = readShort();
		if (nType == 0) {
			isAsDisplayed = true;
		}

		m_book.getSheetContainer().setPrecisionAsDisplayed(isAsDisplayed);
	}

	/**
	 * 눈금선을 프린트할지를 설정한다.
	 */
	private final void printGridlines() {
		boolean printGridlines = true;
		int nType = readShort();
		if (nType != 1) {
			printGridlines = false;
		}

		m_sheet.getPrintInfo().setPrintGridlines(printGridlines);
	}

	/**
	 * 문서의 행/열 머리글의 출력여부를 설정한다.
	 */
	private void printHeaders() {
		boolean shouldPrintHeaders = true;
		int nType = readShort();
		if (nType != 1) {
			shouldPrintHeaders = false;
		}
		m_sheet.getPrintInfo().setPrintHeadings(shouldPrintHeaders);
	}

	/**
	 * 공유워크북 보호모드를 위해 사용됨.
	 */
	private void prot4rev() {
		int nType = readShort();
		if (nType == 1) {
			m_book.hasChanges = true;
		}
	}

	/**
	 * workbook 보호모드에 사용되는 password 저장.
	 */
	private void prot4revPass() {
		m_book.setPasswordHash(readShort());
	}

	/**
	 * sheet 보호모드를 설정한다.
	 */
	private void protect() {
		int type = readShort();
		m_sheet.getSheetOptions().setProtected((type == 1));
	}

	/**
	 * OLE storage를 CVCalcBook에 저장한다.
	 */
	private boolean putOle(String entryName) {
		WritableStorageEntry ole = (WritableStorageEntry) m_book.storageEntry;
		if (ole == null) {
			ole = (WritableStorageEntry) new PoiOleFileSystem().getRoot();
			m_book.storageEntry = ole;
		}
		Entry entry = storage.getEntry(entryName);
		if (entry != null) {
			if (entry.isStream()) {
				ole.copyStreamFrom((StreamEntry) entry);
			} else {
				ole.copyStorageFrom((StorageEntry) entry);
			}
			setUnsupport(CommandCode.OLE_OBJECT);
			return true;
		}
		return false;
	}

	/**
	 * 어떤 형식으로 cell를 참조할 것인지를 설정한다.
	 */
	private void refMode() {
		boolean isRefA1 = false;
		int nType = readShort();
		if (nType == 1) {
			isRefA1 = true;
		}

		m_book.getSheetContainer().setRefA1(isRefA1);
	}

	/**
	 * Pivot table 페이지 버튼 도형을 삭제한다.<br/>
	 * Chart 도형으로 읽혀진다.<br/>
	 */
	private void removePivotTablePageButton() {
		ShapeList shapeList = m_sheet.getShapeList();
		List removedList = new ArrayList();
		Shape shape;

		for (int n = 0; n < shapeList.size(); n++) {
			shape = shapeList.get(n);
			if (shape instanceof ChartShape) {
				if (ObjectData.getDefaultKey().equals(shape.get(Shape.KEY_NAME))) {
					removedList.add(shape);
				}
			}
		}

		for (int n = 0; n < removedList.size(); n++) {
			shapeList.remove((Shape) removedList.get(n));
		}
	}

	/**
	 * 문서의 오른쪽 여백정보를 읽어온다.
	 */
	private void rightMargin() {
		double tmp = TwipsConverter.inchesToPoints(readDouble());
		m_sheet.getPrintInfo().setRightMargin(tmp);
	}

	/**
	 * 숫자 셀에 대해 RK 형식의 값을 읽어들인다.
	 */
	private void rk() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();
		double value = readRK();
		setCellData(row, col, (short) xfIndex, value);
	}

	/**
	 * row의 모양에 대한 정보를 읽어온다.
	 */
	private void row() {
		count++;
		// 로드콜이 호출된 행 index 값
		int rowLoadCalledIndex = -1;

		// 행 수가 많아지면 주기적으로 메모리를 검사한다.
		if (count > MemoryManager.THRESHOLD) {
			if (count % 50 == 0) {
				if (!memoryManager.isMemoryAvailable())
					throw new OutOfMemoryError();
			}
		}

		int row = readRow();
		int beginCol = readCol();
		int endCol = readCol(); // column of last XF

		int rowHeight = readShort();
		skip(4); // reserved

		int firstWord = readByte();
		int outLevel = (firstWord & 0x07);
		boolean collapsed = (((firstWord & 0x10) >> 4) == 1);
		boolean zeroHeight = (((firstWord & 0x20) >> 5) == 1);
		boolean thickBorder = (((firstWord & 0x40) >> 6) == 1);
		boolean spaceBelow = (((firstWord & 0x80) >> 7) == 1);

		skip(1); // reserved for future

		short secondWord = (short) readShort();

		short xfIndex = (short) (secondWord & 0xFFF);

		boolean extraAscent = ((secondWord & 0x1000) >> 12 == 1);
		boolean extraDescent = ((secondWord & 0x2000) >> 13 == 1);

		CVCellStyle rowStyle = m_sheet.createRow(row, beginCol, endCol);
		rowStyle.setHeight((short) rowHeight);
		rowStyle.setZeroHeight(zeroHeight);
		rowStyle.setOutlineLevel((byte) outLevel);
		rowStyle.setCollapsed(collapsed);
		rowStyle.setThickBorder(thickBorder);
		rowStyle.setSpaceBelow(spaceBelow);
		rowStyle.setExtraAscent(extraAscent);
		rowStyle.setExtraDescent(extraDescent);

		if (spaceBelow) {
			rowStyle.setCellFormatIndex(m_FormatMgr.getRealXfIndex(xfIndex));
		}
		m_sheet.setRow(row, rowStyle);

		if (row >= 30) {
			Boolean tmp = (Boolean) loadCalledMap.get(m_sheet.getSheetIndex());
			if (tmp == null || tmp.booleanValue() == false) {
				m_book.requestLoad(m_sheet.getSheetIndex(), row);
				loadCalledMap.put(m_sheet.getSheetIndex(), new Boolean(true));
				rowLoadCalledIndex = row;
			}
		}

		// 활성 시트의 경우는 편집영역의 마지막 행에 로드콜을 호출한다.
		if (m_sheet.getSheetIndex() == m_book.getActiveSheetIndex()
				&& row >= m_sheet.getTopRow() + 30) {
			if (rowLoadCalledIndex != -1) {
				loadedPrevEditingArea = true;
			} else if (!loadedPrevEditingArea) {
				m_book.requestLoad(m_sheet.getSheetIndex(), row);
				loadedPrevEditingArea = true;
			}
		}
	}

	/**
	 * 서식이 있는 문자열을 읽는다.
	 */
	private void rstring() {
		int row = readRow();
		int col = readCol();
		int xfIndex = readShort();

		if (isBiff7()) {
			String text = readString(readShort());
			int runCount = readByte();
			ShortTriple[] formattingRun = new ShortTriple[runCount];
			RichTextDecoder decoder = new RichTextDecoder(text, m_strFileEncoding);
			for (int i = 0; i < runCount; i++) {
				int charIndex = decoder.toCharIndex(readByte());
				int fontIndex = readByte();
				if (fontIndex > 4) {
					fontIndex--;
				}
				formattingRun[i] = new ShortTriple((short) charIndex, (short) fontIndex);
			}
			setCellData(row, col, (short) xfIndex, m_book.addString(text));
		} else {
			int cch = readShort();
			int fHighByte = readByte();

			final CVUnicodeString ust = read(cch, fHighByte);
			setCellData(row, col, (short) xfIndex, m_book.getSharedStrings().add(ust));
		}
	}

	/** 재계산될 값을 적용할 것인지를 표시한다. */
	private void saverecalc() {
		boolean doRecalc = false;
		int nRecalc = readShort();
		if (nRecalc == 1) {
			doRecalc = true;
		}

		m_book.getSheetContainer().setSaveRecalc(doRecalc);
	}

	/**
	 * sheet가 보호될때 scenarios를 위해서 설정한다.
	 */
	private void scenProtect() {
	}

	/** 확대/축소 비율을 읽는다. */
	private void scl() {
		int nerator = readShort(); // numerator
		int denominator = readShort();
		m_sheet.setZoomRatio(nerator, denominator);
	}

	/** 하이퍼링크의 툴팁을 읽는다. */
	private void screenTip() {
		if (readShort() == 2048) {
			readShort();
			readShort();
			readShort();
			readShort();

			String tip = readString(m_nRecordLength - m_nOffset + 4);

			link.screenTip = tip.trim();
		}
	}

	/**
	 * 현재 선택영역을 읽어들인다.
	 */
	private void selection() {
		short pane = (short) readByte();
		if (m_sheet.getActivePane() == pane) { // get only active pane
			int ref_row = readRow();
			int ref_col = readCol();
			skip(2); // reserved
			int tri = readShort();

			CVSelection sel = m_sheet.getSelection();
			sel.setActiveCell(ref_row, ref_col);

			sel.setSheetIndex(DocUtils.mapIndex(m_book, m_sheet.getSheetIndex()));
			for (int i = 0; i < tri; i++) {
				int s_row = readRow();
				int e_row = readRow();
				int s_col = readByte();
				int e_col = readByte();

				if (e_row >= 16383) {
					e_row = 65535;
				}

				sel.setRange(i, s_row, s_col, e_row, e_col);
			}

			m_sheet.setSelection(sel);
		}
	}

	/** 필터 버튼 도형과 autofilter를 서로 연결한다. */
	private void setAutoFilterShapes(CVAutoFilterManager range) {
		List shapes = range.getFilterShapes();
		if (shapes != null) {
			CVCellBounds cellBounds;
			ChartShape shape;
			int span, start, end;
			int filterIndex = -1;
			CVAutoFilter autoFilter;

			for (int i = 0; i < shapes.size(); i++) {
				shape = (ChartShape) shapes.get(i);
				cellBounds = ((CVShapeBounds) shape.getBounds()).getCellBounds();
				start = cellBounds.getStart();
				end = cellBounds.getEnd();
				if (cellBounds.getEndOffset() == 0) {
					--end;
				}
				span = end - start + 1;
				if (span > 1) {
					autoFilter = range.getAutoFilter(filterIndex + 1);
				} else {
					autoFilter = null;
				}
				filterIndex += span;

				if (autoFilter != null) {
					shape.setAutoFilter(autoFilter);

				} else {
					shape.setAutoFilter(range.getAutoFilter(filterIndex));
				}

				range.getAutoFilter(filterIndex).setShape(shape);
			}
		}
	}

	/**
	 * row, col에 형식번호를 갖는 셀 데이터를 적용한다.
	 */
	private void setCellData(int row, int col, short nXfIndex) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, realXfIndex, true);
	}

	/**
	 * row, col에 형식번호 index를 갖는 셀 데이터를 적용한다.
	 */
	private void setCellData(int row, int col, short nXfIndex, byte value) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, value, realXfIndex);
	}

	/**
	 * row, col에 형식번호 index를 갖는 셀 데이터를 적용한다.
	 */
	private void setCellData(int row, int col, short nXfIndex, double value) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, value, realXfIndex, false);
	}

	/**
	 * row, col에 형식번호 index를 갖는 셀 데이터를 적용한다.
	 */
	private void setCellData(int row, int col, short nXfIndex, int value) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, value, realXfIndex);
	}

	/**
	 * row, col에 형식번호 index를 갖는 셀 데이터를 적용한다.
	 */
	private void setCellData(int row, int col, short nXfIndex, String value) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, m_book.addString(value), realXfIndex);
	}

	private void setCellData(int row, int col, short nXfIndex, boolean value) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(row, col, value, realXfIndex);
	}

	private void setCellData(CVRow rowStyle, int row, int col, short nXfIndex) {
		short realXfIndex = m_FormatMgr.getRealXfIndex(nXfIndex);
		m_sheet.setCell(rowStyle, row, col, realXfIndex, true);
	}

	private void setFontXfMaps(Map map, CcObjMgr f) {
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			f.put(Integer.parseInt(key), (CellFont) map.get(key));
		}
	}

	/**
	 * formatMap을 적용한다.
	 */
	private void setFormatMaps() {
		for (Iterator iter = m_formatMap.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			int keyInteger = Integer.parseInt(key);
			CellNumberFormat nfd = (CellNumberFormat) m_formatMap.get(key);
			m_book.getNumberFormatMgr().putFormat(keyInteger, nfd);
		}
	}

	private void setFormatXfMaps(Map map, CcObjMgr f, int nFontCnt) {
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			int keyInteger = Integer.parseInt(key);
			CellFormat xfe = (CellFormat) map.get(key);

			if (xfe.getFontIndex() >= nFontCnt) {
				xfe.setFontIndex((short) 0);
			}

			f.put(keyInteger, xfe);
		}
	}

	/**
	 * 시트의 셀에 대하여 Merged cell style을 적용한다.
	 */
	private void setMergedCell(int row, int col) {
		short cellFormatIndex = getMergedCellFormatIndex(m_sheet.getCellFormatIndex(row, col));

		m_sheet.setCell(row, col, cellFormatIndex, true);
	}

	private void setMergedCol(CVColInfo colInfo) {
		colInfo.setCellFormatIndex(getMergedCellFormatIndex(colInfo.getCellFormatIndex()));
	}

	/**
	 * Merged row의 cellStyle을 변경한다.
	 */
	private void setMergedRow(CVCellStyle rowStyle) {
		rowStyle.setCellFormatIndex(getMergedCellFormatIndex(rowStyle.getCellFormatIndex()));
	}

	/**
	 * 프린트를 위한 페이지 설정을 읽어들인다.
	 */
	private void setup() {
		int nPaperSize = readShort();
		int nScale = readShort();
		int nStartPage = readShort();
		int nFitWidth = readShort();
		int nFitHeight = readShort();
		int grbit = readShort();
		int nResolution = readShort();
		int nVertRes = readShort();
		double dHeaderMargin = readDouble();
		double dFooterMargin = readDouble();
		int nCopies = readShort();

		CVPrintInfo printInfo = m_sheet.getPrintInfo();
		printInfo.setFitWidthPages((short) nFitWidth);
		printInfo.setFitHeightPages((short) nFitHeight);

		if (((grbit & 0x1) == 0x1)) {
			printInfo.setPageOrderLeftToRight(true);
		} else {
			printInfo.setPageOrderLeftToRight(false);
		}

		if ((grbit & 0x4) != 0x4) {
			printInfo.printEnabled = true;

			CVPaperSize[] paperData = CVPrintInfo.PAPER_SIZES;
			for (int n = 0; n < paperData.length; n++) {
				if (paperData[n].getPaperCode() == (byte) nPaperSize) {
					printInfo.setPaperSizeCode((short) nPaperSize);
					break;
				}
			}

			if (((grbit & 2) == 2)) {
				printInfo.setLandscape(false);
			} else {
				printInfo.setLandscape(true);
			}

			printInfo.setScalePercent((short) (nScale <= 0 ? 100 : nScale));
			printInfo.setResolution((short) nResolution);
			printInfo.setVerticalResolution((short) nVertRes);
			printInfo.setCopies((short) nCopies);
		} else {
			printInfo.printEnabled = false;
		}

		if (((grbit & 0x8) == 0x8)) {
			printInfo.setBlackAndWhite(true);
		} else {
			printInfo.setBlackAndWhite(false);
		}
		if (((grbit & 0x10) == 0x10)) {
			printInfo.setDraft(true);
		} else {
			printInfo.setDraft(false);
		}

		if ((grbit & 0x80) == 0x80) {
			printInfo.firstPageNumber = (short) nStartPage;
		}

		if (((grbit & 0x20) == 0x20)) {
			if ((grbit & 0x200) == 0x200) {
				printInfo.enableOptionBits((short) 8192);
			} else {
				printInfo.enableOptionBits((short) 4096);
			}
		}

		// for keeping the different horizontal or vertical resolution
		int resolutionFlags = grbit & 0xC00;
		if (resolutionFlags != 0) {
			printInfo.enableOptionFlags((short) resolutionFlags);
		}

		printInfo.setHeaderMargin(TwipsConverter.inchesToPoints(dHeaderMargin));
		printInfo.setFooterMargin(TwipsConverter.inchesToPoints(dFooterMargin));
	}

	/**
	 * 시트 안에 차트에 대한 BIFF stream이 있는 경우 차트를 읽어들인다.
	 */
	private void sheetBof() {
		/* int bofType = */ readShort(); // datatype

		int sheetType = readShort();

		if (sheetType == 0x0020) {
			chartBof(false);
		}
	}

	/**
	 * 시트 내용에 exceptional sort가 사용되었는지를 읽어들인다.
	 */
	private void sort() {
	}

	/**
	 * shared string table을 읽어들인다.
	 */
	private void sst() throws IOException {
		skip(4); // total string count
		int count = readInt();
		m_book.getSharedStrings().ensureCapacity(count);

		for (int i = 0; i < count; i++) {
			if (isNotEOF()) {
				readRecord();
			}

			final int len = readShort();
			final int fHighByte = readByte(); // optionflags
			final CVUnicodeString ust = read(len, fHighByte);
			m_book.getSharedStrings().set(i, ust);
		}
	}

	/**
	 * 시트의 표준 열 너비를 설정한다.
	 */
	private void standardWidth() {
		int twips = readShort();
		m_sheet.getCVColInfoMgr().setStandardWidth((double) twips / (double) 256);
	}

	/**
	 * workbook에 보호모드를 설정한다.
	 */
	private void structureProtect() {
		if (readShort() == 1) {
			m_book.setStructureProtected(true);
			setUnsupport(CommandCode.STRUCTURE_PROTECTION);
		}
	}

	/**
	 * 외부 참조 workbook 정보를 읽는다.
	 */
	private void supbook() {
		SupBookRecord supBookRec = new SupBookRecord(this);

		try {
			supBookRec.parse();

			currSupBook = supBookRec.getSupBook();
		} catch (Exception e) {
			currSupBook = null;
		}
	}

	/**
	 * sheet tab index table에 대한 tab ID를 읽는다.
	 */
	private void tabId() {
		// NOTE Hidden sheet까지 포함되어 tab index가 정해진다.
		int nCount = m_nRecordLength / 2;
		sheetTabIndexList = new ArrayList(nCount);
		for (int i = 0; i < nCount; i++) {
			int nTabIndex = readShort();
			sheetTabIndexList.add(Integer.valueOf(nTabIndex));
		}
	}

	/**
	 * sheet tab색상을 읽어들인다.
	 */
	private void tabcolor() {
		skip(16);
		short color = (short) readShort();

		if ((int) color != 0xFFFFFFFF) {
			byte colorIndex = FormatManager.toPaletteIndex(color);
			m_sheet.setTabColor(colorIndex);
		}
	}

	private void template() {
		template = true;
	}

	/**
	 * 문서의 윗쪽 여백정보를 읽어온다.
	 */
	private void topMargin() {
		double tmp = TwipsConverter.inchesToPoints(readDouble());
		m_sheet.getPrintInfo().setTopMargin(tmp);
	}

	/**
	 * 도형에 포함된 text를 읽어들인다.
	 */
	private final void txo() throws IOException {
		int grbit = readShort(); // Flags
		int cchText = readShort(); // Length of the text
		skip(6); // reserved
		int nCount1 = readShort(); // length of the text data
		int nCount2 = readShort() / 8; // number of the formatting runs
		skip(4); // reserved

		int movedOrSized = m_FormatMgr.getHorizontalAlign((grbit & 0x000E) >> 1);
		int textRotation = m_FormatMgr.getVerticalAlign((grbit & 0x0070) >> 4);
		boolean fLockText = ((grbit & 0x0200) >> 9 == 1);

		CVTextObject textObject = new CVTextObject();

		textObject.setTextLength((short) cchText);
		textObject.setHorizontalAlign(movedOrSized);
		textObject.setVerticalAlign(textRotation);
		textObject.setLocked(fLockText);

		// text와 formatting run의 CONTINUE 레코드를 모두 읽었으면 다음 레코드를 미리 읽는다.
		boolean forceContinue = false;

		ShortTriple[] formattingRun = new ShortTriple[nCount2];
		int n = 0;
		while (true) {
			if (n >= 2) {
				forceContinue = true;
				break;
			}

			readRecord();

			if (m_nRecordType != 0x003C || nCount1 == 0) {
				break;
			}

			if (n == 0) {
				textObject.setText(readUnicode(nCount1));
			} else {
				for (int i = 0; i < nCount2; i++) {
					int colStart = readShort();
					int formatIndex = readShort();
					if (formatIndex > 4) {
						formatIndex -= 1;
					}
					skip(4); // reserved 4 bytes

					formattingRun[i] = new ShortTriple((short) colStart,
						(short) formatIndex);
				}

				textObject.setFormattingRuns(formattingRun);
			}
			n++;
		}

		m_TxoMap.put(new Integer(m_objID), textObject);

		if (forceContinue) {
			readRecord();
		}
	}

	/**
	 * 시트의 설명을 읽는다.
	 */
	private void uddesc() {
		int len = readShort();
		String desc = readUnicode(len);
		m_book.getSheet(m_nSheetNumber - 1).setDescription(desc);
	}

	/**
	 * 자연어 수식 사용 여부를 읽는다.
	 */
	private void useselfs() {
		if (readShort() == 1) {
			m_book.autoCalc = true;
		}
	}

	/**
	 * 인쇄된 페이지의 cell group이 수직 중앙에 놓이는지 표시한다.
	 */
	private void vcenter() {
		CVPrintInfo printInfo = m_sheet.getPrintInfo();

		boolean centerVertically;
		int nType = readShort();
		if (nType == 1) {
			centerVertically = true;
		} else {
			centerVertically = false;
		}

		printInfo.setCenterVertically(centerVertically);
	}

	/**
	 * 문서의 vertical pagebreak에 대한 정보를 읽어들인다.
	 */
	private void verticalPageBreaks() {
		int nCount = readShort();

		CVPageBreaks pageBreaks = m_sheet.getColPageBreaks();

		if (pageBreaks != null) {
			for (int i = 0; i < nCount; i++) {
				int nCol = readShort();
				int nRowMin = readShort();
				int nRowMax = readShort();

				CVPageBreak pageBreak = new CVPageBreak(nCol, nRowMin, nRowMax);
				pageBreaks.add(m_sheet, pageBreak, false);
			}
		}
	}

	private void window1() {
		skip(8);

		int Option = readShort();

		boolean showHorzScrollBar = (((Option & 0x8) >> 3) == 1);
		boolean showVertScrollBar = (((Option & 0x10) >> 4) == 1);
		boolean showSheetTabs = (((Option & 0x20) >> 5) == 1);

		int activeSheetIndex = readShort();
		int firstDisplaySheetIndex = readShort();

		m_book.firstVisibleTab = firstDisplaySheetIndex;
		m_book.setSelectedSheet(activeSheetIndex);

		m_book.getSheetContainer().setShowHorizontalScrollBar(showHorzScrollBar);
		m_book.getSheetContainer().setShowVerticalScrollBar(showVertScrollBar);
		m_book.getSheetContainer().setShowSheetTabs(showSheetTabs);
	}

	/** 시트 창의 표시 정보를 읽는다. */
	private void window2() {
		int flag = readShort();

		boolean showFormulas = (flag & 0x1) == 0x1; // x0001
		boolean showGridlines = ((flag & 0x2) >> 1) == 1; // x0002
		boolean showHeaders = ((flag & 0x4) >> 2) == 1; // x0004
		boolean frozen = ((flag & 0x8) >> 3) == 1; // x0008
		boolean showZeros = ((flag & 0x10) >> 4) == 1; // x0010
		boolean defaultGridColor = ((flag & 0x20) >> 5) == 1; // x0020
		boolean rightToLeft = ((flag & 0x40) >> 6) == 1; // x0040
		boolean showOutlineSymbols = ((flag & 0x80) >> 7) == 1; // x0080
		boolean frozenNoSplit = ((flag & 0x100) >> 8) == 1; // x0100
		boolean selected = ((flag & 0x200) >> 9) == 1; // x0200
		boolean paged = ((flag & 0x400) >> 10) == 1; // x0400
		boolean pageBreakPreview = ((flag & 0x800) >> 11) == 1; // x0800

		m_sheet.setPageBreakPreview(pageBreakPreview);
		if (pageBreakPreview) {
			m_sheet.setZoom(1.0f);
			m_sheet.markDirty();
		}

		int rwTop = readRow();
		int colLeft = readCol();

		if (!defaultGridColor && showGridlines) {
			byte gridIndex = isBiff7() ? m_book.getPalette().findColorIndex(readRGB())
					: m_FormatMgr.toColorIndex(readInt());
			m_sheet.setGridColor(gridIndex);
		} else if (!isBiff7())
			readInt(); // unused grid color

		if (!isBiff7()) {
			int srcPageZoom = readShort();
			if (0 < srcPageZoom)
				m_sheet.pageBreakZoomScale = (float) srcPageZoom / (float) 100;
			int srcNormalZoom = readShort();
			if (0 < srcNormalZoom)
				m_sheet.normalZoomScale = (float) srcNormalZoom / (float) 100;
		}

		m_sheet.resetView();

		m_sheet.setTopRow(rwTop);
		m_sheet.setLeftColumn(colLeft);
		m_sheet.setShowFormulas(showFormulas);
		m_sheet.setShowGridlines(showGridlines);
		m_sheet.setShowHeaders(showHeaders);
		m_sheet.setFrozen(frozen);
		m_sheet.setShowZeros(showZeros);
		m_sheet.setDefaultGridColor(defaultGridColor);
		m_sheet.setRightToLeft(rightToLeft);
		m_sheet.setShowOutlineSymbols(showOutlineSymbols);
		m_sheet.setFrozenNoSplit(frozenNoSplit);
		m_sheet.setSelected(selected);
		m_sheet.setPaged(paged);
	}

	/**
	 * Window 보호모드를 설정한다.
	 */
	private void windowProtect() {
		if (readShort() == 1) {
			m_book.setWindowProtected(true);
		}
	}

	/**
	 * 문서를 마지막으로 저장한 사용자 이름을 읽는다.
	 */
	private void writeAccess() {
		String wrtaccUser;

		if (isBiff7()) {
			wrtaccUser = readString();

		} else {
			if ((m_bBuf[m_nOffset + 1] & 0xFF) == 0) {
				wrtaccUser = readUnicode(readShort());
			} else {
				wrtaccUser = readString(112).trim();
			}
		}
		m_book.getSheetContainer().setWriteAccess(wrtaccUser);
	}

	/**
	 * OLE property set에 metadata 정보를 저장한다.
	 */
	private void writePropertySets(PropertySet pSummary, PropertySet pDocSummary) {
		DocumentProperties property = new DocumentProperties();
		if (pSummary != null) {
			property.setCreated(getPropertyDate(pSummary, 0xC));
			property.setAuthor(getPropertyString(pSummary, 0x4));
			property.setKeywords(getPropertyString(pSummary, 0x5));
			property.setComments(getPropertyString(pSummary, 0x6));
			property.setLastAuthor(getPropertyString(pSummary, 0x8));
			property.setLastPrinted(getPropertyDate(pSummary, 0xB));
			property.setLastSaved(getPropertyDate(pSummary, 0xD));
			property.setRevisionNumber(getPropertyInt(pSummary, 0x9));
			property.setSubject(getPropertyString(pSummary, 0x3));
			property.setTitle(getPropertyString(pSummary, 0x2));
		}

		if (pDocSummary != null) {
			property.setCategory(getPropertyString(pDocSummary, 0x2));
			property.setCompany(getPropertyString(pDocSummary, 0xF));
			property.setManager(getPropertyString(pDocSummary, 0xE));

			Integer value = getPropertyInt(pDocSummary, 0xA);
			property.setMultimediaClipCount(value);
		}
		m_book.setDocumentProperties(property);
	}

	/**
	 * 시트의 부가 옵션을 읽는다.
	 */
	private void wsbool() {
		int grbit = readShort();
		boolean showAutoBreaks = (grbit & 1) == 1;
		boolean dialog = ((grbit & 0x10) >> 4) == 1;
		boolean applyStyles = ((grbit & 0x20) >> 5) == 1;
		boolean rowSumsBelow = ((grbit & 0x40) >> 6) == 1;
		boolean colSumsRight = ((grbit & 0x80) >> 7) == 1;
		boolean fitToPage = ((grbit & 0x100) >> 8) == 1;
		boolean showGuts = ((grbit & 0x400) >> 10) == 1;
		boolean alternateExpression = ((grbit & 0x4000) >> 14) == 1;
		boolean alternateFormula = ((grbit & 0x8000) >> 15) == 1;

		m_sheet.getOutline().showAutoBreaks = showAutoBreaks;
		m_sheet.getOutline().dialog = dialog;
		m_sheet.getOutline().applyStyles = applyStyles;
		m_sheet.getOutline().rowSumsBelow = rowSumsBelow;
		m_sheet.getOutline().colSumsRight = colSumsRight;
		m_sheet.getPrintInfo().setFitToPage(fitToPage);
		m_sheet.getOutline().showGuts = showGuts;
		m_sheet.getOutline().alternateExpression = alternateExpression;
		m_sheet.getOutline().alternateFormula = alternateFormula;
	}

	/**
	 * 외부 workbook의 캐쉬 정보를 읽는다.
	 */
	private void xct() throws IOException {
		int cCrn = readShort(); // records to follow
		int iTabCur = 0; // index of sheet in the external workbook
		if (!isBiff7()) {
			iTabCur = readShort();
		}
		if (xctSharedFormatStrMgr == null) { // reduce object generation
			xctSharedFormatStrMgr = new FormatStrMgr(new FormatContext());
		}

		CVCalcBook srcBook = new CVCalcBook();
		srcBook.setSharedFormatStrMgr(xctSharedFormatStrMgr);
		CVCalcSheet srcSheet = new CVCalcSheet(srcBook, iTabCur); // Make tmp sheet

		for (int iCrnCount = 0; iCrnCount < cCrn; iCrnCount++) {
			readRecord();

			switch (m_nRecordType) {
			case 0x005A: { // CRN
				readExternalCacheRow(srcSheet);
				break;
			}
			default:
				if (currSupBook != null) {
					currSupBook.setCachedSheet(iTabCur, srcSheet);
				}
				return;
			}
		}

		if (currSupBook != null) {
			currSupBook.setCachedSheet(iTabCur, srcSheet);
		}

		readRecord();
	}

	/**
	 * XF(extended format) record를 읽는다.
	 */
	private void xf() {
		XfRecord xfRec = new XfRecord(this, m_xfMap, m_xfIndex++);
		xfRec.parse();
	}

	@Override
	public void addName(String bookName, byte[] info, int sheetIndex, int fieldSize,
		boolean blank) {
		CVDefinedName name = new CVDefinedName(this.getBook(), bookName, info, sheetIndex,
			(short) fieldSize, blank);

		if (info != null && info[3] == 0x1c) {
			name.setBuiltinIndex(info[4]);
		}

		m_nameList.add(name);
	}

	/** 'available name' table에 name를 등록한다. */
	protected void addNames() {
		for (int i = 0; i < nameList.size(); i++) {
			NameRecord name = (NameRecord) nameList.get(i);
			name.register();
		}

		getBook().getDefinedNames().addAll(m_nameList);
	}

	protected void array() throws IOException {
		readShort(); // firstRow
		readShort(); // lastRow
		readByte(); // firstCol
		readByte(); // lastCol
		readByte(); // arrayOpt

		skip(1);
		readInt(); // reserved

		readRecord();
	}

	protected void bookCodeName() {
	}

	/**
	 * Parsing CHART
	 */
	protected void chartBof(boolean workSheetChart) {
		newChartParser();

		if (isBiff7()) {
			ChartDoc chartDoc = m_ChartParser.parse(m_istream, m_decryptSource);
			m_chartShape.setHostObj((IHostObj) chartDoc);

			m_sheet.getShapeList().add(m_chartShape);

		} else {
			m_chartShape = (ChartShape) m_sheet.createShape(201, false, false);
			m_HostCtrlMap.put(new Integer(m_objID), m_chartShape);

			m_ChartParser.setChartShapeOBJID(m_objID);
			ChartDoc chartDoc = m_ChartParser.parse(m_istream, m_decryptSource);

			if (!(chartDoc instanceof IHostObj)) {
				throw new IllegalStateException("\ucc28\ud2b8 \ubaa8\ub378\uc758 \uad6c\uc131\uc774 \uc720\ud6a8\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
			}

			m_chartShape.applyChartProperties(chartDoc.chartProperties);
			m_chartShape.setHostObj((IHostObj) chartDoc);

			if (workSheetChart) {
				m_sheet.setChartDoc(chartDoc);
				m_sheet.setChartShape(m_chartShape);
			}
		}

		m_vecUnSupported.addAll(m_ChartParser.getUnSupportedList());
	}

	/**
	 * automatic filter 관리 객체를 생성한다.
	 */
	protected CVAutoFilterManager createAutoFilterManager(int count) {
		return new CVAutoFilterManager(m_sheet, count);
	}

	/**
	 * colInfo 객체를 생성한다.
	 */
	protected CVColInfo createColInfo(int i, int col, short twips, short xfIndex) {
		return new CVColInfo(i, col, twips, xfIndex);
	}

	protected void dbqueryext() {
	}

	/**
	 * 파싱한 결과 데이터를 문서에 적용한다.
	 */
	@Override
	public boolean doFilter() {
		if (fileBytes == null) {
			throw new IllegalStateException(
				"no file bytes!! call setInput() first");
		}
		open();

		return true;
	}

	protected String extstring() {
		return null;
	}

	/**
	 * FORMULA 레코드의 캐시된 결과값을 읽는다.
	 */
	protected void formula() throws IOException {
		m_formulaRow = readRow();
		m_formulaCol = readCol();
		int nXFIndex = readShort();

		m_formulaIndexXf = m_FormatMgr.getRealXfIndex((short) nXFIndex);

		long dataToLong = readLong();
		int options = readShort();
		skip(4);
		if (FormulaValue.typeOf(dataToLong) == -1 || (options & 0x02) != 0
				|| m_book.getFormulaManager().isCalcOnLoad()) {
			// no stored result, or one to be calculated on load: computed once the book is read
			m_book.getFormulaManager().addUncalculated(m_book.getSheetIndex(m_sheet), m_formulaRow, m_formulaCol,
					(short) m_formulaIndexXf, m_FormulaParser.parseBytesAt(m_bBuf, m_nOffset, m_nRecordLength));
		}

		switch (FormulaValue.typeOf(dataToLong)) {
		case -1:
		case 0: {
			m_sheet.setCell(m_formulaRow, m_formulaCol, (short) m_formulaIndexXf, true);
			break;
		}

		case 1:
		case 17:
		case 33: {
			double number = Double.longBitsToDouble(dataToLong);
			m_sheet.setCell(m_formulaRow, m_formulaCol, number, (short) m_formulaIndexXf);
			break;
		}

		case 3: {
			m_sheet.setCell(m_formulaRow, m_formulaCol, FormulaValue.errorValue(dataToLong), (short) m_formulaIndexXf);
			break;
		}

		case 4: {
			m_sheet.setCell(m_formulaRow, m_formulaCol, FormulaValue.booleanValue(dataToLong), (short) m_formulaIndexXf);
			break;
		}

		default:
			break;
		}

		readRecord();
	}

	@Override
	public CVCalcBook getBook() {
		return m_book;
	}

	public RoBinary getBytes() {
		return fileBytes;
	}

	@Override
	public List getCondFmtRuleList() {
		return condFmtRuleList;
	}

	public List getCriticalUnSupportedList() {
		return null;
	}

	public int getCurrentCondFmtId() {
		return currentCondFmtId;
	}

	public int getCurrentCondFmtRegionIndex() {
		return currentCondFmtRegionIndex;
	}

	/**
	 * @return 항상 null.
	 */
	public LossInfo[] getDynamicLossList() {
		return null;
	}

	@Override
	public BiffFormulaParser getExternFormulaParser() {
		return m_ExternFormulaParser;
	}

	@Override
	public final FormatManager getFormatMgr() {
		return m_FormatMgr;
	}

	@Override
	public BiffFormulaParser getFormulaParser() {
		return m_FormulaParser;
	}

	/**
	 * 로딩을 instance를 구분하기 위한 id를 리턴한다.
	 *
	 * @return 로딩을 instance를 구분하기 위한 id
	 */
	public String getID() {
		return "XLS";
	}

	/**
	 * 저장할 때 사용할 filter id를 리턴한다.<br/>
	 *
	 * @return template이면 253, BIFF7이면 251, 그 외에는 252
	 */
	@Override
	public int getPreferredExportFilterID() {
		return template ? 253 : isBiff7() ? 251 : 252;
	}

	/**
	 * 현재 load progress를 리턴한다.
	 *
	 * @return 진행률(%).
	 */
	public final int getProgress() {
		int progress = 0;

		// 0-10% : book load
		if (m_nSheetNumber > 0) {
			progress = 9;
		}

		// 10-100% : sheet load
		if (progress > 0) {
			progress += ((loadingSheetIndex + 1) * 90) / m_nSheetNumber;
		}

		return progress;
	}

	public int getProgressMax() {
		return Math.max(m_nSheetNumber - 1, 0);
	}

	public int getProgressMin() {
		return 0;
	}

	public int getProgressValue() {
		return loadingSheetIndex;
	}

	@Override
	public final CVCalcSheet getSheet() {
		return m_sheet;
	}

	protected void setCurrentSheet(int index) {
		m_sheet = m_book.getSheet(index);
	}

	/**
	 * @return 항상 null.
	 */
	public LossInfo[] getStaticLossList() {
		return null;
	}

	/**
	 * 로딩한 정보 중 지원되지 않는 정보에 대한 리스트를 리턴한다.
	 *
	 * @return 로딩한 정보 중 지원되지 않는 정보에 대한 리스트
	 */
	@Override
	public List getUnSupportedList() {
		return m_vecUnSupported;
	}

	@Override
	public boolean isBiff7() {
		return m_Biff7;
	}

	/**
	 * 도형과 댓글간에 연관값을 설정한다.
	 */
	protected void linkCommentWithShape(CVCalcSheet sheet) {
		DrawingUtil.linkComments(m_sheet);
	}

	protected void newChartParser() {
		m_ChartParser = new CVCalcChartParser(this.session, m_sheet, isBiff7());
	}

	protected void oledbconn() {
	}

	protected void openPivotCacheStream() {
	}

	protected void openSheet(int index) throws IOException {
		m_nMinCol = 0;
		m_nMaxCol = 0;

		setCurrentSheet(index);
		m_FormulaParser = new BiffFormulaParser(m_sheet, isBiff7());

		readRecord();

		if (m_nRecordType == 0x0809) {
			if (chartSheet()) {
				return;
			}
		}

		m_previousRecordType = 0x0809;

		while (m_nRecordType != 0x000A) {
			// very hidden 시트는 레코드를 읽지 않고 건너뛴다.
			if (m_sheet.getVisibility() == 48) {
				readRecord();
				continue;
			}
			switch (m_nRecordType) {
			case 0x0006:
			case 0x0206:
				formula();
				continue;
			case 0x000C:
				calcCount();
				break;
			case 0x000D:
				calcMode();
				break;
			case 0x000F:
				refMode();
				break;
			case 0x0010:
				delta();
				break;
			case 0x0011:
				iteration();
				break;
			case 0x0012:
				protect();
				break;
			case 0x0013:
				password();
				break;
			case 0x0014:
				header();
				break;
			case 0x0015:
				footer();
				break;
			case 0x0016:
				externCount(1);
				break;
			case 0x0017:
				externSheet(1);
				break;
			case 0x001A:
				verticalPageBreaks();
				break;
			case 0x001B:
				horizontalPageBreaks();
				break;
			case 0x001C:
				note();
				break;
			case 0x001D:
				selection();
				break;
			case 0x0023:
				externName(1);
				break;
			case 0x0026:
				leftMargin();
				break;
			case 0x0027:
				rightMargin();
				break;
			case 0x0028:
				topMargin();
				break;
			case 0x0029:
				bottomMargin();
				break;
			case 0x002A:
				printHeaders();
				break;
			case 0x002B:
				printGridlines();
				break;
			case 0x003C:
				conti();
				break;
			case 0x0041:
				pane();
				break;
			case 0x0050:
			case 0x0052:
			case 0x01B5:
				setUnsupport(CommandCode.CONSOLIDATION);
				break;
			case 0x0055:
				defColWidth();
				break;
			case 0x005D:
				obj();
				break;
			case 0x005F:
				saverecalc();
				break;
			case 0x0063:
				objProtect();
				break;
			case 0x007D:
				colInfo();
				break;
			case 0x007F:
				imData();
				break;
			case 0x0080:
				guts();
				break;
			case 0x0081:
				wsbool();
				break;
			case 0x0083:
				hcenter();
				break;
			case 0x0084:
				vcenter();
				break;
			case 0x0090:
				sort();
				break;
			case 0x0099:
				standardWidth();
				break;
			case 0x009B:
				filterMode();
				break;
			case 0x009D:
				autofilterInfo();
				break;
			case 0x009E:
				autofilter();
				break;
			case 0x00A0:
				scl();
				break;
			case 0x00A1:
				setup();
				break;
			case 0x00AE:
			case 0x00AF:
				setUnsupport(CommandCode.SCENARIO);
				break;
			case 0x00B0:
				sxview();
				break;
			case 0x00BD:
				mulrk();
				break;
			case 0x00BE:
				mulblank();
				break;
			case 0x00D6:
				rstring();
				break;
			case 0x00DD:
				scenProtect();
				break;
			case 0x00E5:
				mergeCells();
				break;
			case 0x00E9:
				background();
				break;
			case 0x00EC:
				msoDrawing();
				break;
			case 0x00EF:
				phoneticGuide();
				break;
			case 0x00F0:
				sxrule();
				break;
			case 0x00F7:
				sxselect();
				break;
			case 0x00FD:
				labelSst();
				break;
			case 0x01A9:
			case 0x01AA:
				setUnsupport(CommandCode.CUSTOM_VIEW);
				do {
					readRecord();
				} while (m_nRecordType != 0x01AB);
				break;
			case 0x01B0:
				condfmt();
				break;
			case 0x01B1:
				cf();
				break;
			case 0x01B2:
			case 0x01BE:
				setUnsupport(CommandCode.DATA_VALIDATION);
				break;
			case 0x01B6:
				m_previousRecordType = 0x01B6;
				txo();
				continue;
			case 0x01B8:
				hyperlink();
				break;
			case 0x01BA:
				sheetCodeName();
				break;
			case 0x01C2:
				sheetChain();
				break;
			case 0x0200:
				dimension();
				break;
			case 0x0201:
				blank();
				break;
			case 0x0203:
				number();
				break;
			case 0x0204:
				label();
				break;
			case 0x0205:
				boolErr();
				break;
			case 0x0207:
				string();
				break;
			case 0x0208:
				row();
				break;
			case 0x0221:
				array();
				continue;
			case 0x0225:
				defaultRowHeight();
				break;
			case 0x0236:
				table();
				break;
			case 0x023E:
				window2();
				break;
			case 0x027E:
				rk();
				break;
			case 0x04BC:
				shrfmla();
				continue;
			case 0x0800:
				screenTip();
				break;
			case 0x0802:
				qsisxtag();
				break;
			case 0x0803:
				dbqueryext();
				break;
			case 0x0804:
				extstring();
				break;
			case 0x0809:
				sheetBof();
				break;
			case 0x080A:
				oledbconn();
				break;
			case 0x080C:
				sxviewex();
				break;
			case 0x080D:
				sxth();
				break;
			case 0x080F:
				sxvdtex();
				break;
			case 0x0810:
				sxviewex9();
				break;
			case 0x0862:
				tabcolor();
				break;
			case 0x0864:
				sxaddl();
				break;
			case 0x0867:
				featheadr();
				break;
			case 0x0868:
				feat();
				break;
			case 0x0871:
				setUnsupport(CommandCode.TABLE_FEATURE);
				break;
			case 0x0879:
				condfmt12();
				break;
			case 0x087A:
				cf12();
				break;
			case 0x087B:
				cfex();
				break;
			default:
				break;
			}

			if (m_nRecordType != 0x003c) {
				m_previousRecordType = m_nRecordType;
			}

			readRecord();
		}

		addDrawingObjectList();
		addListenerToShapes(m_sheet);
		linkCommentWithShape(m_sheet);
	}

	protected void openVBAStorage() {
	}

	protected void qsisxtag() {
	}

	@Override
	public final String readString() {
		return readString(readByte());
	}

	@Override
	public final String readString(int len) {
		return readString(len, m_strFileEncoding);
	}

	protected void removeAllSharedFormula() {
	}

	@Override
	public void setCurrentCondFmtId(int currentCondFmtId) {
		this.currentCondFmtId = currentCondFmtId;
	}

	@Override
	public void setCurrentCondFmtRegionIndex(int currentCondFmtRegionIndex) {
		this.currentCondFmtRegionIndex = currentCondFmtRegionIndex;
	}

	@Override
	@SneakyThrows
	public void setFileFilterContext(FileFilterContext context) {
		this.context = context;

		String fileName = context.getFileName();

		String zipEntryName = context.getEntryName();
		if (zipEntryName == null && fileName.endsWith(".zip")) {
			fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);

			throw new ZipTemplateException("" + fileName);

		}

		if (fileName.endsWith(".zip")) {
			// open file
			XFile lastFile = new XFile(fileName);
			DocumentSession session = DocumentContext.getSession((Book) context.getAttribute("book"));
			fileBytes = XFUtil.getRoBinary(lastFile, session);

			ZipFile zipFile = XFUtil.getOpenXmlZipFile(fileBytes, session);
			try {
				ZipEntry zipEntry = zipFile.getEntry(zipEntryName + ".xlt");
				if (zipEntry == null) {
					throw new ZipEntryNotFoundException(zipEntryName
						+ " not found in the zip file.");

				}

				InputStream in = zipFile.getInputStream(zipEntry);
				try {
					// load specified zip entry
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					IoUtils.copyStream(in, baos);
					fileBytes = RoBinary.createByteArrayBinary(baos.toByteArray());
				} finally {
					in.close();
				}
			} finally {
				zipFile.close();
			}
		} else {
			fileBytes = context.getBytes();
			if (fileBytes == null) {
				XFile lastFile = context.getFile();
				if (lastFile == null) { // 따로 지정되지 않았다면
					throw new FilterException(2);

				}
				if (lastFile.exists() == false) {
					throw new FileNotFoundException();
				}
				fileBytes = session.getBinary();
			}
		}
	}

	@Override
	public final void setUnsupport(CommandCode opcode) {
		if (m_vecUnSupported.indexOf(opcode) == -1)
			m_vecUnSupported.addElement(opcode);
	}

	protected void sheetChain() {
	}

	protected void sheetCodeName() {
	}

	protected void shrfmla() throws IOException {
		readShort(); // firstRow
		readShort(); // lastRow
		readByte(); // firstCol
		readByte(); // lastCol
		skip(2);
		readRecord();
	}

	protected void string() {
		String strValue = isBiff7() ? readString(readShort()) : readUnicode(readShort());

		int indexS = m_sheet.getStringMgr().addString(strValue);

		m_sheet.setCell(m_formulaRow, m_formulaCol, indexS, (short) m_formulaIndexXf);
	}

	protected void sxaddl() {
	}

	protected void sxidstm() {
	}

	protected void sxrule() {
	}

	protected void sxselect() {
	}

	protected void sxth() {
	}

	protected void sxvdtex() {
	}

	protected void sxview() {
	}

	protected void sxviewex() {
	}

	protected void sxviewex9() {
	}

	protected void table() throws IOException {
		readRecord();
	}

	/**
	 * workbook stream에서 읽은 서식 정보를 book에 적용한다.
	 */
	protected void updateBook() {
		int maxFormatKey = getMaxFormatKey(m_formatMap);
		m_book.finishLoading();
		m_book.getNumberFormatMgr().setNextFormatKey(maxFormatKey);
		int nFontCnt = m_fontMap.size();
		int xfCnt = m_xfMap.size();
		CellFontMgr fontMgr = m_book.getCellFontMgr();
		CellFormatMgr formatMgr = m_book.getCellFormatMgr();

		if (nFontCnt > 0) {
			fontMgr.ensureCapacity(nFontCnt);
		}
		formatMgr.ensureCapacity(xfCnt);

		setFormatMaps();
		setFontXfMaps(m_fontMap, fontMgr);
		setFormatXfMaps(m_xfMap, formatMgr, nFontCnt);

		if (isBiff7()) { // NOTE: SupBook 목록에서 내부 참조를 찾는다.

			for (int n = 0; n < bookSupBookList.size(); n++) {
				CVSupBook supBook = (CVSupBook) bookSupBookList.get(n);
				if (supBook.isInternal()) {
					int sheetIndex = 0;
					boolean find = false;
					String[] sheetNames = m_book.getSheetNames();
					for (sheetIndex = 0; sheetIndex < sheetNames.length; sheetIndex++) {
						if (sheetNames[sheetIndex].equalsIgnoreCase(supBook.getSheetName(0))) {
							find = true;
							break;
						}
					}

					if (find == false) {
						sheetIndex = 0;
					}
					int nExSheetIndex = m_book.mapExternSheet(sheetIndex, sheetIndex);
					m_exSheetIndexList.set(n, new Integer(nExSheetIndex));
				}
			}

			m_FormulaParser.setXtiIndexes(m_exSheetIndexList);
		}
		addNames();
	}
}
