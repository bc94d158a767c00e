/*
 * Hands out package ids from one lazily created shared instance; createId is synchronized, so
 * calls on that instance return 1, 2, 3 and so on without repeats.
 */
package xxm.utility.pack;

/**
 * 功能：
 * 		定义个一个包索引ID生成器，此类是单例类
 */
public class BasicPackageIDCreator {
	
	private static BasicPackageIDCreator creator = null;
	/**索引ID*/
	private volatile int packageId = 0;
	
	public static BasicPackageIDCreator getInstance() {
		if(creator != null)
			return creator;
		else 
			creator = new BasicPackageIDCreator();
		
		return creator;
	}
	
	/**
	 * 生产一个包ID
	 * @return int
	 */
	public synchronized int createId() {
		return ++packageId;
	}
}
