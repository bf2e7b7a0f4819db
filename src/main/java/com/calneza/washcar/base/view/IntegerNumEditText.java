/*
 * Number field for Integer values that gives the generic NumEditText parent its parsing,
 * comparison and step arithmetic. Every constructor chains to the three-argument one, which calls
 * init with 9999, 1 and 1.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calneza.common.utils.StringUtils;

public class IntegerNumEditText extends NumEditText<Integer> {

	public IntegerNumEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(9999, 1, 1);
	}

	public IntegerNumEditText(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public IntegerNumEditText(Context context) {

		this(context, null);
	}

	@Override
	protected Integer parseT(String text, Integer defualt) {

		// Null or empty text returns the default; any other text goes to Integer.parseInt, which
		// throws NumberFormatException for text such as 1.5.
		return StringUtils.isNullorEmptyString(text) ? defualt : Integer.parseInt(text);
	}

	@Override
	protected boolean compare(Integer A, Integer B, boolean isAdd) {

		// This works out to A <= B when adding and A < B otherwise, matching the Double version; 3
		// against 3 gives true only when adding.
		if (isAdd)
			return A > B ? false : true;
		else
			return A >= B ? false : true;
	}

	@Override
	protected Integer add(Integer a, Integer step) {

		return a + step;
	}

	@Override
	protected Integer minus(Integer a, Integer step) {

		return a - step;
	}

}
