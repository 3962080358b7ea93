/*
 * JUnit tests for Justache that pin down lookup, expiry, size-limited eviction in insertion order,
 * remove, and the background pruner. Timing tests use sleeps well past the lifetime passed to the
 * constructor.
 */
package com.valmedor;

import static org.junit.Assert.*;

import org.junit.Test;

public class JustacheTest
{
	@Test
	public void testPutGet()
		throws Exception
	{
		Justache<String,Integer> cache = new Justache<String,Integer>(60000);
		cache.put("a", 1);
		cache.put("b", 2);
		assertEquals(Integer.valueOf(1), cache.get("a"));
		assertEquals(Integer.valueOf(2), cache.get("b"));
	}
	
	@Test
	public void testGetMissingAndExpired()
		throws Exception
	{
		Justache<String,Integer> cache = new Justache<String,Integer>(50);
		assertThrows(JustacheKeyNotFoundException.class, () -> cache.get("a"));
		cache.put("a", 1);
		// 500 ms is ten times the 50 ms lifetime.
		Thread.sleep(500);
		assertThrows(JustacheKeyNotFoundException.class, () -> cache.get("a"));
	}
	
	@Test
	public void testSizeLimit()
		throws Exception
	{
		Justache<String,Integer> cache = new Justache<String,Integer>(60000, 2);
		cache.put("a", 1);
		cache.put("b", 2);
		cache.put("c", 3);
		assertThrows(JustacheKeyNotFoundException.class, () -> cache.get("a"));
		assertEquals(Integer.valueOf(2), cache.get("b"));
		assertEquals(Integer.valueOf(3), cache.get("c"));
		// A key put again counts from its latest put.
		cache.put("b", 4);
		// The order is now c, b, because "b" was put again, so adding "d" drops "c".
		cache.put("d", 5);
		assertThrows(JustacheKeyNotFoundException.class, () -> cache.get("c"));
		assertEquals(Integer.valueOf(4), cache.get("b"));
		// A removed key leaves the insertion order.
		cache.remove("b");
		// Only "d" remains here, so "e" makes two entries and "f" drops "d".
		cache.put("e", 6);
		cache.put("f", 7);
		assertThrows(JustacheKeyNotFoundException.class, () -> cache.get("d"));
	}
	
	@Test
	public void testRemove()
	{
		Justache<String,Integer> cache = new Justache<String,Integer>(60000);
		cache.put("a", 1);
		assertEquals(Integer.valueOf(1), cache.remove("a"));
		assertNull(cache.remove("a"));
	}
	
	@Test
	public void testPruning()
		throws Exception
	{
		// The pruner sweeps at 0, 2000, 4000 ms; both entries expire at 3000 ms.
		Justache<String,Integer> cache = new Justache<String,Integer>(2000);
		assertTrue(cache.getThread().isAlive());
		Thread.sleep(1000);
		cache.put("a", 1);
		cache.put("b", 2);
		Thread.sleep(2500);
		// At about 3500 ms "a" is past expiry, but no sweep has run since 2000 ms, so remove still
		// returns it.
		assertEquals(Integer.valueOf(1), cache.remove("a"));
		Thread.sleep(1500);
		// The sweep at 4000 ms has already dropped "b".
		assertNull(cache.remove("b"));
		// Keys removed during a sweep do not stop the pruner.
		Justache<Integer,Integer> busy = new Justache<Integer,Integer>(1);
		for(int i = 0; i < 1000000; i++)
		{
			busy.put(i % 100, i);
			busy.remove((i + 50) % 100);
		}
		Thread.sleep(100);
		assertTrue(busy.getThread().isAlive());
	}
}
