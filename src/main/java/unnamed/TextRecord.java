package unnamed;

/**
 * Plain mutable record. Every field has a default except text, which holds whatever the
 * constructor was given.
 */
public class TextRecord
{
    // type: 1 a tip, 3 a heading, 5 and 8 a link to the list in target, 6 and 7 the back row.
    // target: what a tap opens (a list id, or an action 800..955); action: the tip's own job (1
    // status, 14 a possible error). title, second (the text, HTML) and third (video ids) come as
    // string ids through setTextIds. width: the icon; timestamp: the record a row is about;
    // count: its status; text: the row's key.
    public int type = 0;
    public int target = 0;
    public int action = 0;
    public String title = "";
    public String second = "";
    public String third = "";

    public int width = 0;

    public long timestamp = 0;

    public int count = 0;

    public String text;

    public TextRecord(String _text)
    {
        text = _text;
    }

    /**
     * A negative lengthTextBefore leaves second empty. title and third are always formatted, even
     * when negative.
     */
    public void setTextIds(int start, int lengthTextBefore, int lengthTextAfter)
    {
        title = Strings.intToString(start);
        if (lengthTextBefore < 0)
            second = "";
        else
            second = Strings.intToString(lengthTextBefore);
        third = Strings.intToString(lengthTextAfter);
    }
}
