/*
 * Number field for Double values that gives the generic NumEditText parent its parsing, comparison
 * and step arithmetic. Every constructor chains to the three-argument one, which calls init with
 * 9999.0, 1.0 and 1.0.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calneza.common.utils.StringUtils;

public class DoubleNumEditText extends NumEditText<Double> {

	public DoubleNumEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(9999.0, 1.0, 1.0);
	}

	public DoubleNumEditText(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public DoubleNumEditText(Context context) {

		this(context, null);
	}

	@Override
	protected Double parseT(String text, Double defualt) {

		// Null or empty text returns the given default; any other text goes to Double.parseDouble,
		// which throws NumberFormatException if the text is not numeric.
		return StringUtils.isNullorEmptyString(text) ? defualt : Double.parseDouble(text);
	}

	@Override
	protected boolean compare(Double A, Double B, boolean isAdd) {

		// When adding, the test is A <= B; otherwise it is the strict A < B. For example, 5.0
		// against 5.0 gives true when adding and false otherwise.
		if (isAdd)
			return A <= B ? true : false;
		else
			return A < B ? true : false;
	}

	@Override
	protected Double add(Double a, Double step) {

		return a + step;
	}

	@Override
	protected Double minus(Double a, Double step) {

		return a - step;
	}

}
