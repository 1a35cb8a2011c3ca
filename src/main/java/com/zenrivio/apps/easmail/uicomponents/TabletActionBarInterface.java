/*
 * Contract for filling the top and bottom button areas of a MessageTabletActionBar.
 */
package com.zenrivio.apps.easmail.uicomponents;

public interface TabletActionBarInterface
{
    void setTabletTopButtons(MessageTabletActionBar messageTabletActionBar);
    
    void setTabletBottomButtons(MessageTabletActionBar messageTabletActionBar);
}
