package unnamed;

import java.util.ArrayList;

/**
 * The split lines of one action (categories with their amounts, or persons with their
 * percentages), as the action-categories and action-persons adapters read and cache them.
 */
public class ActionCategoryList extends ArrayList<ActionCategoryEntry> {
}
