/*
 * Wraps a single MonthView child fragment, adding it to its own layout only on a fresh creation
 * and asking it to refresh its calendar on each resume. The child is registered under MonthView's
 * class name, the tag both lookups here use.
 */
package com.zenrivio.apps.easmail.calendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.apps.easmail.R;

public class NestedMonthView extends Fragment{
	private ViewGroup mMonthLayout;	
	/**
	 * True only when created without saved state, when the child manager has nothing to restore;
	 * onCreateView clears it so a recreated view adds no second MonthView.
	 */
	private Boolean mInitialCreate;
	private ViewGroup mContainer;
	
	
	public NestedMonthView() {
		// Empty constructor required for fragment subclasses
	  }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
   
    if(savedInstanceState != null){
    	mInitialCreate = false;
    }
    else{
    	mInitialCreate = true;
    	
    }
   
    
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.nested_calendar_monthview, container, false);
    mContainer = container;
    if(mInitialCreate){
    	mInitialCreate = false;
    	FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
    	mMonthLayout =  (ViewGroup)v.findViewById(R.id.nested_month_view);
    	if(mMonthLayout != null){
		    MonthView monthView = new MonthView();
			fragmentTransaction.replace(mMonthLayout.getId(), monthView,
				MonthView.class.getName());
    	}
    	fragmentTransaction.commit();
    }
    
    return v;
  }
  
  public void updateMonthView(){
	  	// Finds the MonthView added in onCreateView by its class-name tag.
	  	MonthView currMonthView = (MonthView)getChildFragmentManager().findFragmentByTag(MonthView.class.getName()); 
	  	currMonthView.updateCalendar();
  }
  
  @Override
  public void onResume(){
	  super.onResume();
	  updateMonthView();
  }
  public MonthView getMonthViewFragment(){
	  return (MonthView)getChildFragmentManager().findFragmentByTag(MonthView.class.getName());
  }
  
}
