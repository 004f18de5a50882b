package unnamed;

/**
 * Plain mutable record. Every field has a default except text, which holds whatever the
 * constructor was given.
 */
public class TextRecord
{
    public int sequence = 0;
    public int flags = 0;
    public String first = "";
    public String second = "";
    public String third = "";

    public int width = 0;
    public int height = 0;

    public long timestamp = 0;

    public int count = 0;

    public String text;

    public TextRecord(String _text)
    {
        text = _text;
    }

    /**
     * A negative lengthTextBefore leaves second empty. first and third are always formatted, even
     * when negative.
     */
    public void setParts(int start, int lengthTextBefore, int lengthTextAfter)
    {
        first = Strings.intToString(start);
        if (lengthTextBefore < 0)
            second = "";
        else
            second = Strings.intToString(lengthTextBefore);
        third = Strings.intToString(lengthTextAfter);
    }
}
