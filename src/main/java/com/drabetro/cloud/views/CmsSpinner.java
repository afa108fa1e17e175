package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser: the chosen entry's text with an arrow; a tap opens the subclass's pop window
 * under it, and picking an entry there shows it. Subclasses give the layout (with spinner_text and
 * spinner_icon), the text and arrow colours (colour resources) and the pop window.
 */
public abstract class CmsSpinner extends LinearLayout {

    protected Context context;
    protected List<String> items = new ArrayList<>();
    private TextView textView;
    private OnItemSelectedListener onItemSelectedListener;

    public CmsSpinner(Context context) {
        this(context, null);
    }

    public CmsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, getLayoutId(), this);
        textView = (TextView) findViewById(R.id.spinner_text);
        TextView iconView = (TextView) findViewById(R.id.spinner_icon);
        if (textView != null) {
            textView.setTextColor(getResources().getColor(getTextColor()));
        }
        if (iconView != null) {
            iconView.setText("▼");
            iconView.setTextColor(getResources().getColor(getTextIconColor()));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    /**
     * The entries to choose from; the first one shows until another is picked.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        if (textView != null) {
            textView.setText(this.items.isEmpty() ? "" : this.items.get(0));
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Told of the entry picked in the pop window, by its index in the items.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private void showChoices() {
        if (items.isEmpty()) {
            return;
        }
        final CmsSpinnerPopWindow popWindow = getCmsSpinnerPopWindow();
        popWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                if (textView != null && position < items.size()) {
                    textView.setText(items.get(position));
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
            }
        });
        popWindow.setWidth(Math.max(getWidth(), popWindow.getWidth()));
        popWindow.showAsDropDown(this);
    }

    protected abstract int getLayoutId();

    /**
     * Colour resource of the text.
     */
    protected abstract int getTextColor();

    /**
     * Colour resource of the arrow.
     */
    protected abstract int getTextIconColor();

    /**
     * A new pop window listing the items.
     */
    protected abstract CmsSpinnerPopWindow getCmsSpinnerPopWindow();
}
