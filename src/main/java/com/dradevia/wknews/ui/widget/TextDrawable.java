/*
 * Draws text as a Drawable. The constructor seeds a TextPaint from the theme's text appearance.
 * Each setter that changes the text, size or typeface rebuilds a StaticLayout at the text's
 * natural width and resets the intrinsic bounds from it. The colour comes from a ColorStateList
 * and is picked again on each state change. draw() renders at the top-left of the host-assigned
 * bounds.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {


    private static final int[] ATTRS_APPEARANCE = {android.R.attr.textAppearance};
    /**
     * Indices 0 to 3 of this array are the case labels the constructor switches on, so the order
     * must stay textSize, typeface, textStyle, textColor.
     */
    private static final int[] ATTRS_TEXT =
            {android.R.attr.textSize, android.R.attr.typeface,
                    android.R.attr.textStyle, android.R.attr.textColor};

    private final Resources resources;

    private Rect bounds;

    private Path textPath;
    private StaticLayout layout;
    private Layout.Alignment alignment;

    private ColorStateList textColors;
    private TextPaint paint;

    private CharSequence text;

    public TextDrawable(Context context) {

        alignment = Layout.Alignment.ALIGN_NORMAL;
        Typeface typeface = null;
        text = "";


        resources = context.getResources();

        bounds = new Rect();


        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);


        // These are the fallbacks when the theme gives no value: 15 px for the size, and -1 for
        // family and style, which later select the default typeface and no styling.
        int textSize = 15;
        int fontFamily = -1;
        int textStyle = -1;


        // Read the default text appearance from the theme
        TypedArray appearace = context.getTheme()
                .obtainStyledAttributes(ATTRS_APPEARANCE);
        // -1 means the theme has no textAppearance, so only the fallbacks apply.
        int ap = appearace.getResourceId(0, -1);
        appearace.recycle();
        TypedArray attributes = null;
        if (ap != -1) {
            attributes = context.obtainStyledAttributes(ap, ATTRS_TEXT);
        }
        ColorStateList textColorList = null;
        if (attributes != null) {
            for (int i = 0; i < attributes.getIndexCount(); i++) {
                int attrId = attributes.getIndex(i);
                switch (attrId) {
                    case 0:
                        textSize = attributes.getDimensionPixelSize(attrId, textSize);
                        break;
                    case 1:
                        fontFamily = attributes.getInt(attrId, fontFamily);
                        break;
                    case 2:
                        textStyle = attributes.getInt(attrId, textStyle);
                        break;
                    case 3:
                        textColorList = attributes.getColorStateList(attrId);
                        break;
                }

            }
            attributes.recycle();
        }

        setTextColors(textColorList == null
                ? ColorStateList.valueOf(Color.BLACK) : textColorList);
        // The text must already be set at this point, because a size change rebuilds the layout
        // from it.
        setTextSizePx(textSize);

        // Typeface enum values 1 to 3 pick sans, serif and monospace; any other value leaves null,
        // the paint's default.
        switch (fontFamily) {
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                break;
        }

        setTypefaceStyle(typeface, textStyle);
    }


    public void setText(CharSequence text) {
        // Null is stored as an empty string, which gives a zero-width layout and an intrinsic size
        // of -1.
        this.text = (text == null) ? "" : text;
        rebuildLayout();
    }


    public void setTextSize(int unit, float size) {
        // Converts units through the display metrics; for example, 14 sp at a scaled density of 2
        // becomes 28 px.
        setTextSizePx(TypedValue.applyDimension(unit, size,
                resources.getDisplayMetrics()));
    }


    private void setTextSizePx(float textSize) {
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            rebuildLayout();
        }
    }


    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            rebuildLayout();
        }
    }


    public void setTypefaceStyle(Typeface typeface, int style) {
        if (style > 0) {

            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            setTypeface(typeface);

            // Fake whatever style the typeface itself cannot provide
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            // Only the styles the typeface lacks are faked. Asking for BOLD_ITALIC (3) from a face
            // that offers only BOLD (1) gives need = 3 & ~1 = 2, so italic is simulated with a
            // -0.25 skew and no fake bold is added.
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // Style 0 or the -1 fallback clears any earlier fake bold or skew.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }


    public void setTextColorValue(int color) {
        setTextColors(ColorStateList.valueOf(color));
    }


    public void setTextColors(ColorStateList colors) {
        textColors = colors;
        updateTextColor(getState());
    }

    private void rebuildLayout() {
        if (textPath != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            // The width is rounded up to whole pixels (for example, 40.3 becomes 41), so the
            // layout is not narrower than the measured text.
            double width = Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, (int) width, alignment,
                    1.f, 0.f, false);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    private boolean updateTextColor(int[] state) {
        boolean needUpdate = false;
        // White is used for states the list does not cover. The method returns true only when the
        // colour really changes, which tells the framework whether to redraw.
        int color = textColors.getColorForState(state, Color.WHITE);
        if (paint.getColor() != color) {
            paint.setColor(color);
            needUpdate = true;
        }
        return needUpdate;
    }


    @Override
    protected void onBoundsChange(Rect bounds) {
        // Host-assigned bounds replace the text-measured ones, so the intrinsic sizes report the
        // assigned size until the next rebuild.
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return textColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTextColor(state);
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving and restoring the canvas keeps the translation from affecting what the host draws
        // next.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (textPath == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        if (paint.getColorFilter() != filter) {
            paint.setColorFilter(filter);
        }
    }
}
