package app.action;

/** 
 * Base class of an action.
 */
public abstract class Action {}
