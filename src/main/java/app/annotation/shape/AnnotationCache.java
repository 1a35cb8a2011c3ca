/*
 * Lazily builds and caches per-page lists of annotation objects from a page renderer, keyed by
 * page index. getAnnotations parses a page's annotation array on first request. load instead
 * builds widget annotations from the page's form fields, registers them with an AcroForm, binds
 * page graphics to them by z-index and then runs their actions. findSibling and findByField search
 * a cached page by reply-to references, and the iterator walks the widgets of one cached page. The
 * static enabled flag gates each query: when it is off, lists come back empty and load does
 * nothing.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.FormFieldEntry;
import com.tf.thinkdroid.pdf.pdf.FormFields;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import com.tf.thinkdroid.pdf.pdf.Stream;

import app.pdf.draw.GraphicObject;
import app.pdf.draw.PathShape;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AnnotationCache implements Iterable {
    /**
     * Shared by every instance; when false, getAnnotations returns the empty list, load returns at
     * once and isLoaded reports false.
     */
    private static boolean enabled = false;
    /**
     * Used as the cache key for the page that iterator() walks.
     */
    private int startIndex;
    private PdfPageRenderer document;
    /**
     * Maps an Integer page index to that page's Vector of Annotation, and is package-visible so
     * AnnotationIterator can read it. A present key means the page was already built, even when
     * its list is the shared empty one.
     */
    Hashtable cache;
    /**
     * One shared, empty Vector returned for disabled lookups and stored for pages without
     * annotations, so callers must not add to any list they get back.
     */
    private Vector emptyList;

    public AnnotationCache(PdfPageRenderer doc) {
        this.document = doc;
        this.cache = new Hashtable();
        this.emptyList = new Vector();
    }

    /**
     * Returns a new Vector and leaves the cached list untouched, keeping order; for example [A
     * visible, B hidden, C visible] gives [A, C].
     */
    private Vector filterVisible(Vector annots) {
        Vector vec = new Vector();
        int len = annots.size();
        for (int i = 0; i < len; i += 1) {
            Annotation a = (Annotation) annots.elementAt(i);
            if (a.isVisible()) {
                vec.addElement(a);
            }
        }
        return vec;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public PdfPageRenderer getDocument() {
        return this.document;
    }

    public Vector getAnnotations(int pageIndex, boolean visibleOnly) {
        Vector list;
        if (!enabled) {
            list = this.emptyList;
        } else {
            // Boxed page index used as the key; findSibling and findByField rely on int autoboxing
            // to reach the same Integer key.
            Integer key = Integer.valueOf(pageIndex);
            list = (Vector) this.cache.get(key);
            if (list == null) {
                Stream resource = this.document.getPageResource(pageIndex);
                PDFArray annots = (PDFArray) resource.getAnnots();
                // A page without an /Annots entry is cached as the empty list, so it is not looked
                // up again.
                if (annots == null) {
                    list = this.emptyList;
                } else {
                    list = new Vector();
                    int i = 0;
                    int n = annots.size();
                    while (i < n) {
                        Object ref = annots.getRaw(i);
                        // Only indirect entries are used, since each Annotation keeps its PDFRef;
                        // direct dictionaries in the array are skipped.
                        if (ref instanceof PDFRef) {
                            Object entry = annots.getResolved(i);
                            if (entry instanceof PDFDict)
                                try {
                                    // A failure while building one annotation drops just that
                                    // entry, and the rest of the page still loads.
                                    list.addElement(Annotation.create((PDFDict) entry, (PDFRef) ref, resource.getRotation(), pageIndex, this));
                                } catch (Exception e) {
                                }
                        }
                        i++;
                    }
                    // A page whose entries were all skipped maps to the shared empty list instead
                    // of its own empty Vector.
                    if (list.size() <= 0)
                        list = this.emptyList;
                }
                // Stored before filtering, so the cache always holds the full list and visibleOnly
                // only affects the returned copy.
                this.cache.put(key, list);
            }
            if (visibleOnly)
                list = this.filterVisible(list);
        }
        return list;
    }

    /**
     * Returns the first annotation on the same cached page whose reply-to reference equals this
     * annotation's ref, or null when there is none or the page is not cached yet.
     */
    public Annotation findSibling(Annotation annot) {
        Annotation a = null;
        Vector vec = (Vector) this.cache.get(annot.getPageIndex());
        if (vec != null) {
            PDFRef ref = annot.getRef();
            int i = 0;
            int len = vec.size();
            while (i < len) {
                Annotation a2 = (Annotation) vec.elementAt(i);
                Object replyTo = a2.getReplyTo();
                if (replyTo == null || !ref.equals(replyTo)) {
                    i++;
                } else {
                    a = a2;
                    break;
                }
            }
        }
        return a;
    }

    /**
     * Does nothing when the page is already cached, including by getAnnotations, or when it has no
     * form fields; in the second case nothing is stored and isLoaded stays false.
     */
    public void load(int pageIndex, AcroForm form) {
        if (enabled) {
            try {
                Stream stream = this.document.getPageResource(pageIndex);
                Integer number = Integer.valueOf(pageIndex);
                if (this.cache.get(number) == null) {
                    FormFields fieldList = stream.getFormFields();
                    if (fieldList != null && fieldList.getFieldCount() > 0) {
                        int i = fieldList.getFieldCount();
                        Vector annots = new Vector(i);
                        int count;
                        for (count = 0; count < i; ++count) {
                            FormFieldEntry field = fieldList.getField(count);
                            // Each field becomes an annotation, and widgets are also registered
                            // with the form under their field ref so the form can apply values to
                            // them.
                            Annotation widget = Annotation.create(field.getDict(), field.getRef(), stream.getRotation(), pageIndex, this);
                            annots.addElement(widget);
                            if (form != null && widget instanceof PdfWidget)
                                form.register(field.getRef(), (PdfWidget) widget);
                        }
                        if (form != null)
                            form.applyAll();
                        // Cached before the passes below because findByField reads this cache; an
                        // exception in those passes is swallowed with the page already marked
                        // loaded.
                        this.cache.put(number, annots);
                        Vector shapes = this.document.getPageState().getObjectList();
                        int shapeCount = shapes.size();
                        for (count = 0; count < i; ++count) {
                            Annotation annot = (Annotation) annots.elementAt(count);
                            // Only rendered or pending annotations with a positive z-index are
                            // matched; the others keep their graphics untouched.
                            if (annot.isRendered() || annot.isPending()) {
                                int z = annot.getZIndex();
                                if (z > 0) {
                                    boolean matched;
                                    // Subtype 1, and pending annotations that are boxed, never
                                    // claim graphics and so always reset.
                                    if (annot.getSubtype() != 1 && (!annot.isPending() || !annot.isBoxed())) {
                                        matched = false;
                                        // Every graphic with the same z-index is attached, not
                                        // just the first; for example z 3 claims all page shapes
                                        // tagged 3.
                                        for (int j = 0; j < shapeCount; j += 1) {
                                            GraphicObject obj = (GraphicObject) shapes.elementAt(j);
                                            if (obj.getZIndex() == z) {
                                                annot.addGraphic(obj);
                                                matched = true;
                                            }
                                        }
                                    } else {
                                        matched = false;
                                    }
                                    if (!matched)
                                        annot.resetGraphics();
                                }
                            }
                        }
                        for (count = 0; count < i; ++count) {
                            Annotation annot = (Annotation) annots.elementAt(count);
                            // Runs after every annotation has its graphics, so an action-1
                            // annotation can pass its shapes on to the annotation it replies to
                            // before apply.
                            if (annot.getAction() != 0) {
                                if (annot.getAction() == 1) {
                                    Annotation source = this.findByField(annot);
                                    Vector sourceShapes = annot.getShapes();
                                    // The count is 0 when there is no reply-to target, so nothing
                                    // is copied and sourceShapes is not read.
                                    int sn = source == null ? 0 : sourceShapes.size();
                                    for (int j = 0; j < sn; j++)
                                        source.addGraphic((GraphicObject) sourceShapes.elementAt(j));
                                }
                                annot.apply();
                            } else if (annot.getSubtype() == 18) {
                                Vector sourceShapes = annot.getShapes();
                                int sn = sourceShapes.size();
                                for (int j = 0; j < sn; j++) {
                                    PathShape shp = (PathShape) sourceShapes.elementAt(j);
                                    shp.flags |= 8;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * True once load or getAnnotations has stored an entry for the page, even an empty one.
     */
    public boolean isLoaded(int pageIndex) {
        if (!enabled)
            return false;
        return this.cache.containsKey(Integer.valueOf(pageIndex));
    }

    /**
     * Inverse of findSibling: returns the annotation on the same cached page whose ref equals this
     * annotation's reply-to, or null when there is no reply-to, no cached page or no match.
     */
    public Annotation findByField(Annotation annot) {
        Annotation a = null;
        PDFRef p = annot.getReplyTo();
        if (p != null) {
            Vector vec = (Vector) this.cache.get(annot.getPageIndex());
            if (vec != null) {
                int i = 0;
                int len = vec.size();
                while (i < len) {
                    Annotation a2 = (Annotation) vec.elementAt(i);
                    if (a2.getRef().equals(p)) {
                        a = a2;
                        break;
                    }
                    i += 1;
                }
            }
        }
        return a;
    }

    /**
     * Drops every cached page so the next query rebuilds it; the shared empty list is kept.
     */
    public void clear() {
        this.cache.clear();
    }

    @Override
    public Iterator iterator() {
        // Walks only the widget annotations (subtype 21) of the cached page keyed by startIndex.
        return new AnnotationIterator(this, this.startIndex);
    }
}
