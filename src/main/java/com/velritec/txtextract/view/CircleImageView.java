/*
 * Draws the image drawable clipped to a circle or rounded rectangle, with an optional stroked
 * border. onDraw turns the drawable into a bitmap through getBitmap and reuses a BitmapShader from
 * createBitmapShader until the bitmap object changes. A matrix scales and centres the bitmap over
 * the area inside the border. The canvas is then shifted by the padding and createRoundRect or
 * createCircle draws the border, shifts by the border width and fills the shape with the shader.
 * Shape, border and tiling come from XML attributes; setCreateBorder and setGradientBorder change
 * flags and redraw.
 */
package com.velritec.txtextract.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.priratra.globallibs.R;

public class CircleImageView extends AppCompatImageView {

    /**
     * Values of mShapeType; only RECT selects the rounded rectangle, and every other value,
     * including an unknown one from XML, is drawn as a circle.
     */
    private static final int RECT = 1;
    private static final int CIRCLE = 2;
    private int mShapeType;
    private int mBorderColor;
    // 边框宽度
    private int mBorderWidth;
    // 是否有边框;
    private boolean isCreateBorder;
    // 圆角大小
    private int mRoundRadius;
    //是否是透明边框
    private boolean isTransparentBorder = false;
    // 是否渐变
    private boolean gradient = false;

    /**
     * Cached together with mRawBitmap; onDraw rebuilds it only when getBitmap returns a different
     * Bitmap object, compared by reference.
     */
    private BitmapShader mShader;
    /**
     * Tile codes passed to createBitmapShader: 1 is MIRROR, 2 is REPEAT, and 0 or any other value
     * is CLAMP.
     */
    private int tileY = 0;
    private int tileX = 0;

    private Matrix matrix;
    private Paint mPaint;
    private Paint mBorderPaint;
    private RectF mRectBitmap;
    private RectF mRectBorder;
    private Bitmap mRawBitmap;

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the attributes are read because it creates the paints, matrix and
        // rectangles that onDraw uses directly.
        init();

        // 按 R.styleable.CircleImageView 中的属性下标读取
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        tileX = typedArray.getInt(9, 0);
        tileY = typedArray.getInt(10, 0);
        // Defaults when an attribute is unset: border colour 0xFF0080FF, border width 4 px, no
        // border, circle shape and a corner radius of 10 px.
        mBorderColor = typedArray.getColor(5, 0xFF0080FF);
        mBorderWidth = typedArray.getDimensionPixelOffset(6, 4);
        isCreateBorder = typedArray.getBoolean(4,
                false);
        mShapeType = typedArray.getInt(8, CIRCLE);
        mRoundRadius = typedArray.getDimensionPixelOffset(7,
                10);
        typedArray.recycle();
    }

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // getBitmap returns null for drawables other than BitmapDrawable and ColorDrawable, which
        // sends drawing to the plain ImageView path in the else branch.
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap != null) {
            int mPaddingLeft = getPaddingLeft();
            int mPaddingTop = getPaddingTop();
            int mPaddingRight = getPaddingRight();
            int mPaddingBottom = getPaddingBottom();

            // 内容区宽度
            float contentWidth = getWidth() - mPaddingLeft - mPaddingRight;
            // 内容区高度
            float contentHeight = getHeight() - mPaddingTop - mPaddingBottom;
            // contentWidth和contentHeight取最小值，保证图片不会被拉伸和进行最大化显示
            float squareWidth = Math.min(contentWidth, contentHeight);

            // A rounded rectangle fills the whole content box, while a circle uses a square with
            // the shorter side. For example, a 200 x 120 content box gives a 120 circle at the
            // top-left.
            float width = mShapeType == RECT ? contentWidth : squareWidth;
            float height = mShapeType == RECT ? contentHeight : squareWidth;

            // 设置边框
            float doubleSideBorder = 2 * mBorderWidth;
            // The stroke is centred on its path, so the border outline is inset by half the width
            // to keep the whole stroke inside the shape.
            float halfSideBorder = mBorderWidth / 2f;

            // 着色器,裁剪图片有创建,如果图片不为null，就根据mTileX,mTileY模式进行水平拉伸或者垂直拉伸
            // shader非空&&bitmap不同，重新创建，
            if (mShader == null || bitmap != mRawBitmap) {
                mRawBitmap = bitmap;
                mShader = createBitmapShader(bitmap, tileX, tileY);
            }

            // 使用matrix来重新定义着色器的显示
            // 以下是设置整个图案的放大倍数
            // The larger of the two scales fills the area without stretching; the overflow is cut
            // off evenly on both sides. For example, a 120 square with a 4 px border maps a 56 x 28
            // bitmap at 112 / 28 = 4.
            float scale = Math.max((width - doubleSideBorder) / mRawBitmap.getWidth(), (height - doubleSideBorder) / mRawBitmap.getHeight());
            // 第一步缩放，整个图片
            matrix.setScale(scale, scale);
            // Centres the scaled bitmap. In the 120 square, 4 px border example the bitmap becomes
            // 224 x 112, so x shifts by (112 - 224) / 2 = -56 and y by 0, cropping 56 px on each
            // side.
            matrix.postTranslate((width - doubleSideBorder - scale * mRawBitmap.getWidth()) / 2f,
                    (height - doubleSideBorder - scale * mRawBitmap.getHeight()) / 2f);

            // 将矩阵应用到着色器
            mShader.setLocalMatrix(matrix);

            mPaint.setShader(mShader);
            // The shape methods stroke the border only when isCreateBorder is set. A transparent
            // border is still stroked, just invisibly, and the image still starts inside it.
            if (isCreateBorder) {
                // 边框画笔设为描边样式
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setStrokeWidth(mBorderWidth);
                if (isTransparentBorder) {
                    mBorderPaint.setColor(Color.TRANSPARENT);
                } else {
                    mBorderPaint.setColor(mBorderColor);
                }

            }

            // 设置边框的范围
            canvas.translate(mPaddingLeft, mPaddingTop);
            // After the padding shift the canvas origin is the content box's top-left corner, so
            // both shape methods draw from (0, 0).
            if (mShapeType == RECT) {
                createRoundRect(canvas, width, height, doubleSideBorder, halfSideBorder);
            } else {
                createCircle(canvas, squareWidth / 2f, halfSideBorder);
            }

        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Sets only isTransparentBorder, which makes onDraw stroke the border with Color.TRANSPARENT;
     * whether a border exists at all still comes from the isCreateBorder attribute.
     */
    public void setCreateBorder(Boolean isTransparentBorder) {
        this.isTransparentBorder = isTransparentBorder;
        invalidate();
    }

    /**
     * Only createRoundRect reads this flag, so it changes drawing only for RECT views that draw a
     * border.
     */
    public void setGradientBorder(Boolean gragient) {
        this.gradient = gragient;
        invalidate();
    }

    /**
     * 绘制圆角矩形 （边框可选从上到下颜色渐变）
     */
    private void createRoundRect(Canvas canvas, Float width, Float height,
                                 Float doubleSideBorder, Float halfSideBorder) {
        //圆角矩形
        mRectBorder.set(halfSideBorder, halfSideBorder, width - halfSideBorder, height - halfSideBorder);

        //裁剪
        mRectBitmap.set(0f, 0f, width - doubleSideBorder, height - doubleSideBorder);
        // 圆角半径
        float radius = Math.max(mRoundRadius - mBorderWidth, 0f);
        // The stroke path uses mRoundRadius minus half the border and the image uses mRoundRadius
        // minus the full border, both floored at 0. With radius 10 and border 4 that gives 8 and
        // 6, so the curves stay concentric.
        if (isCreateBorder) {
            //圆角半径
            float radiusBorder = Math.max(mRoundRadius - halfSideBorder, 0f);

            //设置渐变
            if (gradient) {
                // The gradient runs top to bottom over the full view height from getHeight, not
                // the content height, and a new one is built on every draw.
                Shader shader = new LinearGradient(0, 0, 0, this.getHeight(),
                        Color.parseColor("#93DEFE"), Color.parseColor("#E3A8FF"), Shader.TileMode.CLAMP);
                mBorderPaint.setShader(shader);
            } else {
                mBorderPaint.setShader(null);
            }

            // 从裁减好的RoundRectBorder，画到canvas上
            canvas.drawRoundRect(mRectBorder, radiusBorder, radiusBorder, mBorderPaint);
            // 进行内容移动,从外边框进入内边框
            canvas.translate(mBorderWidth, mBorderWidth);

        }
        // When a border was drawn the canvas is already shifted by its width, so the image
        // rectangle starting at (0, 0) sits just inside the stroke.
        canvas.drawRoundRect(mRectBitmap, radius, radius, mPaint);
    }

    /**
     * 绘制圆形
     */
    private void createCircle(Canvas canvas, float width, float halfSideBorder) {
        //半径
        float radius = width - mBorderWidth;

        if (isCreateBorder) {
            // With a 120 square and a 4 px border, width is 60. The stroke circle has radius 58
            // around (60, 60); after the 4 px shift, the image circle of radius 56 around (56, 56)
            // lands on the same centre.
            canvas.drawCircle(width, width, width - halfSideBorder, mBorderPaint);
            canvas.translate(mBorderWidth, mBorderWidth);
        }
        canvas.drawCircle(radius, radius, radius, mPaint);
    }


    private void init() {
        // 图片画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // 不使用额外的图层
        setLayerType(LAYER_TYPE_NONE, null);

        // 将缩放或移动用Matrix来集中处理
        matrix = new Matrix();
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setAntiAlias(true);
        mRectBitmap = new RectF();
        mRectBorder = new RectF();
    }

    // 根据drawable 类型，把图片从Drawable转换为bitmap，兼容BitmapDrawable 和 ColorDrawable
    // BitmapDrawable 代表可以绘制图片的Drawable
    // ColorDrawable 封装了颜色值的Drawable
    public Bitmap getBitmap(Drawable drawable) {
        // 判断Drawable为BitmapDrawable
        if (drawable instanceof BitmapDrawable) {
            //把Drawable强转为BitmapDrawable后，返回其bitmap
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            //通过获取Drawable的边界，来获取Bitmap的宽和高。
            Rect rect = drawable.getBounds();
            // A ColorDrawable's bounds can be empty until something sets them, and
            // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            //获取颜色值
            int color = ((ColorDrawable) drawable).getColor();
            //获取到Bitmap对象
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //使用该Bitmap来构造Canvas
            Canvas canvas = new Canvas(bitmap);
            //用该颜色填充画布
            canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
            // A new Bitmap is made on every call, so for a ColorDrawable onDraw sees a different
            // object each time and rebuilds the shader on every frame.
            return bitmap;
        }
        return null;
    }

    /**
     * 设置着色器的重复模式，即平铺Tile
     */
    private BitmapShader createBitmapShader(Bitmap bitmap, int mTileX, int mTileY) {
        BitmapShader mBitmapShader;
        Shader.TileMode mode_x = Shader.TileMode.CLAMP;
        if (mTileX == 1) {
            mode_x = Shader.TileMode.MIRROR;
        } else if (mTileX == 2) {
            mode_x = Shader.TileMode.REPEAT;
        }
        Shader.TileMode mode_y = Shader.TileMode.CLAMP;
        if (mTileY == 1) {
            mode_y = Shader.TileMode.MIRROR;
        } else if (mTileY == 2) {
            mode_y = Shader.TileMode.REPEAT;
        }
        mBitmapShader = new BitmapShader(bitmap, mode_x, mode_y);
        return mBitmapShader;
    }

    //返回视图的变换Matrix
    @Override
    public Matrix getMatrix() {
        // This keeps View.getMatrix behaviour, so callers receive the view's transformation
        // rather than the shader scale matrix.
        return super.getMatrix();
    }
}
