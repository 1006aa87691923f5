/*
 * A holder for one dictionary entry: its id, its display name, its definition text, and a
 * favourite flag stored as an int (1 marks a favourite, matching is_favorites).
 */
package ufo.com.drugsdictionary.database;

public class DictionaryItem {

    /**
     * Stays 0 when DrugsDatabase.getItem finds no row, and name and content then stay null.
     */
    int id = 0;
    String name;
    String content;
    /**
     * List selection state only; no database method shown here reads or writes it.
     */
    private boolean selected = false;
    int favorite = 0;

    public DictionaryItem() {}
    /**
     * Only id, name, content and the favourite flag are kept; the other arguments are not stored.
     */
    public DictionaryItem(int id, int lang, String url, String name, String name4search, String content, int isFavorites) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.favorite = isFavorites;
    }

    public String getContent() {
        return content;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
    }

    public void setFavorite(int f) {
        favorite = f;
    }
}
