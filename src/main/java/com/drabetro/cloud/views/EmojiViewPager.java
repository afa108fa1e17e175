/*
 * Emoji keyboard made of four pages of 80 code points. Each page is a GridView built when the
 * pager asks for it, fed by a CellAdapter that maps grid positions to code points offset by page ×
 * 20. The grid's click handler decides between emoji and delete and reports to the one listener
 * field, which it reads only at tap time.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Emoji keyboard of the comment screen: pages of 20 emoji in a 7 x 3 grid, the last cell of each
 * page being delete. A tap reports the emoji's code point, or isDelete for the delete cell.
 */
public class EmojiViewPager extends ViewPager {

    /**
     * Seven columns with 21 cells per page (20 emoji plus delete) give three rows.
     */
    private static final int COLUMNS = 7;
    private static final int PER_PAGE = 20;
    /**
     * The emoticons block of Unicode (U+1F600 to U+1F64F).
     */
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * With PER_PAGE 20 this makes exactly four full pages.
     */
    private static final int EMOJI_COUNT = 80;

    private EmojiItemClickListener listener;

    public EmojiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PageAdapter());
    }

    public void setOnEmojiItemClick(EmojiItemClickListener listener) {
        this.listener = listener;
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Ceiling division: (80 + 19) / 20 = 4. An EMOJI_COUNT of 81 would give 5 pages, the
            // last holding one emoji.
            return (EMOJI_COUNT + PER_PAGE - 1) / PER_PAGE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int page) {
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            // A transparent selector, so a tapped cell shows no highlight.
            grid.setSelector(new android.graphics.drawable.ColorDrawable(0));
            final CellAdapter cells = new CellAdapter(page);
            grid.setAdapter(cells);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is read at tap time, so one set after the pages exist still
                    // gets taps.
                    if (listener == null) {
                        return;
                    }
                    // Delete is the cell after the page's emoji, at position count; it reports a
                    // unicode of 0.
                    boolean isDelete = position == cells.getCount() - 1;
                    int unicode = isDelete ? 0 : cells.codePoint(position);
                    listener.onEmojiItemClick(parent, view, position, id, unicode, isDelete);
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class CellAdapter extends BaseAdapter {

        private final int first;
        private final int count;

        CellAdapter(int page) {
            // For page 2: first = 40 and count = min(20, 80 − 40) = 20, so positions 0 to 19 show
            // U+1F628 to U+1F63B.
            first = page * PER_PAGE;
            count = Math.min(PER_PAGE, EMOJI_COUNT - first);
        }

        int codePoint(int position) {
            return FIRST_EMOJI + first + position;
        }

        @Override
        public int getCount() {
            // The emoji of the page, then delete.
            return count + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; both branches below reset size and text, so a cell that
            // once showed delete doesn't keep its 20 sp size.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            int size = ActivityUtils.getDimensionPixelSize(parent.getContext(), 48);
            cell.setMinHeight(size);
            if (position == count) {
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                cell.setText("⌫");
            } else {
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // Code points above U+FFFF need two chars; Character.toChars gives the surrogate
                // pair.
                cell.setText(new String(Character.toChars(codePoint(position))));
            }
            return cell;
        }
    }

    public interface EmojiItemClickListener {
        void onEmojiItemClick(AdapterView<?> adapterView, View view, int position, long id, int unicode, boolean isDelete);
    }
}
