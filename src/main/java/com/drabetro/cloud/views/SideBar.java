/*
 * Vertical index bar that draws letters evenly down its height and reports the letter under the
 * finger. By default it shows A to Z plus #; setLetters replaces the letters and resizes the view
 * to 20dp per letter. dispatchTouchEvent maps the touch height to a letter, updates selectedIndex
 * and redraws, and onDraw paints the selected letter in a different colour. Up to two TextViews
 * can echo the touched letter while the finger is down.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.jnxw.R;

public class SideBar extends View {

    //字母表
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#"};

    /**
     * -1 means no letter is selected; it is set back to -1 whenever the touch ends.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;
    private Paint paint = new Paint();
    private TextView letterTextView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView){
        letterTextView = textView;
    }

    /**
     * Null or empty input hides the bar and keeps the previous letters. The view must already have
     * layout params because its height is set through them; for example, 10 letters give 10 times
     * the 20dp dimension.
     */
    public void setLetters(String[] letters){
        if(letters == null || letters.length == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.letters = letters;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = letters.length * getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        setLayoutParams(params);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        int height = getHeight();// 控件总高度
        int width = getWidth();
        // Integer division gives each letter an equal slot; 540 px over 27 letters is 20 px per
        // slot.
        int singleHeight = height / letters.length;// 每一个字母的平均高度
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#8E8E8E"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);

            // 选中的
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#c70504"));
                paint.setFakeBoldText(true);
            }

            // Centres each letter horizontally and puts its baseline at the bottom of its slot;
            // with 20 px slots, letter 0 sits at y = 20 and letter 1 at y = 40.
            float x = (width / 2) - (paint.measureText(letters[i]) / 2);
            float y = singleHeight * i + singleHeight;

            canvas.drawText(letters[i], x, y, paint);
            // Reset clears the selected colour and fake bold so they do not carry over to the next
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // Scales the touch height to a letter index: with a 540 px bar and 27 letters, y = 100
        // gives (int) 5.0 = 5, which is F. Touches above or below the bar give indexes outside the
        // range, and the check below ignores them.
        final int index = (int) (y / getHeight() * letters.length);

        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(R.drawable.sidebar_background);
            if (oldSelected != index && index >= 0 && index < letters.length) {// 两次落点不同（防止短距离重复执行）
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters[index]);
                }
                if (letterTextView != null) {
                    letterTextView.setText(letters[index]);
                    letterTextView.setVisibility(VISIBLE);
                }
                if (chooseTextView != null) {
                    chooseTextView.setText(letters[index]);
                    chooseTextView.setVisibility(VISIBLE);
                }
                selectedIndex = index;
                invalidate();
            }
        } else {
            // On release or cancel, the highlight background and selection are cleared and both
            // preview TextViews are hidden.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            selectedIndex = -1;
            invalidate();
            if (letterTextView != null) {
                letterTextView.setVisibility(INVISIBLE);
            }
            if (chooseTextView != null) {
                chooseTextView.setVisibility(INVISIBLE);
            }
        }
        // Every event is consumed, even when no letters are set.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /**
     * Optional second preview view, updated the same way as letterTextView.
     */
    private TextView chooseTextView;

    public void setShowChooseText(TextView chooseText) {
        chooseTextView = chooseText;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
