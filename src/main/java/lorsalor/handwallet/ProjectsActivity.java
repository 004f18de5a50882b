/*
 * Calls projectsPressed(null) on every resume, after the base class resumes.
 */
package lorsalor.handwallet;

public class ProjectsActivity extends DataActivity {

    @Override
    public void onResume(){
        super.onResume();

        projectsPressed(null);
  } 

}
