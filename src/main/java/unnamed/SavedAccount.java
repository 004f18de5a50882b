package unnamed;

/**
 * The forum login kept for one forum language (locale code 1 English, 2 Hebrew, 3 Russian), and
 * the texts that language's forum forms expect (agreedText, submitText, language).
 */
public class SavedAccount {
    public String name = "";
    public String account = "";
    public String password = "";
    public String agreedText = "";
    public String submitText = "";
    public String language = "";
}
