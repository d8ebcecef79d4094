/*
 * Builds an action bar by inflating a fixed layout into this LinearLayout, then setting the title,
 * a left button and a right button from XML attributes. Both buttons are invisible unless their
 * hidden attribute is set to false. The right button's label is applied only when that button is
 * shown. Clicks on the right button go through ActionBarClickListener, which reads the listener
 * stored here at click time, so setClickListener works whether it is called before or after
 * construction.
 */
package com.raldaria.program.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldaria.program.R;

public class LJActionBar extends LinearLayout {
    /**
     * With this view passed as the parent, inflate returns this view, so rootView is the bar
     * itself.
     */
    private View rootView;

    private View leftButton;

    private View rightButton;

    private TextView titleView;

    private TextView rightButtonTitle;

    private String title;

    private OnClickListener clickListener;

    public LJActionBar(Context context) {
        this(context, null);
    }

    public LJActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LJActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The four lookups below depend on these ids existing in common_action_bar; a missing id
        // leaves its field null.
        rootView = inflater.inflate(R.layout.common_action_bar, this);

        leftButton = rootView.findViewById(R.id.leftBarButton);
        rightButton = rootView.findViewById(R.id.rightBarButton);
        rightButtonTitle = (TextView) rootView.findViewById(R.id.rightBarButtonTitle);
        titleView = (TextView) rootView.findViewById(R.id.titleTextView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LJActionBar);

        // The try/finally recycles the TypedArray even if reading an attribute throws.
        try {
            title = typedArray.getString(R.styleable.LJActionBar_ljTitle);

            applyLeftButtonVisibility(typedArray);

            applyRightButtonVisibility(typedArray);
        } finally {
            typedArray.recycle();
        }

        // Without ljTitle, the text from the layout stays.
        if (title != null) {
            titleView.setText(title);
        }

        // Only the right button gets a click handler here.
        rightButton.setOnClickListener(new ActionBarClickListener(this));
    }

    /**
     * Read by ActionBarClickListener on every click. A null listener means clicks do nothing
     * beyond the enable toggle.
     */
    public OnClickListener getClickListener() {
        return clickListener;
    }

    void applyLeftButtonVisibility(TypedArray typedArray) {
        // Hidden by default. INVISIBLE keeps the button's layout space.
        boolean isLeftButtonHidden =
                typedArray.getBoolean(R.styleable.LJActionBar_ljLeftButtonHidden, true);

        if (isLeftButtonHidden) {
            leftButton.setVisibility(INVISIBLE);
        } else {
            leftButton.setVisibility(VISIBLE);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    void applyRightButtonTitle(TypedArray typedArray) {
        // Without the attribute the layout's own text stays.
        String rightButtonTitleString =
                typedArray.getString(R.styleable.LJActionBar_ljRightButtonTitle);

        if (rightButtonTitleString != null) {
            rightButtonTitle.setText(rightButtonTitleString);
        }
    }

    void applyRightButtonVisibility(TypedArray typedArray) {
        // Hidden by default. The right title is read only when the button is
        // shown.
        boolean isRightButtonHidden =
                typedArray.getBoolean(R.styleable.LJActionBar_ljRightButtonHidden, true);

        if (isRightButtonHidden) {
            rightButton.setVisibility(INVISIBLE);
        } else {
            rightButton.setVisibility(VISIBLE);
            applyRightButtonTitle(typedArray);
        }
    }
}
