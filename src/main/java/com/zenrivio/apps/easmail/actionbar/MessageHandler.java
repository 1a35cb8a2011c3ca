/*
 * Receives Message objects through two callbacks, process and handle.
 */
package com.zenrivio.apps.easmail.actionbar;

public interface MessageHandler {
	public void process(Message message);
	public void handle(Message message);
}
