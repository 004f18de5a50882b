package lorsalor.handwallet;

import java.util.ArrayList;

/**
 * Holds an enabled flag, initially true, and three empty raw lists of urls, titles and types.
 * Nothing here keeps the three lists the same length.
 */
class SelectionState2
{
  public boolean enabled;
  public ArrayList urls;
  public ArrayList titles;
  public ArrayList types;
  
  public SelectionState2()
  {
    super();

    enabled = true;
    urls = new ArrayList();
    titles = new ArrayList();
    types = new ArrayList();
  }
}
