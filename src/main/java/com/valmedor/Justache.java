/*
 * A key-value cache in which each entry expires ttl milliseconds after it is put. The constructor
 * starts a background thread that calls prune every ttl milliseconds to drop expired entries.
 * Calls from that thread and from callers share the table and, when maxSize is positive, a keys
 * vector ordered oldest put first, which put uses to evict.
 */
package com.valmedor;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public class Justache<K,V>
{
	private final long ttl;
	private long maxSize;
	
	private Hashtable<K,JustacheValue<V>> table;
	private Vector<K> keys;
	
	private Thread thread;
	
	public Justache(long ttl)
	{
		this.ttl = ttl;
		this.maxSize = 0;
		this.table = new Hashtable<K,JustacheValue<V>>();
		this.thread = new Thread(new Runnable()
		{
			public void run()
			{
				while(true)
				{					
					Justache.this.prune();
					try{ Thread.sleep(ttl); }
					catch(InterruptedException e) {}
				}
			}
		});
		
		this.thread.start();
	}
	
	public Justache(long ttl, long maxSize)
	{
		this(ttl);
		this.maxSize = maxSize;
		this.keys = new Vector<K>();
	}
	
	public void put(K key, V value)
	{
		// Expiry is absolute: a put at 1000 with ttl 500 stores 1500, and the entry stays valid
		// until the clock passes 1500.
		JustacheValue<V> v = new JustacheValue<V>(new GregorianCalendar().getTimeInMillis() + this.ttl, value);
		this.table.put(key, v);
		
		if(this.maxSize > 0)
		{
			// Removing before adding moves a re-put key to the end. With maxSize 2, putting a, b,
			// c evicts a.
			this.keys.remove(key);
			this.keys.add(key);
			if(this.table.size() > this.maxSize)
			{
				this.remove(this.keys.firstElement());
			}
		}
	}
	
	public V get(K key)
		throws JustacheKeyNotFoundException
	{
		JustacheValue<V> o = this.table.get(key);
		
		// Expired entries stay in the table until pruned, so they must be treated as absent here.
		if ((o != null) && (!o.expired()))
		{
			return o.get();
		}
		else
		{
			throw new JustacheKeyNotFoundException();
		}
	}
	
	public V remove(K key)
	{
		JustacheValue<V> removed = this.table.remove(key);
		// The keys vector exists only when maxSize is positive.
		if(this.maxSize > 0)
			this.keys.remove(key);
		if(removed == null)
			return null;
		return removed.get();
	}
	
	public Thread getThread()
	{
		return this.thread;
	}
	
	public void prune()
	{
		for(Enumeration<K> keys = this.table.keys(); keys.hasMoreElements();)
		{
			K key = keys.nextElement();
			JustacheValue<V> value = this.table.get(key);
			// Another thread may remove the key after the enumeration yields it.
			if((value != null) && (value.expired()))
				this.remove(key);
		}
	}
	
	/**
	 * Inner class to hold expiry time along with value.
	 */
	private class JustacheValue<C>
	{
		private long expiry;
		private C value;
		
		private JustacheValue(long expiry, C value)
		{
			this.expiry = expiry;
			this.value = value;
		}
		
		private boolean expired()
		{
			if(new GregorianCalendar().getTimeInMillis() > this.expiry)
				return true;
			return false;
		}
		
		private C get()
		{
			return this.value;
		}
	}
}
