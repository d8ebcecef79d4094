/*
 * Draws a small outlined tag: a compound LinearLayout that inflates one label and colors its text,
 * border and fill from the loanTagColor, loanTagFillColor and loanTagLabel XML attributes. The
 * constructor reads those attributes and then styles the label's GradientDrawable background.
 * setEnabled later swaps in fixed disabled colors and restores the attribute colors on re-enable,
 * while setLabel changes only the text.
 */
package com.raldaria.program.activities.loan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldaria.program.R;

public class LoanCellTag extends LinearLayout {
    /**
     * Border and text color; 0, which is fully transparent, when the attribute is missing.
     */
    int strokeColor;
    /**
     * Background fill color, with the same default of 0.
     */
    int fillColor;
    private TextView label;

    public LoanCellTag(Context context) {
        this(context, null);
    }

    public LoanCellTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoanCellTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String labelString;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoanCellTag);
        try {
            strokeColor = a.getColor(R.styleable.LoanCellTag_loanTagColor, 0);
            fillColor = a.getColor(R.styleable.LoanCellTag_loanTagFillColor, 0);
            labelString = a.getString(R.styleable.LoanCellTag_loanTagLabel);
        } finally {
            // The TypedArray is recycled even if one of the reads throws.
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_loan_cell_tag, this, true);
        label = (TextView) view.findViewById(R.id.loan_cell_tag_text);
        label.setText(labelString);
        label.setTextColor(strokeColor);
        // The label's background in the layout must be a GradientDrawable, or this cast throws;
        // fill and stroke are set on that drawable, made mutable first so its state is not the
        // one every tag's background shares.
        GradientDrawable drawable = (GradientDrawable) label.getBackground().mutate();
        drawable.setColor(fillColor);
        // The stroke width is 1 pixel.
        drawable.setStroke(1, strokeColor);
    }

    public void setLabel(String string) {
        label.setText(string);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        int fill = fillColor;
        int stroke = strokeColor;
        // Disabled colors come from resources; enabling again restores the colors read in the
        // constructor.
        if (!enabled) {
            fill = getResources().getColor(R.color.white_background);
            stroke = getResources().getColor(R.color.loan_cell_tag_disable_color);
        }
        // No mutate() here: the mutate() call in the constructor returned this same background
        // drawable, so this changes the tag's own mutable state.
        GradientDrawable drawable = (GradientDrawable) label.getBackground();
        drawable.setColor(fill);
        drawable.setStroke(1, stroke);
        label.setTextColor(stroke);
    }
}
