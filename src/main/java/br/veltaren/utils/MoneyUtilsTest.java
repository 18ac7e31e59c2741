/*
 * Android instrumentation test that parses a numeric string, formats the number through
 * MoneyUtils.formatReais and logs the resulting text.
 */
package br.veltaren.utils;

import android.test.AndroidTestCase;
import android.util.Log;

import com.android.utils.lib.utils.MoneyUtils;

public class MoneyUtilsTest extends AndroidTestCase {

	public void testFormat(){
		String s = "58258";
		double d = Double.parseDouble(s);

		s = MoneyUtils.formatReais(d, 0, false);
		Log.i("MoneyUtils", s);
		
	}
}
