/*
 * Custom Android keyboard view that draws every key itself in onDraw instead of relying on the
 * platform's key rendering. onDraw walks the keys of the keyboard passed to setKeyboard and sends
 * each one to a per-style routine (complete, minimal or base). Those routines combine a background
 * pass (a mapped drawable or a paint-based outline, underline or fill) with either an icon or a
 * text label. A single shared Paint and RectF are reused across all helpers, so each helper sets
 * the style, colour and stroke it needs before drawing. The public setters store colours and
 * styles and request a redraw.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.talsavia.keyboard.R;

import indi.shinado.piping.utils.DisplayUtil;

public class ArisKeyBoardView extends KeyboardView{

    public static final int RIGHT_TYPE_SEND = 9;

    public static final int RIGHT_TYPE_DOT_CHINESE = 10;

    public static final int RIGHT_TYPE_DOT = 11;

    public static final int RIGHT_TYPE_FINISH = 12;

    public static final int RIGHT_TYPE_NEXT = 13;

    public static final int RIGHT_TYPE_CHINESE = 14;

    //draw style
    public static final int DRAW_STYLE_MINIMAL = 101;

    public static final int DRAW_STYLE_BASE = 102;

    public static final int DRAW_STYLE_COMPLETE = 100;

    private Keyboard keyboard;

    /**
     * Reported through getRightType; only the base draw style updates it, so in the other styles
     * it keeps its last value.
     */
    private int rightType = RIGHT_TYPE_CHINESE;

    private int drawStyle = DRAW_STYLE_COMPLETE;

    private int backgroundColor = Color.TRANSPARENT;

    private int themeColor = Color.WHITE;

    private int buttonColor = Color.BLACK;

    /**
     * Maps a key's primary code to a drawable that replaces the style-based background for that
     * key.
     */
    private SparseArray<Drawable> drawableMap = new SparseArray<>();

    //小工具
    private RectF keyRect = new RectF(0, 0, 0, 0);

    private Paint paint = new Paint();

    /**
     * Pixel sizes converted from dp once in the constructor.
     */
    private float cornerRadius , strokeWidth , underlineWidth;

    //键盘样式
    private static final int KEYBOARD_STYLE_NONE = 0;

    private static final int KEYBOARD_STYLE_UNDERLINE = 1;

    private static final int KEYBOARD_STYLE_OUTLINE = 2;

    private static final int KEYBOARD_STYLE_SOLID = 3;

    private static final int KEYBOARD_STYLE_SOLID_OUTLINE = 4;

    /**
     * Chooses the background branch in drawKeyBackground when a key has no mapped drawable; a
     * value outside 0 to 4 draws no background at all.
     */
    private int keyboardStyle = KEYBOARD_STYLE_OUTLINE;

    private Context context;

    /**
     * Captured once at construction and used by dotScale to scale text against a 1080-pixel-wide
     * reference.
     */
    private int screenWidth;

    private float textScale = 1.0f;


    public ArisKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        cornerRadius = DisplayUtil.dip2px(context, 4.0f);
        strokeWidth = DisplayUtil.dip2px(context, 1.0f);
        underlineWidth = DisplayUtil.dip2px(context, 1.5f);
        paint.setStrokeWidth(strokeWidth);

        // The landscape resource boolean shrinks all scaled text to 60 percent, for example 35
        // becomes 21.
        textScale = context.getResources().getBoolean(R.bool.landscape) ? .6f : 1.0f;
    }

    public ArisKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

        cornerRadius = DisplayUtil.dip2px(context, 4.0f);
        strokeWidth = DisplayUtil.dip2px(context, 1.0f);
        underlineWidth = DisplayUtil.dip2px(context, 1.5f);
        paint.setStrokeWidth(strokeWidth);
        textScale = context.getResources().getBoolean(R.bool.landscape) ? .6f : 1.0f;
    }

    /**
     * Replaces only the top byte of an ARGB colour; for example alpha 68 (0x44) on 0xFF000000
     * gives 0x44000000.
     */
    private int withAlpha(int alpha, int color) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return color & 0x00ffffff | alpha << 24;
    }

    /**
     * Draws the icon as a square of side k.height, centred horizontally and tinted with themeColor
     * by multiplying. For a key 120 wide and 80 tall, margin is 20, so the bounds run from x+20 to
     * x+100.
     */
    private void iconKey(int id, Canvas canvas, Keyboard.Key k) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        int margin = (k.width - k.height)/2;
        drawable.setBounds(k.x + margin, k.y, k.x + margin + k.height, k.y + k.height);
        drawable.draw(canvas);
    }

    private void drawKeyBackground(Canvas canvas, Keyboard.Key k) {
        // A drawable mapped to the primary code takes priority over keyboardStyle.
        Drawable drawable = drawableMap == null ? null : drawableMap.get(k.codes[0]);
        //背景
        paint.setColor(buttonColor);
        if (drawable == null) {
            switch (keyboardStyle) {
                case KEYBOARD_STYLE_NONE:
                    drawKeyOutline(canvas, k, 0);
                    break;
                case KEYBOARD_STYLE_UNDERLINE:
                    // The stroke width stays at underlineWidth afterwards; drawKeyOutline restores
                    // strokeWidth itself before stroking.
                    paint.setStrokeWidth(underlineWidth);
                    // Lifts the line by its own width so the stroke stays inside the key's bottom
                    // edge.
                    int y = (int) (k.y + k.height - underlineWidth);
                    canvas.drawLine(k.x, y, k.x + k.width, y, paint);
                    break;
                case KEYBOARD_STYLE_OUTLINE:
                    // In outline style, only the key with code 32 gets an outline, inset 24 px at
                    // the top and bottom; an 80 px key gets a 32 px tall outline.
                    if (k.codes[0] == 32) {
                        drawKeyOutline(canvas, k, 24);
                    }
                    break;
                case KEYBOARD_STYLE_SOLID:
                    drawKeyFill(canvas, k, 255);
                    break;
                case KEYBOARD_STYLE_SOLID_OUTLINE:
                    drawKeyFill(canvas, k, 68);
                    drawKeyOutline(canvas, k, 0);
                    break;
            }
        }else {
            int[] drawableState = k.getCurrentDrawableState();
            // Pressed or checked state from the key is applied only when the primary code is
            // non-zero.
            if (k.codes[0] != 0) {
                drawable.setState(drawableState);
            }
            drawable.setBounds(k.x, k.y, k.x + k.width, k.y + k.height);
            drawable.draw(canvas);
        }
    }

    private void drawKeyFill(Canvas canvas, Keyboard.Key k, int alpha) {
        // Insets the fill 3 px on each side so neighbouring keys keep a visible gap.
        keyRect.left = k.x + 3;
        keyRect.right = k.x + k.width - 3;
        keyRect.top = k.y + 3;
        keyRect.bottom = k.y + k.height - 3;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(alpha, buttonColor));
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    private void drawBaseKey(Keyboard.Key k, Canvas canvas) {
        // Every listed case, and the default, draws background then label; the only difference is
        // that a KEYCODE_DONE key with a null label is skipped entirely.
        switch (k.codes[0]) {
            case Keyboard.KEYCODE_DELETE:
            case -6:
            case 88:
            case 741741:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case Keyboard.KEYCODE_DONE:
                if (k.label== null) {
                    break;
                }
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case 46:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case -3:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case 0:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            default:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;

        }
    }

    /**
     * Scales a size linearly from a 1080 px screen width after adding 5, with a floor of 1. With
     * orig 30, this gives 35 on a 1080 px screen and 35*720/1080 = 23 on a 720 px screen.
     */
    private int dotScale(int orig) {
        //preset 1080
        int dp= (5 + orig) * screenWidth / 1080;
        return dp < 1 ? 1 : dp;
    }

    private void drawKeyLabel(Canvas canvas, Keyboard.Key k) {
        // The rect is filled by getTextBounds and is used to centre the text vertically; drawText
        // takes a baseline, so centre plus half the glyph height places the text in the middle.
        Rect rect = new Rect();

        paint.setColor(themeColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (123123 == k.codes[0]) {
            paint.setTextSize(labelTextSize);
        }else if (46 == k.codes[0]){
            paint.setTextSize(dotTextSize * textScale);
        }else if (Keyboard.KEYCODE_DONE == k.codes[0] || -6 == k.codes[0]) {
            paint.setTextSize(dotScale(hintTextSize) * textScale);
        }else {
            paint.setTextSize(dotScale(hintTextSize) * textScale);
        }
        paint.setAntiAlias(true);
        // At this point rect has not been measured yet, so threshold is just the key's vertical
        // centre; the COMPLETE branch adds KeyLabelHelper's offset to compensate.
        int threshold = k.y + k.height / 2 + rect.height() / 2;
        switch (drawStyle) {
            case DRAW_STYLE_COMPLETE:
                if (k.label!= null) {
                    paint.getTextBounds(k.label.toString(), 0, k.label.toString().length(), rect);
                    int offset = KeyLabelHelper.labelOffset(k.codes);
                    // Only the COMPLETE style upper-cases the label.
                    canvas.drawText(k.label.toString().toUpperCase() , k.x + k.width / 2, threshold + offset, paint);
                }
                break;
            case DRAW_STYLE_MINIMAL:
                paint.getTextBounds(k.label.toString(), 0, k.label.toString().length(), rect);
                canvas.drawText(k.label.toString(), k.x + k.width / 2, k.y + k.height / 2 + rect.height()/2, paint);
                break;
            case DRAW_STYLE_BASE:
                if (k.label != null) {
                    paint.getTextBounds(k.label.toString(), 0, k.label.toString().length(), rect);
                    canvas.drawText(k.label.toString(), k.x + k.width / 2, k.y + k.height / 2 + rect.height()/2, paint);
                }else if (-3 == k.codes[0]){
                    // Confines the icon to the middle tenth of the width and the middle quarter of
                    // the height; for a 100×80 key, this is x+45..x+55 and y+30..y+50.
                    k.icon.setBounds(k.x + k.width*9/20, k.y + k.height*3/8, k.x + k.width*11/20, k.y + k.height*5/8);
                    k.icon.draw(canvas);
                }else if (Keyboard.KEYCODE_DELETE == k.codes[0]) {
                    // Confines the delete icon to the central 20 percent of the width and about 34
                    // percent of the height.
                    k.icon.setBounds(k.x + (int)(k.width*0.4), k.y + (int)(k.height*0.328), k.x + (int)(k.width*0.6), k.y + (int)(k.height*0.672));
                    k.icon.draw(canvas);
                }
                break;
        }
        // A second code is rendered as a single character in a smaller size, 34 px below the main
        // label's baseline.
        if (k.codes.length == 2) {
            paint.setTextSize(dotScale(smallHintTextSize) * textScale);
            int secondChar = k.codes[1];
            String symbol = "" + ((char)secondChar);
            canvas.drawText(symbol, k.x + k.width / 2, threshold + 34, paint);
        }
    }

    private final int labelTextSize = 30;
    private final int dotTextSize = 50;
    private final int hintTextSize = 30;
    private final int smallHintTextSize = 16;

    /**
     * cornerOffset shrinks the outline vertically on both the top and bottom edges, while the
     * width still spans the whole key.
     */
    private void drawKeyOutline(Canvas canvas, Keyboard.Key k, int cornerOffset) {
        keyRect.left = k.x;
        keyRect.right = k.x + k.width;
        keyRect.top = k.y + cornerOffset;
        keyRect.bottom = k.y + k.height - cornerOffset;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(buttonColor);
        canvas.drawRoundRect(keyRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Only the codes handled here change rightType. A -4 key keeps the previous value unless its
     * label is one of the two texts. This runs once per key
     * while drawing, so the last matching key wins.
     */
    private void updateRightType(Keyboard.Key k) {
        switch (k.codes[0]) {
            case Keyboard.KEYCODE_DONE:
                if ("完成".equals(k.label)) {
                    rightType = RIGHT_TYPE_FINISH;
                }else if ("下一项".equals(k.label)) {
                    rightType = RIGHT_TYPE_NEXT;
                }
                break;
            case 0:
                rightType = RIGHT_TYPE_SEND;
                break;
            case 88:
                rightType = RIGHT_TYPE_DOT_CHINESE;
                break;
            case 46:
                rightType = RIGHT_TYPE_DOT;
                break;
            default:
                break;
        }
    }

    /**
     * Arrow, delete, tool and connect keys get resource icons, and the key with code 32 gets only
     * a background; every other key falls to the default and draws a text label.
     */
    private void drawCompleteKey(Keyboard.Key k, Canvas canvas) {
        switch (k.codes[0]) {
            case -9:
                drawKeyBackground(canvas, k);
                iconKey(R.drawable.ic_down, canvas, k);
                break;
            case -8:
                drawKeyBackground(canvas, k);
                iconKey(R.drawable.ic_up, canvas, k);
                break;
            case Keyboard.KEYCODE_DELETE:
                drawKeyBackground(canvas, k);
                iconKey(R.drawable.ic_backspace, canvas, k);
                break;
            case 123123:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case 32:
                drawKeyBackground(canvas, k);
                break;
            case 35:
                drawKeyBackground(canvas, k);
                iconKey(R.drawable.ic_keyboard_tool, canvas, k);
                break;
            case 789789:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case -6:
                drawKeyBackground(canvas, k);
                iconKey(R.drawable.ic_connect, canvas, k);
                break;
            default:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;

        }
    }

    /**
     * Only these three codes are drawn; every other key is skipped in the minimal style.
     */
    private void drawMinimalKey(Keyboard.Key k, Canvas canvas) {
        switch (k.codes[0]) {
            case 123123:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
            case Keyboard.KEYCODE_DELETE:
                drawKeyBackground(canvas, k);
                break;
            case 456456:
                drawKeyBackground(canvas, k);
                drawKeyLabel(canvas, k);
                break;
        }
    }

    int getRightType() {
        return rightType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fills the whole canvas first because super.onDraw is not called, so nothing else clears
        // the previous frame.
        canvas.drawColor(backgroundColor);
        if (keyboard != null) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                switch (drawStyle) {
                    case DRAW_STYLE_COMPLETE:
                        drawCompleteKey(key, canvas);
                        break;
                    case DRAW_STYLE_MINIMAL:
                        drawMinimalKey(key, canvas);
                        break;
                    case DRAW_STYLE_BASE:
                        // rightType is updated before drawing so that every key in the base style
                        // is examined, in key order.
                        updateRightType(key);
                        drawBaseKey(key, canvas);
                        break;
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int bg) {
        backgroundColor = bg;
        invalidateAllKeys();
    }

    public void setThemeColor(int color) {
        themeColor = color;
        invalidateAllKeys();
    }

    /**
     * A null typeface is ignored and keeps the current one.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            paint.setTypeface(typeface);
            invalidate();
        }
    }

    /**
     * Only stored; it affects the next draw pass and does not request one itself.
     */
    public void setDrawableMap(SparseArray<Drawable> drawableMap) {
        this.drawableMap = drawableMap;
    }


    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        // Kept locally because onDraw iterates this reference, and it stays null until setKeyboard
        // is called.
        this.keyboard = keyboard;
    }

    public void setKeyboardStyle(int keyboardStyle) {
        this.keyboardStyle = keyboardStyle;
        invalidateAllKeys();
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        invalidateAllKeys();
    }
}
