package com.tf.drawing;

/**
 * The effects of a shape: glow, inner and outer shadow, reflection and soft edges, each held
 * under its own key.
 */
public class EffectList extends FormatProperties {

	private static final long serialVersionUID = 1L;

	public static final PropertyKey GLOW = new PropertyKey("glow", PropertyKey.OBJECT, 0);
	public static final PropertyKey INNER_SHADOW = new PropertyKey("innerShadow", PropertyKey.OBJECT, 1);
	public static final PropertyKey OUTER_SHADOW = new PropertyKey("outerShadow", PropertyKey.OBJECT, 2);
	public static final PropertyKey REFLECTION = new PropertyKey("reflection", PropertyKey.OBJECT, 3);
	public static final PropertyKey SOFT_EDGES = new PropertyKey("softEdges", PropertyKey.OBJECT, 4);
	public static final PropertyKey SHADOW = OUTER_SHADOW;

	private static final PropertyKey[] KEYS = { GLOW, INNER_SHADOW, OUTER_SHADOW, REFLECTION, SOFT_EDGES };

	public EffectList() {
		this(false);
	}

	public EffectList(boolean isConstant) {
		super(KEYS, isConstant);
	}

	/** Puts the effect under the key of its kind. */
	public void put(FormatProperties effect) {
		setObjectProperty(keyOf(effect), effect);
	}

	/** Puts a shadow as the outer shadow, unless it is an inner one. */
	public void setEffect(BaseShadowFormat shadow) {
		if (!(shadow instanceof ShadowFormat)) {
			OuterShadowFormat outer = new OuterShadowFormat();
			outer.putAllFrom(shadow);
			shadow = outer;
		}
		put(shadow);
	}

	public void setShadow(BaseShadowFormat shadow) {
		setEffect(shadow);
	}

	public void addFill(BaseShadowFormat effect) {
		add(effect);
	}

	/** Adds the effect under the key of its kind. */
	public void addEffect(FormatProperties effect) {
		put(effect);
	}

	/** Adds the effect (a shadow goes in as in setEffect). */
	public void add(BaseShadowFormat effect) {
		setEffect(effect);
	}

	private static PropertyKey keyOf(FormatProperties effect) {
		if (effect instanceof GlowFormat) {
			return GLOW;
		}
		if (effect instanceof InnerShadowFormat) {
			return INNER_SHADOW;
		}
		if (effect instanceof ReflectionFormat) {
			return REFLECTION;
		}
		if (effect instanceof SoftEdgesFormat) {
			return SOFT_EDGES;
		}
		return OUTER_SHADOW;
	}

	public GlowFormat getGlow() {
		return (GlowFormat) getObjectProperty(GLOW);
	}

	public InnerShadowFormat getInnerShadow() {
		return (InnerShadowFormat) getObjectProperty(INNER_SHADOW);
	}

	public OuterShadowFormat getOuterShadow() {
		return (OuterShadowFormat) getObjectProperty(OUTER_SHADOW);
	}

	public ReflectionFormat getReflection() {
		return (ReflectionFormat) getObjectProperty(REFLECTION);
	}

	public SoftEdgesFormat getSoftEdges() {
		return (SoftEdgesFormat) getObjectProperty(SOFT_EDGES);
	}
}
