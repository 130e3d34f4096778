/*
 * Exercises SearchView's left button under Robolectric. setUp places a new SearchView in a blank
 * activity and sets the back arrow as its left icon. The tests show that the button turns into a
 * close icon while the field has text. Clicking it then clears the text and restores the icon
 * before the clear listener runs, and clicking it on an empty field goes to the left listener.
 * events records the listener calls in order.
 */
package com.ixtaren.snaptoplace.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixtaren.snaptoplace.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {
    private SearchView view;
    private ImageButton left;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SearchView(activity);
        activity.setContentView(view);
        left = (ImageButton) view.findViewById(R.id.ibLeftButton);
        view.setLeftIcon(R.drawable.ic_backarrow);
    }

    private int icon() {
        return shadowOf(left.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leftButtonBecomesClearWhileTextAndClearRestoresIt() {
        view.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("left");
            }
        });
        view.setClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the text and icon at call time, which proves both were reset before this
                // listener ran.
                events.add("clear text=" + view.getText() + " icon=" + (icon() == R.drawable.ic_backarrow));
            }
        });
        assertEquals(R.drawable.ic_backarrow, icon());

        view.setText("pizza");
        assertEquals(R.drawable.ic_close, icon());
        left.performClick();
        assertEquals("", view.getText());
        assertEquals(R.drawable.ic_backarrow, icon());
        left.performClick();
        // The first click, made while there was text, reaches only the clear listener; the second,
        // on an empty field, reaches only the left listener.
        assertEquals("[clear text= icon=true, left]", events.toString());
    }

    @Test
    public void disabledFieldLeavesLeftButtonAlone() {
        // With the edit text disabled, setting text leaves the back arrow in place.
        view.getEditText().setEnabled(false);
        view.setText("pizza");
        assertEquals(R.drawable.ic_backarrow, icon());
    }

    @Test
    public void withoutLeftListenerButtonIsNotClickableOnceEmpty() {
        // With no left listener, the button is clickable only while it acts as clear.
        view.setText("pizza");
        assertTrue(left.isClickable());
        view.setText("");
        assertEquals(R.drawable.ic_backarrow, icon());
        assertFalse(left.isClickable());
    }

    @Test
    public void textColorResourceColorsTextAndHint() {
        view.setTextColorResource(R.color.fsq_dark_grey);
        // The one colour resource is applied to both the text and the hint.
        assertEquals(0xFF424242, view.getEditText().getCurrentTextColor());
        assertEquals(0xFF424242, view.getEditText().getCurrentHintTextColor());
    }

    @Test
    public void requestSearchFocusFocusesFieldAndReportsToFocusListener() {
        // The listener set on the SearchView receives the inner EditText as its source, which
        // gives "true true".
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                events.add((v instanceof EditText) + " " + hasFocus);
            }
        });
        view.requestSearchFocus();
        assertTrue(view.getEditText().hasFocus());
        assertSame(view.getEditText(), view.findFocus());
        assertEquals("[true true]", events.toString());
    }
}
