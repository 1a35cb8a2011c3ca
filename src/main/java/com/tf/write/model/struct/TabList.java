package com.tf.write.model.struct;

import java.io.Serializable;
import java.util.Vector;

/**
 * Two lists, each kept sorted by position with at most one tab per position. Normal tabs go in
 * tabs, and type 6 (clear) tabs go in clearTabs. getTab and sameTabs see only the normal list.
 */
public class TabList implements Serializable {
    private Vector tabs;

    private Vector clearTabs;

    public TabList(){
        tabs      = new Vector();
        clearTabs = new Vector();
    }

    /**
     * Return the position of the tab at the given index, or -1 if out of range
     */
    private int positionOf( int index, Vector tList ){
        if ( index >= 0 && index < tList.size() )
            return ( (Tab) tList.get( index ) ).getPosition();
        else
            return -1;
    }

    /**
     * Return the number of tabs
     */
    public int getTabCount(){
        return tabs.size();
    }

    /**
     * Find the index of the first tab not before the position in the list
     * for the given type, or -1 if there is none
     */
    public int findTabIndex( float position,
                             int   type ){
        // Binary search for the first tab whose position is at least the given one. With positions
        // 100, 200, 300, a search for 250 gives 2 and a search for 200 gives 1. A search for 350,
        // or any search on an empty list, gives -1.
        int start = 0;

        // type 6 marks a clear tab
        boolean isClearTab = ( type == 6 );

        Vector tList = isClearTab ? clearTabs : tabs;

        int end   = tList.size();
        int index = 0;

        while ( start != end ) {

            index = start + ( end - start ) / 2;

            if ( position > positionOf( index, tList ) ) {

                // The range is down to one tab that still lies below position, so no later tab
                // qualifies. Setting start to end ends the loop with -1.
                if ( start == index ) {
                    start = end;

                } else {
                    start = index;
                }

            } else {
                // This tab is at or after position. It is the answer only if the tab before it is
                // strictly below.
                if ( index == 0 || position > positionOf( index - 1, tList ) ) {
                    return index;

                } else {
                    end = index;
                }
            }
        }

        return -1;
    }

    /**
     * Return the tab at the given index from the list of tabs
     */
    public Tab getTab( int index ){
        return ( index >= 0 && index < getTabCount() ) ? (Tab) tabs.get( index ) : null;
    }

    /**
     * Add a tab in position order, replacing a tab at the same position
     */
    public void addTab( Tab t ) {
        if ( t != null ) {
            // The index comes from the list chosen by the tab's type, so inserting there keeps
            // that list sorted.
            int    position = findTabIndex( t.getPosition(),  t.getType() );
            Vector tList = ( t.getType() == 6 ) ? clearTabs : tabs;

            // -1 means the list is empty or every position is smaller, so the tab goes at the end.
            if ( position == -1 )
                tList.add( t );

            else {

                Tab tab = ( Tab ) tList.get( position );

                // A tab at the same position replaces the old one. Otherwise the new tab is
                // inserted before the first later tab.
                if ( tab != null && tab.getPosition() == t.getPosition() ) {
                    tList.set( position, t );

                } else {
                    tList.add( position, t );
                }
            }
        }
    }

    /**
     * Check if both lists have the same amount of tabs positioned
     * at the same location
     */
    public boolean sameTabs( TabList symTabs ) {

        // Compares normal tabs index by index with Tab.equals. Since both lists are sorted, this
        // matches them position by position.
        if ( symTabs == null || symTabs.getTabCount() != getTabCount() )
            return false;

        for ( int iter = 0; iter < this.getTabCount(); iter++ ) {
            Tab t1 = getTab( iter );
            Tab t2 = symTabs.getTab( iter );

            if ( !t1.equals( t2 ) )
                return false;
        }

        return true;
    }

    /**
     * Return the number of clear tabs for this paragraph
     */
    public int getClearTabCount(){
        return clearTabs.size();
    }

    /**
     * Return the clear tab at the given index
     */
    public Tab getClearTab( int index ){
        return ( index >= 0 && index < getClearTabCount() ) ? (Tab) clearTabs.get( index ) : null;
    }

    /**
     * Compare if those two tab lists are equivalent
     */
    public boolean isEqualTo( TabList that ) {
        if ( that == null )
            return false;

        if ( that == this )
            return true;

        if ( getClass() == that.getClass() ) {

            if ( !sameTabs( that ) || this.getClearTabCount() != that.getClearTabCount() )
                return false;

            for ( int i = 0 ; i < this.getClearTabCount() ; i++ ) {
                Tab tab1 = this.getClearTab( i );
                Tab tab2 = that.getClearTab( i );

                if ( tab1 == tab2 )
                    continue;

                if ( ( tab1 == null && tab2 != null )
                      || ( tab1 != null && tab2 == null ) ) {
                    return false;
                } else if ( !tab1.equals( tab2 ) ) {
                    return false;
                }
            }
        }

        return true;
    }
    
    /**
     * Rebuilds through addTab, so each copy lands in the list for its type with the order kept.
     */
    public TabList copy() {
    	TabList tabList = new TabList();
    	for ( int i = 0 ; i < getTabCount() ; i++ ) {
    		tabList.addTab( getTab( i ).copy() );
    	}
    	for ( int i = 0 ; i < getClearTabCount() ; i++ ) {
    		tabList.addTab( getClearTab( i ).copy() );
    	}
    	return tabList;
    }
    
    public Object clone() {
    	return copy();
    }

    /**
     * A null or a non-TabList fails the instanceof check and is never equal.
     */
    public boolean equals( Object aThat ) {
        return ( aThat instanceof TabList ) && isEqualTo( ( TabList ) aThat );
    }
    
    public String toString() {
        StringBuffer sBuff= new StringBuffer( "WTab:" );

        sBuff.append( "tab=" );
        // An empty list prints as "null" rather than as nothing.
        if ( getTabCount() != 0 ) {
            for ( int i = 0; i < getTabCount(); i++ ) {
                sBuff.append( getTab( i ) + "," );
            }
        } else {
            sBuff.append( "null" );
        }

        sBuff.append( "\nclearTab=" );
        if ( getClearTabCount() != 0 ) {
            for ( int i = 0; i < getClearTabCount(); i++ ) {
                sBuff.append( getClearTab( i ) + "," );
            }
        } else {
            sBuff.append( "null" );
        }

        return sBuff.toString();
    }

    public int getCount() {
        return getTabCount();
    }
}
