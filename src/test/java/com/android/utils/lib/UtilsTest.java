/*
 * Checks library helpers: Hash serialization and hex conversion round trips, and the null, blank
 * and date rules of StringUtils and DateUtils.
 */
package com.android.utils.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.utils.lib.utils.DateUtils;
import com.android.utils.lib.utils.Hash;
import com.android.utils.lib.utils.HexaUtils;
import com.android.utils.lib.utils.StringUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;

/** The library rules the jobs rest on. */
public class UtilsTest {

	@Test
	public void hashEHexaIdaEVolta() throws Exception {
		Hash h = new Hash();
		// 5000000000 exceeds the int range, so reading it back checks that longs survive
		// serialization.
		h.put("in", 5000000000L);
		h.put("nome", "ação");
		h.put("n", 7);
		byte[] bytes = h.serialize();
		String hexa = HexaUtils.toHexaString(bytes);
		assertArrayEquals(bytes, HexaUtils.toBytesFromHexa(hexa));
		Hash lido = Hash.deserialize(new DataInputStream(new ByteArrayInputStream(bytes)));
		assertEquals(5000000000L, lido.getLong("in"));
		assertEquals(7, lido.getLong("n"));
		// A key that was never put reads as 0.
		assertEquals(0, lido.getLong("ausente"));
		// Each byte becomes two uppercase hex digits: -1 gives FF and 0 gives 00.
		assertEquals("FF00", HexaUtils.toHexaString(new byte[] { -1, 0 }));

		h.put("data", new Date());
		try {
			// A Date value cannot be serialized, and the IOException message names its key.
			h.serialize();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("data"));
		}
	}

	@Test
	public void textoEDatas() {
		assertTrue(StringUtils.isEmpty("  "));
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.equals(null, null));
		assertFalse(StringUtils.equalsIgnoreCase("a", null));
		assertEquals("Nome", StringUtils.capitalize("nome"));

		// The impossible date 31/02 gives null rather than rolling into March.
		assertNull(DateUtils.toDate("31/02/2014", "dd/MM/yyyy"));
		Date d1 = DateUtils.toDate("01/03/2014 10:00", "dd/MM/yyyy HH:mm");
		Date d2 = DateUtils.toDate("04/03/2014 09:00", "dd/MM/yyyy HH:mm");
		assertTrue(DateUtils.isMaior(d2, d1));
		assertTrue(DateUtils.isMaior(d1, null));
		assertFalse(DateUtils.isMaior(null, d1));
		// 01/03 10:00 to 04/03 09:00 is 2 days and 23 hours, which counts as 2 whole days.
		assertEquals(2, DateUtils.getDiferencaDias(d1, d2));
		assertEquals("04/03/2014", DateUtils.getDate(d2, "dd/MM/yyyy"));
	}
}
