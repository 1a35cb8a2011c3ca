/*
 * Keeps each action item's properties in a PropertyStore keyed by id, along with ordered id lists
 * for icon items and text (menu) items. The add methods create a typed item and register it
 * through addItem. setValue changes one property, records the id as pending, sets dirty and tells
 * the listeners the old and new values. Menu code reads the pending ids and then calls
 * clearPending; dirty is set here and reset only through setDirty. Getters return defaults such as
 * null, false, visible, 0 or type 3 when an id or property is missing.
 */
package tfm.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.widget.IItemStateContainer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class ItemStateStore implements IItemStateContainer {

    /**
     * Icon buttons, color items and custom views go in iconIds, and submenu entries go in textIds,
     * each in the order added; one id may be in both lists.
     */
    protected Vector iconIds = new Vector();
    protected Vector textIds = new Vector();
    /**
     * Boxed id to PropertyStore, with one entry per id even when the id is in both lists.
     */
    protected HashMap itemsById = new HashMap();
    /**
     * Ids changed since the last clearPending, each held at most once by markPending.
     */
    protected Vector pendingIds = new Vector();
    protected Vector listeners = new Vector();

    protected boolean dirty = false;

    public ItemStateStore() {
    }

    public Enumeration getIconIds() {
        return iconIds.elements();
    }

    /**
     * addItem reads the id back from the "id" property and setValue reads "type", so any override
     * must store both.
     */
    protected PropertyStore createItem(int id, int type) {
        return new PropertyMap(id, type);
    }

    protected void markPending(int id) {
        // The int is boxed, so contains compares it by value against the Integer elements.
        if (!pendingIds.contains(id)) {
            pendingIds.add(new Integer(id));
        }
    }

    public void addSubItem(int parentId, int itemId, String text, Drawable icon, boolean hasSpecificAction) {
        // Entries already in textIds are ignored; the stored parentId is what getParentId returns
        // for nesting the menu.
        if (!textIds.contains(itemId)) {
            PropertyStore item = createItem(itemId, 4);

            item.put("parentId", new Integer(parentId));
            item.put("text", text);
            item.put("icon", icon);
            item.put("hasSpecificAction", new Boolean(hasSpecificAction));
            this.addItem(textIds, item);
        }
    }

    protected void notifyListeners(int itemId, int type, String name, Object value,
            Object newValue) {

        // Listeners run in the order they were added, synchronously, within the setValue that
        // caused the change.
        for (Object listener : listeners) {
            ItemCallback callback = (ItemCallback) listener;
            callback.onItemChanged(itemId, type, name, value, newValue);
        }
    }

    public void setIcon(int id, Drawable drawable) {
        setValue(id, "icon", drawable);
    }

    public void addColorItem(int itemId, Drawable d, boolean hasNoneItem,
            boolean hasTransparentItem, boolean hasAutomaticItem, Boolean isTransparentButton, boolean setIconButton) {
        // An id already in iconIds is ignored; an id that is only in textIds is still added and
        // then merged as type 5.
        if (iconIds.contains(itemId)) {
            return;
        }

        PropertyStore item = createItem(itemId, 2);
        item.put("icon", d);

        item.put("none", new Boolean(hasNoneItem));
        item.put("transparency", new Boolean(hasTransparentItem));
        item.put("automatic", new Boolean(hasAutomaticItem));
        // The Boolean is unboxed, so it must not be null.
        item.put("selectedItemVisible", new Boolean(isTransparentButton.booleanValue()));
        item.put("isIconButton", new Boolean(setIconButton));

        addItem(iconIds, item);
    }

    public void addCustomView(int itemId, View customView) {
        if (iconIds.contains(itemId)) {
            return;
        }

        PropertyStore item = createItem(itemId, 6);
        item.put("customView", customView);
        item.put("isIconButton", new Boolean(true));
        this.addItem(iconIds, item);

    }

    /**
     * The id is always appended to the given list; callers check that list first. A new id is
     * stored, marked pending and makes the store dirty. An existing id is retyped to 5 and takes
     * only the properties it lacks, without a pending mark or a listener call. Example: a sub item
     * with text "Save" and a null icon, then an icon button with text "Store" and icon X, gives
     * type 5 with text "Save" and icon X.
     */
    protected void addItem(Vector idContainer, PropertyStore item) {

        Integer itemId = (Integer) item.get("id");
        idContainer.add(itemId);

        if (!itemsById.containsKey(itemId)) {
            itemsById.put(itemId, item);
            markPending(itemId.intValue());
            dirty = true;

        } else {
            // an id registered twice becomes a combined item that keeps the existing values
            PropertyStore old = (PropertyStore) itemsById.get(itemId);

            Set propertyNames = item.keys();
            old.put("type", new Integer(5));

            for (Object name1 : propertyNames) {
                String name = (String) name1;
                if (old.get(name) == null) {
                    old.put(name, item.get(name));
                }
            }
        }
    }

    public void updateText(int id, String text) {
        // Only ids in textIds are updated; setText below has no such check.
        if (textIds.contains(id)) {
            setValue(id, "text", text);

        }
    }

    /**
     * For an unknown id getValue yields null, so the value counts as changed and dirty is set
     * before put fails; that failure is printed and nothing else happens.
     */
    protected void setValue(int id, String key, Object value) {
        try {
            Object oldValue = getValue(id, key);

            // The value is stored and marked pending before the listeners run, so they see the new
            // state.
            if (isValueChanged(oldValue, value)) {
                dirty = true;

                PropertyStore item = (PropertyStore) itemsById.get(id);
                item.put(key, value);

                this.markPending(id);
                notifyListeners(id, item.getInt("type"), key, oldValue, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addIconButton(Integer itemId, String text, Drawable d, boolean defaultAction) {
        // Icon buttons get type 1; an id already in iconIds is skipped.
        if (!iconIds.contains(itemId)) {
            PropertyStore item = createItem(itemId.intValue(), 1);
            item.put("text", text);
            item.put("icon", d);
            item.put("hasSpecificAction", new Boolean(defaultAction));
            addItem(iconIds, item);
        }
    }

    public void addListener(ItemCallback listener) {
        listeners.add(listener);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * A null on either side counts as a change, so setting null over null still marks pending and
     * notifies. Integers and Booleans compare by value: old 8 and new 8 give false. A new value of
     * another class makes the cast throw, which setValue catches. Other objects use equals, which
     * for most Drawables and Views means identity.
     */
    protected boolean isValueChanged(Object oldValue, Object newValue) {
        boolean isChanged = false;

        if (oldValue == null || newValue == null) {
            isChanged = true;

        } else if (oldValue instanceof Integer) {
            isChanged = ((Integer) oldValue).intValue() != ((Integer) newValue).intValue();

        } else if (oldValue instanceof Boolean) {
            isChanged = ((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue();

        } else if (oldValue instanceof String) {
            isChanged = ((String) oldValue).compareTo((String) newValue) != 0;

        } else {
            isChanged = !oldValue.equals(newValue);
        }

        return isChanged;
    }

    public int getIconCount() {
        return iconIds.size();
    }

    public int getType(int id) {
        PropertyStore item = (PropertyStore) itemsById.get(id);

        // 3 is the type reported for an id that was never added.
        return item == null ? 3 : item.getInt("type");
    }

    public void setText(int id, String text) {
        setValue(id, "text", text);

    }

    public void setCustomView(int id, View view) {
        setValue(id, "customView", view);

    }

    public int getParentId(int id) {
        Object value = getValue(id, "parentId");

        // 0 means no parent, which addMenuItems treats as a top-level entry.
        return value == null ? 0 : ((Integer) value).intValue();
    }

    protected Object getValue(int id, String key) {
        Object result = null;

        try {
            PropertyStore item = (PropertyStore) itemsById.get(id);
            result = item.get(key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public Enumeration getTextIds() {
        return textIds.elements();
    }

    public Drawable getIcon(int id) {
        Object value = getValue(id, "icon");

        return value == null ? null : (Drawable) value;
    }

    public Enumeration getPendingIds() {
        return pendingIds.elements();
    }

    public String getText(int id) {
        Object value = getValue(id, "text");

        return value == null ? null : (String) value;
    }

    public void clearPending() {
        pendingIds.removeAllElements();
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isIconButton(int id) {
        Object value = getValue(id, "isIconButton");

        return value == null ? false : ((Boolean) value).booleanValue();
    }

    public View getCustomView(int id) {
        Object value = getValue(id, "customView");

        return value == null ? null : (View) value;
    }

    @Override
    public int getItemVisibility(int id) {
        Object value = getValue(id, "visibility");

        // An item with no stored visibility counts as VISIBLE.
        return value == null ? View.VISIBLE : ((Integer) value).intValue();
    }

    @Override
    public Object getSelected(int id) {

        // The selection object is kept under its own key, apart from the boolean "selected".
        return getValue(id, "selectedWithObject");
    }

    public boolean hasSpecificAction(int id) {
        Object value = getValue(id, "hasSpecificAction");
        return value == null ? false : ((Boolean) value).booleanValue();
    }

    public boolean isNone(int id) {
        Object value = getValue(id, "none");

        return value == null ? false : ((Boolean) value).booleanValue();
    }

    @Override
    public Boolean isEnabled(int id) {
        Object enabled = getValue(id, "enabled");

        // An item whose enabled state was never set reads as disabled.
        return enabled == null ? new Boolean(false) : (Boolean) enabled;
    }

    @Override
    public Boolean isSelected(int id) {
        Object selected = getValue(id, "selected");

        return selected == null ? new Boolean(false) : (Boolean) selected;
    }

    public boolean isTransparent(int id) {
        Object value = getValue(id, "transparency");

        return value == null ? false : ((Boolean) value).booleanValue();
    }

    public boolean isAutomatic(int id) {
        Object value = getValue(id, "automatic");

        return value == null ? false : ((Boolean) value).booleanValue();
    }

    public boolean isSelectedItemVisible(int id) {
        Object value = getValue(id, "selectedItemVisible");
        return value == null ? false : ((Boolean) value).booleanValue();
    }

    @Override
    public void setEnabled(int id, boolean enabled) {
        // Stored as a Boolean so that isValueChanged compares it by value; listeners receive the
        // name "enabled".
        setValue(id, "enabled", new Boolean(enabled));

    }

    @Override
    public void setItemVisibility(int id, int visibility) {
        setValue(id, "visibility", new Integer(visibility));
    }

    @Override
    public void setSelected(int id, Object value) {
        setValue(id, "selectedWithObject", value);
    }

    @Override
    public void setSelected(int id, boolean selected) {
        setValue(id, "selected", new Boolean(selected));
    }

}
