/*
 * Extends CloudMetaData with a file name and display strings: the update methods store the raw
 * value in the parent and keep formatted text for showing it.
 */
package unnamed;

import com.cloudrail.si.types.CloudMetaData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileMetaData extends CloudMetaData {
    private String modifiedText = "";
    private String name;
    private String sizeText = "";

    public String getModifiedText() {
        return this.modifiedText;
    }

    public String getSizeText() {
        return this.sizeText;
    }

    public String getFileName() {
        return this.name;
    }

    public void setFileName(String str) {
        this.name = str;
    }

    public void updateModifiedDate(long j) {
        setModifiedAt(j);
        // A timestamp of zero or less is still passed to setModifiedAt but leaves modifiedText
        // unchanged, which is "" at first.
        if (j <= 0) {
            return;
        }
        try {
            this.modifiedText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(j));
        } catch (Exception e) {
            this.modifiedText = "";
        }
    }

    public void updateSize(long j) {
        // The parent stores the size cast to int. The unit is the whole part of log base 1024, so
        // 1536 gives unit 1 and "1.5 KB", 1023 gives "1,023 B", and zero or less gives "".
        setSize((int) j);
        if (j <= 0) {
            this.sizeText = "";
            return;
        }
        String[] strArr = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
        double d = j;
        int log10 = (int) (Math.log10(d) / Math.log10(1024.0d));
        this.sizeText = new DecimalFormat("#,##0.#").format(d / Math.pow(1024.0d, log10)) + " " + strArr[log10];
    }
}
