/*
 * Turns the document properties of a parsed Word binary document into a DocPr settings object and
 * adds it to the write model's properties pool. readDocSettings is the entry point. It reads view,
 * zoom, protection, grid, typography and many boolean flags, then calls applyCompatVersion, which
 * picks one of four level builders by the properties version to fill a Compat. NoteStoryFilter
 * then adds note settings, and the finished DocPr is pooled. The extraCompatEnabled field is set
 * at the start of readDocSettings from a Fib bit and is read only by applyCompatLevel1, so it must
 * be assigned before the compat step runs. Some branches also record command codes on
 * doc.getUCS().
 */
package app.convert;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.SttbfAssocDoc;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.DocumentProperties;
import com.tf.write.filter.doc.structure.DrawingGrid;
import com.tf.write.filter.doc.structure.Copts80;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.doc.structure.Typography;
import com.tf.write.filter.doc.structure.Copts;
import com.tf.write.filter.xmlmodel.wordml.LanguageIds;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.struct.DocProtection;
import com.tf.write.model.struct.LineBreakRule;
import tfm.context.CommandCode;

/**
 * This class reads the document settings from doc file.
 */
public class DocSettingsReader {

    // Decides whether the extra flags of the nested properties are applied in level 1.
    private boolean extraCompatEnabled;

    /**
     * Picks the Compat builder from the version reported by the properties: 1, 2, 3 or 4 each call
     * their own level method. Any other value builds no Compat here and only logs the value when
     * DebugLog.a is on.
     */
    private void applyCompatVersion (DocPr docPr, DocumentProperties dop2) {
        int compatVersion = dop2.getVersion();

        switch (compatVersion) {
          case 1:
            applyCompatLevel1(docPr, dop2);
            break;
          case 2:
            applyCompatLevel2(docPr, dop2);
            break;
          case 3:
            applyCompatLevel3(docPr, dop2);
            break;
          case 4:
            applyCompatLevel4(docPr, dop2);
            break;
          default:
            if (DebugLog.a) {
                DebugLog.a(false, "invalid value(compat) : " + compatVersion, true);
            }
        }
    }
    
    
    /**
     * Builds the Compat for version 4. The level defaults are set to true first, then each
     * Copts flag that is true is copied. A false flag in the file never clears a default, so
     * e, j, k, l, J, Q, R, U, V, X and Y stay true whatever the file says.
     */
    private void applyCompatLevel4 (DocPr docPr, DocumentProperties dop2) {
        // A new Compat is made on each call, so flags from an earlier document never carry over
        // into this one.
        Compat compat = new Compat();

        // Defaults for this level
        compat.e(true);
        compat.j(true);
        compat.k(true);
        compat.l(true);
        compat.J(true);
        compat.Q(true);
        compat.R(true);
        compat.U(true);
        compat.V(true);
        compat.X(true);
        compat.Y(true);

        // Flags set in the file
        Copts webOptions = dop2.getWebOptions();

        // The Copts getter letters do not match the Compat setter letters; for example i() feeds a
        // and a() feeds c. The same pairing appears in levels 2 to 4, so a change to one pair
        // should be made in each of those levels.
        if (webOptions.i()) {
            compat.a(webOptions.i());
        }
        if (webOptions.a()) {
            compat.c(webOptions.a());
        }
        if (webOptions.v()) {
            compat.d(webOptions.v());
        }
        if (webOptions.f()) {
            compat.f(webOptions.f());
        }
        if (webOptions.j()) {
            compat.h(webOptions.j());
        }
        if (webOptions.t()) {
            compat.m(webOptions.t());
        }
        if (webOptions.u()) {
            compat.o(webOptions.u());
        }
        if (webOptions.e()) {
            compat.p(webOptions.e());
        }
        if (webOptions.k()) {
            compat.r(webOptions.k());
        }
        if (webOptions.h()) {
            compat.u(webOptions.h());
        }
        if (webOptions.s()) {
            compat.v(webOptions.s());
        }
        if (webOptions.c()) {
            compat.x(webOptions.c());
        }
        if (webOptions.l()) {
            compat.y(webOptions.l());
        }
        if (webOptions.g()) {
            compat.z(webOptions.g());
        }
        if (webOptions.r()) {
            compat.B(webOptions.r());
        }
        if (webOptions.F()) {
            compat.C(webOptions.F());
        }
        if (webOptions.b()) {
            compat.L(webOptions.b());
        }
        if (webOptions.d()) {
            compat.E(webOptions.d());
        }
        if (webOptions.p()) {
            compat.g(webOptions.p());
        }
        if (webOptions.m()) {
            // m, o, n and q feed j, k, l and e, which were already set true as defaults above, so
            // these four tests cannot change the result at this level.
            compat.j(webOptions.m());
        }
        if (webOptions.o()) {
            compat.k(webOptions.o());
        }
        if (webOptions.n()) {
            compat.l(webOptions.n());
        }
        if (webOptions.E()) {
            compat.b(webOptions.E());
        }
        if (webOptions.q()) {
            compat.e(webOptions.q());
        }
        if (webOptions.B()) {
            compat.i(webOptions.B());
        }
        if (webOptions.z()) {
            compat.n(webOptions.z());
        }
        if (webOptions.D()) {
            compat.q(webOptions.D());
        }
        if (webOptions.y()) {
            compat.s(webOptions.y());
        }
        if (webOptions.C()) {
            compat.t(webOptions.C());
        }
        if (webOptions.w()) {
            compat.w(webOptions.w());
        }
        if (webOptions.x()) {
            compat.A(webOptions.x());
        }
        if (webOptions.A()) {
            compat.D(webOptions.A());
        }
        if (webOptions.H()) {
            compat.F(webOptions.H());
        }
        if (webOptions.G()) {
            compat.G(webOptions.G());
        }
        if (webOptions.M()) {
            compat.H(webOptions.M());
        }
        if (webOptions.K()) {
            compat.I(webOptions.K());
        }
        if (webOptions.J()) {
            compat.J(webOptions.J());
        }
        if (webOptions.L()) {
            compat.K(webOptions.L());
        }
        if (webOptions.I()) {
            compat.M(webOptions.I());
        }
        if (webOptions.N()) {
            compat.N(webOptions.N());
        }
        if (webOptions.S()) {
            compat.O(webOptions.S());
        }
        if (webOptions.V()) {
            compat.P(webOptions.V());
        }
        if (webOptions.P()) {
            compat.Q(webOptions.P());
        }
        if (webOptions.T()) {
            compat.R(webOptions.T());
        }
        if (webOptions.Q()) {
            compat.S(webOptions.Q());
        }
        if (webOptions.O()) {
            compat.T(webOptions.O());
        }
        if (webOptions.W()) {
            compat.U(webOptions.W());
        }
        if (webOptions.X()) {
            compat.V(webOptions.X());
        }
        if (webOptions.U()) {
            compat.W(webOptions.U());
        }
        if (webOptions.R()) {
            // R feeds X, which is also a default here. Level 3 neither reads R nor defaults X.
            compat.X(webOptions.R());
        }

        // The Compat is stored on docPr through the a overload that takes a Compat; the same name
        // also takes an int, a DocProtection and a LineBreakRule elsewhere.
        docPr.a(compat);
    }

    /**
     * Version 3 matches version 4 except that W, not X, is a default, and Copts.U and
     * Copts.R are not read. So W is always true and X keeps the value a new Compat holds.
     */
    private void applyCompatLevel3 (DocPr docPr, DocumentProperties dop2) {
        // Built on the same pattern as level 4: defaults first, then true file flags only.
        Compat compat = new Compat();

        // Defaults for this level
        compat.e(true);
        compat.j(true);
        compat.k(true);
        compat.l(true);
        compat.J(true);
        compat.Q(true);
        compat.R(true);
        compat.U(true);
        compat.V(true);
        compat.W(true);
        compat.Y(true);

        // Flags set in the file
        Copts webOptions = dop2.getWebOptions();

        if (webOptions.i()) {
            compat.a(webOptions.i());
        }
        if (webOptions.a()) {
            compat.c(webOptions.a());
        }
        if (webOptions.v()) {
            compat.d(webOptions.v());
        }
        if (webOptions.f()) {
            compat.f(webOptions.f());
        }
        if (webOptions.j()) {
            compat.h(webOptions.j());
        }
        if (webOptions.t()) {
            compat.m(webOptions.t());
        }
        if (webOptions.u()) {
            compat.o(webOptions.u());
        }
        if (webOptions.e()) {
            compat.p(webOptions.e());
        }
        if (webOptions.k()) {
            compat.r(webOptions.k());
        }
        if (webOptions.h()) {
            compat.u(webOptions.h());
        }
        if (webOptions.s()) {
            compat.v(webOptions.s());
        }
        if (webOptions.c()) {
            compat.x(webOptions.c());
        }
        if (webOptions.l()) {
            compat.y(webOptions.l());
        }
        if (webOptions.g()) {
            compat.z(webOptions.g());
        }
        if (webOptions.r()) {
            compat.B(webOptions.r());
        }
        if (webOptions.b()) {
            compat.L(webOptions.b());
        }
        if (webOptions.d()) {
            compat.E(webOptions.d());
        }
        if (webOptions.p()) {
            compat.g(webOptions.p());
        }
        if (webOptions.m()) {
            compat.j(webOptions.m());
        }
        if (webOptions.o()) {
            compat.k(webOptions.o());
        }
        if (webOptions.n()) {
            compat.l(webOptions.n());
        }
        if (webOptions.E()) {
            compat.b(webOptions.E());
        }
        if (webOptions.q()) {
            compat.e(webOptions.q());
        }
        if (webOptions.B()) {
            compat.i(webOptions.B());
        }
        if (webOptions.z()) {
            compat.n(webOptions.z());
        }
        if (webOptions.D()) {
            compat.q(webOptions.D());
        }
        if (webOptions.y()) {
            compat.s(webOptions.y());
        }
        if (webOptions.C()) {
            compat.t(webOptions.C());
        }
        if (webOptions.w()) {
            compat.w(webOptions.w());
        }
        if (webOptions.x()) {
            compat.A(webOptions.x());
        }
        if (webOptions.F()) {
            compat.C(webOptions.F());
        }
        if (webOptions.A()) {
            compat.D(webOptions.A());
        }
        if (webOptions.H()) {
            compat.F(webOptions.H());
        }
        if (webOptions.G()) {
            compat.G(webOptions.G());
        }
        if (webOptions.M()) {
            compat.H(webOptions.M());
        }
        if (webOptions.K()) {
            compat.I(webOptions.K());
        }
        if (webOptions.J()) {
            compat.J(webOptions.J());
        }
        if (webOptions.L()) {
            compat.K(webOptions.L());
        }
        if (webOptions.I()) {
            compat.M(webOptions.I());
        }
        if (webOptions.N()) {
            compat.N(webOptions.N());
        }
        if (webOptions.S()) {
            compat.O(webOptions.S());
        }
        if (webOptions.V()) {
            compat.P(webOptions.V());
        }
        if (webOptions.P()) {
            compat.Q(webOptions.P());
        }
        if (webOptions.T()) {
            compat.R(webOptions.T());
        }
        if (webOptions.Q()) {
            compat.S(webOptions.Q());
        }
        if (webOptions.O()) {
            compat.T(webOptions.O());
        }
        if (webOptions.W()) {
            compat.U(webOptions.W());
        }
        if (webOptions.X()) {
            // This is the last flag read at this level, so Compat W and X get no value from the
            // file; W holds because of its default.
            compat.V(webOptions.X());
        }

        docPr.a(compat);
    }

    /**
     * Version 2 reads the same Copts flags as version 3 except P, T, Q, W and X, so Compat Q,
     * R, S, U and V are never taken from the file. S and W are defaults here instead of Q, R, U
     * and V.
     */
    private void applyCompatLevel2 (DocPr docPr, DocumentProperties dop2) {
        // At this level Q, R, U and V come only from what a new Compat holds, and S is true by
        // default whatever Copts.Q says.
        Compat compat = new Compat();

        // Defaults for this level
        compat.e(true);
        compat.j(true);
        compat.k(true);
        compat.l(true);
        compat.J(true);
        compat.S(true);
        compat.W(true);
        compat.Y(true);

        // Flags set in the file
        Copts webOptions = dop2.getWebOptions();

        if (webOptions.i()) {
            compat.a(webOptions.i());
        }
        if (webOptions.a()) {
            compat.c(webOptions.a());
        }
        if (webOptions.v()) {
            compat.d(webOptions.v());
        }
        if (webOptions.f()) {
            compat.f(webOptions.f());
        }
        if (webOptions.j()) {
            compat.h(webOptions.j());
        }
        if (webOptions.t()) {
            compat.m(webOptions.t());
        }
        if (webOptions.u()) {
            compat.o(webOptions.u());
        }
        if (webOptions.e()) {
            compat.p(webOptions.e());
        }
        if (webOptions.k()) {
            compat.r(webOptions.k());
        }
        if (webOptions.h()) {
            compat.u(webOptions.h());
        }
        if (webOptions.s()) {
            compat.v(webOptions.s());
        }
        if (webOptions.c()) {
            compat.x(webOptions.c());
        }
        if (webOptions.l()) {
            compat.y(webOptions.l());
        }
        if (webOptions.g()) {
            compat.z(webOptions.g());
        }
        if (webOptions.r()) {
            compat.B(webOptions.r());
        }
        if (webOptions.b()) {
            compat.L(webOptions.b());
        }
        if (webOptions.d()) {
            compat.E(webOptions.d());
        }
        if (webOptions.p()) {
            compat.g(webOptions.p());
        }
        if (webOptions.m()) {
            compat.j(webOptions.m());
        }
        if (webOptions.o()) {
            compat.k(webOptions.o());
        }
        if (webOptions.n()) {
            compat.l(webOptions.n());
        }
        if (webOptions.E()) {
            compat.b(webOptions.E());
        }
        if (webOptions.q()) {
            compat.e(webOptions.q());
        }
        if (webOptions.B()) {
            compat.i(webOptions.B());
        }
        if (webOptions.z()) {
            compat.n(webOptions.z());
        }
        if (webOptions.D()) {
            compat.q(webOptions.D());
        }
        if (webOptions.y()) {
            compat.s(webOptions.y());
        }
        if (webOptions.C()) {
            compat.t(webOptions.C());
        }
        if (webOptions.w()) {
            compat.w(webOptions.w());
        }
        if (webOptions.x()) {
            compat.A(webOptions.x());
        }
        if (webOptions.F()) {
            compat.C(webOptions.F());
        }
        if (webOptions.A()) {
            compat.D(webOptions.A());
        }
        if (webOptions.H()) {
            compat.F(webOptions.H());
        }
        if (webOptions.G()) {
            compat.G(webOptions.G());
        }
        if (webOptions.M()) {
            compat.H(webOptions.M());
        }
        if (webOptions.K()) {
            compat.I(webOptions.K());
        }
        if (webOptions.J()) {
            compat.J(webOptions.J());
        }
        if (webOptions.L()) {
            compat.K(webOptions.L());
        }
        if (webOptions.I()) {
            compat.M(webOptions.I());
        }
        if (webOptions.N()) {
            compat.N(webOptions.N());
        }
        if (webOptions.S()) {
            compat.O(webOptions.S());
        }
        if (webOptions.V()) {
            compat.P(webOptions.V());
        }
        // O still feeds T here even though the P, T and Q flags before it in level 3 are skipped.
        if (webOptions.O()) {
            compat.T(webOptions.O());
        }

        docPr.a(compat);
    }

    /**
     * Version 1 reads Copts80 instead of Copts, with other getter letters feeding
     * the same setters; for example n() feeds B here, where Copts.r() does in the other
     * levels. Compat o, F to K, and M onward are never read from the file, and F, G, H, I, M, N,
     * O, P, S, W and Y are fixed to true.
     */
    private void applyCompatLevel1 (DocPr docPr, DocumentProperties dop2) {
        // Unlike levels 2 to 4, e, j, k and l get no default here, so they depend on the gated
        // block below.
        Compat compat = new Compat();

        // Defaults for this level
        compat.F(true);
        compat.G(true);
        compat.H(true);
        compat.I(true);
        compat.M(true);
        compat.N(true);
        compat.O(true);
        compat.P(true);
        compat.S(true);
        compat.W(true);
        compat.Y(true);

        // Flags set in the file
        Copts80 nestedProperties = dop2.getNestedProperties();

        if (nestedProperties.i()) {
            compat.a(nestedProperties.i());
        }
        if (nestedProperties.a()) {
            compat.c(nestedProperties.a());
        }
        if (nestedProperties.u()) {
            compat.d(nestedProperties.u());
        }
        if (nestedProperties.f()) {
            compat.f(nestedProperties.f());
        }
        if (nestedProperties.j()) {
            compat.h(nestedProperties.j());
        }
        if (nestedProperties.t()) {
            compat.m(nestedProperties.t());
        }
        if (nestedProperties.e()) {
            compat.p(nestedProperties.e());
        }
        if (nestedProperties.k()) {
            compat.r(nestedProperties.k());
        }
        if (nestedProperties.h()) {
            compat.u(nestedProperties.h());
        }
        if (nestedProperties.s()) {
            compat.v(nestedProperties.s());
        }
        if (nestedProperties.c()) {
            compat.x(nestedProperties.c());
        }
        if (nestedProperties.l()) {
            compat.y(nestedProperties.l());
        }
        if (nestedProperties.g()) {
            compat.z(nestedProperties.g());
        }
        // n feeds B here; in the other levels B comes from Copts.r().
        if (nestedProperties.n()) {
            compat.B(nestedProperties.n());
        }
        if (nestedProperties.b()) {
            compat.L(nestedProperties.b());
        }
        if (nestedProperties.d()) {
            compat.E(nestedProperties.d());
        }
        // Only when the Fib bit read in readDocSettings is set do r, o, q, p and m feed g, j, k, l
        // and e. When it is clear, those five flags keep the values a new Compat holds, because
        // this level sets no defaults for them.
        if (extraCompatEnabled) {
            if (nestedProperties.r()) {
                compat.g(nestedProperties.r());
            }
            if (nestedProperties.o()) {
                compat.j(nestedProperties.o());
            }
            if (nestedProperties.q()) {
                compat.k(nestedProperties.q());
            }
            if (nestedProperties.p()) {
                compat.l(nestedProperties.p());
            }
            if (nestedProperties.m()) {
                compat.e(nestedProperties.m());
            }
        }
        if (nestedProperties.D()) {
            compat.b(nestedProperties.D());
        }
        if (nestedProperties.A()) {
            compat.i(nestedProperties.A());
        }
        if (nestedProperties.y()) {
            compat.n(nestedProperties.y());
        }
        if (nestedProperties.C()) {
            compat.q(nestedProperties.C());
        }
        if (nestedProperties.x()) {
            compat.s(nestedProperties.x());
        }
        if (nestedProperties.B()) {
            compat.t(nestedProperties.B());
        }
        if (nestedProperties.v()) {
            compat.w(nestedProperties.v());
        }
        if (nestedProperties.w()) {
            compat.A(nestedProperties.w());
        }
        if (nestedProperties.F()) {
            compat.C(nestedProperties.F());
        }
        if (nestedProperties.z()) {
            compat.D(nestedProperties.z());
        }

        docPr.a(compat);
    }
    
    /**
     * Reads document settings from doc file.
     */
    public void readDocSettings(WordDoc doc, BaseWriteModel writeModel) {
        // The properties block hangs off the parsed document and drives every setting read below.
        DocumentProperties m_Dop = doc.m_Dop;
        // With no properties block nothing is built or pooled, and the compat and note steps are
        // skipped as well.
        if (m_Dop == null) {
            return;
        }

        // modeling
        DocPr docPr = new DocPr ();

        // Must be set before applyCompatVersion runs at the end of this method, since
        // applyCompatLevel1 reads the field.
        extraCompatEnabled = FlagUtil.isSet(doc.getDocReader().getFib().isBit14());

        // view type
        int viewType = m_Dop.getViewKind();

        // Both branches pass the value that was read, so docPr.a always receives viewType; for
        // example 1 gives a(1) and 3 gives a(3).
        if (viewType != 1) {
            docPr.a(viewType);
        } else {
            docPr.a(1);
        }

        // zoom type
        int wOrigZoomType = m_Dop.getZoomKind();

        // As with the view type, docPr.b always gets the value read; a zoom kind of 0 gives b(0).
        if (wOrigZoomType != 0) {
            docPr.b(wOrigZoomType);
        } else {
            docPr.b(0);
        }

        // zoom percent
        int wOrigZoomPercent = m_Dop.getZoomPercent();

        // A percentage outside 10 to 500 becomes 100; for example 5 gives 100, 500 is kept, and
        // 501 gives 100.
        if (wOrigZoomPercent < 10 || wOrigZoomPercent > 500) {
            docPr.c(100);
        } else {
            docPr.c(wOrigZoomPercent);
        }

        // Like most flags below, this one is copied only when true, so a false flag leaves docPr
        // with whatever it already holds.
        boolean fRepairsSeen = m_Dop.isSeenRepairs();
        if (fRepairsSeen) {
            docPr.a(fRepairsSeen);
        }

        // Read only when the properties report version 2 or higher; older versions leave docPr.b
        // untouched.
        if (m_Dop.isAtLeastVersion(2)) {
            boolean fVbaPrint = m_Dop.isReservedFlag();
            if (fVbaPrint) {
                docPr.b(fVbaPrint);
            }
        }

        if (m_Dop.isAtLeastVersion(4)) {
            boolean fNoTabForInd = m_Dop.isNotSupported();
            if (fNoTabForInd) {
                docPr.c(fNoTabForInd);
            }
        }

        boolean fReserved2 = m_Dop.isReserved2();
        if (fReserved2) {
            docPr.d(fReserved2);
        }

        boolean fReserved = m_Dop.isReserved();
        if (fReserved) {
            docPr.e(fReserved);
        }

        boolean fRevMarking = m_Dop.isRevMarking();
        if (fRevMarking) {
            docPr.f(fRevMarking);
        }

        boolean fEmbedFonts = m_Dop.isEmbedFonts();
        if (fEmbedFonts) {
            docPr.g(fEmbedFonts);
        }

        if (m_Dop.isAtLeastVersion(3)) {
            // The same local variable is reused for the second flag inside this block, and each
            // flag is tested on its own.
            boolean fNoTabForInd = m_Dop.isSubsetFonts();
            if (fNoTabForInd) {
                docPr.i(fNoTabForInd);
            }

            fNoTabForInd = m_Dop.isEmbedSystemFontsDisabled();
            if (fNoTabForInd) {
                docPr.h(fNoTabForInd);
            }
        }

        boolean fMirrorMargins = m_Dop.isMirrorMargins();
        if (fMirrorMargins) {
            docPr.k(fMirrorMargins);
            // Mirror margins also record CommandCode.code2012; the book fold and print-two-on-one
            // steps below record the same code.
            doc.getUCS().a(CommandCode.code2012);
        }

        boolean fExactCWords = m_Dop.isExactWords();
        if (fExactCWords) {
            docPr.l(fExactCWords);
        }

        // The value is inverted, so docPr.m is set to true only when the acetate show-annotations
        // flag is false.
        boolean fInabeyance = !m_Dop.isAcetateShowAtn();
        if (fInabeyance) {
            docPr.m(fInabeyance);
        }

        // Inverted like the one above: docPr.n becomes true only when show-markup is false.
        boolean fPsInabeyance = !m_Dop.isAcetateShowMarkup();
        if (fPsInabeyance) {
            docPr.n(fPsInabeyance);
        }

        boolean fPropMark = m_Dop.isAutoHyphen();
        if (fPropMark) {
            docPr.o(fPropMark);
        }

        boolean fWw6BugsBehaviour = m_Dop.isReserved3();
        if (fWw6BugsBehaviour) {
            docPr.p(fWw6BugsBehaviour);
        }

        boolean fDontUseHTMLParas = m_Dop.isReserved4();
        if (fDontUseHTMLParas) {
            docPr.q(fDontUseHTMLParas);
        }

        // The associated-document table may be absent. The string from f() is copied only when
        // both the table and the string are non-null.
        SttbfAssocDoc aAssocDoc = doc.getSttbfAssoc();
        if (aAssocDoc != null) {
            String master = aAssocDoc.f();

            if (master != null) {
                docPr.c(master);
            }
        }

        boolean fBackup = m_Dop.isBackupEnabled();
        if (fBackup) {
            docPr.u(fBackup);
        }

        int dataType = m_Dop.getDocumentType();

        // Both branches pass the value read, so docPr.i always equals the document type, including
        // 0.
        if (dataType != 0) {
            docPr.i(dataType);
        } else {
            docPr.i(0);
        }

        boolean vPromp = m_Dop.isVirusPrompted();
        if (vPromp) {
            docPr.A(vPromp);
        }

        // On version 4 or later with protection enabled, the protection type, style lock and mode
        // are copied. The password is parsed only when style locking is enforced. Otherwise the
        // older isProtected flag is checked.
        if (m_Dop.isAtLeastVersion(4) && m_Dop.isProtEnabled()) {
            boolean fLockStyle = m_Dop.isStyleLockEnforced();
            DocProtection docProt = new DocProtection ();

            docProt.b(m_Dop.getDocProtectionType());
            docProt.a(fLockStyle);
            docProt.a(m_Dop.getProtectionMode());

            if (fLockStyle) {
                // The password's text is parsed as base-16 digits; for example "1A2B" gives 6699.
                // Text that is not valid hex throws NumberFormatException, which ends this method
                // before the DocPr is pooled.
                docProt.a(Long.parseLong(m_Dop.getUnprotectPassword().toString(), 16));
            }
            docPr.a(docProt);

            // Each protection path records CommandCode.code2009 once; when neither path applies,
            // no DocProtection is built.
            doc.getUCS().a(CommandCode.code2009);
        } else if (m_Dop.isProtected()) {
            DocProtection docProt = new DocProtection ();

            // On this path the style-lock flag is forced true and the password is always parsed,
            // whatever the lock setting in the file. The protection type is not copied.
            docProt.a(true);
            docProt.a(Long.parseLong(m_Dop.getUnprotectPassword().toString(), 16));
            docProt.a(m_Dop.getProtectionMode());
            docPr.a(docProt);

            doc.getUCS().a(CommandCode.code2009);
        }

        if (m_Dop.isAtLeastVersion(4)) {
            boolean fDontDisplayPageBoundaries = m_Dop.isLockAtn();
            if (fDontDisplayPageBoundaries) {
                docPr.B(fDontDisplayPageBoundaries);
            }
        }

        // Copied on every call, with no default check, unlike most values here.
        docPr.j(m_Dop.getKeyValue());

        boolean fLongEditingTime = m_Dop.isLongEditingTime();
        if (fLongEditingTime) {
            docPr.C(fLongEditingTime);
        }

        // 360 is left as the default
        int csm = m_Dop.getHyphenationZone();
        // The 0 to 31680 range is only asserted when Assertions.a is on; a value outside it is
        // still passed on below.
        if (Assertions.a) {
            Assertions.a(csm >= 0 && csm <= 31680, "invalid", true);
        }

        // Only a zone other than 360 is written; for example 720 gives l(720), while 360 leaves
        // docPr at its own value.
        if (csm != 360) {
            docPr.l(csm);
        }

        boolean fAutoformatAfterOleSaveUnneeded = m_Dop.isNotSaveFormData();
        if (fAutoformatAfterOleSaveUnneeded) {
            docPr.D(fAutoformatAfterOleSaveUnneeded);
        }

        boolean fFormNoFields = m_Dop.isShowEnvelope();
        if (fFormNoFields) {
            docPr.E(fFormNoFields);
        }

        if (m_Dop.isAtLeastVersion(2)) {
            // A style index of 0 means no click-and-type style. Any other index is looked up in
            // the style table, and both its id and its XML name are copied.
            if (m_Dop.getClickAndTypeStyle() != 0) {
                StyleDefinition styleDef = doc.getStyles().getStyle(m_Dop.getClickAndTypeStyle());
                // The id is written as its decimal text; for example style id 15 gives "15".
                String styleID = Integer.toString(styleDef.getStyleId());
                if (styleID != null) {
                    docPr.e(styleID);
                }

                String styleName = styleDef.getXmlName();
                if (Assertions.a) {
                    Assertions.a(styleName != null, "the parameter is null", true);
                }
                if (styleName != null) {
                    docPr.f(styleName);
                }
            }
        }

        boolean fDrawer = m_Dop.isFacingPages();
        if (fDrawer) {
            docPr.F(fDrawer);
        }

        if (m_Dop.isAtLeastVersion(3)) {
            boolean folioInvalid = m_Dop.isFolioInvalid();
            if (folioInvalid) {
                docPr.G(folioInvalid);
            }

            boolean folioValid = m_Dop.isFolioValid();
            if (folioValid) {
                docPr.H(folioValid);
            }

            // The book-fold sheet count is expected to be a multiple of four and not below -4.
            // Both checks only report when Assertions.a is on. For example 8 passes, 6 fails the
            // multiple test, and -8 fails the lower bound.
            short csm2 = m_Dop.getBookFoldPrintingSheets();
            if (Assertions.a) {
                if ((csm2 % 4) != 0) {
                    Assertions.a(false, "the parameter is not a multiple of four.", true);
                }

                if (csm2 < -4) {
                    Assertions.a(false, "the parameter is less than -4", true);
                }
            }

            // A count of 0 is not written; any other value, including one the checks flagged, is
            // passed to docPr.n.
            if (csm2!= 0) {
                docPr.n(csm2);
            }
            // Any folio flag or a non-zero sheet count records CommandCode.code2012, the same code
            // mirror margins use.
            if (folioInvalid || folioValid || csm2!= 0) {
                doc.getUCS().a(CommandCode.code2012);
            }
        }

        DrawingGrid annotationProp = m_Dop.getDrawingGrid();

        short temp_value; // 2 bytes;

        // Grid sizes are written only when they differ from 180, and display intervals only when
        // they differ from 1; for example a dxa of 360 gives o(360).
        temp_value = annotationProp.getDxaGrid();
        if (temp_value != 180) {
            docPr.o(temp_value);
        }

        temp_value = annotationProp.getDyaGrid();
        if (temp_value != 180) {
            docPr.p(temp_value);
        }

        temp_value = annotationProp.getDxGridDisplay();
        if (temp_value != 1) {
            docPr.q(temp_value);
        }

        temp_value = annotationProp.getDyGridDisplay();
        if (temp_value != 1) {
            docPr.r(temp_value);
        }

        // The grid origin values are copied only when the grid follows margins; otherwise s and t
        // are not set.
        if (annotationProp.isFollowMargins()) {
            docPr.s(annotationProp.getXaGrid());
            docPr.t(annotationProp.getYaGrid());
        }

        boolean noExternalFileRef = m_Dop.isNotShadeFormData();
        if (noExternalFileRef) {
            docPr.J(noExternalFileRef);
        }

        Typography oTypographyJustification = m_Dop.getTypography();

        boolean jcCompressPunctuation = oTypographyJustification.isPunctuationKerning();
        if (jcCompressPunctuation) {
            docPr.K(jcCompressPunctuation);
        }

        // Values 0, 1 and 2 are passed through, and any other value becomes 0; for example 5 gives
        // u(0).
        short hpsLevel = oTypographyJustification.getJustification();

        switch (hpsLevel) {
        case 0:
        case 1:
        case 2:
            docPr.u(hpsLevel);
            break;
        default:
            docPr.u(0);
        }

        boolean jcLetters = oTypographyJustification.isPrintTwoOnOne();
        if (jcLetters) {
            // Print two on one also records CommandCode.code2012.
            docPr.L(jcLetters);
            doc.getUCS().a(CommandCode.code2012);
        }

        boolean jcAsianBL = oTypographyJustification.isStrictFirstAndLastChars();
        if (jcAsianBL) {
            docPr.M(jcAsianBL);
        }

        // Line-break rules are built only when kinsoku is on. Each rule needs both a known
        // language name and a non-null character list; an unknown language id gives a null name,
        // so no rule is added.
        if (oTypographyJustification.isKinsoku()) {
            String leftLangCode = null;
            int langID = oTypographyJustification.getLanguageId();

            if (!LanguageIds.isUnknownLanguageId(langID)) {
                leftLangCode = LanguageIds.getLanguageName(langID);
            }

            String japaneseCharList = oTypographyJustification.getNoLineBreaksAfter();

            if (japaneseCharList != null && leftLangCode != null) {
                // LineBreakRule.a marks the rule built from the no-line-break-after list and goes
                // to docPr.a.
                docPr.a(new LineBreakRule(LineBreakRule.a, japaneseCharList, leftLangCode));
            }

            // The language is resolved again for the before list, so each rule checks its own
            // language name.
            leftLangCode = null;
            langID = oTypographyJustification.getLanguageId();

            if (!LanguageIds.isUnknownLanguageId(langID)) {
                leftLangCode = LanguageIds.getLanguageName(langID);
            }

            japaneseCharList = oTypographyJustification.getNoLineBreaksBefore();

            if (japaneseCharList != null && leftLangCode != null) {
                // LineBreakRule.b marks the rule built from the no-line-break-before list and goes
                // to docPr.b.
                docPr.b(new LineBreakRule(LineBreakRule.b, japaneseCharList, leftLangCode));
            }
        }

        // Each version 2 flag below is checked under its own version test and copied only when
        // true.
        if (m_Dop.isAtLeastVersion(2)) {
            boolean pagSuppressTopSpacing = m_Dop.isPagSuppressTopSpacing();
            if (pagSuppressTopSpacing) {
                docPr.O(pagSuppressTopSpacing);
            }
        }

        if (m_Dop.isAtLeastVersion(2)) {
            boolean isMirrorMarginsEnabled = m_Dop.isMirrorMarginsEnabled();
            if (isMirrorMarginsEnabled) {
                docPr.P(isMirrorMarginsEnabled);
            }
        }

        if (m_Dop.isAtLeastVersion(2)) {
            boolean notDefaultTabStop = m_Dop.isNotDefaultTabStop();
            if (notDefaultTabStop) {
                docPr.Q(notDefaultTabStop);
            }
        }

        if (m_Dop.isAtLeastVersion(2)) {
            boolean notOnlyWinPics = m_Dop.isNotOnlyWinPics();
            if (notOnlyWinPics) {
                docPr.S(notOnlyWinPics);
            }
        }

        if (m_Dop.isAtLeastVersion(2)) {
            boolean notHyphenateCaps = m_Dop.isNotHyphenateCaps();
            if (notHyphenateCaps) {
                docPr.T(notHyphenateCaps);
            }
        }

        // The sense is reversed here and in the next three blocks: V, W, X and Y are written only
        // when the flag is false, so docPr receives false while true leaves its own value.
        if (m_Dop.isAtLeastVersion(4)) {
            boolean formFieldSelect = m_Dop.isFormFieldSelect();
            if (!formFieldSelect) {
                docPr.V(formFieldSelect);
            }
        }

        if (m_Dop.isAtLeastVersion(2)) {
            boolean linkStyles = m_Dop.isLinkStyles();
            if (!linkStyles) {
                docPr.W(linkStyles);
            }
        }

        if (m_Dop.isAtLeastVersion(4)) {
            boolean mapURIs = m_Dop.isMapUris();
            if (!mapURIs) {
                docPr.X(mapURIs);
            }
        }

        if (m_Dop.isAtLeastVersion(4)) {
            boolean rmPrint = m_Dop.isRMPrint();
            if (!rmPrint) {
                docPr.Y(rmPrint);
            }
        }

        if (m_Dop.isAtLeastVersion(4)) {
            // Back to the usual pattern: Z is set only when this flag is true, on version 4 or
            // later.
            boolean docNotShared = m_Dop.isNotProtected();
            if (docNotShared) {
                docPr.Z(docNotShared);
            }
        }

        // Compatibility flags by version
        applyCompatVersion(docPr, m_Dop);

        // The note filter works on the same docPr and properties, so its settings must be applied
        // before the DocPr is pooled below.
        NoteStoryFilter noteFilter = new NoteStoryFilter (doc, writeModel);
        noteFilter.applyDocNoteProperties(docPr, m_Dop);

        // Pooled last, after the compat and note steps, so the pool receives the fully filled
        // DocPr.
        writeModel.getPropertiesPool().a(docPr);
    }
}
