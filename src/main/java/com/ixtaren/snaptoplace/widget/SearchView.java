/*
 * Provides a search bar built from an inflated layout with a text field and one left button that
 * doubles as a clear control. A text watcher, registered in initViews, swaps the button to a close
 * icon that empties the field whenever text is present, and restores the caller's icon and click
 * listener once the field is empty again. Most setters forward straight to the text field;
 * setLeftIcon and setLeftIconClickListener also store their values so the watcher can restore them
 * later.
 */
package com.ixtaren.snaptoplace.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixtaren.snaptoplace.R;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends RelativeLayout {

    private final List<TextWatcher> textWatcherDelegates = new ArrayList<>();

    /**
     * Gates the switch to the close icon in onTextChanged.
     */
    private boolean automaticallyShowClear = true;

    /**
     * Icon put back whenever the text becomes empty; set through setLeftIcon.
     */
    private int defaultLeftResource;

    private EditText etSearch;
    private ImageButton ibLeftButton;

    private OnClickListener clearClickListener;
    private OnClickListener initialLeftClickListener;


    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initialisers, including the watcher and clear listener declared below, run before this
     * body, so they already exist when initViews registers them.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.view_search, this);

        etSearch = (EditText) findViewById(R.id.etSearch);
        ibLeftButton = (ImageButton) findViewById(R.id.ibLeftButton);

        initViews();
    }

    void initViews() {
        // Removing first keeps a repeated call from registering the watcher twice, which would
        // double every callback.
        etSearch.removeTextChangedListener(mSearchTextWatcher);
        etSearch.addTextChangedListener(mSearchTextWatcher);
        etSearch.setMaxLines(1);
        etSearch.setEnabled(true);
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.setVisibility(VISIBLE);
    }


    public EditText getEditText() {
        return etSearch;
    }

    public void setLeftIcon(@DrawableRes int resId) {
        defaultLeftResource = resId;
        ibLeftButton.setImageResource(resId);
        ibLeftButton.setVisibility(View.VISIBLE);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        etSearch.setEllipsize(where);
    }

    public void setHint(String text) {
        etSearch.setHint(text);
    }

    public void requestSearchFocus() {
        etSearch.requestFocus();
        showSoftKeyboardViaTouch(etSearch);
    }

    /**
     * Stored so the watcher can restore it after clear mode has replaced it; if text is already
     * present, this call overrides the clear listener until the next text change.
     */
    public void setLeftIconClickListener(OnClickListener listener) {
        initialLeftClickListener = listener;
        ibLeftButton.setOnClickListener(listener);
    }

    /**
     * Overrides the layout's own method and forwards to the text field, so focus changes of the
     * field, not of this container, are reported.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        etSearch.setOnFocusChangeListener(listener);
    }

    public void setClearClickListener(OnClickListener listener) {
        clearClickListener = listener;
    }

    public String getText() {
        return etSearch.getText().toString();
    }

    public void setText(String text) {
        etSearch.setText(text);
    }

    /**
     * Text and hint are given the same colour.
     */
    public void setTextColorResource(int colorResource) {
        etSearch.setTextColor(getResources().getColor(colorResource));
        etSearch.setHintTextColor(getResources().getColor(colorResource));
    }

    public void setSelection(int index) {
        etSearch.setSelection(index);
    }

    /**
     * After 200 ms, sends a synthetic down/up tap at the field's bottom-right corner so the field
     * takes the touch and can open the keyboard. new Handler() binds to the calling thread's
     * looper, so this must be called on a thread that has one, such as the main thread.
     */
    public static void showSoftKeyboardViaTouch(final EditText textView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(textView != null) {
                    textView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, textView.getWidth(),
                            textView.getHeight(), 0));
                    textView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, textView.getWidth(),
                            textView.getHeight(), 0));
                }
            }
        }, 200);
    }

    private final TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            for (TextWatcher delegate : textWatcherDelegates) {
                delegate.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A disabled field leaves the button in whatever state it already has.
            if (!etSearch.isEnabled()) {
                return;
            }

            if (!TextUtils.isEmpty(etSearch.getText().toString()) && automaticallyShowClear) {
                ibLeftButton.setImageResource(R.drawable.ic_close);
                ibLeftButton.setClickable(true);
                ibLeftButton.setOnClickListener(defaultClearClickListener);
            } else {
                ibLeftButton.setImageResource(defaultLeftResource);
                if (initialLeftClickListener != null) {
                    ibLeftButton.setClickable(true);
                    ibLeftButton.setOnClickListener(initialLeftClickListener);
                } else {
                    // With no stored listener the button is made inert, so tapping the plain icon
                    // does nothing.
                    ibLeftButton.setClickable(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };


    private final OnClickListener defaultClearClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the text fires onTextChanged, which puts back the left icon and listener
            // before the caller's clear listener runs.
            etSearch.setText("");
            if (clearClickListener != null) {
                clearClickListener.onClick(v);
            }
        }
    };
}
