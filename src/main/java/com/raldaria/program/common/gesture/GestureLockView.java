/*
 * Draws a 3x3 grid of rings and records which cells a touch path enters, in order. The grid is
 * laid out on the first onDraw, which creates cells, pendingCells (still selectable) and
 * selectedCells; until then the selection methods do nothing. A touch down starts a gesture, each
 * move adds the pending cell under the finger if there is one, and lifting reports FINISH;
 * clearSelection empties the selection and reports CLEAR, all through the GestureListener. With
 * input off the view serves as an indicator: callers fill it with setSelectedCells, and correct
 * picks the selected or wrong color for dots and lines.
 */
package com.raldaria.program.common.gesture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raldaria.program.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GestureLockView extends View {

    //Draw properties
    private boolean inputEnabled;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private float ringWidth;
    private float lineWidth;
    private int normalColor;
    private int selectedColor;
    private int wrongColor;
    private int drawColor;
    /**
     * Cells in the order they were hit; getSelectedCells hands out this list itself, so callers
     * see later clears and additions.
     */
    private List<Cell> selectedCells;
    private List<Cell> cells;
    /**
     * Cells still selectable in the current gesture; a hit moves a cell from here to
     * selectedCells, and resetPending refills it from cells.
     */
    private List<Cell> pendingCells;
    /**
     * Set by the first onDraw, which builds the grid from the laid-out size; the grid is not
     * rebuilt later.
     */
    private boolean initialized;
    /**
     * End point of the trailing line in drawPath: the finger while drawing, and the last selected
     * cell after lifting.
     */
    private float lastX;
    private float lastY;
    private float cellRadius;// cell半径
    private float dotRadius;// 实心点半径
    private int side;// 手势锁定图案宽高(因为是正方形，所以是正方形的边长）
    private GestureListener listener;
    private boolean correct;//是否绘制正确

    public GestureLockView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Each constructor reads the XML attributes, if any, and creates the paint.
     */
    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }


    /**
     * UNSPECIFIED gives the default, AT_MOST gives the larger of the spec size and the default,
     * and EXACTLY gives the spec size. Example: width EXACTLY 600 and height AT_MOST 800 with
     * default 0 give 600 and 800, and onMeasure squares this to 600.
     */
    private int measureDimension(int measureSpec, int defaultDimension) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec); // 大小
        switch (MeasureSpec.getMode(measureSpec)) { // 模式
            case MeasureSpec.UNSPECIFIED:
                result = defaultDimension;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.max(specSize, defaultDimension);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * Records the point for the trailing line and dispatches START, then selects at most one cell:
     * the first pending cell whose circle holds the point. A move that jumps over a cell between
     * two events doesn't select it.
     */
    private void startAt(float posX, float posY) {
        lastX = posX;
        lastY = posY;
        dispatchMessage(MessageType.GLV_MSG_START);

        // The lists exist only after the first draw, so touches before it select nothing.
        if (pendingCells == null || selectedCells == null) {
            return;
        }

        //将第一个命中的未选中cell设置为选中
        Iterator<Cell> itor = pendingCells.iterator();
        while (itor.hasNext()) {
            Cell c = itor.next();
            if (c.hitTest(posX, posY)) {
                itor.remove();
                selectedCells.add(c);
                break;
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //获取配置属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GestureLockView);
        // Defaults are used as given: a 3 px ring and a 2 px line when the XML omits them.
        ringWidth = array.getDimension(R.styleable.GestureLockView_glvRingWidth, 3f);
        lineWidth = array.getDimension(R.styleable.GestureLockView_glvLineWidth, 2f);

        normalColor = array.getColor(R.styleable.GestureLockView_glvNormalColor, blankColor);
        selectedColor = array.getColor(R.styleable.GestureLockView_glvSelectedColor, defaultSelectedColor);
        wrongColor = array.getColor(R.styleable.GestureLockView_glvWrongColor, defaultWrongColor);
        inputEnabled = array.getBoolean(R.styleable.GestureLockView_glvInputEnable, true);

        array.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Drawing starts in the selected color until a result sets it.
        drawColor = selectedColor;
        //当绘制内容有矢量图时，可以使用此方法过滤处理，可以反锯齿并且平滑矢量图。
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Enabled and clickable follow the attribute; setGlvInputEnable later changes only the
        // flag.
        this.setEnabled(inputEnabled);
        this.setClickable(inputEnabled);
    }

    private void initGrid(Canvas canvas) {
        // Side is the smaller inner dimension after padding; cells are placed from the top-left
        // padding.
        side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Example: side 240 gives cellRadius 30 and centers at 30, 120 and 210 on each axis, so
        // each circle is 60 wide with 30 between circles.
        cellRadius = side / 4f / 2f;// 边长分为8份, 每个cell直径占2份, cell之间间隔1份
        //指示器
        if (!inputEnabled) {
            dotRadius = cellRadius;
        }
        //控制区
        else {
            // Indicator dots fill the whole cell, while console dots are a fifth of it; for
            // example, 30 gives 6.
            dotRadius = Math.min(cellRadius / 5, 15);//实心点半径最大为15
        }
        cells = new ArrayList<>();
        pendingCells = new ArrayList<>();
        selectedCells = new ArrayList<>();
        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                Cell cell = new Cell();
                cell.setRow(i);
                cell.setCol(j);
                // Row i sets x and column j sets y. isSameCell compares row and col, so console
                // and indicator cells match because both are built by this loop.
                cell.setX(cellRadius * (i * 3 + 1) + getPaddingLeft());
                cell.setY(cellRadius * (j * 3 + 1) + getPaddingTop());
                cells.add(cell);
            }
        }
        // On the first frame only rings are drawn; drawPath starts on the next.
        resetPending();
        drawCells(canvas);
    }

    private void drawSelectedCell(Canvas c, Cell cell) {
        if (cell == null) return;
        //绘制实心圆点
        paint.setColor(drawColor);
        paint.setStyle(Paint.Style.FILL);
        c.drawCircle(cell.getX(), cell.getY(), dotRadius, paint);
        //绘制圆圈外部
        paint.setStyle(Paint.Style.STROKE);// 绘制空心圆
        paint.setStrokeWidth(ringWidth);
        // The stroke is centered on the circle, so subtracting half the ring width keeps the ring
        // inside the cell: radius 30 and width 3 draw at 28.5, covering 27 to 30.
        c.drawCircle(cell.getX(), cell.getY(), cellRadius - ringWidth / 2f, paint);

    }

    /**
     * Starts a fresh gesture without emptying selectedCells; the activity empties it through
     * clearSelection after each result.
     */
    private void onDown(MotionEvent e) {
        beginSelection();
        startAt(e.getX(), e.getY());
    }

    /**
     * Changes only drawColor; the new color shows on the next draw.
     */
    private void applyModelColor(DisplayModel model) {
        switch (model) {
            case GLV_MODEL_SELECTED:
                drawColor = selectedColor;
                break;
            case GLV_MODEL_WRONG:
                drawColor = wrongColor;
                break;
            default:
                Log.e("GestureLockView", "input model error: " + model);
                break;
        }
    }

    private void drawCells(Canvas c) {
        //抗锯齿
        c.setDrawFilter(drawFilter);

        if (cells == null || selectedCells == null) {
            return;
        }
        for (Cell cell : cells) {
            drawRing(c, cell);
        }

        //绘制选中的圆
        for (Cell cell : selectedCells) {
            drawSelectedCell(c, cell);
        }


    }

    private void drawRing(Canvas c, Cell cell) {
        if (cell == null) return;
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        c.drawCircle(cell.getX(), cell.getY(), cellRadius - ringWidth / 2f, paint);
    }

    private void onUp(MotionEvent e) {
        // FINISH goes out first, so the listener judges selectedCells before the trailing end
        // snaps to the last cell, which makes the trailing segment zero length.
        dispatchMessage(MessageType.GLV_MSG_FINISH);
        if (selectedCells != null && selectedCells.size() > 0) {
            Cell last = selectedCells.get(selectedCells.size() - 1);
            lastX = last.getX();
            lastY = last.getY();
        }
    }

    private void drawPath(Canvas c) {
        paint.setColor(drawColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        if (selectedCells != null && selectedCells.size() > 0) {
            for (int i = 0; i < selectedCells.size() - 1; i++) {
                Cell c1 = selectedCells.get(i);
                Cell c2 = selectedCells.get(i + 1);
                c.drawLine(c1.getX(), c1.getY(), c2.getX(), c2.getY(), paint);
            }
            //绘制即时
            if (inputEnabled) {
                // The finger line is drawn only while input is enabled, so it disappears while
                // delayClearConsole holds the console and is not drawn on a view with input off.
                Cell last = selectedCells.get(selectedCells.size() - 1);
                c.drawLine(last.getX(), last.getY(), lastX, lastY, paint);
            }
        }
    }


    private void onMove(MotionEvent e) {
        startAt(e.getX(), e.getY());
    }

    private void resetPending() {
        // Refills pending cells in grid order; cells and pendingCells are created together in
        // initGrid.
        if (pendingCells != null) {
            pendingCells.clear();
            for (Cell c : cells) {
                pendingCells.add(c);
            }
        }
    }

    /**
     * Together with the START sent in startAt, each touch down reports onGestureStart twice, and
     * every move reports it once more.
     */
    private void beginSelection() {
        applyModelColor(DisplayModel.GLV_MODEL_SELECTED);
        resetPending();
        dispatchMessage(MessageType.GLV_MSG_START);
    }

    private void refreshResultColor() {
        if (correct) {
            //正确情况下显示选中模式的颜色
            applyModelColor(DisplayModel.GLV_MODEL_SELECTED);
        } else {
            applyModelColor(DisplayModel.GLV_MODEL_WRONG);
        }
    }

    /**
     * public method
     */

    public void clearSelection() {
        // Does not refill pendingCells; the next touch down does. CLEAR is reported only once the
        // grid exists.
        if (selectedCells != null) {
            selectedCells.clear();
            dispatchMessage(MessageType.GLV_MSG_CLEAR);
            postInvalidate();
        }
    }

    public void dispatchMessage(MessageType type) {
        if (listener == null) return;
        switch (type) {
            case GLV_MSG_START:
                listener.onGestureStart();
                break;
            case GLV_MSG_FINISH:
                listener.onGestureFinish();
                break;
            case GLV_MSG_CLEAR:
                listener.onGestureClear();
                break;
        }
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setSelectedCells(List<Cell> cs, boolean correct) {
        // Adds matching cells of this view to the current selection without clearing it first, so
        // callers clear beforehand; before the first draw it does nothing.
        if (cs == null || cells == null || pendingCells == null || selectedCells == null) return;
        for (Cell c1 : cs) {
            for (Cell c2 : cells) {
                // Matching is by row and col, since cs usually belongs to another view.
                if (c1.isSameCell(c2)) {
                    pendingCells.remove(c2);
                    selectedCells.add(c2);
                }
            }
        }

        if (correct) {
            //正确情况下显示选中模式的颜色
            applyModelColor(DisplayModel.GLV_MODEL_SELECTED);
        } else {
            applyModelColor(DisplayModel.GLV_MODEL_WRONG);
        }
        setIsCorrect(correct);
        postInvalidate();
    }

    public List<Cell> getSelectedCells() {
        return selectedCells;
    }

    public boolean isCorrect() {
        return correct;
    }

    public float getGlvLineWidth() {
        return lineWidth;
    }

    public int getGlvNormalColor() {
        return normalColor;
    }

    public float getGlvRingWidth() {
        return ringWidth;
    }

    public int getGlvSelectedColor() {
        return selectedColor;
    }

    public int getGlvWrongColor() {
        return wrongColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first frame builds the grid and draws it; later frames draw rings, selections and
        // the path.
        if (!initialized) {
            initialized = true;
            initGrid(canvas);
        } else {
            drawCells(canvas);
            drawPath(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();
        int width = measureDimension(widthMeasureSpec, minWidth);
        int height = measureDimension(heightMeasureSpec, minHeight);
        // The view is always square, using the smaller measured side.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false while input is off lets touches pass to other views, for example during
        // the 300 ms clear delay.
        if (!inputEnabled) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                break;
            case MotionEvent.ACTION_UP:
                onUp(e);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(e);
                break;
        }
        postInvalidate();
        return true;
    }

    private final int blankColor = Color.WHITE;
    private final int defaultSelectedColor = 0xFF005CAF;
    private final int defaultWrongColor = 0xFFEA421B;
    private final int gridSize = 3;


    public class Cell {
        //0 - (gridSize-1)
        int row;
        int col;
        float x;
        float y;

        public int getRow() {
            return row;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public boolean hitTest(float posX, float posY) {
            // A hit is any point within cellRadius of the center: with center (30,30) and radius
            // 30, a touch at (50,50) is about 28.3 away and hits.
            return Math.sqrt((posX - x) * (posX - x) + (posY - y) * (posY - y)) <= cellRadius;
        }

        public boolean isSameCell(Cell c) {
            return c != null && row == c.getRow() && col == c.getCol();
        }

        public int getCol() {
            return col;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setCol(int col) {
            this.col = col;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        @Override
        public String toString() {
            // Row 1, col 2 prints 1a2A.
            return String.valueOf(row) + "a" + String.valueOf(col) + "A";
        }
    }

    enum DisplayModel {
        GLV_MODEL_SELECTED,
        GLV_MODEL_WRONG,
    }


    enum MessageType {
        GLV_MSG_START,
        GLV_MSG_FINISH,
        GLV_MSG_CLEAR,
    }

    /**
     * Only the flag changes: touch handling and the trailing line react at once, while enabled,
     * clickable and the dot size stay as set.
     */
    public void setGlvInputEnable(boolean enable) {
        this.inputEnabled = enable;
    }

    /**
     * These setters don't redraw; the values apply from the next draw.
     */
    public void setGlvLineWidth(float glvLineWidth) {
        this.lineWidth = glvLineWidth;
    }

    public void setGlvNormalColor(int glvNormalColor) {
        this.normalColor = glvNormalColor;
    }

    public void setGlvRingWidth(float glvRingWidth) {
        this.ringWidth = glvRingWidth;
    }

    public void setGlvSelectedColor(int glvSelectedColor) {
        this.selectedColor = glvSelectedColor;
    }

    public void setGlvWrongColor(int glvWrongColor) {
        this.wrongColor = glvWrongColor;
    }

    /**
     * Also switches drawColor to the selected or wrong color and requests a redraw.
     */
    public void setIsCorrect(boolean correct) {
        this.correct = correct;
        refreshResultColor();
        postInvalidate();
    }

    /**
     * Called synchronously from touch handling and clearSelection, on the thread that runs them.
     */
    public interface GestureListener {
        void onGestureStart();

        void onGestureFinish();

        void onGestureClear();
    }
}
