/*
 * Orders cloud entries by their modified time, oldest first, and holds the CloudManager that
 * created it.
 */
package unnamed;

import com.cloudrail.si.types.CloudMetaData;

import java.util.Comparator;

class ModifiedTimeComparator implements Comparator<CloudMetaData> {

  @Override
  public  int compare(CloudMetaData cloudMetaData, CloudMetaData cloudMetaData1) {
    // Double.compare yields only -1, 0 or 1, so the cast keeps the sign.
    double compare = Double.compare(cloudMetaData.getModifiedAt().longValue(), cloudMetaData1.getModifiedAt().longValue());
    return (int) compare;
  }

  final CloudManager owner;
  ModifiedTimeComparator(CloudManager creator) {
    super();
    owner = creator;
  }
}
