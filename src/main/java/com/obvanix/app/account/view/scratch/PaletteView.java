/*
 * A finger-drawing view that keeps one undoable stroke history per item id. Touch events grow a
 * single path, mPath, which is not reset between strokes. On each finger lift, a MyPath built from
 * it is appended to mDrawingList, and onDraw paints only mPath. Undo and redo never delete
 * entries: they flip the removed flag, so active entries stay a prefix and undone ones a suffix,
 * and then mPath is rebuilt from the last active entry. reDrawByPath switches lists by id, save
 * stores the current list in map, and the callback reports each history change.
 */
package com.obvanix.app.account.view.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obvanix.app.account.view.MyPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 画板视图
 */
public class PaletteView extends View {
    private Paint mPaint;
    /**
     * Previous touch point; ACTION_MOVE uses it as the curve's control point and then moves it to
     * the current point.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Path painted by onDraw; it becomes null when every stroke is undone, and the next
     * ACTION_DOWN creates a new one.
     */
    private MyPath mPath;
    /**
     * Painted in place of mPath while mPath is null.
     */
    private MyPath nullPath;
    /**
     * Last canvas handed to onDraw; it is only null-checked in reDrawByPath, to tell whether the
     * view has drawn yet.
     */
    private Canvas canvas;
    private Callback mCallback;
    /**
     * Stroke lists by item id, filled only by save; the values are the same list objects the view
     * goes on editing.
     */
    private HashMap<String, List<MyPath>> map = new HashMap<>();
    /**
     * Current history, with active entries first and then undone ones flagged removed; null until
     * reDrawByPath or the first stroke.
     */
    private List<MyPath> mDrawingList = null;
    /**
     * Key under which save stores mDrawingList; set by reDrawByPath.
     */
    private String itemId;

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nullPath = new MyPath();
        // Keeps a drawing-cache bitmap, so the drawn content can be read back through
        // getDrawingCache.
        setDrawingCacheEnabled(true);
        init();
    }

    public PaletteView(Context context) {
        // Goes through the two-argument constructor, so init and the drawing cache apply here too.
        this(context, null);
        nullPath = new MyPath();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6.0F);
        // ARGB 0xFF000000, opaque black, until setmPaintColor changes it.
        mPaint.setColor(-16777216);
        mPaint.setXfermode(null);
    }

    public boolean hasNoContent() {
        // Counts every entry, undone ones included, so a fully undone history still reports
        // content until a new stroke trims it or clear runs.
        return mDrawingList == null || mDrawingList.size() == 0 ? true : false;
    }

    /**
     * True when some entry is flagged removed; the first such entry is the one redo restores.
     */
    public boolean canRedo() {
        return mDrawingList != null && getFirstRemovedPath(mDrawingList) != null;
    }

    /**
     * True when an entry exists before the first removed one; for example, [A, B(removed)] yields
     * A, so undo is possible.
     */
    public boolean canUndo() {
        return mDrawingList != null && getLastedPath(mDrawingList) != null;
    }


    /**
     * 根据所在的题目id 重新显示笔画
     *
     * @param id
     */
    public void reDrawByPath(String id) {
        // 获取存储的屏幕笔画
        itemId = id;
        // For a known id, the saved list becomes current again, but mPath is rebuilt from its last
        // active entry only once onDraw has run; before that, mPath and the screen are left as
        // they are.
        if (map.containsKey(id)) {
            mDrawingList = map.get(id);
            if (canvas != null) {
                MyPath last = getLastedPath(mDrawingList);
                mPath = last == null ? null : new MyPath(last);
                invalidate();
            }
        } else {
            // Unknown id: start an empty list, which reaches map only when save is called.
            mDrawingList = new ArrayList();
            mPath = new MyPath();
            mPath.reset();
            invalidate();
        }
        if (null != mCallback)
            mCallback.onUndoRedoStatusChanged();

    }

    /**
     * 恢复被撤销的笔画
     */
    public void redo() {
        // Undone entries form a suffix, so the first removed one is the oldest undone stroke;
        // clearing its flag moves the boundary one step right. Example: [A, B(r), C(r)] becomes
        // [A, B, C(r)], and mPath is rebuilt from B.
        MyPath lastRemovedPath = getFirstRemovedPath(mDrawingList);
        if (lastRemovedPath != null) {
            lastRemovedPath.setRemoved(false);
            mPath = lastRemovedPath == null ? null : new MyPath(lastRemovedPath);
            invalidate();
            if (null != mCallback)
                mCallback.onUndoRedoStatusChanged();
        }
    }

    /**
     * 撤销之前的操作
     */
    public void undo() {
        // Flags the last active entry and rebuilds mPath from the one before it. Example: [A, B,
        // C] becomes [A, B, C(r)] with mPath from B; undoing twice more leaves no active entry, so
        // mPath becomes null.
        int size = mDrawingList == null ? 0 : mDrawingList.size();
        if (size > 0) {
            setLastRemoved(mDrawingList);
            MyPath lastedPath = getLastedPath(mDrawingList);
            mPath = lastedPath == null ? null : new MyPath(lastedPath);
            invalidate();
            if (null != mCallback)
                mCallback.onUndoRedoStatusChanged();
        }
    }

    /**
     * 清屏
     */
    public void clear() {
        // Empties the current list object itself, so a saved entry in map is emptied too; mPath is
        // reset in place, so the next stroke starts on a blank path.
        mDrawingList.clear();
        if (mPath != null)
            mPath.reset();
        if (null != mCallback)
            mCallback.onUndoRedoStatusChanged();
        invalidate();
    }

    /**
     * 保存笔画
     */
    public void save() {
        // Stores the list object itself, so later strokes, undos and clear on it show through map
        // without saving again.
        map.remove(itemId);
        map.put(itemId, mDrawingList);
    }

    /**
     * 保存画笔
     */
    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }
        // A new stroke after undo discards the undone strokes, so they can no longer be redone.
        // They are cut from the list itself, so the list stored in map loses them too.
        mDrawingList = deleteRemovedPath(mDrawingList);
        // Built after the trim from mPath, which holds every stroke drawn since the last reset.
        MyPath newPath = new MyPath(mPath);
        mDrawingList.add(newPath);
        if (null != mCallback)
            mCallback.onUndoRedoStatusChanged();
    }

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
        int action = event.getAction();
        // Masking drops the pointer-index bits, so the switch compares plain action codes.
        action = action & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                if (mPath == null) {
                    // 只有在按下时才新建Path
                    mPath = new MyPath();
                }
                // moveTo opens a new contour without a reset, so earlier strokes stay in mPath.
                mPath.moveTo(mLastX, mLastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint of the previous and current points, using the previous
                // point as control, which smooths the line. Example: last (0, 0), now (10, 20)
                // gives a curve to (5, 10) controlled by (0, 0).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The stroke enters the history only on lift; mPath itself is unchanged here, so
                // no redraw is requested.
                saveDrawingPath();
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /**
     * 去掉被撤销的路径
     *
     * @param paths 返回第一个被remove的路径之前的部分
     */
    public List<MyPath> deleteRemovedPath(List<MyPath> paths) {
        int size = paths.size();//全部数据
        // Starts at size, so when nothing is removed the cut range is empty and the list is kept
        // whole.
        int indexNext = size;
        if (paths.size() == 0) {
            return paths;
        } else {
            for (int i = 0; i < paths.size(); i++) {
                //当数据实体里面的Removed == true 掉出for循环
                if (paths.get(i).getRemoved()) {
                    indexNext = i;
                    break;
                }
            }
        }
        // Cuts from the first removed entry to the end of the same list. Example: [A, B, C(r),
        // D(r)] finds index 2 and leaves [A, B].
        paths.subList(indexNext, paths.size()).clear();
        return paths;
    }

    /**
     * 获取最后一个未被remove的路径
     */
    public MyPath getLastedPath(List<MyPath> paths) {
        int size = paths.size();
        // Example: [A, B, C(r)] stops at index 2 and returns B; an empty list or a removed first
        // entry leaves index 0 and returns null.
        int indexLast = size;
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).getRemoved()) {
                indexLast = i;
                break;
            }
        }
        if (indexLast == 0) {
            return null;
        } else {
            return paths.get(indexLast - 1);
        }
    }

    /**
     * 获取第一个被remove的路径
     */
    public MyPath getFirstRemovedPath(List<MyPath> paths) {
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).getRemoved()) {
                return paths.get(i);
            }
        }
        return null;
    }

    public void setLastRemoved(List<MyPath> mDrawingList) {
        MyPath lastedPath = getLastedPath(mDrawingList);
        // With no active entry, nothing is flagged.
        if (lastedPath != null)
            lastedPath.setRemoved(true);
    }


    public void setmPaintColor(int color) {
        if (mPaint == null) {
            // init builds a fresh paint, so the stroke settings exist before the color is applied.
            init();
        }
        mPaint.setColor(color);
    }


    /**
     * Fired after a stroke is added, undone, redone or cleared, or a list is switched, so a host
     * can re-read canUndo and canRedo.
     */
    public interface Callback {
        void onUndoRedoStatusChanged();
    }
}
