/*
 * Holds a fixed set of display and behaviour flags, plus a separator, a format lookup, a title and
 * an owner, each with a default value. The fields are package-private, so code in this package can
 * read or set any of them directly. The public getters and setters cover only part of the fields:
 * hidden has neither, and sticky can be set but has no getter.
 */
package unnamed;

public class PreferenceFlags {
    
    public void setLocked(boolean locked) {
        this.locked = locked; 
    }

    /**
     * Defaults to =; nothing in this class changes it, and getSeparator returns it as is.
     */
    String separator = "=";
    /**
     * Stays null unless code in the package assigns it, so getFormat can return null.
     */
    ResourceLookup format = null;
    
    public String getSeparator() {
        return separator; 
    }

    public  ResourceLookup getFormat() {
        return (format); 
    }

    /**
     * Defaults: enabled, animated, vibrate, sound, wrapped, clickable, selectable, checkable and
     * focusable start true, and the other flags start false.
     */
    boolean enabled = true; 
    boolean hidden = false;
    boolean animated = true;
    boolean vibrate = true; 
    boolean locked = false;
    boolean sound = true; 
    boolean highlighted = false;
    boolean compact = false;
    boolean italic = false;
    boolean flat = false;
    boolean underlined = false;
    boolean strikethrough = false; 
    boolean wrapped = true;
    boolean sticky = false; 
    boolean clickable = true; 
    boolean selectable = true; 
    boolean expanded = false; 
    boolean checkable = true; 
    boolean focusable = true; 
    
    /**
     * title starts null and owner starts as self; neither has an accessor in this class.
     */
    String title = null; 
    String owner = "self";
    
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isFocusable() {
        return focusable;
    }
    
    public boolean isUnderlined() {
        return underlined;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isWrapped() {
        return wrapped;
    }
    
    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }
    
    public boolean isSound() {
        return sound;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isCompact() {
        return compact;
    }
    
    public boolean isAnimated() {
        return animated;
    }
    
    public boolean isClickable() {
        return clickable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

}
