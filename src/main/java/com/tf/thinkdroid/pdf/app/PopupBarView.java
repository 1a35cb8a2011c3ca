/*
 * Draws and drives a popup menu bar of text items shaped as a rounded bubble with a triangular
 * pointer on its top or bottom edge. Items come from string resource ids in labelIds and are laid
 * out in a row or a column depending on bit 0 of flags. getItemRect is the single layout source:
 * hit testing, highlighting, label placement and anchoring all recompute item rectangles through
 * it. Touch, D-pad and trackball input all move the shared selectedIndex and report a choice to
 * the listener with the item's label id and value. setAnchorPosition must run after the items and
 * metrics are set, and before drawing, because the bubble outline starts at the anchor.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class PopupBarView extends View {
        /**
         * Dismissed when the user touches outside every item or presses Back.
         */
        PopupBar popup;
        private Resources resources;
        private Paint paint;
        /**
         * Starts empty; its length is the item count.
         */
        private int[] labelIds;
        /**
         * Parallel to labelIds; when null, listeners receive "" as the value.
         */
        private String[] itemValues;
        private int flags;
        private int anchorX;
        private int anchorY;
        private boolean anchorTop;
        public int margin;
        public int cornerRadius;
        public int itemSize;
        /**
         * Bubble size without the outer margin; contentHeight includes itemSize of room for the
         * pointer triangle.
         */
        private int contentWidth;
        private int contentHeight;
        private ItemSelectListener listener;
        /**
         * Item under the initial touch-down, or -1; a drag compares against it to decide whether
         * to keep the highlight.
         */
        private int pressedIndex = -1;
        /**
         * Highlighted item, or -1 for none; shared by touch, key and trackball handling.
         */
        private int selectedIndex = -1;
        /**
         * Signed count of consecutive horizontal trackball moves; its sign flips back to zero when
         * the direction changes.
         */
        private int trackballOffset;

        PopupBarView(Context context, PopupBar popup, ItemSelectListener listener) {
            super(context);
            this.popup = popup;
            this.listener = listener;
            this.resources = getResources();
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.labelIds = new int[0];
        }

        /**
         * Returns the first item whose rectangle contains the point, or -1, which is also the
         * result when there are no items.
         */
        private int indexAt(int x, int y) {
            for (int k = 0; k < labelIds.length; k++) {
                Rect rect = getItemRect(k);
                if (rect.contains(x, y)) {
                    return k;
                }
            }
            return -1;
        }

        /**
         * position must be a valid index into labelIds. In a row, widths accumulate from x =
         * margin, each item being itemSize + text width + itemSize, so e.g. with margin 4,
         * itemSize 10 and labels 30 and 20 wide, item 0 spans 4..54 and item 1 spans 54..94. In a
         * column, rows are 2 * itemSize tall, starting itemSize / 2 down: with margin 4, itemSize
         * 10 and a bottom pointer, item 2 spans 49..69.
         */
        private Rect getItemRect(int position) {
            Rect rect = new Rect();
            String label;
            if (isHorizontal()) {
                rect.right = margin;
                // A top pointer occupies the first itemSize of height, so items shift below it.
                rect.top = anchorTop ? margin + this.itemSize : margin;
                rect.bottom = rect.top + this.itemSize * 3;
                for (int i = 0; i <= position; i++) {
                    label = resources.getString(labelIds[i]);
                    rect.left = rect.right;
                    rect.right += this.itemSize;
                    rect.right += Math.round(paint.measureText(label));
                    rect.right += this.itemSize;
                }
            } else {
                rect.left = this.margin;
                rect.top = anchorTop ? margin + itemSize : margin;
                rect.top += position * 2 * this.itemSize + this.itemSize / 2;
                rect.right = rect.left + contentWidth;
                rect.bottom = rect.top + this.itemSize * 2;
            }
            return rect;
        }

        /**
         * Bit 0 of flags selects the horizontal row layout; any other bits are ignored here.
         */
        private boolean isHorizontal() {
            return (flags & 1) == 1;
        }

        protected void onDraw(Canvas canvas) {
            // Offset from a rectangle's vertical centre to the baseline that centres the glyphs on
            // it.
            int baseline = Math.round((-paint.ascent() - paint.descent()) / 2) + 1;
            Path borderPath = new Path();
            // dx and dy are the straight edge lengths between the rounded corners; dy also removes
            // the pointer's itemSize from the height.
            int dx = contentWidth - 2 * this.cornerRadius;
            int dy = contentHeight - this.itemSize - 2 * this.cornerRadius;
            // The outline starts at the pointer tip and goes clockwise; the final rLineTo stops at
            // the triangle's base, so close() draws the triangle's last edge back to the tip.
            if (anchorTop) {
                // draw top bar
                borderPath.moveTo(anchorX, anchorY);

                // triangle
                borderPath.rLineTo(itemSize, itemSize);

                // top
                borderPath.rLineTo(margin + contentWidth - cornerRadius - itemSize - anchorX, 0);
                // After the top edge, x equals margin + contentWidth - cornerRadius, so this
                // quarter curve ends exactly at the right edge.
                borderPath.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);

                // right
                borderPath.rLineTo(0, dy);
                borderPath.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);

                // bottom
                borderPath.rLineTo(-dx, 0);
                borderPath.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);

                // left
                borderPath.rLineTo(0, -dy);
                borderPath.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);

                // triangle
                borderPath.rLineTo(anchorX - itemSize - cornerRadius - margin, 0);
                borderPath.close();
            } else {
                // draw bottom bar
                borderPath.moveTo(anchorX, anchorY);

                // triangle
                borderPath.rLineTo(-itemSize, -itemSize);

                // bottom
                borderPath.rLineTo(-(anchorX - itemSize - cornerRadius - margin), 0);
                borderPath.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);

                // left
                borderPath.rLineTo(0, -dy);
                borderPath.rQuadTo(0, -cornerRadius, cornerRadius, -cornerRadius);

                // top
                borderPath.rLineTo(dx, 0);
                borderPath.rQuadTo(cornerRadius, 0, cornerRadius, cornerRadius);

                // right
                borderPath.rLineTo(0, dy);
                borderPath.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);

                // triangle
                borderPath.rLineTo(-(margin + contentWidth - cornerRadius - itemSize - anchorX), 0);
                borderPath.close();
            }

            // fill
            Shader shader = new LinearGradient(0, 0, 0, contentHeight, 0xFF808080, 0xFF000000,
                    Shader.TileMode.CLAMP);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
            // Shadow blur is margin - 1 and it is pushed down by margin / 2, fitting inside the
            // margin that onMeasure reserves.
            paint.setShadowLayer(margin - 1, 0, margin / 2, 0xFF000000);
            canvas.drawPath(borderPath, paint);
            // Clearing shader and shadow keeps the later text, separator lines and stroke in plain
            // colour without shadows.
            paint.setShader(null);
            paint.clearShadowLayer();

            // selection area
            if (selectedIndex >= 0) {
                Rect selection = getItemRect(selectedIndex);
                // The highlight is clipped to the item, shrunk by one pixel, and reuses the bubble
                // path so it follows the rounded outline where the item meets the edge.
                selection.inset(1, 1);
                int centerX = selection.centerX();
                int centerY = selection.centerY();
                shader = new RadialGradient(centerX, centerY, selection.height() / 2, 0xFFFFCC00,
                        0xFFFF9900, Shader.TileMode.CLAMP);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(shader);
                // save/restore removes the clip so the labels and border are drawn over the whole
                // bubble.
                canvas.save();
                canvas.clipRect(selection);
                canvas.drawPath(borderPath, paint);
                paint.setShader(null);
                canvas.restore();
            }

            if (isHorizontal()) {
                paint.setTextAlign(Paint.Align.CENTER);

                // item label
                for (int i = 0; i < labelIds.length; i++) {
                    String item = resources.getString(labelIds[i]);
                    Rect rect = getItemRect(i);

                    // border
                    if (i > 0) {
                        int offset = itemSize / 4;
                        paint.setColor(0xFF000000);
                        canvas.drawLine(rect.left - .5f, rect.top + offset, rect.left - .5f,
                                rect.bottom - offset, paint);
                        paint.setColor(0xFFBFBFBF);
                        canvas.drawLine(rect.left + .5f, rect.top + offset, rect.left + .5f,
                                rect.bottom - offset, paint);
                    }
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawText(item, rect.centerX(), rect.centerY() + baseline, paint);
                }
            } else {
                paint.setTextAlign(Paint.Align.LEFT);

                // item label
                paint.setColor(0xFFFFFFFF);
                for (int i = 0; i < labelIds.length; i++) {
                    String item = resources.getString(labelIds[i]);
                    Rect rect = getItemRect(i);
                    // Column labels are indented by itemSize from the row's left edge.
                    canvas.drawText(item, rect.left + itemSize, rect.centerY() + baseline, paint);
                }
            }

            // paint border
            paint.setColor(0xFF000000);
            // Style is left as STROKE; the FILL at the start of each pass resets it.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(borderPath, paint);
        }

        /**
         * Left with no selection jumps to the last item and right jumps to the first; both stop at
         * the ends without wrapping. Every key reports as handled.
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean result = true;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (selectedIndex == -1) {
                        selectedIndex = labelIds.length - 1;
                        invalidate();
                    } else if (selectedIndex > 0) {
                        selectedIndex--;
                        invalidate();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (selectedIndex == -1) {
                        selectedIndex = 0;
                        invalidate();
                    } else if (selectedIndex < labelIds.length - 1) {
                        selectedIndex++;
                        invalidate();
                    }
                    break;
            }
            return result;
        }

        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean result = true;
            switch (keyCode) {
                // Center and Enter report the highlighted item, if any; Back closes the popup.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (listener != null && selectedIndex != -1) {
                        listener.onItemSelected(labelIds[selectedIndex], itemValues == null ? ""
                                : itemValues[selectedIndex]);
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    popup.dismiss();
                    break;
            }
            return result;
        }

        /**
         * The measure specs are ignored; the view is always the content plus margin on every side,
         * leaving room for the shadow.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(contentWidth + 2 * margin, contentHeight + 2 * margin);
        }

        public boolean onTouchEvent(MotionEvent event) {
            boolean result = false;
            int index = indexAt((int) event.getX(), (int) event.getY());
            // While the popup is touchable, any event outside every item, whatever its action and
            // including on the pointer or margins, dismisses it.
            if (popup.isTouchable() && index == -1) {
                popup.dismiss();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (index >= 0) {
                    selectedIndex = pressedIndex = index;
                    invalidate();
                    result = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (pressedIndex >= 0) {
                    if (index != pressedIndex) {
                        selectedIndex = -1;
                        invalidate();
                    } else if (selectedIndex != pressedIndex) {
                        selectedIndex = pressedIndex;
                        invalidate();
                    }
                    result = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a release with a highlight reports a choice; otherwise the press is
                // forgotten and the event goes unconsumed.
                if (selectedIndex >= 0) {
                    if (listener != null) {
                        listener.onItemSelected(labelIds[selectedIndex], itemValues == null ? ""
                                : itemValues[selectedIndex]);
                    }
                    result = true;
                } else {
                    pressedIndex = -1;
                }
            }
            return result;
        }

        /**
         * Release reports the highlighted item. Horizontal moves need more than three steps in one
         * direction before the selection moves: moves of x < 0 count -1, -2, -3, -4, then step
         * left and reset. Reversing direction resets the count, and vertical motion is ignored.
         */
        public boolean onTrackballEvent(MotionEvent event) {
            boolean result = true;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null && selectedIndex != -1) {
                    listener.onItemSelected(labelIds[selectedIndex], itemValues == null ? ""
                            : itemValues[selectedIndex]);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getX() < 0) {
                    if (trackballOffset > 0)
                        trackballOffset = 0;
                    trackballOffset--;
                    if (trackballOffset < -3) {
                        if (selectedIndex == -1) {
                            selectedIndex = labelIds.length - 1;
                            invalidate();
                        } else if (selectedIndex > 0) {
                            selectedIndex--;
                            invalidate();
                        }
                        trackballOffset = 0;
                    }
                } else if (event.getX() > 0) {
                    if (trackballOffset < 0)
                        trackballOffset = 0;
                    trackballOffset++;
                    if (trackballOffset > 3) {
                        if (selectedIndex == -1) {
                            selectedIndex = 0;
                            invalidate();
                        } else if (selectedIndex < labelIds.length - 1) {
                            selectedIndex++;
                            invalidate();
                        }
                        trackballOffset = 0;
                    }
                }
            }
            return result;
        }

        /**
         * x is clamped to [inset, contentWidth - inset] so the pointer stays clear of the rounded
         * corners: with margin 4, cornerRadius 6, itemSize 10 and contentWidth 200, inset is 30
         * and x = 10 gives 30, x = 190 gives 170. A single item ignores x and points at that
         * item's centre.
         */
        public void setAnchorPosition(boolean top, int x) {
            anchorTop = top;
            int inset = margin + cornerRadius + itemSize * 2;
            if (labelIds.length == 1) {
                anchorX = getItemRect(0).centerX();
            } else {
                if (x < inset) {
                    anchorX = inset;
                } else if (x > contentWidth - inset) {
                    anchorX = contentWidth - inset;
                } else {
                    anchorX = x;
                }
            }
            // The tip sits on the bubble's outer edge: y = margin at the top, margin +
            // contentHeight at the bottom.
            anchorY = top ? margin : margin + contentHeight;
        }
    }
