package tfm.vml;

/**
 * The "iscomment" element: the shape is a comment's, drawn without a fill.
 */
class IscommentTagAction extends CommentTagAction {

    IscommentTagAction(VmlShapeParser vmlShapeParser) {
        super(vmlShapeParser);
    }
}
