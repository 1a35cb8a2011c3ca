package tfm.actionbar;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Menu;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IItemStateContainer;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.common.widget.popup.PopupInitializer;

/**
 * Shared item bookkeeping for actionbar managers. Submenu items (type 3) go to subMenuContainer
 * and all other known types to items. subMenuContainer is not set here; subclasses must assign it
 * before any submenu, color-submenu or text-item call.
 */
public abstract class BaseActionbarManager implements IActionbarManager {

    protected OnPrepareOptionsMenuListener prepareListener;
    /**
     * Creates a classic actionbar manager for the given UI set.
     */
    public static BaseActionbarManager createForUiSet(ActionFrameWorkActivity activity, int uiSet) {
        // Ignores the API level, unlike createManager, and always returns the classic controller.
        return new ActionbarController(activity, uiSet);
    }
    
    /**
     * Creates new ActionbarManager instance for pre-native and native actionbar.
     * 
     * @return The ActionbarManager instance.
     */
    public static BaseActionbarManager create(ActionFrameWorkActivity activity) {
        return createManager(activity, false);
    }

    /**
     * Creates new ActionbarManager instance for pre-native and native actionbar.
     * 
     * @param isViewerKeyboardVisible viewer mode 에서 키보드 사용 유무
     * @return The ActionbarManager instance.
     */
    public static BaseActionbarManager createManager(ActionFrameWorkActivity activity, boolean isViewerKeyboardVisible) {

        // Popup initialization runs before any manager is built, whichever branch is taken.
        PopupInitializer.init(activity);

        BaseActionbarManager manager;

        // The platform ActionBar does not exist below Honeycomb, so a controller-drawn bar is
        // used. The keyboard flag only matters on that path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("[create TFActionbarManager] api level: " + Build.VERSION.SDK_INT);
            }

            if (isViewerKeyboardVisible) {
                manager = new LiteActionbarController(activity);
            } else {
                manager = new ActionbarController(activity);
            }
        } else {
            if (DebugLog.isEnabled()) {
                DebugLog.log("[create AndroidActionbarManager] api level: " + Build.VERSION.SDK_INT);
            }

            manager = new NativeActionbarManager(activity);
        }

        return manager;
    }

    // Members
    protected int uiSet = 0;
    protected ActionFrameWorkActivity activity;
    protected boolean itemsShown = false;
    protected String title = "";

    /**
     * In NativeActionbarManager, limitedMode takes precedence over viewerMode when the title is
     * laid out.
     */
    protected boolean limitedMode = false, viewerMode = false;
    protected boolean showTitleOnPortrait = false;
    
    protected ItemStateStore items;
    protected ISubMenuContainer subMenuContainer;

    public BaseActionbarManager(ActionFrameWorkActivity activity) {
        this.activity = activity;
        // A new manager starts with an empty item store and with items not shown.
        items = new ItemStateStore();
    }


    /**
     * Get container of target item from either updatable container or submenu container.
     */
    protected IItemStateContainer getContainer(int id) {
        IItemStateContainer container = null;

        // Any type not listed returns null. Every caller dereferences the result, so an unknown id
        // throws NullPointerException.
        switch (items.getType(id)) {
        case 1:
        case 2:
        case 4:
        case 5:
            container = items;
            break;
        case 3:
            container = subMenuContainer;
            break;
        }
        return container;
    }

    /**
     * Register color submenu item.Only be supported by popup style submenu.
     * 
     * @param id the unique id of this menu item
     * @param parentId The id of the parent item.
     * @param title The title of this item.
     * @param icon The icon drawable of this item. Pass 'null' if not used.
     * @param isEnabled Enables this item.
     * @param isSupportAutomatic Whether {@code automatic icon} usable for the element or not.
     * @param isSelected Whether selected or not
     */
    @Override
    public void addColorItem(int id, int parentId, String title, Drawable icon, boolean isEnabled, boolean isSupportAutomatic,
            boolean isSelected, Boolean hideTitleInPopup) {
        // Throws NullPointerException unless a subclass has set subMenuContainer.
        subMenuContainer.addColorItem(id, parentId, title, icon, isEnabled, isSupportAutomatic, isSelected, hideTitleInPopup);
    }

    /**
     * Register color actionbar item.
     * 
     * @param id
     *            the id of the parent item.
     * @param icon
     *            The icon drawable of this item. Pass 'null' if not used.
     * @param isEnabled
     *            Enables this item.
     * @param isSupportAutomatic
     *            Whether {@code automatic icon} usable for the element or not.
     * @param hasSubMenu
     *            Whether sub menu used or not.
     * @param isSelected
     *            Whether selected or not
     * @param isNoColorEnabled
     *            Whether "No color" available or not. (When hasSubMenu is set false, this param is ignored)
     */
    @Override
    public void addColorItem(int id, Drawable icon, boolean isEnabled, boolean isSupportAutomatic, boolean hasSubMenu,
            Boolean isSelected, boolean isNoColorEnabled) {
        items.addColorItem(id, icon, isEnabled, isSupportAutomatic, hasSubMenu, isSelected, isNoColorEnabled);
    }

    /**
     * Register view actionbar item.
     * 
     * @param id The id of the parent item.
     * @param view The view of this item.
     */
    @Override
    public void addCustomView(int id, View view) {
        items.addCustomView(id, view);
    }

    /**
     * Register icon actionbar item.
     * @param id the unique id of this item
     * @param title the title of this item
     * @param icon the icon drawable of this item. Pass 'null' if not used.
     */
    @Override
    public void addIconButton(Integer id, String title, Drawable icon) {
        // This overload registers the button as disabled.
        items.addIconButton(id, title, icon, false);
        // Also records the caption through a static PopupContainer call, keyed by id.
        PopupContainer.putCaptionName(id, title);
    }

    /**
     * Register icon actionbar item.
     * 
     * @param id the unique id of this item
     * @param title the title of this item
     * @param icon the icon drawable of this item. Pass 'null' if not used.
     * @param isEnabled the item is enabled if true
     */
    @Override
    public void addIconButton(Integer id, String title, Drawable icon, boolean isEnabled) {
        items.addIconButton(id, title, icon, isEnabled);
        PopupContainer.putCaptionName(id, title);
    }

    /**
     * Register submenu item on Options menu.
     * @param id the unique id of this item
     * @param title the title of this item
     * @param icon the icon drawable of this item. Pass 'null' if not used.
     */
    @Override
    public void addOptionsMenuItem(int id, String title, Drawable icon) {
        // Parent id 0 marks a top-level options menu item. Without the isEnabled argument the item
        // starts disabled.
        items.addSubItem(0, id, title, icon, false);
    }

    /**
     * Register submenu item on Options menu.
     * @param id the unique id of this item
     * @param title the title of this item
     * @param icon the icon drawable of this item. Pass 'null' if not used.
     * @param isEnabled the item is enabled if true
     */
    @Override
    public void addOptionsMenuItem(int id, String title, Drawable icon, boolean isEnabled) {
        items.addSubItem(0, id, title, icon, isEnabled);
    }

    /**
     * Register sub item on submenu.
     * 
     * @param parentId The id of the parent item.
     * @param id The unique id of this item
     * @param title The title of this item
     */
    @Override
    public void addOptionsSubMenuItem(int parentId, int id, String title, Drawable icon) {
        // Registered as disabled. The four-argument overload always passes false.
        items.addSubItem(parentId, id, title, icon, false);
    }

    /**
     * Register sub item on submenu.
     * 
     * @param parentId The id of the parent item.
     * @param id The unique id of this item
     * @param title The title of this item
     * @param icon The icon drawable of this item. Pass 'null' if not used.
     * @param isEnabled 아이템의 enable 상태
     */
    @Override
    public void addOptionsSubMenuItem(int parentId, int id, String title, Drawable icon, boolean isEnabled) {
        items.addSubItem(parentId, id, title, icon, isEnabled);
    }

    /**
     * Separators are not supported, and the icon is ignored.
     */
    @Override
    public void addSeparator(Drawable icon) {
        // 기능 없음
    }
    
    /**
     * Register text actionbar item. Only be supported by classic style actionbar.
     * 
     * @param id The unique id of this item
     * @param parentId The id of the parent item.
     * @param title The title of this item
     * @param icon The icon drawable of this item. Pass 'null' if not used.
     */
    @Override
    public void addTextItem(int id, int parentId, String title, Drawable icon) {
        subMenuContainer.addTextItem(id, parentId, title, icon);
    }

    /**
     * Register text actionbar item. Only be supported by classic style actionbar.
     * 
     * @param id The unique id of this item
     * @param parentId The id of the parent item.
     * @param title The title of this item
     * @param icon The icon drawable of this item. Pass 'null' if not used.
     * @param style The style of this item.
     */
    @Override
    public void addTextItem(int id, int parentId, String title, Drawable icon, Integer style) {
        subMenuContainer.addTextItem(id, parentId, title, icon, style);
    }
    
    /**
     * Register icon actionbar item that has title. Only be supported by classic style actionbar.
     */
    @Override
    public void addTitleIconButton(Integer itemId, String title, Drawable icon, boolean isEnabled) {
        // Stored exactly like a plain icon button, with the title also kept as the popup caption.
        items.addIconButton(itemId, title, icon, isEnabled);
        PopupContainer.putCaptionName(itemId, title);
    }

    /**
     * Changes text of options menu item.
     * 
     * @param id Item ID
     * @param title New text
     */
    @Override
    public void changeOptionsMenuItemTitile(int id, String title) {
        // Uses updateText, whereas setTitle uses setText and skips submenu items.
        items.updateText(id, title);
    }

    /**
     * Gets visibility of item.
     */
    @Override
    public int getItemVisibility(int id) {
        IItemStateContainer next = getContainer(id);
        // Throws NullPointerException for ids whose type maps to no container.
        return  next.getItemVisibility(id);
    }

    /**
     * Gets selected value of the target action.
     */
    @Override
    public Object getSelected(int id) {
        IItemStateContainer next = getContainer(id);
        return next.getSelected(id);
    }

    @Override
    public ISubMenuContainer getSubContainer() {
        return subMenuContainer;
    }


    /**
     * Gets whether enabled item or not.
     */
    @Override
    public Boolean isEnabled(int id) {
        IItemStateContainer next = getContainer(id);
        return next.isEnabled(id);
    }

    @Override
    public boolean isLimitedMode() {
        return this.limitedMode;
    }

    /**
     * Gets value that the target action is selected or not.
     * 
     * @param id Item ID
     * @return Selected state
     */
    @Override
    public Boolean isSelected(int id) {
        IItemStateContainer next = getContainer(id);
        return next.isSelected(id);
    }

    /**
     * Notifies the prepare listener, if any.
     * 
     * @param menu Container of the menu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (prepareListener != null) {
            // The listener receives this manager, not the menu. The result is always true, so the
            // menu is always shown.
            prepareListener.onPrepareOptionsMenu(this);
        }
        return true;
    }

    /**
     * Enables item.
     */
    @Override
    public void setEnabled(int id, boolean enabled) {
        IItemStateContainer next = getContainer(id);
        next.setEnabled(id, enabled);
    }

    /**
     * Changes icon of options menu item.
     */
    @Override
    public void setIcon(int id, Drawable icon) {
        // submenu items (type 3) are left unchanged
        if (items.getType(id) != 3) {
            items.setIcon(id,  icon);
        }
    }

    /**
     * Changes visibility of item.
     * @param id the target id.
     * @param visibility the new visibility value.
     */
    @Override
    public void setItemVisibility(int id, int visibility) {
        IItemStateContainer next = getContainer(id);
        next.setItemVisibility(id, visibility);
    }

    /**
     * Sets limited mode of actionbar operating.
     */
    @Override
    public void setLimitedMode(boolean limitedMode) {
        // Title visibility is recomputed only when entering limited mode. Leaving it takes effect
        // at the next orientation or mode change.
        this.limitedMode = limitedMode;
        if (limitedMode) {
            setActionbarTitleVisibility(activity.getResources().getConfiguration().orientation);
        }
    }

    /**
     * Sets a listener to be invoked when options menu prepared.
     */
    @Override
    public void setOnPrepareOptionsMenuListener(OnPrepareOptionsMenuListener listener) {
        this.prepareListener = listener;
    }

    /**
     * Sets selected value.
     * 
     * @param id Item ID
     * @param selected the selected value
     */
    @Override
    public void setSelected(int id, Object selected) {
        // Routed by item type. Submenu items are stored in the submenu container, not in items.
        IItemStateContainer next = getContainer(id);
        next.setSelected(id, selected);
    }

    /**
     * Sets whether selected or not.
     * 
     * @param id Item ID
     * @param selected Whether selected or not
     */
    @Override
    public void setSelected(int id, boolean selected) {
        IItemStateContainer next = getContainer(id);
        next.setSelected(id, selected);
    }

    /**
     * Sets whether to show actionbar title on portrait orientation.
     */
    @Override
    public void setShowActionbarTitleOnPortrait(boolean showTitleOnPortrait) {
        // Re-applies title visibility only on a real change, using the current orientation.
        if (this.showTitleOnPortrait != showTitleOnPortrait) {
            this.showTitleOnPortrait = showTitleOnPortrait;
            setActionbarTitleVisibility(activity.getResources().getConfiguration().orientation);
        }
    }

    /**
     * Sets split mode. Has no effect here.
     */
    @Override
    public void setSplitMode(boolean split) {
        // not work
    }

    /** 
     * Changes text of options menu item.
     */
    @Override
    public void setTitle(int id, String title) {
        // submenu items (type 3) are left unchanged
        if (items.getType(id) != 3) {
            items.setText(id, title);
        }
    }

    /**
     * Changes UI set.
     */
    @Override
    public void setUISet(int uiSet) {
        // Only stored here. Nothing in this class rebuilds the actionbar for the new set.
        this.uiSet = uiSet;
    }

    /**
     * Sets viewer mode.
     */
    @Override
    public void setViewerMode(boolean viewerMode) {
        // As with limited mode, the title is re-laid out only when viewer mode is switched on.
        this.viewerMode = viewerMode;
        if (viewerMode) {
            setActionbarTitleVisibility(activity.getResources().getConfiguration().orientation);
        }
    }

}
