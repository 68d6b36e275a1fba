/*
 * Draws the inherited network image clipped to a rounded rectangle, fills the corners outside that
 * shape with the border color, and strokes an outline along the edge. Each constructor calls
 * initAttributes. It reads optional XML sizes and builds the paint, rect and path that onDraw
 * reuses on every pass. A width or radius left at -1 is worked out from the view size when
 * drawing. The setters store new values and invalidate the view.
 */
package cn.weltenor.gcmusic.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import cn.weltenor.gcmusic.R;

/**
 * NetImageView drawn with rounded corners and an optional border
 */
public class NetRoundedImageView extends NetImageView {
    /**
     * 圆角绘制路径
     */
    private Path    path;

    /**
     * 圆角边框空间
     */
    private RectF   rect;

    /**
     * 画笔
     */
    private Paint   paint;

    /**
     * 边框颜色
     */
    private int     borderColor;

    /**
     * 边框宽度
     */
    private int     borderWidth = -1;

    /**
     * 圆角宽度
     */
    private int     roundWidth = -1;

    /**
     * 上下文
     */
    private Context context;

    public NetRoundedImageView(Context context) {
        super(context);
        this.context = context;
        this.initAttributes(null);
    }

    public NetRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initAttributes(attrs);
    }

    public NetRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initAttributes(attrs);
    }

    /**
     * 初始化参数
     *
     * @param attrs
     */
    @SuppressLint("NewApi")
    private void initAttributes(AttributeSet attrs) {
        // A software layer lets clipPath with a rounded path take effect where older hardware
        // acceleration does not support it.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Default border color, kept when there are no attributes or the color attribute is
        // absent.
        this.borderColor = 0xFFFEFADA;

        // 初始化属性
        if (attrs != null) {
            TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable._RoundedImageView);
            if (ta != null) {
                // -1 means "not set" and is resolved in onDraw.
                this.borderColor = ta.getColor(R.styleable._RoundedImageView_nriv_border_color, 0xFFFEFADA);
                this.borderWidth = ta.getDimensionPixelSize(R.styleable._RoundedImageView_nriv_border_width, -1);
                this.roundWidth = ta.getDimensionPixelSize(R.styleable._RoundedImageView_nriv_round_width, -1);
                ta.recycle();
            }
        }

        // 初始化画笔并设置属性
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.borderColor);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.borderWidth);
        Xfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        // SRC mode makes the stroke replace the pixels under it instead of blending with the image
        // edge.
        this.paint.setXfermode(maskMode);

        this.rect = new RectF();
        this.path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative value means unset. For example, a 100x100 view with neither set gets a stroke
        // of 0.02*200 = 4px and a radius of 8px.
        float strokeWidth = this.borderWidth;
        float roundWidth = this.roundWidth;
        if (strokeWidth < 0) {
            strokeWidth = 0.02f * (this.getWidth() + this.getHeight());
        }

        if (roundWidth < 0) {
            roundWidth = 2 * strokeWidth;
        }

        // 圆角宽度不大于0则直接绘制图像，否则绘制圆角图像
        if (roundWidth <= 0) {
            super.onDraw(canvas);
        } else {
            float radius = roundWidth;
            final float halfBorderWidth = strokeWidth / 2.0f;
            this.paint.setStrokeWidth(strokeWidth);
            this.paint.setColor(Color.WHITE);

            // 设置边框路径
            rect.set(0 + halfBorderWidth, 0 + halfBorderWidth, this.getWidth() - halfBorderWidth,
                    this.getHeight() - halfBorderWidth);

            // 构造圆角路径
            this.path.reset();
            // The rect is inset by half the stroke so the centered stroke stays inside the view; a
            // 4px stroke on 100x100 spans 2 to 98.
            this.path.addRoundRect(rect, radius, radius, Path.Direction.CCW);

            // 绘制背景并裁剪出圆角区域
            canvas.drawColor(this.borderColor);
            // The borderColor fill just drawn stays visible in the corners; saving before the clip
            // lets restore lift it so the outline is not clipped.
            canvas.save();
            canvas.clipPath(this.path);



            // 在圆角区域内绘制图像，然后绘制圆角边框
            super.onDraw(canvas);
            canvas.restore();
            // No outline at zero width; otherwise it is drawn in the white set above.
            if (strokeWidth > 0) {
                canvas.drawRoundRect(rect, radius, radius, this.paint);
            }
        }
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.paint.setColor(this.borderColor);
        this.invalidate();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        // A negative value returns to the size-based width computed in onDraw.
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    /**
     * 设置圆角宽度
     *
     * @param roundWidth
     */
    public void setRoundWidth(int roundWidth) {
        // A negative value returns to twice the stroke width.
        this.roundWidth = roundWidth;
        this.invalidate();
    }
}
