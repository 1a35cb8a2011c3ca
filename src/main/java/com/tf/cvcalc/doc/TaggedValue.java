package com.tf.cvcalc.doc;

/**
 * 값과 타입 태그를 함께 보관하는 클래스.
 */
public class TaggedValue {
    /**
     * Markers with no state; only identity tells them apart.
     */
    public static final Object MARK_FIRST = new Object();
    public static final Object MARK_SECOND = new Object();
	
	private Object value;
	private byte tag;

	/**
	 * 값과 태그 정보를 이용 생성
	 */
	public TaggedValue(Object value, byte tag) {
		this.value = value;
		this.tag = tag;
	}
	

	/** 데이타 값 반환 */
	public Object getValue() {
		return value;
	}

	/** 타입 태그 반환 */
	public byte getTag() {
		return tag;
	}
	
	@Override
	public Object clone() {
		// Shallow: the copy shares the same value object.
		return new TaggedValue(this.value, this.tag);
	}
}
