/*
 * On every resume, after DataActivity resumes, calls the inherited vendorsPressed handler with
 * null.
 */
package lorsalor.handwallet;

public class BusinessActivity extends DataActivity
{

	@Override
	public void onResume()
	{
		super.onResume();
			
		this.vendorsPressed(null);
	}
	 
}
