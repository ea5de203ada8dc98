/*
 * Lets the user draw freehand strokes and keeps a separate undo and redo history for each item id,
 * switched with reDrawByPath and stored back with save. Each finished stroke appends a copy of the
 * current path to mDrawingList. Because mPath keeps growing across strokes, each copy holds every
 * stroke so far, and onDraw paints only that one path. Undo and redo flip the removed flag on
 * entries and set mPath to a copy of the last entry not removed. Kept entries come first and
 * removed ones form a tail, which a new stroke cuts off.
 */
package com.obvanix.app.account.question.view.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvanix.app.account.question.view.MyPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaletteView extends View {

    /**
     * Single paint for every stroke, so a colour change recolours everything onDraw paints.
     */
    private Paint mPaint;

    // 上一次绘制点的坐标
    private float mLastX;
    private float mLastY;
    /**
     * Key into map for the item being shown; set by reDrawByPath and used by save.
     */
    private String itemId;
    // 当前绘制的路径
    private MyPath mPath;
    // 涂抹路径的集合
    private HashMap<String, List<MyPath>> map = new HashMap<>();

    /**
     * Empty path painted when mPath is null, for instance after every stroke has been undone.
     */
    private MyPath nullPath ;
    /**
     * Null until reDrawByPath or the first finished stroke sets it; clear needs it set.
     */
    private List<MyPath> mDrawingList = null;
    private Callback mCallback;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nullPath = new MyPath();
        setDrawingCacheEnabled(true);
        init();
    }

    public PaletteView(Context context) {
        this(context, null);
        nullPath = new MyPath();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void init() {
        mPaint = new Paint(5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);
        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(null);

    }

    public void setmPaintColor(int color) {
        if (mPaint == null) {
            init();
        }
        mPaint.setColor(color);
    }


    /**
     * A known id reuses its stored list and, once onDraw has run and canvas is set, shows a copy
     * of its last kept entry. An unknown id starts an empty list and path that stay out of map
     * until save. The callback fires in both cases so undo and redo controls can refresh.
     */
    public void reDrawByPath(String QuestionId) {
        this.itemId = QuestionId;
        if (map.containsKey(itemId)) {
            mDrawingList = map.get(itemId);
            if (canvas != null) {
                mPath = getLastedPath(mDrawingList) == null ? null : new MyPath(getLastedPath(mDrawingList));
                invalidate();
            }
        } else {
            mDrawingList = new ArrayList<MyPath>();
            mPath = new MyPath();
            mPath.reset();
            invalidate();

        }
        if (null != mCallback) {
            mCallback.onUndoRedoStatusChanged();
        }
    }

    /**
     * 判断是否空白画布
     * @return
     */
    public boolean hasNoContent() {
        // Entries marked removed still count, so a list whose strokes were all undone is not
        // reported empty.
        if (mDrawingList == null || mDrawingList.size() == 0) {
            return true;
        }
        return false;
    }
    public interface Callback {
        /**
         * call when {@link PaletteView#undo()} and {@link PaletteView#redo()} status changed
         */
        void onUndoRedoStatusChanged();
    }

    /**
     * 判断是否可以进行还原
     */
    public boolean canRedo() {
        if (null != mDrawingList && null != getFirstRemovedPath(mDrawingList)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否可以进行撤销
     */
    public boolean canUndo() {
        if (null != mDrawingList && null != getLastedPath(mDrawingList)) {
            return true;
        }
        return false;
    }

    /**
     * 还原
     */
    public void redo() {
        // The first removed entry sits just after the last kept one, so redo restores strokes in
        // reverse order of undo. Example: [A, B(removed), C(removed)] restores B and shows B's
        // snapshot.
        MyPath redoPath = getFirstRemovedPath(mDrawingList);
        if (redoPath != null) {
            redoPath.setRemoved(false);
            mPath = redoPath == null ? null : new MyPath(redoPath);
            invalidate();

            if (null != mCallback) {
                mCallback.onUndoRedoStatusChanged();
            }
        }

    }

    /**
     * 撤销
     */
    public void undo() {
        // Example: with [A, B, C] all kept, undo marks C and shows a copy of B. Once A is undone
        // too, getLastedPath returns null, mPath becomes null and onDraw paints nullPath.
        int size = mDrawingList == null ? 0 : mDrawingList.size();
        if (size > 0) {
            setLastRemoved(mDrawingList);
            MyPath lastPath = getLastedPath(mDrawingList);
            mPath = lastPath == null ? null : new MyPath(lastPath);//有可能全部撤销

            invalidate();

            if (null != mCallback) {
                mCallback.onUndoRedoStatusChanged();
            }
        }

    }

    /**
     * 清除画布
     */
    public void clear() {

        // Removed entries go too, so neither undo nor redo is possible afterwards.
        mDrawingList.clear();
        if (null != mPath) {
            mPath.reset();
        }

        if (null != mCallback) {
            mCallback.onUndoRedoStatusChanged();
        }

        invalidate();
    }

    /**
     * 保存
     */
    public void save() {
        // Stores the current list under itemId, replacing any list saved earlier for that id.
        map.remove(itemId);
        map.put(itemId, mDrawingList);
    }

    /**
     * 将即将绘制的内容存储以便后期撤销/还原
     */
    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }
        // Cutting off the removed tail first means a new stroke discards the redo history.
        mDrawingList = deleteRemovedPath(mDrawingList);

        // A copy, so strokes later added to mPath do not change this snapshot.
        MyPath path = new MyPath(mPath);
        mDrawingList.add(path);


        if (null != mCallback) {
            mCallback.onUndoRedoStatusChanged();
        }

    }

    /**
     * Set by onDraw; reDrawByPath only checks whether it is non-null.
     */
    private Canvas canvas;

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        } else {
            canvas.drawPath(nullPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so actions from a second pointer still match these
        // cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                mLastX = x;
                mLastY = y;
                // mPath is null after every stroke was undone, so a fresh path is started.
                if (mPath == null) {
                    mPath = new MyPath();
                }
                mPath.moveTo(mLastX, mLastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the previous point to the midpoint of the previous and current
                // points, which smooths the stroke. Example: previous (10, 10) and current (20,
                // 30) give a curve ending at (15, 20). Relies on ACTION_DOWN having created mPath.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                saveDrawingPath();
                break;

            default:
                break;
        }

        // Returning true keeps the gesture's later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 删除无用的路径(即被标记为removed的路径)
     */
    public List<MyPath> deleteRemovedPath(List<MyPath> pathList) {

        if (pathList.size() == 0) {
            return pathList;
        }

        // Defaults to size, so with no removed entry the sublist is empty and nothing is cleared.
        int removeIndex = pathList.size();

        for (int i = 0; i < pathList.size(); i++) {
            if (pathList.get(i).getRemoved()) {
                removeIndex = i;
                break;
            }
        }

        pathList.subList(removeIndex, pathList.size()).clear();
        return pathList;

    }

    /**
     * 获取最后一个有效的path(即removed为false)
     */
    public MyPath getLastedPath(List<MyPath> pathList) {
        MyPath lastedPath = null;

        // Index of the first removed entry, or size if there is none; the entry just before it is
        // the last kept one. Example: [A, B, C(removed)] gives 2 and returns B, while [A(removed)]
        // or an empty list gives 0 and returns null.
        int lastIndex = pathList.size();

        for (int i = 0; i < pathList.size(); i++) {
            if (pathList.get(i).getRemoved()) {
                lastIndex = i;
                break;
            }
        }
        if (lastIndex != 0) {
            lastedPath = pathList.get(lastIndex - 1);
        }
        return lastedPath;
    }

    /**
     * 获取第一个被标记为removed的path
     */
    public MyPath getFirstRemovedPath(List<MyPath> pathList) {

        for (int i = 0; i < pathList.size(); i++) {
            if (pathList.get(i).getRemoved()) {
                return pathList.get(i);
            }
        }

        return null;
    }

    /**
     * 最后一个有效的path标记为removed
     */
    public void setLastRemoved(List<MyPath> pathList) {
        // Only the entry just before the first removed one is marked, which keeps the removed
        // entries a tail.
        MyPath lastedPath = getLastedPath(pathList);
        if (lastedPath != null) {
            lastedPath.setRemoved(true);
        }

    }
}
