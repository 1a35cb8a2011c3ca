/*
 * Carries a keyword to the UI thread, where it calls the owner's showResult.
 */
package app.write.action;

class FindMessageRunnable implements Runnable
{
	final CharSequence keyword;
	final FindAction owner;

	FindMessageRunnable(FindAction owner, CharSequence keyword) 
	{
		this.owner = owner;
		this.keyword = keyword;
	}
	
	@Override
	public void run()
	{
		owner.showResult(keyword);
	}
	
}
