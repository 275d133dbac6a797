// Stand-in for the swipe card stack view library (link.fls.swipestack): shows the adapter's items as
// a stack of cards and reports left and right swipes of the top card to a listener.
package link.fls.swipestack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeStack extends FrameLayout {

    /** The top card was swiped left or right (index of that card), or no card is left. */
    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    private static final int MAX_VISIBLE = 3;
    private final int touchSlop;
    private final float density;
    private Adapter adapter;
    private SwipeStackListener listener;
    private int position;
    private float downX;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            render();
        }
    };

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        position = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        render();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    /** Swipes the top card to the right. */
    public void swipeTopViewToRight() {
        swipe(true);
    }

    /** Swipes the top card to the left. */
    public void swipeTopViewToLeft() {
        swipe(false);
    }

    /** Puts the stack back at its first card. */
    public void resetStack() {
        position = 0;
        render();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    // Cards are added bottom first, so the card at position is drawn on top.
    private void render() {
        removeAllViews();
        for (int i = Math.min(position + MAX_VISIBLE, count()) - 1; i >= position; i--) {
            View card = adapter.getView(i, null, this);
            card.setTranslationX(0);
            card.setTranslationY((i - position) * 8 * density);
            addView(card);
        }
    }

    private void swipe(boolean right) {
        if (position >= count()) {
            return;
        }
        int swiped = position++;
        boolean empty = position >= count();
        render();
        if (listener != null) {
            if (right) {
                listener.onViewSwipedToRight(swiped);
            } else {
                listener.onViewSwipedToLeft(swiped);
            }
            if (empty) {
                listener.onStackEmpty();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    // The top card follows the finger; released past a quarter of the width (at least 48dp) it is swiped.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        View top = getChildAt(getChildCount() - 1);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > Math.max(getWidth() / 4f, 48 * density)) {
                    swipe(dx > 0);
                } else {
                    top.setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
                break;
        }
        return true;
    }
}
