package com.tf.thinkdroid.pdf.pdf;

/**
 * The objects of an object stream (/Type /ObjStm): /N pairs of object number and offset, then the
 * objects from /First on. The objects are parsed once, when the stream is first used.
 */
class ObjectStream {
	private final int[] numbers;
	private final Object[] objects;

	ObjectStream(PdfXrefTable xref, int streamNum) {
		int[] nums = new int[0];
		Object[] objs = new Object[0];
		Object obj = xref.getObject(new PDFRef(streamNum, 0));
		if (obj instanceof PdfStream) {
			PdfStream str = (PdfStream) obj;
			PDFDict dict = str.getDict();
			Object n = dict.getResolved("/N");
			Object first = dict.getResolved("/First");
			if (n instanceof Integer && first instanceof Integer && ((Integer) n).intValue() >= 0) {
				byte[] data = str.readFully();
				int count = ((Integer) n).intValue();
				int firstOffset = ((Integer) first).intValue();
				nums = new int[count];
				int[] offsets = new int[count];
				ContentParser header = new ContentParser(null, new Lexer(null, new InlineImageStream(data, 0, data.length, null)), false);
				for (int i = 0; i < count; ++i) {
					Object num = header.getObj();
					Object off = header.getObj();
					if (!(num instanceof Integer) || !(off instanceof Integer)) {
						ErrorLog.error(-1, "Invalid object stream");
						count = i;
						break;
					}
					nums[i] = ((Integer) num).intValue();
					offsets[i] = ((Integer) off).intValue();
				}
				objs = new Object[count];
				for (int i = 0; i < count; ++i) {
					int start = firstOffset + offsets[i];
					if (start < 0 || start >= data.length) {
						continue;
					}
					ContentParser parser = new ContentParser(xref, new Lexer(xref, new InlineImageStream(data, start, data.length - start, null)), false);
					objs[i] = parser.getObj();
				}
			} else {
				ErrorLog.error(-1, "Invalid object stream");
			}
		}
		numbers = nums;
		objects = objs;
	}

	/** The object at index, if it has number objNum; else null. */
	Object getObject(int index, int objNum) {
		if (index >= 0 && index < objects.length && numbers[index] == objNum) {
			return objects[index];
		}
		for (int i = 0; i < objects.length; ++i) {
			if (numbers[i] == objNum) {
				return objects[i];
			}
		}
		return null;
	}
}
