/*
 * Shows the Justache cache in use: values stored with put and read with get, a missing or expired
 * key reported by throwing JustacheKeyNotFoundException, and remove called twice on the same key.
 * A second cache with a size limit shows that the earliest insertion is pushed out.
 */
import com.valmedor.Justache;
import com.valmedor.JustacheKeyNotFoundException;

public class Example
{
	public static void main(String[] args)
		throws Exception
	{
		Justache<String,String> cache = new Justache<String,String>(1000);
		cache.put("city", "Lisbon");
		System.out.println("get city: " + cache.get("city"));
		try
		{
			cache.get("country");
		}
		catch(JustacheKeyNotFoundException e)
		{
			System.out.println("get country: " + e);
		}
		System.out.println("remove city: " + cache.remove("city"));
		System.out.println("remove city again: " + cache.remove("city"));
		
		// With a limit of two entries, the third put drops "one", the earliest key put.
		Justache<String,Integer> limited = new Justache<String,Integer>(60000, 2);
		limited.put("one", 1);
		limited.put("two", 2);
		limited.put("three", 3);
		System.out.println("after three puts with maxSize 2, remove one: " + limited.remove("one") + ", get two: " + limited.get("two") + ", get three: " + limited.get("three"));
		
		cache.put("short", "lived");
		// The 3000 ms sleep outlasts the 1000 ms lifetime given at construction, so "short" has
		// expired.
		Thread.sleep(3000);
		try
		{
			cache.get("short");
		}
		catch(JustacheKeyNotFoundException e)
		{
			System.out.println("get short after 3000 ms: " + e);
		}
		// The pruner threads are not daemons and run forever.
		System.exit(0);
	}
}
